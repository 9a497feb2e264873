// Stand-in for the vendor's editor caret listener: a small working replacement on Swing.
package com.jidesoft.editor.caret;

import java.util.EventListener;

/**
 * Told when the caret of an editor moves.
 */
public interface CaretListener extends EventListener {

    void caretUpdated(CaretEvent event);
}
