package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * A new game, first with no game saved (no box), then with a save (the confirm box deletes
 * it), through the story.
 */
public class NewGameTest {
	private static int records() throws Throwable {
		Object slot = call("com.hf.base.RmsSaveSlot", "create", new Class[] { int.class }, 1);
		return ((Integer) call("com.hf.base.RmsSaveSlot", "getRecordCount", new Class[0], slot)).intValue();
	}

	@Test
	public void newGameAsksDeletesTellsTheStoryAndStartsTheTutorial() throws Throwable {
		start();
		awaitMenu();
		// The host destroying the MIDlet in the menu saves no game, so New game does not ask.
		Object midlet = get("com.hf.base.GameMidlet", "instance");
		call("com.hf.base.GameMidlet", "cgdes", new Class[] { boolean.class }, midlet, false);
		while (selected() != 0) key(UP);
		key(FIRE);
		assertEquals(-3, menuState());
		skipStory();
		tutorialToVillage();
		// Destroyed in the village, it saves the game.
		call("com.hf.base.GameMidlet", "cgdes", new Class[] { boolean.class }, midlet, false);
		assertTrue(records() > 0);
		awaitMenu();
		// Stands for a game played on to hard mode, with a boss beaten and a ground item taken.
		setStatic("unnamed.Actor", "difficulty", Integer.valueOf(20));
		setStatic("unnamed.Actor", "defeatedIds", new short[] { 1 });
		setStatic("unnamed.Actor", "defeatedCount", Integer.valueOf(1));
		call("unnamed.Item", "addGroundItemRecord", new Class[] { int.class, int.class, int.class, int.class, int.class }, 1, 1, 96, 256, 5);

		while (selected() != 0) key(UP);
		key(FIRE);
		assertEquals(125, menuState());
		key(RIGHT_SOFT);
		assertEquals(12, menuState());
		while (selected() != 0) key(UP);
		key('5');
		assertEquals(125, menuState());
		key(LEFT_SOFT);
		assertEquals(-3, menuState());
		assertEquals(0, records());

		String[] page = (String[]) get("com.hf.base.GameMidlet", "canvas", "mapScene", "textLines");
		key('5');
		assertEquals(1, selected());
		assertFalse(page[0].equals(((String[]) get("com.hf.base.GameMidlet", "canvas", "mapScene", "textLines"))[0]));
		key(RIGHT_SOFT);
		assertEquals(-127, menuState());
		int bar = num("unnamed.GameMenu", "loadCounter");
		frames(3);
		assertTrue(num("unnamed.GameMenu", "loadCounter") > bar || num("com.hf.base.GameCanvas", "screenType") == 3);

		await("the game starts", 40, new Check() {
			public boolean holds() throws Exception {
				return num("com.hf.base.GameCanvas", "screenType") == 3;
			}
		});
		assertEquals(13, num("unnamed.GameState", "gameWorld", "worldId"));
		assertEquals(0, num("unnamed.Actor", "difficulty") + num("unnamed.Actor", "defeatedCount") + num("unnamed.Item", "groundItemCount"));
		assertEquals(1, num("unnamed.GameState", "gameWorld", "stageId"));
		frames(10);
		int x = num("unnamed.GameState", "player", "posX"), y = num("unnamed.GameState", "player", "posY");
		Object world = get("unnamed.GameState", "gameWorld");
		assertEquals(1, ((Byte) call("unnamed.GameMap", "getTile", new Class[] { int.class, int.class }, world, x, y)).intValue());
		frames(3);
		assertEquals(y, num("unnamed.GameState", "player", "posY"));
	}
}
