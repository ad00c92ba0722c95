package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The village's teleport NPC opens the stage list; a locked row refuses, an unlocked one
 * loads its world with the hero in stage 1, where (world 3) the background layers scroll.
 */
public class StageListTest {
	@Test
	public void teleportNpcOpensTheStageList() throws Throwable {
		start();
		newGame();
		tutorialToVillage();
		assertEquals(1, stage());
		// The tutorial opens no world: world 1 is the next row.
		assertEquals(0, num("unnamed.GameMap", "currentStage"));

		place(870, 272);
		// The teleport's sign speaks first; its 5 closes it.
		pageThrough();
		key('5');
		assertEquals(2, num("com.hf.base.GameCanvas", "screenType"));
		assertEquals(-1, menuState());
		assertEquals(1, selected());
		key(DOWN);
		key(FIRE);
		assertEquals(-1, menuState());
		// World 1's boss beaten opens world 3 (row 2).
		setStatic("unnamed.GameMap", "currentStage", Byte.valueOf((byte) 1));
		key(DOWN);
		assertEquals(3, selected());
		key(FIRE);
		assertEquals(-1, menuState());
		key(UP);
		key('5');
		await("world 3", 30, new Check() {
			public boolean holds() throws Exception {
				return num("com.hf.base.GameCanvas", "screenType") == 3 && world() == 3;
			}
		});
		assertEquals(1, stage());
		frames(8);
		assertEquals(1, tile(heroX(), heroY()));

		hold(RIGHT, 20);
		int offset = num("unnamed.GameState", "gameWorld", "offsetX");
		assertTrue(offset < 0);
		assertEquals(offset, num("unnamed.GameMap", "foreground", "offsetX"));
	}
}
