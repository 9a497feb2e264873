/*
 * Keeps one Java wrapper over an engine-side editor, cached in static fields for the last design
 * asked for, and passes each read or edit straight to a native timingi call keyed by the editor
 * handle and a table index. I/O delay, external delay, combinational and input/output min/max
 * entries also take a pin within the entry. The static methods share the cache under the class
 * lock, so getInstance and reset never interleave. collectHierItems fills a HierSelection that
 * addItem and addDelay then hand to the engine by its handle.
 */
package ui.data.timing.xdc.constraint.wizard;

import java.util.Collection;

import ui.data.FloorplanDesign;
import ui.data.ahier.HierItem;
import ui.data.ahier.HierSelection;
import ui.data.common.OwnedWrapper;
import ui.data.timing.timingi;

/**
 * The constraints wizard's engine-side editor of a design: it holds the clocks, groups, delays
 * and crossings the wizard proposes, by table index (and pin within an entry), and takes back
 * what the user changed. There is one editor, for the design the wizard last opened.
 */
public class TimingReport extends OwnedWrapper {

    /**
     * The cached wrapper; null until the first getInstance and after reset.
     */
    private static TimingReport instance;
    /**
     * The design the cached wrapper was made for, compared by identity to decide whether the cache
     * still fits.
     */
    private static FloorplanDesign instanceDesign;

    /**
     * Private, so wrappers come only through getInstance and its cache.
     */
    private TimingReport(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    /**
     * The editor of a design; asking for another design replaces the editor.
     */
    public static synchronized TimingReport getInstance(FloorplanDesign design) {
        // Identity, not equals: getInstance(a) twice returns the same wrapper, getInstance(b)
        // replaces it, and a later getInstance(a) asks the engine again for a fresh handle.
        if (instance == null || instanceDesign != design) {
            // A null design sends 0 as the timing handle, and the result is cached for null like
            // any design.
            instance = new TimingReport(timingi.TcwEditor_getInstance(design == null ? 0 : design.getStaHandle()));
            instanceDesign = design;
        }
        // Repeated calls for the same design get the same wrapper and therefore the same native
        // handle.
        return instance;
    }

    /** Forgets the editor; the next getInstance makes a new one. */
    public static synchronized void reset() {
        // Only the Java references are dropped; releaseNative does nothing, so the engine object
        // is left as it is.
        instance = null;
        instanceDesign = null;
    }

    /**
     * Adds the hierarchy items among the objects to the selection.
     */
    public void collectHierItems(Collection<?> objects, HierSelection selection) {
        // A null collection adds nothing, and the selection is touched only when a HierItem is
        // found.
        if (objects != null) {
            for (Object o : objects) {
                // Objects of other types are skipped silently, so a mixed collection is fine.
                if (o instanceof HierItem) {
                    selection.add((HierItem) o);
                }
            }
        }
    }

    public int getCount(int category) {
        return timingi.TcwEditor_getCount(handle, category);
    }

    public String getClockName(long index) {
        return timingi.TcwEditor_getClockName(handle, index);
    }

    public boolean isClockEnabled(long index) {
        return timingi.TcwEditor_isClockEnabled(handle, index);
    }

    public void setClockEnabled(long index, boolean enabled) {
        timingi.TcwEditor_setClockEnabled(handle, index, enabled);
    }

    /**
     * The changed mark is per clock entry, set apart from enabled.
     */
    public void setClockChanged(long index, boolean changed) {
        timingi.TcwEditor_setClockChanged(handle, index, changed);
    }

    public void setClockName(long index, String name) {
        timingi.TcwEditor_setClockName(handle, index, name);
    }

    public void setPeriod(long index, float period) {
        timingi.TcwEditor_setPeriod(handle, index, period);
    }

    public void setRiseTime(long index, float time) {
        timingi.TcwEditor_setRiseTime(handle, index, time);
    }

    public void setFallTime(long index, float time) {
        timingi.TcwEditor_setFallTime(handle, index, time);
    }

    public void setJitter(long index, double jitter) {
        timingi.TcwEditor_setJitter(handle, index, jitter);
    }

    public void setFactor(long index, int factor) {
        timingi.TcwEditor_setFactor(handle, index, factor);
    }

    public void setSourcePin(long index, String pin) {
        timingi.TcwEditor_setSourcePin(handle, index, pin);
    }

    public boolean isGroupEnabled(long index) {
        return timingi.TcwEditor_isGroupEnabled(handle, index);
    }

    public void setGroupEnabled(long index, boolean enabled) {
        timingi.TcwEditor_setGroupEnabled(handle, index, enabled);
    }

    public void setGroupChanged(long index, boolean changed) {
        timingi.TcwEditor_setGroupChanged(handle, index, changed);
    }

    /**
     * The index and pin are the same pair an IoDelayConstraint reports through getIndex and
     * getPinIndex.
     */
    public boolean isIoDelayEnabled(long index, int pin) {
        return timingi.TcwEditor_isIoDelayEnabled(handle, index, pin);
    }

    public void setIoDelayEnabled(long index, int pin, boolean enabled) {
        timingi.TcwEditor_setIoDelayEnabled(handle, index, pin, enabled);
    }

    public void setIoDelayReference(long index, int pin, String reference) {
        timingi.TcwEditor_setIoDelayReference(handle, index, pin, reference);
    }

    public void setIoDelayValue(long index, int pin, float value) {
        timingi.TcwEditor_setIoDelayValue(handle, index, pin, value);
    }

    public void setIoDelayFlags(long index, int pin, int flags) {
        timingi.TcwEditor_setIoDelayFlags(handle, index, pin, flags);
    }

    public void setExternalDelayEnabled(long index, int pin, boolean enabled) {
        timingi.TcwEditor_setExternalDelayEnabled(handle, index, pin, enabled);
    }

    /**
     * Unlike the enable setter above, which takes a pin, the changed mark is set for the whole
     * entry.
     */
    public void setExternalDelayChanged(long index, boolean changed) {
        timingi.TcwEditor_setExternalDelayChanged(handle, index, changed);
    }

    public void setExternalMinDelay(long index, int pin, float delay) {
        timingi.TcwEditor_setExternalMinDelay(handle, index, pin, delay);
    }

    public void setExternalMaxDelay(long index, int pin, float delay) {
        timingi.TcwEditor_setExternalMaxDelay(handle, index, pin, delay);
    }

    /**
     * Combinational entries are enabled per pin, like external delays.
     */
    public void setCombinationalEnabled(long index, int pin, boolean enabled) {
        timingi.TcwEditor_setCombinationalEnabled(handle, index, pin, enabled);
    }

    public void setInputMinDelay(long index, int pin, float delay) {
        timingi.TcwEditor_setInputMinDelay(handle, index, pin, delay);
    }

    public void setInputMaxDelay(long index, int pin, float delay) {
        timingi.TcwEditor_setInputMaxDelay(handle, index, pin, delay);
    }

    public void setOutputMinDelay(long index, int pin, float delay) {
        timingi.TcwEditor_setOutputMinDelay(handle, index, pin, delay);
    }

    public void setOutputMaxDelay(long index, int pin, float delay) {
        timingi.TcwEditor_setOutputMaxDelay(handle, index, pin, delay);
    }

    /**
     * Crossing entries are addressed by index alone, with no pin.
     */
    public void setCdcEnabled(long index, boolean enabled) {
        timingi.TcwEditor_setCdcEnabled(handle, index, enabled);
    }

    public void setCdcChanged(long index, boolean changed) {
        timingi.TcwEditor_setCdcChanged(handle, index, changed);
    }

    public void addItem(String port, String clock, HierSelection selection) {
        // A null selection is sent as handle 0 rather than failing on the Java side.
        timingi.TcwEditor_addItem(handle, port, clock, selection == null ? 0 : selection.getHandle());
    }

    public void addDelay(String port, String clock, HierSelection selection) {
        // Takes the same arguments as addItem and treats a null selection the same way, but calls
        // the engine's delay entry point.
        timingi.TcwEditor_addDelay(handle, port, clock, selection == null ? 0 : selection.getHandle());
    }
}
