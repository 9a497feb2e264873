package ui.dlg.project;

/**
 * Dialog for launching on hardware.
 */
public class NewLaunchHardwareDialog extends ui.dlg.base.BaseDialog {

  public void showDialog() {
  }
}
