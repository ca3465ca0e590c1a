/*
 * Holds the home screen's item list for the whole process, with a 30-second freshness window. set
 * refills one reused list, and stale compares the current time with the stamp that fetched
 * records.
 */
package net.elvarex.lyriclequiz.module;

import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;

import net.elvarex.lyriclequiz.dto.HetrogenousListItem;

public class CurrentHome {
    private static List<HetrogenousListItem> sItems;

    private static Date lastFetched;
    private static int MAXWINDOW = 30000;

    public static void fetched() {
        lastFetched = new Date();
    }

    /**
     * With no stamp yet, the stamp is set to now but the result is still true; later, a fetch at t
     * checked at t+20 s gives false, and at t+31 s gives true.
     */
    public static boolean stale(){
        boolean ret = true;
        Date now = new Date();
        if(lastFetched == null){
            lastFetched = new Date();
        } else if((now.getTime() - lastFetched.getTime()) <= MAXWINDOW){
            ret = false;
        }
        return ret;
    }

    public static List<HetrogenousListItem> list(){
        return sItems;
    }

    public static void set(List<HetrogenousListItem> homeItems) {
        if(sItems == null){
            sItems = Lists.newArrayList();
        }
        // Clearing and refilling keeps the same list object, so callers still holding list() see
        // the new items.
        sItems.clear();
        sItems.addAll(homeItems);
    }

    public static HetrogenousListItem get(int item) {
        return sItems.get(item);
    }

    /**
     * Matches on item.id and returns the first hit or null; set must have run first, since sItems
     * starts null.
     */
    public static HetrogenousListItem getByHash(int mItemId) {
        for(HetrogenousListItem item : sItems){
            if(mItemId == item.id) return item;
        }
        return null;
    }

}
