package ui.dlg.netlistprops;

/**
 * Properties of a netlist cell.
 */
public class CellPropertiesPanel extends ui.dlg.base.PropertyPanelsDialog {
}
