package ui.dlg.ioBanks;

/**
 * Service of the nibble planner.
 */
public interface NibblePlannerService {

  public void applySignal(ui.data.signal.SignalGroup signalGroup) {
  }
  public java.util.ArrayList<ui.data.device.iobank.IOBank> getBanks() {
    return null;
  }
  public Object getObjectIcon(ui.data.SelectableObject selectableObject) {
    return null;
  }
  public java.util.ArrayList<ui.data.device.group.Nibble> getOutputNibbles(ui.data.device.iobank.IOBank iOBank) {
    return null;
  }
  public boolean isPlaceable(ui.data.signal.SignalGroup signalGroup) {
    return false;
  }
}
