/*
 * Parameter panel that shows a fixed form of PL AXI interface settings: for each of three AXI
 * ports an enable checkbox and a data width combobox, plus one AXI Lite checkbox. The AxiParam
 * enum pairs each on-screen entry with the model parameter name it edits, a component type string
 * and its label. buildComponents turns each constant into a labeled grid cell through
 * getOrCreateComponent and addRow. The constructor passes the model to ParamPanel and then calls
 * refreshValues.
 */
package ui.data.coregen.presets;

import java.awt.BorderLayout;

import ui.customizerjni.HACGCJModel;
import ui.data.coregen.cell.ParamPanel;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.utils.swing.ComponentUtils;

public class PlAxiPanel extends ParamPanel {

    public enum AxiParam {
        USE_PL_S_AXI0("XRAM_USE_S_AXI_XRAM0", "checkbox", "AXI0"),
        USE_PL_S_AXI1("XRAM_USE_S_AXI_XRAM1", "checkbox", "AXI1"),
        USE_PL_S_AXI2("XRAM_USE_S_AXI_XRAM2", "checkbox", "AXI2"),
        USE_PL_S_AXILITE("XRAM_USE_S_AXI_LITE_XRAM", "checkbox", "AXI Lite"),
        USE_PL_S_AXI0_DATA_WIDTH("XRAM_USE_S_AXI_XRAM0_DATA_WIDTH", "combobox", "Data Width"),
        USE_PL_S_AXI1_DATA_WIDTH("XRAM_USE_S_AXI_XRAM1_DATA_WIDTH", "combobox", "Data Width"),
        USE_PL_S_AXI2_DATA_WIDTH("XRAM_USE_S_AXI_XRAM2_DATA_WIDTH", "combobox", "Data Width");

        private String paramName;
        private String type;
        private String description;

        /**
         * Looks up by constant name, such as "USE_PL_S_AXI0", not by parameter name; Enum.valueOf
         * throws IllegalArgumentException for an unknown name.
         */
        public static AxiParam fromName(String name) {
            return Enum.valueOf(AxiParam.class, name);
        }

        AxiParam(String paramName, String type, String description) {
            this.paramName = paramName;
            this.type = type;
            this.description = description;
        }

        public String getParamName() {
            return paramName;
        }

        /**
         * Lowercased, so the type is passed as "checkbox" or "combobox" whatever case the constant
         * was declared with.
         */
        public String getComponentType() {
            return type.toLowerCase();
        }

        public String getDescription() {
            return description;
        }

    }

    public PlAxiPanel(HACGCJModel model) {
        super(model);

        refreshValues();
    }

    @Override
    protected void buildComponents() {

        StatisticsTablePanel panel = createPanel(true, true);

        FormPanel form = panel.getTable();

        // col is the grid column within a row and row is the grid row. Each port puts its checkbox
        // at col 0, its width combobox at col 1 and a blank line at col 2, whose row++ moves to
        // the next row, so AXI0 to AXI2 fill rows 0 to 2.
        int col = 0, row = 0;

        FormPanel table = ComponentUtils.createDefaultLabel("PL AXI Interfaces");

        /*
         * AXI0
         */
        addRow(table, col++, row, AxiParam.USE_PL_S_AXI0.getDescription(),
               getOrCreateComponent(AxiParam.USE_PL_S_AXI0.getParamName(),
                                    AxiParam.USE_PL_S_AXI0.getComponentType()),
               false);
        addRow(table, col++, row, AxiParam.USE_PL_S_AXI0_DATA_WIDTH.getDescription(),
               getOrCreateComponent(AxiParam.USE_PL_S_AXI0_DATA_WIDTH.getParamName(),
                                    AxiParam.USE_PL_S_AXI0_DATA_WIDTH.getComponentType()),
               false);
        table.addBlankLine(col++, row++, true);
        /*
         * AXI1
         */
        col = 0;
        addRow(table, col++, row, AxiParam.USE_PL_S_AXI1.getDescription(),
               getOrCreateComponent(AxiParam.USE_PL_S_AXI1.getParamName(),
                                    AxiParam.USE_PL_S_AXI1.getComponentType()),
               false);
        addRow(table, col++, row, AxiParam.USE_PL_S_AXI1_DATA_WIDTH.getDescription(),
               getOrCreateComponent(AxiParam.USE_PL_S_AXI1_DATA_WIDTH.getParamName(),
                                    AxiParam.USE_PL_S_AXI1_DATA_WIDTH.getComponentType()),
               false);
        table.addBlankLine(col++, row++, true);
        /*
         * AXI2
         */
        col = 0;
        addRow(table, col++, row, AxiParam.USE_PL_S_AXI2.getDescription(),
               getOrCreateComponent(AxiParam.USE_PL_S_AXI2.getParamName(),
                                    AxiParam.USE_PL_S_AXI2.getComponentType()),
               false);
        addRow(table, col++, row, AxiParam.USE_PL_S_AXI2_DATA_WIDTH.getDescription(),
               getOrCreateComponent(AxiParam.USE_PL_S_AXI2_DATA_WIDTH.getParamName(),
                                    AxiParam.USE_PL_S_AXI2_DATA_WIDTH.getComponentType()),
               false);
        table.addBlankLine(col++, row++, true);
        /*
         * AXI Lite
         */
        col = 0;
        // AXI Lite has no data width, so its blank line falls at col 1, and row stays at 3 because
        // this is the last row.
        addRow(table, col++, row, AxiParam.USE_PL_S_AXILITE.getDescription(),
               getOrCreateComponent(AxiParam.USE_PL_S_AXILITE.getParamName(),
                                    AxiParam.USE_PL_S_AXILITE.getComponentType()),
               false);
        table.addBlankLine(col++, row, true);

        // The filled grid goes into the first cell of the statistics panel's form, and that panel
        // is added with the BorderLayout center constraint.
        form.addComponentRow(0, 0, table, true);

        add(panel, BorderLayout.CENTER);
    }
}
