package ui.data.power;

/**
 * The colors of the power views.
 */
public class ColorPalette
{
}
