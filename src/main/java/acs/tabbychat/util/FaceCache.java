package acs.tabbychat.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.IntBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

/**
 * The faces of players' skins as GL textures, drawn next to names in the chat.
 * Skins are fetched and shrunk off the GL thread, and faces of skins with a
 * digest are kept on disk under that digest.
 */
public final class FaceCache {

	/**
	 * Faces are kept at most 64 pixels a side. Larger ones are shrunk by a whole divisor, and the
	 * upload buffer is sized for this.
	 */
	private static final int MAX_FACE = 64;
	/**
	 * Widest skin accepted. Together with MAX_BYTES this bounds memory before any decoding.
	 */
	private static final int MAX_SKIN = 2048;
	private static final int MAX_BYTES = 4 * 1024 * 1024;
	/**
	 * At most this many textures are uploaded per tick, and the rest wait in the queue, so the GL
	 * work per frame stays bounded.
	 */
	private static final int UPLOADS_PER_TICK = 8;
	/** Forgotten, and the texture with them, after this long without the face being asked for. */
	private static final long IDLE_MS = 10 * 60 * 1000L;
	private static final long SWEEP_MS = 30 * 1000L;
	/** After a first failed try: half a minute between. */
	private static final long RETRY_MS = 30 * 1000L;
	/** And ten minutes at most after repeated ones. */
	private static final long RETRY_MAX_MS = 10 * 60 * 1000L;
	/** Faces on disk unused for this long are deleted. */
	private static final long KEEP_ON_DISK_MS = 60 * 24 * 3600 * 1000L;
	/**
	 * A digest becomes a file name, so only letters, digits, '_' and '-' are taken. With no '/' or
	 * '.', it cannot name a file outside the faces folder.
	 */
	private static final Pattern DIGEST =
			Pattern.compile("[0-9A-Za-z_-]{8,128}");

	private FaceCache() {
	}

	/**
	 * Lookup tables for the sRGB curve: 256 byte values to linear light, and linear light back to
	 * bytes in 4096 steps, finer than 256 so rounding back loses less.
	 */
	private static final float[] TO_LINEAR = new float[256];
	private static final int[] TO_SRGB = new int[16 * 256];

	static {
		for (int i = 0; i < 256; i++) {
			final double c = i / 255.0;
			TO_LINEAR[i] = (float) (c <= 0.04045 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
		}
		for (int i = 0; i < TO_SRGB.length; i++) {
			final double l = (double) i / (TO_SRGB.length - 1);
			final double c = l <= 0.0031308 ? l * 12.92 : 1.055 * Math.pow(l, 1 / 2.4) - 0.055;
			TO_SRGB[i] = (int) Math.round(Math.min(1, Math.max(0, c)) * 255);
		}
	}

	/**
	 * The address of a skin and its digest, if a valid one was given. The
	 * cache is keyed by the digest when there is one, by the address otherwise.
	 */
	public static final class SkinRef {
		final String url;
		final String digest;
		final String key;

		SkinRef(String url, String digest) {
			this.url = url;
			this.digest = digest;
			// Digests are compared ignoring case, so the key is lowercased and case variants share
			// one entry.
			this.key = digest != null ? digest.toLowerCase(Locale.ROOT) : url;
		}

		@Override
		public String toString() {
			return key;
		}
	}

	/**
	 * Whether {@code now} names another skin than {@code old}.
	 *
	 * @param old the earlier skin, {@code null} for none
	 * @param now the current skin, {@code null} for none
	 */
	public static boolean replaces(SkinRef old, SkinRef now) {
		if (now == null) {
			return false;
		}
		if (old == null) {
			return true;
		}
		// A digest decides alone: the same digest in any case is the same skin, whatever the
		// address.
		if (now.digest != null) {
			return !now.digest.equalsIgnoreCase(old.digest == null ? "" : old.digest);
		}
		// Without a digest, a new address counts only if the old ref had none either. A ref
		// without a digest never replaces one with a digest.
		return old.digest == null && !now.url.equals(old.url);
	}

	/** The skin of a profile, from its legacy properties or its textures; {@code null} for none. */
	public static SkinRef ref(GameProfile profile) {
		if (profile == null) {
			return null;
		}
		// The legacy properties win over the textures property when both are there.
		final Property legacy = first(profile, "skinURL");
		if (legacy != null && legacy.getValue() != null && !legacy.getValue().isEmpty()) {
			final Property digest = first(profile, "skinDigest");
			return make(legacy.getValue(), digest == null ? null : digest.getValue());
		}
		final Property signed = first(profile, "textures");
		if (signed == null || signed.getValue() == null) {
			return null;
		}
		try {
			// The MIME decoder skips characters outside the alphabet, such as line breaks.
			// Malformed base64 or JSON lands in the catch and gives no ref.
			final String json = new String(Base64.getMimeDecoder().decode(signed.getValue()),
					StandardCharsets.UTF_8);
			final JsonElement textures = new JsonParser().parse(json).getAsJsonObject()
					.get("textures");
			final JsonElement skin = textures != null && textures.isJsonObject()
					? textures.getAsJsonObject().get("SKIN") : null;
			if (skin == null || !skin.isJsonObject()) {
				return null;
			}
			return make(string(skin.getAsJsonObject(), "url"),
					string(skin.getAsJsonObject(), "hash"));
		} catch (final RuntimeException e) {
			return null; // no picture
		}
	}

	private static Property first(GameProfile profile, String name) {
		final Iterator<Property> it = profile.getProperties().get(name).iterator();
		return it.hasNext() ? it.next() : null;
	}

	private static String string(JsonObject object, String name) {
		final JsonElement e = object.get(name);
		return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
	}

	private static SkinRef make(String url, String digest) {
		// Only http and https addresses on the skin hosts are fetched. A digest that fails the
		// pattern is dropped, so the skin is keyed by address and not kept on disk.
		if (url == null || !url.startsWith("http://") && !url.startsWith("https://") || !skinHost(url)) {
			return null;
		}
		return new SkinRef(url,
				digest != null && DIGEST.matcher(digest).matches() ? digest : null);
	}

	/**
	 * Whether the address is on one of the skin hosts or below it: the game's own, unless the
	 * setting finechatty.skinHosts lists others. The profile's address is the server's word, so
	 * no other host, outside or inside the player's network, is asked.
	 */
	private static boolean skinHost(String url) {
		try {
			final String host = new URL(url).getHost().toLowerCase(Locale.ROOT);
			for (final String allowed : System.getProperty("finechatty.skinHosts", "minecraft.net,mojang.com").split(",")) {
				if (host.equals(allowed) || host.endsWith("." + allowed)) {
					return true;
				}
			}
		} catch (final MalformedURLException e) {
			// no host to check, so not fetched
		}
		return false;
	}

	/** GL name of the face, 0 until it has arrived and for a {@code null} ref. */
	public static int face(SkinRef ref) {
		if (ref == null) {
			return 0;
		}
		// entries is a plain HashMap touched only here and in tick, so both must run on one
		// thread. Workers hand results back only through done.
		Entry entry = entries.get(ref.key);
		if (entry == null) {
			entry = new Entry(ref);
			entries.put(ref.key, entry);
		}
		entry.lastUsed = clock;
		// retryAt starts at 0, so the first ask starts a load at once. loading keeps one fetch per
		// entry in flight.
		if (entry.texture == 0 && !entry.loading && clock >= entry.retryAt) {
			entry.loading = true;
			if (dir == null) {
				dir = new File(TabbyChatUtils.getTabbyChatDir(), "faces");
			}
			final File folder = dir;
			final SkinRef wanted = entry.ref;
			loader().execute(() -> done.add(load(wanted, folder)));
		}
		return entry.texture;
	}

	private static ExecutorService loader;
	private static File dir;
	private static long clock = System.currentTimeMillis();
	private static long lastSweep;
	private static boolean diskSwept;

	/** From the GL thread, as it uploads and deletes textures. */
	public static void tick() {
		// clock moves only here, so face and arrive use the time of the last tick.
		clock = System.currentTimeMillis();
		for (int i = 0; i < UPLOADS_PER_TICK; i++) {
			final Result r = done.poll();
			if (r == null) {
				break;
			}
			arrive(r);
		}
		if (clock - lastSweep >= SWEEP_MS) {
			lastSweep = clock;
			final Iterator<Entry> it = entries.values().iterator();
			while (it.hasNext()) {
				final Entry entry = it.next();
				// Entries still loading are kept, so that their result finds its entry in arrive.
				if (!entry.loading && clock - entry.lastUsed > IDLE_MS) {
					if (entry.texture != 0) {
						GL11.glDeleteTextures(entry.texture);
					}
					it.remove();
				}
			}
		}
	}

	private static void arrive(Result r) {
		final Entry entry = entries.get(r.key);
		if (entry == null) {
			return; // forgotten while it was in flight
		}
		entry.loading = false;
		if (r.levels == null) {
			entry.failures++;
			// A 404 waits IDLE_MS. Other failures back off from 30 s by doubling (30, 60, 120,
			// 240, 480 s), then stay capped at 600 s. The shift is capped at 8, so it cannot
			// overflow.
			entry.retryAt = clock + (r.missing ? IDLE_MS
					: Math.min(RETRY_MAX_MS, RETRY_MS << Math.min(entry.failures - 1, 8)));
			// Logged only at the first failure in a row, not at every retry.
			if (entry.failures == 1) {
				TabbyChatUtils.log.warn("No face from the skin " + entry.ref.url + ": " + r.failure);
			}
			return;
		}
		entry.failures = 0;
		entry.texture = upload(r.levels, r.size);
	}

	/** On the GL thread only. */
	private static int upload(int[][] levels, int size) {
		final int id = GL11.glGenTextures();
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
		// The chain stops at an odd side (60 gives 60, 30, 15), so the top level is set to the
		// last one given. Otherwise the texture would be incomplete under mipmapped filtering.
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL12.GL_TEXTURE_MAX_LEVEL, levels.length - 1);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER,
				levels.length > 1 ? GL11.GL_LINEAR_MIPMAP_LINEAR : GL11.GL_NEAREST);
		// Nearest magnification keeps the skin's pixels sharp when enlarged. Clamping keeps linear
		// filtering from pulling in the opposite edge.
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
		if (uploadBuffer == null) {
			uploadBuffer = BufferUtils.createIntBuffer(MAX_FACE * MAX_FACE);
		}
		// side halves exactly as in mipmaps, so it matches each level's length.
		for (int level = 0, side = size; level < levels.length; level++, side = Math.max(1, side / 2)) {
			uploadBuffer.clear();
			uploadBuffer.put(levels[level], 0, side * side).flip();
			// BGRA with 8_8_8_8_REV reads each int as Java's packed ARGB, so no reordering is
			// needed.
			GL11.glTexImage2D(GL11.GL_TEXTURE_2D, level, GL11.GL_RGBA, side, side, 0,
					GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, uploadBuffer);
		}
		return id;
	}

	private static IntBuffer uploadBuffer;

	private static ExecutorService loader() {
		if (loader == null) {
			// Two daemon workers at the lowest priority. Idle ones end after 30 s and are made
			// again on demand, and the unbounded queue takes every task.
			final ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
					new LinkedBlockingQueue<>(), r -> {
						final Thread t = new Thread(r, "FineChatty faces");
						t.setDaemon(true);
						t.setPriority(Thread.MIN_PRIORITY);
						return t;
					});
			pool.allowCoreThreadTimeOut(true);
			loader = pool;
		}
		return loader;
	}

	/** Off the GL thread. */
	private static Result load(SkinRef ref, File folder) {
		try {
			// Runs once per game run, on whichever worker gets here first.
			sweepDisk(folder);
			final File cached = ref.digest == null ? null
					: new File(folder, ref.digest.toLowerCase(Locale.ROOT) + ".png");
			final int[] face;
			final int faceSize;
			final int[] image = cached != null && cached.isFile() ? fromDisk(cached) : null;
			if (image != null) {
				face = image;
				// fromDisk returns only square pictures, so the side is the root of the pixel
				// count: 4096 pixels give 64.
				faceSize = (int) Math.round(Math.sqrt(image.length));
			} else {
				final BufferedImage skin = decode(download(ref.url));
				// decode allows only multiples of 64, so rawFace runs from 8 (64 wide) to 256
				// (2048 wide).
				final int rawFace = skin.getWidth() / 8; // a skin is a multiple of 64 wide
				face = compose(skin);
				// A 960-wide skin has a face of 120, shrunk by 2 to 60. A 2048-wide one has 256,
				// shrunk by 4 to 64.
				final int step = scaleStep(rawFace);
				faceSize = rawFace / step;
				final int[] scaled = shrink(face, rawFace, step);
				if (cached != null) {
					// The shrunken face is written, so a file on disk never needs shrinking again.
					toDisk(cached, scaled, faceSize);
				}
				return new Result(ref.key, mipmaps(scaled, faceSize), faceSize, null, false);
			}
			return new Result(ref.key, mipmaps(face, faceSize), faceSize, null, false);
		} catch (final FileNotFoundException e) {
			return new Result(ref.key, null, 0, "not there", true);
		} catch (final IOException | RuntimeException e) {
			return new Result(ref.key, null, 0, e.toString(), false);
		}
	}

	private static byte[] download(String url) throws IOException {
		final HttpURLConnection connection = (HttpURLConnection) new URL(url)
				.openConnection(Minecraft.func_71410_x().func_110437_J());
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(10000);
		connection.setUseCaches(false);
		connection.setRequestProperty("User-Agent", "FineChatty/2.5.0");
		final int status = connection.getResponseCode();
		if (status != HttpURLConnection.HTTP_OK
				|| connection.getContentLengthLong() > MAX_BYTES) {
			final long sentSize = connection.getContentLengthLong();
			connection.disconnect();
			if (status == HttpURLConnection.HTTP_NOT_FOUND) {
				throw new FileNotFoundException(url);
			}
			throw new IOException(status != HttpURLConnection.HTTP_OK ? "HTTP " + status
					: "too large: " + sentSize + " bytes");
		}
		try (InputStream in = connection.getInputStream()) {
			final ByteArrayOutputStream out = new ByteArrayOutputStream(16 * 1024);
			final byte[] buffer = new byte[16 * 1024];
			for (int read; (read = in.read(buffer)) > 0; ) {
				// Checked before writing, so no more than MAX_BYTES is ever held.
				if (out.size() + read > MAX_BYTES) {
					throw new IOException("too large");
				}
				out.write(buffer, 0, read);
			}
			return out.toByteArray();
		}
	}

	/** The picture, its declared size checked before and against its contents after decoding. */
	private static BufferedImage decode(byte[] png) throws IOException {
		// The header is checked first so a huge or foreign picture is refused before ImageIO
		// allocates for it.
		if (png.length < 24 || (png[0] & 0xff) != 0x89 || png[1] != 'P' || png[2] != 'N' || png[3] != 'G') {
			throw new IOException("not a PNG");
		}
		// In a PNG the 8-byte signature, then the IHDR length and type, come first, so width and
		// height sit big-endian at 16 and 20.
		final int width = readInt(png, 16);
		final int height = readInt(png, 20);
		// Square skins or 2:1 ones, 64 to 2048 wide in steps of 64. A width read as negative fails
		// the first test.
		if (width < 64 || width > MAX_SKIN || width % 64 != 0 || height != width && height * 2 != width) {
			throw new IOException("not a skin: " + width + "x" + height);
		}
		final BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
		// The region offsets in compose rely on the decoded size matching the header.
		if (image == null || image.getWidth() != width || image.getHeight() != height) {
			throw new IOException("broken PNG");
		}
		return image;
	}

	private static int readInt(byte[] b, int at) {
		return (b[at] & 0xff) << 24 | (b[at + 1] & 0xff) << 16 | (b[at + 2] & 0xff) << 8 | b[at + 3] & 0xff;
	}

	private static int[] compose(BufferedImage skin) {
		// Offsets grow with scale: for a 128-wide skin scale is 2, and the face is 16 a side at (16, 16).
		final int scale = skin.getWidth() / 64; // resolution relative to a conventional skin
		final int faceSide = 8 * scale;
		final int[] face = skin.getRGB(8 * scale, 8 * scale, faceSide, faceSide, null, 0, 8 * scale);
		// The hat layer is laid over the face only when its area has some
		// transparency; a wholly opaque one holds no hat.
		boolean hasHat = false;
		for (final int pixel : skin.getRGB(32 * scale, 0, 32 * scale, 16 * scale, null, 0, 32 * scale)) {
			if (pixel >>> 24 < 128) {
				hasHat = true;
				break;
			}
		}
		final int[] hat = hasHat ? skin.getRGB(40 * scale, 8 * scale, faceSide, faceSide, null, 0, 8 * scale) : null;
		for (int i = 0; i < face.length; i++) {
			// The face is forced opaque; only the hat brings alpha, and every result pixel is
			// opaque.
			int base = face[i] | 0xFF000000;
			if (hat != null) {
				final int top = hat[i], a = top >>> 24;
				if (a == 255) {
					base = top;
				} else if (a > 0) {
					base = 0xFF000000
							| mix(top >> 16, base >> 16, a) << 16
							| mix(top >> 8, base >> 8, a) << 8
							| mix(top, base, a);
				}
			}
			face[i] = base;
		}
		return face;
	}

	private static int mix(int top, int base, int alpha) {
		// Straight alpha blend rounded to nearest: 255 over 0 at alpha 128 gives 128. Only the low
		// byte is used, so shifted whole pixels may be passed.
		return ((top & 0xff) * alpha + (base & 0xff) * (255 - alpha) + 127) / 255;
	}

	/** The smallest step dividing the source at which it does not outgrow {@link #MAX_FACE}. */
	private static int scaleStep(int sourceSize) {
		for (int step = 1; step <= sourceSize; step++) {
			if (sourceSize % step == 0 && sourceSize / step <= MAX_FACE) {
				return step;
			}
		}
		return sourceSize;
	}

	/** Downscaled by averaging in linear light. */
	private static int[] shrink(int[] pixels, int size, int step) {
		// With step 1 the same array is returned, not a copy.
		if (step == 1) {
			return pixels;
		}
		final int out = size / step;
		final int[] result = new int[out * out];
		final float weight = 1f / (step * step);
		for (int y = 0; y < out; y++) {
			for (int x = 0; x < out; x++) {
				float r = 0, g = 0, b = 0;
				for (int dy = 0; dy < step; dy++) {
					for (int i = (y * step + dy) * size + x * step, fin = i + step; i < fin; i++) {
						final int p = pixels[i];
						r += TO_LINEAR[p >> 16 & 255];
						g += TO_LINEAR[p >> 8 & 255];
						b += TO_LINEAR[p & 255];
					}
				}
				// Averaging in linear light keeps mixed shades from darkening: black and white
				// average to 188, not 128. Alpha is dropped.
				result[y * out + x] = 0xFF000000 | srgb(r * weight) << 16 | srgb(g * weight) << 8 | srgb(b * weight);
			}
		}
		return result;
	}

	private static int srgb(float light) {
		// Rounded to the nearest of the 4096 steps and clamped, so sums slightly over 1 stay in
		// range.
		final int i = (int) (light * (TO_SRGB.length - 1) + .5f);
		return TO_SRGB[i < 0 ? 0 : Math.min(i, TO_SRGB.length - 1)];
	}

	/** Halves the face for as long as its side is even. */
	private static int[][] mipmaps(int[] face, int size) {
		final List<int[]> levels = new ArrayList<>();
		levels.add(face);
		int side = size;
		int[] level = face;
		// A side of 64 gives seven levels, down to 1. An odd side such as 15 stays a single level.
		while (side > 1 && side % 2 == 0) {
			level = shrink(level, side, 2);
			levels.add(level);
			side >>= 1;
		}
		return levels.toArray(new int[0][]);
	}

	/** The face kept on disk, or {@code null}; touched so that the sweep keeps it. */
	private static int[] fromDisk(File file) {
		try {
			final BufferedImage image = ImageIO.read(file);
			if (image == null || image.getWidth() != image.getHeight() || image.getWidth() < 1
					|| image.getWidth() > MAX_FACE) {
				return null; // something else entirely, forget it and fetch
			}
			final long now = System.currentTimeMillis();
			// Touched at most once a day, so frequent loads do not rewrite the file, yet faces in
			// use stay well inside the 60-day sweep.
			if (now - file.lastModified() > 86400000L) {
				file.setLastModified(now);
			}
			final int side = image.getWidth();
			return image.getRGB(0, 0, side, side, null, 0, side);
		} catch (final IOException | RuntimeException e) {
			return null; // a broken or half-written picture
		}
	}

	private static void toDisk(File file, int[] face, int size) {
		try {
			final File folder = file.getParentFile();
			if (!folder.isDirectory() && !folder.mkdirs()) {
				return;
			}
			final BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
			image.setRGB(0, 0, size, size, face, 0, size);
			// The thread id keeps the two workers apart. The picture is written whole under
			// another name before taking the face's name.
			final File part = new File(folder, file.getName() + "." + Thread.currentThread().getId() + ".part");
			ImageIO.write(image, "png", part);
			Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (final IOException | RuntimeException e) {
			TabbyChatUtils.log.debug("Could not keep a face on disk: " + e);
		}
	}

	private static void sweepDisk(File folder) {
		// Two workers may get here at once. The flag is claimed under the lock, so only one
		// sweeps.
		synchronized (FaceCache.class) {
			if (diskSwept) {
				return;
			}
			diskSwept = true;
		}
		final File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		final long now = System.currentTimeMillis();
		for (final File file : files) {
			final String name = file.getName();
			final long age = now - file.lastModified();
			// Part files older than a minute are leftovers of interrupted writes. Faces untouched
			// for 60 days are dropped.
			if (name.endsWith(".part") && age > 60 * 1000L
					|| name.endsWith(".png") && age > KEEP_ON_DISK_MS) {
				file.delete();
			}
		}
	}

	/** The fetched face, or the reason why there is none. */
	private static final class Result {
		final String key;
		/**
		 * null marks a failure, with failure giving the reason and missing set for a 404.
		 */
		final int[][] levels;
		final int size;
		final String failure;
		final boolean missing;

		Result(String key, int[][] levels, int size, String failure, boolean missing) {
			this.key = key;
			this.levels = levels;
			this.size = size;
			this.failure = failure;
			this.missing = missing;
		}
	}

	/** What is known of a face: its texture, if any, and the state of its loading. */
	private static final class Entry {
		final SkinRef ref;
		/**
		 * 0 until uploaded. loading stays true from the start of a fetch until its result arrives.
		 */
		int texture;
		boolean loading;
		int failures;
		long retryAt;
		long lastUsed;

		Entry(SkinRef ref) {
			this.ref = ref;
		}
	}

	private static final Map<String, Entry> entries = new HashMap<>();
	private static final Queue<Result> done = new ConcurrentLinkedQueue<>();
}
