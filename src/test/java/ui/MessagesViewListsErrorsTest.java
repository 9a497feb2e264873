package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.Test;

import ui.bdcmd.DesignActions;
import ui.project.ProjectManager;
import ui.views.TclConsoleView;
import ui.views.ViewType2;
import ui.views.messages2.MessageView;

/**
 * The Messages view lists the errors that the console and the message boxes show: after a failed
 * launch and a Tcl command, the launch's ERROR and the command's.
 */
class MessagesViewListsErrorsTest {

    @Test
    void failedLaunchAndCommandErrorsAreListed() throws Exception {
        ProgramStart.start("41");
        ProjectManager project = ProgramStart.project();
        DesignActions.addFiles(project, project.getDesigns().getDefaultSrcSet(), List.of(File.createTempFile("top", ".v")), false, false);
        DesignRunsMenuTest.click(DesignRunsMenuTest.rightClick("synth_1"), "Launch Runs...");
        MenuJobs.press(MenuJobs.dialog("Launch Runs"), "OK");
        MenuJobs.press(MenuJobs.dialog("Critical Messages"), "OK");
        AppWindow window = MenuJobs.projectWindow();
        ProgramStart.onEdt(() -> {
            TclConsoleView console = (TclConsoleView) window.getSplitView().getSharedView(ViewType2.CONSOLE);
            console.getConsoleModel().setText("source /nonexistent_161.tcl");
            console.getConsoleModel().postActionEvent();
            return null;
        });
        MessageView view = ProgramStart.onEdt(() -> (MessageView) window.getSplitView().getSharedView(ViewType2.MESSAGES));
        ProgramStart.waitFor(() -> {
            TreeModel model = view.getMessageTree().getTree().getModel();
            String rows = String.join("\n", rows(model, model.getRoot(), new ArrayList<String>()));
            return rows.contains("ERROR: launch_runs") && rows.contains("nonexistent_161.tcl");
        });
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    private static List<String> rows(TreeModel model, Object node, List<String> rows) {
        rows.add(String.valueOf(node));
        for (int i = 0; i < model.getChildCount(node); i++) {
            rows(model, model.getChild(node, i), rows);
        }
        return rows;
    }
}
