/*
 * Holds the state of one sticker group as a plain bean: a display name, an open flag, an item
 * count, a manager typed to the group's items, and a file name with an icon-file flag. It extends
 * WBImageRes, so a group can be passed wherever an image resource is expected, and no method here
 * reads one field to set another.
 */
package com.prinetro.grid.photo.editor.lab.stickers.res;

import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;
import com.prinetro.grid.photo.editor.lab.stickers.manager.StarGroupItemManager;

public class StarGroupRes<T extends WBImageRes> extends WBImageRes {
	private String itemName;
    /**
     * Starts false, so a new group reads as not open until setOpen(true) is called.
     */
    private boolean isOpen = false;
    /**
     * Set on its own; nothing here keeps it equal to the number of items the manager holds.
     */
    private int count;
	private StarGroupItemManager<T> manager;
	private String fileName;
	private boolean hasIconFile;

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

    public String getItemName() {
        return itemName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setManager(StarGroupItemManager<T> manager) {
        this.manager = manager;
    }

    public StarGroupItemManager<T> getManager() {
        return manager;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

	public void setHasIconFile(boolean hasIconFile) {
		this.hasIconFile = hasIconFile;
	}

	public boolean isHasIconFile() {
		return hasIconFile;
	}
}
