package ui.dlg.probe.hbm;

/**
 * Properties of an HBM memory controller.
 */
public class HbmMcPropPanel extends ui.dlg.base.PropertyPanelsDialog {
}
