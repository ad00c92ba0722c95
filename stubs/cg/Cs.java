// Stand-in for the outside platform SDK (package cg), so that the game builds and runs on a plain
// MIDP host. Not the SDK: its start goes straight to the game.
package cg;

import javax.microedition.midlet.MIDlet;

public final class Cs {
	/** The SDK's start: under a plain host it starts the game at once. */
	public static void cg(MIDlet midlet, CL callbacks, int id, String name, boolean flag) {
		callbacks.onGS();
	}
}
