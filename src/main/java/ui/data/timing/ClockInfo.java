package ui.data.timing;

import java.util.Vector;
import ui.data.ahier.HierFactory;
import ui.data.common.OwnedWrapper;

/**
 * Clocks of a report as a tree of root clocks and the clocks derived from them. The same
 * wrapper serves for a single clock, with its name, waveform and source pins.
 */
public class ClockInfo extends OwnedWrapper {

    public ClockInfo(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public int getClockCount() {
        return timingi.ClockInfo_getClockCount(handle);
    }

    public boolean isEmpty() {
        return getClockCount() == 0;
    }

    public int getRootCount() {
        return timingi.ClockInfo_getRootCount(handle);
    }

    public int getRootIndex(int index) {
        return timingi.ClockInfo_getRootIndex(handle, index);
    }

    public int getChildCount(int parent) {
        return timingi.ClockInfo_getChildCount(handle, parent);
    }

    public int getChildIndex(int parent, int index) {
        return timingi.ClockInfo_getChildIndex(handle, parent, index);
    }

    public ClockSet getClock(int index) {
        return new ClockSet(timingi.ClockInfo_getClockName(handle, index), timingi.ClockInfo_getPeriod(handle, index), timingi.ClockInfo_getJitter(handle, index), timingi.ClockInfo_getWaveformAt(handle, index));
    }

    public ClockSet getClock(String name) {
        for (int i = 0; i < getClockCount(); i++) {
            if (timingi.ClockInfo_getClockName(handle, i).equals(name)) {
                return getClock(i);
            }
        }
        return null;
    }

    public String getClockName() {
        return timingi.ClockInfo_getClockName(handle);
    }

    public String getWaveform() {
        return timingi.ClockInfo_getWaveform(handle);
    }

    public String getPeriod() {
        return timingi.ClockInfo_getPeriod(handle);
    }

    public Vector getPins() {
        Vector pins = new Vector();
        for (long pin : timingi.ClockInfo_getPins(handle)) {
            pins.add(HierFactory.createItem(pin));
        }
        return pins;
    }
}
