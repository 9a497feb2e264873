package ui.dlg.sourcefiles;

/**
 * Dialog defining modules.
 */
public class DefineModulesDialog extends ui.dlg.base.BaseDialog {
}
