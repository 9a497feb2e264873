// Stand-in for the vendor's editor selection listener: a small working replacement on Swing.
package com.jidesoft.editor.selection;

import java.util.EventListener;

/**
 * Told when the selection of an editor changes.
 */
public interface SelectionListener extends EventListener {

    void selectionChanged(SelectionEvent e);
}
