/*
 * Four tests drive the running game through the reflective helpers (call, get, num, key, paint)
 * and assert on its state. inGame starts the emulator and calls newGame only when the canvas's
 * screenType is not 3; it returns the renderer that the message test pages through. The tests
 * cover paging dialogs with 5, a toast, the host pause box and a floating icon; purchase charges;
 * the level-up screens; and task counting and stage rewards.
 */
package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The rules play rests on: paging messages and the pauses, buying, and task progress. */
public class PlayRulesTest {
	/**
	 * Skipping newGame when screenType is already 3 lets each test begin in play without starting
	 * a second game.
	 */
	private static Object inGame() throws Throwable {
		start();
		if (num("com.hf.base.GameCanvas", "screenType") != 3) newGame();
		return get("unnamed.GameState", "renderer");
	}

	/**
	 * Invokes the renderer's isBlocking reflectively and unboxes the result; the tests expect true
	 * while a dialog or the pause box waits for 5.
	 */
	private static boolean blocking(Object renderer) throws Throwable {
		return (Boolean) call("unnamed.Renderer", "isBlocking", new Class[0], renderer);
	}

	/**
	 * Ignores its argument and reads GameState's renderer directly, giving {line, row}: which
	 * message string is shown and the first row of its current page.
	 */
	private static int[] page(Object renderer) throws Exception {
		return new int[] { num("unnamed.GameState", "renderer", "line"), num("unnamed.GameState", "renderer", "row") };
	}

	@Test
	public void messagesPageWithFiveAndPausesWaitForIt() throws Throwable {
		Object renderer = inGame();
		// Seven rows make three pages of three rows; the second line is one more page.
		call("unnamed.Renderer", "showDialog", new Class[] { String[].class, short[].class, int[].class }, renderer,
				new String[] { "1\n2\n3\n4\n5\n6\n7", "8" }, new short[] { 0 }, null);
		assertTrue(blocking(renderer));
		paint();
		key('5');
		assertArrayEquals(new int[] { 0, 3 }, page(renderer));
		key('5');
		assertArrayEquals(new int[] { 0, 6 }, page(renderer));
		key('5');
		// The third page of the first string holds only row 7, so the next 5 moves to string 1 at
		// row 0 rather than to row 9.
		assertArrayEquals(new int[] { 1, 0 }, page(renderer));
		key('5');
		// A 5 on the last page of the last string closes the dialog, so message() is null and the
		// renderer is disabled.
		assertNull(message());
		assertFalse((Boolean) get("unnamed.GameState", "renderer", "enabled"));

		// A toast lets play go on and closes by itself.
		call("unnamed.Renderer", "showMessage", new Class[] { String.class, short[].class, int[].class, int.class, int.class, int.class, int.class, byte.class, int.class },
				renderer, "拾到 小血药", null, null, 100, 80, 60, 20, (byte) 126, 300);
		assertFalse(blocking(renderer));
		paint();
		await("the toast's end", 10, new Check() {
			public boolean holds() throws Exception {
				return message() == null;
			}
		});

		// The host's pause holds the game after it shows again, until 5.
		Object canvas = get("com.hf.base.GameMidlet", "canvas");
		// Calling hideNotify and then showNotify mimics the host hiding and showing the canvas;
		// the pause box that follows must block until 5.
		call("com.hf.base.GameCanvas", "hideNotify", new Class[0], canvas);
		call("com.hf.base.GameCanvas", "showNotify", new Class[0], canvas);
		assertTrue(blocking(renderer));
		paint();
		key('5');
		assertFalse(blocking(renderer));

		// A floating icon rises and is gone after its rise.
		call("unnamed.Renderer", "spawnEffect", new Class[] { int.class, int.class, int.class, int.class, Image.class, short[].class, int.class, int.class },
				120, 100, 1, 40, get("com.hf.base.SpriteBank", "gameTipImage"), ((short[][]) get("com.hf.base.SpriteBank", "gameTipRects"))[15], 1, 33);
		// Read after spawnEffect; the wait treats index 6 of every entry as still running while it
		// is positive.
		final int[][] effects = (int[][]) get("unnamed.Renderer", "effects");
		paint();
		await("the icon's end", 20, new Check() {
			public boolean holds() throws Exception {
				for (int[] e : effects) if (e[6] > 0) return false;
				return true;
			}
		});
	}

	private static void buy(int type, int quantity) throws Throwable {
		call("unnamed.Item", "purchaseItem", new Class[] { int.class, int.class }, type, quantity);
	}

	@Test
	public void buyingChargesPriceTimesQuantityOrNothing() throws Throwable {
		inGame();
		giveMoney(500);
		// At 50 a potion, 3 cost 150 (500 to 350) and 2 more cost 100 (350 to 250).
		buy(0, 3);
		assertEquals(350, hero("money"));
		buy(0, 2);
		assertEquals(250, hero("money"));
		assertEquals(5, inBag(0));
		// With 250 left the weapon's price is not covered, so neither the money nor the bag
		// changes: a purchase is made whole or not at all.
		buy(17, 1);
		assertEquals(250, hero("money"));
		assertEquals(0, inBag(17));
		giveMoney(2400);
		buy(17, 2);
		// Two weapons take the whole balance, leaving exactly 0.
		assertEquals(0, hero("money"));
		assertEquals(2, inBag(17));
		// A bundle (13, ten potions of type 1) at 1399 needs its money too.
		buy(13, 1);
		assertEquals(0, inBag(1));
	}

	@Test
	public void levelUpScreensCloseWithFive() throws Throwable {
		inGame();
		Object weapon = ((Object[]) get("unnamed.Item", "weaponSlots"))[0];
		int level = field(weapon.getClass(), "level").getInt(weapon);
		// Passing exactly tickThreshold ticks is enough for one level-up and state -4, the
		// weapon's level-up screen.
		call("unnamed.Item", "tickUpgrade", new Class[] { int.class }, weapon, field(weapon.getClass(), "tickThreshold").getInt(weapon));
		assertEquals(level + 1, field(weapon.getClass(), "level").getInt(weapon));
		assertEquals(-4, state());
		paint();
		key('5');
		assertEquals(0, state());
		assertEquals(0, ((int[]) get("unnamed.GameState", "slotValues"))[0]);

		// Forcing state -3, the hero's level-up screen, directly checks that FIRE closes it as
		// well as 5.
		call("unnamed.GameState", "setState", new Class[] { byte.class }, get("com.hf.base.GameMidlet", "canvas", "gameScene"), (byte) -3);
		paint();
		key(FIRE);
		assertEquals(0, state());
	}

	private static int[] task() throws Exception {
		return ((int[][]) get("unnamed.TaskManager", "tasks"))[0];
	}

	/** All the exp the hero has gained: the full bars of the levels below, and the exp of this one. */
	private static int totalExp() throws Exception {
		int level = num("unnamed.GameState", "player", "level"), total = num("unnamed.GameState", "player", "exp");
		// The bar for level l is 30*l*l. Example: level 3 with 50 exp gives 30 + 120 + 50 = 200.
		for (int l = 1; l < level; l++) total += 30 * l * l;
		return total;
	}

	@Test
	public void aTaskCountsItsTargetOnceAndPaysItsStage() throws Throwable {
		inGame();
		assertTrue((Boolean) call("unnamed.TaskManager", "addTask", new Class[] { int.class }, 0));
		// While task 0 is held, a second addTask, for 8, returns false.
		assertFalse((Boolean) call("unnamed.TaskManager", "addTask", new Class[] { int.class }, 8));
		Class[] update = new Class[] { int.class, int.class, int.class };
		// Neither call matches the task's target, so its row stays {0, 0, 0}.
		call("unnamed.TaskManager", "updateTasks", update, 1, 0, 1);
		call("unnamed.TaskManager", "updateTasks", update, 1, 1, 3);
		assertArrayEquals(new int[] { 0, 0, 0 }, task());
		call("unnamed.TaskManager", "updateTasks", update, 1, 1, 1);
		// The repeated matching call leaves the count at 1: the target is counted once.
		call("unnamed.TaskManager", "updateTasks", update, 1, 1, 1);
		assertArrayEquals(new int[] { 0, 1, 1 }, task());

		// Total exp is compared instead of the exp field, because the 200 exp can cross levels and
		// restart the field.
		int gold = hero("money"), exp = totalExp();
		call("unnamed.TaskManager", "showStage", new Class[] { int.class }, 0);
		assertEquals(gold + 40, hero("money"));
		assertEquals(exp + 200, totalExp());
		call("unnamed.TaskManager", "showStage", new Class[] { int.class }, 2);
		call("unnamed.TaskManager", "showStage", new Class[] { int.class }, 1);
		// After stages 2 and 1 are shown in that order, progress reads 2.
		assertEquals(2, num("unnamed.TaskManager", "progress"));
	}
}
