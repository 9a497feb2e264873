// Stand-in for the vendor's plain token marker: a small working replacement on Swing.
package com.jidesoft.editor.tokenmarker;

import javax.swing.text.Segment;

/**
 * Leaves text unmarked: each line is one plain token.
 */
public class PlainTokenMarker extends TokenMarker {

    public PlainTokenMarker() {
    }

    @Override
    protected byte markTokensImpl(byte token, Segment line, int lineIndex) {
        addToken(line.count, Token.NULL);
        return Token.NULL;
    }
}
