/*
 * Defines game items. A type code given to setType fills in the display images, price, stat
 * bonuses and item id. setLevel then derives level-scaled combat stats for types -1, 17, 18 and
 * 19. Static helpers handle shop purchases: they check and deduct the player's money, add entries
 * to GameState.inventory and spawn a feedback effect. tickUpgrade turns accumulated points into
 * level-ups that move the game scene to state -4. A separate static part keeps a Vector of items
 * placed in the world and a growable table of five-int records; removeGroundItems filters the
 * Vector against that table, and the save and load methods persist the table.
 */
package unnamed;

import com.hf.base.GameMidlet;
import com.hf.base.SpriteBank;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Item extends Entity {
   /**
    * Shared, fixed-size slot arrays. tickUpgrade reads weaponSlots[0] with no null check whenever
    * GameState.slotValues[0] is 0.
    */
   public static Item[] weaponSlots = new Item[5];
   public static Item[] itemSlots = new Item[10];
   /**
    * Items placed in the world. addGroundItem appends to this Vector and removeGroundItems prunes
    * it against groundItemRecords.
    */
   public static Vector groundItems = new Vector();
   // Records of ground items already taken: map id, layer, x, y, item type
   private static int[][] groundItemRecords;
   /**
    * Number of rows of groundItemRecords in use. The array can be longer, because it grows five
    * rows at a time and is not shrunk when a save is loaded.
    */
   static short groundItemCount;
   /**
    * Set per type in setType. Types 11 and 12 share 9999. Types whose case does not assign it keep
    * 0 on a new item, or the value left by the previous type.
    */
   public short itemId = 0;
   /**
    * Stack size. It starts at 1 and consumable purchases add to it. Because it is a short, a sum
    * past 32767 wraps to a negative value.
    */
   public short count;
   /**
    * setType sets this true, then the equipment cases (-5, -4, -1 and 17 to 23) clear it again. A
    * setType call that returns early leaves it unchanged.
    */
   public boolean changed;
   public static byte weaponKind = 17;
   public static byte armorKind = 23;
   public static byte noneKind = 0;
   public static byte magicKind = 16;
   /**
    * Only types 17, 18 and 19 set skillIndex. skillSlot and skillEffect are also set by type -1.
    */
   public byte skillIndex;
   public byte skillSlot;
   public byte skillEffect;
   public String name;
   public Image icon;
   public short[] iconRegion;
   public Image background;
   public short[] backgroundRegion;
   public Image badge;
   public short[] badgeRegion;
   /**
    * Set true by types 17 and 18 only. setType never resets it, so an item that changes type away
    * from those keeps true.
    */
   public boolean special = false;
   public String description;
   public byte type;

   public Item(byte itemType) {
      // count is set here and not in setType, so changing an existing item's type keeps its stack
      // size.
      this.count = 1;
      // setType ends with setLevel(1), so a new item already has its level-1 stats and a tick
      // threshold of 81.
      this.setType(itemType);
   }

   /**
    * update, release and draw all have empty bodies, so calling them on an item does nothing.
    */
   public final void update() {
   }

   public final void release() {
   }

   public final void draw(Graphics g) {
   }

   public final void setType(byte newType) {
       // Setting the same type again is skipped, except for type 0, which always runs. The type
       // field starts at Java's default of 0, so new Item((byte)0) still fills in the type-0
       // fields instead of returning here.
       if(this.type == newType && newType != 0) return;
      // Only changed and background are reset before the switch. Every other field keeps the
      // previous type's value unless the new case assigns it. For example, switching from type 0
      // to type 9 keeps badge and hpBonus 50.
      this.changed = true;
      this.background = null;
      // The field is assigned inside the switch expression, so setLevel at the end already sees
      // the new type.
      switch(this.type = newType) {
      case -127:
         this.category = -127;
         this.name = "\u7a7a\u7c7b\u578b\u7269\u54c1";
         this.description = null;
         break;
      // Type -126 assigns only name, badge and description. Category, price and images stay as
      // they were.
      case -126:
         this.name = "\u91d1\u94b1";
         this.badge = SpriteBank.gameTipImage;
         this.badgeRegion = SpriteBank.gameTipRects[16];
         this.description = null;
         break;
      // Equipment cases take their images from the wuPin sheets and use category 7 (with skill
      // fields), 8 (with defense) or 9 (with critRate). Types -5 and -4 are priced 0.
      case -5:
         this.changed = false;
         this.category = 9;
         this.price = 0;
         this.name = "\u9879\u94fe0";
         this.icon = SpriteBank.wuPinNameImage;
         this.iconRegion = SpriteBank.wuPinNameRects[14];
         this.background = SpriteBank.wuPinImage;
         this.backgroundRegion = SpriteBank.wuPinRects[11];
         this.critRate = 1;
         this.itemId = (short)603;
         this.description = "\u7834\u70c2\u7684\u9879\u94fe\uff0c\u4e0d\u77e5\u9053\u7528\u4ec0\u4e48\u77f3\u5934\u5236\u6210\uff0c\u8c8c\u4f3c\u6ca1\u4ec0\u4e48\u6548\u679c";
         break;
      case -4:
         this.changed = false;
         this.category = 8;
         this.price = 0;
         this.name = "\u70c2\u8863\u670d";
         this.icon = SpriteBank.wuPinNameImage;
         this.iconRegion = SpriteBank.wuPinNameRects[13];
         this.background = SpriteBank.wuPinImage;
         this.backgroundRegion = SpriteBank.wuPinRects[10];
         this.defense = 1;
         this.itemId = (short)503;
         this.description = "\u7834\u70c2\u7684\u5e03\u8863\uff0c\u8c8c\u4f3c\u6ca1\u4ec0\u4e48\u6548\u679c";
         break;
      // Types -3, -2 and any unlisted code only replace the name. All other fields keep their
      // earlier or default values.
      case -3:
      case -2:
      default:
         this.name = "\u4e0d\u5b58\u5728\u7684\u7269\u54c1";
         break;
      // Type -1 sets no combat numbers here. The setLevel(1) call at the end gives it attackPower
      // 25 (20 + 1*5) and critRate 52 (50 + 1*2).
      case -1:
         this.changed = false;
         this.category = 7;
         this.price = 4000;
         this.name = "\u666e\u901a\u6293";
         this.icon = SpriteBank.wuPinNameImage;
         this.iconRegion = SpriteBank.wuPinNameRects[0];
         this.background = SpriteBank.wuPinImage;
         this.backgroundRegion = SpriteBank.wuPinRects[4];
         this.itemId = (short)401;
         this.skillSlot = 1;
         this.skillEffect = 24;
         this.description = "\u539f\u672c\u7531\u9b54\u754c\u7384\u94c1\u6253\u9020\u7684\u795e\u5175\u5229\u5668\uff0c\u5374\u56e0\u5e74\u4ee3\u4e45\u8fdc\u800c\u53d8\u5f97\u7834\u70c2\u4e0d\u582a ";
         break;
      // Types 0 to 2 are category 0 and set hpBonus. Types 3 to 5 are category 1 and set mpBonus.
      // Types 6 to 8 are category 2 and set attackPower, critRate and a duration of 12000.
      case 0:
         this.category = 0;
         this.price = 50;
         this.name = "\u5c0f\u8840\u836f";
         this.icon = SpriteBank.menuZiImage;
         this.iconRegion = SpriteBank.menuZiRects[12];
         this.background = SpriteBank.daoJuImage;
         this.backgroundRegion = SpriteBank.daoJuRects[0];
         this.badge = SpriteBank.gameTipImage;
         this.badgeRegion = SpriteBank.gameTipRects[8];
         this.hpBonus = 50;
         this.itemId = (short)201;
         this.description = "\u751f\u547d\u503c+50";
         break;
      case 1:
         this.category = 0;
         this.price = 150;
         this.name = "\u4e2d\u8840\u836f";
         this.icon = SpriteBank.menuZiImage;
         this.iconRegion = SpriteBank.menuZiRects[11];
         this.background = SpriteBank.daoJuImage;
         this.backgroundRegion = SpriteBank.daoJuRects[1];
         this.badge = SpriteBank.gameTipImage;
         this.badgeRegion = SpriteBank.gameTipRects[7];
         this.hpBonus = 150;
         this.itemId = (short)203;
         this.description = "\u751f\u547d\u503c+150";
         break;
      case 2:
         this.category = 0;
         this.price = 260;
         this.name = "\u5927\u8840\u836f";
         this.icon = SpriteBank.menuZiImage;
         this.iconRegion = SpriteBank.menuZiRects[10];
         this.background = SpriteBank.daoJuImage;
         this.backgroundRegion = SpriteBank.daoJuRects[2];
         this.badge = SpriteBank.gameTipImage;
         this.badgeRegion = SpriteBank.gameTipRects[6];
         this.hpBonus = 350;
         this.itemId = (short)205;
         this.description = "\u751f\u547d\u503c+350";
         break;
      case 3:
         this.category = 1;
         this.price = 70;
         this.name = "\u5c0f\u9b54\u836f";
         this.icon = SpriteBank.menuZiImage;
         this.iconRegion = SpriteBank.menuZiRects[15];
         this.background = SpriteBank.daoJuImage;
         this.backgroundRegion = SpriteBank.daoJuRects[3];
         this.badge = SpriteBank.gameTipImage;
         this.badgeRegion = SpriteBank.gameTipRects[11];
         this.mpBonus = 40;
         this.itemId = (short)202;
         this.description = "\u9b54\u6cd5\u503c+40";
         break;
      case 4:
         this.category = 1;
         this.price = 170;
         this.name = "\u4e2d\u9b54\u836f";
         this.icon = SpriteBank.menuZiImage;
         this.iconRegion = SpriteBank.menuZiRects[14];
         this.background = SpriteBank.daoJuImage;
         this.backgroundRegion = SpriteBank.daoJuRects[4];
         this.badge = SpriteBank.gameTipImage;
         this.badgeRegion = SpriteBank.gameTipRects[10];
         this.mpBonus = 260;
         this.itemId = (short)204;
         this.description = "\u9b54\u6cd5\u503c+260";
         break;
      case 5:
         this.category = 1;
         this.price = 280;
         this.name = "\u5927\u9b54\u836f";
         this.icon = SpriteBank.menuZiImage;
         this.iconRegion = SpriteBank.menuZiRects[13];
         this.background = SpriteBank.daoJuImage;
         this.backgroundRegion = SpriteBank.daoJuRects[5];
         this.badge = SpriteBank.gameTipImage;
         this.badgeRegion = SpriteBank.gameTipRects[9];
         this.mpBonus = 560;
         this.itemId = (short)206;
         this.description = "\u9b54\u6cd5\u503c+560";
         break;
      case 6:
         this.category = 2;
         this.price = 150;
         this.name = "\u5c0f\u5f3a\u653b\u836f";
         this.icon = SpriteBank.menuZiImage;
         this.iconRegion = SpriteBank.menuZiRects[18];
         this.background = SpriteBank.daoJuImage;
         this.backgroundRegion = SpriteBank.daoJuRects[6];
         this.attackPower = 10;
         this.critRate = 50;
         this.duration = 12000L;
         this.itemId = (short)101;
         this.description = "\u653b+10% \u66b4+5\u6301\u7eed20\u5206";
         break;
      case 7:
         this.category = 2;
         this.price = 260;
         this.name = "\u4e2d\u5f3a\u653b\u836f";
         this.icon = SpriteBank.menuZiImage;
         this.iconRegion = SpriteBank.menuZiRects[17];
         this.background = SpriteBank.daoJuImage;
         this.backgroundRegion = SpriteBank.daoJuRects[7];
         this.attackPower = 20;
         this.critRate = 100;
         this.duration = 12000L;
         this.itemId = (short)103;
         this.description = "\u653b+20% \u66b4+10\u6301\u7eed20\u5206";
         break;
      case 8:
         this.category = 2;
         this.price = 320;
         this.name = "\u5927\u5f3a\u653b\u836f";
         this.icon = SpriteBank.menuZiImage;
         this.iconRegion = SpriteBank.menuZiRects[16];
         this.background = SpriteBank.daoJuImage;
         this.backgroundRegion = SpriteBank.daoJuRects[8];
         this.attackPower = 50;
         this.critRate = 200;
         this.duration = 12000L;
         this.itemId = (short)105;
         this.description = "\u653b+50% \u66b4+20\u6301\u7eed20\u5206";
         break;
      // Types 9 and 10 are category 3 and set no stat fields here, only price, images and id.
      case 9:
         this.category = 3;
         this.price = 1999;
         this.name = "\u89d2\u8272\u5347\u7ea7\u836f";
         this.itemId = (short)109;
         this.background = SpriteBank.daoJuImage;
         this.backgroundRegion = SpriteBank.daoJuRects[15];
         this.icon = SpriteBank.drugZiImage;
         this.iconRegion = SpriteBank.drugZiRects[0];
         this.description = "\u4f7f\u7528\u540e\u89d2\u8272\u7b49\u7ea7\u63d0\u5347\u4e00\u7ea7";
         break;
      case 10:
         this.category = 3;
         this.price = 2999;
         this.name = "\u6b66\u5668\u5347\u7ea7\u836f";
         this.itemId = (short)110;
         this.background = SpriteBank.daoJuImage;
         this.backgroundRegion = SpriteBank.daoJuRects[16];
         this.icon = SpriteBank.drugZiImage;
         this.iconRegion = SpriteBank.drugZiRects[1];
         this.description = "\u4f7f\u7528\u540e\u5f53\u524d\u4f7f\u7528\u6b66\u5668\u7b49\u7ea7\u63d0\u5347\u4e00\u7ea7";
         break;
      // Types 11 and 12 are category 4, with duration -1 and a bonus of 20 to hpBonus or mpBonus
      // respectively.
      case 11:
         this.hpBonus = 20;
         this.duration = -1L;
         this.name = "\u751f\u547d\u6c34\u6676";
         this.price = 200;
         this.itemId = (short)9999;
         this.badge = SpriteBank.gameTipImage;
         this.badgeRegion = SpriteBank.gameTipRects[13];
         this.background = SpriteBank.daoJuImage;
         this.backgroundRegion = SpriteBank.daoJuRects[13];
         this.icon = SpriteBank.menuZiImage;
         this.iconRegion = SpriteBank.menuZiRects[49];
         this.category = 4;
         this.description = "\u6c38\u4e45\u589e\u52a0\u751f\u547d\u4e0a\u965020";
         break;
      case 12:
         this.mpBonus = 20;
         this.duration = -1L;
         this.name = "\u9b54\u529b\u6c34\u6676";
         this.price = 260;
         this.itemId = (short)9999;
         this.badge = SpriteBank.gameTipImage;
         this.badgeRegion = SpriteBank.gameTipRects[14];
         this.background = SpriteBank.daoJuImage;
         this.backgroundRegion = SpriteBank.daoJuRects[14];
         this.icon = SpriteBank.menuZiImage;
         this.iconRegion = SpriteBank.menuZiRects[50];
         this.category = 4;
         this.description = "\u6c38\u4e45\u589e\u52a0\u9b54\u6cd5\u4e0a\u965020";
         break;
      // Types 13 to 15 set no name or category, so those keep earlier or default values.
      // purchaseItem only reads their price and never stores an instance of them.
      case 13:
         this.price = 1399;
         this.background = SpriteBank.daoJuImage;
         this.backgroundRegion = SpriteBank.daoJuRects[9];
         this.icon = SpriteBank.menuZiImage;
         this.iconRegion = SpriteBank.menuZiRects[19];
         this.itemId = (short)106;
         this.description = "\u4e2d\u8840\u836f10 \u5c0f\u72c2\u66b4\u836f2";
         break;
      case 14:
         this.price = 1599;
         this.background = SpriteBank.daoJuImage;
         this.backgroundRegion = SpriteBank.daoJuRects[10];
         this.icon = SpriteBank.menuZiImage;
         this.iconRegion = SpriteBank.menuZiRects[20];
         this.itemId = (short)107;
         this.description = "\u4e2d\u9b54\u836f10 \u5c0f\u72c2\u66b4\u836f2";
         break;
      case 15:
         this.price = 4199;
         this.background = SpriteBank.daoJuImage;
         this.backgroundRegion = SpriteBank.daoJuRects[11];
         this.icon = SpriteBank.menuZiImage;
         this.iconRegion = SpriteBank.menuZiRects[21];
         this.itemId = (short)108;
         this.description = "\u5927\u8840\u836f10\u5927\u9b54\u836f10\u5927\u72c2\u66b4\u836f5";
         break;
      case 16:
         this.category = 6;
         this.price = 130;
         this.name = "\u56de\u57ce\u5377\u8f74";
         this.icon = SpriteBank.menuZiImage;
         this.iconRegion = SpriteBank.menuZiRects[22];
         this.background = SpriteBank.daoJuImage;
         this.backgroundRegion = SpriteBank.daoJuRects[12];
         this.badge = SpriteBank.gameTipImage;
         this.badgeRegion = SpriteBank.gameTipRects[11];
         this.itemId = (short)301;
         this.description = "\u4f7f\u7528\u540e\u53ef\u4ee5\u77ac\u95f4\u56de\u5230\u6751\u5e84";
         break;
      // Types 17 and 18 set skill fields and special here. Their attack, speed, crit and mp
      // numbers come only from setLevel.
      case 17:
         this.special = true;
         this.changed = false;
         this.category = 7;
         this.price = 1200;
         this.name = "\u795e\u6293";
         this.icon = SpriteBank.wuPinNameImage;
         this.iconRegion = SpriteBank.wuPinNameRects[1];
         this.background = SpriteBank.wuPinImage;
         this.backgroundRegion = SpriteBank.wuPinRects[6];
         this.skillIndex = 14;
         this.skillSlot = 2;
         this.skillEffect = 25;
         this.itemId = (short)403;
         this.description = "\u6076\u9b54\u6492\u65e6\u7684\u62a4\u624b\uff0c\u5e26\u4e0a\u5b83\u4f60\u4f1a\u611f\u89c9\u8840\u6db2\u5f00\u59cb\u6cb8\u817e\uff0c\u5f3a\u5927\u7684\u6218\u610f\u5145\u65a5\u5168\u8eab\u5f02\u5e38\u6e34\u671b\u6740\u622e\u3002\u9644\u5e26\u6280\u80fd*\u6492\u65e6\u4e4b\u529b* \u6280\u80fd\u653b\u51fb\u529b120 ";
         break;
      case 18:
         this.special = true;
         this.changed = false;
         this.category = 7;
         this.price = 3000;
         this.name = "\u795e\u5251";
         this.icon = SpriteBank.wuPinNameImage;
         this.iconRegion = SpriteBank.wuPinNameRects[2];
         this.background = SpriteBank.wuPinImage;
         this.backgroundRegion = SpriteBank.wuPinRects[8];
         this.skillIndex = 15;
         this.skillSlot = 3;
         this.skillEffect = 26;
         this.itemId = (short)404;
         this.description = "\u5815\u843d\u5929\u4f7f\u8def\u897f\u6cd5\u7684\u968f\u8eab\u4f69\u5251\uff0c\u4e0d\u77e5\u4ec0\u4e48\u539f\u56e0\u9057\u843d\u81f3\u6b64\uff0c\u8f7b\u8f7b\u4e00\u6325\u5c31\u53ef\u611f\u53d7\u5230\u5176\u4e2d\u8574\u85cf\u7684\u6bc1\u5929\u706d\u5730\u4e4b\u52bf \u9644\u5e26\u6280\u80fd*\u8def\u897f\u6cd5\u7684\u5ba1\u5224* \u6280\u80fd\u653b\u51fb\u529b260 ";
         break;
      // Unlike 17 and 18, type 19 does not set special.
      case 19:
         this.changed = false;
         this.category = 7;
         this.price = 10000;
         this.name = "\u795e\u5f29";
         this.background = SpriteBank.wuPinImage;
         this.backgroundRegion = SpriteBank.wuPinRects[9];
         this.icon = SpriteBank.wuPinNameImage;
         this.iconRegion = SpriteBank.wuPinNameRects[5];
         this.skillIndex = 17;
         this.skillSlot = 6;
         this.skillEffect = 29;
         this.itemId = (short)406;
         this.description = "\u7531\u4e0a\u53e4\u795e\u517d\u7684\u7360\u7259\u52a0\u5947\u5f02\u7684\u79d1\u6280\u6240\u5236\u6210\u7684\u8d85\u7ea7\u795e\u5668\u3002\u4efb\u4f55\u654c\u4eba\u5728\u5b83\u9762\u524d\u90fd\u5c06\u53d8\u5f97\u5f02\u5e38\u8106\u5f31\u3001\u4e0d\u582a\u4e00\u51fb\uff01\u9644\u5e26\u6280\u80fd*\u7075\u9b42\u5ba1\u5224* \u6280\u80fd\u653b\u51fb\u529b\u6bcf\u79d284 ";
         break;
      // Types 20 and 21 are category 8 with defense 10 and 60. setLevel has no case for them, so
      // their stats do not scale with level.
      case 20:
         this.changed = false;
         this.category = 8;
         this.price = 1000;
         this.name = "\u8863\u670d1";
         this.icon = SpriteBank.wuPinNameImage;
         this.iconRegion = SpriteBank.wuPinNameRects[6];
         this.background = SpriteBank.wuPinImage;
         this.backgroundRegion = SpriteBank.wuPinRects[0];
         this.defense = 10;
         this.itemId = (short)501;
         this.description = "\u98ce\u795e\u827e\u4fc4\u6d1b\u65af\u7684\u6218\u888d\uff0c\u4f46\u5f53\u98ce\u795e\u88ab\u51fb\u6740\u540e\uff0c\u9644\u7740\u5728\u8863\u670d\u4e0a\u7684\u795e\u529b\u968f\u7740\u98ce\u795e\u7684\u7075\u9b42\u4e00\u8d77\u6563\u53bb\u4e86\uff0c\u7559\u4e0b\u7684\u4ec5\u4ec5\u662f\u4e00\u4ef6\u8863\u670d";
         break;
      case 21:
         this.changed = false;
         this.category = 8;
         this.price = 6000;
         this.defense = 60;
         this.name = "\u8863\u670d2";
         this.icon = SpriteBank.wuPinNameImage;
         this.iconRegion = SpriteBank.wuPinNameRects[8];
         this.background = SpriteBank.wuPinImage;
         this.backgroundRegion = SpriteBank.wuPinRects[1];
         this.itemId = (short)502;
         this.description = "\u539f\u672c\u666e\u901a\u7684\u8863\u670d\u7ecf\u5386\u4e86\u592a\u591a\u7684\u6740\u622e\uff0c\u732e\u8840\u548c\u751f\u7075\u7684\u7075\u9b42\u6ecb\u517b\u7740\u5b83\u4f7f\u5176\u53d8\u5f97\u5f02\u5e38\u534e\u4e3d\u3002";
         break;
      // Types 22 and 23 are category 9 with critRate 100 and 200. setLevel leaves critRate alone
      // for these types.
      case 22:
         this.changed = false;
         this.category = 9;
         this.price = 1000;
         this.name = "\u9879\u94fe1";
         this.icon = SpriteBank.wuPinNameImage;
         this.iconRegion = SpriteBank.wuPinNameRects[7];
         this.background = SpriteBank.wuPinImage;
         this.backgroundRegion = SpriteBank.wuPinRects[2];
         this.critRate = 100;
         this.itemId = (short)601;
         this.description = "\u98ce\u795e\u827e\u4fc4\u6d1b\u65af\u7684\u9879\u94fe\uff0c\u4f46\u5f53\u98ce\u795e\u88ab\u51fb\u6740\u540e\uff0c\u9644\u7740\u5728\u9879\u94fe\u4e0a\u7684\u795e\u529b\u968f\u7740\u98ce\u795e\u7684\u7075\u9b42\u4e00\u8d77\u6563\u53bb\u4e86\uff0c\u7559\u4e0b\u7684\u4ec5\u4ec5\u662f\u4e00\u4e32\u9879\u94fe";
         break;
      case 23:
         this.changed = false;
         this.category = 9;
         this.price = 6000;
         this.name = "\u9879\u94fe2";
         this.icon = SpriteBank.wuPinNameImage;
         this.iconRegion = SpriteBank.wuPinNameRects[9];
         this.background = SpriteBank.wuPinImage;
         this.backgroundRegion = SpriteBank.wuPinRects[3];
         this.critRate = 200;
         this.itemId = (short)602;
         this.description = "\u539f\u672c\u666e\u901a\u7684\u9879\u94fe\u7ecf\u5386\u4e86\u592a\u591a\u7684\u6740\u622e\uff0c\u732e\u8840\u548c\u751f\u7075\u7684\u7075\u9b42\u6ecb\u517b\u7740\u5b83\u4f7f\u5176\u53d8\u5f97\u5f02\u5e38\u7f8e\u4e3d\u3002";
      }

      // Runs for every type, including unknown codes. It resets tickAccum and the threshold even
      // for types whose stats setLevel does not recompute.
      this.setLevel(1);

   }

   public final boolean setLevel(int newLevel) {
      // oldLevel is kept so the result reports whether the level actually rose. Calling setLevel
      // with the current level returns false, yet still resets tickAccum.
      int oldLevel = this.level;
      // Only levels 1 to 20 are accepted. Outside that range nothing changes, including tickAccum
      // and tickThreshold.
      if(newLevel <= 0 || newLevel > 20) {
         return false;
      } else {
         this.level = newLevel;
         this.tickAccum = 0;
         // Equals 3*(level+2)^3: level 1 gives 81, level 2 gives 192, level 10 gives 5184 and
         // level 20 gives 31944. It is computed before the type -1 clamp, so a type -1 item asked
         // for level 15 gets level 10 but the threshold for 15, which is 14739.
         this.tickThreshold = (this.level + 2) * (this.level + 2) * (this.level + 2) * 3;
         switch(this.type) {
         case -1:
            // the basic claw cannot go past level 10
            this.level = this.level > 10?10:this.level;
            this.attackPower = 20 + this.level * 5;
            this.dodgeRate = 0;
            // Example for type -1: a request for level 12 clamps to 10, giving attackPower 70 and
            // critRate 70. A call of setLevel(11) from level 10 leaves the level at 10 and returns
            // false.
            this.critRate = 50 + (this.level << 1);
            this.hitRate = 0;
            break;
         case 17:
            // Type 17 at level 3 gives attackPower 100, attackSpeed 150, dodgeRate 20, critRate
            // 115 and mpBonus 25.
            this.attackPower = 70 + this.level * 10;
            this.attackSpeed = this.attackPower * 15 / 10;
            this.dodgeRate = 10 + (this.level - 1) * 5;
            this.hitRate = 0;
            this.critRate = 100 + this.level * 5;
            this.mpBonus = 10 + this.level * 5;
            break;
         case 18:
            // Type 18 at level 2 gives attackPower 140, attackSpeed 280, critRate 54, hitRate 65
            // and mpBonus 20.
            this.attackPower = 120 + this.level * 10;
            this.attackSpeed = this.attackPower << 1;
            this.dodgeRate = 0;
            this.critRate = 50 + (this.level << 1);
            this.hitRate = 60 + (this.level - 1) * 5;
            this.mpBonus = 15 + (this.level - 1) * 5;
            break;
         case 19:
            this.attackPower = 180 + this.level * 100;
            // Integer division runs before the multiply, so level 1 gives attackPower 280 and
            // attackSpeed 28*3 = 84.
            this.attackSpeed = this.attackPower / 10 * 3;
            this.dodgeRate = 0;
            this.hitRate = 100 + (this.level - 1) * 5;
            // (level-1)*5/10 truncates, so mpBonus rises by one only every second level: 2 at
            // levels 1 and 2, 3 at level 3.
            this.mpBonus = 2 + (this.level - 1) * 5 / 10;
            this.critRate = 170 + (this.level << 3);
         }

         // For type -1, true is returned only while the clamped level is still above the old one.
         return this.level > oldLevel;
      }
   }
   /**
    * Buys quantity units of a shop type. The total is price * quantity in int arithmetic and is
    * checked against getMoney() before spendMoney. Type codes not listed in any case do nothing.
    */
   public static void purchaseItem(int itemType, int quantity) {
      Item item;
      int index;
      switch(itemType) {
      case -1:

      case 17:
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
         // equipment is not stackable: one inventory entry per piece
         item = new Item((byte)itemType);
         if(GameState.player.getMoney() >= item.price * quantity) {
            GameState.player.spendMoney(item.price * quantity);
            GameState.inventory.addItem(item);
            // The loop starts at 1 because the first instance is already added. Each further piece
            // is a new Item, so levels are tracked separately. A quantity of 0 costs nothing but
            // still adds one piece.
            for(index = 1; index < quantity; ++index) {
               item = new Item((byte)itemType);
               GameState.inventory.addItem(item);
            }
            GameState.inventoryChanged = true;
            // Rect 27 is spawned on the success branch and rect 38 on the short-of-money branch.
            // Every purchase path uses this same pair, at clip width/2 and height/3.
            Renderer.spawnEffect(GfxUtil.clipWidth /2,GfxUtil.clipHeight /3,1,0,SpriteBank.menuZiImage,SpriteBank.menuZiRects[27],0,33);
         } else {
            Renderer.spawnEffect(GfxUtil.clipWidth /2,GfxUtil.clipHeight /3,1,0,SpriteBank.menuZiImage,SpriteBank.menuZiRects[38],0,33);

         }
         return;

      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 16:
         // consumables stack onto an existing entry of the same type
         index = 0;

         // Linear scan for the first entry of the same type. The price charged comes from that
         // existing entry.
         while(index < GameState.inventory.items.size()) {
            if((item = (Item)GameState.inventory.items.elementAt(index)).type == itemType) {
               if(GameState.player.getMoney() >= item.price * quantity) {
                  GameState.player.spendMoney(item.price * quantity);
                  item.count += (short)quantity;
                  GameState.inventoryChanged = true;
                 Renderer.spawnEffect(GfxUtil.clipWidth /2,GfxUtil.clipHeight /3,1,0,SpriteBank.menuZiImage,SpriteBank.menuZiRects[27],0,33);
               } else {
                   Renderer.spawnEffect(GfxUtil.clipWidth /2,GfxUtil.clipHeight /3,1,0,SpriteBank.menuZiImage,SpriteBank.menuZiRects[38],0,33);


               }
               // The break leaves index below size. The check after the loop uses this to skip
               // creating a new entry, including when the purchase was refused.
               break;
            }

            ++index;
         }

         // Reached with index equal to size only when no entry matched. The new entry's count is
         // set to quantity instead of keeping its default of 1.
         if(index == GameState.inventory.items.size()) {
            item = new Item((byte)itemType);
            if(GameState.player.getMoney() >= item.price * quantity) {
               GameState.player.spendMoney(item.price * quantity);
               item.count = (short)quantity;
               GameState.inventory.addItem(item);
                Renderer.spawnEffect(GfxUtil.clipWidth /2,GfxUtil.clipHeight /3,1,0,SpriteBank.menuZiImage,SpriteBank.menuZiRects[27],0,33);

               GameState.inventoryChanged = true;
            } else {
                Renderer.spawnEffect(GfxUtil.clipWidth /2,GfxUtil.clipHeight /3,1,0,SpriteBank.menuZiImage,SpriteBank.menuZiRects[38],0,33);

            }
         }
         // Called after every consumable purchase attempt, whether or not money was spent.
         GameMidlet.canvas.gameScene.autoEquip(-1);
         return;

      // Bundle 13 with quantity 2 costs 2798 and adds 20 of type 1 and 4 of type 6 through
      // addItemCount.
      case 13:
         item = new Item((byte)13);
         if(GameState.player.getMoney() >= item.price * quantity) {
            GameState.player.spendMoney(item.price * quantity);
            GameState.inventory.addItemCount((byte)1, (short)(quantity * 10));
            GameState.inventory.addItemCount((byte)6, (short)(quantity * 2));
              Renderer.spawnEffect(GfxUtil.clipWidth /2,GfxUtil.clipHeight /3,1,0,SpriteBank.menuZiImage,SpriteBank.menuZiRects[27],0,33);

         } else {
              Renderer.spawnEffect(GfxUtil.clipWidth /2,GfxUtil.clipHeight /3,1,0,SpriteBank.menuZiImage,SpriteBank.menuZiRects[38],0,33);

         }
         break;
      // Bundle 14 adds 10 of type 4 and 2 of type 6 per unit bought.
      case 14:
         item = new Item((byte)14);
         if(GameState.player.getMoney() >= item.price * quantity) {
            GameState.player.spendMoney(item.price * quantity);
            GameState.inventory.addItemCount((byte)4, (short)(quantity * 10));
            GameState.inventory.addItemCount((byte)6, (short)(quantity * 2));
              Renderer.spawnEffect(GfxUtil.clipWidth /2,GfxUtil.clipHeight /3,1,0,SpriteBank.menuZiImage,SpriteBank.menuZiRects[27],0,33);

         } else {
              Renderer.spawnEffect(GfxUtil.clipWidth /2,GfxUtil.clipHeight /3,1,0,SpriteBank.menuZiImage,SpriteBank.menuZiRects[38],0,33);

         }
         break;
      // Bundle 15 adds 10 of type 2, 10 of type 5 and 5 of type 8 per unit. One unit costs 4199.
      case 15:
         item = new Item((byte)15);
         if(GameState.player.getMoney() >= item.price * quantity) {
            GameState.player.spendMoney(item.price * quantity);
            GameState.inventory.addItemCount((byte)2, (short)(quantity * 10));
            GameState.inventory.addItemCount((byte)5, (short)(quantity * 10));
            GameState.inventory.addItemCount((byte)8, (short)(quantity * 5));
              // Bundle purchases show the message but do not set inventoryChanged.
              Renderer.spawnEffect(GfxUtil.clipWidth /2,GfxUtil.clipHeight /3,1,0,SpriteBank.menuZiImage,SpriteBank.menuZiRects[27],0,33);


         } else {

              Renderer.spawnEffect(GfxUtil.clipWidth /2,GfxUtil.clipHeight /3,1,0,SpriteBank.menuZiImage,SpriteBank.menuZiRects[38],0,33);

         }
      }

   }
   /**
    * Creates an item and appends it without checking groundItemRecords. Dropping matching entries
    * is left to removeGroundItems.
    */
   public static Item addGroundItem(byte itemType, int x, int y, int layer) {
      Item item = new Item(itemType);
      item.posX = x;
      item.posY = y;
      item.layer = layer;
      groundItems.addElement(item);
      return item;
   }

   public static void removeGroundItems() {
      // Compares every record with every ground item. Field 0 is matched against
      // GameState.gameWorld.worldId, so only records for the current world apply, and all five
      // fields must be equal for a removal.
      for(int i = 0; i < groundItemCount; ++i) {
         for(int j = 0; j < groundItems.size(); ++j) {
            Item item;
            if(groundItemRecords[i][0] == GameState.gameWorld.worldId && groundItemRecords[i][1] == (item = (Item)groundItems.elementAt(j)).layer && groundItemRecords[i][2] == item.posX && groundItemRecords[i][3] == item.posY && groundItemRecords[i][4] == item.type) {
               groundItems.removeElement(item);
            }
         }
      }

   }

   /**
    * Example: at level 1 the threshold is 81. With tickAccum 70, adding 20 gives 90, so the
    * surplus is 9; the item moves to level 2 (threshold 192) and the recursive call adds the 9.
    */
   public final void tickUpgrade(int amount) {
      this.tickAccum += amount;
      if(this.tickAccum >= this.tickThreshold) {
         // amount is reused to hold the surplus, and tickAccum is then cut back to exactly
         // tickThreshold.
         amount = this.tickAccum - this.tickThreshold;
         this.tickAccum -= amount;
         // The level cap is 10 when difficulty is 0 and 20 in any other mode.
         if(Actor.difficulty == 0) {
            // Returning at the cap leaves tickAccum at the threshold, and the surplus from this
            // call is dropped.
            if(this.level >= 10) {
               return;
            }
         } else if(this.level >= 20) {
            return;
         }
         boolean savedSlots = false;
         // The snapshot is taken only when slot 0 holds 0. It records weaponSlots[0]'s values from
         // before this level-up, even if this item is a different one. Later level-ups keep the
         // older snapshot until something resets slot 0.
         if(GameState.slotValues[0] == 0) {
            savedSlots = true;
            GameState.slotValues[0] = weaponSlots[0].level;
            GameState.slotValues[1] = weaponSlots[0].attackPower;
            GameState.slotValues[2] = weaponSlots[0].critRate;
         }
         // If setLevel refuses, the snapshot is cleared only when this call created it, so an
         // earlier snapshot survives.
         if(!this.setLevel(this.level + 1)) {
            if(savedSlots) {
               GameState.slotValues[0] = 0;
            }
         } else {
            // State -4 is applied at once only while the scene is in state 0. Otherwise it is
            // queued in GameState.pendingState.
            if(GameMidlet.canvas.gameScene.state == 0) {
               GameMidlet.canvas.gameScene.setState((byte)-4);
            } else {
               GameState.pendingState = -4;
            }
         }

         // The console message is printed on both branches, including when setLevel returned
         // false.
         System.out.println("武器升级了");
         // carry the surplus over to the next level
         this.tickUpgrade(amount);
      }
   }

   /**
    * Appends one row of map id, layer, x, y and type. The table is created on first use with room
    * for five rows.
    */
   public static void addGroundItemRecord(int mapId, int layer, int x, int y, int itemType) {
      if(groundItemRecords == null) {
         groundItemRecords = new int[5][5];
      }

      int[][] grown;
      // When full, a table five rows longer replaces it. arraycopy moves the existing row
      // references, and the new rows start zeroed. For example, the sixth record grows the table
      // from 5 to 10 rows.
      if(groundItemCount == groundItemRecords.length) {
         grown = new int[groundItemCount + 5][5];
         System.arraycopy(groundItemRecords, 0, grown, 0, groundItemCount);
         groundItemRecords = grown;
      }

      groundItemRecords[groundItemCount][0] = mapId;
      groundItemRecords[groundItemCount][1] = layer;
      groundItemRecords[groundItemCount][2] = x;
      groundItemRecords[groundItemCount][3] = y;
      groundItemRecords[groundItemCount][4] = itemType;
      ++groundItemCount;
   }

   /**
    * Writes a short count followed by five ints per record in map id, layer, x, y, type order,
    * which is 2 + 20n bytes (62 bytes for three records). Any exception is only printed, so the
    * stream may be left partly written.
    */
   public static void saveGroundItems(DataOutputStream stream) {
      try {
         stream.writeShort(groundItemCount);

         for(int i = 0; i < groundItemCount; ++i) {
            stream.writeInt(groundItemRecords[i][0]);
            stream.writeInt(groundItemRecords[i][1]);
            stream.writeInt(groundItemRecords[i][2]);
            stream.writeInt(groundItemRecords[i][3]);
            stream.writeInt(groundItemRecords[i][4]);
         }

         System.out.println("保存地上物品（上限药）成功");
      } catch (Exception e) {
         System.out.println("保存地上物品（上限药）出错");
      }

   }

   /**
    * Reads the format written by saveGroundItems. The saved records replace any held. On a read
    * error, the records read so far are kept.
    */
   public static void loadGroundItems(DataInputStream stream) {
      try {
         // The count is read as a signed short, matching the writeShort in saveGroundItems.
         short recordCount = stream.readShort();
         // Resetting the count makes addGroundItemRecord overwrite from row 0 while keeping the
         // current table and its capacity.
         groundItemCount = 0;

         for(int i = 0; i < recordCount; ++i) {
            // Java evaluates arguments left to right, so the five ints fill map id, layer, x, y
            // and type in the same order saveGroundItems wrote them.
            addGroundItemRecord(stream.readInt(), stream.readInt(), stream.readInt(), stream.readInt(), stream.readInt());
         }

         System.out.println("读取地上物品（上限药）成功");
      } catch (Exception e) {
         System.out.println("读取地上物品（上限药）出错");
      }

   }
}
