package ui.data.timing;

import ui.data.common.OwnedWrapper;

/**
 * The corner of a path with the best inter-SLR compensation.
 */
public class TimingCorner extends OwnedWrapper {

    public TimingCorner(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public String getSummary() {
        return timingi.TimingCorner_getSummary(handle);
    }

    /**
     * The compensation components, walked with iterator().
     */
    public Compensations getSlrCompensations() {
        return new Compensations();
    }

    /** The compensation components of the corner; each iterator walks them anew. */
    public class Compensations implements Iterable<SlrCompensation> {

        @Override
        public SlrPathIterator iterator() {
            return new SlrPathIterator(timingi.TimingCorner_createSlrIter(handle));
        }
    }
}
