/*
 * Enters place-ports-in-bank mode, enabled once any selected object is a Signal2, SignalBus or
 * SignalInterface. Pending ports in the schematic are cleared only when coming from a different
 * mode, so running again while the mode is active keeps them.
 */
package ui.views.toggle;

import ui.data.SelectableObject;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.data.signal.SignalInterface;
import ui.utils.FloorplanMode;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

public class PlacePortsBankToggle extends ProjectCommand
{
    public PlacePortsBankToggle(FloorplanView planDetail)
    {
        super(planDetail);
    }

    @Override
    public boolean isAvailable()
    {
        // Returns on the first matching object, so scanning stops early; an empty selection gives
        // false.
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
        if (designView.getPrimaryMode() != FloorplanMode.PLACE_PORTS_BANK_MODE)
        {
            designView.getSchematicView().clearPendingPorts();
        }
        designView.setMode(FloorplanMode.PLACE_PORTS_BANK_MODE);
    }

    @Override
    public String getHandlerName()
    {
        return "TogglePlacePortsBankMode";
    }
}
