package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.frmwork.CommandId;
import ui.views.ViewType2;
import ui.views.systembuilder.BlockDesignView;

/**
 * The Sources view of an RTL project holding top.v, sub.v and other.v: right-clicking a file
 * shows its menu, whose Set Top Module makes sub.v the top (Sources marks it, the project file
 * keeps it) and whose Remove File from Project takes other.v out of the project; SRC Disable disables
 * a file (the project file keeps it); selecting files
 * leaves the lower dock as it was. The Libraries tab groups the files under their library. With a
 * block design open, a file picked in Sources is what the window's commands act on, and Open Block
 * Design opens the one block design at once.
 */
class SourcesMenuTest {

    private static File folder;

    @BeforeAll
    static void start() throws Exception {
        ProgramStart.start("41");
        MenuJobs.projectWindow();
        folder = Files.createTempDirectory("sources").toFile();
        for (String module : new String[] { "top", "sub", "other" }) {
            File file = new File(folder, module + ".v");
            Files.write(file.toPath(), ("module " + module + "(input a, output y);\n  assign y = a;\nendmodule\n").getBytes(StandardCharsets.UTF_8));
            MenuJobs.press(AddSourcesTest.addFiles(file, false), "Finish");
            ProgramStart.waitFor(() -> MenuJobs.sourcesRows().contains(file.getName()));
        }
        ProgramStart.onEdt(() -> {
            ProgramStart.window().getSplitView().showView(ViewType2.FILESET, true);
            return null;
        });
        ProgramStart.idle();
    }

    @Test
    void setTopModuleMarksTheFileAsTop() throws Exception {
        JPopupMenu menu = rightClick("sub.v");
        List<String> items = ProgramStart.onEdt(() -> texts(menu));
        assertTrue(items.contains("Open File") && items.contains("Remove File from Project...")
                && items.contains("Source File Properties..."), items.toString());

        click(menu, "Set Top Module");
        Window dialog = MenuJobs.dialog("Specify Top Module");
        ProgramStart.onEdt(() -> {
            // The dialog takes the name as it is typed.
            JTextComponent field = MenuJobs.find(dialog, JTextComponent.class, f -> f.isEditable());
            field.setText("sub");
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_B, 'b'));
            return null;
        });
        MenuJobs.press(dialog, "OK");

        ProgramStart.waitFor(() -> shown("sub.v").equals("sub.v (top)"));
        assertEquals("top.v", ProgramStart.onEdt(() -> shown("top.v")));
        assertTrue(projectFile().contains("Top=\"sub\""), projectFile());
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    @Test
    void removeFileFromProjectRemovesIt() throws Exception {
        click(rightClick("other.v"), "Remove File from Project...");
        MenuJobs.press(MenuJobs.dialog("Remove Sources"), "OK");

        ProgramStart.waitFor(() -> !MenuJobs.sourcesRows().contains("other.v"));
        assertTrue(ProgramStart.onEdt(() -> MenuJobs.sourcesRows()).contains("top.v"));
        // The removed file, picked by the right-click, leaves the selection that the properties view follows.
        assertEquals("[]", ProgramStart.onEdt(() -> String.valueOf(ProgramStart.window().getDesignView().getSelectionModel().getSelectedObjects())));
        assertFalse(projectFile().contains("other.v"), projectFile());
        assertTrue(new File(folder, "other.v").isFile());
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    @Test
    void srcDisableDisablesTheFile() throws Exception {
        File file = new File(folder, "spare.v");
        Files.write(file.toPath(), "module spare;\nendmodule\n".getBytes(StandardCharsets.UTF_8));
        MenuJobs.press(AddSourcesTest.addFiles(file, false), "Finish");
        ProgramStart.waitFor(() -> MenuJobs.sourcesRows().contains("spare.v"));
        pick("spare.v");

        MenuJobs.run(CommandId.SRC_DISABLE);
        ProgramStart.waitFor(() -> !ProgramStart.window().getProjectState().getDesigns().findSrcFile(file).isEnabled());
        // The flag is set before the project file is written again: the file keeps it once written.
        ProgramStart.waitFor(() -> projectFile().matches("(?s).*spare\\.v\"[^>]*Disabled=\"true\".*"));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    @Test
    void selectingFilesKeepsTheLayout() throws Exception {
        JTabbedPane dock = ProgramStart.onEdt(() -> (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, sourcesTree()));
        int height = ProgramStart.onEdt(() -> dock.getHeight());
        for (String name : new String[] { "top.v", "sub.v", "top.v", "sub.v" }) {
            ProgramStart.onEdt(() -> {
                press(name, MouseEvent.BUTTON1);
                return null;
            });
            // The selection, which the properties view follows, is the file.
            ProgramStart.waitFor(() -> ProgramStart.window().getDesignView().getSelectionModel().getSelectedObject() != null
                    && name.equals(ProgramStart.window().getDesignView().getSelectionModel().getSelectedObject().getName()));
            ProgramStart.idle();
            ProgramStart.onEdt(() -> null);
            assertTrue(ProgramStart.onEdt(() -> sourcesTree().isShowing()
                    && SwingUtilities.isDescendingFrom(sourcesTree(), dock.getSelectedComponent())), name);
            assertEquals(height, (int) ProgramStart.onEdt(() -> dock.getHeight()), name);
        }
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    @Test
    void librariesGroupTheFilesUnderTheirLibrary() throws Exception {
        TreePath path = ProgramStart.onEdt(() -> path("top.v"));
        assertEquals("xil_defaultlib", String.valueOf(path.getParentPath().getLastPathComponent()));
        assertEquals("Verilog", String.valueOf(path.getParentPath().getParentPath().getLastPathComponent()));
    }

    @Test
    void pickWithABlockDesignOpenIsWhatTheCommandsActOn() throws Exception {
        blockDesign();
        ProgramStart.onEdt(() -> {
            press("top.v", MouseEvent.BUTTON1);
            return null;
        });
        // The selection of the block design's window, which its commands and the Selection view read, is the file.
        ProgramStart.waitFor(() -> ProgramStart.window().getDesignView() instanceof BlockDesignView
                && ProgramStart.window().getDesignView().getSelectionModel().getSelectedObject() != null
                && "top.v".equals(ProgramStart.window().getDesignView().getSelectionModel().getSelectedObject().getName()));
        JPopupMenu menu = rightClick("top.v");
        assertTrue(ProgramStart.onEdt(() -> texts(menu)).contains("Source File Properties..."));
        assertTrue(ProgramStart.onEdt(() -> item(menu, "Open File").isEnabled()));
        ProgramStart.onEdt(() -> {
            MenuSelectionManager.defaultManager().clearSelectedPath();
            return null;
        });
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    @Test
    void openBlockDesignOpensTheOnlyBlockDesign() throws Exception {
        blockDesign();
        // Of the project's files only design_1.bd is a block design: Open Block Design opens it at once.
        ProjectWindowJobs.run(CommandId.OPEN_BLOCK_DESIGN);
        ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith("open_bd_design"));
        assertTrue(EngineStore.lastCommand().endsWith("design_1.bd}"), EngineStore.lastCommand());
    }

    /** Tools > Create Block Design, named design_1 as the dialog offers, once; the Sources view is shown again. */
    private static void blockDesign() throws Exception {
        if (!ProgramStart.onEdt(() -> MenuJobs.sourcesRows().contains("design_1"))) {
            ProjectWindowJobs.run(CommandId.CREATE_BLOCK_DESIGN);
            MenuJobs.press(ProjectWindowJobs.dialog("Create Block Design"), "OK");
            ProgramStart.waitFor(() -> MenuJobs.sourcesRows().contains("design_1"));
        }
        ProgramStart.idle();
        ProgramStart.onEdt(() -> {
            ProgramStart.window().getSplitView().showView(ViewType2.FILESET, true);
            return null;
        });
    }

    private static String projectFile() throws Exception {
        return new String(Files.readAllBytes(ProgramStart.started.toPath()), StandardCharsets.UTF_8);
    }

    private static JTree sourcesTree() {
        return MenuJobs.libraries(ProgramStart.window().getSplitView().getSharedView(ViewType2.FILESET)).getTree();
    }

    /** The path of the Sources row that shows the file, made visible. */
    private static TreePath path(String name) {
        JTree tree = sourcesTree();
        TreePath path = find(tree.getModel(), new TreePath(tree.getModel().getRoot()), name);
        assertNotNull(path, name);
        tree.makeVisible(path);
        tree.scrollPathToVisible(path);
        return path;
    }

    private static TreePath find(TreeModel model, TreePath parent, String name) {
        Object node = parent.getLastPathComponent();
        for (int i = 0; i < model.getChildCount(node); i++) {
            TreePath child = parent.pathByAddingChild(model.getChild(node, i));
            TreePath found = name.equals(String.valueOf(child.getLastPathComponent())) ? child : find(model, child, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text the Sources row of the file shows. */
    static String shown(String name) {
        JTree tree = sourcesTree();
        TreePath path = path(name);
        Component c = tree.getCellRenderer().getTreeCellRendererComponent(tree, path.getLastPathComponent(), false, false, true,
                tree.getRowForPath(path), false);
        return ((JLabel) c).getText();
    }

    /** Presses the mouse button on the file's row, as the user's click does. */
    private static void press(String name, int button) {
        JTree tree = sourcesTree();
        Rectangle r = tree.getPathBounds(path(name));
        int mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        long now = System.currentTimeMillis();
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, now, mask, r.x + 5, r.y + 5, 1, button == MouseEvent.BUTTON3, button));
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, now, 0, r.x + 5, r.y + 5, 1, false, button));
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, now, 0, r.x + 5, r.y + 5, 1, false, button));
    }

    /** Picks the files' rows together, as a click and Ctrl-clicks do. */
    static void pick(String... names) throws Exception {
        ProgramStart.onEdt(() -> {
            sourcesTree().clearSelection();
            for (String name : names) {
                sourcesTree().addSelectionPath(path(name));
            }
            return null;
        });
    }

    /** Right-clicks the file's row and gives the menu that shows. */
    static JPopupMenu rightClick(String name) throws Exception {
        ProgramStart.idle();
        ProgramStart.onEdt(() -> {
            MenuSelectionManager.defaultManager().clearSelectedPath();
            press(name, MouseEvent.BUTTON3);
            return null;
        });
        ProgramStart.waitFor(() -> popup() != null);
        return ProgramStart.onEdt(() -> popup());
    }

    private static JPopupMenu popup() {
        for (MenuElement e : MenuSelectionManager.defaultManager().getSelectedPath()) {
            if (e instanceof JPopupMenu && ((JPopupMenu) e).isShowing()) {
                return (JPopupMenu) e;
            }
        }
        return null;
    }

    private static List<String> texts(JPopupMenu menu) {
        List<String> texts = new java.util.ArrayList<>();
        for (Component c : menu.getComponents()) {
            if (c instanceof JMenuItem && c.isVisible()) {
                texts.add(((JMenuItem) c).getText());
            }
        }
        return texts;
    }

    private static JMenuItem item(JPopupMenu menu, String text) {
        for (Component c : menu.getComponents()) {
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                return (JMenuItem) c;
            }
        }
        return null;
    }

    /** Clicks the enabled item of the menu, later on the event thread as the user's click comes. */
    static void click(JPopupMenu menu, String text) throws Exception {
        JMenuItem item = ProgramStart.onEdt(() -> item(menu, text));
        assertNotNull(item, text);
        assertTrue(ProgramStart.onEdt(() -> item.isEnabled()), text);
        SwingUtilities.invokeLater(() -> {
            MenuSelectionManager.defaultManager().clearSelectedPath();
            item.doClick();
        });
    }
}
