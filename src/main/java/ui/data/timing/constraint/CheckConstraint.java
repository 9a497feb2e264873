/*
 * A data check's setup/hold type, value and clocks, with default aliases that return the same
 * values under other names.
 */
package ui.data.timing.constraint;

/**
 * set_data_check: a setup or hold check between two data pins.
 */
public interface CheckConstraint extends TimingConstraint
{
    SetupHoldType getSetupHold();

    Float getCheckValue();

    String getCheckValueString();

    String getClocksString();

    default SetupHoldType getCheckType()
    {
        return getSetupHold();
    }

    default String getValueText()
    {
        return getCheckValueString();
    }

    default String getClockText()
    {
        return getClocksString();
    }

    /**
     * Returns the whole clocks string, the same text as getClockText.
     */
    default String getClock()
    {
        return getClocksString();
    }
}
