package ui.views.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;

import org.junit.jupiter.api.Test;

import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.frmwork.CommandId;
import ui.views.designs.DesignStage;

/**
 * Tools > Goto Dataflow Design in an RTL project without sources opens the stage's design as its
 * stage view does: it tells that the design sources hold no HDL, and as no design opened the
 * project manager stays the current stage (a later switch asks to close no design).
 */
class GotoDataflowDesignTest {

    @Test
    void withoutSourcesTheProjectManagerStaysCurrent() throws Exception {
        ProgramStart.start("41");
        ProjectWindowJobs.run(CommandId.GOTO_DATAFLOW_DESIGN);
        Window message = ProjectWindowJobs.dialog("Dataflow Design");
        ProjectWindowJobs.press(message, "OK");
        assertEquals(DesignStage.PROJECT_MANAGER, ProjectWindowJobs.onEdt(() -> ProjectWindowJobs.window().getSplitView().getPlanType()));
    }
}
