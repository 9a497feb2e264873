package ui.data.power;

/**
 * The power model of a design.
 */
public class PowerModel
{
}
