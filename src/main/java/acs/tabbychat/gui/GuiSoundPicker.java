/*
 * Lists every registered sound name in a filtered, paged list with a search box and a draggable
 * scroll bar on the right edge. The first init reads the sound registry by reflection and keeps
 * the sorted names in `sounds`. filter() copies the matches into `shown` and resets `scroll`.
 * Drawing, clicks, drags and the wheel all work from `scroll` and `shown`, and bar() recomputes
 * the bar geometry from them on each call. Clicking a row picks and previews that sound; Done or
 * Escape shows the parent screen again.
 */
package acs.tabbychat.gui;

import cpw.mods.fml.relauncher.ReflectionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.audio.SoundRegistry;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.resources.I18n;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * Scrollable, searchable list of every registered sound event, for the
 * mention-sound picker. Picking one sets the mention setting and previews it;
 * Done returns to the settings screen.
 */
public class GuiSoundPicker extends GuiScreen {

	private static final int ROW_HEIGHT = 11;
	private static final int LIST_WIDTH = 260;
	private static final int ROWS = 16;
	private static final int DONE_ID = 1;

	private final TCSettingsMention parent;
	private final List<String> sounds = new ArrayList<String>();
	private final List<String> shown = new ArrayList<String>();
	private GuiTextField search;
	private int scroll = 0;
	private String searched = "";

	public GuiSoundPicker(TCSettingsMention parent) {
		this.parent = parent;
	}

	@Override
	public void func_73866_w_() {
		Keyboard.enableRepeatEvents(true);
		// The registry is read only when `sounds` is empty, so later inits reuse the list. The
		// TreeSet sorts the names and also merges any that become equal once the prefix is
		// stripped.
		if (sounds.isEmpty()) {
			SoundRegistry reg = ReflectionHelper.getPrivateValue(SoundHandler.class,
					field_146297_k.func_147118_V(), new String[] { "field_147697_e", "sndRegistry" });
			TreeSet<String> all = new TreeSet<String>();
			for (Object name : reg.func_148742_b())
				all.add(name.toString().replace("minecraft:", ""));
			sounds.addAll(all);
		}
		int left = left(), top = top();
		// The box is rebuilt on each init, so its text starts empty, and the filter() call at the
		// end shows every sound again.
		search = new GuiTextField(field_146289_q, left + 2, top - 14, LIST_WIDTH - 4, 12);
		search.func_146195_b(true);
		field_146292_n.clear();
		field_146292_n.add(new PrefsButton(DONE_ID, left + LIST_WIDTH + 6, top + (ROWS * ROW_HEIGHT) - 14, 44, 14,
				I18n.func_135052_a("gui.done", new Object[0])));
		filter();
	}

	private int left() {
		return (field_146294_l - LIST_WIDTH) / 2;
	}

	private int top() {
		return (field_146295_m - (ROWS * ROW_HEIGHT)) / 2 + 6;
	}

	/**
	 * Matching is a case-insensitive substring test, so an empty query keeps every sound.
	 * Resetting scroll keeps it within the new, possibly shorter, list. `searched` holds the
	 * lowercased query so key handling can skip refiltering.
	 */
	private void filter() {
		String q = search.func_146179_b().toLowerCase();
		searched = q;
		shown.clear();
		for (String sound : sounds) {
			if (sound.toLowerCase().contains(q)) shown.add(sound);
		}
		scroll = 0;
	}

	private int maxScroll() {
		// For example, 40 matches in 16 rows allow 24 rows of scroll, while 10 matches allow 0.
		return Math.max(0, shown.size() - ROWS);
	}

	private static final int BAR = 2, BAR_HOT = 3, BAR_GRAB = 6, MIN_THUMB = 10;

	/** Scrollbar on the list's right edge: {trackY, trackH, thumbY, thumbH}, or null if nothing to scroll. */
	private int[] bar() {
		if (maxScroll() <= 0) return null;
		int trackH = ROWS * ROW_HEIGHT;
		// The thumb height is the visible share of the track. With a 176px track and 40 matches it
		// is 176*16/40 = 70px, kept between 10px and the full track.
		int thumbH = Math.min(trackH, Math.max(MIN_THUMB, trackH * ROWS / shown.size()));
		// At scroll 24 of 24 with a 70px thumb this gives top + 106, so the thumb sits at the
		// bottom of the track.
		int thumbY = top() + (trackH - thumbH) * Math.min(scroll, maxScroll()) / maxScroll();
		return new int[] { top(), trackH, thumbY, thumbH };
	}

	private boolean onBar(int mx, int my) {
		int[] b = bar();
		// The grab zone is the rightmost 6px, which is wider than the 2–3px bar that gets drawn.
		return b != null && mx >= left() + LIST_WIDTH - BAR_GRAB && mx < left() + LIST_WIDTH
				&& my >= top() && my < top() + (ROWS * ROW_HEIGHT);
	}

	// Drag and hold-to-page state for the bar
	private boolean barDrag, barPaging;
	private int barGrab, barDir;
	private long barNext;

	private void barPage() {
		// Paging by ROWS - 1 keeps one row visible across the jump, and the result is clamped to
		// 0..maxScroll.
		scroll = Math.max(0, Math.min(maxScroll(), scroll + barDir * (ROWS - 1)));
	}

	@Override
	public void func_73863_a(int mx, int my, float partialTicks) {
		// Stops the drag/paging hold once the button is released, and keeps
		// paging while the button is held on the track past the thumb.
		if (!Mouse.isButtonDown(0)) {
			barDrag = false;
			barPaging = false;
		} else if (barPaging && System.currentTimeMillis() >= barNext) {
			int[] b = bar();
			if (b != null && (barDir < 0 ? my < b[2] : my >= b[2] + b[3])) barPage();
			barNext = System.currentTimeMillis() + 50;
		}
		int[] bar = bar();
		// When the bar is shown, rows stop short of its grab zone so row hover never overlaps it.
		int w = bar == null ? LIST_WIDTH : LIST_WIDTH - BAR_GRAB;
		int left = left(), top = top();
		func_73734_a(left - 3, top - 30, left + LIST_WIDTH + 3, top + (ROWS * ROW_HEIGHT) + 3, 0xD0000000);
		func_73731_b(field_146289_q, I18n.func_135052_a("settings.mention.pick", new Object[] { parent.getPickedSound() }),
				left + 2, top - 26, 0xFFFFFF);
		search.func_146194_f();
		for (int i = 0; i < ROWS && i + scroll < shown.size(); i++) {
			String sound = shown.get(i + scroll);
			int y = top + (i * ROW_HEIGHT);
			boolean hover = !(barDrag || barPaging)
					&& mx >= left && mx < left + w && my >= y && my < y + ROW_HEIGHT;
			if (hover) func_73734_a(left, y, left + w, y + ROW_HEIGHT, 0x60FFFFFF);
			field_146289_q.func_78276_b(field_146289_q.func_78269_a(sound, w - 6), left + 3, y + 2,
					sound.equals(parent.getPickedSound()) ? 0xFFFFA0 : 0xCCCCCC);
		}
		if (bar != null) {
			// Brightens on hover/drag so the bar reads as interactive.
			boolean hot = barDrag || barPaging || onBar(mx, my);
			int bx = left + LIST_WIDTH - (hot ? BAR_HOT : BAR);
			func_73734_a(bx, bar[0], left + LIST_WIDTH, bar[0] + bar[1], hot ? 0x30FFFFFF : 0x18FFFFFF);
			func_73734_a(bx, bar[2], left + LIST_WIDTH, bar[2] + bar[3], barDrag ? 0xFFFFFFFF : hot ? 0xC8FFFFFF : 0x80FFFFFF);
		}
		super.func_73863_a(mx, my, partialTicks);
	}

	@Override
	protected void func_146284_a(GuiButton button) {
		if (button.field_146127_k == DONE_ID) field_146297_k.func_147108_a(parent);
	}

	@Override
	protected void func_73864_a(int mx, int my, int button) {
		super.func_73864_a(mx, my, button);
		search.func_146192_a(mx, my, button);
		if (button == 0 && onBar(mx, my)) {
			int[] b = bar();
			if (my >= b[2] && my < b[2] + b[3]) {
				barDrag = true;
				barGrab = my - b[2];
			} else {
				barDir = my < b[2] ? -1 : 1;
				barPage();
				barPaging = true;
				barNext = System.currentTimeMillis() + 350;
			}
			return;
		}
		int index = ((my - top()) / ROW_HEIGHT) + scroll;
		// Both the my >= top() check and the limit of scroll + ROWS are needed. Integer division
		// truncates toward zero, so a click just above the list would otherwise map to the first
		// visible row.
		if (button == 0 && my >= top() && mx >= left() && mx < left() + LIST_WIDTH && index < scroll + ROWS && index < shown.size()) {
			parent.pickSound(shown.get(index));
			parent.play(shown.get(index));
		}
	}

	@Override
	protected void func_146273_a(int mx, int my, int button, long time) {
		if (button == 0 && barDrag) {
			int[] b = bar();
			if (b != null && b[1] > b[3]) {
				// The pointer, less the grab offset, is mapped over the thumb's free travel. With
				// 106px of free travel and maxScroll 24, a 53px offset gives scroll 12.
				long pos = Math.round((double) (my - barGrab - b[0]) * maxScroll() / (b[1] - b[3]));
				scroll = (int) Math.max(0, Math.min(maxScroll(), pos));
			}
			return;
		}
		super.func_146273_a(mx, my, button, time);
	}

	@Override
	protected void func_146286_b(int mx, int my, int state) {
		if (state == 0) {
			barDrag = false;
			barPaging = false;
		}
		super.func_146286_b(mx, my, state);
	}

	@Override
	public void func_146274_d() {
		super.func_146274_d();
		int wheel = Mouse.getEventDWheel();
		// The wheel moves 3 rows. When the list fits, the upper bound goes negative and the clamp
		// gives 0.
		if (wheel != 0) scroll = Math.max(0, Math.min(shown.size() - ROWS, scroll + (wheel > 0 ? -3 : 3)));
	}

	@Override
	protected void func_73869_a(char c, int key) {
		// Escape returns to the settings screen instead of closing the GUI.
		if (key == Keyboard.KEY_ESCAPE) {
			field_146297_k.func_147108_a(parent);
			return;
		}
		search.func_146201_a(c, key);
		// The list is refiltered only when the lowercased text changes, so cursor keys do not
		// reset the scroll.
		if (!search.func_146179_b().toLowerCase().equals(searched)) filter();
	}

	@Override
	public void func_146281_b() {
		// This turns off the key repeat that init enabled for the search box.
		Keyboard.enableRepeatEvents(false);
	}

	@Override
	public boolean func_73868_f() {
		return false;
	}
}
