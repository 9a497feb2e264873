/*
 * Shows the catalog of Tcl apps in a dialog with a category tab strip, a searchable app list and a
 * detail area, and starts install, update and catalog-refresh tasks. Each tab title maps to a
 * CatalogSource that lazily fills a cached name list from TclAppCatalog. Switching tabs refills
 * the list model from that source. Selecting a row shows that row's AppDetailPanel beside the
 * list. Tcl app events from the EventBus clear the caches and rebuild the tabs, adding or removing
 * tabs as categories gain or lose apps. The constructor must run init() before refreshTabs(),
 * because the tabs and list are only used after they exist.
 */
package ui.dlg.appinfo;

import com.jidesoft.list.FilterableListModel;
import com.jidesoft.list.ListModelWrapperUtils;
import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.StringConverter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.decorator.ComponentAdapter;

import ui.PlanAhead;
import ui.PlanAheadTab;
import ui.TclCommandManager;
import ui.data.ProductEnvironment;
import ui.data.tclapp.TclAppCatalog;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.resources.PaResourceKey;
import ui.utils.StringUtils2;
import ui.utils.filter.FilterPanel;
import ui.utils.hints.TabColorProvider;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterlist.FilterList;
import ui.utils.swing.filterlist.RolloverHighlighter;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.designs.MainViewManager;
import ui.resources.help.Descriptions;

/**
 * Displays apps and their properties, maintains the lists of apps, handles
 * installation, un-installation as well as update operations.
 */
public class TclStoreDialog extends StandardDialog2 implements GuiEventListener, TclEventListener {

  //------------------------------------------------------------------
  // Inner Types
  //------------------------------------------------------------------
  /************************************************************
   * Tab categories
   ************************************************************/
  private static enum AppCategory {
    /**
     * The label is the tab title and the key in catalogSources; the index is the tab position the
     * category is inserted at and the sort key for getCategoryNames.
     */
    ALL("All", 0), INSTALLED("Installed", 1), UPDATES("Updates", 2);

    private final String label;
    private final int index;

    /**
     * Looks up by constant name (for example "UPDATES") through Enum.valueOf, which throws
     * IllegalArgumentException for an unknown name, unlike fromName, which falls back to ALL.
     */
    public static AppCategory fromConstantName(String name) {
      return Enum.valueOf(AppCategory.class, name);
    }

    // Private, only called internally
    AppCategory(String label, int index) {
      this.label = label;
      this.index = index;
    }

    private String getName() {
      // TODO: localization
      return label;
    }

    /**
     * Maps a tab label back to its position, for example "Updates" gives 2; any string that
     * matches no label gives -1.
     */
    public static int indexOf(String name) {
      for (AppCategory cat : values()) {
        if (cat.getName().equals(name)) {
          return cat.index;
        }
      }
      return -1;
    }

    /**
     * Matches on the display label, not the constant name, and returns ALL when nothing matches.
     */
    public static AppCategory fromName(String name) {
      for (AppCategory cat : values()) {
        if (cat.getName().equals(name)) {
          return cat;
        }
      }
      return ALL;
    }
  }

  /**
   * Supplies the app names for one tab; the implementations built in the constructor return the
   * dialog's own cached list, not a copy.
   */
  public static interface CatalogSource {
    public ArrayList<String> getApps();
  }

  //------------------------------------------------------------------
  // Members
  //------------------------------------------------------------------
  private final static String CATALOG_UPDATED_PREFIX = "Catalog was last updated on ";
  /** mapping between the tabs and their catalogs */
  private final HashMap<String, TclStoreDialog.CatalogSource> catalogSources = new HashMap<String, TclStoreDialog.CatalogSource>();
  /**
   * Lazily filled caches behind the three sources, emptied by clearCatalogCache. An empty list
   * counts as "not loaded", so a category with no apps queries TclAppCatalog again on every
   * getApps call.
   */
  private final ArrayList<String> allApps = new ArrayList<String>();
  private final ArrayList<String> installedApps = new ArrayList<String>();
  private final ArrayList<String> updatableApps = new ArrayList<String>();

  /**
   * Assigned while the body is built by init(); the constructor and every refresh helper rely on
   * it being set by then.
   */
  private FilterList appList;
  private ResourceTabbedPane categoryTabs;
  private final PlanAheadTab owner;
  private RecordableLabel catalogDateLabel;
  /**
   * Updated on every mouse move over the list; used only for the cursor choice in the same
   * handler.
   */
  private Point lastMousePoint;

  //------------------------------------------------------------------
  // Constructor
  //------------------------------------------------------------------
  public TclStoreDialog(PlanAheadTab planAhead) {
    super(planAhead.getHost2(), "Acme Tcl Store", BaseDialog.OptionType.CLOSE_OPTION);
    this.owner = planAhead;

    // Each source fills its cache only when the cache is empty, so repeated tab switches reuse the
    // list until clearCatalogCache runs.
    catalogSources.put(AppCategory.ALL.getName(), new CatalogSource() {
      @Override
      public ArrayList<String> getApps() {
        if (allApps.isEmpty()) {
          for (String a : TclAppCatalog.getAllApps())
            allApps.add(a);
        }
        return allApps;
      }
    });

    catalogSources.put(AppCategory.INSTALLED.getName(), new CatalogSource() {
      @Override
      public ArrayList<String> getApps() {
        if (installedApps.isEmpty()) {
          for (String a : TclAppCatalog.getInstalledApps())
            installedApps.add(a);
        }
        return installedApps;
      }
    });

    catalogSources.put(AppCategory.UPDATES.getName(), new CatalogSource() {
      @Override
      public ArrayList<String> getApps() {
        if (updatableApps.isEmpty()) {
          for (String a : TclAppCatalog.getUpdatableApps())
            updatableApps.add(a);
        }
        return updatableApps;
      }
    });

    // Builds the body and buttons, which creates categoryTabs, appList and catalogDateLabel; the
    // subscriptions and refreshTabs below need these.
    init();

    PlanAhead.getInstance().addListener(this);
    // subscribe to app-op events
    final EventBus bus = EventBus.getInstance();
    bus.subscribe(EventType.TCLAPP_DOWNLOAD_CATALOG, null, this);
    bus.subscribe(EventType.TCLAPP_INSTALL, null, this);
    bus.subscribe(EventType.TCLAPP_UNINSTALL, null, this);
    bus.subscribe(EventType.TCLAPP_UPDATE, null, this);
    // The body was built with only the All tab; this adds the Installed and Updates tabs when they
    // have apps, and then fills the list before tab 0 and row 0 are selected.
    refreshTabs();
    categoryTabs.setSelectedIndex(0);
    appList.setSelectedIndex(0);

    // repaint once the dialog is shown
    addComponentListener(new ComponentListener() {

      @Override
      public void componentResized(ComponentEvent e) {
      }

      @Override
      public void componentMoved(ComponentEvent e) {
      }

      @Override
      public void componentShown(ComponentEvent e) {
        // Deferred with invokeLater so the repaint runs after the show event has finished being
        // processed.
        SwingUtilities.invokeLater(() -> repaint());
      }

      @Override
      public void componentHidden(ComponentEvent e) {
      }
    });
  }

  //------------------------------------------------------------------
  // Small or trivial framework level methods
  //------------------------------------------------------------------
  @Override
  protected String getTitleText() {
    return "Welcome to Acme Tcl Store. You can " + "browse and search the available applications and " + "install to your local drive.";
  }

  //------------------------------------------------------------------
  // GUI Initialization
  //------------------------------------------------------------------
  @Override
  protected Component createBodyComponent() {
    // init tabs
    categoryTabs = new ResourceTabbedPane(PaResourceKey.TclStoreDialog_TABBED_PANE);
    categoryTabs.setTabShape(JideTabbedPane.SHAPE_BOX);
    categoryTabs.setTabPlacement(SwingConstants.TOP);
    categoryTabs.setBoldActiveTab(LookAndFeelFonts.isCustomFontEnabled());
    categoryTabs.setTabColorProvider(new TabColorProvider(categoryTabs));
    // Turned off so tabs inserted later by updateTab do not take the selection away from the
    // current tab.
    categoryTabs.setSelectOnAdd(false);
    // The identity converter keeps tab titles equal to the category labels, which findTabIndex and
    // getSelectedTabTitle compare with the catalogSources keys.
    categoryTabs.setStringConverter(new StringConverter() {
      @Override
      public String convert(String s) {
        return s;
      }
    });
    // add empty tab for UI, all apps to be filled later in refreshTabs
    AppCategory cat = AppCategory.ALL;
    // Tabs act only as selectors: their panels take no space, and the shared navigator in CENTER
    // shows the content for whichever tab is selected.
    JPanel panel = createEmptyTabPanel();
    categoryTabs.add(cat.getName(), panel);
    FilterPanel navigator = createNavigator(cat);
    final JPanel main = new JPanel(new BorderLayout());
    main.add(categoryTabs, BorderLayout.NORTH);
    main.add(navigator, BorderLayout.CENTER);

    // change tabs
    categoryTabs.getModel().addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        final String tab = getSelectedTabTitle();
        refreshList(tab);
      }
    });

    ToolbarButton supportToLabel = new ToolbarButton("Support on GitHub", PaResourceKey.TclStoreDialog_SUPPORT_ON_GITHUB);
    supportToLabel.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // The browser opens only for a non-empty page address; otherwise the click does nothing.
        String url = TclAppCatalog.getTclStoreSupportPage();
        if (StringUtils2.isNotEmpty(url)) {
          ProductEnvironment.getInstance().openBrowser(TclStoreDialog.this, url);
        }
      }
    });
    categoryTabs.setTabTrailingComponent(supportToLabel);
    return main;
  }

  private JPanel createEmptyTabPanel() {
    final JPanel panel = new JPanel();
    panel.setBorder(ComponentUtils.createEmptyBorder());
    // Zero size and preferred size keep the tab strip from reserving any body height for tab
    // content.
    panel.setSize(0, 0);
    panel.setPreferredSize(new Dimension(0, 0));
    return panel;
  }

  @Override
  protected void initButtons(final JPanel topButtonPanel) {
    topButtonPanel.setLayout(new BorderLayout());
    // info bar
    topButtonPanel.add(buildInfoBar(), BorderLayout.WEST);
    // regular buttons
    final JPanel regularButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    setButtonLayout(regularButtonPanel);
    // Stored in the inherited cancelButton field and made the default button, so Enter closes the
    // dialog through cancel().
    cancelButton = new ResourceJButton("Close", PaResourceKey.TclStoreDialog_CLOSE);
    cancelButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        cancel();
      }
    });
    regularButtonPanel.add(cancelButton);
    topButtonPanel.add(regularButtonPanel, BorderLayout.EAST);
    getRootPane().setDefaultButton(cancelButton);
  }

  //------------------------------------------------------------------
  // Helpers: update the UI
  //------------------------------------------------------------------

  /**
   * Updates all the tabs
   */
  private void refreshTabs() {
    // add or remove tabs
    for (String category : getCategoryNames()) {
      // Goes in enum order (All, Installed, Updates), so that when a tab is inserted, the tabs
      // before it are already in place.
      updateTab(category);
    }
    // refresh current list
    refreshList(getSelectedTabTitle());
  }

  /**
   * Updates a particular tab
   */
  private void updateTab(String category) {
    // Calling getApps may trigger a catalog load, because the source fills its cache on demand.
    CatalogSource source = catalogSources.get(category);
    int idx = findTabIndex(category);
    // delete the tab
    if (source.getApps().isEmpty()) {
      // The check is idx > 0, so the tab at position 0 is never removed even when its source is
      // empty; only later tabs disappear.
      if (idx > 0) {
        categoryTabs.removeTabAt(idx);
      }
    } else {
      if (idx <= -1) {
        JPanel panel = createEmptyTabPanel();

        // try inserting
        int i = AppCategory.indexOf(category);
        // The enum index is used only while it is below the current tab count. For example, with
        // just All present (count 1), Installed has index 1, which is not below 1, so it is
        // appended at 1. If Installed has no apps, Updates (index 2) is appended at 1.
        if (i < categoryTabs.getTabCount() && i > -1) {
          categoryTabs.insertTab(category, null, panel, "", i);
        } else
          categoryTabs.add(category, panel);
      }
    }
  }

  /**
   * Updates the current list
   */
  private void refreshList(String category) {
    // Read before the model is rebuilt, so selectApp can put the same app back by name afterwards.
    String appName = getSelectedAppName();
    // turn off filtering while the underlying model is refilled
    ListModel fModel = ListModelWrapperUtils.getActualListModel(appList.getModel(), FilterableListModel.class);
    boolean onFilter = fModel instanceof FilterableListModel && ((FilterableListModel) fModel).isFiltersApplied();
    if (onFilter) {
      ((FilterableListModel) fModel).setFiltersApplied(false);
    }
    // update underlying model
    CatalogSource source = catalogSources.get(category);
    if (source != null) {
      // Refills the model under the quick filter field, not appList.getModel(); an unknown
      // category leaves the list unchanged.
      fillModel((DefaultListModel) appList.getQuickFilterField().getListModel(), source.getApps());
    }
    // back to initial state
    if (onFilter) {
      ((FilterableListModel) fModel).setFiltersApplied(true);
    }
    // The rows are new AppDetailPanel objects, so the selection is restored by app name and not by
    // object identity.
    selectApp(appName);
  }

  /**
   * Selects the app with the provided name, selects the first one if nothing is selected
   */
  private void selectApp(String appName) {
    // Returns early when the named app is already selected, so no redundant selection event is
    // fired.
    String cachedName = getSelectedAppName();
    if (cachedName != null && cachedName.equals(appName))
      return;
    // This is the list's visible model, so an app hidden by the current search text is not found
    // and the selection does not move to it.
    ListModel model = appList.getModel();

    for (int i = 0; i < model.getSize(); i++) {
      Object value = model.getElementAt(i);
      if (value instanceof AppDetailPanel && ((AppDetailPanel) value).getAppName().equals(appName)) {
        appList.setSelectedIndex(i);
        return;
      }
    }
    // With nothing selected and no matching row, the first row is selected. On an empty list this
    // is index 0 of nothing.
    if (cachedName == null) {
      // When a row was selected but the requested app is not found, the selection is left as it
      // was.
      appList.setSelectedIndex(0);
      return;
    }
  }

  /**
   * Gets the currently selected app, null if invalid
   */
  private String getSelectedAppName() {
    // Returns null both for an empty selection and for any value that is not an AppDetailPanel.
    Object obj = appList.getSelectedValue();
    if (obj != null && obj instanceof AppDetailPanel)
      return ((AppDetailPanel) obj).getAppName();
    else
      return null;
  }

  /**
   * Gets the sorted name list of available categories
   */
  private ArrayList<String> getCategoryNames() {
    // HashMap keys have no defined order, so the names are sorted by enum index: All, Installed,
    // Updates.
    Set<String> categories = catalogSources.keySet();
    ArrayList<String> cats = new ArrayList<String>();
    cats.addAll(categories);

    Collections.sort(cats, new Comparator<String>() {
      @Override
      public int compare(String o1, String o2) {
        // Orders strictly by AppCategory.indexOf. A lower index sorts first, so "Installed" (1)
        // comes before "Updates" (2).
        return AppCategory.indexOf(o1) > AppCategory.indexOf(o2) ? 1 : -1;
      }
    });
    return cats;
  }

  /**
   * Looks for the tab with the provided title, returns its index, -1 if not found
   */
  private int findTabIndex(String name) {
    // Linear scan by exact title; returns -1 when the category currently has no tab.
    for (int i = 0; i < categoryTabs.getTabCount(); i++) {
      if (categoryTabs.getTitleAt(i).equals(name))
        return i;
    }
    return -1;
  }

  /**
   * Gets the title of the selected tab
   */
  private String getSelectedTabTitle() {
    // Requires a selected tab. The constructor selects index 0, and updateTab never removes
    // position 0.
    int idx = categoryTabs.getSelectedIndex();
    return categoryTabs.getTitleAt(idx);
  }

  //------------------------------------------------------------------
  // 3rd-party event handlers
  //------------------------------------------------------------------
  @Override
  public void handleTclEvent(TclEvent e) {
    final EventType type = (EventType) e.getType();
    // These operations change which apps are installed or updatable, so all caches are dropped and
    // tabs are added or removed to match.
    if (type == EventType.TCLAPP_UPDATE || type == EventType.TCLAPP_INSTALL || type == EventType.TCLAPP_UNINSTALL) {
      // clear to have correct categories
      clearCatalogCache();
      refreshTabs();
    } else if (type == EventType.TCLAPP_DOWNLOAD_CATALOG) {
      // clear to have correct categories and details
      clearCatalogCache();
      refreshTabs();
      // update date
      catalogDateLabel.setText(CATALOG_UPDATED_PREFIX + TclAppCatalog.getCatalogTimestamp());
    }
  }

  /**
   * Only empties the lists; the next getApps call on each source reloads from TclAppCatalog.
   */
  void clearCatalogCache() {
    allApps.clear();
    installedApps.clear();
    updatableApps.clear();
  }

  @Override
  public void handleGuiEvent(GuiEvent event) {
    // GUI events of type 291 carry an app name as their object; InstallTask and UpdateTask build
    // events of this type with the app they worked on.
    int eventType = event.getType();
    // move to the detail of a particular job
    if (eventType == 291) {
      selectApp((String) event.getObject());
    }
  }

  //------------------------------------------------------------------
  // UI Generators
  //------------------------------------------------------------------

  /**
   * Generates the info bar
   */
  private Component buildInfoBar() {
    FormPanel leftPanel = new FormPanel(ComponentUtils.createEmptyInsetsBorder(2, 0, 0, 0), new Insets(3, 3, 3, 3));
    // Shows exactly one of three items in row 0: a disabled-store notice, a Refresh button when
    // hasGitAccess is true, or a no-access label.
    if (TclAppCatalog.isTclStoreShutDown()) {
      RecordableLabel refreshLabel = leftPanel.addLabel(0, 0, "The 'Acme Tcl Store"
          + "' is corrupted in installation area. All Tcl Store functionality has been disabled. Please reinstall Vivado software in order to run Tcl " + "apps from '"
          + "Acme Tcl Store'.", false);
      refreshLabel.setFont(LookAndFeelFonts.deriveLabelFontSize(10.0F));
      refreshLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
    } else if (TclAppCatalog.hasGitAccess()) {
      // description for the Refresh button
      Descriptions.pendingDescription = "Download the latest catalog.";
      leftPanel.addActionButton(0, 0, "Refresh", null, PaResourceKey.TclStoreDialog_REFRESH, "", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
              // The refresh runs inside a ProgressDialog whose dismiss button is hidden, so the
              // user can end it only through the task's own controls.
              RefreshTask task = new RefreshTask(owner.getConsoleFrame());
              ProgressDialog dialog = new ProgressDialog(TclStoreDialog.this, task, true, false);
              dialog.getDismissButton().setVisible(false);
              dialog.start();
            }
          }, false);
    } else {
      RecordableLabel refreshLabel = leftPanel.addLabel(0, 0, "Internet access is not available.", false);
      refreshLabel.setFont(LookAndFeelFonts.deriveLabelFontSize(10.0F));
      refreshLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
    }
    // Placed in row 1 below the row-0 item; handleTclEvent rewrites its text after each catalog
    // download.
    catalogDateLabel = leftPanel.addLabel(1, 0, CATALOG_UPDATED_PREFIX + TclAppCatalog.getCatalogTimestamp(), true);
    catalogDateLabel.setFont(LookAndFeelFonts.deriveLabelFontSize(10.0F));
    catalogDateLabel.setVerticalTextPosition(SwingConstants.BOTTOM);

    return leftPanel;
  }

  /**
   * Generates the app shelf
   */
  private FilterPanel createNavigator(AppCategory initCategory) {
    // Built here with the All category's apps, so that catalog is loaded while the dialog body is
    // still being created.
    appList = new FilterList(PaResourceKey.TclStoreDialog_TCL_STORE_NAVIGATOR);
    appList.setCellRenderer(new AppListCellRenderer(owner));
    CatalogSource source = catalogSources.get(initCategory.getName());
    appList.setModel(createListModel(source.getApps()));
    appList.setRolloverEnabled(true);
    // Marks the renderer component of the hovered row as rolled over; for any other kind of
    // component it returns null.
    appList.addHighlighter(new RolloverHighlighter() {
      @Override
      protected Component doHighlight(Component component, ComponentAdapter adapter) {
        if (component instanceof AppListCellRenderer) {
          ((AppListCellRenderer) component).setRollover(true);
          return component;
        }
        return null;
      }
    });
    appList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // refresh the right panel upon a filter change
    appList.getQuickFilterField().addPropertyChangeListener(new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
        // Reacts only to search text changes. If the selected app is filtered out, the first
        // visible row is selected, and then match highlights are recomputed for every row.
        if ("searchText".equals(evt.getPropertyName())) {
          // if the selected app is filtered out then select the first app in the list
          if (appList.getSelectedValue() == null && appList.getElementCount() > 0)
            appList.setSelectedIndex(0);
          refreshDetails(appList);
        }
      }
    });
    appList.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseReleased(final MouseEvent event) {
        // Renderer components only paint the cells and receive no events, so mouse releases are
        // forwarded by hand to the cell panel under the pointer.
        dispatchMouseEvent(appList, event);

      }
    });
    appList.addMouseMotionListener(new MouseAdapter() {
      @Override
      public void mouseMoved(MouseEvent e) {
        // Shows the hand cursor only when the pointer is over a button inside the cell panel. Any
        // other position, including the space below the last row, gets the default cursor.
        lastMousePoint = e.getPoint();
        // get current cell
        int index = appList.locationToIndex(lastMousePoint);
        if (index >= 0) {
          Object value = appList.getElementAt(index);
          // The renderer is asked with selected=false, unlike dispatchMouseEvent, which passes the
          // row's actual selection state.
          Component c = appList.getCellRenderer().getListCellRendererComponent(appList, value, index, false, false);
          if (c != null && c instanceof AppListCellRenderer) {
            Point point = toCellPoint(appList, index, lastMousePoint);
            AppInfoPanel2 panel = ((AppListCellRenderer) c).getCellPanel();
            if (panel != null) {
              Cursor cursor = panel.isButtonAt(point) ? ComponentUtils.HAND_CURSOR : Cursor.getDefaultCursor();
              appList.setCursor(cursor);
              return;
            }
          }
        }
        // in case we were not able to get a cell panel
        appList.setCursor(Cursor.getDefaultCursor());
      }

    });
    // Pairs the list with a content area. The selection listener below puts either the selected
    // AppDetailPanel or a placeholder into that area.
    final FilterPanel pairPanel = new FilterPanel(appList, false, appList.getResource());

    appList.addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        // Runs on every selection event, including adjusting ones; the content swap below waits
        // for the final event.
        refreshDetails(appList);
        if (!e.getValueIsAdjusting()) {
          Object si = appList.getSelectedValue();
          Component detailComp = null;
          // List values are AppDetailPanel components, so the selected value itself becomes the
          // detail content.
          if (si instanceof Component) {
            detailComp = (Component) si;
          }
          // create an empty panel with equal height for empty-selection
          if (detailComp == null) {
            TextPanel textPanel = ComponentUtils.createTitledPanelOpt("Details", false);
            JLabel emptyLabel = new RecordableLabel("No content");
            emptyLabel.setHorizontalAlignment(SwingConstants.CENTER);
            emptyLabel.setForeground(Color.gray);
            // Matches the titled panel's preferred width, so the placeholder keeps the detail area
            // from changing width.
            emptyLabel.setPreferredSize(new Dimension(textPanel.getPreferredSize().width, emptyLabel.getPreferredSize().height));
            textPanel.add(emptyLabel, BorderLayout.CENTER);
            detailComp = textPanel;
          }
          pairPanel.setContent(detailComp);

          // scroll details to first match
          FilterPanel.HighlightPanel details = findDetailsPanel(detailComp);
          // Scrolls the details so that the first search match is visible; the match bounds are
          // converted into the coordinate space of the details panel first.
          if (details != null && !details.getMatches().isEmpty()) {
            Component match = details.getMatches().get(0);
            details.scrollRectToVisible(SwingUtilities.convertRectangle(match, match.getBounds(), details));
          }
        }
      }
    });
    pairPanel.setProportionalLayout(true);
    // Gives the list 45 percent of the width and the detail area the rest.
    pairPanel.setProportions(new double[] { 0.45 });
    return pairPanel;
  }

  //------------------------------------------------------------------
  // Helpers building UI and synchrozning the states
  //------------------------------------------------------------------
  /**
   * Updates the search matches of all detail panels in the list
   */
  private void refreshDetails(final FilterList list) {
    // Recomputes the search matches of every row's detail panel against the current quick filter
    // text; rows without a highlight panel are skipped.
    for (int i = 0; i < list.getElementCount(); i++) {
      FilterPanel.HighlightPanel details = TclStoreDialog.findDetailsPanel(list.getElementAt(i));
      if (details != null) {
        details.collectMatches(list.getQuickFilterField());
      }
    }
  }

  /**
   * Finds the highlight panel of a detail component, null if there is none
   */
  public static FilterPanel.HighlightPanel findDetailsPanel(Object obj) {
    // Accepts an AppDetailPanel, a bare HighlightPanel, or a scroll pane whose view is one;
    // anything else, including null, gives null.
    if (obj instanceof AppDetailPanel) {
      return ((AppDetailPanel) obj).getDetailsHost();
    } else if (obj instanceof FilterPanel.HighlightPanel) {
      return (FilterPanel.HighlightPanel) obj;
    } else if (obj instanceof JScrollPane && ((JScrollPane) obj).getViewport().getView() instanceof FilterPanel.HighlightPanel) {
      return (FilterPanel.HighlightPanel) ((JScrollPane) obj).getViewport().getView();
    }
    return null;
  }

  /**
   * Relays the MouseEvent to the panel rendered in the list cell under the event point
   */
  private void dispatchMouseEvent(FilterList list, MouseEvent event) {
    // get cell
    int index = list.locationToIndex(event.getPoint());
    if (index >= 0) {
      Object value = list.getElementAt(index);
      boolean selected = list.isSelectedIndex(index);
      Component c = list.getCellRenderer().getListCellRendererComponent(list, value, index, selected, false);
      if (c != null && c instanceof AppListCellRenderer) {
        Point point = toCellPoint(list, index, event.getPoint());
        AppInfoPanel2 panel = ((AppListCellRenderer) c).getCellPanel();
        if (panel != null) {
          // A new event with the panel as its source and cell-relative coordinates, so the panel
          // can hit-test its own buttons.
          MouseEvent convertedEvent = new MouseEvent(panel, event.getID(), event.getWhen(), event.getModifiers(), point.x, point.y, event.getClickCount(),
              event.isPopupTrigger(), event.getButton());
          // place the panel in the screen location of where the event occurred
          panel.setClickPoint(event.getLocationOnScreen());
          panel.dispatchEvent(convertedEvent);
        }
      }
    }
  }

  /**
   * Localizes to the cell render panel
   */
  private Point toCellPoint(FilterList list, int idx, Point p) {
    // change the event point to be relative to the cell
    Point location = list.getCellBounds(idx, idx).getLocation();
    // Subtracts the cell origin. For example, a cell at (0,120) and a list point of (35,150) give
    // the cell point (35,30).
    return new Point(p.x - location.x, p.y - location.y);
  }

  /**
   * Create list model from catalog
   */
  private ListModel createListModel(ArrayList<String> catalog) {
    final DefaultListModel model = new DefaultListModel();
    fillModel(model, catalog);
    return model;
  }

  /**
   * Fills the list model from catalog
   */
  private void fillModel(DefaultListModel model, ArrayList<String> catalog) {
    // The model is cleared first, so each refill replaces all rows with fresh AppDetailPanel
    // objects in catalog order.
    model.clear();
    for (String app : catalog) {
      AppDetailPanel p = new AppDetailPanel(owner, app);
      model.addElement(p);
    }
  }

  //------------------------------------------------------------------
  // Launch 
  //------------------------------------------------------------------
  public void handleLaunchArg(String appNameAndOperation) {
    // A null or empty argument is ignored.
    if (!StringUtils2.isNotEmpty(appNameAndOperation))
      return;
    // Only exactly two tokens are handled. "foo_install" installs foo, "foo_update" or any other
    // second token updates foo, and "my_app_install" splits into three tokens and does nothing.
    String[] tokens = appNameAndOperation.split("_");
    if (tokens.length == 2) {
      final String appName = tokens[0];
      if (tokens[1].equalsIgnoreCase("install")) {
        launchInstall(owner.getConsoleFrame(), this, appName);
      } else {
        launchUpdate(appName, owner.getConsoleFrame());
      }
    }
  }

  //------------------------------------------------------------------
  // Common action methods
  //------------------------------------------------------------------
  /**
   * Udpate task with confirmation prompt
   */
  static void launchUpdate(String appName, final MainViewManager view) {
    // Asks for confirmation first, and only a result of 0 starts the update.
    int decision = HOptionPane.showMessage(view.getHost2(), "Updating " + TclAppCatalog.getDisplayName(appName, false) + " might overwrite local changes to the app. OK to proceed?",
        "Update Application", 2);
    if (decision == 0) {
      // Runs in a ProgressDialog owned by the view's host window, with the dismiss button hidden.
      UpdateTask task = new UpdateTask(view, appName);
      ProgressDialog dialog = new ProgressDialog(view.getHost2(), task, true, false);
      dialog.getDismissButton().setVisible(false);
      dialog.start();
    }
  }

  /**
   * Install task
   */
  static void launchInstall(final MainViewManager view, Component host, String appName) {
    // Unlike launchUpdate, this installs without a confirmation prompt and uses the given host as
    // the progress dialog's parent.
    InstallTask task = new InstallTask(view, appName);
    ProgressDialog dialog = new ProgressDialog(host, task, true, false);
    dialog.getDismissButton().setVisible(false);
    dialog.start();
  }

  //------------------------------------------------------------------
  // Framework overrides
  //------------------------------------------------------------------
  @Override
  public Dimension getPreferredSize() {
    return ComponentUtils.scaledDimension(950, 500);
  }

  @Override
  public void cleanup() {
    // Undoes both registrations made in the constructor: the PlanAhead listener and every EventBus
    // subscription.
    PlanAhead.getInstance().removeListener(this);
    final EventBus bus = EventBus.getInstance();
    bus.unsubscribe(this);
  }

  @Override
  protected void onClose() {
    // Unregisters before the base close logic runs, so a closed dialog stops receiving catalog and
    // GUI events.
    cleanup();
    super.onClose();
  }

  //------------------------------------------------------------------
  // Inner Classes
  //------------------------------------------------------------------
  private static class InstallTask extends TclAppCatalog.CatalogTask {
    /**
     * The app to install; it is also the object of the type-291 event posted when the task
     * finishes.
     */
    private final String appName;

    public InstallTask(MainViewManager view, String appName) {
      super(view);
      this.appName = appName;
    }

    @Override
    public String getTitle() {
      return "Install";
    }

    @Override
    public String getDescription() {
      return "<html>Installing " + TclAppCatalog.getDisplayName(appName, false) + "...</html>";
    }

    @Override
    public void doWork() {
      // Sourcing is started here and finished in onDone, so each doWork call must be followed by
      // onDone to keep the two calls paired.
      TclCommandManager.getInstance().startSourcing();
      super.doWork();
      TclAppCatalog.install(appName);
    }

    @Override
    public void onDone(int resultCode) {
      TclCommandManager.getInstance().finishSourcing();
      super.onDone(resultCode);
      // show the details of the app
      GuiEvent gEvent = new GuiEvent(291, this, appName);
      PlanAhead.getInstance().openDocumentWindow(gEvent);
    }
  }

  /**
   * Same flow as InstallTask, but calls TclAppCatalog.update, with no startSourcing/finishSourcing
   * bracket.
   */
  private static class UpdateTask extends TclAppCatalog.CatalogTask {
    private final String appName;

    public UpdateTask(MainViewManager view, String appName) {
      super(view);
      this.appName = appName;
    }

    @Override
    public String getTitle() {
      return "Update";
    }

    @Override
    public String getDescription() {
      return "<html>Updating " + TclAppCatalog.getDisplayName(appName, false) + "...</html>";
    }

    @Override
    public void doWork() {
      super.doWork();
      TclAppCatalog.update(appName);
    }

    @Override
    public void onDone(int resultCode) {
      super.onDone(resultCode);
      // show the details of the app
      GuiEvent gEvent = new GuiEvent(291, this, appName);
      PlanAhead.getInstance().openDocumentWindow(gEvent);
    }
  }

  /**
   * Downloads a fresh catalog; the task is cancellable and modal, and it does not ask for a
   * restart.
   */
  private static class RefreshTask extends TclAppCatalog.CatalogTask {

    public RefreshTask(MainViewManager view) {
      super(view);
    }

    @Override
    public String getTitle() {
      return "Refresh Catalog";
    }

    @Override
    public String getDescription() {
      return "Downloading the latest version of the catalog...";
    }

    @Override
    public boolean isCancellable() {
      return true;
    }

    @Override
    public void doWork() {
      super.doWork();
      // The base task work runs before the download, as in the other two tasks.
      TclAppCatalog.downloadCatalog();
    }

    @Override
    public void onDone(int resultCode) {
      super.onDone(resultCode);
    }

    @Override
    public boolean isModal() {
      return true;
    }

    @Override
    public boolean isRestartRequired() {
      return false;
    }
  }
}
