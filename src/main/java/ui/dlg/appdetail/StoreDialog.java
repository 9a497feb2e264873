/*
 * Builds the store dialog from several parts: a first tab for Tcl apps, then a StorePanel tab for
 * each catalog named as the board or example-design store, a Go to Git button beside the tabs, and
 * a toolbar with Refresh and a catalog date label. The selectedCatalog field ties these together.
 * The tab listener sets it to null on the Tcl Apps tab and to the matching catalog otherwise. The
 * Go to Git button, the status label, the event handler and RefreshCatalogAction all read it to
 * choose between the Tcl app catalog and that catalog. EventBus post events for catalog downloads
 * and store refreshes update the label's date.
 */
package ui.dlg.appdetail;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.PlanAheadTab;
import ui.data.ProductEnvironment;
import ui.data.tclapp.TclAppCatalog;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.resource.Resource2;
import ui.frmwork.ColorScheme;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.xhub.BoardCatalog;
import ui.resources.PaResourceKey;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.XHubUtils;
import ui.utils.filter.FilterPanel;
import ui.utils.hints.TabColorProvider;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.designs.MainViewManager;
import ui.resources.help.Descriptions;

public class StoreDialog extends StandardDialog2 implements TclEventListener {

  /**
   * Start of every status-label date text in the listener and event handler; the date is appended
   * after it.
   */
  final private static String lastUpdatedPrefix = "Catalog was last updated on ";
  
  private final PlanAheadTab planAheadTab;
  /**
   * Assigned in createToolbar; the tab listener and handleTclEvent call setText on it without a
   * null check, so the toolbar has to exist before either runs.
   */
  private RecordableLabel statusLabel;
  
  private ArrayList<BoardCatalog> catalogs;
  /**
   * Null means the Tcl Apps tab, where the Tcl app catalog is used instead.
   */
  private BoardCatalog selectedCatalog;
  
  private ResourceTabbedPane tabbedPane;
  /**
   * Filled in the same loop and order as catalogs, so index i of both belongs to tab i + 1.
   */
  private ArrayList<StorePanel> storePanels;
  private ResourceComboBox revisionCombo;
  private AppCatalogPanel catalogPanel;

  public StoreDialog (PlanAheadTab planAheadTab) {

    super(planAheadTab.getHost2(), AppEnvironment.getProductName() + " Store", BaseDialog.OptionType.CLOSE_OPTION);
    this.planAheadTab = planAheadTab;

    // Both lists are created and filled before init so the tabs can be built from the found
    // catalogs.
    catalogs = new ArrayList<>();
    storePanels = new ArrayList<>();
    loadCatalogs();

    init();

    EventBus eventBus = EventBus.getInstance();
    eventBus.addListener(EventType.TCLAPP_DOWNLOAD_CATALOG, null, this);
    eventBus.addListener(EventType.XHUB_XSTORE_REFRESH, null, this);

    // select the first tab
    tabbedPane.setSelectedIndex(0);
    
    addComponentListener(new ComponentListener() {
      @Override public void componentResized(ComponentEvent e) {}
      @Override public void componentMoved(ComponentEvent e) {}
      @Override public void componentHidden(ComponentEvent e) {}
      @Override
      public void componentShown(ComponentEvent e) {
        // The repaint is queued with invokeLater, so it runs after the events already waiting on
        // the event thread.
        SwingUtilities.invokeLater(() -> {
          repaint();
        });
      }
    });
  }

  private void loadCatalogs() {
    // A catalog that findCatalog does not find is left out, so the list holds zero, one or two
    // catalogs, with the board store first.
    BoardCatalog boardCatalog = XHubUtils.findCatalog(XHubUtils.boardStoreName);
    if(boardCatalog != null) catalogs.add(boardCatalog);

    BoardCatalog examplesCat = XHubUtils.findCatalog(XHubUtils.exampleStoreName);
    if(examplesCat != null) catalogs.add(examplesCat);
  }
  
  /**
   * Returns the banner title.
   */
  @Override
  protected String getTitleText() {
    return "Welcome to " + getTitle() + ". You can browse and search the available applications and install to your local drive.";
  }
 
  /**
   * Returns the body component.
   */
  @Override
  protected Component createBodyComponent() {
    tabbedPane = new ResourceTabbedPane((Resource2) null);
    tabbedPane.setTabShape(JideTabbedPane.SHAPE_BOX);
    tabbedPane.setTabPlacement(SwingConstants.TOP);
    tabbedPane.setBoldActiveTab(LookAndFeelFonts.isCustomFontEnabled());
    tabbedPane.setTabColorProvider(new TabColorProvider(tabbedPane));
    tabbedPane.setSelectOnAdd(false);
    
    catalogPanel = new AppCatalogPanel(planAheadTab);

    // Tcl Apps is added first, which is why the tab listener subtracts one to get a catalog index.
    tabbedPane.addTab("Tcl Apps", catalogPanel);
    for(BoardCatalog catalog : catalogs) {
      StorePanel storePanel = new StorePanel(planAheadTab, catalog);
      storePanels.add(storePanel);
      // The tab title follows the catalog name; with only the example catalog found, Example
      // Designs becomes tab 1.
      if( catalog.getName().equals(XHubUtils.boardStoreName)) {
        tabbedPane.addTab("Boards", storePanel);
      }      
      if( catalog.getName().equals(XHubUtils.exampleStoreName)) {
        tabbedPane.addTab("Example Designs", storePanel);
      }      
    }
    
    // REVISION COMBO
    String webFilesAlt = "Revision FIlter Combo";
    revisionCombo = new ResourceComboBox(PaResourceKey.XhubStoresDialog_REVISION_FILTER_COMBO);
    revisionCombo.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        
      }});
    
    TextPanel revisionPanel = new TextPanel(new FlowLayout());
    revisionPanel.setOpaque(false);
    ToolbarButton gotoGitButton = new ToolbarButton("Go to Git", PaResourceKey.XhubStoresDialog_GOTO_GIT);
    gotoGitButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Opens the selected catalog's repository URL, or on the Tcl Apps tab the Tcl store
        // support page; an empty URL opens nothing.
        if(selectedCatalog != null) {
          String url = selectedCatalog.getRepositoryUrl();
          if(StringUtils2.isNotEmpty(url)) {
            ProductEnvironment.getInstance().openUrl(StoreDialog.this, url);
          }  
        } else {
          String url = TclAppCatalog.getTclStoreSupportPage();
          if(StringUtils2.isNotEmpty(url)) {
            ProductEnvironment.getInstance().openUrl(StoreDialog.this, url);
          }  
        }
      }
    });
    revisionPanel.add(gotoGitButton);
    
    // The Go to Git panel sits at the trailing end of the tab row.
    tabbedPane.setTabTrailingComponent(revisionPanel);
    
    
    tabbedPane.getModel().addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        // Tab i above zero maps to catalogs.get(i - 1): with both catalogs found, tab 2, Example
        // Designs, gives catalogs.get(1). A date is shown only when isRepoStale reports that
        // catalog stale, otherwise the label is cleared. Index 0, and -1 when nothing is selected,
        // both take the else branch and show the Tcl catalog date.
        int selectedIndex = tabbedPane.getSelectedIndex();
        if(selectedIndex > 0) {
          selectedCatalog = catalogs.get(selectedIndex-1);
          if(selectedCatalog != null) {
            boolean isRepoStale = XHubUtils.isRepoStale(selectedCatalog.getName());
            if(isRepoStale) {
              String lastUpdatedText = XHubUtils.getLastUpdatedText(selectedCatalog.getName());
              statusLabel.setText(lastUpdatedPrefix + lastUpdatedText);
            } else {
              statusLabel.setText("");
            }
          }
        } else {
          selectedCatalog = null;
          statusLabel.setText(lastUpdatedPrefix + TclAppCatalog.getLastUpdated());
        }            
      }});
    
    return tabbedPane;
  }

  private String getSelectedTabTitle() {
    int selectedIndex = tabbedPane.getSelectedIndex();
    return tabbedPane.getTitleAt(selectedIndex);
  }
  
  public void selectBoardsTab() {
    // Picks the first tab whose title contains Boards; if there is no such tab, the selection
    // stays as it was.
    for(int i=0; i<tabbedPane.getTabCount(); i++) {
      if(tabbedPane.getTitleAt(i).contains("Boards")) {
        tabbedPane.setSelectedIndex(i);
        break;
      }
    }
  }
  
  public void selectExampleDesignsTab() {
    // Same search, for the Example Designs title.
    for(int i=0; i<tabbedPane.getTabCount(); i++) {
      if(tabbedPane.getTitleAt(i).contains("Example Designs")) {
        tabbedPane.setSelectedIndex(i);
        break;
      }
    }
  }

  @Override
  public void handleTclEvent(TclEvent tclEvent) {
    EventType eventType = (EventType) tclEvent.getType();
    // Only post events are handled; pre events are ignored.
    if(tclEvent.isPostEvent()) {
      if( eventType == EventType.TCLAPP_DOWNLOAD_CATALOG) {
        statusLabel.setText(lastUpdatedPrefix + TclAppCatalog.getLastUpdated());
      } 
      // The refresh date is shown for the selected catalog whether or not it is stale, and nothing
      // changes while the Tcl Apps tab is selected.
      if( eventType == EventType.XHUB_XSTORE_REFRESH) {
        if(selectedCatalog != null) {
        statusLabel.setText(lastUpdatedPrefix + XHubUtils.getLastUpdatedText(selectedCatalog.getName()));
        }
      }      
    }
  }
  
  /**
   * Builds the button panel. Overrides the standard implementation.
   */
  @Override
  protected void initButtons(JPanel buttonPanel) {

    // Layout the button panel
    buttonPanel.setLayout(new BorderLayout());

    // Add toolbar and buttons
    buttonPanel.add(createToolbar(), BorderLayout.WEST);
    // Only one button goes in this right-aligned panel, and it becomes the root pane default
    // button, so Enter triggers Close.
    JPanel subButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    setButtonLayout(subButtonPanel);

    // Add the cancel button only
    cancelButton = new ResourceJButton("Close", (Resource2) null);
    // cancel runs the override below, which also posts the close GuiEvent.
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancel();
      }
    });
    subButtonPanel.add(cancelButton);
    buttonPanel.add(subButtonPanel, BorderLayout.EAST);

    // Set the default button
    getRootPane().setDefaultButton(cancelButton);
  }
  
  private Component createToolbar()
  {
    FormPanel panel = new FormPanel(ComponentUtils.createEmptyInsetsBorder(2, 0, 0, 0), new Insets(3, 3, 3, 3));
    
    // The choice between Refresh and the no-internet label uses selectedCatalog as it is when the
    // toolbar is built; later tab changes update only the status label, not this part.
    if ( (selectedCatalog != null && XHubUtils.isRepoValid(selectedCatalog))
        || (selectedCatalog == null && TclAppCatalog.hasGitAccess()) ) {
      // Sets a shared static description text before the Refresh button is added.
      Descriptions.refreshCatalog = "Download the latest catalog.";
      panel.addActionButton(0, 0, "Refresh", null, PaResourceKey.XhubStoresDialog_REFRESH,
              "", new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          // The refresh runs as a RefreshCatalogAction inside a ProgressDialog owned by this
          // dialog.
          RefreshCatalogAction action = new RefreshCatalogAction(planAheadTab.getConsoleFrame());
          ProgressDialog dialog = new ProgressDialog(StoreDialog.this, action, false, false);
          dialog.start();
        }
      }, false);
    } else {
      RecordableLabel internetLabel = panel.addLabel(0, 0, "Internet access is not available.", false);
      internetLabel.setFont(LookAndFeelFonts.deriveLabelFontSize(10.0f));
      internetLabel.setVerticalTextPosition(SwingConstants.BOTTOM);

    }
    
    // The first status text also comes from the catalog selected at build time, and from the Tcl
    // app catalog when none is selected.
    if(selectedCatalog != null) {
      statusLabel = panel.addLabel(1, 0, "Catalog was last updated on " + XHubUtils.getLastUpdatedText(selectedCatalog.getName()), true);
    } else {
      statusLabel = panel.addLabel(1, 0, "Catalog was last updated on " + TclAppCatalog.getLastUpdated(), true);      
    }
    statusLabel.setFont(LookAndFeelFonts.deriveLabelFontSize(10.0f));
    statusLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
        
    return panel;
  }
  
  /**
   * Accepts an AppItemPanel, a HighlightPanel itself, or a JScrollPane whose viewport view is a
   * HighlightPanel; anything else, including null, gives null.
   */
  public static FilterPanel.HighlightPanel findHighlightPanel(Object object) {
    if ( object instanceof AppItemPanel ) {
      return ((AppItemPanel) object).getHighlightPanel();
    } else if ( object instanceof FilterPanel.HighlightPanel ) {
      return (FilterPanel.HighlightPanel) object;
    } else if ( object instanceof JScrollPane ) {
      if ( ((JScrollPane) object).getViewport().getView() instanceof FilterPanel.HighlightPanel ) {
        return (FilterPanel.HighlightPanel)((JScrollPane) object).getViewport().getView();
      } else {
        return null;
      }
    } else {
      return null;
    }
  }


 @Override
  public Dimension getPreferredSize() {
    // Base size 1080 by 800, passed through ComponentUtils.scaledDimension.
    return ComponentUtils.scaledDimension(1080, 800); 
  }

  @Override
  public void cleanup() {
    super.cleanup();
    // Each StorePanel built for a catalog is cleaned up after the base cleanup.
    for(StorePanel storePanel : storePanels) {
      storePanel.cleanup();
    }
  }

  /**
   * Refreshes the catalog of whatever tab is selected when execute runs; it is indeterminate and
   * cannot be cancelled, and finished does nothing.
   */
  private class RefreshCatalogAction extends XHubUtils.AppActionBase {

    public RefreshCatalogAction(MainViewManager mainViewManager) {
      super(mainViewManager); 
    }
    
    @Override
    public String getTitle() {
      return "Refresh Catalog";
    }

    @Override
    public String getMessage() {
      return "Downloading the latest version of the catalog...";
    }

    @Override
    public boolean isIndeterminate() {
      return true;
    }

    @Override
    public void execute() {
      super.execute();
      // On the Tcl Apps tab, this clears the catalog panel's category cache and then downloads the
      // Tcl app catalog.
      if(selectedCatalog == null) {
        catalogPanel.resetCategoryCache();
        TclAppCatalog.downloadCatalog();
      } else {
        if(selectedCatalog != null) {
          // Clears the caches of the StorePanel at the selected tab index minus one, the same
          // offset used for catalogs, before refreshing that catalog by name.
          storePanels.get(tabbedPane.getSelectedIndex()-1).resetCaches();
          XHubUtils.refreshCatalog(selectedCatalog.getName());
        }
      }
    }

    @Override
    public void finished(int rc) {
      
    }

    @Override
    public boolean showProgress() {
      return true;
    }

    @Override
    public boolean isCancelable() {
      return false;
    }
    
  }

  @Override
  protected void onClose() {
    super.onClose();
    // Both close paths post the same GuiEvent to ColorScheme after the base class has done its
    // work.
    GuiEvent guiEvent = new GuiEvent(296, this);
    ColorScheme.getInstance().postEvent(guiEvent);
  }
  
  @Override
  public void cancel() {
    super.cancel();
    GuiEvent guiEvent = new GuiEvent(296, this);
    ColorScheme.getInstance().postEvent(guiEvent);
  }
}
