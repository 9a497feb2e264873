package ui.dlg.ioBanks;

/**
 * Renderer of the selection column of the nibble planner.
 */
public class SelectCellRenderer extends javax.swing.table.DefaultTableCellRenderer {

  public SelectCellRenderer(ui.utils.table.FilterableTreeTable filterableTreeTable, com.jidesoft.grid.Row row) {
  }
}
