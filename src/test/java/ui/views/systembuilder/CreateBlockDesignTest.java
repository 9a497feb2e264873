package ui.views.systembuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.List;

import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;

import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.frmwork.CommandId;

/**
 * Tools > Create Block Design in an RTL project, with a name: the engine makes the block design of
 * the name, and the window shows the new design's view, whose one canvas tab shows the design's
 * root; the Sources view lists the design, and Open Block Design opens it again in that one tab;
 * no exception reaches the log.
 */
class CreateBlockDesignTest {

    @Test
    void namedBlockDesignOpensItsView() throws Exception {
        ProgramStart.start("started.xpr", "41");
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
        assertEquals("bd_top", ProjectWindowJobs.onEdt(() -> view.getBlockDesign().getName()));
        ProjectWindowJobs.waitFor(() -> view.getDesignPanel2().getSystemBuilderViews().size() == 1);
        assertEquals(ProjectWindowJobs.onEdt(() -> view.getBlockDesign().getRootContainer()), ProjectWindowJobs.onEdt(() ->
                view.getDesignPanel2().getSystemBuilderViews().iterator().next().getBlockContainer()));
        assertEquals(1, (int) ProjectWindowJobs.onEdt(() -> view.getDesignPanel2().getSystemBuilderViews().size()));

        // Sources lists the design under its set, and Open Block Design opens it again in its one tab.
        ProjectWindowJobs.waitFor(() -> ProjectWindowJobs.sourcesRows().contains("bd_top"));
        List<String> rows = ProjectWindowJobs.onEdt(() -> ProjectWindowJobs.sourcesRows());
        assertTrue(rows.indexOf("sim_1") < rows.indexOf("bd_top"), rows.toString());
        ProjectWindowJobs.run(CommandId.OPEN_BLOCK_DESIGN);
        ProjectWindowJobs.waitFor(() -> EngineStore.lastCommand().startsWith("open_bd_design"));
        ProgramStart.idle();
        assertEquals(1, (int) ProjectWindowJobs.onEdt(() -> view.getDesignPanel2().getSystemBuilderViews().size()));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
