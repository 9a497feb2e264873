/*
 * Shows the Tcl app catalog as a searchable list of app panels beside a details pane, with a popup
 * that switches between the All, Installed and Needs Update categories. Each category's names come
 * from TclAppCatalog through a lazily filled CategorySource list. loadCategoryApps sets
 * currentApps, and populateList turns each name into an AppDetailPanel in the list model. Typing
 * in the quick filter field re-collects highlight matches in each item's details. Install,
 * uninstall, update and catalog-download events, and category changes, all follow the same order:
 * resetCategoryCache, then refreshList, then reselect the app that was selected before.
 */
package ui.dlg.appdetail;

import com.jidesoft.filter.Filter;
import com.jidesoft.list.FilterableListModel;
import com.jidesoft.list.ListModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXPanel;

import ui.PlanAheadTab;
import ui.data.tclapp.TclAppCatalog;
import ui.dlg.appinfo.AppDetailPanel;
import ui.dlg.appinfo.AppInfoPanel2;
import ui.dlg.appinfo.AppListCellRenderer;
import ui.dlg.base.FilterController;
import ui.dlg.base.FormPanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.resources.PaResourceKey;
import ui.utils.filter.FilterPanel;
import ui.utils.filter.FilterPanel.ComponentFilter;
import ui.utils.filter.FilterPanel.HighlightPanel;
import ui.utils.popup.Popup2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.utils.swing.wrap.ScrollPane;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * App Catalog
 */
public class AppCatalogPanel extends JPanel implements GuiEventListener, TclEventListener {

   private static final String lastUpdatedPrefix = "Catalog was last updated on ";

   /**
    * Each constant pairs a display label with a fixed index; the label, not the constant name, is
    * the key used in categorySources and stored in the category field.
    */
   private enum    Category2                                   { ALL("All", 0), INSTALLED("Installed", 1),  UPDATES("Needs Update", 2);
      private final String m_name;
      private final int    index;
      /**
       * Looks up by constant name such as "INSTALLED", not by label; Enum.valueOf throws
       * IllegalArgumentException for an unknown name.
       */
      public static Category2 parse(String arg)                { return Enum.valueOf(Category2.class, arg);        }
      Category2(final String arg, int index) { m_name = arg; this.index = index; }
      private String getName()       { return m_name;   }
      /**
       * Returns the index of the constant whose label matches exactly, or -1 when none does, so
       * "Needs Update" gives 2 but "UPDATES" gives -1.
       */
      public static int indexOfLabel(String label) {
         for (Category2 category : values()) {
            if (category.getName().equals(label)) {
               return category.index;
            }
         }
         return -1;
      }
      /**
       * Unlike indexOfLabel, an unknown or mismatched label falls back to ALL instead of
       * signalling failure.
       */
      public static Category2 fromLabel(String label) {
         for (Category2 category : values()) {
            if (category.getName().equals(label)) {
               return category;
            }
         }
         return ALL;
      }
   }

   /**
    * Supplies the app names for one category; the implementations in init return their cached
    * backing list itself, not a copy.
    */
   public static interface  CategorySource {
      ArrayList<String> getApps();
   }

   /**
    * Maps each category label to its source; init fills it before the first loadCategoryApps,
    * which would hit a null source otherwise.
    */
   private final HashMap<String, CategorySource>  categorySources    = new HashMap<>();
   /**
    * Caches for the three category sources; each is refilled from TclAppCatalog only while empty,
    * so the contents stay until resetCategoryCache clears them.
    */
   private final ArrayList<String>                allApps            = new ArrayList<>();
   private final ArrayList<String>                installedApps      = new ArrayList<>();
   private final ArrayList<String>                updateApps         = new ArrayList<>();
   /**
    * Derived groupings rebuilt by loadCategoryApps from currentApps; they are only ever added to
    * there, so resetCategoryCache must clear them before each reload.
    */
   private ArrayList<String>                      loadedApps         = new ArrayList<>();
   private ArrayList<String>                      updateAvailableApps= new ArrayList<>();
   private ArrayList<String>                      unloadedApps       = new ArrayList<>();
   FilterableList                                 appList;
   private DefaultListModel                       listModel;
   private HashSet<String>                        revisions;
   private HashMap<String, ArrayList<String>>     appsByCompany;
   private final PlanAheadTab                             parentWindow;
   private Point                                  lastMousePoint;
   /**
    * Holds the very list returned by the active CategorySource, so clearing it also clears that
    * category's cache list.
    */
   private ArrayList<String>                      currentApps;
   FilterableDetailPane                           detailPane;
   /**
    * Label of the active category; it starts as "All" and is changed only by the filter popup's
    * radio buttons.
    */
   private  String                                category;
   HashMap<String, CheckBoxTreeNode>              detailCache;

   /**
    * Creates the panel.
    */
   public AppCatalogPanel(final PlanAheadTab parentWindow) {
      // Builds the UI through init, then registers for colour-scheme and Tcl app events, so
      // cleanup must later undo both registrations.
      super(new BorderLayout());
      this.parentWindow = parentWindow;
      revisions = new HashSet<>();
      appsByCompany = new HashMap<>();

      init();

      ColorScheme.getInstance().addListener(this);
      EventBus eventBus = EventBus.getInstance();
      eventBus.subscribe(EventType.TCLAPP_INSTALL, null, this);
      eventBus.subscribe(EventType.TCLAPP_UNINSTALL, null, this);
      eventBus.subscribe(EventType.TCLAPP_UPDATE, null, this);
      eventBus.subscribe(EventType.TCLAPP_DOWNLOAD_CATALOG, null, this);

      // Selecting the first row fires the selection listener added in createDetailPane, so the
      // details pane shows content from the start.
      appList.setSelectedIndex(0);
      this.addComponentListener(new ComponentListener() {
         @Override public void componentResized(ComponentEvent e) { }
         @Override public void componentMoved(ComponentEvent e) { }
         @Override public void componentShown(ComponentEvent e) {
            // The repaint is deferred with invokeLater so it runs after the show event has been
            // processed.
            SwingUtilities.invokeLater(() -> repaint());
         }
         @Override public void componentHidden(ComponentEvent e) { }
      });
   }

   /**
    * Initialize the panel.
    */
   private void init() {

      categorySources.put(Category2.ALL.getName(), new CategorySource() {
         @Override
         public ArrayList<String> getApps() {
            // An empty cache means it has not been filled, so a catalog that truly has no apps is
            // queried again on every call.
            if (allApps.isEmpty()) {
               for (String s : TclAppCatalog.getAllApps()) {
                  allApps.add(s);
               }
            }
            return allApps;
         }
      });
      categorySources.put(Category2.INSTALLED.getName(), new CategorySource() {
         @Override
         public ArrayList<String> getApps() {
            if (installedApps.isEmpty()) {
               for (String s : TclAppCatalog.getInstalledApps()) {
                  installedApps.add(s);
               }
            }
            return installedApps;
         }
      });
      categorySources.put(Category2.UPDATES.getName(), new CategorySource() {
         @Override
         public ArrayList<String> getApps() {
            if (updateApps.isEmpty()) {
               for (String s : TclAppCatalog.getUpdateApps()) {
                  updateApps.add(s);
               }
            }
            return updateApps;
         }
      });

      // The default category must be set before loadCategoryApps, which looks its source up by
      // this label.
      category = Category2.ALL.getName();
      loadCategoryApps();

      setupList();
      FilterPanel filterController = createDetailPane();

      JPanel panel = new JPanel(new BorderLayout());
      panel.add(filterController, BorderLayout.CENTER);
      add(panel, BorderLayout.CENTER);
   }

   /**
    * Load apps for currently selected category.
    */
   private void loadCategoryApps() {
      CategorySource source = categorySources.get(category);
      currentApps = source.getApps();
      for (String s : currentApps) {
         revisions.add(TclAppCatalog.getAppRevision(s));

         String company      = TclAppCatalog.getAppCompany(s);
         ArrayList<String> apps = appsByCompany.get(company);
         if (apps == null) {
            appsByCompany.put(company, apps = new ArrayList<>());
         }
         apps.add(s);

         if (TclAppCatalog.hasUpdate(s)) {
            updateAvailableApps.add(s);
         }

         if (TclAppCatalog.isLoaded(s)) {
            loadedApps.add(s);
         } else {
            unloadedApps.add(s);
         }
      }
   }

   /**
    * Set up list.
    */
   private void setupList() {
      String id = "List";
      appList        = new FilterableList(null);
      appList.setCellRenderer(new AppListCellRenderer(parentWindow));
      appList.setModel(createListModel());
      // SearchTextListener re-collects highlight matches and shows a "No matches found" overlay
      // when the filter leaves nothing.
      appList.getQuickFilterField().addPropertyChangeListener(new SearchTextListener(this));
      appList.getQuickFilterField().getTextField().addFocusListener(new FocusListener() {
         // When the search field regains focus, any item whose highlighting was suspended
         // re-collects its matches through attachDetail, and every item's highlighting is resumed
         // and repainted. ScrollPane items are unwrapped to their view first.
         @Override public void focusGained(FocusEvent e) {
            for (Object d: appList.getItems()) {
               if (d instanceof ScrollPane) d = ((ScrollPane)d).getViewport().getView();
               if (d instanceof AppDetailPanel) {
                  HighlightPanel filterHost = ((AppDetailPanel) d).getDetailsHost();
                  if (filterHost.isSuspended()) attachDetail(d);
                  filterHost.setSuspended(false);
                  filterHost.repaint();
               }
            }
         }
         @Override public void focusLost(FocusEvent e) { }
      });
      appList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      appList.getQuickFilterField().addPropertyChangeListener(new PropertyChangeListener() {
         @Override public void propertyChange(PropertyChangeEvent evt) {
            if ("searchText".equals(evt.getPropertyName())) {
               // After the filter changes the list, keeps a selection so the details pane is not
               // left empty whenever at least one item remains.
               if (appList.getSelectedValue() == null && appList.getItemCount() > 0) {
                  appList.setSelectedIndex(0);
               }
               attachDetailsToItems(appList);
            }
         }
      });

      appList.addMouseListener(new MouseAdapter() {
         @Override public void mouseReleased(MouseEvent e) {
            AppCatalogPanel.this.onListMouseRelease(appList,e);
         }
      });
      appList.addMouseMotionListener(new MouseAdapter() {
         @Override public void mouseMoved(MouseEvent e) {
            // Sets a hand cursor over a button in the row under the pointer and the default cursor
            // elsewhere. Example: pointer at (120, 260) over a row whose bounds start at (0, 240)
            // is tested as cell point (120, 20).
            AppCatalogPanel.this.lastMousePoint = e.getPoint();
            int              index = appList.locationToIndex(lastMousePoint);
            if (index >= 0) {
               Object        item  = appList.getItems().get(index);
               // Gets a renderer component configured for this item, unselected, just to ask where
               // its buttons lie.
               Component     comp  = appList.getCellRenderer().getListCellRendererComponent(appList, item, index, false, false);
               if (comp != null) {
                  if (comp instanceof AppListCellRenderer) {
                     Point cellPoint = AppCatalogPanel.this.toCellLocalPoint(appList, index, lastMousePoint);
                     AppInfoPanel2 actionKit = ((AppListCellRenderer) comp).getCellPanel();
                     if (actionKit != null) {
                        Cursor newCursor = actionKit.isButtonAt(cellPoint) ? ComponentUtils.HAND_CURSOR : Cursor.getDefaultCursor();
                        appList.setCursor(newCursor);
                        return;
                     }
                  }
               }
            }
            // Reached when the pointer is past the last row, or the renderer or its panel is not
            // the expected type.
            appList.setCursor(Cursor.getDefaultCursor());
         }
      });
   }

   /**
    * Create the app list model.
    */
   private ListModel createListModel() {
      listModel       = new DefaultListModel();
      populateList(currentApps);
      return listModel;
   }

   /**
    * Clear the search text field.
    */
   public void clearSearch() {
      if (appList != null) {
         // Sets the quick filter text to the empty string.
         appList.getQuickFilterField().setText("");
      }
   }

   /**
    * Refresh the list by reloading apps and rebuilding list
    */
   private void refreshList() {
      loadCategoryApps();
      rebuildList();
   }

   /**
    * Rebuild the list.
    */
   private void rebuildList() {
      // Remembers the selected app name before the model is cleared, because populateList discards
      // the selected item.
      String                 searchText     = getSelectedAppName();
      // Finds the FilterableListModel under any wrappers and switches filtering off while the
      // model is refilled, restoring it afterwards. When no such model is found, filtersApplied
      // stays false and both toggles are skipped.
      ListModel actualListModel = ListModelWrapperUtils.getActualListModel(appList.getModel(), FilterableListModel.class);
      boolean filtersApplied = false;
      if (actualListModel instanceof FilterableListModel) {
         filtersApplied = ((FilterableListModel) actualListModel).isFiltersApplied();
      }
      if (filtersApplied) {
         ((FilterableListModel) actualListModel).setFiltersApplied(false);
      }

      populateList(currentApps);

      if (filtersApplied) {
         ((FilterableListModel) actualListModel).setFiltersApplied(true);
      }

      selectByName(searchText);
   }

   /**
    * Populate the app list.
    * @param source    Names of the apps to list.
    */
   private void populateList(Collection<String> source) {
      listModel.clear();
      ArrayList<String> apps = new ArrayList<>(source);
      for (String app : apps) {
         AppDetailPanel detailPanel = new AppDetailPanel(parentWindow, app);
         listModel.addElement(detailPanel);
      }
   }

   /**
    * Select the named item
    */
   private void selectByName(String searchName) {
      String currentName = getSelectedAppName();
      if (currentName == null) { appList.setSelectedIndex(0); return; }

      ListModel list = appList.getModel();
      for (int i = 0;i < list.getSize(); ++i) {
         Object item = list.getElementAt(i);
         if (item instanceof AppDetailPanel && ((AppDetailPanel) item).getAppName().equals(searchName)) {
            appList.setSelectedIndex(i);
            break;
         }
      }
   }

   /**
    * @return  The value of the currently selected app name.
    */
   private String getSelectedAppName() {
      String name   = null;
      Object value  = appList.getSelectedValue();
      if (value != null && value instanceof AppDetailPanel) {
         name = ((AppDetailPanel) value).getAppName();
      }

      return name;
   }

   /**
    * Handler for TCL event
    */
   @Override
   public void handleTclEvent(TclEvent event) {
      // Acts only on post events, so the list is rebuilt after the install, uninstall, update or
      // catalog download has finished. Both branches do the same steps: save the selection, drop
      // caches, reload, reselect.
      EventType type = (EventType)event.getType();
      if (event.isPostEvent()) {
         if (type == EventType.TCLAPP_DOWNLOAD_CATALOG) {
            String searchName = getSelectedAppName();
            resetCategoryCache();
            refreshList();

            /** Select the thing that was previously selected */
            selectByName(searchName);
         } else if (type == EventType.TCLAPP_UPDATE  ||
                    type == EventType.TCLAPP_INSTALL ||
                    type == EventType.TCLAPP_UNINSTALL) {
            String searchName = getSelectedAppName();
            resetCategoryCache();
            refreshList();

            /** Select the thing that was previously selected */
            selectByName(searchName);
         }
      }
   }

   /**
    * Resets the local category cache.
    */
   public void resetCategoryCache() {
      allApps.clear();
      installedApps.clear();
      updateApps.clear();
      unloadedApps.clear();
      appsByCompany.clear();
      currentApps.clear();
      if (detailCache != null) detailCache.clear();
      loadedApps.clear();
      unloadedApps.clear();
      updateAvailableApps.clear();
      // The cast assumes the quick filter field's model is a DefaultListModel; anything else would
      // throw ClassCastException.
      DefaultListModel model = (DefaultListModel) appList.getQuickFilterField().getListModel();
      model.clear();
   }

   /**
    * Main GUI events handler
    */
   @Override
   public void handleGuiEvent(GuiEvent event) {
      // Events of this type carry the name of the app to select as their object.
      if (event.getType() == 291) {       /** Select the named app */
         selectByName((String)event.getObject());
      }
   }

   /**
    * Create the details pane
    */
   private FilterPanel createDetailPane() {
      detailPane = new FilterableDetailPane(appList, false, appList.getResource());

      appList.addListSelectionListener(new ListSelectionListener() {
         @Override
         public void valueChanged(ListSelectionEvent e) {
            // Matches are re-collected on every selection event, including ones that are still
            // adjusting; only the content update below waits for the final event.
            attachDetailsToItems(appList);

            if (e.getValueIsAdjusting()) return;

            Object         selection   = appList.getSelectedValue();
            Component      content     = null;
            if (selection instanceof Component) content = (Component) selection;

            // A selection that is not a Component, such as no selection at all, gets a grey "No
            // content" placeholder sized to the titled panel's width.
            if (content == null) {
               TextPanel panel = ComponentUtils.createTitledPanelOpt("Details", false);
               JLabel label = new RecordableLabel("No content");
               label.setHorizontalAlignment(JLabel.CENTER);
               label.setForeground(Color.gray);
               label.setPreferredSize(new Dimension(panel.getPreferredSize().width, label.getPreferredSize().height));
               panel.add(label, BorderLayout.CENTER);
               content = panel;
            }

            detailPane.setContent(content);
            // When the shown details hold filter matches, scrolls the first one into view,
            // converting its bounds into the highlight panel's coordinates.
            HighlightPanel adaptor = detailOf(content);
            if (adaptor != null && !adaptor.getMatches().isEmpty()) {
               Component  firstMatch = adaptor.getMatches().get(0);
               adaptor.scrollRectToVisible(SwingUtilities.convertRectangle(firstMatch, firstMatch.getBounds(), adaptor));
            }
         }
      });
      detailPane.setProportionalLayout(true);

      // The proportional layout is given one proportion, 0.45.
      final double[] pos = new double[] { 0.45 };
      detailPane.setProportions(pos);

      return detailPane;
   }

   /**
    * Collect the filter matches of the item's details, resume highlighting
    * and repaint them.
    */
   public void attachDetail(Object holder) {
      if (holder instanceof AppDetailPanel) {
         HighlightPanel filterHost = ((AppDetailPanel) holder).getDetailsHost();
         filterHost.collectMatches(appList.getQuickFilterField());
         filterHost.setSuspended(false);
         filterHost.repaint();
      }
   }

   /**
    * Attach details to appropriate list items
    * @param propertyDetails  The list whose items are updated.
    */
   private void attachDetailsToItems(FilterableList propertyDetails) {
      for (final Object d: propertyDetails.getItems()) {
         HighlightPanel filterHost = detailOf(d);
         if (filterHost != null) {
            filterHost.collectMatches(propertyDetails.getQuickFilterField());
         }
      }
   }

   /**
    * Return the highlight panel of the given item, or null if it has none.
    */
   public static HighlightPanel detailOf(Object component) {
      if (component instanceof AppDetailPanel) {
         return ((AppDetailPanel)component).getDetailsHost();
      } else if (component instanceof HighlightPanel) {
         return (HighlightPanel)component;
      } else if (component instanceof JScrollPane) {
         JScrollPane outerScrollPane = ((JScrollPane)component);
         if (outerScrollPane.getViewport().getView() instanceof HighlightPanel) {
            return (HighlightPanel)outerScrollPane.getViewport().getView();
         }
      }
      return null;
   }

   /**
    * Forward mouse event to item component
    */
   private void onListMouseRelease(FilterableList list, MouseEvent event) {
      // Converts a release over a row into a MouseEvent in cell coordinates and dispatches it to
      // the renderer's AppInfoPanel2, together with the screen click point, so buttons drawn in
      // the cell can react. A release below the last row gives index -1 and is ignored.
      int index = list.locationToIndex(event.getPoint());
      if (index >= 0) {
         Object item     = list.getItems().get(index);
         boolean cellIsSelected = list.isSelectedIndex(index);
         Component cellComp = list.getCellRenderer().getListCellRendererComponent(list, item, index, cellIsSelected, false);
         if (cellComp != null) {
            if (cellComp instanceof AppListCellRenderer) {
               Point cellPoint = AppCatalogPanel.this.toCellLocalPoint(list, index, event.getPoint());
               AppInfoPanel2 actionKit = ((AppListCellRenderer) cellComp).getCellPanel();
               if (actionKit != null) {
                  MouseEvent proxiedEvent = new MouseEvent(actionKit, event.getID(), event.getWhen(), event.getModifiers(), cellPoint.x, cellPoint.y, event.getClickCount(), event.isPopupTrigger(), event.getButton());
                  actionKit.setClickPoint(event.getLocationOnScreen());
                  actionKit.dispatchEvent(proxiedEvent);
               }
            }
         }
      }
   }

   /**
    * Convert a point in the list's index'th cell rectangle into component
    * local coordinates.
    */
   private Point toCellLocalPoint(FilterableList list, int index, Point global) {
      // Subtracts the cell's top-left corner; getCellBounds returns null for an invalid index, so
      // callers pass only indices from locationToIndex that are 0 or more.
      final Point loc = list.getCellBounds(index, index).getLocation();
      return new Point(global.x - loc.x, global.y - loc.y);
   }

   /**
    * Return the preferred size of the panel.
    */
   @Override
   public Dimension getPreferredSize() {
      // Scales the 950 x 500 base size through ComponentUtils.
      return ComponentUtils.scaledDimension(950, 500);
   }

   /**
    * Clean up before leaving
    */
   public void cleanup() {
      // Undoes the colour-scheme and event-bus registrations made in the constructor.
      ColorScheme.getInstance().removeListener(this);
      EventBus.getInstance().unsubscribe(this);
   }

   /**
    *  Filterable panel.
    */
   class FilterableDetailPane extends FilterPanel {

      private FilterHeader          headerPanel;
      private ComponentFilter       textFilter;

      /**
       * Header that places appList in a scroll pane under a search bar with a category filter
       * button.
       */
      private class FilterHeader extends SearchPanel {
         private ToolBarPanel    searchField;
         private TextPanel       filterPanel;

         /**
          * Toolbar action that opens the category popup from showFilterMenu.
          */
         private class FilterMenuAction extends AbstractAction {
            private FilterMenuAction() {
               putValue(Action.ACTION_COMMAND_KEY,          "filterApplications");
               putValue(Action.SHORT_DESCRIPTION,           "Filter Applications");
               putValue(Action.LONG_DESCRIPTION,            Descriptions.getDescription(PaResourceKey.TclAppTab_FILTER_APPLICATIONS_BY_STATUS));
               putValue(Action.LARGE_ICON_KEY,              Icons.FILTER.getIcon());
            }
            @Override
            public void actionPerformed(ActionEvent e) {
               showFilterMenu();
            }
         }

         private FilterHeader(Resource2 res2) {
            super(res2);
         }

         /**
          * Wraps appList in a scroll pane whose unit increment equals the font's line height, so
          * one scroll step moves one text line.
          */
         public void buildLayout() {
            createSearchField();
            TextPanel comp = new TextPanel();
            comp.setLayout(new BorderLayout());
            comp.add(appList, BorderLayout.CENTER);
            ScrollPane scroll = new ScrollPane(comp);
            Font font = comp.getFont();
            FontMetrics fm = comp.getFontMetrics(font);
            scroll.getVerticalScrollBar().setUnitIncrement(fm.getHeight());
            add(scroll);
         }

         /**
          * Builds the "Store" toolbar, binds the search action to it, and adds the filter-menu
          * button before the separators are refreshed.
          */
         private void createSearchField() {
            searchField = new ToolBarPanel("Store", null, parentWindow, 0);
            bindSearchButton(createSearchAction(searchField, this, "_store_dialog", true), this);
            searchField.addAbstractAction(new FilterMenuAction(), PaResourceKey.TclAppTab_FILTER_APPLICATIONS_BY_STATUS);
            searchField.refreshSeparators();
         }

         @Override
         public FilterController getFilterController() {
            return appList;
         }

         @Override
         protected JComponent createSearchComponent() {
            // Puts the toolbar above the filter field with borders on three sides; the first
            // setBorder(null) is replaced at once by the next call.
            filterPanel = new TextPanel(new BorderLayout());
            JPanel wrapper = ComponentUtils.wrapWithHeader(searchField, getFilterField());
            wrapper.setBorder(null);
            wrapper.setBorder(BorderFactory2.createBorderSides(true, true, false, true));
            filterPanel.add(wrapper, BorderLayout.CENTER);
            return filterPanel;
         }

         @Override
         public void setSearchShown(boolean b) {
            super.setSearchShown(b);
            filterPanel.setVisible(true);
            getSearchComponent().setVisible(b);
         }

         @Override
         public JComponent getSearchComponent() {
            return getFilterField();
         }

         /**
          * Opens a popup of three radio buttons, placed 5 pixels up and left of the pointer, with
          * the active category's button preselected. Picking one sets category, clears every cache
          * and rebuilds the list, so the new category is read fresh from the catalog. The shared
          * ButtonGroup keeps the choices exclusive.
          */
         public void showFilterMenu() {
            ToolBarPanel toolBar = searchField;
            Point pieMenuLocation = MouseInfo.getPointerInfo().getLocation();
            pieMenuLocation.x -= 5;
            pieMenuLocation.y -= 5;
            final JXPanel menu = new JXPanel(new BorderLayout(0,0));

            Popup2 popup = new Popup2(new Popup2.TitledContent() {
               @Override public Component getComponent() { return menu; }
               @Override public String getTitle() {
                  return "Filter Applications";
               }
            }, toolBar);

            FormPanel formPanel = new FormPanel();
            int x = 0, y = 0;
            FormPanel innerPanel = new FormPanel(false);
            formPanel.addComponentRow(x, y, innerPanel, true);

            int ix = 0, iy = 0;
            ButtonGroup bgroup = new ButtonGroup();
            boolean selected = category.equals(Category2.ALL.getName());
            String label = Category2.ALL.getName();
            innerPanel.addRadioButton(ix, iy++, label, null, bgroup, true, selected, true).addActionListener(new ActionListener() {
               @Override public void actionPerformed(ActionEvent e) {
                  category = Category2.ALL.getName();
                  AppCatalogPanel.this.resetCategoryCache();
                  refreshList();
               }
            });

            selected = category.equals(Category2.INSTALLED.getName());
            label = Category2.INSTALLED.getName();
            innerPanel.addRadioButton(ix, iy++, label, null, bgroup, true, selected, true).addActionListener(new ActionListener() {
               @Override public void actionPerformed(ActionEvent e) {
                  category = Category2.INSTALLED.getName();
                  AppCatalogPanel.this.resetCategoryCache();
                  refreshList();
               }
            });

            selected = category.equals(Category2.UPDATES.getName());
            label = Category2.UPDATES.getName();
            innerPanel.addRadioButton(ix, iy++, label, null, bgroup, true, selected, true).addActionListener(new ActionListener() {
               @Override public void actionPerformed(ActionEvent e) {
                  category = Category2.UPDATES.getName();
                  AppCatalogPanel.this.resetCategoryCache();
                  refreshList();
               }
            });

            menu.add(formPanel, BorderLayout.CENTER);
            menu.setBackgroundPainter(ThemeColors.getBackgroundPainter());
            popup.showClamped(pieMenuLocation.x, pieMenuLocation.y);
         }
      }

      private FilterableDetailPane(FilterController filterable, boolean embedded, Resource2 resource) {
         super(filterable, embedded, resource);
      }

      @Override
      protected void initFilterBar(Resource2 resource) {
         JPanel panel = new JPanel(new BorderLayout());
         headerPanel = new FilterHeader(resource);
         headerPanel.buildLayout();
         panel.add(headerPanel);
         add(panel);
      }

      @Override
      protected Filter createFilter() {
         // Kept in textFilter so clearFilter can attach the same filter again.
         textFilter = new ComponentFilter(appList.getQuickFilterField());
         return textFilter;
      }

      public void clearFilter() {
         super.attachFilter(textFilter);
      }
   }
}
