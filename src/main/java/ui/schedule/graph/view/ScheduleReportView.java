/*
 * Root split panel of the schedule report, whose graph side is a ScheduleGraphView created on
 * demand and whose data is the report's Network. Editing and selection are always off. Controller
 * calls are passed straight to the schedule panel, so they rely on createGraphComponent having run
 * first.
 */
package ui.schedule.graph.view;

import javax.swing.JPanel;

import ui.flexml.columns.SplitGraphPanel;
import ui.frmwork.ZoomableComponent;

/**
 * This is the root view for the schedule report
 */
public class ScheduleReportView extends SplitGraphPanel {
    /**
     * Created once by createGraphComponent and reused on later calls.
     */
    private ScheduleGraphView schedulePanel;

    public ScheduleReportView(ScheduleReport owner) {
        super(owner, owner.getScheduleData());
    }

    public ScheduleGraphView getSchedulePanel() {
        return schedulePanel;
    }

    @Override
    public ZoomableComponent getGraphView() {
        return schedulePanel;
    }

    @Override
    protected JPanel createGraphComponent() {
        if (schedulePanel == null) {
            // The constructor only accepts a ScheduleReport as owner, which is what lets this cast
            // hold.
            schedulePanel = new ScheduleGraphView((ScheduleReport) getOwner(), this);
        }
        return schedulePanel;
    }

    @Override
    public void refreshHelper() {
        super.refreshHelper();
        // After the shared refresh, the schedule panel updates which toolbar actions are enabled.
        getSchedulePanel().updateToolbarEnabled();
    }

    public boolean isEditable() {
        return false;
    }
    
    public void lockEditing() {
    }

    @Override
    public boolean isSelectable() {
        return false;
    }
    
    public void unlockSelecting() {
    }

    /** Nothing to reset: the report view holds no edit or selection state. */
    @Override
    public void reset() {
    }
    
    @Override
    public boolean isControllerActive() {
        return schedulePanel.isControllerActive();
    }
    
    @Override
    public boolean isControllerReady() {
        return schedulePanel.isControllerReady();
    }

    @Override
    public boolean isControllerBusy() {
        return schedulePanel.isControllerBusy();
    }

    @Override
    public void activateController() {
        schedulePanel.activateController();
    }

    @Override
    public void deactivateController() {
        schedulePanel.deactivateController();
    }

    @Override
    public void refreshController() {
        schedulePanel.refreshController();
    }

    @Override
    public void releaseController() {
        schedulePanel.releaseController();
    }

    @Override
    public void cleanup() {
        // The schedule panel is cleaned up before the base panel.
        schedulePanel.cleanup();
        super.cleanup();
    }
}
