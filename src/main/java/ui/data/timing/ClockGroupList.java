package ui.data.timing;

import ui.data.common.OwnedWrapper;

/**
 * The clock groups a violation refers to, walked with hasNext and getClockGroup.
 */
public class ClockGroupList extends OwnedWrapper {

    public ClockGroupList(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public boolean hasNext() {
        return timingi.ClockGroupList_hasNext(handle);
    }

    /**
     * The next group; its clocks are walked with iterator().
     */
    public ClockGroup getClockGroup() {
        return new ClockGroup(timingi.ClockGroupList_nextGroup(handle));
    }

    /** The clocks of one group; each iterator walks them anew. */
    public static class ClockGroup implements Iterable<XilinxClock> {

        private final long group;

        ClockGroup(long group) {
            this.group = group;
        }

        @Override
        public ClockIterator iterator() {
            return new ClockIterator(timingi.ClockGroupList_createClockIter(group));
        }
    }
}
