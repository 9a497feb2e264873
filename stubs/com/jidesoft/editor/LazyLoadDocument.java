// Stand-in for the vendor's lazily loaded document: a small working replacement on Swing.
package com.jidesoft.editor;

/**
 * A syntax document for large files whose text is filled in after it is shown.
 */
public class LazyLoadDocument extends SyntaxDocument {

    public LazyLoadDocument() {
    }
}
