/*
 * Represents a port as a selectable object known only by its name. That name is its only state, so
 * it alone decides display, equality and hashing. Two ports with the same name are equal wherever
 * they were created.
 */
package ui.guidance.vitis;

import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import ui.data.ObjectType2;

public class NocPortObject implements AieSelectable {

    private String m_name;

    public NocPortObject(String name) {
        this.m_name = name;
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
        return FrankObjectType.FRANK_NOC_PORT;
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
        // Matching on the name only means a set holds one object per distinct port name.
        return o instanceof NocPortObject && ((NocPortObject) o).m_name.equals(m_name);
    }

    @Override
    public int hashCode() {
        return m_name.hashCode();
    }
}
