/*
 * The @BeforeAll setup creates design_1 once, so all four tests share one block design and
 * whatever state the tests before them leave. Results are read through message, which gathers the
 * text of a showing dialog by its title, and dismiss closes that dialog and waits until nothing
 * runs before the next step. Sources menus are reached by rightClick, which finds a tree row by
 * its text and sends a synthetic right-button press and release, and click, which queues the click
 * on the menu item. EngineStore.lastCommand shows the command each action sent.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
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
import ui.data.addr.BlockDesign;
import ui.data.design.FileSet;
import ui.dlg.sourcefiles.HdlWrapperDialog;
import ui.dlg.sourcefiles.OutputProductDialog;
import ui.frmwork.CommandId;
import ui.views.ViewType2;
import ui.views.systembuilder.BlockDesignView;

/**
 * A block design made in the design sources of an RTL project (Create Block Design) reaches its
 * results: Generate Block Design generates its output products and tells so, and a second
 * Generate, with nothing changed, tells they are up to date; Sources > right-click the design >
 * Create HDL Wrapper shows its dialog, where Cancel makes nothing and OK adds design_1_wrapper.v,
 * which instantiates the design, to the design sources; Validate Design tells the validation
 * succeeded. No exception reaches the log.
 */
class BlockDesignResultsTest {

    /** design_1, made in the design sources. */
    @BeforeAll
    static void start() throws Exception {
        ProgramStart.start("41");
        MenuJobs.run(CommandId.CREATE_BLOCK_DESIGN);
        Window dialog = MenuJobs.dialog("Create Block Design");
        ProgramStart.onEdt(() -> {
            // The file set combo is told apart from the dialog's other combos by a first item that
            // is a FileSet; getItemCount > 0 guards the getItemAt(0) call.
            JComboBox<?> sets = MenuJobs.find(dialog, JComboBox.class, c -> c.getItemCount() > 0 && c.getItemAt(0) instanceof FileSet);
            for (int i = 0; i < sets.getItemCount(); i++) {
                // The loop does not stop at a match, so if several sets are design sources the
                // last one is selected; with none, the dialog keeps its own choice.
                if (sets.getItemAt(i) instanceof FileSet && ((FileSet) sets.getItemAt(i)).getType().isDesignSource()) {
                    sets.setSelectedIndex(i);
                }
            }
            return null;
        });
        MenuJobs.press(dialog, "OK");
        ProgramStart.waitFor(() -> MenuJobs.sourcesRows().contains("design_1"));
        // Waiting for idle after the row shows lets every test begin with no task running.
        ProgramStart.idle();
    }

    @Test
    void generateTellsDoneThenUpToDate() throws Exception {
        MenuJobs.run(CommandId.GENERATE_RSB_DESIGN);
        MenuJobs.press(MenuJobs.dialog("Generate Output Products"), "Generate");
        ProgramStart.waitFor(() -> message("Generate Output Products").contains("Generation of output products completed successfully."));
        // The command is checked only after the success message shows, by which time it has been
        // sent; it names the .bd file under sources_1/bd/design_1.
        assertEquals("generate_target all [get_files {" + design().getPath() + "}]", EngineStore.lastCommand());
        // Dismissing before the second run keeps message from reading the first result, since it
        // returns the first showing dialog of the title.
        dismiss("Generate Output Products");

        MenuJobs.run(CommandId.GENERATE_RSB_DESIGN);
        MenuJobs.press(MenuJobs.dialog("Generate Output Products"), "Generate");
        // The same command with nothing changed brings a different message, which is how up to
        // date is told apart from generated.
        ProgramStart.waitFor(() -> message("Generate Output Products").contains("did not run again as all output products were previously generated and up-to-date."));
        dismiss("Generate Output Products");
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    @Test
    void createHdlWrapperAddsTheWrapperOnOk() throws Exception {
        // The wrapper is expected in an hdl folder beside design_1.bd.
        File wrapper = new File(design().getParentFile(), "hdl/design_1_wrapper.v");
        // The menu item labelled Create Top HDL opens the HdlWrapperDialog.
        click(rightClick("design_1"), "Create Top HDL");
        MenuJobs.press(ProjectWindowJobs.dialog(HdlWrapperDialog.class), "Cancel");
        ProgramStart.waitFor(() -> ProgramStart.showing("Create HDL Wrapper") == null);
        // Waiting for idle after the dialog closes means a file that Cancel wrongly wrote would
        // already exist when checked.
        ProgramStart.idle();
        assertFalse(wrapper.exists());

        click(rightClick("design_1"), "Create Top HDL");
        MenuJobs.press(ProjectWindowJobs.dialog(HdlWrapperDialog.class), "OK");
        ProgramStart.waitFor(() -> MenuJobs.sourcesRows().contains("design_1_wrapper.v"));
        // The text design_1 design_1_i shows the wrapper instantiates the design.
        assertTrue(new String(Files.readAllBytes(wrapper.toPath()), StandardCharsets.UTF_8).contains("design_1 design_1_i"));
        assertTrue(new String(Files.readAllBytes(ProgramStart.started.toPath()), StandardCharsets.UTF_8).contains(wrapper.getPath()));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    @Test
    void validateDesignSucceeds() throws Exception {
        MenuJobs.run(CommandId.VALIDATE_RSB_DESIGN);
        ProgramStart.waitFor(() -> message("Validate Design").contains("Validation successful."));
        assertEquals("validate_bd_design", EngineStore.lastCommand());
        dismiss("Validate Design");
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    @Test
    void cancelOnAValidatedDesignDoesNothing() throws Exception {
        // The cast holds only while the window's command target is the BlockDesignView of
        // design_1.
        BlockDesign design = ProgramStart.onEdt(() -> ((BlockDesignView) ProgramStart.window().getCommandTarget()).getBlockDesign());
        // Validated as validate_bd_design leaves it, and unvalidated again after, whichever case runs first.
        EngineStore.set(design.getPointer(), "Validated", true);
        try {
            Component messages = ProgramStart.onEdt(() -> ProgramStart.window().getDockingManager().getFrame(ViewType2.MESSAGES.getName()).getContentPane());
            // The Messages frame must be hidden beforehand, so a showing frame afterwards can come
            // only from Cancel.
            assertFalse(ProgramStart.onEdt(() -> messages.isShowing()));
            MenuJobs.run(CommandId.VALIDATE_RSB_DESIGN);
            // With Validated set, Validate Design asks whether to rerun instead of validating.
            ProgramStart.waitFor(() -> message("Validate Design").contains("Do you want to rerun Validate Design?"));
            Window question = ProgramStart.onEdt(() -> ProgramStart.showing("Validate Design"));
            MenuJobs.press(question, "Cancel");
            ProgramStart.waitFor(() -> !question.isShowing());
            // Idle after the question closes gives anything Cancel started time to open the view
            // before the check.
            ProgramStart.idle();
            assertFalse(ProgramStart.onEdt(() -> messages.isShowing()), "Cancel opened the Messages view");
        } finally {
            // The finally block clears the flag even when an assertion fails, so
            // validateDesignSucceeds still meets an unvalidated design.
            EngineStore.set(design.getPointer(), "Validated", false);
        }
    }

    /** The design's file, in the design sources. */
    private static File design() {
        return new File(ProgramStart.started.getParentFile(), "started.srcs/sources_1/bd/design_1/design_1.bd");
    }

    /** The words of the showing message of the title (not the Generate Output Products dialog), or "". */
    private static String message(String title) {
        for (Window w : Window.getWindows()) {
            // The Generate Output Products dialog has the same title as its result message, so it
            // is skipped; otherwise message would read the dialog's own text.
            if (w.isShowing() && w instanceof Dialog && title.equals(((Dialog) w).getTitle()) && !(w instanceof OutputProductDialog)) {
                StringBuilder text = new StringBuilder();
                for (JTextComponent c : ProgramStart.find(w, JTextComponent.class)) {
                    text.append(c.getText()).append(' ');
                }
                // Tags become spaces and runs of whitespace one space, so markup and line breaks
                // don't split a phrase: "<html><b>Validation</b>\nsuccessful.</html>" reads "
                // Validation successful. ".
                return text.toString().replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
            }
        }
        // The empty string makes each contains check in waitFor fail until the dialog shows.
        return "";
    }

    /** Clicks OK on the showing message of the title, and waits until no task runs. */
    private static void dismiss(String title) throws Exception {
        Window w = ProgramStart.onEdt(() -> ProgramStart.showing(title));
        MenuJobs.press(w, "OK");
        ProgramStart.waitFor(() -> !w.isShowing());
        ProgramStart.idle();
    }

    /** Right-clicks the Sources row of the name and gives the menu that shows. */
    private static JPopupMenu rightClick(String name) throws Exception {
        ProgramStart.idle();
        ProgramStart.onEdt(() -> {
            ProgramStart.window().getSplitView().showView(ViewType2.FILESET, true);
            // Clearing the selected path closes any open menu, so popup finds only the one this
            // click opens.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            JTree tree = MenuJobs.libraries(ProgramStart.window().getSplitView().getSharedView(ViewType2.FILESET)).getTree();
            // The row is found by its tree node's text, depth first from the root.
            TreePath path = find(tree.getModel(), new TreePath(tree.getModel().getRoot()), name);
            assertNotNull(path, name);
            tree.makeVisible(path);
            // Making the path visible and scrolling to it lets getPathBounds return the row's
            // rectangle.
            tree.scrollPathToVisible(path);
            Rectangle r = tree.getPathBounds(path);
            long now = System.currentTimeMillis();
            // The press carries the right-button mask with popupTrigger true; the release carries
            // neither, so the menu opens from the press.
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
            // The root is never compared, only its descendants, in model order; for root > Design
            // Sources > design_1 the result is [root, Design Sources, design_1].
            TreePath found = name.equals(String.valueOf(child.getLastPathComponent())) ? child : find(model, child, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JPopupMenu popup() {
        // The open menu is the first showing JPopupMenu on MenuSelectionManager's selected path.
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
                // Only direct children of the menu are searched, and a disabled item counts as
                // missing, so assertNotNull fails for it.
                if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()) && c.isEnabled()) {
                    return (JMenuItem) c;
                }
            }
            return null;
        });
        assertNotNull(item, text);
        SwingUtilities.invokeLater(() -> {
            // The selected path is cleared first so the popup closes before the item's action
            // runs; invokeLater keeps this thread from being held while that action shows a
            // dialog.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            item.doClick();
        });
    }
}
