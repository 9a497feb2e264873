/*
 * Base for actions that scroll to the selected objects; the constructor fills in the name, command
 * key and descriptions, and subclasses supply actionPerformed.
 */
package ui.utils;

import javax.swing.AbstractAction;

import ui.utils.swing.filterbar.ToolBarPanel;
import ui.resources.help.Descriptions;

public abstract class AutoScrollAction extends AbstractAction {
  public AutoScrollAction() {
    putValue(NAME, "Scroll to selected objects");
    putValue(ACTION_COMMAND_KEY, "autoscroll_to_selection");
    putValue(SHORT_DESCRIPTION, "Scroll to selected objects");
    putValue(LONG_DESCRIPTION, Descriptions.describe(ToolBarPanel.scrollToSelectedResource));
  }
}
