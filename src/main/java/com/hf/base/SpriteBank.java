/*
 * Loads the game's shared interface images from the jar into public static fields and builds, for
 * most sprite sheets, a table of source rectangles as {x, y, width, height} rows that drawing code
 * indexes to cut one frame out of the sheet. loadImages fills every field in one pass and must run
 * before any of these fields are read; until then they are null. The two pack readers turn a
 * packed resource file into one byte array per entry, and loadAnimFrames and loadImageByIndex
 * decode an entry of ImageBytes.resData or ImageBytes.mapResData into an Image by index, so those
 * arrays must already hold data when they are called.
 */
package com.hf.base;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

import unnamed.ImageBytes;
import unnamed.Loadable;

// 精灵图片资源加载管理
public final class SpriteBank
 implements Loadable {

	// 行走效果(这是在主城中出现的效果)
	public static Image ziImage;

	/**
	 * Rows 0 to 7 cut the left column of zi.png, rows 8 to 15 the middle column and rows 16 to 23
	 * the right column, each an 11-pixel-high strip.
	 */
	public static short[][] ziRects;

	// 背景
	public static Image uiImage;

	public static short[][] uiRects;

	public static Image menuTouMinImage;

	public static Image selectTouMinImage;

	// 任务图标和语音图标
	public static Image toolImage;

	public static short[][] toolRects;

	// 游戏提示的图片
	public static Image gameTipImage;

	/**
	 * Twenty equal horizontal strips of gameTip.png, sized from the loaded image rather than fixed
	 * numbers.
	 */
	public static short[][] gameTipRects;

	// 主菜单中的文字
	public static Image menuZiImage;

	public static short[][] menuZiRects;

	// 物品商店中出现的文字（属性面版：一）
	public static Image wuPinNameImage;

	public static short[][] wuPinNameRects;

	// 物品商店中出现的物品图片
	public static Image wuPinImage;

	/**
	 * Twelve 27 by 22 cells read left to right, five per row of the sheet.
	 */
	public static short[][] wuPinRects;

	// 物品商店中出现的道具图片
	public static Image daoJuImage;

	public static short[][] daoJuRects;

	// 物品商店中出现的道具底图片
	public static Image daoJuDiImage;

	// 任务
	public static Image taskImage;

	public static short[][] taskRects;

	// 金钱标志
	public static Image moneyImage;

	// 物品数量黄色
	public static Image num2Image;

	// 物品数量蓝色
	public static Image num3Image;

	// 物品数量红色
	public static Image num4Image;

	// 物品数量白色
	public static Image num5Image;

	// 暗器技能
	public static Image jinengImage;

	public static short[][] jinengRects;

	// 武器技能
	public static Image weaponSkillImage;

	public static short[][] weaponSkillRects;

	// 物品重要信息描述
	public static Image messageJDImage;

	public static short[][] messageJDRects;

	// LV
	public static Image lvImage;

	// 游戏购买数量的背景图片
	public static Image buyNumberBackImage;

	// 字库图片
	public static Image drugZiImage;

	public static short[][] drugZiRects;

	// 通关效果
	public static Image effectImage;

	public static short[][] effectRects;

	// 买物品时出现的文字
	public static Image buyWordImage;

	/**
	 * Each row has a fifth element, always 0, unlike the four-element rows of the other tables.
	 */
	public static short[][] buyWordRects;

	// 后修改的图片（NPC 去）
	public static Image go2Image;

	public static short[][] go2Rects;

	public static Image unusedImage;

	public static short[][] unusedRects;

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static SpriteBank instance;

	/**
	 * Nine entries, the same count as sinNames.
	 */
	public static short[] stageWorldIds;

	public static String[] sinNames;

	public static String[] settingNames;

	public static String[] hintTexts;

	static {
		new ByteArrayOutputStream();
		stageWorldIds = new short[] { 0, 1, 3, 5, 11, 6, 8, 9, 12 };
		sinNames = new String[] { "\u6751\u5e84", "\u6124\u6012", "\u7231\u6b32",
				"\u8d2a\u6b32", "\u8499\u8482\u65af", "\u66b4\u98df",
				"\u66b4\u529b", "\u8fb9\u72f1", "\u7c73\u8bfa\u65af" };
		settingNames = new String[] { "\u97f3\u4e50\u97f3\u91cf",
				"\u81ea\u52a8\u6062\u590d", "\u5934\u76ee", "\u4f20\u9001",
				"-\u5f00", "-\u5173", "\u5df1\u63a2\u7d22", "\u672a\u63a2\u7d22",
				"\u9707\u52a8", "\u97f3\u6548\u97f3\u91cf" };
		hintTexts = new String[] { "\u6309(5)\u952e\u9003\u8131" };
	}

	private SpriteBank() {
	}

	/**
	 * Lazily creates the single instance; the constructor is private, so this is the only way to
	 * obtain one and to call loadAnimFrames.
	 */
	public static SpriteBank getInstance() {
		if (instance == null) {
			instance = new SpriteBank();
		}
		return instance;
	}

	// 加载所有的图片
	public static void loadImages() {
		// Requests a collection before decoding many images at once, to free memory on small
		// heaps.
		System.gc();

		// A single try covers every load, so the first exception stops all loads after it and
		// leaves those fields at their previous values, which is null on the first run.
		try {
			int w, h;

			// 走路效果
			ziImage = Image.createImage("/zi.png");
			// Three columns of eight strips each; the x offsets 0, 59 and 82 and widths 58, 23 and
			// 23 are hard-coded for this sheet. For example, i = 10 gives x = 59, y = 11 * 2 = 22.
			short[][] rects = new short[8 * 3][4];

			for (int i = 0; i < 8; i++) {
				rects[i][0] = 0;
				rects[i][1] = (short) (11 * i);
				rects[i][2] = 58;
				rects[i][3] = 11;
			}

			for (int i = 8; i < 16; i++) {
				rects[i][0] = 59;
				rects[i][1] = (short) (11 * (i - 8));
				rects[i][2] = 23;
				rects[i][3] = 11;
			}

			for (int i = 16; i < 24; i++) {
				rects[i][0] = 82;
				rects[i][1] = (short) (11 * (i - 16));
				rects[i][2] = 23;
				rects[i][3] = 11;
			}
			ziRects = rects;

			// 列表
			uiImage = loadImage("/ui.png");
			// uiRects is assigned before the rows are filled; both names refer to the same array,
			// so the writes below fill uiRects.
			rects = new short[34][4];
			uiRects = rects;

			rects[0][0] = 1;
			rects[0][1] = 1;
			rects[0][2] = 121;
			rects[0][3] = 8;

			rects[1][0] = 1;
			rects[1][1] = 9;
			rects[1][2] = 7;
			rects[1][3] = 122;

			rects[2][0] = 9;
			rects[2][1] = 8;
			rects[2][2] = 93;
			rects[2][3] = 25;

			rects[3][0] = 9;
			rects[3][1] = 34;
			rects[3][2] = 93;
			rects[3][3] = 25;

			rects[4][0] = 7;
			rects[4][1] = 56;
			rects[4][2] = 55;
			rects[4][3] = 21;

			rects[5][0] = 7;
			rects[5][1] = 77;
			rects[5][2] = 55;
			rects[5][3] = 21;

			rects[6][0] = 9;
			rects[6][1] = 104;
			rects[6][2] = 48;
			rects[6][3] = 17;

			rects[7][0] = 9;
			rects[7][1] = 122;
			rects[7][2] = 46;
			rects[7][3] = 17;

			rects[8][0] = 102;
			rects[8][1] = 8;
			rects[8][2] = 36;
			rects[8][3] = 8;

			rects[9][0] = 102;
			rects[9][1] = 15;
			rects[9][2] = 8;
			rects[9][3] = 36;

			rects[10][0] = 110;
			rects[10][1] = 18;
			rects[10][2] = 28;
			rects[10][3] = 22;

			rects[11][0] = 110;
			rects[11][1] = 40;
			rects[11][2] = 14;
			rects[11][3] = 16;

			rects[12][0] = 124;
			rects[12][1] = 40;
			rects[12][2] = 14;
			rects[12][3] = 16;

			rects[13][0] = 127;
			rects[13][1] = 56;
			rects[13][2] = 6;
			rects[13][3] = 16;

			rects[14][0] = 127;
			rects[14][1] = 73;
			rects[14][2] = 6;
			rects[14][3] = 16;

			rects[15][0] = 127;
			rects[15][1] = 90;
			rects[15][2] = 6;
			rects[15][3] = 16;

			rects[16][0] = 127;
			rects[16][1] = 107;
			rects[16][2] = 4;
			rects[16][3] = 9;

			rects[17][0] = 0;
			rects[17][1] = 139;
			rects[17][2] = 16;
			rects[17][3] = 16;

			rects[18][0] = 21;
			rects[18][1] = 139;
			rects[18][2] = 16;
			rects[18][3] = 16;

			rects[19][0] = 42;
			rects[19][1] = 139;
			rects[19][2] = 16;
			rects[19][3] = 16;

			rects[20][0] = 58;
			rects[20][1] = 139;
			rects[20][2] = 16;
			rects[20][3] = 16;

			rects[21][0] = 56;
			rects[21][1] = 122;
			rects[21][2] = 34;
			rects[21][3] = 14;

			rects[22][0] = 91;
			rects[22][1] = 122;
			rects[22][2] = 34;
			rects[22][3] = 14;

			rects[23][0] = 74;
			rects[23][1] = 137;
			rects[23][2] = 16;
			rects[23][3] = 16;

			rects[24][0] = 91;
			rects[24][1] = 137;
			rects[24][2] = 16;
			rects[24][3] = 16;

			rects[25][0] = 91;
			rects[25][1] = 137;
			rects[25][2] = 10;
			rects[25][3] = 3;

			rects[26][0] = 74;
			rects[26][1] = 137;
			rects[26][2] = 4;
			rects[26][3] = 10;

			// Uses Image.createImage directly, so a missing file throws here and aborts the rest
			// of loadImages instead of leaving just this field null.
			menuTouMinImage = Image.createImage("/menuTouMin.png");// 头像

			rects[27][0] = 0;
			rects[27][1] = 160;
			rects[27][2] = 82;
			rects[27][3] = 1;

			rects[28][0] = 0;
			rects[28][1] = 162;
			rects[28][2] = 82;
			rects[28][3] = 1;

			rects[29][0] = 107;
			rects[29][1] = 139;
			rects[29][2] = 16;
			rects[29][3] = 1;

			rects[30][0] = 105;
			rects[30][1] = 139;
			rects[30][2] = 1;
			rects[30][3] = 16;

			rects[31][0] = 64;
			rects[31][1] = 59;
			rects[31][2] = 62;
			rects[31][3] = 62;

			selectTouMinImage = loadImage("/selectTouMin.png");

			// 图标
			toolImage = loadImage("/tool.png");
			rects = new short[14][4];

			rects[0][0] = 0;
			rects[0][1] = 0;
			rects[0][2] = 319;
			rects[0][3] = 47;

			rects[1][0] = 0;
			rects[1][1] = 49;
			rects[1][2] = 319;
			rects[1][3] = 25;

			rects[2][0] = 0;
			rects[2][1] = 75;
			rects[2][2] = 134;
			rects[2][3] = 25;

			rects[3][0] = 153;
			rects[3][1] = 71;
			rects[3][2] = 27;
			rects[3][3] = 3;

			rects[4][0] = 133;
			rects[4][1] = 75;
			rects[4][2] = 22;
			rects[4][3] = 37;

			rects[5][0] = 154;
			rects[5][1] = 75;
			rects[5][2] = 22;
			rects[5][3] = 37;

			rects[6][0] = 176;
			rects[6][1] = 75;
			rects[6][2] = 28;
			rects[6][3] = 32;

			rects[7][0] = 204;
			rects[7][1] = 75;
			rects[7][2] = 28;
			rects[7][3] = 32;

			toolRects = rects;

			// Lv
			lvImage = loadImage("/LV.png");

			// 提示框
			gameTipImage = loadImage("/gameTip.png");
			// loadImage returns null on failure, so getWidth would throw a NullPointerException
			// that the outer catch reports, skipping everything after this point.
			w = gameTipImage.getWidth();
			// Integer division drops any remainder: a 405-pixel-high image gives h = 20, strip 3
			// starts at y = 60, and the last 5 pixel rows are never used.
			h = gameTipImage.getHeight() / 20;

			gameTipRects = new short[20][4];

			for (int i = 0; i < 20; i++) {
				gameTipRects[i][0] = 0;
				gameTipRects[i][1] = (short) (h * i);
				gameTipRects[i][2] = (short) w;
				gameTipRects[i][3] = (short) h;
			}

			// 文字汇总（主菜单）
			menuZiImage = loadImage("/menuZi.png");
			w = menuZiImage.getWidth();

			menuZiRects = new short[51][4];

			// 51 strips of 11 pixels, so menuZi.png is expected to be at least 561 pixels high;
			// the strip height is fixed, not taken from the image.
			for (int i = 0; i < menuZiRects.length; i++) {
				menuZiRects[i][0] = 0;
				menuZiRects[i][1] = (short) (11 * i);
				menuZiRects[i][2] = (short) w;
				menuZiRects[i][3] = 11;
			}

			wuPinNameImage = loadImage("/wuPinName.png");

			// 物品名字
			wuPinNameRects = new short[15][4];

			for (int i = 0; i < 15; i++) {
				wuPinNameRects[i][0] = 0;
				wuPinNameRects[i][1] = (short) (i * 11);
				wuPinNameRects[i][2] = 70;
				wuPinNameRects[i][3] = 11;
			}

			wuPinImage = loadImage("/wupin.png");// 商店面板物品

			wuPinRects = new short[12][4];

			for (int i = 0; i < 12; i++) {
				// Column is i % 5 and row is i / 5: i = 7 gives x = 27 * 2 = 54, y = 22 * 1 = 22.
				wuPinRects[i][0] = (short) (27 * (i % 5));
				wuPinRects[i][1] = (short) (22 * (i / 5));
				wuPinRects[i][2] = 27;
				wuPinRects[i][3] = 22;
			}

			daoJuImage = Image.createImage("/daoju.png");// 商店面板药品

			daoJuRects = new short[17][4];

			for (int i = 0; i < daoJuRects.length; i++) {
				// Three cells per row here: i = 16 gives x = 27 * 1 = 27, y = 22 * 5 = 110.
				daoJuRects[i][0] = (short) (27 * (i % 3));
				daoJuRects[i][1] = (short) (22 * (i / 3));
				daoJuRects[i][2] = 27;
				daoJuRects[i][3] = 22;
			}

			// These three use Image.createImage, which throws on a missing file, while the num3 to
			// num5 loads that follow use loadImage and fall back to null.
			daoJuDiImage = Image.createImage("/daojudi.png");
			moneyImage = Image.createImage("/money.png");
			num2Image = Image.createImage("/num2.png");
			num3Image = loadImage("/num3.png");
			num4Image = loadImage("/num4.png");
			num5Image = loadImage("/num5.png");
			jinengImage = loadImage("/jineng.png");

			// 技能作用范围
			jinengRects = new short[12][4];

			for (int i = 0; i < 12; i++) {
				jinengRects[i][0] = (short) (16 * i);
				jinengRects[i][1] = 0;
				jinengRects[i][2] = 16;
				jinengRects[i][3] = 16;
			}

			buyNumberBackImage = loadImage("/buyNumberBack.png");

			// 购买物品数量字体
			buyWordImage = loadImage("/buyWord.png");
			w = buyWordImage.getWidth();
			// Five equal strips; rows 0 and 1 use a fixed width of 31 while rows 2 to 4 take the
			// full image width.
			h = buyWordImage.getHeight() / 5;

			buyWordRects = new short[5][];
			buyWordRects[0] = new short[] { 0, 0, 31, (short) h, 0 };
			buyWordRects[1] = new short[] { 0, (short) h, 31, (short) h, 0 };
			buyWordRects[2] = new short[] { 0, (short) (2 * h), (short) w,
					(short) h, 0 };
			buyWordRects[3] = new short[] { 0, (short) (3 * h), (short) w,
					(short) h, 0 };
			buyWordRects[4] = new short[] { 0, (short) (4 * h), (short) w,
					(short) h, 0 };

			// 通关效果
			effectImage = loadImage("/effect.png");
			w = effectImage.getWidth();
			h = effectImage.getHeight() / 3;
			effectRects = new short[3][4];

			for (int i = 0; i < 3; i++) {
				effectRects[i][0] = 0;
				effectRects[i][1] = (short) (i * h);
				effectRects[i][2] = (short) w;
				effectRects[i][3] = (short) h;
			}

			// 物品重要提示信息
			messageJDImage = loadImage("/messageJD.png");
			// Values are cast to short, so a coordinate above 32767 would wrap to a negative
			// number; the same holds for every table in this method.
			h = messageJDImage.getHeight() / 4;
			w = messageJDImage.getWidth();
			messageJDRects = new short[4][4];

			for (int i = 0; i < 4; i++) {
				messageJDRects[i][0] = 0;
				messageJDRects[i][1] = (short) (h * i);
				messageJDRects[i][2] = (short) w;
				messageJDRects[i][3] = (short) h;
			}

			drugZiImage = loadImage("/drugZi.png");
			h = drugZiImage.getHeight() / 2;
			w = drugZiImage.getWidth();

			drugZiRects = new short[2][4];

			for (int i = 0; i < drugZiRects.length; i++) {
				drugZiRects[i][0] = 0;
				drugZiRects[i][1] = (short) (h * i);
				drugZiRects[i][2] = (short) w;
				drugZiRects[i][3] = (short) h;
			}

			taskImage = loadImage("/task.png");
			h = taskImage.getHeight();
			// Splits task.png horizontally into three equal columns, each as tall as the whole
			// image.
			w = taskImage.getWidth() / 3;

			taskRects = new short[3][4];

			for (int i = 0; i < taskRects.length; i++) {
				taskRects[i][0] = (short) (w * i);
				taskRects[i][1] = 0;
				taskRects[i][2] = (short) w;
				taskRects[i][3] = (short) h;
			}

			go2Image = loadImage("/go2.png");
			go2Rects = new short[4][4];
			h = go2Image.getHeight();
			// Four equal columns; a width of 100 gives w = 25 and column 3 at x = 75.
			w = go2Image.getWidth() / 4;

			for (int i = 0; i < go2Rects.length; i++) {
				go2Rects[i][0] = (short) (w * i);
				go2Rects[i][1] = 0;
				go2Rects[i][2] = (short) w;
				go2Rects[i][3] = (short) h;
			}

		} catch (Exception e) {
			// Only prints the error; callers get no signal that loading stopped part way.
			System.out.println("加载菜单图片出错" + e);
		}
	}

	// 加载图片
	public static Image loadImage(String name) {
		Image img = null;

		try {
			// The name is an absolute resource path inside the jar, such as "/ui.png".
			img = Image.createImage(name);
		} catch (Exception e) {
			System.out.println("加载图片  " + name + "  出错:" + e);
		}

		return img;
	}

	// 从地图资源包中按序号创建图片
	public static Image loadImageByIndex(int frame) {
		// Has no null or range check: it needs ImageBytes.mapResData to be loaded and frame to be
		// a valid entry, or the array access throws.
		return Image.createImage(ImageBytes.mapResData[frame], 0,
				ImageBytes.mapResData[frame].length);
	}

	// 加载动画图片, frameCount 表示是哪套动画
	public final Image[] loadAnimFrames(String name, int frameCount) {

		// 主角动画
		Image[] res = new Image[5];
		// Defaults to index 0 from resData, which is what a name with no branch or a frameCount
		// with no match ends up reading.
		int index = 0;
		// Only the two CunZhuangMap names switch the source to mapResData; the indices they pick
		// count into that pack, not into resData.
		boolean fromMapPack = false;

		// The logo and menu names match a branch that sets nothing, so they also read entry 0 of
		// resData.
		if ((name.equals("/logo/logo.anu")) || name.equals("/menu/menu.anu")) {

		}
		// 角色动画
		else if (name.equals("/role/role.anu")) {

			// The indices do not follow frameCount in order: frameCount 1 picks entry 2 and
			// frameCount 2 picks entry 1.
			if (frameCount == 0) {
				index = 0;
			}
			if (frameCount == 1) {
				index = 2;
			}
			if (frameCount == 2) {
				index = 1;
			}
			if (frameCount == 3) {
				index = 3;
			}
		}
		// 敌人动画
		else if (name.equals("/enemy/enemy1.anu")) {

			// 僵尸
			if (frameCount == 0) {
				index = 30;
			}
		} else if (name.equals("/enemy/enemy2.anu")) {

			// 大腿僵尸
			if (frameCount == 0) {
				index = 31;
			}

			// 大僵尸(用enemy2的素材)
			if (frameCount == 1) {
				index = 29;
			}
		} else if (name.equals("/enemy/enemy4.anu")) {

			// 蝙蝠
			if (frameCount == 0) {
				index = 34;
			}

			// 恐爪蛇
			if (frameCount == 1) {
				index = 35;
			}
		} else if (name.equals("/enemy/enemy5.anu")) {

			// 蝎子
			if (frameCount == 0) {
				index = 36;
			}

			// 螳螂男
			if (frameCount == 1) {
				index = 43;
			}
		} else if (name.equals("/enemy/enemy6.anu")) {

			// 苗女
			if (frameCount == 0) {
				index = 37;
			}

		} else if (name.equals("/enemy/enemy7.anu")) {

			// 蝙蝠精
			if (frameCount == 0) {
				index = 38;
			}
		} else if (name.equals("/enemy/boss2.anu")) {

			// 妖女
			if (frameCount == 0) {
				index = 40;
			}
		} else if (name.equals("/enemy/boss3.anu")) {

			// 吸血鬼
			if (frameCount == 0) {
				index = 41;
			}

			// 吸血鬼分身1
			if (frameCount == 1) {
				index = 7;
			}

			// 吸血鬼分身2
			if (frameCount == 2) {
				index = 8;
			}
		} else if (name.equals("/enemy/baoxiang.anu")) {

			// 宝箱
			if (frameCount == 0) {
				index = 4;
			}

			// 半开宝箱
			if (frameCount == 1) {
				index = 9;
			}
		} else if (name.equals("/map0/CunZhuangMap3.anu")) {
			fromMapPack = true;

			if (frameCount == 0) {
				index = 4;
			}
			if (frameCount == 1) {
				index = 2;
			}
		} else if (name.equals("/map0/CunZhuangMap5.anu")) {
			fromMapPack = true;

			if (frameCount == 0) {
				index = 5;
			}
			if (frameCount == 1) {
				index = 8;
			}
		} else if (name.equals("/zhadan/zhadan.anu")) {

			if (frameCount == 0) {
				index = 27;
			}
			if (frameCount == 1) {
				index = 11;
			}
			if (frameCount == 2) {
				index = 10;
			}
			if (frameCount == 3) {
				index = 26;
			}
			if (frameCount == 4) {
				index = 5;
			}
			if (frameCount == 5) {
				index = 15;
			}
		} else if (name.equals("/zhadan/cao.anu")) {

			if (frameCount == 0) {
				index = 42;
			}
			if (frameCount == 1) {
				index = 6;
			}
		}

		// 封装动画
		try {
			// fromMapPack picks the map pack for the two map animations; every other name reads from
			// resData. If the chosen pack is null, res[0] stays null. Any exception is printed and
			// the array is still returned.
			if (fromMapPack) {
				if (ImageBytes.mapResData != null)
					res[0] = Image.createImage(ImageBytes.mapResData[index], 0,
							ImageBytes.mapResData[index].length);
			} else {
				if (ImageBytes.resData != null)
					res[0] = Image.createImage(ImageBytes.resData[index], 0,
							ImageBytes.resData[index].length);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The caller receives the array even when decoding failed, so it must check res[0] for
		// null.
		return res;
	}

	/**
	 * 功能：Res.hf文件读取 格式：zongFileSum+Fileintbiao+Filelen(fileintlen数组)
	 * +int数据 +data数据
	 */
	// 读取资源包
	public static byte[][] loadResPack() {
		// Stays null if the pack cannot be opened or the header fails before the outer array is
		// created; after that, a failure returns the outer array with the entries read so far and
		// null for the rest.
		byte[][] bs = null;
		try {
			// Object.class resolves the absolute path from the jar root, so the path must start
			// with "/".
			InputStream fi = new Object().getClass().getResourceAsStream(
					"/res/res.hf");
			if (fi == null) {
				System.out.println("空");
				return null;
			}
			DataInputStream fis = new DataInputStream(fi);
			// Header layout: two ints that are only printed, the entry count, then one length int
			// per entry, then each entry's bytes back to back in the same order.
			int IntzongLen = fis.readInt(); // 读int格式数据数组
			int DatazongLen = fis.readInt(); // 读int
			int FileSum = fis.readInt(); // 文件数目
			int[] fileLen = new int[FileSum];
			for (int i = 0; i < FileSum; i++) { // 读每个文件的长度
				fileLen[i] = fis.readInt();
			}
			System.out.println("FileSum---------" + FileSum);
			System.out.println("IntzongLen1---------" + IntzongLen);
			System.out.println("DatazongLen1----------" + DatazongLen);
			// A negative count throws NegativeArraySizeException here, which the catch turns into
			// a null result.
			bs = new byte[FileSum][];
			byte[] fileData = null;
			for (int i = 0; i < FileSum; i++) {
				fileData = new byte[fileLen[i]];
				// readFully blocks until the whole entry is read and throws EOFException if the
				// file ends early, so a short file stops at the first incomplete entry.
				fis.readFully(fileData);
				bs[i] = fileData;
			}
			System.gc();
			fi.close(); // 关闭数据流
		} catch (Exception e) {
			return bs;
		}
		return bs;
	}

	/**
	 * 功能：MapRes.hf文件读取 格式：zongFileSum+Fileintbiao+Filelen(fileintlen数组)
	 * +int数据 +data数据
	 */
	// 读取地图资源包
	public static byte[][] loadMapResPack() {
		// Uses the same format and failure rules as loadResPack but reads the map pack.
		byte[][] bs = null;
		try {
			InputStream fi = new Object().getClass().getResourceAsStream(
					"/mapRes/mapRes.hf");
			if (fi == null) {
				System.out.println("空");
				return null;
			}
			DataInputStream fis = new DataInputStream(fi);
			// The first two header ints are read only to skip them and print their values; nothing
			// else uses them.
			int IntzongLen = fis.readInt(); // 读int格式数据数组
			int DatazongLen = fis.readInt(); // 读int
			int FileSum = fis.readInt(); // 文件数目
			int[] fileLen = new int[FileSum];
			for (int i = 0; i < FileSum; i++) { // 读每个文件的长度
				fileLen[i] = fis.readInt();
			}
			System.out.println("FileSum---------" + FileSum);
			System.out.println("IntzongLen1---------" + IntzongLen);
			System.out.println("DatazongLen1----------" + DatazongLen);
			bs = new byte[FileSum][];
			byte[] fileData = null;
			for (int i = 0; i < FileSum; i++) {
				fileData = new byte[fileLen[i]];
				fis.readFully(fileData);
				bs[i] = fileData;
			}
			System.gc();
			fi.close(); // 关闭数据流
		} catch (Exception e) {
			return bs;
		}
		return bs;
	}
}
