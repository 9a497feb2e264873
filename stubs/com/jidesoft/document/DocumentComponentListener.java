// Stand-in for the vendor's document listener: a small working replacement on Swing.
package com.jidesoft.document;

import java.util.EventListener;

/**
 * Told when a document of a {@link DocumentPane} opens, is about to close, closes, or becomes
 * or stops being the active document.
 */
public interface DocumentComponentListener extends EventListener {

    void documentComponentOpened(DocumentComponentEvent e);

    /** Called before closing; a listener may veto with {@link DocumentComponent#setAllowClosing(boolean)}. */
    void documentComponentClosing(DocumentComponentEvent e);

    void documentComponentClosed(DocumentComponentEvent e);

    void documentComponentActivated(DocumentComponentEvent e);

    void documentComponentDeactivated(DocumentComponentEvent e);
}
