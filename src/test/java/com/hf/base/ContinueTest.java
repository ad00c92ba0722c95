package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Continue with no game saved starts the story, also after the host has closed the menu;
 * with a game scene running it resumes it.
 */
public class ContinueTest {
	@Test
	public void continueStartsTheStoryOrResumes() throws Throwable {
		start();
		awaitMenu();
		// The host closing the menu on a first start saves no game.
		call("com.hf.base.GameMidlet", "cgdes", new Class[] { boolean.class }, get("com.hf.base.GameMidlet", "instance"), true);
		while (selected() != 1) key(DOWN);
		key(FIRE);
		assertEquals(-3, menuState());
		skipStory();
		hold(RIGHT, 4);
		int x = heroX();
		Object scene = get("com.hf.base.GameMidlet", "canvas", "gameScene");
		// The host closing the game (the tutorial is not saved) shows the menu.
		call("com.hf.base.GameMidlet", "cgdes", new Class[] { boolean.class }, get("com.hf.base.GameMidlet", "instance"), true);
		assertEquals(2, num("com.hf.base.GameCanvas", "screenType"));
		awaitMenu();
		while (selected() != 1) key(DOWN);
		key(FIRE);
		assertEquals(3, num("com.hf.base.GameCanvas", "screenType"));
		assertSame(scene, get("com.hf.base.GameMidlet", "canvas", "gameScene"));
		assertEquals(x, heroX());
		assertEquals(13, world());
	}
}
