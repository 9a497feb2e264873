package ui.views.bits;

import java.util.ArrayList;
import java.util.List;

import ui.data.common.filter.IndexSet;
import ui.data.labtools.LabData;
import ui.frmwork.resource.Resource2;
import ui.utils.collections.tuples.Triple;
import ui.views.ProjectDesignWindow;

/**
 * A calibration view of a memory controller with one tab per side of the controller. The
 * controller reports the read margins of a side's nibbles, or the write margins of its bytes, on
 * the calibration tab through {@link #setCalibration} (left, right and center into the three
 * sets) and its thresholds through {@link #setThresholds}; each side is one row. Subclasses build
 * the status, information and chart panels and answer for the sides.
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

    /** The controller fills the three sets with the left, right and center margin of each nibble (read) or byte (write) of a side. */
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

    /** The controller reports write margins besides the read margins: the charts offer Write Mode. */
    @Override
    public boolean hasSettings() {
        return true;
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

    /** Twice the widest margin of any side, so that the chart's middle is each nibble's center. */
    @Override
    public int countColumns(boolean isSinglePattern, boolean includeRanks) {
        int widest = 1;
        for (int side = 0; side < getSideCount(); side++) {
            for (Triple<Integer, Integer, Integer> margin : getEntries(side, 0)) {
                widest = Math.max(widest, Math.max(margin.getFirst(), margin.getThird()));
            }
        }
        return 2 * widest + 2;
    }

    /** The margins of a side's nibbles, grouped by byte. */
    @Override
    public ArrayList<ArrayList<Triple<Integer, Integer, Integer>>> getRowsByRank(int patternIndex, boolean usePositiveEdge) {
        ArrayList<Triple<Integer, Integer, Integer>> nibbles = getEntries(patternIndex, 0);
        int perByte = Math.max(1, ((LabData) data).getNibbleCount());
        ArrayList<ArrayList<Triple<Integer, Integer, Integer>>> bytes = new ArrayList<ArrayList<Triple<Integer, Integer, Integer>>>();
        for (int i = 0; i < nibbles.size(); i += perByte) {
            bytes.add(new ArrayList<Triple<Integer, Integer, Integer>>(nibbles.subList(i, Math.min(i + perByte, nibbles.size()))));
        }
        return bytes;
    }

    @Override
    public ArrayList<Triple<Integer, Integer, Integer>> getRowsFlat(int patternIndex, boolean isSinglePattern) {
        return getEntries(patternIndex, 0);
    }

    /**
     * The margins (left, center, right) of a side as the controller reports them: of each byte in
     * Write Mode, of each nibble otherwise.
     */
    @Override
    public ArrayList<Triple<Integer, Integer, Integer>> getEntries(int rankIndex, int patternIndex) {
        IndexSet left = new IndexSet();
        IndexSet right = new IndexSet();
        IndexSet center = new IndexSet();
        setCalibration(rankIndex, true, false, left, right, center, model == null || !model.isWriteMode());
        List<Integer> lefts = left.toList();
        List<Integer> rights = right.toList();
        List<Integer> centers = center.toList();
        ArrayList<Triple<Integer, Integer, Integer>> margins = new ArrayList<Triple<Integer, Integer, Integer>>();
        for (int i = 0; i < lefts.size() && i < rights.size() && i < centers.size(); i++) {
            margins.add(new Triple<Integer, Integer, Integer>(lefts.get(i), centers.get(i), rights.get(i)));
        }
        return margins;
    }

    @Override
    public ArrayList<Triple<Integer, Integer, Integer>> getEntriesByRank(int rankIndex, int patternIndex) {
        return getEntries(rankIndex, 0);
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
