/*
 * Opens the project at a given path, and the request carries only that path. execute sends it,
 * sets the pending flag, reports the result and sets up project state when ProjectActions is
 * dirty. finish clears the flag and, on the event thread, opens the project in the view container
 * unless the request failed.
 */
package ui.project.action;

import javax.swing.SwingUtilities;

import ui.pdm.gui.AppContext2;
import ui.pdm.gui.ProjectActions;
import ui.pdm.proto.messages.CommandDefs;
import ui.pdm.proto.messages.PdmRequest;
import ui.pdm.calc.CalcAction;
import ui.utils.AppEnvironment;
import ui.views.PlanaheadTab;

public class OpenProjectAction extends CalcAction {
    private String projectPath;

    public OpenProjectAction(PlanaheadTab view, String project) {
        super(view);
        this.projectPath = project;
    }

    @Override
    public String getTitle() {
        return "Open Project";
    }

    @Override
    public String getProgressMessage() {
        return "Opening project...";
    }

    @Override
    protected PdmRequest buildRequest() {
        int i = 0;
        PdmRequest.Builder msg = PdmRequest.newBuilder();
        msg.getCommandBuilder().setType(CommandDefs.CommandType.OPEN_PROJECT);
        msg.getCommandBuilder().addArgumentBuilder()
                .setName(CommandDefs.ArgumentName.PROJECT_FULL_PATH)
                .setValue(projectPath);

        return msg.build();
    }

    @Override
    public void execute() {
        super.execute();
        AppEnvironment.setPendingFlag(true);
        // Passes true as the third handleResult argument, where the new-project action passes
        // false.
        AppContext2.handleResult(view, result, true);

        if (ProjectActions.isDirty()) {
            ProjectActions.createProject();
            AppContext2.resetViews();
            AppContext2.setProjectActive(true);
            AppContext2.refreshProjectState();
        }
    }

    @Override
    public void finish(int result) {
        AppEnvironment.setPendingFlag(false);
        // The pending flag is cleared before the deferred open runs.
        SwingUtilities.invokeLater(() -> afterOpen());
    }

    private void afterOpen() {
        if (AppContext2.isFailed(view, result)) {
            return;
        }

        AppContext2.initView(view);
        AppContext2.getViewContainer()
                .openProject(projectPath, true, true, true);
    }
}
