/*
 * A single callback for "something changed".
 */
package ui.dlg.base;

public interface ChangeCallback
{
    void onChanged();
}
