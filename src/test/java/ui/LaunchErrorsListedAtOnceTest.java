package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.Test;

import ui.bdcmd.DesignActions;
import ui.project.ProjectManager;
import ui.views.ViewType2;
import ui.views.messages2.MessageView;

/**
 * The Messages view lists the error of each failed launch once its box is closed, with no Tcl
 * console command after it: two launches, two errors.
 */
class LaunchErrorsListedAtOnceTest {

    @Test
    void eachLaunchErrorIsListedWithoutAConsoleCommand() throws Exception {
        ProgramStart.start("41");
        ProjectManager project = ProgramStart.project();
        DesignActions.addFiles(project, project.getDesigns().getDefaultSrcSet(), List.of(File.createTempFile("top", ".v")), false, false);
        AppWindow window = MenuJobs.projectWindow();
        MessageView view = ProgramStart.onEdt(() -> (MessageView) window.getSplitView().getSharedView(ViewType2.MESSAGES));
        for (int launches = 1; launches <= 2; launches++) {
            DesignRunsMenuTest.click(DesignRunsMenuTest.rightClick("synth_1"), "Launch Runs...");
            MenuJobs.press(MenuJobs.dialog("Launch Runs"), "OK");
            MenuJobs.press(MenuJobs.dialog("Critical Messages"), "OK");
            int listed = launches;
            ProgramStart.waitFor(() -> launchErrors(view) == listed);
        }
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** The rows of the view that show a launch's error. */
    private static long launchErrors(MessageView view) {
        TreeModel model = view.getMessageTree().getTree().getModel();
        return rows(model, model.getRoot(), new ArrayList<String>()).stream().filter(r -> r.contains("ERROR: launch_runs")).count();
    }

    private static List<String> rows(TreeModel model, Object node, List<String> rows) {
        rows.add(String.valueOf(node));
        for (int i = 0; i < model.getChildCount(node); i++) {
            rows(model, model.getChild(node, i), rows);
        }
        return rows;
    }
}
