package ui.views.messages2;

import ui.frmwork.metadata.Message2;

/**
 * An interface which represents extra data about a message.
 */
public interface MessageInfo {
  
  /**
   * Get the message id for this message
   */
  public String getID();
  
  
  /**
   * Get the encapsulated Message2 item.
   */
  public Message2 getItem();
  
  
  /**
   * Returns true if this message is hidden.
   */
  public boolean isHidden();
  
  
  /**
   * Returns the message's modified flag.
   */
  public boolean isModified();
}
