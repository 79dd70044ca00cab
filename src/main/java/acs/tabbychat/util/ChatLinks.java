package acs.tabbychat.util;

import acs.tabbychat.core.GuiChatTC;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.FMLEventChannel;
import cpw.mods.fml.common.network.FMLNetworkEvent;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.internal.FMLProxyPacket;
import cpw.mods.fml.relauncher.ReflectionHelper;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.gui.inventory.GuiContainerCreative;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.inventory.Slot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChatAllowedCharacters;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.ChatStyle;
import net.minecraft.util.EnumChatFormatting;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

import org.lwjgl.input.Keyboard;

/**
 * Item links in chat: the player picks an item - from their hand, from the inventory, from a container slot or from a
 * shown tooltip - and asks the server over the channel {@code FineChatLink} to link it. When the server agrees, a link
 * tag with the item's name is inserted into the chat input.
 */
public final class ChatLinks {

	/**
	 * Both directions share this channel, so each payload starts with an op byte that selects its
	 * layout.
	 */
	private static final String CHANNEL = "FineChatLink";

	private static final byte OP_REQUEST = 0;
	/**
	 * Requests only go to the server and replies only come back, so both can use code 0 without
	 * clashing.
	 */
	private static final byte OP_REPLY = 0;
	private static final byte OP_HELLO = 1;

	private static final byte KIND_SLOT = 0;
	private static final byte KIND_INVENTORY = 1;
	private static final byte KIND_HELD = 2;
	/** A stack sent by its type only, without a place. */
	private static final byte KIND_TYPE = 3;

	/** Request numbers cycle through this range. */
	private static final int NUMBERS = 200;
	/** How long to wait for the server's answer before giving up. */
	private static final long REPLY_WAIT_MS = 3000;

	private static final ChatLinks INSTANCE = new ChatLinks();

	/**
	 * Filled by onPacket and drained by tick(). The concurrent queue lets the two run on different
	 * threads.
	 */
	private static final Queue<Reply> replies = new ConcurrentLinkedQueue<>();

	private static final Map<Class<?>, List<Field>> textFields = new HashMap<>();

	/** Links the item under the cursor or in hand; used together with Ctrl. */
	public static final KeyBinding KEY = new KeyBinding("key.tabbychat.showitem", Keyboard.KEY_H, "key.categories.multiplayer");

	private static FMLEventChannel channel;

	/**
	 * Set by the packet handler and read by the tick and frame code, so it is volatile.
	 */
	private static volatile boolean serverKnows = false;

	public static boolean serverKnows() {
		return serverKnows;
	}

	private static volatile long cooldownMs = 5000;
	private static long lastSent = 0;

	private static int nextNumber = 0;
	private static Pending pending = null;

	private static boolean keyWasDown = false;
	private static ItemStack tooltipStack = null;

	private static Field hoveredSlotField = null;
	private static boolean hoveredSlotMissing = false;

	private ChatLinks() {}

	public static void open() {
		channel = NetworkRegistry.INSTANCE.newEventDrivenChannel(CHANNEL);
		channel.register(INSTANCE);
		MinecraftForge.EVENT_BUS.register(INSTANCE);
	}

	/** Resets the state when leaving a server. */
	public static void clear() {
		serverKnows = false;
		pending = null;
		replies.clear();
		lastSent = 0;
	}

	/** How many milliseconds remain until an item link may be sent again. */
	public static long cooldownLeft() {
		// Example: lastSent 10000, cooldown 5000, now 12000 gives 3000. After clear() lastSent is
		// 0, so the result is 0.
		return Math.max(0, lastSent + cooldownMs - System.currentTimeMillis());
	}

	/** Records that an item link was sent. */
	public static void sent() {
		lastSent = System.currentTimeMillis();
	}

	@SubscribeEvent
	public void onPacket(FMLNetworkEvent.ClientCustomPacketEvent event) {
		try {
			ByteBuf data = event.packet.payload();
			byte op = data.readByte();

			if (op == OP_HELLO) {
				cooldownMs = data.readInt();
				// The icon size is optional. A packet that ends after the cooldown gets the
				// default of 10.
				ChatTags.setItemIconSize(data.readableBytes() >= 4 ? data.readInt() : 10);

				List<ServerChannels.Channel> channels = new ArrayList<>();
				List<String> hidden = new ArrayList<>();

				if (data.readableBytes() >= 4) {
					// This int is read only to keep the reader aligned. Its value is not used.
					data.readInt();

					// The server's channels
					int count = data.readUnsignedShort();
					String[] ids = new String[count];
					String[] titles = new String[count];
					int[] colors = new int[count];
					int[] flags = new int[count];

					for (int i = 0; i < count; i++) {
						ids[i] = ByteBufUtils.readUTF8String(data);
						titles[i] = ByteBufUtils.readUTF8String(data);
						colors[i] = data.readInt();
						flags[i] = data.readUnsignedByte();
					}

					// Rules for hidden messages
					int rules = data.readUnsignedShort();
					for (int i = 0; i < rules; i++) {
						hidden.add(ByteBufUtils.readUTF8String(data));
					}

					// Channel marks; they default to the channel's index.
					int[] marks = new int[count];
					for (int i = 0; i < count; i++) marks[i] = i;
					// The marks block is optional. Entries past the channel count are still read,
					// so later fields stay aligned, but they are dropped.
					if (data.readableBytes() >= 2) {
						int markCount = data.readUnsignedShort();
						for (int i = 0; i < markCount; i++) {
							int mark = data.readUnsignedByte();
							if (i < count) marks[i] = mark;
						}
					}

					// Channel labels and the prefix format
					String[] labels = new String[count];
					String format = "{label} > ";
					// If the labels block is missing, the labels stay null and the prefix format
					// keeps its default.
					if (data.readableBytes() >= 2) {
						int labelCount = data.readUnsignedShort();
						for (int i = 0; i < labelCount; i++) {
							String label = ByteBufUtils.readUTF8String(data);
							if (i < count) labels[i] = label;
						}
						format = ByteBufUtils.readUTF8String(data);
					}
					ServerChannels.prefixFormat = format;

					// Channels with a mark of 16 or above are skipped
					for (int i = 0; i < count; i++) {
						// Such a channel is left out of the list, but its entries were already
						// read above.
						if (marks[i] >= ServerChannels.MAX) continue;
						ServerChannels.Channel channel = new ServerChannels.Channel(ids[i], titles[i], colors[i], flags[i], marks[i]);
						channel.label = labels[i] == null ? "" : labels[i];
						channels.add(channel);
					}
				}
				ServerChannels.received(channels);

				HiddenMessages.fromServer(hidden);
				serverKnows = true;
			} else if (op == OP_REPLY) {
				// Java evaluates arguments left to right, so the reads follow the wire order:
				// number, ok, message, cooldown.
				replies.add(new Reply(data.readUnsignedByte(), data.readBoolean(), ByteBufUtils.readUTF8String(data), data.readInt()));
			}
		} catch (RuntimeException e) {
			// A truncated packet makes a read throw. Values set before the failure, such as the
			// cooldown and the prefix format, keep their new values, but serverKnows stays false.
			TabbyChatUtils.log.warn("Broken item link packet from the server", e);
		}
	}

	/** Remembers the stack whose tooltip was drawn last. */
	@SubscribeEvent
	public void onTooltip(ItemTooltipEvent event) {
		if (event.itemStack != null) {
			tooltipStack = event.itemStack;
		}
	}

	/** Forgets the tooltip stack before every screen draw. */
	@SubscribeEvent
	public void onDrawScreen(GuiScreenEvent.DrawScreenEvent.Pre event) {
		// This limits tooltipStack to a tooltip drawn during the current screen draw.
		tooltipStack = null;
	}

	/**
	 * Run every frame: detects a new press of the key while Ctrl is held.
	 */
	public static void frame() {
		Minecraft mc = Minecraft.func_71410_x();
		int code = KEY.func_151463_i();
		// Only codes 1 to 255 are polled. Any other code, including an unbound 0, never counts as
		// down.
		boolean down = code > 0 && code < 256 && Keyboard.isKeyDown(code) && GuiScreen.func_146271_m();
		// Holding the key down sends one request, not one per frame.
		boolean pressed = down && !keyWasDown;
		keyWasDown = down;

		if (pressed && mc.field_71439_g != null) {
			press(mc);
		}
	}

	/** Run every tick: handles the server's replies and the reply timeout. */
	public static void tick() {
		for (Reply reply; (reply = replies.poll()) != null;) {
			// Any reply updates the cooldown, even a stale one. A value of zero or less keeps the
			// current cooldown.
			if (reply.cooldownMs > 0) cooldownMs = reply.cooldownMs;
			// Replies to a request that already timed out or was replaced are dropped here.
			if (pending == null || pending.number != reply.number) continue;
			Pending done = pending;
			// Pending is cleared before inserting, so the next press may start a new request.
			pending = null;
			if (reply.ok) insert(done);
			else notice(reply.message);
		}

		// A reply that arrives after this timeout no longer matches pending and is ignored.
		if (pending != null && System.currentTimeMillis() - pending.sentAt > REPLY_WAIT_MS) {
			pending = null;
			notice("tabbychat.link.noreply");
		}
	}

	private static void press(Minecraft mc) {
		GuiScreen screen = mc.field_71462_r;

		// Only one request may be open at a time, and never while the chat is open.
		if (screen instanceof GuiChat || pending != null) return;
		// A focused text field takes the key itself
		if (screen != null && hasFocusedTextField(screen)) return;

		if (!serverKnows) {
			notice("tabbychat.link.noserver");
			return;
		}

		Pending request = target(mc, screen);
		if (request == null) {
			// Inside a screen, finding nothing stays silent. Only a press with no screen open
			// shows a notice.
			if (screen == null) notice("tabbychat.link.nothing");
			return;
		}

		request.number = nextNumber;
		// Numbers run 0 to 199. The byte written below is read back unsigned in the reply, so 199
		// still compares equal.
		nextNumber = (nextNumber + 1) % NUMBERS;
		request.sentAt = System.currentTimeMillis();
		pending = request;

		// Layout: op, number and kind as bytes, then window, slot, item id and damage as ints, 19
		// bytes in all.
		ByteBuf data = Unpooled.buffer();
		data.writeByte(OP_REQUEST);
		data.writeByte(request.number);
		data.writeByte(request.kind);
		data.writeInt(request.window);
		data.writeInt(request.slot);
		data.writeInt(Item.func_150891_b(request.stack.func_77973_b()));
		data.writeInt(request.stack.func_77960_j());

		// The heap buffer's backing array is cut to the written length, so no unused capacity goes
		// over the wire.
		channel.sendToServer(new FMLProxyPacket(Unpooled.wrappedBuffer(Arrays.copyOf(data.array(), data.writerIndex())), CHANNEL));
	}

	/** Finds the item to link and where it lies, or null if there is none. */
	private static Pending target(Minecraft mc, GuiScreen screen) {
		if (screen == null) {
			ItemStack held = mc.field_71439_g.func_70694_bm();
			// Window and slot are 0 for kinds that carry no place.
			return held == null ? null : new Pending(KIND_HELD, held, 0, 0);
		}

		if (screen instanceof GuiContainer) {
			GuiContainer container = (GuiContainer) screen;
			Slot slot = hoveredSlot(container);
			if (slot != null && slot.func_75216_d()) {
				ItemStack stack = slot.func_75211_c();
				// The creative inventory wraps the real slots
				Slot real = screen instanceof GuiContainerCreative ? wrappedSlot(slot) : slot;

				// Slots of the player's own inventory are sent by their index
				if (real != null && real.field_75224_c == mc.field_71439_g.field_71071_by) {
					return new Pending(KIND_INVENTORY, stack, 0, real.getSlotIndex());
				}
				// A creative slot outside the player's inventory has no server-side place, so only
				// the item type is sent.
				if (screen instanceof GuiContainerCreative) return new Pending(KIND_TYPE, stack, 0, 0);
				// Any other slot is sent with its place in the open container, as window and slot.
				return new Pending(KIND_SLOT, stack, container.field_147002_h.field_75152_c, slot.field_75222_d);
			}
		}

		// No slot under the cursor: fall back to the stack whose tooltip is shown
		if (tooltipStack != null && tooltipStack.func_77973_b() != null) {
			return new Pending(KIND_TYPE, tooltipStack, 0, 0);
		}
		return null;
	}

	/** Reads the hovered slot by reflection, under its name {@code theSlot} or {@code field_147006_u}. */
	private static Slot hoveredSlot(GuiContainer container) {
		// The lookup runs only once. A failure is remembered so it is not retried on every press.
		if (hoveredSlotField == null && !hoveredSlotMissing) {
			try {
				hoveredSlotField = ReflectionHelper.findField(GuiContainer.class, "theSlot", "field_147006_u");
			} catch (RuntimeException e) {
				hoveredSlotMissing = true;
			}
		}
		try {
			return hoveredSlotField == null ? null : (Slot) hoveredSlotField.get(container);
		} catch (IllegalAccessException e) {
			return null;
		}
	}

	/**
	 * Returns the real slot inside a creative slot wrapper: the first declared field of a slot type.
	 */
	private static Slot wrappedSlot(Slot slot) {
		// Only the wrapper's own declared fields are searched. The first one of a slot type is
		// used, and if reading it fails, no later field is tried.
		for (Field field : slot.getClass().getDeclaredFields()) {
			if (!Slot.class.isAssignableFrom(field.getType())) continue;
			try {
				field.setAccessible(true);
				return (Slot) field.get(slot);
			} catch (ReflectiveOperationException | RuntimeException e) {
				return null;
			}
		}
		return null;
	}

	/** Whether any text field of the screen has the focus; the fields are found by reflection and cached per class. */
	private static boolean hasFocusedTextField(GuiScreen screen) {
		// The result is cached per screen class, including an empty list for screens without text
		// fields. The walk stops before GuiScreen, so its own fields are never scanned.
		List<Field> fields = textFields.computeIfAbsent(screen.getClass(), type -> {
			List<Field> found = new ArrayList<>();
			for (Class<?> c = type; c != null && c != GuiScreen.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					if (!GuiTextField.class.isAssignableFrom(field.getType())) continue;
					try {
						field.setAccessible(true);
						found.add(field);
					} catch (RuntimeException e) {
						// inaccessible fields are skipped
					}
				}
			}
			return found;
		});

		for (Field field : fields) {
			try {
				Object value = field.get(screen);
				// A field that is currently null is skipped.
				if (!(value instanceof GuiTextField)) continue;
				GuiTextField text = (GuiTextField) value;
				if (!text.func_146206_l()) continue;
				return true;
			} catch (IllegalAccessException e) {
				// unreadable fields are skipped
			}
		}
		return false;
	}

	/** Inserts the link tag with the item's cleaned name into the chat input. */
	private static void insert(Pending done) {
		String name;
		try {
			name = done.stack.func_82833_r();
		} catch (RuntimeException | LinkageError e) {
			// A stack whose name cannot be read is still linked, under the fallback name below.
			name = null;
		}

		StringBuilder clean = new StringBuilder();
		String plain = name == null ? "" : EnumChatFormatting.func_110646_a(name);
		for (int i = 0; i < plain.length(); i++) {
			char c = plain.charAt(i);
			// Only allowed chat characters; a stray tag in the name would break the link.
			if (!ChatAllowedCharacters.func_71566_a(c) || ChatTags.isTag(c)) continue;
			clean.append(c);
		}
		// A name made only of formatting codes or disallowed characters becomes "?", so the tag is
		// never empty.
		if (clean.toString().trim().isEmpty()) clean = new StringBuilder("?");

		// The link carries the request number the server approved, followed by the cleaned name
		// and the link's end character.
		String link = ChatTags.linkTag(done.number) + clean.toString().trim() + ChatTags.LINK_END;
		GuiChatTC.insertLink(Minecraft.func_71410_x(), link);
	}

	/** Shows a translated message in red in the chat. */
	private static void notice(String key) {
		Minecraft mc = Minecraft.func_71410_x();
		// Without the in-game HUD there is no chat to show the notice in, so it is dropped.
		if (mc.field_71456_v == null) return;
		mc.field_71456_v
				.func_146158_b()
				.func_146227_a(new ChatComponentTranslation(key)
						.func_150255_a(new ChatStyle().func_150238_a(EnumChatFormatting.RED)));
	}

	/** A link request waiting for the server's answer. */
	private static final class Pending {
		final byte kind;
		final ItemStack stack;
		final int window;
		final int slot;
		int number;
		long sentAt;

		Pending(byte kind, ItemStack stack, int window, int slot) {
			this.kind = kind;
			this.stack = stack.func_77946_l();
			this.window = window;
			this.slot = slot;
		}
	}

	/** The server's answer to a link request. */
	private static final class Reply {
		final int number;
		final boolean ok;
		final String message;
		final int cooldownMs;

		Reply(int number, boolean ok, String message, int cooldownMs) {
			this.number = number;
			this.ok = ok;
			this.message = message;
			this.cooldownMs = cooldownMs;
		}
	}
}
