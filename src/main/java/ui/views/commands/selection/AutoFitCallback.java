/*
 * A callback that AutoFitSelection runs each time its action fires.
 */
package ui.views.commands.selection;

public interface AutoFitCallback {
    void invoke();
}
