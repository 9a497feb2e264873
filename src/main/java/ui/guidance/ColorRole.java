package ui.guidance;

import java.awt.Point;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.StyleRange;

import ui.guidance.GuidanceUtils.MsgPart;
import ui.dlg.selectable.SelectableTablePanel;
import ui.utils.table.ExpandableTableModel;
import ui.views.drc.StyledLinkRenderer;

/**
 * Renders one message part (details, resolution, rule or threshold) of a guidance entry in the
 * flat table. The argument segments that the entry decorated are drawn as links, and once the
 * renderer was prepared for a cell a point in that cell maps to the segment under it.
 */
public class ColorRole extends StyledLinkRenderer {

    private final MsgPart part;

    /** The entry of the cell the renderer was last prepared for. */
    private GuidanceEntry entry;

    public ColorRole(SelectableTablePanel panel, MsgPart part) {
        super(panel);
        this.part = part;
    }

    @Override
    protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);
        entry = entryAt(table, row);
        if (entry == null) {
            return;
        }
        // The value was decorated by the table model, so the entry holds the ranges of this text.
        List<StyleRange> ranges = entry.getStyleRanges(part);
        if (ranges != null) {
            for (StyleRange range : ranges) {
                addLink(range.getStart(), range.getLength());
            }
        }
    }

    /**
     * Index of the segment under a point relative to the prepared cell, or -1.
     */
    public int findSegmentIndex(Point point) {
        return getLinkIndexAt(point);
    }

    /**
     * The segment with the given index of the prepared cell's entry, or null.
     */
    public GuidanceCell getCellMessage(int row, int index) {
        if (entry == null || index < 0) {
            return null;
        }
        List<GuidanceCell> segments = entry.getSegments(part);
        return (segments != null && index < segments.size()) ? segments.get(index) : null;
    }

    /** Same as {@link #findSegmentIndex(Point)}. */
    public int getSegmentIndex(Point point) {
        return findSegmentIndex(point);
    }

    /** Same as {@link #getCellMessage(int, int)}. */
    public GuidanceCell getCellAt(int row, int index) {
        return getCellMessage(row, index);
    }

    /** True when the point, relative to the prepared cell, lies on an underlined segment. */
    public boolean isOnUnderline(Point point) {
        return findSegmentIndex(point) >= 0;
    }

    private static GuidanceEntry entryAt(JTable table, int row) {
        if (table == null || row < 0) {
            return null;
        }
        TableModel model = table.getModel();
        TableModel actual = TableModelWrapperUtils.getActualTableModel(model);
        int actualRow = TableModelWrapperUtils.getActualRowAt(model, row);
        if (actual instanceof ExpandableTableModel) {
            // The tree table of the guidance view holds one row model per entry.
            Object treeRow = actualRow >= 0 ? ((ExpandableTableModel<?>) actual).getRowAt(actualRow) : null;
            return treeRow instanceof ResultRowModel ? ((ResultRowModel) treeRow).getSource() : null;
        }
        if (!(actual instanceof GuidanceFlatTablePanel.GuidanceTableModel)) {
            return null;
        }
        Object[] rows = ((GuidanceFlatTablePanel.GuidanceTableModel) actual).getRows();
        return (actualRow >= 0 && actualRow < rows.length && rows[actualRow] instanceof GuidanceEntry)
                ? (GuidanceEntry) rows[actualRow] : null;
    }
}
