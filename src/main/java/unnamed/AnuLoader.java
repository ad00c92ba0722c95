package unnamed;

/**
 * An animation file (.anu) with its image sets.
 */
public final class AnuLoader {
	public static AnuLoader load(String path, boolean flag, Loadable loader) {
		return new AnuLoader();
	}
}
