/*
 * Enters the pblock resize mode. The command stays enabled while that mode is active. Otherwise it
 * needs either a single selected pblock that is not the design's current pblock, or a single
 * selected pblock rectangle. Visibility reuses the same test. Before the mode change, run confirms
 * a modified design, drops pblocks from the selection when a cell instance is primary, and clears
 * pending schematic state.
 */
package ui.views.toggle;

import java.util.Collection;
import java.util.Iterator;

import ui.data.CellInstance;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.floorplan.pblock.Pblock;
import ui.utils.FloorplanMode;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

public class SetPblockSizeToggle extends ProjectCommand
{
    public SetPblockSizeToggle(FloorplanView floorplanView)
    {
        super(floorplanView);
    }

    @Override
    public boolean isAvailable()
    {
        // Keeps the command enabled once in the mode, whatever the selection has since become.
        if (designView.getPrimaryMode() == FloorplanMode.SET_PBLOCK_SIZE_MODE)
            return true;

        SelectionModel2 context = getDesignContext();
        Pblock currentPropertiesPblock = getDesignData().getCurrentPblock();
        SelectableObject so = context.getPrimarySelection();
        boolean enabled = false;

        if (so != null)
        {
            ObjectType2 o = so.getObjectType();
            if (o == ObjectType.PBLOCK)
            {
                Pblock pb = (Pblock) so;
                Collection currentSelectedPblock = context.getSelectedOfType(ObjectType.PBLOCK);
                // E.g. primary pblock A with pblocks A and B both selected gives size 2, so the
                // result is false.
                enabled = !currentPropertiesPblock.equals(pb) && (currentSelectedPblock.size() == 1);
            }
            else if (o == ObjectType.PBLOCK_RECT)
            {
                Collection currentSelectedPblock = context.getSelectedOfType(ObjectType.PBLOCK_RECT);
                // Rectangles skip the current-pblock comparison; only the count of selected
                // rectangles matters.
                enabled = (currentSelectedPblock.size() == 1);
            }
        }
        return enabled;
    }

    @Override
    public boolean isVisibleDefault()
    {
        return isAvailable();
    }

    @Override
    public void run()
    {
        if (!designView.checkDesignModified())
            return;
        // When a cell instance is primary, every pblock is deselected so only non-pblock objects
        // stay selected with it; otherwise the selection is left alone.
        if (projectView.getProjectDataJ().getPrimarySelection() instanceof CellInstance)
        {
            Collection selectedObjects = projectView.getProjectDataJ().getSelectedObjects();
            Iterator itr = selectedObjects.iterator();
            while (itr.hasNext())
            {
                SelectableObject so = (SelectableObject) itr.next();
                if (so instanceof Pblock)
                    projectView.getProjectDataJ().deselect(so);
            }
        }
        // Cleared after the deselection and just before the mode switch, matching the other pblock
        // toggles.
        designView.getSchematicView().clearPendingState();
        designView.setMode(FloorplanMode.SET_PBLOCK_SIZE_MODE);
    }

    @Override
    public String getHandlerName()
    {
        return "ToggleSetPblockSizeMode";
    }

}
