/*
 * Switches the floorplan into add-pblock-rectangle mode. The command is enabled only when the
 * primary selection is an editable pblock that differs from the design's current pblock and is the
 * only selected pblock. On run, the view first confirms a modified design, then pending schematic
 * state is cleared before the mode changes.
 */
package ui.views.toggle;

import java.util.Collection;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.floorplan.pblock.Pblock;
import ui.utils.FloorplanMode;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

public class AddPblockRectangleToggle extends ProjectCommand
{
    public AddPblockRectangleToggle(FloorplanView floorplanView)
    {
        super(floorplanView);
    }

    @Override
    public boolean isAvailable()
    {
        // Stays false when there is no primary selection or it is not a pblock.
        boolean enabled = false;
        SelectionModel2 context = getDesignContext();
        SelectableObject so = context.getPrimarySelection();
        if (so != null && so.getObjectType() == ObjectType.PBLOCK)
        {
            Pblock pb = (Pblock) so;
            Pblock currentPropertiesPblock = getDesignData().getCurrentPblock();
            Collection currentSelectedPblock = context.getSelectedOfType(ObjectType.PBLOCK);
            // E.g. with two pblocks selected the size is 2, so the command is disabled even if the
            // primary one is editable.
            enabled = !currentPropertiesPblock.equals(pb) && pb.isEditable()
                    && (currentSelectedPblock.size() == 1);
        }
        return enabled;
    }

    @Override
    public boolean isVisibleDefault()
    {
        return true;
    }

    @Override
    public void run()
    {
        if (!designView.checkDesignModified())
            return;
        designView.getSchematicView().clearPendingState();
        designView.setMode(FloorplanMode.ADD_PBLOCK_RECT_MODE);
    }

    @Override
    public String getHandlerName()
    {
        return "ToggleAddPblockRectangleMode";
    }

}
