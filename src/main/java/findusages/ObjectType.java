package findusages;

/**
 * The types of design objects the find dialogs search for. Each type has a display name, in
 * singular and plural, and the name the Tcl search of its objects goes by; the name shown in the
 * type lists is the Tcl name. The block-design types are searched in a block design only.
 * <p>
 * The netlist types come first, then the device types after PBLOCK, then the timing types and the
 * block-design types.
 */
public enum ObjectType {
    INSTANCE("Cell", "Cells", "Cells"),
    NET("Net", "Nets", "Nets"),
    PORT("Port", "Ports", "Ports"),
    INSTANCE_PIN("Pin", "Pins", "Pins"),
    PBLOCK("Pblock", "Pblocks", "Pblocks"),
    ARC("PIP", "PIPs", "PIPs"),
    NODE("Node", "Nodes", "Nodes"),
    BEL_PIN("BEL Pin", "BEL Pins", "BEL Pins"),
    BEL("BEL", "BELs", "BELs"),
    SITE("Site", "Sites", "Sites"),
    SITE_PIN("Site Pin", "Site Pins", "Site Pins"),
    TILE("Tile", "Tiles", "Tiles"),
    IO_BANKS("I/O Bank", "I/O Banks", "I/O Banks"),
    CLOCK_REGIONS("Clock Region", "Clock Regions", "Clock Regions"),
    PACKAGE_PINS("Package Pin", "Package Pins", "Package Pins"),
    TIMING_CELL("Cell", "Cells", "Cells"),
    CLOCK("Clock", "Clocks", "Clocks"),
    PATH_GROUP("Path Group", "Path Groups", "Path Groups"),
    BD_CELL("Cell", "Cells", "Block Design Cells"),
    BD_PIN("Pin", "Pins", "Block Design Pins"),
    BD_INTF_PIN("Interface Pin", "Interface Pins", "Block Design Interface Pins"),
    BD_PORT("Port", "Ports", "Block Design Ports"),
    BD_INTF_PORT("Interface Port", "Interface Ports", "Block Design Interface Ports"),
    BD_NET("Net", "Nets", "Block Design Nets"),
    BD_INTF_NET("Interface Net", "Interface Nets", "Block Design Interface Nets");

    /** The number of types searched outside a block design (the size of a map by type). */
    public static final int CAPACITY = 18;
    /** The number of block-design types (the size of a map by type in a block design). */
    public static final int BD_CAPACITY = 7;

    private final String name;
    private final String pluralName;
    private final String tclName;

    private ObjectType(String name, String pluralName, String tclName) {
        this.name = name;
        this.pluralName = pluralName;
        this.tclName = tclName;
    }

    /** Get the name to display
     * @param plural true for the plural form
     * @return the display name
     */
    public String getDisplayName(boolean plural) {
        return plural ? pluralName : name;
    }

    /** Get the name of the objects in Tcl searches, which the type lists show
     * @return the Tcl name
     */
    public String getTclName() {
        return tclName;
    }

    /** Check whether this is a block-design type
     * @return true for the block-design types
     */
    public boolean isBlockDesignType() {
        return name().startsWith("BD_");
    }

    @Override
    public String toString() {
        return tclName;
    }
}
