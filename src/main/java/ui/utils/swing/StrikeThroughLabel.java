/*
 * Paints the normal label, then draws a line on a Graphics copy. updateUI reapplies the
 * titled-border font and colour after each look-and-feel change.
 */
package ui.utils.swing;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.UIManager;

import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.theme.ThemeColors;

/**
 * Label styled like a titled border, with a horizontal line drawn from the end
 * of its text to its right edge.
 */
public class StrikeThroughLabel extends RecordableLabel {

    public StrikeThroughLabel(String s) {
        super(s);
        setFocusable(false);
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Color oldColor = g.getColor();
        // The colour is set before create() so the copy inherits it; the original colour is
        // restored afterwards.
        g.setColor(getStrikeColor());
        Graphics2D g2d = (Graphics2D) g.create();
        // draw strike-through line after the text
        int strikeStartX = getFontMetrics(getTitleFont()).stringWidth(getText()) + 5;
        int strikeStartY = getSize().height / 2;
        g2d.drawLine(strikeStartX, strikeStartY, this.getSize().width, strikeStartY);
        g2d.dispose();

        g.setColor(oldColor);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        Color c = getTitleColor();
        // A look and feel without a title colour leaves the foreground unchanged.
        if (c != null) {
            setForeground(c);
        }
        setFont(getTitleFont());
    }

    private Color getStrikeColor() {
        return ThemeColors.getLineColor();
    }

    private Color getTitleColor() {
        return UIManager.getColor("TitledBorder.titleColor");
    }

    protected Font getTitleFont() {
        return UIManager.getFont("TitledBorder.font");
    }

}
