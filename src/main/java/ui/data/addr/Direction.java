package ui.data.addr;

/**
 * The direction of a port or pin.
 */
public enum Direction
{
    INPUT,
    OUTPUT,
    INOUT
}
