package net.minecraft.client.renderer;

/** Stand-in for Minecraft 1.7.10's Tessellator: there is no GL here; it only counts the vertices of a batch. */
public class Tessellator {

    public static final Tessellator field_78398_a = new Tessellator(); // instance
    private int field_78406_i; // vertexCount

    public void func_78382_b() { // startDrawingQuads
        field_78406_i = 0;
    }

    /** draw: ends the batch, returns its vertex count. */
    public int func_78381_a() {
        int drawn = field_78406_i;
        field_78406_i = 0;
        return drawn;
    }

    public void func_78377_a(double x, double y, double z) { // addVertex
        field_78406_i++;
    }

    public void func_78374_a(double x, double y, double z, double u, double v) { // addVertexWithUV
        field_78406_i++;
    }

    public void func_78369_a(float r, float g, float b, float a) { // setColorRGBA_F
    }

    public void func_78384_a(int rgb, int alpha) { // setColorRGBA_I
    }
}
