package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The village shop sells a potion for money; the quantity stops at what the money covers,
 * and the potions land in the bag.
 */
public class ShopTest {
	private static int quantity() throws Exception {
		return num("com.hf.base.GameMidlet", "canvas", "gameScene", "actionCount");
	}

	@Test
	public void shopSellsWhatTheMoneyCovers() throws Throwable {
		start();
		newGame();
		tutorialToVillage();
		giveMoney(120);
		openShop();
		// Key 0 describes the highlighted piece of equipment on the first tab.
		key('0');
		assertEquals(1, num("unnamed.GameState", "popupState"));
		paint();
		key(RIGHT_SOFT);
		assertEquals(-1, num("unnamed.GameState", "popupState"));
		key(RIGHT);
		assertEquals(1, num("com.hf.base.GameMidlet", "canvas", "gameScene", "tabIndex"));
		// Row 0 of the second tab: the small HP potion at 50.
		key(FIRE);
		assertEquals(1, quantity());
		key(RIGHT);
		assertEquals(2, quantity());
		key(RIGHT);
		assertEquals(2, quantity());
		key(FIRE);
		assertEquals(0, quantity());
		assertEquals(20, hero("money"));
		assertEquals(2, inBag(0));

		key(RIGHT_SOFT);
		assertEquals(0, state());
	}
}
