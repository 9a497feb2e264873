package ui.dlg.project.platformexport;

import ui.resources.PaResource;
import ui.utils.swing.ComponentUtils;
import ui.views.designs.MainViewManager;
import ui.views.messages.CmdMessageDialog;
import ui.views.messages.MessageCollector;

/**
 * Dialog showing the messages of a platform export.
 */
public class ExportMessagesDialog extends CmdMessageDialog {

    public ExportMessagesDialog(MainViewManager mainView, MessageCollector messages) {
        super(mainView != null ? mainView.getFrame() : null, "Export Platform Critical Messages", mainView,
              "SHOW_CW_MSG_DIALOG_DUMMY_ALWAYS_SHOW", messages,
              PaResource.AnyCmdMsgDialog_THERE_WERE_ERROR_AND_CRITICAL_WARNING);

        // More than two errors get a larger messages panel, as in the other message dialogs.
        if (messages.getErrorMessages().size() > 2) {
            messagesPanel.setPreferredSize(ComponentUtils.scaledDimension(500, 225));
        }
        addExtraButtons();
        hideDontShowAgain();
    }

    /** The summary line reads "There were ... while exporting the platform". */
    @Override
    protected void initCore() {
        title = buildSummary(true, true) + " while exporting the platform.";
    }

    @Override
    protected void addExtraButtons() {
        // Only the confirming button is offered.
        cancelButton.setVisible(false);
    }
}
