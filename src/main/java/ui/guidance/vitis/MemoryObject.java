/*
 * Represents a memory by name alone as a selectable object, with equality and hashing on that
 * name. getMemoryType picks an icon from the name's prefix.
 */
package ui.guidance.vitis;

import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import ui.data.ObjectType2;
import ui.e.icon.Icons;

public class MemoryObject implements AieSelectable {

    String m_name;

    public MemoryObject(String name){
        this.m_name=name;
    }

    public Icons getMemoryType() {
        // Prefix tests are case-sensitive: "DDR4", "HBM[0]" and "PLRAM[1]" map to their icons,
        // while any other name, including lowercase "ddr", gets the undefined icon. The three
        // prefixes cannot overlap, so the order of the checks does not change the result.
        if (m_name.startsWith("DDR"))
            return Icons.FRANK_DDR_MEMORY;
        else if (m_name.startsWith("HBM"))
            return Icons.FRANK_HBM_MEMORY;
        else if (m_name.startsWith("PLRAM"))
            return Icons.FRANK_PLRAM_MEMORY;
        else
            return Icons.FRANK_UNDEF_MEMORY;
    }

    @Override
    public String getName() {
        return m_name;
    }

    @Override
    public String getSelectableName(Object object) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_MEMORY;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean markdown) {
        return "";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MemoryObject && ((MemoryObject) o).m_name.equals(m_name);
    }

    @Override
    public int hashCode() {
        return m_name.hashCode();
    }
}
