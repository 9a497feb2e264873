/*
 * Rectangular block of tiles given by a start corner and an end corner.
 */
package ui.c.j.a.device;

public interface Span2 {
    Coordinate getStart();
    Coordinate getEnd();
    boolean containsCoordinate(Coordinate coordinate);
}
