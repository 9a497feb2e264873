package ui.data.addr;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The direction of a port or pin.
 */
public enum Direction
{
    INPUT,
    OUTPUT,
    INOUT;

    public static ArrayList<Direction> getDirectionList()
    {
        return new ArrayList<>(Arrays.asList(Direction.values()));
    }

    public int getValue()
    {
        return ordinal();
    }
}
