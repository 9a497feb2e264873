/*
 * Popup panel for one RPM entry. A LeafCellMenu aimed at that entry supplies its items:
 * properties, delete, floorplanning pblock actions, schematic, connectivity, and then the
 * selection menus.
 */
package ui.dlg.rpm;

import java.awt.Component;

import javax.swing.JPopupMenu;

import ui.data.rpm.RpmEntry;
import ui.dlg.popup.SelectablePanel;
import ui.menu.LeafCellMenu;
import ui.menu.ResourceMenu;
import ui.resources.Strings2;
import ui.views.FloorplanView;

public class RpmGroupMenu extends SelectablePanel {
  private RpmEntry rpmGroup;

  public RpmGroupMenu(FloorplanView context, Component owner) {
    super(context, owner);
  }

  @Override
  protected void fillPopupMenu(JPopupMenu popupMenu) {
    // First item
    LeafCellMenu mainMenu = new LeafCellMenu(context, context.getDataRoot(), rpmGroup);
    popupMenu.add(mainMenu.propertiesItem());
    popupMenu.add(mainMenu.deleteItem());

    popupMenu.addSeparator();

    ResourceMenu floorplanningMenu =
            new ResourceMenu(
                    "Floorplanning",
                    Strings2.RPMLabel_FLOORPLANNING,
                    mainMenu.getAssignPblockItem(),
                    mainMenu.drawPblockModeItem(),
                    mainMenu.newPblockItem());
    popupMenu.add(floorplanningMenu);

    popupMenu.addSeparator();

    popupMenu.add(mainMenu.schematicItem());
    popupMenu.add(mainMenu.showConnectivityItem());

    popupMenu.addSeparator();

    mainMenu.addSelectionMenus(popupMenu);
  }

  public void setRpmGroup(RpmEntry rpmGroup) {
    this.rpmGroup = rpmGroup;
    // Kept locally for fillPopupMenu and also passed to the base class as its item.
    super.setItem(rpmGroup);
  }
}
