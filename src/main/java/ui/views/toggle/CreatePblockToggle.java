/*
 * Puts the design view into pblock creation mode; always enabled and visible.
 */
package ui.views.toggle;

import ui.utils.FloorplanMode;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

public class CreatePblockToggle extends ProjectCommand
{
    public CreatePblockToggle(FloorplanView floorplanView)
    {
        super(floorplanView);
    }

    @Override
    public boolean isAvailable()
    {
        return true;
    }

    @Override
    public boolean isVisibleDefault()
    {
        return true;
    }

    @Override
    public void run()
    {
        // If the modified-design check returns false the mode stays as it is; otherwise pending
        // schematic state is cleared so it does not carry into pblock creation.
        if (!designView.checkDesignModified())
            return;
        designView.getSchematicView().clearPendingState();
        designView.setMode(FloorplanMode.CREATE_PBLOCK_MODE);
    }

    @Override
    public String getHandlerName()
    {
        return "ToggleCreatePblockMode";
    }
}
