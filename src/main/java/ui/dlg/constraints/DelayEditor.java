package ui.dlg.constraints;

/**
 * Editor of the delay values of the chosen constraints.
 */
public class DelayEditor extends javax.swing.JPanel {

  /**
   * Told when the validity of the entered delays changes.
   */
  public interface ValidityListener {
    /** Told with whether the entered delays are now valid. */
    void onValidityChanged(boolean isValid);
  }

  public void addValidityListener(ui.dlg.constraints.DelayEditorBase delayEditorBase) {
  }
  public void applyTraceLimits() {
  }
  public void editSelectedRows() {
  }
  public void flushEdits() {
  }
  public void focusFirstField() {
  }
  public java.util.ArrayList<String> getDelayNames() {
    return null;
  }
  public boolean isEditing() {
    return false;
  }
  public void setTimingObjects(Object value) {
  }
  public DelayEditor(javax.swing.JPanel jPanel) {
  }
}
