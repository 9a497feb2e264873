/*
 * Enters sequential port placement mode, enabled when any Signal2, SignalBus or SignalInterface is
 * selected. On entry from another mode, run clears the pending sequence unless the detail view is
 * the package or device view. It then rebuilds the design view's selected-object list from the
 * selected ports in selection order, keeps at most one port of each differential pair, and resets
 * the selection index. Running again while the mode is active skips all of this and keeps the
 * existing sequence.
 */
package ui.views.toggle;

import java.util.ArrayList;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.device.diff.DiffPairType;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.data.signal.SignalInterface;
import ui.utils.FloorplanMode;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.ViewItem;
import ui.views.ViewType2;
import ui.views.commands.ProjectCommand;

public class SequentialPlacePortsToggle extends ProjectCommand
{
    public SequentialPlacePortsToggle(FloorplanView planDetail)
    {
        super(planDetail);
    }

    @Override
    public boolean isAvailable()
    {
        for (SelectableObject o : getDesignContext().getSelectedObjects())
        {
            if (o instanceof Signal2 || o instanceof SignalBus || o instanceof SignalInterface)
                return true;
        }
        return false;
    }

    @Override
    public boolean isVisibleDefault()
    {
        return true;
    }

    @Override
    public void run()
    {
        if (designView.getPrimaryMode() != FloorplanMode.SEQUENTIAL_PLACE_PORTS_MODE)
        {
            DockableView detail = getDetailView();

            // With no detail view the pending sequence is always cleared; only a package or device
            // detail view keeps it.
            if (detail == null)
            {
                designView.getSchematicView().clearPendingSequence();
            }
            else
            {
                ViewItem detailDescriptor = detail.getDescriptor();

                if (!(detailDescriptor.equals(ViewType2.PACKAGE) || detailDescriptor.equals(ViewType2.DEVICE)))
                {
                    designView.getSchematicView().clearPendingSequence();
                }
            }

            // Only PORT objects are taken, so buses and interfaces enable the command but are not
            // added to the sequence here.
            ArrayList portList = getDesignContext().getSelectedOfType(ObjectType.PORT);
            // need to preserve order of port selection
            designView.setSelectedObjects(new ArrayList(portList.size()));

            for (Object o : portList)
            {
                Signal2 portInSelection = (Signal2) o;

                // for single-ended ports preserve order of selection
                // for differential ports only one port from the pair is added
                if (!(designView.getPlanner().getSigTree().getDiffPairType(portInSelection) == DiffPairType.NEG))
                {
                    if (!designView.getSelectedObjects().contains(
                            designView.getPlanner().getSigTree().getDiffPairSignal(portInSelection)))
                    {
                        designView.getSelectedObjects().add((Signal2) o);
                    }
                }
                else
                {
                    Signal2 possiblePairedSignal = designView.getPlanner().getSigTree()
                            .getDiffPairSignal(portInSelection);
                    if (!designView.getSelectedObjects().contains(possiblePairedSignal))
                    {
                        designView.getSelectedObjects().add((Signal2) o);
                    }
                }
            }
            // The selection index is reset only after the list has been fully rebuilt.
            designView.resetSelectionIndex();
        }
        designView.setMode(FloorplanMode.SEQUENTIAL_PLACE_PORTS_MODE);
    }

    @Override
    public String getHandlerName()
    {
        return "ToggleSequentialPlacePortsMode";
    }
}
