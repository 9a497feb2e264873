package ui.dlg.instterm2;

/**
 * Cell renderer of the instance terminal trees.
 */
public class TreeBaseCellRenderer extends javax.swing.table.DefaultTableCellRenderer {

  public TreeBaseCellRenderer(ui.dlg.instterm2.PinTreeTable pinTreeTable, ui.dlg.instterm2.InstTermTreePanel instTermTreePanel) {
  }
}
