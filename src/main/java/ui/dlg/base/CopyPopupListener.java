/*
 * Opens a one-item Copy Content popup when the memory dialog's details area gets a right-button
 * press. Choosing the item runs CopyActionListener, which reaches back through this listener's
 * dialog field to call copyDetails.
 */
package ui.dlg.base;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.Messages;
import ui.utils.swing.ComponentUtils;

class CopyPopupListener extends MouseAdapter
{
    final MemoryErrorDialog dialog;
    
    CopyPopupListener(MemoryErrorDialog d)
    {
        dialog = d;
    }
    
    public void mousePressed(MouseEvent e) 
    { 
        // Only the right button opens the menu, and a fresh menu and item are built on every such
        // press, so no menu state carries over between clicks.
        if (SwingUtilities.isRightMouseButton(e)) 
        {
            JPopupMenu popup = new ResourcePopupMenu();
            JMenuItem item = new ResourceMenuItem("Copy Content", Messages.HMemoryErrorDialog_COPY_CONTENT);
            item.addActionListener(new CopyActionListener(this));
            popup.add(item);
            
            // The popup is placed at the press point relative to the details area this listener is
            // attached to.
            ComponentUtils.showPopupAtEvent(popup, this.dialog.detailsArea, e); 
        }
    }
}
