/*
 * Spreads a short string to a fixed width of characters by placing ideographic spaces (U+3000) in
 * the gaps between its characters.
 */
package com.w.mengbao.utils;

/**
 * 文字排版
 */
public class TextUtil {

    /**
     * 用全角空格把文字两端对齐到length个字宽，如"昵称"对齐到4个字为"昵　　称"
     */
    public static String justifyString(String str, int length) {
        // A null string, a single character or text already at least length wide comes back
        // unchanged.
        if (str == null || str.length() < 2 || str.length() >= length) {
            return str;
        }
        int gaps = str.length() - 1;
        int spaces = length - str.length();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            builder.append(str.charAt(i));
            if (i < gaps) {
                // The spaces are split evenly, and the earlier gaps take the remainder: "abc" to 6
                // gives spaces 3 and gaps 2, so 2 spaces after "a" and 1 after "b".
                int n = spaces / gaps + (i < spaces % gaps ? 1 : 0);
                for (int j = 0; j < n; j++) {
                    builder.append('\u3000');
                }
            }
        }
        return builder.toString();
    }
}
