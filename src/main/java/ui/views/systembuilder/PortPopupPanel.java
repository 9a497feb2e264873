/*
 * Popup panel for a selected Net that labels and acts on the net's target rather than the net
 * itself: setItem stores the Net, getItem returns its target, and both the label and the menu come
 * from that target.
 */
package ui.views.systembuilder;

import java.awt.Component;
import java.util.Collections;

import javax.swing.JPopupMenu;

import ui.data.SelectableObject;
import ui.data.addr.BlockDesign;
import ui.data.addr.DesignItem;
import ui.data.addr.Net;
import ui.dlg.popup.SelectablePanel;
import ui.views.ProjectDesignWindow;

public class PortPopupPanel extends SelectablePanel {

    Net modulePort;
    private boolean showNameOnly = false;
    
    public PortPopupPanel(ProjectDesignWindow context, Component parent) {
        super(context, parent);
    }
    
    @Override
    public void setItem(SelectableObject item) {
        
        // Stored before super.setItem, so any getItem call made during it already sees the new
        // net; a non-Net item throws ClassCastException.
        modulePort = (Net)item;
        super.setItem(item);
    }

    public void setShowNameOnly(boolean val) {
        
        showNameOnly = val;
    }
    
    @Override
    protected String getLabelText() {
        
        // Empty label when no net is set or the net has no target.
        if (modulePort == null || getItem() == null)
            return "";
        
        // The short form uses the target's plain name; otherwise BlockDesign builds the display
        // name.
        if (showNameOnly)
            return getItem().getName();
        
        return BlockDesign.getDisplayName((DesignItem)getItem());
    }
    
    @Override
    protected SelectableObject getItem() {
        
        if (modulePort != null)
            return modulePort.getTarget();
        
        return null;
    }
    
    @Override
    protected void fillPopupMenu(JPopupMenu menu) {
        
        // The menu acts on the target alone; the context cast throws if the window is not a
        // BlockDesignView.
        menu.add(new SystemBuilderMenus((BlockDesignView)context, Collections.singletonList(getItem())).createMenu());
    }
}
