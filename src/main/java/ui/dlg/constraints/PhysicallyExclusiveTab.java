package ui.dlg.constraints;

/**
 * Tab of the physically exclusive clock groups.
 */
public class PhysicallyExclusiveTab extends javax.swing.JPanel {

  public boolean isEditing() {
    return false;
  }
}
