package ui.views.messages2;

/**
 * A listener interface notified when a node is being expanded or collapsed.
 */
public interface ExpansionListener {
  
  /**
   * Sets whether the node is being expanded (true) or collapsed (false).
   */
  public void setExpanded(boolean expanding);
  
  
  /**
   * Requests that the node collapse.
   */
  public void collapse();
}
