package acs.tabbychat.gui;

import acs.tabbychat.core.ChatChannel;
import acs.tabbychat.core.GuiNewChatTC;
import acs.tabbychat.core.TabbyChat;
import acs.tabbychat.util.Smooth;

import java.awt.Rectangle;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.ScaledResolution;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

// Tab button for switching the selected chat channel
public class ChatButton extends GuiButton {

	// Reference to channel this button controls
	public ChatChannel channel;
	
	// Constructor
	public ChatButton() { this(9999, 0, 0, 1, 1, ""); }
	public ChatButton(int _id, int _x, int _y, int _w, int _h, String _title) {
		super(_id, _x, _y, _w, _h, _title);
	}
	
	// Translates the given button dimensions into that of the actual button on screen
	private static Rectangle translateButtonDims(Rectangle unscaled) {
		if(ChatBox.tabsAboveInput())
			return unscaled;
		float chatScale = GuiNewChatTC.getInstance().getScaleSetting();
		int finalX = Math.round((unscaled.x - ChatBox.current.x) * chatScale + ChatBox.current.x);
		int finalY = Math.round(((float)TabbyChat.mc.field_71462_r.field_146295_m - (unscaled.y - ChatBox.current.y)) * (1.0F - chatScale)) + unscaled.y;
		int finalW = Math.round(unscaled.width  * chatScale);
		int finalH = Math.round(unscaled.height * chatScale);
		return new Rectangle(finalX, finalY, finalW, finalH);
	}
	
	/** Getters & Setters **/
	public int width() { return field_146120_f; }
	public void width(int _w) { field_146120_f = _w; }
	public int height() { return field_146121_g; }
	public void height(int _h) { field_146121_g = _h; }
	public int x() { return field_146128_h; }
	public void x(int _x) { field_146128_h = _x; }
	public int y() { return field_146129_i; }
	public void y(int _y) { field_146129_i = _y; }
	
	// Unlink this button from its channel
	public void clear() {
		channel = null;
	}
	
	// Check if mouse is over this button
	@Override
	public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY) {
		Rectangle bounds = translateButtonDims(new Rectangle(x(), y(), width(), height()));
		return (field_146124_l && field_146125_m) && (mouseX >= bounds.x && mouseY >= bounds.y && mouseX < bounds.x+bounds.width && mouseY < bounds.y+bounds.height);
	}

	// Render the button on-screen
	@Override
	public void func_146112_a(Minecraft mc, int cursorX, int cursorY) {
	    if(field_146125_m) {
			FontRenderer fr = mc.field_71466_p;
			float opacity = (mc.field_71474_y.field_74357_r*0.90F) + 0.1F;
			float open = Smooth.openProgress(ChatBox.openedAt);
			int bgAlpha = (int)(255.0F * opacity * open);
			int textOpacity = Math.max(4, (int)((TabbyChat.advancedSettings.textIgnoreOpacity.getValue()?255.0F:255.0F*opacity) * open));
		    Rectangle bounds = translateButtonDims(new Rectangle(x(), y(), width(), height()));
		    boolean hovered = (cursorX >= bounds.x && cursorY >= bounds.y && cursorX < bounds.x+bounds.width && cursorY < bounds.y+bounds.height);
		    
		    int color = 0xA0A0A0, highlight = 0x000000;
		    if(!field_146124_l) { color = 0xA0A0A0; }
		    else if(hovered) {color = 0xFFFFA0; highlight = 0x7F8052; }
		    else if(channel.active) {color = 0xA5E7E4; highlight = 0x5B7C7B; }
		    
		    // Render the button's background
		    func_73734_a(x(), y(), x()+width(), y()+height(), highlight + (bgAlpha/2 << 24));
		    
		    GL11.glEnable(GL11.GL_BLEND);
		    
		    // Special marker while hovered with left shift held
		    if(hovered && Keyboard.isKeyDown(Keyboard.KEY_LSHIFT)) {
		    	String special = channel.getTitle().equalsIgnoreCase("*")?"\u2398":"\u26A0";
		    	func_73732_a(fr, special, x()+width()/2, y()+(height()-8)/2, color + (textOpacity << 24));
		    }else if(channel.unread && !channel.active) {
		    	String mark = channel.getUnreadMark();
		    	// Label to the left of the mark, with the pair centered
		    	int labelWidth = fr.func_78256_a(field_146126_j);
		    	int left = x() + (width() - labelWidth - unreadMarkWidth(mark))/2;
		    	int textY = y() + (height()-8)/2;
		    	fr.func_78261_a(field_146126_j, left, textY, color + (textOpacity << 24));
		    	drawUnreadMark(mark, left + labelWidth, textY, channel.getUnreadColor(), textOpacity);
		    }else{ // Draw the centered button label
		    	func_73732_a(fr, field_146126_j, x()+width()/2, y()+(height()-8)/2, color + (textOpacity << 24));
		    }
	    }
	}

	// Scale for unread marks: about 0.6 of the GUI scale factor, snapped to whole device pixels
	private static float markScale() {
		int factor = new ScaledResolution(TabbyChat.mc, TabbyChat.mc.field_71443_c, TabbyChat.mc.field_71440_d).func_78325_e();
		return (float) Math.max(1, Math.round(factor * 0.6F)) / factor;
	}
	// Logical width an unread mark reserves alongside a centered label
	public static int unreadMarkWidth(String mark) {
		if(mark == null) return 0;
		if(mark.isEmpty()) return 4; // a single 2px dot with spacing
		return 1 + (int) Math.ceil(TabbyChat.mc.field_71466_p.func_78256_a(mark) * markScale());
	}
	// Draw an unread mark at a logical x/y; alpha is kept at least 4
	public static void drawUnreadMark(String mark, int x, int textY, int rgb, int alpha) {
		if(mark == null) return;
		int argb = (rgb & 0xFFFFFF) | (Math.max(4, alpha) << 24);
		if(mark.isEmpty()) { // plain dot
			func_73734_a(x + 1, textY, x + 3, textY + 2, argb);
			return;
		}
		GL11.glPushMatrix();
		GL11.glTranslatef(x + 1, textY - 1, 0.0F);
		float scale = markScale();
		GL11.glScalef(scale, scale, 1.0F);
		TabbyChat.mc.field_71466_p.func_78261_a(mark, 0, 0, argb);
		GL11.glPopMatrix();
		GL11.glEnable(GL11.GL_BLEND); // restore blending after font rendering
	}
}
