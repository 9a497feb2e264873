package ui.dlg.simlib;

/**
 * Field choosing device families.
 */
public class FamilyField extends javax.swing.JPanel {

  public Object getEditor() {
    return null;
  }
}
