/*
 * Static millisecond values, each one day (86,400,000), that subclasses read and overwrite.
 */
package net.elvarex.lyriclequiz.module;

public class AbstractCurrent {

    public static long mLastUpdate = 60 * 60 * 24 * 1000;
    public static long mCacheLimit = 60 * 60 * 24 * 1000;

}
