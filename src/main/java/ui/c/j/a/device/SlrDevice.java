/*
 * Wraps a kernel-service SLR record as a non-selectable floorplan item whose tile span gives a
 * rectangular coordinate range. Start and end are read from the record on every call, and
 * containment, equality and hashing are all derived from those two corners.
 */
package ui.c.j.a.device;

import java.awt.Rectangle;

import ui.frank2.FrankObjectType;
import ui.data.ObjectType2;
import ui.dispatch.pb.KernelService;
import ui.frmwork.ColorScheme;

public class SlrDevice extends FloorplanItem implements CoordinateRange {

    private final KernelService.SLR slr;

    public SlrDevice(KernelService.SLR slr) {
        this.slr = slr;
    }

    @Override
    public Coordinate getStart() {
        // Falls back to (0,0) when the record has no tile span, so a span-less SLR has a zero-size
        // range at the origin; getEnd does the same.
        return slr.hasTileSpan() ? new Coordinate(slr.getTileSpan().getX1(), slr.getTileSpan().getY1()) : new Coordinate(0, 0);
    }

    @Override
    public Coordinate getEnd() {
        return slr.hasTileSpan() ? new Coordinate(slr.getTileSpan().getX2(), slr.getTileSpan().getY2()) : new Coordinate(0, 0);
    }

    @Override
    public boolean containsCoordinate(Coordinate location) {
        // Width and height are end minus start, and Rectangle.contains excludes the far edges. For
        // start (0,0) and end (10,5), column 9 row 4 is inside but column 10 is not. A zero-size
        // range contains no point at all.
        return new Rectangle(getStart().getColumn(), getStart().getRow(), getEnd().getColumn() - getStart().getColumn(),
                getEnd().getRow() - getStart().getRow()).contains(location.getColumn(),
                location.getRow());
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_DEVICE_SLR;
    }

    @Override
    public String getName() {
        return slr.getName();
    }

    @Override
    ColorScheme.ColorKey getKind() {
        return ColorScheme.ColorKey.FRANK_DEVICE_SLR;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes on the start only, which stays consistent with equals because equal ranges share
        // a start.
        return getStart().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Any CoordinateRange with the same start and end counts as equal, not only another
        // SlrDevice.
        return obj instanceof CoordinateRange && getStart().equals(((CoordinateRange)obj).getStart()) && getEnd().equals(((CoordinateRange)obj).getEnd());
    }

}
