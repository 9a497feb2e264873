// Stand-in for the vendor's code editor document pane: a small working replacement on Swing.
package com.jidesoft.editor;

import com.jidesoft.document.DocumentPane;

/**
 * A document pane for code editor documents.
 */
public class CodeEditorDocumentPane extends DocumentPane {

    public CodeEditorDocumentPane() {
    }
}
