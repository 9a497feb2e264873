/*
 * Creates a project through a new-project request built from the wizard's pages, then opens the
 * created file. execute sends the request, sets the pending flag and reports the result, and if
 * ProjectActions is dirty it creates the project state and activates it. finish clears the flag
 * and, on the event thread, reports failure or success to the wizard before reinitialising the
 * view and opening the project file.
 */
package ui.project.action;

import javax.swing.SwingUtilities;

import ui.pdm.gui.AppContext2;
import ui.pdm.gui.ProjectActions;
import ui.pdm.proto.messages.CommandDefs;
import ui.pdm.proto.messages.PdmRequest;
import ui.pdm.calc.CalcAction;
import ui.newproject.NewProjectWizard;
import ui.utils.AppEnvironment;

public class NewProjectAction extends CalcAction {
    private NewProjectWizard project;

    public NewProjectAction(NewProjectWizard project) {
        super(project.getParentFrame());
        this.project = project;
    }

    @Override
    public String getTitle() {
        return "New Project";
    }

    @Override
    public String getProgressMessage() {
        return "Creating project...";
    }

    @Override
    protected PdmRequest buildRequest() {
        int i = 0;
        PdmRequest.Builder msg = PdmRequest.newBuilder();
        msg.getCommandBuilder().setType(CommandDefs.CommandType.NEW_PROJECT);
        // The project file path is always sent. An XPE import adds the XPE path; otherwise the
        // architecture and part name from the part page are sent.
        msg.getCommandBuilder().addArgumentBuilder().setName(CommandDefs.ArgumentName.PROJECT_FULL_PATH)
                .setValue(project.getNamePage().getProjectFilePath());

        if (project.getNamePage().isImportingXpe()) {
            msg.getCommandBuilder().addArgumentBuilder()
                    .setName(CommandDefs.ArgumentName.XPE_FILE_FULL_PATH)
                    .setValue(project.getNamePage().getXpeFilePath());
        } else {
            msg.getCommandBuilder().addArgumentBuilder()
                    .setName(CommandDefs.ArgumentName.ARCHITECTURE_NAME)
                    .setValue(project.getPartPage().getArchitecture());

            msg.getCommandBuilder().addArgumentBuilder()
                    .setName(CommandDefs.ArgumentName.DEVICE_NAME)
                    .setValue(project.getPartPage().getPartName());
        }

        return msg.build();
    }

    @Override
    public void execute() {
        super.execute();
        // The pending flag stays set from here until finish clears it.
        AppEnvironment.setPendingFlag(true);
        AppContext2.handleResult(project.getParentFrame(), result, false);

        // Project state is set up only when ProjectActions reports dirty after the result is
        // handled.
        if (!ProjectActions.isDirty()) {
            return;
        }

        ProjectActions.createProject();
        AppContext2.resetViews();
        AppContext2.setProjectActive(true);
        AppContext2.refreshProjectState();
    }

    @Override
    public void finish(int result) {
        AppEnvironment.setPendingFlag(false);
        // Deferred to the event thread, where the wizard is told of failure or success.
        SwingUtilities.invokeLater(() -> createAndOpen());
    }

    private void createAndOpen() {
        if (AppContext2.isFailed(project.getParentFrame(), result)) {
            project.handleFailure();
            return;
        }

        project.handleSuccess();
        // Queued again, so the open runs after events posted during handleSuccess.
        SwingUtilities.invokeLater(() -> openAfterCreate());
    }

    private void openAfterCreate() {
        AppContext2.initView(project.getParentFrame());
        AppContext2.getViewContainer()
                .openProject(project.getFileName(), true, true, true);
    }
}
