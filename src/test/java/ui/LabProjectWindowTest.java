package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.frmwork.CommandId;
import ui.utils.AppEnvironment;
import ui.views.TclConsoleView;
import ui.views.ViewItem;
import ui.views.ViewType2;
import ui.views.designs.DesignStage;
import ui.views.messages2.MessageView;

/**
 * In the lab edition, a lab project named at start opens its window: its Tcl console and its
 * messages, and no log (a lab project has no runs); File > Open Hardware Manager opens the
 * hardware manager in it. No exception reaches the log.
 */
class LabProjectWindowTest {

    @Test
    void labProjectWindowAndItsHardwareManagerOpen() throws Exception {
        // as the start does when RDI_LABTOOLS_STANDALONE_MODE is set
        AppEnvironment.setLabToolsStandalone(true);
        ProgramStart.start("started.lpr", "");
        assertTrue(content(ViewType2.CONSOLE) instanceof TclConsoleView);
        assertTrue(content(ViewType2.MESSAGES) instanceof MessageView);
        assertNull(content(ViewType2.LOG));

        SwingUtilities.invokeLater(() -> ProgramStart.window().getSplitView().findCommand(CommandId.OPEN_HARDWARE_MANAGER).execute());
        ProgramStart.waitFor(() -> ProgramStart.window().getSplitView().hasPlanViews(DesignStage.PROGRAM_DEBUG));
        ProgramStart.idle();
        assertNotNull(ProgramStart.onEdt(() -> ProgramStart.window().getSplitView().getView(ViewType2.HARDWARE)));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** The view in the window's frame of the item, or null. */
    private static Component content(ViewItem item) throws Exception {
        return ProgramStart.onEdt(() -> {
            Container pane = ProgramStart.window().getSplitView().getPlanAheadTab().getFrameByKey(item.getName()).getContentPane();
            return pane.getComponentCount() > 0 ? pane.getComponent(0) : null;
        });
    }
}
