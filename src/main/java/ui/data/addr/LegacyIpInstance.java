package ui.data.addr;

/**
 * An IP instance of a design.
 */
public class LegacyIpInstance
{
}
