/*
 * Mutable record of an item type with an optional modification time and file size; the
 * one-argument constructor leaves both at 0.
 */
package app.model2;

public class ItemRecord {
    public int itemType;
    public long modifyTime;
    public long fileSize;

    public ItemRecord(int itemType) {
        this.itemType = itemType;
    }

    public ItemRecord(int itemType, long modifyTime, long fileSize) {
        this.itemType = itemType;
        this.modifyTime = modifyTime;
        this.fileSize = fileSize;
    }
}
