/*
 * Builds and runs the stages of a side-scrolling world. The public constructor takes a world id
 * and loads the shared background and tile images. For the worlds it handles, it fills the static
 * maps array with one stage object per stage id, using the private constructor, and then places
 * ground items. Each stage object records its exits and landing points, its actor groups (as
 * spawn-table rows in tile units) and its decorations, and loads two 16-pixel layers through
 * buildLayers. Each frame, update checks exit tiles once no living enemies remain, switches
 * GameState.gameWorld and calls enterMap to respawn actors, then runs item physics and pickup,
 * obstacles and screen shake. The static visited-stage list feeds saveMapState and loadMapState
 * and raises currentStage.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.hf.base.GameCanvas;
import com.hf.base.GameMidlet;
import com.hf.base.SpriteBank;

/**
 * Holds data for world map such as the tiles layout, objects and events present in a map.
 * 用于保存世界地图的数据，比如整体的游戏地图构成，地图格子状态，地图的事件等
 */
public final class GameMap implements TileSource{
	/**
	 * Upper bound for currentStage: recordMap never raises currentStage past this value.
	 */
	public static byte maxStage = 8;
	/**
	 * Progress counter. recordMap raises it when a stage it records for the first time holds an
	 * event of type 8, and saveMapState and loadMapState store it as one byte. Stage 1 of world 0
	 * adds it to 19 or 27 to pick the spawn-point event id.
	 */
	public static byte currentStage = 0;
	/**
	 * Gates every shake effect at the end of update. While it is false, no bump, quake, slip or
	 * jump counter advances and no offset is nudged.
	 */
	public static boolean active = true;
	/**
	 * Rows of {stage id, x, y, direction}, shared by every stage of the current world.
	 * initAnimTable writes x and y in tiles and shifts them to pixels. The direction also selects
	 * the digit cell that draw paints. The field is null for worlds without obstacles, and every
	 * loop over it checks for null first.
	 */
	private static int[][] animItems;  // 移动物体
	
	/** Dimensions of the map. */
	public int mapWidth, mapHeight;
	/**
	 * Holds the stages of the loaded world, indexed by stage id. It is replaced each time a world
	 * is built. The minimap (Dialog) lists the stages built here.
	 */
	static GameMap[] maps;
	
	/**
	 * Renderer wrapping this stage's layer bundle. The private constructor creates it and reads
	 * mapWidth and mapHeight from it. update and draw always work on GameState.gameWorld.tiles,
	 * meaning the current stage's renderer, rather than this field directly.
	 */
	public MapRenderer tiles = null;

	/** Background layer for parallaxing. 背景层，用于呈现背景图 */
	public static Offset background;
	
	/** Foreground layer for parallaxing. 前景层，用于呈现前景图 */
	public static Offset foreground;
	

	/**
	 * Bundle holding both loaded layers. getTile reads its attributeRows, and enterMap and
	 * restoreSprites set its flipped flag. buildLayers assigns it before the renderer is built.
	 */
	public ImageBundle layers;
	/**
	 * Scroll offset stored by setPosition and nudged by the shake code in update. draw adds it to
	 * item and obstacle positions and uses offsetX / 8 for the background image.
	 */
	public int offsetX, offsetY;

	/** 当前背景图，地图块图 */
	private static Image bgImage, tileImage;
	/**
	 * Number of extra background copies: the map's pixel width divided by the image width. For
	 * example, 960 / 240 = 4, so draw paints copies 0 to 4 and covers the full width plus the
	 * parallax shift.
	 */
	private int repeatCount;// 背景图重复次数
	
	/** Starting spawn points. */
	private int[][][] spawnTable, altSpawnTable;
	/**
	 * stageId also indexes maps and is compared with Item.layer and the first column of animItems.
	 * Only items and obstacles whose stage equals the current stageId are drawn or picked up.
	 */
	public short worldId, stageId;// 世界id，地图id
	/** Set when event 1 hands over weapon 18. */
	public boolean weaponPending;
	/**
	 * Each holds an index into maps. update follows one of them by the attribute tile under the
	 * player: 8 uses leftLink, 9 rightLink, 10 nextLink, 11 thirdLink and 12 fourthLink. A link
	 * left unset stays 0.
	 */
	private short leftLink, rightLink, nextLink, thirdLink, fourthLink;// 各出口通往的地图
	/**
	 * Landing x in pixels for the matching link. spawnX pairs with leftLink, rightX with
	 * rightLink, nextX with nextLink, and so on. These values are stored on the departing stage,
	 * not on the target.
	 */
	private short spawnX, rightX, nextX, thirdX, fourthX;
	/**
	 * Landing y in pixels, paired the same way as the x values above.
	 */
	private short spawnY, rightY, nextY, thirdY, fourthY;

	/**
	 * Group sizes. enterMap and restoreSprites loop over actors[1], [2], [4], [5], [6] and [7] up
	 * to these counts, and keyCount decides how many times the key actor is placed. restoreSprites
	 * zeroes every count except keyCount.
	 */
	private byte enemyCount, trapCount, enemy4Count, enemy5Count, enemy6Count, enemy7Count, keyCount;
	private boolean hasBoss, hasExitActor;

	/**
	 * Kind handed to setKind for every actor of the matching group. The trap group uses trapKind.
	 */
	private byte enemyKind = 0, trapKind = 0, enemy4Kind = 0, enemy5Kind = 0, enemy6Kind = 0, enemy7Kind = 0;
	/**
	 * Lock flags for the first actor of each group. A value of 1 sets leftLocked, 2 sets
	 * rightLocked and 0 sets neither. The trap group and group 6 have no flag.
	 */
	private byte enemyFlag, enemy4Flag, enemy5Flag, enemy7Flag;
	/**
	 * First index into spawnTable for each group. Actor i of the group takes spawnTable[index][i],
	 * read as {tileX, tileY} and shifted left by 4 into pixels. Traps always read spawnTable[0] in
	 * enterMap and restoreSprites rather than trapIndex.
	 */
	private byte enemyIndex, trapIndex, enemy4Index, enemy5Index, enemy6Index, enemy7Index, keyIndex;
	/**
	 * Pixel position where draw paints trapObj while hasNpc is set. Stages with an NPC also give
	 * their first dialog event this position.
	 */
	private int npcX, npcY;
	/**
	 * Pixel position where draw paints shopObj while hasLight is set.
	 */
	private int effectX, effectY;
	
	/**
	 * Set only on stages 2 (30) and 3 (32) of world 11. Every other stage keeps 0.
	 */
	public byte timeLimit;
	/**
	 * When set, enterMap adds GameState.exitObj to the front layer. enterMap removes it first on
	 * every entry, so it is present only on stages with this flag.
	 */
	public boolean hasPortal;
	
	/**
	 * When set, draw paints the shared foreground layer at speed 1, scrolled by the full offsetX.
	 */
	private boolean hasForeground;// 前景图
	/**
	 * Starts true and is cleared at the end of most worlds' cases. Only worlds 3 and 5 keep it,
	 * and on those stages draw paints the shared background at half of offsetX.
	 */
	private boolean hasBackground = true;// 背景图
	/**
	 * Set to 1 only by the public constructor, for worlds 3, 5 and 6. It lands on the world object
	 * itself, so the stage objects in maps keep 0.
	 */
	public byte mode;
	
	/**
	 * When set, draw moves the shared trapObj to npcX and npcY and paints it every frame.
	 */
	private boolean hasNpc;
	/**
	 * When set, draw updates and paints stairObj at whatever position it already holds.
	 */
	private boolean hasGlow;
	private boolean hasLight;
	/**
	 * Both flags are set only on stage 1 of world 0. They make draw paint merchantObj and
	 * potionObj at the positions those objects already hold.
	 */
	private boolean hasDecor, hasBanner;
	/**
	 * When set, draw calls drawEffect with type 18 at (112, 272), which paints towerObj there.
	 */
	public boolean hasEffect;
	/**
	 * Flat list of x,y pixel pairs, and draw paints signObj once per pair. For example, {96, 256,
	 * 704, 272} gives signs at (96, 256) and (704, 272).
	 */
	private int[] extraPoints;
	
	/**
	 * Resource folder prefix passed to loadMapData, for example "/map1/".
	 */
	private String mapPath;// 地图路径
	
	// 特效用的变量
	private static short bumpTick, quakeTick, slipTick;
	/**
	 * Set outside this code to start a shake. update clears each flag when its counter reaches its
	 * end: bump after 2 frames, quake after 2, slip after 16 and jump after 2.
	 */
	public static boolean bumpActive, quakeActive, slipActive, jumpActive;
	/**
	 * Cycles through 0 to 4 in animateObstacles. Whenever it wraps to 0, each obstacle jumps 5
	 * pixels back toward where it started.
	 */
	private static int animTick = 0;
	/**
	 * For worlds 10 and 12 and for stage 3 of world 11, update skips the edge-exit check while
	 * this is true.
	 */
	public static boolean blocked;
	
	// 已经去过的地图
	public static short[][] visitedMaps;// 已经去过的地图
	/**
	 * Number of filled rows in visitedMaps. saveMapState writes exactly this many pairs.
	 */
	public static short visitedCount;// 已经去过的地图数量
	/**
	 * The last pair passed to recordMap. Because update calls recordMap every frame, this lets
	 * repeated calls for the same stage return at once.
	 */
	public static short lastWorld = -1, lastStage = -1;// 上一次记录的世界id和地图id

	/**
	 * Builds a whole world: it resets scene and fade, prepares the obstacles, loads the shared
	 * images, and fills a fresh maps array from stage 1 up while slot 0 stays null. It then makes
	 * stage 1 current and moves the player, if one exists, to that world's start. Stage data live
	 * in the maps entries; this object keeps worldId and, for some worlds, mode. World ids with no
	 * case leave maps, gameWorld and the player as they were.
	 */
	public GameMap(short world) {
		SceneManager.switchScene(world);
		worldId = world;
		GameState.messageTimer = 40;
		GameCanvas.startFade((byte) 15);
		// Replaces animItems for this world. Worlds without obstacles get null, and the digit
		// sheet is dropped with them.
		initAnimTable(world);// 初始化移动表
		// Both images are cleared before the switch. Worlds 3 and 5 load no background, so draw
		// falls back to a black fill instead of reusing the previous world's image.
		bgImage = null;
		tileImage = null;// 先清空各个资源
		// Each case sets the images first, because every stage constructor hands the static
		// tileImage to buildLayers and divides by bgImage's width. Each case then sizes maps and
		// DialogEvent.allEvents identically, at least one larger than the number of stages it
		// builds.
		switch(world) {
			case 0:
				bgImage = SpriteBank.loadImageByIndex(0);
				tileImage = SpriteBank.loadImageByIndex(6);
				// Slot 0 is never built here. Stage ids start at 1, so maps[stageId] matches each
				// stage and each item's layer.
				maps = new GameMap[4];// 用于存放地图
				// Stage s keeps its events at allEvents[s - 1]. Stages that set none keep these
				// empty arrays, which recordMap can loop over safely.
				DialogEvent.allEvents = new DialogEvent[4][0];
				// Only stage 1 of world 0 is built.
				for(int i = 1; i <= 1; i++) {
					maps[i] = new GameMap(world, (short)i);
				}
				GameState.gameWorld = maps[1];
				// The start position is written only when a player object exists. The player is
				// not moved otherwise.
				if(GameState.player != null) {
					GameState.player.posX = 48;
					GameState.player.posY = 256;
				}
				break;
			case 1:
				bgImage = SpriteBank.loadImageByIndex(10);
				tileImage = SpriteBank.loadImageByIndex(19);
				maps = new GameMap[11];
				DialogEvent.allEvents = new DialogEvent[11][0];
				for (short i = 1; i <= 10; i++) {
					maps[i] = new GameMap(world, i);
				}
				GameState.gameWorld = maps[1];
				if(GameState.player != null) {
					GameState.player.posX = 48;
					GameState.player.posY = 272;
				}
				break;
			case 3:
				tileImage = SpriteBank.loadImageByIndex(15);
				// mode is set on the world object, not on the stage objects built below.
				mode = 1;
				maps = new GameMap[9];
				DialogEvent.allEvents = new DialogEvent[9][0];
				for (short i = 1; i <= 8; i++) {
					maps[i] = new GameMap(world, i);
				}
				GameState.gameWorld = maps[1];
				if(GameState.player != null) {
					GameState.player.posX = 32;
					GameState.player.posY = 256;
				}
				break;
			case 5:
				tileImage = SpriteBank.loadImageByIndex(16);
				mode = 1;
				// Eleven slots are allocated but only stages 1 to 9 are built, so maps[10] stays
				// null for this world.
				maps = new GameMap[11];
				DialogEvent.allEvents = new DialogEvent[11][0];
				for (short i = 1; i <= 9; i++) {
					maps[i] = new GameMap(world, i);
				}
				GameState.gameWorld = maps[1];
				if(GameState.player != null) {
					GameState.player.posX = 32;
					GameState.player.posY = 224;
				}
				break;
			case 6:
				bgImage = SpriteBank.loadImageByIndex(12);
				tileImage = SpriteBank.loadImageByIndex(6);
				mode = 1;
				maps = new GameMap[11];
				DialogEvent.allEvents = new DialogEvent[11][0];
				for (short i = 1; i <= 10; i++) {
					maps[i] = new GameMap(world, i);
				}
				GameState.gameWorld = maps[1];
				if(GameState.player != null) {
					GameState.player.posX = 32;
					GameState.player.posY = 240;
				}
				break;
			case 8:
				bgImage = SpriteBank.loadImageByIndex(0);
				tileImage = SpriteBank.loadImageByIndex(19);
				maps = new GameMap[11];
				DialogEvent.allEvents = new DialogEvent[11][0];
				for (short i = 1; i <= 10; i++) {
					maps[i] = new GameMap(world, i);
				}
				GameState.gameWorld = maps[1];
				if(GameState.player != null) {
					GameState.player.posX = 32;
					GameState.player.posY = 208;
				}
				break;
			case 9:
				bgImage = SpriteBank.loadImageByIndex(3);
				tileImage = SpriteBank.loadImageByIndex(1);
				maps = new GameMap[9];
				DialogEvent.allEvents = new DialogEvent[9][0];
				for (short i = 1; i <= 8; i++) {
					maps[i] = new GameMap(world, i);
				}
				GameState.gameWorld = maps[1];
				if(GameState.player != null) {
					GameState.player.posX = 32;
					GameState.player.posY = 192;
				}
				break;
			case 11:
				bgImage = SpriteBank.loadImageByIndex(3);
				tileImage = SpriteBank.loadImageByIndex(1);
				maps = new GameMap[5];
				DialogEvent.allEvents = new DialogEvent[5][0];
				for (short i = 1; i <= 4; i++) {
					maps[i] = new GameMap(world, i);
				}
				GameState.gameWorld = maps[1];
				if(GameState.player != null) {
					GameState.player.posX = 48;
					GameState.player.posY = 256;
				}
				break;
			case 12:
				bgImage = SpriteBank.loadImageByIndex(3);
				tileImage = SpriteBank.loadImageByIndex(6);
				maps = new GameMap[3];
				DialogEvent.allEvents = new DialogEvent[3][0];
				for (short i = 1; i <= 2; i++) {
					maps[i] = new GameMap(world, i);
				}
				GameState.gameWorld = maps[1];
				if(GameState.player != null) {
					GameState.player.posX = 32;
					GameState.player.posY = 272;
				}
				break;
			case 13:
				bgImage = SpriteBank.loadImageByIndex(0);
				tileImage = SpriteBank.loadImageByIndex(19);
				maps = new GameMap[6];
				DialogEvent.allEvents = new DialogEvent[6][0];
				for (short i = 1; i <= 5; i++) {
					maps[i] = new GameMap(world, i);
				}
				GameState.gameWorld = maps[1];
				if(GameState.player != null) {
					GameState.player.posX = 32;
					GameState.player.posY = 272;
				}
				break;
		}//~switch(world)
		// Runs after every stage constructor has filled its row of DialogEvent.allEvents.
		DialogEvent.markVisited();

		// 放置地图物品
		switch(world) {
			case 1:
				Item.addGroundItem((byte)12, 384, 128, 4);
				Item.addGroundItem((byte)11, 224, 256, 6);
				break;
			case 2:
				Item.addGroundItem((byte)11, 384, 224, 3);
				Item.addGroundItem((byte)12, 432, 384, 6);
				break;
			case 3:
				Item.addGroundItem((byte)12, 176, 240, 2);
				break;
			case 4:
				Item.addGroundItem((byte)11, 448, 224, 1);
				break;
			case 5:
				Item.addGroundItem((byte)12, 336, 272, 2);
				break;
			case 6:
				Item.addGroundItem((byte)11, 48, 384, 2);
				Item.addGroundItem((byte)12, 448, 432, 6);
				break;
			case 7:
				Item.addGroundItem((byte)11, 528, 224, 2);
				Item.addGroundItem((byte)11, 288, 272, 5);
				break;
			case 8:
				Item.addGroundItem((byte)12, 368, 224, 6);
				Item.addGroundItem((byte)12, 400, 144, 8);
				break;
			case 9:
				Item.addGroundItem((byte)11, 608, 144, 2);
				Item.addGroundItem((byte)12, 272, 272, 7);
				break;
		}
		
		Item.removeGroundItems(); 
	}//~地图方法

	/** Initialize moving obstacle structures and the key palette.  初始化移动的障碍物结构*/
	private static void initAnimTable(int world) {
		/*
		animItems这个数组的内容是地图摆放的移动物品列表。
		格式为：{所在地图，起始x格，起始y格，移动方向（同时是数字图的下标）}
		*/
		animItems = null;
		// Only world 13 has moving obstacles, and any other world leaves animItems null. The array
		// literal is rebuilt on every call, so the tile-to-pixel shift below never runs twice on
		// the same values.
		switch (world) {
			case 13:
				animItems = new int[][]{
					// 第一关
					{1, 6, 12, 6}, {1, 8, 12, 6},
					// 第二关
					{2, 6, 19, 2}, {2, 6, 16, 2}, {2, 6, 11, 3}, {2, 8, 8, 3},
					// 第三关
					{3, 7, 5, 6}, {3, 15, 11, 5}, {3, 20, 11, 5},
					// 第四关
					{4, 9, 12, 7}, {4, 18, 12, 9},
					// 第五关
					{5, 9, 33, 9}, {5, 24, 30, 1}, {5, 13, 24, 4}, {5, 3, 22, 2}, {5, 13, 11, 6}, {5, 23, 11, 5}
				};
				break;
			}
		
		// With no obstacles, the digit sheet is released as well. draw and animateObstacles both
		// stop at the null check on animItems.
		if (animItems == null) {
			SpriteBank.unusedImage = null;
			return;
		}
		
		// Converts tile coordinates to pixels in place. For example, {1, 6, 12, 6} becomes {1, 96,
		// 192, 6}, while the stage id and direction columns stay untouched.
		for (int i = 0;  animItems != null && i < animItems.length; ++i) {
			animItems[i][1] <<= 4;
			animItems[i][2] <<= 4;// 移动物的xy坐标*16
		}
		
		// 加载移动物素材：数字图，5列2行
		if (SpriteBank.unusedImage == null) {
			// The sheet is loaded only while no sheet is held, so consecutive obstacle worlds
			// reuse it. It is a 5-column, 2-row grid giving ten cells, indexed 0 to 9 by the
			// direction value.
			Image digitSheet = SpriteBank.loadImage("/KeyNum.png");
			int cellH = digitSheet.getHeight() / 2;
			int cellW = digitSheet.getWidth() / 5;
			SpriteBank.unusedImage = digitSheet;
			SpriteBank.unusedRects = new short[10][4];

			// Cell i sits at column i % 5 and row i / 5. For example, i = 7 on a 100x40 sheet
			// gives cellW 20 and cellH 20, so the rectangle is x 40, y 20, 20 wide, 20 high.
			for (int i = 0; i < 10; ++i) {
				SpriteBank.unusedRects[i][0] = (short)((i % 5 * cellW));
				SpriteBank.unusedRects[i][1] = (short)((i / 5 * cellH));
				SpriteBank.unusedRects[i][2] = (short)cellW;
				SpriteBank.unusedRects[i][3] = (short)cellH;
			}
		}
	}

	/**
	 * 设定地图中的一些参数
	 * Constructor for this class.
	 * @param theWorldId Name of the area to load.
	 * @param theMapId Name of the segment to load.
	 */
	private GameMap(short theWorldId, short theMapId) {
		// Describes one stage of one world by nested switches on world id and stage id, then loads
		// its two layers and measures it. Stage ids without a case keep the defaults: no exits,
		// zero counts and a null spawnTable. enterMap accepts that because every spawn loop runs
		// zero times. Exits, landing points and spawn rows are all chosen here; nothing is read
		// from the layer files except tiles.
		worldId = theWorldId;
		stageId = theMapId;// 地图Id
		switch (theWorldId) {
		case 0:
			mapPath = "/map0/";
			switch(theMapId) {
				case 1:
					hasGlow = true;
					hasLight = true;
					effectX = 192;
					effectY = 224;
					hasDecor = true;
					hasBanner = true;
					// Two sign positions: (96, 256) and (704, 272).
					extraPoints = new int[]{96, 256, 44*16, 17*16};
					hasNpc = true;
			        npcX = 55*16;
			        npcY = 17*16;
					// Events go into row theMapId - 1 because allEvents rows start at 0 while
					// stage ids start at 1.
					DialogEvent.allEvents[theMapId - 1] = new DialogEvent[8];
					DialogEvent.allEvents[theMapId - 1][0] = new DialogEvent(4, npcX, npcY);
					DialogEvent.allEvents[theMapId - 1][1] = new DialogEvent(6, 29*16,	12*16);
					DialogEvent.allEvents[theMapId - 1][2] = new DialogEvent(7, 22*16,	14*16);
					DialogEvent.allEvents[theMapId - 1][3] = new DialogEvent(50, 22*16,	14*16);
					DialogEvent.allEvents[theMapId - 1][4] = new DialogEvent(51, 29*16,	12*16);
					DialogEvent.allEvents[theMapId - 1][5] = new DialogEvent(52, 55*16,	17*16);
					// 出生点的NPC，普通模式从19开始，挑战模式从27开始
					int eventId=0;
					if(Actor.difficulty == 0) {
						eventId = 19 + currentStage ;
					} else {
						eventId = 27 + currentStage ;
					}
					DialogEvent.allEvents[theMapId - 1][6] 
							 = new DialogEvent(eventId, 14*16, 12*16);
					System.out.println("实便NPC" + eventId );
					DialogEvent.allEvents[theMapId - 1][7] = new DialogEvent(70, 39*16,	17*16);
					break;
				}
				// Runs for every world-0 stage after its own case.
				hasBackground = false;// 不绘制背景层
				break;
		case 1:
			mapPath = "/map1/";
			switch(theMapId) {
				case 1:
					// Standing on attribute tile 8 at the edge of this stage leads to stage 2,
					// landing at (16, 160).
					leftLink = 2;
					spawnX = 16;
					spawnY = 160;
					enemyKind	= 2;
					enemyCount	= 4;
					enemyIndex	= 1;
					// Entries are spawnTable[group][actor][column], and only columns 0 and 1 (tile
					// x and tile y) are ever written. Group 1 holds the enemy rows here, so group
					// 0 and any spare rows stay zero.
					spawnTable = new int[2][7][3];
					spawnTable[1][0][0] = 13;
					spawnTable[1][0][1] = 17;
					spawnTable[1][1][0] = 25;
					spawnTable[1][1][1] = 17;
					spawnTable[1][2][0] = 42;
					spawnTable[1][2][1] = 15;
					spawnTable[1][3][0] = 50;
					spawnTable[1][3][1] = 15;
					
					extraPoints = new int[]{9*16, 17*16, 39*16, 15*16};
					DialogEvent.allEvents[theMapId - 1] = new DialogEvent[1];
					// Difficulty decides both the event id and where it sits: (176, 256) in normal
					// mode and (784, 224) in challenge mode.
					if(Actor.difficulty == 0) {// 普通模式
						DialogEvent.allEvents[theMapId - 1][0] = new DialogEvent(53, 11*16,	16*16);
					}else {// 挑战模式
						DialogEvent.allEvents[theMapId - 1][0] = new DialogEvent(54, 49*16,	14*16);
					} 
					break;
				case 2:
					leftLink  = 1;
					// 944 is column 59 times 16. Leaving through tile 8 lands the player there on
					// stage 1.
					spawnX = 944;
					spawnY = 15*16;
					rightLink = 4;
					rightX = 16;
					rightY = 17*16;
					nextLink = 3;
					nextX = 944;
					nextY = 17*16;

					enemyKind	= 2;
					enemyCount	= 2;
					enemyIndex	= 1;
					spawnTable = new int[3][3][3];
					spawnTable[1][0][0] = 9;
					spawnTable[1][0][1] = 27;
					spawnTable[1][1][0] = 15;
					spawnTable[1][1][1] = 27;

					// The second group reads spawnTable[2], separate from the group-1 enemy rows.
					enemy6Kind = 2;
					enemy6Count = 2;
					enemy6Index = 2;
					spawnTable[2][0][0] = 14;
					spawnTable[2][0][1] = 5;
					spawnTable[2][1][0] = 7;
					spawnTable[2][1][1] = 16;
					extraPoints = new int[]{15*16, 27*16};
					break;
				case 3:
					leftLink = 2;
					spawnX = 16;
					spawnY = 432;
					// Flag 2 makes enterMap set rightLocked on actors[1][0], the first enemy of
					// the group.
					enemyFlag = 2;
					enemyKind = 2;
					enemyCount = 6;
					enemyIndex = 1;
					spawnTable = new int[5][6][3];
					spawnTable[1][0][0] = 9;
					spawnTable[1][0][1] = 17;
					spawnTable[1][1][0] = 20;
					spawnTable[1][1][1] = 17;
					spawnTable[1][2][0] = 22;
					spawnTable[1][2][1] = 17;
					spawnTable[1][3][0] = 50;
					spawnTable[1][3][1] = 17;
					spawnTable[1][4][0] = 40;
					spawnTable[1][4][1] = 14;
					spawnTable[1][5][0] = 8;
					spawnTable[1][5][1] = 17;
					
					// The key reads group 0, row 0: tile (14, 11), which is pixel (224, 176).
					// enterMap skips it if this world and stage are already in Actor.openedChests.
					keyCount = 1;
					keyIndex = 0;// 钥匙
					spawnTable[0][0][0] = 14;
					spawnTable[0][0][1] = 11;
					extraPoints = new int[]{50*16, 17*16, 26*16, 17*16};
					break;
					
				case 4:
					leftLink	= 5;
					spawnX		= 16;
					spawnY		= 7*16;
					rightLink = 2;
					rightX = 23*16;
					rightY = 8*16;
					
					enemyKind	= 2;
					enemyCount	= 5;
					enemyIndex	= 1;
					spawnTable = new int[3][6][3];
					spawnTable[1][0][0] = 9;
					spawnTable[1][0][1] = 17;
					spawnTable[1][1][0] = 23;
					spawnTable[1][1][1] = 15;
					spawnTable[1][2][0] = 29;
					spawnTable[1][2][1] = 15;
					spawnTable[1][3][0] = 24;
					spawnTable[1][3][1] = 8;
					spawnTable[1][4][0] = 22;
					spawnTable[1][4][1] = 15;

					extraPoints = new int[]{11*16, 17*16, 40*16, 10*16};
					break;    
				case 5:
					leftLink	= 4;
					spawnX		= 704;
					spawnY		= 10*16;
					rightLink	= 6;
					rightX		= 704;
					rightY		= 272;
					// Four exits: tile 8 leads to stage 4, 9 to stage 6, 10 to stage 7 and 11 to
					// stage 8, each landing at its own coordinates below.
					nextLink	= 7;
					nextX		= 704;
					nextY		= 10*16;
					thirdLink	= 8;
					thirdX		= 16;
					thirdY		= 272;
					
					enemyKind	= 2;
					enemyCount	= 2;
					enemyIndex	= 1;
					spawnTable = new int[5][5][3];
					spawnTable[1][0][0] = 11;
					spawnTable[1][0][1] = 37;
					spawnTable[1][1][0] = 17;
					spawnTable[1][1][1] = 37;
					
					enemy6Kind = 2;
					enemy6Count = 2;
					enemy6Index = 2;
					spawnTable[2][0][0] = 14;
					spawnTable[2][0][1] = 15;
					spawnTable[2][1][0] = 9;
					spawnTable[2][1][1] = 28;
					break;
					
				case 6:
					leftLink = 5;
					spawnX = 16;
					spawnY = 21*16;
					spawnTable		= new int[4][8][3];
					
					enemyFlag = 2;
					enemyKind	= 2;
					enemyCount	= 7;
					enemyIndex	= 1;
					spawnTable[1][0][0] = 18;
					spawnTable[1][0][1] = 7;
					spawnTable[1][1][0] = 25;
					spawnTable[1][1][1] = 7;
					spawnTable[1][2][0] = 11;
					spawnTable[1][2][1] = 16;
					spawnTable[1][3][0] = 32;
					spawnTable[1][3][1] = 17;
					spawnTable[1][4][0] = 19;
					spawnTable[1][4][1] = 16;
					spawnTable[1][5][0] = 16;
					spawnTable[1][5][1] = 7;
					spawnTable[1][6][0] = 23;
					spawnTable[1][6][1] = 16;
					// 钥匙
					keyCount = 1;
					keyIndex = 0;
					spawnTable[0][0][0] = 31;
					spawnTable[0][0][1] = 7;

					extraPoints = new int[]{38*16, 17*16, 13*16, 7*16};
					break;
				case 7:
					leftLink = 5;
					spawnX		= 16;
					spawnY		= 37*16;
					spawnTable = new int[4][6][3];
					
					enemyKind	= 2;
					enemyCount	= 4;
					enemyIndex	= 1;
					spawnTable[1][0][0] = 5;
					spawnTable[1][0][1] = 17;
					spawnTable[1][1][0] = 12;
					spawnTable[1][1][1] = 17;
					spawnTable[1][2][0] = 21;
					spawnTable[1][2][1] = 17;
					spawnTable[1][3][0] = 12;
					spawnTable[1][3][1] = 17;

					enemy6Kind = 3;
					enemy6Count = 2;
					enemy6Index = 2;
					spawnTable[2][0][0] = 32;
					spawnTable[2][0][1] = 6;
					spawnTable[2][1][0] = 15;
					spawnTable[2][1][1] = 8;
					
					extraPoints = new int[]{41*16, 10*16, 12*16, 17*16};
					
					keyCount = 1;// 1个钥匙
					keyIndex = 0;
					spawnTable[0][0][0] = 10;
					spawnTable[0][0][1] = 11;
					break;
				case 8:
					leftLink	= 9;
					spawnX		= 16;
					spawnY		= 27*16;
					rightLink = 5;
					rightX = 24*16;
					rightY = 37*16;
					spawnTable		= new int[4][6][3];
					enemyKind	= 2;
					enemyCount	= 3;
					enemyIndex	= 1;
					spawnTable[1][0][0] = 22;
					spawnTable[1][0][1] = 17;
					spawnTable[1][1][0] = 31;
					spawnTable[1][1][1] = 17;
					spawnTable[1][2][0] = 29;
					spawnTable[1][2][1] = 17;
					
					// 钥匙
					keyCount = 1;
					// The key row sits in group 3, apart from the enemy rows in group 1, so both
					// can use row 0 without clashing.
					keyIndex = 3;
					spawnTable[3][0][0] = 30;
					spawnTable[3][0][1] = 9;
					extraPoints = new int[]{4*16, 17*16};
					break;
			
				case 9:
					leftLink	= 10;
					spawnX		= 44*16;
					spawnY		= 17*16;
					rightLink = 8;
					rightY = 14*16;
					rightX = 44 * 16;
					spawnTable		= new int[4][6][3];
					enemy6Kind	= 3;
					enemy6Count	= 4;
					enemy6Index	= 1;
					spawnTable[1][0][0] = 9;
					spawnTable[1][0][1] = 5;
					spawnTable[1][1][0] = 8;
					spawnTable[1][1][1] = 14;
					spawnTable[1][2][0] = 13;
					spawnTable[1][2][1] = 22;
					spawnTable[1][3][0] =  13;
					spawnTable[1][3][1] = 7;
					break;
				
				case 10:
					leftLink = 9;
					spawnX = 16;
					spawnY = 10*16;
					spawnTable		= new int[4][6][3];
					// A single enemy of kind 8 with flag 1, so actors[1][0] gets leftLocked when
					// entered.
					enemyFlag = 1;
					enemyKind	= 8;
					enemyCount	= 1;
					enemyIndex	= 1;
					spawnTable[1][0][0] = 14;
					spawnTable[1][0][1] = 17;
					
					// 钥匙
					keyCount = 1;
					keyIndex = 2;
					spawnTable[2][0][0] = 16;
					spawnTable[2][0][1] = 8;
					// The first event shares the NPC's position. recordMap raises currentStage
					// when a recorded stage holds an event of type 8, and these NPC stages pass 8
					// as the first DialogEvent argument.
					hasNpc = true;
			        npcX = 4*16;
			        npcY = 14*16;
					DialogEvent.allEvents[theMapId - 1] = new DialogEvent[2];
					DialogEvent.allEvents[theMapId - 1][0] = new DialogEvent(8, npcX, npcY);
					DialogEvent.allEvents[theMapId - 1][1] = new DialogEvent(9, 28*16, 14*16);
					extraPoints = new int[]{28*16, 17*16, 34*16, 13*16};
					break;
			}
			hasBackground = false;
			break;
			
		case 3:
			mapPath = "/map3/";
			hasForeground = true;// 前景图
			// foreground is a shared static layer, so setMode here applies to every stage. It must
			// already exist when world 3 is built.
			foreground.setMode(0);
			switch (theMapId) {
			case 1:
				leftLink  = 2;
				spawnX = 16;
				spawnY = 16*16;
				// The third dimension of 4 leaves room for extra columns, though only tile x and y
				// are written. Traps read group 0 here and enemies read group 1.
				spawnTable = new int[7][5][4];
				
				trapKind = 4;
				trapCount = 2;
				trapIndex = 0;
				spawnTable[0][0][0] = 4;
				spawnTable[0][0][1] = 16;
				spawnTable[0][1][0] = 30;
				spawnTable[0][1][1] = 16;
				 
				// Holds the trap targets: enterMap passes altSpawnTable[0][i] (shifted to pixels)
				// to setTarget of trap i. Here trap 0 gets (256, 256) and trap 1 gets (672, 256).
				altSpawnTable		= new int[2][3][3];
				altSpawnTable[0][0][0] = 16;
				altSpawnTable[0][0][1] = 16;
				altSpawnTable[0][1][0] = 42;
				altSpawnTable[0][1][1] = 16;
				
				enemyKind	= 4;
				enemyCount	= 2;
				enemyIndex	= 1;
				spawnTable[1][0][0] = 14;
				spawnTable[1][0][1] = 16;
				spawnTable[1][1][0] = 37;
				spawnTable[1][1][1] = 16;
				break;
			case 2:
				leftLink  = 1;
				spawnX = 43*16;
				spawnY = 16*16;
				
				rightLink = 3;
				rightX = 16;
				rightY = 26*16;
				spawnTable = new int[6][3][4];

				trapKind = 5;
				trapCount = 2;
				trapIndex = 0;
				spawnTable[0][0][0] = 16;
				spawnTable[0][0][1] = 14;
				spawnTable[0][1][0] = 5;
				spawnTable[0][1][1] = 15;
				
				altSpawnTable		= new int[2][3][3];
				altSpawnTable[0][0][0] = 41;
				altSpawnTable[0][0][1] = 14;
				altSpawnTable[0][1][0] = 19;
				altSpawnTable[0][1][1] = 15;
				
				enemyKind	= 5;
				enemyCount	= 2;
				enemyIndex	= 1;
				spawnTable[1][0][0] = 19;
				spawnTable[1][0][1] = 16;
				spawnTable[1][1][0] = 24;
				spawnTable[1][1][1] = 16;
			break;
			// This stage sets only traps and exits, so enterMap spawns two traps and no enemies.
			case 3:
				leftLink  = 2;
				spawnX = 43*16;
				spawnY = 16*16;
				
				rightLink = 4;
				rightX = 16;
				rightY = 18*16;
				spawnTable = new int[7][5][4];
				
				trapKind = 4;
				trapCount = 2;
				trapIndex = 0;
				
				spawnTable[0][0][0] = 4;
				spawnTable[0][0][1] = 16;
				spawnTable[0][1][0] = 2;
				spawnTable[0][1][1] = 11;
				
				altSpawnTable		= new int[2][3][3];
				altSpawnTable[0][0][0] = 11;
				altSpawnTable[0][0][1] = 22;
				altSpawnTable[0][1][0] = 11;
				altSpawnTable[0][1][1] = 4;
				break;
			case 4:
				leftLink  = 3;
				spawnX = 13*16;
				spawnY = 8*16;
				rightLink = 5;
				rightX = 16;
				rightY = 15*16;
				spawnTable = new int[7][5][4];
				enemyFlag = 2;
				enemyKind	= 8;
				enemyCount	= 4;
				enemyIndex	= 1;
				spawnTable[1][0][0] = 22;
				spawnTable[1][0][1] = 16;
				spawnTable[1][1][0] = 15;
				spawnTable[1][1][1] = 16;
				spawnTable[1][2][0] = 30;
				spawnTable[1][2][1] = 16;
				spawnTable[1][3][0] = 26;
				spawnTable[1][3][1] = 16;
				// 钥匙
				keyCount = 1;
				keyIndex = 5;
				spawnTable[5][0][0] = 39;
				spawnTable[5][0][1] = 7;
				break;
			case 5:
				leftLink  = 4;
				spawnX = 43*16;
				spawnY = 16*16;
				
				rightLink = 6;
				rightX = 16;
				rightY = 9*16;
				spawnTable = new int[5][5][4];
				enemyKind	= 5;
				enemyCount	= 3;
				// The enemies read group 2, so group 1 stays empty and the traps use group 0.
				enemyIndex	= 2;
				spawnTable[2][0][0] = 13;
				spawnTable[2][0][1] = 17;
				spawnTable[2][1][0] = 31;
				spawnTable[2][1][1] = 17;
				spawnTable[2][2][0] = 11;
				spawnTable[2][2][1] = 17;

				trapKind = 5;
				trapCount = 2;
				trapIndex = 0;
				
				spawnTable[0][0][0] = 7;
				spawnTable[0][0][1] = 16;
				spawnTable[0][1][0] = 18;
				spawnTable[0][1][1] = 16;
				
				altSpawnTable		= new int[2][3][3];
				altSpawnTable[0][0][0] = 22;
				altSpawnTable[0][0][1] = 16;
				altSpawnTable[0][1][0] = 38;
				altSpawnTable[0][1][1] = 16;
				break;
				
			case 6:
				leftLink  = 5;
				spawnX = 43*16;
				spawnY = 15*16;
				rightLink = 7;
				rightX = 16;
				rightY = 17*16;
				spawnTable = new int[6][4][4];
				enemyKind	= 5;
				enemyCount	= 2;
				enemyIndex	= 1;
				spawnTable[1][0][0] = 4;
				spawnTable[1][0][1] = 26;
				spawnTable[1][1][0] = 9;
				spawnTable[1][1][1] = 26;
				// 钥匙
				keyCount = 1;
				keyIndex = 3;
				spawnTable[3][0][0] = 1;
				spawnTable[3][0][1] = 16;
				break;
			case 7:
				leftLink  = 6;
				spawnX = 13*16;
				spawnY = 26*16;
				rightLink = 8;
				rightX = 16;
				rightY = 27*16;
				spawnTable = new int[10][10][6];
				enemyKind	= 6;
				enemyCount	= 3;
				enemyIndex	= 1;
				spawnTable[1][0][0] = 27;
				spawnTable[1][0][1] = 13;
				spawnTable[1][1][0] = 12;
				spawnTable[1][1][1] = 16;
				spawnTable[1][2][0] = 36;
				spawnTable[1][2][1] = 13;

				enemy6Kind	= 5;
				enemy6Count	= 3;
				enemy6Index	= 2;
				spawnTable[2][0][0] = 12;
				spawnTable[2][0][1] = 12;
				spawnTable[2][1][0] = 25;
				spawnTable[2][1][1] = 9;
				spawnTable[2][2][0] = 35;
				spawnTable[2][2][1] = 9;
				break;
			case 8:
				leftLink  = 7;
				spawnX = 43*16;
				spawnY = 13*16;

				spawnTable = new int[7][3][4];
				enemyFlag = 1;
				// One actor of kind 10 with flag 1. Like other stages that end a world here, this
				// stage also carries an NPC and two events.
				enemyKind	= 10;
				enemyCount	= 1;
				enemyIndex	= 1;
				spawnTable[1][0][0] = 12;
				spawnTable[1][0][1] = 27;
				
				keyCount	= 1;
				keyIndex	= 0;// 钥匙
				spawnTable[0][0][0] = 2;
				spawnTable[0][0][1] = 8;
				hasNpc = true;
		        npcX = 256;
		        npcY = 240;				
				
				DialogEvent.allEvents[theMapId - 1] = new DialogEvent[2];
				DialogEvent.allEvents[theMapId - 1][0] = new DialogEvent(8, npcX, npcY);
				DialogEvent.allEvents[theMapId - 1][1] = new DialogEvent(55, 6*16, 26*16);
				break;
			}
			break;
		case 5:
			hasForeground = true;// 前景图
			mapPath = "/map5/";
			switch (theMapId) {
			case 1:
				leftLink  = 2;
				spawnX = 16;
				spawnY = 17*16;
				spawnTable = new int[10][10][4];
				enemy4Kind	= 9;
				enemy4Count	= 2;
				enemy4Index	= 1;
				// 2*9 is tile column 18, which is pixel 288 after the shift in enterMap.
				spawnTable[1][0][0] = 2*9;
				spawnTable[1][0][1] = 17;
				spawnTable[1][1][0] = 23;
				spawnTable[1][1][1] = 17;
				
				enemy7Kind = 9;
				enemy7Count = 2;
				enemy7Index = 2;
				spawnTable[2][0][0] = 20;
				spawnTable[2][0][1] = 17;
				spawnTable[2][1][0] = 30;
				spawnTable[2][1][1] = 17;
				break;
			case 2:
				leftLink  = 1;
				spawnX = 43*16;
				spawnY = 17*16;
				rightLink = 3;
				rightX = 16;
				rightY = 26*16;
				spawnTable = new int[10][10][4];
				
				enemy4Kind	= 9;
				enemy4Count	= 2;
				enemy4Index	= 1;
				spawnTable[1][0][0] = 13;
				spawnTable[1][0][1] = 17;
				spawnTable[1][1][0] = 21;
				spawnTable[1][1][1] = 17;

				enemy7Kind	= 9;
				enemy7Count	= 2;
				enemy7Index	= 2;
				spawnTable[2][0][0] = 17;
				spawnTable[2][0][1] = 17;
				spawnTable[2][1][0] = 34;
				spawnTable[2][1][1] = 13;
				break;
			case 3:
				leftLink  = 2;
				spawnX = 43*16;
				spawnY = 13*16;
				
				rightLink = 6;
				rightX = 16;
				rightY = 17*16;
				nextLink = 4;
				nextX = 16;
				nextY = 18*16;
				spawnTable = new int[10][10][4];
				
				enemy7Kind = 9;
				enemy7Count = 3;
				enemy7Index = 1;
				spawnTable[1][0][0] = 9;
				spawnTable[1][0][1] = 26;
				spawnTable[1][1][0] = 19;
				spawnTable[1][1][1] = 15;
				spawnTable[1][2][0] = 19;
				spawnTable[1][2][1] = 26;
				enemy4Kind = 9;
				enemy4Count = 1;
				enemy4Index = 2;
				spawnTable[2][0][0] = 15;
				spawnTable[2][0][1] = 26;
				// 钥匙
				keyCount = 1;
				keyIndex = 5;
				spawnTable[5][0][0] = 2;
				spawnTable[5][0][1] = 7;
				break;
			case 4:
				leftLink  = 3;
				spawnX = 23*16;
				spawnY = 15*16;
				rightLink = 5;
				rightX = 16;
				rightY = 15*16;
				
				spawnTable = new int[10][10][4];
				enemy4Kind	= 9;
				enemy4Count	= 2;
				enemy4Index	= 1;
				spawnTable[1][0][0] = 12;
				spawnTable[1][0][1] = 16;
				spawnTable[1][1][0] = 32;
				spawnTable[1][1][1] = 16;
				
				enemy7Kind	= 9;
				enemy7Count	= 2;
				enemy7Index	= 2;
				spawnTable[2][0][0] = 20;
				spawnTable[2][0][1] = 16;
				spawnTable[2][1][0] = 30;
				spawnTable[2][1][1] = 16;
				
				enemy6Kind	= 9;
				enemy6Count	= 2;
				enemy6Index	= 3;
				spawnTable[3][0][0] = 23;
				spawnTable[3][0][1] = 13;
				spawnTable[3][1][0] = 33;
				spawnTable[3][1][1] = 13;
				break;
			case 5:
				leftLink  = 4;
				spawnX = 43*16;
				spawnY = 16*16;
				rightLink = 8;
				rightX = 16;
				rightY = 11*16;

				spawnTable = new int[10][10][4];
				enemyFlag = 2;
				enemy4Kind	= 9;
				enemy4Count	= 4;
				enemy4Index	= 1;
				spawnTable[1][0][0] = 24;
				spawnTable[1][0][1] = 17;
				spawnTable[1][1][0] = 13;
				spawnTable[1][1][1] = 17;
				spawnTable[1][2][0] = 22;
				spawnTable[1][2][1] = 10;
				spawnTable[1][3][0] = 36;
				spawnTable[1][3][1] = 17;
				
				enemy7Kind	= 9;
				enemy7Count	= 1;
				enemy7Index	= 2;
				spawnTable[2][0][0] = 32;
				spawnTable[2][0][1] = 17;
				break;
			case 6:
				leftLink  = 3;
				spawnX = 23*16;
				spawnY = 26*16;
				rightLink = 7;
				rightX = 16;
				rightY = 17*16;
				spawnTable = new int[10][10][4];
				
				// Flag 2 on this group makes enterMap set rightLocked on actors[4][0].
				enemy4Flag	= 2;
				enemy4Kind	= 15;
				enemy4Count	= 1;
				enemy4Index	= 1;
				spawnTable[1][0][0] = 12;
				spawnTable[1][0][1] = 17;
				
				enemy7Kind	= 10;
				enemy7Count	= 2;
				enemy7Index	= 2;
				spawnTable[2][0][0] = 21;
				spawnTable[2][0][1] = 17;
				spawnTable[2][1][0] = 15;
				spawnTable[2][1][1] = 9;
				// 钥匙
				keyCount = 1;
				keyIndex = 3;
				spawnTable[3][0][0] = 2;
				spawnTable[3][0][1] = 7;
				break;
			case 7:
				leftLink  = 6;
				spawnX = 38*16;
				spawnY = 12*16;
				rightLink = 8;
				rightX = 16;
				rightY = 27*16;
				spawnTable = new int[10][10][4];
				
				enemy7Kind	= 10;
				enemy7Count	= 4;
				enemy7Index	= 1;
				spawnTable[1][0][0] = 12;
				spawnTable[1][0][1] = 16;
				spawnTable[1][1][0] = 15;
				spawnTable[1][1][1] = 16;
				spawnTable[1][2][0] = 29;
				spawnTable[1][2][1] = 13;
				spawnTable[1][3][0] = 36;
				spawnTable[1][3][1] = 13;

				enemy4Kind	= 10;
				enemy4Count	= 1;
				enemy4Index	= 2;
				spawnTable[2][0][0] = 25;
				spawnTable[2][0][1] = 13;
				break;
			case 8:
				leftLink  = 5;
				spawnX = 43*16;
				spawnY = 15*16;
				rightLink = 7;
				rightX = 43*16;
				rightY = 13*16;
				nextLink = 9;
				nextX = 16;
				nextY = 12*16;
				
				spawnTable = new int[10][10][4];
				
				enemy7Kind	= 10;
				enemy7Count	= 2;
				enemy7Index	= 1;
				spawnTable[1][0][0] = 5;
				spawnTable[1][0][1] = 27;
				spawnTable[1][1][0] = 7;
				spawnTable[1][1][1] = 27;

				enemy4Kind	= 10;
				enemy4Count	= 1;
				enemy4Index	= 2;
				spawnTable[2][0][0] = 19;
				spawnTable[2][0][1] = 24;
				break;
			case 9:
				System.out.println("Map.Map(5555)");
				leftLink	= 8;
				spawnX		= 28*16;
				spawnY		= 20*16;
				spawnTable = new int[10][10][4];
				
				enemy7Flag = 1;
				enemy7Kind	= 15;
				enemy7Count	= 1;
				enemy7Index	= 1;
				spawnTable[1][0][0] = 24;
				spawnTable[1][0][1] = 16;
				hasNpc = true;
		        npcX = 38*16;
		        npcY = 12*16;				
				
				DialogEvent.allEvents[theMapId - 1] = new DialogEvent[2];
				DialogEvent.allEvents[theMapId - 1][0] = new DialogEvent(8, npcX, npcY);
				DialogEvent.allEvents[theMapId - 1][1] = new DialogEvent(13, 19*16, 15*16);
				break;
			}
			break;
		case 6:
			mapPath = "/map6/";
			switch (theMapId) {
			case 1:
				leftLink  = 2;
				spawnX = 16;
				spawnY = 11*16;
				spawnTable = new int[10][10][4];
				enemyKind	= 11;
				enemyCount	= 3;
				enemyIndex	= 1;
				spawnTable[1][0][0] = 22;
				spawnTable[1][0][1] = 18;
				spawnTable[1][1][0] = 27;
				spawnTable[1][1][1] = 18;
				spawnTable[1][2][0] = 13;
				spawnTable[1][2][1] = 15;
				
				enemy7Kind	= 11;
				enemy7Count	= 1;
				enemy7Index	= 2;
				spawnTable[2][0][0] = 33;
				spawnTable[2][0][1] = 18;
				break;
			case 2:
				leftLink  = 1;
				spawnX = 43*16;
				spawnY = 17*16;
				nextLink = 3;
				nextX = 16;
				nextY = 16*16;
				thirdLink = 4;
				thirdX = 16;
				thirdY = 10*16;
				
				spawnTable = new int[10][10][4];
				enemyKind	= 11;
				enemyCount	= 1;
				enemyIndex	= 1;
				spawnTable[1][0][0] = 22;
				spawnTable[1][0][1] = 10;

				enemy7Kind	= 11;
				enemy7Count	= 3;
				enemy7Index	= 2;
				spawnTable[2][0][0] = 19;
				spawnTable[2][0][1] = 27;
				spawnTable[2][1][0] = 12;
				spawnTable[2][1][1] = 27;
				spawnTable[2][2][0] = 25;
				spawnTable[2][2][1] = 10;
				break;
			case 3:
				leftLink  = 2;
				spawnX = 28*16;
				spawnY = 10*16;
				
				spawnTable = new int[10][10][4];
				
				enemyFlag = 2;
				enemyKind	= 11;
				enemyCount	= 3;
				enemyIndex	= 1;
				spawnTable[1][0][0] = 12;
				spawnTable[1][0][1] = 17;
				spawnTable[1][1][0] = 30;
				spawnTable[1][1][1] = 17;
				spawnTable[1][2][0] = 23;
				spawnTable[1][2][1] = 17;

				enemy7Kind	= 11;
				enemy7Count	= 1;
				enemy7Index	= 2;
				spawnTable[2][0][0] = 35;
				spawnTable[2][0][1] = 17;

				enemy6Kind	= 9;
				enemy6Count	= 2;
				enemy6Index	= 3;
				spawnTable[3][0][0] = 11;
				spawnTable[3][0][1] = 14;
				spawnTable[3][1][0] = 19;
				spawnTable[3][1][1] = 12;
				break;
			case 4:
				leftLink  = 2;
				spawnX = 28*16;
				spawnY = 24*16;
				rightLink = 5;
				rightX = 16;
				rightY = 11*16;
				
				spawnTable = new int[10][10][4];
				
				enemy7Kind	= 11;
				enemy7Count	= 4;
				enemy7Index	= 1;
				spawnTable[1][0][0] = 27;
				spawnTable[1][0][1] = 18;
				spawnTable[1][1][0] = 22;
				spawnTable[1][1][1] = 18;
				spawnTable[1][2][0] = 14;
				spawnTable[1][2][1] = 18;
				spawnTable[1][3][0] = 9;
				spawnTable[1][3][1] = 18;
				
				enemy6Kind	= 11;
				enemy6Count	= 4;
				enemy6Index	= 2;
				spawnTable[2][0][0] = 10;
				spawnTable[2][0][1] = 7;
				spawnTable[2][1][0] = 22;
				spawnTable[2][1][1] = 11;
				spawnTable[2][2][0] = 33;
				spawnTable[2][2][1] = 9;
				spawnTable[2][3][0] = 14;
				spawnTable[2][3][1] = 12;
				break;
			case 5:
				leftLink  = 4;
				spawnX = 38*16;
				spawnY = 14*16;
				rightLink = 6;
				rightX = 16;
				rightY = 33*16;
				
				spawnTable = new int[10][10][4];
				enemyKind = 11;
				enemyCount = 2;
				enemyIndex = 1;
				spawnTable[1][0][0] = 17;
				spawnTable[1][0][1] = 17;
				spawnTable[1][1][0] = 27;
				spawnTable[1][1][1] = 17;
				
				enemy7Kind	= 11;
				enemy7Count	= 1;
				enemy7Index	= 2;
				spawnTable[2][0][0] = 30;
				spawnTable[2][0][1] = 17;
				
				enemy6Kind	= 11;
				enemy6Count	= 2;
				enemy6Index	= 3;
				spawnTable[3][0][0] = 14;
				spawnTable[3][0][1] = 7;
				spawnTable[3][1][0] = 27;
				spawnTable[3][1][1] = 5;
				break;

			case 6:
				leftLink  = 7;
				spawnX = 38*16;
				spawnY = 17*16;
				rightLink = 5;
				rightX = 38*16;
				rightY = 8*16;
				nextLink = 8;
				nextX = 16;
				nextY = 17*16;
				
				spawnTable = new int[10][10][4];

				enemy7Kind	= 11;
				enemy7Count	= 1;
				enemy7Index	= 1;
				spawnTable[1][0][0] = 13;
				spawnTable[1][0][1] = 33;
				
				// On this stage the enemy group reads group 2 while the enemy7 group reads group
				// 1, which is the reverse of most stages.
				enemyKind = 11;
				enemyCount = 2;
				enemyIndex = 2;
				spawnTable[2][0][0] = 6;
				spawnTable[2][0][1] = 11;
				spawnTable[2][1][0] = 25;
				spawnTable[2][1][1] = 27;
				
				enemy6Kind	= 11;
				enemy6Count	= 2;
				enemy6Index	= 3;
				spawnTable[3][0][0] = 17;
				spawnTable[3][0][1] = 21;
				spawnTable[3][1][0] = 15;
				spawnTable[3][1][1] = 11;
				break;
			case 7:
				leftLink  = 6;
				spawnX = 16;
				spawnY = 11*16;

				spawnTable = new int[10][10][4];
				enemyFlag = 2;
				enemyKind	= 13;
				enemyCount	= 4;
				enemyIndex	= 1;
				spawnTable[1][0][0] = 16;
				spawnTable[1][0][1] = 10;
				spawnTable[1][1][0] = 10;
				spawnTable[1][1][1] = 10;
				spawnTable[1][2][0] = 23;
				spawnTable[1][2][1] = 21;
				spawnTable[1][3][0] = 11;
				spawnTable[1][3][1] = 21;
				// 钥匙
				keyCount = 1;
				keyIndex = 2;
				spawnTable[2][0][0] = 9;
				spawnTable[2][0][1] = 10;
				break;
			case 8:
				leftLink  = 6;
				spawnX = 28*16;
				spawnY = 27*16;
				rightLink = 9;
				rightX = 16;
				rightY = 27*16;
				
				spawnTable = new int[10][10][4];
				
				enemyKind	= 12;
				enemyCount	= 4;
				enemyIndex	= 1;
				spawnTable[1][0][0] = 15;
				spawnTable[1][0][1] = 13;
				spawnTable[1][1][0] = 19;
				spawnTable[1][1][1] = 13;
				spawnTable[1][2][0] = 17;
				spawnTable[1][2][1] = 13;
				spawnTable[1][3][0] = 27;
				spawnTable[1][3][1] = 13;

				enemy7Kind	= 12;
				enemy7Count	= 2;
				// The enemy7 group reads group 3, and group 2 is left unused.
				enemy7Index	= 3;
				spawnTable[3][0][0] = 21;
				spawnTable[3][0][1] = 13;
				spawnTable[3][1][0] = 24;
				spawnTable[3][1][1] = 13;
				break;
			case 9:
				leftLink  = 10;
				spawnX = 38*16;
				spawnY = 17*16;
				rightLink = 8;
				rightX = 38*16;
				rightY = 17*16;
				
				spawnTable = new int[10][10][4];

				enemy7Kind	= 12;
				enemy7Count	= 2;
				enemy7Index	= 1;
				spawnTable[1][0][0] = 7;
				spawnTable[1][0][1] = 27;
				spawnTable[1][1][0] = 15;
				spawnTable[1][1][1] = 9;
				
				enemy6Kind	= 12;
				enemy6Count	= 2;
				enemy6Index	= 2;
				spawnTable[2][0][0] = 7;
				spawnTable[2][0][1] = 9;
				spawnTable[2][1][0] = 16;
				spawnTable[2][1][1] = 18;
				break;
			case 10:
				leftLink  = 9;
				spawnX = 16;
				spawnY = 13*16;
				
				spawnTable = new int[10][10][4];
				
				enemy7Flag = 1;
				enemy7Kind	= 13;
				enemy7Count	= 1;
				enemy7Index	= 1;
				spawnTable[1][0][0] = 29;
				spawnTable[1][0][1] = 17;
				
				hasNpc = true;
		        npcX = 3*16;
		        npcY = 11*16;				
				
				DialogEvent.allEvents[theMapId - 1] = new DialogEvent[2];
				DialogEvent.allEvents[theMapId - 1][0] = new DialogEvent(8, npcX, npcY);
				DialogEvent.allEvents[theMapId - 1][1] = new DialogEvent(56, 34*16, 16*16);
				break;
			}
			hasBackground = false;
			break;
			
		case 8:
			mapPath = "/map8/";
			switch (theMapId) {
			case 1:
				leftLink  = 2;
				spawnX = 16;
				spawnY = 7*16;
				
				spawnTable = new int[10][10][4];
				
				enemyKind	= 15;
				enemyCount	= 4;
				enemyIndex	= 1;
				spawnTable[1][0][0] = 8;
				spawnTable[1][0][1] = 17;
				spawnTable[1][1][0] = 32;
				spawnTable[1][1][1] = 14;
				spawnTable[1][2][0] = 13;
				spawnTable[1][2][1] = 17;
				spawnTable[1][3][0] = 29;
				spawnTable[1][3][1] = 14;

				enemy5Kind	= 15;
				enemy5Count	= 2;
				enemy5Index	= 2;
				spawnTable[2][0][0] = 19;
				spawnTable[2][0][1] = 17;
				spawnTable[2][1][0] = 34;
				spawnTable[2][1][1] = 14;
				break;
			case 2:
				leftLink  = 1;
				spawnX = 43*16;
				spawnY = 14*16;
				
				rightLink = 3;
				rightX = 16;
				rightY = 17*16;
				
				spawnTable = new int[10][10][4];

				enemy5Kind	= 15;
				enemy5Count	= 2;
				enemy5Index	= 1;
				spawnTable[1][0][0] = 13;
				spawnTable[1][0][1] = 11;
				spawnTable[1][1][0] = 26;
				spawnTable[1][1][1] = 17;
				
				enemyKind	= 15;
				enemyCount	= 2;
				enemyIndex	= 2;
				spawnTable[2][0][0] = 19;
				spawnTable[2][0][1] = 17;
				spawnTable[2][1][0] = 20;
				spawnTable[2][1][1] = 17;
				break;
			case 3:
				leftLink  = 2;
				spawnX = 28*16;
				spawnY = 17*16;
				
				rightLink = 4;
				rightX = 16;
				rightY = 6*16;
				
				spawnTable = new int[10][10][4];
				
				enemy5Kind	= 15;
				enemy5Count	= 4;
				enemy5Index	= 1;
				spawnTable[1][0][0] = 21;
				spawnTable[1][0][1] = 17;
				spawnTable[1][1][0] = 13;
				spawnTable[1][1][1] = 17;
				spawnTable[1][2][0] = 23;
				spawnTable[1][2][1] = 17;
				spawnTable[1][3][0] = 15;
				spawnTable[1][3][1] = 17;

				enemyFlag = 2;
				enemyKind	= 13;
				enemyCount	= 1;
				enemyIndex	= 2;
				spawnTable[2][0][0] = 10;
				spawnTable[2][0][1] = 17;
				
				// 钥匙
				keyCount = 1;
				keyIndex = 3;
				spawnTable[3][0][0] = 9;
				spawnTable[3][0][1] = 7;
				break;
				
			case 4:
				leftLink  = 3;
				spawnX = 43*16;
				spawnY = 12*16;
				rightLink = 5;
				rightX = 43*16;
				rightY = 12*16;
				
				spawnTable = new int[10][10][4];
				
				enemy5Kind	= 15;
				enemy5Count	= 2;
				enemy5Index	= 1;
				spawnTable[1][0][0] = 6;
				spawnTable[1][0][1] = 6;
				spawnTable[1][1][0] = 9;
				spawnTable[1][1][1] = 17;

				enemyKind	= 15;
				enemyCount	= 2;
				enemyIndex	= 2;
				spawnTable[2][0][0] = 9;
				spawnTable[2][0][1] = 6;
				spawnTable[2][1][0] = 6;
				spawnTable[2][1][1] = 17;
				break;
				
			case 5:
				leftLink  = 6;
				spawnX = 28*16;
				spawnY = 27*16;
				rightLink = 4;
				rightX = 16;
				rightY = 17*16;
				
				spawnTable = new int[10][10][4];
				
				enemyKind	= 15;
				enemyCount	= 3;
				enemyIndex	= 1;
				spawnTable[1][0][0] = 10;
				spawnTable[1][0][1] = 17;
				spawnTable[1][1][0] = 23;
				spawnTable[1][1][1] = 17;
				spawnTable[1][2][0] = 14;
				spawnTable[1][2][1] = 17;
				
				enemy5Kind	= 15;
				enemy5Count	= 1;
				enemy5Index	= 2;
				spawnTable[2][0][0] = 19;
				spawnTable[2][0][1] = 17;
				// 钥匙
				keyCount = 1;
				keyIndex = 4;
				spawnTable[4][0][0] = 29;
				spawnTable[4][0][1] = 10;
				break;
				
			case 6:
				leftLink  = 8;
				spawnX = 43*16;
				spawnY = 13*16;
				rightLink = 9;
				rightX = 43*16;
				rightY = 14*16;
				nextLink = 7;
				nextX = 16;
				nextY = 17*16;
				thirdLink = 5;
				thirdX = 16;
				thirdY = 12*16;
				spawnTable = new int[10][10][4];
				
				enemyKind	= 15;
				enemyCount	= 4;
				enemyIndex	= 1;
				spawnTable[1][0][0] = 21;
				spawnTable[1][0][1] = 27;
				spawnTable[1][1][0] = 7;
				spawnTable[1][1][1] = 27;
				spawnTable[1][2][0] = 11;
				spawnTable[1][2][1] = 27;
				spawnTable[1][3][0] = 24;
				spawnTable[1][3][1] = 27;
				
				enemy5Kind	= 15;
				enemy5Count	= 1;
				enemy5Index	= 2;
				spawnTable[2][0][0] = 23;
				spawnTable[2][0][1] = 27;
				
				enemy6Kind	= 15;
				enemy6Count	= 2;
				enemy6Index	= 3;
				spawnTable[3][0][0] = 20;
				spawnTable[3][0][1] = 8;
				spawnTable[3][1][0] = 13;
				spawnTable[3][1][1] = 19;
				break;				
			case 7:
				leftLink  = 6;
				spawnX = 28*16;
				spawnY = 8*16;
				
				spawnTable = new int[10][10][4];
				
				enemy5Kind	= 15;
				enemy5Count	= 2;
				enemy5Index	= 1;
				spawnTable[1][0][0] = 7;
				spawnTable[1][0][1] = 17;
				spawnTable[1][1][0] = 11;
				spawnTable[1][1][1] = 17;
				
				enemyKind	= 15;
				enemyCount	= 2;
				enemyIndex	= 2;
				spawnTable[2][0][0] = 15;
				spawnTable[2][0][1] = 17;
				spawnTable[2][1][0] = 23;
				spawnTable[2][1][1] = 17;
				// 钥匙
				keyCount = 1;
				keyIndex = 3;
				spawnTable[3][0][0] = 15;
				spawnTable[3][0][1] = 9;
				break;		

			case 8:
				leftLink  = 6;
				spawnX = 16;
				spawnY = 8*16;
				
				spawnTable = new int[10][10][4];
				
				enemyKind	= 15;
				enemyCount	= 2;
				enemyIndex	= 1;
				spawnTable[1][0][0] = 10;
				spawnTable[1][0][1] = 13;
				spawnTable[1][1][0] = 28;
				spawnTable[1][1][1] = 17;

				enemy5Flag = 2;
				
				enemy5Kind	= 15;
				enemy5Count	= 2;
				enemy5Index	= 2;
				spawnTable[2][0][0] = 24;
				spawnTable[2][0][1] = 17;
				spawnTable[2][1][0] = 26;
				spawnTable[2][1][1] = 17;
				break;		

			case 9:
				leftLink  = 10;
				spawnX = 43*16;
				spawnY = 16*16;
				rightLink = 6;
				rightX = 16;
				rightY = 27*16;
				
				spawnTable = new int[10][10][4];

				enemyKind	= 16;
				enemyCount	= 2;
				enemyIndex	= 1;
				spawnTable[1][0][0] = 6;
				spawnTable[1][0][1] = 17;
				spawnTable[1][1][0] = 22;
				spawnTable[1][1][1] = 14;
				
				enemy5Kind	= 16;
				enemy5Count	= 2;
				enemy5Index	= 2;
				spawnTable[2][0][0] = 19;
				spawnTable[2][0][1] = 14;
				spawnTable[2][1][0] = 35;
				spawnTable[2][1][1] = 14;
				break;	
			case 10:
				leftLink  = 9;
				spawnX = 16;
				spawnY = 17*16;
				
				spawnTable = new int[10][10][4];

				enemy5Flag = 1;
				
				enemy5Kind	= 15;
				enemy5Count	= 1;
				enemy5Index	= 1;
				spawnTable[1][0][0] = 33;
				spawnTable[1][0][1] = 17;
				
				hasNpc = true;
		        npcX = 6*16;
		        npcY = 17*16;				
				
				DialogEvent.allEvents[theMapId - 1] = new DialogEvent[2];
				DialogEvent.allEvents[theMapId - 1][0] = new DialogEvent(8, npcX, npcY);
				DialogEvent.allEvents[theMapId - 1][1] = new DialogEvent(16, 36 * 16, 15 * 16);
				break;	
			 }
			
			hasBackground = false;
			break;
			
		case 9:
			mapPath = "/map9/";
			switch (theMapId) {
			case 1:
				leftLink  = 2;
				spawnX = 16;
				spawnY = 17*16;
				spawnTable = new int[10][10][4];
				
				enemy5Kind	= 17;
				enemy5Count	= 1;
				enemy5Index	= 1;
				spawnTable[1][0][0] = 10;
				spawnTable[1][0][1] = 15;

				enemy5Kind	= 17;
				enemy5Count	= 2;
				enemy5Index	= 2;
				spawnTable[2][0][0] = 13;
				spawnTable[2][0][1] = 15;
				spawnTable[2][1][0] = 33;
				spawnTable[2][1][1] = 11;

				enemy7Kind	= 17;
				enemy7Count	= 2;
				enemy7Index	= 3;
				spawnTable[3][0][0] = 21;
				spawnTable[3][0][1] = 14;
				spawnTable[3][1][0] = 24;
				spawnTable[3][1][1] = 14;
				break;
			case 2:
				leftLink  = 1;
				spawnX = 38*16;
				spawnY = 11*16;
				rightLink = 3;
				rightX = 16;
				rightY = 17*16;
				spawnTable = new int[10][10][4];

				enemy5Kind	= 17;
				enemy5Count	= 1;
				enemy5Index	= 1;
				spawnTable[1][0][0] = 12;
				spawnTable[1][0][1] = 15;
				
				enemy7Kind	= 17;
				enemy7Count	= 3;
				enemy7Index	= 2;
				spawnTable[2][0][0] = 23;
				spawnTable[2][0][1] = 9;
				spawnTable[2][1][0] = 34;
				spawnTable[2][1][1] = 17;
				spawnTable[2][2][0] = 39;
				spawnTable[2][2][1] = 17;
				break;

			case 3:
				leftLink  = 2;
				spawnX = 43*16;
				spawnY = 17*16;
				rightLink = 4;
				rightX = 16;
				rightY = 27*16;
				
				spawnTable = new int[10][10][4];
				
				enemy5Kind	= 17;
				enemy5Count	= 5;
				enemy5Index	= 1;
				spawnTable[1][0][0] = 10;
				spawnTable[1][0][1] = 15;
				spawnTable[1][1][0] = 15;
				spawnTable[1][1][1] = 15;
				spawnTable[1][2][0] = 25;
				spawnTable[1][2][1] = 15;
				spawnTable[1][3][0] = 34;
				spawnTable[1][3][1] = 6;
				spawnTable[1][4][0] = 19;
				spawnTable[1][4][1] = 15;

				enemy7Kind	= 17;
				enemy7Count	= 3;
				enemy7Index	= 2;
				spawnTable[2][0][0] = 13;
				spawnTable[2][0][1] = 15;
				spawnTable[2][1][0] = 32;
				spawnTable[2][1][1] = 15;
				spawnTable[2][2][0] = 36;
				spawnTable[2][2][1] = 6;

				// 钥匙
				keyCount = 1;
				keyIndex = 3;
				spawnTable[3][0][0] = 38;
				spawnTable[3][0][1] = 6;
				break;
				
			case 4:
				leftLink  = 8;
				spawnX = 38*16;
				spawnY = 17*16;
				rightLink = 3;
				rightX = 43*16;
				rightY = 17*16;
				nextLink = 5;
				nextX = 16;
				nextY = 16*16;
				thirdLink = 6;
				thirdX = 16;
				thirdY = 17*16;
				// The only stage that sets fourthLink. Attribute tile 12 leads from here to stage
				// 7 at (16, 272).
				fourthLink = 7;
				fourthX = 16;
				fourthY = 17*16;
				spawnTable = new int[10][10][4];
				
				enemy5Kind	= 18;
				enemy5Count	= 4;
				enemy5Index	= 1;
				spawnTable[1][0][0] = 7;
				spawnTable[1][0][1] = 27;
				spawnTable[1][1][0] = 6;
				spawnTable[1][1][1] = 17;
				spawnTable[1][2][0] = 12;
				spawnTable[1][2][1] = 7;
				spawnTable[1][3][0] = 13;
				spawnTable[1][3][1] = 27;
				
				enemy7Kind	= 18;
				enemy7Count	= 4;
				enemy7Index	= 2;
				spawnTable[2][0][0] = 9;
				spawnTable[2][0][1] = 27;
				spawnTable[2][1][0] = 18;
				spawnTable[2][1][1] = 7;
				spawnTable[2][2][0] = 16;
				spawnTable[2][2][1] = 27;
				spawnTable[2][3][0] = 2;
				spawnTable[2][3][1] = 17;
				break;	
				
			case 5:
				leftLink  = 4;
				spawnX = 23*16;
				spawnY = 27*16;
				
				spawnTable = new int[10][10][4];

				enemy5Flag = 2;
				
				enemy5Kind	= 18;
				enemy5Count	= 3;
				enemy5Index	= 1;
				spawnTable[1][0][0] = 11;
				spawnTable[1][0][1] = 18;
				spawnTable[1][1][0] = 35;
				spawnTable[1][1][1] = 18;
				spawnTable[1][2][0] = 8;
				spawnTable[1][2][1] = 18;
				
				enemy7Kind	= 18;
				enemy7Count	= 1;
				enemy7Index	= 2;
				spawnTable[2][0][0] = 20;
				spawnTable[2][0][1] = 16;
				
				// 钥匙
				keyCount = 1;
				keyIndex = 5;
				spawnTable[5][0][0] = 35;
				spawnTable[5][0][1] = 6;
				break;
				
			case 6:
				leftLink  = 4;
				spawnX = 23*16;
				spawnY = 17*16;

				spawnTable = new int[10][10][4];

				enemy5Kind	= 19;
				enemy5Count	= 2;
				enemy5Index	= 1;
				spawnTable[1][0][0] = 9;
				spawnTable[1][0][1] = 17;
				spawnTable[1][1][0] = 32;
				spawnTable[1][1][1] = 17;
				
				enemy7Kind	= 19;
				enemy7Count	= 2;
				enemy7Index	= 2;
				spawnTable[2][0][0] = 18;
				spawnTable[2][0][1] = 17;
				spawnTable[2][1][0] = 7;
				spawnTable[2][1][1] = 17;
				
				// 钥匙
				keyCount = 1;
				keyIndex = 5;
				spawnTable[5][0][0] = 21;
				spawnTable[5][0][1] = 6;
				break;
				
			case 7:
				leftLink  = 4;
				spawnX = 23*16;
				spawnY = 7*16;

				spawnTable = new int[10][10][4];

				enemy5Kind	= 20;
				enemy5Count	= 3;
				enemy5Index	= 1;
				spawnTable[1][0][0] = 7;
				spawnTable[1][0][1] = 17;
				spawnTable[1][1][0] = 10;
				spawnTable[1][1][1] = 17;
				spawnTable[1][2][0] = 23;
				spawnTable[1][2][1] = 17;
				
				enemy7Kind	= 20;
				enemy7Count	= 1;
				enemy7Index	= 2;
				spawnTable[2][0][0] = 14;
				spawnTable[2][0][1] = 17;
				
				// 钥匙
				keyCount = 1;
				keyIndex = 4;
				spawnTable[4][0][0] = 36;
				spawnTable[4][0][1] = 5;
				break;
			
			case 8:
				leftLink  = 4;
				spawnX = 16;
				spawnY = 17*16;
				
				spawnTable = new int[10][10][4];
				enemy7Flag = 1;
				enemy7Kind	= 26;
				enemy7Count	= 1;
				enemy7Index	= 1;
				spawnTable[1][0][0] = 19;
				spawnTable[1][0][1] = 10;

				hasNpc = true;
		        npcX = 4*16;
		        npcY = 12*16;	
		        DialogEvent.allEvents[theMapId - 1] = new DialogEvent[2];
				DialogEvent.allEvents[theMapId - 1][0] = new DialogEvent(8, npcX, npcY);
				DialogEvent.allEvents[theMapId - 1][1] = new DialogEvent(57, 28*16, 7*16);
				break;	
			}
			
			hasBackground = false;
			break;
			
		case 11:
			mapPath = "/map11/";
			switch (theMapId) {
			case 1:
				// With hasBoss set, enterMap places Actor.boss at (384, 256) on stage 1 of this
				// world.
				hasBoss = true;
				leftLink  = 2;
				spawnX = 16;
				spawnY = 8*16;
				hasLight = true;
				effectX = 8*16;
				effectY = 16*16;
				
				spawnTable = new int[4][10][3];
				
				enemyKind	= 13;
				enemyCount	= 3;
				enemyIndex	= 1;
				spawnTable[1][0][0] = 9;
				spawnTable[1][0][1] = 16;
				spawnTable[1][1][0] = 10;
				spawnTable[1][1][1] = 16;
				spawnTable[1][2][0] = 11;
				spawnTable[1][2][1] = 16;
				enemyKind	= 13;
				enemyCount	= 2;
				enemyIndex	= 2;
				spawnTable[2][0][0] = 20;
				spawnTable[2][0][1] = 16;
				spawnTable[2][1][0] = 20;
				spawnTable[2][1][1] = 16;
				
				enemy5Kind	= 13;
				enemy5Count	= 3;
				enemy5Index	= 0;
				spawnTable[0][0][0] = 12;
				spawnTable[0][0][1] = 16;
				spawnTable[0][1][0] = 13;
				spawnTable[0][1][1] = 16;
				spawnTable[0][2][0] = 17;
				spawnTable[0][2][1] = 16;
				
				DialogEvent.allEvents[theMapId - 1] = new DialogEvent[1];
				DialogEvent.allEvents[theMapId - 1][0] = new DialogEvent(60, 10*16, 16*16);
				break;
			case 2:
				// This stage also sets hasPortal, so enterMap adds the exit object to the front
				// layer.
				timeLimit = 30;
				hasPortal = true;
				
				leftLink  = 1;
				spawnX = 29*16;
				spawnY = 15*16;
				rightLink = 3;
				rightX = 16;
				rightY = 26*16;
				spawnTable = new int[4][7][3];
				
				spawnTable[1][0][0] = 19;
				spawnTable[1][0][1] = 13;
				spawnTable[1][1][0] = 28;
				spawnTable[1][1][1] = 13;

				enemyKind	= 13;
				enemyCount	= 2;
				enemyIndex	= 1;
				spawnTable[2][0][0] = 17;
				spawnTable[2][0][1] = 13;
				spawnTable[2][1][0] = 18;
				spawnTable[2][1][1] = 13;
				spawnTable[2][2][0] = 21;
				spawnTable[2][2][1] = 13;
				
				enemy5Kind	= 13;
				enemy5Count	= 3;
				enemy5Index	= 2;
				spawnTable[3][0][0] = 22;
				spawnTable[3][0][1] = 13;
				spawnTable[3][1][0] = 25;
				spawnTable[3][1][1] = 13;

				enemy5Kind	= 13;
				enemy5Count	= 2;
				enemy5Index	= 3;
				break;
			case 3:
				timeLimit = 32;
				hasPortal = true;
				hasBoss = true;
				
				// The only exit is rightLink to stage 4, landing at (288, 272). enterMap puts the
				// boss at (128, 160) and adds it to the overlay layer when that layer is empty.
				rightLink  = 4;
				rightX = 288;
				rightY = 17*16;
				
				spawnTable = new int[2][7][3];
				
				enemyKind	= 13;
				enemyCount	= 6;
				enemyIndex	= 1;
				spawnTable[1][0][0] = 9;
				spawnTable[1][0][1] = 27;
				spawnTable[1][1][0] = 10;
				spawnTable[1][1][1] = 27;
				spawnTable[1][2][0] = 12;
				spawnTable[1][2][1] = 27;
				spawnTable[1][3][0] = 23;
				spawnTable[1][3][1] = 27;
				spawnTable[1][4][0] = 25;
				spawnTable[1][4][1] = 27;
				spawnTable[1][5][0] = 35;
				spawnTable[1][5][1] = 27;

				DialogEvent.allEvents[theMapId - 1] = new DialogEvent[1];
				DialogEvent.allEvents[theMapId - 1][0] = new DialogEvent(14, 23*16, 13*16);
				break;
			case 4:
				hasNpc = true;
		        npcX = 11*16;
		        npcY = 240;				
				
				DialogEvent.allEvents[theMapId - 1] = new DialogEvent[1];
				DialogEvent.allEvents[theMapId - 1][0] = new DialogEvent(8, npcX, npcY);
				break;
			}
			hasBackground = false;
			break;
			
		case 12:
			mapPath = "/map12/";
			switch (theMapId) {
			case 1:
				leftLink  = 2;
				spawnX = 16;
				spawnY = 17*16;

				// When set, enterMap places Actor.exitActor at (272, 432) and adds it to the back
				// layer.
				hasExitActor = true;
				DialogEvent.allEvents[theMapId - 1] = new DialogEvent[1];
				DialogEvent.allEvents[theMapId - 1][0] = new DialogEvent(17, 4*16, 15*16);
				break;
			case 2:
				hasNpc = true;
		        npcX = 11*16;
		        npcY = 240;				
				// Challenge mode adds a second event of type 2 at the same NPC position.
				if(Actor.difficulty == 0) {// 普通模式
					DialogEvent.allEvents[theMapId - 1] = new DialogEvent[1];
					DialogEvent.allEvents[theMapId - 1][0] = new DialogEvent(8, npcX, npcY);
				}else {// 挑战模式
					DialogEvent.allEvents[theMapId - 1] = new DialogEvent[2];
					DialogEvent.allEvents[theMapId - 1][0] = new DialogEvent(8, npcX, npcY);
					DialogEvent.allEvents[theMapId - 1][1] = new DialogEvent(2, npcX, npcY);
				} 
				break;
			}
			hasBackground = false;
			break;
			
		case 13:
			mapPath = "/map13/";
			switch (theMapId) {
			case 1:
				// Stage 1 of world 13 has only its exit. Its moving obstacles come from animItems
				// rather than from spawnTable.
				leftLink  = 2;
				spawnX = 2*16;
				spawnY = 25*16;
				break;
			case 2:
				leftLink  = 1;
				spawnX = 22*16;
				spawnY = 17*16;
				rightLink = 3;
				rightX = 2*16;
				rightY = 9*16;
				break;
				
			case 3:
				leftLink  = 2;
				spawnX = 22*16;
				spawnY = 6*16;
				rightLink = 4;
				rightX = 2*16;
				rightY = 17*16;

				spawnTable = new int[2][7][3];
				enemyKind = 1;
				enemyCount = 4;
				enemyIndex = 1;
				spawnTable[1][0][0] = 17;
				spawnTable[1][0][1] = 16;
				spawnTable[1][1][0] = 20;
				spawnTable[1][1][1] = 16;
				spawnTable[1][2][0] = 23;
				spawnTable[1][2][1] = 16;
				spawnTable[1][3][0] = 26;
				spawnTable[1][3][1] = 16;
				extraPoints = new int[]{7*16, 9*16, 25*16, 16*16};
				break;
				
			case 4:
				leftLink  = 3;
				spawnX = 28*16;
				spawnY = 15*16;
				rightLink = 5;
				rightX = 16;
				rightY = 37*16;
				// When set, draw paints towerObj at (112, 272) through drawEffect.
				hasEffect = true;
				spawnTable = new int[2][7][3];
				enemyKind = 1;
				enemyCount = 6;
				enemyIndex = 1;
				spawnTable[1][0][0] = 13;
				spawnTable[1][0][1] = 17;
				spawnTable[1][1][0] = 15;
				spawnTable[1][1][1] = 17;
				spawnTable[1][2][0] = 21;
				spawnTable[1][2][1] = 17;
				spawnTable[1][3][0] = 23;
				spawnTable[1][3][1] = 17;
				spawnTable[1][4][0] = 25;
				spawnTable[1][4][1] = 17;
				spawnTable[1][5][0] = 24;
				spawnTable[1][5][1] = 17;
				DialogEvent.allEvents[theMapId - 1] = new DialogEvent[3];
				DialogEvent.allEvents[theMapId - 1][0] = new DialogEvent(18, 6*16, 12*16);
				DialogEvent.allEvents[theMapId - 1][1] = new DialogEvent(1, 7*16, 17*16);
				DialogEvent.allEvents[theMapId - 1][2] = new DialogEvent(58, 9*16, 16*16);
				break;	
				
			case 5:
				leftLink  = 4;
				spawnX = 28*16;
				spawnY = 17*16;
				// rightLink points back to this same stage 5, landing at (64, 224).
				rightLink = 5;
				rightX = 4*16;
				rightY = 14*16;
				spawnTable = new int[2][7][3];
				enemyKind = 1;
				enemyCount = 4;
				enemyIndex = 1;
				spawnTable[1][0][0] = 5;
				spawnTable[1][0][1] = 28;
				spawnTable[1][1][0] = 11;
				spawnTable[1][1][1] = 28;
				spawnTable[1][2][0] = 14;
				spawnTable[1][2][1] = 28;
				spawnTable[1][3][0] = 10;
				spawnTable[1][3][1] = 18;
				enemy7Kind	= 1;
				enemy7Count	= 2;
				// This group reads group 0 while the enemies read group 1.
				enemy7Index	= 0;
				spawnTable[0][0][0] = 13;
				spawnTable[0][0][1] = 37;
				spawnTable[0][1][0] = 8;
				spawnTable[0][1][1] = 37;
				
				hasNpc = true;
		        npcX = 24*16;
		        npcY = 16*16;
		        DialogEvent.allEvents[theMapId - 1] = new DialogEvent[1];
				DialogEvent.allEvents[theMapId - 1][0] = new DialogEvent(8, npcX, npcY);
				break;	
			}
			hasBackground = false;
			break;
		}//~GameWorld

		// 生成tiles
		tiles = null;
		// buildLayers also stores the bundle in layers, which getTile relies on. It reads the
		// static tileImage, so the public constructor must have set that image before building
		// stages.
		tiles = new TileData(buildLayers(theWorldId, theMapId, tileImage, mapPath));

		// update compares the player's x with getPixelWidth to detect the map edge, so these sizes
		// come from the loaded layer rather than any constant.
		mapWidth = tiles.getPixelWidth();
		mapHeight = tiles.getPixelHeight();// 设置地图宽高
		
		// repeatCount stays 0 when no background image is loaded. draw then fills black and never
		// reads repeatCount.
		if (bgImage != null) {
			repeatCount = tiles.getPixelWidth() / bgImage.getWidth();
		}/*背景重复次数:按照地图的像素宽度/图片的像素宽度得到*/
		
	}// ~地图
	
	/** 按boss剩余血量重新设定刷出的对象 */
	public final void refreshSpawns() {
		// Rebuilds spawnTable from the boss's health, using integer percentages of maxHp. Between
		// 25% and 60% inclusive, it sets four group-2 enemies. At or below 20%, it sets seven
		// enemy5 actors in group 1. Otherwise the new table stays zero. For example, with maxHp
		// 200: hp 100 picks the first set, hp 40 the second, and hp 45 neither. Counts from
		// earlier settings are not cleared. Actor.boss must be non-null.
		spawnTable = new int[4][10][3];
		if (Actor.boss.hp <= Actor.boss.maxHp * 60 / 100 && Actor.boss.hp >= Actor.boss.maxHp * 25 / 100) {
			enemyKind = 13;
			enemyCount = 4;
			enemyIndex = 2;
			spawnTable[2][0][0] = 23;
			spawnTable[2][0][1] = 14;
			spawnTable[2][1][0] = 25;
			spawnTable[2][1][1] = 14;
			spawnTable[2][2][0] = 28;
			spawnTable[2][2][1] = 14;
			spawnTable[2][3][0] = 30;
			spawnTable[2][3][1] = 14;
			return;
		}
		if (Actor.boss.hp <= Actor.boss.maxHp * 20 / 100) {
			enemy5Kind = 13;
			enemy5Count = 7;
			enemy5Index = 1;
			spawnTable[1][0][0] = 10;
			spawnTable[1][0][1] = 27;
			spawnTable[1][1][0] = 12;
			spawnTable[1][1][1] = 27;
			spawnTable[1][2][0] = 25;
			spawnTable[1][2][1] = 27;
			spawnTable[1][3][0] = 28;
			spawnTable[1][3][1] = 27;
			spawnTable[1][4][0] = 15;
			spawnTable[1][4][1] = 27;
			spawnTable[1][5][0] = 18;
			spawnTable[1][5][1] = 27;
			spawnTable[1][6][0] = 34;
			spawnTable[1][6][1] = 27;
		}
	}
	/**
	 * Updates the position of the map.
	 * @param x The new x coordinate for the map.
	 * @param y The new y coordinate for the map.
	 */
	public final void setPosition(int x, int y) {
		// Stores the offset that draw and getOffsetX/getOffsetY read. The renderer keeps its own
		// scrollX and scrollY, which only the shake code in update moves alongside these fields.
		this.offsetX = x;
		this.offsetY = y;
	}
	
	//TileSource necessities
	public final int getScreenHeight() {
		// These getters give the TileSource consumer the screen clip size, scroll offset and
		// player state. The player getters need GameState.player to be set.
		return GfxUtil.clipHeight;
	}
	
	public final int getScreenWidth() {
		return GfxUtil.clipWidth;
	}
	
	public final int getOffsetX() {
		return offsetX;
	}
	
	public final int getOffsetY() {
		return offsetY;
	}
	
	public final int getPlayerX() {
		return GameState.player.getX();
	}
	
	public final int getPlayerY() {
		return GameState.player.getY();
	}
	
	public final byte getPlayerState() {
		return GameState.player.getState();
	}

	/**
	 * Draws the map on the screen.
	 * @param g Graphics pipeline for the draw calls.
	 */
	public final void draw(Graphics g) {
		// Paints back to front: background image or black fill, heal and speed objects, parallax
		// layers, current stage tiles, decorations, signs, ground items, then obstacles. Later
		// paints cover earlier ones. Tiles, items and obstacles come from GameState.gameWorld,
		// while the decoration flags come from this object.
		GameMap self = this;
        Image backgroundImg = GameMap.bgImage;
        int positionX = self.offsetX;
        if (backgroundImg != null) {
            int imageWidth = backgroundImg.getWidth();
            for (int tileIndex = 0; tileIndex <= self.repeatCount; tileIndex++) {
                // The background scrolls at one eighth of offsetX. For example, offsetX -160
                // shifts every copy 20 px left, and copies are spaced one image width apart.
                g.drawImage(backgroundImg, imageWidth * tileIndex + positionX/8, 0, 0);
            }
        } else {
            g.setColor(0);
            g.fillRect(0, 0, GfxUtil.clipWidth, GfxUtil.clipHeight);
        }
        // Outside world 0, the heal and speed objects show once the game is cleared or in
        // challenge mode. The speed object is always set to frame 1, and the heal object only in
        // challenge mode.
        if (GameState.worldMap.worldId != 0 && (Actor.cleared || Actor.difficulty > 0)) {
            if (Actor.difficulty > 0) {
                GameState.healObj.anim.setFrame(1);
            }
            GameState.speedObj.anim.setFrame(1);
            GameState.healObj.update();
            GameState.healObj.paint(g);
            GameState.speedObj.paint(g);
            GameState.speedObj.update();
        }
		if (self.hasBackground) {
			// The background layer moves at half the map's scroll, and the foreground below moves
			// at full scroll, giving parallax.
			background.setOffsetX(positionX>>1);
			background.paint(g);
		}
		if (self.hasForeground) {
			foreground.setSpeed(1);
			foreground.setOffsetX(positionX);
			foreground.paint(g);
		}

		GameState.gameWorld.tiles.paint(g);
		if (hasNpc) {
	        // One shared trapObj serves every NPC stage, so it is repositioned to this stage's NPC
	        // on each frame before painting.
	        GameState.trapObj.setPosition(npcX, npcY);
	        GameState.trapObj.update();
	        GameState.trapObj.paint(g);
		} 	 
		
		if (hasGlow) {
	        GameState.stairObj.update();
	        GameState.stairObj.paint(g);
		}	
		
		if (hasLight) {
	        GameState.shopObj.setPosition(effectX, effectY);
	        GameState.shopObj.update();
	        GameState.shopObj.paint(g);
		} 	    	
		
		if (hasDecor) {
			GameState.merchantObj.update();
	        GameState.merchantObj.paint(g);
		} 	    		
		
		if (hasBanner) {
	        GameState.potionObj.update();
	        GameState.potionObj.paint(g);
		} 	    			
		
		if (hasEffect) {
			drawEffect(g, (byte) 18, 7*16, 17*16);
		} 	    			
		
		if (extraPoints != null) {/*extraPoints里每两个数是一个绘制点的坐标*/
			// Stepping by 2 needs an even array length, with every x followed by its y.
			for (int i = 0; i < extraPoints.length; i += 2) {
				GameState.signObj.setPosition(extraPoints[i], extraPoints[i + 1]);
				GameState.signObj.update();
				GameState.signObj.paint(g);
			}
		}// ~extraPoints
		
		// Yellow is the color used for item names below. The clip is reset to the full screen
		// after the layers above.
		g.setColor(0xFFFF00);
		g.setClip(0, 0, GfxUtil.clipWidth, GfxUtil.clipHeight);
		
		for (int i = 0; i < Item.groundItems.size(); ++i) {// 遍历物体组
			Item theItem = (Item)Item.groundItems.elementAt(i);
			
			// Only items on the current stage are drawn. Their stored positions are map
			// coordinates and are shifted by the current offset.
			if (theItem.layer == GameState.gameWorld.stageId) {
				int drawX = theItem.posX + GameState.gameWorld.offsetX;
				int drawY = theItem.posY + GameState.gameWorld.offsetY;
				// Type -126 is the coin strip, which has five frames across. The clip is one frame
				// wide, and the strip slides left by animFrame frame widths. With a 100 px strip,
				// frame 3 shifts it 60 px, showing strip pixels 60 to 79. animFrame advances on
				// every draw call.
				if (theItem.type == -126) {
					theItem.animFrame = (theItem.animFrame + 1) % 5;/*帧动画*/
					
					g.setClip(drawX, drawY - SpriteBank.moneyImage.getHeight(),
								SpriteBank.moneyImage.getWidth() / 5, SpriteBank.moneyImage.getHeight());
					
					drawX -= theItem.animFrame * SpriteBank.moneyImage.getWidth() / 5;
					g.drawImage(SpriteBank.moneyImage, drawX, drawY, Graphics.BOTTOM | Graphics.LEFT);

					// Restoring the full clip keeps the coin window from cutting off later items
					// and obstacles.
					g.setClip(0, 0, GfxUtil.clipWidth, GfxUtil.clipHeight);
					
				} else if (theItem.special) {//画特效
					drawEffect(g, theItem.type, theItem.posX, theItem.posY);
				}
				else if (theItem.background != null) { 
					g.drawImage(SpriteBank.daoJuDiImage, drawX, drawY, Graphics.BOTTOM | Graphics.LEFT);
					// The icon is offset from the base by half the size difference. For example, a
					// 32 px base and a 16 px icon gives (32 - 16) / 2 = 8 px.
					GfxUtil.drawSprite(g,drawX - (SpriteBank.daoJuDiImage.getWidth()- theItem.backgroundRegion[2])/2,
										drawY - (SpriteBank.daoJuDiImage.getHeight() - theItem.backgroundRegion[3])/2,
												theItem.backgroundRegion,theItem.background, Graphics.BOTTOM | Graphics.LEFT);
					
				} else {// 显示道具名字
					g.drawImage(SpriteBank.daoJuDiImage, drawX, drawY, Graphics.BOTTOM | Graphics.LEFT);
					// Items without an icon show their name over the base image, in the yellow set
					// above.
					g.drawString(theItem.name, drawX, drawY, Graphics.BOTTOM | Graphics.LEFT);
				}
			}// ~遍历stageId
		}//~画物品
		// 画移动物体
        for (int j=0; animItems != null && j < animItems.length; j++) {
        	// Obstacles on the current stage are drawn at their pixel position plus the offset.
        	// The direction column picks the digit rectangle.
        	if(animItems[j][0] == GameState.gameWorld.stageId) {
        		GfxUtil.drawSprite(g,GameState.gameWorld.offsetX + animItems[j][1], GameState.gameWorld.offsetY + (animItems[j][2]),SpriteBank.unusedRects[animItems[j][3]],
						SpriteBank.unusedImage,0);
        	}
        }
	}//~Draw
	
	/**
	 * Type 17 paints keyObj and type 18 paints towerObj at the given pixel position. Type 19 and
	 * any other type draw nothing.
	 */
	private static void drawEffect(Graphics g, byte type, int theX, int theY) {
		switch (type) {
		case 17:
			GameState.keyObj.setPosition(theX, theY);
	        GameState.keyObj.update();
	        GameState.keyObj.paint(g);
			break;
		case 18:
			GameState.towerObj.setPosition(theX, theY);
	        GameState.towerObj.update();
	        GameState.towerObj.paint(g);
			return;
		case 19:
			return;
		}
	}//~Effect

	/** Scrolls background layer and updates objects status.  更新背景层和物体状态 */
	public final void update() {
		// Per-frame step: exit check, renderer refresh, item fall and pickup, obstacle motion,
		// then shake. Exits are checked only after hasLivingEnemies reports none, which in normal
		// mode is every frame. After an exit, GameState.gameWorld is a different stage for the
		// rest of this call, while self and offsetX still belong to the stage being left.
		GameMap self = this;
		// break checkExit skips only the exit logic. Item, obstacle and shake updates still run in
		// that frame.
		checkExit: {
			if (!hasLivingEnemies()) {	
				// recordMap returns at once for the same stage as last time, so this per-frame
				// call adds work only on a stage's first frame. That first call may raise
				// currentStage.
				recordMap(GameState.gameWorld.worldId, GameState.gameWorld.stageId, true);
				int curPosX = GameState.player.posX;
				int curPosY = GameState.player.posY;
				
				// These stages keep exits shut while blocked is true.
				if (GameState.worldMap.worldId == 10 || GameState.worldMap.worldId == 12 || (GameState.worldMap.worldId == 11 && GameState.gameWorld.stageId == 3)) {
					if (GameMap.blocked) {
						break checkExit;
					}
					GameMap.blocked = false;
				}

				// 走到地图左右边缘时，按脚下的出口格切换地图
				if (GameState.player.posX >= GameState.gameWorld.tiles.getPixelWidth() || GameState.player.posX <= 0) {
					if (GameState.worldMap.worldId == 11) {
						Actor.unlocked = true;
					}
					if (GameState.worldMap.worldId == 10) {
						Actor.cleared = false;
					}
					
					// Leaving through an edge marks every chest opened. Chest.chests must be
					// non-null here.
					for (int i = 0; i < Chest.chests.length; ++i){
						Chest.chests[i].opened = true;
					}	

					// 检测要到哪个地图
					if (8 == self.getTile(curPosX - 5, curPosY-5)||
							8 == self.getTile(curPosX + 5, curPosY-5)) {
						// The probes read attribute tiles 5 px left and right of the player, 5 px
						// above the player's y. For example, at (0, 272) they read (-5, 267) and
						// (5, 267), and getTile clamps both to column 0, row 16. gameWorld is set
						// inside the enterMap argument, so enterMap already sees the new stage as
						// current.
						GameState.gameWorld = null;
						enterMap(GameState.gameWorld = maps[self.leftLink]);
						// The landing position comes from self, the stage being left. If none of
						// the tile values match, the player stays past the edge and the check
						// repeats next frame.
						GameState.player.posX = self.spawnX;
						GameState.player.posY = self.spawnY;

					} else if (9 == self.getTile(curPosX - 5, curPosY-5)||
							9 == self.getTile(curPosX + 5, curPosY-5)) {
						GameState.gameWorld = null;
						enterMap(GameState.gameWorld = maps[self.rightLink]);
						GameState.player.posX = self.rightX;
						GameState.player.posY = self.rightY;
					}
					else if (10 == self.getTile(curPosX - 5, curPosY-5)||
							10 == self.getTile(curPosX + 5, curPosY-5)) {
						GameState.gameWorld = null;
						enterMap(GameState.gameWorld = maps[self.nextLink]);
						GameState.player.posX = self.nextX;
						GameState.player.posY = self.nextY;				 
					}	
					else if (11 == self.getTile(curPosX - 5, curPosY-5)||
							11 == self.getTile(curPosX + 5, curPosY-5)) {
						GameState.gameWorld = null;
						enterMap(GameState.gameWorld = maps[self.thirdLink]);
						GameState.player.posX = self.thirdX;
						GameState.player.posY = self.thirdY;				 
					}	
					else if (12 == self.getTile(curPosX - 5, curPosY-5)||
							12 == self.getTile(curPosX + 5, curPosY-5)) {
						GameState.gameWorld = null;
						enterMap(GameState.gameWorld = maps[self.fourthLink]);
						GameState.player.posX = self.fourthX;
						GameState.player.posY = self.fourthY;				 
					}else if (13 == self.getTile(curPosX - 5, curPosY-5)||
							13 == self.getTile(curPosX + 5, curPosY-5)) {
						GameState.gameWorld = null;
						// Tile 13 targets slot 0 and puts the player at the origin.
						enterMap(GameState.gameWorld = maps[0]);
						GameState.player.posX = 0;
						GameState.player.posY = 0;				 
					}		
				}//~检测地图
			}//~判断敌人
		}
		
		// Refreshes the renderer of whichever stage is now current, which may be the one just
		// entered.
		GameState.gameWorld.tiles.refresh();

		// Update logic for items dropped on the ground.  更新掉落在地面上物体的逻辑
		for(int i = 0; i < Item.groundItems.size(); ++i) {// Item组
			// Items on every stage fall, but only those on the current stage can be picked up.
			Item item = (Item)Item.groundItems.elementAt(i);
			
			// Apply gravity. 施加重力
			if (maps[item.layer].getTile(item.posX, item.posY + 1) != 1) { 
				// Items fall 10 px per frame while the pixel just below them is not tile 1.
				// maps[item.layer] is used, so items on every stage fall, not only the current
				// one, and each item's layer must index a built map.
				item.posY += 10;
				// 落入实心格后对齐到格子顶部
				if (maps[item.layer].getTile(item.posX, item.posY) == 1) { 
					// Snaps the item onto the top of the cell it fell into. For example, with a 16
					// px tile, y 170 becomes 160.
					item.posY -= item.posY % MapRenderer.TILE;
				}
			}
			// Check for pickup proximity. 20像素内拾取
			if (item.layer == GameState.gameWorld.stageId &&
			400 >= (GameState.player.posX - item.posX) *
			(GameState.player.posX - item.posX) +
			(GameState.player.posY - item.posY) * (GameState.player.posY - item.posY)) {

				// Pickup needs the item on the current stage and a squared distance of at most
				// 400, which means within 20 px. For example, dx 12 and dy 16 gives 144 + 256 =
				// 400, so the item is picked up.
				Image img;
				short[] imgRegion;

				// The badge image is preferred over the icon for the pickup effect.
				if (item.badge != null) {
					img = item.badge;
					imgRegion = item.badgeRegion;
				} else {
					img = item.icon;
					imgRegion = item.iconRegion;
				}
				// 拾取后更新人物属性
				switch (item.type) {
					case -126:
						// Money is added by count, and a floating effect starts 60 px above the
						// player.
						GameState.player.money += item.count;
						Renderer.spawnEffect(GameState.player.posX,GameState.player.posY - 60,0, item.count, img, imgRegion, 1, 33);
						break;
					
					case 11:// 生命水晶
						// Only crystal pickups are recorded through addGroundItemRecord, by world,
						// stage, position and type. Money and ordinary items are not recorded.
						GameState.player.buffs[2][0] += item.hpBonus;
						GameState.player.buffs[2][1] = -1;
						Item.addGroundItemRecord(GameState.worldMap.worldId, item.layer, item.posX, item.posY, item.type);

						GameState.renderer.showMessage("恭喜 获得 \"生命水晶\" \n百年难遇的生命水晶，富含浓郁的生命精华。永久增加生命上限20", null, null, 10, (GfxUtil.clipHeight-60) / 2, GfxUtil.clipWidth-20, 60, (byte) 127, -1);
						break;
						
					case 12:// 魔力水晶
						GameState.player.buffs[3][0] += item.mpBonus;
						GameState.player.buffs[3][1] = -1;
						GameState.renderer.showMessage("恭喜 获得 \"魔力水晶\" \n百年难遇的魔法水晶，富含浓郁的魔法精华。永久增加魔法上限20", null, null, 10, (GfxUtil.clipHeight-60) / 2, GfxUtil.clipWidth-20, 60, (byte) 127, -1);
						Item.addGroundItemRecord(GameState.worldMap.worldId, item.layer, item.posX, item.posY, item.type);
						break;
					
						default:
							// Ordinary items go into the inventory, then autoEquip runs. The
							// pickup shows as a floating image when there is an image region,
							// otherwise as a short text message.
							GameState.inventory.addItemCount(item.type, item.count);
							GameMidlet.canvas.gameScene.autoEquip(-1);
							if (imgRegion != null) {
								Renderer.spawnEffect(GameState.player.posX,GameState.player.posY - 60, 0, 0, img, imgRegion, 0, 33);
							} else {// 简单文字展示
								GameState.renderer.showMessage(
								"拾到 " + item.name,
								null,
								null,
								GfxUtil.clipWidth /2 - 20,
								GfxUtil.clipHeight/4,
								60,
								20,
								(byte) 126, -1);	
							}
					} // ~switch 获得道具类型switch
			
				// 从全局物品组里删除
				Item.groundItems.removeElement(item);
				// removeElement shifts later items down by one. Stepping back keeps the next item
				// from being skipped.
				i--;
				
			}//~角色与道具距离
		}//~Item组

		animateObstacles();
	
		// 地图震动效果
		if (GameMap.active == true) {
			// Every shake alternates between moving the stage offset and the renderer scroll by
			// the same amount and moving them back, so after the final frame both return to where
			// they started. Bump runs 2 frames: tick 1 moves -1/-2, then tick 2 moves +1/+2 and
			// ends.
			if (bumpActive) {
				bumpTick ++;
				if (bumpTick % 2 == 0) {
					offsetX += 1;
					GameState.gameWorld.tiles.scrollX+= 1;
					offsetY += 2;
					GameState.gameWorld.tiles.scrollY+= 2;
				} else {
					offsetX -= 1;
					GameState.gameWorld.tiles.scrollX-= 1;
					offsetY -= 2;
					GameState.gameWorld.tiles.scrollY-= 2;
				}
				if (bumpTick == 2) {
					bumpTick = 0;
					bumpActive = false;
				}
			}
			// Quake also runs 2 frames, moving ±1 in x and ±8 in y. It takes precedence over slip
			// and jump in the same frame.
			if (quakeActive) {
				quakeTick ++;
				if (quakeTick % 2 == 0) {
					offsetX += 1;
					GameState.gameWorld.tiles.scrollX+= 1;
					offsetY += 8;
					GameState.gameWorld.tiles.scrollY+= 8;
				} else {
					offsetX -= 1;
					GameState.gameWorld.tiles.scrollX-= 1;
					offsetY -= 8;
					GameState.gameWorld.tiles.scrollY-= 8;
				}
				if (quakeTick == 2) {
					quakeTick = 0;
					quakeActive = false;
					return;
				}			
				
			} else if (slipActive) {
				// Slip runs 16 frames of ±1 in x and ±2 in y, starting with the minus step. It
				// runs only while no quake is active.
				slipTick ++;
				if (slipTick % 2 == 0) {
					offsetX += 1;
					GameState.gameWorld.tiles.scrollX+= 1;
					offsetY += 2;
					GameState.gameWorld.tiles.scrollY+= 2;
				} else {
					offsetX -= 1;
					GameState.gameWorld.tiles.scrollX-= 1;
					offsetY -= 2;
					GameState.gameWorld.tiles.scrollY-= 2;
				}
				if (slipTick == 16) {
					slipTick = 0;
					slipActive = false;
					return;
				}			
				
			} else if (jumpActive) {
				// Jump shares slipTick and runs 2 frames of ±6 in x and ±2 in y. It runs only when
				// neither quake nor slip is active.
				slipTick ++;
				if (slipTick % 2 == 0) {
					offsetX += 6;
					GameState.gameWorld.tiles.scrollX+= 6;
					offsetY += 2;
					GameState.gameWorld.tiles.scrollY+= 2;
				} else {
					offsetX -= 6;
					GameState.gameWorld.tiles.scrollX-= 6;
					offsetY -= 2;
					GameState.gameWorld.tiles.scrollY-= 2;
				}
				if (slipTick == 2) {
					slipTick = 0;
					jumpActive = false;
				}
			}
		}//~震动效果
	}//~Update()
	
	/**
	 * Animates background moveable objects.
	 * 按方向值移动一格像素，每5帧回到起点。
	 */
	private static void animateObstacles() {
		// Each frame moves every obstacle one pixel along its direction, and when animTick wraps
		// to 0 it moves 5 pixels back, so every 5 frames it returns to its start. For example, a
		// direction-6 obstacle at x 96 goes to 97, 98, 99, 100, then 101 - 5 = 96.
		animTick = (animTick + 1) % 5;
		for (int i=0; animItems != null && i < animItems.length; i++) {
			// In screen coordinates, where y grows downward: 1 is up-left, 2 up, 3 up-right, 4
			// left, 6 right and 8 down. Values 5, 7 and 9 match no case, so those obstacles stand
			// still.
			switch (animItems[i][3]) {
				case 1:
					--animItems[i][1];
					--animItems[i][2];
					if(animTick==0){
						animItems[i][1] += 5;
						animItems[i][2] += 5;
					}
					break;
				case 2:
					--animItems[i][2];
					if (animTick == 0) {
						animItems[i][2] += 5;
					}
					break;
				case 3:
					++animItems[i][1];
					--animItems[i][2];
					if(animTick==0){
						animItems[i][1] -= 5;
						animItems[i][2] += 5;
					}
					break;
				case 4:
					--animItems[i][1];
					if (animTick == 0) {
						animItems[i][1] += 5;
					}
					break;
				case 6:
					++animItems[i][1];
					if (animTick == 0) {
						animItems[i][1] -= 5;
					}
					break;
				case 8:
					++animItems[i][2];
					if (animTick == 0) {
						animItems[i][2] -= 5;
					}
					break;
			}
		}
	}

	/**
	 * 读取一层地图数据：先读行数和列数，再逐格读取
	 */
	private static byte[][] loadMapData(int worldId, int mapId, int layer_number,String route) {

		// The resource name joins route, worldId, mapId and layer as decimal text. For example,
		// "/map1/" with world 1, stage 10, layer 0 gives "/map1/1100.map".
		byte layerData[][] = null;
		try {
			DataInputStream in = new DataInputStream(Class.forName("com.hf.base.GameMidlet").getResourceAsStream(route+ worldId + mapId + layer_number + ".map"));// 逐个读二进制文件里的数据
			
			// The header is two signed bytes, rows first and then columns, so each side holds at
			// most 127 cells. Cells follow row by row, one byte each.
			byte height = in.readByte(), width = in.readByte();
			layerData = new byte[height][width];
			for (int h = 0; h < height; ++h) {
				for (int w = 0; w < width; ++w) {
					layerData[h][w] = in.readByte();
				}
			}
			in.close();
			return layerData;
		} catch (Exception e) {
			System.out.println("File Not Found");
		}
		return layerData;
	}
	/**
	 * 拿到一个坐标在地图中的格子值
	 * Get the corresponding tile value for a given pixel location.
	 * 超出地图范围时取最近的边缘格子
	 * @param x Pixel location for the x coordinate.
	 * @param y Pixel location for the y coordinate.
	 * @return Value of the tile for the given coordinates in the tile layout.
	 */
	public final byte getTile(int x, int y) {
		// Pixels become cells by >> 4, so each cell is 16 px. The shift rounds down for negative
		// values, so x from -16 to -1 gives column -1 before clamping. For example, (-5, 267)
		// becomes column -1, row 16, then column 0.
		int rowIndex = y >> 4;
		int columnIndex = x >> 4;/*每格16像素*/
		// attributeRows must be non-null and hold at least one row.
		byte[][] frames = layers.attributeRows;
		int rowCount = frames.length;/*地图二维数据的行列数*/
		int columnCount = frames[0].length;

		if (rowIndex < 0) {
			rowIndex = 0;
		}

		if (columnIndex < 0) {
			columnIndex = 0;
		}

		if (rowIndex >= rowCount) {
			rowIndex = rowCount - 1;
		}

		if (columnIndex >= columnCount) {
			columnIndex = columnCount - 1;
		}
		return frames[rowIndex][columnIndex];
	}

	/** Loads tileset and layout data.  加载tileset、布局数据*/
	private ImageBundle buildLayers(short theWorldId, short theMapId,Image tileSet, String route) {
		// layers is assigned before returning because getTile reads layers.attributeRows. Both
		// layers share the tile image. Layer 0 fills tileRows and layer 1 fills attributeRows,
		// which holds the values that exits and item ground checks compare against.
		ImageBundle bundle = new ImageBundle();
		layers = bundle;
		bundle.tileImage = tileSet;
		bundle.tileRows = loadMapData(theWorldId, theMapId, 0, route);
		bundle.attributeImage = tileSet;
		bundle.attributeRows = loadMapData(theWorldId, theMapId, 1, route);
		bundle.visible = false;
		// The bundle points back to this stage, so whatever reads the bundle can reach the
		// TileSource getters above.
		bundle.palette = this;
		return bundle;
	}
	
	/**
	 * Looks for active enemies in the stage.  在关卡里寻找活动的敌人，当前关卡没有敌人时，返回false
	 * @return True if there are still enemies left in the stage, false otherwise.
	 */
	public static boolean hasLivingEnemies() {
        // In challenge mode, every Actor in the back layer whose state is not DEAD counts as
        // living. That includes traps, the key actor and the exit actor when enterMap has added
        // them.
        int livingCount = 0;
        int spriteCount = 0;
        // In normal mode (difficulty 0) this always returns false, so exits are open at once.
        if (Actor.difficulty > 0) {// 只有在挑战模式下才需要杀完敌人
            livingCount = 0;
            spriteCount = GameState.backLayer.sprites.size();
            for (int j = 0; j < spriteCount; j++) {
                Object obj = GameState.backLayer.sprites.elementAt(j);
                // Sprites that are not Actors, if any are in the back layer, never block the
                // exits.
                if (!(obj instanceof Actor)) {
                    continue;
                }
                Actor actor = (Actor) obj;
                if(actor.state != Actor.DEAD) {
                	livingCount++;
                }
            }
            if (livingCount != 0) {
                return true;
            }
            return false;
        }
		return false;
	}

	/**
	 * Spawn enemies in the map.
	 * @param theMap Current map definition object.
	 */
	public static void enterMap(GameMap theMap) {
		// Puts the player into ENTER, clears the previous stage's sprites and the enemy pool, then
		// respawns each group from theMap's tables. GameState.gameWorld must already be theMap,
		// because the key check reads the current world and stage from it. Spawn rows are tile
		// units shifted left by 4.
		GameState.player.stateTicks = 0;
		GameState.player.setState(Player2.ENTER, GameState.player.facing);
		
		// 删除不需要的物体
		GameState.frontLayer.sprites.removeElement(GameState.exitObj);
		GameState.overlayLayer.sprites.removeElement(Actor.boss);		
		GameState.backLayer.sprites.removeAllElements();
		
		theMap.layers.flipped = true;

		for (int i = 0; i < GameState.enemyPool.length; ++i) {
			GameState.enemyPool[i].reset((byte) 14, (byte) 0);
			GameState.enemyPool[i].alive = false;
		}

		// 敌人
		for (int i = 0; i < theMap.enemyCount; i++){
			// The lock flags are cleared and then set on actor 0 of the group on every pass, so
			// only the first actor carries them. Tile (13, 17) becomes pixel (208, 272).
			Actor.actors[1][0].leftLocked = false;
			Actor.actors[1][0].rightLocked = false;
			
			if (theMap.enemyFlag == 1) {
				Actor.actors[1][0].leftLocked = true;
			}		
			if (theMap.enemyFlag == 2) {
				Actor.actors[1][0].rightLocked = true;
			}
			
			// Actor i takes row i of spawnTable[enemyIndex], so enemyCount must stay within that
			// group's rows and within actors[1].
			Actor.actors[1][i].setKind(theMap.enemyKind);
			Actor.actors[1][i].setPosition(
                    theMap.spawnTable[theMap.enemyIndex][i][0] << 4,
	                theMap.spawnTable[theMap.enemyIndex][i][1] << 4);
			
			GameState.backLayer.addSprite(Actor.actors[1][i]);
		}
		// 陷阱
		for (int i = 0; i < theMap.trapCount; i++){
			// Traps read spawnTable[0] for position and altSpawnTable[0] for target, so any stage
			// with traps needs altSpawnTable.
			Actor.actors[2][0].leftLocked = false;
			Actor.actors[2][0].rightLocked = false;
				
			Actor.actors[2][i].setKind(theMap.trapKind);
			Actor.actors[2][i].setPosition(
				theMap.spawnTable[0][i][0] << 4,
				theMap.spawnTable[0][i][1] << 4);
				
			Actor.actors[2][i].setTarget(
				theMap.altSpawnTable[0][i][0] << 4,
				theMap.altSpawnTable[0][i][1] << 4);
			GameState.backLayer.addSprite(Actor.actors[2][i]);
		}
		for (int i = 0; i < theMap.enemy4Count; i++){
			Actor.actors[4][0].leftLocked = false;
			Actor.actors[4][0].rightLocked = false;
				
			if (theMap.enemy4Flag == 1) {
				Actor.actors[4][0].leftLocked = true;
			}				
			if (theMap.enemy4Flag == 2) {
				Actor.actors[4][0].rightLocked = true;
			}
				
			Actor.actors[4][i].setKind(theMap.enemy4Kind);
			Actor.actors[4][i].setPosition(theMap.spawnTable[theMap.enemy4Index][i][0] << 4,
			theMap.spawnTable[theMap.enemy4Index][i][1] << 4);
			GameState.backLayer.addSprite(Actor.actors[4][i]);
		}

		for (int i = 0; i < theMap.enemy5Count; i++){
			Actor.actors[5][0].leftLocked = false;
			Actor.actors[5][0].rightLocked = false;
				
			if (theMap.enemy5Flag == 1) {
				Actor.actors[5][0].leftLocked = true;
			}
				
			if (theMap.enemy5Flag == 2) {
				Actor.actors[5][0].rightLocked = true;
			}
				
			Actor.actors[5][i].setKind(theMap.enemy5Kind);
			Actor.actors[5][i].setPosition(theMap.spawnTable[theMap.enemy5Index][i][0] << 4,
			theMap.spawnTable[theMap.enemy5Index][i][1] << 4);
			GameState.backLayer.addSprite(Actor.actors[5][i]);
		}
		// Group 6 has no lock flag. Only actor 0's locks are cleared, as in the other groups.
		for (int i = 0; i < theMap.enemy6Count; i++){
			Actor.actors[6][0].leftLocked = false;
			Actor.actors[6][0].rightLocked = false;
				
			Actor.actors[6][i].setKind(theMap.enemy6Kind);
			Actor.actors[6][i].setPosition(theMap.spawnTable[theMap.enemy6Index][i][0] << 4,
			theMap.spawnTable[theMap.enemy6Index][i][1] << 4);
			GameState.backLayer.addSprite(Actor.actors[6][i]);
		}
		for (int i = 0; i < theMap.enemy7Count; i++){
			Actor.actors[7][0].leftLocked = false;
			Actor.actors[7][0].rightLocked = false;
				
			if (theMap.enemy7Flag == 1) {
				Actor.actors[7][0].leftLocked = true;
			}	
			if (theMap.enemy7Flag == 2) {
				Actor.actors[7][0].rightLocked = true;
			}					
				
			Actor.actors[7][i].setKind(theMap.enemy7Kind);
			Actor.actors[7][i].setPosition(theMap.spawnTable[theMap.enemy7Index][i][0] << 4,
			theMap.spawnTable[theMap.enemy7Index][i][1] << 4);
			GameState.backLayer.addSprite(Actor.actors[7][i]);
		}
		
		// 钥匙
		for (int i = 0; i < theMap.keyCount; i++){
			// 先查这个地图在不在已打开记录里面，是就不放
			int m;
			// Searches Actor.openedChests for the current world and stage. If m reaches
			// openedCount, nothing matched and the key is placed.
			for(m=0;m<Actor.openedCount;m++) {
				if(GameState.gameWorld.worldId==Actor.openedChests[m][0]&&GameState.gameWorld.stageId==Actor.openedChests[m][1]) {
					System.out.println("上次在这里放了个宝箱被你捡了，这次不放了");
					break;
				}
			}
			if(m==Actor.openedCount) {
				System.out.println("Map.setXY()");
				Actor.keyActor.setKind(1);
				// The key actor goes to its tile times 16 and joins the back layer, so in
				// challenge mode it counts toward hasLivingEnemies while its state is not DEAD.
				Actor.keyActor.setPosition(theMap.spawnTable[theMap.keyIndex][i][0] << 4,theMap.spawnTable[theMap.keyIndex][i][1] << 4);
				Actor.keyActor.reset((byte) 42, (byte) 0);
				GameState.backLayer.addSprite(Actor.keyActor);
			}
		}

		// Stage 1 only moves the boss to (384, 256). Stage 3 moves it to (128, 160) and adds it to
		// the overlay layer only if that layer is empty, so it is never added twice.
		if(theMap.hasBoss) {
			System.out.println("Map.setXY(22222)");
			Actor.boss.setKind(1);
			
			if (theMap.stageId == 1) {
				Actor.boss.place(24 * 16, 16 * 16);
			}	

			if (theMap.stageId == 3) {
				Actor.boss.place(8 * 16, 10 * 16);
				if (GameState.overlayLayer.sprites.size() == 0) {
					GameState.overlayLayer.addSprite(Actor.boss);
				}
			}			
			
		} else{
			GameState.overlayLayer.sprites.removeElement(Actor.boss);
		}
		if (theMap.hasExitActor) {
			Actor.exitActor.setKind(1);
			Actor.exitActor.setPosition(17 * 16, 27 * 16);
			Actor.exitActor.reset((byte) 11, (byte) 0);
			GameState.backLayer.addSprite(Actor.exitActor);
		}		
		// exitObj was removed at the start, so it is present only while a portal stage is current.
		if (theMap.hasPortal) {
			GameState.frontLayer.addSprite(GameState.exitObj);
		}			
	}

	/**
	 * Spawns objects for a specific stage.
	 * @param theMap Map map definitition object.
	 */
	public final void restoreSprites(GameMap theMap) {
		// Re-adds theMap's groups to the back layer like enterMap, but without clearing layers,
		// resetting the pool or clearing lock flags. Only flag 1 is applied. It sets flipped on
		// the current stage's bundle rather than theMap's. At the end it zeroes this object's
		// group counts except keyCount. When theMap is this object, a later call or a later
		// enterMap for this stage spawns no groups.
		GameState.gameWorld.layers.flipped = true;
		// 重置敌人
		for (int i = 0; i < theMap.enemyCount; i++){
			if (theMap.enemyFlag == 1) {
				Actor.actors[1][0].leftLocked = true;
			}
			Actor.actors[1][i].setKind(theMap.enemyKind);
			Actor.actors[1][i].setPosition(theMap.spawnTable[theMap.enemyIndex][i][0] << 4,
			theMap.spawnTable[theMap.enemyIndex][i][1] << 4);
			GameState.backLayer.addSprite(Actor.actors[1][i]);
		}
		
		// 重置陷阱
		for (int i = 0; i < theMap.trapCount; i++){
			Actor.actors[2][i].setKind(theMap.trapKind);
			Actor.actors[2][i].setPosition(theMap.spawnTable[0][i][0] << 4,theMap.spawnTable[0][i][1] << 4);
			Actor.actors[2][i].setTarget(theMap.altSpawnTable[0][i][0] << 4,
			theMap.altSpawnTable[0][i][1] << 4);
			GameState.backLayer.addSprite(Actor.actors[2][i]);
		}
		for (int i = 0; i < theMap.enemy4Count; i++){
			if (theMap.enemy4Flag == 1) {
				Actor.actors[4][0].leftLocked = true;
			}
			Actor.actors[4][i].setKind(theMap.enemy4Kind);
			Actor.actors[4][i].setPosition(theMap.spawnTable[theMap.enemy4Index][i][0] << 4,
			theMap.spawnTable[theMap.enemy4Index][i][1] << 4);
			GameState.backLayer.addSprite(Actor.actors[4][i]);
		}
		for (int i = 0; i < theMap.enemy5Count; i++){
			if (theMap.enemy5Flag == 1) {
				Actor.actors[5][0].leftLocked = true;
			}
			Actor.actors[5][i].setKind(theMap.enemy5Kind);
			Actor.actors[5][i].setPosition(theMap.spawnTable[theMap.enemy5Index][i][0] << 4,theMap.spawnTable[theMap.enemy5Index][i][1] << 4);
			GameState.backLayer.addSprite(Actor.actors[5][i]);
		}
		for (int i = 0; i < theMap.enemy6Count; i++){
			Actor.actors[6][i].setKind(theMap.enemy6Kind);
			Actor.actors[6][i].setPosition(theMap.spawnTable[theMap.enemy6Index][i][0] << 4,theMap.spawnTable[theMap.enemy6Index][i][1] << 4);
			GameState.backLayer.addSprite(Actor.actors[6][i]);
		}
		for (int i = 0; i < theMap.enemy7Count; i++){
			if (theMap.enemy7Flag == 1) {
				Actor.actors[7][0].leftLocked = true;
			}
			Actor.actors[7][i].setKind(theMap.enemy7Kind);
			Actor.actors[7][i].setPosition(theMap.spawnTable[theMap.enemy7Index][i][0] << 4,theMap.spawnTable[theMap.enemy7Index][i][1] << 4);
			GameState.backLayer.addSprite(Actor.actors[7][i]);
		}

		enemyCount = trapCount = enemy4Count = enemy5Count = enemy6Count = enemy7Count = 0;
	}


	/** 将新去过的小地图加入visitedMaps；升级时若该地图有存档事件，开启下一大关 */
	private static void recordMap(short world, short stage,boolean isUpgrade) {
		// update calls this every frame, so the same pair as last time returns immediately.
		// Changing stages resets the check.
		if(world==lastWorld&&stage==lastStage)return;
		System.out.println("加记录:"+world+" : "+stage);
		lastWorld = world;
		lastStage = stage;
		if (visitedMaps == null) visitedMaps = new short[5][2];
		int i=0;
		// Linear search over the recorded rows. If i reaches visitedCount, the pair is new.
		while (i < visitedCount && !(visitedMaps[i][0] == world && visitedMaps[i][1] == stage)) {
			++i;
		}/*确认 该关卡没访问过*/
		
		if (i < visitedCount) return;
		// 数组满了就扩容
		if (visitedCount == visitedMaps.length) {
			short[][] tempMaps = new short[visitedCount + 5][2];
			System.arraycopy(visitedMaps, 0, tempMaps, 0, visitedCount);
			visitedMaps = tempMaps;
		}
		visitedMaps[visitedCount][0] = world;
		visitedMaps[visitedCount][1] = stage;
		++visitedCount;
		
		// The tutorial (world 13) ends at a return point, not at a portal to the next world.
		if(isUpgrade && world != 13) {
			// Looks only at allEvents[stage - 1] of the current world, so stage must be at least 1
			// and that row must exist. Every type-8 event found raises currentStage by one, up to
			// maxStage. For example, 3 becomes 4 when maxStage is 8. Records replayed with
			// isUpgrade false never raise it.
			for(i=0;i<DialogEvent.allEvents[stage - 1].length;i++) {
				if(DialogEvent.allEvents[stage - 1][i].type == 8 ) {
					if(currentStage > 12)return;
					System.out.println("有存送门，开启下一大关");
					// ++currentStage both increments and yields the new value. At maxStage, the
					// value is simply kept.
					currentStage	 = ((currentStage				 < maxStage) ? ++currentStage : maxStage);
				}
			}// ~消息for
		}
	}
	/** 保存已去过的地图和当前大关卡 */
	public static void saveMapState(DataOutputStream s) {
		try {
			// The format is a short count, then count pairs of shorts (world, stage), then one
			// byte for currentStage, read back by loadMapState in the same order. Errors are only
			// logged, so a failed write can leave a partial record in the stream.
			s.writeShort(visitedCount);
			System.out.println("保存小图个数:" + visitedCount);
			for(int i=0; i<visitedCount; ++i) {
				s.writeShort(visitedMaps[i][0]);
				s.writeShort(visitedMaps[i][1]);
			}
			s.writeByte(currentStage);
			System.out.println("保存地图信息成功");
		}catch(Exception e) {
			System.out.println("保存地图必要数据出错");
		}		
	}
	
	public static void loadMapState(DataInputStream s) {
		try {
			// Each pair is replayed through recordMap with isUpgrade false, so pairs join
			// visitedMaps without changing currentStage and duplicates are dropped. Rows already
			// held are kept, not cleared. lastWorld and lastStage end at the last pair read. If
			// reading fails partway, the earlier pairs stay recorded and currentStage keeps its
			// old value.
			short count = s.readShort(); // 记录个数
			System.out.println("读得小图个数:" + count);
			for(int i=0; i<count; ++i) {
				recordMap(s.readShort(),s.readShort(),false);
			}
			currentStage = s.readByte();
			System.out.println("读取地图信息成功");
		} catch(Exception e) {
			System.out.println("读取地图必要数据出错");
		}		
	}

}// ~GameMap
