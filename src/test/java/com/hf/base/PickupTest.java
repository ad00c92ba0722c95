package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/**
 * Walking over a drop picks it up: money, a potion from a chest (then drunk with *), a
 * crystal.
 */
public class PickupTest {

	private static void walkOver(int type) throws Exception {
		Vector ground = (Vector) get("unnamed.Item", "groundItems");
		for (int i = 0; i < ground.size(); i++) {
			Object item = ground.elementAt(i);
			if (of(item, "type") == type && of(item, "layer") == stage()) {
				place(of(item, "posX"), of(item, "posY"));
				assertFalse(ground.contains(item));
				return;
			}
		}
		fail("no drop of type " + type);
	}

	@Test
	public void dropsArePickedUp() throws Throwable {
		start();
		newGame();
		tutorialToVillage();
		teleport(1);
		walkOut(8, true);
		walkOut(10, true);
		assertEquals(3, stage());
		Object chest = get("unnamed.Actor", "keyActor");
		frames(5);
		place(of(chest, "posX") - 20, of(chest, "posY"));
		int money = hero("money");
		hold(RIGHT, 1);
		key('5');
		frames(5);
		assertEquals(8, of(chest, "state"));
		assertEquals(1, num("unnamed.Actor", "openedCount"));

		walkOver(2);
		assertEquals(1, inBag(2));
		assertEquals(money + 200, hero("money"));
		// The picked-up potion fills the empty quick slot, and * drinks it.
		set(get("unnamed.GameState", "player"), "hp", Integer.valueOf(10));
		key('*');
		assertEquals(0, inBag(2));
		assertTrue(hero("hp") > 10);

		walkOut(8, true);
		walkOut(9, true);
		assertEquals(4, stage());
		frames(10);
		int maxMp = ((Integer) call("unnamed.Player2", "getMpStat", new Class[] { int.class }, get("unnamed.GameState", "player"), 2)).intValue();
		Object crystal = null;
		Vector ground = (Vector) get("unnamed.Item", "groundItems");
		for (int i = 0; i < ground.size(); i++) if (of(ground.elementAt(i), "type") == 12) crystal = ground.elementAt(i);
		// A crystal lies where the map puts it.
		assertEquals(128, of(crystal, "posY"));
		walkOver(12);
		assertEquals(maxMp + 20, ((Integer) call("unnamed.Player2", "getMpStat", new Class[] { int.class }, get("unnamed.GameState", "player"), 2)).intValue());
		// Taken once, it is not there when the world is built again.
		scrollHome();
		teleport(1);
		ground = (Vector) get("unnamed.Item", "groundItems");
		for (int i = 0; i < ground.size(); i++) assertTrue(of(ground.elementAt(i), "type") != 12);
	}
}
