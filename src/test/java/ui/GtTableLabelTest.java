package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.data.labtools.sio.Gt;
import ui.dlg.gtprops.GtTablePanel;

/**
 * The GT table of the hardware manager's window, made and loaded as the GT group's properties make
 * it: its name cell shows the panel's label of the GT ("GT: name"), and its search field matches
 * that label.
 */
class GtTableLabelTest {

    @Test
    void gtTableShowsAndSearchesTheLabelOfItsGts() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        AutoConnectHardwareTest.openHardwareManager();
        ProgramStart.idle();
        long handle = EngineStore.create("HWGT");
        EngineStore.set(handle, "Name", "MGT_X0Y1");

        GtTablePanel panel = ProgramStart.onEdt(() -> {
            GtTablePanel gts = new GtTablePanel(window.getDesignView());
            gts.loadItems(List.of(new Gt(handle)));
            return gts;
        });
        JTable table = panel.getTable10();
        assertEquals("GT: MGT_X0Y1", ProgramStart.onEdt(() -> ((JLabel) table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0)).getText()));

        ProgramStart.onEdt(() -> {
            panel.getFilterField().getTextField().setText("GT: MGT");
            return null;
        });
        ProgramStart.waitFor(() -> "GT: MGT".equals(panel.getFilterField().getSearchingText()));
        ProgramStart.idle();
        assertEquals(1, (int) ProgramStart.onEdt(table::getRowCount));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
