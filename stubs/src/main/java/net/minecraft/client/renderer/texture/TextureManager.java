package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/** Stand-in for Minecraft 1.7.10's TextureManager: each location gets a GL name of its own; no image is loaded here. */
public class TextureManager {

    private final Map<ResourceLocation, Integer> field_110585_a = new HashMap<ResourceLocation, Integer>(); // mapTextureObjects

    /** bindTexture */
    public void func_110577_a(ResourceLocation location) {
        Integer id = field_110585_a.get(location);
        if (id == null)
            field_110585_a.put(location, id = GL11.glGenTextures());
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
    }
}
