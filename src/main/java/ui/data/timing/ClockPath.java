package ui.data.timing;

import ui.views.schematic.BusPathGroup;

/**
 * One crossing path of a CDC report, found by its source clock pair, category and path index;
 * its bus path holds the timing paths of the crossing.
 */
public class ClockPath {

    private final int sourceIndex;
    private final int clockIndex;
    private final int pathIndex;
    private final BusPathGroup.BusPath busPath;

    public ClockPath(int sourceIndex, int clockIndex, int pathIndex, BusPathGroup.BusPath busPath) {
        this.sourceIndex = sourceIndex;
        this.clockIndex = clockIndex;
        this.pathIndex = pathIndex;
        this.busPath = busPath;
    }

    public int getSourceIndex() {
        return sourceIndex;
    }

    public int getClockIndex() {
        return clockIndex;
    }

    public int getDestIndex() {
        return pathIndex;
    }

    public int getIndex() {
        return pathIndex;
    }

    /** The clock pair row of the crossing in the report's tables. */
    public int getRowIndex() {
        return sourceIndex;
    }

    /** The category column of the crossing. */
    public int getColumnIndex() {
        return clockIndex;
    }

    /** The path within its category. */
    public int getLaneIndex() {
        return pathIndex;
    }

    public BusPathGroup.BusPath getBusPath() {
        return busPath;
    }

    /**
     * The first timing path of the crossing, or null when it has none. A crossing read from a CDC
     * report keeps node names in its bus path, and has no timing path.
     */
    public TimingPath getTimingPath() {
        if (busPath == null || busPath.getPaths() == null || busPath.getPaths().isEmpty()) {
            return null;
        }
        Object first = ((java.util.Collection<?>) busPath.getPaths()).iterator().next();
        return (first instanceof TimingPath) ? (TimingPath) first : null;
    }
}
