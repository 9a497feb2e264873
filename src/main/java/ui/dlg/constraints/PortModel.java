package ui.dlg.constraints;

/**
 * Tab of the output delays of the ports.
 */
public class PortModel extends javax.swing.JPanel {

  public boolean isEditing() {
    return false;
  }
  public boolean validateEntries(boolean flag) {
    return false;
  }
}
