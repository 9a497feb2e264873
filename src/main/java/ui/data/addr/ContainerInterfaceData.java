/*
 * Reads the address data of one interface of a hierarchical block from the engine: the names of
 * the interfaces it connects to, and lists of AddressPair apertures and assignments. The auto and
 * manual aperture lists take no argument. The fitting and non-fitting lists are asked for one name
 * at a time, each through its own engine call.
 */
package ui.data.addr;

import java.util.ArrayList;

import ui.data.common.NativeWrapper;
import ui.data.common.filter.StringList;
import ui.data.rsbi;

/**
 * An interface of a hierarchical block, as its customization dialog shows it.
 */
public class ContainerInterfaceData extends NativeWrapper
{
    public ContainerInterfaceData(long handle)
    {
        super(handle);
    }

    public ArrayList<AddressPair> getAutoApertures()
    {
        return NativeHandles.list(rsbi.ContainerInterfaceData_getAutoApertures(handle), AddressPair::new);
    }

    public ArrayList<String> getConnectedInterfaces()
    {
        // The engine's string list is wrapped in a StringList and copied into an ArrayList of
        // names.
        return new StringList(rsbi.ContainerInterfaceData_getConnectedInterfaces(handle)).toArrayList();
    }

    public ArrayList<AddressPair> getFittingApertures(String name)
    {
        // Fitting and non-fitting results come from separate engine calls; nothing here checks
        // that the two lists for one name are disjoint.
        return NativeHandles.list(rsbi.ContainerInterfaceData_getFittingApertures(handle, name), AddressPair::new);
    }

    public ArrayList<AddressPair> getFittingAssignments(String name)
    {
        return NativeHandles.list(rsbi.ContainerInterfaceData_getFittingAssignments(handle, name), AddressPair::new);
    }

    public String getInterfaceName()
    {
        return rsbi.ContainerInterfaceData_getInterfaceName(handle);
    }

    public ArrayList<AddressPair> getManualApertures()
    {
        return NativeHandles.list(rsbi.ContainerInterfaceData_getManualApertures(handle), AddressPair::new);
    }

    public ArrayList<AddressPair> getNonFittingApertures(String name)
    {
        return NativeHandles.list(rsbi.ContainerInterfaceData_getNonFittingApertures(handle, name), AddressPair::new);
    }

    public ArrayList<AddressPair> getNonFittingAssignments(String name)
    {
        return NativeHandles.list(rsbi.ContainerInterfaceData_getNonFittingAssignments(handle, name), AddressPair::new);
    }
}
