package ui.views.commands.actions.device;

import java.awt.MouseInfo;
import java.awt.Point;
import java.util.Collection;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.views.ProjectDesignWindow;
import ui.views.designs.DesignStage;

/**
 * Shows a popup menu listing the hardware devices to which a configuration
 * memory device can be added. See {@link AddCfgMemAction}.
 */
public class AddCfgMemMenuAction extends AddCfgMemAction
{

    public AddCfgMemMenuAction(ProjectDesignWindow window)
    {
        super(window);
    }

    public boolean isVisibleFor(DesignStage designStage)
    {
        // Shown only in the PROGRAM_DEBUG stage.
        return designStage.equals(DesignStage.PROGRAM_DEBUG);
    }

    @Override
    public boolean isAvailable(DesignStage designStage)
    {
        // Enablement follows the inherited rules, not the menu contents. The menu can therefore
        // show with no items.
        return isAvailable();
    }

    @Override
    public void run()
    {
        JPopupMenu menu = new ResourcePopupMenu();
        Collection<ResourceMenuItem> menuItems = buildDeviceMenuItems(projectView);
        for (ResourceMenuItem menuItem : menuItems)
        {
            menu.add(menuItem);
        }

        // Place the pop up menu near the mouse pointer.
        Point location = MouseInfo.getPointerInfo().getLocation();
        // The pointer location is converted in place from screen to frame coordinates.
        SwingUtilities.convertPointFromScreen(location, projectView.getFrame());
        // The menu opens 10 px right of and below the pointer. A pointer at (200, 150) in the
        // frame gives (210, 160).
        menu.show(projectView.getFrame(), location.x + 10, location.y + 10);
    }
}
