package ui.views.systembuilder;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ui.PlanAhead;
import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.frmwork.CommandId;
import ui.views.designs.DesignStage;

/**
 * File > Exit with a block design open and the project manager shown (Flow Navigator > Project
 * Manager): once confirmed, the exit command runs the program's shutdown (PlanAhead.close, off the
 * event thread), which takes the window's stages down, the project manager's before the block
 * design's, whose views close their tabs; here the process is not ended. No exception reaches the
 * log.
 */
class ExitWithBlockDesignTest {

    @Test
    void shutdownCleansUpTheBlockDesignView() throws Exception {
        ProgramStart.start("started.xpr", "41");
        ProjectWindowJobs.run(CommandId.CREATE_BLOCK_DESIGN);
        ProjectWindowJobs.press(ProjectWindowJobs.dialog("Create Block Design"), "OK");
        ProjectWindowJobs.waitFor(() -> ProjectWindowJobs.window().getDesignView() instanceof BlockDesignView);
        ProgramStart.idle();
        ProjectWindowJobs.run(CommandId.GOTO_PROJECT_MANAGER);
        ProjectWindowJobs.waitFor(() -> ProjectWindowJobs.window().getConsoleFrame().getActiveStage() == DesignStage.PROJECT_MANAGER
                && !(ProjectWindowJobs.window().getDesignView() instanceof BlockDesignView));
        ProgramStart.idle();

        PlanAhead.getInstance().close();
        assertTrue(PlanAhead.getInstance().getWindows().isEmpty());
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
