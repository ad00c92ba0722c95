package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The return point's prompt (event 8) goes back to play on no and to the village on yes;
 * the return scroll, used from the bag in world 1, takes the hero to the village and is used up.
 */
public class ReturnToVillageTest {
	@Test
	public void promptAndScrollTakeTheHeroHome() throws Throwable {
		start();
		newGame();
		toReturnPoint();
		key('5');
		assertEquals(-2, menuState());
		key(RIGHT_SOFT);
		assertEquals(3, num("com.hf.base.GameCanvas", "screenType"));
		assertEquals(13, world());
		place(376, 304);
		key('5');
		assertEquals(-2, menuState());
		key(LEFT_SOFT);
		await("the village", 30, VILLAGE);

		giveMoney(130);
		openShop();
		key(RIGHT);
		key(UP);
		key(FIRE);
		key(FIRE);
		assertEquals(1, inBag(16));
		key(RIGHT_SOFT);

		teleport(1);
		key(LEFT_SOFT);
		for (int i = 0; i < 3; i++) key(DOWN);
		key(FIRE);
		assertEquals(5, state());
		key(RIGHT);
		key(FIRE);
		key(FIRE);
		await("the village", 30, VILLAGE);
		assertEquals(0, state());
		assertEquals(0, inBag(16));
	}
}
