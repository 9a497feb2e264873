/*
 * Creates block design bd_drop through the dialog, then, on the event thread, adds reset input
 * ports a and b to its top container with BlockDesignCommands.createPort. It selects a in the
 * view's selection model and asks a new reset-domain SignalTreePanel what it would take if dropped
 * onto b. A null answer means the drop is refused; the test expects a collection that holds only
 * a.
 */
package ui.views.systembuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Window;
import java.util.Collection;

import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.bdcmd.BlockDesignCommands;
import ui.data.SelectableObject;
import ui.data.addr.BlockDesign;
import ui.data.addr.BlockPort;
import ui.data.addr.Direction;
import ui.data.addr.Port;
import ui.frmwork.CommandId;
import ui.project.ProjectManager;

/**
 * A block design with the ports a and b: with a selected, the Resets tree of the design takes a
 * dropped onto b, so the ports can be connected by a drag.
 */
class SignalTreePortDropTest {

    @Test
    void selectedPortIsTakenWhenDroppedOnAnotherPort() throws Exception {
        ProgramStart.start("started.xpr", "41");
        ProjectWindowJobs.run(CommandId.CREATE_BLOCK_DESIGN);
        Window dialog = ProjectWindowJobs.dialog("Create Block Design");
        ProjectWindowJobs.onEdt(() -> {
            ProjectWindowJobs.find(dialog, JTextComponent.class,
                    f -> "PAResourceAtoD.CreateNewDiagramDialog_DESIGN_NAME".equals(f.getName())).setText("bd_drop");
            return null;
        });
        ProjectWindowJobs.press(dialog, "OK");
        // Waiting for the name as well as the type makes the active view this design's.
        ProjectWindowJobs.waitFor(() -> ProjectWindowJobs.window().getConsoleFrame().getActiveView() instanceof BlockDesignView
                && "bd_drop".equals(((BlockDesignView) ProjectWindowJobs.window().getConsoleFrame().getActiveView()).getBlockDesign().getName()));
        ProgramStart.idle();

        ProjectManager project = ProgramStart.project();
        Collection<SelectableObject> dropped = ProjectWindowJobs.onEdt(() -> {
            BlockDesignView view = (BlockDesignView) ProjectWindowJobs.window().getConsoleFrame().getActiveView();
            BlockDesign design = view.getBlockDesign();
            for (String name : new String[] { "a", "b" }) {
                // Both ports get port type RESET, the same domain the panel is built for below.
                BlockDesignCommands.createPort(project, design, design.getTopContainer(), name,
                        Direction.INPUT, Port.PortType.RESET, false, 0);
            }
            BlockPort a = design.getTopContainer().findPort("a");
            BlockPort b = design.getTopContainer().findPort("b");
            SignalTreePanel panel = new SignalTreePanel(view, SignalTreeModel.DomainType.RESET);
            // The panel is cleaned up in finally, so it is cleaned up even when getDropItems
            // throws.
            try {
                // The test object itself is passed as the source of the selection.
                view.getSelectionModel().select(a, this);
                return panel.getDropItems(b);
            } finally {
                panel.cleanup();
            }
        });
        assertNotNull(dropped, "the drop of port a onto port b is refused");
        assertEquals(1, dropped.size());
        assertEquals("a", dropped.iterator().next().getName());
    }
}
