/*
 * Runs the front-end screens as one state machine: the main menu, new-game confirmation, intro
 * story, settings, help, exit confirmation, stage list, return prompt and a staged loading screen,
 * each a value of menuState. setState lays out the text for the new screen and then stores the
 * state. update reads Input.currentKey for the current state. paint draws that state, and tick
 * moves the loading screen forward one step per call. Loading fills static fields on GameState,
 * Actor and GameMap, which the game scene reads once tick switches scenes at step 20. saveData and
 * loadData write and read three static fields in a fixed order.
 */
package unnamed;

import com.hf.base.GameCanvas;
import com.hf.base.GameMidlet;
import com.hf.base.RmsSaveSlot;
import com.hf.base.SpriteBank;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Instance fields hold the current screen's selection, wrapped text and animation frames. Images,
 * loading progress and the saved values are static.
 */
public final class GameMenu
  implements GameScreen
{
  /**
   * Level number that loadLevelEnemies switches on to pick enemies, the backdrop and the GameMap
   * to build. The intro sets it to 13, and enterLevel sets it from SpriteBank.stageWorldIds.
   */
  private static short levelIndex = 0;

  /**
   * Indexed [image][frame], each entry {x, y, w, h} inside the matching menuImages entry. Only
   * slots 2 (arrows) and 3 (menu words) get frames; slots 0 and 1 stay empty arrays.
   */
  private static short[][][] spriteRects;
  public static Image[] menuImages = null;
  /**
   * Loading finishes at this step count. paint divides by it for the percentage, and tick's final
   * case 20 matches it.
   */
  private static short progressMax = 20;
  /**
   * The index of each label doubles as the menu state it opens (0 new game through 4 exit).
   * Drawing uses sprite rows 0..4 of the word image, so these strings only supply the count and a
   * width for the slide.
   */
  private final String[] menuLabels = { "新的游戏", "继续游戏", "游戏设置", "游戏帮助", "退出游戏" };

  private MenuModel menuModel = new MenuModel();

  private int textX;

  private int textY;

  /**
   * Help scroll position. It is 0 at the top and falls in steps of 10 to textHeight -
   * contentHeight, so it is never positive.
   */
  private int scrollOffset = 0;

  /**
   * Full height of the wrapped text. On the help screen it differs from textHeight; elsewhere the
   * two are set equal.
   */
  private int contentHeight;

  private int textWidth;

  /**
   * On the help screen this is the visible window height; on the other text screens it is the
   * wrapped text height.
   */
  private int textHeight;

  private String[] textLines = null;

  /**
   * Meaning depends on the state: menu item in 12 and 4, settings row 0..2 in 2, intro page 0..4
   * in -3, and stage list row in -1.
   */
  public byte selectedIndex;

  /**
   * States seen here: 12 main menu, 0 and 1 redirect, 2 settings, 3 help, 4 exit confirm, 125
   * new-game confirm, -3 intro, -1 stage list, -2 return prompt, -127 loading.
   */
  public byte menuState;

  public static int maxStage = 6;

  public static int stageNumber = 0;

  /**
   * saveScore, stageNumber and saveFlag are the three values that saveData and loadData carry, in
   * that order.
   */
  public static int saveScore = 0;
  public static boolean saveFlag = false;
  public static boolean hasRecord = false;
  /**
   * Entry 0 is the stage list title. Entries 1..3 label the selected row as earlier than, equal
   * to, or beyond currentStage + 1.
   */
  private String[] subLabels = { "关卡选择", "己探索", "未探索", "未开启" };

  /**
   * Number of stage rows that fit the list area. Set in setState(-1) as area height divided by
   * rowHeight.
   */
  private int visibleRows;

  /**
   * First stage row shown. It starts at 1 because row 0 is a header that is never listed.
   */
  private int scrollStart = 1;

  private int rowHeight;

  /**
   * Static, so the loading progress is shared across instances. tick increments it and resets it
   * to 0 at step 20.
   */
  private static int loadCounter;

  /**
   * Frame count of the current slide. Reset to 0 on each up or down press and advanced once per
   * paint.
   */
  private byte slideFrame = 0;

  private int slideSpeed = 1;

  /**
   * 1 when moving up, -1 when moving down, 0 when idle. paint sets it back to 0 once the slide has
   * travelled the full width.
   */
  private byte slideDirection = 0;

  private int slideAccel = 3;

  /**
   * Cycles 0..4 each paint. Doubled, it pushes each arrow outward by 0 to 8 pixels.
   */
  private byte arrowFrame = 0;

  /**
   * setState(12) replaces the 1 with the previous menuState when that lies in 0..4. So 1
   * (continue) is highlighted only when coming from a state outside the menu range.
   */
  public final void resetToMenu() {
    this.selectedIndex = 1;
    setState((byte)12);
  }
  //载入菜单图片数据
  public static void loadImages() {
    //已经载入过就不再重复载入
    if (menuImages != null) return;

    // Only rows 2 and 3 are filled below. The other rows need no frames because the background and
    // frame strip are drawn whole.
    spriteRects = new short[4][0][0];
    //主菜单背景、底框和箭头图片
    Image[] images = new Image[4];
    images[0] = SpriteBank.loadImage("/menuBack.png");
    images[1] = SpriteBank.loadImage("/mainMenuBack1.png");
    images[2] = SpriteBank.loadImage("/mainMenuJiantou.png");
    //左右两个箭头的区域，宽16高14
    spriteRects[2] = new short[][] { { 0, 0, 16, 14 }, { 16, 0, 16, 14 } };
    //菜单文字精灵
    images[3] = SpriteBank.loadImage("/mainMenuZi.png");
    spriteRects[3] = new short[5][4];
    // Each word frame is a 47x12 band stacked vertically. For example, k = 3 gives y = 36.
    for (int k = 0; k < 5; k++) {
      //尺寸y:k*12,w:47,h:12
      spriteRects[3][k][0] = 0;
      spriteRects[3][k][1] = (short)(k * 12);
      spriteRects[3][k][2] = 47;
      spriteRects[3][k][3] = 12;
    }
    // Published only after every image has loaded. If a load throws, menuImages stays null and the
    // next call retries the whole set.
    menuImages = images;
  }

  public static void unloadImages()
  {
    // Dropping the menu images and then making sure the role and cao sprites exist prepares the
    // move into play.
    menuImages = null;

    loadRoleResources();
  }
  //按当前菜单状态处理按键
  public final void update() {
    // States 0 and 1 ignore input: setState either forwards them elsewhere or leaves a game scene
    // drawing over them.
    switch (this.menuState) {
    case 0:
    case 1:
      return;
    case 2:
      //游戏设置
      switch (Input.currentKey) {
      case 4:
      case 1024:
        // Adding 2 mod 3 steps back one row with wrap-around. Row 0 goes to row 2, and row 2 goes
        // to row 1.
        this.selectedIndex = (byte)((this.selectedIndex + 2) % 3);
        return;
      case 8192:
      case 64:
        // Row 0 is volume, row 1 the auto-potion flag, row 2 the GameMap.active flag. Both
        // horizontal directions flip the flags, but they move the volume in opposite directions.
        switch (this.selectedIndex) {
        case 0:
          // Any range limit on the volume is left to setVolume; this line only passes the current
          // value plus one.
          GameState.soundManager.setVolume((byte)(GameState.soundManager.getVolume() + 1));
          return;
        case 1:
          Player2.autoPotion = !Player2.autoPotion;
          return;
        case 2:
          GameMap.active = !GameMap.active;
          return;
        default:
          return;
        }
      case 16:
      case 4096:
        switch (this.selectedIndex) {
        case 0:
          GameState.soundManager.setVolume((byte)(GameState.soundManager.getVolume() - 1));
          return;
        case 1:
          Player2.autoPotion = !Player2.autoPotion;
          return;
        case 2:
          GameMap.active = !GameMap.active;
          return;
        default:
          return;
        }
      case 256:
      case 2048:
        this.selectedIndex = (byte)((this.selectedIndex + 1) % 3);
        return;
      case 32768:
      case 65536:
        // Leaving through setState(12) highlights menu item 2, because setState copies the old
        // state 2 into selectedIndex.
        setState((byte)12);
        return;
      default:
        break;
      }
      return;
    case 3:
      //返回键回到主菜单
      if (GameState.isBackKey()) {
        setState((byte)12);
      }
      //向下滚动
      else if (GameState.isDownKey() || GameState.wasDownKey()) {
        // Scrolling happens only when the text is taller than the window; otherwise the offset
        // stays 0. Example: window 240 and text 300 gives a limit of -60, reached in six presses
        // of 10.
        this.scrollOffset = ((this.textHeight > this.contentHeight) ?
          0 :
          (this.scrollOffset - 10 > this.textHeight - this.contentHeight) ?
          this.scrollOffset - 10 : this.textHeight - this.contentHeight);
      }
      //向上滚动，最多回到顶部
      else if (GameState.isUpKey() || GameState.wasUpKey())
        this.scrollOffset = ((this.scrollOffset + 10 > 0) ?
          0 : this.scrollOffset + 10);
      return;
    case (-1):
      //关卡选择
      switch (Input.currentKey) {
      case 64:
      case 8192:
      case 256:
      case 2048: {
        // The selection runs 1..length-1, and row 0 is never selectable.
        int lastRow = SpriteBank.sinNames.length - 1;
        this.selectedIndex = ((this.selectedIndex < lastRow) ?
          (byte)(this.selectedIndex + 1) : this.selectedIndex);
        // Example: visibleRows 5, scrollStart 1, selection moving to 6. Then 6 - 1 = 5 reaches the
        // limit, so scrollStart becomes 2 and rows 2..6 show.
        if (this.selectedIndex - this.scrollStart >= this.visibleRows) {
          this.scrollStart = this.selectedIndex - this.visibleRows + 1;
          return;
        }
        break;
      }
      case 4:
      case 16:
      case 1024:
      case 4096:
        // Moving up stops at row 1. If the selection rises above the window, the window starts at
        // the selection.
        this.selectedIndex = ((this.selectedIndex > 1) ?
          (byte)(this.selectedIndex - 1) : this.selectedIndex);
        this.scrollStart = ((this.selectedIndex < this.scrollStart) ?
          this.selectedIndex : this.scrollStart);
        return;
      case 32:
      case 16384:
      case 32768:
        // Only rows up to one past the current stage can be entered. Higher rows are labelled as
        // not opened and ignore confirm.
        if (this.selectedIndex <= GameMap.currentStage + 1) {
          enterLevel();
          // enterLevel has just replaced the world, so the player is put into the ARRIVE state
          // while keeping its current state as the second argument.
          GameState.player.setState(Player2.ARRIVE, GameState.player.state);
          return;
        }
        break;
      case 65536:
        // setState(1) resumes an existing game scene, or starts loading or the intro, as chosen
        // there.
        setState((byte)1);
        break;
      default:
        break;
      }
      return;
    case -3:
      //开场剧情：翻页或跳过
      switch (Input.currentKey) {
      case 32:
      case 16384:
        // Pages 0..4 show texts 17..21, so page n uses getText(n + 17). When the count reaches 5,
        // control falls through into the skip branch below.
        this.selectedIndex += 1;
        if (this.selectedIndex < 5) {
          this.textLines = TextUtil.wrapText(GfxUtil.smallFont,
            getText(this.selectedIndex + 17), this.textWidth);
          return;
        }
        //剧情翻完后与跳过相同
      case 65536:
        //清空旧的游戏数据后进入加载
        if (GameMidlet.canvas != null) {
          GameMidlet.canvas.gameScene = null;
        }
        GameState.gameWorld = null;
        GameState.player = null;
        Player2.itemsReady = false;
        DialogEvent.triggeredTypes = null;
        DialogEvent.triggeredCount = 0;
        if (GameState.inventory != null) {
          GameState.inventory.items.removeAllElements();
        }
        System.out.println("清空物品");
        if (Item.groundItems != null) Item.groundItems.removeAllElements();
        Actor.heroActor = null;
        Actor.heroIndex = 0;
        Actor.heroState = 0;
        // The earlier game's mode, beaten bosses, opened chests and taken ground items are dropped too.
        Actor.difficulty = 0;
        Actor.cleared = false;
        Actor.unlocked = false;
        Actor.defeatedCount = 0;
        Actor.openedCount = 0;
        Item.groundItemCount = 0;
        TaskManager.tasks = null;
        TaskManager.progress = -1;
        GameMap.currentStage = 0;
        GameMap.visitedMaps = null;
        GameMap.visitedCount = 0;
        // A new game always begins at level 13.
        levelIndex = 13;
        // menuState is still -3 at this call, so the loading screen shows tip 32 instead of a
        // random one.
        setState((byte)-127);
        System.out.println("加载游戏完成");
        break;
      default:
        break;
      }
      return;
    case -2:
      //是否传回村庄
      switch (Input.currentKey) {
      case 32:
      case 32768:
        // setState(-2) set selectedIndex to 0, so confirming here enters the level at
        // stageWorldIds[0].
        enterLevel();
        GameState.player.setState(Player2.ARRIVE, GameState.player.state);
        return;
      case 65536:
        setState((byte)1);
        break;
      default:
        break;
      }
      return;
    case 4:
      //退出确认
      switch (Input.currentKey) {
      case 32768:
        GameMidlet.exitGame();
        return;
      case 65536:
        setState((byte)12);
        return;
      default:
        return;
      }
    case 12: {
      //主菜单：上下切换菜单项并启动滑动动画
      int length = this.menuLabels.length;
      if (Input.currentKey != 0) {
        if (GameState.isUpKey()) {
          // Adding length - 1 before the modulo keeps the value non-negative. Item 0 goes up to 4.
          this.selectedIndex = (byte)((this.selectedIndex + length - 1) % length);
          this.slideDirection = 1;
          this.slideFrame = 0;
          return;
        }
        if (GameState.isDownKey()) {
          this.selectedIndex = (byte)((this.selectedIndex + 1) % length);
          this.slideDirection = -1;
          this.slideFrame = 0;
          return;
        }
        if (GameState.isSelectKey()) {
          // Item 4 keeps its index because the exit dialog is drawn over the main menu, and that
          // drawing still reads selectedIndex. The other screens start from row or page 0.
          setState(this.selectedIndex);
          if (this.selectedIndex != 4) {
            this.selectedIndex = 0;
          }
        }
      }
      return;
    }
    case 125:
      //新游戏确认：确定时读取旧存档中的菜单数据并删除存档
      if (Input.currentKey == 32768) {
        // Slot 1 holds the game save. Slot 2 is read into the canvas before slot 1 is deleted, and
        // slot 2 itself is not deleted.
        RmsSaveSlot save = RmsSaveSlot.create(1);
        RmsSaveSlot menuSave = RmsSaveSlot.create(2);
        if (save.getRecordCount() > 0) {
          System.out.println("有亡录");
          menuSave.load(GameMidlet.canvas);
          System.out.println(saveScore + " " + stageNumber + " " + saveFlag);
          hasRecord = true;
        }
        // deleteStore runs whether or not the slot had records, and the game scene is dropped so
        // that continue cannot resume it.
        save.deleteStore();
        GameMidlet.canvas.gameScene = null;
        setState((byte)-3);
        return;
      }
      if (Input.currentKey == 65536) {
        setState((byte)12);
      }
      return;
    default:
      return;
    }
  }
  //进入所选关卡
  public final void enterLevel()
  {
    // The list row maps to a level number through stageWorldIds.
    levelIndex = SpriteBank.stageWorldIds[this.selectedIndex];

    // Item.groundItems must be non-null here; the intro path checks it first, this path does not.
    Item.groundItems.removeAllElements();
    // Clearing gameWorld makes the check at the end of loadLevelEnemies build a new GameMap for
    // levelIndex.
    GameState.gameWorld = null;
    System.out.println("设置要去的关卡为" + levelIndex);

    loadLevelEnemies();
    System.out.println("加载地图完成" + levelIndex);

    // The scene switch comes before GameMap.enterMap, which receives whatever GameState.gameWorld
    // holds after loading.
    GameMidlet.canvas.switchScene((byte)3);
    GameMap.enterMap(GameState.gameWorld);
  }
  //画图
  public final void paint(Graphics g) {
    switch (this.menuState) {
    //加载画面：百分比、进度条和提示文字
    case (-127): {
      // The loading screen shows a percentage and bar for loadCounter against progressMax, above
      // the wrapped tip text.
      g.setColor(0);
      g.fillRect(0, 0, GfxUtil.clipWidth, GfxUtil.clipHeight);
      int barWidth = GfxUtil.clipWidth;
      int centerX = GfxUtil.clipWidth / 2;
      int barY = GfxUtil.clipHeight - 10 - 60;
      g.setColor(16737894);
      // Integer percentage. For example, step 10 of 20 shows 50.
      GfxUtil.drawNumber(g, 100 * loadCounter / progressMax, centerX, barY - 3, 5, 40);
      GfxUtil.drawMiniDigit(g, centerX, barY - 3, 10, 36);
      // Bar fill in pixels. With a 240-pixel bar at step 5, the fill is 240 * 5 / 20 = 60.
      int filled = barWidth * loadCounter / progressMax;
      GfxUtil.drawBar(g, centerX - barWidth / 2, barY, barWidth, 10, filled, 16737894, 16737894);
      // Centred horizontally by half the leftover width, with the top a third of the way down.
      GfxUtil.drawTextLines(g, this.textLines, (GfxUtil.clipWidth - this.textWidth) / 2, GfxUtil.clipHeight / 3, this.textWidth, this.textHeight, 0);
      break;
    }
    //画菜单图
    case 12:
    case 4: {
      g.setColor(16776960);//黄色
      //主菜单背景
      g.drawImage(menuImages[0], 0, 0, 0);
      //当前菜单项文字宽度，用作滑动距离的上限
      int selectWidth = g.getFont().stringWidth(this.menuLabels[this.selectedIndex]);
      //左箭头的起始x坐标
      int dispX = (GfxUtil.clipWidth - (spriteRects[2][0][2] << 1) - spriteRects[3][0][2]) / 2;
      //求y坐标
      int baseY = GfxUtil.clipHeight - 50;
      g.drawImage(menuImages[1], 0, baseY, 0);
      // Vertical position inside the frame strip. It subtracts entry [2][0][2], which is 16, from
      // the strip image's height and halves the rest.
      int centerY = baseY + (menuImages[1].getHeight() - spriteRects[2][0][2]) / 2;
      int arrowOffset = this.arrowFrame << 1;
      //将两个箭头渲染出来
      GfxUtil.drawSprite(g, dispX - arrowOffset, centerY, spriteRects[2][0], menuImages[2], 20);
      // The right arrow goes past the left arrow and the word: 80 + 16 + 47 = 143 in the example,
      // plus the sway.
      GfxUtil.drawSprite(g, dispX + arrowOffset + spriteRects[2][0][2] + spriteRects[3][0][2], centerY, spriteRects[2][1], menuImages[2], 20);
      //箭头来回摆动
      this.arrowFrame = (byte)((this.arrowFrame + 1) % 5);
      // dispX now marks the word's left edge. The clip below keeps sliding words inside one 47x12
      // box.
      dispX += spriteRects[2][0][2];
      g.setClip(dispX, centerY, spriteRects[3][0][2], spriteRects[3][0][3]);
      //切换菜单项时的滑动动画
      if (this.slideDirection != 0) {
        this.slideFrame = (byte)(this.slideFrame + 1);
        // idx is the item being left: the new index moved back by the slide direction, with length
        // added to keep the modulo positive.
        byte idx = (byte)((this.selectedIndex + this.slideDirection + this.menuLabels.length) % this.menuLabels.length);
        // Distance grows as 3f^2/2 + f. Frames 1..6 give 2, 8, 16, 28, 42, 60, capped at
        // selectWidth.
        int travel = this.slideAccel * this.slideFrame * this.slideFrame / 2 + this.slideSpeed * this.slideFrame;
        travel = (travel > selectWidth) ? selectWidth : travel;
        // The old word moves out in the slide direction while the new word enters from one full
        // width behind. When travel equals selectWidth the new word sits exactly at dispX.
        GfxUtil.drawSpriteClipped(g, dispX + travel * this.slideDirection, centerY, spriteRects[3][idx], menuImages[3], 20, dispX, centerY, spriteRects[3][0][2], spriteRects[3][0][3]);
        GfxUtil.drawSpriteClipped(g, dispX + (travel - selectWidth) * this.slideDirection, centerY, spriteRects[3][this.selectedIndex], menuImages[3], 20, dispX, centerY, spriteRects[3][0][2], spriteRects[3][0][3]);
        // The slide ends on the frame that reaches full width, so later paints draw the still
        // word.
        if (travel >= selectWidth)
          this.slideDirection = 0;
      }
      else
      {
        GfxUtil.drawSprite(g, dispX, centerY, spriteRects[3][this.selectedIndex], menuImages[3], 20);
      }
      //退出确认框
      if (this.menuState != 4) return;
      short[] leftKey = SpriteBank.ziRects[9];
      short[] rightKey = SpriteBank.ziRects[11];
      int panelW = GfxUtil.clipWidth * 3 / 4;
      // Panel height is the wrapped lines plus two spare lines of small font, plus the soft-key
      // sprite height.
      int panelH = (this.textLines.length + 2) * GfxUtil.smallFont.getHeight() + leftKey[3];
      // Shift binds looser than minus, so this is (clipWidth - panelW) / 2. The same holds for
      // panelY.
      int panelX = GfxUtil.clipWidth - panelW >> 1;
      int panelY = GfxUtil.clipHeight - panelH >> 1;
      GfxUtil.drawBorderedPanel(g, panelX, panelY, panelW, panelH);

      // Replaces the word clip set above, so the dialog text can use the whole panel.
      g.setClip(panelX, panelY, panelW, panelH);
      GfxUtil.drawTextLines(g, this.textLines, panelX + 5, panelY + 5, panelW, panelH, 0);
      //左右软键提示
      GfxUtil.drawSprite(g, panelX + 5, panelY - 5 + panelH, leftKey, SpriteBank.ziImage, 36);
      GfxUtil.drawSprite(g, panelX + panelW - 5, panelY - 5 + panelH, rightKey, SpriteBank.ziImage, 40);

      break;
    }
      //回城确认
    case -2:
      // After drawing the prompt, control falls through into the empty 0 and 1 cases and breaks.
      g.setColor(65280);
      g.drawString("是否传回村庄?", 10, 100, 0);
    case 0:
    case 1:
      break;
      //帮助文字
    case 3: {
      // Shared frame counter 0..5 that makes the scroll arrows bob up to 3 pixels.
      GameState.animFrame = ((GameState.animFrame + 1) % 6);

      g.setColor(0);
      g.fillRect(0, 0, GfxUtil.clipWidth, GfxUtil.clipHeight);
      g.setColor(16776960);
      int centerX = GfxUtil.clipWidth / 2;
      // An up arrow appears once the text has scrolled away from the top (offset below 0).
      if (this.scrollOffset < 0)
      {
        GfxUtil.drawSprite(g, centerX, 10 - (2 * GameState.animFrame << 1) / 6, SpriteBank.messageJDRects[0], SpriteBank.messageJDImage, 17);
      }

      // A down arrow appears while the offset has not yet reached its lowest value.
      if (this.scrollOffset > this.textHeight - this.contentHeight)
      {
        GfxUtil.drawSprite(g, centerX, GfxUtil.clipHeight - 10 + (2 * GameState.animFrame << 1) / 6, SpriteBank.messageJDRects[1], SpriteBank.messageJDImage, 33);
      }

      GfxUtil.drawTextLines(g, this.textLines, this.textX, this.textY, this.textWidth, this.textHeight, this.scrollOffset);
      g.setColor(10992113);
      g.drawString("返回", GfxUtil.clipWidth - 5, GfxUtil.clipHeight - 5, 40);
      break;
    }
      //开场剧情
    case -3:
      g.setColor(0);
      g.fillRect(0, 0, GfxUtil.clipWidth, GfxUtil.clipHeight);
      GfxUtil.drawTextLines(g, this.textLines, this.textX, this.textY, this.textWidth, this.textHeight, 0);

      GfxUtil.drawSprite(g, GfxUtil.clipWidth / 2, GfxUtil.clipHeight - 10 - GfxUtil.smallFont.getHeight(), SpriteBank.buyWordRects[2], SpriteBank.buyWordImage, 33);

      g.setColor(10992113);
      g.drawString("跳过", GfxUtil.clipWidth - 5, GfxUtil.clipHeight - 5, 40);
      break;
      //关卡选择
    case (-1): {
      g.setColor(2368290);
      g.fillRect(0, 0, GfxUtil.clipWidth, GfxUtil.clipHeight);
      int centerX = GfxUtil.clipWidth / 2;

      GfxUtil.drawText(g, this.subLabels[0], centerX, 10, 16776960, 17);

      GfxUtil.drawSprite(g, 5, GfxUtil.clipHeight - 5, SpriteBank.ziRects[9], SpriteBank.ziImage, 36);

      GfxUtil.drawSprite(g, GfxUtil.clipWidth - 5, GfxUtil.clipHeight - 5, SpriteBank.ziRects[11], SpriteBank.ziImage, 40);

      // The list starts just below the title, 15 pixels plus one font line from the top.
      int startY = 15 + g.getFont().getHeight();

      // The clip stops a partly visible last row from spilling past the list area.
      g.setClip(0, startY, GfxUtil.clipWidth, this.visibleRows * this.rowHeight);

      // Stops at the window size or at the end of the names, whichever comes first.
      for (int i = 0; (i < this.visibleRows) && (
        i + this.scrollStart < SpriteBank.sinNames.length); i++) {
        int drawIndex = i + this.scrollStart;
        int color = 10992113;
        if (drawIndex == this.selectedIndex) {
          GfxUtil.tileImage(g, 0, startY + (drawIndex - this.scrollStart) * this.rowHeight, GfxUtil.clipWidth, this.rowHeight, SpriteBank.selectTouMinImage);
          color = 16776960;

          // Restores the list clip after the highlight tile is drawn, so the row text stays inside
          // the list area.
          g.setClip(0, startY, GfxUtil.clipWidth, this.visibleRows * this.rowHeight);
        }

        GfxUtil.drawText(g, SpriteBank.sinNames[drawIndex], centerX, startY + (drawIndex - this.scrollStart) * this.rowHeight, color, 17);
      }

      // Full-screen clip again for the status line and any later drawing.
      g.setClip(0, 0, GfxUtil.clipWidth, GfxUtil.clipHeight);

      // The status label compares the selected row with currentStage + 1. Rows below it use entry
      // 1, the row equal to it entry 2, and rows above it entry 3.
      String statusLabel = this.selectedIndex == GameMap.currentStage + 1 ? this.subLabels[2] : this.selectedIndex > GameMap.currentStage + 1 ? this.subLabels[3] : this.subLabels[1];
      GfxUtil.drawText(g, statusLabel, centerX, GfxUtil.clipHeight - 5, 10992113, 33);
      break;
    }
    case 125: {
      g.setColor(0);
      g.fillRect(0, 0, GfxUtil.clipWidth, GfxUtil.clipHeight);

      g.setColor(16777215);

      // The first wrapped line's width sets the left edge for every line, centring the block on
      // its first line.
      int drawX = (GfxUtil.clipWidth - GfxUtil.smallFont.stringWidth(this.textLines[0])) / 2;

      GfxUtil.drawTextLines(g, this.textLines, drawX, (GfxUtil.clipHeight - this.textHeight) / 2, this.textWidth, this.textHeight, 0);

      g.drawString("是", 10, GfxUtil.clipHeight - 10, 36);
      g.drawString("否", GfxUtil.clipWidth - 10, GfxUtil.clipHeight - 10, 40);

      break;
    }
    case 2: {
      g.setColor(0);
      g.fillRect(0, 0, GfxUtil.clipWidth, GfxUtil.clipHeight);

      g.setColor(16777215);

      int baseX = GfxUtil.clipWidth / 2;

      // Each settings row is a label height plus 10 pixels. topY centres a block four rows high.
      int lineHeight = SpriteBank.menuZiRects[23][3] + 10;

      int topY = (GfxUtil.clipHeight - (lineHeight << 2)) / 2;

      int selOverH = (SpriteBank.uiRects[11][3] - SpriteBank.menuZiRects[0][3]) / 2;

      // The highlight moves down one lineHeight per selected row.
      int dispY = topY + this.selectedIndex * lineHeight + selOverH;

      int selOverW = SpriteBank.menuZiRects[0][2] / 2;

      GfxUtil.drawSprite(g, baseX, dispY, SpriteBank.uiRects[11], SpriteBank.uiImage, 36);

      GfxUtil.drawSprite(g, baseX + selOverW + SpriteBank.uiRects[11][2], dispY, SpriteBank.uiRects[12], SpriteBank.uiImage, 36);

      int menuFontIdx = 23;
      // For each label, the sprite at the next index is the highlighted version used when that row
      // is selected.
      if (this.selectedIndex == 0) menuFontIdx++;
      GfxUtil.drawSprite(g, baseX, topY, SpriteBank.menuZiRects[menuFontIdx], SpriteBank.menuZiImage, 40);

      int dispIdx = this.selectedIndex == 0 ? 2 : 5;
      // The volume digits use number style 2 when row 0 is selected and style 5 otherwise.
      GfxUtil.drawNumber(g, GameState.soundManager.volume, baseX + 10 + SpriteBank.uiRects[11][2], topY, dispIdx, 36);

      menuFontIdx = 25;
      if (this.selectedIndex == 1) menuFontIdx++;
      GfxUtil.drawSprite(g, baseX, topY + lineHeight, SpriteBank.menuZiRects[menuFontIdx], SpriteBank.menuZiImage, 40);

      dispIdx = Player2.autoPotion ? 32 : 33;
      // 32 or 33 picks the sprite for one flag value or the other, and adding 2 gives its
      // highlighted version.
      int onOffIdx = this.selectedIndex == 1 ? dispIdx + 2 : dispIdx;
      GfxUtil.drawSprite(g, baseX + 2 + SpriteBank.uiRects[11][2], topY + lineHeight, SpriteBank.menuZiRects[onOffIdx], SpriteBank.menuZiImage, 36);

      menuFontIdx = 45;
      if (this.selectedIndex == 2) menuFontIdx++;
      GfxUtil.drawSprite(g, baseX, topY + (lineHeight << 1), SpriteBank.menuZiRects[menuFontIdx], SpriteBank.menuZiImage, 40);
      onOffIdx = GameMap.active ? 32 : 33;
      int onOffIdx2 = this.selectedIndex == 2 ? onOffIdx + 2 : onOffIdx;
      GfxUtil.drawSprite(g, baseX + 2 + SpriteBank.uiRects[11][2], topY + (lineHeight << 1), SpriteBank.menuZiRects[onOffIdx2], SpriteBank.menuZiImage, 36);

      GfxUtil.drawSprite(g, 0, GfxUtil.clipHeight, SpriteBank.ziRects[9], SpriteBank.ziImage, 36);

      GfxUtil.drawSprite(g, GfxUtil.clipWidth, GfxUtil.clipHeight, SpriteBank.ziRects[10], SpriteBank.ziImage, 40);
      break;
    }
    }
  }
  //每帧调用，加载画面时分步载入资源
  public final void tick(long deltaMs)
  {
    // loadImages returns early once images exist, so calling it every main-menu tick only loads
    // them after they have been dropped.
    if (this.menuState == 12) {
      loadImages();
    }
    switch (this.menuState) {
    case 0:
      return;
    case (-127):
      // Each tick in state -127 advances one step. Work happens only on steps 6, 10, 12, 15 and
      // 20, so a full load takes 20 ticks.
      switch (++loadCounter) {
        case 6:
          loadRoleResources();
          break;
        case 10:
          try {
            // Loaded once and kept across levels; a failed load is printed and loading continues.
            if (GameState.mapSprite == null) {
              GameState.mapSprite = AnuLoader.load("/zhadan/zhadan.anu", false, SpriteBank.getInstance());
            }
          }
          catch (Exception e) {
            e.printStackTrace();
          }
          break;
        case 12:
          // Each layer is built only if missing, so re-entering loading keeps existing layers and
          // their contents.
          if (GameState.overlayLayer == null) {
            GameState.overlayLayer = new Layer((byte)2);
          }

          if (GameState.backLayer == null) {
            GameState.backLayer = new Layer((byte)0);
          }

          if (GameState.frontLayer == null) {
            GameState.frontLayer = new Layer((byte)1);
          }

          if (GameState.uiLayer == null) {
            GameState.uiLayer = new Layer((byte)3);
          }

          if (GameState.inventory == null) {
            GameState.inventory = new Layer((byte)4);
          }

          if (GameState.tipLayer == null) {
            GameState.tipLayer = new Layer((byte)6);
          }

          if (GameState.dialogLayer != null) break;
          GameState.dialogLayer = new Layer((byte)5); break;

        case 15:
          // Step 15 fills enemies, backdrop and the map for the current levelIndex.
          loadLevelEnemies();
          System.gc();
          break;
        case 20:
          // The counter is reset before the switch so that the next loading screen starts from 0
          // percent.
          loadCounter = 0;
          GameMidlet.canvas.switchScene((byte)3);
        }
    }
  }

  /**
   * Writes score, stage number and flag in the order loadData reads them. Errors are printed, not
   * thrown.
   */
  public static void saveData(DataOutputStream outputStream)
  {
    try {
      outputStream.writeInt(saveScore);
      outputStream.writeInt(stageNumber);
      outputStream.writeBoolean(saveFlag);
      System.out.println(saveScore + " " + stageNumber + " " + saveFlag);
      System.out.println("菜单保存成功");
    } catch (Exception e) {
      System.out.println("菜单保存出错" + e);
    }
  }
  /**
   * A read error leaves any fields not yet read at their old values. For example, a failure on the
   * flag keeps the old saveFlag.
   */
  public static void loadData(DataInputStream dataInputStream) {
    try {
      saveScore = dataInputStream.readInt();
      stageNumber = dataInputStream.readInt();
      saveFlag = dataInputStream.readBoolean();
    } catch (Exception e) {
      System.out.println("读取地图信息错误" + e);
    }
  }
  //按关卡加载敌人与地图资源
  private void loadLevelEnemies() {
    //将图源置空
    GameState.enemy1Sprite = null;
    GameState.enemy2Sprite = null;
    GameState.enemy4Sprite = null;
    GameState.enemy5Sprite = null;
    GameState.enemy6Sprite = null;
    GameState.enemy7Sprite = null;
    GameState.boss2Sprite = null;
    GameState.caoSprite = null;
    GameState.chestObj = null;
    GameState.exitObj = null;
    GameState.boss3Sprite = null;
    Actor.actors = null;
    System.gc();

    // Enemies are indexed [type][slot], with 8 slots per type. Levels without a case leave
    // Actor.actors null.
    switch (levelIndex)
    {
    case 1:
      try
      {
        GameState.enemy1Sprite = AnuLoader.load("/enemy/enemy1.anu", false, SpriteBank.getInstance());
        GameState.enemy6Sprite = AnuLoader.load("/enemy/enemy6.anu", false, SpriteBank.getInstance());
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      // Each level that has a case builds a 10x10 table but fills only its own enemy types, with 8
      // actors per type in slots 0..7.
      int counts=8;
      Actor.actors = new Actor[10][10];

      for (int i = 0; i < counts; i++) {
        Actor.actors[1][i] = new Actor(1);
        // Actors are initialised with the sprite fields even if a load above threw. A failure
        // leaves that sprite and the later ones in the same try block null.
        Actor.actors[1][i].init(0, 0, 0, 0, GameState.enemy1Sprite, 0);

        Actor.actors[6][i] = new Actor(6);
        Actor.actors[6][i].init(0, 0, 0, 0, GameState.enemy6Sprite, 0);
      }
      break;
    case 2:
    case 4:
    case 7:
    case 10:
    case 14:
    case 15:
    case 16:
    default:
      break;
    case 3:
      try {
        GameState.enemy2Sprite = AnuLoader.load("/enemy/enemy2.anu", false, SpriteBank.getInstance());
        GameState.enemy1Sprite = AnuLoader.load("/enemy/enemy1.anu", false, SpriteBank.getInstance());
        GameState.enemy6Sprite = AnuLoader.load("/enemy/enemy6.anu", false, SpriteBank.getInstance());
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      counts = 8;
      Actor.actors = new Actor[10][10];

      for (int i = 0; i < counts; i++) {
        Actor.actors[2][i] = new Actor(2);
        Actor.actors[2][i].init(0, 0, 0, 0, GameState.enemy2Sprite, 0);

        Actor.actors[1][i] = new Actor(1);
        Actor.actors[1][i].init(0, 0, 0, 0, GameState.enemy1Sprite, 0);
        Actor.actors[6][i] = new Actor(6);
        Actor.actors[6][i].init(0, 0, 0, 0, GameState.enemy6Sprite, 0);
      }
      break;
    case 5:
      try {
        GameState.enemy4Sprite = AnuLoader.load("/enemy/enemy4.anu", false, SpriteBank.getInstance());
        GameState.enemy6Sprite = AnuLoader.load("/enemy/enemy6.anu", false, SpriteBank.getInstance());
        GameState.enemy7Sprite = AnuLoader.load("/enemy/enemy7.anu", false, SpriteBank.getInstance());
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      counts = 8;
      Actor.actors = new Actor[10][10];

      for (int i = 0; i < counts; i++) {
        Actor.actors[4][i] = new Actor(4);
        Actor.actors[4][i].init(0, 0, 0, 0, GameState.enemy4Sprite, 0);

        Actor.actors[6][i] = new Actor(6);
        Actor.actors[6][i].init(0, 0, 0, 0, GameState.enemy6Sprite, 0);

        Actor.actors[7][i] = new Actor(7);
        Actor.actors[7][i].init(0, 0, 0, 0, GameState.enemy7Sprite, 0);
      }
      break;
    case 6:
      try {
        GameState.enemy1Sprite = AnuLoader.load("/enemy/enemy1.anu", false, SpriteBank.getInstance());
        GameState.enemy6Sprite = AnuLoader.load("/enemy/enemy6.anu", false, SpriteBank.getInstance());
        GameState.enemy7Sprite = AnuLoader.load("/enemy/enemy7.anu", false, SpriteBank.getInstance());
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      counts = 8;
      Actor.actors = new Actor[10][10];

      for (int i = 0; i < counts; i++) {
        Actor.actors[1][i] = new Actor(1);
        Actor.actors[1][i].init(0, 0, 0, 0, GameState.enemy1Sprite, 0);

        Actor.actors[6][i] = new Actor(6);
        Actor.actors[6][i].init(0, 0, 0, 0, GameState.enemy6Sprite, 0);

        Actor.actors[7][i] = new Actor(7);
        Actor.actors[7][i].init(0, 0, 0, 0, GameState.enemy7Sprite, 0);
      }
      break;
    case 8:
      try {
        GameState.enemy1Sprite = AnuLoader.load("/enemy/enemy1.anu", false, SpriteBank.getInstance());
        GameState.enemy5Sprite = AnuLoader.load("/enemy/enemy5.anu", false, SpriteBank.getInstance());
        GameState.enemy6Sprite = AnuLoader.load("/enemy/enemy6.anu", false, SpriteBank.getInstance());
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      counts = 8;
      Actor.actors = new Actor[10][10];

      for (int i = 0; i < counts; i++) {
        Actor.actors[1][i] = new Actor(1);
        Actor.actors[1][i].init(0, 0, 0, 0, GameState.enemy1Sprite, 0);

        Actor.actors[5][i] = new Actor(5);
        Actor.actors[5][i].init(0, 0, 0, 0, GameState.enemy5Sprite, 0);

        Actor.actors[6][i] = new Actor(6);
        Actor.actors[6][i].init(0, 0, 0, 0, GameState.enemy6Sprite, 0);
      }
      break;
    case 9:
      try {
        GameState.enemy5Sprite = AnuLoader.load("/enemy/enemy5.anu", false, SpriteBank.getInstance());
        GameState.enemy6Sprite = AnuLoader.load("/enemy/enemy6.anu", false, SpriteBank.getInstance());
        GameState.enemy7Sprite = AnuLoader.load("/enemy/enemy7.anu", false, SpriteBank.getInstance());
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      counts = 8;
      Actor.actors = new Actor[10][10];

      for (int i = 0; i < counts; i++) {
        Actor.actors[5][i] = new Actor(5);
        Actor.actors[5][i].init(0, 0, 0, 0, GameState.enemy5Sprite, 0);

        Actor.actors[6][i] = new Actor(6);
        Actor.actors[6][i].init(0, 0, 0, 0, GameState.enemy6Sprite, 0);

        Actor.actors[7][i] = new Actor(7);
        Actor.actors[7][i].init(0, 0, 0, 0, GameState.enemy7Sprite, 0);
      }
      break;
    case 11:
      try {
        GameState.enemy1Sprite = AnuLoader.load("/enemy/enemy1.anu", false, SpriteBank.getInstance());
        GameState.enemy5Sprite = AnuLoader.load("/enemy/enemy5.anu", false, SpriteBank.getInstance());
        GameState.boss2Sprite = AnuLoader.load("/enemy/boss2.anu", false, SpriteBank.getInstance());
        GameState.caoSprite = AnuLoader.load("/zhadan/cao.anu", false, SpriteBank.getInstance());
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      counts = 8;
      Actor.actors = new Actor[10][10];

      for (int i = 0; i < counts; i++) {
        Actor.actors[1][i] = new Actor(1);
        Actor.actors[1][i].init(0, 0, 0, 0, GameState.enemy1Sprite, 0);

        Actor.actors[5][i] = new Actor(5);
        Actor.actors[5][i].init(0, 0, 0, 0, GameState.enemy5Sprite, 0);
      }

      // Level 11 also builds a boss and two objects that use the cao sprite.
      Actor.boss = new Actor(10);
      Actor.boss.init(50, 500, 0, 0, GameState.boss2Sprite, 0);

      GameState.exitObj = new Chest((byte)6);
      GameState.exitObj.init(50, 50, 2, 0, GameState.caoSprite);

      GameState.chestObj = new Chest((byte)5);
      GameState.chestObj.init(50, 50, 0, 0, GameState.caoSprite);
      break;
    case 12:
      try {
        GameState.enemy6Sprite = AnuLoader.load("/enemy/enemy6.anu", false, SpriteBank.getInstance());
        GameState.boss3Sprite = AnuLoader.load("/enemy/boss3.anu", false, SpriteBank.getInstance());
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      // Level 12 builds an extra actor with the boss3 sprite before filling its enemy slots.
      Actor.exitActor = new Actor(11);
      Actor.exitActor.init(0, 0, 25, 0, GameState.boss3Sprite, 0);

      counts = 8;
      Actor.actors = new Actor[10][10];

      for (int i = 0; i < counts; i++) {
        Actor.actors[6][i] = new Actor(6);
        Actor.actors[6][i].init(0, 0, 0, 0, GameState.enemy6Sprite, 0);
      }
      break;
    case 13:
      try {
        GameState.enemy1Sprite = AnuLoader.load("/enemy/enemy1.anu", false, SpriteBank.getInstance());
        GameState.enemy7Sprite = AnuLoader.load("/enemy/enemy7.anu", false, SpriteBank.getInstance());
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      counts = 8;
      Actor.actors = new Actor[10][10];

      for (int i = 0; i < counts; i++) {
        Actor.actors[1][i] = new Actor(1);
        Actor.actors[1][i].init(0, 0, 0, 0, GameState.enemy1Sprite, 0);

        Actor.actors[7][i] = new Actor(7);
        Actor.actors[7][i].init(0, 0, 0, 0, GameState.enemy7Sprite, 0);
      }

    }
    // Backdrop and parallax layers are cleared for every level; only levels 3 and 5 rebuild them.
    GameState.backdropSprite = null;
    GameMap.background = null;
    GameMap.foreground = null;

    switch (levelIndex)
    {
    case 2:
    case 4:
    case 6:
    case 7:
    case 8:
    case 9:
    case 10:
    case 11:
    case 12:
    case 13:
    case 14:
    case 15:
    default:
      break;
    case 3:
      try {
        GameState.backdropSprite = AnuLoader.load("/map0/CunZhuangMap3.anu", false, SpriteBank.getInstance());
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      // initTileMaps runs even if the backdrop load threw, and then it receives a null sprite.
      initTileMaps(); break;
    case 5:
      try
      {
        GameState.backdropSprite = AnuLoader.load("/map0/CunZhuangMap5.anu", false, SpriteBank.getInstance());
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      initTileMaps();
    }

    // A new GameMap is built only when no world exists. enterLevel and the intro both clear
    // gameWorld first.
    if (GameState.gameWorld == null) {
      System.out.println("当前 " + levelIndex);
      GameState.worldMap = null;
      GameState.worldMap = new GameMap(levelIndex);
      System.gc();
    }
  }

  /**
   * Loads each sprite only if missing. When the role sprite is new, it is pushed into an existing
   * player's view so the player does not keep the dropped animation.
   */
  private static void loadRoleResources() {
    try {
      if (GameState.roleSprite == null) {
        GameState.roleSprite = AnuLoader.load("/role/role.anu", false, SpriteBank.getInstance());
        if (GameState.player != null) {
          GameState.player.view.animation = GameState.roleSprite;
        }
      }
      if (GameState.caoSprite == null)
        GameState.caoSprite = AnuLoader.load("/zhadan/cao.anu", false, SpriteBank.getInstance());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * caoSprite is cleared here too, so the next loadRoleResources reloads it.
   */
  public static void releaseLevelResources()
  {
    GameState.enemy1Sprite = null;
    GameState.enemy2Sprite = null;
    GameState.enemy4Sprite = null;
    GameState.enemy5Sprite = null;
    GameState.enemy6Sprite = null;
    GameState.enemy7Sprite = null;
    GameState.boss2Sprite = null;
    GameState.caoSprite = null;
    GameState.boss3Sprite = null;
    Actor.actors = null;
    // Dropping the role sprite also detaches it from the player, and the next loadRoleResources
    // call reattaches a fresh copy.
    GameState.roleSprite = null;
    if (GameState.player != null) {
      GameState.player.view.animation = null;
    }

    System.gc();
  }
  //切换菜单状态并准备该状态要显示的内容
  public final void setState(byte newState)
  {
    // Every state change starts a fade, including the redirecting states 0 and 1.
    GameCanvas.startFade((byte)8);

    int index;//加载画面显示的提示文字编号
    switch (newState)
    {
    case (-127):
      // Slot 2 is read into the canvas each time loading begins.
      RmsSaveSlot.create(2).load(GameMidlet.canvas);
      //从开场剧情进入时固定显示第32条提示，否则随机选取一条
      if (this.menuState == -3) index = 32;
      else index = 22 + Math.abs(GameCanvas.random.nextInt() % 11);
      //距离两端距各留10个像素
      this.textWidth = (GfxUtil.clipWidth - 20);
      //拆分为多行文字
      this.textLines = TextUtil.wrapText(GfxUtil.smallFont, getText(index), this.textWidth);
      //文字总高度
      this.textHeight = (GfxUtil.smallFont.getHeight() * this.textLines.length);
      // Menu images are released here, and tick's step 6 call to loadRoleResources finds the
      // sprites already loaded.
      menuImages = null;
      loadRoleResources();
      break;

    case 125:
      this.textWidth = (GfxUtil.clipWidth - 20);

      this.textLines = TextUtil.wrapText(GfxUtil.smallFont, getText(50), this.textWidth);

      this.contentHeight = (this.textHeight = GfxUtil.smallFont.getHeight() * this.textLines.length);

      break;

    case 3:
      //游戏帮助：按键说明

      this.textX = 10;

      // Help text sits 10 pixels from each side and an eighth of the screen from the top and
      // bottom. Its window height is clipHeight minus twice textY.
      this.textY = (GfxUtil.clipHeight / 8);

      this.textWidth = (GfxUtil.clipWidth - (this.textX << 1));
      this.textHeight = (GfxUtil.clipHeight - (this.textY << 1));

      this.textLines = TextUtil.wrapText(GfxUtil.smallFont, getText(4), this.textWidth);

      // contentHeight is the full text height that the scroll limit is measured against.
      this.contentHeight = (this.textLines.length * GfxUtil.smallFont.getHeight());
      break;

    case 4:
      // Wraps to the panel's inner width, three quarters of the screen minus 10, to match the
      // panel built in paint.
      this.textWidth = (GfxUtil.clipWidth * 3 / 4 - 10);
      //拆分为多行文字
      this.textLines = TextUtil.wrapText(GfxUtil.smallFont, "你是否要退出游戏?", this.textWidth);
      //求得最终文字的高度
      this.textHeight = (this.contentHeight = this.textLines.length * GfxUtil.smallFont.getHeight());

      break;

    case 0:
    //新的游戏：已有存档时先确认
      // New game asks for confirmation only when slot 1 holds records.
      if (RmsSaveSlot.create(1).getRecordCount() > 0) {
        // The nested setState stores its own state and this call returns early, so state 0 is
        // never stored.
        setState((byte)125);
        return;
      }
      setState((byte)-3);
      return;
    case -1:
      this.selectedIndex = 1;
      // Starts on the next unplayed stage, or on row 1 before any progress, capped at
      // GameMap.lastStage. With currentStage 3 and lastStage 3, the result is 3.
      this.selectedIndex = ((GameMap.currentStage > 0) ? (byte)(GameMap.currentStage + 1) : 1);
      this.selectedIndex = ((this.selectedIndex > GameMap.lastStage) ? (byte)GameMap.lastStage : this.selectedIndex);
      // Area below the title and above the bottom status line and soft keys, including the margins
      // used in paint.
      int areaHeight = GfxUtil.clipHeight - 10 - GfxUtil.smallFont.getHeight() - SpriteBank.ziRects[9][3] - 5 - 10;
      this.rowHeight = (GfxUtil.smallFont.getHeight() + 2);
      this.visibleRows = (areaHeight / this.rowHeight);
      this.scrollStart = 1;
      break;
    case 1:
      // With a game scene in memory, continue goes straight back into it and state 1 is stored.
      if (GameMidlet.canvas.gameScene != null) {
        GameMidlet.canvas.switchScene((byte)3);
        break;
      }
      // Without a live scene, saved records send continue to the loading screen; otherwise it
      // starts the intro as a new game.
      if (RmsSaveSlot.create(1).getRecordCount() > 0) {//判断是否有存档
        this.hasRecord = true;
        setState((byte)-127);
        return;
      }
      setState((byte)-3);
      return;
    case (-3):
    //开场剧情
      this.selectedIndex = 0;

      this.textWidth = (GfxUtil.clipWidth - 20);

      // Text is centred both ways, and textY is set only after the wrapped height is known.
      this.textX = (GfxUtil.clipWidth - this.textWidth) / 2;

      this.textLines = TextUtil.wrapText(GfxUtil.smallFont, getText(17), this.textWidth);

      this.contentHeight = (this.textHeight = GfxUtil.smallFont.getHeight() * this.textLines.length);

      this.textY = ((GfxUtil.clipHeight - this.textHeight) / 2);
      break;
    case -2:
      this.selectedIndex =0;
      break;
    case 12:
      this.textLines = null;
      // Clearing the text layout here avoids leaving the previous screen's text and sizes in
      // place.
      this.contentHeight = (this.textHeight = this.textWidth = 0);
      this.scrollOffset = 0;
      // Copies the state being left, so returning from settings (2), help (3) or exit (4)
      // highlights that item. States outside 0..4, such as 125, select item 1.
      this.selectedIndex = this.menuState;
      if ((this.selectedIndex < 0) || (this.selectedIndex >= this.menuLabels.length)){
        this.selectedIndex = 1;
      }
    }
    this.menuState = newState;
  }

  /**
   * Returns null for any index without a case. Indices used here are 4 for help, 17..21 for the
   * intro, 22..32 for tips and 50 for the new-game prompt.
   */
  public static String getText(int index)
  {
    String result = null;
    switch (index)
    {
    case 2:
    default:
      break;
    case 3:
      result = "游戏名称：\n暗黑镇魂曲之救赎\n开发商：\n示例游戏工作室\n运营商：\n示例游戏工作室\n客服电话：\n000-00000000\n客服邮箱：\nservice@mail.example\n客服QQ：10000";

      break;
    case 4:
      result = "游戏按键：\n2键     向上跳\n2+2键   向上2段跳\n1键     向左边跳跃\n1+1键   向左边2段跳\n3键     向右边跳跃\n3+3键   向右边2段跳跃\n4键      向左边移动\n6键      向右边移动\n5键      攻击/确定\n7键      自身技能快捷键\n9键      武器技能快捷键\n* 键      红药使用快捷键\n# 键      蓝药使用快捷键\n0键       查看小地图\n";

      break;
    case 9:
      result = "曾经最虔诚的信仰，如今却视如糟粕，投入恶魔的怀抱，甘愿成为恶魔的仆人，他们必将遭到惩罚。";

      break;
    case 17:
      result = "自从大陆诞生以来，光明之神和黑暗之神就分别在白天与黑夜守护着人类，而人类也分别信奉着黑暗和光明，希望神赐予他们丰足的食物与健康的体魄";

      break;
    case 18:
      result = "但是根据创世神卡俄斯新的规定，一片大陆只能由一位神来守护。必须有一位神因此而退出，可是谁又甘愿做失败者呢？";

      break;
    case 19:
      result = "光明之神决定先下手为强，他指挥着光明信徒暗中对黑暗信徒进行残忍的屠杀……";

      break;
    case 20:
      result = "黑暗之神也亲自率领着部下进行抵抗，并派出了秘密武器，神秘的暗黑女王";

      break;
    case 21:
      result = "有了暗黑女王的加入，战争很快便结束了，人类此刻获得了得来不易的安宁……";

      break;
    case 5:
      result = "犹如喷发前的火山，迫切希望怒火发泄出去，失去理智的将屠刀伸向了最亲密的同伴";

      break;
    case 6:
      result = "恶魔的种子已深深扎入人心，在恶魔的驱使下，人们迈向罪恶的深渊。罪大恶极的人不可能逃脱正义的净化！";

      break;
    case 7:
      result = "当人们迷失在爱欲中享受肉体带来的欢愉深深不能自拔之时，等待他们的将是迅速的衰老和死亡";

      break;
    case 8:
      result = "深渊领主头领之一，所有暴食者的精神领袖。最大的爱好是将所能见到的生物砸死并果腹！";

      break;
    case 10:
      result = "过度追求金钱和权利上的优越，却对那些贫困的人视而不见，他们注定的结局将是一无所有！";

      break;
    case 11:
      result = "犹如一只饕餮，不停的吞噬着眼前的食物，渴望吃下世间所有食物，但最终结果也和饕餮一样，腹裂而亡";

      break;
    case 12:
      result = "深渊领主头领之一，一切淫欲的源泉。最大的爱好是用尾巴把人卷起，然后吸干他的精血!";

      break;
    case 13:
      result = "当人们在矛盾中徘徊、质疑正义的信仰，邪恶的异教徒将伸出他罪恶的魔爪，将人们拉进无尽的黑暗之中……";

      break;
    case 14:
      result = "愤怒的孪生弟弟，当愤怒超过临界点的时候，暴力就诞生了";

      break;
    case 15:
      result = "地狱的入口，审判罪人灵魂的场所。受到镇守地狱的暴君米洛斯王的影响，此地有很多罪恶的灵魂在徘徊";

      break;
    case 16:
      result = "深渊领主头领之一，山一样的巨人。最大的爱好是将敌人抓在手中然后残忍的捏死！";

      break;
    case 22:
      result = "关闭声音可以让游戏更流畅！！";

      break;
    case 23:
      result = "当生命值和魔法值低于30%会自动使用药品";

      break;
    case 24:
      result = "老是被怪物打断攻击，很不爽怎么办？按 7 键打开保护罩就再也不怕了！";

      break;
    case 25:
      result = "在关卡中间突然想回村庄怎么办？使用回城卷轴就可以“啾”的一声回去啦";

      break;
    case 26:
      result = "等级太低打不过怪怎么办？商店里的牛X武器会让你瞬间变成superman！";

      break;
    case 27:
      result = "仔细寻找那些散落在地图上的宝石，吃了他们会让你变得更强力！";

      break;
    case 28:
      result = "使用狂暴药可以让你更加快速的解决怪物！";

      break;
    case 29:
      result = "连按两下跳跃键可以让你跳跃的更高！";

      break;
    case 30:
      result = "地图上那个闪动的小点就是你的位置！";

      break;
    case 31:
      result = "增加防御可以有效减少被怪物造成的伤害！";

      break;
    case 32:
      result = "当生命值和魔法值低于30%会自动使用药品";

      break;
    case 50:
      result = "开始新的游戏会删除己有数据\n你是否继续?";

      break;
    }
    return result;
  }

  public static void writeRecord() {
    // Saves the canvas into slot 1, the slot that continue and new game check for records.
    RmsSaveSlot.create(1).save(GameMidlet.canvas);
  }

  /**
   * Both layers share backdropSprite. The foreground uses index 1.
   */
  private static void initTileMaps() {
    GameMap.background = new Offset(GameState.backdropSprite, 0, 0);
    GameMap.background.setPhase(0);
    GameMap.background.setStep(0);

    GameMap.foreground = new Offset(GameState.backdropSprite, 0, 0);
    GameMap.foreground.setPhase(0);
    GameMap.foreground.setIndex(1);
  }
}
