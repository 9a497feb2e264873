// Stand-in for the vendor's language description: a small working replacement on Swing.
package com.jidesoft.editor.language;

import com.jidesoft.editor.tokenmarker.TokenMarker;

/**
 * A language the editor knows: its name, its file extensions (separated by ';', ':' or ','),
 * the token marker that colours it, the extra characters of its words, and its comment marks.
 */
public class LanguageSpec {

    private final String name;
    private final String extensions;
    private final TokenMarker tokenMarker;
    private final String wordCharacters;
    private final String lineComment;
    private final String blockCommentStart;
    private final String blockCommentEnd;

    public LanguageSpec(String name, String extensions, TokenMarker tokenMarker, String wordCharacters, String lineComment) {
        this(name, extensions, tokenMarker, wordCharacters, lineComment, null, null);
    }

    public LanguageSpec(String name, String extensions, TokenMarker tokenMarker, String wordCharacters, String lineComment,
            String blockCommentStart, String blockCommentEnd) {
        this.name = name;
        this.extensions = extensions;
        this.tokenMarker = tokenMarker;
        this.wordCharacters = wordCharacters;
        this.lineComment = lineComment;
        this.blockCommentStart = blockCommentStart;
        this.blockCommentEnd = blockCommentEnd;
    }

    public String getName() {
        return name;
    }

    /** The file extensions, without dots. */
    public String[] getExtensions() {
        return extensions == null ? new String[0] : extensions.split("[;:,]");
    }

    public TokenMarker getTokenMarker() {
        return tokenMarker;
    }

    public String getLineComment() {
        return lineComment;
    }

    public String getBlockCommentStart() {
        return blockCommentStart;
    }

    public String getBlockCommentEnd() {
        return blockCommentEnd;
    }

    @Override
    public String toString() {
        return name;
    }
}
