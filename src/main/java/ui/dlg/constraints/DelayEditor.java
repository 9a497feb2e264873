package ui.dlg.constraints;

/**
 * Editor of the delay values of the chosen constraints.
 */
public class DelayEditor extends javax.swing.JPanel {

  /**
   * Told when the validity of the entered delays changes.
   */
  public interface ValidityListener {
  }
}
