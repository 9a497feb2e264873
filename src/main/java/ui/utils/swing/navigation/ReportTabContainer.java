package ui.utils.swing.navigation;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.document.DocumentComponent;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.JComponent;
import javax.swing.border.Border;

import ui.data.SelectionModel2;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tabs.DocumentTabPane;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewItem;
import ui.views.PlanaheadTab;

/**
 * A view container for report tab views to be shown in, each corresponding to a report to be shown, and its
 * navigation tree on the left side of that report.
 *
 */
public abstract class ReportTabContainer extends DockableView implements GuiEventListener, DocumentTabPane.CloseListener {
  // document pane that stores tabs
  protected DocumentTabPane documentPane;

  // /////////////////////////////////////////////////////////////////////////
  //
  // PROPERTIES
  //
  // /////////////////////////////////////////////////////////////////////////

  // overlay panel around the document pane
  private final OverlayPanel overlayPanel;
  
  // cache of report tabs added to this console
  protected ArrayList<NavigableReportTab> tabs = new ArrayList<NavigableReportTab>();
  
  // /////////////////////////////////////////////////////////////////////////
  //
  // CONSTRUCTORS
  //
  // /////////////////////////////////////////////////////////////////////////

  /**
   * Constructs a new report console panel. Calls all subclass methods in constructor so you cannot instantiate
   * fields here or you risk having them overwritten.
   * @param descriptor Window descriptor that describes this view
   * @param host Window that is host to this view
   */
  public ReportTabContainer(ViewItem descriptor, PlanaheadTab host) {
    // init runs at the end, after the document pane, west component and overlay exist. Overrides
    // of init and createWestComponent therefore run before subclass fields are initialized.
    super(descriptor, host);
    setLayout(new BorderLayout());
    documentPane = createDocumentPane();
    documentPane.setName(getTabName());
    // The helper is added on the west side only when createWestComponent returns non-null, and
    // refresh10 refreshes it only then.
    viewHelper = createWestComponent();
    if (viewHelper != null) {
      add(viewHelper, BorderLayout.WEST);
    }
    // The overlay wraps the document pane and uses an empty border.
    overlayPanel = new OverlayPanel(documentPane) {
      @Override
      protected Border createOverlayBorder() {
        return ComponentUtils.createEmptyBorder();
      }
    };
    add(overlayPanel, BorderLayout.CENTER);
    init();
  }
  
  protected void addOverlayComponent(JComponent c) {
    overlayPanel.showComponent(c);
  }
  
  protected void setOverlayVisible(boolean cond) {
    overlayPanel.setOverlayVisible(cond);
  }
  
  protected boolean isOverlayShowing() {
    return overlayPanel.isAnyOverlayVisible();
  }
  
  /**
   * @return Name of the document pane
   */
  protected abstract String getTabName();

  /**
   * Initialize the document tab pane that this report console tree will control. 
   * @return New document tab pane
   */
  private DocumentTabPane createDocumentPane() {
    DocumentTabPane result = new DocumentTabPane(host, this, descriptor.getResource()) {
      /**
       * {@inheritDoc}
       */
      @Override
      protected void onGroupActivated() {
        // Activating a document group refreshes this view's title.
        ReportTabContainer.this.updateTitle();
      }

      /**
       * {@inheritDoc}
       */
      @Override
      protected void customizeTabbedPane(JideTabbedPane pane, int index, boolean focused) {
        // Opacity is set after the default configuration, so this setting wins.
        super.customizeTabbedPane(pane, index, focused);
        pane.setOpaque(true);
      }
    };
    return result;
  }

  /**
   * The tool bar west panel is used to position a toolbar on the left side of the report console.
   * <p>
   * When it is present, {@link #refresh10()} calls {@link #refreshHelper()} to keep the
   * toolbar state updated.
   * @return Toolbar to display
   */
  protected ToolBarPanel createWestComponent() {
    return null;
  }
    
  /**
   * Set up the page by initializing the components of this console panel. 
   */
  protected void init() {
    // The pane is bound before the listeners are registered, and cleanup removes the same two
    // listeners. A null data model means no selection listener is added.
    attachDocumentPane(documentPane);

    // attach guiHandler for selection model messages
    SelectionModel2 model = host.getDataModel();
    if (model != null) {
      model.addSelectionListener(this);
    }
    ColorScheme.getInstance().addListener(this);
  }
  
  // /////////////////////////////////////////////////////////////////////////
  //
  // TAB METHODS
  //
  // /////////////////////////////////////////////////////////////////////////

  /**
   * Remove the tab with the given report name. 
   * @param name Name of the report
   */
  protected void removeTabByName(String name) {
    removeTab(findTabByName(name));
  }
  
  /**
   * Convenience method to remove a tab from the report console and still make sure to 
   * refresh the tab state.
   * @param object The object to look up in the list of tabs
   * @param comparator The comparator for this object
   */
  protected void removeTabMatching(Object object, Comparator<Object> comparator) {
    removeTab(findTab(object, comparator));
  }

  /**
   * Find a panel in our list of tabs by the report by name. This
   * method works for all report types.
   * @param name The name of the report tab to look for
   * @return The report tab, or null if it is not found
   */
  public NavigableReportTab findTabByName(String name) {
    for (NavigableReportTab reportTab: tabs) {
      // The first tab whose report name equals name wins; a null name never matches.
      if (reportTab.getReportName().equals(name)) {
        return reportTab;
      }
    }
    return null;
  }
  
  /**
   * Find a panel in our list of tabs by object. You pass in an object
   * to look for, a comparator for that object (or null). If the com-
   * parator is given, it is used to compare objects in the list of
   * tabs. If a match is found here then the tab is returned. Otherwise
   * equality is used.
   * @param model The model object to look for
   * @param comparator The comparator for that object (or null)
   * @return The report tab, or null if it is not found
   */
  public NavigableReportTab findTab(Object model, Comparator<Object> comparator) {
    for (NavigableReportTab reportTab: tabs) {
      // A tab matches when the comparator reports 0. When the comparator is null or reports no
      // match, the tab matches if its attached object equals model.
      if ((comparator != null && comparator.compare(reportTab.getAttachedObject(), model) == 0) ||
          reportTab.getAttachedObject().equals(model)) {
        return reportTab;
      }
    }
    return null;
  }
  
  /**
   * Use to show a tab which corresponds to a report.
   * @param tab Tab to activate
   */
  public void addTab(NavigableReportTab tab) {
    // In a ProjectDesignWindow the console view for this descriptor is shown first, so the
    // activated tab is visible.
    if (host instanceof ProjectDesignWindow) {
      ((ProjectDesignWindow)host).getConsoleFrame().getConsoleView().showView(descriptor);
    }
    documentPane.activateComponent(tab);
  }
  
  /**
   * Method that will close the panel if it is closable. Nothing happens if it is not closable. 
   * @param tab The tab to close
   */
  protected void removeTab(NavigableReportTab tab) {
    // A null or non-closable tab is ignored. Otherwise the document is closed, the tab leaves the
    // cache, the subclass hook runs and the view refreshes, in that order.
    if (tab == null || !tab.isClosable()) {
      return; // not closable
    }
    documentPane.closeComponent(tab);
    tabs.remove(tab);
    onTabRemoved(); // allow for subclasses to do additional work
    refresh10();
  }
  
  /**
   * Close this tab. Subclasses should implement in order to remove
   * their own version of a tab.
   * @param tab Tab to close
   */
  protected abstract void closeTab(NavigableReportTab tab);

  /**
   * Cleanup this console panel and any subcomponents. 
   */
  @Override
  public void cleanup() {
    SelectionModel2 model = host.getDataModel();
    if (model != null) {
      model.removeSelectionListener(this);
    }
    ColorScheme.getInstance().removeListener(this);
    // Once documentPane is null, getActiveTab returns null, so refresh10 touches no tab.
    documentPane.cleanup();
    documentPane = null;
    super.cleanup();
  }
  
  /**
   * Subclasses can choose to handle this event without having to override the removeTab
   * method.
   */
  protected void onTabRemoved() {}
  
  // /////////////////////////////////////////////////////////////////////////
  //
  // REFRESH
  //
  // /////////////////////////////////////////////////////////////////////////

  /**
   * Refreshes the west helper, if any, and the active tab.
   */
  public void refresh10() {
    if (viewHelper != null) {
      refreshHelper();
    }
    NavigableReportTab focusTab = getActiveTab();
    if (focusTab != null) {
      focusTab.refresh();
    }
  }

  /**
   * Updates the title of this view from its tabs.
   */
  public void updateTitle() {
    updateTitleFromTabs(documentPane);
  }
  
  /**
   * @return The active tab, or null
   */
  private NavigableReportTab getActiveTab() {
    if (documentPane == null) {
      return null;
    }
    JComponent com = documentPane.getActiveComponent();
    if (com == null) {
      return null;
    }
    // Every document component must be a NavigableReportTab; any other type fails this cast.
    return (NavigableReportTab) com;
  }
  
  // /////////////////////////////////////////////////////////////////////////
  //
  // GUI HANDLER
  //
  // /////////////////////////////////////////////////////////////////////////

  /**
   * Refreshes this view for events of type 7 and 245.
   * {@inheritDoc}
   */
  @Override
  public void handleGuiEvent(GuiEvent evt) {
    // Only event types 7 and 245 refresh the view; all others are ignored.
    switch (evt.getType()) {
      case 7:
      case 245:
        refresh10();
        break;

      default:
        break;
    }
  }
  
  // /////////////////////////////////////////////////////////////////////////
  //
  // GETTERS AND SETTERS
  //
  // /////////////////////////////////////////////////////////////////////////
  
  @Override
  public boolean isEmpty() {
    // The view counts as empty only with no documents and no extra content. shouldHideWhenEmpty
    // uses the same extra-content test.
    return documentPane.getDocumentCount() == 0 && !hasExtraContent();
  }
  
  /**
   * Test whether there is extra content that should prevent the dock frame from hiding. By default
   * this is false but subclasses can override to check if certain UI elements are showing that should
   * prevent the frame from hiding.
   * @return True if there is extra content that should prevent the dock frame from hiding (false by default)
   */
  protected boolean hasExtraContent() {
    return false;
  }
  
  /**
   * @return True if there is no extra content
   */
  @Override
  protected boolean shouldHideWhenEmpty() {
    return !hasExtraContent();
  }

  /**
   * 
   * @param pane Pane to attach to this view
   */
  protected void attachDocumentPane(DocumentTabPane pane) {
    super.bindDocumentPane(pane, getDockingManager());
    updateTitleFromTabs(documentPane);
  }
  
  /**
   * Closes the tab whose close was requested.
   */
  @Override
  public void closeRequested(JComponent com) {
    closeTab((NavigableReportTab)com);
  }
  
  /**
   * Closes all tabs.
   */
  @Override
  public void onClose() {
    // Iterates a copy because closeTab may remove tabs from the list, which would break iteration
    // over the list itself.
    for (NavigableReportTab tab : new ArrayList<NavigableReportTab>(tabs)) {
      closeTab(tab);
    }
  }
  
  /**
   * The close action needs to be trapped when in a tabbed state. Once in 
   * the tabbed state, the calls to close must be forwarded to the 
   * tabbed pane. 
   * 
   */
  @Override
  public void setDockableFrame(DockableFrame frame) {
    super.setDockableFrame(frame);
    
    if (getDockableFrame() != null) {
      // When host.isVisible3() is true, the action returns at once, so the frame stays open and
      // onClose does not run. Otherwise the default close runs first, then onClose.
      frame.setCloseAction(frame.new CloseAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
          if (host.isVisible3()) {
            return;
          } else {
            super.actionPerformed(e);
          }
          // always perform onClose
          onClose();
        }
      });
    }
  }

  /**
   * Sets the title of each document to the document title of its tab.
   */
  protected void refreshTabTitles() {
    // Titles come from each tab's getDocumentTitle, which defaults to its tab title.
    for (int i=0, documentCount = documentPane.getDocumentCount(); i < documentCount; i++) {
      NavigableReportTab reportTab = (NavigableReportTab)documentPane.getDocumentAt(i).getComponent();
      documentPane.getDocumentAt(i).setTitle(reportTab.getDocumentTitle());
    }
  }
  
  /**
   * Utility method to mark all reports in console out of date. When a report
   * is marked out-of-date, an info bar warns the user to rerun the report to get
   * latest data.
   * @param outOfDate The out of date status
   */
  protected void setAllOutOfDate(boolean outOfDate) {
    for (NavigableReportTab reportTab: tabs) {
      // Generated tabs and tabs being rerun keep their current state.
      if (!reportTab.isGenerated() && !reportTab.isRerunning()) {
        reportTab.setOutOfDate(outOfDate);
      }
    }
  }
  
  /**
   * Utility method that activates a given tab for this report panel.
   * @param tab Tab to activate
   */
  protected void activateTab(NavigableReportTab tab) {
    for (int i = 0, documentCount = documentPane.getDocumentCount(); i < documentCount; i++) {
      DocumentComponent dc = documentPane.getDocumentAt(i);
      NavigableReportTab reportTab = (NavigableReportTab)dc.getComponent();
      // Tabs are matched with equals, and the first matching document is activated by its name.
      if (reportTab.equals(tab)) {
        documentPane.setActiveDocument(dc.getName(), false);
        break;
      }
    }
  }
  
}
