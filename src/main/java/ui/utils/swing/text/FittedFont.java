package ui.utils.swing.text;

import java.awt.Font;

/**
 * contains info about a font that fits in a rectangle
 * along with the x/y coords for a text baseline
 */
public class FittedFont
{

    /**
     * the direction of the text string
     */
    public static enum Direction
    {

        HORIZONTAL, VERTICAL;

        /**
         * create an instance from a string
         */
        public static Direction fromString(String val)
        {
            return Direction.valueOf(Direction.class, val);
        }

    }
    public Font font;
    public float size;
    public int maxWidth;
    public int x;
    public int y;
    /**
     * x and y are the text baseline. index is the FontFitter scale step of the chosen font and
     * stays -1 when no step fits.
     */
    public int index = -1;

    public FittedFont()
    {

    }

    public FittedFont(Font font, float size, int maxWidth, int x, int y)
    {
        this.font = font;
        this.size = size;
        this.maxWidth = maxWidth;
        this.x = x;
        this.y = y;
    }
}
