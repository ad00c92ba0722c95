// Stand-in for the outside platform SDK (package cg), so that the game builds and runs on a plain
// MIDP host. Not the SDK: only what the game calls.
package cg;

/** The callbacks a MIDlet gives the SDK. */
public interface CL {
	void cgconstart();

	void cgappstart();

	void cgpau();

	void cgdes(boolean unconditional);

	void onGS();

	void onEx();
}
