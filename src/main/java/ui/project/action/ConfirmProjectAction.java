package ui.project.action;

import javax.swing.SwingUtilities;

import ui.pdm.gui.AppContext2;
import ui.pdm.gui.ProjectActions;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.PlanaheadTab;
import ui.views.messages.MessageDialogBase;

/**
 * Confirmation step before closing or opening another project. */
public class ConfirmProjectAction extends MessageDialogBase {
    /** The view the queued actions run on. */
    private PlanaheadTab view;

    /** The text title of the action. */
    private String m_title;

    /** The text that will be shown in the confirmation dialog. */
    private String message;

    /** Option that asks user for confirmation. */
    private boolean askConfirm;

    /** Whether to add a CloseProjectAction when confirmed. */
    private boolean addCloseAction;

    /** The action to add to the action queue unless cancelled. */
    private MessageDialogBase fallbackAction;

    /** The project path passed to the save action. */
    private String projectPath;

    public ConfirmProjectAction(PlanaheadTab view, String title, String message, boolean askConfirm, boolean addCloseAction, MessageDialogBase fallback, String project) {
        this.view = view;
        this.m_title = title;
        this.message = message;
        this.askConfirm = askConfirm;
        this.addCloseAction = addCloseAction;
        this.fallbackAction = fallback;
        this.projectPath = project;
    }

    @Override
    public String getTitle() {
        return m_title;
    }

    @Override
    public String getProgressMessage() {
        return StringUtils2.toProgressText(m_title);
    }

    /**
     * finish completes first. The dialogs and queueing run afterwards on the event thread.
     */
    @Override
    public void finish(int result) {
        super.finish(result);
        SwingUtilities.invokeLater(() -> chooseAndRun());
    }

    /**
     * With no unsaved project, no prompt appears and only the fallback action is queued.
     */
    private void chooseAndRun() {
        if (ProjectActions.isDirty()) {
            // This defaults to 0, so when askConfirm is false the flow acts as if the user
            // confirmed.
            int opt = 0;
            if (askConfirm) {
                opt = HOptionPane.showDefManeuvering(
                        GuiActions.getActivePane(), message, m_title, 2);
            }

            // 2 from the dialog aborts everything, including the fallback. Any value other than 0
            // or 2 skips saving and closing but still queues the fallback.
            switch (opt) {
                case 0:
                    // 0 queues a save. 2 aborts without queueing anything. Any other answer
                    // continues without saving.
                    switch (ProjectActions.confirmSaveBeforeProceeding(m_title)) {
                        case 0:
                            AppContext2.getActionQueue().add(new SaveProjectAction(view, this.projectPath));
                            break;
                        case 2:
                            return;
                        default:
                            break;
                    }

                    // The close action is added after any save action.
                    if (this.addCloseAction) {
                        AppContext2.getActionQueue().add(new CloseProjectAction(view));
                    }

                    break;
                case 2:
                    return;
                default:
                    break;
            }
        }

        // This is reached unless one of the prompts cancelled. The fallback is always added after
        // any save and close.
        AppContext2.getActionQueue().add(fallbackAction);
        AppContext2.initView(view);
    }
}
