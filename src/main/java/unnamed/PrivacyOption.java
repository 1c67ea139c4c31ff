/*
 * Holds one privacy setting's id, label and allowed flag.
 */
package unnamed;

public final class PrivacyOption {
	public String id;
	public String label;
	/** "1" allowed, "0" refused */
	public String value;
}
