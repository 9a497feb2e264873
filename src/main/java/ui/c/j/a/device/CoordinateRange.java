package ui.c.j.a.device;

/**
 * A rectangular range of device coordinates, given by its start (lowest column and row) and its
 * end (highest column and row).
 */
public interface CoordinateRange {

    Coordinate getStart();

    Coordinate getEnd();

    /** True when the location lies in the range. */
    boolean containsCoordinate(Coordinate location);
}
