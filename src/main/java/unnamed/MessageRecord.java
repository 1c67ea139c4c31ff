/*
 * Holds one message's id, sender, time, content and read flag.
 */
package unnamed;

public final class MessageRecord {
	public String id;
	public String sender;
	public String time;
	public String content;
	/** 1 unread, 0 read */
	public int readState;
}
