package ui.views.codeedit;

import com.jidesoft.editor.SyntaxStyle;

import java.awt.Color;

/**
 * A syntax style of the program's editors. Besides the plain text styles it makes the marker styles
 * of the syntax check, which underline the text with a wave and show a stripe in the marker area.
 */
public class SyntaxStyle2 extends SyntaxStyle {

    public SyntaxStyle2() {
        super();
    }

    /**
     * @param foreground the text colour
     * @param fontStyle  a combination of the font style constants
     */
    public SyntaxStyle2(Color foreground, int fontStyle) {
        super(foreground, fontStyle);
    }

    /**
     * A marker style.
     *
     * @param effectColor the colour of the waved underline
     * @param foreground  the text colour
     * @param stripeColor the colour of the stripe in the marker area
     */
    public SyntaxStyle2(Color effectColor, Color foreground, Color stripeColor) {
        super(foreground, null, effectColor, EFFECT_WAVED);
        setStripeColor(stripeColor);
    }
}
