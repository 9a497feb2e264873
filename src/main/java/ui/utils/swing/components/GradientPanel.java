/*
 * When opaque, fills the whole panel with a two-colour gradient in place of the normal background;
 * when not opaque, it paints as a plain panel. The constructors set the colours and direction, and
 * setGradient changes them later.
 */
package ui.utils.swing.components;

import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.plaf.basic.ThemePainter;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.plaf.UIResource;

public class GradientPanel extends JPanel implements UIResource {

    private Color startColor;
    private Color endColor;
    private Boolean vertical;

    public GradientPanel() {
        this(true);
    }

    /**
     * Runs from white to the dark background colour of the current JIDE theme painter.
     */
    public GradientPanel(boolean vertical) {
        this(new BorderLayout(), Color.white,
                ((ThemePainter) UIDefaultsLookup.get("Theme.painter")).getBackgroundDk(), vertical);
    }

    /**
     * The colour given becomes the end of the gradient, and the start is always white.
     */
    public GradientPanel(Color startColor) {
        this(new BorderLayout(), Color.white, startColor, true);
    }

    public GradientPanel(LayoutManager layoutManager, Color startColor,
                         Color endColor, boolean vertical) {
        super(layoutManager);
        setGradient(startColor, endColor, vertical);
    }// end constructor

    /**
     * Only stores the values; they show on the next repaint.
     */
    public void setGradient(Color startColor, Color endColor, boolean vertical) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.vertical = vertical;
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (isOpaque()) {
            // The rectangle spans the current width and height, so the gradient stretches with the
            // panel.
            Rectangle bounds = new Rectangle(0, 0, getWidth(), getHeight());
            JideSwingUtilities.fillGradient((Graphics2D) g, bounds, startColor, endColor, vertical);
        } else {
            super.paintComponent(g);
        }
    }
}
