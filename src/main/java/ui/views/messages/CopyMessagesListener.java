/*
 * Action listener that copies the selected messages of the dialog held by its mouse listener to
 * the system clipboard.
 */
package ui.views.messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyMessagesListener implements ActionListener {
    final MessageListMouseListener mouseListener;
    
    CopyMessagesListener(final MessageListMouseListener mouseListener) {
        this.mouseListener = mouseListener;
    }
    
    public void actionPerformed(ActionEvent e) {
        mouseListener.dialog.copyMessagesToClipboard();
    }
}
