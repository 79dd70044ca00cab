package acs.tabbychat.gui;

import acs.tabbychat.util.ChatTags;

import java.util.function.IntConsumer;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.MathHelper;

import org.lwjgl.opengl.GL11;

/**
 * In-game color picker: a hue bar beside a saturation/brightness square, with a swatch of the current color and an apply button below.
 */
public class ChatPalette extends Gui {

	// Layout
	private static final int SQUARE = 64;
	private static final int BAR = 8;
	private static final int GAP = 3;
	private static final int PAD = 4;
	// Height of the swatch/button row below the square
	private static final int ROW = 12;
	public static final int WIDTH = PAD + SQUARE + GAP + BAR + PAD;
	public static final int HEIGHT = PAD + SQUARE + GAP + ROW + PAD;
	// Presentation
	private static final int BORDER = 0xFF000001, BACKGROUND = 0xD0000000;
	private static final int HOVERED = 0x80252525; // button fill when hovered
	// The six vivid hue-wheel stops for 0..1 (first repeated so the loop closes); bright at S=1,V=1

	private static final int[] HUES = { 0xFF0000, 0xFFFF00, 0x00FF00, 0x00FFFF, 0x0000FF, 0xFF00FF, 0xFF0000 };

	// Drag targets
	private static final int HELD_NOTHING = 0, HELD_SQUARE = 1, HELD_BAR = 2;
	// Last applied text color (HSV), restored by the next text palette

	private static float lastHue = 0.0F, lastSaturation = 1.0F, lastBrightness = 1.0F;
	// Panel origin
	private final int x, y;

	private final IntConsumer onApply; // receives the applied RGB color
	private final boolean forText; // text palette: remembers its color and
								   // shows the chat tag color
	private float hue, saturation, brightness;

	// Which region the current drag started on
	private int held = HELD_NOTHING;

	/** Text palette with its bottom-left at (x, bottom), kept left of right; opens at the last applied color */
	public ChatPalette(int x, int bottom, int right, IntConsumer onApply) { this(x, bottom, right, onApply, -1); }

	/** Palette starting at the given RGB color; a negative start makes a text palette */
	public ChatPalette(int x, int bottom, int right, IntConsumer onApply, int start) {
		int maxX = right - WIDTH - 2;
		this.x = Math.max(2, Math.min(x, maxX));
		this.y = bottom - HEIGHT;
		this.onApply = onApply;
		this.forText = start < 0;
		if(forText) {
			this.hue = lastHue;
			this.saturation = lastSaturation;
			this.brightness = lastBrightness;
		}else{
			// RGB to HSV
			float r = (start >> 16 & 0xFF) / 255.0F, g = (start >> 8 & 0xFF) / 255.0F, b = (start & 0xFF) / 255.0F;
			float max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b)), c = max - min;
			float h = c == 0 ? 0 : max == r ? (g - b) / c : max == g ? 2 + (b - r) / c : 4 + (r - g) / c;
			this.hue = (h / 6.0F + 1.0F) % 1.0F;
			this.saturation = max == 0 ? 0 : c / max;
			this.brightness = max;
		}
	}

	// HSV (0..1 each) to a packed RGB int
	private static int hsb(float h, float s, float b) {
		float hh = h * 6.0F;
		int i = (int) hh % 6;
		float f = hh - (int) hh;
		float p = b * (1.0F - s), q = b * (1.0F - s * f), t = b * (1.0F - s * (1.0F - f));
		float r, g, bl;
		switch (i) {
			case 0:
				r = b;
				g = t;
				bl = p;
				break;
			case 1:
				r = q;
				g = b;
				bl = p;
				break;
			case 2:
				r = p;
				g = b;
				bl = t;
				break;
			case 3:
				r = p;
				g = q;
				bl = b;
				break;
			case 4:
				r = t;
				g = p;
				bl = b;
				break;
			default:
				r = b;
				g = p;
				bl = q;
				break;
		}
		return Math.round(r * 255.0F) << 16 | Math.round(g * 255.0F) << 8 | Math.round(bl * 255.0F);
	}

	// The chosen color, passed through the chat tag color when picking text
	private int getColor() {
		int rgb = hsb(hue, saturation, brightness);
		return forText ? ChatTags.tagColor(ChatTags.colorTag(rgb)) : rgb;
	}

	/** Whether a point is over the palette */
	public boolean isOver(int mouseX, int mouseY) {
		return mouseX >= x && mouseX < x + WIDTH && mouseY >= y && mouseY < y + HEIGHT;
	}

	// The square's top-left corner (inset in the padded panel)
	private int squareX() { return x + PAD; }
	private int squareY() { return y + PAD; }
	private int barX() { return squareX() + SQUARE + GAP; }

	// Top of the swatch/button row, a gap under the square

	private int rowY() { return squareY() + SQUARE + GAP; }

	// Button starts right of the swatch
	private int buttonX() { return squareX() + ROW + GAP; }

	private boolean overButton(int mouseX, int mouseY) {
		return mouseX >= buttonX() && mouseX < x + WIDTH - PAD && mouseY >= rowY() && mouseY < rowY() + ROW;
	}

	/** A click on the button applies the color; elsewhere it starts a drag on the square or the hue bar */
	public void mousePressed(int mouseX, int mouseY) {
		if(overButton(mouseX, mouseY)) {
			if(forText) {
				lastHue = hue;
				lastSaturation = saturation;
				lastBrightness = brightness;
			}
			onApply.accept(hsb(hue, saturation, brightness));
			return;
		}
		boolean inHeight = mouseY >= squareY() && mouseY < squareY() + SQUARE;
		if(inHeight && mouseX >= squareX() && mouseX < squareX() + SQUARE) held = HELD_SQUARE;
		else if(inHeight && mouseX >= barX() && mouseX < barX() + BAR) held = HELD_BAR;
		mouseDragged(mouseX, mouseY);
	}

	/** Track the held drag's mouse position, clamped to the controls */
	public void mouseDragged(int mouseX, int mouseY) {
		float fx = MathHelper.func_76131_a((mouseX - squareX()) / (float) (SQUARE - 1), 0.0F, 1.0F);
		float fy = MathHelper.func_76131_a((mouseY - squareY()) / (float) (SQUARE - 1), 0.0F, 1.0F);
		if(held == HELD_SQUARE) {
			this.saturation = fx;
			this.brightness = 1.0F - fy;
		}else if(held == HELD_BAR) this.hue = Math.min(fy, 0.999F); // keep below 1, where the hue wraps back to 0
	}

	/** Stop the current drag */
	public void mouseReleased() {
		held = HELD_NOTHING;
	}

	/** Draw the whole panel: fill, 1px border, square, hue bar, current-color swatch, and the apply button */
	public void draw(int mouseX, int mouseY, FontRenderer font, String buttonText) {
		func_73734_a(x, y, x + WIDTH, y + HEIGHT, BACKGROUND);
		func_73734_a(x, y, x + WIDTH, y + 1, BORDER); // top
		func_73734_a(x, y + HEIGHT - 1, x + WIDTH, y + HEIGHT, BORDER); // bottom
		func_73734_a(x, y, x + 1, y + HEIGHT, BORDER); // left
		func_73734_a(x + WIDTH - 1, y, x + WIDTH, y + HEIGHT, BORDER); // right
		int sx = squareX(), sy = squareY(), bx = barX();
		drawGradients(sx, sy, bx);
		// Cross marker on the square at the picked point, dark on bright colors
		int mx = sx + Math.round(saturation * (SQUARE - 1));
		int my = sy + Math.round((1.0F - brightness) * (SQUARE - 1));
		int mark = brightness > 0.6F ? 0xFF000000 : 0xFFFFFFFF;
		func_73734_a(mx - 2, my, mx - 1, my + 1, mark);
		func_73734_a(mx + 2, my, mx + 3, my + 1, mark);
		func_73734_a(mx, my - 2, mx + 1, my - 1, mark);
		func_73734_a(mx, my + 2, mx + 1, my + 3, mark);
		// Hue bar indicator
		int hy = sy + Math.round(hue * (SQUARE - 1));
		func_73734_a(bx - 1, hy, bx + BAR + 1, hy + 1, 0xFFFFFFFF);
		// Swatch of the current color, then the apply button
		int ry = rowY();
		func_73734_a(sx, ry, sx + ROW, ry + ROW, 0xFF000000 | getColor());
		boolean hovered = overButton(mouseX, mouseY);
		// Button background and label, highlighted on hover
		func_73734_a(buttonX(), ry, x + WIDTH - PAD, ry + ROW, hovered ? HOVERED : 0x80000000);
		font.func_78261_a(buttonText, (buttonX() + x + WIDTH - PAD - font.func_78256_a(buttonText)) / 2, ry + 2, hovered ? 0xFFFFA0 : 0xEEEEEE);
	}

	// Gradients
	private void drawGradients(int sx, int sy, int bx) {
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glDisable(GL11.GL_ALPHA_TEST);
		GL11.glEnable(GL11.GL_BLEND);
		OpenGlHelper.func_148821_a(770, 771, 1, 0); // standard alpha blending
		GL11.glShadeModel(GL11.GL_SMOOTH);
		GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		// Square: white on the left to the pure hue on the right, overlaid with
		// transparent at the top to opaque black at the bottom
		int pure = hsb(hue, 1.0F, 1.0F);
		quad(sx, sy, sx + SQUARE, sy + SQUARE, 0xFFFFFFFF, 0xFF000000 | pure, 0xFF000000 | pure, 0xFFFFFFFF);
		quad(sx, sy, sx + SQUARE, sy + SQUARE, 0x00000000, 0x00000000, 0xFF000000, 0xFF000000);

		// Hue bar striped segment-by-segment along the stop colors
		int segs = HUES.length - 1;
		for(int i = 0; i < segs; i++) {
			int y0 = sy + SQUARE * i / segs, y1 = sy + SQUARE * (i + 1) / segs;
			int top = 0xFF000000 | HUES[i], bot = 0xFF000000 | HUES[i + 1];
			quad(bx, y0, bx + BAR, y1, top, top, bot, bot);
		}
		GL11.glShadeModel(GL11.GL_FLAT);
		GL11.glDisable(GL11.GL_BLEND);
		GL11.glEnable(GL11.GL_ALPHA_TEST);
		GL11.glEnable(GL11.GL_TEXTURE_2D);
	}

	// Color-gradient quad at given corners: ctl/ctr are the top-left/top-right colors, cbr/cbl bottom-right/bottom-left
	private static void quad(int x0, int y0, int x1, int y1, int ctl, int ctr, int cbr, int cbl) {
		Tessellator t = Tessellator.field_78398_a;
		t.func_78382_b();
		vtx(t, x1, y0, ctr);
		vtx(t, x0, y0, ctl);
		vtx(t, x0, y1, cbl);
		vtx(t, x1, y1, cbr);
		t.func_78381_a();
	}

	// One gradient corner: RGB plus alpha as the vertex opacity
	private static void vtx(Tessellator t, int x, int y, int argb) {
		t.func_78384_a(argb & 0xFFFFFF, argb >>> 24);
		t.func_78377_a(x, y, 0.0D);
	}
}
