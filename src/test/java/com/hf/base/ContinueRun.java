package com.hf.base;

import static com.hf.base.Emulator.*;

import java.io.File;

/**
 * The second start of the game on a file record store (its own JVM, as each emulator start
 * wants): Continue from the main menu, then the restored state printed as "V name=value" lines.
 */
public final class ContinueRun {
	public static void main(String[] args) throws Throwable {
		System.setProperty("user.home", new File(args[0]).getAbsolutePath());
		start("--rms", "file");
		awaitMenu();
		while (selected() != 1) key(DOWN);
		key(FIRE);
		await("the saved game", 60, new Check() {
			public boolean holds() throws Exception {
				return num("com.hf.base.GameCanvas", "screenType") == 3;
			}
		});
		frames(5);
		for (String line : SaveContinueTest.record()) System.out.println("V " + line);
		System.exit(0);
	}
}
