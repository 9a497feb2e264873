/*
 * Puts the project window into zoom-area interaction mode and refreshes the frame's menus
 * afterward. Enabled only while the detail view is the package, device, instance tree, schematic,
 * system builder or histogram view.
 */
package ui.views.toggle;

import ui.utils.InteractionMode;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewItem;
import ui.views.ViewType2;
import ui.views.project.ProjectAwareCommand;

//Sets the View into Zoom mode
public class ZoomAreaToggle extends ProjectAwareCommand
{
    public ZoomAreaToggle(ProjectDesignWindow projectView)
    {
        super(projectView);
    }

    @Override
    public boolean isAvailable()
    {
        // Without a detail view there is nothing to zoom, so the command is off.
        DockableView detail = getDetailView();
        if (detail == null)
            return false;
        ViewItem descriptor = detail.getDescriptor();
        // Descriptors are compared by identity against six view types; any other descriptor leaves
        // the command disabled.
        return descriptor == ViewType2.PACKAGE || descriptor == ViewType2.DEVICE
                || descriptor == ViewType2.INSTANCE_TREE || descriptor == ViewType2.SCHEMATIC
                || descriptor == ViewType2.SYSTEMBUILDER || descriptor == ViewType2.HISTOGRAM;
    }

    @Override
    public void run()
    {
        projectView.setMode(InteractionMode.ZOOM_AREA_MODE);
        // Menus are refreshed after the mode change so they reflect zoom mode.
        frame.refreshMenus();
    }

    @Override
    public String getHandlerName()
    {
        return "ToggleZoomAreaMode";
    }

    @Override
    protected boolean isExcluded()
    {
        return true;
    }

    @Override
    public boolean isAllowed()
    {
        return false;
    }
}
