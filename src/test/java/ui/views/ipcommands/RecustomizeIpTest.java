package ui.views.ipcommands;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.MenuJobs;
import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.dlg.compatible.IpCustomizeDialog;
import ui.views.ViewType2;

/**
 * An IP made with Customize IP, double-clicked in Sources: Re-customize IP opens its customizer,
 * and after Switch to Defaults its OK sends the reset of the IP's parameters.
 */
class RecustomizeIpTest {

    @Test
    void okSendsTheReset() throws Exception {
        ProgramStart.start("41");
        CustomizeCatalogIpTest.createIp();
        JTree tree = ProgramStart.onEdt(() -> MenuJobs.libraries(ProgramStart.window().getSplitView().getSharedView(ViewType2.FILESET)).getTree());
        Rectangle cell = ProgramStart.onEdt(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
                if ("started_0".equals(String.valueOf(tree.getPathForRow(row).getLastPathComponent()))) {
                    return tree.getRowBounds(row);
                }
            }
            return null;
        });
        SwingUtilities.invokeLater(() -> {
            for (int clicks = 1; clicks <= 2; clicks++) {
                for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
                    tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                            cell.x + 5, cell.y + 5, clicks, false, MouseEvent.BUTTON1));
                }
            }
        });

        IpCustomizeDialog customizer = (IpCustomizeDialog) ProjectWindowJobs.dialog("Re-customize IP");
        SwingUtilities.invokeLater(() -> ProgramStart.button(customizer, "Switch to Defaults").doClick());
        ProjectWindowJobs.press(ProjectWindowJobs.dialog("Switch to Defaults"), "Yes");
        ProgramStart.waitFor(() -> customizer.isConfigReloaded() && ProgramStart.button(customizer, "OK").isEnabled());
        SwingUtilities.invokeLater(() -> ProgramStart.button(customizer, "OK").doClick());
        Window generate = ProjectWindowJobs.dialog("Generate Output Products");
        ProgramStart.waitFor(() -> "set_property -dict [list CONFIG.Component_Name {started_0}] [get_ips started_0]".equals(EngineStore.lastCommand()));
        ProjectWindowJobs.press(generate, "Skip");
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
