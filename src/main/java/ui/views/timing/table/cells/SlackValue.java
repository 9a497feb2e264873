package ui.views.timing.table.cells;

import java.util.Comparator;
import java.util.Locale;

/**
 * Table cell value for a slack or requirement in ns. It holds a number, or text shown in place of
 * a number (for example " Unexpanded"), or nothing at all for a cell without data. Numbers sort
 * before text, and text before empty cells.
 */
public class SlackValue implements Comparable<SlackValue>
{
    private final Double value;
    private final String text;

    /** An empty cell. */
    public SlackValue()
    {
        this.value = null;
        this.text = null;
    }

    public SlackValue(double value)
    {
        this.value = value;
        this.text = null;
    }

    /** A cell showing text instead of a number. */
    public SlackValue(String text)
    {
        this.value = null;
        this.text = text;
    }

    /** The number, or null for text or empty cells. */
    public Double getValue()
    {
        return value;
    }

    /** The slack in ns, or null when the cell holds no number. */
    public Double getSlack()
    {
        return value;
    }

    public boolean isEmpty()
    {
        return value == null && text == null;
    }

    @Override
    public int compareTo(SlackValue o)
    {
        return compare(this, o);
    }

    private static int rank(SlackValue v)
    {
        if (v == null || v.isEmpty())
            return 2;
        return v.value != null ? 0 : 1;
    }

    private static int compare(SlackValue a, SlackValue b)
    {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb)
            return ra - rb;
        if (ra == 0)
            return Double.compare(a.value, b.value);
        if (ra == 1)
            return a.text.compareTo(b.text);
        return 0;
    }

    /** Orders slack values as compareTo does. */
    public static Comparator<Object> comparator()
    {
        return new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2)
            {
                SlackValue a = o1 instanceof SlackValue ? (SlackValue) o1 : null;
                SlackValue b = o2 instanceof SlackValue ? (SlackValue) o2 : null;
                return SlackValue.compare(a, b);
            }
        };
    }

    /** Same as comparator(). */
    public static Comparator<Object> createComparator()
    {
        return comparator();
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof SlackValue && compare(this, (SlackValue) o) == 0;
    }

    @Override
    public int hashCode()
    {
        return value != null ? value.hashCode() : text != null ? text.hashCode() : 0;
    }

    /** Three decimals for a number, the text for a text cell, "" for an empty cell. */
    @Override
    public String toString()
    {
        if (value != null)
            return String.format(Locale.US, "%.3f", value);
        return text == null ? "" : text;
    }
}
