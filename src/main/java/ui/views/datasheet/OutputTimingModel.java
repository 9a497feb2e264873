/*
 * Supplies the output-port variant of the datasheet I/O table: the output table from the timing
 * data, max and min titles for the setup and hold column groups, and one extra column.
 */
package ui.views.datasheet;

import ui.data.timing.HastDsInputOutputTable;
import ui.data.timing.TimingData;
import ui.views.ProjectDesignWindow;

public class OutputTimingModel extends TimingTableModel {

    public OutputTimingModel(TimingData timingData, ProjectDesignWindow designView) {
        super(timingData, timingData.getOutputTable(), designView);
    }

    @Override
    protected void initColumns(HastDsInputOutputTable table) {
        // Runs from the base constructor; the output enable column is appended after the base
        // columns, so it follows Internal Clock as the last column.
        super.initColumns(table);
        columnModel.addColumn(createColumn(COL_OUTPUT_ENABLE));
    }
    
    @Override
    protected String getPortColumnTitle() {
        return "Output Port";
    }
    
    @Override
    protected String getIoRegTypeTitle() {
        return "IO Reg Type";
    }
    
    @Override
    protected String getDelayTypeTitle() {
        return "Delay Type";
    }

    protected String getSetupToClkTitle() {
        return "Max Clk to Port";
    }

    protected String getSetupEdgeTitle() {
        return "Max Edge";
    }

    protected String getSetupProcessCornerTitle() {
        return "Max Process Corner";
    }

    protected String getHoldToClkTitle() {
        return "Min Clk to Port";
    }

    protected String getHoldEdgeTitle() {
        return "Min Edge";
    }

    protected String getHoldProcessCornerTitle() {
        return "Min Process Corner";
    }
}
