package ui.data.timing.constraint;

public interface MulticyclePath extends PathException
{
    SetupHoldType getSetupHold();

    Edge getRiseFall();

    Float getMultiplier();

    /**
     * Whether the multiplier counts start clock cycles (-start) rather than end clock cycles.
     */
    boolean isStartClock();

    default SetupHoldType getCheckMode()
    {
        return getSetupHold();
    }

    default Edge getEdgeMode()
    {
        return getRiseFall();
    }

    default Float getPathMultiplier()
    {
        return getMultiplier();
    }

    /**
     * START or END as set by the -start/-end switches.
     */
    default ui.data.timing.constraint.model.StartEndType getStartEnd()
    {
        return isStartClock() ? ui.data.timing.constraint.model.StartEndType.START : ui.data.timing.constraint.model.StartEndType.END;
    }

    @Override
    default SetupHoldType getExceptionMode()
    {
        return getSetupHold();
    }
}
