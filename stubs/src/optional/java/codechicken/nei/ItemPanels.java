package codechicken.nei;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

/** Stand-in for NEI's item panels, for the tests: the bookmark panel keeps what it was given. */
public class ItemPanels {
    public static final BookmarkPanel bookmarkPanel = new BookmarkPanel();

    public static class BookmarkPanel {
        public final List<ItemStack> items = new ArrayList<>();

        public void addItem(ItemStack stack) {
            items.add(stack);
        }
    }
}
