package ui.filediff;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static ui.ProgramStart.button;
import static ui.ProgramStart.find;
import static ui.ProgramStart.onEdt;
import static ui.ProgramStart.waitFor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.sun.javafx.application.PlatformImpl;

import ui.AppLauncher;
import ui.PlanAhead;
import ui.report.actions.ReportActions;

/**
 * The analyzer opens a run summary that lists a run log, as its command line and File > Open
 * Summary do: the log view is built with its JavaFX page, without freezing the window (a hang
 * fails at the time-out), and the page shows the log's text; its Warning filter hides the warning,
 * and no exception is logged.
 */
class RunLogViewTest {

    @AfterAll
    static void endJavaFx() throws Exception {
        ui.ProgramStart.endJavaFx();
    }

    @Test
    @Timeout(value = 150, unit = TimeUnit.SECONDS, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void runSummaryShowsItsRunLog() throws Exception {
        File home = Files.createTempDirectory("analyzer-home").toFile();
        System.setProperty("user.home", home.getPath());
        System.setProperty("user.dir", home.getPath());
        System.setProperty("app.platform.analyzer", "true");
        File log = Files.writeString(home.toPath().resolve("xrt.run.log"), "INFO: [XRT] vadd started\nWARNING: [XRT] vmul is slow\n").toFile();
        File summary = Files.writeString(home.toPath().resolve("app.run_summary"), "{\"format\": \"summary/1\", \"reports\": [{\"file\": \""
            + log + "\", \"fileType\": \"TEXT\", \"reportType\": \"RUN_LOG\"}]}").toFile();
        ByteArrayOutputStream logged = new ByteArrayOutputStream();
        StreamHandler handler = new StreamHandler(logged, new SimpleFormatter());
        Logger.getLogger("ui").addHandler(handler);
        AppLauncher.main(new String[0]);
        waitFor(() -> PlanAhead.getInstance() != null && PlanAhead.getInstance().getActiveWindow() != null
            && PlanAhead.getInstance().getActiveWindow().getSplitView() != null);

        onEdt(() -> ReportActions.openFiles(Collections.singletonList(summary.getPath()), false));
        waitFor(() -> views().size() == 1 && views().get(0).getCurrentLog() != null && views().get(0).getViewer().getWebView() != null);
        LogReportView view = onEdt(() -> views().get(0));
        waitFor(() -> shown(view).contains("WARNING: [XRT] vmul is slow"));
        onEdt(() -> {
            button(view, "Warning (1)").doClick();
            return null;
        });
        waitFor(() -> shown(view).contains("vadd started") && !shown(view).contains("WARNING"));
        handler.flush();
        assertFalse(logged.toString().contains("Exception"), logged.toString());
    }

    private static List<LogReportView> views() {
        return find(PlanAhead.getInstance().getActiveWindow().getFrame(), LogReportView.class);
    }

    /** The text that the log's page shows, read on the JavaFX thread. */
    private static String shown(LogReportView view) throws Exception {
        CompletableFuture<Object> text = new CompletableFuture<>();
        PlatformImpl.runLater(() -> text.complete(view.getViewer().executeScript("document.body.innerText")));
        return String.valueOf(text.get(10, TimeUnit.SECONDS));
    }
}
