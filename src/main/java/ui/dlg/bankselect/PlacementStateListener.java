package ui.dlg.bankselect;

/**
 * Told when the placement state of the planned signals changes: valid when the current placement
 * has no design rule errors.
 */
public interface PlacementStateListener {

  void setPlacementValid(boolean valid);
}
