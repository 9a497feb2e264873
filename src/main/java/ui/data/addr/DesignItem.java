package ui.data.addr;

import ui.data.rsbi;

/**
 * The base of the objects of a block design as the engine holds them: blocks, pins, interfaces,
 * nets and address objects. The handle is the engine object; getNativeHandle gives the handle of
 * its common base object, which the name and hierarchy queries take.
 */
public abstract class DesignItem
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

    public long getHandle()
    {
        return handle;
    }

    /** The handle of the common base object; subclasses that hold a derived handle upcast it. */
    public long getNativeHandle()
    {
        return handle;
    }

    public String getName()
    {
        return rsbi.RSBObject_getName(getNativeHandle());
    }

    public String getFullName()
    {
        return rsbi.RSBObject_getFullName(getNativeHandle());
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
