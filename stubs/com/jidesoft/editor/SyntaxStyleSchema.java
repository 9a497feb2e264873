// Stand-in for the vendor's syntax style set: a small working replacement on Swing.
package com.jidesoft.editor;

import java.util.ArrayList;
import java.util.List;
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

    /** The {@code index}-th style in order of token id. */
    public SyntaxStyle getStyleByIndex(int index) {
        List<SyntaxStyle> list = new ArrayList<>(styles.values());
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** The token ids that have a style, in order. */
    public int[] getStyleIds() {
        return styles.keySet().stream().mapToInt(Integer::intValue).toArray();
    }
}
