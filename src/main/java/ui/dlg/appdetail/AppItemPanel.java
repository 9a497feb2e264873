/*
 * Shows one app in a bordered "Details" panel, with a banner at the top and an AppDetailPanel
 * below inside a highlight panel and scroll pane. The banner stays hidden unless
 * XHubUtils.isAvailable accepts the app. The constructor builds both parts and then calls
 * setAppInfo, which stores the app and runs update; update rebuilds the banner and repopulates the
 * detail panel, so switching apps reuses the same components. Banner items act on the app held in
 * the field when they are clicked.
 */
package ui.dlg.appdetail;

import com.jidesoft.swing.JideScrollPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ui.dlg.base.FormPanel;
import ui.frmwork.xhub.AppDependencies;
import ui.frmwork.xhub.AppInfo;
import ui.resources.PAResource;
import ui.utils.XHubUtils;
import ui.utils.filter.FilterPanel;
import ui.utils.popup.Popup2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ActionItem;
import ui.views.BannerAction;
import ui.views.BannerPanel2;
import ui.views.designs.MainViewManager;

/**
 * A title and summary of an app, a banner, and detailed description below.
 */
public class AppItemPanel extends JPanel {
  
  /**
   * Holds the detail panel and is what the scroll pane shows; StoreDialog.findHighlightPanel
   * reaches it through getHighlightPanel.
   */
  private final FilterPanel.HighlightPanel highlightPanel;
  private final BannerPanel2 bannerPanel;
  private final AppDetailPanel detailPanel;
  /**
   * Replaced by setAppInfo; getDisplayName and getSummary fall back to an empty string when it is
   * null, while getCategory dereferences it directly.
   */
  private AppInfo appInfo;
  private final MainViewManager mainViewManager;
  
  public AppItemPanel(MainViewManager mainViewManager, AppInfo appInfo) {
    this.mainViewManager = mainViewManager;
    this.appInfo = appInfo;
    // The component name comes from the app given here and is not changed when setAppInfo later
    // switches to another app.
    setName(appInfo.getDisplayName());
    setOpaque(false);
    setLayout(new BorderLayout());
    setBorder(ComponentUtils.createLineBorderTitle("Details"));

    // Add banner
    bannerPanel = new BannerPanel2(false);
    bannerPanel.setVisible(false);
    add(bannerPanel, BorderLayout.NORTH);

    // Add detail panel
    highlightPanel= new FilterPanel.HighlightPanel();
    highlightPanel.setLayout(new BorderLayout());
    // Built with the first app, and later apps reach it only through populate in update; the
    // setAppInfo call below must stay after this assignment because update uses both detailPanel
    // and bannerPanel.
    detailPanel = new AppDetailPanel(mainViewManager, appInfo);
    highlightPanel.add(detailPanel);
    add(new ScrollPane(highlightPanel), BorderLayout.CENTER);

    // Populate panels
    setAppInfo(appInfo);

  }
  
  public FilterPanel.HighlightPanel getHighlightPanel() {
    return highlightPanel;
  }
  
  public String getDisplayName() {
    if ( appInfo != null ) {
      return appInfo.getDisplayName();
    } else {
      return "";
    }
  }
  
  /**
   * Returns the first category name, or the display name when there are no categories.
   */
  public String getCategory() {
    // For example, categories A then B give "A", while null or empty categories give the display
    // name.
    AppDependencies categories = appInfo.getCategories();
    if ( categories != null && categories.size() > 0 ) {
      return categories.first().getName();
    } else {
      return getDisplayName();
    }
  }

  public String getSummary() {
    return appInfo != null ? appInfo.getSummary() : "";
  }

  public AppDetailPanel getDetailPanel() {
    return detailPanel;
  }

  public AppInfo getAppInfo() {
    return appInfo;
  }
  
  public String toString() {
    return getDisplayName();
  }
  
  /**
   * Updates the panel based on the AppInfo object.
   */
  public void update() {
    updateBanner();
    detailPanel.populate(appInfo);
  }


  /**
   * Allows a panel to be updated to show information about a different app.
   */
  public void setAppInfo(AppInfo appInfo) {
    this.appInfo = appInfo;
    update();
  }

  private void updateBanner() {
    
    // Visibility is decided again on every update, so a banner shown for one app is hidden when
    // setAppInfo switches to an app that is not available.
    boolean showBanner = XHubUtils.isAvailable(appInfo);
    bannerPanel.setVisible(showBanner);
    
    if ( showBanner ) {
      // A fresh list is built on each update and passed to setItems in the order Revision,
      // update-available notice, Update.
      ArrayList<ActionItem> items = new ArrayList<>();
      items.add(createRevisionItem());
      items.add(createUpdateAvailableItem());
      items.add(createUpdateItem());
      bannerPanel.setItems(items);
      bannerPanel.setVisible(true);
    }
  }

  private ActionItem createUpdateAvailableItem() {
    String msg = "Update is available.";
    ActionItem item = new ActionItem(msg, PAResource.FilterableXhubAppPanel_UPDATE_AVAILABLE);
    item.setBorder(ComponentUtils.createEmptyInsetsBorder(3, 0, 3, 3));
    return item;
  }

  private ActionItem createRevisionItem() {
    String text = "Revision";
    
    ActionItem item = new ActionItem("Revision " + XHubUtils.getAppSummary(appInfo), new BannerAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        Popup2 popup = createWhatsNewPopup(AppItemPanel.this, appInfo);
        Object source = e.getSource();
        Point location = ((Component) source).getLocationOnScreen();
        // The popup is placed at the centre of the clicked component in screen coordinates: a
        // component at (100, 200) that is 80 by 20 gives (140, 210).
        popup.showClamped(
          location.x + ((Component) source).getWidth() / 2,
          location.y + ((Component) source).getHeight() / 2);
        popup.cleanup();
      }
    }, PAResource.FilterableXhubAppPanel_REVISION);

    item.setSeparatorVisible(false);
    item.setBorder(ComponentUtils.createEmptyInsetsBorder(3, 3, 3, 0));
    return item;
  }

  /**
   * The content is created inside getComponent, so the HTML is read from appInfo when Popup2 asks
   * for the component, not when the popup is constructed.
   */
  public static Popup2 createWhatsNewPopup(Component component, final AppInfo appInfo) {
    Popup2 popup = new Popup2(new Popup2.TitledContent() {
      @Override
      public Component getComponent() {
        return createNewsContent(appInfo);
      }
      @Override
      public String getTitle() {
        return "What's New";
      }
    }, component);
    popup.setFocusable(true);
    popup.setDefaultFocusComponent(popup.getContent());
    return popup;
  }

  private static Component createNewsContent(AppInfo appInfo) {
    return createHtmlPane(appInfo.getDescriptionHtml());
  }

  /**
   * The HTML panel is sized for a fixed width of 390, with its height taken from
   * getPreferredHeightForWidth so the text wraps at that width; the scroll pane prefers 430 by 250
   * and shows scroll bars as needed.
   */
  public static Component createHtmlPane(String html) {
    FormPanel form = new FormPanel();
    form.setOpaque(false);

    HtmlTextPanel htmlPane = new HtmlTextPanel(html);
    int width = 390;
    htmlPane.setPreferredSize(new Dimension(width, htmlPane.getPreferredHeightForWidth(width)));
    form.addComponentRow(0, 0, htmlPane, true);
    
    JideScrollPane scrollPane = new JideScrollPane(form,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.getViewport().setOpaque(false);
    scrollPane.setOpaque(false);
    scrollPane.setPreferredSize(new Dimension(width + 40, 250));
    return scrollPane;
  }
  
  private ActionItem createUpdateItem() {
    String text = "Update";
    return new ActionItem(text, new BannerAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Reads the appInfo field at click time, so it acts on the app the panel shows at that
        // moment.
        XHubUtils.updateApp(mainViewManager, appInfo);
      }
    }, PAResource.FilterableXhubAppPanel_UPDATE);
  }
  

}
