/*
 * Lists the gadget kinds, each with the title shown to the user; getName returns that title, not
 * the constant's name.
 */
package ui.views.summary;

/**
 * Definition of all possible types of gadgets in Project Summary.
 */
public enum ViewType {
    PROJECT_SETTINGS("Settings"),
    BOARD("Board Part"),
    SYNTH_RUN("Synthesis"),
    IMPL_RUN("Implementation"),
    TIMING("Timing"),
    POWER("Power"),
    DRC("DRC Violations"),
    UTILIZATION("Utilization"),
    CLOCK_REPORT("Clock"),
    PRIMITIVE_STATISTICS("Leaf Cells"),
    REPORTS("Reports");

    public static ViewType fromName( String name ) {
        // Expects the constant name such as "BOARD", not the display title; an unknown name throws
        // IllegalArgumentException and null throws NullPointerException.
        return Enum.valueOf(ViewType.class, name);
    }

    private String displayName;

    private ViewType(String displayName) {
        this.displayName = displayName;
    }

    public String getName() {
        return displayName;
    }
}
