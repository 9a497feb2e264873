/*
 * Popup panel for a single design item. setItem stores the item as a DesignItem and passes it on
 * to the base panel. getLabelText shows either the bare name or the full object path, as chosen by
 * setNameOnly. fillPopupMenu builds the system builder menu for that one object, so setItem must
 * run before the label or the menu is built.
 */
package ui.views.systembuilder;

import java.awt.Component;
import java.util.Collections;

import javax.swing.JPopupMenu;

import ui.data.SelectableObject;
import ui.data.addr.BlockDesign;
import ui.data.addr.DesignItem;
import ui.dlg.popup.SelectablePanel;
import ui.views.ProjectDesignWindow;

public class ObjectPopupHandler extends SelectablePanel
{
  DesignItem selectedObject;

  private boolean nameOnly = false;

  public ObjectPopupHandler(ProjectDesignWindow context, Component comp)
  {
    super(context, comp);
  }

  @Override
  public void setItem(SelectableObject item)
  {
    // Any item passed in must be a DesignItem, or this cast throws ClassCastException.
    selectedObject = (DesignItem) item;
    super.setItem((SelectableObject) selectedObject);
  }

  public void setNameOnly(boolean state)
  {
    nameOnly = state;
  }

  /**
   * Returns the object name if only the name is to be shown,
   * otherwise the full object path.
   * @return the text to be shown in the label
   */
  @Override
  protected String getLabelText()
  {
    if (nameOnly)
    {
      return selectedObject.getName();
    }

    return BlockDesign.getObjectPath(selectedObject);
  }

  @Override
  protected SelectableObject getItem()
  {
    return (SelectableObject) selectedObject;
  }

  @Override
  protected void fillPopupMenu(JPopupMenu popup)
  {
    SystemBuilderMenus menus = new SystemBuilderMenus((BlockDesignView) context, Collections.singletonList((SelectableObject) selectedObject));
    popup.add(menus.createMenu());
  }
}
