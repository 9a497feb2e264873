package ui.views.workspace;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.frmwork.CommandId;
import ui.views.systembuilder.AddressEditorView;
import ui.views.systembuilder.BlockDesignView;

/**
 * Tools > Create Block Design design_1, then Window > Addresseditor Window: the block design
 * window adds the Address Editor and brings it to the front, in place of the canvas; no exception
 * reaches the log.
 */
class AddressEditorToFrontTest {

    @Test
    void addressEditorCommandBringsItToTheFront() throws Exception {
        ProgramStart.start("started.xpr", "41");
        ProjectWindowJobs.run(CommandId.CREATE_BLOCK_DESIGN);
        ProjectWindowJobs.press(ProjectWindowJobs.dialog("Create Block Design"), "OK");
        ProjectWindowJobs.waitFor(() -> ProjectWindowJobs.window().getConsoleFrame().getActiveView() instanceof BlockDesignView);
        BlockDesignView design = ProjectWindowJobs.onEdt(() -> (BlockDesignView) ProjectWindowJobs.window().getConsoleFrame().getActiveView());
        ProgramStart.idle();

        ProjectWindowJobs.run(CommandId.ADDRESSEDITOR_WINDOW);
        ProjectWindowJobs.waitFor(() -> design.getDesignPanel2().getAllViews().stream().anyMatch(v -> v instanceof AddressEditorView));
        ProgramStart.idle();
        assertTrue(ProjectWindowJobs.onEdt(() -> design.getDesignPanel2().getActiveView() instanceof AddressEditorView),
                () -> "active: " + design.getDesignPanel2().getActiveView());
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
