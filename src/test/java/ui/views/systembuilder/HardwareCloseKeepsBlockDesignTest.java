/*
 * Creates block design bd_top, waits for its view to hold one canvas, then opens the Hardware
 * Manager and closes the hardware design. The ProjectManager taken right after start is kept, and
 * after the close it is asked whether the hardware session is gone and which designs the IP
 * integrator stage has. The same view object must still be among the split view's design views,
 * still with one canvas.
 */
package ui.views.systembuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.frmwork.CommandId;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.views.designs.DesignStage;

/**
 * With a block design open (Tools > Create Block Design bd_top), File > Open Hardware Manager and
 * then Close Hardware Design, OK: the hardware design leaves the project, and the block design's
 * window stays in the window with its canvas; no exception reaches the log.
 */
class HardwareCloseKeepsBlockDesignTest {

    @Test
    void blockDesignCanvasStaysWhenTheHardwareManagerCloses() throws Exception {
        ProgramStart.start("started.xpr", "41");
        ProjectManager project = ProgramStart.project();
        ProjectWindowJobs.run(CommandId.CREATE_BLOCK_DESIGN);
        Window dialog = ProjectWindowJobs.dialog("Create Block Design");
        ProjectWindowJobs.onEdt(() -> {
            ProjectWindowJobs.find(dialog, JTextComponent.class,
                    f -> "PAResourceAtoD.CreateNewDiagramDialog_DESIGN_NAME".equals(f.getName())).setText("bd_top");
            return null;
        });
        ProjectWindowJobs.press(dialog, "OK");
        ProjectWindowJobs.waitFor(() -> ProjectWindowJobs.window().getConsoleFrame().getActiveView() instanceof BlockDesignView);
        BlockDesignView view = ProjectWindowJobs.onEdt(() -> (BlockDesignView) ProjectWindowJobs.window().getConsoleFrame().getActiveView());
        // One canvas is reached before the hardware steps begin, so the count of one checked after
        // the close is the same canvas still in place.
        ProjectWindowJobs.waitFor(() -> view.getDesignPanel2().getSystemBuilderViews().size() == 1);

        ProjectWindowJobs.run(CommandId.OPEN_HARDWARE_MANAGER);
        // Opening is done once the design view's planning mode is PROGRAM_DEBUG.
        ProjectWindowJobs.waitFor(() -> ProjectWindowJobs.window().getDesignView().getPlanningMode() == DesignStage.PROGRAM_DEBUG);
        ProjectWindowJobs.run(CommandId.CLOSE_HARDWARE_DESIGN);
        // Close Hardware Design asks for confirmation, which is given with OK in the Confirm Close
        // dialog.
        ProjectWindowJobs.press(ProjectWindowJobs.dialog("Confirm Close"), "OK");
        // A null hardware session project means the hardware design has left the project.
        ProjectWindowJobs.waitFor(() -> project.findHwSessionProject() == null);
        ProgramStart.idle();

        assertTrue(ProjectWindowJobs.onEdt(() -> ProjectWindowJobs.window().getSplitView().getDesignViews().contains(view)));
        assertEquals(1, (int) ProjectWindowJobs.onEdt(() -> view.getDesignPanel2().getSystemBuilderViews().size()));
        // Only bd_top may remain among the IP integrator designs.
        List<String> designs = ProjectWindowJobs.onEdt(() -> project.getProjectsForView(DesignStage.IP_INTEGRATOR)
                .stream().map(Design::getName).collect(Collectors.toList()));
        assertEquals(List.of("bd_top"), designs);
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
