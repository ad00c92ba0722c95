package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** The shield (7) and the weapon skill (9) cost MP; weapon XP rises to a level-up. */
public class SkillTest {
	@Test
	public void shieldAndWeaponSkill() throws Throwable {
		start();
		newGame();
		tutorialToVillage();
		teleport(1);
		Object enemy = get("unnamed.GameState", "backLayer", "sprites");
		enemy = ((java.util.Vector) enemy).elementAt(0);
		int mp = hero("mp");
		key('7');
		assertTrue((Boolean) get("unnamed.GameState", "player", "shieldOn"));
		assertTrue(hero("mp") <= mp - 10 && hero("mp") >= mp - 11);
		key('7');
		assertFalse((Boolean) get("unnamed.GameState", "player", "shieldOn"));

		place(((Number) field(enemy.getClass(), "posX").get(enemy)).intValue() - 30, ((Number) field(enemy.getClass(), "posY").get(enemy)).intValue());
		hold(RIGHT, 1);
		closeDialogs();
		int before = ((Number) field(enemy.getClass(), "hp").get(enemy)).intValue();
		int mpBefore = hero("mp");
		// A blow taken just then staggers the hero and the key is lost; it is pressed again.
		for (int i = 0; i < 5 && hero("mp") == mpBefore; i++) key('9');
		assertEquals(mpBefore - 20, hero("mp"));
		assertTrue(((Number) field(enemy.getClass(), "hp").get(enemy)).intValue() < before);
		assertTrue(((Object[]) get("unnamed.Item", "weaponSlots"))[0] != null);
		Object weapon = ((Object[]) get("unnamed.Item", "weaponSlots"))[0];
		int gained = ((Number) field(weapon.getClass(), "tickAccum").get(weapon)).intValue();
		assertTrue(gained > 0 || state() == -4);

		// Hits until the weapon's level-up screen shows.
		for (int i = 0; i < 40 && state() != -4; i++) {
			Object target = livingEnemy();
			place(of(target, "posX") - 20, of(target, "posY"));
			hold(RIGHT, 1);
			key('5');
		}
		assertEquals(-4, state());
		assertEquals(2, ((Number) field(weapon.getClass(), "level").get(weapon)).intValue());
		assertEquals(1, ((int[]) get("unnamed.GameState", "slotValues"))[0]);
		key(FIRE);
		assertEquals(0, state());
	}
}
