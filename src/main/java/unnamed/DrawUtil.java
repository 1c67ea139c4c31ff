/*
 * Collects static helpers that the community pages share: a clip stack for nested drawing,
 * nearest-neighbour image scaling, text wrapping and truncation, filler rows for lists, trimming
 * of time strings, a record store of read message ids, and loading from HTTP or from resources.
 * download is the network entry point that GameState.rows builds on.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * 绘图与页面的公用方法
 */
public final class DrawUtil {
	/** 已读消息索引所在的记录仓库 */
	private static final String READ_STORE = "readmsg";
	/**
	 * Stack of saved clips, four ints per entry, so at most eight saves can be open at once.
	 * saveClip and restoreClip must be paired, or the index runs out of range.
	 */
	private static int[] clips = new int[32];
	private static int clipDepth;

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}

	/** 两点是否近得不算拖动 */
	public static boolean isNear(int x1, int y1, int x2, int y2) {
		// Both offsets must be under 10, so points 9 pixels apart on each axis still count as
		// near.
		return Math.abs(x1 - x2) < 10 && Math.abs(y1 - y2) < 10;
	}

	public static void log(String text) {
		System.out.println(text);
	}

	public static boolean hitTest(int pointX, int pointY, int x, int y, int width, int height) {
		// The test is half-open: the left and top edges hit, while the right and bottom edges do
		// not.
		return pointX >= x && pointX < x + width && pointY >= y && pointY < y + height;
	}

	public static void saveClip(Graphics g) {
		clips[clipDepth++] = g.getClipX();
		clips[clipDepth++] = g.getClipY();
		clips[clipDepth++] = g.getClipWidth();
		clips[clipDepth++] = g.getClipHeight();
	}

	public static void restoreClip(Graphics g) {
		clipDepth -= 4;
		g.setClip(clips[clipDepth], clips[clipDepth + 1], clips[clipDepth + 2], clips[clipDepth + 3]);
	}

	/**
	 * Uses nearest-neighbour sampling: target pixel (col, row) takes source pixel (col * srcWidth
	 * / width, row * srcHeight / height). Scaling 100x50 down to 50x25, target (3, 4) reads source
	 * (6, 8). Alpha is kept.
	 */
	public static Image scaleImage(Image image, int width, int height) {
		int srcWidth = image.getWidth();
		int srcHeight = image.getHeight();
		int[] src = new int[srcWidth * srcHeight];
		image.getRGB(src, 0, srcWidth, 0, 0, srcWidth, srcHeight);
		int[] rgb = new int[width * height];
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				rgb[row * width + col] = src[(row * srcHeight / height) * srcWidth + col * srcWidth / width];
			}
		}
		return Image.createRGBImage(rgb, width, height, true);
	}

	public static void drawHighlight(Graphics g, int color, int x, int y, int width, int height) {
		g.setColor(color);
		g.drawRect(x, y, width - 1, height - 1);
	}

	/** 把文字按宽度折成多行放进文本块 */
	public static void fillText(ItemContainer box, String text, int width, int color) {
		String[] lines = wrapText(text, box.font, width);
		for (int i = 0; i < lines.length; i++) {
			box.addText(lines[i], color);
		}
	}

	/** 列表为空时的提示行 */
	public static TextAreaListItem emptyItem(int width, byte padding) {
		return hintItem(width, padding, "暂无内容");
	}

	public static TextAreaListItem hintItem(int width, byte padding, String text) {
		TextAreaListItem row = new TextAreaListItem();
		row.align = 2;
		row.width = width;
		ItemContainer box = new ItemContainer();
		box.leftMargin = padding;
		box.bordered = false;
		// layout runs once before fillText reads box.width and again after the lines are added.
		row.layout(box);
		fillText(box, text, box.width - padding, 11382189);
		row.layout(box);
		return row;
	}

	/** 翻页行（align 为 1）：有上一页或下一页时加到列表末尾 */
	public static void addPager(ChallengeList list, int screenWidth, int totalPages, int currentPage) {
		// Returns when there is neither a previous nor a next page. With 3 pages, page 1 adds only
		// the next-page label and page 2 adds both labels.
		if (currentPage <= 1 && currentPage >= totalPages) {
			return;
		}
		TextAreaListItem row = new TextAreaListItem();
		row.align = 1;
		row.width = list.innerWidth;
		ItemContainer box = new ItemContainer();
		box.leftMargin = screenWidth / 40;
		box.gap = screenWidth / 20;
		box.bordered = false;
		row.layout(box);
		if (currentPage > 1) {
			box.children.addElement(box.addText("上一页", 5876190));
		}
		if (currentPage < totalPages) {
			box.children.addElement(box.addLabel("下一页", 5876190));
		}
		box.select(0);
		row.layout(box);
		list.addItem(row);
	}

	/** "yyyy-MM-dd HH:mm:ss" 取 "MM-dd HH:mm" */
	public static String formatTime(String time) {
		// Keeps characters 5 to 15, which run from the month through the minutes. null becomes an
		// empty string, and shorter strings pass through unchanged.
		if (time == null || time.length() < 16) {
			return time == null ? "" : time;
		}
		return time.substring(5, 16);
	}

	/** "yyyy-MM-dd HH:mm:ss" 取 "yyyy-MM-dd" */
	public static String formatDate(String time) {
		if (time == null || time.length() < 10) {
			return time == null ? "" : time;
		}
		return time.substring(0, 10);
	}

	public static String formatText(String text) {
		return text == null ? "" : text;
	}

	/** 一行放不下时截断并加 "..." */
	public static String ellipsize(String text, int width, Font font) {
		// Drops characters from the end until the rest plus "..." fits. If even "..." alone is too
		// wide, end reaches 0 and "..." is returned.
		if (font.stringWidth(text) <= width) {
			return text;
		}
		int end = text.length();
		while (end > 0 && font.stringWidth(text.substring(0, end) + "...") > width) {
			end--;
		}
		return text.substring(0, end) + "...";
	}

	/** 按宽度（及换行符）折成多行 */
	public static String[] wrapText(String text, Font font, int width) {
		// A newline ends a line and is dropped. Otherwise, once the text from start through i
		// grows wider than width, character i begins the next line. The i > start test keeps at
		// least one character per line, so a glyph wider than width still gets a line of its own.
		// A trailing newline yields a final empty line.
		Vector lines = new Vector();
		int start = 0;
		int length = text.length();
		for (int i = 0; i < length; i++) {
			char c = text.charAt(i);
			if (c == '\n') {
				lines.addElement(text.substring(start, i));
				start = i + 1;
			} else if (i > start && font.substringWidth(text, start, i - start + 1) > width) {
				lines.addElement(text.substring(start, i));
				start = i;
			}
		}
		lines.addElement(text.substring(start));
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/** 已读消息索引：消息 id -> 记录号 */
	public static Hashtable loadReadIndex() {
		// Decodes each record's bytes as UTF-8 to form the key and maps it to its record id; if an
		// id is stored twice, the record enumerated later wins. Any failure is logged, and
		// whatever was read so far is returned.
		Hashtable index = new Hashtable();
		try {
			RecordStore store = RecordStore.openRecordStore(READ_STORE, true);
			RecordEnumeration records = store.enumerateRecords(null, null, false);
			while (records.hasNextElement()) {
				int recordId = records.nextRecordId();
				index.put(new String(store.getRecord(recordId), "UTF-8"), new Integer(recordId));
			}
			records.destroy();
			store.closeRecordStore();
		} catch (Exception e) {
			log("loadReadIndex " + e);
		}
		return index;
	}

	public static void markRead(String id) {
		// Reads the whole index first so that each id is stored only once.
		if (loadReadIndex().containsKey(id)) {
			return;
		}
		try {
			RecordStore store = RecordStore.openRecordStore(READ_STORE, true);
			byte[] data = id.getBytes("UTF-8");
			store.addRecord(data, 0, data.length);
			store.closeRecordStore();
		} catch (Exception e) {
			log("markRead " + e);
		}
	}

	public static void deleteRecord(int recordId) {
		try {
			RecordStore store = RecordStore.openRecordStore(READ_STORE, true);
			try {
				store.deleteRecord(recordId);
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			log("deleteRecord " + e);
		}
	}

	public static void openUrl(MIDlet midlet, String url) {
		try {
			midlet.platformRequest(url);
		} catch (Exception e) {
			log("openUrl " + e);
		}
	}

	/** 从 http 地址或资源路径取图片，失败时为 null */
	public static Image loadImage(String url) {
		try {
			// Any string that does not start with http is taken as a resource path. A null url
			// throws inside the try and also yields null.
			if (!url.startsWith("http")) {
				return Image.createImage(url);
			}
			byte[] data = download(url);
			return Image.createImage(data, 0, data.length);
		} catch (Exception e) {
			log("loadImage " + url + " " + e);
			return null;
		}
	}

	/** 一个 http 请求的回答 */
	static byte[] download(String url) throws IOException {
		HttpConnection connection = (HttpConnection) Connector.open(url);
		InputStream in = null;
		try {
			in = connection.openInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read;
			// Copies the body in 1 KB chunks until the end of the stream. IO errors propagate to
			// the caller, while the finally block closes the stream and the connection either way.
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return out.toByteArray();
		} finally {
			if (in != null) {
				in.close();
			}
			connection.close();
		}
	}
}
