package com.valroto.lao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import community.CommunityServer;
import unnamed.Host;

/** The result screen's 5 sends the level's score: failed with no server, then sent to the stand-in. */
public class CommunityScoreTest {
	@Test
	public void fiveSendsTheScoreOrSaysItFailed() throws Exception {
		GameScreen s = Game.toMenu(); // no server yet, network declined at start-up
		Game.enter(0);
		Game.play();
		Host.press(Host.FIRE); // a bomb under the penguin: the level ends
		Game.until(() -> s.state == 20, 15000, "the result screen");
		assertEquals(-1, s.getResultCode());

		// No network was accepted at start-up, so the first 5 asks the network question (selection
		// 95) before it sends anything.
		Host.press(Canvas.KEY_NUM5);
		assertEquals("the network question", 95, s.getSelection());
		Host.press(Host.LEFT_SOFT); // connects, then sends
		Game.until(() -> s.getResultCode() == 1, 5000, "提交失败！");
		Host.press(Host.RIGHT_SOFT);
		assertEquals(-1, s.getResultCode());

		// The socket binds the port but never answers, so the send connects and then waits.
		// Leaving the try closes it, and only then does the send fail.
		try (ServerSocket silent = new ServerSocket(8765, 5, InetAddress.getByName("127.0.0.1"))) {
			Host.press(Canvas.KEY_NUM5); // connected now: no question
			Game.until(() -> s.getResultCode() == 2, 2000, "请稍后正在提交成绩");
		}
		Game.until(() -> s.getResultCode() == 1, 5000, "提交失败！ when the answer never comes");
		Host.press(Host.RIGHT_SOFT);

		CommunityServer server = new CommunityServer("stubs/community/seed.txt");
		server.players.get("13800000001").best.remove("0"); // the seed's 320 would hide a lower score
		server.start(8765);
		Host.press(Canvas.KEY_NUM5);
		Game.until(() -> s.getResultCode() == 0, 5000, "提交成功！");
		int score = server.players.get("13800000001").best.get("0");
		assertTrue("the first gate's score, 101 to 150: " + score, score > 100 && score <= 150);
		Host.press(Host.RIGHT_SOFT);
		// The first right soft closes the message and the second leaves for the gate map; state 16
		// is the gate map.
		assertEquals("the message goes", -1, s.getResultCode());
		Host.press(Host.RIGHT_SOFT);
		assertEquals("and the result screen", 16, s.state);
	}
}
