// Stand-in for the vendor's text helpers: a small working replacement on Swing.
package com.jidesoft.editor;

/**
 * Small text helpers of the editor.
 */
public final class TextUtils {

    private TextUtils() {
    }

    /**
     * White space of {@code len} indents: a tab each, or where tabs are not used {@code tabSize}
     * spaces each.
     */
    public static String createWhiteSpace(int len, int tabSize, boolean noTabs) {
        return (noTabs ? " ".repeat(tabSize) : "\t").repeat(len);
    }

    /** The start of the word around {@code pos}, where letters, digits and {@code wordChars} form words. */
    public static int findWordStart(String line, int pos, String wordChars) {
        int p = Math.max(0, Math.min(pos, line.length()));
        while (p > 0 && isWord(line.charAt(p - 1), wordChars)) {
            p--;
        }
        return p;
    }

    /** The end of the word around {@code pos}. */
    public static int findWordEnd(String line, int pos, String wordChars) {
        int p = Math.max(0, Math.min(pos, line.length()));
        while (p < line.length() && isWord(line.charAt(p), wordChars)) {
            p++;
        }
        return p;
    }

    private static boolean isWord(char c, String wordChars) {
        return Character.isLetterOrDigit(c) || (wordChars != null && wordChars.indexOf(c) >= 0);
    }
}
