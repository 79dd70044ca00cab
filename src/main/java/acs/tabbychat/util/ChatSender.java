package acs.tabbychat.util;

import acs.tabbychat.core.TabbyChat;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.FMLEventChannel;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.internal.FMLProxyPacket;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ChatAllowedCharacters;
import net.minecraftforge.client.ClientCommandHandler;

import org.apache.commons.lang3.StringUtils;

/**
 * Sends chat messages that may be longer than the vanilla limit of 100 characters.<br>
 * Long messages are split into pieces that keep their channel or command prefix, and the pieces are queued and sent
 * with a delay. Pieces longer than 100 characters go over the channel {@code FineChat} when the server allows more.
 */
public final class ChatSender {

	public static final int PACKET_LIMIT = 100;
	public static final String CHANNEL = "FineChat";

	/**
	 * Commands whose first argument names the recipient.
	 */
	private static final Set<String> TO_PLAYER = new HashSet<>(Arrays.asList(
			"/msg","/m","/t","/w","/tell","/whisper","/pm",
			"/emsg","/epm","/em","/et","/ew","/etell","/ewhisper"
					));

	/**
	 * Commands followed by text only.
	 */
	private static final Set<String> TEXT_ONLY = new HashSet<>(Arrays.asList(
			"/r","/er","/reply","/ereply",
			"/me","/eme",
			"/say","/broadcast","/bc","/ebc",
			"/helpop","/ehelpop"
					));

	/**
	 * Each sent piece adds this, while tick() takes off one per tick. With a 10-tick delay, the
	 * count rises by 10 per piece.
	 */
	private static final int SPAM_COST = 20; // Counted against the player for each message sent.

	private static final int SPAM_LIMIT = 160; // No message is sent while the count would exceed this.

	private static final Deque<String> queue = new ArrayDeque<String>();

	private static FMLEventChannel channel;

	/** Starts at the vanilla hundred and may be raised by the server. */
	private static volatile int serverLimit = PACKET_LIMIT;

	/** Estimated spam count on the server, lowered by one each tick. */
	private static int spamCount = 0;

	/** Ticks left before the next piece may be sent. */
	private static int waitTicks = 0;

	private ChatSender() {}

	/** Opens the channel for long messages. */
	public static void openChannel(Object listener) {
		channel = NetworkRegistry.INSTANCE.newEventDrivenChannel(CHANNEL);
		channel.register(listener);
	}

	// /////////////////
	// Chat processing
	// /////////////////

	public static int getLimit() { return serverLimit; }

	/**
	 * The limit never drops below vanilla. A server value of 50 gives 100.
	 */
	public static void setLimit(int limit) { serverLimit = Math.max(PACKET_LIMIT, limit); }

	/**
	 * Splits a message into pieces no longer than the server's limit.<br>
	 * Every piece carries the prefix of channel or command and recipient.<br>
	 * Words are kept whole where they fit; words longer than a piece are cut.<br>
	 * All whitespace is squashed into single spaces.
	 */
	public static List<String> split(String text, String knownPrefix) {
		// Disallowed characters are removed before spaces are squashed, so the length checks below
		// see the text as it will be sent.
		text = StringUtils.normalizeSpace(ChatAllowedCharacters.func_71565_a(text));
		List<String> parts = new ArrayList<String>();
		if (text.isEmpty()) return parts;
		int limit = serverLimit;
		// Text that fits is sent whole, even an unknown command.
		if (text.length() <= limit) { parts.add(text); return parts; }

		String prefix = "";
		String body = text;
		// A single channel mark as the prefix
		if (knownPrefix != null && knownPrefix.length() == 1 && ServerChannels.isMark(knownPrefix.charAt(0)) && text.startsWith(knownPrefix)) {
			prefix = knownPrefix;
			body = text.substring(1).trim();
		} else if (knownPrefix != null && !knownPrefix.isEmpty() && text.startsWith(knownPrefix)) {
			prefix = knownPrefix.trim() + " ";
			body = text.substring(knownPrefix.length()).trim();
		} else if (text.startsWith("/")) {
			prefix = commandPrefix(text);
			if (prefix == null) { return parts; } // Unknown commands are not split.
			body = text.substring(prefix.length()).trim();
		}
		// Example: a limit of 100 with the prefix "/msg x " (7 characters) leaves 93 characters
		// per piece.
		int room = limit - prefix.length();
		if (room <= 1) { return parts; } // The prefix leaves no room for text.

		StringBuilder part = new StringBuilder(limit);

		for (String word : body.split(" ")) {
			int fits;
			for (; !word.isEmpty(); word = word.substring(fits)) {
				// Start a new piece when the word does not fit the current one.
				if (part.length() > 0 && part.length() + 1 + word.length() > room) {
					parts.add(prefix + part); part.setLength(0);
				}
				if (part.length() == 0) {
					// Keep later pieces from being read as commands.
					if (prefix.isEmpty() && !parts.isEmpty() && (word.startsWith("/") || word.startsWith("."))) part.append('_');
				} else part.append(' ');
				// A word longer than the room is cut. A 150-character word in an empty piece with
				// room 93 becomes 93 characters plus 57.
				fits = Math.min(word.length(), room - part.length());
				part.append(word, 0, fits);
			}
		}
		if (part.length() > 0) parts.add(prefix + part);
		return parts;
	}

	private static String commandPrefix(String text) {
		String[] words = text.split(" ");
		String command = words[0].toLowerCase(); // Only for matching; the prefix keeps the typed words.
		if (TEXT_ONLY.contains(command)) return words[0] + " ";
		// A recipient and at least one word of text are needed. Otherwise the command is not
		// split.
		if (TO_PLAYER.contains(command) && words.length > 2) return words[0] + " " + words[1] + " ";
		// The prefix keeps the quoted name right after the command. Without one, only the
		// command is kept.
		if (command.equals("/fmsg") && words.length > 2 && !words[1].endsWith("bind")) { // Fmsg names quoted.
			String[] names = text.split("\"");
			String quoted = names.length > 1 ? words[0] + " \"" + names[1] + "\" " : null;
			return quoted != null && text.startsWith(quoted) ? quoted : words[0] + " ";
		}
		return null;
	}

	// ///////////////
	// Sending logic
	// ///////////////

	/**
	 * Splits a message, adds it to the sent history and queues its pieces.<br>
	 * Client commands are run at once instead.<br>
	 * Returns false when the message cannot be split.
	 */
	public static boolean send(String text, String knownPrefix) {
		Minecraft mc = Minecraft.func_71410_x();
		List<String> parts = split(text, knownPrefix);
		if (parts.isEmpty()) return false;

		// The whole text goes into the history, including text that turns out to be a client
		// command.
		mc.field_71456_v.func_146158_b().func_146239_a(ChatTags.withoutQuote(text));

		// Client commands are checked only after splitting succeeded. A long command that split
		// rejects is not run.
		if (text.startsWith("/") && ClientCommandHandler.instance.func_71556_a(mc.field_71439_g, text) != 0) {
			return true; // Handled by a client command.
		}

		queue.addAll(parts);
		// Passing 0 sends without counting down any time.
		tick(0); // Sends the first piece right away if allowed.
		return true;
	}

	/** Sends queued pieces as time passes. */
	public static void tick() { tick(1); }

	private static void tick(int passed) {
		Minecraft mc = Minecraft.func_71410_x();
		spamCount = Math.max(0, spamCount - passed);
		waitTicks = Math.max(0, waitTicks - passed);

		// Leaving the world drops all queued pieces.
		if (mc.field_71439_g == null) { queue.clear(); spamCount = 0; return; }
		if (queue.isEmpty() || waitTicks > 0 || spamCount + SPAM_COST > SPAM_LIMIT) return;

		String part = queue.poll();
		// Longer pieces only exist when the server raised the limit.
		if (part.length() > PACKET_LIMIT) sendLong(part);
		else mc.field_71439_g.func_71165_d(part);
		spamCount += SPAM_COST;
		waitTicks = delayTicks();
	}

	/**
	 * Sends a piece longer than the vanilla limit over the plugin channel.
	 */
	private static void sendLong(String text) {
		ByteBuf buffer = Unpooled.buffer();
		ByteBufUtils.writeUTF8String(buffer, text);
		channel.sendToServer(new FMLProxyPacket(buffer,CHANNEL));
	}

	/** The configured delay between pieces in milliseconds, rounded up to ticks. */
	private static int delayTicks() {
		try {
			// The value is rounded up to 50 ms ticks: 500 ms gives 10 ticks, 1 ms gives 1 tick.
			// Text that is not a number gives 10 ticks.
			return (Integer.parseInt(TabbyChat.advancedSettings.multiChatDelay.getValue()) + 49) / 50;
		} catch (NumberFormatException e) {
			return 10;
		}
	}
}
