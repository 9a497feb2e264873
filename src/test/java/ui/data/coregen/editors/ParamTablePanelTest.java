/*
 * Checks that a bit table renders one cell per comma-separated entry of a parameter's value,
 * including empty trailing entries. The test wires a customizer value, an XML parameter, a visible
 * and enabled GUI parameter and a three-column bit table through engine-store handles. It then
 * renders row 0 on the event thread.
 */
package ui.data.coregen.editors;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.customizerjni.HACGCGuiBitTable;
import ui.customizerjni.HACGCJModel;
import ui.utils.lnf.LookAndFeelSettings;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.textfield.OverlayTextField2;

/** The bit table of a customization: one cell per comma-separated entry of a parameter's value. */
class ParamTablePanelTest {

    @Test
    void trailingEmptyEntriesShowAsEmptyCells() throws Exception {
        long customizer = EngineStore.create("HACGCCustomizer");
        // "1,," holds three entries: "1", "" and "". A plain String.split(",") would return only
        // "1", so the two empty cells show that the trailing entries are kept.
        EngineStore.set(customizer, "ParamValue/C_MASK", "1,,");
        long xmlParam = EngineStore.create("HACGCUserParameter");
        EngineStore.set(xmlParam, "Name", "C_MASK");
        long guiParam = EngineStore.create("HACGCGuiParam");
        // The GUI parameter points at the XML parameter, whose Name C_MASK is the key of the
        // customizer's ParamValue.
        EngineStore.set(guiParam, "XMLParam", xmlParam);
        EngineStore.set(guiParam, "Visible", true);
        EngineStore.set(guiParam, "Enabled", true);
        long bitTable = EngineStore.create("HACGCGuiBitTable");
        EngineStore.add(bitTable, "GuiElements", guiParam);
        // There are three columns for the three entries, so one cell each.
        for (String column : new String[] {"B0", "B1", "B2"}) {
            EngineStore.add(bitTable, "Columns", column);
        }
        HACGCJModel model = new HACGCJModel(customizer, 0);
        String[] shown = new String[3];
        SwingUtilities.invokeAndWait(() -> {
            // The look the program installs at start, as its own start does.
            LookAndFeelSettings.install(null);
            ParamTablePanel panel = new ParamTablePanel(model, new HACGCGuiBitTable(bitTable, false));
            JTable table = ComponentUtils.findDescendant(panel, JTable.class);
            for (int column = 0; column < shown.length; column++) {
                // prepareRenderer returns the component the table would paint for the cell; the
                // cast assumes the renderer is an OverlayTextField2.
                Component cell = table.prepareRenderer(table.getCellRenderer(0, column), 0, column);
                shown[column] = ((OverlayTextField2) cell).getText();
            }
        });
        assertArrayEquals(new String[] {"1", "", ""}, shown);
    }
}
