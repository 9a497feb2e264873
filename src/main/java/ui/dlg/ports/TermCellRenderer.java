package ui.dlg.ports;

import java.awt.Color;

import javax.swing.JTable;

import com.jidesoft.grid.StyledTableCellRenderer;

import ui.data.FloorplanSession;
import ui.data.signal.Signal2;
import ui.dlg.selectable.SelectableTablePanel;
import ui.utils.swing.theme.ThemeColors;

/**
 * Renderer of the cells of one port attribute. Cells that cannot be edited are drawn in the
 * disabled color; the last row is the summary row of the table and is drawn in the highlight
 * color. Subclasses add style ranges in {@link #applyStyle}.
 */
public class TermCellRenderer extends StyledTableCellRenderer {

  protected final SelectableTablePanel panel;
  protected final FloorplanSession session;
  protected final Signal2.Attribute attribute;

  public TermCellRenderer(SelectableTablePanel panel, FloorplanSession session, Signal2.Attribute attribute) {
    this.panel = panel;
    this.session = session;
    this.attribute = attribute;
  }

  @Override
  protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                                      int column) {
    super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);
    boolean enabled = table.isCellEditable(row, column);
    boolean isLast = row == table.getRowCount() - 1;
    applyStyle(table, isSelected, enabled, isLast, hasFocus);
  }

  /**
   * Colors the text: the disabled color for cells that cannot be edited, the highlight color for
   * the last row, the table colors otherwise. Style ranges are ignored on selected rows so the
   * selection colors show.
   */
  protected void applyStyle(JTable table, boolean selected, boolean enabled, boolean isLast, boolean isFocused) {
    setIgnoreColorSettings(selected);
    if (!enabled) {
      setForeground(selected ? table.getSelectionForeground() : ThemeColors.getDisabledForeground());
    } else if (isLast) {
      setForeground(getHighlightColor(table, selected));
    } else {
      setForeground(selected ? table.getSelectionForeground() : table.getForeground());
    }
  }

  /** The color of highlighted text: the selection color on selected rows, the link color otherwise. */
  protected Color getHighlightColor(JTable table, boolean selected) {
    return selected ? table.getSelectionForeground() : ThemeColors.getLinkColor();
  }
}
