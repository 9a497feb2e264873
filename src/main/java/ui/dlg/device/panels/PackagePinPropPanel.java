package ui.dlg.device.panels;

/**
 * Properties of a package pin.
 */
public class PackagePinPropPanel extends ui.dlg.base.PropertyPanelsDialog {
}
