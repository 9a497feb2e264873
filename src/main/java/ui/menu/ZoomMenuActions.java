package ui.menu;

import javax.swing.JPopupMenu;

import ui.frmwork.CommandId;
import ui.resources.PaResourceKey;
import ui.views.ProjectDesignWindow;

/**
 * Provides the four zoom commands as menu items for a design window.
 */
public class ZoomMenuActions extends CommandMenuBuilder {
  // Fields
  private ResourceMenuItem zoomInAction;
  private ResourceMenuItem zoomOutAction;
  private ResourceMenuItem zoomFitAction;
  private ResourceMenuItem zoomAreaAction;


  /// Public methods
  /** Constructs the Zoom menu actions using the passed in GUI context design window. */
  public ZoomMenuActions(ProjectDesignWindow prjDesignWin) {
    super(prjDesignWin);
    // The items are built in the constructor, so the getters are ready as soon as construction
    // returns.
    initZoomActions();
  }

  /** Initializes the Zoom actions. */
  private void initZoomActions() {
    zoomInAction = createItem(CommandId.ZOOM_IN);
    zoomOutAction = createItem(CommandId.ZOOM_OUT);
    zoomFitAction = createItem(CommandId.ZOOM_FIT);
    zoomAreaAction = createItem(CommandId.ZOOM_AREA);
  }

  /** Returns the Zoom In menu item. */
  public ResourceMenuItem getZoomIn() {
    return zoomInAction;
  }

  /** Returns the Zoom Out menu item. */
  public ResourceMenuItem getZoomOut() {
    return zoomOutAction;
  }

  /** Returns the Zoom Fit menu item. */
  public ResourceMenuItem getZoomFit() {
    return zoomFitAction;
  }

  /** Returns the Zoom Area menu item. */
  public ResourceMenuItem getZoomArea() {
    return zoomAreaAction;
  }

  /**
   * Manually creates the View menu with Zoom commands for a popup menu.
   *
   * @param popupMenu the popup menu that should contain the zoom commands.
   * @param addSubMenu puts the zoom commands into a View sub-menu if set to true.
   */
  public void populateMenu(JPopupMenu popupMenu, boolean addSubMenu) {
    // Every call adds the same four item instances, not copies, always in the order in, out, fit,
    // area.
    if(addSubMenu) {
      // With addSubMenu, the items go under a "View" sub-menu instead of straight into the popup.
      ResourceMenu zoomMenu = new ResourceMenu("View", PaResourceKey.ZoomMenu_VIEW);
      popupMenu.add(zoomMenu);
      zoomMenu.add(getZoomIn());
      zoomMenu.add(getZoomOut());
      zoomMenu.add(getZoomFit());
      zoomMenu.add(getZoomArea());
    } else {
      popupMenu.add(getZoomIn());
      popupMenu.add(getZoomOut());
      popupMenu.add(getZoomFit());
      popupMenu.add(getZoomArea());
    }
  }

  public ResourceMenuItem getCenterSelectionItem() {
    return createItem(CommandId.PAN_SELECTION);
  }

  public ResourceMenuItem getShowSelectionItem() {
    return tclItem("Show", "show_objects");
  }

  public ResourceMenuItem getHideSelectionItem() {
    return tclItem("Hide", "hide_objects");
  }

  public ResourceMenuItem getZoomSelection() {
    return createItem(CommandId.FIT_SELECTION);
  }

  public ResourceMenuItem getZoomPrevious() {
    return createItem(CommandId.ZOOM_OUT);
  }

}
