package ui.data.timing.constraint.model;

import ui.data.netlist.Net;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.Edge;
import ui.data.timing.model.constraint.PowerConstraint;
import ui.utils.StringUtils2;
import ui.views.timing.points.model.ThroughPoint;

/**
 * A net activity constraint of the power constraints advisor. Its command is the line the
 * advisor describes for it; through-point tables show it without points.
 */
public class TimingConstraint extends PowerConstraint {

    private String message;
    private String error = "";

    public TimingConstraint() {
    }

    public void setObject(Net net) {
        setConstraintObject(net);
    }

    public Float getStaticProb() {
        return getStaticProbability();
    }

    public void setStaticProb(float value) {
        setStaticProbability(Float.valueOf(value), false);
    }

    public void setToggleRate(float value) {
        setToggleRate(Float.valueOf(value), false);
    }

    /** Whether the values differ from what the design holds. */
    public boolean isModified() {
        return getEditState() != ConstraintChange.COMMITTED_UNMODIFIED;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getError() {
        return error;
    }

    /** "" clears the error. */
    public void setError(String error) {
        this.error = error == null ? "" : error;
    }

    public String getStartPoints() {
        return "";
    }

    public Edge getStartTransition() {
        return Edge.UNSPECIFIED;
    }

    public ThroughPoint[] getThroughPoints() {
        return new ThroughPoint[0];
    }

    public String getEndPoints() {
        return "";
    }

    public Edge getEndTransition() {
        return Edge.UNSPECIFIED;
    }

    /**
     * The advisor's line once it described the constraint, else the activity command.
     */
    @Override
    public String getCmdStr() {
        return StringUtils2.hasText(message) ? message : super.getCmdStr();
    }
}
