package ui.data.timing.xdc.constraint.wizard;

import java.util.ArrayList;
import java.util.List;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.utils.StringUtils2;

/**
 * A clock domain crossing the constraints wizard found between two clocks, with its endpoint
 * counts and the constraint it recommends. Selected crossings apply the recommendation. The
 * index is its place in the wizard's table.
 */
public class ClockDomainCrossing extends BaseConstraint {

    private final long index;
    private final long pathId;
    private final String sourceClock;
    private final String destClock;
    private final String recommendedConstraint;
    private final int endpoints, safe, unsafe, noAsyncReg;
    private final boolean maxDelayDatapathOnly;
    private final List<String> sourceNets = new ArrayList<String>();
    private final List<String> destNets = new ArrayList<String>();

    public ClockDomainCrossing(long index, long pathId, String sourceClock, String destClock, String recommendedConstraint,
            int endpoints, int safe, int unsafe, int noAsyncReg, boolean maxDelayDatapathOnly) {
        this.index = index;
        this.pathId = pathId;
        this.sourceClock = sourceClock == null ? "" : sourceClock;
        this.destClock = destClock == null ? "" : destClock;
        this.recommendedConstraint = recommendedConstraint == null ? "" : recommendedConstraint;
        this.endpoints = endpoints;
        this.safe = safe;
        this.unsafe = unsafe;
        this.noAsyncReg = noAsyncReg;
        this.maxDelayDatapathOnly = maxDelayDatapathOnly;
        setEnabled(false);
    }

    /** The recommended command, or set_false_path when none is recommended. */
    @Override
    public int getTypeId() {
        return isRecommended() ? ConstraintType2.fromCmdStr(recommendedConstraint.split("\\s+")[0]).getId() : ConstraintType2.SET_FALSE_PATH.getId();
    }

    /** The entry's place in the wizard's table. */
    @Override
    public int getIndex() {
        return (int) index;
    }

    public long getPathId() {
        return pathId;
    }

    public String getSourceClock() {
        return sourceClock;
    }

    public String getDestClock() {
        return destClock;
    }

    public String getDestinationClock() {
        return destClock;
    }

    public String getRecommendedConstraint() {
        return recommendedConstraint;
    }

    public boolean isRecommended() {
        return StringUtils2.hasText(recommendedConstraint);
    }

    public int getEndpoints() {
        return endpoints;
    }

    public int getSafe() {
        return safe;
    }

    public int getUnsafe() {
        return unsafe;
    }

    public int getNoAsyncReg() {
        return noAsyncReg;
    }

    public boolean getMaxDelayDatapathOnly() {
        return maxDelayDatapathOnly;
    }

    /** A crossing is accepted when every endpoint is safe. */
    public boolean isAccepted() {
        return unsafe == 0 && endpoints == safe;
    }

    public Boolean getSelected() {
        return Boolean.valueOf(isEnabled());
    }

    /**
     * Takes a Boolean or the text "true" as the selection; returns whether it changed.
     */
    public boolean setSelected(Object value) {
        boolean selected = toBoolean(value);
        if (selected == isEnabled()) {
            return false;
        }
        setEnabled(selected);
        return true;
    }

    /** Adds a net the crossing starts (source) or ends (destination) at. */
    public void addNetName(boolean source, String name) {
        (source ? sourceNets : destNets).add(name);
    }

    public ArrayList<String> getNetNames(boolean source) {
        return new ArrayList<String>(source ? sourceNets : destNets);
    }

    /**
     * The recommended constraint, or a false path between the two clocks.
     */
    @Override
    public String getCmdStr() {
        if (isRecommended()) {
            return recommendedConstraint;
        }
        return "set_false_path -from [get_clocks " + sourceClock + "] -to [get_clocks " + destClock + "]";
    }
}
