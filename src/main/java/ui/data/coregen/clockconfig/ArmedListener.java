/*
 * Callback run after a GradientButton sets its armed flag; it carries no value, but the button's
 * isArmed already reports the new state.
 */
package ui.data.coregen.clockconfig;

public interface ArmedListener {
   void onArmedChanged();
}
