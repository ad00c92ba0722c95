package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The pause menu (the left soft key in play) opens each of its screens, and the right soft
 * key goes back from each.
 */
public class PauseMenuTest {
	private static int screen(String field) throws Exception {
		return num("com.hf.base.GameMidlet", "canvas", "gameScene", field);
	}

	private static int hero(String field) throws Exception {
		return num("unnamed.GameState", "player", field);
	}

	@Test
	public void pauseMenuOpensEachScreen() throws Throwable {
		start();
		newGame();
		tutorialToVillage();
		// Gold comes from fights; a weapon and four potions come from the shop.
		giveMoney(1500);
		openShop();
		key(FIRE);
		key(FIRE);
		assertEquals(1, inBag(17));
		key(RIGHT);
		key(FIRE);
		for (int i = 0; i < 3; i++) key(RIGHT);
		key(FIRE);
		assertEquals(4, inBag(0));
		assertEquals(100, hero("money"));
		key(RIGHT_SOFT);

		key(LEFT_SOFT);
		assertEquals(1, state());
		key(RIGHT_SOFT);
		assertEquals(0, state());
		key(LEFT_SOFT);
		key(FIRE);
		assertEquals(0, state());

		// Role info draws the hero's stats.
		key(LEFT_SOFT);
		key(DOWN);
		key(FIRE);
		assertEquals(3, state());
		paint();
		key(RIGHT_SOFT);
		assertEquals(1, state());

		// Equipment: the weapon slot takes the bought weapon; the old one goes to the bag.
		key(DOWN);
		key(FIRE);
		assertEquals(4, state());
		while (screen("tabIndex") != 0) key(UP);
		key(FIRE);
		paint();
		key(FIRE);
		Object[] slots = (Object[]) get("unnamed.Item", "weaponSlots");
		assertEquals(17, field(slots[0].getClass(), "type").getByte(slots[0]));
		assertEquals(0, inBag(17));
		assertEquals(1, inBag(-1));
		key(RIGHT_SOFT);
		assertEquals(1, state());

		// The bag: a potion heals the hurt hero, then the other three sell at a quarter price.
		Object player = get("unnamed.GameState", "player");
		field(player.getClass(), "hp").setInt(player, 40);
		key(DOWN);
		key(FIRE);
		assertEquals(5, state());
		key(RIGHT);
		key(FIRE);
		key(FIRE);
		assertEquals(90, hero("hp"));
		assertEquals(3, inBag(0));
		key(FIRE);
		key(DOWN);
		key(FIRE);
		for (int i = 0; i < 3; i++) key(RIGHT);
		assertEquals(-3, screen("actionCount"));
		paint();
		key(FIRE);
		assertEquals(100 + 37, hero("money"));
		assertEquals(0, inBag(0));
		key(RIGHT_SOFT);
		assertEquals(1, state());

		// Selling out the last row of a tab moves the cursor up to the row left, which 5 then uses.
		giveItems(0, 1);
		giveItems(1, 1);
		key(FIRE);
		key(RIGHT);
		key(DOWN);
		key(FIRE);
		key(DOWN);
		key(FIRE);
		key(FIRE);
		assertEquals(0, inBag(1));
		assertEquals(0, screen("cursorIndex"));
		key(FIRE);
		key(FIRE);
		assertEquals(0, inBag(0));
		key(RIGHT_SOFT);
		assertEquals(1, state());

		// Settings: volume and the two switches.
		key(DOWN);
		key(FIRE);
		assertEquals(6, state());
		int volume = num("unnamed.GameState", "soundManager", "volume");
		key(RIGHT);
		assertEquals(volume + 1, num("unnamed.GameState", "soundManager", "volume"));
		boolean option = (Boolean) get("unnamed.Player2", "autoPotion");
		key(DOWN);
		key(RIGHT);
		assertEquals(!option, get("unnamed.Player2", "autoPotion"));
		boolean active = (Boolean) get("unnamed.GameMap", "active");
		key(DOWN);
		key(LEFT);
		assertEquals(!active, get("unnamed.GameMap", "active"));
		key(RIGHT_SOFT);
		assertEquals(1, state());

		// Help scrolls down to its last line and back up.
		key(DOWN);
		key(FIRE);
		assertEquals(7, state());
		int bottom = screen("viewHeight") - screen("textHeight");
		assertTrue(bottom < 0 && bottom >= -50);
		for (int i = 0; i < 6; i++) key(DOWN);
		assertEquals(bottom, screen("scrollY"));
		key(UP);
		assertEquals(bottom + 10, screen("scrollY"));
		key(RIGHT_SOFT);
		assertEquals(1, state());

		// Entry 8 saves the game and leaves to the main menu, whose continue resumes play.
		key(DOWN);
		assertEquals(8, screen("menuIndex"));
		key(FIRE);
		assertEquals(0, state());
		await("the main menu", 20, new Check() {
			public boolean holds() throws Exception {
				return num("com.hf.base.GameCanvas", "screenType") == 2 && menuState() == 12;
			}
		});
		assertEquals(1, selected());
		key(FIRE);
		assertEquals(3, num("com.hf.base.GameCanvas", "screenType"));
		assertEquals(0, world());
		assertEquals(0, state());
	}
}
