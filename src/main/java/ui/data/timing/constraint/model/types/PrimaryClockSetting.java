package ui.data.timing.constraint.model.types;

/**
 * A clock row that can be set up as a primary clock.
 */
public interface PrimaryClockSetting {

    /** Whether the clock is a primary clock, not one derived from another. */
    boolean isPrimaryClock();
}
