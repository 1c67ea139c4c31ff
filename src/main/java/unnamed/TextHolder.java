/*
 * Mutable holder for one string, which starts as an empty string rather than null.
 */
package unnamed;

public final class TextHolder {
	public String text="";
}
