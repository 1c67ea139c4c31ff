/*
 * Entry MIDlet that creates the GameView in its constructor and makes it current on start.
 * showCanvas and showDisplayable switch what the display shows. commandAction handles the clear
 * and back commands of the log form.
 */
package game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import unnamed.DrawUtil;

public class MyMidlet extends MIDlet implements CommandListener {
	public static MyMidlet instance;

	public GameView canvas;
	public Display display;
	/** 日志表单 */
	private Form logForm;
	private Command backCommand;
	private Command clearCommand;

	/**
	 * The canvas exists once construction finishes, so a subclass constructor can already start
	 * its loop thread.
	 */
	public MyMidlet() {
		instance = this;
		display = Display.getDisplay(this);
		canvas = new GameView();
	}

	public void startApp() {					

		Display.getDisplay(this).setCurrent(canvas);

	}
	public final void showCanvas() {
		Display.getDisplay(this).setCurrent(canvas);
		// Full-screen mode is applied again each time the canvas is brought back.
		canvas.setFullScreenMode(true);
	}
	public final void showDisplayable(Displayable d) {
		Display.getDisplay(this).setCurrent(d);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	public void commandAction(Command c, Displayable d) {
		DrawUtil.log(" commandAction     " + d);
		// Only commands from logForm are handled. Back returns to the canvas, and clear builds the
		// form with both commands on first use and then empties it.
		if (d == logForm) {						

			if (c == backCommand) {
				showCanvas();
			} else if (c == clearCommand) {
				if (logForm == null) {
					logForm = new Form("LOG",null);
					if(clearCommand == null) {
						clearCommand = new Command("清除", Command.OK, 0);
					}
					logForm.addCommand(clearCommand);
					if(backCommand == null) {
						backCommand = new Command("返回", Command.BACK, 0);
					}
					logForm.addCommand(backCommand);				
					logForm.setCommandListener(this);
				}
				logForm.deleteAll();
			}
		}
	}
}
