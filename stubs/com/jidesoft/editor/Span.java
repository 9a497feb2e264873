// Stand-in for the vendor's text span: a small working replacement on Swing.
package com.jidesoft.editor;

/**
 * A stretch of a document, from a start offset up to (not including) an end offset.
 */
public interface Span {

    int getStartOffset();

    int getEndOffset();
}
