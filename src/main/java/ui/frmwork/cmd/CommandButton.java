package ui.frmwork.cmd;

import javax.swing.AbstractButton;

import ui.menu.ResourceMenuItem;
import ui.menu.ToggleState;
import ui.views.runs.RunImplementation;

/**
 * Wraps relevant information about a button with an explicit command handler.
 */
public class CommandButton {

  private AbstractButton button;
  private CommandHandler handler;
  private String description;

  /**
   * Constructs with the supplied button and handler.
   * 
   * @param button
   *          the Button
   * @param handler
   *          the CommandHandler
   */
  public CommandButton(AbstractButton button, CommandHandler handler) {
    this.button = button;
    this.handler = handler;
    // This constructor starts the description empty rather than null.
    this.description = "";
  }

  /**
   * Constructs with the supplied button, handler, and description.
   * 
   * @param button
   *          the Button
   * @param handler
   *          the CommandHandler
   * @param description
   *          the description
   */
  public CommandButton(AbstractButton button, CommandHandler handler, String description) {
    this.button = button;
    this.handler = handler;
    this.description = description;
  }

  /**
   * Returns the button.
   * 
   * @return the button.
   */
  public AbstractButton getButton() {
    return button;
  }

  /**
   * Sets the command hander for this button to run when activated.
   * 
   * @param handler
   *          the CommandHandler
   */
  public void setHandler(CommandHandler handler) {
    this.handler = handler;
  }

  /**
   * Returns the command handler associated with this button.
   * 
   * @return the CommandHandler
   */
  public CommandHandler getHandler() {
    return handler;
  }

  /**
   * Updates the enabled state, and optionally the visibility, of the button
   * from its handler.
   * 
   * @param selected
   *          whether the visibility of the button is updated as well
   */
  public void setEnabled(boolean selected) {
    // A null or invisible handler leaves the button disabled.
    boolean active = (handler != null) && handler.isVisibleState();
    boolean executable = active && (handler != null) && handler.isExecutable();
    button.setEnabled(executable);
    // Clear the armed state of menu items
    if (button instanceof ResourceMenuItem) {
      button.getModel().setArmed(false);
    }
    // The toggle state mirrors isAllowed of the handler.
    if (button instanceof ToggleState && handler != null) {
      ((ToggleState) button).setToggled(handler.isAllowed());
    }
    // Visibility changes only when selected is true; otherwise the button keeps its current
    // visibility.
    if (selected) {
      button.setVisible(active);
    }
    // A null label from the handler keeps the current text.
    if (button.isVisible()) { // the label is only updated for visible buttons
      if (handler != null && handler.getLabel() != null) {
        button.setText(handler.getLabel());
      }
    }
    button.repaint();
  }

  /**
   * Runs the assocaited CommandHandler.
   */
  public void runHandler() {
    // Executability is checked again here, so a button still enabled from an earlier state runs
    // nothing once the handler has become unavailable.
    if (handler != null && handler.isExecutable()) {
      // Runs started from a button clear the skip-confirm flag first.
      if (handler instanceof RunImplementation) {
        ((RunImplementation) handler).setSkipConfirm(false);
      }
      handler.execute();
    }
  }

  /**
   * Sets the description of the action this button is taking on the design.
   * 
   * @param description
   *          the description
   */
  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Returns the description of the action this button is taking on the design.
   * 
   * @return the description
   */
  public String getDescription() {
    return description;
  }
}
