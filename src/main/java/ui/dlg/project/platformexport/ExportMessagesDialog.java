package ui.dlg.project.platformexport;

/**
 * Dialog showing the messages of a platform export.
 */
public class ExportMessagesDialog extends ui.dlg.base.BaseDialog {
}
