/*
 * Callback that hands one entered string to its implementer.
 */
package unnamed;

public interface InputListener {
	void onInput(String input);
}
