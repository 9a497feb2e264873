package ui.menu;

/**
 * Interface for menu items that have an on/off toggle state.
 */
public interface ToggleState
{
  
  /**
   * Return the current state of the toggle.
   */
  public boolean isToggled();

  /**
   * Set the state of this menu item based on the value of the <code>on</code>
   * parameter.
   * 
   * @param on <code>true</code> for the on state, <code>false</code> for the
   * off state.
   */
  public void setToggled(boolean on);

}
