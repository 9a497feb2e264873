package ui.schedule.graph.view;

import java.awt.Rectangle;

import ui.design.model.Network;

/**
 * Drives the main graph of a schedule view: holds the schedule data shown, follows whether the
 * view is active, and fits the graph to the view when automatic fitting is on.
 */
public class ScheduleGraphController {

    private final ZoomableScheduleView graph;
    private final ScheduleGraphView view;
    private Network data;
    private boolean active;
    private boolean autoFit;
    private boolean fitting;

    public ScheduleGraphController(ZoomableScheduleView graph, ScheduleGraphView view) {
        this.graph = graph;
        this.view = view;
        this.data = view.getData();
    }

    /** Shows new schedule data. */
    public void setData(Network data) {
        this.data = data;
        updateNodeTags();
        applyAutoFit();
    }

    /** Redraws the node labels, e.g. after a zoom changed how much of them fits. */
    public void updateNodeTags() {
        graph.repaint();
    }

    public boolean isActive() {
        return active;
    }

    /** True once there is schedule data to show. */
    public boolean isReady() {
        return data != null;
    }

    /** True while the graph is being fitted to the view. */
    public boolean isBusy() {
        return fitting;
    }

    public void activate() {
        active = true;
        refresh();
    }

    public void deactivate() {
        active = false;
    }

    public void refresh() {
        updateNodeTags();
    }

    /** Lets go of the data; the controller is inactive until it is given new data. */
    public void release() {
        active = false;
        data = null;
    }

    public void cleanup() {
        release();
    }

    /** True when the graph is fitted to the view whenever its data changes. */
    public boolean isEditable() {
        return autoFit;
    }

    /** Turns automatic fitting on. */
    public void lockEditing() {
        autoFit = true;
        applyAutoFit();
    }

    /** Fits the graph to the view when automatic fitting is on. */
    public void applyAutoFit() {
        if (autoFit) {
            unlockSelecting();
        }
    }

    /** True while a fit is in progress. */
    public boolean isSelectable() {
        return fitting;
    }

    /** Fits the whole graph into the visible area of the view. */
    public void unlockSelecting() {
        if (!isReady() || graph.getWidth() <= 0 || graph.getHeight() <= 0) {
            return;
        }
        fitting = true;
        try {
            graph.zoomToRectangle(new Rectangle(0, 0, graph.getWidth(), graph.getHeight()));
        } finally {
            fitting = false;
        }
    }
}
