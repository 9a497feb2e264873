package ui.pdm.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.AppLauncher;
import ui.AppWindow;
import ui.PlanAhead;
import ui.pdm.command.PdmCommand;
import ui.report.layout.DeviceSelectionPanel;
import ui.utils.swing.ComponentFinder;

/**
 * The power design manager, started as its user starts it: File > Project > New... makes a project
 * through the wizard, its main view shows the project's part, a speed grade chosen there and
 * applied is saved, and the project opened again after closing shows it, in the same window. The
 * licence dialog stays up; the test works behind it, as the try harness does.
 */
class PowerProjectTest {

    @Test
    void partAppliedInTheMainViewIsKeptAfterSaveAndReopen() throws Exception {
        File home = Files.createTempDirectory("pdm-home").toFile();
        System.setProperty("user.home", home.getPath());
        // the folder the program is started in, where new projects go by default
        System.setProperty("user.dir", home.getPath());
        System.setProperty("app.pdm.mode", "true");
        AppLauncher.main(new String[0]);
        waitFor(() -> window() != null && window().getSplitView() != null);

        run(PdmCommand.NEW_PROJECT);
        waitFor(() -> wizard() != null);
        for (String step : new String[] { "NEXT", "NEXT", "NEXT", "FINISH" }) {
            waitFor(() -> button(wizard(), step) != null && button(wizard(), step).isEnabled());
            onEdt(() -> { button(wizard(), step).doClick(); return null; });
        }
        waitFor(() -> partPanel() != null);
        File file = new File(home, "project_1/project_1.pdm");
        assertTrue(file.isFile());
        assertEquals("gp10-cs144-1", onEdt(() -> partPanel().getDeviceText()));

        onEdt(() -> { combo("Speed Grade:").setSelectedItem("-2"); return null; });
        onEdt(() -> { button(partPanel(), "Apply").doClick(); return null; });
        waitFor(() -> !ProjectActions.isSaved());
        run(PdmCommand.SAVE_PROJECT);
        waitFor(ProjectActions::isSaved);
        run(PdmCommand.CLOSE_PROJECT);
        waitFor(() -> !ProjectActions.isDirty() && partPanel() == null);

        onEdt(() -> ProjectActions.openProjectFile(file.getPath()));
        waitFor(() -> partPanel() != null);
        assertEquals("gp10-cs144-2", onEdt(() -> partPanel().getDeviceText()));
        assertEquals("-2", onEdt(() -> combo("Speed Grade:").getSelectedItem()));
        // the closed project's window took the project opened again
        assertEquals(1, onEdt(() -> PlanAhead.getInstance().getWindows().size()));
    }

    private static AppWindow window() {
        return PlanAhead.getInstance() == null ? null : PlanAhead.getInstance().getActiveWindow();
    }

    /** Runs the command of the File menu, as clicking its item does. */
    private static void run(PdmCommand command) throws Exception {
        onEdt(() -> { window().getSplitView().findCommand(command).execute(); return null; });
    }

    private static Window wizard() {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof java.awt.Dialog && "New Project".equals(((java.awt.Dialog) w).getTitle())) {
                return w;
            }
        }
        return null;
    }

    /** The part section of the main view, or null when no project shows. */
    private static DeviceSelectionPanel partPanel() {
        for (java.awt.Component c : ComponentFinder.findAll(window(), DeviceSelectionPanel.class)) {
            if (c.isShowing()) {
                return (DeviceSelectionPanel) c;
            }
        }
        return null;
    }

    private static JComboBox<?> combo(String name) {
        for (java.awt.Component c : ComponentFinder.findAll(partPanel(), JComboBox.class)) {
            if (name.equals(c.getName())) {
                return (JComboBox<?>) c;
            }
        }
        throw new AssertionError("no drop-down " + name);
    }

    /** The button of the name or text, or null. */
    private static AbstractButton button(java.awt.Container root, String key) {
        if (root == null) {
            return null;
        }
        for (java.awt.Component c : ComponentFinder.findAll(root, AbstractButton.class)) {
            AbstractButton b = (AbstractButton) c;
            if (b.isShowing() && (key.equals(b.getName()) || key.equals(b.getText()))) {
                return b;
            }
        }
        return null;
    }

    private static <T> T onEdt(Callable<T> c) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(c.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** Waits up to a minute for the condition, read on the event thread. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            if (Boolean.TRUE.equals(onEdt(condition))) {
                return;
            }
            Thread.sleep(200);
        }
        throw new AssertionError("timed out");
    }
}
