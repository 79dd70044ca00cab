/*
 * Registers a Forge listener that, after an entity's special render pass, draws a player's tag
 * text from ListTags on a line above the name tag, in the tag's colour over a translucent dark
 * backing. A series of checks on the player and the viewer, plus a distance limit, decide whether
 * anything is drawn. The height is adjusted for sleeping players and for a score row. GL state is
 * changed inside a try whose finally block restores it. A runtime or linkage error sets a static
 * flag that turns the feature off until restart.
 */
package acs.tabbychat.util;

import acs.tabbychat.core.TabbyChat;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.entity.RendererLivingEntity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.opengl.GL11;

/**
 * Draws a player's tag from the lists over his head, as a line above his name
 * tag, under the same conditions as the name tag. Switched off for good after
 * the first failure.
 */
public final class HeadTags {

	private static final HeadTags INSTANCE = new HeadTags();
	/** The scale of the name tag. */
	private static final float SCALE = 0.02666667f;
	/** The line above the name tag. */
	private static final int TOP = -10;
	/**
	 * Set on the first failure and never cleared, so every later event returns at once.
	 */
	private static boolean failed;

	private HeadTags() {
	}

	public static void open() {
		MinecraftForge.EVENT_BUS.register(INSTANCE);
	}

	private static boolean enabled() {
		// Before general settings exist, tags count as enabled.
		return TabbyChat.generalSettings == null
				|| TabbyChat.generalSettings.teamTagsOverHead.getValue();
	}

	@SubscribeEvent
	public void onSpecials(RenderLivingEvent.Specials.Post e) {
		if (!(e.entity instanceof EntityPlayer) || failed || !enabled()) {
			return;
		}
		try {
			draw((EntityPlayer) e.entity, e.x, e.y, e.z);
		} catch (final RuntimeException | LinkageError t) {
			failed = true;
			TabbyChatUtils.log.warn("Tags of teams over the names failed, "
					+ "switched off until a restart", t);
		}
	}

	private static void draw(EntityPlayer player, double x, double y, double z) {
		final ListTags.Tag tag = ListTags.of(player.func_70005_c_());
		if (tag == null) {
			return;
		}
		final String text = tag.text.trim();
		if (text.isEmpty()) {
			return;
		}
		final Minecraft mc = Minecraft.func_71410_x();
		final RenderManager rm = RenderManager.field_78727_a;
		if (!Minecraft.func_71382_s() || rm.field_78734_h == null
				|| player == rm.field_78734_h || mc.field_71439_g == null
				|| player.func_98034_c(mc.field_71439_g)
				|| player.field_70153_n != null
				|| player.func_70093_af()) {
			return;
		}
		final double distSq = player.func_70068_e(rm.field_78734_h);
		// The range is capped at 64; comparing squared distances needs no square root, so a range
		// of 64 rejects a distSq of 4096 or more.
		final float range = Math.min(RendererLivingEntity.NAME_TAG_RANGE, 64f);
		if (distSq >= range * range) {
			return;
		}
		final FontRenderer font = rm.func_78716_a();
		if (font == null) {
			return;
		}
		if (player.func_70608_bn()) { // a sleeping player's name sits lower
			y -= 1.5;
		}
		if (distSq < 100 && player.func_96123_co() != null
				&& player.func_96123_co().func_96539_a(2) != null) {
			y += font.field_78288_b * 1.15f * SCALE; // above the score shown under the name
		}

		final int width = font.func_78256_a(text);
		// The backing quad reaches one unit past the text on each side: text 30 wide gives x from
		// -16 to 16, and y from TOP-1 to TOP+8.
		final int half = width / 2;
		GL11.glPushMatrix();
		try {
			GL11.glTranslatef((float) x, (float) y + player.field_70131_O + .5f, (float) z);
			GL11.glNormal3f(0, 1, 0);
			// Facing the camera, as the name tag does.
			GL11.glRotatef(-rm.field_78735_i, 0, 1, 0);
			GL11.glRotatef(rm.field_78732_j, 1, 0, 0);
			// The negative x and y flip the text so it reads upright toward the camera, while
			// SCALE shrinks font units to world units.
			GL11.glScalef(-SCALE, -SCALE, SCALE);
			GL11.glDisable(GL11.GL_LIGHTING);
			GL11.glDepthMask(false);
			GL11.glDisable(GL11.GL_DEPTH_TEST);
			GL11.glEnable(GL11.GL_BLEND);
			// 770 and 771 are GL's source alpha and one minus source alpha, giving ordinary alpha
			// blending.
			OpenGlHelper.func_148821_a(770, 771, 1, 0);
			GL11.glDisable(GL11.GL_TEXTURE_2D);
			final Tessellator t = Tessellator.field_78398_a;
			t.func_78382_b();
			t.func_78369_a(0, 0, 0, .25f);
			t.func_78377_a(-half - 1, TOP - 1, 0);
			t.func_78377_a(-half - 1, TOP + 8, 0);
			t.func_78377_a(half + 1, TOP + 8, 0);
			t.func_78377_a(half + 1, TOP - 1, 0);
			t.func_78381_a();
			GL11.glEnable(GL11.GL_TEXTURE_2D);
			final int rgb = tag.rgb & 0xFFFFFF;
			// The text is drawn twice: first faint, at alpha 0x20 with the depth test off so it
			// shows through blocks, then opaque with depth on so it is solid where unobstructed.
			font.func_78276_b(text, -width / 2, TOP, 0x20000000 | rgb);
			GL11.glEnable(GL11.GL_DEPTH_TEST);
			GL11.glDepthMask(true);
			font.func_78276_b(text, -width / 2, TOP, 0xFF000000 | rgb);
		} finally {
			// Runs even when drawing throws, so the state is back to normal before onSpecials
			// catches the error; the pop matches the push.
			GL11.glEnable(GL11.GL_DEPTH_TEST);
			GL11.glDepthMask(true);
			GL11.glEnable(GL11.GL_TEXTURE_2D);
			GL11.glEnable(GL11.GL_LIGHTING);
			GL11.glDisable(GL11.GL_BLEND);
			GL11.glColor4f(1, 1, 1, 1);
			GL11.glPopMatrix();
		}
	}
}
