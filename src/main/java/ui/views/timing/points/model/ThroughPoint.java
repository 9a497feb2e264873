package ui.views.timing.points.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ui.data.timing.constraint.Edge;

/**
 * One point of a timing path given as the object text (pins, cells, nets or a Tcl get_*
 * expression) together with the transition it applies to. The text form is the object text,
 * followed by " (rise)" or " (fall)" when the edge is not both; parse reads that form back.
 */
public class ThroughPoint
{
    private static final Pattern EDGE_SUFFIX = Pattern.compile("^(.*?)\\s*\\((rise|fall|both)\\)\\s*$",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private String text;
    private Edge edge;

    public ThroughPoint(String text, Edge edge)
    {
        this.text = text;
        this.edge = edge == null ? Edge.UNSPECIFIED : edge;
    }

    public ThroughPoint(String text)
    {
        this(text, Edge.BOTH);
    }

    /**
     * The object text as entered, possibly null.
     */
    public String getText()
    {
        return text == null ? "" : text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    /**
     * The object text, never null.
     */
    public String getTarget()
    {
        return text == null ? "" : text;
    }

    /**
     * The object text, never null.
     */
    public String getObjectText()
    {
        return getTarget();
    }

    public Edge getEdge()
    {
        return edge;
    }

    public void setEdge(Edge edge)
    {
        this.edge = edge == null ? Edge.UNSPECIFIED : edge;
    }

    public boolean isEmpty()
    {
        return text == null || text.trim().isEmpty();
    }

    /**
     * The object text as it goes into a Tcl command; the edge is written by the caller as the
     * matching -rise/-fall option or rise_/fall_ keyword.
     */
    public String toTclString()
    {
        return text;
    }

    /**
     * Reads the form written by toString. Null or blank input gives null.
     */
    public static ThroughPoint parse(String string)
    {
        if (string == null || string.trim().isEmpty())
            return null;
        Matcher m = EDGE_SUFFIX.matcher(string);
        if (m.matches())
            return new ThroughPoint(m.group(1).trim(), Edge.fromString(m.group(2)));
        return new ThroughPoint(string.trim(), Edge.BOTH);
    }

    /**
     * Element-wise equality; null and an empty array are equal.
     */
    public static boolean areEqual(ThroughPoint[] a, ThroughPoint[] b)
    {
        int na = a == null ? 0 : a.length;
        int nb = b == null ? 0 : b.length;
        if (na != nb)
            return false;
        for (int i = 0; i < na; i++)
        {
            ThroughPoint x = a[i];
            ThroughPoint y = b[i];
            if (x == null ? y != null : !x.equals(y))
                return false;
        }
        return true;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (!(o instanceof ThroughPoint))
            return false;
        ThroughPoint p = (ThroughPoint) o;
        return getTarget().trim().equals(p.getTarget().trim()) && edge == p.edge;
    }

    @Override
    public int hashCode()
    {
        return getTarget().trim().hashCode() * 31 + edge.hashCode();
    }

    @Override
    public String toString()
    {
        if (text == null)
            return "";
        if (edge == Edge.RISE || edge == Edge.FALL)
            return text + " (" + edge + ")";
        return text;
    }
}
