/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package net.elvarex.lyriclequiz;

public final class Manifest {
    public static final class permission {
        public final static String C2D_MESSAGE="net.elvarex.lyriclequiz.permission.C2D_MESSAGE";
    }
}
