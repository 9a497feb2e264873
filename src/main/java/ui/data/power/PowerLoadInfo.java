package ui.data.power;

/**
 * The load settings of an output.
 */
public class PowerLoadInfo
{
}
