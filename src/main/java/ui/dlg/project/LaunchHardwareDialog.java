package ui.dlg.project;

/**
 * Dialog for launching on hardware.
 */
public class LaunchHardwareDialog extends ui.dlg.base.BaseDialog {
}
