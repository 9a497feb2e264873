package ui.data.power;

/**
 * The power of an instance.
 */
public class PowerInstanceInfo
{
}
