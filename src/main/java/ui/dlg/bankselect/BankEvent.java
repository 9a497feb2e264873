package ui.dlg.bankselect;

/**
 * A row of the bank planning tree.
 */
public class BankEvent {

  public Object getByteGroup() {
    return null;
  }
  public Object getChildren() {
    return null;
  }
  public Object getDisabledIcon() {
    return null;
  }
  public String getLabel(boolean flag) {
    return null;
  }
  public Object getTooltipText() {
    return null;
  }
  public boolean isEnabled() {
    return false;
  }
  public boolean isValid() {
    return false;
  }
  public void setErrorMessage(Object value) {
  }
  public void setSignal(ui.data.signal.SignalGroup signalGroup) {
  }
  public void setValid(boolean flag) {
  }
  public BankEvent(ui.dlg.bankselect.MemTileKey memTileKey, ui.utils.table.ExpandableTableModel expandableTableModel) {
  }
  public BankEvent(ui.dlg.bankselect.SelectableItem selectableItem, ui.utils.table.ExpandableTableModel expandableTableModel) {
  }
}
