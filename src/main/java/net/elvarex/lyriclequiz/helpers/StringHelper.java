package net.elvarex.lyriclequiz.helpers;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

public class StringHelper {
    /**
     * The first occurrence of section in text is set in bold; text without it comes back plain.
     */
    public static SpannableString makeSectionOfTextBold(String text, String section) {
        SpannableString result = new SpannableString(text);
        int start = text.indexOf(section);
        if (start >= 0) {
            result.setSpan(new StyleSpan(Typeface.BOLD), start, start + section.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    /** "gold" and "GOLD" give "Gold". */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
    }
}
