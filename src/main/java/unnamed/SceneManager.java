package unnamed;

import com.hf.base.SpriteBank;

/**
 * Called first when a world is built.
 */
public final class SceneManager {
	/**
	 * The worlds of the stage list after the village have a minimap, titled with the world's name;
	 * the village and the tutorial have none.
	 */
	public static void switchScene(short world) {
		Dialog.pending = null;
		for (int i = 1; i < SpriteBank.stageWorldIds.length; i++) {
			if (SpriteBank.stageWorldIds[i] == world) Dialog.pending = SpriteBank.sinNames[i];
		}
	}
}
