package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;

import ui.frmwork.CommandId;
import ui.views.editor.CodeView;
import ui.views.ViewType2;

/**
 * Edit > Find In Files in a project whose design sources hold a file: the dialog shows its find
 * field and scope, and Find lists the match, its file and line, in the Find in Files view; Replace
 * All marks no open editor whose file it did not change, and into an open file leaves no stale hit.
 */
class FindInFilesTest {

    @Test
    void findListsTheMatchInTheResultsView() throws Exception {
        ProgramStart.start("41");
        MenuJobs.projectWindow();
        File file = new File(Files.createTempDirectory("find").toFile(), "finder.v");
        Files.write(file.toPath(), "module finder(input a, output y);\n  assign y = a; // found_here\nendmodule\n".getBytes(StandardCharsets.UTF_8));
        MenuJobs.press(AddSourcesTest.addFiles(file, false), "Finish");
        ProgramStart.waitFor(() -> MenuJobs.sourcesRows().contains("finder.v"));
        ProgramStart.idle();

        MenuJobs.run(CommandId.FIND_IN_FILES);
        Window dialog = MenuJobs.dialog("Find in Files");
        // The find field and the scope of the design sources show.
        assertTrue(ProgramStart.onEdt(() -> ProgramStart.button(dialog, "Find") != null
                && MenuJobs.find(dialog, JComboBox.class, c -> "pa.FindAndReplaceAllDialog_FIND_COMBO_BOX".equals(c.getName())) != null
                && MenuJobs.find(dialog, javax.swing.JCheckBox.class, b -> b.getText().startsWith("Enabled design sources")) != null));
        ProgramStart.onEdt(() -> {
            JComboBox<?> combo = MenuJobs.find(dialog, JComboBox.class, c -> "pa.FindAndReplaceAllDialog_FIND_COMBO_BOX".equals(c.getName()));
            ((JTextField) combo.getEditor().getEditorComponent()).setText("found_here");
            return null;
        });
        MenuJobs.press(dialog, "Find");

        ProgramStart.waitFor(() -> results().contains("2: assign y = a; // found_here"));
        List<String> rows = ProgramStart.onEdt(() -> results());
        assertEquals(file.getPath(), rows.get(rows.indexOf("2: assign y = a; // found_here") - 1), rows.toString());
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** Two searches leave two result tabs; a click on the first one names its search in the window's title. */
    @Test
    void clickedTabNamesItsSearchInTheTitle() throws Exception {
        ProgramStart.start("41");
        MenuJobs.projectWindow();
        File file = new File(Files.createTempDirectory("tabs").toFile(), "tabs.v");
        Files.write(file.toPath(), "module tabs(input a, output y);\n  wire w = a;\n  assign y = w;\nendmodule\n".getBytes(StandardCharsets.UTF_8));
        MenuJobs.press(AddSourcesTest.addFiles(file, false), "Finish");
        ProgramStart.waitFor(() -> MenuJobs.sourcesRows().contains("tabs.v"));
        ProgramStart.idle();
        for (String[] search : new String[][] { { "wire", "2: wire w = a;" }, { "assign", "3: assign y = w;" } }) {
            MenuJobs.run(CommandId.FIND_IN_FILES);
            Window dialog = MenuJobs.dialog("Find in Files");
            ProgramStart.onEdt(() -> {
                JComboBox<?> combo = MenuJobs.find(dialog, JComboBox.class, c -> "pa.FindAndReplaceAllDialog_FIND_COMBO_BOX".equals(c.getName()));
                ((JTextField) combo.getEditor().getEditorComponent()).setText(search[0]);
                return null;
            });
            MenuJobs.press(dialog, "Find");
            ProgramStart.waitFor(() -> results().contains(search[1]));
        }
        ui.views.DockableView view = ProgramStart.window().getSplitView().getSharedView(ViewType2.FIND_IN_FILES);
        com.jidesoft.docking.DockableFrame frame = (com.jidesoft.docking.DockableFrame) javax.swing.SwingUtilities.getAncestorOfClass(com.jidesoft.docking.DockableFrame.class, view);
        ProgramStart.waitFor(() -> frame.getTitle().endsWith("'assign'"));

        ProgramStart.onEdt(() -> {
            // the tab of the first search (earlier tests of the class may have left tabs before it)
            com.jidesoft.swing.JideTabbedPane tabs = MenuJobs.find(view, com.jidesoft.swing.JideTabbedPane.class, t -> true);
            for (int i = 0; i < tabs.getTabCount(); i++) {
                if (tabs.getTitleAt(i).endsWith("'wire'")) {
                    tabs.setSelectedIndex(i);
                }
            }
            return null;
        });
        ProgramStart.waitFor(() -> frame.getTitle().endsWith("'wire'"));
        assertTrue(ProgramStart.onEdt(() -> results()).contains("2: wire w = a;"));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** Replace All changes the file with the match; an open editor of a file without one keeps its unmarked tab. */
    @Test
    void replaceAllLeavesAnotherOpenEditorUnmodified() throws Exception {
        ProgramStart.start("41");
        AppWindow window = MenuJobs.projectWindow();
        File file = new File(Files.createTempDirectory("replace").toFile(), "flipper.v");
        Files.write(file.toPath(), "module flipper(input a, output y);\n  assign y = ~a; // flip_me\nendmodule\n".getBytes(StandardCharsets.UTF_8));
        MenuJobs.press(AddSourcesTest.addFiles(file, false), "Finish");
        ProgramStart.waitFor(() -> MenuJobs.sourcesRows().contains("flipper.v"));
        ProgramStart.idle();
        File other = OpenFileTest.made();
        CodeView editor = (CodeView) OpenFileTest.open(window, other);

        replaceAll(window, "flip_me", "flipped", "2: assign y = ~a; // flip_me");

        // Once the results show the files as replaced, the other editor's tab is as it was.
        ProgramStart.waitFor(() -> OpenFileTest.read(file).contains("// flipped") && !results().contains("2: assign y = ~a; // flip_me"));
        ProgramStart.idle();
        ProgramStart.onEdt(() -> null);
        assertEquals(other.getName(), ProgramStart.onEdt(() -> EditorUndoTest.title(editor)));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** Replace All into a file open in an editor: its text has the replacement once and the results hold no hit. */
    @Test
    void replaceAllIntoAnOpenFileLeavesNoHit() throws Exception {
        ProgramStart.start("41");
        AppWindow window = MenuJobs.projectWindow();
        File file = new File(Files.createTempDirectory("open").toFile(), "sub.v");
        Files.write(file.toPath(), "module sub();\n  // marker_in_sub\nendmodule\n".getBytes(StandardCharsets.UTF_8));
        MenuJobs.press(AddSourcesTest.addFiles(file, false), "Finish");
        ProgramStart.waitFor(() -> MenuJobs.sourcesRows().contains("sub.v"));
        ProgramStart.idle();
        CodeView editor = (CodeView) OpenFileTest.open(window, file);

        replaceAll(window, "marker_in_sub", "marker_REPLACED", "2: // marker_in_sub");

        ProgramStart.waitFor(() -> editor.getEditor().getText().contains("marker_REPLACED") && !ui.dlg.base.ProgressDialog.isLongTaskRunning());
        ProgramStart.idle();
        assertFalse(ProgramStart.onEdt(() -> results()).contains(file.getPath()), ProgramStart.onEdt(() -> results()).toString());
        assertEquals("module sub();\n  // marker_REPLACED\nendmodule\n", ProgramStart.onEdt(() -> editor.getEditor().getText()));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** Edit > Replace In Files: finds the text, waits for the row of its hit, and presses Replace All. */
    private static void replaceAll(AppWindow window, String find, String replace, String hit) throws Exception {
        MenuJobs.run(CommandId.REPLACE_IN_FILES);
        Window dialog = MenuJobs.dialog("Replace in Files");
        ProgramStart.onEdt(() -> {
            for (String[] field : new String[][] { { "FIND", find }, { "REPLACE", replace } }) {
                JComboBox<?> combo = MenuJobs.find(dialog, JComboBox.class, c -> ("pa.FindAndReplaceAllDialog_" + field[0] + "_COMBO_BOX").equals(c.getName()));
                ((JTextField) combo.getEditor().getEditorComponent()).setText(field[1]);
            }
            return null;
        });
        MenuJobs.press(dialog, "Find");
        ProgramStart.waitFor(() -> results().contains(hit));
        MenuJobs.press(window.getFrame(), "Replace All");
    }

    /** The rows of the showing results tree of the Find in Files view, as they show, all expanded. */
    private static List<String> results() {
        List<String> rows = new ArrayList<>();
        java.awt.Container view = ProgramStart.window().getSplitView().getSharedView(ViewType2.FIND_IN_FILES);
        JTree tree = view == null ? null : MenuJobs.find(view, JTree.class, t -> true);
        if (tree == null) {
            return rows;
        }
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
            rows.add(tree.convertValueToText(tree.getPathForRow(row).getLastPathComponent(), false, true, false, row, false));
        }
        return rows;
    }
}
