package unnamed;

/**
 * Called first when a world is built.
 */
public final class SceneManager {
	public static void switchScene(short world) {
	}
}
