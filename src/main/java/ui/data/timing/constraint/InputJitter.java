/*
 * Read-only view of input jitter on a clock. getJitter narrows the double value to a float and
 * keeps null as null.
 */
package ui.data.timing.constraint;

public interface InputJitter extends Constraint
{
    String getClockName();

    Double getInputJitter();

    String getInputJitterString();

    default Float getJitter()
    {
        Double jitter = getInputJitter();
        return jitter == null ? null : Float.valueOf(jitter.floatValue());
    }
}
