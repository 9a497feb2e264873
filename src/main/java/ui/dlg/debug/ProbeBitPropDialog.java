package ui.dlg.debug;

/**
 * Properties of a probe bit.
 */
public class ProbeBitPropDialog extends ui.dlg.base.PropertyPanelsDialog {
}
