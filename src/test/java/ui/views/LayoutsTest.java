/*
 * Drives the project window's layout features on the Swing event thread through
 * ProjectWindow.onEdt, invokeAndWait and invokeLater, then polls with ProjectWindow.waitFor for
 * the outcome. Commands are reached either as handlers from the window's command target or as
 * Layout menu items clicked as a user would. The private helpers find the save dialog, its text
 * fields, the layout combo box and the shown tab titles by walking the component tree. Each test
 * that saves a layout makes its name from System.nanoTime and removes that layout again before it
 * ends, either in a finally block or through Layout > Remove Layout.
 */
package ui.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.jidesoft.docking.FrameContainer;

import ui.AppWindow;
import ui.LayoutComboBox;
import ui.MainWindowUtils;
import ui.ProgramStart;
import ui.ProgramUnderTest;
import ui.ProjectWindow;
import ui.dlg.SaveLayoutDialog;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.cmd.StandardCommand;
import ui.utils.AppEnvironment;

/**
 * Layouts of the project window: Layout > Save Layout As keeps the arrangement under a made name,
 * and the layout box, which offers the design window's own layouts and the saved one, switches
 * between them; Layout > Undo and Redo take back and bring again the showing of a view; Layout >
 * Reset Layout brings back the views the window started with; a saved layout is listed again when
 * the program starts anew, and Layout > Remove Layout removes it.
 */
class LayoutsTest {

    @Test
    void savedLayoutIsOfferedAndLayoutsSwitch() throws Exception {
        AppWindow window = ProjectWindow.open();
        // The nanosecond suffix keeps the name apart from layouts left by earlier runs and from
        // the built-in default name.
        String name = "made" + System.nanoTime();
        CommandHandler save = ProjectWindow.onEdt(() -> window.getCommandTarget().findCommand(StandardCommand.SAVE_LAYOUT_AS));
        // Queued rather than run and waited for, so the test thread goes on to poll for the dialog
        // the command shows.
        SwingUtilities.invokeLater(() -> save.execute());
        ProjectWindow.waitFor(() -> dialog() != null);
        try {
            ProjectWindow.onEdt(() -> {
                SaveLayoutDialog dialog = dialog();
                // The first text field found in depth-first order is taken as the name field.
                fields(dialog).get(0).setText(name);
                // The assertion after the dialog closes expects submitting to make the typed name
                // the current layout.
                dialog.submit();
                return null;
            });
            ProjectWindow.waitFor(() -> dialog() == null);
            assertEquals(name, ProjectWindow.onEdt(() -> window.getCommandTarget().getCurrentLayoutName()));
            LayoutComboBox box = ProjectWindow.onEdt(() -> layoutBox(window.getFrame()));
            // The items are copied on the event thread, because the combo box model is a Swing
            // object.
            List<Object> offered = ProjectWindow.onEdt(() -> {
                List<Object> items = new ArrayList<Object>();
                for (int i = 0; i < box.getItemCount(); i++) {
                    items.add(box.getItemAt(i));
                }
                return items;
            });
            assertTrue(offered.contains(LayoutPresets.defaultLayoutName), "offered " + offered);
            assertTrue(offered.contains(name), "offered " + offered);

            // setSelectedItem acts as a user's pick, and invokeAndWait lets the switch finish
            // before the current name is read back.
            SwingUtilities.invokeAndWait(() -> box.setSelectedItem(LayoutPresets.defaultLayoutName));
            assertEquals(LayoutPresets.defaultLayoutName, ProjectWindow.onEdt(() -> window.getCommandTarget().getCurrentLayoutName()));
            SwingUtilities.invokeAndWait(() -> box.setSelectedItem(name));
            assertEquals(name, ProjectWindow.onEdt(() -> window.getCommandTarget().getCurrentLayoutName()));
        } finally {
            // Removed in finally, so a failed assertion above does not leave the made layout
            // registered for later runs.
            SwingUtilities.invokeAndWait(() -> MainWindowUtils.getCurrentView().removeLayout(name));
        }
        // Once the layout is removed, its name no longer resolves to a layout file and the lookup
        // gives null.
        assertNull(ProjectWindow.onEdt(() -> MainWindowUtils.getCurrentView().resolveLayoutName(name)));
    }

    @Test
    void pickingALayoutWithFlagRKeepsTheCommandRunningState() throws Exception {
        AppWindow window = ProjectWindow.open();
        LayoutComboBox box = ProjectWindow.onEdt(() -> layoutBox(window.getFrame()));
        // The flag is a system property that is set only for this test and cleared in finally, so
        // later tests see it unset.
        System.setProperty("app.flag.r", "true");
        try {
            // picked while a command runs: the state the pick found is the state it leaves
            SwingUtilities.invokeAndWait(() -> {
                // The running state is set in the same event-thread task as the pick, so no other
                // queued task can change it between the two.
                AppEnvironment.setCommandRunning(true);
                box.setSelectedItem(LayoutPresets.defaultLayoutName);
            });
            // The pick must leave the state as it found it: true before the pick, true after it.
            assertTrue(ProjectWindow.onEdt(() -> AppEnvironment.isCommandRunning()));
        } finally {
            System.clearProperty("app.flag.r");
            // Reset afterwards, because the running state is held globally by AppEnvironment and
            // would otherwise carry into later tests.
            SwingUtilities.invokeAndWait(() -> AppEnvironment.setCommandRunning(false));
        }
    }

    @Test
    void undoAndRedoTheShowingOfAView() throws Exception {
        AppWindow window = ProjectWindow.open();
        // The view's name is the key used to look up its dockable frame in the docking manager.
        String key = ViewType2.GENERIC_REPORTS_RESULTS.getName();
        ProjectWindow.onEdt(() -> {
            // Hidden first, so that the command below has a showing to record as a layout step.
            window.getSplitView().getPlanAheadTab().hideFrame(ViewType2.GENERIC_REPORTS_RESULTS);
            // Undo takes back up to two steps; the showing is the only one here.
            window.getDockingManager().discardAllUndoEdits();
            return null;
        });
        // run fails the test if the command is not executable, so a disabled command is reported
        // here rather than silently skipped.
        run(window, CommandId.GENERIC_REPORTS_RESULTS_WINDOW);
        assertFalse(ProjectWindow.onEdt(() -> window.getDockingManager().getFrame(key).isHidden()), "shown");

        // Undo is expected to hide the view again, which means the showing was the step it took
        // back.
        run(window, StandardCommand.UNDO_LAYOUT);
        assertTrue(ProjectWindow.onEdt(() -> window.getDockingManager().getFrame(key).isHidden()), "hidden again by undo");
        run(window, StandardCommand.REDO_LAYOUT);
        assertFalse(ProjectWindow.onEdt(() -> window.getDockingManager().getFrame(key).isHidden()), "shown again by redo");
    }

    @Test
    void resetLayoutAfterASavedLayoutShowsTheStartingViews() throws Exception {
        // The project is opened again, so its window starts as when the user opens a project.
        ProjectWindow.open();
        // The project is closed and opened again so that the window is built as on a user's
        // opening.
        ProgramStart.closeProject();
        AppWindow window = ProjectWindow.open();
        ProgramStart.idle();
        // start keeps the tab titles in layout order, so after the reset the same views must come
        // back in the same order, not just as the same set.
        List<String> start = ProjectWindow.onEdt(() -> shownViews(window));
        assertTrue(start.contains("Properties"), "shown at the start: " + start);
        // The close button of the view's tab.
        ProjectWindow.onEdt(() -> {
            // The close action is called directly with a null event, in place of a press on its
            // button.
            window.getDockingManager().getFrame("Properties").getCloseAction().actionPerformed(null);
            return null;
        });
        // The layout is saved while Properties is closed, so applying it later shows up as
        // Properties being missing.
        String name = saveLayoutAs(window);
        try {
            clickLayoutItem(window, name);
            assertFalse(ProjectWindow.onEdt(() -> shownViews(window)).contains("Properties"), "the saved layout applied");
            // The reset must give back exactly the list read at the start, with Properties
            // included.
            clickLayoutItem(window, "Reset Layout");
            assertEquals(start, ProjectWindow.onEdt(() -> shownViews(window)));
        } finally {
            SwingUtilities.invokeAndWait(() -> MainWindowUtils.getCurrentView().removeLayout(name));
        }
    }

    @Test
    void savedLayoutIsListedAfterANewStartAndRemoved() throws Exception {
        AppWindow window = ProjectWindow.open();
        String name = saveLayoutAs(window);
        // The program builds its layout registry at its start, as here.
        ProjectWindow.onEdt(() -> {
            // Clearing the static instance makes getInstance build a new registry instead of
            // returning the one that saw the save; setCurrentView then points the program at that
            // new registry.
            LayoutPresets.instance = null;
            MainWindowUtils.setCurrentView(LayoutPresets.getInstance());
            return null;
        });
        clickLayoutItem(window, name);
        assertEquals(name, ProjectWindow.onEdt(() -> window.getCommandTarget().getCurrentLayoutName()));
        // resolveLayoutName gives the path of the layout's file, which must exist now so that the
        // later check that it is gone means something.
        File saved = new File(ProjectWindow.onEdt(() -> MainWindowUtils.getCurrentView().resolveLayoutName(name)));
        assertTrue(saved.isFile(), saved.getPath());

        ProjectWindow.onEdt(() -> {
            // Remove Layout is a submenu with an item for each saved layout, which is why it is
            // cast to JMenu.
            JMenu remove = (JMenu) ProgramUnderTest.item(ProgramUnderTest.menu(window, "Layout"), "Remove Layout");
            ProgramUnderTest.item(remove, name).doClick();
            return null;
        });
        // After removal the name is no longer an item of the Layout menu.
        assertNull(ProjectWindow.onEdt(() -> ProgramUnderTest.item(ProgramUnderTest.menu(window, "Layout"), name)));
        assertFalse(saved.exists(), saved.getPath());
    }

    /** Layout > Save Layout As... under a made name, typed into the dialog; returns the name. */
    private static String saveLayoutAs(AppWindow window) throws Exception {
        // The prefix differs from the one in savedLayoutIsOfferedAndLayoutsSwitch, and the
        // nanosecond suffix keeps each call's name distinct.
        String name = "saved" + System.nanoTime();
        // The click goes through ProgramUnderTest.later, and the dialog is then awaited by its
        // title.
        ProgramUnderTest.later(() -> ProgramUnderTest.item(ProgramUnderTest.menu(window, "Layout"), "Save Layout As...").doClick());
        Dialog save = ProgramUnderTest.waitForDialog("Save Layout As");
        ProjectWindow.onEdt(() -> {
            // typed as a user types it
            JTextField field = ProgramUnderTest.find(save, JTextField.class, "name");
            field.setText(name);
            // setText alone sends the field's key listeners no event, so each listener is called
            // by hand with a KEY_RELEASED for 'a'; whatever the dialog does on typing then runs as
            // it does for a user.
            for (KeyListener l : field.getKeyListeners()) {
                l.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
            }
            return null;
        });
        ProgramUnderTest.press(save, "OK");
        // Waiting until the dialog is hidden means the caller only goes on after the save is
        // complete.
        ProjectWindow.waitFor(() -> !save.isShowing());
        return name;
    }

    /** Clicks the item of the Layout menu with the text, as the user does. */
    private static void clickLayoutItem(AppWindow window, String text) throws Exception {
        // The lookup runs on the event thread; a null result means no item has that text, and the
        // assertion then reports the menu path.
        JMenuItem item = ProjectWindow.onEdt(() -> ProgramUnderTest.item(ProgramUnderTest.menu(window, "Layout"), text));
        assertNotNull(item, "Layout > " + text);
        ProjectWindow.onEdt(() -> {
            item.doClick();
            return null;
        });
    }

    /** The titles of the views' tabs that show in the window, in the order they are laid out. */
    private static List<String> shownViews(AppWindow window) {
        List<String> titles = new ArrayList<String>();
        // Titles are added container by container in the order that ProgramStart.find returns the
        // containers, then tab by tab within each container.
        for (FrameContainer tabs : ProgramStart.find(window.getFrame(), FrameContainer.class)) {
            for (int i = 0; i < tabs.getTabCount(); i++) {
                titles.add(tabs.getTitleAt(i));
            }
        }
        return titles;
    }

    /**
     * Looks the command up through the window's command target and fails if it is not executable;
     * invokeAndWait means its effects are in place when run returns.
     */
    private static void run(AppWindow window, ui.frmwork.cmd.Command item) throws Exception {
        CommandHandler handler = ProjectWindow.onEdt(() -> window.getCommandTarget().findCommand(item));
        assertTrue(ProjectWindow.onEdt(() -> handler.isExecutable()), item + " is offered");
        SwingUtilities.invokeAndWait(() -> handler.execute());
    }

    /**
     * Returns the first showing SaveLayoutDialog among all windows of the JVM, or null; because
     * isShowing is checked, a closed but undisposed dialog is skipped.
     */
    private static SaveLayoutDialog dialog() {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof SaveLayoutDialog) {
                return (SaveLayoutDialog) w;
            }
        }
        return null;
    }

    /**
     * Collects text fields depth first; since the two branches exclude each other, the children of
     * a text field are not searched.
     */
    private static List<JTextField> fields(Container c) {
        List<JTextField> found = new ArrayList<JTextField>();
        for (Component child : c.getComponents()) {
            if (child instanceof JTextField) {
                found.add((JTextField) child);
            } else if (child instanceof Container) {
                found.addAll(fields((Container) child));
            }
        }
        return found;
    }

    /**
     * Depth-first search that returns the first LayoutComboBox found, or null if the tree has
     * none.
     */
    private static LayoutComboBox layoutBox(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof LayoutComboBox) {
                return (LayoutComboBox) child;
            }
            if (child instanceof Container) {
                LayoutComboBox box = layoutBox((Container) child);
                if (box != null) {
                    return box;
                }
            }
        }
        return null;
    }
}
