package ui.dlg.ports;

/**
 * Properties of an interface.
 */
public class InterfacePropertiesDialog extends ui.dlg.base.BaseDialog {
}
