package ui.dlg.appdetail;

/**
 * Renderer of the store tree table cells.
 */
public class StoreTreeTableRenderer extends javax.swing.table.DefaultTableCellRenderer {

  public StoreTreeTableRenderer(ui.dlg.appdetail.StoreTreeTable storeTreeTable) {
  }
}
