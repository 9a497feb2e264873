/*
 * Shows a context menu with a single Copy item over the message list of a command message dialog
 * when the platform's popup gesture occurs. Choosing the item runs a copy listener that is handed
 * this listener, whose dialog field is package-visible.
 */
package ui.views.messages;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.PaResource;
import ui.utils.swing.ComponentUtils;

/**
 * Mouse listener of the message list of a command message dialog: the context menu copies the
 * selected messages.
 */
class MessageListMouseListener extends MouseAdapter {

    final CmdMessageDialog dialog;

    MessageListMouseListener(CmdMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        maybeShowPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        maybeShowPopup(e);
    }

    private void maybeShowPopup(MouseEvent e) {
        // Both press and release land here because the popup gesture is reported on press on some
        // platforms and on release on others.
        if (e.isPopupTrigger()) {
            JPopupMenu menu = new ResourcePopupMenu();
            ResourceMenuItem copy = new ResourceMenuItem("Copy", PaResource.CmdMsgDialog_COPY_MESSAGE);
            copy.addActionListener(new CopyMessagesListener(this));
            menu.add(copy);
            ComponentUtils.showPopupAtEvent(menu, e);
        }
    }
}
