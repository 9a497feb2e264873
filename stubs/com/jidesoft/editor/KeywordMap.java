// Stand-in for the vendor's keyword table: a small working replacement on Swing.
package com.jidesoft.editor;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.text.Segment;

import com.jidesoft.editor.tokenmarker.Token;

/**
 * Maps words to token kinds, with or without regard to case.
 */
public class KeywordMap {

    private final boolean ignoreCase;
    private final Map<String, Byte> map = new HashMap<>();

    public KeywordMap(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    public void add(String keyword, byte id) {
        map.put(key(keyword), id);
    }

    /** The kind of the word of {@code length} characters at {@code offset}, or NULL. */
    public byte lookup(Segment text, int offset, int length) {
        if (length <= 0) {
            return Token.NULL;
        }
        Byte id = map.get(key(new String(text.array, offset, length)));
        return id == null ? Token.NULL : id;
    }

    /** The kind of a word, or NULL. */
    public byte lookup(String word) {
        Byte id = map.get(key(word));
        return id == null ? Token.NULL : id;
    }

    /** The words in the map. */
    public String[] getKeywords() {
        return map.keySet().toArray(new String[0]);
    }

    private String key(String word) {
        return ignoreCase ? word.toLowerCase(Locale.ROOT) : word;
    }
}
