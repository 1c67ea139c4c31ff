/*
 * Holds one chapter row, filled from server fields 0 to 3.
 */
package unnamed;

public final class ChapterInfo {
	public String title;
	public String group;
	public String rankType;
	public String key;
}
