/*
 * Holds one row of a mixed list: an id, a title and an item_type telling rows apart.
 */
package net.elvarex.lyriclequiz.dto;

public class HetrogenousListItem {
    public int id;
    public String item_type;
    public String title;

    public HetrogenousListItem(int id, String item_type, String title) {
        this.id = id;
        this.item_type = item_type;
        this.title = title;
    }
}
