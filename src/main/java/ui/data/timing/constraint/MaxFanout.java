/*
 * Read-only view of a max fanout limit on objects. getFanoutText returns the fanout string, and
 * getObjectText and getPorts both return the objects string.
 */
package ui.data.timing.constraint;

public interface MaxFanout extends Constraint
{
    Float getFanout();

    String getFanoutString();

    String getObjectsString();

    default String getFanoutText()
    {
        return getFanoutString();
    }

    default String getObjectText()
    {
        return getObjectsString();
    }

    default String getPorts()
    {
        return getObjectsString();
    }
}
