/*
 * Builds a scan table panel on the Swing event thread from the single scan "EYE,RXTERM=800" and
 * reads its first three column headers: a Name column, then one per property, where EYE (no equals
 * sign) gives an empty header.
 */
package ui.dlg.gtprops;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.utils.lnf.LookAndFeelSettings;
import ui.utils.swing.ComponentUtils;

/** The preview of a sweep's scans: one column per property of the first scan. */
class ScanTablePanelTest {

    @Test
    void propertyWithoutEqualsSignGetsAnEmptyHeader() throws Exception {
        String[] headers = new String[3];
        // invokeAndWait blocks until the headers are copied, so the array is full before the
        // assertion reads it.
        SwingUtilities.invokeAndWait(() -> {
            LookAndFeelSettings.install(null);
            ScanTablePanel panel = new ScanTablePanel();
            panel.setScans(new ArrayList<>(List.of("EYE,RXTERM=800")));
            JTable table = ComponentUtils.findDescendant(panel, JTable.class);
            for (int column = 0; column < headers.length; column++) {
                headers[column] = table.getColumnName(column);
            }
        });
        assertArrayEquals(new String[] {"Name", "", "RXTERM"}, headers);
    }
}
