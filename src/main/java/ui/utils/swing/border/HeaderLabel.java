/*
 * Draws a header band at the top of the bordered component and reserves room for it through the
 * insets. The band's height is the label's preferred height plus the header border's top and
 * bottom insets, so title or font changes change the inset. The label is never added to a
 * container; it is sized and painted straight into the component's graphics. The optional header
 * border is painted over the band only, and its left and right insets indent both the label and
 * the content.
 */
package ui.utils.swing.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.theme.ThemeColors;

/**
 * Border that shows a header above its component: a label with the title, drawn inside an
 * optional border of its own (for instance a separator line).
 */
public class HeaderLabel extends AbstractBorder {

    private final JLabel headerLabel = new JLabel();
    private Border headerBorder;
    private Resource2 resource;

    public HeaderLabel(String title) {
        headerLabel.setText(title);
        Font font = UIManager.getFont("Label.font");
        if (font != null) {
            // The title is bold and one point larger than the look-and-feel label font; without
            // that font the label keeps its own default font.
            headerLabel.setFont(font.deriveFont(Font.BOLD, font.getSize2D() + 1f));
        }
        headerLabel.setForeground(ThemeColors.getTitleForeground());
    }

    /** The label that draws the header text. */
    public JLabel getHeaderLabel() {
        return headerLabel;
    }

    public void setTitle(String title) {
        headerLabel.setText(title);
    }

    public void setTitle(String title, Resource2 resource) {
        headerLabel.setText(title);
        this.resource = resource;
        // The tooltip comes from the resource's description, so a null resource clears both the
        // stored resource and the tooltip.
        headerLabel.setToolTipText(resource != null ? resource.getDescription() : null);
    }

    public String getTitle() {
        return headerLabel.getText();
    }

    public Resource2 getResource() {
        return resource;
    }

    public void setTitleColor(Color color) {
        headerLabel.setForeground(color);
    }

    public void setTextColor(Color color) {
        setTitleColor(color);
    }

    public void setHeaderFont(Font font) {
        headerLabel.setFont(font);
    }

    /** One of the SwingConstants LEFT, CENTER or RIGHT. */
    public void setHeaderAlignment(int alignment) {
        // Any other value, such as LEADING or TRAILING, falls back to LEFT.
        headerLabel.setHorizontalAlignment(alignment == SwingConstants.CENTER || alignment == SwingConstants.RIGHT
                ? alignment : SwingConstants.LEFT);
    }

    /** The border drawn around the header area. */
    public void setBorder(Border border) {
        headerBorder = border;
    }

    private int headerHeight() {
        Dimension size = headerLabel.getPreferredSize();
        return size.height;
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // The header border's insets are measured against the label, not the bordered component,
        // and the bottom inset is zero, so the content starts right under the band; with a
        // 16-pixel label and insets of 1 above and below, the top inset is 18.
        Insets outer = headerBorder != null ? headerBorder.getBorderInsets(headerLabel) : new Insets(0, 0, 0, 0);
        insets.set(headerHeight() + outer.top + outer.bottom, outer.left, 0, outer.right);
        return insets;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Insets outer = headerBorder != null ? headerBorder.getBorderInsets(headerLabel) : new Insets(0, 0, 0, 0);
        int labelHeight = headerHeight();
        int bandHeight = labelHeight + outer.top + outer.bottom;
        if (headerBorder != null) {
            // The header border gets the band's height, not the component's, so it frames only the
            // header area.
            headerBorder.paintBorder(c, g, x, y, width, bandHeight);
        }
        // The width is clamped at zero so a component narrower than the side insets yields an
        // empty label rather than a negative size.
        headerLabel.setSize(Math.max(0, width - outer.left - outer.right), labelHeight);
        // A translated, clipped copy lets the label paint at its own origin without touching the
        // caller's graphics, and the finally block disposes it even if painting fails.
        Graphics lg = g.create(x + outer.left, y + outer.top, headerLabel.getWidth(), labelHeight);
        try {
            headerLabel.paint(lg);
        } finally {
            lg.dispose();
        }
    }
}
