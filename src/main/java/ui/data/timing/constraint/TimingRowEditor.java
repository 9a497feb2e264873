/*
 * Stores the start point, end point and through points of an editable path constraint. It
 * translates between them and the flat from/rise_from/fall_from strings of TimingConstraint. Each
 * stored point carries its own edge. The getters split one point into three strings by that edge,
 * and copyFrom merges three strings back into one point. The Object-taking setters return false
 * when locked or unchanged, and otherwise store the value and mark the constraint edited.
 * Subclasses call appendPoints to write the -from, -through and -to switches into their commands.
 */
package ui.data.timing.constraint;

import ui.utils.StringUtils2;
import ui.views.timing.points.model.ThroughPoint;

/**
 * An editable constraint between timing points: a start point, through points and an end point,
 * each with the edge it applies to. The points are written as -from/-rise_from/-fall_from,
 * -through/-rise_through/-fall_through and -to/-rise_to/-fall_to.
 */
public abstract class TimingRowEditor extends BaseConstraint implements TimingConstraint {

    /**
     * null means no start point; the text and edge helpers read it as "" and UNSPECIFIED.
     */
    private ThroughPoint startPoint;
    private ThroughPoint endPoint;
    /**
     * May be null, which appendPoints skips; setThroughPoints(Object, boolean) stores an empty
     * array instead of null.
     */
    private ThroughPoint[] throughPoints;
    /**
     * The setter maps null to "", so reads through it never see null.
     */
    private String instanceScope = "";

    public TimingRowEditor() {
    }

    @Override
    protected void copyFrom(Constraint src) {
        super.copyFrom(src);
        if (src instanceof TimingConstraint) {
            TimingConstraint tc = (TimingConstraint)src;
            // Only one of the three strings survives: rise wins over fall, and fall over plain.
            // Example: from "a" with riseFrom "b" gives point "b" with RISE, and "a" is dropped.
            startPoint = toPoint(tc.getFrom(), tc.getRiseFrom(), tc.getFallFrom());
            endPoint = toPoint(tc.getTo(), tc.getRiseTo(), tc.getFallTo());
            ThroughPoint[] thru = tc.getThroughPoints();
            // clone copies only the array, so the two constraints share the ThroughPoint objects
            // inside it.
            throughPoints = thru == null ? null : thru.clone();
        }
    }

    private static ThroughPoint toPoint(String any, String rise, String fall) {
        if (StringUtils2.hasText(rise)) {
            return new ThroughPoint(rise, Edge.RISE);
        } else if (StringUtils2.hasText(fall)) {
            return new ThroughPoint(fall, Edge.FALL);
        } else if (StringUtils2.hasText(any)) {
            return new ThroughPoint(any, Edge.BOTH);
        }
        return null;
    }

    private static String text(ThroughPoint p) {
        // A null point or null Tcl string gives "". Otherwise the text is trimmed, and that
        // trimmed form is also what the setters compare.
        return p == null || p.toTclString() == null ? "" : p.toTclString().trim();
    }

    private static Edge edge(ThroughPoint p) {
        return p == null || p.getEdge() == null ? Edge.UNSPECIFIED : p.getEdge();
    }

    public ThroughPoint getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(ThroughPoint point) {
        startPoint = point;
    }

    public ThroughPoint getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(ThroughPoint point) {
        endPoint = point;
    }

    /** Same as setStartPoint; the name the clock dialogs use. */
    public void setFromPoint(ThroughPoint point) {
        setStartPoint(point);
    }

    /** Same as setEndPoint; the name the clock dialogs use. */
    public void setToPoint(ThroughPoint point) {
        setEndPoint(point);
    }

    @Override
    public ThroughPoint[] getThroughPoints() {
        return throughPoints;
    }

    public void setThroughPoints(ThroughPoint[] points) {
        throughPoints = points;
    }

    public String getStartPoints() {
        return text(startPoint);
    }

    public Edge getStartTransition() {
        return edge(startPoint);
    }

    public String getEndPoints() {
        return text(endPoint);
    }

    public Edge getEndTransition() {
        return edge(endPoint);
    }

    /** The Tcl query that selects the start points. */
    public String getFromQuery() {
        return text(startPoint);
    }

    /** The Tcl query that selects the end points. */
    public String getToQuery() {
        return text(endPoint);
    }

    /** The instance the point queries are relative to, "" for the top. */
    public String getInstanceScope() {
        return instanceScope;
    }

    public void setInstanceScope(String instanceScope) {
        this.instanceScope = instanceScope == null ? "" : instanceScope;
    }

    /**
     * A ThroughPoint is used as given, with its own edge. Plain text is trimmed and given
     * keepEdge, and blank text yields null, which clears the point.
     */
    private static ThroughPoint toPoint(Object data, Edge keepEdge) {
        if (data instanceof ThroughPoint) {
            return (ThroughPoint)data;
        }
        String s = toText(data);
        return StringUtils2.hasText(s) ? new ThroughPoint(s.trim(), keepEdge) : null;
    }

    public boolean setStartPoints(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        // Passing the current transition keeps a rise or fall choice when only the text is
        // retyped.
        ThroughPoint p = toPoint(data, getStartTransition());
        // Compared by trimmed text and edge, so a new point object with the same text and edge is
        // treated as no change and not stored.
        if (StringUtils2.isEqual(text(p), text(startPoint)) && edge(p) == edge(startPoint)) {
            return false;
        }
        startPoint = p;
        markEdited(edit);
        return true;
    }

    public boolean setEndPoints(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        ThroughPoint p = toPoint(data, getEndTransition());
        if (StringUtils2.isEqual(text(p), text(endPoint)) && edge(p) == edge(endPoint)) {
            return false;
        }
        endPoint = p;
        markEdited(edit);
        return true;
    }

    public boolean setStartTransition(Object data, boolean edit) {
        // The edge is set on the existing point object in place, so nothing happens without a
        // start point. Any other holder of that same object, such as one passed to setStartPoint,
        // sees the change.
        Edge e = Edge.fromString(data);
        if (isLocked() || startPoint == null || e == edge(startPoint)) {
            return false;
        }
        startPoint.setEdge(e);
        markEdited(edit);
        return true;
    }

    public boolean setEndTransition(Object data, boolean edit) {
        Edge e = Edge.fromString(data);
        if (isLocked() || endPoint == null || e == edge(endPoint)) {
            return false;
        }
        endPoint.setEdge(e);
        markEdited(edit);
        return true;
    }

    /**
     * Takes an array of points, a single point, or text that parses as one point.
     */
    public boolean setThroughPoints(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        ThroughPoint[] points;
        if (data instanceof ThroughPoint[]) {
            points = (ThroughPoint[])data;
        } else if (data instanceof ThroughPoint) {
            points = new ThroughPoint[] { (ThroughPoint)data };
        } else if (StringUtils2.hasText(toText(data))) {
            // Text yields at most one point; when ThroughPoint.parse returns null the result is an
            // empty array, the same as blank input.
            ThroughPoint p = ThroughPoint.parse(toText(data));
            points = p == null ? new ThroughPoint[0] : new ThroughPoint[] { p };
        } else {
            points = new ThroughPoint[0];
        }
        // When ThroughPoint.areEqual finds the lists equal, nothing is stored or marked.
        if (ThroughPoint.areEqual(points, throughPoints)) {
            return false;
        }
        throughPoints = points;
        markEdited(edit);
        return true;
    }

    @Override
    public String getFrom() {
        // BOTH or UNSPECIFIED edges report as plain from, while RISE and FALL go only to their own
        // getter. So when the start point has text, exactly one of the three from strings is
        // nonempty.
        Edge e = edge(startPoint);
        return e == Edge.RISE || e == Edge.FALL ? "" : text(startPoint);
    }

    @Override
    public String getRiseFrom() {
        return edge(startPoint) == Edge.RISE ? text(startPoint) : "";
    }

    @Override
    public String getFallFrom() {
        return edge(startPoint) == Edge.FALL ? text(startPoint) : "";
    }

    @Override
    public String getTo() {
        Edge e = edge(endPoint);
        return e == Edge.RISE || e == Edge.FALL ? "" : text(endPoint);
    }

    @Override
    public String getRiseTo() {
        return edge(endPoint) == Edge.RISE ? text(endPoint) : "";
    }

    @Override
    public String getFallTo() {
        return edge(endPoint) == Edge.FALL ? text(endPoint) : "";
    }

    /**
     * Appends the from, through and to switches with their points.
     */
    protected void appendPoints(StringBuilder cmd) {
        // Order is from, then each through point in array order, then to; points whose text is
        // blank write nothing.
        appendPoint(cmd, "from", startPoint);
        if (throughPoints != null) {
            for (ThroughPoint p : throughPoints) {
                appendPoint(cmd, "through", p);
            }
        }
        appendPoint(cmd, "to", endPoint);
    }

    private static void appendPoint(StringBuilder cmd, String kind, ThroughPoint p) {
        String t = text(p);
        if (StringUtils2.hasText(t)) {
            Edge e = edge(p);
            // Example: kind "through" with a FALL point "q" appends " -fall_through q"; with BOTH
            // or UNSPECIFIED it appends " -through q".
            String prefix = e == Edge.RISE ? "-rise_" : e == Edge.FALL ? "-fall_" : "-";
            cmd.append(' ').append(prefix).append(kind).append(' ').append(t);
        }
    }
}
