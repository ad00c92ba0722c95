/*
 * Plays background music through player slot 0, keeping players, names and soundData parallel by
 * index. Turning sound on with setEnabled stops slot 0, loads a MIDI resource into soundData when
 * the slot has no player or holds another name, and hands those bytes to a Layer started with -1.
 * Turning sound off stops slot 0. setVolume clamps the level and calls setEnabled on the edges to
 * and from 0. play and stop act only on an existing player and catch its exceptions.
 */
package com.hf.base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import unnamed.GameState;

public final class SoundManager {
	/**
	 * Static flag shared by every instance; play returns at once while it is false.
	 */
	private static boolean enabled = false;
	public byte volume = 0;
	public byte pendingType = 0;
	/**
	 * These arrays start empty and are grown only in setEnabled.
	 */
	public Player[] players = new Player[0];
	public String[] names = new String[0];
	private byte[][] soundData = new byte[0][0];
	VolumeControl volumeControl;
	private static String[] midiFiles = {"1.mid", "2.mid", "3.mid", "4.mid","5.mid", "6.mid", "7.mid"};

	static {
		String[] effectFiles = {"anniu.mid", "zhua.mid", "JNzhua.mid","zhua.mid","JNjian.mid","nu.mid","JNnu.mid","liandao.mid","JNliandao.mid"};
	}

	/**
	 * Returns true only when the whole resource was read. On failure, including a missing
	 * resource, the slot's data and name keep their earlier values.
	 */
	private boolean loadSound(int index, String name) {
		boolean isLoaded = false;
		InputStream is = null;
		try {
			is = getClass().getResourceAsStream("/sound/" + name);
			// Reads to the end: available() and a single read can both stop short of the file.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			int n;
			while ((n = is.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			this.soundData[index] = bytes.toByteArray();
			isLoaded = true;
			this.names[index] = name;
			System.out.println("加载了声音:" + name);
		} catch (Exception e) {
			System.out.println("加载声音出错 3:" + e);
		}
		try {
			if (is != null) {
				is.close();
			}
		} catch (Exception e) {
		}
		System.gc();
		return isLoaded;
	}

	public final void setLoopCount(int index, int count) {
		// setLoopCount is rejected in the STARTED and CLOSED states.
		if ((this.players[index] != null) && (this.players[index].getState() != Player.STARTED) && (this.players[index].getState() != Player.CLOSED)) {
			this.players[index].setLoopCount(count);
		}
	}

	// Always resumes the player in slot 0, whatever index is passed
	public final void play(int index) {
		if (!enabled) {
			return;
		}
		int slot = 0;
		if (slot < this.players.length) {
			if (this.players[slot] != null) {
				try {
					if ((this.players[slot].getState() != Player.STARTED) && (this.players[slot].getState() != Player.CLOSED)) {
						this.players[slot].start();
					}
				} catch (Exception e) {
					System.out.println("停止音乐出错");
				}
			}
		}
	}

	public final void stop(int index) {
		if (index < this.players.length) {
			if (this.players[index] != null) {
				try {
					this.players[index].stop();
				} catch (Exception e) {
					System.out.println("停止音乐出错" + e);
				}
			}
		}
	}

	public static void setEnabled(boolean on) {
		enabled = on;
		if (on) {
			SoundManager soundManager = GameState.soundManager;
			byte slot = 0;
			String name = null;
			// The condition reduces to this: a menu exists, its state is -127, and the screen is
			// not type 3. In that case no name is chosen and slot 0 is only stopped; in every
			// other case the third MIDI file is used.
			if ((GameMidlet.canvas.mapScene != null) && ((GameCanvas.screenType == 3) || (GameMidlet.canvas.mapScene.menuState == -127)) && (GameCanvas.screenType != 3)) {
				System.out.println("声音:::" + GameCanvas.screenType + "    " + GameMidlet.canvas.mapScene.menuState);
				System.out.println("声音 :" + name);
			} else {
				name = midiFiles[2];
				System.out.println("声音 " + 3);
			}
			soundManager.stop(slot);
			if ((name != null) && (!"".equals(name))) {
				// The arrays are grown so that the slot exists, and existing entries are kept by
				// copying.
				if (slot >= soundManager.players.length) {
					Player[] oldPlayers = soundManager.players;
					String[] oldNames = soundManager.names;
					byte[][] oldSoundData = soundManager.soundData;
					soundManager.players = new Player[slot + 1];
					soundManager.names = new String[slot + 1];
					soundManager.soundData = new byte[slot + 1][0];
					System.arraycopy(oldPlayers, 0, soundManager.players, 0, oldPlayers.length);
					System.arraycopy(oldNames, 0, soundManager.names, 0, oldNames.length);
					System.arraycopy(oldSoundData, 0, soundManager.soundData, 0, oldSoundData.length);
					System.out.println("增加声音数组");
				}
				// The file is reloaded only when slot 0 has no player or holds a different name,
				// and a failed load returns without starting anything.
				if ((soundManager.players[slot] == null) || (!soundManager.names[slot].equals(name))) if (!soundManager.loadSound(slot, name)) {
					return;
				}
				InputStream is = new ByteArrayInputStream(soundManager.soundData[slot]);
				new Layer(soundManager, slot, is, -1).start();
			}
		} else if (GameState.soundManager != null) {
			GameState.soundManager.stop(0);
		}
	}

	public final void setPendingType(byte type) {
		this.pendingType = type;
	}

	public final byte getVolume() {
		return this.volume;
	}

	/**
	 * The level is clamped to 0 through 4, so passing 7 stores 4. Reaching 0 disables sound and
	 * leaving 0 enables it. A started player in slot 0 then gets volume*100/4 percent, so a level
	 * of 3 gives 75.
	 */
	public final void setVolume(byte val) {
		byte old = this.volume;
		this.volume = val;
		this.volume = (this.volume < 0 ? 0 : this.volume);
		this.volume = (this.volume > 4 ? 4 : this.volume);
		if (this.volume == 0) {
			setEnabled(false);
		} else {
			if (old == 0) {
				setEnabled(true);
			}
			if ((this.players != null) && (this.players.length > 0)) {
				if ((this.players[0] != null) && (this.players[0].getState() == Player.STARTED)) {
					this.volumeControl = (VolumeControl) this.players[0].getControl("VolumeControl");
					this.volumeControl.setLevel(this.volume * 100 / 4);
				}
			}
		}
	}
}
