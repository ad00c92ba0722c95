/*
 * Keeps save data in one record store, where records 1 and 2 serve as the slots chosen at
 * construction. save gets bytes from GameCanvas.saveState and writes them to the slot. load passes
 * the slot's bytes to GameCanvas.loadState. Each call opens and closes the store itself and logs
 * errors instead of throwing.
 */
package com.hf.base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

import unnamed.GameState;
import unnamed.GfxUtil;
import unnamed.Renderer;

public final class RmsSaveSlot {
	private String storeName = "heibinnuwang";
	private int slot;

	/**
	 * Opening with create set to true makes sure the store exists, so the later opens in save,
	 * load and getRecordCount, which pass false, can succeed.
	 */
	public RmsSaveSlot(int slot) {
		this.slot = slot;
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(this.storeName, true);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			bos.close();
			dos.close();
			rs.closeRecordStore();
		} catch (Exception e) {
			try {
				if (rs != null)
					rs.closeRecordStore();
			} catch (Exception ignored) {
			}
			System.out.println("第一次保存失败...");
		}
	}

	public static RmsSaveSlot create(int slot) {
		return new RmsSaveSlot(slot);
	}

	public final void save(GameCanvas gameControl) {
		// Nothing is saved while the world id is 13.
		if ((GameState.gameWorld != null) && (GameState.gameWorld.worldId == 13)) {
			System.out.println("教程关，不保存数据");
			return;
		}
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(this.storeName, false);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			gameControl.saveState(dos);
			byte[] data = bos.toByteArray();
			// A new store numbers its records from 1, so an empty store gets two records before
			// setRecord can replace slot 1 or 2. The bytes pile up in bos: record 1 is the state
			// plus one zero int, and record 2 is the state plus two zero ints. The chosen slot is
			// then overwritten with the state alone.
			if (rs.getNumRecords() == 0) {
				System.out.println("记录为空");
				dos.writeInt(0);
				byte[] firstRecord = bos.toByteArray();
				rs.addRecord(firstRecord, 0, firstRecord.length);
				dos.writeInt(0);
				byte[] secondRecord = bos.toByteArray();
				rs.addRecord(secondRecord, 0, secondRecord.length);
				rs.setRecord(this.slot, data, 0, data.length);
			} else {
				System.out.println("记录不是为空");
				rs.setRecord(this.slot, data, 0, data.length);
			}
			bos.close();
			dos.close();
			rs.closeRecordStore();
			// In the game screen, a tip image is shown centred across the width, a third of the
			// way down, after a successful save.
			if (GameCanvas.screenType == 3) {
				Renderer.spawnEffect(
						GfxUtil.clipWidth / 2,
						GfxUtil.clipHeight / 3,
						1,
						0,
						SpriteBank.gameTipImage,
						SpriteBank.gameTipRects[19], 0, 17);
			}
		} catch (Exception e) {
			System.out.println("RMS 数据保存出错..." + e);
			try {
				if (rs != null) {
					rs.closeRecordStore();
				}
			} catch (Exception closeError) {
				System.out.println("写数据错误后 关闭数据连接出错:" + closeError);
			}
		}
	}

	public final void load(GameCanvas gameControl) {
		RecordStore rs = null;
		System.out.println("读........................");
		try {
			System.out.println("读........................");
			rs = RecordStore.openRecordStore(this.storeName, false);
			System.out.println("读........................" + this.slot + " " + rs.getNumRecords());
			byte[] data;
			// When the slot number is above the record count, nothing is read and loadState is
			// never called.
			if (rs.getNumRecords() < this.slot) {
				System.out.println("空记录");
			} else {
				data = rs.getRecord(this.slot);
				ByteArrayInputStream bis = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bis);
				System.out.println("开始读数据");
				gameControl.loadState(dis);
				System.out.println("数据读取完毕");
				dis.close();
				bis.close();
			}
			System.out.println("rs.getNumRecords()" + rs.getNumRecords());
			rs.closeRecordStore();
		} catch (Exception e) {
			System.out.println("RMS 数据读取出错...:" + e);
			try {
				if (rs != null) {
					rs.closeRecordStore();
				}
			} catch (Exception closeError) {
				System.out.println("读数据错误后 关闭数据连接出错:" + closeError);
			}
		}
	}

	/**
	 * Returns the record count, or -1 if the store is full, -2 if it does not exist, and -3 for
	 * any other store error.
	 */
	public final int getRecordCount() {
		RecordStore rs = null;
		int rc = 0;
		try {
			rs = RecordStore.openRecordStore(this.storeName, false);
			rc = rs.getNumRecords();
			rs.closeRecordStore();
		} catch (RecordStoreFullException e) {
			rc = -1;
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			rc = -2;
			e.printStackTrace();
		} catch (RecordStoreException e) {
			rc = -3;
			e.printStackTrace();
		}
		return rc;
	}

	/**
	 * Returns 0 after deleting, -1 if the store did not exist, and -2 for other store errors.
	 */
	public final int deleteStore() {
		int rc = 0;
		try {
			RecordStore.deleteRecordStore(this.storeName);
		} catch (RecordStoreNotFoundException e) {
			rc = -1;
			e.printStackTrace();
		} catch (RecordStoreException e) {
			rc = -2;
			e.printStackTrace();
		}
		return rc;
	}
}
