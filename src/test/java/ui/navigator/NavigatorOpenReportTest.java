package ui.navigator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.AppLauncher;
import ui.AppWindow;
import ui.PlanAhead;
import ui.analyzer.launch.CommandLineLauncher;
import ui.data.vitis.protobuf.Profile;
import ui.runsummary.RunSummaryPanel;
import ui.utils.swing.ComponentFinder;

/**
 * The analyzer, started with a made run summary on its command line as its user starts it: the
 * report navigator lists the summary's reports (its profile summary and guidance, and the summary
 * itself, each once), a click on the summary's row opens the run summary view, and the View menu
 * then shows. The licence dialog stays up; the test works behind it, as the try harness does.
 */
class NavigatorOpenReportTest {

    @Test
    void clickOnTheSummaryRowOpensItsViewAndTheViewMenu() throws Exception {
        File home = Files.createTempDirectory("analyzer-home").toFile();
        System.setProperty("user.home", home.getPath());
        System.setProperty("user.dir", home.getPath());
        System.setProperty("app.platform.analyzer", "true");
        File profile = new File(home, "profile_summary.pb");
        try (FileOutputStream out = new FileOutputStream(profile)) {
            Profile.ProfileSummary.newBuilder()
                .setSettings(Profile.Settings.newBuilder().setApplication("vadd.exe"))
                .build().writeDelimitedTo(out);
        }
        File summary = new File(home, "app.run_summary");
        Files.writeString(summary.toPath(), "{\"format\": \"summary/1\", \"reports\": [{\"file\": \""
            + profile.getPath() + "\", \"fileType\": \"BINARY_PROTOBUF\", \"reportType\": \"PROFILE_SUMMARY\"}], \"flags\": []}");
        String[] args = { summary.getPath() };
        AppLauncher.main(args);
        waitFor(() -> window() != null && window().getSplitView() != null);
        // The start hands the command line to the launcher once its licence dialog is closed; the
        // test, behind that dialog, hands it on itself.
        onEdt(() -> { CommandLineLauncher.handleCommandLine(args); return null; });
        waitFor(() -> tree() != null && row("Summary") >= 0);

        assertEquals(List.of("Profile Summary (profile_summary.pb)", "Run Guidance (profile_guidance.pb3)", "Summary"), onEdt(() -> rows().subList(1, rows().size())));

        onEdt(() -> {
            Rectangle r = tree().getRowBounds(row("Summary"));
            MouseEvent click = new MouseEvent(tree(), MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, r.x + 1, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1);
            tree().dispatchEvent(click);
            return null;
        });
        waitFor(() -> showing(RunSummaryPanel.class));
        waitFor(() -> menu("View").isVisible());
        assertTrue(onEdt(() -> menu("View").isVisible()));
    }

    private static AppWindow window() {
        return PlanAhead.getInstance() == null ? null : PlanAhead.getInstance().getActiveWindow();
    }

    private static NavigatorTree tree() {
        if (window() == null) {
            return null;
        }
        List<Component> trees = ComponentFinder.findAll(window(), NavigatorTree.class);
        return trees.isEmpty() ? null : (NavigatorTree) trees.get(0);
    }

    private static List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < tree().getRowCount(); i++) {
            rows.add(String.valueOf(tree().getPathForRow(i).getLastPathComponent()));
        }
        return rows;
    }

    private static int row(String text) {
        return rows().indexOf(text);
    }

    private static boolean showing(Class<?> type) {
        for (Component c : ComponentFinder.findAll(window(), type)) {
            if (c.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private static JMenu menu(String text) {
        for (Component c : ComponentFinder.findAll(window().getMenuManager().getMenuBar(), JMenu.class)) {
            if (text.equals(((JMenu) c).getText())) {
                return (JMenu) c;
            }
        }
        throw new AssertionError("no menu " + text);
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
