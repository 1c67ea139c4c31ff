/*
 * Static helpers for images, numbers and text: cached image loading, digit-strip drawing, screen
 * fills, random numbers, a blink timer, key-mask tests, resource reading, and string replace and
 * split. Images are cached by resource name in one shared table until clearCache empties it.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageUtil {
	public static Font defaultFont = Font.getDefaultFont();
	/**
	 * Keyed by resource name; a failed load is never stored, so the next loadImage call tries
	 * again.
	 */
	private static Hashtable images = new Hashtable();
	private static Random rand = new Random();

	public static Image loadImage(String name) {
		Image img = (Image) images.get(name);
		if (img == null) {
			try {
				img = Image.createImage(name);
			} catch (IOException e) {
				return null;
			}
			images.put(name, img);
		}
		return img;
	}

	public static void clearCache() {
		images.clear();
	}

	public static void drawImage(Graphics g, Image img, int x, int y, int anchor) {
		g.drawImage(img, x, y, anchor);
	}

	public static void drawRegion(Graphics g, Image img, int sx, int sy, int w, int h,
			int transform, int x, int y, int anchor) {
		g.drawRegion(img, sx, sy, w, h, transform, x, y, anchor);
	}

	public static void drawImageFile(Graphics g, String name) {
		g.drawImage(loadImage(name), 0, 0, 0);
	}

	/**
	 * The strip holds ten equal cells for digits 0 to 9, side by side, or stacked when vertical;
	 * output digits always run left to right. For a 100-pixel-wide strip each cell is 10 wide, so
	 * 42 draws cell 4 at x and cell 2 at x + 10.
	 */
	public static void drawNumber(Graphics g, Image digits, boolean vertical, int number,
			int x, int y, int anchor) {
		String s = String.valueOf(number);
		int w = digits.getWidth();
		int h = digits.getHeight();
		if (vertical) {
			h = h / 10;
		} else {
			w = w / 10;
		}
		for (int i = 0; i < s.length(); i++) {
			int d = s.charAt(i) - '0';
			if (vertical) {
				g.drawRegion(digits, 0, d * h, w, h, 0, x + i * w, y, anchor);
			} else {
				g.drawRegion(digits, d * w, 0, w, h, 0, x + i * w, y, anchor);
			}
		}
	}

	public static void fillScreen(Graphics g, int color) {
		Config c = Config.getInstance();
		g.setColor(color);
		g.fillRect(0, 0, c.getWidth(), c.getHeight());
	}

	public static int randomInt(int min, int max) {
		// Both bounds are inclusive: randomInt(1, 3) yields 1, 2 or 3.
		return min + rand.nextInt(max - min + 1);
	}

	public static int offset(int a, int b) {
		// Switches between a and b every 300 ms of wall-clock time, giving a blink.
		return (System.currentTimeMillis() / 300 % 2 == 0) ? a : b;
	}

	public static boolean isKeyPressed(int keys, int mask) {
		return (keys & mask) != 0;
	}

	/**
	 * Copies in 512-byte chunks; on a read error the stack trace is printed and the bytes read so
	 * far are returned.
	 */
	public static byte[] readResource(String name) {
		InputStream in = ImageUtil.class.getResourceAsStream(name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[512];
		try {
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	/**
	 * Example: replace("a-b-c", "-", "+", true) gives "a+b-c"; with false it gives "a+b+c".
	 */
	public static String replace(String text, String from, String to, boolean firstOnly) {
		StringBuffer sb = new StringBuffer();
		int start = 0;
		int i;
		while ((i = text.indexOf(from, start)) != -1) {
			sb.append(text.substring(start, i)).append(to);
			start = i + from.length();
			if (firstOnly) {
				break;
			}
		}
		sb.append(text.substring(start));
		return sb.toString();
	}

	/**
	 * Empty pieces are dropped: split(",a,,b,", ",") gives {"a", "b"}.
	 */
	public static String[] split(String text, String sep) {
		Vector parts = new Vector();
		int start = 0;
		int i;
		while ((i = text.indexOf(sep, start)) != -1) {
			if (i > start) {
				parts.addElement(text.substring(start, i));
			}
			start = i + sep.length();
		}
		if (start < text.length()) {
			parts.addElement(text.substring(start));
		}
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}
}
