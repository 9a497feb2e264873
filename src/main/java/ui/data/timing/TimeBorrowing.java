package ui.data.timing;

import ui.data.common.OwnedWrapper;
import ui.data.common.collect.BorrowCollector;
import ui.data.common.filter.StringList;

/**
 * Time borrowed by a path through latches.
 */
public class TimeBorrowing extends OwnedWrapper {

    public TimeBorrowing(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public float getBorrowedSlack() {
        return timingi.TimeBorrowing_getBorrowedSlack(handle);
    }

    /**
     * Adds each borrowing step: the prefixes name the latches, the collector takes the amounts.
     */
    public void collectBorrowing(StringList prefixes, BorrowCollector collector) {
        timingi.TimeBorrowing_collectBorrowing(handle, prefixes.getHandle(), collector.getHandle());
    }
}
