package ui.dlg.probe;

/**
 * Properties of a hardware device.
 */
public class DevicePropPanel extends ui.dlg.base.PropertyPanelsDialog {
}
