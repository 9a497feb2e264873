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
    public Iterable<XilinxClock> getClockGroup() {
        final long group = timingi.ClockGroupList_nextGroup(handle);
        return new Iterable<XilinxClock>() {
            @Override
            public ClockIterator iterator() {
                return new ClockIterator(timingi.ClockGroupList_createClockIter(group));
            }
        };
    }
}
