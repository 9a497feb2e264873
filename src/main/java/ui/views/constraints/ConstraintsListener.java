/*
 * Callback with no arguments, called when the constraints have changed.
 */
package ui.views.constraints;

public interface ConstraintsListener
{
    void onConstraintsChanged();
}
