/*
 * A path exception with a skew value and edge mode; its exception mode is SetupHoldType.DEFAULT
 * unless an implementer overrides it.
 */
package ui.data.timing.constraint;

public interface BusSkew extends PathException
{
    Float getSkew();

    Edge getEdgeMode();

    default Float getBusSkew()
    {
        return getSkew();
    }

    @Override
    default SetupHoldType getExceptionMode()
    {
        return SetupHoldType.DEFAULT;
    }
}
