package unnamed;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** Starts a MIDlet in MicroEmulator with no window, as the phone would, and presses its keys. */
public final class Host {
	/**
	 * Negative device key codes, handed unchanged to the canvas's keyPressed and keyReleased.
	 */
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
	/** Addresses the MIDlet asked the phone to open (MIDlet.platformRequest). */
	public static final Vector<String> requests = new Vector<>();

	private static Common emulator;

	/** One MIDlet a JVM: the MIDlets keep their state in statics. */
	public static MIDlet start(String midletClass) throws Exception {
		// Nothing is shown, but the J2SE display, input and font classes still serve the canvas.
		EmulatorContext context = new EmulatorContext() {
			private final DisplayComponent displayComponent = new NoUiDisplayComponent();
			private final InputMethod inputMethod = new J2SEInputMethod();
			private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
			private final FontManager fontManager = new J2SEFontManager();

			public DisplayComponent getDisplayComponent() {
				return displayComponent;
			}

			public InputMethod getDeviceInputMethod() {
				return inputMethod;
			}

			public DeviceDisplay getDeviceDisplay() {
				return deviceDisplay;
			}

			public FontManager getDeviceFontManager() {
				return fontManager;
			}

			// Resources come through the running MIDlet's class, so they are read from the test
			// classpath.
			public InputStream getResourceAsStream(String name) {
				return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
			}

			// The address is recorded and not opened; false tells the MIDlet it need not exit for
			// the request.
			public boolean platformRequest(String url) {
				requests.addElement(url);
				return false;
			}
		};
		emulator = new Common(context);
		// Classes come from the system loader, record stores live in memory so each JVM starts
		// empty, the screen is 240x320, and properties come from the jad.
		List<String> args = new ArrayList<>(Arrays.asList(new String[] { "--appclassloader", "system", "--rms", "memory",
				"--resizableDevice", "240", "320", "--propertiesjad", "src/main/jad/lao.jad", midletClass }));
		emulator.initParams(args, null, J2SEDevice.class);
		emulator.initMIDlet(true);
		final MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		// Waits up to ten seconds for the first Canvas, because every key press casts the current
		// screen to Canvas.
		waitFor(() -> current() instanceof Canvas, 10000);
		return midlet;
	}

	public static Displayable current() {
		MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		return midlet == null ? null : Display.getDisplay(midlet).getCurrent();
	}

	/** Whether the MIDlet has ended (the phone's launcher has taken the screen back). */
	public static boolean ended() {
		MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		// Once a MIDlet exits, MicroEmulator makes its Launcher the current MIDlet, so that also
		// counts as ended.
		return midlet == null || midlet instanceof org.microemu.app.launcher.Launcher;
	}

	/** Presses a key on the canvas shown, keeps it down for two frames, then lets it go. */
	public static void press(int keyCode) throws Exception {
		hold(keyCode, 250);
	}

	public static void hold(int keyCode, long millis) throws Exception {
		// The canvas is taken once, so the release goes to the same canvas even if the screen
		// changes meanwhile.
		Canvas canvas = (Canvas) current();
		key(canvas, "keyPressed", keyCode);
		Thread.sleep(millis);
		key(canvas, "keyReleased", keyCode);
		// The pause after release gives the MIDlet time to act before the next key.
		Thread.sleep(150);
	}

	private static void key(Canvas canvas, String name, int keyCode) throws Exception {
		// These methods are protected on Canvas, so reflection is needed; invoking them still runs
		// the MIDlet's override.
		Method m = Canvas.class.getDeclaredMethod(name, new Class[] { int.class });
		m.setAccessible(true);
		m.invoke(canvas, new Object[] { keyCode });
	}

	/** Waits until the condition answers true; false if it never did within the time. */
	public static boolean waitFor(Callable<Boolean> condition, long millis) throws Exception {
		// Checked every 50 ms; a condition that throws ends the wait with its exception.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (Boolean.TRUE.equals(condition.call())) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
