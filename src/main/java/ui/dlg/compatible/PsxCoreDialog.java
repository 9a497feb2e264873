package ui.dlg.compatible;

/**
 * Dialog configuring a PSX core.
 */
public class PsxCoreDialog extends ui.dlg.base.BaseDialog {
}
