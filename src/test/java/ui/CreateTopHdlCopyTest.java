/*
 * The test creates a block design in a design-source file set, opens the Sources tree's context
 * menu on it with synthetic right-button mouse events, and picks Create Top HDL with the copy
 * option. A menu is found through MenuSelectionManager's selected path, and a tree row through a
 * depth-first search that compares each node's string value. Clicks go through invokeLater, so a
 * modal dialog they open does not block the test thread. The final assertions compare absolute
 * file paths under the started project's sources directory.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.dlg.sourcefiles.HdlWrapperDialog;
import ui.frmwork.CommandId;
import ui.views.ViewType2;

/**
 * Sources > right-click a block design > Create Top HDL with "Copy generated wrapper to allow user
 * edits" chosen: the design sources hold the wrapper copied into the project's imports, where the
 * user edits it, and not the wrapper that the tool manages; no exception reaches the log.
 */
class CreateTopHdlCopyTest {

    @Test
    void copyLeavesTheCopiedWrapperInTheDesignSources() throws Exception {
        ProgramStart.start("41");
        MenuJobs.run(CommandId.CREATE_BLOCK_DESIGN);
        Window create = MenuJobs.dialog("Create Block Design");
        ProgramStart.onEdt(() -> {
            // The chooser is the combo box whose first item is a FileSet.
            JComboBox<?> sets = MenuJobs.find(create, JComboBox.class, c -> c.getItemCount() > 0 && c.getItemAt(0) instanceof FileSet);
            for (int i = 0; i < sets.getItemCount(); i++) {
                // Each design-source set in turn becomes the selection, so when there are several,
                // the last one in the list stays selected.
                if (sets.getItemAt(i) instanceof FileSet && ((FileSet) sets.getItemAt(i)).getType().isDesignSource()) {
                    sets.setSelectedIndex(i);
                }
            }
            return null;
        });
        MenuJobs.press(create, "OK");
        // The design_1 row in Sources shows that the design exists; the right-click below looks
        // this row up in the tree.
        ProgramStart.waitFor(() -> MenuJobs.sourcesRows().contains("design_1"));
        ProgramStart.idle();

        click(rightClick("design_1"), "Create Top HDL");
        HdlWrapperDialog dialog = ProjectWindowJobs.dialog(HdlWrapperDialog.class);
        JRadioButton copy = ProgramStart.onEdt(() -> MenuJobs.find(dialog, JRadioButton.class, b -> b.getText().startsWith("Copy generated wrapper")));
        // The click runs later on the event thread and the wait polls isSelected, so OK is pressed
        // only after the copy option is set.
        SwingUtilities.invokeLater(copy::doClick);
        ProgramStart.waitFor(copy::isSelected);
        MenuJobs.press(dialog, "OK");
        ProgramStart.waitFor(() -> MenuJobs.sourcesRows().contains("design_1_wrapper.v"));
        ProgramStart.idle();

        // The expected paths are built from the started project's directory: the editable copy
        // under imports, and the managed wrapper under bd/design_1/hdl.
        File srcs = new File(ProgramStart.started.getParentFile(), "started.srcs/sources_1");
        // Both sides use absolute files, so a source stored with a relative path still compares
        // equal.
        List<File> files = ProgramStart.onEdt(() -> ProgramStart.window().getProjectState().getDesigns().getDesignSources().getSrcFiles()
                .stream().map(SrcFile::getFile).map(File::getAbsoluteFile).collect(Collectors.toList()));
        assertTrue(files.contains(new File(srcs, "imports/design_1_wrapper.v").getAbsoluteFile()), files.toString());
        assertFalse(files.contains(new File(srcs, "bd/design_1/hdl/design_1_wrapper.v").getAbsoluteFile()), files.toString());
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** Right-clicks the Sources row of the name and gives the menu that shows. */
    private static JPopupMenu rightClick(String name) throws Exception {
        ProgramStart.onEdt(() -> {
            ProgramStart.window().getSplitView().showView(ViewType2.FILESET, true);
            // Clearing any open menu first means popup() below can only find the menu this click
            // opens.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            JTree tree = MenuJobs.libraries(ProgramStart.window().getSplitView().getSharedView(ViewType2.FILESET)).getTree();
            // The search starts from the root's children, so the root node itself is never
            // matched.
            TreePath path = find(tree.getModel(), new TreePath(tree.getModel().getRoot()), name);
            assertNotNull(path, name);
            // getPathBounds returns null for a row that is not expanded and visible, so the path
            // is expanded and scrolled into view first.
            tree.makeVisible(path);
            tree.scrollPathToVisible(path);
            Rectangle r = tree.getPathBounds(path);
            long now = System.currentTimeMillis();
            // The press carries the right-button mask with popupTrigger true, and the release
            // carries no mask with popupTrigger false. Both share one timestamp and land 5 pixels
            // inside the row's bounds.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, now, 0, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON3));
            return null;
        });
        ProgramStart.waitFor(() -> popup() != null);
        return ProgramStart.onEdt(() -> popup());
    }

    private static TreePath find(TreeModel model, TreePath parent, String name) {
        Object node = parent.getLastPathComponent();
        for (int i = 0; i < model.getChildCount(node); i++) {
            TreePath child = parent.pathByAddingChild(model.getChild(node, i));
            // A child whose string value equals the name is returned at once; otherwise its
            // subtree is searched before the next sibling, so the first match in preorder wins,
            // and null means no match.
            TreePath found = name.equals(String.valueOf(child.getLastPathComponent())) ? child : find(model, child, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JPopupMenu popup() {
        // The first showing JPopupMenu on the selected path is returned, or null, which the
        // waitFor in rightClick polls for.
        for (MenuElement e : MenuSelectionManager.defaultManager().getSelectedPath()) {
            if (e instanceof JPopupMenu && ((JPopupMenu) e).isShowing()) {
                return (JPopupMenu) e;
            }
        }
        return null;
    }

    /** Clicks the enabled item of the menu, later on the event thread as the user's click comes. */
    private static void click(JPopupMenu menu, String text) throws Exception {
        JMenuItem item = ProgramStart.onEdt(() -> {
            for (Component c : menu.getComponents()) {
                // The item must match the text exactly and be enabled; otherwise the result is
                // null and assertNotNull fails with the text as its message.
                if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()) && c.isEnabled()) {
                    return (JMenuItem) c;
                }
            }
            return null;
        });
        assertNotNull(item, text);
        SwingUtilities.invokeLater(() -> {
            // Clearing the selected path closes the popup before the item's action runs.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            item.doClick();
        });
    }
}
