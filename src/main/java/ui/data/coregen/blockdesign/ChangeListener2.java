/*
 * Callback that cells call, with no arguments, after their stored value changes.
 */
package ui.data.coregen.blockdesign;

public interface ChangeListener2
{
    void onChanged();
}
