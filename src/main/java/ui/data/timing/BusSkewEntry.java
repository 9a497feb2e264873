package ui.data.timing;

import java.util.ArrayList;
import java.util.List;
import ui.data.common.OwnedWrapper;
import ui.utils.collections.tuples.Pair2;

/**
 * One bus skew constraint of a bus skew report with its worst skew path and path pairs.
 */
public class BusSkewEntry extends OwnedWrapper {

    public BusSkewEntry(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public long getConstraintId() {
        return timingi.BusSkewEntry_getConstraintId(handle);
    }

    public String getFrom() {
        return timingi.BusSkewEntry_getFrom(handle);
    }

    public String getTo() {
        return timingi.BusSkewEntry_getTo(handle);
    }

    public Float getDelay() {
        return timingi.BusSkewEntry_getDelay(handle);
    }

    public TimingPath getSkewPath() {
        long h = timingi.BusSkewEntry_getSkewPath(handle);
        return h == 0 ? null : new TimingPath(h, null, 0);
    }

    public List<Pair2<TimingPath, TimingPath>> getPathPairs() {
        List<Pair2<TimingPath, TimingPath>> pairs = new ArrayList<Pair2<TimingPath, TimingPath>>();
        long[] paths = timingi.BusSkewEntry_getPairPaths(handle);
        for (int i = 0; i + 1 < paths.length; i += 2) {
            pairs.add(new Pair2<TimingPath, TimingPath>(new TimingPath(paths[i], null, i), new TimingPath(paths[i + 1], null, i + 1)));
        }
        return pairs;
    }
}
