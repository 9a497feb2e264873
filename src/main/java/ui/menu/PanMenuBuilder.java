/*
 * Adds pan-left and pan-right command items to popup menus, either directly or nested under a View
 * submenu. Both items are created once in the constructor and reused by every call to addPanItems.
 */
package ui.menu;

import javax.swing.JPopupMenu;

import ui.frmwork.CommandId;
import ui.resources.PAResource3;
import ui.views.ProjectDesignWindow;

public class PanMenuBuilder extends CommandMenuBuilder
{
    private ResourceMenuItem panLeftItem;
    private ResourceMenuItem panRightItem;

    public PanMenuBuilder(ProjectDesignWindow view)
    {
        super(view);
        
        // Runs after the super constructor, so the view and its command handlers are already set
        // when the items are looked up.
        initItems();        
    }
    
    private void initItems()
    {
        panLeftItem = createItem(CommandId.PAN_LEFT);
        panRightItem = createItem(CommandId.PAN_RIGHT);
    }

    public ResourceMenuItem getPanLeftItem()
    {
        return panLeftItem;
    }

    public ResourceMenuItem getPanRightItem()
    {
        return panRightItem;
    }
    
    /**
     * A Swing component has only one parent, so adding the same two cached items to a second menu
     * moves them out of the first.
     */
    public void addPanItems(JPopupMenu popupMenu, boolean useSplitMenus)
    {
        if (useSplitMenus)
        {
            ResourceMenu viewMenu = new ResourceMenu("View", PAResource3.PanMenu_VIEW);
            popupMenu.add(viewMenu);
            
            viewMenu.add(getPanLeftItem());
            viewMenu.add(getPanRightItem());
        }
        else
        {
            popupMenu.add(getPanLeftItem());
            popupMenu.add(getPanRightItem());
        }
    }

}
