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
  public boolean isIdle() {
    return false;
  }
  public boolean isTopChanged() {
    return false;
  }
  public void showCentered() {
  }
}
