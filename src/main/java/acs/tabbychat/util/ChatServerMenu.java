package acs.tabbychat.util;

import acs.tabbychat.core.TabbyChat;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.FMLEventChannel;
import cpw.mods.fml.common.network.FMLNetworkEvent;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.internal.FMLProxyPacket;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Context menu items for chat messages, sent by the server over the channel {@code FineChatMenu}. The server sends the
 * list of items and the features it supports, and may ask for messages to be deleted; the client sends back the chosen
 * item together with the message, its author and the choice.
 */
public final class ChatServerMenu {

	private static final String CHANNEL = "FineChatMenu";

	/** Packet types from the server. */
	private static final byte PACKET_ITEMS = 0x00;
	private static final byte PACKET_DELETE = 0x01;

	/** Item kinds. */
	private static final byte KIND_DELETE = 0;
	/** Acts on the author of another player's message. */
	private static final byte KIND_AUTHOR_COMMAND = 1;

	/**
	 * Filled by the packet handler and drained by tick(), so the queue is concurrent.
	 */
	private static final Queue<Integer> deletions = new ConcurrentLinkedQueue<Integer>();

	/** The current menu items; a new list replaces the old one. */
	private static volatile List<Item> items = Collections.<Item> emptyList();

	/** The features the server reported. */
	private static volatile List<String> features = Collections.<String> emptyList();

	private static FMLEventChannel channel;

	private ChatServerMenu() {}

	/** Opens the channel and listens on it. */
	public static void openChannel() {
		channel = NetworkRegistry.INSTANCE.newEventDrivenChannel(CHANNEL);
		channel.register(new ChatServerMenu());
	}

	/** Forgets everything the server sent. */
	public static void clear() {
		items = Collections.<Item> emptyList();
		features = Collections.<String> emptyList();
		deletions.clear();
	}

	/**
	 * Whether the server reported the given feature.
	 */
	public static boolean has(String feature) {
		return features.contains(feature);
	}

	/** The current menu items. */
	public static List<Item> getItems() {
		return items;
	}

	@SubscribeEvent
	public void onPacket(FMLNetworkEvent.ClientCustomPacketEvent event) {
		ByteBuf data = event.packet.payload();
		byte type = data.readByte();

		if (type == PACKET_ITEMS) {
			int count = data.readInt();
			// The counts come from the server and are capped before allocating, so a huge count in
			// a short packet cannot force a large list.
			List<Item> received = new ArrayList<Item>(capacity(count, data));

			for (int i = 0; i < count; i++) {
				// Arguments are read left to right: id, label, kind.
				Item item = new Item(ByteBufUtils.readUTF8String(data), ByteBufUtils.readUTF8String(data), data.readByte());
				int choices = data.readInt();

				for (int j = 0; j < choices; j++) {
					item.choices.add(new String[] {
													ByteBufUtils.readUTF8String(data),
													ByteBufUtils.readUTF8String(data)
					});
				}
				received.add(item);
			}

			int featureCount = data.readInt();
			List<String> allowed = new ArrayList<String>(capacity(featureCount, data));
			for (int i = 0; i < featureCount; i++) allowed.add(ByteBufUtils.readUTF8String(data));

			// Both lists are replaced only after the whole packet was read. A truncated packet
			// throws earlier and leaves the old lists in place.
			items = Collections.unmodifiableList(received);
			features = Collections.unmodifiableList(allowed);
		} else if (type == PACKET_DELETE) {
			deletions.add(data.readInt());
		}
	}

	/** An initial list size for a sent count: every entry takes at least one of the remaining bytes. */
	private static int capacity(int count, ByteBuf data) {
		// Example: a count of 1000 with 12 bytes left gives 12, and a count of -5 gives 0, so the
		// read loop does not run.
		return Math.max(0, Math.min(count, data.readableBytes()));
	}

	/**
	 * Removes the messages the server asked to delete; run on the client thread.
	 */
	public static void tick() {
		for (Integer id; (id = deletions.poll()) != null;) {
			TabbyChat.getInstance().removeServerMessage(id);
		}
	}

	/**
	 * Tells the server that an item was chosen for a message.
	 */
	public static void use(Item item, int messageId, String author, String choice) {
		ByteBuf data = Unpooled.buffer();
		ByteBufUtils.writeUTF8String(data, item.id);
		data.writeInt(messageId);
		// Null is sent as an empty string, since the string writer needs a value.
		ByteBufUtils.writeUTF8String(data, author == null ? "" : author);
		ByteBufUtils.writeUTF8String(data, choice == null ? "" : choice);
		channel.sendToServer(new FMLProxyPacket(Unpooled.wrappedBuffer(Arrays.copyOf(data.array(), data.writerIndex())), CHANNEL));
	}

	/**
	 * A single menu item.
	 */
	public static final class Item {

		public final String id;

		public final String label;

		/** Which messages the item applies to. */
		private final byte kind;

		/** Pairs of strings offered as choices. */
		public final List<String[]> choices = new ArrayList<String[]>();

		public Item(String id, String label, byte kind) {
			this.id = id;
			this.label = label;
			this.kind = kind;
		}

		/** Whether the item applies: deletion needs a server message, author commands another player's message. */
		public boolean fits(int messageId, String author, boolean mine) {
			// Message id 0 means the message did not come from the server.
			if (kind == KIND_DELETE) return messageId != 0;
			// "&&" binds tighter than "||", so kinds other than these two always fit.
			return kind != KIND_AUTHOR_COMMAND || author != null && !mine;
		}
	}
}
