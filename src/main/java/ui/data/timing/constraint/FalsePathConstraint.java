/*
 * Read-only view of a false path exception's check scope and edge. Each alias getter returns one
 * of those two values unchanged.
 */
package ui.data.timing.constraint;

public interface FalsePathConstraint extends PathException
{
    SetupHoldType getSetupHold();

    Edge getEdge();

    default SetupHoldType getSetupHoldType()
    {
        return getSetupHold();
    }

    default SetupHoldType getCheckMode()
    {
        return getSetupHold();
    }

    default Edge getEdgeMode()
    {
        return getEdge();
    }

    /**
     * A false path's exception mode is its setup/hold choice as stored.
     */
    @Override
    default SetupHoldType getExceptionMode()
    {
        return getSetupHold();
    }
}
