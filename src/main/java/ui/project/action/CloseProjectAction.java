/*
 * Sends a close-project request. When it finishes, it reports the result and, unless the project
 * is still dirty, closes the viewer and refreshes project state. It then reinitialises the view
 * unless the request failed.
 */
package ui.project.action;

import ui.pdm.gui.AppContext2;
import ui.pdm.gui.ProjectActions;
import ui.pdm.proto.messages.CommandDefs;
import ui.pdm.proto.messages.PdmRequest;
import ui.pdm.calc.CalcAction;
import ui.utils.StringUtils2;
import ui.views.PlanaheadTab;

public class CloseProjectAction extends CalcAction {
    public CloseProjectAction(PlanaheadTab view) {
        super(view);
    }

    @Override
    public String getTitle() {
        return "Close Project";
    }

    @Override
    public String getProgressMessage() {
        return StringUtils2.toProgressText("Closing project");
    }

    @Override
    protected PdmRequest buildRequest() {
        PdmRequest.Builder msg = PdmRequest.newBuilder();
        msg.getCommandBuilder().setType(CommandDefs.CommandType.CLOSE_PROJECT);
        return msg.build();
    }

    @Override
    public void finish(int result) {
        // Reads the result field set by the request, not the value passed to finish.
        AppContext2.handleResult(view, this.result, false);

        if (!ProjectActions.isDirty()) {
            AppContext2.closeViewer();
            AppContext2.refreshProjectState();
        }

        if (AppContext2.isFailed(view, this.result)) {
            return;
        }

        AppContext2.initView(view);
    }
}
