/*
 * Read-only view of a single system jitter value as a Float.
 */
package ui.data.timing.constraint;

public interface SystemJitter extends Constraint
{
    Float getJitter();
}
