package ui.resourceview;

import javax.swing.JPopupMenu;

import ui.report.actions.ReportActions;
import ui.workspace.MainWorkspaceView;
import ui.menu.HighlightMenuBuilder;
import ui.menu.ZoomMenuActions;

/**
 * Provide a popup menu for the device map view that provides options
 * on the full device map.
 */
public class DeviceMapPopupMenu extends HighlightMenuBuilder {

 
   /**
    * The builder is tied to the session workspace view, which is looked up on each call.
    */
   public DeviceMapPopupMenu() {
      super(getDeviceMap(), null, false);
   }

   /**
    * This is static because it is called inside the super(...) argument, before the instance
    * exists.
    */
   private static MainWorkspaceView getDeviceMap() {
      return ReportActions.getSessionContext();
  }

   /**
    * Add the actions for actual rearrangement of the device map corresponding to the view/zoom menu.
    *
    * @param popup
    */
   public void addDeviceItems(JPopupMenu popup) {
     // The zoom actions act on the workspace view as a whole.
     ZoomMenuActions actions=new ZoomMenuActions(getDeviceMap());

      // Common zoom menu items just apply globally.
      popup.add(actions.getZoomIn());
      popup.add(actions.getZoomOut());
      popup.add(actions.getZoomFit());
      popup.addSeparator();
      popup.add(actions.fitSelectionItem());
      popup.add(actions.fitHighlightItem());
   }

   /**
    * Add the actions for highlighting of items.
    *
    * @param popup The popup menu.
    */
   public void addResourceItems(JPopupMenu popup) {
      // This builder uses the inherited view that the constructor set.
      HighlightMenuBuilder menuActions = new HighlightMenuBuilder(view);

      menuActions.addHighlightMenu(popup, view.getProjectDataJ().getHighlightedObjects());
      popup.add(menuActions.createUnhighlightSelectionItem());
      popup.add(menuActions.createUnhighlightAllItem());
      popup.addSeparator();
   }

}
