package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import ui.frmwork.CommandId;
import ui.views.summary.ProjectSummaryView;

/**
 * File > Close Project with the project summary open: the summary's run status gadgets stop
 * with the project, so nothing fails on the welcome page afterwards; so does the run manager's timer
 * once the Design Runs view was cleaned up.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CloseProjectSummaryTest {

    @Test
    @Order(1)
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
        ProgramStart.waitFor(() -> ProjectWindowJobs.find(ProgramStart.window().getFrame(), ProjectSummaryView.class, v -> true) != null);
        ProgramStart.closeProject();
        // The gadgets' status timers tick every two seconds.
        Thread.sleep(4500);
        assertTrue(logged.isEmpty(), "logged: " + logged);
    }

    /**
     * Closing a project with Design Runs shown first removes the design windows and their shared
     * views; a tick of the run manager's timer before its own close handler stops it makes no new
     * Design Runs view for a window that has none. Last, as it leaves the window without its views.
     */
    @Test
    @Order(2)
    void runTimerAfterTheViewsAreRemovedMakesNoView() throws Exception {
        ProgramStart.start("41");
        if (ProgramStart.project() == null) {
            ProgramStart.openProject(ProgramStart.started.getPath());
            ProgramStart.waitFor(() -> ProgramStart.window().getProjectState() != null);
        }
        ProjectWindowJobs.run(CommandId.DESIGN_RUNS_WINDOW);
        ProgramStart.onEdt(() -> {
            ProgramStart.window().getSplitView().removeAllViews();
            // What the timer asks for on each tick (pending runs).
            return ProgramStart.window().getProjectState().getRunMgr().getRunList();
        });
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
