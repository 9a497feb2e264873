package ui.dlg.probe.hbm;

/**
 * Properties of an HBM.
 */
public class HbmPropPanel extends ui.dlg.base.PropertyPanelsDialog {
}
