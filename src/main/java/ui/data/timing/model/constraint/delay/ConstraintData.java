package ui.data.timing.model.constraint.delay;

import java.util.ArrayList;

/**
 * The board delays of an interface with the comment that describes them.
 */
public class ConstraintData {

    private final ArrayList<Net> delays = new ArrayList<Net>();
    private String comment;

    public ConstraintData() {
    }

    /** A copy whose delays are copies too. */
    public ConstraintData(ConstraintData other) {
        comment = other.comment;
        for (Net net : other.delays) {
            Net copy = new Net();
            copy.setDelayName(net.getDelayName());
            copy.setValue(net.getValue());
            delays.add(copy);
        }
    }

    public void addDelay(Net delay) {
        delays.add(delay);
    }

    public ArrayList<Net> getDelays() {
        return delays;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /** Drops the delays; copies given out before keep theirs. */
    public void cleanup() {
        delays.clear();
    }
}
