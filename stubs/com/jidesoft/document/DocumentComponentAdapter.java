// Stand-in for the vendor's document adapter: a small working replacement on Swing.
package com.jidesoft.document;

/**
 * A {@link DocumentComponentListener} whose methods do nothing.
 */
public class DocumentComponentAdapter implements DocumentComponentListener {

    public void documentComponentOpened(DocumentComponentEvent e) {
    }

    public void documentComponentClosing(DocumentComponentEvent e) {
    }

    public void documentComponentClosed(DocumentComponentEvent e) {
    }

    public void documentComponentActivated(DocumentComponentEvent e) {
    }

    public void documentComponentDeactivated(DocumentComponentEvent e) {
    }
}
