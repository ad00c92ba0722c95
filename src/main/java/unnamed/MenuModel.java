package unnamed;

/**
 * Held by GameMenu; the menu keeps its own state, so this has no members of its own.
 */
public final class MenuModel {
}
