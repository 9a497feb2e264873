/*
 * Flips the side shown by the package view. Enabled only while the active view type is PACKAGE.
 */
package ui.views.toggle;

import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.ProjectCommand;
import ui.views.packageview.PackageView;

// Toggles the display mode of the package view
public class PackageViewToggle extends ProjectCommand
{
    public PackageViewToggle(FloorplanView projectView)
    {
        super(projectView);
    }

    @Override
    public boolean isAvailable()
    {
        return getViewType() == ViewType2.PACKAGE;
    }

    @Override
    public void run()
    {
        DockableView view = getDetailView();
        // A null or non-package detail view is ignored rather than cast, so run does nothing when
        // another view is in front.
        if (view == null || !(view instanceof PackageView))
            return;
        ((PackageView) view).toggleSide();
    }

    @Override
    public String getHandlerName()
    {
        return "TogglePackageViewDisplayMode";
    }
}
