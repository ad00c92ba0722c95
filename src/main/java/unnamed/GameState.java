/*
 * Runs the in-game screen as a small state machine. The byte state picks which key handler
 * update() runs and which panel paint() draws over the map, and tick() advances the world only in
 * state 0. setState() primes each screen's cursor, tab, row count and wrapped text, so screen
 * changes go through it. The buy list, equipment and bag screens share tabIndex, cursorIndex,
 * scrollOffset, actionCount and the description-popup fields, and paint() sets selectedItem, which
 * update() then reads. loadResources() needs the sprite loaders, gameWorld and inventory assigned
 * first, and writeSave() and readSave() share one field order.
 */
package unnamed;

import com.hf.base.GameCanvas;
import com.hf.base.RmsSaveSlot;
import com.hf.base.SoundManager;
import com.hf.base.SpriteBank;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

/**
 * 游戏状态
 */
public final class GameState implements GameScreen 
{
    /**
     * 物品变动后需写入记录
     */
    public static boolean inventoryChanged = false;

    /**
     * 待切换的状态
     */
    public static byte pendingState = -127;

	/**
	 * 当前子状态
	 */
	private int subMode = 0;
	
	/**
	 * 菜单选择项
	 */
	private int menuIndex;
	
	/**
	 * 标签索引
	 */
	private int tabIndex;
	
	/**
	 * 光标索引
	 */
	private int cursorIndex;
	
	/**
	 * 操作计数
	 */
	private int actionCount;
	
	/**
	 * 列表滚动偏移
	 */
	private int scrollOffset = 0;
	
	/**
	 * 可见行数
	 */
	private byte visibleRows = 0;
	
	private static byte idleState = 99;
	
	/**
	 * 文本行缓存
	 */
	private String[] textLines = null;

	/**
	 * 文本滚动Y偏移
	 */
	private int scrollY = 0;
	
	/**
	 * 文本高度
	 */
	private int textHeight = 0;
	
	/**
	 * 文本显示高度
	 */
	private int viewHeight = 0;
	
	/**
	 * 文本显示宽度
	 */
	private int textWidth = 0;
	
	/**
	 * 上一次道具类型
	 */
	private byte lastItemType = -127;

    /**
     * 玩家
     */
	public static Player2 player = null;
	
	/**
	 * 地图变量
	 */
	public static  GameMap gameWorld = null;
	public static  GameMap worldMap = null;
	
	/**
	 * 图层变量
	 */
	public static  Layer backLayer = null;
	/**
	 * backLayer and overlayLayer are ticked and drawn before the player, and frontLayer after it,
	 * so frontLayer is painted over the player and the other two under it.
	 */
	public static  Layer frontLayer = null;
	public static  Layer overlayLayer = null;
	public static  Layer uiLayer = null;
	/**
	 * The bag. Its items list is filtered by Item.category throughout: 7, 8 and 9 are the
	 * equipment kinds offered for each slot, and above 6 versus 6 and below splits the bag's two
	 * tabs. Categories 0 and 1 are the kinds autoEquip() puts into slots 3 and 4. It must be
	 * assigned before loadResources(), because autoEquip() reads it there.
	 */
	public static  Layer inventory = null;
	public static  Layer dialogLayer = null;
	public static  Layer tipLayer = null;
	
	/**
	 * 声音管理变量
	 */
	public static  SoundManager soundManager = null;
	
	/**
	 * 动画系统变量
	 */
	public static  AnuLoader roleSprite = null;
	/**
	 * loadResources() builds every fixed object, the enemy pool and Actor.keyActor from mapSprite,
	 * so this loader must be set before that call or those objects are given a null loader.
	 */
	public static  AnuLoader mapSprite = null;
	public static  AnuLoader enemy1Sprite = null;
	public static  AnuLoader enemy2Sprite = null;
	public static  AnuLoader enemy4Sprite = null;
	public static  AnuLoader enemy5Sprite = null;
	public static  AnuLoader enemy6Sprite = null;
	public static  AnuLoader enemy7Sprite = null;
	public static  AnuLoader boss2Sprite = null;
	public static  AnuLoader boss3Sprite = null;
	public static  AnuLoader caoSprite = null;
	public static  AnuLoader backdropSprite = null;
	
	/**
	 * 渲染系统变量
	 */
	public static  Renderer renderer;
	
	/**
	 * 画布变量
	 */
	public GameCanvas canvas;

    /**
     * 游戏状态
     */
    public byte state = 0;
	
	/**
	 * 实体变量
	 */
	public static  Chest heroObj;
	public static  Chest chestObj;
	public static  Chest exitObj;
	public static  Chest healObj;
	public static  Chest speedObj;
	public static  Chest keyObj;
	public static  Chest bossObj;
	public static  Chest trapObj;
	public static  Chest signObj;
	public static  Chest stairObj;
	public static  Chest shopObj;
	public static  Chest merchantObj;
	public static  Chest potionObj;
	private static  Chest waterObj;
	public static  Chest towerObj;
	public static  Chest gemObj;
	public static  Chest portalObj;
	/**
	 * Ten reusable enemy objects; the entries stay null until loadResources() fills them.
	 */
	public static  Chest[] enemyPool = new Chest[10];
	
	/**
	 * 边距和面板尺寸
	 */
	public static  int marginX = 35;
	public static  int marginY = 55;
	/**
	 * The menu panel size that every screen shares, set by the constructor. Descriptions are
	 * wrapped to panelWidth - 10, and the buy and sell popups use panelWidth as their width.
	 */
	public static  int panelWidth;
	public static  int panelHeight;
	
	/**
	 * 状态显示变量
	 */
	public static  int[] slotValues = new int[3];
	/**
	 * Numbers drawn on the two summary panels: slotValues in state -4 and statValues in state -3.
	 * Each value is shown before a separator glyph and the matching current weapon or player
	 * figure. Dismissing a panel clears only index 0 of its array. slotValues[2] and statValues[5]
	 * are divided by 10 when drawn.
	 */
	public static  int[] statValues = new int[6];
	
	/**
	 * 消息变量
	 */
	public static  short messageTimer = 0;
	/**
	 * Drawn centred at a fifth of the screen height on every play frame while gameWorld.worldId is
	 * 13.
	 */
	private static  String tutorialMessage = "教学关卡 数据不存挡";
	/**
	 * Frame index into SpriteBank.go2Rects. It advances by one on each play paint while the
	 * advance hint shows and wraps at the array length.
	 */
	private static int hintFrame = 0;
	
	/**
	 * 物品缓存变量
	 */
	private Item scratchItem;
	
	/**
	 * 弹窗状态变量
	 */
	private static byte popupState = -1;
	
	/**
	 * 选中物品变量
	 */
	private static Item selectedItem;
	
	/**
	 * 动画帧变量
	 */
	public static  int animFrame = 0;
	/**
	 * Help-screen arrow counter cycling 0 to 5. Frames 0 to 2 shift both arrows by 2 pixels, so
	 * they bob every three frames.
	 */
	private static  int scrollAnimFrame;
	/**
	 * Number of pause-menu rows. Row i is highlighted when menuIndex is i + 2, and selecting a row
	 * calls setState(menuIndex), so the rows lead to states 2 to 8.
	 */
	private int menuSize = 7;

    /**
     * 构造函数
     */
    public GameState(GameCanvas c) 
    {
        System.out.println("加载");
        canvas = c;
        // For a 240 by 320 clip with the default margins 35 and 55, the panel is 170 by 210.
        panelWidth = GfxUtil.clipWidth - 2 * marginX;
        panelHeight = GfxUtil.clipHeight - 2 * marginY;

		// Narrow screens drop the margins. The panel takes the full clip, and both margins compute
		// to 0 because (clip - panel) / 2 is then zero.
		if (GfxUtil.clipWidth < 200) 
		{
			panelWidth = GfxUtil.clipWidth;
			panelHeight = GfxUtil.clipHeight;
			marginX = (GfxUtil.clipWidth - panelWidth) / 2;
			marginY = (GfxUtil.clipHeight - panelHeight) / 2;
		}
		
		renderer = new Renderer();
        renderer.init(GameMenu.maxStage);
		// One Item that is retyped with setType() whenever the price, icon or description of some
		// type is needed. The buy list reads every row through it without allocating an Item per
		// row.
		scratchItem = new Item((byte)0);		
    }

	/**
	 * 加载资源
	 */
	public final void loadResources() 
	{
        System.out.println("加载");
		// 创建角色
		player = new Player2((byte)0);
		// The player needs roleSprite, so the sprite loaders must be assigned before this method
		// runs.
		player.init(48, 256, Player2.ENTER, 0, roleSprite);

		// 设置装备栏
		Item.weaponSlots[0] = new Item((byte)-1);
		Item.weaponSlots[1] = new Item((byte)-4);
		Item.weaponSlots[2] = new Item((byte)-5);
        // Slots 3 and 4 start as type -127, which the code treats as empty. The two autoEquip()
        // calls give each slot the type of the first bag item of category 0 or 1. With no such
        // item in the bag, the slot stays empty.
        Item.weaponSlots[3] = new Item((byte)-127);
        Item.weaponSlots[4] = new Item((byte)-127);
        autoEquip(3);
        autoEquip(4);
		// 设置道具
		Item.itemSlots[0] = new Item((byte)17);
		Item.itemSlots[1] = new Item((byte)-1);
		Item.itemSlots[2] = new Item((byte)19);

		heroObj = new Chest((byte)0);
		heroObj.init(50, 50, 5, 0, mapSprite);
	
		healObj = new Chest((byte)8);
		healObj.init(0, 0, 6, 0, mapSprite);
		speedObj = new Chest((byte)8);
		speedObj.init(240, 0, 6, 0, mapSprite);
		keyObj = new Chest((byte)17);
		keyObj.init(0, 0, 17, 0, mapSprite);
		bossObj = new Chest((byte)33);
		bossObj.init(0, 0, 33, 0, mapSprite);
		trapObj = new Chest((byte)22);
		trapObj.init(-100, -1000, 22, 0, mapSprite);

		signObj = new Chest((byte)21);
		signObj.init(0, 0, 21, 0, mapSprite);
		stairObj = new Chest((byte)23);
		stairObj.init(336, 224, 23, 0, mapSprite);
		portalObj = new Chest((byte)9);
		portalObj.init(0, 0, 9, 0, mapSprite);
		shopObj = new Chest((byte)25);
		shopObj.init(192, 224, 25, 0, mapSprite);
		merchantObj = new Chest((byte)41);
		merchantObj.init(624, 272, 41, 0, mapSprite);
		waterObj = new Chest((byte)28);
		waterObj.init(128, 272, 28, 0, mapSprite);
		towerObj = new Chest((byte)30);
		towerObj.init(128, 272, 30, 0, mapSprite);
		gemObj = new Chest((byte)31);
		gemObj.init(240, 192, 31, 0, mapSprite);
		potionObj = new Chest((byte)28);
		potionObj.init(470, 192, 28, 0, mapSprite);

		// 设置敌人池
		// The enemy pool is fixed at 10 entries. Every entry is built here so that gameplay never
		// allocates an enemy.
		for (int i = 0; i < enemyPool.length; ++i) 
		{
			enemyPool[i] = new Chest((byte)14);
			enemyPool[i].init(50, 50, 14, 0, mapSprite);
		}
		
		Actor.keyActor = new Actor(8);
		Actor.keyActor.init(0, 0, 42, 0, mapSprite, 0);

		// Needs gameWorld assigned beforehand. The saved record is loaded only after the player,
		// slots and objects above exist.
		GameMap.enterMap(gameWorld);
        
        RmsSaveSlot record = new RmsSaveSlot(1);
        record.load(canvas);
        
        // Asks the VM to reclaim the loading temporaries; System.gc() is only a request.
        System.gc();
	}

    /**
     * 更新
     */
    public final void update() 
    {
        // The renderer goes first; while isBlocking() is true, no screen reads keys this frame.
        if(renderer.enabled)
        {
            renderer.update();
            if(renderer.isBlocking())
                return;
        }

        // An active dialog event takes the whole frame: clearCurrent() is called and no state
        // handler runs. tick() calls dismiss() under the same test.
        if(DialogEvent.current != null)
        {
            DialogEvent.current.clearCurrent();
            return;
        }
        
        switch(state)
        {
            // setState() turns 8 into 0 at once, so this case runs only if state is assigned 8
            // directly, and it ignores input.
            case 8:
                break;
                
            // Only 32 and 16384 dismiss this panel; 32768, which isSelectKey() also accepts, does
            // nothing here. Clearing slotValues[0] before returning to play is the panel's only
            // reset.
            case -4:
			{
				if (Input.currentKey == 32 || 
					Input.currentKey == 16384) 
				{
					slotValues[0] = 0;
					setState((byte)0);
				}
				break;
			}

            case -3:
			{
				if (Input.currentKey == 32 || 
					Input.currentKey == 16384) 
				{
					statValues[0] = 0;
					setState((byte)0);
				}
				break;
			}

            //弹窗
            case -2:
            {
                Dialog.update();
                break;
            }

            //道具列表
            case -1:
            {
				int itemIndex;
				// While the description popup is open, scrollText() alone handles keys: it scrolls
				// or closes the popup, and the list cursor does not move.
				if (popupState >= 0) 
				{
					scrollText();
					break;
				}
				
				// Maps the cursor to an item type. Tab 0 starts at Item.weaponKind and tab 1 at 0,
				// the same ranges renderItemList() draws, so cursor 2 on tab 0 gives type
				// Item.weaponKind + 2.
				if (tabIndex == 0)
					itemIndex = cursorIndex + Item.weaponKind;
				else 
					itemIndex = cursorIndex;
				
				// A positive actionCount means the quantity picker is open and holds the quantity.
				// Left and right change it and select buys, so the list keys below are not read.
				if (actionCount > 0) 
				{
					switch (Input.currentKey) 
					{
						case 16:
						case 4096:
							// Decreases by one but never below 1: 3 becomes 2, and 1 stays 1.
							actionCount = (byte)(actionCount - 1 > 1 ? actionCount - 1 : 1);
							break;
						case 64:
						case 8192:
							// Raises the quantity only if the money covers the price times the new
							// quantity. With price 50, quantity 2 and 120 money, 3 would cost 150,
							// which exceeds 120, so it stays 2.
							scratchItem.setType((byte)itemIndex);
							if (player.getMoney() >= scratchItem.price * (actionCount + 1)) 
								actionCount++;
							break;
						case 32:
						case 16384:
						case 32768:
							// Buys actionCount items of type itemIndex and closes the picker;
							// 65536 closes it without buying.
							Item.purchaseItem(itemIndex, actionCount);
							actionCount = 0;
							break;
						case 65536:
							actionCount = 0;
							break;
					}
					break;
				}

				// 计算当前标签的项目数
				int tabItemCount;
				// Both ranges are inclusive, so tab 0 has armorKind - weaponKind + 1 rows and tab
				// 1 has magicKind + 1. renderItemList() passes the same total to its scroll bar.
				if (tabIndex == 0) 
					tabItemCount = Item.armorKind - Item.weaponKind + 1;
				else 
					tabItemCount = Item.magicKind + 1;

				switch (Input.currentKey) 
				{
					case 1:
						// selectedItem is set by renderItemList() when it draws the cursor row, so
						// this needs a paint after the last reset. Tab 1 never opens the popup.
						if (selectedItem != null && selectedItem.type != -127 && tabIndex == 0) 
						{
							textWidth = panelWidth - 10;
							textLines = TextUtil.wrapText(GfxUtil.smallFont, selectedItem.description, textWidth);
							textHeight = GfxUtil.smallFont.getHeight() *
								textLines.length;
							popupState = 1;
							scrollY = 0;
						}
						break;
					case 1024:
					case 4:
						// Moves up with wrap. Adding tabItemCount before the modulo keeps the
						// result non-negative, so cursor 0 in a six-row tab becomes 5.
						cursorIndex = (cursorIndex - 1 + tabItemCount) % tabItemCount;
						clampScroll();
						break;
					case 32:
					case 16384:
					case 32768:
						actionCount = 1;
						break;
					case 65536:
						// Leaving writes the record through GameMenu.writeRecord() only when
						// inventoryChanged is set, and clears the flag first.
						if (inventoryChanged) 
						{
							inventoryChanged = false;
							GameMenu.writeRecord();
						}
						setState((byte)0);
						break;
					case 2048:
					case 256:
						cursorIndex = (cursorIndex + 1) % tabItemCount;
						clampScroll();
						break;
					case 4096:
					case 64:
					case 16:
					case 8192:
						// Left and right toggle between the two tabs and put the cursor back on
						// the first row.
						cursorIndex = 0;
						tabIndex = (tabIndex + 1) % 2;
						clampScroll();
						break;
				}
				break;
            }

            //游戏进行中
            case 0: 
			{
				boolean actionTaken = false;

				// 处理对话事件
				if (DialogEvent.allEvents != null && gameWorld.stageId < DialogEvent.allEvents.length && DialogEvent.allEvents[gameWorld.stageId - 1] != null) 
				{
					// Events are kept per stage at index stageId - 1, and every event of the stage
					// is offered the key.
					for (int i = 0; i < DialogEvent.allEvents[gameWorld.stageId - 1].length; ++i) 
					{
						int result = DialogEvent.allEvents[gameWorld.stageId - 1][i].interact(Input.currentKey);
						// The first event that returns anything other than 0 or 7 consumes the
						// key, and the later events and the key switch below are skipped.
						if (result != 0 && result != 7) 
						{
							actionTaken = true;
							break;
						}
					}
				}

				// 处理按键
				if (!actionTaken) 
				{
					switch (Input.currentKey) 
					{
						// 32768 opens the pause menu with its first row highlighted, since row i
						// shows when menuIndex is i + 2.
						case 32768:
							menuIndex = 2;
							setState((byte)1);
							actionTaken = true;
							break;
						// From play, 65536 opens state -1, the list whose select key buys items.
						case 65536:
							setState((byte)-1);
							actionTaken = true;
							break;
						// Key 1 is consumed even when no dialog is pending, so the player is not
						// updated on that frame.
						case 1:
							if (Dialog.pending != null) 
							{
								setState((byte)-2);
								Dialog.open();
							}
							actionTaken = true;
							break;
					}
				}

				// 更新层和玩家
				if (!actionTaken) 
				{
					// The UI layer refresh and player update run only on frames where neither a
					// key action nor a dialog event took the key.
					uiLayer.refresh();
					if (Player2.active) player.update();
				}
				break;
			}

            //暂停菜单
            case 1: 
			{
				if (Input.currentKey == 65536) 
				{
					setState((byte)0);
				}
				else if (Input.currentKey == 4096 || Input.currentKey == 16 || 
						 Input.currentKey == 8192 || Input.currentKey == 64) 
				{
				}
				else if (Input.currentKey == 2048 || Input.currentKey == 256) 
				{
					// Keeps menuIndex in 2 to menuSize + 1 by shifting down 2 before the modulo
					// and back up after. Down from 8 gives (8 + 1 - 2) % 7 + 2 = 2, and up from 2
					// gives (2 - 1 - 2 + 7) % 7 + 2 = 8.
					menuIndex = (menuIndex + 1 - 2) % menuSize + 2;
				}
				else if (Input.currentKey == 1024 || Input.currentKey == 4) 
					menuIndex = (menuIndex - 1 - 2 + menuSize) % menuSize + 2;
				else if (isSelectKey()) 
				{
					// Row 0 leads to state 2 and row 6 to state 8, and setState() turns both into
					// state 0. The other rows open states 3 to 7.
					setState((byte)menuIndex);
				}
				break;
			}

            //设置选项
            case 6: 
			{
				switch (Input.currentKey) 
				{
					case 1024:
					case 4:
						// The settings screen has three rows: 0 is volume, 1 is
						// Player2.autoPotion, and 2 is GameMap.active.
						tabIndex = (tabIndex - 1 + 3) % 3;
						break;
					case 4096:
					case 16:
						{
							switch (tabIndex) 
							{
								case 0:
									// Lowers the volume by one through setVolume(). Left and right
									// flip the two switch rows alike, so either key toggles them.
									soundManager.setVolume((byte)(soundManager.getVolume() - 1));
									break;
								case 1:
									Player2.autoPotion = !Player2.autoPotion;
									break;
								case 2:
									GameMap.active = !GameMap.active;
									break;
							}
							break;
						}
					case 8192:
					case 64:
						switch (tabIndex) 
						{
							case 0:
								soundManager.setVolume((byte)(soundManager.getVolume() + 1));
								break;
							case 1:
								Player2.autoPotion = !Player2.autoPotion;
								break;
							case 2:
								GameMap.active = !GameMap.active;
								break;
						}
						break;
					case 32768:
					case 65536:
						// Both 32768 and 65536 return to the pause menu; each setting takes effect
						// as soon as it changes.
						setState((byte)1);
						break;
					case 2048:
					case 256:
						tabIndex = (tabIndex + 1) % 3;
						break;
				}
				break;
			}

            // setState(2) moves straight on to state 0, so this case runs only if state is
            // assigned 2 directly.
            case 2:
				break;

            //游戏帮助
            case 7:
            {
				switch (Input.currentKey) 
				{
					case 1024:
					case 4:
					case 4096:
					case 16:
						// Up moves the text 10 pixels back toward the top and stops at 0: -15
						// becomes -5, then -5 becomes 0.
						if (scrollY + 10 > 0) 
							scrollY = 0;
						else 
							scrollY += 10;
						break;
					case 32768:
					case 65536:
						setState((byte)1);
						break;
					case 2048:
					case 256:
					case 64:
					case 8192:
						// Down moves 10 px but stops at viewHeight - textHeight, where the last
						// line reaches the bottom. For example, a 165 px area with 300 px of text
						// stops at -135. Text that fits stays at 0.
						if (viewHeight > textHeight) 
							scrollY = 0;
						else if (scrollY - 10 > viewHeight - textHeight) 
							scrollY -= 10;
						else 
							scrollY = viewHeight - textHeight;
						break;
				}
				break;
            }

            //角色信息
            case 3: 
			{
				// The info screen only waits for 65536 or 32768 to go back to the pause menu.
				switch (Input.currentKey) 
				{
					case 65536:
					case 32768:
						setState((byte)1);
						break;
				}
				break;
			}

            //装备菜单
            case 4: 
			{
				// The popup replaced textLines with the item description. Closing it therefore
				// rebuilds the slot hint text and layout values as setState(4) does, while the
				// popup text itself is scrolled by scrollText().
				if (popupState >= 0) 
				{
					scrollText();
					switch (Input.currentKey) 
					{
						case 32768:
						case 65536:
							textLines = TextUtil.wrapText(GfxUtil.smallFont,
												"按5键进入可选的装备列表", panelWidth - 10);
							textHeight = (GfxUtil.smallFont.getHeight() + 2) * textLines.length;
							viewHeight = 40;
							visibleRows = 3;
							lastItemType = -127;
							break;
					}
					break;
				}

				// subMode 0 moves a highlight over the three equipment slots. subMode 1 lists the
				// bag items whose category matches that slot (7, 8 or 9) so one can be swapped in.
				switch (subMode) 
				{
					case 0: 
					{
						switch (Input.currentKey) 
						{
							case 1:
								selectedItem = Item.weaponSlots[tabIndex];
								textWidth = panelWidth - 10;
								textLines = TextUtil.wrapText(GfxUtil.smallFont, selectedItem.description, textWidth);
								textHeight = GfxUtil.smallFont.getHeight() * textLines.length;
								popupState = 1;
								scrollY = 0;
								break;
							case 32:
							case 16384:
							case 32768:
								// The list starts at its first row. The hint lines are dropped
								// because the list view does not draw them, and returning through
								// setState(4) rebuilds them.
								subMode = 1;
								scrollOffset = 0;
								cursorIndex = 0;
								textLines = null;
								break;
							case 65536:
								setState((byte)1);
								break;
							case 1024:
							case 4:
							case 4096:
							case 16:
								tabIndex = (tabIndex - 1 + 3) % 3;
								break;
							case 2048:
							case 256:
							case 8192:
							case 64:
								tabIndex = (tabIndex + 1) % 3;
								break;
						}
						break;
					}

					case 1: 
					{
						int itemIndex = 0;
						int weaponCount = 0;
						int armorCount = 0;
						int accessoryCount = 0;

						// Counts the bag items of each equipment category so the cursor wraps over
						// the rows of the current tab only.
						for (int i = 0; i < inventory.items.size(); ++i) 
						{
							Item ng = (Item)inventory.items.elementAt(i);
							if (ng.category == 7) 
								++weaponCount;
							else if (ng.category == 8) 
								++armorCount;
							else if (ng.category == 9) 
								++accessoryCount;
						}

						int itemCount;
						if (tabIndex == 0) 
							itemCount = weaponCount;
						else if (tabIndex == 1) 
							itemCount = armorCount;
						else 
							itemCount = accessoryCount;

						switch (Input.currentKey) 
						{
							case 1:
								if (selectedItem != null && selectedItem.type != -127) 
								{
									textWidth = panelWidth - 10;
									textLines = TextUtil.wrapText(GfxUtil.smallFont, selectedItem.description, textWidth);
									textHeight = GfxUtil.smallFont.getHeight() * textLines.length;
									popupState = 1;
									scrollY = 0;
								}
								break;
							case 32:
							case 16384:
							case 32768:
                            {
								int currentType = -1;
                                switch (tabIndex) 
								{
									case 0:
										currentType = 7;
										break;
									case 1:
										currentType = 8;
										break;
									case 2:
										currentType = 9;
										break;
								}

                                // Walks the bag in order, counting only items of the slot's
                                // category, so the cursorIndex-th match is the row under the
                                // cursor. The old slot item returns to the bag with count 1 and
                                // the new one leaves it. The loop ends right after the removal, so
                                // no shifted index is read.
                                for (int i = 0; i < inventory.items.size(); ++i) 
								{
									Item ng = (Item)inventory.items.elementAt(i);
									if (ng.category == currentType) 
									{
										if (itemIndex == cursorIndex) 
										{
											Item.weaponSlots[tabIndex].count = 1;
											inventory.addItem(Item.weaponSlots[tabIndex]);
											Item.weaponSlots[tabIndex] = ng;
											inventory.items.removeElement(ng);
											Renderer.spawnEffect(GfxUtil.clipWidth / 2, GfxUtil.clipHeight / 3, 1, 0, SpriteBank.menuZiImage, SpriteBank.menuZiRects[40], 0, 33);
											// setState(4) returns to subMode 0 and rebuilds the
											// hint text.
											setState((byte)4);
											break;
										}
										++itemIndex;
									}
								}
                                break;
                            }
							case 65536:
								setState((byte)4);
								break;
							case 2048:
							case 64:
							case 256:
							case 8192:
								if (itemCount > 0) 
								{
									// The itemCount check avoids a modulo by zero, which would
									// throw ArithmeticException when the bag holds nothing of this
									// category.
									cursorIndex = (byte)((cursorIndex + 1) % itemCount);
									clampScroll();
								}
								break;
							case 1024:
							case 16:
							case 4096:
							case 4:
								if (itemCount > 0) 
								{
									cursorIndex = (byte)((cursorIndex - 1 + itemCount) % itemCount);
									clampScroll();
								}
								break;
						}
						break;
					}
				}
				break;
			}

            //背包
            case 5: 
			{
				if (popupState >= 0) 
				{
					scrollText();
					break;
				}

				// A negative actionCount is the sell picker, and its magnitude is the quantity to
				// sell. Tab 0 holds items of category above 6 and tab 1 the rest.
				if (actionCount < 0) 
				{
					Item selectedLoadItem = null;
					{
						// Finds the cursorIndex-th item of the current tab. If no row matches,
						// selectedLoadItem keeps the last item examined; it is null only when the
						// bag is empty.
						int loadItemIndex = 0;
						for (int i = 0; i < inventory.items.size(); ++i) 
						{
							selectedLoadItem = (Item)inventory.items.elementAt(i);
							if ((selectedLoadItem.category > 6 && tabIndex == 0) || 
								(selectedLoadItem.category <= 6 && tabIndex == 1)) 
							{
								if (loadItemIndex == cursorIndex) 
									break;
								++loadItemIndex;
							}
						}
					}

					switch (Input.currentKey) 
					{
						case 32:
						case 16384:
						case 32768:
							Renderer.spawnEffect(GfxUtil.clipWidth / 2, GfxUtil.clipHeight / 3, 1, 0, SpriteBank.menuZiImage, SpriteBank.menuZiRects[39], 0, 33);
							// actionCount is negative, so money rises by a quarter of the price
							// per unit while the count shrinks. Selling 3 of a price-40 item adds
							// 40 * 3 / 4 = 30 and removes 3 from the stack.
							player.money -= selectedLoadItem.price * actionCount / 4;
							selectedLoadItem.count += actionCount;
							// Removes the stack once it is sold out. If it was the last row on the
							// tab, the cursor moves up, as after a use.
							if (selectedLoadItem.count < 1) 
							{
								inventory.items.removeElement(selectedLoadItem);
								int rows = 0;
								for (int i = 0; i < inventory.items.size(); ++i) 
									if ((((Item)inventory.items.elementAt(i)).category > 6) == (tabIndex == 0)) 
										++rows;
								if (cursorIndex == rows) 
									--cursorIndex;
							}
							actionCount = 0;
							inventoryChanged = true;
							break;
						case 16:
						case 4096:
							// Left lowers the quantity toward 1: -3 becomes -2, and -1 stays -1.
							actionCount = actionCount + 1 > -1 ? -1 : actionCount + 1;
							break;
						case 64:
						case 8192:
							// Right raises the quantity up to the stack size: with 5 in the stack,
							// -4 becomes -5 and -5 stays.
							actionCount = (byte)(actionCount <= -selectedLoadItem.count ? -selectedLoadItem.count : actionCount - 1);
							break;
						case 65536:
							actionCount = 0;
							break;
					}
					break;
				}

				// actionCount 0 is plain list browsing. Values 1 and 2, handled below, are the
				// highlighted option in the use-or-sell box.
				if (actionCount == 0) 
				{
					int weaponCount = 0;
					for (int i = 0; i < inventory.items.size(); ++i) 
					{
						Item ng = (Item)inventory.items.elementAt(i);
						if (ng.category > 6) 
							++weaponCount;
					}

					int itemCount;
					if (tabIndex == 0) 
						itemCount = weaponCount;
					else 
						itemCount = inventory.items.size() - weaponCount;

					switch (Input.currentKey) 
					{
						case 1:
							if (selectedItem != null && selectedItem.type != -127 && tabIndex == 0) 
							{
								textWidth = panelWidth - 10;
								textLines = TextUtil.wrapText(GfxUtil.smallFont, selectedItem.description, textWidth);
								textHeight = GfxUtil.smallFont.getHeight() * textLines.length;
								popupState = 1;
								scrollY = 0;
							}
							break;
						case 1024:
						case 4:
							if (itemCount > 0) 
							{
								cursorIndex = (byte)((cursorIndex - 1 + itemCount) % itemCount);
								clampScroll();
							}
							break;
						case 16:
						case 64:
						case 4096:
						case 8192:
							scrollOffset = 0;
							cursorIndex = 0;
							actionCount = 0;
							tabIndex = (tabIndex + 1) % 2;
							textLines = null;
							clampScroll();
							break;
						case 32:
						case 16384:
						case 32768:
							// The choice box opens on option 1 only when the tab has rows.
							if (itemCount > 0) 
								actionCount = 1;
							break;
						case 256:
						case 2048:
							if (itemCount > 0) 
							{
								cursorIndex = (byte)((cursorIndex + 1) % itemCount);
								clampScroll();
							}
							break;
						case 65536:
							if (inventoryChanged) 
							{
								inventoryChanged = false;
								GameMenu.writeRecord();
							}
							setState((byte)1);
							break;
					}
					break;
				}

				// 使用/出售选择
				switch (Input.currentKey) 
				{
					// Up highlights option 1 (use) and down option 2 (sell). Select with option 2
					// starts the sell picker at one unit.
					case 4:
					case 1024:
						actionCount = 1;
						break;
					case 32:
					case 16384:
					case 32768:
					{
						// Scans the whole tab, so afterwards loadItemIndex equals the number of
						// rows on the tab. The cursor fix-up after a removal relies on that count.
						int loadItemIndex = 0;
						Item selectedLoadItem = null;
						for (int i = 0; i < inventory.items.size(); ++i) 
						{
							Item candidate = (Item)inventory.items.elementAt(i);
							if ((candidate.category > 6 && tabIndex == 0) || 
								(candidate.category <= 6 && tabIndex == 1)) 
							{
								if (loadItemIndex == cursorIndex) 
									selectedLoadItem = candidate;
								++loadItemIndex;
							}
						}
						if (actionCount == 1) 
						{
							// consume = 1 means the use counts: one unit is taken and the effect is
							// shown. Branches that set consume = 0 leave the count unchanged.
							int consume = 1;
							System.out.println(
								"ng.iTyepName:" + selectedLoadItem.type + " ng.iType:" +
								selectedLoadItem.category);
							// Index into SpriteBank.menuZiRects of the effect shown after a
							// counted use; equipping switches it to 40.
							int msgIndex = 41;
							switch (selectedLoadItem.category) 
							{
								case 0:
									// Categories 0 and 1 restore HP and MP by the item's bonus.
									player.addHp(selectedLoadItem.hpBonus);
									break;
								case 1:
									player.addMp(selectedLoadItem.mpBonus);
									break;
								case 2:
									// Category 2 sets buff slots 0 and 1 to the item's attackPower
									// and critRate, each lasting the item's duration. A second use
									// overwrites the values rather than adding to them.
									player.buffs[0][0] = selectedLoadItem.attackPower;
									player.buffs[0][1] = (int)selectedLoadItem.duration;
									player.buffs[1][0] = selectedLoadItem.critRate;
									player.buffs[1][1] = (int)selectedLoadItem.duration;
									break;
								case 3:
									switch (selectedLoadItem.type) 
									{
										case 10:
                                        {   
                                            int prevWeaponExp = Item.weaponSlots[0].tickAccum;
                                            int preLevel = Item.weaponSlots[0].level;
                                            // Feeds the weapon exactly the ticks it still needs to
                                            // reach tickThreshold. If its level did not change,
                                            // the old tick total is restored and consume is set to
                                            // 0, so the item stays in the bag.
                                            Item.weaponSlots[0].tickUpgrade(Item.weaponSlots[0].tickThreshold - Item.weaponSlots[0].tickAccum);
                                            if (Item.weaponSlots[0].level == preLevel) 
											{
                                                Item.weaponSlots[0].tickAccum = prevWeaponExp;
                                                consume = 0;
												renderer.showMessage("当前武器等级己达到当前模式最大等级 无须使用武器升级药", (byte)127);
                                            }
                                            break;
                                        }
										case 9:
                                        {   
                                            int prevExp = player.getExp();
                                            int preLevel = player.getLevel();
                                            // Same check for the player: grant the exp missing to
                                            // reach getMaxExp(). If getLevel() is unchanged, the
                                            // old exp is restored and the item is kept.
                                            player.addExp(player.getMaxExp() - player.getExp());
                                            if (player.getLevel() == preLevel) 
											{
                                                player.exp = prevExp;
                                                consume = 0;
												renderer.showMessage("己达到当前最大等级，无须使用升级药", (byte)127);
                                            }
                                            break;
                                        }
									}
									break;
								case 4:
									if (selectedLoadItem.type == 11) 
									{
										// Types 11 and 12 add to buff slots 2 and 3, so repeated
										// uses stack, and set the duration to -1.
										player.buffs[2][0] += selectedLoadItem.hpBonus;
										player.buffs[2][1] = -1;
									}
									else if (selectedLoadItem.type == 12) 
									{
										player.buffs[3][0] += selectedLoadItem.mpBonus;
										player.buffs[3][1] = -1;
									}
									break;
								case 6:
									switch (selectedLoadItem.type) 
									{
										case 16:
											System.out.println("使用了回城");
											// Type 16 switches the renderer to mode 15 and sets
											// consume to 0, so the count does not drop here.
											renderer.setMode((byte)15, 0);
											consume = 0;
											break;
									}
									break;
								case 7:
									// Equipping from the bag swaps the item with slot 0, 1 or 2.
									// The old item returns with a count of 1. Because consume stays 1,
									// the new item's count then drops and it leaves the bag below.
									Item.weaponSlots[0].count = 1;
									inventory.addItem(Item.weaponSlots[0]);
									Item.weaponSlots[0] = selectedLoadItem;
									msgIndex = 40;
									System.out.println("使用了武器");
									break;
								case 8:
									Item.weaponSlots[1].count = 1;
									inventory.addItem(Item.weaponSlots[1]);
									Item.weaponSlots[1] = selectedLoadItem;
									msgIndex = 40;
									System.out.println("使用了衣服");
									break;
								case 9:
									Item.weaponSlots[2].count = 1;
									inventory.addItem(Item.weaponSlots[2]);
									Item.weaponSlots[2] = selectedLoadItem;
									msgIndex = 40;
									System.out.println("使用了项链");
									break;
							}

							if (consume != 0) 
							{
								inventoryChanged = true;
								--selectedLoadItem.count;
								Renderer.spawnEffect(GfxUtil.clipWidth / 2, GfxUtil.clipHeight / 3, 1, 0, SpriteBank.menuZiImage, SpriteBank.menuZiRects[msgIndex], 0, 33);
							}

							// An empty stack leaves the bag. If its type was in quick slot 3 or 4,
							// that slot is emptied and autoEquip() refills it with the first
							// remaining bag item of the same category.
							if (selectedLoadItem.count < 1) 
							{
								inventory.items.removeElement(selectedLoadItem);
								if (selectedLoadItem.type == Item.weaponSlots[3].type) 
								{
									Item.weaponSlots[3].setType((byte)-127);
									autoEquip(3);
								}
								else if (selectedLoadItem.type == Item.weaponSlots[4].type) 
								{
									Item.weaponSlots[4].setType((byte)-127);
									autoEquip(4);
								}
								// The tab's last row is loadItemIndex - 1, counted before the
								// removal, so a cursor on the removed last row moves up.
								if (cursorIndex == loadItemIndex - 1) 
									--cursorIndex;
							}
							actionCount = 0;
						}
						else 
							actionCount = -1;
						break;
					}
					case 2048:
					case 256:
						actionCount = 2;
						break;
					case 65536:
						actionCount = 0;
						break;
				}
				break;
            }
		}
    }

    /**
     * 逻辑帧
     */
    public final void tick(long deltaMs) {
        
		// Same gating as update(): a blocking renderer or an active dialog event keeps the world
		// from advancing.
		if(renderer.enabled)
        {
            renderer.tick(deltaMs);
            if(renderer.isBlocking())
                return;
        }

        if(DialogEvent.current != null)
        {
            DialogEvent.current.dismiss();
            return;
        }
        
        switch(state)
        {
            //游戏状态
            case 0:
            	
                // pendingState lets code outside the menus request a state change. It is applied
                // at the start of the next play tick and reset to -127, which means none.
                if(pendingState != -127)
                {
                    setState(pendingState);
                    pendingState = -127;
                }
                
                // Advances the map, the back and overlay layers, the player and frontLayer in the
                // same order paint() draws them.
                gameWorld.update();
                backLayer.tick(deltaMs);
                overlayLayer.tick(deltaMs);
                player.tick();
                frontLayer.tick(deltaMs);
                
                break;
        }
    }
    
    /**
     * 渲染函数
     */
    public final void paint(Graphics g) {
        
		// The map, layers and player are drawn in every state, so each menu panel is painted over
		// the current scene.
		gameWorld.draw(g);
		backLayer.draw(g);
		overlayLayer.draw(g);

		if (Player2.active) 
			player.draw(g);

		// 渲染前景层
		frontLayer.draw(g);

        switch(state)
        {
            case -3:
            {
				renderStats(g);
				break;
            }

            //弹窗
            case -2:
            {
                Dialog.draw(g);
                break;
            }

            case -4:
            {
				// 绘制主面板
				GfxUtil.drawBorderedPanel(g, marginX, marginY, panelWidth, panelHeight);
				g.setClip(marginX, marginY, panelWidth, panelHeight);
				g.setColor(0xA7B9F1);

				// 计算布局位置
				int lineHeight = SpriteBank.menuZiImage.getHeight() / 40 + 5;
				int centerX = marginX + panelWidth / 2;
				int startY = marginY + 15;

				// 绘制武器图标和属性
				GfxUtil.drawSprite(g, centerX, startY, Item.weaponSlots[0].backgroundRegion,
									Item.weaponSlots[0].background, 17);
				startY += Item.weaponSlots[0].backgroundRegion[3] + 5;

				int leftX = marginX + 38;
				GfxUtil.drawSprite(g, leftX + 10, startY, Item.weaponSlots[0].iconRegion,
									Item.weaponSlots[0].icon, 20);
				startY += SpriteBank.menuZiRects[0][3] + lineHeight;

				// 绘制等级
				GfxUtil.drawSprite(g, leftX + 10, startY, SpriteBank.menuZiRects[0],
									SpriteBank.menuZiImage, 36);
				int iconX = leftX + SpriteBank.menuZiRects[0][2];
				iconX += GfxUtil.drawNumber(g, slotValues[0], iconX, startY, 5, 36);
				iconX += 5;
				iconX += GfxUtil.drawDigit(g, iconX, startY, 10, 36);
				iconX += 5;
				GfxUtil.drawNumber(g, Item.weaponSlots[0].level, iconX, startY, 2, 36);

                startY += lineHeight << 1;

                // 绘制攻击
                GfxUtil.drawSprite(g, leftX, startY, SpriteBank.menuZiRects[5],
									SpriteBank.menuZiImage, 36);
				iconX = leftX + SpriteBank.menuZiRects[5][2];
				iconX += GfxUtil.drawNumber(g, slotValues[1], iconX, startY, 5, 36);
				iconX += 5;
				iconX += GfxUtil.drawDigit(g, iconX, startY, 10, 36);
				iconX += 5;
				GfxUtil.drawNumber(g, Item.weaponSlots[0].attackPower, iconX, startY, 2, 36);

				// The panel clip is lifted before the last row, so that row and the footer sprite
				// can draw outside the panel.
				g.setClip(0, 0, GfxUtil.clipWidth, GfxUtil.clipHeight);
				startY += lineHeight;

				GfxUtil.drawSprite(g, leftX, startY, SpriteBank.menuZiRects[7],
									SpriteBank.menuZiImage, 36);
				iconX = leftX + SpriteBank.menuZiRects[7][2];
				// slotValues[2] and critRate are divided by 10 before drawing, so a stored 155
				// shows as 15.
				iconX += GfxUtil.drawNumber(g, slotValues[2] / 10, iconX, startY, 5, 36);
				iconX += GfxUtil.drawMiniDigit(g, iconX, startY, 10, 36);
				iconX += 5;
				iconX += GfxUtil.drawDigit(g, iconX, startY, 10, 36);
				iconX += 5;
				iconX += GfxUtil.drawNumber(g, Item.weaponSlots[0].critRate / 10, iconX, startY, 2, 36);
				GfxUtil.drawDigit(g, iconX, startY, 12, 36);

				g.setClip(0, 0, GfxUtil.clipWidth, GfxUtil.clipHeight);

				GfxUtil.drawSprite(g, marginX + panelWidth / 2, marginY + panelHeight,
									SpriteBank.buyWordRects[2], SpriteBank.buyWordImage, 17);
				break;
            }

            //道具列表
            case -1:
            {    
				renderItemList(g);
                break;
            }

            case 0:
            {
                //绘制顶部UI背景
                GfxUtil.drawSprite(g,
								   0,
								   0,
								   SpriteBank.toolRects[0],
								   SpriteBank.toolImage,
								   0);
                
                //绘制生命值条
                int fillHeight = SpriteBank.toolRects[5][3] * player.getHp() / (player.getHpStat(0) + player.getHpStat(1));
                
                // fillHeight scales the bar sprite height by HP over getHpStat(0) + getHpStat(1),
                // so a 40-pixel bar at 30 of 60 HP gives 20. The clip keeps only the bottom
                // fillHeight rows, so the bar fills upward.
                g.setClip(5, 3 + SpriteBank.toolRects[5][3] - fillHeight, SpriteBank.toolRects[5][2], fillHeight + 20);
                // Offsets the whole tool image so the bar's source rectangle lands at (5, 3)
                // inside the clip.
                g.drawImage(SpriteBank.toolImage, 5 - SpriteBank.toolRects[5][0], 3 - SpriteBank.toolRects[5][1], 0);
                
				//绘制魔法值条
                fillHeight = SpriteBank.toolRects[4][3] * player.getMp() / (player.getMpStat(0) + player.getMpStat(1));
                
                // The MP bar works the same way at x 293, using rectangle 4 and the MP stats.
                g.setClip(293, 3 + SpriteBank.toolRects[4][3] - fillHeight, SpriteBank.toolRects[4][2], fillHeight + 20);
                g.drawImage(SpriteBank.toolImage, 293 - SpriteBank.toolRects[4][0], 3 - SpriteBank.toolRects[4][1], 0);
                
                //绘制武器经验条
                g.setClip(105, 8, SpriteBank.toolRects[2][2] * Item.weaponSlots[0].tickAccum / Item.weaponSlots[0].tickThreshold, SpriteBank.toolRects[2][3]);
                g.drawImage(SpriteBank.toolImage, 105 - SpriteBank.toolRects[2][0], 8 - SpriteBank.toolRects[2][1], 0);

				// Later HUD drawing needs the full screen, so the clip is reset here.
				g.setClip(0, 0, GfxUtil.clipWidth, GfxUtil.clipHeight);
				
				//绘制等级
				g.drawImage(SpriteBank.lvImage, 0, SpriteBank.toolRects[0][3], Graphics.LEFT | Graphics.TOP);
				GfxUtil.drawNumber(g,
						player.getLevel(),
						SpriteBank.lvImage.getWidth()/2,
						SpriteBank.toolRects[0][3] + (SpriteBank.lvImage.getHeight() - SpriteBank.num5Image.getHeight())/2, 5, Graphics.LEFT | Graphics.TOP);
						
				//绘制状态效果
				int iconsWidth = 0;
				int timeLeft;

				if (player.buffs[0][0] != 0){
					timeLeft = player.buffs[0][1];
					// A buff icon is skipped on frames where its remaining duration is a multiple
					// of 19, so it flickers. A negative duration is always drawn.
					if (timeLeft < 0 || timeLeft % 19 != 0){
						GfxUtil.drawSprite(g, GfxUtil.clipWidth, SpriteBank.toolRects[0][3], SpriteBank.effectRects[0], SpriteBank.effectImage, Graphics.RIGHT | Graphics.TOP);
					}
					// Icons are laid out from the right edge leftward. iconsWidth is the width
					// already used.
					iconsWidth = 0 + SpriteBank.effectRects[0][2];
				}

				if (player.buffs[1][0] != 0){
					timeLeft = player.buffs[1][1];
					if (timeLeft < 0 || timeLeft % 19 != 0){
						GfxUtil.drawSprite(g, GfxUtil.clipWidth - iconsWidth, SpriteBank.toolRects[0][3], SpriteBank.effectRects[1], SpriteBank.effectImage, Graphics.RIGHT | Graphics.TOP);
					}
					iconsWidth += SpriteBank.effectRects[1][2];
				}

				// Buff slot 4 sits left of the width used by slots 0 and 1; iconsWidth is not
				// advanced after it because nothing follows.
				if (player.buffs[4][0] != 0){
					timeLeft = player.buffs[4][1];
					if (timeLeft < 0 || timeLeft % 19 != 0){
						GfxUtil.drawSprite(g, GfxUtil.clipWidth - iconsWidth, SpriteBank.toolRects[0][3], SpriteBank.effectRects[2], SpriteBank.effectImage, Graphics.RIGHT | Graphics.TOP);
					}
				}

				int centerX = GfxUtil.clipWidth / 2;
				
				//进入地图时显示关卡提示
				if (messageTimer > 0) 
				{
					int nameIndex = -1;

					// Looks up the current world in stageWorldIds. The last matching index wins,
					// and with no match no name is drawn.
					for (int i = 0;  i < SpriteBank.stageWorldIds.length; ++i) 
						if (gameWorld.worldId == SpriteBank.stageWorldIds[i]) 
							nameIndex = i;
					
					if (nameIndex >= 0 && nameIndex < SpriteBank.sinNames.length)
					{
						GfxUtil.drawText(g, SpriteBank.sinNames[nameIndex], centerX, GfxUtil.clipHeight / 3, 0xA7B9F1, 33);
						int lineY = GfxUtil.clipHeight / 3 + 2;
						
						GfxUtil.drawSprite(g, GfxUtil.clipWidth / 2, lineY, SpriteBank.uiRects[27], SpriteBank.uiImage, 40);
						GfxUtil.drawSprite(g, GfxUtil.clipWidth / 2, lineY, SpriteBank.uiRects[28], SpriteBank.uiImage, 36);
					}
					// messageTimer counts down by one per paint, so the stage name shows for as
					// many frames as the timer was set to.
					--messageTimer;
				}

				//教学关卡提示
				if (gameWorld.worldId == 13) 
				{
					g.setColor(0xffff00);
					GfxUtil.smallFont.stringWidth(tutorialMessage);
					int msgY = GfxUtil.clipHeight / 5;
					g.drawString(tutorialMessage, GfxUtil.clipWidth / 2, msgY, Graphics.HCENTER | Graphics.TOP);
					GfxUtil.drawSprite(g, GfxUtil.clipWidth / 2, msgY + GfxUtil.smallFont.getHeight(), SpriteBank.uiRects[27], SpriteBank.uiImage, 40);
					GfxUtil.drawSprite(g, GfxUtil.clipWidth / 2, msgY + GfxUtil.smallFont.getHeight(), SpriteBank.uiRects[28], SpriteBank.uiImage, 36);
				}

                /**-----------绘制底部UI-----------**/
                GfxUtil.drawSprite(g,
								   0,
								   GfxUtil.clipHeight,
								   SpriteBank.toolRects[1],
								   SpriteBank.toolImage,
								   36);
                
                GfxUtil.drawSprite(g,
								   10,
								   GfxUtil.clipHeight - 4,
								   SpriteBank.ziRects[8],
								   SpriteBank.ziImage,
								   36);
                
                GfxUtil.drawSprite(g,
								   GfxUtil.clipWidth - 10,
								   GfxUtil.clipHeight - 4,
								   SpriteBank.ziRects[12],
								   SpriteBank.ziImage,
								   40);
                
                int skillY = GfxUtil.clipHeight - SpriteBank.toolRects[1][3] + 3;
                
                GfxUtil.drawSprite(g,
								   168,
								   skillY,
								   SpriteBank.jinengRects[4],
								   SpriteBank.jinengImage,
								   24);
                
                short r[] = null;
                // The weapon skill icon depends on the equipped weapon type; types other than 17,
                // 18 and 19 draw no icon.
                switch (Item.weaponSlots[0].type) 
				{
					case 17:
						r = SpriteBank.jinengRects[0];
						break;
					case 18:
						r = SpriteBank.jinengRects[1];
						break;
					case 19:
						r = SpriteBank.jinengRects[3];
						break;
				}

                if (r != null)
				GfxUtil.drawSprite(g,
								   192,
								   skillY,
								   r,
								   SpriteBank.jinengImage,
								   24);

                r = null;
                
                // Quick slot 3 shows an icon for types 0 to 2 and slot 4 for types 3 to 5. Any
                // other type, including the empty -127, draws nothing.
                switch (Item.weaponSlots[3].type) 
				{
					case 0:
						r = SpriteBank.jinengRects[5];
						break;
					case 1:
						r = SpriteBank.jinengRects[6];
                        break;
					case 2:
						r = SpriteBank.jinengRects[7];		
						break;			
				}

				if (r != null)
				GfxUtil.drawSprite(g,
								   120,
								   skillY,
								   r,
								   SpriteBank.jinengImage,
								   24);
												 
				GfxUtil.drawSprite(g,
								   144,
								   skillY,
								   SpriteBank.jinengRects[11],
								   SpriteBank.jinengImage,
								   24);
                                   
                r = null;
                
                switch (Item.weaponSlots[4].type) {
                    case 3:
						r = SpriteBank.jinengRects[8];
                        break;
                    case 4:
						r = SpriteBank.jinengRects[9];
                        break;
                    case 5:
						r = SpriteBank.jinengRects[10];
                        break;
                }
				if (r != null)
				GfxUtil.drawSprite(g,
								   216,
								   skillY,
								   r,
								   SpriteBank.jinengImage,
								   24);

				// 绘制快捷药品数量
				byte found = 0;
				// Draws the stack counts of the two quick-slot types under their icons and stops
				// once both are found.
				for (int i = 0; i < inventory.items.size(); ++i) {
					Item stack = (Item)inventory.items.elementAt(i);
					if (stack.type == Item.weaponSlots[3].type) {
						GfxUtil.drawNumber(g, stack.count, SpriteBank.toolRects[2][2] - 38, skillY + 15, 5, 40);
						found++;
					} else if (stack.type == Item.weaponSlots[4].type) {
						GfxUtil.drawNumber(g, stack.count, SpriteBank.toolRects[2][2] + SpriteBank.toolRects[1][2] - 230, skillY + 15, 5, 36);
						found++;
					}

					if (found == 2)
						break;
				}

				// Scaled by 5 times the rectangle width: with a 20-pixel rectangle, 50 of 100 exp
				// gives a 50-pixel bar.
				int expBarWidth = 5 * SpriteBank.toolRects[3][2] * player.getExp() /
						 player.getMaxExp();
				g.setColor(65535);
				g.fillRect(SpriteBank.toolRects[2][2] - 45, GfxUtil.clipHeight - SpriteBank.toolRects[3][3] - 2, expBarWidth,
						   SpriteBank.toolRects[3][3]);
		
				//敌人清空后的前进提示
				if (!GameMap.hasLivingEnemies() && Actor.difficulty > 0 && 
					gameWorld.worldId != 0) 
				{
					// The advance hint shows only when GameMap reports no living enemies,
					// Actor.difficulty is above 0 and the world is not 0.
					hintFrame = (hintFrame + 1) % SpriteBank.go2Rects.length;
					GfxUtil.drawSprite(g, GfxUtil.clipWidth / 2, GfxUtil.clipHeight / 3,
						SpriteBank.go2Rects[hintFrame], SpriteBank.go2Image,
						Graphics.BOTTOM | Graphics.HCENTER);
				}

				break;
            }

            //暂停菜单
            case 1:
            {
				GfxUtil.tileImage(g, marginX, marginY, panelWidth, panelHeight, SpriteBank.menuTouMinImage);
				g.setClip(marginX - 1, marginY - 1, panelWidth + 3, panelHeight + 3);

				// 绘制边框
				int topCount = (panelWidth + 2) / SpriteBank.uiRects[29][2] + 1;
				for (int i = 0; i < topCount; i++) 
				{
					GfxUtil.drawSprite(g, marginX - 1 + SpriteBank.uiRects[29][2] * i, marginY - 1, SpriteBank.uiRects[29],
										SpriteBank.uiImage, 0);
					GfxUtil.drawSprite(g, marginX - 1 + SpriteBank.uiRects[29][2] * i, marginY + 1 + panelHeight, SpriteBank.uiRects[29],
										SpriteBank.uiImage, 0);
				}
				int sideCount = (panelHeight + 2) / SpriteBank.uiRects[30][3] + 1;
				for (int i = 0; i < sideCount; i++) 
				{
					GfxUtil.drawSprite(g, marginX - 1, marginY - 1 + SpriteBank.uiRects[30][3] * i, SpriteBank.uiRects[30],
										SpriteBank.uiImage, 0);
					GfxUtil.drawSprite(g, marginX + 1 + panelWidth, marginY - 1 + SpriteBank.uiRects[30][3] * i, SpriteBank.uiRects[30],
										SpriteBank.uiImage, 0);
				}

				// 绘制菜单按钮
				int buttonX = marginX + (panelWidth - SpriteBank.uiRects[2][2]) / 2;
				// Centres the button column vertically for menuSize rows of button height.
				int buttonY = marginY + (panelHeight - SpriteBank.uiRects[2][3] * menuSize) / 2;
				int labelOffsetX = (SpriteBank.uiRects[2][2] - SpriteBank.ziRects[0][2]) / 2;
				int labelOffsetY = (SpriteBank.uiRects[2][3] - SpriteBank.ziRects[0][3]) / 2;
				for (int i = 0; i < menuSize; i++) 
				{
					GfxUtil.drawSprite(g, buttonX, buttonY + i * SpriteBank.uiRects[2][3], SpriteBank.uiRects[i == menuIndex - 2 ? 3 : 2],
										SpriteBank.uiImage, 0);
					GfxUtil.drawSprite(g, buttonX + labelOffsetX, labelOffsetY + buttonY + i * SpriteBank.uiRects[2][3], SpriteBank.ziRects[i],
										SpriteBank.ziImage, 0);
				}
				break;
            }

            //装备菜单
            case 4:
            {
				if (popupState >= 0) 
				{
					renderText(g);
					break;
				}

				GfxUtil.drawPanel(g, marginX, marginY, panelWidth, panelHeight);
				g.setColor(0xA7B9F1);
				int listX = marginX + 2;
				int listY = marginY;
				int numberOffsetY = (SpriteBank.menuZiRects[0][3] - SpriteBank.num5Image.getHeight()) / 2;
				// animFrame cycles 0 to 5, and 4 * animFrame / 6 turns it into a 0 to 3 pixel bob
				// for the two arrows.
				animFrame = (animFrame + 1) % 6;
				listY += 40;
				Item shownItem = null;
				GfxUtil.drawSprite(g, marginX + panelWidth / 2, listY - 4 * animFrame / 6, SpriteBank.messageJDRects[0], SpriteBank.messageJDImage, 33);
				GfxUtil.drawSprite(g, marginX + panelWidth / 2, listY, SpriteBank.uiRects[27], SpriteBank.uiImage, 40);
				GfxUtil.drawSprite(g, marginX + panelWidth / 2, listY, SpriteBank.uiRects[28], SpriteBank.uiImage, 36);

				if (subMode != 0) 
				{
					int currentType = 0;
					switch (tabIndex) 
					{
						case 0:
							currentType = 7;
							break;
						case 1:
							currentType = 8;
							break;
						case 2:
							currentType = 9;
							break;
					}

					// 绘制可选装备列表
					int row = 0;
					for (int i = 0; i < inventory.items.size(); i++) 
					{
						Item ng = (Item)inventory.items.elementAt(i);
						if (ng.category == currentType) 
						{
							// Only rows from scrollOffset to scrollOffset + visibleRows - 1 are
							// drawn, but row keeps counting, so the scroll bar gets the full
							// total.
							if (row >= scrollOffset && row < visibleRows + scrollOffset) 
							{
								if (cursorIndex == row) 
								{
									GfxUtil.tileImage(g, listX, listY - 24 + 24 + (row - scrollOffset) * 24, panelWidth, 24, SpriteBank.selectTouMinImage);
									shownItem = ng;
								}
								g.setClip(0, 0, GfxUtil.clipWidth, GfxUtil.clipHeight);
								GfxUtil.drawSprite(g, listX + panelWidth / 3 - 1, listY + 24 + (row - scrollOffset) * 24, ng.backgroundRegion, ng.background, 40);
								GfxUtil.drawSprite(g, listX + panelWidth / 3 + 1, listY + 24 + (row - scrollOffset) * 24 - 5, ng.iconRegion, ng.icon, 36);
							}
							row++;
						}
					}
					GfxUtil.drawScrollBar(g, marginX + panelWidth, listY + 3, visibleRows * 24, row, cursorIndex);

					// 攻击对比
					int statX = marginX + 12;
					int statY = marginY + 10;
					int currentAttack = 0;
					int newAttack = 0;
					// Each comparison uses real values only when the highlighted item's category
					// affects that stat; otherwise it shows 0 against 0.
					if (shownItem != null && shownItem.category == 7) 
					{
						currentAttack = Item.weaponSlots[0].attackPower;
						newAttack = shownItem.attackPower;
					}
					GfxUtil.drawSprite(g, statX, statY, SpriteBank.menuZiRects[5], SpriteBank.menuZiImage, 36);
					int xPos = statX + SpriteBank.menuZiRects[5][2];
					xPos += GfxUtil.drawNumber(g, currentAttack, xPos, statY + numberOffsetY, 5, 36) + 5;
					xPos += GfxUtil.drawDigit(g, xPos, statY, 10, 36) + 5;
					GfxUtil.drawNumber(g, newAttack, xPos, statY + numberOffsetY, 2, 36);

					// 防御对比
					int defenseY = statY + (SpriteBank.menuZiRects[5][3] + 2);
					int currentDefense;
					int newDefense;
					if (shownItem != null && shownItem.category == 8) 
					{
						currentDefense = Item.weaponSlots[1].defense;
						newDefense = shownItem.defense;
					}
					else 
					{
						currentDefense = 0;
						newDefense = 0;
					}
					GfxUtil.drawSprite(g, statX, defenseY, SpriteBank.menuZiRects[6], SpriteBank.menuZiImage, 36);
					xPos = statX + SpriteBank.menuZiRects[6][2];
					xPos += GfxUtil.drawNumber(g, currentDefense, xPos, defenseY + numberOffsetY, 5, 36) + 5;
					xPos += GfxUtil.drawDigit(g, xPos, defenseY + numberOffsetY, 10, 36) + 5;
					GfxUtil.drawNumber(g, newDefense, xPos, defenseY + numberOffsetY, 2, 36);

					// 比率对比
					int currentRate;
					int newRate;
					if (shownItem != null && shownItem.category == 7) 
					{
						currentRate = Item.weaponSlots[0].critRate / 10;
						newRate = shownItem.critRate / 10;
					}
					else if (shownItem != null && shownItem.category == 9) 
					{
						currentRate = Item.weaponSlots[2].critRate / 10;
						newRate = shownItem.critRate / 10;
					}
					else 
					{
						currentRate = 0;
						newRate = 0;
					}
					int rightX = marginX + 150;
					int rightY = marginY + 10;
					GfxUtil.drawSprite(g, rightX, rightY, SpriteBank.menuZiRects[7], SpriteBank.menuZiImage, 36);
					xPos = rightX + SpriteBank.menuZiRects[7][2];
					xPos += GfxUtil.drawNumber(g, currentRate, xPos, rightY + numberOffsetY, 5, 36);
					xPos += GfxUtil.drawMiniDigit(g, xPos, rightY + numberOffsetY, 10, 36) + 5;
					xPos += GfxUtil.drawDigit(g, xPos, rightY + numberOffsetY, 10, 36) + 5;
					xPos += GfxUtil.drawNumber(g, newRate, xPos, rightY + numberOffsetY, 2, 36);
					GfxUtil.drawDigit(g, xPos, rightY + numberOffsetY, 12, 36);

					int extraY = rightY + numberOffsetY + 10;
					if (shownItem != null && shownItem.dodgeRate != 0) 
					{
						int currentExtra;
						int newExtra;
						if (shownItem != null && shownItem.category == 7) 
						{
							currentExtra = Item.weaponSlots[0].dodgeRate / 10;
							newExtra = shownItem.dodgeRate / 10;
						}
						else 
						{
							currentExtra = 0;
							newExtra = 0;
						}
						GfxUtil.drawSprite(g, rightX, rightY + 3, SpriteBank.menuZiRects[43], SpriteBank.menuZiImage, 0);
						xPos = rightX + SpriteBank.menuZiRects[7][2];
						xPos += GfxUtil.drawNumber(g, currentExtra, xPos, extraY, 5, 36);
						xPos += GfxUtil.drawMiniDigit(g, xPos, extraY, 10, 36) + 5;
						xPos += GfxUtil.drawDigit(g, xPos, extraY, 10, 36) + 5;
						xPos += GfxUtil.drawNumber(g, newExtra, xPos, extraY, 2, 36);
						GfxUtil.drawDigit(g, xPos, extraY, 12, 36);
					}
					else if (shownItem != null && shownItem.hitRate != 0) 
					{
						int currentHit;
						int newHit;
						if (shownItem != null && shownItem.category == 7) 
						{
							currentHit = Item.weaponSlots[0].hitRate / 10;
							newHit = shownItem.hitRate / 10;
						}
						else 
						{
							currentHit = 0;
							newHit = 0;
						}
						GfxUtil.drawSprite(g, rightX - 1, rightY + 3, SpriteBank.menuZiRects[1], SpriteBank.menuZiImage, 0);
						xPos = rightX + SpriteBank.menuZiRects[7][2];
						xPos += GfxUtil.drawNumber(g, currentHit, xPos, extraY, 5, 36);
						xPos += GfxUtil.drawMiniDigit(g, xPos, extraY, 10, 36) + 5;
						xPos += GfxUtil.drawDigit(g, xPos, extraY, 10, 36) + 5;
						xPos += GfxUtil.drawNumber(g, newHit, xPos, extraY, 2, 36);
						GfxUtil.drawDigit(g, xPos, extraY, 12, 36);
					}

					// The list paint sets selectedItem to the highlighted item whenever it
					// changes, and key 1 in update() opens that item. Before the first list paint,
					// key 1 uses whatever selectedItem already held.
					if (shownItem != null && lastItemType != shownItem.type) 
					{
						lastItemType = shownItem.type;
						selectedItem = shownItem;
					}
					if (shownItem != null && shownItem.category == 8) 
						g.setColor(0xA7B9F1);
				}
				else 
				{
					// 提示文字和当前装备
					int textY = marginY + (75 - textHeight) / 2 - 25;
					// Centres the wrapped hint in a 75-pixel band near the top. textLines must be
					// non-null here, which setState(4) and closing a popup ensure.
					int lineWidth = GfxUtil.smallFont.stringWidth(textLines[0]);
					GfxUtil.drawTextLines(g, textLines, listX + (panelWidth - lineWidth) / 2, textY, lineWidth, textHeight, 0);
					int slotY = marginY + 40;
					GfxUtil.tileImage(g, listX, slotY + tabIndex * 24, panelWidth, 24, SpriteBank.selectTouMinImage);
					GfxUtil.drawSprite(g, listX + panelWidth / 3 - 1, slotY + 24, Item.weaponSlots[0].backgroundRegion, Item.weaponSlots[0].background, 40);
					GfxUtil.drawSprite(g, listX + panelWidth / 3 + 1, slotY + 24 - 5, Item.weaponSlots[0].iconRegion, Item.weaponSlots[0].icon, 36);
					GfxUtil.drawSprite(g, listX + panelWidth / 3 - 1, slotY + 24 + 24, Item.weaponSlots[1].backgroundRegion, Item.weaponSlots[1].background, 40);
					GfxUtil.drawSprite(g, listX + panelWidth / 3 + 1, slotY + 24 + 24 - 5, Item.weaponSlots[1].iconRegion, Item.weaponSlots[1].icon, 36);
					GfxUtil.drawSprite(g, listX + panelWidth / 3 - 1, slotY + 24 + 48, Item.weaponSlots[2].backgroundRegion, Item.weaponSlots[2].background, 40);
					GfxUtil.drawSprite(g, listX + panelWidth / 3 + 1, slotY + 24 + 48 - 5, Item.weaponSlots[2].iconRegion, Item.weaponSlots[2].icon, 36);
					// In slot view the footer prompt always shows, because shownItem is the slot's
					// item.
					shownItem = Item.weaponSlots[tabIndex];
				}

				// Sits below the three 24-pixel slot rows that start 40 pixels under the panel
				// top.
				int dividerY = marginY + 40 + 72 + 1;
				GfxUtil.drawSprite(g, marginX + panelWidth / 2, dividerY, SpriteBank.uiRects[27], SpriteBank.uiImage, 40);
				GfxUtil.drawSprite(g, marginX + panelWidth / 2, dividerY, SpriteBank.uiRects[28], SpriteBank.uiImage, 36);
				GfxUtil.drawSprite(g, marginX + panelWidth / 2, dividerY + 4 * animFrame / 6, SpriteBank.messageJDRects[1], SpriteBank.messageJDImage, 17);
				if (shownItem != null) 
				{
					GfxUtil.drawSprite(g, marginX + panelWidth / 2, marginY + panelHeight + SpriteBank.uiRects[0][3], SpriteBank.buyWordRects[4], SpriteBank.buyWordImage,
										17);
				}
				break;
            }

            //背包
            case 5:
            {
				if (popupState >= 0) 
				{
					renderText(g);
					break;
				}

				GfxUtil.drawPanel(g, marginX, marginY, panelWidth, panelHeight);
				g.setColor(0xA7B9F1);

				// Row count for the current tab: items above category 6 for tab 0, the rest for
				// tab 1.
				int itemCount = 0;
				for (int i = 0; i < inventory.items.size(); i++) 
				{
					Item ng = (Item)inventory.items.elementAt(i);
					if (ng.category > 6) 
						itemCount++;
				}
				if (tabIndex != 0) 
					itemCount = inventory.items.size() - itemCount;

				GfxUtil.drawStatusIcons(g, tabIndex);
				int listY = marginY - 4;
				GfxUtil.drawSprite(g, marginX + panelWidth / 2, listY, SpriteBank.uiRects[27], SpriteBank.uiImage, 40);
				GfxUtil.drawSprite(g, marginX + panelWidth / 2, listY, SpriteBank.uiRects[28], SpriteBank.uiImage, 36);
				listY += 2;

				// 绘制物品列表
				byte row = 0;
				Item shownItem = null;
				// Stops after the last visible row; rows before scrollOffset are counted but not
				// drawn.
				for (int i = 0; i < inventory.items.size() && row < visibleRows + scrollOffset && row < itemCount; i++) 
				{
					Item ng = (Item)inventory.items.elementAt(i);
					if ((ng.category > 6 && tabIndex == 0) || (ng.category <= 6 && tabIndex == 1)) 
					{
						if (row >= scrollOffset) 
						{
							if (row == cursorIndex) 
							{
								shownItem = ng;
								GfxUtil.tileImage(g, marginX, listY + (row - scrollOffset) * 24, panelWidth, 24, SpriteBank.selectTouMinImage);
								// The description is rewrapped only when the highlighted type
								// changes. setState() resets lastItemType to -127, so the first
								// paint always wraps.
								if (lastItemType != ng.type) 
								{
									lastItemType = ng.type;
									selectedItem = ng;
									textWidth = panelWidth - 10;
									textLines = TextUtil.wrapText(GfxUtil.smallFont, ng.description, textWidth);
									textHeight = (GfxUtil.smallFont.getHeight() + 2) * textLines.length;
									// viewHeight is the height left for the description below the
									// list, minus the footer hint height.
									viewHeight = marginY + panelHeight - (listY + visibleRows * 24 + 2) - SpriteBank.ziRects[9][3];
								}
							}
							if (ng.background != null) 
							{
								GfxUtil.drawSprite(g, marginX + 14, listY + (row - scrollOffset) * 24, ng.backgroundRegion, ng.background, 0);
							}
							else 
							{
								GfxUtil.drawSprite(g, marginX + 14, listY + (row - scrollOffset) * 24, SpriteBank.uiRects[10],
													SpriteBank.uiImage, 0);
							}
							GfxUtil.drawSprite(g, marginX + SpriteBank.uiRects[10][2] + 14 + 10, listY + 16 + (row - scrollOffset) * 24, ng.iconRegion,
												ng.icon, 36);
							if (tabIndex != 0) 
							{
								GfxUtil.drawNumber(g, ng.count, marginX + SpriteBank.uiRects[10][2] + 14 + 10 + 10 + ng.iconRegion[2],
													listY + 16 + (row - scrollOffset) * 24, 5, 36);
							}
						}
						row++;
					}
				}
				GfxUtil.drawScrollBar(g, marginX + panelWidth, listY, visibleRows * 24, itemCount, cursorIndex);

				// 绘制说明区
				int infoY = listY + visibleRows * 24 + 2;
				GfxUtil.drawSprite(g, marginX + panelWidth / 2, infoY, SpriteBank.uiRects[27], SpriteBank.uiImage, 40);
				GfxUtil.drawSprite(g, marginX + panelWidth / 2, infoY, SpriteBank.uiRects[28], SpriteBank.uiImage, 36);
				SpriteBank.num5Image.getHeight();
				// Equipment categories 7, 8 and 9 show no description text in the bag.
				if (shownItem != null && shownItem.category != 7 && shownItem.category != 8 && shownItem.category != 9) 
				{
					GfxUtil.drawTextLines(g, textLines, marginX + 5, infoY + 2, textWidth, viewHeight, 0);
				}

				if (actionCount > 0) 
				{
					// 使用/出售选择框
					int boxX = (GfxUtil.clipWidth - 100) / 2;
					int boxY = (GfxUtil.clipHeight - 100) / 2;
					GfxUtil.drawBorderedPanel(g, boxX, boxY, 100, 100);
					int useLabel = 18;
					// Option 1 uses label 19 in red instead of 18, and tab 1 shifts the first
					// label by 2. Option 2 uses label 17 instead of 16.
					if (actionCount == 1) 
					{
						useLabel++;
						g.setColor(16711680);
					}
					int gap = (100 - (SpriteBank.ziRects[18][2] << 1)) / 2;
					int firstLabel = tabIndex == 0 ? useLabel : useLabel + 2;
					GfxUtil.drawSprite(g, boxX + 50, boxY + gap - 2, SpriteBank.ziRects[firstLabel], SpriteBank.ziImage, 33);
					int sellLabel = actionCount == 2 ? 17 : 16;
					GfxUtil.drawSprite(g, boxX + 50, boxY + gap + 2, SpriteBank.ziRects[sellLabel], SpriteBank.ziImage, 17);
				}
				else if (actionCount < 0) 
				{
					// 出售数量框
					int boxWidth = panelWidth;
					int boxX = (GfxUtil.clipWidth - boxWidth) / 2;
					// The sell box reads shownItem, which is set only when the cursor row was
					// drawn this frame.
					int boxY = (GfxUtil.clipHeight - 120) / 2;
					GfxUtil.drawBorderedPanel(g, boxX, boxY, boxWidth, 120);
					g.setClip(boxX, boxY, boxWidth, 120);
					g.setColor(0xA7B9F1);
					boxY += 5;
					GfxUtil.drawSprite(g, boxX + boxWidth / 2, boxY, SpriteBank.buyWordRects[0], SpriteBank.buyWordImage, 17);
					int iconY = boxY + (SpriteBank.buyWordRects[1][3] + 10);
					GfxUtil.drawSprite(g, boxX + boxWidth / 2, iconY, shownItem.iconRegion, shownItem.icon, 17);
					int qtyY = iconY + (shownItem.iconRegion[3] + 10);
					GfxUtil.drawSprite(g, boxX + boxWidth / 2 - SpriteBank.buyWordRects[0][2] / 2 - 2, qtyY, SpriteBank.uiRects[11],
										SpriteBank.uiImage, 24);
					GfxUtil.drawSprite(g, boxX + boxWidth / 2 + SpriteBank.buyWordRects[0][2] / 2 + 2, qtyY, SpriteBank.uiRects[12],
										SpriteBank.uiImage, 20);
					int numberBackY = qtyY + (SpriteBank.uiRects[11][3] - SpriteBank.buyWordRects[0][3]) / 2;
					g.drawImage(SpriteBank.buyNumberBackImage, boxX + boxWidth / 2, numberBackY, 17);
					int digitsWidth = String.valueOf(-actionCount).length()
							* SpriteBank.num5Image.getWidth() / 13;
					int numberY = numberBackY + (SpriteBank.buyNumberBackImage.getHeight() - SpriteBank.num5Image.getHeight()) / 2;
					GfxUtil.drawNumber(g, -actionCount, boxX + boxWidth / 2 - digitsWidth / 2, numberY, 5, 20);
					int priceY = qtyY + (SpriteBank.uiRects[11][3] + 10);
					GfxUtil.drawSprite(g, boxX + boxWidth / 2, priceY, SpriteBank.menuZiRects[9], SpriteBank.menuZiImage, 24);
					// Shows the same credit the sale adds, -price * actionCount / 4, which is
					// positive because actionCount is negative.
					GfxUtil.drawNumber(g, -shownItem.price * actionCount / 4, boxX + boxWidth / 2, priceY, 5, 20);
					int tipY = (GfxUtil.clipHeight - 120) / 2;
					GfxUtil.drawSprite(g, boxX + 5, tipY + 120 + 5, SpriteBank.ziRects[9], SpriteBank.ziImage, 36);
					GfxUtil.drawSprite(g, boxX + boxWidth - 5, tipY + 120 + 5, SpriteBank.ziRects[10], SpriteBank.ziImage, 40);
				}

				if (tabIndex == 0 && actionCount == 0 && shownItem != null) 
				{
					GfxUtil.drawSprite(g, marginX + panelWidth / 2, marginY + panelHeight + SpriteBank.uiRects[0][3], SpriteBank.buyWordRects[4], SpriteBank.buyWordImage,
										17);
				}
				break;
            }

            //设置选项
            case 6:
            {
				GfxUtil.drawPanel(g, marginX, marginY, panelWidth, panelHeight);
				g.setColor(0xA7B9F1);
				int centerX = marginX + panelWidth / 2;
				int rowHeight = SpriteBank.menuZiRects[23][3] + 10;
				// Centres a block four row heights tall, while the rows are drawn at topY, topY +
				// rowHeight and topY + 2 * rowHeight.
				int topY = marginY + (panelHeight - (rowHeight << 2)) / 2;
				int cursorY = tabIndex * rowHeight + (SpriteBank.uiRects[11][3] - rowHeight) / 2;
				GfxUtil.drawSprite(g, centerX, topY + cursorY, SpriteBank.uiRects[11], SpriteBank.uiImage, 36);
				GfxUtil.drawSprite(g, centerX + SpriteBank.menuZiRects[0][2] / 2 + SpriteBank.uiRects[11][2], topY + cursorY,
									SpriteBank.uiRects[12], SpriteBank.uiImage, 36);

				// 音量
				int volumeLabel = tabIndex == 0 ? 24 : 23;
				// The selected row swaps to its highlighted label: 24 for volume, 26 and 46 for
				// the switches. Switch states use 32 or 33, plus 2 when their row is selected.
				GfxUtil.drawSprite(g, centerX, topY, SpriteBank.menuZiRects[volumeLabel], SpriteBank.menuZiImage, 40);
				int volumeFont = tabIndex == 0 ? 2 : 5;
				int volumeOffsetY = (SpriteBank.uiRects[11][3] - SpriteBank.num5Image.getHeight()) / 2;
				GfxUtil.drawNumber(g, soundManager.volume, centerX + 10 + SpriteBank.uiRects[11][2], topY - volumeOffsetY, volumeFont, 36);

				// 第一个开关
				int firstLabel = tabIndex == 1 ? 26 : 25;
				int firstY = topY + rowHeight;
				GfxUtil.drawSprite(g, centerX, firstY, SpriteBank.menuZiRects[firstLabel], SpriteBank.menuZiImage, 40);
				int firstState = Player2.autoPotion ? 32 : 33;
				int firstStateLabel = tabIndex == 1 ? firstState + 2 : firstState;
				GfxUtil.drawSprite(g, centerX + 2 + SpriteBank.uiRects[11][2], firstY, SpriteBank.menuZiRects[firstStateLabel], SpriteBank.menuZiImage, 36);

				// 第二个开关
				int secondLabel = tabIndex == 2 ? 46 : 45;
				int secondY = firstY + rowHeight;
				GfxUtil.drawSprite(g, centerX, secondY, SpriteBank.menuZiRects[secondLabel], SpriteBank.menuZiImage, 40);
				int secondState = GameMap.active ? 32 : 33;
				int secondStateLabel = tabIndex == 2 ? secondState + 2 : secondState;
				GfxUtil.drawSprite(g, centerX + 2 + SpriteBank.uiRects[11][2], secondY, SpriteBank.menuZiRects[secondStateLabel], SpriteBank.menuZiImage, 36);
				break;
            }

            //游戏帮助
            case 7:
            {
				GfxUtil.drawPanel(g, marginX, marginY, panelWidth, panelHeight);
				g.setColor(0xA7B9F1);
				g.drawString("游戏帮助",
									marginX + (panelWidth - g.getFont().stringWidth("游戏帮助")) / 2,
									marginY + 5, 0);
				g.drawLine(marginX, marginY + 25, marginX + panelWidth, marginY + 25);

				GfxUtil.drawTextLines(g, textLines, marginX + 5, marginY + 30,
									  panelWidth - 10, viewHeight, scrollY);
				scrollAnimFrame = (scrollAnimFrame + 1) % 6;
				int offsetY = 0;
				if (scrollAnimFrame < 3) 
					offsetY = 2;

				// The down arrow shows while text remains below the view, and the up arrow while
				// the text is scrolled away from the top.
				if (scrollY > viewHeight - textLines.length * 
					GfxUtil.smallFont.getHeight()) 
					GfxUtil.drawSprite(g, 
								marginX + panelWidth / 2, marginY + panelHeight - offsetY, 
								SpriteBank.messageJDRects[1], 
								SpriteBank.messageJDImage,
								40);
				if (scrollY < 0) 
					GfxUtil.drawSprite(g, 
								marginX + panelWidth / 2, marginY + panelHeight + offsetY, 
								SpriteBank.messageJDRects[0], SpriteBank.messageJDImage,
								36);
				break;
            }

            //角色信息
            case 3:
            {
				int leftX = marginX + 5;
				int topY = marginY + 5;

				GfxUtil.drawPanel(g, marginX, marginY, panelWidth, panelHeight);
				g.setColor(0xA7B9F1);

				short titleWidth = SpriteBank.uiRects[31][2];
				short titleHeight = SpriteBank.uiRects[31][3];

				// 绘制标题
				GfxUtil.drawSprite(g, leftX - 5, topY + 25, SpriteBank.uiRects[31],
									SpriteBank.uiImage, 0);

				int labelX = leftX + titleWidth + 2;
				// 绘制角色属性值
				GfxUtil.drawSprite(g, labelX, topY + titleHeight - 40, SpriteBank.menuZiRects[0],
									SpriteBank.menuZiImage, 36);
				GfxUtil.drawNumber(g, player.getLevel(), labelX + SpriteBank.menuZiRects[0][2],
									topY + titleHeight - 40, 5, 36);

				GfxUtil.drawSprite(g, labelX, topY + titleHeight - 20, SpriteBank.menuZiRects[3],
									SpriteBank.menuZiImage, 36);
				int xPos = labelX + SpriteBank.menuZiRects[3][2];
				xPos += GfxUtil.drawNumber(g, player.getHp(), xPos,
												 topY + titleHeight - 20, 5, 36);
				xPos += GfxUtil.drawMiniDigit(g, xPos,
													  topY + titleHeight - 20, 11, 36);
				GfxUtil.drawNumber(g, player.getHpStat(2), xPos,
									topY + titleHeight - 20, 5, 36);

				GfxUtil.drawSprite(g, labelX, topY + titleHeight, SpriteBank.menuZiRects[4],
									SpriteBank.menuZiImage, 36);
				xPos = labelX + SpriteBank.menuZiRects[4][2];
				xPos += GfxUtil.drawNumber(g, player.getMp(), xPos, topY +
												 titleHeight, 5, 36);
				xPos += GfxUtil.drawMiniDigit(g, xPos, topY + titleHeight,
													 11, 36);
				GfxUtil.drawNumber(g, player.getMpStat(2), xPos, topY + titleHeight, 5,
									36);

				int baseX = leftX + 10;
				int rowY = topY + titleHeight + 10;

				// 经验
				GfxUtil.drawSprite(g, labelX, rowY, SpriteBank.menuZiRects[1],
									SpriteBank.menuZiImage, 0);
				int expX = labelX + GfxUtil.drawNumber(g, player.getExp(), baseX + labelX, rowY, 5, 0);
				expX += GfxUtil.drawMiniDigit(g, baseX + expX + 3, rowY, 11, 0);
				GfxUtil.drawNumber(g, player.getMaxExp(), baseX + expX + 7, rowY, 5, 0);

				// 金钱
				rowY += 20;
				GfxUtil.drawSprite(g, labelX, rowY, SpriteBank.menuZiRects[2],
									SpriteBank.menuZiImage, 0);
				GfxUtil.drawNumber(g, player.getMoney(), baseX + labelX,
									rowY, 5, 0);

				topY = topY + titleHeight - 40 - 10;

				GfxUtil.drawSprite(g, baseX + 145, topY, SpriteBank.menuZiRects[5],
									SpriteBank.menuZiImage, 0);
				int rightX = SpriteBank.menuZiRects[5][2];
				rightX += GfxUtil.drawNumber(g, player.getAttackStat(0), baseX + rightX + 145,
											   topY, 5, 0) + 3;
				rightX += GfxUtil.drawDigit(g, baseX + rightX + 145,
											  topY, 11, 0) + 3;
				GfxUtil.drawNumber(g, player.getAttackStat(1), baseX + rightX + 145,
									topY, 2, 0);

				topY = topY + 20;

				GfxUtil.drawSprite(g, 
								baseX + 145, topY, 
								SpriteBank.menuZiRects[6], 
								SpriteBank.menuZiImage, 0);
				rightX = SpriteBank.menuZiRects[6][2];
				rightX += GfxUtil.drawNumber(g, player.getDefenseStat(0), baseX + rightX + 145, 
											topY, 5, 0) + 3;
				rightX += GfxUtil.drawDigit(g, baseX + rightX + 145, 
											topY, 11, 0) + 3;
				GfxUtil.drawNumber(g, Item.weaponSlots[1].defense, baseX + rightX + 145, 
									topY, 2, 0);

				topY = topY + 20;
				GfxUtil.drawSprite(g, 
								baseX + 145, topY, 
								SpriteBank.menuZiRects[7], 
								SpriteBank.menuZiImage, 0);
				rightX = SpriteBank.menuZiRects[7][2];
				rightX += GfxUtil.drawNumber(g, player.getCritStat(0) / 10, 
											baseX + rightX + 145, topY, 5, 0);
				rightX += GfxUtil.drawMiniDigit(g, 
												baseX + rightX + 145, topY, 10, 0) + 3;
				rightX += GfxUtil.drawDigit(g, 
											baseX + rightX + 145, topY, 11, 0) + 3;
				rightX += GfxUtil.drawNumber(g, player.getCritStat(1) / 10, 
									baseX + rightX + 145, topY, 2, 0);
				GfxUtil.drawDigit(g, baseX + rightX + 145, topY, 12, 0);
				break;
			}

            default:
            {
                break;
            }
        }
		//绘制对话
		if (DialogEvent.allEvents != null && gameWorld.stageId < 
			DialogEvent.allEvents.length && DialogEvent.allEvents[gameWorld.stageId - 1] != null) 
		{
			// Dialog markers and reward popups are drawn after the state panel, so they sit on top
			// of any menu.
			for (int i = 0; i < DialogEvent.allEvents[gameWorld.stageId - 1].length; ++i)
				DialogEvent.allEvents[gameWorld.stageId - 1][i].paintMarker(g);
		}

		//对话弹窗
		if (!renderer.enabled && DialogEvent.current != null) 
			DialogEvent.current.paintRewards(g);

		//绘制渲染器显示
		if (renderer.enabled) 
			renderer.draw(g);

		// The renderer's own view and then the effect list are drawn last, over everything else.
		Renderer.drawEffects(g);
	}


	/**
	 * 绘制角色属性
	 * @param g 
	 */
	private static void renderStats(Graphics g) 
	{
		// Draws the two-column panel of state -3 inside a clipped frame. Each row shows a
		// statValues entry, a separator glyph and the player's current figure.
		GfxUtil.drawBorderedPanel(g, marginX, marginY, panelWidth, panelHeight);

		g.setClip(marginX, marginY, panelWidth, panelHeight);
		g.setColor(0xA7B9F1);

		int lineHeight = SpriteBank.menuZiRects[0][3] + 5;
		int centerX = marginX + panelWidth / 2;
		int yPos = marginY + 5;

		// 绘制标题
		GfxUtil.drawSprite(g, centerX, yPos, SpriteBank.uiRects[31], SpriteBank.uiImage, 17);
		int leftX = marginX + 20;
		yPos += SpriteBank.uiRects[31][3] + SpriteBank.menuZiRects[0][3] + 5;

		// 绘制角色属性值
		GfxUtil.drawSprite(g, leftX, yPos, SpriteBank.menuZiRects[0], SpriteBank.menuZiImage, 36);
		int xPos = leftX + SpriteBank.menuZiRects[0][2];
		xPos += GfxUtil.drawNumber(g, statValues[0], xPos, yPos, 5, 36) + 5;
		xPos += GfxUtil.drawDigit(g, xPos, yPos, 10, 36) + 5;
		GfxUtil.drawNumber(g, player.level, xPos, yPos, 2, 36);

		yPos += lineHeight;

		GfxUtil.drawSprite(g, leftX, yPos, SpriteBank.menuZiRects[3], SpriteBank.menuZiImage, 36);
		xPos = leftX + SpriteBank.menuZiRects[3][2];
		xPos += GfxUtil.drawNumber(g, statValues[1], xPos, yPos, 5, 36) + 5;
		xPos += GfxUtil.drawDigit(g, xPos, yPos, 10, 36) + 5;
		GfxUtil.drawNumber(g, player.getHpStat(2), xPos, yPos, 2, 36);

		yPos += lineHeight;

		GfxUtil.drawSprite(g, leftX, yPos, SpriteBank.menuZiRects[4], SpriteBank.menuZiImage, 36);
		xPos = leftX + SpriteBank.menuZiRects[4][2];
		xPos += GfxUtil.drawNumber(g, statValues[2], xPos, yPos, 5, 36) + 5;
		xPos += GfxUtil.drawDigit(g, xPos, yPos, 10, 36) + 5;
		GfxUtil.drawNumber(g, player.getMpStat(2), xPos, yPos, 2, 36);

		// 右列
		yPos = 0 + SpriteBank.uiRects[31][3] + SpriteBank.menuZiRects[0][3] + 10 + marginY;
		// The right column x is three times the left column offset, so with marginX 35 it is 165.
		int rightX = 3 * (marginX + 20);

		GfxUtil.drawSprite(g, rightX, yPos, SpriteBank.menuZiRects[5], SpriteBank.menuZiImage, 36);
		xPos = rightX + SpriteBank.menuZiRects[5][2];
		xPos += GfxUtil.drawNumber(g, statValues[3], xPos, yPos, 5, 36) + 5;
		xPos += GfxUtil.drawDigit(g, xPos, yPos, 10, 36) + 5;
		GfxUtil.drawNumber(g, player.getAttackStat(0), xPos, yPos, 2, 36);

		yPos += lineHeight;

		GfxUtil.drawSprite(g, rightX, yPos, SpriteBank.menuZiRects[6], SpriteBank.menuZiImage, 36);
		xPos = rightX + SpriteBank.menuZiRects[6][2];
		xPos += GfxUtil.drawNumber(g, statValues[4], xPos, yPos, 5, 36) + 5;
		xPos += GfxUtil.drawDigit(g, xPos, yPos, 10, 36) + 5;
		GfxUtil.drawNumber(g, player.getDefenseStat(0), xPos, yPos, 2, 36);

		yPos += lineHeight;

		GfxUtil.drawSprite(g, rightX, yPos, SpriteBank.menuZiRects[7], SpriteBank.menuZiImage, 36);
		xPos = rightX + SpriteBank.menuZiRects[7][2];
		xPos += GfxUtil.drawNumber(g, statValues[5] / 10, xPos, yPos, 5, 36);
		xPos += GfxUtil.drawMiniDigit(g, xPos, yPos, 10, 36) + 5;
		xPos += GfxUtil.drawDigit(g, xPos, yPos, 10, 36) + 5;
		xPos += GfxUtil.drawNumber(g, player.getCritStat(0) / 10, xPos, yPos, 2, 36);
		GfxUtil.drawDigit(g, xPos, yPos, 12, 36);

		g.setClip(0, 0, GfxUtil.clipWidth, GfxUtil.clipHeight);

		GfxUtil.drawSprite(g, marginX + panelWidth / 2, marginY + panelHeight, SpriteBank.buyWordRects[2], SpriteBank.buyWordImage, 17);
	}

	/**
	 * 渲染道具列表
	 * @param g 对象
	 */
	private void renderItemList(Graphics g) 
	{
		if (popupState >= 0) 
		{
			renderText(g);
			return;
		}

		GfxUtil.drawPanel(g, marginX, marginY, panelWidth, panelHeight);
		g.setColor(0xA7B9F1);
		g.setClip(0, 0, GfxUtil.clipWidth, GfxUtil.clipHeight);

		// drawYOffset counts visible rows and ends the loop at visibleRows. Each row shows type
		// itemIndex + scrollOffset, so scrolling shifts the whole window of types. A row is
		// highlighted when drawYOffset + scrollOffset equals cursorIndex.
		byte drawYOffset = 0;
		int listY = marginY - 2;

		// 绘制列表面板边框
		GfxUtil.drawSprite(g, 
			marginX + panelWidth / 2, 
			listY, 
			SpriteBank.uiRects[27], 
			SpriteBank.uiImage, 40);
		GfxUtil.drawSprite(g, 
			marginX + panelWidth / 2, 
			listY, 
			SpriteBank.uiRects[28], 
			SpriteBank.uiImage, 36);

		byte startIndex; // 起始索引
		byte endIndex; // 结束索引
		// 确定显示的物品范围
		if (tabIndex == 0) 
		{
			startIndex = Item.weaponKind;
			endIndex = Item.armorKind;
		}
		else 
		{
			startIndex = 0;
			endIndex = Item.magicKind;
		}

		GfxUtil.drawStatusIcons(g, tabIndex);

		// 绘制金钱
		int moneyDrawX = marginX + panelWidth / 2;
		int moneyDrawY = marginY + panelHeight - 1;
		// drawNumber returns the drawn width. Subtracting half of it moves moneyDrawX to the left
		// edge of the centred number, and the icon goes one cell further left.
		moneyDrawX -= GfxUtil.drawNumber(g, player.getMoney(),
									  moneyDrawX,
									  moneyDrawY -
									  (SpriteBank.moneyImage.getHeight() -
									   SpriteBank.num2Image.getHeight()) / 2, 2,
									  33) / 2;
		moneyDrawX -= SpriteBank.moneyImage.getWidth() / 5;
		moneyDrawY -= SpriteBank.moneyImage.getHeight();
		// moneyImage is five equal cells wide. The clip shows one cell, and the << 1 / 5 offset
		// selects the third cell.
		g.setClip(moneyDrawX, moneyDrawY,
				  SpriteBank.moneyImage.getWidth() / 5,
				  SpriteBank.moneyImage.getHeight());
		g.drawImage(SpriteBank.moneyImage,
					moneyDrawX - (SpriteBank.moneyImage.getWidth() << 1) / 5,
					moneyDrawY, 0);
		g.setColor(0xA7B9F1);

		// 绘制每个道具条目
		for (byte itemIndex = startIndex;
			 itemIndex <= endIndex && drawYOffset < visibleRows;
			 ++itemIndex, ++drawYOffset) 
		{
			// 获取当前索引项
			scratchItem.setType((byte)(itemIndex + scrollOffset));

			// 处理道具绘制与状态
			if (drawYOffset + scrollOffset == cursorIndex) 
			{
				GfxUtil.tileImage(g, marginX, listY + drawYOffset * 24, panelWidth, 24, SpriteBank.selectTouMinImage);

				if (lastItemType != scratchItem.type) 
				{
					lastItemType = scratchItem.type;
					// selectedItem gets its own Item holding the type because scratchItem is
					// retyped on every row. It is created lazily, once after each reset to null.
					if (selectedItem == null) selectedItem = new Item((byte)-127);
					selectedItem.setType(scratchItem.type);
					textWidth = panelWidth - 10;
					textLines = TextUtil.wrapText(GfxUtil.smallFont, scratchItem.description, textWidth);
					textHeight = (GfxUtil.smallFont.getHeight() + 2) * textLines.length;
					viewHeight = marginY + panelHeight - (listY + visibleRows * 24 + 2) - SpriteBank.ziRects[9][3];
				}
			}

			// 绘制道具图标
			if (scratchItem.background != null) 
			{
				GfxUtil.drawSprite(g, 
					marginX + 14, 
					listY + drawYOffset * 24, 
					scratchItem.backgroundRegion, 
					scratchItem.background,
					Graphics.LEFT | Graphics.TOP);
			}
			else 
			{
				GfxUtil.drawSprite(g, 
					marginX + 14, 
					listY + drawYOffset * 24, 
					SpriteBank.uiRects[10], 
					SpriteBank.uiImage,
					Graphics.LEFT | Graphics.TOP);
			}

			// 绘制道具名称和价格
			GfxUtil.drawSprite(g, 
					24 + marginX + SpriteBank.uiRects[10][2],
					listY + drawYOffset * 24 + 18, 
					scratchItem.iconRegion,
					scratchItem.icon, 
					36);
			GfxUtil.drawNumber(g,
					scratchItem.price,
					34 + marginX + SpriteBank.uiRects[10][2] + scratchItem.iconRegion[2],
					listY + drawYOffset * 24 + 18, 5, 36);
		}

		// 绘制滚动条
		GfxUtil.drawScrollBar(g, 
					marginX + panelWidth, 
					listY,
					visibleRows * 24, 
					endIndex - startIndex + 1, cursorIndex);

		// 绘制信息面板边框
		int infoPanelY = listY + visibleRows * 24 + 2;
		GfxUtil.drawSprite(g, 
				marginX + panelWidth / 2, infoPanelY, 
				SpriteBank.uiRects[27], SpriteBank.uiImage, 40);
		GfxUtil.drawSprite(g, 
				marginX + panelWidth / 2, infoPanelY, 
				SpriteBank.uiRects[28], SpriteBank.uiImage, 36);

		// 绘制选中道具详细信息
		Item shownItem = selectedItem;
		infoPanelY += 2;
		SpriteBank.num5Image.getHeight();

		if (shownItem != null && shownItem.category != 7 
			&& shownItem.category != 8 && shownItem.category != 9) 
		{
			GfxUtil.drawTextLines(g, 
									textLines, marginX + 5, infoPanelY + 2, 
									textWidth, viewHeight, 0);
		}

		// 绘制购买数量弹窗
		if (actionCount > 0) 
		{
			int itemIndex;

			if (tabIndex == 0) 
				itemIndex = cursorIndex + Item.weaponKind;
			else 
				itemIndex = cursorIndex;
			// Retypes scratchItem to the item under the cursor, computed as in update(), so the
			// popup's icon and price match the purchase.
			scratchItem.setType((byte)itemIndex);

			// 绘制弹窗背景和边框
			int popupWidth = panelWidth;
			int popupHeight = 120;
			int popupX = (GfxUtil.clipWidth - popupWidth) / 2;
			int popupY = (GfxUtil.clipHeight - popupHeight) / 2;

			GfxUtil.drawBorderedPanel(g, popupX, popupY, popupWidth, popupHeight);
			g.setColor(0xA7B9F1);
			popupY += 5;
			GfxUtil.drawSprite(g, 
				popupX + popupWidth / 2, 
				popupY, 
				SpriteBank.buyWordRects[1], 
				SpriteBank.buyWordImage, 
				17);

			// 绘制道具信息
			infoPanelY = popupY + SpriteBank.buyWordRects[1][3] + 10;
			GfxUtil.drawSprite(g, 
				popupX + popupWidth / 2, 
				infoPanelY,
				scratchItem.iconRegion, 
				scratchItem.icon, 
				17);

			// 绘制数量选择器
			int textAreaY = infoPanelY + scratchItem.iconRegion[3] + 10;
			GfxUtil.drawSprite(g, popupX + popupWidth / 2 - 
				SpriteBank.buyNumberBackImage.getWidth() / 2 - 2, 
				textAreaY,
				SpriteBank.uiRects[11], SpriteBank.uiImage, 
				24);

			GfxUtil.drawSprite(g, popupX + popupWidth / 2 + 
						SpriteBank.buyNumberBackImage.getWidth() / 2 + 2, textAreaY,
						SpriteBank.uiRects[12], SpriteBank.uiImage, 20);

			// 绘制数量文本
			int qtyNumberY = textAreaY + (SpriteBank.uiRects[11][3] - SpriteBank.buyNumberBackImage.getHeight()) / 2;
			g.drawImage(SpriteBank.buyNumberBackImage, 
				popupX + popupWidth / 2, 
				qtyNumberY, 
				17);

			qtyNumberY += (SpriteBank.buyNumberBackImage.getHeight() - SpriteBank.num5Image.getHeight()) / 2;

			GfxUtil.drawNumber(g, 
					actionCount, 
					popupX + popupWidth / 2 - 2, 
					qtyNumberY, 5, 
					20);

			// 绘制价格
			infoPanelY = textAreaY + SpriteBank.uiRects[11][3] + 10;
			GfxUtil.drawSprite(g, 
					popupX + popupWidth / 2, infoPanelY, 
					SpriteBank.menuZiRects[9], SpriteBank.menuZiImage, 
					24);

			// The total is unit price times quantity, the same product update() checks against the
			// money.
			GfxUtil.drawNumber(g, scratchItem.price * actionCount, 
					popupX + popupWidth / 2, infoPanelY, 
					5, 20);

			// 绘制底部提示
			int tipY = (GfxUtil.clipHeight - popupHeight) / 2;
			GfxUtil.drawSprite(g, 
					popupX + 5, tipY + popupHeight, 
					SpriteBank.ziRects[9], SpriteBank.ziImage, 36);
			GfxUtil.drawSprite(g, popupX + popupWidth - 5, tipY + popupHeight,
						SpriteBank.ziRects[10], SpriteBank.ziImage, 40);
		}

		// 商店标签页的购买提示
		if (tabIndex == 0)
			GfxUtil.drawSprite(g,
					marginX + panelWidth / 2,
					marginY + panelHeight + SpriteBank.uiRects[0][3], 
					SpriteBank.buyWordRects[4],
					SpriteBank.buyWordImage, 17);
	}

	 /**
     * 根据光标位置调整滚动偏移
     */
	private void clampScroll() 
	{
		// Keeps the cursor inside a window of visibleRows rows. With 5 rows, cursor 7 and offset
		// 0, the offset becomes 3, showing rows 3 to 7; cursor 2 with offset 3 brings it to 2.
		// When visibleRows is 0, the first branch always applies and gives cursorIndex + 1.
		if (cursorIndex - scrollOffset >= visibleRows) 
			scrollOffset = (byte)(cursorIndex - visibleRows + 1);
		else if (cursorIndex <= scrollOffset) 
			scrollOffset = cursorIndex;
	}

	/**
	 * 滚动函数
	 */
	private void scrollText() 
	{
		switch (Input.currentKey) 
		{
			case 1024:
			case 4:
				// Scrolls by one font line and uses the same limits as the help screen: 0 at the
				// top, viewHeight - textHeight at the bottom.
				if (scrollY + GfxUtil.smallFont.getHeight() > 0) 
					scrollY = 0;
				else 
					scrollY += GfxUtil.smallFont.getHeight();
				break;
			case 256:
			case 2048:
				if (viewHeight > textHeight) 
					scrollY = 0;
				else if (scrollY - GfxUtil.smallFont.getHeight() > viewHeight - textHeight) 
					scrollY -= GfxUtil.smallFont.getHeight();
				else 
					scrollY = viewHeight - textHeight;
				break;
			case 32768:
			case 65536:
				// Closing clears the selection and lastItemType, so the next list paint picks and
				// rewraps the highlighted item again.
				lastItemType = -127;
				selectedItem = null;
				popupState = -1;
				break;
		}
	}

	/**
	 * 渲染文本
	 * @param g 对象
	 */
	private void renderText(Graphics g) 
	{
		// Needs selectedItem non-null. Each path that sets popupState to 1 either checks it or
		// first assigns a slot item.
		GfxUtil.drawBorderedPanel(g, marginX, marginY, panelWidth, panelHeight);

		// 绘制提示
		Item item = selectedItem;
		GfxUtil.drawSprite(g, marginX + 5, marginY + panelHeight - 5, SpriteBank.ziRects[9], SpriteBank.ziImage, 36);
		GfxUtil.drawSprite(g, marginX + panelWidth - 5, marginY + panelHeight - 5, SpriteBank.ziRects[10], SpriteBank.ziImage, 40);

		// 计算布局坐标
		int nameOffsetY = (SpriteBank.menuZiRects[0][3] - SpriteBank.num5Image.getHeight()) / 2;
		int drawX = marginX + 5;
		int drawY = marginY + 15 + item.backgroundRegion[3];
		int heightDiff = (item.backgroundRegion[3] - item.iconRegion[3]) / 2;

		// 绘制物品图标
		GfxUtil.drawSprite(g, drawX, drawY, item.backgroundRegion, item.background, 36);
		GfxUtil.drawSprite(g, drawX + panelWidth / 2, drawY - heightDiff, item.iconRegion, item.icon, 33);
		GfxUtil.drawSprite(g, marginX + panelWidth / 2, drawY + 5, SpriteBank.uiRects[27], SpriteBank.uiImage, 40);
		GfxUtil.drawSprite(g, marginX + panelWidth / 2, drawY + 5, SpriteBank.uiRects[28], SpriteBank.uiImage, 36);

		// 绘制属性数字
		drawY += 10;
		GfxUtil.drawSprite(g, drawX, drawY, SpriteBank.menuZiRects[0], SpriteBank.menuZiImage, 0);
		GfxUtil.drawNumber(g, item.level, drawX + SpriteBank.menuZiRects[0][2], drawY + nameOffsetY, 5, 0);

		if (item.category == 7) 
		{
			GfxUtil.drawSprite(g, drawX + panelWidth / 2, drawY, SpriteBank.menuZiRects[5], SpriteBank.menuZiImage, 0);
			GfxUtil.drawNumber(g, item.attackPower, drawX + panelWidth / 2 + SpriteBank.menuZiRects[5][2], drawY + nameOffsetY, 5, 0);
		}

		drawY += SpriteBank.menuZiRects[0][3] + 2;

		if (item.critRate != 0 && item.category != 8) 
		{
			GfxUtil.drawSprite(g, drawX, drawY, SpriteBank.menuZiRects[7], SpriteBank.menuZiImage, 0);
			int numberWidth = GfxUtil.drawNumber(g, item.critRate / 10, drawX + SpriteBank.menuZiRects[7][2], drawY + nameOffsetY, 5, 0);
			GfxUtil.drawMiniDigit(g, drawX + SpriteBank.menuZiRects[7][2] + numberWidth, drawY + nameOffsetY, 10, 0);
		}
		else if (item.defense != 0) 
		{
			GfxUtil.drawSprite(g, drawX, drawY, SpriteBank.menuZiRects[6], SpriteBank.menuZiImage, 0);
			GfxUtil.drawNumber(g, item.defense, drawX + SpriteBank.menuZiRects[6][2], drawY + nameOffsetY, 5, 0);
		}

		if (item.dodgeRate != 0 && item.category != 8) 
		{
			GfxUtil.drawSprite(g, drawX + panelWidth / 2, drawY, SpriteBank.menuZiRects[43], SpriteBank.menuZiImage, 0);
			int numberWidth = GfxUtil.drawNumber(g, item.dodgeRate / 10, drawX + panelWidth / 2 + SpriteBank.menuZiRects[7][2], drawY + nameOffsetY, 2, 0);
			GfxUtil.drawMiniDigit(g, drawX + panelWidth / 2 + SpriteBank.menuZiRects[7][2] + numberWidth, drawY + nameOffsetY, 10, 0);
		}
		else if (item.hitRate != 0 && item.category != 8) 
		{
			GfxUtil.drawSprite(g, drawX + panelWidth / 2, drawY, SpriteBank.menuZiRects[1], SpriteBank.menuZiImage, 0);
			int numberWidth = GfxUtil.drawNumber(g, item.hitRate / 10, drawX + panelWidth / 2 + SpriteBank.menuZiRects[7][2], drawY + nameOffsetY, 2, 0);
			GfxUtil.drawMiniDigit(g, drawX + panelWidth / 2 + SpriteBank.menuZiRects[7][2] + numberWidth, drawY + nameOffsetY, 10, 0);
		}

		// 绘制描述
		drawY += SpriteBank.menuZiRects[0][3] + 2;
		GfxUtil.drawSprite(g, marginX + panelWidth / 2, drawY + 5, SpriteBank.uiRects[27], SpriteBank.uiImage, 40);
		GfxUtil.drawSprite(g, marginX + panelWidth / 2, drawY + 5, SpriteBank.uiRects[28], SpriteBank.uiImage, 36);
		// Renderer.blinkFrame is a shared static counter; each popup paint advances it by one.
		Renderer.blinkFrame = (Renderer.blinkFrame + 1) % 6;

		int offsetY = 0;
		if (Renderer.blinkFrame < 3) offsetY = 2;

		if (scrollY < 0) 
		{
			GfxUtil.drawSprite(g, marginX + panelWidth / 2, drawY + 15 + offsetY, SpriteBank.messageJDRects[0], SpriteBank.messageJDImage, 33);
		}

		// viewHeight is recomputed each frame from this layout. scrollText() uses the latest value
		// for its bottom limit.
		viewHeight = marginY + panelHeight - drawY - 15 - SpriteBank.ziRects[9][2];

		// The down arrow shows while text remains below, judged with the viewHeight just computed.
		if (scrollY > viewHeight - textHeight) 
		{
			GfxUtil.drawSprite(g, marginX + panelWidth / 2, drawY + 15 + viewHeight - offsetY, SpriteBank.messageJDRects[1], SpriteBank.messageJDImage, 17);
		}

		GfxUtil.drawTextLines(g, textLines, marginX + 5, drawY + 15, textWidth, viewHeight, scrollY);
	}


    /**
     * 设置状态
     * @param newState 状态
     */
    public final void setState(byte newState) 
    {
        // state is assigned before the switch, so states 2 and 8 overwrite it: 2 recurses into
        // setState(0), and 8 sets 0 directly.
        state = newState;
        
        switch(state)
        {
            //道具列表
            case -1:
				// The buy list, like the bag, starts on the first row of tab 0 with 5 visible
				// rows; the equipment screen uses 3.
				tabIndex = 0;
				cursorIndex = 0;
				textLines = null;
				visibleRows = 5;
				selectedItem = null;
				lastItemType = -127;
				clampScroll();
				break;

            //游戏状态
            case 0:
                // Entering play requests garbage collection, so leaving any menu this way triggers
                // it.
                System.gc();
                break;

            //游戏暂停
            case 1:
                break;

            //继续游戏
            case 2:
            {
                setState((byte)0);
                break;
            }

            //装备页面
            case 4:
            {
				subMode = 0;
				textLines = TextUtil.wrapText(GfxUtil.smallFont,
									   "按5键进入可选的装备列表", panelWidth - 10);
				textHeight = (GfxUtil.smallFont.getHeight() + 2) * textLines.length;
				viewHeight = 40;
				visibleRows = 3;
				lastItemType = -127;
				break;
            }

            //道具页面
            case 5:
				tabIndex = 0;
				cursorIndex = 0;
				visibleRows = 5;
				textLines = null;
				lastItemType = -127;
				clampScroll();
				break;

            //设置页面
            case 6:
				tabIndex = 0;
				cursorIndex = 0;
				clampScroll();
				break;
                
            //游戏帮助
            case 7:
            {
				// The help text is wrapped once on entry. viewHeight is the panel height minus 45
				// pixels for the title and top spacing, and scrolling restarts at the top.
				textLines = TextUtil.wrapText(GfxUtil.smallFont, GameMenu.getText(4), panelWidth - 10);
				textHeight = GfxUtil.smallFont.getHeight() * textLines.length;
				viewHeight = panelHeight - 45;
				scrollY = 0;
				break;
            }

            case 8:
                state = 0;
                // State 8 never persists: play resumes and the renderer switches to mode 17.
                renderer.setMode((byte)17, 0);
                break;

            default:
                break;
        }
    }
	/**
     * 写入存档数据
     * @param stream 存储流
     */
    public final void writeSave(DataOutputStream stream) 
    {
        try
		{
            // The three GameMenu fields go first, then each subsystem in a fixed order. readSave()
            // reads them back in exactly this order, so both methods must change together.
            stream.writeInt(GameMenu.saveScore);
            stream.writeInt(GameMenu.stageNumber);
            stream.writeBoolean(GameMenu.saveFlag);
		}
		catch(Exception e)
		{
			// A failure here is only logged, and the subsystem writes below still run.
			System.out.println("写付费记录出错");
		}

        player.save(stream);

        DialogEvent.saveRecords(stream);

        Actor.save(stream);

        GameMap.saveMapState(stream);

        TaskManager.save(stream);

        Item.saveGroundItems(stream);

        inventory.save(stream);
    }
    
    /**
     * 读取存档数据
     * @param stream 输入流
     */
    public static void readSave(DataInputStream stream) 
    {
		try
		{
            GameMenu.saveScore = stream.readInt();
            GameMenu.stageNumber = stream.readInt();
            GameMenu.saveFlag = stream.readBoolean();
		}
		catch(Exception e)
		{
			System.out.println("写付费记录出错");
		}

        // Mirrors the order in writeSave(); reading out of order would misalign every later value.
        player.load(stream);

        DialogEvent.loadRecords(stream);

        Actor.load(stream);

        GameMap.loadMapState(stream);

        TaskManager.load(stream);

        Item.loadGroundItems(stream);

        inventory.load(stream);

        // Clears GameMenu.hasRecord once the record has been read.
        GameMenu.hasRecord = false;
    }

	///////////////////////////////////////////////////////////////////////////////
	// 获取键盘值
	///////////////////////////////////////////////////////////////////////////////

	public static boolean isUpKey() 
	{
		// The same four codes the help screen scrolls up on; several screens treat 4096 and 16 as
		// left instead.
		if (Input.currentKey == 1024 ||
				Input.currentKey == 4096 ||
				Input.currentKey == 16 ||
				Input.currentKey == 4) 
		{
			return true;
		}
		else
			return false;
	}

	public static boolean isDownKey() 
	{
		// The down counterpart; 8192 and 64 also act as right on several screens.
		if (Input.currentKey == 2048 ||
				Input.currentKey == 8192 ||
				Input.currentKey == 256 ||
				Input.currentKey == 64) 
		{
			return true;
		}
		else
			return false;
	}

	public static boolean isSelectKey() 
	{
		// Also accepts 32768, unlike the two summary panels, which take only 32 and 16384.
		if (Input.currentKey == 32 ||
				Input.currentKey == 16384 ||
				Input.currentKey == 32768) 
		{
			return true;
		}
		else
			return false;
	}
	
	public static boolean isBackKey() 
	{
		if (Input.currentKey == 65536) 
		{
			return true;
		}
		else 
		{
			return false;
		}
	}
	
	public static boolean wasUpKey() 
	{
		// Tests Input.previousKey, the key of the earlier frame, against the same codes as
		// isUpKey().
		if (Input.previousKey == 1024 ||
				Input.previousKey == 4096 ||
				Input.previousKey == 16 ||
				Input.previousKey == 4) 
		{
			return true;
		}
		else
			return false;
	}

	public static boolean wasDownKey() 
	{
		if (Input.previousKey == 2048 ||
				Input.previousKey == 8192 ||
				Input.previousKey == 256 ||
				Input.previousKey == 64) 
		{
				return true;
		}
		else
			return false;
	}

	/**
	 * 空的快捷栏从背包中自动补上同类物品
	 */
	public final void autoEquip(int slot) 
	{
		// wantedCategory stays -1 for slots other than 3 and 4, so those slots only match an item
		// whose category is -1.
		int wantedCategory = -1;
		switch (slot) 
		{
			case -1:
				// Slot -1 refills every empty slot in turn through this same method.
				for (int i = 0; i < Item.weaponSlots.length; ++i) 
				{
					if (Item.weaponSlots[i].type == -127)
						autoEquip(i);
				}
				return;
			case 3:
				wantedCategory = 0;
				break;
			case 4:
				wantedCategory = 1;
				break;
		}

		if (Item.weaponSlots[slot].type == -127) 
		{
			for (int i = 0; i < inventory.items.size(); ++i) 
			{
				Item ng = (Item)inventory.items.elementAt(i);
				if (ng.category == wantedCategory) 
				{
					// Copies only the type into the slot's own Item, and the bag stack stays in
					// the bag. The HUD finds the stack's count by matching the type.
					Item.weaponSlots[slot].setType(ng.type);
					break;
				}
			}
		}
	}


/**
 * 进入困难模式
 */
public static void enterHardMode() {
    System.out.println("进入困难模式");
    // Actor.difficulty above 0 also enables the advance hint in the play HUD. The trigger,
    // visited-map and defeated lists are cleared along with their counts.
    Actor.difficulty = 20;
    DialogEvent.triggeredTypes = null;
    DialogEvent.triggeredCount = 0;
    GameMap.visitedMaps = null;
    GameMap.visitedCount = 0;
    Actor.defeatedIds = null;
    Actor.defeatedCount = 0;
    GameMap.currentStage = 0;
}

public static void resetStageCounters() {
    // Sets useCount to 0 on every dialog event of the current stage, found at index stageId - 1
    // under the same checks update() uses.
    if (DialogEvent.allEvents != null && gameWorld.stageId < DialogEvent.allEvents.length && DialogEvent.allEvents[gameWorld.stageId - 1] != null) {
        for (int i = 0; i < DialogEvent.allEvents[gameWorld.stageId - 1].length; ++i) {
            DialogEvent.allEvents[gameWorld.stageId - 1][i].useCount = 0;
        }
    }
}


}
