package acs.tabbychat.util;

import java.lang.reflect.Method;

import net.minecraft.client.gui.FontRenderer;

/**
 * The integration with Finemoji, found by reflection. Both calls return 0
 * when Finemoji or the methods are not there, or when a call fails.
 */
public final class FinemojiHook {

	private FinemojiHook() {
	}

	private static boolean looked;
	private static Method reachAbove;
	private static Object registry;
	private static Method generation;

	private static void lookUp() {
		if (looked) {
			return;
		}
		// Looked up once. Any failure leaves the methods null, and both calls return 0 for good.
		looked = true;
		try {
			reachAbove = Class.forName("su.fm.finemoji.client.text.EmojiText")
					.getMethod("reachAbove", FontRenderer.class, String.class);
			final Class<?> registryClass = Class.forName("su.fm.finemoji.client.registry.EmojiRegistry");
			registry = registryClass.getMethod("getInstance").invoke(null);
			generation = registryClass.getMethod("getGeneration");
		} catch (final Throwable e) {
			reachAbove = null;
			generation = null;
		}
	}

	/**
	 * How far the emoji in a line reach above it, never below zero; 0 without
	 * Finemoji.
	 */
	public static int reachAbove(FontRenderer font, String line) {
		lookUp();
		if (reachAbove == null || line == null) {
			return 0;
		}
		try {
			// Negative reaches are clamped to 0.
			return Math.max(0, (Integer) reachAbove.invoke(null, font, line));
		} catch (final Throwable e) {
			// A method that fails once is not called again. A null or non-Integer result also ends
			// up here.
			reachAbove = null;
			return 0;
		}
	}

	/** The generation of Finemoji's emoji registry; 0 without Finemoji. */
	public static int generation() {
		lookUp();
		if (generation == null) {
			return 0;
		}
		try {
			return (Integer) generation.invoke(registry);
		} catch (final Throwable e) {
			generation = null;
			return 0;
		}
	}
}
