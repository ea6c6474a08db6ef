/*
 * Cleans text that uses '#', '^' and '~' as markup. formatMultiline turns them into line breaks, a
 * wide space and nothing; stripMarkup drops '#' and '^' and keeps '~'. Both first trim the text
 * and apply a fixed list of character replacements, and both return null for null. currentTime
 * gives the current local time as a string.
 */
package com.zendera.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TextFormatter {

    /**
     * Converts line separator characters from single to multi-lines.
     */
    public static String formatMultiline(String text) {

        if (text != null) {
            // Trimming and replacements run before the markup conversion; e.g. " a#b~ " becomes
            // "a", a newline, then "b".
            text = normalizeMineralNames(text);
            // Convert '#' to new-line.
            text = text.replace("#", "\n");
            // Convert '^' to blank.
            text = text.replace("^", "\u3000");
            // Trim '~'.
            text = text.replace("~", "");
        }

        return text;
    }

    /**
     * Remove markup characters to create clean text.
     */
    public static String stripMarkup(String text) {

        if (text != null) {
            // Repair known mis-encoded characters.
            text = normalizeMineralNames(text);
            // Remove line separators.
            text = text.replace("#", "");
            // Remove '^'
            text = text.replace("^", "");
        }

        return text;
    }

    /**
     * Trims, then applies the replacements in order. Order matters because some later pairs undo
     * an earlier one next to a specific character, as the last replacement does to the one before
     * it.
     */
    private static String normalizeMineralNames(String text) {

        if (text == null) {
            return null;
        }

        text = text.trim();

        text = text.replace("\u7b00", "\u5bff");
        text = text.replace("\u9e00", "\u7eff");
        text = text.replace("\u897f\u7ea2\u8700", "\u897f\u7ea2\u67ff");
        text = text.replace("\u8700\u5b50", "\u67ff\u5b50");
        text = text.replace("\u8700\u997c", "\u67ff\u997c");
        text = text.replace("\u7900", "\u59ff");
        text = text.replace("\u9700\u7269", "\u77ff\u7269");
        text = text.replace("\u5fc5\u77ff\u7269", "\u5fc5\u9700\u7269");
        text = text.replace("\u9700\u6cc9", "\u77ff\u6cc9");
        text = text.replace("\u9700\u5de5", "\u77ff\u5de5");
        text = text.replace("\u9700\u5c71", "\u77ff\u5c71");
        text = text.replace("\u9700\u6d1e", "\u77ff\u6d1e");
        text = text.replace("\u91d1\u9700", "\u91d1\u77ff");
        text = text.replace("\u94f6\u9700", "\u94f6\u77ff");
        text = text.replace("\u94c1\u9700", "\u94c1\u77ff");
        text = text.replace("\u7164\u9700", "\u7164\u77ff");
        text = text.replace("\u8600", "\u66ff");
        text = text.replace("\u7200", "\u52ff");
        text = text.replace("\u8200", "\u62ff");
        text = text.replace("\u62ff\u5b50", "\u8200\u5b50");

        return text;
    }

    /**
     * Date and time are separated by two spaces. A new SimpleDateFormat is made per call, since
     * that class is not thread-safe.
     */
    public static String currentTime() {
        Date now = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss",
                Locale.getDefault());
        String date = format.format(now);
        return date;
    }
}
