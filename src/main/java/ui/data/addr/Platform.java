/*
 * Wraps the engine platform as a selectable object. Its name, board, vendor and version strings
 * come from the engine. The selection methods are built from these: the selectable name is
 * getName, the type name comes from the fixed object type, and the info text is empty.
 */
package ui.data.addr;

import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.rsbi;

/**
 * The platform of a block design: the interfaces it offers to accelerators.
 */
public class Platform extends NativeWrapper implements SelectableObject
{
    public Platform(long handle)
    {
        super(handle);
    }

    public String getBoard()
    {
        return rsbi.Platform_getBoard(handle);
    }

    public String getName()
    {
        return rsbi.Platform_getName(handle);
    }

    public String getVendor()
    {
        return rsbi.Platform_getVendor(handle);
    }

    public String getVersion()
    {
        return rsbi.Platform_getVersion(handle);
    }

    @Override
    public String getSelectableName(Object context)
    {
        // The context argument is ignored.
        return getName();
    }

    @Override
    public ObjectType2 getObjectType()
    {
        return RsbObjectType.RSB_DSA_PLATFORM;
    }

    @Override
    public String getTypeName()
    {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean details)
    {
        // The result is empty whether details is true or false.
        return "";
    }
}
