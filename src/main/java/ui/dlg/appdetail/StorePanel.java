/*
 * Shows the apps of a BoardCatalog as a tree beside a details area, with install, uninstall,
 * grouping and status filtering. A status label picks an ItemSource whose cache supplies AppInfo
 * entries. loadItems groups these by display name, and updateListModel keeps the newest version of
 * each as an AppItem in the filterable list. rebuildTree then turns the list's currently filtered
 * items into tree rows nested by vendor and/or category. Selecting a tree row shows the AppItem
 * with the same display name in DetailsSplitPane, and the toolbar and context menu act on the
 * selected app rows. Event bus refresh events clear the caches and reload, while install,
 * uninstall and update events reselect the app and repopulate its details.
 */
package ui.dlg.appdetail;

import com.jidesoft.filter.Filter;
import com.jidesoft.grid.RolloverTableUtils;
import com.jidesoft.list.FilterableListModel;
import com.jidesoft.list.ListModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXPanel;

import ui.PlanAheadTab;
import ui.dlg.base.FilterController;
import ui.dlg.base.FormPanel;
import ui.dlg.selectable.SearchPanel;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.frmwork.EventBus;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.frmwork.xhub.AppInfo;
import ui.frmwork.xhub.AppStatus;
import ui.frmwork.xhub.BoardCatalog;
import ui.resources.PaResourceKey;
import ui.utils.StringUtils2;
import ui.utils.XHubUtils;
import ui.utils.filter.FilterPanel;
import ui.utils.filter.FilterPanel.ComponentFilter;
import ui.utils.filter.FilterPanel.HighlightPanel;
import ui.utils.popup.Popup2;
import ui.utils.popup.Popup2.TitledContent;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.action.DocumentAction;
import ui.views.designs.MainViewManager;
import ui.e.icon.Icons;

public class StorePanel extends JPanel implements GuiEventListener, TclEventListener
{
   /**
    * Queried by the item sources only when their cache is empty; its name also picks
    * example-design or board wording and preference keys.
    */
   private BoardCatalog m_store;
   /**
    * Read from ColorScheme with default true and changed by the group-by popup; rebuildTree uses
    * the grouped layout only when both flags are true.
    */
   private boolean m_groupByVendor;
   private boolean m_groupByCategory;
   /**
    * Holds the current filter's cache list itself, not a copy, so resetCaches clearing m_items
    * empties whichever cache the current filter uses.
    */
   private ArrayList<AppInfo> m_items;
   private final PlanAheadTab m_appContext;
   /**
    * The labels are the keys of filterSources and the radio button texts; m_currentFilter stores
    * the label, not the constant.
    */
   private enum StatusFilter
   {
      ALL("All", 0),
      INSTALLED("Installed", 1),
      UPDATES("Needs Update", 2),
      NOT_INSTALLED("Not Installed", 3);
      
      private final String m_name;
      private final int m_nIndex;
      
      private StatusFilter(String name, int nIndex)
      {
         m_name = name;
         m_nIndex = nIndex;
      }
      
      private String getName() {
         return m_name;
      }
      
      /**
       * Exact, case-sensitive label match: getIndex("Installed") gives 1, and any unknown label
       * gives -1.
       */
      public static int getIndex(String name)
      {
         for (StatusFilter filterValue : values())
         {
            if (filterValue.getName().equals(name))
            {
               return filterValue.m_nIndex;
            }
         }
         return -1;
      }
      
      /**
       * Unknown labels fall back to ALL; "installed" in lower case also gives ALL because equals
       * is case-sensitive.
       */
      public static StatusFilter fromLabel(String label)
      {
         for (StatusFilter filterValue : values())
         {
            if (filterValue.getName().equals(label))
            {
               return filterValue;
            }
         }
         return ALL;
      }
      
       /**
        * Takes constant names, not labels: "NOT_INSTALLED" works, while "Not Installed" makes
        * Enum.valueOf throw IllegalArgumentException and null throws NullPointerException.
        */
       public static StatusFilter parse(String status) 
       {
           StatusFilter status1 = Enum.valueOf(StatusFilter.class, status);
           return status1;
       }
   }
   
   
   /**
    * Must be one of the filterSources keys, because loadItems calls getItems on the looked-up
    * source without a null check.
    */
   private String m_currentFilter;
   /**
    * Package-visible so SearchChangeListener can read its items; its filtered items, not
    * m_itemsMap, are what the tree is built from.
    */
   FilterableList filterPanel;
   /**
    * Filled by setItems with one new AppItem per app name.
    */
   private DefaultListModel m_listModel;
   private FilterableTreeTable m_tree;
   private ExpandableTableModel m_treeTableModel;
   /**
    * Package-visible; its content is swapped by the tree selection listener, the list selection
    * listener, resetCaches and SearchChangeListener.
    */
   DetailsSplitPane splitPane;
   /**
    * Label of the last clicked or initially selected node; with empty search text,
    * restoreSelection finds the row again by comparing labels case-insensitively.
    */
   private String m_selPathStr;
   /**
    * Details panel of the AppItem last shown through tree selection, repopulated when an app is
    * installed, uninstalled or updated.
    */
   private AppDetailPanel m_detailsPanel;

   public StorePanel(PlanAheadTab appContext, BoardCatalog store)
   {
      super(new BorderLayout());
      m_appContext = appContext;
      m_store = store;
      // The grouping flags are read before init because tree building and the toolbar setup
      // consult them.
      ColorScheme scheme = ColorScheme.getInstance();
      m_groupByVendor = scheme.getBoolean(getVendorGroupKey(), true);
      m_groupByCategory = scheme.getBoolean(getCategoryGroupKey(), true);
      
      init();
      scheme.addListener(this);
      
      EventBus bus = EventBus.getInstance();
      // All five event types go to the same handler, and handleTclEvent tells them apart.
      bus.register(EventType.XHUB_XITEM_INSTALL, null, this);
      bus.register(EventType.XHUB_XITEM_UNINSTALL, null, this);
      bus.register(EventType.XHUB_XITEM_UPDATE, null, this);
      bus.register(EventType.XHUB_XSTORE_REFRESH, null, this);
      bus.register(EventType.XHUB_XSTORE_DIR_CHANGE, null, this);
      addComponentListener(new ComponentListener()
      {

         @Override
         public void componentResized(ComponentEvent e)
         {
         }

         @Override
         public void componentMoved(ComponentEvent e)
         {
         }

         @Override
         public void componentShown(ComponentEvent e)
         {
            // The repaint is queued so it runs after the show event has been handled.
            SwingUtilities.invokeLater(() -> StorePanel.this.repaint());
         }

         @Override
         public void componentHidden(ComponentEvent e)
         {
         }
      });
   }
   
   
   /**
    * Each source fills its cache from XHubUtils only while the cache is empty and returns the
    * cache list itself, so later calls reuse it until it is cleared; an empty query result is
    * requeried on every call.
    */
   private final HashMap<String, ItemSource> filterSources = new HashMap<String, ItemSource>();   
   private void init()
   {
      filterSources.put(StatusFilter.ALL.getName(), new ItemSource()
            {
               @Override
               public ArrayList<AppInfo> getItems()
               {
                  if (allItemsCache.isEmpty())
                  {
                     allItemsCache.addAll(XHubUtils.listApps(m_store));
                  }
                  return allItemsCache;
               }
            });
      filterSources.put(StatusFilter.INSTALLED.getName(), new ItemSource()
            {
               @Override
               public ArrayList<AppInfo> getItems()
               {
                  if (installedCache.isEmpty())
                  {
                     installedCache.addAll(XHubUtils.listInstalled(m_store));
                  }
                  return installedCache;
               }
            });
      filterSources.put(StatusFilter.UPDATES.getName(), new ItemSource()
            {
               @Override
               public ArrayList<AppInfo> getItems()
               {
                  if (updatesCache.isEmpty())
                  {
                     updatesCache.addAll(XHubUtils.listAvailable(m_store));
                  }
                  return updatesCache;
               }
            });
      filterSources.put(StatusFilter.NOT_INSTALLED.getName(), new ItemSource()
            {
               @Override
               public ArrayList<AppInfo> getItems()
               {
                  if (notInstalledCache.isEmpty())
                  {
                     notInstalledCache.addAll(XHubUtils.listNotInstalled(m_store));
                  }
                  return notInstalledCache;
               }
            });

      // The panel always starts on the All filter, whatever was chosen before.
      m_currentFilter = StatusFilter.ALL.getName();
      // Must run before initFilterPanel, because createListModel builds the list from m_itemsMap.
      loadItems();
      
      
      // The tree table comes first because initFilterPanel ends in rebuildTree, which needs m_tree
      // and m_treeTableModel.
      initTreeTable();
      initFilterPanel();
      // Built after the filter list, since DetailsSplitPane uses filterPanel as its filter
      // controller and its toolbar places m_tree.
      FilterPanel detailsPane = createSplitPane();
      JPanel bottom = new JPanel(new BorderLayout());

      bottom.add(detailsPane, BorderLayout.CENTER);
      add(bottom, BorderLayout.CENTER);      
      m_tree.expandRow(0);
      
      
      // In the grouped layout, vendor "A" holding category "B" holding app "C" gives rows 0, 1 and
      // 2 as A, B and C after these expansions, so C is selected below.
      if(m_tree.getRowCount()>0)
         m_tree.expandRow(1);
      
      if(m_tree.getRowCount() > 2)
      {
         m_tree.setRowSelectionInterval(2, 2);
         int row = m_tree.getSelectedRow();
         StoreTreeNode selNode = (StoreTreeNode) m_treeTableModel.getTypedRow(row);
         // Recorded so a later restoreSelection can find this row again.
         if(selNode != null)
            m_selPathStr = selNode.m_object.toString();
      }
      
      
      // Only queues the update; the buttons are set on the event queue afterwards.
      updateButtonStates();      
   }

   /**
    * Maps a display name to every AppInfo version with that name in the current filter; cleared
    * and refilled on each loadItems.
    */
   private HashMap<String, ArrayList<AppInfo>> m_itemsMap = new HashMap<String, ArrayList<AppInfo>>();
   private void loadItems()
   {
      m_items = filterSources.get(m_currentFilter).getItems();
      m_itemsMap.clear();
      for (AppInfo item : m_items)
      {
         // Entries sharing a display name share one list, for example versions 1.0 and 1.1 of "X",
         // and updateListModel later keeps only the newer one; every list gets at least one
         // element.
         ArrayList<AppInfo> versions = m_itemsMap.get(item.getDisplayName());
         if (versions == null)
         {
            m_itemsMap.put(item.getDisplayName(), versions = new ArrayList<AppInfo>());
         }
         versions.add(item);
      }
   }
   
   private void initFilterPanel()
   {
      // Created without a resource, and given its model before the search listener is attached.
      filterPanel = new FilterableList((Resource2) null);
      filterPanel.setModel(createListModel());
      filterPanel.getQuickFilterField().addPropertyChangeListener(new SearchChangeListener(this));

      // When the search field regains focus, every AppItem's highlighting is resumed and
      // repainted, and panels that were suspended re-collect their matches first.
      filterPanel.getQuickFilterField().getTextField()
            .addFocusListener(new FocusListener()
            {
            @Override
            public void focusLost(FocusEvent e) {
            }
            @Override
            public void focusGained(FocusEvent e) {
               for (Object item : filterPanel.getItems()) {
                  Object view = item instanceof ScrollPane ? ((ScrollPane)item).getViewport().getView() : item;
                  if (view instanceof AppItem)
                  {
                   FilterPanel.HighlightPanel highlightPanel = ((AppItem)view).getHighlightPanel();
                     if (highlightPanel.isSuspended())
                        attachSearchField(view);
                     highlightPanel.setSuspended(false);
                     highlightPanel.repaint();
                  }
               }
            }
            });
      
      // Builds the first tree from the list items, which is why initTreeTable must already have
      // run.
      rebuildTree();      
   }

   private void initTreeTable()
   {
      m_tree = new StoreTreeTable(this, PaResourceKey.XhubStoreListTab_TREE_TABLE);
      // Lets the table itself keep selection and row heights across model changes.
      m_tree.setRestoreSelectionAndRowHeightAutomatically(true);
      m_tree.setShowGrid(false);
      
      
      // Updates the buttons, then finds the list AppItem whose display name equals the selected
      // node's label and shows it in the split pane; group rows hold a plain String and are
      // compared by toString.
      ListSelectionListener listener = new ListSelectionListener()
      {
         @Override
         public void valueChanged(ListSelectionEvent e)
         {
            updateButtonStates();
            int row = m_tree.getSelectedRow();
            StoreTreeNode selNode = (StoreTreeNode) m_treeTableModel.getTypedRow(row);
            if(selNode != null)
            {
               for (Object item : filterPanel.getItems())
               {
                  Object view = item instanceof ScrollPane ? ((ScrollPane)item).getViewport().getView() : item;
                  if (view instanceof AppItem)
                  {
                     AppItem ai = (AppItem)view;
                     String ss = selNode.m_object.toString();
                     // App rows wrap AppInfo in ProfileFormatters, so their display name is used
                     // to match AppItem.getDisplayName.
                     if(selNode.m_object instanceof ProfileFormatters)
                     {
                        ss = ((ProfileFormatters)selNode.m_object).getDisplayName();
                     }
                     if(ss.equals(ai.getDisplayName()))
                     {
                        // Kept so handleTclEvent can repopulate it after an install or update.
                        m_detailsPanel = ai.getDetailsPanel();
                        ai.update();
                        if(m_detailsPanel != null)
                           m_detailsPanel.refreshImage();
                        splitPane.setContent(ai);
                        // The first matching list entry wins.
                        break;
                     }
                  }
               }
            }
         }
      };
      m_tree.getSelectionModel().addListSelectionListener(listener);
      
      m_tree.addMouseListener(new MouseListener()
      {
         @Override
         public void mouseReleased(MouseEvent e){}
         
         @Override
         public void mousePressed(MouseEvent e)
         {
            // A single left click refreshes the buttons here as well as through the selection
            // listener.
            if (ComponentUtils.isSingleLeftClick(e))
            {
               updateButtonStates();
            }
            if (ComponentUtils.isRightClickOrPopup(e))
            {
               // A new menu is built on each right click and shown only if at least one action was
               // added.
               JPopupMenu popupMenu = new ResourcePopupMenu();
               addContextMenuItems(popupMenu);
               if (popupMenu.getComponentCount() > 0)
               {
                  ComponentUtils.showPopupAtEvent(popupMenu, e);
               }
            }
         }
         
         @Override
         public void mouseExited(MouseEvent e){}
         
         @Override
         public void mouseEntered(MouseEvent e){}
         
         @Override
         public void mouseClicked(MouseEvent e)
         {
            // Records the label of whatever row is selected after the click, for restoreSelection.
            int row = m_tree.getSelectedRow();
            StoreTreeNode selNode = (StoreTreeNode) m_treeTableModel.getTypedRow(row);
            if(selNode != null)
            {
               m_selPathStr = selNode.m_object.toString();
            }
            
            if (ComponentUtils.isDoubleLeftClick(e))
            {
               handleDoubleClick();
            }
         }
      });
      // Starts empty; rebuildTree fills it.
      m_treeTableModel = new StoreTreeModel(new ArrayList<StoreTreeNode>());
      m_tree.setModel(m_treeTableModel);
      RolloverTableUtils.install(m_tree);
      
   }
   
   private void handleDoubleClick()
   {
      
   }
   
   /**
    * Install is offered when at least one selected app that is not UNAVAILABLE is not installed or
    * has XHubUtils.isAvailable true. Uninstall is offered when at least one such app is installed
    * or isAvailable. The break adds each item at most once, and a selection holding only group
    * rows adds nothing.
    */
   private void addContextMenuItems(JPopupMenu popupMenu)
   {
      final ArrayList<AppInfo> selectedItems = getSelectedItems();
      if (selectedItems.size() > 0)
      {
         // Each action reads the selection again when it is run, not when the menu is built.
         ResourceMenuItem m_installAppAction = new ResourceMenuItem(new InstallAction(m_appContext.getConsoleFrame()), (Resource2) null);
         
         for (AppInfo item : selectedItems)
         {
            if (!XHubUtils.isInstalled(item) || XHubUtils.isAvailable(item))
            {
               if(item.getStatus() != AppStatus.UNAVAILABLE)
               {
                  popupMenu.add(m_installAppAction);
                  break;
               }
            }
         }
         
         ResourceMenuItem m_uninstallAppAction = new ResourceMenuItem(new UninstallAction(m_appContext.getConsoleFrame()), (Resource2) null);
         
         for (AppInfo item : selectedItems)
         {
            if (XHubUtils.isInstalled(item) || XHubUtils.isAvailable(item))
            {
               if(item.getStatus() != AppStatus.UNAVAILABLE)
               {
                  popupMenu.add(m_uninstallAppAction);
                  break;
               }
            }
         }
      }
   }
   
   /**
    * Context-menu install action that uses the view manager both for its description and as the
    * target of the install call; an empty selection does nothing.
    */
   private class InstallAction extends DocumentAction
   {
      private MainViewManager viewManager;
      
      private InstallAction(MainViewManager viewManager)
      {
         super("Install...", viewManager.getDescription(), PaResourceKey.XhubStoreListTab_INSTALL);
         this.viewManager = viewManager;
      }
      
      @Override
      public void actionPerformed(ActionEvent e)
      {
         ArrayList<AppInfo> selectedItems = getSelectedItems();
         if (selectedItems.size() > 0)
         {
            XHubUtils.installApps(viewManager, selectedItems);
         }
      }
   }

   /**
    * Passes the store's nouns so the uninstall wording says example design or board to match the
    * catalog.
    */
   private class UninstallAction extends DocumentAction
   {
      private MainViewManager viewManager;
   
      private UninstallAction(MainViewManager viewManager)
      {
         super("Uninstall...",  viewManager.getDescription(), PaResourceKey.XhubStoreListTab_UNINSTALL);
         this.viewManager = viewManager;
      }
   
      @Override
      public void actionPerformed(ActionEvent e)
      {
         ArrayList<AppInfo> selectedItems = getSelectedItems();
         if (selectedItems.size() > 0)
         {
            XHubUtils.uninstallApps(viewManager, selectedItems, getSelectionNoun(), getSelectionNounCapitalized());
         }
      }
   }
   
   /**
    * Queued on the event queue, so it reads the selection at that time. Both buttons start
    * disabled; each selected app that is not UNAVAILABLE enables uninstall if installed and
    * install otherwise, and isAvailable enables both. For example, one installed and one
    * uninstalled app enable both, while an empty selection enables neither.
    */
   private void updateButtonStates()
   {
      SwingUtilities.invokeLater(() -> {
         ArrayList<AppInfo> selectedItems = getSelectedItems();
         // The buttons are found by the names given in createToolbar.
         final AbstractButton m_uninstallModel = splitPane.toolbar.toolbarButtons.getButton("uninstall");
         final AbstractButton m_installModel = splitPane.toolbar.toolbarButtons.getButton("install");
   
         m_installModel.setEnabled(false);
         m_uninstallModel.setEnabled(false);
         for (AppInfo item : selectedItems)
         {
            if(item.getStatus() == AppStatus.UNAVAILABLE)
               continue;
            if (XHubUtils.isInstalled(item))
            {
               m_uninstallModel.setEnabled(true);
            }
            else
            {
               m_installModel.setEnabled(true);
            }
            if (XHubUtils.isAvailable(item))
            {
               m_uninstallModel.setEnabled(true);
               m_installModel.setEnabled(true);
            }
         }
         splitPane.toolbar.toolbarButtons.revalidate();
         splitPane.toolbar.toolbarButtons.repaint();
      });

   }

   /**
    * An installed app gets RUN_STALE when isAvailable is true and a green check otherwise; an app
    * that is not installed gets NOT_INSTALLED.
    */
   private Icon getStatusIcon(ProfileFormatters item)
   {
      if (item.isInstalledApp())
      {
         return XHubUtils.isAvailable(item.m_appInfo) ? Icons.RUN_STALE.asIcon() : Icons.CHECKMARK_GREEN.asIcon();
      }
      return Icons.NOT_INSTALLED.asIcon();
   }
   
   /**
    * Fills the new model from m_itemsMap, so loadItems must have run first.
    */
   private ListModel createListModel()
   {
      m_listModel = new DefaultListModel<AppItem>();
      updateListModel();
      return m_listModel;
   }

   /**
    * With empty search text, the expanded state is pushed before clearing and popped after
    * rebuilding, and the selected row index is reselected if it still exists. With search text
    * neither is kept, and restoreSelection expands everything instead.
    */
   private void rebuildTree()
   {
      int row = -1;

      if(filterPanel.getQuickFilterField().getText().isEmpty())
      {
         m_treeTableModel.pushExpandedState();
         row = m_tree.getSelectedRow();         
      }
      m_treeTableModel.clear();
      
      
      
      // Both flags lead to vendor-then-category nesting; any other combination uses the flat
      // builder.
      if (m_groupByVendor && m_groupByCategory)
      {
         buildGroupedTree();
      }
      else
      {
         buildFlatTree();
      }
      
      if(filterPanel.getQuickFilterField().getText().isEmpty())
         m_treeTableModel.popExpandedState();
      
      m_treeTableModel.fireTableDataChanged();
      // Reselection is by index: if row 5 was selected and the rebuild yields only 4 rows, nothing
      // is reselected, and shifted rows can make the index point at a different node.
      if(row >= 0 && m_tree.getRowCount() > row)
         m_tree.setRowSelectionInterval(row, row);
   }
   
   /**
    * Nests apps under vendor and then category path, using only the list's currently filtered
    * items. nodeMap holds vendor nodes, and lostNodeMap indexes vendor and category nodes by
    * vendor name joined with the category path. noVendorNodeMap collects apps without a category
    * per vendor, in TreeSet order.
    */
   private void buildGroupedTree() 
   { 
      TreeMap<String, StoreTreeNode> nodeMap = new TreeMap<String, StoreTreeNode>();
      TreeMap<String, StoreTreeNode> lostNodeMap = new TreeMap<String, StoreTreeNode>();
      TreeMap<String, TreeSet<StoreTreeNode>> noVendorNodeMap = new TreeMap<String, TreeSet<StoreTreeNode>>();
      for(Object item : filterPanel.getItems())
      {
         Object view = item instanceof ScrollPane ? ((ScrollPane)item).getViewport().getView() : item;
         if(view instanceof AppItem)
         {
            AppItem aItem = (AppItem)view;
            StoreTreeNode node = new StoreTreeNode(new ProfileFormatters(aItem.getAppInfo()));
            String vendor = aItem.getVendor();
            StoreTreeNode pathNode = nodeMap.get(vendor);
            if(pathNode == null)
            {
               pathNode = new StoreTreeNode(vendor);
               nodeMap.put(vendor, pathNode);
               // Keys carry no separator: vendor "Acme" with category "Boards/Eval" gives the keys
               // "AcmeBoards" and "AcmeBoards/Eval".
               lostNodeMap.put(vendor, pathNode);
            }
            
            String category = categoryOf(aItem);
            String categoryPath = "";
            // A slash means nested categories; each segment is trimmed and its node is created
            // once per vendor and path, then reused by later apps.
            if(category.contains("/"))
            {
               String[] categories = category.split("/");
               StoreTreeNode parentNode;
               int i = 0;
               String subCategory = categories[i++].trim();
               // An empty first segment, as in "/Eval", leaves the app out of the tree, although
               // its vendor node already exists.
               if(!StringUtils2.isNonEmpty(subCategory))
                  continue;
               categoryPath = subCategory;
               parentNode = lostNodeMap.get(vendor+categoryPath);
               if(parentNode == null)
               {
                  parentNode = new StoreTreeNode(subCategory);
                  lostNodeMap.put(vendor+categoryPath, parentNode);
                  pathNode.addChildRow(pathNode.getChildrenCount(), parentNode);
               }
               while(i < categories.length)
               {
                  subCategory = categories[i++].trim();
                  // Empty inner segments are skipped, so "Boards//Eval" builds the same path as
                  // "Boards/Eval".
                  if(!StringUtils2.isNonEmpty(subCategory))
                     continue;
                  categoryPath += "/"+subCategory;
                  
                  StoreTreeNode childNode = lostNodeMap.get(vendor+categoryPath);
                  if(childNode == null)
                  {
                     childNode = new StoreTreeNode(subCategory);
                     lostNodeMap.put(vendor+categoryPath, childNode);
                     parentNode.addChildRow(parentNode.getChildrenCount(), childNode);
                  }
                  parentNode = childNode;
               }
               // The app hangs under the deepest category node of its path.
               parentNode.addChildRow(parentNode.getChildrenCount(), node);         
            }
            else if(!StringUtils2.isNonEmpty(category))
            {
               // Apps with an empty category are collected per vendor and attached after all
               // category nodes.
               TreeSet<StoreTreeNode> noParentNodes = noVendorNodeMap.get(vendor);
               if(noParentNodes == null)
               {
                  noParentNodes = new TreeSet<StoreTreeNode>();
                  noVendorNodeMap.put(vendor, noParentNodes);
               }
               noParentNodes.add(node);
            }
            else
            {
               // A single-level category gets one node per vendor, created on first use.
               StoreTreeNode categoryNode = lostNodeMap.get(vendor+category);
               if(categoryNode==null)
               {
                  categoryNode = new StoreTreeNode(category);
                  lostNodeMap.put(vendor+category, categoryNode);
                  pathNode.addChildRow(pathNode.getChildrenCount(), categoryNode);
               }
               categoryNode.addChildRow(categoryNode.getChildrenCount(), node);
            }
         }
      }
      // rebuildTree calls this only with both flags true, so vendors are added in descending name
      // order, for example "Beta" before "Alpha".
      ArrayList<String> sortedPaths = new ArrayList<String>(nodeMap.keySet());
      if(m_groupByVendor)
         Collections.sort(sortedPaths, Collections.reverseOrder());
      else
         Collections.sort(sortedPaths);

      // Added after the category loop, so uncategorized apps appear below their vendor's category
      // nodes.
      if(noVendorNodeMap.size()>0)
      {
         Set<String> nvmKeys = noVendorNodeMap.keySet();
         for(String key:nvmKeys)
         {
            TreeSet<StoreTreeNode> noVendorNodes = noVendorNodeMap.get(key);
            for(StoreTreeNode noVendorNode:noVendorNodes)
            {
               nodeMap.get(key).addChildRow(nodeMap.get(key).getChildrenCount(), noVendorNode);
            }
         }
      }
      // Only vendor nodes become top-level rows; categories and apps are reached through their
      // children.
      for(String path: sortedPaths)
      {
         StoreTreeNode node = nodeMap.get(path);
         m_treeTableModel.addRow(node);
      }
   }
   

   
   /**
    * Used when at most one flag is set. Vendor-only groups apps by vendor and category-only groups
    * them by category path. With neither flag the path is empty, so every app becomes a top-level
    * row taken from noParentNodes.
    */
   private void buildFlatTree() 
   { 
      TreeMap<String, StoreTreeNode> nodeMap = new TreeMap<String, StoreTreeNode>();
      TreeSet<StoreTreeNode> noParentNodes = new TreeSet<StoreTreeNode>();
      for(Object item : filterPanel.getItems())
      {
         Object view = item instanceof ScrollPane ? ((ScrollPane)item).getViewport().getView() : item;
         if(view instanceof AppItem)
         {
            AppItem aItem = (AppItem)view;
           StoreTreeNode node = new StoreTreeNode(new ProfileFormatters(aItem.getAppInfo()));
           // App rows in this layout cannot be expanded.
           node.setExpandable(false);
            // Used as a key only when no group node is found.
            String nodePath = aItem.getDisplayName();
            String path = "";
            String category = categoryOf(aItem);
            if (m_groupByVendor)
            {
               path = aItem.getVendor();
            }
            else if (m_groupByCategory)
            {
               path = category;
            }
            String categoryPath = path;
            StoreTreeNode pathNode = null;
            // A group value with a slash, from a category or a vendor name, is split into nested
            // nodes keyed by the path without any vendor prefix.
            if(categoryPath.contains("/"))
            {
               String[] categories = categoryPath.split("/");
               StoreTreeNode parentNode;
               int i = 0;
               String subCategory = categories[i++].trim();
               // An empty first segment drops the app from the tree.
               if(!StringUtils2.isNonEmpty(subCategory))
                  continue;
               path = subCategory+"";
               parentNode = nodeMap.get(path);
               if(parentNode == null && (m_groupByVendor || m_groupByCategory))
               {
                  parentNode = new StoreTreeNode(subCategory);
                  nodeMap.put(path, parentNode);
               }
               while(i < categories.length)
               {
                  subCategory = categories[i++].trim();
                  if(!StringUtils2.isNonEmpty(subCategory))
                     continue;
                  path += "/"+subCategory;
                  
                  StoreTreeNode childNode = nodeMap.get(path);
                  if(childNode == null)
                  {
                     childNode = new StoreTreeNode(subCategory);
                     nodeMap.put(path, childNode);
                     // Nested nodes also enter nodeMap under keys containing a slash, which the
                     // top-level loop skips.
                     parentNode.addChildRow(parentNode.getChildrenCount(), childNode);
                  }
                  parentNode = childNode;
               }
               pathNode = parentNode;           
            }
            else if(!StringUtils2.isNonEmpty(categoryPath))
            {
               // An app with no group value becomes a top-level row, added after the grouped rows.
               noParentNodes.add(node);
               continue;
            }
            else
            {
               // A single-segment group value shares one node across all apps with that value.
               pathNode = nodeMap.get(path);
               if(pathNode==null && (m_groupByVendor || m_groupByCategory))
               {
                  pathNode = new StoreTreeNode(path);
                  nodeMap.put(path, pathNode);
               }
            }
            // Without a group node, the app itself is stored as a top-level entry keyed by its
            // display name.
            if(pathNode != null)
               pathNode.addChildRow(pathNode.getChildrenCount(), node);
            else
               nodeMap.put(nodePath, node);
         }
      }

      // Descending order when grouping by vendor, ascending when grouping by category or not at
      // all.
      ArrayList<String> sortedPaths = new ArrayList<String>(nodeMap.keySet());
      if(m_groupByVendor)
         Collections.sort(sortedPaths, Collections.reverseOrder());
      else
         Collections.sort(sortedPaths);
      for(String path: sortedPaths)
      {
         // Only keys without a slash are top-level: "Boards" is added, while "Boards/Eval" is
         // already a child of "Boards".
         if(!path.contains("/"))
         {
            StoreTreeNode node = nodeMap.get(path);
            m_treeTableModel.addRow(node);
         }   
         
      }
      // Ungrouped apps follow the grouped rows, in TreeSet order.
      if(noParentNodes.size() > 0)
      {
         for(StoreTreeNode noParentNode:noParentNodes)
         {
            m_treeTableModel.addRow(noParentNode);
         }
      }
   }

   /**
    * A tree row holding either a group label String or a ProfileFormatters that wraps an AppInfo;
    * the code tells them apart with instanceof ProfileFormatters.
    */
   class StoreTreeNode extends TreeRow
   {
      Object m_object;

      public StoreTreeNode(Object object)
      {
         super();
         m_object = object;
      }

      @Override
      public String getLabel(boolean detailed)
      {
         // App rows show the display name, group rows their text, and a null object shows an empty
         // string.
         if(m_object != null&& m_object instanceof ProfileFormatters)
         {
            return ((ProfileFormatters)m_object).getDisplayName();
         }
         return m_object != null ? m_object.toString() : "";
      }

      @Override
      public Object getRawValue(int columnIndex)
      {
         return m_object;
      }
   }
   /**
    * Single-column model whose rows are StoreTreeNodes, holding both group and app rows.
    */
   class StoreTreeModel extends ExpandableTableModel<StoreTreeNode>
   {
      public StoreTreeModel(ArrayList<StoreTreeNode> rows)
      {
         super(rows);
      }

      @Override
      public int getColumnCount()
      {
         return 1;
      }

      @Override
      public int getRowCount()
      {
         return super.getRowCount();
      }

   }
   
   /**
    * The single place where tree building reads an item's category.
    */
   private String categoryOf(AppItem item)
   {
      return item.getCategory();
   }

   /**
    * loadItems must come first because refreshSelection rebuilds the list from m_itemsMap;
    * restoreSelection then rebuilds the tree from the new list.
    */
   private void reloadAll()
   {
      loadItems();
      refreshSelection();
      restoreSelection();
   }

   /**
    * Does nothing before initFilterPanel has created the list; otherwise it empties the quick
    * filter text.
    */
   public void clearSearch()
   {
      if(filterPanel != null)
         filterPanel.getQuickFilterField().setText("");
   }
   
   /**
    * Package-visible for SearchChangeListener. With search text it expands all rows and selects
    * the first leaf, found by following first children, so vendor, category and app give depth 2
    * and row 2 is selected. A depth of 0, as with a flat first row, selects nothing. Without
    * search text it selects the first row whose label equals m_selPathStr, ignoring case.
    */
   final void restoreSelection()
   {
      rebuildTree();
      if (!filterPanel.getQuickFilterField().getText().isEmpty())
      {
         m_tree.expandAll();            
         int startPos = getFirstPathDepth();
         if(startPos > 0)
            m_tree.setRowSelectionInterval(startPos, startPos);
      }
      else if(StringUtils2.isNonEmpty(m_selPathStr))
      {
         List<TreeRow> rows = m_treeTableModel.getRows(true);
         for(int i=0;i<rows.size();i++)
         {
            TreeRow row = rows.get(i);
            if(((StoreTreeNode)row).m_object.toString().equalsIgnoreCase(m_selPathStr))
            {
               m_tree.setSelectedRow(row);
               return;
            }
         }      
      }
   }

   /**
    * Counts how many first-child steps lead from row 0 to a row without children; returns 0 when
    * row 0 has no children or no row is returned.
    */
   private int getFirstPathDepth()
   {
      int startPos = 0;
      TreeRow firstNode = (TreeRow) m_treeTableModel.getTypedRow(0);
      while(firstNode != null && firstNode.hasChildren())
      {
         firstNode = (TreeRow)firstNode.getChildAt(0);
         startPos++;
      }
      return startPos;
   }

   /**
    * Replaces the catalog and reloads; the item sources read m_store only when their cache is
    * empty.
    */
   public void setStore(BoardCatalog store)
   {
      m_store = store;
      reloadAll();
   }

   /**
    * Filters are switched off around the list rebuild so the model is refilled whole, then
    * switched back on; afterwards the app selected before is looked up again among the tree's
    * rows.
    */
   private void refreshSelection()
   {
      AppInfo lastSelectedItem = getSelectedItem();
      ListModel model = ListModelWrapperUtils.getActualListModel(
            filterPanel.getModel(),
            FilterableListModel.class);
      // The model is unwrapped to its FilterableListModel; if there is none, filtering is false
      // and the list is rebuilt directly.
      boolean filtering = model instanceof FilterableListModel
            && ((FilterableListModel) model).isFiltersApplied();
      if (filtering)
      {
         ((FilterableListModel) model).setFiltersApplied(false);
      }
      updateListModel();
      if (filtering)
      {
         ((FilterableListModel) model).setFiltersApplied(true);
      }
      selectItem(lastSelectedItem);
   }


   /**
    * Sorts each name's versions in place, newest first, and keeps the first; versions "2.1" and
    * "2.0" keep "2.1". get(0) is safe because loadItems never stores an empty list.
    */
   private void updateListModel()
   {
      ArrayList<AppInfo> latestItems = new ArrayList<AppInfo>();
      for (String name : m_itemsMap.keySet())
      {
         ArrayList<AppInfo> versions = m_itemsMap.get(name);
         Collections.sort(versions, new Comparator<AppInfo>()
         {
            @Override
            public int compare(AppInfo o1, AppInfo o2)
            {
               return o2.getVersion().compareTo(o1.getVersion());
            }
         });
         latestItems.add(versions.get(0));
      }
      // setItems then orders the chosen versions by display name.
      setItems(latestItems);
   }

   /**
    * Checks rows 0 to getRowCount minus 1 and selects the first app row whose AppInfo equals the
    * item; a null item or no match leaves the selection as it is. The buttons are updated in every
    * case.
    */
   private void selectItem(AppInfo item)
   {
      int nRowCount = m_tree.getRowCount();
      for(int i=0;i<nRowCount;i++)
      {
         StoreTreeNode node = (StoreTreeNode) m_tree.getExpandableModel().getTypedRow(i);
         if(node.m_object instanceof ProfileFormatters)
         {
            if(((ProfileFormatters)node.m_object).m_appInfo.equals(item))
            {
               m_tree.setRowSelectionInterval(i, i);
               break;
            }
         }
      }
      updateButtonStates();
   }

   /**
    * Refires the data change without rebuilding rows, then reselects the app that was selected
    * before.
    */
   private void refreshAfterUpdate()
   {
      AppInfo selectedItem = getSelectedItem();
      
      m_treeTableModel.fireTableDataChanged();
      m_tree.repaint();
      m_tree.revalidate();
      
      if (selectedItem != null)
      {
         selectItem(selectedItem);
      }
      updateButtonStates();
   }

   /**
    * Uses the lead selected row; returns null for no selection or for a group row.
    */
   private AppInfo getSelectedItem()
   {
      int selectedRow = m_tree.getSelectedRow();
      if(selectedRow >= 0)
      {
         StoreTreeNode node = (StoreTreeNode) m_tree.getExpandableModel().getTypedRow(selectedRow);
         return node.m_object instanceof ProfileFormatters ? ((ProfileFormatters)node.m_object).m_appInfo : null;
      }
      return null;
   }
   
   /**
    * After a store refresh or directory change, the caches are cleared and everything is reloaded.
    * After an install, uninstall or update, the same app is reselected, which also refreshes the
    * buttons, and the shown details are repopulated. Before the event, the refresh types only
    * clear caches, so the views stay empty until the post event reloads them.
    */
   @Override
   public void handleTclEvent(TclEvent event)
   {
      EventType type = (EventType) event.getType();
      if (event.isPostEvent())
      {
         if (type == EventType.XHUB_XSTORE_REFRESH || type == EventType.XHUB_XSTORE_DIR_CHANGE)
         {
            resetCaches();
            reloadAll();
         }
         else if (type == EventType.XHUB_XITEM_UPDATE || type == EventType.XHUB_XITEM_INSTALL || type == EventType.XHUB_XITEM_UNINSTALL)
         {
            AppInfo appInfo = getSelectedItem();
            selectItem(appInfo);
            if (m_detailsPanel != null && appInfo != null)
               m_detailsPanel.populate(appInfo);
            updateButtonStates();
         }
      }
      else
      {
         if(type == EventType.XHUB_XSTORE_REFRESH || type == EventType.XHUB_XSTORE_DIR_CHANGE)
         {
            resetCaches();
         }
      }
   }

   /**
    * Empties the caches, the quick filter's list model and the tree, and shows the placeholder;
    * callers follow with reloadAll to refill them, as the status radio buttons do.
    */
   public void resetCaches()
   {
      allItemsCache.clear();
      installedCache.clear();
      
      // m_items is the current filter's cache list, so this also empties that cache.
      m_items.clear();
      
      // The quick filter field's list model is assumed to be a DefaultListModel; any other model
      // type fails the cast.
      DefaultListModel listModel = (DefaultListModel)filterPanel.getQuickFilterField().getListModel(); 
      listModel.clear();
      m_treeTableModel.clear();
      splitPane.setContent(createDetailsPlaceholder());
   }

   /**
    * Only events of type 295 cause a refresh; all others are ignored.
    */
   @Override
   public void handleGuiEvent(GuiEvent e)
   {
      if (e.getType() == 295)
      {
         refreshAfterUpdate();
      }
   }

   /**
    * Every list selection event re-collects search matches for all entries. Once the selection
    * settles, the selected component or a placeholder is shown, its image refreshed, and the first
    * search match scrolled into view.
    */
   private FilterPanel createSplitPane()
   {
      splitPane = new DetailsSplitPane(filterPanel, false, filterPanel.getResource());
      filterPanel.addListSelectionListener(new ListSelectionListener()
      {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
               attachSearchFieldToViews(filterPanel);
               if (!e.getValueIsAdjusting())
               {
                  Object value = filterPanel.getSelectedValue();
                  Component detailsComponent = null;
                  if (value instanceof Component)
                  {
                     detailsComponent = (Component) value;
                  }
                  if (detailsComponent == null)
                  {
                     detailsComponent = createDetailsPlaceholder();
                  }
                  splitPane.setContent(detailsComponent);
                  
                  AppDetailPanel detailsPanel = getDetailsOf(detailsComponent);
                  if(detailsPanel != null)
                     detailsPanel.refreshImage();
                  
                  HighlightPanel viewPanel = getViewPanel(detailsComponent);
                  // Scrolls only when the search produced at least one match in the shown view.
                  if (viewPanel != null && !viewPanel.getMatches().isEmpty())
                  {
                     Component match = viewPanel.getMatches().get(0);
                     Rectangle matchRect = SwingUtilities.convertRectangle(match, match.getBounds(),viewPanel);
                     viewPanel.scrollRectToVisible(matchRect);
                  }
               }
            }
      });
      splitPane.setProportionalLayout(true);
      splitPane.setProportions(new double[] { 0.45 });
      return splitPane;
   }

   /**
    * Builds a titled "Details" panel with a gray, centered "No content" label, widened to the
    * panel's preferred width.
    */
   private Component createDetailsPlaceholder()
   {
      TextPanel panel = ComponentUtils.createTitledPanelOpt("Details", false);
      JLabel label = new RecordableLabel("No content");
      label.setHorizontalAlignment(JLabel.CENTER);
      label.setForeground(Color.gray);

      // Calculate the preferred height and width based on the details panel.
      label.setPreferredSize(new Dimension(panel.getPreferredSize().width,
            label.getPreferredSize().height));
      panel.add(label, BorderLayout.CENTER);
      return panel;
   }
   
   /**
    * Only AppItem views are handled: matches are collected against the quick filter field,
    * highlighting resumes, and the panel repaints; any other object is ignored.
    */
   public void attachSearchField(Object parent)
   {
      if(parent instanceof AppItem)
      {
         FilterPanel.HighlightPanel viewPanel = ((AppItem)parent).getHighlightPanel();
         viewPanel.collectMatches(filterPanel.getQuickFilterField());
         viewPanel.setSuspended(false);
         viewPanel.repaint();
      }
   }
   
   /**
    * Re-collects matches for every entry that has a highlight panel, without changing suspension
    * or repainting.
    */
   private void attachSearchFieldToViews(FilterableList list)
   {
      for (Object item : list.getItems())
      {
         HighlightPanel viewPanel = getViewPanel(item);
         if (viewPanel != null)
         {
            viewPanel.collectMatches(list.getQuickFilterField());
         }
      }
   }
   
   /**
    * Accepts an AppItem, a HighlightPanel, or a JScrollPane whose view is a HighlightPanel;
    * returns null for anything else.
    */
   public static HighlightPanel getViewPanel(Object parent)
   {
      if (parent instanceof AppItem)
      {
         return ((AppItem)parent).getHighlightPanel();
      }
      if (parent instanceof HighlightPanel)
      {
         return (HighlightPanel) parent;
      }
      if (parent instanceof JScrollPane && ((JScrollPane)parent).getViewport().getView() instanceof HighlightPanel)
      {
         return (HighlightPanel)((JScrollPane)parent).getViewport().getView();
      }
      return null;
   }
   
   public static AppDetailPanel getDetailsOf(Object parent)
   {
      if (parent instanceof AppItem)
      {
         return ((AppItem)parent).getDetailsPanel();
      }
      return null;
   }

   /**
    * Sorts a copy by display name with case-sensitive String order, so "Zeta" sorts before
    * "alpha", and wraps each entry in a new AppItem, replacing all earlier list entries.
    */
   @SuppressWarnings("unchecked")
   private void setItems(Collection<AppInfo> items)
   {
      m_listModel.clear();
      ArrayList<AppInfo> sortedItems = new ArrayList<AppInfo>(items);
      Collections.sort(sortedItems, new Comparator<AppInfo>()
            {
               @Override
               public int compare(AppInfo o1, AppInfo o2)
               {
                  return o1.getDisplayName().compareTo(o2.getDisplayName());
               }
            });
      for (AppInfo item : sortedItems)
      {
         AppItem appItem = new AppItem(m_appContext.getConsoleFrame(), item);
         m_listModel.addElement(appItem);
      }
   }

   @Override
   public Dimension getPreferredSize()
   {
      // Preferred size of 950 by 500, scaled by ComponentUtils.
      return ComponentUtils.scaledDimension(950, 500);
   }

   /**
    * Undoes the ColorScheme and event bus registrations made in the constructor.
    */
   public void cleanup()
   {
      ColorScheme.getInstance().removeListener(this);
      EventBus.getInstance().unregister(this);
   }

   /**
    * Collects the AppInfo of every selected app row in selection order, skipping group rows;
    * returns an empty list when no app row is selected.
    */
   private ArrayList<AppInfo> getSelectedItems()
   {
      ArrayList<AppInfo> result = new ArrayList<AppInfo>();

      int selRows[] = m_tree.getSelectedRows();
      for (int row:selRows)
      {
         StoreTreeNode node = (StoreTreeNode) m_tree.getExpandableModel().getTypedRow(row);
         if (node.m_object instanceof ProfileFormatters)
         {
            result.add(((ProfileFormatters)node.m_object).m_appInfo);
         }
      }

      return result;
   }

   //
   // Filtering
   //

   public interface ItemSource
   {
      /**
       * Returns the list of apps for one status filter; the sources in filterSources return their
       * cache lists directly.
       */
      public ArrayList<AppInfo> getItems();
   }

   /**
    * Filled lazily by the matching source in filterSources; resetCaches clears the first two
    * directly.
    */
   private final ArrayList<AppInfo> allItemsCache = new ArrayList<AppInfo>();
   private final ArrayList<AppInfo> installedCache = new ArrayList<AppInfo>();
   private final ArrayList<AppInfo> updatesCache = new ArrayList<AppInfo>();
   private final ArrayList<AppInfo> notInstalledCache = new ArrayList<AppInfo>();

   //
   // GroupBy
   //

   private boolean isExampleDesign()
   {
      // Case-insensitive comparison of the store name; it decides nouns, preference keys and
      // labels throughout the panel.
      return m_store.getName().equalsIgnoreCase(XHubUtils.exampleStoreName);
   }

   private String getSelectionNoun()
   {
      return isExampleDesign() ? "example design" : "board";
   }

   private String getSelectionNounCapitalized()
   {
      return isExampleDesign() ? "Example Design" : "Board";
   }

   /**
    * Separate keys for example-design and board stores, so each store keeps its own grouping
    * choice.
    */
   private String getVendorGroupKey()
   {
      return isExampleDesign() ? "GROUP_BY_VENDOR"
            : "GROUP_BY_VENDOR_BOARD";
   }

   private String getCategoryGroupKey()
   {
      return isExampleDesign() ? "GROUP_BY_CATEGORY"
            : "GROUP_BY_CATEGORY_BOARD";
   }

   private String getFamilyLabel()
   {
      return m_store.getName().equalsIgnoreCase(XHubUtils.exampleStoreName) ? "Design Type" : "Device Family";
   }

   /**
    * FilterPanel whose filter bar area holds the toolbar, search field and tree; its filter
    * matches components against the quick filter field.
    */
   class DetailsSplitPane extends FilterPanel
   {
      private ToolbarPanel toolbar;
      private ComponentFilter filter;


      private DetailsSplitPane(FilterController filterController, boolean showBorder, Resource2 resource)
      {
         super(filterController, showBorder, resource);
      }

      @Override
      protected void initFilterBar(Resource2 resource)
      {
         // The toolbar panel is wrapped in a BorderLayout panel before being added.
         JPanel toolbarWrapper = new JPanel(new BorderLayout());
         toolbar = new ToolbarPanel(resource);
         toolbar.initPanel();
         toolbarWrapper.add(toolbar);
         add(toolbarWrapper);
      }

      @Override
      protected Filter createFilter()
      {
         // Kept in a field so applyFilter2 can add the same filter instance again.
         filter = new ComponentFilter(filterPanel.getQuickFilterField());
         return filter;
      }

      public void applyFilter2()
      {
         super.addFilter2(filter);
      }

      /**
       * Search panel holding the toolbar buttons and the scrollable tree; its filter controller is
       * the store's filter list.
       */
      private class ToolbarPanel extends SearchPanel
      {
         private ToolBarPanel toolbarButtons;
         private TextPanel treePanel;
         private TextPanel filterContainer;

         private ToolbarPanel(Resource2 resource)
         {
            super(resource);
         }

         /**
          * Builds the toolbar first, then puts m_tree inside two BorderLayout wrappers in a
          * ScrollPane.
          */
         public void initPanel()
         {
            createToolbar();
            treePanel = new TextPanel(new BorderLayout());
            treePanel.add(m_tree, BorderLayout.CENTER);

            TextPanel contentWrapper = new TextPanel();
            contentWrapper.setLayout(new BorderLayout());
            contentWrapper.add(treePanel, BorderLayout.CENTER);

            ScrollPane scrollPane = new ScrollPane(contentWrapper);
            
            // Make the vertical scroll unit increment equal to the font height.
            scrollPane.getVerticalScrollBar().setUnitIncrement(contentWrapper.getFontMetrics(contentWrapper.getFont()).getHeight());
            add(scrollPane);
         }

         /**
          * Builds the toolbar: expand and collapse, install and uninstall, group-by and status
          * filter actions, plus the search button binding.
          */
         private void createToolbar()
         {
            // Create toolbar buttons
            toolbarButtons = new ToolBarPanel("Store", null, m_appContext, 0)
            {
               @Override
               public void refreshAll()
               {
                  super.refreshAll();
                  if (m_groupByCategory || m_groupByVendor) {
                     setCommandEnabled("collapse_all", true);
                     setCommandEnabled("expand_all", true);
                  } else {
                     setCommandEnabled("collapse_all", false);
                     setCommandEnabled("expand_all", false);
                  }
               }
            };
            bindSearchButton(createSearchAction(toolbarButtons, this,
                  "_store_dialog", true), this);
            
            toolbarButtons.addNamedIconButton("collapse_all", Icons.COLLAPSE, "Collapse All", PaResourceKey.XhubStoreListTab_COLLAPSE_ALL).addActionListener(new ActionListener()
            {
               @Override
               public void actionPerformed(ActionEvent e)
               {
                  m_tree.collapseAll();
               }
            });

            toolbarButtons.addNamedIconButton("expand_all", Icons.EXPAND, "Expand All", PaResourceKey.XhubStoreListTab_EXPAND_ALL).addActionListener(new ActionListener()
            {
               @Override
               public void actionPerformed(ActionEvent e)
               {
                  m_tree.expandAll();
               }
            });

            // Gives the same initial state that refreshAll would set.
            if (!m_groupByVendor && !m_groupByCategory)
            {
               toolbarButtons.setCommandEnabled("expand_all", false);
               toolbarButtons.setCommandEnabled("collapse_all", false);
            }

            // Enabled and disabled by updateButtonStates, which finds it by the name "install".
            ResourceJideButton installButton = toolbarButtons.addNamedIconButton("install", Icons.DOWNLOADS_FOLDER, "Install", PaResourceKey.XhubStoreListTab_INSTALL);
            installButton.setToggled(false);
            installButton.addActionListener(new ActionListener()
            {
               @Override
               public void actionPerformed(ActionEvent e)
               {
                  ArrayList<AppInfo> selectedItems = getSelectedItems();
                  if (selectedItems.size() > 0)
                  {
                     // Buttons are recomputed after the install call for the same selection.
                     XHubUtils.installApps(m_appContext.getConsoleFrame(),
                           selectedItems);
                     updateButtonStates();
                  }
               }
            });

            // Enabled and disabled by updateButtonStates, which finds it by the name "uninstall".
            ResourceJideButton uninstallButton = toolbarButtons.addNamedIconButton("uninstall", Icons.XITEM_UNINSTALL, "Uninstall", PaResourceKey.XhubStoreListTab_UNINSTALL);
            uninstallButton.setToggled(false);
            uninstallButton.addActionListener(new ActionListener()
            {
               @Override
               public void actionPerformed(ActionEvent e)
               {
                  ArrayList<AppInfo> selectedItems = getSelectedItems();
                  if (selectedItems.size() > 0)
                  {
                     XHubUtils.uninstallApps(m_appContext.getConsoleFrame(),
                           selectedItems, getSelectionNoun(), getSelectionNounCapitalized());
                     updateButtonStates();
                  }
               }
            });

            
            String key = "groupby";
            String title = "Show group by";
            // Group by
            toolbarButtons.addLargeAction(new GroupByAction(key), PaResourceKey.XhubStoreListTab_SHOW_GROUP_BY);
            // The group-by action is added as a large action and the status filter as an abstract
            // action, after which the separators are refreshed.
            toolbarButtons.addAbstractAction(new FilterStatusAction(), PaResourceKey.XhubStoreListTab_FILTER_APPLICATION_BY_STATUS);
            toolbarButtons.refreshSeparators();
         }

         private class GroupByAction extends AbstractAction
         {
            private String groupByKey;

            /**
             * Tooltip and short description name design type for example-design stores and device
             * family for board stores.
             */
            public GroupByAction(String string)
            {
               groupByKey = string;
               putValue(SMALL_ICON, Icons.smallIcon(Icons.GROUP_BY_TYPE.getIcon()));
               putValue(LONG_DESCRIPTION, getGroupByTooltip());
               putValue(SHORT_DESCRIPTION, isExampleDesign() ? "Group by vendor or design type" : "Group by vendor or device family");
            }

            private String getGroupByTooltip()
            {
               return isExampleDesign() ? "Group by vendor or design type" : "Group by vendor or device family";
            }

            @Override
            public void actionPerformed(ActionEvent e)
            {
               // The popup is shown first and refreshAll then resyncs the expand and collapse
               // buttons.
               showGroupByPopup(toolbarButtons);
               toolbarButtons.refreshAll();
            }
         }

         /**
          * Opens a "Group by" popup with Vendor and family check boxes. Each toggle stores its
          * flag, rebuilds the tree through restoreSelection and refreshes the toolbar. For
          * example, unchecking Vendor while Category stays checked switches to buildFlatTree
          * grouped by category.
          */
         public void showGroupByPopup(ToolBarPanel parent)
         {
            Point pt = MouseInfo.getPointerInfo().getLocation();
            // The popup is placed 5 pixels left of and above the mouse pointer.
            pt.x -= 5;
            pt.y -= 5;
            JXPanel contentPanel = new JXPanel(new BorderLayout(0, 0));
            Popup2 popup = new Popup2(new TitledContent()
            {
               @Override
               public Component getComponent()
               {
                  return contentPanel;
               }

               @Override
               public String getTitle()
               {
                  return "Group by"; // $NON-NLS-1$
               }
            }, parent) {};

            final FormPanel formPanel = new FormPanel();

            int row = 0;
            final CheckBox vendorCheck = formPanel.addCheckBox(0, row++, "Vendor", PaResourceKey.XhubStoreListTab_VENDOR, getVendorGroupKey(), true, true);
            final CheckBox categoryCheck = formPanel.addCheckBox(0, row++, getFamilyLabel(), (Resource2) null, getCategoryGroupKey(), true, true);


            vendorCheck.addActionListener(new ActionListener()
            {
               @Override
               public void actionPerformed(ActionEvent e)
               {
                  m_groupByVendor = vendorCheck.isSelected();
                  restoreSelection();
                  toolbarButtons.refreshAll();
               }
            });
            categoryCheck.addActionListener(new ActionListener()
            {
               @Override
               public void actionPerformed(ActionEvent e)
               {
                  m_groupByCategory = categoryCheck.isSelected();
                  restoreSelection();
                  toolbarButtons.refreshAll();
               }
            });
            contentPanel.add(formPanel, BorderLayout.CENTER);
            contentPanel.setBackgroundPainter(ThemeColors.getBackgroundPainter());
            popup.showAt(pt.x, pt.y);
         }

         private class FilterStatusAction extends AbstractAction
         {
            private FilterStatusAction()
            {
               putValue(ACTION_COMMAND_KEY, "filterApplications");
               putValue(SHORT_DESCRIPTION, "Filter Applications");
               putValue(LONG_DESCRIPTION,  "Filter application by status");
               putValue(LARGE_ICON_KEY, Icons.FILTER.getIcon());
            }
    
            @Override
            public void actionPerformed(ActionEvent e)
            {
               showStatusFilterPopup();
            }
         }

         /**
          * Opens a popup with the four status labels as radio buttons in one group, preselecting
          * the label in m_currentFilter. Choosing "Installed" stores that label, clears the caches
          * so installedCache is queried again, and reloads.
          */
         public void showStatusFilterPopup()
         {
            ToolBarPanel parent = toolbarButtons;
            Point pt = MouseInfo.getPointerInfo().getLocation();
            pt.x -= 5;
            pt.y -= 5;
            JXPanel contentPanel = new JXPanel(new BorderLayout(0, 0));
            Popup2 popup = new Popup2(new TitledContent()
            {
               @Override
               public Component getComponent()
               {
                  return contentPanel;
               }

               @Override
               public String getTitle()
               {
                  return "Filter Applications"; // $NON-NLS-1$
               }
            }, parent);

            final FormPanel mainPanel = new FormPanel();
            int row = 0;
                  
            FormPanel optionsPanel = new FormPanel(false);
            mainPanel.addComponentRow(0, 0, optionsPanel, true);
            ButtonGroup viewGroup = new ButtonGroup();
            {
               // A button starts selected only when its label equals m_currentFilter.
               boolean selected = m_currentFilter.equals(StatusFilter.ALL.getName()) ? true : false;
               optionsPanel.addRadioButton(0, row++, StatusFilter.ALL.getName(), (Resource2) null, viewGroup, true, selected, true).addActionListener(new ActionListener()
               {
                  @Override
                  public void actionPerformed(ActionEvent e)
                  {
                     m_currentFilter = StatusFilter.ALL.getName();
                     resetCaches();
                     reloadAll();
                  }
               });
            }
            {
               boolean selected = m_currentFilter.equals(StatusFilter.INSTALLED.getName()) ? true : false;
               optionsPanel.addRadioButton(0, row++, StatusFilter.INSTALLED.getName(), (Resource2) null, viewGroup, true, selected, true).addActionListener(new ActionListener()
               {
                  @Override
                  public void actionPerformed(ActionEvent e)
                  {
                     m_currentFilter = StatusFilter.INSTALLED.getName();
                     resetCaches();
                     reloadAll();
                  }
               });
            }
            {
               boolean selected = m_currentFilter.equals(StatusFilter.UPDATES.getName()) ? true : false;
               optionsPanel.addRadioButton(0, row++, StatusFilter.UPDATES.getName(), (Resource2) null, viewGroup, true, selected, true).addActionListener(new ActionListener()
               {
                  @Override
                  public void actionPerformed(ActionEvent e)
                  {
                     m_currentFilter = StatusFilter.UPDATES.getName();
                     resetCaches();
                     reloadAll();
                  }
               });
            }
            {
               boolean selected = m_currentFilter.equals(StatusFilter.NOT_INSTALLED.getName()) ? true : false;
               optionsPanel.addRadioButton(0, row++, StatusFilter.NOT_INSTALLED.getName(), (Resource2) null, viewGroup, true, selected, true).addActionListener(new ActionListener()
               {
                  @Override
                  public void actionPerformed(ActionEvent e)
                  {
                     m_currentFilter = StatusFilter.NOT_INSTALLED.getName();
                     resetCaches();
                     reloadAll();
                  }
               });
            }
            contentPanel.add(mainPanel, BorderLayout.CENTER);
            contentPanel.setBackgroundPainter(ThemeColors.getBackgroundPainter());
            popup.showAt(pt.x, pt.y);
         }
         
         /**
          * The store's filter list acts as the filter controller for the search field.
          */
         @Override
         public FilterController getFilterController()
         {
            return filterPanel;
         }

         /**
          * The returned container holds the filter field with the toolbar buttons as its header.
          */
         @Override
         protected JComponent createSearchComponent()
         {
            filterContainer = new TextPanel(new BorderLayout());
            
          JPanel fieldWrapper = ComponentUtils.wrapWithHeader(toolbarButtons,
                getFilterField());

            fieldWrapper.setBorder(null);
            fieldWrapper.setBorder(BorderFactory2.createBorder(true, true,
                  false, true));
            filterContainer.add(fieldWrapper, BorderLayout.CENTER);
            filterContainer.setBorder(null);
            return filterContainer;
         }
         
         /**
          * The container always stays visible and only the filter field is toggled, so the header
          * wrapped with it remains shown.
          */
         @Override
         public void setSearchShown(boolean show)
         {
             super.setSearchShown(show);
             filterContainer.setVisible(true);
             getSearchComponent().setVisible(show);
           
         }

         /**
          * Returns the filter field itself, not the container built by createSearchComponent.
          */
         @Override
         public JComponent getSearchComponent()
         {
            return getFilterField();
         }
      }
   }
}
