package ui.data.power;

/**
 * The switching activity settings of a design.
 */
public class PowerActivityData
{
}
