/*
 * Renders cells of the cascade stall table, drawing the non-empty text of stall and link columns
 * in blue on top of the inherited styling.
 */
package ui.aie.buffer.table;

import com.jidesoft.swing.StyleRange;

import java.awt.Color;

import javax.swing.JTable;

import ui.dlg.selectable.SelectableTablePanel;
import ui.utils.swing.renderer.StyledLabelRenderer;

class StallCellRenderer extends StyledLabelRenderer
{
  final StallTableFactory factory;

  StallCellRenderer(StallTableFactory factory, SelectableTablePanel dialog)
  {
    super(dialog);
    this.factory = factory;
  }

  @Override
  protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);

    // The view index is converted to a model index because isStallColumn is keyed by model
    // columns, which differ from view columns once columns are moved.
    int col = factory.dialog.table3.convertColumnIndexToModel(column);
    if (factory.dialog.isStallColumn(col) && !value.toString().isEmpty()) {
      StyleRange styleRange = new StyleRange(0, value.toString().length(), 0, Color.blue, null, 0, null, null, 0.0F);
      addStyleRange(styleRange);
    }
  }
}
