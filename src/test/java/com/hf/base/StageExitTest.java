package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** An exit takes the hero to the linked stage at the link's landing point, both ways. */
public class StageExitTest {
	@Test
	public void exitsLeadBothWays() throws Throwable {
		start();
		newGame();
		assertEquals(1, stage());
		Object first = get("unnamed.GameState", "gameWorld");
		int landX = num("unnamed.GameState", "gameWorld", "spawnX"), landY = num("unnamed.GameState", "gameWorld", "spawnY");
		walkOut(8, true);
		assertEquals(2, stage());
		assertEquals(landY, heroY());
		assertTrue(Math.abs(heroX() - landX) <= 8);

		landX = num("unnamed.GameState", "gameWorld", "spawnX");
		landY = num("unnamed.GameState", "gameWorld", "spawnY");
		walkOut(8, false);
		assertEquals(1, stage());
		assertSame(first, get("unnamed.GameState", "gameWorld"));
		assertEquals(landY, heroY());
		assertTrue(Math.abs(heroX() - landX) <= 8);

		// A jump through stage 3's exit lands on stage 4's floor, where the hero walks on.
		walkOut(8, true);
		walkOut(9, true);
		place(505, 256);
		key('3');
		await("stage 4", 20, new Check() {
			public boolean holds() throws Exception {
				return stage() == 4;
			}
		});
		frames(5);
		assertEquals(272, heroY());
		closeDialogs();
		hold(RIGHT, 3);
		assertTrue(heroX() > 40);
	}
}
