/*
 * Gives each interface connection mode the integer code that the native layer reports, read once
 * from rsbi when the enum class loads. fromValue maps a native code back to a constant, and
 * fromName maps a constant name back to a constant. isSlaveLike and isInput group the modes so
 * that traversal code can tell which end of a connection is the driving one.
 */
package ui.data.addr;

import java.util.ArrayList;

import ui.data.rsbi;

public enum ConnType
{
    MASTER(rsbi.get_RSBCoTypes_MASTER()),
    SLAVE(rsbi.get_RSBCoTypes_SLAVE()),
    SYSTEM(rsbi.get_RSBCoTypes_SYSTEM()),
    MIRRSLAVE(rsbi.get_RSBCoTypes_MIRRSLAVE()),
    MIRRMASTER(rsbi.get_RSBCoTypes_MIRRMASTER()),
    MIRRSYSTEM(rsbi.get_RSBCoTypes_MIRRSYSTEM()),
    MONITOR(rsbi.get_RSBCoTypes_MONITOR()),
    UNDEF_MODE(rsbi.get_RSBCoTypes_UNDEF_MODE());

    public int getValue()
    {
        return rsbValue;
    }
    
    /**
     * Scans the constants in declaration order and returns the first whose native code equals
     * aValue, or null when no constant matches, so callers must check for null.
     */
    public static ConnType fromValue(long aValue)
    {
        for(ConnType aVal : ConnType.values())
        {
            if (aVal.getValue() == aValue)
                return aVal;
        }

        return null;
    }
    
    public int rsbValue;
    public String m_name;
    
    ConnType(int aValue)
    {
        this.rsbValue = aValue;
    }
    
    /**
     * True for SLAVE, MIRRMASTER, MIRRSYSTEM and MONITOR; InterfaceConnection skips ends in these
     * modes when it looks for the driving end.
     */
    public boolean isSlaveLike()
    {
        return rsbValue == SLAVE.getValue() ||
               rsbValue == MIRRMASTER.getValue() ||
               rsbValue == MIRRSYSTEM.getValue() ||
               rsbValue == MONITOR.getValue();
    }
    
    /** Whether an interface in this mode takes its transactions in: a slave or mirrored master. */
    public boolean isInput()
    {
        return rsbValue == SLAVE.getValue() || rsbValue == MIRRMASTER.getValue();
    }

    /**
     * Lists the real modes in declaration order and leaves out UNDEF_MODE.
     */
    public static ArrayList<ConnType> listAll()
    {
        ArrayList<ConnType> retval = new ArrayList<ConnType>();
        retval.add(ConnType.MASTER);
        retval.add(ConnType.SLAVE);
        retval.add(ConnType.SYSTEM);
        retval.add(ConnType.MIRRSLAVE);
        retval.add(ConnType.MIRRMASTER);
        retval.add(ConnType.MIRRSYSTEM);
        retval.add(ConnType.MONITOR);
        return retval;
    }
    
    /**
     * Matches the exact constant name, so "MASTER" works and "master" throws
     * IllegalArgumentException.
     */
    public static ConnType fromName(String aName) 
    {
        return Enum.valueOf(ConnType.class, aName);
    }

    
}
