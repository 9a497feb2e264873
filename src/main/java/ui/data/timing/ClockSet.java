package ui.data.timing;

import java.util.Vector;

import ui.data.ahier.HierItem;

/**
 * One clock as the clock summaries list it: its name, period, jitter and waveform, and the pins
 * it is defined on. Values not given are null.
 */
public class ClockSet implements ui.data.SelectableObject {

    private final String name;
    private final Object periodValue;
    private final Object jitterValue;
    private final String waveform;
    private final Vector sources;
    private final Vector delays;

    public ClockSet(String name, double period, double jitter, String waveform) {
        this.name = name;
        this.periodValue = Double.valueOf(period);
        this.jitterValue = Double.valueOf(jitter);
        this.waveform = waveform;
        this.sources = new Vector();
        this.delays = null;
    }

    /**
     * A clock with its source pins; the delays, when given, hold its delay and then its skew.
     */
    public ClockSet(String name, String period, String waveform, Vector sources, Vector delays) {
        this.name = name;
        this.periodValue = period;
        this.jitterValue = null;
        this.waveform = waveform;
        this.sources = sources == null ? new Vector() : sources;
        this.delays = delays;
    }

    public String getName() {
        return name;
    }

    public Object getPeriodValue() {
        return periodValue;
    }

    public Object getJitterValue() {
        return jitterValue;
    }

    public String getWaveform() {
        return waveform;
    }

    public Object getDelayValue() {
        return delays != null && delays.size() > 0 ? delays.get(0) : null;
    }

    public Object getSkewValue() {
        return delays != null && delays.size() > 1 ? delays.get(1) : null;
    }

    public int getSourceCount() {
        return sources.size();
    }

    /** A source that is not a hierarchy item reads as null. */
    public HierItem getSource(int index) {
        Object source = sources.get(index);
        return source instanceof HierItem ? (HierItem) source : null;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public String getSelectableName(Object context) {
        return getName();
    }

    @Override
    public ui.data.ObjectType2 getObjectType() {
        return ui.data.ObjectType.TIMING_CLOCK;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean details) {
        return details ? getTypeName() + ": " + getName() : getTypeName();
    }
}
