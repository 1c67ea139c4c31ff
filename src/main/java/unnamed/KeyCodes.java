/*
 * Holds nine key codes, each read once from Config's key code array when the interface is
 * initialized; index n becomes keyn, so that array needs at least nine entries.
 */
package unnamed;

interface KeyCodes {

	static final int key0 = Config.getInstance().getKeyCodes()[0];
	static final int key1 = Config.getInstance().getKeyCodes()[1];
	static final int key2 = Config.getInstance().getKeyCodes()[2];
	static final int key3 = Config.getInstance().getKeyCodes()[3];
	static final int key4 = Config.getInstance().getKeyCodes()[4];
	static final int key5 = Config.getInstance().getKeyCodes()[5];
	static final int key6 = Config.getInstance().getKeyCodes()[6];
	static final int key7 = Config.getInstance().getKeyCodes()[7];
	static final int key8 = Config.getInstance().getKeyCodes()[8];

}
