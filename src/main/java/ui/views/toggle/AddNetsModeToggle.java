/*
 * Enters the add-nets floorplan mode and is offered only under a license. Availability runs its
 * checks in order: license, a non-empty selection, whether the selection may hold instance
 * terminals and terminals, and last whether FedLazy accepts the selected items split into an
 * InstTerm list and a Terminal list. Both lists are rebuilt from the current selection on every
 * availability check.
 */
package ui.views.toggle;

import java.util.ArrayList;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Terminal;
import ui.utils.AppEnvironment;
import ui.utils.FloorplanMode;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

public class AddNetsModeToggle extends ProjectCommand
{
    public AddNetsModeToggle(FloorplanView projectView)
    {
        super(projectView);
    }

    @Override
    public boolean isAvailable()
    {
        if (!AppEnvironment.isLicensed())
            return false;

        // An empty selection disables the command before any list is built.
        if (getNetCount() == 0)
            return false;

        // The two object types the selection must be able to accept; the two boolean flags go to
        // canSelectTypes as they stand.
        ArrayList<ObjectType> types = new ArrayList<ObjectType>(2);
        types.add(ObjectType.INST_TERM);
        types.add(ObjectType.TERMINAL);
        if (!designView.getDesignData().getSelection().canSelectTypes(types, false, true))
            return false;

        //Now check FedLazy
        if (!designView.getFedLazy().canAddNet(collectNets(), collectNetNodes()))
            return false;

        return true;
    }

    @Override
    public boolean isVisibleDefault()
    {
        return AppEnvironment.isLicensed();
    }

    @Override
    public void run()
    {
        designView.setMode(FloorplanMode.ADD_NETS_MODE);
    }

    @Override
    public String getHandlerName()
    {
        return "ToggleAddNetsMode";
    }

    private int getNetCount()
    {
        return designView.getDesignData().getSelection().getSelectionCount();
    }

    private ArrayList<InstTerm> collectNets()
    {
        // Capacity is the whole selection count, an upper bound because only InstTerm items are
        // kept; e.g. 5 selected objects with 2 InstTerms give a list of 2.
        ArrayList<InstTerm> result = new ArrayList<InstTerm>(getNetCount());
        for (SelectableObject o : designView.getDesignData().getSelection().getSelectedItems())
        {
            if (o instanceof InstTerm)
                result.add((InstTerm) o);
        }
        return result;
    }

    private ArrayList<Terminal> collectNetNodes()
    {
        // Same walk as collectNets, but keeps Terminal items.
        ArrayList<Terminal> result = new ArrayList<Terminal>(getNetCount());
        for (SelectableObject o : designView.getDesignData().getSelection().getSelectedItems())
        {
            if (o instanceof Terminal)
                result.add((Terminal) o);
        }
        return result;
    }

}
