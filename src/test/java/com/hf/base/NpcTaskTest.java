package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * NPC events speak in the village and in world 1; the task NPC offers the first task, it is
 * taken when its dialog ends, asked again it repeats it, and after a kill in its target world it is
 * turned in for its money and exp, with one level-up screen for the levels they bring.
 */
public class NpcTaskTest {
	@Test
	public void npcsSpeakAndATaskIsTaken() throws Throwable {
		start();
		newGame();
		tutorialToVillage();
		// After the tutorial the village's story NPC gives the opening talk (event 19) to a hero
		// who comes near.
		place(224, 240);
		await("the NPC's dialog", 10, new Check() {
			public boolean holds() throws Exception {
				return message() != null;
			}
		});
		assertTrue(message()[0].startsWith("克里斯老头"));
		assertTrue(pageThrough() >= 1);
		assertFalse((Boolean) get("unnamed.GameState", "renderer", "enabled"));

		String[] tasks = (String[]) get("unnamed.TaskManager", "messages");
		place(624, 272);
		key('5');
		assertArrayEquals(new String[] { tasks[0] }, message());
		assertNull(get("unnamed.TaskManager", "tasks"));
		pageThrough();
		frames(1);
		int[][] taken = (int[][]) get("unnamed.TaskManager", "tasks");
		assertEquals(1, taken.length);
		assertArrayEquals(new int[] { 0, 0, 0 }, taken[0]);
		assertNull(get("unnamed.DialogEvent", "current"));
		key('5');
		assertArrayEquals(new String[] { tasks[0] }, message());
		pageThrough();
		assertEquals(1, ((int[][]) get("unnamed.TaskManager", "tasks")).length);

		// World 1's first stage has a sign about the minimap.
		teleport(1);
		place(176, 256);
		await("the sign's dialog", 10, new Check() {
			public boolean holds() throws Exception {
				return message() != null;
			}
		});
		assertArrayEquals(new String[] { "按0键打开小地图(重按关闭)" }, message());
		assertEquals(1, pageThrough());

		kill(((java.util.Vector) get("unnamed.GameState", "backLayer", "sprites")).elementAt(0));
		assertArrayEquals(new int[] { 0, 1, 1 }, ((int[][]) get("unnamed.TaskManager", "tasks"))[0]);
		scrollHome();
		int gold = hero("money");
		place(624, 272);
		key('5');
		assertArrayEquals(new String[] { ((String[]) get("unnamed.TaskManager", "rewardTexts"))[0] }, message());
		pageThrough();
		frames(1);
		assertEquals(gold + 40, hero("money"));
		// 200 exp take the hero from level 1 to 3: one level-up screen, from level 1.
		assertEquals(3, hero("level"));
		assertEquals(-3, state());
		assertEquals(1, ((int[]) get("unnamed.GameState", "statValues"))[0]);
		key('5');
		assertEquals(0, state());
		assertEquals(0, num("unnamed.TaskManager", "progress"));
		assertEquals(-1, ((int[][]) get("unnamed.TaskManager", "tasks"))[0][0]);
	}
}
