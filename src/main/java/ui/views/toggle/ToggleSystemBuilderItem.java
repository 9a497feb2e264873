/*
 * Toggles one view item through the top view's toggle manager, deactivating it when it is already
 * toggled and activating it otherwise. Visibility adds the isBbaEnabled check to the inherited
 * rule.
 */
package ui.views.toggle;

import ui.utils.AppEnvironment;
import ui.views.ViewItem;
import ui.views.ViewToggleManager;
import ui.views.commands.items.ViewItemCommand;
import ui.views.systembuilder.BlockDesignView;

public class ToggleSystemBuilderItem extends ViewItemCommand
{
    public ToggleSystemBuilderItem(BlockDesignView blockDesignView, ViewItem toggleItem)
    {
        super(blockDesignView, toggleItem);
    }

    @Override
    public boolean isVisibleDefault()
    {
        return super.isVisibleDefault() && AppEnvironment.isBbaEnabled();
    }

    @Override
    public void run()
    {
        ViewToggleManager toggleManager = projectView.getTopView().getViewToggleManager();

        // State is read fresh from the manager each run, so repeated runs alternate between
        // deactivate and activate.
        if (toggleManager.isToggled(toggleItem))
            toggleManager.deactivate(toggleItem);
        else
            toggleManager.activate(toggleItem);
    }
}
