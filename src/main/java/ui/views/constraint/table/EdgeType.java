/*
 * Enumerates rise, fall and rise/fall edges, each tied to an integer id from sdccmdsi. It converts
 * between enum constant names, display labels and ids, and builds a combo box of all three values
 * that starts at rise/fall.
 */
package ui.views.constraint.table;

import ui.frmwork.resource.Resource2;
import ui.frmwork.sdccmdsi;
import ui.utils.swing.combo.CheckableComboBox;
import ui.utils.swing.combo.ResourceComboBox;

public enum EdgeType {
    RISE(sdccmdsi.get_RISE()),
    FALL(sdccmdsi.get_FALL()),
    RISE_FALL(sdccmdsi.get_RISE_FALL());

    private int id;

    /**
     * Expects the constant name, such as "RISE_FALL", not the label "rise/fall". Enum.valueOf
     * throws IllegalArgumentException for any other string.
     */
    public static EdgeType parse(String value) {
        return Enum.valueOf(EdgeType.class,value);
    }

    EdgeType(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        switch (this) {
            case RISE : return "rise";
            case FALL : return "fall";
            default : return "rise/fall";
        }
    }

    public int getId() {
        return id;
    }

    /**
     * Any string other than "rise" or "fall", including "rise/fall", maps to RISE_FALL. A null
     * value throws NullPointerException.
     */
    public static EdgeType fromLabel (String value) {
        if (value.equals("rise"))
            return EdgeType.RISE;
        else if (value.equals("fall"))
            return EdgeType.FALL;
        else
            return EdgeType.RISE_FALL;
    }

    /**
     * Any id that matches neither RISE nor FALL falls back to RISE_FALL.
     */
    public static EdgeType fromId (int value) {
        if (value == EdgeType.RISE.id)
            return EdgeType.RISE;
        else if (value== EdgeType.FALL.id)
            return EdgeType.FALL;
        else
            return EdgeType.RISE_FALL;
    }

    public static ResourceComboBox createComboBox(Resource2 owner) {
        CheckableComboBox combo = new CheckableComboBox(owner);
        EdgeType[] v = EdgeType.values();
        for (EdgeType edge : v) {
            combo.addItem(edge);
        }
        // Items are added in declaration order, so the list reads rise, fall, rise/fall, with the
        // last one preselected.
        combo.setSelectedItem(RISE_FALL);//default
        combo.setEditable(false);
        return combo;
    }
}
