package ui.dlg.bankselect;

/**
 * Told when the placement state of the planned signals changes.
 */
public interface PlacementStateListener {

  public void setPlacementValid(boolean flag) {
  }
}
