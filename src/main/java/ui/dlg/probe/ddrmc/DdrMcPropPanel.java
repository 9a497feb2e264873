package ui.dlg.probe.ddrmc;

/**
 * Properties of a DDR memory controller.
 */
public class DdrMcPropPanel extends ui.dlg.base.PropertyPanelsDialog {
}
