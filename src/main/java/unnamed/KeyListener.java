/*
 * Callback receiving an event's source object and numeric code.
 */
package unnamed;

public interface KeyListener {
	void onEvent(Object source, int code);
}
