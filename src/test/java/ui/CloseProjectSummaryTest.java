package ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

import ui.frmwork.CommandId;
import ui.views.summary.DashboardView;

/**
 * File > Close Project with the project summary open: the summary's run status gadgets stop
 * with the project, so nothing fails on the welcome page afterwards.
 */
class CloseProjectSummaryTest {

    @Test
    void closedSummaryLeavesNoFailingTimer() throws Exception {
        List<Throwable> logged = new ArrayList<>();
        Logger.getLogger("ui").addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                if (r.getThrown() != null) {
                    logged.add(r.getThrown());
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        ProgramStart.start("41");
        ProjectWindowJobs.run(CommandId.GENERATE_REPORTS);
        ProgramStart.waitFor(() -> ProjectWindowJobs.find(ProgramStart.window().getFrame(), DashboardView.class, v -> true) != null);
        ProgramStart.closeProject();
        // The gadgets' status timers tick every two seconds.
        Thread.sleep(4500);
        assertTrue(logged.isEmpty(), "logged: " + logged);
    }
}
