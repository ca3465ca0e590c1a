/*
 * Reports whether a string parses as a base-10 int; null, empty or out-of-range text such as
 * "3000000000" gives false.
 */
package net.elvarex.lyriclequiz.helpers;

public class IsNumeric {
    public static boolean isInteger(String s) {
        boolean isValidInteger = false;
        try {
            Integer.parseInt(s);
            isValidInteger = true;
        } catch (NumberFormatException ex) {
            // s is not an integer
        }
        return isValidInteger;
    }
}
