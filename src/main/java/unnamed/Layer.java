package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * One of the seven layers GameMenu builds: 0 back, 1 front, 2 overlay, 3 ui, 4 inventory,
 * 5 dialog, 6 tip. A layer holds map sprites (Chest and Actor), drawn in the order added, and
 * items; the inventory keeps equipment one entry a piece and stacks consumables by type.
 */
public final class Layer {
	public byte id;
	public Vector sprites = new Vector();
	public Vector items = new Vector();

	public Layer(byte id) {
		this.id = id;
	}

	public final void addSprite(Chest sprite) {
		if (!sprites.contains(sprite)) {
			sprites.addElement(sprite);
		}
	}

	/** Equipment (categories 7 to 9) is one entry a piece; other items stack onto their type. */
	public final void addItem(Item item) {
		if (item.category < 7 || item.category > 9) {
			for (int i = 0; i < items.size(); i++) {
				Item stack = (Item) items.elementAt(i);
				if (stack.type == item.type) {
					stack.count += item.count;
					return;
				}
			}
		}
		items.addElement(item);
	}

	public final void addItemCount(byte type, short count) {
		Item item = new Item(type);
		item.count = count;
		addItem(item);
	}

	public final void tick(long deltaMs) {
		for (int i = 0; i < sprites.size(); i++) {
			((Chest) sprites.elementAt(i)).update();
		}
	}

	public final void draw(Graphics g) {
		for (int i = 0; i < sprites.size(); i++) {
			((Chest) sprites.elementAt(i)).paint(g);
		}
	}

	/** Drops the sprites that are no longer alive and the items used up. */
	public final void refresh() {
		for (int i = sprites.size() - 1; i >= 0; i--) {
			if (!((Chest) sprites.elementAt(i)).alive) {
				sprites.removeElementAt(i);
			}
		}
		for (int i = items.size() - 1; i >= 0; i--) {
			if (((Item) items.elementAt(i)).count <= 0) {
				items.removeElementAt(i);
			}
		}
	}

	/** The items: a count, then type, count, level and upgrade progress of each. */
	public final void save(DataOutputStream out) {
		try {
			out.writeShort(items.size());
			for (int i = 0; i < items.size(); i++) {
				Item item = (Item) items.elementAt(i);
				out.writeByte(item.type);
				out.writeShort(item.count);
				out.writeByte(item.level);
				out.writeInt(item.tickAccum);
			}
		} catch (Exception e) {
			System.out.println("保存物品出错" + e);
		}
	}

	public final void load(DataInputStream in) {
		try {
			items.removeAllElements();
			int size = in.readShort();
			for (int i = 0; i < size; i++) {
				Item item = new Item(in.readByte());
				item.count = in.readShort();
				item.setLevel(in.readByte());
				item.tickAccum = in.readInt();
				items.addElement(item);
			}
		} catch (Exception e) {
			System.out.println("读取物品出错" + e);
		}
	}
}
