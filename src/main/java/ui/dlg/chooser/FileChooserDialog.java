package ui.dlg.chooser;

/**
 * Dialog for choosing a file.
 */
public class FileChooserDialog {

  public Object getSelectedMode() {
    return null;
  }
  public Object getSelectedSimulationSet() {
    return null;
  }
  public Object getSelectedStage() {
    return null;
  }
  public Object getSelectedTop() {
    return null;
  }
  public Object isIdle() {
    return null;
  }
  public Object isTopChanged() {
    return null;
  }
  public void showCentered() {
  }
}
