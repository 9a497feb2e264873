// Stand-in for the vendor's syntax style set: a small working replacement on Swing.
package com.jidesoft.editor;

import java.util.Map;
import java.util.TreeMap;

/**
 * The styles of the token kinds, by token id.
 */
public class SyntaxStyleSchema {

    private final Map<Integer, SyntaxStyle> styles = new TreeMap<>();

    public SyntaxStyleSchema() {
    }

    /** The style of a token kind, or null. */
    public SyntaxStyle getStyle(int id) {
        return styles.get(id);
    }

    public void addStyle(int id, SyntaxStyle style) {
        styles.put(id, style);
    }

    public void removeStyle(int id) {
        styles.remove(id);
    }

    public int getStyleCount() {
        return styles.size();
    }

    /** The style at an index (a token id), or null when there is none there. */
    public SyntaxStyle getStyleByIndex(int index) {
        return styles.get(index);
    }

    /** Sets the style at an index (a token id). */
    public void setStyleByIndex(int index, SyntaxStyle style) {
        styles.put(index, style);
    }

}
