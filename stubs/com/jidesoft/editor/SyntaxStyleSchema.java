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

    /**
     * The style at an index among the styles, in the order of their token ids (the ids may leave
     * gaps), or null past the last.
     */
    public SyntaxStyle getStyleByIndex(int index) {
        return index >= 0 && index < styles.size() ? new java.util.ArrayList<>(styles.values()).get(index) : null;
    }

    /** Sets the style at an index among the styles; past the last, as the style of that token id. */
    public void setStyleByIndex(int index, SyntaxStyle style) {
        styles.put(index >= 0 && index < styles.size() ? new java.util.ArrayList<>(styles.keySet()).get(index) : index, style);
    }

}
