/*
 * Builds five ECO command menu items once, at construction, and later appends them to any menu
 * passed to addItems. They are appended in creation order, because the LinkedHashMap keeps
 * insertion order.
 */
package ui.menu;

import java.util.LinkedHashMap;

import javax.swing.JMenu;

import ui.frmwork.CommandId;
import ui.frmwork.cmd.Command;
import ui.views.ProjectDesignWindow;

public class EcoMenu extends HighlightMenuBuilder {
  /**
   * Keyed by command. Adding the same command twice would replace the earlier item but keep its
   * original position.
   */
  private LinkedHashMap<Command, ResourceMenuItem> itemsByCmd =
      new LinkedHashMap<>();

  public EcoMenu(ProjectDesignWindow view) {
    super(view);

    createItem2(CommandId.ECO_CREATE_NETS);
    createItem2(CommandId.ECO_CREATE_CELLS);
    createItem2(CommandId.ECO_CREATE_PORTS);
    createItem2(CommandId.ECO_CREATE_PINS);
    createItem2(CommandId.ECO_CONNECT_NET_TO_TOP_PORT);
  }

  public void addItems(JMenu menu) {
    for (ResourceMenuItem item : itemsByCmd.values())
      menu.add(item);
  }

  private ResourceMenuItem createItem2(Command command) {
    // Create a new menu item for the command
    ResourceMenuItem item = new ResourceMenuItem(command, view);

    // Remember the item for the command
    itemsByCmd.put(command, item);

    return item;
  }

}
