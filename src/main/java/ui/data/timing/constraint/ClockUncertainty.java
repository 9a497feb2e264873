package ui.data.timing.constraint;

public interface ClockUncertainty extends TimingConstraint
{
    SetupHoldType getSetupHold();

    Float getUncertainty();

    /**
     * The clocks or pins an uncertainty without from/to applies to.
     */
    String getObjects();

    default SetupHoldType getCheckType()
    {
        return getSetupHold();
    }

    default String getTargetText()
    {
        return getObjects();
    }
}
