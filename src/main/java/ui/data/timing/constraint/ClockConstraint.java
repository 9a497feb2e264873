package ui.data.timing.constraint;

import ui.data.common.filter.FloatList;

/**
 * Period and waveform edges are Floats and may be null.
 */
public interface ClockConstraint extends Constraint {

    String getClockName();
    
    Float getPeriod();
    
    String getPeriodText();

    FloatList getWaveform();

    Float getWaveformRise();

    String getWaveformRiseText();

    Float getWaveformFall();

    String getWaveformFallText();

    boolean isInverted();

    String getSourceText();

    /** Whether the clock is to be applied; inactive clocks stay in the list unapplied. */
    boolean isActive();

    boolean setActive(Object active);

    boolean setClockName(Object name, boolean edit);

    boolean setInverted(Object inverted);

    /** The object the clock is defined on. */
    Object getSource();

    boolean setSource(Object source, boolean edit);

    /** The master the clock is derived from. */
    Object getMaster();

    boolean setMaster(Object master, boolean edit);

    Integer getDivideBy();

    boolean setDivideBy(Object divideBy, boolean edit);

    /** The objects the clock refers to: its master and source. */
    java.util.List<Object> getObjects();

    /** Whether another clock of the same name may exist, as for clocks read from two checkpoints. */
    boolean allowsDuplicateName();

}
