package ui.utils.lnf;

import com.jidesoft.editor.Span;
import com.jidesoft.editor.margin.AbstractMargin;
import com.jidesoft.editor.margin.DefaultCodeFoldingPainter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

import javax.swing.Icon;
import javax.swing.UIManager;

import ui.e.icon.Icons;
import ui.utils.swing.border.StrokeConstants;
import ui.utils.swing.treemap.StrokeFactory;

/**
 * A painter for the code folding area to paint the icons to close/open certain line blocks. Furthermore is able to paint a
 * background divided by a dashed vertical line.
 */
public class CodeFoldingPainter extends DefaultCodeFoldingPainter {
    
    /** The default width of all the icons used. */
    private final static int ICON_WIDTH = 13;
    /** The default height of all the icons used. */
    private final static int ICON_HEIGHT = 12;

    /** The icon painted at the end of a folding. */
    private static final Icon FOLDING_BOTTOM_ICON = Icons.FOLDING_BOTTOM.getScaledIcon(ICON_WIDTH, ICON_HEIGHT);
    /** The icon painted at the start of a folding. */
    private static final Icon FOLDING_TOP_ICON = Icons.FOLDING_TOP.getScaledIcon(ICON_WIDTH, ICON_HEIGHT);
    /** The icon painted for a collapsed folding. */
    private static final Icon FOLDING_CLOSED_ICON = Icons.FOLDING_CLOSED.getScaledIcon(ICON_WIDTH, ICON_HEIGHT);
    /** The icon painted for an expanded folding. */
    private static final Icon FOLDING_OPENED_ICON = Icons.FOLDING_OPENED.getScaledIcon(ICON_WIDTH, ICON_HEIGHT);
    /** The selected bottom folding icon, used when the index is 2. */
    private static final Icon FOLDING_BOTTOM_SELECTED_ICON = Icons.FOLDING_BOTTOM_R.getScaledIcon(ICON_WIDTH, ICON_HEIGHT);
    /** The selected top folding icon, used when the index is 2. */
    private static final Icon FOLDING_TOP_SELECTED_ICON = Icons.FOLDING_TOP_R.getScaledIcon(ICON_WIDTH, ICON_HEIGHT);
    /** The selected folded icon, used when the index is 2. */
    private static final Icon FOLDING_CLOSED_SELECTED_ICON = Icons.FOLDING_CLOSED_R.getScaledIcon(ICON_WIDTH, ICON_HEIGHT);
    /** The selected open icon, used when the index is 2. */
    private static final Icon FOLDING_OPENED_SELECTED_ICON = Icons.FOLDING_OPENED_R.getScaledIcon(ICON_WIDTH, ICON_HEIGHT);

    /** The color that will be applied for the dashed line in the center of the code folding panel. */
    private final Color dashedLineColor = UIManager.getColor("HDashedLineColor");

    @Override
    public int paintFoldingStart(Component component, Graphics g, Span span, Rectangle rectangle, int index) {
        // Index 2 marks the selected folding. Every other index uses the plain icons.
        boolean selected = index == 2;
        Icon icon = selected ? FOLDING_TOP_SELECTED_ICON : FOLDING_TOP_ICON;

        // Centers the icon in the rectangle. Example: x 0, width 22 and a 13-pixel icon start at
        // 11 - 6 = 5.
        icon.paintIcon(component, g, rectangle.x + rectangle.width / 2 - icon.getIconWidth() / 2,
                rectangle.y + rectangle.height / 2 - icon.getIconHeight() / 2);

        // Returns the icon's bottom edge. Example: y 100, height 20 and a 12-pixel icon give 116.
        return rectangle.y + rectangle.height / 2 + icon.getIconHeight() / 2;
    }

    @Override
    public int paintFoldingEnd(Component component, Graphics g, Span span, Rectangle rectangle, int index) {
        boolean selected = index == 2;
        Icon icon = selected ? FOLDING_BOTTOM_SELECTED_ICON : FOLDING_BOTTOM_ICON;

        icon.paintIcon(component, g, rectangle.x + rectangle.width / 2 - icon.getIconWidth() / 2,
                rectangle.y + rectangle.height / 2 - icon.getIconHeight() / 2);

        // Returns the icon's top edge, not its bottom. Example: y 100, height 20 and a 12-pixel
        // icon give 104.
        return rectangle.y + rectangle.height / 2 - icon.getIconHeight() / 2;
    }

    @Override
    public void paintCollapsedFolding(Component component, Graphics g, Span span, Rectangle rectangle, int index) {
        boolean selected = index == 2;
        Icon icon = selected ? FOLDING_CLOSED_SELECTED_ICON : FOLDING_CLOSED_ICON;
        // Drawn one pixel above center, unlike the start and end icons.
        icon.paintIcon(component, g, rectangle.x + rectangle.width / 2 - icon.getIconWidth() / 2,
                rectangle.y + rectangle.height / 2 - icon.getIconHeight() / 2 - 1);
    }

    @Override
    public void paintExpandedFolding(Component component, Graphics g, Span span, Rectangle rectangle, int index) {
        boolean selected = index == 2;
        Icon icon = selected ? FOLDING_OPENED_SELECTED_ICON : FOLDING_OPENED_ICON;
        icon.paintIcon(component, g, rectangle.x + rectangle.width / 2 - icon.getIconWidth() / 2,
                rectangle.y + rectangle.height / 2 - icon.getIconHeight() / 2 - 1);
    }

    @Override
    public void paintFoldingLine(Component component, Graphics g, Span span, Rectangle rectangle, int index) {
        // Only the selected folding (index 2) gets a connecting line. Other indices draw nothing.
        if (index == 2) {
            g.setColor(Color.BLACK);
            int x = rectangle.x + rectangle.width / 2;
            ((Graphics2D) g).setStroke(StrokeFactory.createStroke(1));
            g.drawLine(x, rectangle.y, x, rectangle.y + rectangle.height);
        }
    }

    /**
     * Paints the code folding margin's background in the passed {@link Graphics} object on the
     * provided {@link Rectangle}.
     * <p>
     * It will paint the left-hand side in the component's background color, paint the right-hand side in the code editor's
     * painter background color (or white if there is none) and paint a dashed vertical line in the center, dividing both
     * sides.
     * 
     * @param component
     *            The component to be painted.
     * @param g
     *            The {@link Graphics} object to paint on.
     * @param rectangle
     *            A {@link Rectangle} describing the region to be painted.
     */
    public void paintBackground(Component component, Graphics g, Rectangle rectangle) {
        // x is the center column. Example: rectangle x 0 and width
        // 22 give x 11. The left half fills 0..10 and the right half starts at 12, which leaves
        // column 11 for the dashed line.
        int x = rectangle.x + rectangle.width / 2;
        int h = rectangle.height;

        // The color and stroke are saved because g is shared with the rest of the margin painting.
        // They are restored at the end.
        Color c = g.getColor();
        Stroke s = ((Graphics2D) g).getStroke();

        // draw left-hand side
        g.setColor(component.getBackground());
        g.fillRect(rectangle.x, rectangle.y, x - rectangle.x, h);
        // draw right-hand side
        if (component instanceof AbstractMargin && ((AbstractMargin) component).getCodeEditor() != null) {
            // cast the component to an AbstractMargin to be able to access the CodeEditor and get its painters background color.
            g.setColor(((AbstractMargin) component).getCodeEditor().getPainter().getBackground());
        } else {
            // White is used when the component is not an AbstractMargin or has no code editor.
            g.setColor(Color.WHITE);
        }
        g.fillRect(x + 1, rectangle.y, rectangle.x + rectangle.width - x - 1, h);
        // draw a dashed vertical line in the center of the code folding margin
        g.setColor(dashedLineColor);
        ((Graphics2D) g).setStroke(StrokeConstants.DASHED_STROKE);
        g.drawLine(x, rectangle.y, x, rectangle.y + h);

        // restore graphics settings to what they were originally
        g.setColor(c);
        ((Graphics2D) g).setStroke(s);
    }

    @Override
    public int getPreferredWidth() {
        // Nine pixels of padding beyond the icon width. Example: a 13-pixel icon gives a width of
        // 22.
        return FOLDING_BOTTOM_ICON.getIconWidth() + 9;
    }

}
