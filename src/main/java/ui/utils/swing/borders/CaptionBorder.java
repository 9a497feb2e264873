package ui.utils.swing.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import ui.utils.swing.theme.ThemeColors;

/**
 * Titled border drawn as a caption: the title in bold at the top left, followed by a thin line
 * to the right edge, with no box around the content.
 */
public class CaptionBorder extends TitledBorder {

    /** Gap between the caption and the content below it. */
    private static final int CAPTION_GAP = 4;

    private final boolean lrPadding;
    private final boolean opaque;
    private final JLabel titleLabel = new JLabel();

    /**
     * @param lrPadding indent the content on the left and right as well
     * @param opaque fill the caption band with the component background
     */
    public CaptionBorder(String title, boolean lrPadding, boolean opaque) {
        super(title);
        this.lrPadding = lrPadding;
        this.opaque = opaque;
        Font font = UIManager.getFont("Label.font");
        if (font != null) {
            setTitleFont(font.deriveFont(Font.BOLD));
        }
        setTitleColor(ThemeColors.getTitleForeground());
    }

    /**
     * A label carrying the caption's text, font and color, for callers that show the caption as a
     * component of its own.
     */
    public JLabel getTitleLabel() {
        titleLabel.setText(getTitle());
        titleLabel.setFont(getTitleFont());
        titleLabel.setForeground(getTitleColor());
        return titleLabel;
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        int captionHeight = c.getFontMetrics(captionFont(c)).getHeight();
        int side = lrPadding ? 6 : 0;
        insets.set(captionHeight + CAPTION_GAP, side, 2, side);
        return insets;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Font font = captionFont(c);
        java.awt.FontMetrics fm = c.getFontMetrics(font);
        int captionHeight = fm.getHeight();
        if (opaque && c.getBackground() != null) {
            g.setColor(c.getBackground());
            g.fillRect(x, y, width, captionHeight);
        }
        String title = getTitle();
        int textWidth = 0;
        if (title != null && !title.isEmpty()) {
            g.setFont(font);
            g.setColor(getTitleColor() != null ? getTitleColor() : Color.BLACK);
            g.drawString(title, x, y + fm.getAscent());
            textWidth = fm.stringWidth(title) + 6;
        }
        int lineY = y + captionHeight / 2;
        g.setColor(ThemeColors.getSeparatorColor());
        g.drawLine(x + textWidth, lineY, x + width - 1, lineY);
    }

    private Font captionFont(Component c) {
        Font font = getTitleFont();
        return font != null ? font : c.getFont();
    }

    @Override
    public boolean isBorderOpaque() {
        return opaque;
    }
}
