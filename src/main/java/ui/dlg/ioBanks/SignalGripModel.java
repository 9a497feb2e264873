package ui.dlg.ioBanks;

/**
 * Model of the signals of the nibble planner.
 */
public class SignalGripModel {

  public void refreshGrips() {
  }
  public SignalGripModel(ui.views.FloorplanView floorplanView) {
  }
}
