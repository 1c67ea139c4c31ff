/*
 * Checks framework helpers directly, after Community.start has brought up MainMidlet. wrapText
 * breaks at the given width and at newlines, and ellipsize leaves fitting text alone and cuts
 * longer text with three dots. addPager adds a row only when there is more than one page, offering
 * back, forward or both depending on the current page's place. The read index holds each id once
 * and forgets it once its record is deleted.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the framework holds: wrapping text, the pager row, the read-message index. */
public class FrameworkTest {
	@BeforeClass
	public static void startCommunity() throws Exception {
		Community.start();
	}

	@Test
	public void wrapsToTheWidthAndAtNewLinesOrCutsWithDots() {
		Font font = Theme.smallFont;
		// The width is exactly three characters of the small font, so seven characters wrap as 3,
		// 3 and 1, and a newline after the first forces an earlier break.
		int width = font.stringWidth("一二三");
		assertArrayEquals(new String[] { "一二三", "四五六", "七" }, DrawUtil.wrapText("一二三四五六七", font, width));
		assertArrayEquals(new String[] { "一", "二三四", "五" }, DrawUtil.wrapText("一\n二三四五", font, width));
		assertEquals("一二三", DrawUtil.ellipsize("一二三", width, font));
		// The width given fits "abc..." exactly, so eight letters shrink to three letters followed
		// by dots.
		assertEquals("abc...", DrawUtil.ellipsize("abcdefgh", font.stringWidth("abc..."), font));
	}

	/** The choices of the pager row added to a list, or "" if none was added. */
	static String pager(int totalPages, int currentPage) {
		ChallengeList list = new ListPanel();
		list.setWidth(232);
		DrawUtil.addPager(list, 240, totalPages, currentPage);
		String choices = "";
		for (Object row : list.items) {
			assertEquals(1, ((BaseItem) row).align);
			for (Object choice : ((TextAreaListItem) row).text2.children) {
				choices += ((BaseItem) choice).text + " ";
			}
		}
		return choices.trim();
	}

	@Test
	public void pagerRowOffersThePagesThereAre() {
		assertEquals("", pager(1, 1));
		assertEquals("下一页", pager(3, 1));
		assertEquals("上一页 下一页", pager(3, 2));
		assertEquals("上一页", pager(3, 3));
	}

	@Test
	public void readIndexHoldsEachIdOnceUntilItsRecordIsDeleted() {
		DrawUtil.markRead("a");
		DrawUtil.markRead("b");
		// Marking "a" a second time adds no second entry to the index.
		DrawUtil.markRead("a");
		Hashtable<?, ?> index = DrawUtil.loadReadIndex();
		assertEquals(new HashSet<>(Arrays.asList("a", "b")), index.keySet());
		// The index maps each id to its record's id, which is what deleteRecord takes.
		DrawUtil.deleteRecord((Integer) index.get("a"));
		assertEquals(Collections.singleton("b"), DrawUtil.loadReadIndex().keySet());
	}
}
