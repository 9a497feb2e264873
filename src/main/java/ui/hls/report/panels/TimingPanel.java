/*
 * Shows a module's timing estimates as a single column of label/value rows in a collapsible
 * section.
 */
package ui.hls.report.panels;

import java.awt.Insets;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

import ui.dlg.base.FormPanel;
import ui.c.j.a.hls.HlsReport;

public class TimingPanel extends BaseReportPanel {

    public TimingPanel(HlsReport parent) {
        super("Timing Estimates", parent);
        init();
    }

    @Override
    protected JComponent createContent() {
        JPanel tablePanel = buildTimingGrid();
        
        return tablePanel;
    }

    private JPanel buildTimingGrid() {
        FormPanel panel = new FormPanel(false, new Insets(0, 0, 0, 0));
        int y = 0;

        // Unlike getGeneralInfoMap, the module info is read here without a null check, so the
        // parent must supply one.
        Map<String, String> timingInfoMap = getModuleInfo().getTimingInfoMap();
        // the map holds two comma separated lists: the keys and their values
        if (timingInfoMap.size() == 2) {
            String keysText = timingInfoMap.get("keys");
            String columnsText = timingInfoMap.get("columns");
            String keys[] = keysText.split(",");//$NON-NLS-1$
            String columns[] = columnsText.split(",");//$NON-NLS-1$

            // Rows follow the keys list: keys "A, B, C" with columns "1, 2" give A: 1, B: 2 and C
            // with an empty value; extra columns are dropped.
            for (int idx = 0; idx < keys.length; ++idx) {
                String labelText = keys[idx].trim() + ": ";
                String valueText = "";
                if (idx < columns.length) {
                    valueText = columns[idx].trim();
                }
                panel.addTextFieldWithLabel(1, y++, labelText, valueText, true);
            }
        }

        // With any map size other than 2 the grid comes back empty.
        return panel;
    }
}
