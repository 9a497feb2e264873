// Stand-in for the vendor's syntax style: a small working replacement on Swing.
package com.jidesoft.editor;

import java.awt.Color;
import java.awt.Font;

/**
 * How one kind of token is drawn: foreground and background colours, font style, an optional
 * effect (underline, wave, box) in an effect colour, and the colour of its marks on the marker
 * stripe.
 */
public class SyntaxStyle {

    /** Effects drawn with the text. */
    public static final int EFFECT_NONE = 0;
    public static final int EFFECT_UNDERLINE = 1;
    public static final int EFFECT_WAVED = 2;
    public static final int EFFECT_BOX = 3;
    public static final int EFFECT_STRIKETHROUGH = 4;

    private Color foreground;
    private Color background;
    private int fontStyle = Font.PLAIN;
    private int effect = EFFECT_NONE;
    private Color effectColor;
    private Color stripeColor;

    public SyntaxStyle() {
    }

    public SyntaxStyle(Color foreground) {
        this.foreground = foreground;
    }

    public SyntaxStyle(Color foreground, int fontStyle) {
        this.foreground = foreground;
        this.fontStyle = fontStyle;
    }

    public SyntaxStyle(Color foreground, Color background, int fontStyle) {
        this.foreground = foreground;
        this.background = background;
        this.fontStyle = fontStyle;
    }

    public SyntaxStyle(Color foreground, Color background, Color effectColor, int effect) {
        this.foreground = foreground;
        this.background = background;
        this.effectColor = effectColor;
        this.effect = effect;
    }

    public Color getForeground() {
        return foreground;
    }

    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        this.background = background;
    }

    /** Font.PLAIN, Font.BOLD, Font.ITALIC or both. */
    public int getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    public boolean isBold() {
        return (fontStyle & Font.BOLD) != 0;
    }

    public boolean isItalic() {
        return (fontStyle & Font.ITALIC) != 0;
    }

    public int getEffect() {
        return effect;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public Color getEffectColor() {
        return effectColor;
    }

    public void setEffectColor(Color effectColor) {
        this.effectColor = effectColor;
    }

    public Color getStripeColor() {
        return stripeColor;
    }

    public void setStripeColor(Color stripeColor) {
        this.stripeColor = stripeColor;
    }

    /** The font in this style's font style. */
    public Font getStyledFont(Font font) {
        return font == null || font.getStyle() == fontStyle ? font : font.deriveFont(fontStyle);
    }
}
