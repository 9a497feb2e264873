/*
 * Saves the current project in place or under a new path, and refreshes project state once the
 * request finishes.
 */
package ui.project.action;

import ui.pdm.gui.AppContext2;
import ui.pdm.proto.messages.CommandDefs;
import ui.pdm.proto.messages.PdmRequest;
import ui.pdm.calc.CalcAction;
import ui.views.PlanaheadTab;

public class SaveProjectAction extends CalcAction {
    private String projectPath;

    public SaveProjectAction(PlanaheadTab view, String project) {
        super(view);
        this.projectPath = project;
    }

    @Override
    public String getTitle() {
        return "Save Project";
    }

    @Override
    public String getProgressMessage() {
        return "Saving project...";
    }

    @Override
    protected PdmRequest buildRequest() {
        PdmRequest.Builder msg = PdmRequest.newBuilder();
        // A non-null path selects save-as and sends that path as the full project path. A null
        // path sends a plain save with no arguments.
        if (this.projectPath != null) {
            msg.getCommandBuilder().setType(CommandDefs.CommandType.SAVE_AS_PROJECT);
            int i = 0;
            msg.getCommandBuilder().addArgumentBuilder()
                    .setName(CommandDefs.ArgumentName.PROJECT_FULL_PATH)
                    .setValue(projectPath);

        } else {
            msg.getCommandBuilder().setType(CommandDefs.CommandType.SAVE_PROJECT);
        }

        return msg.build();
    }

    @Override
    public void finish(int result) {
        super.finish(result);
        // The refresh runs after the base class's finish, whatever the result.
        AppContext2.refreshProjectState();
    }
}
