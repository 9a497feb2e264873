package ui.guidance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static ui.ProgramStart.find;
import static ui.ProgramStart.onEdt;
import static ui.ProgramStart.waitFor;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.AppLauncher;
import ui.AppWindow;
import ui.PlanAhead;
import ui.analyzer.launch.CommandLineLauncher;
import ui.data.vitis.protobuf.Profile;
import ui.dispatch.pb.Guidance;
import ui.navigator.NavigatorTree;
import ui.report.actions.ReportActions;
import ui.utils.AppEnvironment;
import ui.utils.swing.filter.FilterCheckBoxPanel;

/**
 * The analyzer, started with a run summary whose run guidance holds a warning and an error: a click
 * on the Run Guidance row opens the guidance view with the Errors and Warnings filters checked; a
 * right-click on Warnings > Show Only leaves Warnings the only one checked and only the warning's
 * rule among the rows, and a click on Errors brings the error's rule back. The licence dialog
 * stays up; the test works behind it, as the try harness does.
 */
class GuidanceShowOnlyTest {

    @Test
    void showOnlyLeavesOneSeverityChecked() throws Exception {
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        PrintStream err = System.err;
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                err.write(b);
                errors.write(b);
            }
        }, true));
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
        // The analysis tool that makes the run guidance is not here: its output is put where the
        // report looks for it (GuidanceReport.initProfileFile), newer than the summary, so that the
        // report does not ask for it again.
        File guidance = new File(onEdt(() -> ReportActions.getReportDirFor(
            new File(ReportActions.getReportDirFor(profile), "profile_guidance.pb"))), "profile_guidance.pb3");
        try (FileOutputStream out = new FileOutputStream(guidance)) {
            Guidance.SessionResult.newBuilder()
                .putViolations("1", Guidance.Violation.newBuilder().setId("1").setRuleKey("KERNEL_COUNT")
                    .setSeverity(Guidance.Violation.Severity.SEV_WARNING).build())
                .putViolations("2", Guidance.Violation.newBuilder().setId("2").setRuleKey("HOST_BUFFER")
                    .setSeverity(Guidance.Violation.Severity.SEV_ERROR).build())
                .putSpecsViolated("KERNEL_COUNT", Guidance.RuleSpec.newBuilder().setKey("KERNEL_COUNT")
                    .setSeverity(Guidance.Violation.Severity.SEV_WARNING).build())
                .putSpecsViolated("HOST_BUFFER", Guidance.RuleSpec.newBuilder().setKey("HOST_BUFFER")
                    .setSeverity(Guidance.Violation.Severity.SEV_ERROR).build())
                .build().writeTo(out);
        }
        guidance.setLastModified(System.currentTimeMillis() + 86400000L);
        onEdt(() -> { CommandLineLauncher.handleCommandLine(args); return null; });
        // The navigator takes no click while a task (the summary's analysis) runs.
        waitFor(() -> tree() != null && rows().contains("Run Guidance (profile_guidance.pb3)") && !AppEnvironment.isTaskRunning());
        onEdt(() -> {
            Rectangle r = tree().getRowBounds(rows().indexOf("Run Guidance (profile_guidance.pb3)"));
            tree().dispatchEvent(new MouseEvent(tree(), MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, r.x + 1, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        waitFor(() -> checked().size() == 2);
        // One row per violated rule, under its severity.
        waitFor(() -> table().size() == 2);
        assertEquals(List.of("HOST_BUFFER", "KERNEL_COUNT"), onEdt(() -> table().stream().sorted().toList()));

        onEdt(() -> {
            FilterCheckBoxPanel warnings = filters().stream().filter(f -> f.getText().toLowerCase().contains("warning")).findFirst().get();
            warnings.dispatchEvent(new MouseEvent(warnings, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
            return null;
        });
        waitFor(() -> popup() != null);
        JPopupMenu menu = onEdt(GuidanceShowOnlyTest::popup);
        JMenuItem item = onEdt(() -> (JMenuItem) menu.getComponent(0));
        assertEquals("Show Only", onEdt(item::getText));
        SwingUtilities.invokeLater(() -> {
            menu.setVisible(false);
            item.doClick();
        });
        waitFor(() -> checked().size() == 1);
        assertFalse(onEdt(() -> checked().get(0).toLowerCase().contains("error")), onEdt(() -> checked().toString()));
        // Only the warning's row stays; a click on the errors' filter brings the error's row back.
        waitFor(() -> table().size() == 1);
        assertEquals(List.of("KERNEL_COUNT"), onEdt(GuidanceShowOnlyTest::table));
        onEdt(() -> {
            filters().stream().filter(f -> f.getText().toLowerCase().contains("error")).findFirst().get().doClick();
            return null;
        });
        waitFor(() -> checked().size() == 2 && table().size() == 2);
        assertFalse(errors.toString().contains("Exception"), errors.toString());
    }

    private static AppWindow window() {
        return PlanAhead.getInstance() == null ? null : PlanAhead.getInstance().getActiveWindow();
    }

    private static NavigatorTree tree() {
        List<NavigatorTree> trees = window() == null ? List.of() : find(window(), NavigatorTree.class);
        return trees.isEmpty() ? null : trees.get(0);
    }

    private static List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < tree().getRowCount(); i++) {
            rows.add(String.valueOf(tree().getPathForRow(i).getLastPathComponent()));
        }
        return rows;
    }

    /** The severity filters that show in the guidance view. */
    private static List<FilterCheckBoxPanel> filters() {
        List<FilterCheckBoxPanel> filters = new ArrayList<>();
        for (GuidanceView view : find(window(), GuidanceView.class)) {
            for (FilterCheckBoxPanel f : find(view, FilterCheckBoxPanel.class)) {
                if (f.isShowing()) {
                    filters.add(f);
                }
            }
        }
        return filters;
    }

    /** The texts of the showing filters that are checked. */
    private static List<String> checked() {
        List<String> texts = new ArrayList<>();
        for (FilterCheckBoxPanel f : filters()) {
            if (f.isSelected()) {
                texts.add(f.getText());
            }
        }
        return texts;
    }

    /** The names of the rows of the showing guidance table. */
    private static List<String> table() {
        List<String> rows = new ArrayList<>();
        for (GuidanceView view : find(window(), GuidanceView.class)) {
            for (JTable t : find(view, JTable.class)) {
                for (int r = 0; t.isShowing() && r < t.getRowCount(); r++) {
                    rows.add(String.valueOf(t.getValueAt(r, 0)));
                }
            }
        }
        return rows;
    }

    private static JPopupMenu popup() {
        for (Window w : Window.getWindows()) {
            for (JPopupMenu m : find(w, JPopupMenu.class)) {
                if (m.isShowing()) {
                    return m;
                }
            }
        }
        return null;
    }
}
