/*
 * Shows a titled "Details" panel for one Tcl app. A banner at the top appears only when the
 * catalog reports an update for the app, and a scrollable highlight host in the center holds an
 * AppInfoPanel. The constructor builds both parts and then calls update, which stores the name,
 * rebuilds the banner and refreshes the info panel. The banner holds a revision link that pops up
 * what's-new text, an update notice, and an Update button that starts the update through
 * TclStoreDialog.
 */
package ui.dlg.appinfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JPanel;

import ui.PlanAheadTab;
import ui.resources.PAResource;
import ui.data.tclapp.TclAppCatalog;
import ui.utils.popup.Popup2;
import ui.utils.filter.FilterPanel.HighlightPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ActionItem;
import ui.views.BannerAction;
import ui.views.BannerPanel2;

public class AppDetailPanel extends JPanel {
   private final HighlightPanel detailsHost;
   private final BannerPanel2 updateBar;
   private final AppInfoPanel infoPanel;
   private String appName;
   private final PlanAheadTab context;

   public AppDetailPanel(PlanAheadTab context, String appName) {
      this.context = context;
      this.appName = appName;
      setName(appName);
      setOpaque(false);
      setLayout(new BorderLayout());
      setBorder(ComponentUtils.createLineBorderTitle("Details"));
      this.updateBar = new BannerPanel2(false);
      // The banner starts hidden, so an app with no update never shows an empty bar before
      // refreshUpdateBar runs.
      this.updateBar.setVisible(false);
      add(this.updateBar, "North");
      this.detailsHost = new HighlightPanel();
      this.detailsHost.setLayout(new BorderLayout());
      this.infoPanel = new AppInfoPanel(context, appName);
      this.detailsHost.add(this.infoPanel);
      add(new ScrollPane(this.detailsHost), "Center");
      // This must come after infoPanel is created, because update calls infoPanel.update.
      update(appName);
   }

   public HighlightPanel getDetailsHost() {
   	return detailsHost;
   }

	public String getAppName() {
		return appName;
	}

	private void update(String appName) {
      // The field is set first because refreshUpdateBar and the item factories read the field, not
      // the parameter.
      this.appName = appName;
      refreshUpdateBar();
      infoPanel.update(appName);
   }
	
   private void refreshUpdateBar() {
		// Visibility follows the catalog on every refresh, but items are only replaced when an
		// update exists, so a hidden bar may still hold older items.
		boolean hasUpdate = TclAppCatalog.hasUpdate(appName);
      this.updateBar.setVisible(hasUpdate);
      if (hasUpdate) {
         // The list order is the order handed to setItems: revision link, update notice, Update
         // button.
         ArrayList ii = new ArrayList();
         ii.add(createRevisionLabel());
         ii.add(createUpdateLabel());
         ii.add(createUpdateButton());
         this.updateBar.setItems(ii);
         this.updateBar.setVisible(true);
      }

	}

	private ActionItem createUpdateLabel() {
      String sbuffer = "Update is available.";
      ActionItem item = new ActionItem(sbuffer, PAResource.FilterableTclAppPanel_UPDATE_AVAILABLE);
      item.setBorder(ComponentUtils.createEmptyInsetsBorder(3, 0, 3, 3));
      return item;
   }

   private ActionItem createRevisionLabel() {
      String sbuffer = "Revision";
      // The label reads "Revision " followed by the repository revision from the catalog, and
      // clicking it opens the what's-new popup.
      ActionItem item = new ActionItem(sbuffer + " " + TclAppCatalog.getRepoAppRevision(appName), new BannerAction() {
         @Override
         public void actionPerformed(ActionEvent e) {
            Popup2 popup = AppInfoPanel2.showWhatsNew(AppDetailPanel.this, appName);
            Object source = e.getSource();
            Point pt = ((Component)source).getLocationOnScreen();
            // The popup is centered on the clicked component. For a source at screen (100, 200)
            // sized 80x20, showClamped receives (140, 210).
            popup.showClamped(pt.x + ((Component)source).getWidth() / 2, pt.y + ((Component)source).getHeight() / 2);
            popup.cleanup();
         }
      }, PAResource.FilterableTclAppPanel_REVISION);
      item.setLinkStyle(false);

      // The left inset is 3 and the right is 0, matching the update label's 0 left inset, so the
      // two labels sit side by side.
      item.setBorder(ComponentUtils.createEmptyInsetsBorder(3, 3, 3, 0));
      return item;
   }

   private ActionItem createUpdateButton() {
      String sbuffer = "Update";
      return new ActionItem(sbuffer, new BannerAction() {
         @Override
         public void actionPerformed(ActionEvent e) {
            // The update is launched against the console frame of the tab this panel was built
            // with.
            TclStoreDialog.launchUpdate(appName, context.getConsoleFrame());
         }
      }, PAResource.FilterableTclAppPanel_UPDATE);
   }
}
