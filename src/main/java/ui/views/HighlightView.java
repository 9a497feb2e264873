/*
 * Shows the highlighter's highlighted objects as one tab per highlight color, each tab holding a
 * sortable table of that color's objects. rebuildHighlightMap turns the highlighter's color groups
 * into the shared maps highlightedObjects, objectColors, colorObjects and overflowColors. The
 * constructor and refresh then build one HighlightTablePanel and one clickable count label for
 * each non-empty color. The view and each table panel register as highlighter listeners, and
 * cleanup unregisters them. Context menus and the toolbar button unhighlight objects through the
 * highlighter's command path when command mode is on, or by removing members directly.
 */
package ui.views;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.data.Highlighter2;
import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.experiment.Experiment;
import ui.dlg.base.TreeBackedPanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.e.icon.BorderIcon;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.hints.OverlayPanel;
import ui.utils.table.FilterableTable2;
import ui.utils.table.ImageRepaintObserver;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.e.icon.Icons;

public class HighlightView
  extends DockableView
  implements ListSelectionListener, GuiEventListener
{
  private final OverlayPanel overlayPane;
  private transient Highlighter2 highlightManager;
  /**
   * Every object that received a color in the last rebuild, in the order it was assigned.
   */
  private List<SelectableObject> highlightedObjects;
  /**
   * Maps each object to the one color it is shown under, so an object found in groups of several
   * colors appears in only one tab.
   */
  private Map<SelectableObject, Color> objectColors;
  /**
   * Objects per color, at most 100000 each; each non-empty entry becomes one tab.
   */
  private Map<Color, List<SelectableObject>> colorObjects;
  /**
   * True for a color whose object set was cut off at the cap; its tab title and label then end
   * with a plus sign.
   */
  private Map<Color, Boolean> overflowColors;
  private transient ColorScheme themeManager;
  private transient ProjectDesignWindow session;
  private HighlightTabbedPane tabbedPane;
  
  public HighlightView(ProjectDesignWindow designWindow)
  {
    super(ViewType2.HIGHLIGHT, designWindow);
    this.highlightManager = designWindow.getHighlighter();
    this.themeManager = ColorScheme.getInstance();
    this.session = designWindow;
    this.highlightedObjects = new ArrayList();
    this.colorObjects = new HashMap();
    this.objectColors = new HashMap();
    this.overflowColors = new HashMap();
    
    // These lists must exist before the tabbed pane is created, because its selection callback and
    // createTablePanel both use them.
    this.tabLabels = new ArrayList();
    this.tablePanels = new ArrayList();
    
    this.tabbedPane = new HighlightTabbedPane(PAResource.HighlightView_HIGHLIGHT_TAB)
    {
      @Override
      public void onSelectionChanged(int selectedIndex)
      {
        // Bolds the selected tab's label and makes every other label plain; labels are looked up
        // by tab position, so tabLabels must hold one label per tab in tab order, and the size
        // check skips the work while no labels exist yet.
        if (HighlightView.this.tabLabels.size() > 0)
        {
          HighlightView.this.tabLabels.get(selectedIndex).setFont(HighlightView.this.tabLabels.get(selectedIndex).getFont().deriveFont(Font.BOLD));
          for (int i = 0; i < HighlightView.this.tabLabels.size(); i++) {
            if (i != selectedIndex) {
              HighlightView.this.tabLabels.get(i).setFont(HighlightView.this.tabLabels.get(i).getFont().deriveFont(Font.PLAIN));
            }
          }
        }
      }
    };
    this.tabbedPane.setSelectedTabFont(this.tabbedPane.getFont().deriveFont(Font.BOLD));
    
    // The maps must be filled before the loop below turns them into tabs.
    rebuildHighlightMap();
    
    // Registers for highlight changes; cleanup removes this listener again.
    this.highlightManager.addListener(this);
    
    // The overlay message stays hidden unless there are no highlight tabs, as set after the loop.
    this.overlayPane = new OverlayPanel(this.tabbedPane, false);
    this.overlayPane.showMessage("Highlight an object");
    this.overlayPane.setVisible(true);
    
    // i counts only the tabs actually added, so it equals each new tab's index even when empty
    // colors are skipped.
    int i = 0;
    Iterator entryIterator = this.colorObjects.entrySet().iterator();
    while (entryIterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)entryIterator.next();
      if (((List)entry.getValue()).size() > 0)
      {
        Color color = (Color)entry.getKey();
        // Title is the RGB triple followed by the object count, plus a plus sign on overflow; for
        // example three red objects give 255, 0, 0 3. The title is also the key under which the
        // pane remembers the tab's color.
        String title = color.getRed() + ", " + color.getGreen() + ", " + color.getBlue() + " " + ((List)entry.getValue()).size() + (((this.overflowColors.get(color) != null) && (this.overflowColors.get(color).booleanValue())) ? "+" : "");
        
        this.tabbedPane.addHighlightTab(title, 
          createTablePanel(this.session, new ArrayList((Collection)entry.getValue())), 
          color);
        // Replaces the default tab header with a colored, clickable count label for the same
        // index.
        this.tabbedPane.setTabComponentAt(i, createTabLabel(this.tabbedPane, i, (Color)entry.getKey(), ((List)entry.getValue()).size()));
        i++;
      }
    }
    boolean noTabs = this.tabbedPane.getTabCount() == 0;
    this.overlayPane.setOverlayVisible(noTabs);
    
    add(this.overlayPane, "Center");
  }
  
  @Override
  protected void paintComponent(Graphics graphics)
  {
    // The background is read from the color scheme on every paint, so a theme change shows up on
    // the next repaint.
    setBackground(this.themeManager.getColor2(ColorScheme.ColorKey.WINDOW_BACKGROUND));
    super.paintComponent(graphics);
  }
  
  private List<SelectableObject> rebuildHighlightMap()
  {
    // All four shared maps are rebuilt from scratch on each call.
    this.highlightedObjects.clear();
    this.colorObjects.clear();
    this.objectColors.clear();
    this.overflowColors.clear();
    
    // Merges every ColorGroup of the same color into one set, so an object repeated within a color
    // collapses to one entry.
    LinkedHashMap groupsByColor = new LinkedHashMap();
    // Walks the highlight vector from last to first, so colors enter the LinkedHashMap in order of
    // their latest group.
    for (int i = this.highlightManager.getHighlightVector().size() - 1; i >= 0; i--)
    {
      Highlighter2.ColorGroup colorGroup = this.highlightManager.getHighlightVector().get(i);
      HashSet members = (HashSet)groupsByColor.get(colorGroup.getColor());
      if (members == null)
      {
        members = new HashSet();
        groupsByColor.put(colorGroup.getColor(), members);
      }
      members.addAll(colorGroup);
    }
    Iterator entryIterator = groupsByColor.entrySet().iterator();
    while (entryIterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)entryIterator.next();
      // j is one more than the number of objects assigned this color so far.
      int j = 1;
      Iterator objectIterator = ((HashSet)entry.getValue()).iterator();
      while (objectIterator.hasNext())
      {
        SelectableObject object = (SelectableObject)objectIterator.next();
        // Once 100000 objects have been assigned this color, the next object marks the color as
        // overflowed and the rest of its set is skipped; for example 100005 distinct objects keep
        // 100000 and flag overflow.
        if (j > 100000)
        {
          this.overflowColors.put((Color)entry.getKey(), Boolean.valueOf(true));
          break;
        }
        // An object already claimed by a color visited earlier keeps that color, so an object in
        // two colors lands under the color whose latest group comes later in the vector.
        if (!this.objectColors.containsKey(object))
        {
          this.highlightedObjects.add(object);
          Color color = (Color)entry.getKey();
          this.objectColors.put(object, color);
          List colorList = this.colorObjects.get(color);
          if (colorList == null)
          {
            colorList = new ArrayList();
            this.colorObjects.put(color, colorList);
          }
          colorList.add(object);
          // Only new assignments count toward the cap.
          j++;
        }
      }
    }
    return this.highlightedObjects;
  }
  
  private JComponent createTablePanel(ProjectDesignWindow designWindow, List<SelectableObject> objects)
  {
    // The table panel is recorded in tablePanels so refresh and cleanup can release it; its
    // toolbar sits above the table.
    TextPanel panel = new TextPanel(new BorderLayout());
    HighlightTablePanel tablePanel = new HighlightTablePanel(designWindow, objects);
    this.tablePanels.add(tablePanel);
    panel.add(tablePanel, "Center");
    panel.add(tablePanel.toolbar, "North");
    return panel;
  }
  
  private JPanel createTabLabel(final JideTabbedPane tabs, final int tabIndex, Color tabColor, int count)
  {
    // Leading alignment, with no gaps.
    JPanel panel = new TextPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    panel.setOpaque(false);
    // Without a tabbed pane there is nothing to select, so only the empty transparent panel is
    // returned and no label is recorded.
    if (tabs == null) {
      return panel;
    }
    final RecordableLabel label = new RecordableLabel();
    // Labels are appended in creation order, which matches tab index order in both the constructor
    // and refresh loops.
    this.tabLabels.add(label);
    // The first tab's label starts bold, matching the initial selection.
    if (tabIndex == 0) {
      label.setFont(label.getFont().deriveFont(Font.BOLD));
    }
    // Label text is the count with a leading space and a plus sign on overflow, for example seven
    // overflowed objects give a space, 7 and a plus sign.
    String text = " " + count + (((this.overflowColors.get(tabColor) != null) && (this.overflowColors.get(tabColor).booleanValue())) ? "+" : "");
    
    label.setText(text);
    label.setIcon(new BorderIcon(tabColor));
    // On hover only a plain, unselected label is underlined; leaving always restores the plain
    // text.
    final String underlinedText = "<html><u>" + text + "</u></html>";
    final String plainText = text;
    
    label.setRecordable(true);
    
    label.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 0, 5, 7));
    label.addMouseListener(new MouseAdapter()
    {
      @Override
      public void mouseEntered(MouseEvent event)
      {
        if (label.getFont().isPlain()) {
          label.setText(underlinedText);
        }
      }
      
      @Override
      public void mouseExited(MouseEvent event)
      {
        label.setText(plainText);
      }
      
      @Override
      public void mouseReleased(MouseEvent event)
      {
        // Selects the tab index captured when the label was made, so labels must be rebuilt
        // whenever tabs are rebuilt.
        tabs.setSelectedIndex(tabIndex);
      }
    });
    panel.add(label);
    return panel;
  }
  
  public ResourceMenuItem createUnhighlightAction(final List<SelectableObject> objects)
  {
    ResourceMenuItem menuItem = new ResourceMenuItem("Unhighlight", PAResource.HighlightView_UNHIGHLIGHT);
    menuItem.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent event)
      {
        // While no task is running and command mode is on, the session highlighter's
        // unhighlightObjects is tried first and a false result falls back to removing the members
        // directly; otherwise the members are removed directly.
        if ((!AppEnvironment.isTaskRunning()) && (FeatureFlags.isCommandModeEnabled()))
        {
          if (!HighlightView.this.session.getHighlighter().unhighlightObjects(HighlightView.this.session.getProjectBase(), objects)) {
            HighlightView.this.highlightManager.removeMembers(objects);
          }
        }
        else {
          HighlightView.this.highlightManager.removeMembers(objects);
        }
      }
    });
    return menuItem;
  }
  
  public ResourceMenuItem createUnhighlightAllAction(final List<SelectableObject> objects)
  {
    // Works the same as createUnhighlightAction; the callers here pass a tab's whole object list.
    ResourceMenuItem menuItem = new ResourceMenuItem("Unhighlight All", PAResource.HighlightView_UNHIGHLIGHT_ALL);
    menuItem.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent event)
      {
        if ((!AppEnvironment.isTaskRunning()) && (FeatureFlags.isCommandModeEnabled()))
        {
          if (!HighlightView.this.session.getHighlighter().unhighlightObjects(HighlightView.this.session.getProjectBase(), objects)) {
            HighlightView.this.highlightManager.removeMembers(objects);
          }
        }
        else {
          HighlightView.this.highlightManager.removeMembers(objects);
        }
      }
    });
    return menuItem;
  }
  
  @Override
  public void handleGuiEvent(GuiEvent event)
  {
    // Only EVENT_85 rebuilds the tabs; any other event just repaints.
    if (event.getType() == GuiEvent.EVENT_85) {
      refresh();
    } else {
      repaint();
    }
  }
  
  @Override
  public void refresh()
  {
    rebuildHighlightMap();
    // Labels are recreated below and must stay aligned with the new tab indices.
    this.tabLabels.clear();
    // The selected tab's color is looked up by title before the tabs are closed, so the same color
    // can be reselected after the rebuild.
    String selectedTitle = this.tabbedPane.getSelectedTitle();
    Color selectedColor = this.tabbedPane.colorForTab(selectedTitle);
    
    // Old tabs, their title-to-color entries and their table panels are discarded; each panel's
    // cleanup unregisters it from the highlighter.
    this.tabbedPane.closeAllTabs();
    this.tabbedPane.clearTabColors();
    this.tabbedPane.setSelectedTabFont(this.tabbedPane.getFont().deriveFont(Font.BOLD));
    Iterator panelIterator = this.tablePanels.iterator();
    while (panelIterator.hasNext())
    {
      HighlightTablePanel tablePanel = (HighlightTablePanel)panelIterator.next();
      tablePanel.cleanup();
    }
    this.tablePanels.clear();
    
    boolean found = false;
    
    int i = 0;
    for (Iterator entryIterator = this.colorObjects.entrySet().iterator(); entryIterator.hasNext();)
    {
      Map.Entry entry = (Map.Entry)entryIterator.next();
      if (((List)entry.getValue()).size() > 0)
      {
        Color color = (Color)entry.getKey();
        // Titles built here put the count in parentheses, for example 0, 0, 255 (2).
        String title = color.getRed() + ", " + color.getGreen() + ", " + color.getBlue() + " (" + ((List)entry.getValue()).size() + ")";
        
        this.tabbedPane.addHighlightTab(title, 
          createTablePanel(this.session, new ArrayList((Collection)entry.getValue())), 
          color);
        this.tabbedPane.setTabComponentAt(i, 
          createTabLabel(this.tabbedPane, i, color, ((List)entry.getValue()).size()));
        // For example, if the blue tab was selected before and blue now lands at index 1, index 1
        // is selected again.
        if (color.equals(selectedColor))
        {
          this.tabbedPane.setSelectedIndex(i);
          found = true;
        }
        i++;
      }
    }
    // If the previously selected color is gone, the first tab is selected instead.
    if ((!found) && (this.tabbedPane.getTabCount() > 0)) {
      this.tabbedPane.setSelectedIndex(0);
    }
    boolean noTabs = this.tabbedPane.getTabCount() == 0;
    this.overlayPane.setOverlayVisible(noTabs);
  }
  
  @Override
  public void valueChanged(ListSelectionEvent event)
  {
    if ((!event.getValueIsAdjusting()) && (this.highlightManager != null)) {
      return;
    }
  }
  
  @Override
  public void cleanup()
  {
    // Unregisters the view, then cleans up every table panel, before the base cleanup runs.
    this.highlightManager.removeListener(this);
    for (HighlightTablePanel tablePanel : this.tablePanels) {
      tablePanel.cleanup();
    }
    this.tablePanels.clear();
    super.cleanup();
  }
  
  @Override
  protected void processEvent(AWTEvent event)
  {
    try
    {
      // A runtime exception while this component processes an event is logged rather than thrown
      // on.
      super.processEvent(event);
    }
    catch (RuntimeException exception)
    {
      AppEnvironment.logException(exception);
    }
  }
  
  /**
   * One label per tab, indexed like the tabs.
   */
  List<JLabel> tabLabels;
  
  /**
   * Table panels currently shown; each is cleaned up when its tabs are discarded.
   */
  private List<HighlightTablePanel> tablePanels;
  
  /**
   * Tabbed pane with tabs at the bottom that remembers each tab's color by title.
   */
  class HighlightTabbedPane
    extends ResourceTabbedPane
  {
    /**
     * Keyed by title, so a repeated title would replace the earlier color.
     */
    private Map<String, Color> tabColors = new HashMap();
    
    public HighlightTabbedPane(Resource2 resource)
    {
      super(SwingConstants.BOTTOM, resource);
    }
    
    public void addHighlightTab(String title, Component component, Color color)
    {
      this.tabColors.put(title, color);
      super.addTab(title, component);
    }
    
    public Color colorForTab(String title)
    {
      return this.tabColors.get(title);
    }
    
    public void clearTabColors()
    {
      this.tabColors.clear();
    }
  }
  
  /**
   * One tab's table of objects, with a toolbar and a context menu for unhighlighting them.
   */
  class HighlightTablePanel
    extends TreeBackedPanel
    implements GuiEventListener
  {
    private List<SelectableObject> objects;
    private HighlightView.HighlightTableModel tableModel;
    private JideButton unhighlightButton;
    private ToolBarPanel toolbar;
    
    public HighlightTablePanel(ProjectDesignWindow window, List<SelectableObject> objectList)
    {
      super(window, true, PAResource.HighlightView_HIGHLIGHT_TABLE_PANEL);
      this.objects = objectList;
      // createModel reads table2, so it relies on the table having been created before it runs.
      createModel();
      createToolbar(window);
      
      // Registers for highlighter events; cleanup removes this listener.
      this.highlighter.addListener(this);
    }
    
    private void createToolbar(ProjectDesignWindow window)
    {
      this.toolbar = new ToolBarPanel(ViewType2.HIGHLIGHT, null, window);
      this.toolbar.setOrientation(SwingConstants.HORIZONTAL);
      
      ResourceToggleButton searchButton = SearchPanel.createSearchAction(this.toolbar, this, "_highlight_table_view");
      this.toolbar.addSeparator();
      
      this.unhighlightButton = this.toolbar.addNamedIconButton("Unhighlight", Icons.UNHIGHLIGHT, "Unhighlight", 
        PAResource.HighlightView_UNHIGHLIGHT);
      // Enabled state follows hasSelection at creation and is updated on EVENT_7 in
      // handleGuiEvent.
      this.unhighlightButton.setEnabled(hasSelection());
      this.unhighlightButton.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent event)
        {
          // Passes whatever getAllObjects returns through the same command-or-direct unhighlight
          // path as the menu actions.
          ArrayList allObjects = HighlightView.HighlightTablePanel.this.getAllObjects();
          if ((!AppEnvironment.isTaskRunning()) && (FeatureFlags.isCommandModeEnabled()))
          {
            if (!HighlightView.HighlightTablePanel.this.source.getHighlighter().unhighlightObjects(HighlightView.HighlightTablePanel.this.source.getProjectBase(), allObjects)) {
              HighlightView.HighlightTablePanel.this.highlighter.removeMembers(allObjects);
            }
          }
          else {
            HighlightView.HighlightTablePanel.this.highlighter.removeMembers(allObjects);
          }
        }
      });
      SearchPanel.bindSearchButton(searchButton, this);
    }
    
    @Override
    public void setSearchShown(boolean shown)
    {
      super.setSearchShown(shown);
    }
    
    @Override
    protected FilterableTable2 initTable2()
    {
      this.table2 = new FilterableTable2(this.tableModel, PAResource.HighlightView_HIGHLIGHT_VIEW_TABLE)
      {
        @Override
        public String getColumnSettingsKey()
        {
          return "HighlightView_Table_Columns";
        }
        
        @Override
        public TableCellRenderer createColumnRenderer(int column)
        {
          // Only column 1, which the model fills with names, gets the icon renderer.
          if (column == 1) {
            return new HighlightView.HighlightCellRenderer(HighlightView.HighlightTablePanel.this.objects);
          }
          return null;
        }
      };
      new TableHeaderPopupMenuInstaller(this.table2).addTableHeaderPopupMenuCustomizer(
        new AutoResizePopupMenuCustomizer());
      this.table2.reloadRows();
      // Several unconnected rows can be selected and unhighlighted together.
      this.table2.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      setPreferredSize(ComponentUtils.scaledDimension(100, 100));
      installContextMenu(this.table2, this.objects);
      return this.table2;
    }
    
    private void createModel()
    {
      // The model reads the same objects list as the panel, so table rows and getObjectAt agree;
      // setTable lets column 0 ask the table for sorted positions.
      this.tableModel = new HighlightView.HighlightTableModel(this.objects);
      this.tableModel.setTable(this.table2);
      this.table2.setModel(this.tableModel);
      this.tableModel.fireTableDataChanged();
    }
    
    @Override
    public void handleGuiEvent(GuiEvent event)
    {
      // EVENT_7 only updates the unhighlight button's enabled state; any other event repaints.
      if (event.getType() == GuiEvent.EVENT_7)
      {
        if (this.unhighlightButton != null) {
          this.unhighlightButton.setEnabled(hasSelection());
        }
      }
      else {
        repaint();
      }
    }
    
    @Override
    public void cleanup()
    {
      this.highlighter.removeListener(this);
      super.cleanup();
    }
    
    @Override
    protected void doRemove(Iterator<?> iterator) {}
    
    @Override
    public SelectableObject getObjectAt(int row)
    {
      // row is a model index into objects, not a view row.
      return this.objects.get(row);
    }
    
    @Override
    protected void populateMenu(JPopupMenu menu)
    {
      // Selected view rows go through getModelRow before indexing objects, since sorting reorders
      // the view; for example view row 0 showing model row 3 yields objects[3].
      int[] selectedRows = this.table2.getSelectedRows();
      int i = selectedRows.length;
      Object[] rowObjects = this.objects.toArray();
      ArrayList selectedObjects = new ArrayList(10);
      
      int j = 0;
      while (j < i)
      {
        selectedObjects.add(rowObjects[this.table2.getModelRow(selectedRows[j])]);
        j++;
      }
      // Unhighlight acts on the selected objects, Unhighlight All on every object of this tab.
      menu.add(HighlightView.this.createUnhighlightAction(selectedObjects));
      
      menu.add(HighlightView.this.createUnhighlightAllAction(this.objects));
    }
    
    @Override
    protected SortableTable createTable()
    {
      return initTable2();
    }
    
    private void installContextMenu(final FilterableTable2 table, final List<SelectableObject> objectList)
    {
      table.addMouseListener(new MouseAdapter()
      {
        @Override
        public void mousePressed(MouseEvent event)
        {
          if (SwingUtilities.isRightMouseButton(event))
          {
            // A right-click first selects the row under the pointer, so the menu includes that row
            // even if it was not selected.
            table.selectRowAt(event);
            int[] selectedRows = table.getSelectedRows();
            int i = selectedRows.length;
            Object[] rowObjects = HighlightView.HighlightTablePanel.this.objects.toArray();
            ArrayList selectedObjects = new ArrayList(10);
            int j = 0;
            while (j < i)
            {
              selectedObjects.add(rowObjects[table.getModelRow(selectedRows[j])]);
              j++;
            }
            JPopupMenu menu = new ResourcePopupMenu("Highlight");
            menu.add(HighlightView.this.createUnhighlightAction(selectedObjects));
            menu.add(HighlightView.this.createUnhighlightAllAction(HighlightView.HighlightTablePanel.this.objects));
            ComponentUtils.showPopupAtEvent(menu, table, event);
          }
        }
      });
    }
  }
  
  private class HighlightTableModel
    extends AbstractTableModel
  {
    static final int COLUMN_ID = 0;
    static final int COLUMN_NAME = 1;
    static final int COLUMN_TYPE = 2;
    static final int COLUMN_EXTRA = 3;
    private List<SelectableObject> objects;
    private FilterableTable2 table;
    private final String[] columnNames = { "Id", "Name", "Type" };
    
    public HighlightTableModel(List<SelectableObject> objectList)
    {
      this.objects = objectList;
    }
    
    public void setTable(FilterableTable2 filterableTable)
    {
      this.table = filterableTable;
    }
    
    @Override
    public int getColumnCount()
    {
      // Three columns, matching columnNames.
      return 3;
    }
    
    @Override
    public int getRowCount()
    {
      return this.objects.size();
    }
    
    @Override
    public String getColumnName(int column)
    {
      return this.columnNames[column];
    }
    
    @Override
    public Object getValueAt(int row, int column)
    {
      SelectableObject object = this.objects.get(row);
      // A null entry yields null for every column.
      if (object == null) {
        return null;
      }
      switch (column)
      {
      case 1: 
        return object.getName();
      case 2: 
        return object.getTypeName();
      case 0: 
        // Shows the row's 1-based position from the table's getSortedRowAt, so setTable must have
        // been called first; a sorted position of 0 shows 1.
        return Integer.valueOf(this.table.getSortedRowAt(row) + 1);
      }
      return "none";
    }
    
    @Override
    public Class getColumnClass(int column)
    {
      switch (column)
      {
      case 0: 
        // Integer class lets the Id column sort and render as numbers; every other column is
        // String.
        return Integer.class;
      }
      return String.class;
    }
    
    @Override
    public boolean isCellEditable(int row, int column)
    {
      // Every cell is read-only.
      return false;
    }
  }
  
  /**
   * Renderer for the name column that adds each object's icon, animated while an experiment is
   * running.
   */
  private class HighlightCellRenderer
    extends NumberCellRenderer2
  {
    private final ImageIcon unhighlightIcon = Icons.RUN_RUNNING_SELTABLE.getImageIcon();
    private final ImageRepaintObserver animatedIcon;
    private final List<SelectableObject> objects;
    /**
     * Read once when the renderer is created, so a later preference change only affects renderers
     * created afterwards.
     */
    private boolean animateIcons = FeatureFlags.getPreferences().getBoolean("gui.animateIcons");
    
    public HighlightCellRenderer(List<SelectableObject> objectList)
    {
      this.objects = objectList;
      this.animatedIcon = new ImageRepaintObserver(this.unhighlightIcon);
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      
      // The view row is converted to the underlying model row through the table model wrappers
      // before indexing objects.
      SelectableObject object = this.objects.get(TableModelWrapperUtils.getActualRowAt(table.getModel(), row));
      Icon icon = HighlightView.this.session.getIcon(object, true);
      Experiment experiment;
      if ((object instanceof Experiment))
      {
        experiment = (Experiment)object;
        // A running experiment gets the animated icon registered with the repaint observer so its
        // cell keeps repainting, or a static running icon when animation is off.
        if ((experiment != null) && (experiment.isRunning()))
        {
          icon = this.animateIcons ? this.unhighlightIcon : Icons.RUN_RUNNING_SIMPLE.getImageIcon();
          if (this.animateIcons) {
            this.animatedIcon.addCell((ImageIcon)icon, table, row, column);
          }
        }
        else if (experiment != null)
        {
          // For an experiment that is not running, its cell is dropped from the observer, or the
          // whole observer is cleared when animation is off.
          if (this.animateIcons) {
            this.animatedIcon.removeCell(column, row);
          } else {
            this.animatedIcon.clear();
          }
        }
      }
      setIcon(icon);
      
      return this;
    }
  }
}
