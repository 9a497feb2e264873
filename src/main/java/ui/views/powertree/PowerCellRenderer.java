package ui.views.powertree;

import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import ui.data.power.ColorPalette;
import ui.utils.i.i.render.NumberCellRenderer2;

/**
 * Renders the cells of the power tables.
 */
public class PowerCellRenderer extends NumberCellRenderer2 {
  /** The model. */
  private PowerTableModel model;

  /**
   * Instantiates a new power cell renderer.
   * 
   * @param model2
   *          the model2
   */
  public PowerCellRenderer(PowerTableModel model2) {
    model = model2;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
      int row, int column) {
    Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    // Reset on every call because the renderer component is reused across cells and would
    // otherwise keep the last colour.
    comp.setForeground(Color.black);// reset to default
    if (comp instanceof JLabel) {
      ((JLabel) comp).setHorizontalAlignment(SwingConstants.RIGHT);
      int modelColumn = table.convertColumnIndexToModel(column);
      // Maps the view row through sorting and any wrapping models to a row of PowerTableModel, so
      // the supply check reads the right row.
      int modelRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), table.convertRowIndexToModel(row), model);
      if (modelColumn == 2 && model.isSupplyEnabled(modelRow) && 
          !model.isPowerUpDisabled()) {
        ((JLabel) comp).setForeground(ColorPalette.getInstance().getColor(20));
      }
      if (modelColumn == 6) {
        try {
          // Text that is not a number keeps the default colour; the parse exception is ignored.
          float num = Float.parseFloat(value.toString());
          if (num < 0.0F) { //set the negative values with a red text font
            ((JLabel) comp).setForeground(Color.RED);
          }
        } catch (NumberFormatException e) {//do nothing on number errors
        }
      }
    }
    return this;
  }
}
