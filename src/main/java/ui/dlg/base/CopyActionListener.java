/*
 * Menu action that copies the memory dialog's details text to the system clipboard by calling
 * copyDetails on the dialog held by its popup listener.
 */
package ui.dlg.base;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyActionListener implements ActionListener 
{ 
    final CopyPopupListener popupListener;
    
    CopyActionListener(CopyPopupListener l)
    {
        popupListener = l;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) 
    { 
        popupListener.dialog.copyDetails();
    }
}
