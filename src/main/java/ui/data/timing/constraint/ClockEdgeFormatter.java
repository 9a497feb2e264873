package ui.data.timing.constraint;

import java.util.ArrayList;
import java.util.List;

/**
 * A generated clock: its master, the multiply/divide factors or the edge list with edge shifts,
 * and the duty cycle, inversion, combinational and additive flags. The nested formatters turn
 * edge and shift lists to and from their text form, a brace-enclosed Tcl list such as "{1 3 5}".
 */
public interface ClockEdgeFormatter extends Constraint
{
    /** The formatter for integer edge lists. */
    Default DEFAULT = new Default();

    String getClockName();

    String getMasterPin();

    String getMasterClock();

    String getSourceObjects();

    Float getMultiplyBy();

    Float getDivideBy();

    Float getDutyCycle();

    boolean getInvert();

    boolean getCombinational();

    boolean getAdditive();

    /** The edge list, or null when the clock is given by factors. */
    List<Integer> getEdges();

    /** The edge shifts, or null when none are given. */
    List<Float> getEdgeShift();

    /** The edge list as text, "" when unset. */
    default String getEdgeList()
    {
        List<Integer> edges = getEdges();
        return edges == null ? "" : Codec.encode(new ArrayList<Object>(edges));
    }

    /** The edge shifts as text, "" when unset. */
    default String getEdgeShiftList()
    {
        List<Float> shifts = getEdgeShift();
        return shifts == null ? "" : Codec.encode(new ArrayList<Object>(shifts));
    }

    default String getMasterSource()
    {
        return getMasterPin();
    }

    default Float getMultiplyFactor()
    {
        return getMultiplyBy();
    }

    default Float getDivideFactor()
    {
        return getDivideBy();
    }

    default boolean isInverted()
    {
        return getInvert();
    }

    default boolean isCombinational()
    {
        return getCombinational();
    }

    default boolean isAdditive()
    {
        return getAdditive();
    }

    default String getSourceText()
    {
        return getSourceObjects();
    }

    /**
     * Encodes a list of values as a brace-enclosed Tcl list, skipping empty entries, and splits
     * such text back into its entries.
     */
    class Codec
    {
        /** "" when no entry has text. */
        public static String encode(ArrayList list)
        {
            StringBuilder text = new StringBuilder();
            if (list != null)
            {
                for (Object value : list)
                {
                    String s = value == null ? "" : value.toString().trim();
                    if (!s.isEmpty())
                    {
                        text.append(text.length() == 0 ? "" : " ").append(s);
                    }
                }
            }
            return text.length() == 0 ? "" : "{" + text + "}";
        }

        /** The entries of the text as strings; braces and extra blanks are dropped. */
        public static ArrayList decode(String text)
        {
            ArrayList<String> list = new ArrayList<String>();
            if (text != null)
            {
                for (String s : text.replace('{', ' ').replace('}', ' ').trim().split("\\s+"))
                {
                    if (!s.isEmpty())
                    {
                        list.add(s);
                    }
                }
            }
            return list;
        }
    }

    /**
     * Formats edge numbers and edge shifts; entries that are null or empty are left out.
     */
    class Default
    {
        public static String format(Integer first, Integer second, Integer third)
        {
            ArrayList<Object> list = new ArrayList<Object>(3);
            list.add(first);
            list.add(second);
            list.add(third);
            return Codec.encode(list);
        }

        public static String format(Float first, Float second, Float third)
        {
            ArrayList<Object> list = new ArrayList<Object>(3);
            list.add(first);
            list.add(second);
            list.add(third);
            return Codec.encode(list);
        }

        public String formatValues(ArrayList<String> values)
        {
            return Codec.encode(values);
        }

        /** Entries that are not integers become null. */
        public ArrayList<Integer> parseValues(String text)
        {
            ArrayList<Integer> values = new ArrayList<Integer>();
            for (Object s : Codec.decode(text))
            {
                try
                {
                    values.add(Integer.valueOf(s.toString()));
                }
                catch (NumberFormatException e)
                {
                    values.add(null);
                }
            }
            return values;
        }

        /** Entries that are not numbers become null. */
        public static ArrayList<Float> parseFloats(String text)
        {
            ArrayList<Float> values = new ArrayList<Float>();
            for (Object s : Codec.decode(text))
            {
                try
                {
                    values.add(Float.valueOf(s.toString()));
                }
                catch (NumberFormatException e)
                {
                    values.add(null);
                }
            }
            return values;
        }
    }
}
