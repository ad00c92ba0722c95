package com.hf.base;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Makes the MIDI player of one SoundManager slot off the game thread, sets its loop count and
 * starts it at the manager's volume.
 */
public final class Layer extends Thread {
	private SoundManager manager;
	private int index;
	private InputStream stream;
	private int loopCount;

	public Layer(SoundManager manager, int index, InputStream stream, int loopCount) {
		this.manager = manager;
		this.index = index;
		this.stream = stream;
		this.loopCount = loopCount;
	}

	public final void run() {
		try {
			if (manager.players[index] != null) {
				manager.players[index].close();
			}
			Player player = Manager.createPlayer(stream, "audio/midi");
			player.realize();
			player.prefetch();
			manager.players[index] = player;
			manager.setLoopCount(index, loopCount);
			player.start();
			manager.setVolume(manager.volume);
		} catch (Exception e) {
			System.out.println("播放声音出错:" + e);
		}
	}
}
