package ui.data.addr;

import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.rsbi;
import ui.data.common.TclAny;

/**
 * The base of the objects of a block design as the engine holds them: blocks, pins, interfaces,
 * nets and address objects. The handle is the engine object; getNativeHandle gives the handle of
 * its common base object, which the name and hierarchy queries take.
 */
public abstract class DesignItem implements SelectableObject
{
    protected long handle;

    protected DesignItem(long aHandle)
    {
        handle = aHandle;
    }

    public long getPointer()
    {
        return handle;
    }

    /** The engine's Tcl object for this item, as the properties view shows it. */
    public TclAny self()
    {
        TclAny retval = new TclAny();
        rsbi.getTclAnyForDesignItem(getPointer(), retval.getPointer());
        return retval;
    }

    public long getHandle()
    {
        return handle;
    }

    /** The handle of the common base object; subclasses that hold a derived handle upcast it. */
    public long getNativeHandle()
    {
        return handle;
    }

    @Override
    public String getName()
    {
        return rsbi.RSBObject_getName(getNativeHandle());
    }

    public String getFullName()
    {
        return rsbi.RSBObject_getFullName(getNativeHandle());
    }

    @Override
    public String getSelectableName(Object context)
    {
        return getName();
    }

    /** The kind of object, as the selection and property views show it. */
    @Override
    public ObjectType2 getObjectType()
    {
        return RsbObjectType.RSB_BLOCK;
    }

    @Override
    public String getTypeName()
    {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean details)
    {
        return "";
    }

    @Override
    public String toString()
    {
        return getName();
    }

    /** The value of the engine property of the object; empty when it has none. */
    public String getProperty(String name)
    {
        return rsbi.RSBObject_getProperty(getNativeHandle(), name);
    }

    /**
     * The value of the engine property of the object, as the tables of the project show it; the
     * handle names the object within its project, so the value is the one getProperty gives.
     */
    public String getProperty(String name, ui.project.ProjectManager project)
    {
        return getProperty(name);
    }

    /**
     * Whether the object can be marked for debug; when not, the reason is appended to the message.
     */
    public boolean checkDebug(StringBuilder message)
    {
        String reason = rsbi.RSBObject_checkDebug(getNativeHandle());
        if (reason == null || reason.isEmpty()) {
            return true;
        }
        message.append(reason);
        return false;
    }

    /**
     * Whether the object can be marked for simulation; when not, the reason is appended to the
     * message.
     */
    public boolean checkSimulation(StringBuilder message)
    {
        String reason = rsbi.RSBObject_checkSimulation(getNativeHandle());
        if (reason == null || reason.isEmpty()) {
            return true;
        }
        message.append(reason);
        return false;
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof DesignItem && other.getClass() == getClass()
            && ((DesignItem) other).getNativeHandle() == getNativeHandle();
    }

    @Override
    public int hashCode()
    {
        return Long.hashCode(getNativeHandle());
    }
}
