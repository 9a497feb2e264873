package ui.views.drc;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import com.jidesoft.swing.StyleRange;

import ui.dlg.selectable.SelectableTablePanel;
import ui.utils.swing.renderer.StyledLabelRenderer;

/**
 * Table cell renderer whose text holds links: underlined blue ranges, numbered in text order.
 * After the renderer was prepared for a cell, a point relative to that cell can be mapped to the
 * link under it. Subclasses add their links with {@link #addLink(int, int)} while customising the
 * label.
 */
public class StyledLinkRenderer extends StyledLabelRenderer {

    /** Colour of link text. */
    public static final Color LINK_COLOR = new Color(0, 0, 238);

    private final List<int[]> links = new ArrayList<>();
    private int cellWidth = -1;

    public StyledLinkRenderer(SelectableTablePanel source) {
        super(source);
    }

    @Override
    protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);
        links.clear();
        cellWidth = (table != null && row >= 0 && column >= 0) ? table.getCellRect(row, column, false).width : -1;
    }

    /**
     * Makes the characters from start, length long, a link. Links are numbered in the order they
     * are added; adding them in text order keeps the numbers in text order.
     */
    protected void addLink(int start, int length) {
        if (length <= 0) {
            return;
        }
        links.add(new int[] { start, length });
        addStyleRange(new StyleRange(start, length, Font.PLAIN, LINK_COLOR, StyleRange.STYLE_UNDERLINED));
    }

    @Override
    public void addStyleRange(StyleRange range) {
        super.addStyleRange(range);
        // Ranges that subclasses add themselves count as links when they are underlined.
        if ((range.getAdditionalStyle() & StyleRange.STYLE_UNDERLINED) != 0 && !isKnownLink(range)) {
            links.add(new int[] { range.getStart(), range.getLength() });
        }
    }

    private boolean isKnownLink(StyleRange range) {
        for (int[] link : links) {
            if (link[0] == range.getStart() && link[1] == range.getLength()) {
                return true;
            }
        }
        return false;
    }

    public int getLinkCount() {
        return links.size();
    }

    /**
     * Number of the link under a point relative to the cell, or -1. Text is taken as laid out
     * from the leading edge, wrapped at the cell width when line wrap is on.
     */
    public int getLinkIndexAt(Point point) {
        String text = getText();
        if (text == null || text.isEmpty() || links.isEmpty() || point == null) {
            return -1;
        }
        FontMetrics metrics = getFontMetrics(getFont());
        Insets insets = getInsets();
        int x0 = insets.left;
        Icon icon = getIcon();
        if (icon != null) {
            x0 += icon.getIconWidth() + getIconTextGap();
        }
        int width = (cellWidth > 0 ? cellWidth : getWidth()) - insets.right;
        int lineHeight = metrics.getHeight();
        int textHeight = lineHeight;

        // Position of each character: its line and its x range.
        int count = text.length();
        int[] lineOf = new int[count];
        int[] left = new int[count];
        int[] right = new int[count];
        int line = 0;
        int x = x0;
        boolean wrap = isLineWrap() && width > x0;
        for (int i = 0; i < count; i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                lineOf[i] = line;
                left[i] = right[i] = x;
                line++;
                x = x0;
                continue;
            }
            int w = metrics.charWidth(c);
            if (wrap && x + w > width && x > x0) {
                line++;
                x = x0;
            }
            lineOf[i] = line;
            left[i] = x;
            right[i] = x + w;
            x += w;
        }
        textHeight = (line + 1) * lineHeight;

        // Text is centred vertically in the cell unless it fills it.
        int top = insets.top;
        int cellHeight = getHeight() > 0 ? getHeight() : textHeight + insets.top + insets.bottom;
        if (getVerticalAlignment() == SwingConstants.CENTER) {
            top = Math.max(insets.top, (cellHeight - textHeight) / 2);
        }
        int pointLine = (point.y - top) / Math.max(1, lineHeight);
        if (point.y < top || pointLine > line) {
            return -1;
        }
        for (int index = 0; index < links.size(); index++) {
            int[] link = links.get(index);
            int end = Math.min(count, link[0] + link[1]);
            for (int i = Math.max(0, link[0]); i < end; i++) {
                if (lineOf[i] == pointLine && point.x >= left[i] && point.x < right[i]) {
                    return index;
                }
            }
        }
        return -1;
    }

    public boolean isOverLink(Point point) {
        return getLinkIndexAt(point) >= 0;
    }
}
