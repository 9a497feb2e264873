package ui.data.coregen.blockdesign;

/**
 * Listener for registering for enable / disable events
 */
public interface EnableListener {
  /**
   * Receives the new enabled state.
   */
  public void onEnabledChanged(boolean enabled);
}
