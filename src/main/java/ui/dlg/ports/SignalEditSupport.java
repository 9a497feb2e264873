package ui.dlg.ports;

/**
 * Edit support of the port table.
 */
public class SignalEditSupport {

  public boolean applyToSignal(ui.data.SelectableObject selectableObject) {
    return false;
  }
  public void checkNameAvailable(java.lang.String text) {
  }
  public Object getSignals() {
    return null;
  }
}
