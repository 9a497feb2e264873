/*
 * Supplies the input-port variant of the datasheet I/O table by handing TimingTableModel the input
 * table from the timing data and the header titles for its setup and hold column groups.
 */
package ui.views.datasheet;

import ui.data.timing.TimingData;
import ui.views.ProjectDesignWindow;

public class InputTimingModel extends TimingTableModel {

    public InputTimingModel(TimingData timingData, ProjectDesignWindow designView) {
        // getInputTable is evaluated as an argument before the base constructor runs, so a null
        // timingData throws here.
        super(timingData, timingData.getInputTable() , designView);
    }
    
    @Override
    protected String getPortColumnTitle() {
        return "Input Port";
    }
    
    @Override
    protected String getIoRegTypeTitle() {
        return "IO Reg Type";
    }

    @Override
    protected String getDelayTypeTitle() {
        return "Delay Type";
    }

    @Override
    protected String getSetupToClkTitle() {
        return "Setup to Clk";
    }

    @Override
    protected String getSetupEdgeTitle() {
        return "Setup Edge";
    }

    @Override
    protected String getSetupProcessCornerTitle() {
        return "Setup Process Corner";
    }

    @Override
    protected String getHoldToClkTitle() {
        return "Hold to Clk";
    }

    @Override
    protected String getHoldEdgeTitle() {
        return "Hold Edge";
    }

    @Override
    protected String getHoldProcessCornerTitle() {
        return "Hold Process Corner";
    }  
}
