/*
 * Receives a new focus state; GradientButton both fires and implements it.
 */
package ui.data.coregen.clockconfig;

public interface FocusStateListener {
   void onFocusChanged(boolean focus);
}
