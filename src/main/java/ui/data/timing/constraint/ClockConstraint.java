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

}
