// Stand-in for the vendor's editor selection event: a small working replacement on Swing.
package com.jidesoft.editor.selection;

import java.util.EventObject;

/**
 * Says that the selection of an editor changed.
 */
public class SelectionEvent extends EventObject {

    private final int selectionStart;
    private final int selectionEnd;

    public SelectionEvent(Object source, int selectionStart, int selectionEnd) {
        super(source);
        this.selectionStart = selectionStart;
        this.selectionEnd = selectionEnd;
    }

    public int getSelectionStart() {
        return selectionStart;
    }

    public int getSelectionEnd() {
        return selectionEnd;
    }
}
