/*
 * Drives a single full-screen canvas. gameLoop polls input, updates and ticks the current scene,
 * then repaints and waits for the paint to finish. Key and pointer events feed Input from the UI
 * thread. switchScene sets the current scene and records its type in screenType, which saveState,
 * loadState, hideNotify and showNotify read to decide what to save, load, mute or reset. paint
 * clears to white and draws the scene, then lays a fading white overlay on top while a fade from
 * startFade is running.
 */
package com.hf.base;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.GameMenu;
import unnamed.GameScreen;
import unnamed.GameState;
import unnamed.GfxUtil;
import unnamed.HitRect;
import unnamed.ImageBytes;
import unnamed.Input;

public final class GameCanvas extends Canvas {
	protected static byte screenType;
	public GameState gameScene = null;
	public GameMenu mapScene; //游戏菜单
	private boolean running = true;
	private volatile boolean paused = false;
	private static GameScreen currentScene;
	private static boolean firstPaint = true;
	public static int[] pixelBuffer;
	public static int bufferWidth = 16;
	public static int bufferHeight = 16;
	/**
	 * Frames left in the current fade and the fade's full length; their ratio sets the overlay's
	 * alpha.
	 */
	private static byte fadeFrames = 0;
	private static byte fadeTotal = 0;
	private HitRect leftSoftKeyArea = new HitRect(0,295,38,320);
	private HitRect rightSoftKeyArea = new HitRect(200,295,240,320);
	public static Random random = new Random();
	
	public GameCanvas() {
		this.setFullScreenMode(true);
		GfxUtil.clipWidth = getWidth();
		GfxUtil.clipHeight = getHeight();
		// The first scene is type 1, and the sound manager is created once and shared through
		// GameState.
		switchScene((byte) 1);
		pixelBuffer = new int[bufferWidth * bufferHeight];
		if (GameState.soundManager == null) GameState.soundManager = new SoundManager();
	}

	/**
	 * Frames target 100 ms. tick gets the previous frame's duration, raised to 100 when the
	 * frame ended early. For example, 30 ms of work sleeps 70, and the next tick gets 100. A
	 * slower frame passes its real time.
	 */
	public final void gameLoop() {
		long startTime = 0L;
		long frameTime = 0L;
		try {
			while (this.running) {
				if (!this.paused) {
					startTime = System.currentTimeMillis();
					Input.poll();
					currentScene.update();
					currentScene.tick(frameTime);
					repaint();
					serviceRepaints();
					frameTime = System.currentTimeMillis() - startTime;
					if (100L > frameTime) {
						try {
							Thread.sleep(100L - frameTime);
						} catch (InterruptedException ignored) {
						}
						frameTime = 100L;
					}
				}
			}
		} catch (Exception e) {
			System.out.println("线程错误!! ");
			e.printStackTrace();
		}
	}
	
	protected final void keyPressed(int keyCode) {
		Input.press(Input.mapKeyCode(this, keyCode));
	}

	protected final void keyReleased(int keyCode) {
		Input.release(Input.mapKeyCode(this, keyCode));
	}

	protected final void pointerPressed(int x, int y) {
		// A tap in the bottom-left or bottom-right rectangle presses code -6 or -7. Taps anywhere
		// else, and all releases, are ignored.
		if(leftSoftKeyArea.contains(x, y)){
			Input.press(-6);
		}else if(rightSoftKeyArea.contains(x, y)){
			Input.press(-7);
		}
	}

	protected final void pointerReleased(int x, int y) {
	}
	
	public final void paint(Graphics g) {
		g.setColor(255,255,255);
		g.fillRect(0,0,240,320);
		g.setFont(GfxUtil.smallFont);
		currentScene.paint(g);
		if (firstPaint) {
			firstPaint = false;
			int width = g.getFont().charWidth('宽');
			int height = g.getFont().getHeight();
		}
		// The overlay is skipped, and fadeFrames is not counted down, only while the menu is in
		// state -127 on screen type 2.
		if (fadeFrames > 0) if((mapScene.menuState == -127) && screenType == 2){
	    }else {
			g.setClip(0,0,GfxUtil.clipWidth, GfxUtil.clipHeight);
			// Alpha is 170 scaled by the frames left, so a 5-frame fade gives 170, 136, 102, 68,
			// 34 as fadeFrames runs from 5 down to 1.
			int alpha = 0xFFFFFF + ((170 * fadeFrames / fadeTotal) << 24 );
			int idx = 0;
			for (int len = pixelBuffer.length; idx < len; idx++) pixelBuffer[idx] = alpha;
			GfxUtil.tileRgb(g,pixelBuffer,bufferWidth,bufferHeight,0,0,GfxUtil.clipWidth,GfxUtil.clipHeight,true);
			fadeFrames = (byte)(fadeFrames - 1);
		}
	}
	
	public final void switchScene(byte type) {
		GameScreen next = null;
		screenType = type;
		// Type 1 builds a fresh scene each time. Type 2 reuses one menu and resets it. Type 3
		// builds and loads the game once, reuses it after that, and unloads the menu images on
		// every entry. Any other type leaves currentScene null.
		switch (type) {
			case 1 : next = new ImageBytes(this); ImageBytes.reset(); break;
			case 2 : 
				if (mapScene == null) { 
					mapScene = new GameMenu(); 
				}
				next = mapScene; 
				mapScene.resetToMenu(); 
				break;
			case 3 : if (gameScene == null) { 
					gameScene = new GameState(this); 
					gameScene.loadResources(); 
				}
				GameMenu.unloadImages();
				next = gameScene;
			default:
		} 
		currentScene = next;
	}

	public final void saveState(DataOutputStream dos) {
		switch (screenType) {
			case 2 : GameMenu.saveData(dos); break;
			case 3 : gameScene.writeSave(dos);
			default:
		}
	}

	public final void loadState(DataInputStream dis) {
		System.out.println("加载·········");
		switch (screenType) {
			case 2 : System.out.println("加载地图rms");
				if(GameMenu.hasRecord == false){
					GameMenu.loadData(dis);
					System.out.println(GameMenu.saveScore+ " " + GameMenu.stageNumber + " "+GameMenu.saveFlag);
				
				}
				break;
			case 3 : System.out.println("加载游戏rms"); 
				GameState.readSave(dis);
			default:
		}
	}

	public final void hideNotify() {
		// While paused, the loop skips all work. In the game screen, slot 0's music also stops and
		// the renderer mode is set to 16.
		this.paused = true;
		if (screenType == 3) 
		{
			GameState.soundManager.stop(0);
			GameState.renderer.setMode((byte) 16, 0);
		}
	}

	public final void showNotify() {
		this.paused = false;
		if (screenType == 3) Input.keyStates = 0;
		GameState.soundManager.play(0);
	}
	
	public static void startFade(byte frames) {
		// paint divides by fadeTotal only while fadeFrames is above 0, so a fade of 0 frames never
		// reaches that division.
		fadeFrames = frames;
		fadeTotal = frames;
	}
}
