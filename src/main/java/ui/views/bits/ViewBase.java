package ui.views.bits;

import java.util.ArrayList;

import ui.data.common.filter.IndexSet;
import ui.frmwork.resource.Resource2;
import ui.utils.collections.tuples.Triple;
import ui.views.ProjectDesignWindow;

/**
 * A calibration view of a memory controller with one tab per side of the controller. The
 * controller reports its calibration and thresholds itself, through {@link #setCalibration} and
 * {@link #setThresholds}, so the per-rank margin rows of the base panel stay empty; each side is
 * one row. Subclasses build the status, information and chart panels and answer for the sides.
 */
public abstract class ViewBase extends AbstractMarginPanel<Object> {

    protected ViewBase(String typeName, ProjectDesignWindow host, Object data, Resource2 resource) {
        super(typeName, host, data, resource);
        this.title = typeName;
    }

    /** The number of sides of the controller. */
    protected abstract int getSideCount();

    /** Whether a side takes part in the calibration or eye scan shown in a tab. */
    protected abstract boolean isEnabledAt(int index, boolean isCalibrationTab, boolean isEyeScanTab);

    /** Passes the bits chosen in a tab before, after and in the pipe to the controller. */
    public abstract void setCalibration(int dataIndex, boolean isCalibrationTab, boolean isEyeScanTab,
                                        IndexSet beforeIndices, IndexSet afterIndices, IndexSet pipeIndices,
                                        boolean isRead);

    /** Passes the thresholds chosen in a tab to the controller. */
    public abstract void setThresholds(int dataIndex, boolean isCalibrationTab, IndexSet upIndices,
                                       IndexSet runIndices, IndexSet downIndices, boolean isRead);

    /** Builds the status panel. */
    protected abstract void createProperties();

    /** Builds the information panel. */
    protected abstract void createInfoView();

    /** Builds the chart of the calibration. */
    protected abstract void createChartView();

    /** Whether no side reports a warning or a fault. */
    public abstract boolean isHealthy();

    /** Reads the controller's state into all panels again. */
    @Override
    public abstract void refreshAll();

    /** The controller shown. */
    public Object getModel() {
        return data;
    }

    @Override
    protected void initModel() {
        createProperties();
    }

    @Override
    protected void initCalibration() {
        createInfoView();
    }

    @Override
    protected void initMargins() {
        createChartView();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isMultiRank() {
        return false;
    }

    @Override
    public boolean hasSettings() {
        return false;
    }

    /** The margins are covered while a side reports a fault. */
    @Override
    public boolean isOverlayNeeded() {
        return isAnyFault();
    }

    @Override
    public boolean isLowerLimitOk(int index, boolean usePositiveEdge) {
        return isEnabledAt(index, true, false) && !isAnyFault();
    }

    @Override
    public boolean isUpperLimitOk(int index, boolean usePositiveEdge) {
        return isEnabledAt(index, true, false) && !isAnyFault();
    }

    @Override
    public boolean isSinglePattern(boolean usePositiveEdge) {
        return true;
    }

    /** One row per side. */
    @Override
    public int countRows(boolean usePositiveEdge, boolean mergeRanks) {
        return getSideCount();
    }

    @Override
    public int getRankCount() {
        return 1;
    }

    @Override
    public int countColumns(boolean isSinglePattern, boolean includeRanks) {
        return 1;
    }

    @Override
    public ArrayList<ArrayList<Triple<Integer, Integer, Integer>>> getRowsByRank(int patternIndex, boolean usePositiveEdge) {
        return new ArrayList<ArrayList<Triple<Integer, Integer, Integer>>>();
    }

    @Override
    public ArrayList<Triple<Integer, Integer, Integer>> getRowsFlat(int patternIndex, boolean isSinglePattern) {
        return new ArrayList<Triple<Integer, Integer, Integer>>();
    }

    @Override
    public ArrayList<Triple<Integer, Integer, Integer>> getEntries(int rankIndex, int patternIndex) {
        return new ArrayList<Triple<Integer, Integer, Integer>>();
    }

    @Override
    public ArrayList<Triple<Integer, Integer, Integer>> getEntriesByRank(int rankIndex, int patternIndex) {
        return new ArrayList<Triple<Integer, Integer, Integer>>();
    }

    /** The controller keeps its own settings; the chart is drawn again. */
    @Override
    protected void updateSettings(boolean usePositiveEdge) {
        if (model != null) {
            model.repaint();
        }
    }

    @Override
    protected void resetCalibration(boolean shouldUpdateData, boolean bitToggle) {
        if (model != null) {
            model.repaint();
        }
    }
}
