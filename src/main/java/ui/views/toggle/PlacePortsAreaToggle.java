/*
 * Enters place-ports-area mode. The command is enabled when the selection holds ports, port buses
 * or port interfaces.
 */
package ui.views.toggle;

import java.util.Map;

import ui.data.ObjectType;
import ui.data.SelectionModel2;
import ui.utils.FloorplanMode;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

public class PlacePortsAreaToggle extends ProjectCommand
{
    public PlacePortsAreaToggle(FloorplanView planDetail)
    {
        super(planDetail);
    }

    @Override
    public boolean isAvailable()
    {
        // Grouping the selection by type lets the check test map keys only; e.g. a selection
        // holding just one port bus still enables the command.
        Map selMap = SelectionModel2.groupByType(getDesignContext().getSelectedObjects());
        if (!(selMap.containsKey(ObjectType.PORT) || selMap.containsKey(ObjectType.PORT_BUS) || selMap
                .containsKey(ObjectType.PORT_INTERFACE)))
            return false;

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
        // pending ports are kept when the mode is already active
        if (frame.getDesignView().getPrimaryMode() != FloorplanMode.PLACE_PORTS_AREA_MODE)
        {
            designView.getSchematicView().clearPendingPorts();
        }
        // The mode is set in both cases; the mode read and the mode set both go through
        // frame.getDesignView().
        frame.getDesignView().setMode(FloorplanMode.PLACE_PORTS_AREA_MODE);
    }

    @Override
    public String getHandlerName()
    {
        return "TogglePlacePortsAreaMode";
    }
}
