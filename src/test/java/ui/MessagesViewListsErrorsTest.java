/*
 * Builds a project whose synthesis launch fails: a temporary top.v is added and set as top. Launch
 * Runs is then repeated twice, followed by Launch Hardware with temporary files, and a Tcl source
 * of a missing file. After each step the test waits on the Messages view's rows, which are read by
 * walking its tree model. Finally it counts each error and checks the icon that the renderer gives
 * the launch_sdk row.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.Test;

import ui.bdcmd.DesignActions;
import ui.e.icon.Icons;
import ui.frmwork.CommandId;
import ui.project.ProjectManager;
import ui.views.TclConsoleView;
import ui.views.ViewType2;
import ui.views.messages2.MessageView;

/**
 * The Messages view lists the errors that the console and the message boxes show: each failed
 * launch's ERROR once its box is closed, and Launch Hardware's, with no Tcl command after them,
 * then a Tcl command's. An error that no rule changed shows the plain error icon.
 */
class MessagesViewListsErrorsTest {

    @Test
    void failedLaunchAndCommandErrorsAreListed() throws Exception {
        ProgramStart.start("41");
        ProjectManager project = ProgramStart.project();
        // The added file is an empty temporary .v file.
        DesignActions.addFiles(project, project.getDesigns().getDefaultSrcSet(), List.of(File.createTempFile("top", ".v")), false, false);
        DesignActions.setTopModule(project, project.getDesigns().getDefaultSrcSet(), "top");
        AppWindow window = MenuJobs.projectWindow();
        MessageView view = ProgramStart.onEdt(() -> (MessageView) window.getSplitView().getSharedView(ViewType2.MESSAGES));
        // Each loop closes the Critical Messages box, and the wait then expects exactly one more
        // launch_runs row, e.g. 2 after the second loop.
        for (int launches = 1; launches <= 2; launches++) {
            DesignRunsMenuTest.click(DesignRunsMenuTest.rightClick("synth_1"), "Launch Runs...");
            MenuJobs.press(MenuJobs.dialog("Launch Runs"), "OK");
            MenuJobs.press(MenuJobs.dialog("Critical Messages"), "OK");
            // A final copy of the loop counter lets the lambda use it.
            long listed = launches;
            ProgramStart.waitFor(() -> rows(view).stream().filter(r -> r.contains("ERROR: launch_runs")).count() == listed);
        }
        MenuJobs.run(CommandId.LAUNCH_HARDWARE);
        Window launch = MenuJobs.dialog("Launch on Hardware");
        // Fields are matched by the end of their names; String.valueOf turns a null name into
        // "null", so unnamed fields fail the match instead of throwing.
        MenuJobs.type(launch, f -> String.valueOf(f.getName()).endsWith("_LOCATION_OF_HARDWARE_DESCRIPTION_FILE"), File.createTempFile("design", ".xsa").getPath());
        MenuJobs.type(launch, f -> String.valueOf(f.getName()).endsWith("_WORKSPACE"), java.nio.file.Files.createTempDirectory("ws").toString());
        MenuJobs.press(launch, "OK");
        ProgramStart.waitFor(() -> rows(view).stream().anyMatch(r -> r.contains("ERROR: launch_sdk")));
        ProgramStart.onEdt(() -> {
            TclConsoleView console = (TclConsoleView) window.getSplitView().getSharedView(ViewType2.CONSOLE);
            // Setting the text and posting the action event runs the line as the console's Enter
            // does.
            console.getConsoleModel().setText("source /nonexistent_161.tcl");
            console.getConsoleModel().postActionEvent();
            return null;
        });
        // The missing file's name in any row shows that the command's error is listed.
        ProgramStart.waitFor(() -> String.join("\n", rows(view)).contains("nonexistent_161.tcl"));
        // Counts are exact, so each error must be listed once, not once per refresh.
        assertEquals(2, rows(view).stream().filter(r -> r.contains("ERROR: launch_runs")).count());
        assertEquals(1, rows(view).stream().filter(r -> r.contains("ERROR: launch_sdk")).count());
        assertEquals(Icons.ERROR.getImageIcon(), ProgramStart.onEdt(() -> icon(view.getMessageTree().getTree(), "ERROR: launch_sdk")));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** The icon that the tree's renderer paints beside the first node whose text holds the given text. */
    private static javax.swing.Icon icon(JTree tree, String text) {
        TreeModel model = tree.getModel();
        Object node = find(model, model.getRoot(), text);
        // The node is rendered as unselected, collapsed, a leaf at row 0 with no focus; a null
        // node from find is passed on as is.
        java.awt.Component cell = tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, false, true, 0, false);
        return labelIcon(cell);
    }

    /**
     * Searches depth first and returns the first label that has an icon, so a composite cell
     * renderer still yields its icon; returns null if none has one.
     */
    private static javax.swing.Icon labelIcon(java.awt.Component c) {
        if (c instanceof JLabel && ((JLabel) c).getIcon() != null) {
            return ((JLabel) c).getIcon();
        }
        for (java.awt.Component child : c instanceof java.awt.Container ? ((java.awt.Container) c).getComponents() : new java.awt.Component[0]) {
            javax.swing.Icon icon = labelIcon(child);
            if (icon != null) {
                return icon;
            }
        }
        return null;
    }

    /**
     * Checks the node itself before its children, so the first match is found in pre-order;
     * returns null if no node's text holds the given text.
     */
    private static Object find(TreeModel model, Object node, String text) {
        if (String.valueOf(node).contains(text)) {
            return node;
        }
        for (int i = 0; i < model.getChildCount(node); i++) {
            Object found = find(model, model.getChild(node, i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<String> rows(MessageView view) {
        TreeModel model = view.getMessageTree().getTree().getModel();
        return rows(model, model.getRoot(), new ArrayList<String>());
    }

    /**
     * The root comes first, then each child's subtree in order, all added to the one shared list.
     */
    private static List<String> rows(TreeModel model, Object node, List<String> rows) {
        rows.add(String.valueOf(node));
        for (int i = 0; i < model.getChildCount(node); i++) {
            rows(model, model.getChild(node, i), rows);
        }
        return rows;
    }
}
