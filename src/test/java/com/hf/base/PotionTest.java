package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * * and # drink from the quick slots; with the option on a potion is drunk below 30% HP;
 * a buff potion from the bag shows until its time runs out; the village's poison event bites.
 */
public class PotionTest {
	private static int[][] buffs() throws Exception {
		return (int[][]) get("unnamed.GameState", "player", "buffs");
	}

	@Test
	public void potionsBuffsAndPoison() throws Throwable {
		start();
		awaitMenu();
		// The option is switched on in the menu's settings, row 1.
		while (selected() != 2) key(DOWN);
		key(FIRE);
		key(DOWN);
		key(RIGHT);
		assertTrue((Boolean) get("unnamed.Player2", "autoPotion"));
		key(RIGHT_SOFT);
		newGame();
		tutorialToVillage();
		giveItems(0, 2);
		giveItems(3, 2);
		giveItems(6, 1);
		Object hero = get("unnamed.GameState", "player");

		set(hero, "hp", Integer.valueOf(40));
		key('*');
		assertEquals(90, hero("hp"));
		set(hero, "mp", Integer.valueOf(20));
		key('#');
		assertEquals(50, hero("mp"));
		set(hero, "hp", Integer.valueOf(20));
		frames(2);
		assertEquals(70, hero("hp"));
		Object redSlot = ((Object[]) get("unnamed.Item", "weaponSlots"))[3];
		assertEquals(-127, ((Number) field(redSlot.getClass(), "type").get(redSlot)).intValue());

		// The buff potion from the bag: pause menu, bag, consumables tab, second row, use.
		key(LEFT_SOFT);
		key(DOWN);
		key(DOWN);
		key(DOWN);
		key(FIRE);
		assertEquals(5, state());
		key(RIGHT);
		key(DOWN);
		key(FIRE);
		key(FIRE);
		key(RIGHT_SOFT);
		key(RIGHT_SOFT);
		assertEquals(10, buffs()[0][0]);
		assertTrue(buffs()[0][1] > 0);
		await("the buff runs out", 160, new Check() {
			public boolean holds() throws Exception {
				return buffs()[0][0] == 0;
			}
		});

		place(352, 224);
		frames(2);
		assertTrue(buffs()[4][0] > 0);
		place(100, 272);
		// The spring's hint is read first.
		closeDialogs();
		int hp = hero("hp");
		frames(25);
		assertTrue(hero("hp") < hp);
	}
}
