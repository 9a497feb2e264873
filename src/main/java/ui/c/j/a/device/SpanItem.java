/*
 * Tile area of a floorplan item, kept as single coordinates plus rectangular spans taken from a
 * CoordinateSpan record. The constructor copies the record's xy points into a coordinate set and
 * turns its column and rect entries into RectSpan objects. containsCoordinate answers hit tests by
 * checking the set first and the spans second. FloorplanModel reads both collections to work out
 * bounding boxes.
 */
package ui.c.j.a.device;

import java.awt.Rectangle;
import java.util.HashSet;
import java.util.List;

import ui.dispatch.pb.KernelService;

public abstract class SpanItem extends FloorplanItem {

    //geometry
    private HashSet<Coordinate> coordinates = new HashSet<>();
    private HashSet<Span2> spans = new HashSet<>();

    SpanItem(KernelService.CoordinateSpan s) {
        // Explicit points go into a hash set, so a repeated point is kept once.
        this.coordinates.addAll(xyCoordinates(s.getXysList()));
        // Columns and rects both become RectSpan, so later code treats them alike.
        this.spans.addAll(columnSpans(s.getColumnsList()));
        this.spans.addAll(rectSpans(s.getRectsList()));
    }

    public HashSet<Coordinate> getCoordinates() {
        return coordinates;
    }
    public boolean containsCoordinate(Coordinate coordinate) {
        return coordinates.contains(coordinate) || inSpans(coordinate);
    }

    private boolean inSpans(Coordinate coordinate) {
        for (Span2 span : spans) {
            if (span.containsCoordinate(coordinate)) return true;
        }
        return false;
    }

    public HashSet<Span2> getSpans() {
        return spans;
    }

    private HashSet<Coordinate> xyCoordinates(List<KernelService.CoordinateXY> xyList) {
        HashSet<Coordinate> ret = new HashSet<>();
        if (xyList != null) {
            // The protobuf x becomes the column and y becomes the row.
            xyList.forEach(xy -> ret.add(new Coordinate(xy.getX(), xy.getY())));
        }
        return ret;
    }

    private HashSet<Coordinate> columnCoordinates(List<KernelService.CoordinateColumn> columns) {
        HashSet<Coordinate> ret = new HashSet<>();
        if (columns != null) {
            columns.forEach(column -> {
                int c = column.getX();
                for (int r = column.getY1(); r <= column.getY2(); r++) {
                    ret.add(new Coordinate(c, r));
                }
            });
        }
        return ret;
    }

    private HashSet<Span2> columnSpans(List<KernelService.CoordinateColumn> columns) {
        HashSet<Span2> ret = new HashSet<>();
        if (columns != null) {
            columns.forEach(column -> {
                RectSpan rectSpan = new RectSpan(column);
                ret.add(rectSpan);
            });
        }
        return ret;
    }

    private HashSet<Span2> rectSpans(List<KernelService.CoordinateRect> rects) {
        HashSet<Span2> ret = new HashSet<>();
        if (rects != null) {
            rects.forEach(rect -> {
                RectSpan rectSpan = new RectSpan(rect);
                ret.add(rectSpan);
            });
        }
        return ret;
    }

    /**
     * Corner-based rectangle of tiles. start is inclusive and end is exclusive, because
     * containsCoordinate relies on java.awt.Rectangle.
     */
    private static class RectSpan implements Span2 {
        Coordinate start;
        Coordinate end;

        RectSpan(KernelService.CoordinateRect rect) {
            this.start = new Coordinate(rect.getX1(), rect.getY1());
            // The rect's second corner is used as is, so column X2 and row Y2 lie outside the
            // span.
            this.end = new Coordinate(rect.getX2(), rect.getY2());
        }

        RectSpan(KernelService.CoordinateColumn col) {
            this.start = new Coordinate(col.getX(), col.getY1());
            // The end column is x + 1, so the span is exactly one column wide; the end row is
            // y2 + 1, so row y2 is included.
            this.end = new Coordinate(col.getX() + 1, col.getY2() + 1);
        }

        @Override
        public Coordinate getStart() {
            return start;
        }
        @Override
        public Coordinate getEnd() {
            return end;
        }

        @Override
        public boolean containsCoordinate(Coordinate coordinate) {
            // Width and height are end minus start. Rectangle.contains includes the left and top
            // edges, excludes the right and bottom ones, and is false for zero or negative size.
            // Example: a column with x 3, y1 2 and y2 5 becomes start (3,2) and end (4,6), a 1 by
            // 4 rectangle holding rows 2 to 5 of column 3.
            Rectangle me = new Rectangle(
                    start.getColumn(),
                    start.getRow(),
                    end.getColumn() - start.getColumn(),
                    end.getRow() - start.getRow());
            return me.contains(coordinate.getColumn(), coordinate.getRow());
        }
    }
}
