package acs.tabbychat.gui;

import acs.tabbychat.core.GuiNewChatTC;

import java.awt.Point;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;

import org.lwjgl.input.Mouse;

/**
 * Scroll bar drawn on the right edge of the {@link ChatBox}. The thumb tracks
 * the current {@link GuiNewChatTC} scroll position and can be dragged with the
 * mouse.
 */
public class ChatScrollBar {

	private static final Minecraft mc = Minecraft.func_71410_x();
	private static final GuiNewChatTC gnc = GuiNewChatTC.getInstance();

	// Standard bar geometry
	private static final int THUMB_WIDTH = 3;
	private static final int TRACK_WIDTH = 5;

	// Compact bar geometry: a 1px thumb inset from the right edge with a wider
	// invisible grab area for easier clicking.
	private static final int COMPACT_THUMB_WIDTH = 1;
	private static final int COMPACT_INSET = 2;
	private static final int COMPACT_GRAB_WIDTH = 5;

	private static final int MIN_THUMB_HEIGHT = 8;

	private static int barX = 326;
	private static int barTopY = 0;
	private static int barBottomY = 0;
	private static int thumbHeight = MIN_THUMB_HEIGHT;
	private static int thumbTopY = 0;

	private static int grabOffset = 0;
	private static boolean scrolling = false;

	/** Width to reserve on the right side of the chat for the scroll bar. */
	public static int getReservedWidth() {
		// Compact mode reserves the 1px thumb and the 2px that update() places it in from the edge.
		return ChatBox.isCompact() ? COMPACT_THUMB_WIDTH + COMPACT_INSET : TRACK_WIDTH;
	}

	/** Handles mouse clicks/drags on the scroll bar thumb. */
	public static void handleMouse() {
		Point coords = ChatBox.scaleMouseCoords(Mouse.getEventX(), Mouse.getEventY());
		// A null result means the event cannot be mapped to chat coordinates, so it is ignored.
		if (coords == null) return;
		int mX = coords.x - ChatBox.current.x;
		int mY = coords.y - ChatBox.current.y;

		if (Mouse.getEventButton() == 0 && Mouse.isButtonDown(0)) {
			// Refresh geometry first so the hit test uses the current chat size and scroll
			// position.
			update();
			// In compact mode the visible thumb is 1px wide, so start dragging on
			// a wider grab region to keep it easy to hit.
			int grabStartX = ChatBox.isCompact() ? ChatBox.current.width - COMPACT_GRAB_WIDTH : barX;
			// A drag starts only when there is something to scroll and the press lands inside the
			// bar's column and vertical extent.
			scrolling = gnc.getMaxScroll() > 0 && mX >= grabStartX && mX < ChatBox.current.width
					&& mY >= barTopY && mY <= barBottomY;
			// A press on the thumb keeps the grab point. A press elsewhere on the track centres
			// the thumb on the cursor.
			grabOffset = (mY >= thumbTopY && mY <= thumbTopY + thumbHeight) ? (mY - thumbTopY) : (thumbHeight / 2);
		} else if (!Mouse.isButtonDown(0)) {
			scrolling = false;
		}

		if (scrolling) {
			update();
			int trackHeight = barBottomY - barTopY - thumbHeight;
			// Skips the update when the thumb fills the whole track, which would otherwise divide
			// by zero.
			if (trackHeight > 0) {
				// The track bottom is scroll 0 and the top is the maximum. With a track from -100
				// to 0 and a 20px thumb, a thumb top of -100 gives (0-20+100)/80 = 1.0. The value
				// is not clamped here.
				float percent = (barBottomY - thumbHeight - (mY - grabOffset)) / (float) trackHeight;
				gnc.setScrollPosition(percent * gnc.getMaxScroll());
			}
		}
	}

	/** Recomputes thumb geometry from the current chat size and scroll position. */
	private static void update() {
		barX = ChatBox.current.width - (ChatBox.isCompact() ? COMPACT_THUMB_WIDTH + COMPACT_INSET : TRACK_WIDTH);
		// Top-anchored chat uses y from 0 downwards. Otherwise y runs upwards into negative values
		// from 0. Both exclude the tab tray plus 1px.
		if (ChatBox.anchoredTop) {
			barBottomY = ChatBox.current.height - ChatBox.tabTrayHeight - 1;
			barTopY = 0;
		} else {
			barBottomY = 0;
			barTopY = -ChatBox.current.height + ChatBox.tabTrayHeight + 1;
		}
		if (ChatBox.isCompact()) barBottomY -= 1;

		int trackHeight = barBottomY - barTopY;
		double maxScroll = gnc.getMaxScroll();
		int viewHeight = gnc.getViewHeight(true);
		// Thumb height follows the visible fraction, with a minimum of 8px and a cap at the track
		// height. For example, a track of 100, a view of 90 and a max scroll of 360 give
		// 100*90/450 = 20.
		thumbHeight = Math.min(trackHeight, Math.max(MIN_THUMB_HEIGHT, (int) (trackHeight * viewHeight / (viewHeight + maxScroll))));
		// Avoids dividing by zero when everything fits. The thumb then sits at the bottom.
		double scrollPercent = maxScroll > 0 ? gnc.getScrollPosition() / maxScroll : 0;
		thumbTopY = barBottomY - thumbHeight - (int) Math.round(scrollPercent * (trackHeight - thumbHeight));
	}

	/** Renders the scroll bar track and thumb. */
	public static void drawScrollBar() {
		update();

		// Maps 0..1 to 0.1..1.0, so the bar stays faintly visible at 0.
		float opacity = mc.field_71474_y.field_74357_r * 0.9f + 0.1f;
		// White RGB with alpha in the top byte. An opacity of 1.0 gives alpha 90.
		int thumbColor = 16777215 + ((int) (90 * opacity) << 24);
		int thumbEndY = thumbTopY + thumbHeight;

		if (ChatBox.isCompact()) {
			// Slim bar: no track, just a 1px thumb inset from the right edge,
			// drawn brighter than the regular thumb.
			if (gnc.getMaxScroll() > 0) {
				int compactThumbColor = 16777215 + ((int) (160 * opacity) << 24);
				Gui.func_73734_a(barX, thumbTopY, barX + COMPACT_THUMB_WIDTH, thumbEndY, compactThumbColor);
			}
			return;
		}

		Gui.func_73734_a(barX, barTopY, barX + TRACK_WIDTH, barBottomY, (int) (90 * opacity) << 24);
		if (gnc.getMaxScroll() > 0) {
			int thumbLeft = barX + 1;
			int thumbRight = thumbLeft + THUMB_WIDTH;
			// The two overlapping rectangles leave the four corner pixels empty, which rounds the
			// thumb.
			Gui.func_73734_a(thumbLeft, thumbTopY + 1, thumbRight, thumbEndY - 1, thumbColor);
			Gui.func_73734_a(thumbLeft + 1, thumbTopY, thumbRight - 1, thumbEndY, thumbColor);
		}
	}
}
