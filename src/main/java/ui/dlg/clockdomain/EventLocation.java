package ui.dlg.clockdomain;

/**
 * A row of the debug core tree.
 */
public class EventLocation {

  public java.util.List<Object> getChildren() {
    return null;
  }
  public ui.data.SelectableObject getDataObject() {
    return null;
  }
  public boolean getParent() {
    return false;
  }
  public boolean isFlagged() {
    return false;
  }
  public boolean isMarked() {
    return false;
  }
  public boolean isPort() {
    return false;
  }
  public void setAdjusting(boolean flag) {
  }
  public void setProbe(ui.data.chipscope.DebugProbe debugProbe) {
  }
  protected Object comboBox;
  protected Object probeTypeModel;
}
