/*
 * Wraps a possibly null endpoint count as a sortable table cell. compareTo, equals and the untyped
 * comparator all go through one static compare, so sorting and equality stay consistent.
 */
package ui.views.timing.table.cells;

import java.util.Comparator;

/**
 * Table cell value for a number of timing endpoints; a null count is an empty cell and sorts
 * after all counts.
 */
public class EndpointCount implements Comparable<EndpointCount>
{
    private final Integer count;

    public EndpointCount(Integer count)
    {
        this.count = count;
    }

    public Integer getCount()
    {
        return count;
    }

    public Integer getValue()
    {
        return count;
    }

    @Override
    public int compareTo(EndpointCount o)
    {
        return compare(this, o);
    }

    private static int compare(EndpointCount a, EndpointCount b)
    {
        Integer x = a == null ? null : a.count;
        Integer y = b == null ? null : b.count;
        // Null counts rank after any number, and the comparator maps objects of other types to
        // null: compare(null, 5) gives 1, compare(5, null) gives -1, and two nulls give 0.
        if (x == null)
            return y == null ? 0 : 1;
        if (y == null)
            return -1;
        return x.compareTo(y);
    }

    public static Comparator<Object> comparator()
    {
        return new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2)
            {
                EndpointCount a = o1 instanceof EndpointCount ? (EndpointCount) o1 : null;
                EndpointCount b = o2 instanceof EndpointCount ? (EndpointCount) o2 : null;
                return EndpointCount.compare(a, b);
            }
        };
    }

    @Override
    public boolean equals(Object o)
    {
        // Two empty cells compare as 0 and so are equal, which matches hashCode giving 0 for a
        // null count.
        return o instanceof EndpointCount && compare(this, (EndpointCount) o) == 0;
    }

    @Override
    public int hashCode()
    {
        return count == null ? 0 : count.hashCode();
    }

    @Override
    public String toString()
    {
        return count == null ? "" : count.toString();
    }
}
