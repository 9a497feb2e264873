package ui.frmwork.cmd;

import javax.swing.Icon;

import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;

/**
 * Describes an application command: its names, key, resource, description, icons and category.
 * Handlers hold one through setInfo, and StandardCommand implements it for the built-in commands.
 * The icon getters may return null when no icon is defined, so callers check before use.
 */
public interface Command {

  /**
   * Returns the full name of this application command, made of the category
   * label and the command label.
   * 
   * @return the full name
   */
  public String getFullName();

  /**
   * Returns the display name of this command.
   * 
   * @param full
   *          true for the formatted name, false for the plain label
   * @return the display name or an empty string if the command has no name
   */
  public String getDisplayName(boolean full);

  /**
   * Returns the command key of this command.
   * 
   * @return the command key
   */
  public String getKey();

  /**
   * Returns the resource of this command.
   * 
   * @return the resource or null
   */
  public Resource2 getResource();

  /**
   * Returns the description of this command.
   * 
   * @return the description
   */
  public String getDescription();

  /**
   * Returns the label of this command.
   * 
   * @return the label
   */
  public String getLabel();

  /**
   * Returns the tool tip of this command.
   * 
   * @return the toolTip
   */
  public String getToolTip();

  /**
   * Returns the icon of this command or null if the command has no icon
   * available.
   * 
   * @return the icon or null
   * @see #getSmallIcon()
   * @see #getLargeIcon()
   */
  public Icon getIcon();

  /**
   * Similar to getIcon(), but provides the icon type rather than the icon.
   * 
   * @return the icon type or null
   */
  public Icons getIconType();

  /**
   * Returns the large icon of this command or null if the command has no icon
   * available.
   * 
   * @return the icon or null
   * @see #getIcon()
   * @see #getSmallIcon()
   */
  public Icon getLargeIcon();

  /**
   * Returns the small icon of this command or null if the command has no icon
   * available.
   * 
   * @return the icon or null
   * @see #getIcon()
   * @see #getLargeIcon()
   */
  public Icon getSmallIcon();

  /**
   * Returns the category of this command.
   * 
   * @return the category
   */
  public CommandCategory getCategory();

}
