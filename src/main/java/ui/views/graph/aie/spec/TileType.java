package ui.views.graph.aie.spec;

/**
 * Where a graph instance or buffer runs: on the array engine (ME), in the programmable logic
 * (FPGA) or on the processor system (PS).
 */
public enum TileType {
    ME,
    FPGA,
    PS;

    /** The type named in a saved file, case-insensitive; null for an unknown name. */
    public static TileType parse(String name) {
        if (name == null) {
            return null;
        }
        for (TileType type : values()) {
            if (type.name().equalsIgnoreCase(name.trim())) {
                return type;
            }
        }
        return null;
    }
}
