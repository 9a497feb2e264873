/*
 * Shows one timing path as a dockable view: an outer hierarchical table with one row per report
 * section (summary, source clock path, data path, destination clock path), each expanding into its
 * own sortable sub-table. loadTiming hands the path to PathReportTableModel, whose getChildValueAt
 * builds a fresh SummaryTableModel or DelayPathTableModel per section, and ChildComponentFactory
 * wraps each one in a ReportTable sized to its contents. ReportTable renders links, slack colors
 * and icons, turns clicks into menus, selections or description popups, and exports its data. Row
 * selection is not stored locally: ReportSelectionModel reads and writes the project's object
 * selection, using modifier keys captured by ReportTable.processEvent. The static delayFormat and
 * the widths kept in DelayColumn are shared state, which loadTiming and setTiming set up before
 * the sections are rebuilt.
 */
package ui.views.properties;

import com.jidesoft.grid.AbstractSpanTableModel;
import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.ContextSensitiveTableTransferHandler;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StyledTableCellRenderer;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;
import com.jidesoft.swing.StyleRange;
import com.jidesoft.utils.BasicTransferable;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelListener;
import java.awt.font.TextAttribute;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.NetlistTreeView;
import ui.data.ObjectMarkHandler;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.ahier.HierItem;
import ui.data.common.FeatureFlags;
import ui.data.common.collect.BorrowCollector;
import ui.data.common.collect.BorrowValue;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.device.chip.Chip;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.site.Site;
import ui.data.floorplan.pblock.Pblock;
import ui.data.netlist.Net;
import ui.data.timing.PathNode;
import ui.data.timing.PointIterator;
import ui.data.timing.SlrCompensation;
import ui.data.timing.SlrPathIterator;
import ui.data.timing.TimeBorrowing;
import ui.data.timing.TimingCorner;
import ui.data.timing.TimingPath;
import ui.dlg.base.FormPanel;
import ui.dlg.base.SpreadsheetExportDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.resource.Resource2;
import ui.menu.HighlightMenuBuilder;
import ui.menu.InstanceContextMenu;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.menu.TimingPathMenu;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.Alignment;
import ui.utils.collections.ColumnIndexSet;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.text.TextFormatter;
import ui.utils.popup.Popup2;
import ui.utils.popup.Popup2.TitledContent;
import ui.utils.table.ColumnChooserCustomizer;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.views.DockableView;
import ui.views.OwningViewHolder;
import ui.views.PlanaheadTab;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.floorplan.Floorplan;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * This class provides a view of the path report table.
 */
public class PathReportTableView extends DockableView implements GuiEventListener, OwningViewHolder {
  /**
   * Client-property key under which updateRowWidth stores the widest sub-table width; the outer
   * table's getPreferredSize reads it back as a lower bound.
   */
  private static final String preferredWidthKey = "PathReportTableView.preferredReportWidth";
  /**
   * One formatter is shared by every instance and every section model. loadTiming sets both its
   * minimum and maximum fraction digits, so the last path loaded fixes the precision for all
   * views, e.g. 3 digits turns 1.5 into "1.500".
   */
  private static final DecimalFormat delayFormat = new DecimalFormat("0.000");// Defaults, corrected in loadTiming
  /**
   * Look-and-feel colors read once at class load. prepareRenderer uses them only when a cell is
   * neither negative slack (red) nor a link (blue).
   */
  private static final Color tableForeground = UIManager.getColor("Table.foreground");
  private static final Color selectionForeground = UIManager.getColor("Table.selectionForeground");
  /**
   * Lower bound in pixels for column widths: DelayColumn widths start and reset here, and each
   * sub-table column starts its width measurement from this value.
   */
  private static final int defaultWidth = 20;

  /**
   * Returned by getOwningView, and used by DelayCellEditor as the parent of the "information not
   * available" message box.
   */
  private Component component;
  private PathReportTableModel model;
  /**
   * Assigned inside the constructor's add(...) call from createTable, which also sets the model
   * field as a side effect, so model is non-null once construction finishes.
   */
  private final HierarchicalTable table; // Root of this view (final so we can safely initialize in a sub-method)
  /**
   * Shift and Ctrl bits of the most recent input event, recorded by ReportTable.processEvent and
   * read by ReportSelectionModel.setSelectionInterval to decide whether to keep, extend or trim
   * the existing project selection.
   */
  private int modifiers;
  /**
   * Consumed by the next ReportTable.changeSelection call, which resets it to false, so each time
   * it is set exactly one selection change is swallowed.
   */
  private boolean skipSelection = false; // flag set by editors to temporarily disable selections
  private String searchText;

  /**
   * Action taken on a left click on a delay-type link in a delay path sub-table, chosen from the
   * TIMING_PATH_DELAY_ACTION setting. Any action that cannot apply to the clicked node falls back
   * to the click menu.
   */
  public enum DelayAction {
    /** Default action, display a context-sensitive menu for the object in the cell */
    Display_menu,
    /** Select the cell pin of the timing element */
    Select_cell_pin,
    /** Select the cell of the timing element */
    Select_cell,
    /** Select the site of the timing element */
    Select_site,
    /** Show the delay description popup */
    Show_description_for_delay;

    /**
     * Looks up the exact constant name with Enum.valueOf, so "Select_cell" works but the display
     * title "Select cell" throws IllegalArgumentException; stored titles must go through
     * fromTitle.
     */
    public static DelayAction fromName(String name) {
      return Enum.valueOf(DelayAction.class, name);
    }

    /**
     * Display title used by the setting and matched by fromTitle: underscores become spaces and
     * the default gets a suffix, e.g. Display_menu gives "Display menu (default)" while
     * Select_site gives "Select site".
     */
    @Override
    public String toString() {
      String tip = super.toString().replace('_', ' ');
      if (name().equals(Display_menu.name())) {
        tip += " (default)";
      }
      return tip;
    }

    /**
     * Reverses toString by linear search over the titles. Any unmatched or null title yields
     * Display_menu, so a stale setting value selects the menu action.
     */
    public static DelayAction fromTitle(String title) {
      DelayAction action = Display_menu;
      for (DelayAction suspect : values()) {
        if (suspect.toString().equals(title)) {
          action = suspect;
          break;
        }
      }
      return action;
    }

    /**
     * Titles in declaration order, the same strings fromTitle accepts, suitable as the choices
     * offered for the setting.
     */
    public static String[] getTitles() {
      DelayAction[] options = values();
      String[] titles = new String[options.length];
      for (int i = 0; i < options.length; i++) {
        titles[i] = options[i].toString();
      }
      return titles;
    }
  }

  /**
   * Create an instance of this class.
   * 
   * @param project The project tab that holds this view.
   */
  public PathReportTableView(ProjectDesignWindow project) {
    // The outer table is built by createTable inside the argument expression, so the final table
    // field is assigned in the same statement that places it in a scroll pane.
    super(ViewType2.PATH_TABLE, project);
    add(new ui.utils.swing.wrap.ScrollPane(table = createTable()));

    // Registration on the project data lets handleGuiEvent repaint this view; the assertion states
    // the precondition that both the project and its data exist.
    assert project != null && project.getProjectDataJ() != null : "Neither project tab nor project tab's selection can be null";
    project.getProjectDataJ().addListener(this);
  }

  /**
   * Installs a new path. It fixes the formatter precision, swaps the model's path (which also
   * resets the shared column widths), expands every section so its child component exists, caches
   * the widest child width, then fires a data change. Precision is set before expansion because
   * ChildComponentFactory measures column widths with the formatted text.
   */
  public void loadTiming(TimingPath timing) {
    // Three fraction digits when the path has no report; otherwise the report's significant-digits
    // setting, e.g. 2 formats 0.1234 as "0.12".
    int precision = 3;
    if (timing.getReport() != null) {
      precision = timing.getReport().getReportSettings().getSignificantDigits();
    }
    delayFormat.setMinimumFractionDigits(precision);
    delayFormat.setMaximumFractionDigits(precision);
    model.setTiming(timing);
    // Expansion creates each section's child component through ChildComponentFactory;
    // updateRowWidth reads those components next.
    table.expandAllRows();
    updateRowWidth();

    // Temporarily disable selection to avoid drawing of rows that have not been linked to the root table row yet
    ReportSelectionModel selection = (ReportSelectionModel) table.getSelectionModel();
    table.setSelectionModel(JTableUtils.EMPTY_SELECTION_MODEL);
    model.fireTableDataChanged();
    // Putting the saved ReportSelectionModel back links the outer table to the project selection
    // again after the rebuild.
    table.setSelectionModel(selection);
  }

  /**
   * Null only before the model exists; otherwise whatever loadTiming last set, which may itself be
   * null.
   */
  public TimingPath getTiming() {
    return model != null ? model.getTiming() : null;
  }

  public HierarchicalTable getTable() {
    return table;
  }

  @Override
  public Component getOwningView() {
    return component;
  }

  public void setComponent(Component component) {
    this.component = component;
  }

  public String getSearchText() {
    return searchText;
  }

  public void setSearchText(String searchText) {
    this.searchText = searchText;
  }

  @Override
  public void handleGuiEvent(GuiEvent e) {
    // Repaints for one event type and ignores all others. A repaint is enough because selected
    // rows and cell colors are recomputed from project state every time cells are painted.
    if (e.getType() == 7) {
      repaint();
    }
  }

  /**
   * Maps a cell value to the object that selection, icons and menus work with. Selectable values
   * pass through, path nodes yield their object, and a node whose object is a net is replaced by
   * the floorplan its path reports for it, when there is one. Any other value, including plain
   * strings and DelayText, gives null, and that null is what marks a cell as having no timing
   * object.
   */
  private static SelectableObject toTimingObject(Object value) {
    SelectableObject object = null;
    if (value instanceof SelectableObject) {
      object = (SelectableObject) value;
    } else if (value instanceof PathNode) {
      PathNode node = (PathNode) value;
      object = node.getObject();
      if (object instanceof Net) {
        Floorplan floorplan = node.getTiming().getFloorplan(node);
        if (floorplan != null) {
          object = floorplan;
        }
      }
    }
    return object;
  }

  /**
   * Reads the click action from the color-scheme string setting, defaulting to the Display_menu
   * title; unknown values also map to Display_menu through fromTitle.
   */
  private DelayAction getDelayAction() {
    String prefValue = ColorScheme.getInstance().getStringSetting("TIMING_PATH_DELAY_ACTION", DelayAction.Display_menu.toString());
    return DelayAction.fromTitle(prefValue);
  }

  /**
   * Builds a documentation link for a delay name. A null query gives null; otherwise the base from
   * AppEnvironment.getVendorWebUrl is joined with a family data sheet chosen by testing the device
   * family checks in order, plus a fragment that searches for the quoted name. A device matching
   * none of the checks gets the data sheet index page, which carries no search fragment.
   */
  static String datasheetUrl(String query, TimingPath timing) {
    String url = null;
    if (query != null) {
      String base = AppEnvironment.getVendorWebUrl() + "support/documentation/";
      // %22 is a URL-encoded double quote, so a query "Tcko" gives the fragment
      // "#search=%22Tcko%22".
      String search = "#search=%22" + query + "%22";
      DeviceGrid device = timing.getSession().getDeviceGrid();
      if (device.getNetlistApi().isVirtex7()) {
        return base + "data_sheets/ds183_Virtex_7_Data_Sheet.pdf" + search;
      } else if (device.getNetlistApi().isKintex7()) {
        return base + "data_sheets/ds182_Kintex_7_Data_Sheet.pdf" + search;
      } else if (device.getNetlistApi().isArtix7()) {
        return base + "data_sheets/ds181_Artix_7_Data_Sheet.pdf" + search;
      } else if (device.getNetlistApi().isZynq7000()) {
        return base + "data_sheets/ds187-XC7Z010-XC7Z020-Data-Sheet.pdf" + search;
      } else if (device.getNetlistApi().isVirtexUltraScale()) {
        return base + "data_sheets/ds893-virtex-ultrascale-data-sheet.pdf" + search;
      } else if (device.getNetlistApi().isKintexUltraScale()) {
        return base + "data_sheets/ds892-kintex-ultrascale-data-sheet.pdf" + search;
      } else if (device.getNetlistApi().isZynqUltraScalePlus()) {
        return base + "data_sheets/ds925-zynq-ultrascale-plus.pdf" + search;
      } else if (device.getNetlistApi().isZynqUltraScalePlusVariant()) {
        return base + "data_sheets/ds925-zynq-ultrascale-plus.pdf" + search;
      } else if (device.getNetlistApi().isKintexUltraScalePlus()) {
        return base + "data_sheets/ds922-kintex-ultrascale-plus.pdf" + search;
      } else {
        return base + "data_sheets.htm";
      }
    }
    return url;
  }

  /**
   * Adds selection items for a path node: its object, then its cell or, lacking a cell, its path
   * leaf's object, then its site. Null entries are skipped by addMenuItem. With
   * includePropertiesItems the items go into a "Select" submenu that is attached only if it
   * received at least one item; without it they go straight into the menu with a "Select " prefix.
   */
  public static void populateMenu(JPopupMenu menu, PathNode node, boolean includePropertiesItems, PlanaheadTab project) {
    // Rows without a node or without an object, such as a delay section's summary row, add
    // nothing.
    if (node == null || node.getObject() == null) {
      return; // non-object rows
    }

    JMenu selectionMenu = includePropertiesItems ? new ResourceMenu("Select", PAResource3.PathReportTableView_SELECT) : null;
    String preText = includePropertiesItems ? null : "Select ";
    addMenuItem(preText, node.getObject(), menu, selectionMenu, project);
    if (node.hasCell()) {
      addMenuItem(preText, node.getCell(), menu, selectionMenu, project);
    } else if (node.hasPathLeaf()) {
      addMenuItem(preText, node.getPathLeaf().getSelectableObject(), menu, selectionMenu, project);
    }
    addMenuItem(preText, node.getSite(), menu, selectionMenu, project);

    if (selectionMenu != null && selectionMenu.getItemCount() > 0) {
      menu.add(selectionMenu);
    }
  }

  /**
   * Builds one menu item whose action selects the object in the project's data model. The label is
   * the type plus the name unless the name already equals the type or contains the type followed
   * by a space; e.g. name "u1/q" of type "Pin" gives "Pin u1/q", with "Select " in front when
   * preText is set, and the result goes through StringUtils2.truncate with limit 64 for both label
   * and tooltip.
   */
  private static void addMenuItem(String preText, final SelectableObject object, JPopupMenu menu, JMenu selectionMenu, final PlanaheadTab project) {
    if (object == null) {
      return;
    }

    // Icons come from the project, so an object without an icon shows text only.
    Icon icon = project.getIcon(object, true);
    String name = object.getName();
    String type = object.getTypeName();
    String text = name;
    if (!name.equals(type) && !name.contains(type + " ")) {
      text = type + " " + name;
    }
    if (preText != null) {
      text = preText + text;
    }
    final Resource2 description = null;
    String nameText = StringUtils2.truncate(text, 64);
    ResourceMenuItem item = new ResourceMenuItem(nameText, description);
    ToolTipUtils.setTipRecursive(item, nameText);
    if (icon != null) {
      item.setIcon(icon);
    }
    if (selectionMenu != null) {
      selectionMenu.add(item);
    } else {
      menu.add(item);
    }
    item.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        project.getDataModel().selectObject(object, this);
      }
    });
  }

  /**
   * Scan all rows of the current report and update preferred width of entire primary table, used as lower-bounded local
   * minimum for preferred width getter calls
   */
  private void updateRowWidth() {
    // Runs after expandAllRows; refreshRow makes each child component current before its preferred
    // width is read. The maximum is stored as an Integer client property, e.g. sub-tables 640, 910
    // and 720 pixels wide store 910. Rows without a child component add nothing, and an empty
    // report stores 0.
    int preferred = 0;
    for (int r = 0; r < table.getRowCount(); r++) {
      // Every row of the root table is hierarchical, so each row has a child component
      table.refreshRow(r);
      Component c = table.getChildComponentAt(r);
      if (c != null) {
        preferred = Math.max(preferred, c.getPreferredSize().width);
      }
    }
    table.putClientProperty(preferredWidthKey, preferred);
  }

  /**
   * Builds the outer table and, as a side effect, the model field. The table's width never drops
   * below the cached widest-child value, and it stretches to the viewport only when the viewport
   * is wider than that, so a narrow window scrolls horizontally instead of squeezing the sections.
   */
  private HierarchicalTable createTable() {
    model = new PathReportTableModel((ProjectDesignWindow) host);
    HierarchicalTable table = new HierarchicalTable(model) {

      @Override
      public boolean getScrollableTracksViewportWidth() {
        // Example: a viewport 1200 pixels wide with a preferred width of 900 tracks the viewport;
        // a viewport 800 wide returns false and the scroll pane shows a horizontal bar. With
        // auto-resize off the table never tracks.
        if (autoResizeMode != JTable.AUTO_RESIZE_OFF && getParent() instanceof JViewport) {
          return (getParent().getWidth() > getPreferredSize().width);
        }
        return false;
      }

      @Override
      public Dimension getPreferredSize() {
        // Preferred width is at least the widest sub-table width cached by updateRowWidth
        Dimension preferred = super.getPreferredSize();
        // A missing or non-Integer property counts as 0, so before the first loadTiming the
        // table's own preferred width is used.
        int cachedWidth = (getClientProperty(preferredWidthKey) instanceof Integer ? ((Integer) getClientProperty(preferredWidthKey)).intValue() : 0);
        int preferredWidth = Math.max(cachedWidth, preferred.width);
        return new Dimension(preferredWidth, preferred.height);
      }
    };

    // Children come from ChildComponentFactory, and the outer rows' selection is mapped onto the
    // project selection the same way as in the sub-tables.
    table.setComponentFactory(new ChildComponentFactory());
    table.setSelectionModel(new ReportSelectionModel(table));
    table.setOpaque(true);

    disableCtrlArrowKeys(table);
    return table;
  }

  /**
   * Display text for chip cells, used by both prepareRenderer and column sizing so the measured
   * width matches the drawn text.
   */
  private static String deviceName(Chip chip) {
    return chip.getName();
  }

  /** Derived name relative to depicted Pblock instance */
  private static String siteName(Pblock instance, TimingPath timing) {
    // With a path, the name comes from the session's hierarchical naming; the Pblock is cast to
    // HierItem, so it must be one. Without a path the plain name is used. prepareRenderer and
    // column sizing both call this so measured and drawn text agree.
    return (timing != null ? timing.getSession().getHierName((HierItem) instance) : instance.getName());

  }

  /**
   * Outer-table model: one column and one row per visible section, every row expandable into a
   * child component. It keeps only the path and the project; each getChildValueAt call builds a
   * new section model, so anything a section model caches lasts only as long as that instance.
   */
  private static class PathReportTableModel extends DefaultTableModel implements HierarchicalTableModel {
    /**
     * Sections in display order; getVisibleSections filters this order, so reordering the
     * constants reorders the report.
     */
    private enum Section {
      Summary, Source_Clock_Path, Data_Path, Destination_Clock_Path;

      public static Section fromName(String name) {
        return Enum.valueOf(Section.class, name);
      }

      /**
       * Bold HTML header for an outer row, e.g. Data_Path gives "<html><b>Data Path</b></html>";
       * buildExportTable strips these tags again.
       */
      public String getTitle() {
        return "<html><b>" + super.toString().replace('_', ' ') + "</b></html>";
      }

      /**
       * One single-cell title row per section in declaration order, without applying visibility.
       */
      public static String[][] getTitles() {
        ArrayList<String[]> titles = new ArrayList<String[]>(values().length);
        for (Section section : values()) {
          titles.add(new String[] { section.getTitle() });
        }
        return titles.toArray(new String[titles.size()][]);
      }
    }

    private TimingPath timing;
    private ProjectDesignWindow project;

    PathReportTableModel(ProjectDesignWindow project) {
      this.project = project;
    }

    /**
     * Clears the shared DelayColumn widths so the next set of sub-tables is measured from
     * defaultWidth instead of growing from the previous path's widths. Callers fire the data
     * change themselves, as loadTiming does.
     */
    public void setTiming(TimingPath timing) {
      this.timing = timing;
      DelayPathTableModel.resetColumnWidths();
    }

    public TimingPath getTiming() {
      return timing;
    }

    /**
     * Outer rows are headers only; all interaction happens in the child sub-tables.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
      return false;
    }

    /**
     * All three hierarchy queries answer true for every row, so each visible section always gets a
     * child component and an expand control.
     */
    public boolean hasChild(int rowIndex) {
      return true;
    }

    public boolean isExpandable(int rowIndex) {
      return true;
    }

    public boolean isHierarchical(int rowIndex) {
      return true;
    }

    /**
     * Zero when no path is loaded, because getVisibleSections returns an empty list then.
     */
    @Override
    public int getRowCount() {
      int count = getVisibleSections().size();
      return count;
    }

    @Override
    public int getColumnCount() {
      return 1;
    }

    @Override
    public String getColumnName(int columnIndex) {
      return "";
    }

    /**
     * Out-of-range indices give null. For relative paths the summary header says which side the
     * path is, reference or endpoint; every other header is the section title.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
      Object value = null;
      List<Section> sections = getVisibleSections();
      if (columnIndex >= 0 && columnIndex < getColumnCount() && rowIndex >= 0 && rowIndex < sections.size()) {
        if (timing.isRelative() && sections.get(rowIndex).equals(Section.Summary)) {
          if (timing.isReference()) {
            value = "<html><b>Reference Summary</b></html>";
          } else {
            value = "<html><b>Endpoint Summary</b></html>";
          }
        } else {
          value = sections.get(rowIndex).getTitle();
        }
      }
      return value;
    }

    /**
     * Creates a new section model per call for the row's visible section, or null when the index
     * is out of range. The clock and data sections are anonymous DelayPathTableModel subclasses
     * that choose which point lists to walk, the base delay shown in the last row, and the summary
     * label.
     */
    public Object getChildValueAt(int rowIndex) {
      SectionTableModel child = null;
      List<Section> sections = getVisibleSections();
      if (rowIndex >= 0 && rowIndex < sections.size()) {
        switch (sections.get(rowIndex)) {
        case Summary:
          child = new SummaryTableModel(timing);
          break;
        case Source_Clock_Path:
          // Source clock rows walk the source clock points; no summary text is defined, so this
          // section has no summary row.
          child = new DelayPathTableModel(timing, project) {
            @Override
            public Section getSectionType() {
              return Section.Source_Clock_Path;
            }

            @Override
            public PointIterator getPrimaryPath() {
              return (timing != null ? timing.getSourceClockPoints() : null);
            }

            @Override
            public float getBaseDelay() {
              return (timing != null ? timing.getClockDelay().floatValue() : 0f);
            }

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
              if (timing != null && timing.isSourceClockHidden()) {
                return null;
              }
              return super.getValueAt(rowIndex, columnIndex);
            }
          };
          break;
        case Data_Path:
          // Data path rows walk the data points and end in an "Arrival Time" summary row when the
          // path has an arrival time; otherwise getSummaryText is empty and no summary row exists.
          child = new DelayPathTableModel(timing, project) {
            @Override
            public Section getSectionType() {
              return Section.Data_Path;
            }

            @Override
            public PointIterator getPrimaryPath() {
              return (timing != null ? timing.getDataPoints() : null);
            }

            @Override
            public float getBaseDelay() {
              if (timing == null) {
                return 0;
              }
              // Sign depends on the check: setup negates the arrival time and hold keeps it, e.g.
              // arrival 2.5 shows as -2.5 for setup and 2.5 for hold.
              int unsign;
              if (timing.isHold()) {
                unsign = 1;
              } else {
                unsign = -1;
              }
              return unsign * timing.getArrivalTime();
            }

            @Override
            public float getAccumulatedDelay(boolean includeInput) {
              // Starting value for the running Path column: the clock delay when the source clock
              // section is shown, plus the input delay only when includeInput is false.
              // DelayPathTableModel.getValueAt always passes true, so the running total there
              // starts from the clock delay alone, e.g. 1.2.
              float delay = 0;
              if (timing == null) {
                return delay;
              }
              if (!timing.isSourceClockHidden()) {
                delay += timing.getClockDelay();
              }
              if (!includeInput && timing.hasInputDelay()) {
                delay += timing.getInputDelay();
              }
              return delay;
            }

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
              if (timing == null) {
                return null;
              }
              // Cumulative cell of the summary row shows the arrival time
              boolean summary = (rowIndex == getCumulativeRowIndex()
                  && getVisibleColumns().get(columnIndex) == DelayPathTableModel.DelayColumn.Cumulative);
              // The summary row's Path cell shows the base delay, or null without an arrival time;
              // every other cell uses the shared delay logic.
              Object value = null;
              if (summary) {
                value = (timing.hasArrival() ? delayFormat.format(getBaseDelay()) : null);
              } else {
                value = super.getValueAt(rowIndex, columnIndex);
              }
              return value;
            }

            @Override
            public boolean isCellSpanOn() {
              return true;
            }

            @Override
            public String getSummaryText() {
              return timing != null && timing.hasArrival() ? "Arrival Time" : "";
            }
          };
          break;
        case Destination_Clock_Path:
          // Destination clock rows walk the destination clock points followed by the destination
          // data points as the secondary list. They always end in a summary row, labelled
          // "Relative Delay" for relative paths and "Required Time" otherwise.
          child = new DelayPathTableModel(timing, project) {

            @Override
            public Section getSectionType() {
              return Section.Destination_Clock_Path;
            }

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
              if (timing != null && timing.isDestClockHidden()) {
                return null;
              }
              return super.getValueAt(rowIndex, columnIndex);
            }

            @Override
            public PointIterator getPrimaryPath() {
              return (timing != null ? timing.getDestClockPoints() : null);
            }

            @Override
            public PointIterator getSecondaryPath() {
              return (timing != null ? timing.getDestDataPoints() : null);
            }

            @Override
            public float getBaseDelay() {
              if (timing == null) {
                return 0;
              }
              // Relative paths show the relative delay unchanged; otherwise setup keeps the
              // required time and hold negates it, e.g. required 4.0 shows 4.0 for setup and -4.0
              // for hold.
              if (timing.isRelative()) {
                return timing.getRelativeDelay();
              } else {
                int unsign;
                if (timing.isHold()) {
                  unsign = -1;
                } else {
                  unsign = 1;
                }
                return unsign * timing.getRequiredTime();
              }
            }

            @Override
            public String getSummaryText() {
              return (timing != null && timing.isRelative() ? "Relative Delay" : "Required Time");
            }
          };
          break;
        default:
          break;
        }
      }
      return child;
    }

    /**
     * Return all section types in correct order to be rendered, applying flags so that hidden sections are skipped
     */
    private List<Section> getVisibleSections() {
      // Summary and Data_Path are always included once a path is set, while the two clock sections
      // drop out when the path hides them. A path with a hidden source clock thus yields Summary,
      // Data_Path, Destination_Clock_Path, and the outer row indices shift accordingly.
      List<Section> visible = new ArrayList<Section>(Section.values().length);
      if (timing != null) {
        for (Section section : Section.values()) {
          switch (section) {
          case Source_Clock_Path:
            if (!timing.isSourceClockHidden()) {
              visible.add(section);
            }
            break;

          case Destination_Clock_Path:
            if (!timing.isDestClockHidden()) {
              visible.add(section);
            }
            break;

          default:
            visible.add(section);
          }
        }
      }
      return visible;
    }
  }

  /**
   * Common base for section sub-table models: each names its section, may expose link text or a
   * URL and a detail popup per cell, and may supply a click menu. The defaults give no menu and no
   * link columns; DelayCellEditor opens the detail popup only for columns where hasLink is false.
   */
  private static abstract class SectionTableModel extends AbstractSpanTableModel {
    public abstract PathReportTableModel.Section getSectionType();

    public abstract String getLinkUrl(int row, int column);

    public abstract TitledContent getDetailView(int row, int column, Component component);

    public JPopupMenu buildPopupMenu(int row, int column, JTable table, MouseEvent evt, final PlanaheadTab project) {
      return null;
    }

    public boolean hasLink(int column) {
      return false;
    }
  }

  /**
   * Sub-table model for one delay path section. Rows are the visible nodes of a primary point
   * list, then a leading run of a secondary list, then an optional summary row; columns are the
   * subset of DelayColumn chosen by getVisibleColumns. Subclasses supply the point lists, the base
   * delay and the summary label.
   */
  private static abstract class DelayPathTableModel extends SectionTableModel {
    /**
     * Candidate columns in display order. Each constant also keeps a mutable width; because an
     * enum constant is a single shared object, these widths are shared by every delay path
     * sub-table, which keeps the columns of the clock and data sections aligned.
     */
    private enum DelayColumn {
      Delay_Type,
      Delay("Incr (ns)"),
      Cumulative("Path (ns)"),
      Location,
      Chip,
      PBlock,
      Logical_Resource("Netlist Resource(s)"),
      Pin_Reuse("Pin Reuse"),
      Partition("Partition");

      public static DelayColumn fromName(String name) {
        return Enum.valueOf(DelayColumn.class, name);
      }

      private final String title;
      /**
       * Starts at defaultWidth and only grows through updateWidth until resetColumnWidths runs.
       */
      private int width = defaultWidth;

      DelayColumn() {
        this(null);
      }

      DelayColumn(String label) {
        this.title = label;
      }

      /**
       * Explicit label, or the constant name with spaces, e.g. Delay gives "Incr (ns)" and
       * Delay_Type gives "Delay Type".
       */
      public String getTitle() {
        return (title != null ? title : super.toString().replace('_', ' '));
      }

      public int getWidth2() {
        return width;
      }

      /**
       * Keeps the largest width seen, e.g. candidates 20, 85 and then 60 leave 85.
       */
      public void updateWidth(int candidate) {
        width = Math.max(candidate, width);
      }
    };

    final TimingPath timing;
    private List<DelayColumn> visibleColumns;
    private ProjectDesignWindow project;

    public DelayPathTableModel(TimingPath timing, ProjectDesignWindow project) {
      this.timing = timing;
      this.project = project;
    }

    /**
     * Called from PathReportTableModel.setTiming when a new path is loaded, so widths from the
     * previous path do not carry over.
     */
    public static void resetColumnWidths() {
      for (DelayColumn column : DelayColumn.values()) {
        column.width = defaultWidth;
      }
    }

    public abstract PointIterator getPrimaryPath();

    public abstract float getBaseDelay();

    /**
     * Starting value of the Path column's running total; only the data path section overrides it.
     */
    public float getAccumulatedDelay(boolean includeInput) {
      return 0;
    }

    /**
     * No secondary list by default; only the destination clock section supplies one.
     */
    public PointIterator getSecondaryPath() {
      return null;
    }

    @Override
    public int getRowCount() {
      // Example: 5 visible primary nodes, 2 secondary rows and a summary label give 8 rows, with
      // the summary at index 7. A null path gives 0 rows.
      return (timing == null ? 0 : countPrimaryRows() + countSecondaryRows() + (hasSummaryRow() ? 1 : 0));
    }

    boolean hasSummaryRow() {
      return (!getSummaryText().isEmpty());
    }

    /**
     * With a summary row this is the last index. Without one it equals the row count, an index no
     * real row has, so getValueAt treats every row as a node row; e.g. 7 rows without a summary
     * give 7.
     */
    public int getCumulativeRowIndex() {
      return getRowCount() - (hasSummaryRow() ? 1 : 0);
    }

    @Override
    public int getColumnCount() {
      return getVisibleColumns().size();
    }

    @Override
    public String getColumnName(int column) {
      return (column >= 0 && column < getColumnCount() ? getVisibleColumns().get(column).getTitle() : null);
    }

    /**
     * Delay and Cumulative report Float even though getValueAt returns formatted strings; the
     * declared class drives right alignment in prepareRenderer and the wider numeric padding in
     * column sizing.
     */
    @Override
    public Class<?> getColumnClass(int column) {
      switch (getVisibleColumns().get(column)) {
      case Delay:
      case Cumulative:
        return Float.class;
      default:
        return super.getColumnClass(column);
      }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
      // Delay_Type is first in declaration order and always visible, so model column 0 is the
      // Delay Type column, and making it editable lets a click there start the DelayCellEditor.
      return (column == 0); // To permit clicking on link
    }

    public String getSummaryText() {
      return "";
    }

    /**
     * Fills one cell. The summary row yields the formatted base delay under Path and a
     * DelayTypeValue label under Delay Type, and nothing elsewhere. Node rows map their visible
     * node per column; the two delay columns give "" for nodes without a delay or at an SLR
     * crossing.
     */
    @Override
    public Object getValueAt(int row, int column) {
      assert column >= 0 && column <= getColumnCount();
      int lastRow = getCumulativeRowIndex();
      DelayColumn columnType = getVisibleColumns().get(column);
      if (row == lastRow) {
        // Endpoint path total in last row (if applicable)
        switch (columnType) {
        case Cumulative:
          if (timing != null) {
            return delayFormat.format(getBaseDelay());
          }
          break;
        case Delay_Type:
          return new DelayTypeValue(getSummaryText());
        default:
          break;
        }
        return null;
      }

      // getDelayAt walks the point lists again on every call, so each cell costs one pass over the
      // nodes.
      PathNode node = getDelayAt(row);
      assert node != null;
      switch (columnType) {
      case Delay:
        if (!node.hasDelay() || node.isSlrCrossing()) {
          return "";
        }
        // Delay text with an optional transition prefix, e.g. transition "r" and delay 0.1234 at 3
        // digits give "(r) 0.123".
        String transition = node.getTransition();
        String delay = delayFormat.format(node.getDelay());
        return (StringUtils2.hasText(transition) ? "(" + transition + ") " + delay : delay);

      case Cumulative:
        if (!node.hasDelay() || node.isSlrCrossing()) {
          return "";
        }
        // Accumulation of incremental delays
        double cumulative = getAccumulatedDelay(true);
        PointIterator path = getPrimaryPath();
        while (path != null && path.hasNext()) {
          PathNode current = path.next();
          cumulative += current.getDelay();
          if (current.equals(node)) {
            return delayFormat.format(cumulative);
          }
        }

        path = getSecondaryPath();
        while (path != null && path.hasNext()) {
          PathNode current = path.next();
          cumulative += current.getDelay();
          if (current.equals(node)) {
            return delayFormat.format(cumulative);
          }
        }
        break;

      case Delay_Type:
        if (node.isHidden()) {
          return "<hidden>";
        } else if (node.isSlrCrossing()) {
          return node.getSlrCrossingText();
        }

        // Role plus delay name, e.g. role "net" and name "D1" give "net (D1)". With a name, a
        // DelayText wraps the text so the cell renders as a link and can later resolve its URL
        // through getLinkUrl for the same row and column.
        String name = (node.hasDelayName() ? node.getDelayName() : null);
        String text = node.getRole()
            + (name != null ? " (" + name + ")" : "");
        // Use wrapper value to show hyperlink if a delay name is present
        return (name != null ? new DelayText(text, this, row, column) : text);

      case Location:
        if (node.getSite() != null) {
          return node.getSite().toString();
        } else if (node.isClockRegion() && node.hasPhysicalName()) {
          return "Clock region: " + node.getPhysicalName();
        }
        break;

      case Chip:
        return (node.getChip() != null ? deviceName(node.getChip()) : null);

      case PBlock:
        return node.getPblock();

      // The node itself is the value, so toTimingObject can resolve it for selection, icons and
      // the context menu while the renderer shows its text.
      case Logical_Resource:
        return node;

      case Pin_Reuse:
        return node.getPinReuse();

      case Partition:
        return node.getPartition();

      default:
        break;
      }
      return null;
    }

    /**
     * Only Delay Type cells have a URL: the node's own URL if it has one, otherwise a data sheet
     * search for its delay name, which is null when the node has no name.
     */
    @Override
    public String getLinkUrl(int row, int column) {
      if (getVisibleColumns().get(column) == DelayColumn.Delay_Type) {
        PathNode node = getDelayAt(row);
        assert node != null;
        String name = (node.hasDelayName() ? node.getDelayName() : null);
        return (node.hasDelayUrl() ? node.getDelayNameUrl() : datasheetUrl(name, timing));
      }
      return null;
    }

    /**
     * True for the Delay Type column, where clicks are handled by the table's mouse listener;
     * DelayCellEditor opens a detail popup only for columns answering false.
     */
    @Override
    public boolean hasLink(int column) {
      return (getVisibleColumns().get(column) == DelayColumn.Delay_Type);
    }

    /**
     * Click menu for a Delay Type cell: selection items for the node labelled with "Select ", a
     * separator if any were added, then a description item when the node has a delay name. Other
     * columns give null, so no menu is shown. The description popup opens at the click's screen
     * position.
     */
    @Override
    public JPopupMenu buildPopupMenu(final int row, final int column, final JTable table, MouseEvent evt, final PlanaheadTab project) {
      JPopupMenu menu = null;
      if (getVisibleColumns().get(column) == DelayColumn.Delay_Type) {
        menu = new ResourcePopupMenu();
        final PathNode node = getDelayAt(row);

        populateMenu(menu, node, false, project);
        if (menu.getComponentCount() > 0) {
          menu.addSeparator();
        }

        String name = (node.hasDelayName() ? node.getDelayName() : null);
        if (name != null) {
          String title = "Show Description for " + name;
          String shortTitle = "Show Description for";
          Resource2 resource = PAResource3.PathReportTableView_SHOW_DESCRIPTION;
          ResourceMenuItem item = new ResourceMenuItem(title, resource);
          item.setIcon(Icons.INFORMATION.getIcon());
          ToolTipUtils.setTipRecursive(item, title);
          menu.add(item);
          item.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
              TitledContent content = getDetailView(row, column, table);
              Popup2 popup = new Popup2(content, table);
              popup.showClamped(evt.getXOnScreen(), evt.getYOnScreen());
              popup.cleanup();
            }
          });
        }
      }
      return menu;
    }

    /**
     * Popup content exists only for Delay Type cells that resolve to a non-empty URL. The panel is
     * built when the popup asks for its component, using the node found at that row at that
     * moment.
     */
    @Override
    public TitledContent getDetailView(int row, int column, final Component component) {
      if (getVisibleColumns().get(column) == DelayColumn.Delay_Type) {
        final String url = getLinkUrl(row, column);
        if (StringUtils2.hasText(url)) {
          return new TitledContent() {

            @Override
            public Component getComponent() {
              PathNode node = getDelayAt(row);
              return buildDescriptionPanel(node, url, component);
            }

            @Override
            public String getTitle() {
              return "Timing Delay Description";
            }
          };
        }
      }
      return null;
    }

    /**
     * Two-column form: a bold "Delay name:" label with the name, an optional description row, and,
     * when there is a URL, a button spanning both columns that opens it relative to the given
     * component. The y counter advances after each row so later rows stack below.
     */
    private JPanel buildDescriptionPanel(PathNode node, final String url, final Component component) {
      FormPanel form = new FormPanel(true, new Insets(0, 3, 0, 3));
      form.setOpaque(false);
      int y = 0;
      // Name row
      JLabel label = form.addLabel(0, y, "Delay name:");
      label.setFont(label.getFont().deriveFont(Font.BOLD));
      label.setBorder(ComponentUtils.createEmptyBorder());

      JLabel value = form.addLabel(1, y++, node.getDelayName());
      if (node.getDelayName() != null) {
        ToolTipUtils.setTipRecursive(value, node.getDelayName());
      }
      value.setBorder(ComponentUtils.createEmptyBorder());

      // Description row
      String description = node.getDescription();
      if (StringUtils2.hasText(description)) {
        RecordableLabel text = new RecordableLabel("Description:", 10);
        text.setFont(text.getFont().deriveFont(Font.BOLD));
        text.setBorder(ComponentUtils.createEmptyInsetsBorder(7, 0, 0, 0));
        form.placeComponentX(0, y, 1, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, 0, text);
        HtmlTextPanel descriptionValue = new HtmlTextPanel(description);
        if (StringUtils2.hasText(description)) {
          // Only the tooltip gets an "<html>" prefix, and only for text that starts with a tag but
          // not with "<html>", e.g. "<b>x</b>" becomes "<html><b>x</b>"; the panel keeps the
          // original string.
          if (!description.startsWith("<html>") && description.startsWith("<")) {
            description = "<html>" + description;
          }
          ToolTipUtils.setTipRecursive(descriptionValue, description);
        }
        descriptionValue.setBorder(ComponentUtils.createEmptyInsetsBorder(7, 0, 0, 0));
        form.addComponentRow(1, y++, descriptionValue, true);
      }

      if (StringUtils2.hasText(url)) {
        // Datasheet link row
        Descriptions.pendingDescription = "Open device family datasheet";
        ToolbarButton button = new ToolbarButton("Open device family datasheet", new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent evt) {
            if (StringUtils2.hasText(url)) {
              AppEnvironment.getProject().openUrl(component, url);
            }
          }
        }, PAResource3.PathReportTableView_OPEN_DEVICE_FAMILY_DATASHEET);
        String description2 = "Find delay name in datasheet";
        description2 = PAResource3.PathReportTableView_FIND_DELAY_NAME_IN_DATASHEET.getDescription();
        // The button's tooltip says the link opens in a browser when the node has its own URL, and
        // that it searches the data sheet otherwise, both taken from resource descriptions.
        if (StringUtils2.hasText(node.getDelayNameUrl())) {
          description2 = "View details in a browser";
          description2 = PAResource3.PathReportTableView_VIEW_DETAILS_IN_BROWSER.getDescription();
        }
        button.setToolTipText(description2);
        button.setBorder(ComponentUtils.createEmptyInsetsBorder(7, 0, 0, 0));
        form.placeComponentX(0, y, 2, GridBagConstraints.LINE_START, GridBagConstraints.NONE, 0, button);
      }
      return form;
    }

    /** Iterate over the path and extract the visible node at the specified row position */
    public PathNode getDelayAt(int row) {
      // Rows count visible nodes only: rows below countPrimaryRows index the primary list, and
      // later rows index the secondary list after subtracting that count. E.g. with 5 visible
      // primary nodes, row 6 is the second visible secondary node. Negative rows, the summary row
      // and rows past both lists give null.
      PathNode pt = null;
      if (row < 0) {
      } else if (row < countPrimaryRows()) {
        PointIterator points = (timing != null ? getPrimaryPath() : null);
        while (points != null && points.hasNext()) {
          PathNode node = points.next();
          // The post-decrement tests the count before lowering it, so the loop stops at the
          // (row+1)-th visible node.
          if (node.isVisible() && row-- == 0) {
            pt = node;
            break;
          }
        }
      } else {
        // Rows after the primary path belong to the secondary path
        row -= countPrimaryRows();
        if (row < countSecondaryRows()) {
          PointIterator points = (timing != null ? getSecondaryPath() : null);
          while (points != null && points.hasNext()) {
            PathNode node = points.next();
            if (node.isVisible() && row-- == 0) {
              pt = node;
              break;
            }
          }
        }
      }
      return pt;
    }

    /**
     * Visible nodes in the primary list; zero when no path or no list is available.
     */
    protected int countPrimaryRows() {
      int count = 0;
      PointIterator points = (timing != null ? getPrimaryPath() : null);
      while (points != null && points.hasNext()) {
        PathNode node = points.next();
        if (node.isVisible()) {
          count++;
        }
      }
      return count;
    }

    /**
     * Counts only the leading run of the secondary list: it stops at the first invisible node or
     * at a node with an empty role and no object (the && binds before the ||), so entries after
     * that point never become rows.
     */
    protected int countSecondaryRows() {
      int count = 0;
      PointIterator points = getSecondaryPath();
      while (points != null && points.hasNext()) {
        PathNode node = points.next();
        if (!node.isVisible() || node.getRole().isEmpty() && node.getObject() == null) {
          break;
        }
        count++;
      }
      return count;
    }

    /**
     * Computed once per model instance and cached; a null path caches an empty list. Chip needs
     * the project to show chips and the device grid to have one, PBlock needs a visible primary
     * node in a Pblock other than the session's root, Pin Reuse needs an incremental flow, and
     * Partition needs the feature flag; every other column always appears.
     */
    protected List<DelayColumn> getVisibleColumns() {
      if (visibleColumns == null) {
        visibleColumns = new ArrayList<DelayColumn>(DelayColumn.values().length);
        if (timing != null) {
          for (DelayColumn column : DelayColumn.values()) {
            switch (column) {
            case Chip:
              FloorplanDesign design = timing.getSession();
              if (design != null && design.getProject().isChipVisible() && design.getDeviceGrid().hasChip()) {
                visibleColumns.add(column);
              }
              break;

            case PBlock:
              // Pblock information is only relevant if depicted outside root Pblock
              Pblock root = timing.getSession().getRootPBlock();
              PointIterator points = getPrimaryPath();
              while (points != null && points.hasNext()) {
                PathNode node = points.next();
                if (node.isVisible()) {
                  Pblock instance = node.getPblock();
                  if (instance != null && !instance.equals(root)) {
                    visibleColumns.add(column);
                    break;
                  }
                }
              }
              break;

            case Pin_Reuse:
              if (timing.getSession().isIncrementalFlow()) {
                visibleColumns.add(column);
              }
              break;

            case Partition:
              if (FeatureFlags.hasPartitions()) {
                visibleColumns.add(column);
              }
              break;

            default:
              visibleColumns.add(column);
            }
          }
        }
      }
      return visibleColumns;
    }
  }

  /**
   * Sub-table model for the summary section: two columns, property title and value, one row per
   * visible SummaryRow. Some value cells hold DelayText links whose text comes from getLinkUrl;
   * clicking one opens the equation popup built by getDetailView.
   */
  private static class SummaryTableModel extends SectionTableModel {
    /**
     * Candidate rows in display order. The jitter and uncertainty components are never rows
     * themselves; they only appear inside the clock uncertainty popup.
     */
    enum SummaryRow {
      Name,
      Constraint,
      Slack,
      Source,
      Destination,
      Path_Group,
      Path_Type,
      Requirement,
      Relative_Delay,
      Relative_CRPR,
      Inter_SLR_Compensation("Inter-SLR Compensation"),
      Actual_Bus_Skew,
      Data_Path_Delay,
      LOGIC_LEVELS("Logic Levels"),
      Input_Delay,
      Output_Delay,
      Clock_Path_Skew,
      Phase_Shift_in_Source_Clock_Latency,
      Phase_Shift_in_Destination_Clock_Latency,
      Clock_Uncertainty,
      System_Jitter("Total System Jitter (TSJ)"),
      Input_Jitter("Total Input Jitter (TIJ)"),
      Discrete_Jitter("Discrete Jitter (DJ)"),
      Phase_Error("Phase Error (PE)"),
      Duty_Cycle_Distortion("Duty Cycle Distortion (DCD)"),
      Clock_Jitter("Clock Jitter (CJ)"),
      Phase_Jitter("Phase Jitter (PJ)"),
      Spread_Spectrum("Spread Spectrum (SS)"),
      USER_CLOCK_UNCERTAINTY("User Uncertainty (UU)"),
      Time_Borrowing,
      Clock_Source_Delay("Clock Net Delay (Source)"),
      Clock_Dest_Delay("Clock Net Delay (Destination)"),
      Timing_Exception,
      Clock_Domain_Crossing;

      public static SummaryRow fromName(String name) {
        return Enum.valueOf(SummaryRow.class, name);
      }

      private final String title;

      SummaryRow() {
        this(null);
      }

      SummaryRow(String title) {
        this.title = title;
      }

      /**
       * Explicit title or the constant name with spaces, e.g. Path_Group gives "Path Group" and
       * LOGIC_LEVELS uses "Logic Levels".
       */
      public String getTitle() {
        return (title != null ? title : super.toString().replace('_', ' '));
      }
    }

    private final TimingPath timing;
    private CellSpan cellSpan;

    public SummaryTableModel(TimingPath timing) {
      this.timing = timing;
    }

    @Override
    public PathReportTableModel.Section getSectionType() {
      return PathReportTableModel.Section.Summary;
    }

    @Override
    public int getRowCount() {
      // Sums the spans of the visible rows; each span is 1, so this is the number of visible rows.
      int rows = 0;
      for (SummaryRow row : getVisibleRows()) {
        rows += getRowSpan(row);
      }
      return rows;
    }

    @Override
    public int getColumnCount() {
      return 2; // Key/field name and value
    }

    /**
     * Number of table rows one summary row occupies; 1 for every row.
     */
    private int getRowSpan(SummaryRow row) {
      int span = 1;
      return span;
    }

    /**
     * Maps a table row to its summary row by walking the visible rows and their spans, e.g. with
     * visible rows Name, Slack, Source, table row 1 is Slack. Rows out of range give null.
     */
    public SummaryRow getSummaryRowAt(int row) {
      SummaryRow value = null;
      int total = 0;
      for (SummaryRow current : getVisibleRows()) {
        int span = getRowSpan(current);
        if (row >= total && row < total + span) {
          value = current; // Start of multi-row span
          break;
        }
        total += span;
      }
      return value;
    }

    @Override
    public String getLinkUrl(int row, int column) {
      // For the value column this returns the link's display text, not an address, for clock
      // uncertainty (non-relative paths with an equation), clock path skew (with an equation),
      // slack, time borrowing, inter-SLR compensation and bus skew. A null result means the row
      // has no link, which isCellEditable and getValueAt depend on.
      if (timing == null) {
        return null;
      }
      SummaryRow summary = getSummaryRowAt(row);
      if (summary == SummaryRow.Clock_Uncertainty && column == 1 && !timing.isRelative()) {
        return (timing.hasClockUncertaintyEquation() ? formatClockUncertainty() : null);
      } else if (summary == SummaryRow.Clock_Path_Skew && column == 1) {
        return (timing.hasClockSkewEquation() ? formatClockSkew() : null);
      } else if (summary == SummaryRow.Slack && column == 1) {
        // Slack always has link text, e.g. slack -0.25 gives "-0.250ns".
        return new SlackValue(timing.getSlack()).toString();
      } else if (summary == SummaryRow.Time_Borrowing && column == 1) {
        return formatTimeBorrowing();
      } else if (summary == SummaryRow.Inter_SLR_Compensation && column == 1) {
        return formatInterSlr();
      } else if (summary == SummaryRow.Actual_Bus_Skew && column == 1) {
        return formatBusSkew();
      }
      return null;
    }

    @Override
    public TitledContent getDetailView(int row, int column, final Component component) {
      // Popup content for the same linked rows, chosen by the summary row in the value column;
      // other rows give null.
      if (timing == null) {
        return null;
      }
      SummaryRow summary = getSummaryRowAt(row);
      if (summary == SummaryRow.Clock_Uncertainty && column == 1) {
        return clockUncertaintyView(timing);
      } else if (summary == SummaryRow.Clock_Path_Skew && column == 1) {
        return clockSkewView(timing);
      } else if (summary == SummaryRow.Slack && column == 1) {
        return slackView(timing);
      } else if (summary == SummaryRow.Time_Borrowing && column == 1) {
        return timeBorrowingView(timing);
      } else if (summary == SummaryRow.Inter_SLR_Compensation && column == 1) {
        return interSlrView(timing);
      } else if (summary == SummaryRow.Actual_Bus_Skew && column == 1) {
        return busSkewView(timing);
      }
      return null;
    }

    /**
     * HTML table with the equation across both columns, then one row per uncertainty component the
     * path reports, each formatted with delayFormat plus "ns". The text is built when the popup
     * asks for its component.
     */
    private static TitledContent clockUncertaintyView(final TimingPath timing) {
      return new TitledContent() {

        @Override
        public Component getComponent() {
          StringBuilder builder = new StringBuilder();
          builder.append("<table border=\"1\">");
          builder.append("<tr><td colspan=\"2\">").append(timing.getClockUncertaintyEquation()).append("</td></tr>");
          if (timing.hasSystemJitter()) {
            builder.append("<tr><th>").append(SummaryRow.System_Jitter.getTitle()).append("</th>");
            builder.append("<td>").append(delayFormat.format(timing.getSystemJitter())).append("ns").append("</td></tr>");
          }
          if (timing.hasInputJitter()) {
            builder.append("<tr><th>").append(SummaryRow.Input_Jitter.getTitle()).append("</th>");
            builder.append("<td>").append(delayFormat.format(timing.getInputJitter())).append("ns").append("</td></tr>");
          }
          if (timing.hasDiscreteJitter()) {
            builder.append("<tr><th>").append(SummaryRow.Discrete_Jitter.getTitle()).append("</th>");
            builder.append("<td>").append(delayFormat.format(timing.getDiscreteJitter())).append("ns").append("</td></tr>");
          }
          if (timing.hasClockJitter()) {
            builder.append("<tr><th>").append(SummaryRow.Clock_Jitter.getTitle()).append("</th>");
            builder.append("<td>").append(delayFormat.format(timing.getClockJitter())).append("ns").append("</td></tr>");
          }
          if (timing.hasPhaseError()) {
            builder.append("<tr><th>").append(SummaryRow.Phase_Error.getTitle()).append("</th>");
            builder.append("<td>").append(delayFormat.format(timing.getPhaseError())).append("ns").append("</td></tr>");
          }
          if (timing.hasPhaseJitter()) {
            builder.append("<tr><th>").append(SummaryRow.Phase_Jitter.getTitle()).append("</th>");
            builder.append("<td>").append(delayFormat.format(timing.getPhaseJitter())).append("ns").append("</td></tr>");
          }
          if (timing.hasDutyCycleDistortion()) {
            builder.append("<tr><th>").append(SummaryRow.Duty_Cycle_Distortion.getTitle()).append("</th>");
            builder.append("<td>").append(delayFormat.format(timing.getDutyCycleDistortion())).append("ns").append("</td></tr>");
          }
          if (timing.hasUserClockUncertainty()) {
            builder.append("<tr><th>").append(SummaryRow.USER_CLOCK_UNCERTAINTY.getTitle()).append("</th>");
            builder.append("<td>").append(delayFormat.format(timing.getUserClockUncertainty())).append("ns").append("</td></tr>");
          }
          if (timing.hasSpreadSpectrumDistortion()) {
            builder.append("<tr><th>").append(SummaryRow.Spread_Spectrum.getTitle()).append("</th>");
            builder.append("<td>").append(delayFormat.format(timing.getSpreadSpectrum())).append("ns").append("</td></tr>");
          }
          builder.append("</table>");
          return Popup2.createPlainContent(builder.toString());
        }

        @Override
        public String getTitle() {
          return "Clock Uncertainty Equation";
        }
      };
    }

    /**
     * Equation row, then destination and source clock delays and, when present, the clock
     * pessimism removal, followed by a one-sentence definition of that term below the table.
     */
    private static TitledContent clockSkewView(final TimingPath timing) {
      return new TitledContent() {

        @Override
        public Component getComponent() {
          StringBuilder builder = new StringBuilder();
          builder.append("<table border=\"1\">");
          String equation = timing.getClockSkewEquation();
          builder.append("<tr><td colspan=\"2\">").append(equation).append("</td></tr>");
          String label = "Destination Clock Delay (DCD)";
          builder.append("<tr><th>").append(label).append("</th>");
          builder.append("<td>").append(delayFormat.format(timing.getClockSkewTd())).append("ns").append("</td></tr>");
          label = "Source Clock Delay (SCD)";
          builder.append("<tr><th>").append(label).append("</th>");
          builder.append("<td>").append(delayFormat.format(timing.getClockSkewTs())).append("ns").append("</td></tr>");
          if (timing.hasCrpr()) {
            label = "Clock Pessimism Removal (CPR)";
            builder.append("<tr><th>").append(label).append("</th>");
            builder.append("<td>").append(delayFormat.format(timing.getCrpr())).append("ns").append("</td></tr>");
          }
          builder.append("</table>");
          label = "Clock Pessimism Removal (CPR)";
          String phrase = "is the removal of artificially induced pessimism from the common clock path between launching startpoint and capturing endpoint";
          String about = "<p><b>" + label + "</b> " + phrase + ".</p>";
          builder.append(about);
          return Popup2.createPlainContent(builder.toString());
        }

        @Override
        public String getTitle() {
          return "Clock Path Skew Equation";
        }
      };
    }

    /**
     * Relative paths show requirement minus actual bus skew. Otherwise the equation order follows
     * setup or hold and the values are sign-adjusted: setup shows the required time as is and the
     * negated arrival time, hold the negated required time and the arrival time as is, e.g. setup
     * with required 5.0 and arrival -3.0 shows 5.000 and 3.000.
     */
    private static TitledContent slackView(final TimingPath timing) {
      return new TitledContent() {

        @Override
        public Component getComponent() {
          StringBuilder builder = new StringBuilder();
          if (timing.isRelative()) {
            String equation = SummaryRow.Requirement.getTitle() + " - " + SummaryRow.Actual_Bus_Skew.getTitle();
            builder.append("<table border=\"1\">");
            builder.append("<tr><td colspan=\"2\">").append(equation).append("</td></tr>");
            String label = SummaryRow.Requirement.getTitle();
            builder.append("<tr><th>").append(label).append("</th>");
            builder.append("<td>").append(delayFormat.format(timing.getRequirement())).append("ns").append("</td></tr>");
            label = "Actual Bus Skew";
            builder.append("<tr><th>").append(label).append("</th>");
            Float bus = timing.getActualBusSkew();
            builder.append("<td>").append(delayFormat.format(bus)).append("ns").append("</td></tr>");
            builder.append("</table>");
          } else {
            int multiplier = (timing.isHold() ? -1 : 1);
            String equation = (timing.isHold() ? "Arrival Time - Required Time" : "Required Time - Arrival Time");
            builder.append("<table border=\"1\">");
            builder.append("<tr><td colspan=\"2\">").append(equation).append("</td></tr>");
            String label = "Required Time";
            builder.append("<tr><th>").append(label).append("</th>");
            float value = multiplier * timing.getRequiredTime();
            builder.append("<td>").append(delayFormat.format(value)).append("ns").append("</td></tr>");
            label = "Arrival Time";
            builder.append("<tr><th>").append(label).append("</th>");
            Float sub = -1 * multiplier * timing.getArrivalTime();
            builder.append("<td>").append(delayFormat.format(sub)).append("ns").append("</td></tr>");
            builder.append("</table>");
          }
          return Popup2.createPlainContent(builder.toString());
        }

        @Override
        public String getTitle() {
          return "Slack Equation";
        }
      };
    }

    /**
     * Fills borrowing prefixes and a value collector from the path's time borrowing, then writes
     * one table row per prefix with the amount read from the collector.
     */
    private static TitledContent timeBorrowingView(final TimingPath timing) {
      return new TitledContent() {

        @Override
        public Component getComponent() {
          StringBuilder builder = new StringBuilder();
          builder.append("<table border=\"1\">");
          TimeBorrowing borrowing = timing.getTimeBorrowing();
          StringList prefixes = new StringList();
          BorrowCollector actions = new BorrowCollector();
          borrowing.collectBorrowing(prefixes, actions);
          NameIterator prefixValues = prefixes.iterator();
          BorrowValue amount = actions.getValue();
          while (prefixValues.hasNext()) {
            String prefix = prefixValues.nextName();
            String value = delayFormat.format(amount.getAmount());
            builder.append("<tr><td>").append(prefix).append("</td><td>").append(value).append("ns")
                .append("</td></tr>");
          }
          builder.append("</table>");
          return Popup2.createPlainContent(builder.toString());
        }

        @Override
        public String getTitle() {
          return "Time Borrowing";
        }
      };
    }

    /**
     * For non-relative paths, a table from the path's inter-SLR info: its summary as the equation
     * row, then one row per compensation component showing title, code in parentheses and value,
     * with "ns" appended only when the component has no unit of its own. The definition paragraph
     * follows for every path.
     */
    private static TitledContent interSlrView(final TimingPath timing) {
      return new TitledContent() {

        @Override
        public Component getComponent() {
          StringBuilder builder = new StringBuilder();
          if (!timing.isRelative()) {
            TimingCorner best = timing.getInterSlrInfo();
            String equation = best.getSummary();
            builder.append("<table border=\"1\">");
            builder.append("<tr><td colspan=\"2\">").append(equation).append("</td></tr>");
            SlrPathIterator components = best.getSlrCompensations().iterator();
            while (components.hasNext()) {
              SlrCompensation component = components.next();
              builder.append("<tr><td>").append(component.getTitle()).append(" (").append(component.getCode())
                  .append(")</td>").append("<td>").append(delayFormat.format(component.getValue()));
              if (!component.hasUnit()) {
                builder.append("ns");
              }
              builder.append("</td></tr>");
            }
            builder.append("</table>");
          }
          String label = "Inter-SLR Compensation";
          String phrase = "is the calculation to account for minor PVT (Process, Voltage and Temperature) differences for paths that cross from one SLR to another in an SSI device";
          String about = "<p><b>" + label + "</b> " + phrase + ".</p>";
          builder.append(about);
          return Popup2.createPlainContent(builder.toString());

        }

        @Override
        public String getTitle() {
          return "Inter-SLR Compensation";
        }
      };
    }

    private static TitledContent busSkewView(final TimingPath timing) {
      return new TitledContent() {

        @Override
        public Component getComponent() {
          StringBuilder builder = new StringBuilder();
          // Uncertainty is compared as formatted text, so a value that rounds to zero at the
          // current precision, e.g. 0.0004 at 3 digits, leaves the clock uncertainty term out of
          // both the equation and the table. The order of the two relative delays in the equation
          // follows setup or hold.
          String tunedUncertainty = delayFormat.format(timing.isRelative() ? (double) timing.getRelativeClockUncertainty()
              : timing.getClockUncertainty());
          boolean hold = timing.isHold();
          String equation;
          if (!hold) {
            equation = "Endpoint Relative Delay - Reference Relative Delay - Relative CRPR + Inter-SLR Compensation";
          } else {
            equation = "Reference Relative Delay - Endpoint Relative Delay - Relative CRPR + Inter-SLR Compensation";
          }
          if (!tunedUncertainty.equals(delayFormat.format(0.0))) {
            equation = equation.concat(" + Clock Uncertainty");
          }
          builder.append("<table border=\"1\">");
          builder.append("<tr><td colspan=\"2\">").append(equation).append("</td></tr>");
          String label = "Endpoint Relative Delay";
          builder.append("<tr><th>").append(label).append("</th>");
          // For a reference path the endpoint delay is rebuilt from the bus skew by adding the
          // relative delay and relative CRPR and removing the compensation and relative
          // uncertainty; for an endpoint path it is the path's own relative delay.
          Float amount = (timing.isReference() ? timing.getActualBusSkew()
              + timing.getRelativeDelay() + timing.getRelativeCrpr()
              - timing.getInterSlrFloat().floatValue()
              - timing.getRelativeClockUncertainty()
              : timing.getRelativeDelay());
          builder.append("<td>").append(delayFormat.format(amount)).append("ns").append("</td></tr>");
          label = "Reference Relative Delay";
          builder.append("<tr><th>").append(label).append("</th>");
          // The reference delay mirrors that: a reference path shows its own relative delay, while
          // an endpoint path derives it from its relative delay, CRPR, bus skew, compensation and
          // uncertainty, with signs chosen for setup or hold.
          if (!hold) {
            amount = (timing.isReference() ? timing.getRelativeDelay() : timing.getRelativeDelay()
                - timing.getRelativeCrpr() - timing.getActualBusSkew() + timing.getInterSlrFloat().floatValue()
                + timing.getRelativeClockUncertainty());
          } else {
            amount = (timing.isReference() ? timing.getRelativeDelay() : timing.getRelativeDelay()
                + timing.getRelativeCrpr() + timing.getActualBusSkew()
                - timing.getInterSlrFloat().floatValue()
                - timing.getRelativeClockUncertainty());
          }
          builder.append("<td>").append(delayFormat.format(amount)).append("ns").append("</td></tr>");
          label = "Relative CRPR";
          builder.append("<tr><th>").append(label).append("</th>");
          builder.append("<td>").append(delayFormat.format(timing.getRelativeCrpr())).append("ns").append("</td></tr>");
          label = "Inter-SLR Compensation";
          builder.append("<tr><th>").append(label).append("</th>");
          // Relative paths read the float compensation, others the value form.
          amount = (timing.isRelative() ? timing.getInterSlrFloat() : timing.getInterSlrValue());
          builder.append("<td>").append(delayFormat.format(amount)).append("ns").append("</td></tr>");
          // Conditionally include clock uncertainty
          if (!tunedUncertainty.equals(delayFormat.format(0.0))) {
            label = "Clock Uncertainty";
            builder.append("<tr><th>").append(label).append("</th>");
            builder.append("<td>").append(tunedUncertainty).append("ns").append("</td></tr>");
          }
          builder.append("</table>");
          return Popup2.createPlainContent(builder.toString());
        }

        @Override
        public String getTitle() {
          return "Actual Bus Skew Equation";
        }
      };
    }

    @Override
    public boolean isCellEditable(int row, int column) {
      // Only cells with link text can start an editor, which limits the DelayCellEditor popup to
      // linked summary values.
      return StringUtils2.hasText(getLinkUrl(row, column));
    }

    @Override
    public boolean isCellSpanOn() {
      return true;
    }

    @Override
    public CellSpan getCellSpanAt(int row, int column) {
      // Reuses one CellSpan object, moving it to the requested cell, for rows spanning more than
      // one table row; with single-row spans this returns null.
      CellSpan span = null;
      int rowSpan = getRowSpan(getSummaryRowAt(row));
      if (timing != null && rowSpan > 1) {
        if (cellSpan == null) {
          cellSpan = new CellSpan(row, column, rowSpan, 1);
        }
        cellSpan.setRow(row);
        cellSpan.setColumn(column);
        span = cellSpan;
      }
      return span;
    }

    @Override
    public Object getValueAt(int row, int column) {
      // Column 0 gives the row title, with "Slack (Hold)" on hold paths. Column 1 gives the value:
      // often a formatted string ending in "ns", or the path, constraint, source or destination
      // objects themselves, which toTimingObject and the renderer then treat as selectable. Linked
      // rows return DelayText so the cell renders as a link.
      assert row >= 0 && row < getRowCount() && column >= 0 && column <= getColumnCount();
      SummaryRow summary = getSummaryRowAt(row);
      if (timing == null || summary == null) {
        return null;
      }
      Object value = null;
      switch (column) {
      case 0: // Property column
        if (timing.isHold() && summary == SummaryRow.Slack) {
          value = "Slack (Hold)";
        } else {
          value = summary.getTitle();
        }
        break;

      case 1: // Value column
        switch (summary) {
        case Name:
          value = timing;
          break;

        case Constraint:
          value = timing.getConstraint();
          break;

        case Path_Type:
          value = timing.getPathType();
          break;

        case Slack:
          // Fixed slack stays a SlackValue so the renderer can draw a negative value red;
          // otherwise it becomes a DelayText link, drawn blue instead.
          if (timing.isSlackFixed()) {
            value = new SlackValue(timing.getSlack());
          } else {
            String url = getLinkUrl(row, column);
            value = (url == null ? new SlackValue(timing.getSlack()) : new DelayText(url, this, row, column));
          }
          break;

        case Source:
          value = timing.getSource();
          break;

        case Destination:
          value = timing.getDestination();
          break;

        case Requirement:
          String requirement = delayFormat.format(timing.getRequirement()) + "ns";
          String breakout = timing.getRequirementBreakout();
          if (StringUtils2.hasText(breakout)) {
            requirement += " (" + breakout + ")";
          }
          value = requirement;
          break;

        case Path_Group:
          value = timing.getGroupName();
          break;

        case Relative_Delay:
          value = delayFormat.format(timing.getRelativeDelay()) + "ns";
          break;

        case Relative_CRPR:
          value = delayFormat.format(timing.getRelativeCrpr()) + "ns";
          break;

        case Actual_Bus_Skew:
          Object busSkewValue;
          String url = getLinkUrl(row, column);
          if (url == null) {
            busSkewValue = formatBusSkew();
          } else {
            busSkewValue = new DelayText(url, this, row, column);
          }
          value = busSkewValue;
          break;

        case Data_Path_Delay:
          // Example at 3 digits: data path 3.0 with logic 1.0 (33.333%) and route 2.0 (66.667%)
          // gives "3.000ns (logic 1.000ns (33.333%)  route 2.000ns (66.667%))", with an inter-SLR
          // note appended for fixed-slack paths that have compensation.
          String delay = delayFormat.format(timing.getDataPathDelay()) + "ns";
          // Include logic and route delay breakout
          delay += " (logic " + delayFormat.format(timing.getLogicDelay()) + "ns";
          delay += " (" + delayFormat.format(timing.getLogicPercent()) + "%)";
          delay += "  route " + delayFormat.format(timing.getRouteDelay()) + "ns";
          delay += " (" + delayFormat.format(timing.getRoutePercent()) + "%))";
          // Include general note about inter-SLR compensation if present
          if (timing.isSlackFixed() && timing.hasInterSlr()) {
            delay += "  (includes " + delayFormat.format(timing.getInterSlrValue()) + "ns inter-SLR compensation)";
          }
          value = delay;
          break;

        case Input_Delay:
          value = delayFormat.format(timing.getInputDelay()) + "ns";
          break;

        case Output_Delay:
          value = delayFormat.format(timing.getOutputDelay()) + "ns";
          break;

        case LOGIC_LEVELS:
          value = timing.getLevelsOfLogic() + "  " + timing.getCellsStr();
          break;

        case Phase_Shift_in_Source_Clock_Latency:
          value = delayFormat.format(timing.getSourceClockLatPhase()) + "ns";
          break;

        case Phase_Shift_in_Destination_Clock_Latency:
          value = delayFormat.format(timing.getDestClockLatPhase()) + "ns";
          break;

        case Clock_Path_Skew:
          Object clockPathSkewValue;
          url = getLinkUrl(row, column);
          if (url == null) {
            clockPathSkewValue = formatClockSkew();
          } else {
            clockPathSkewValue = new DelayText(url, this, row, column);
          }
          value = clockPathSkewValue;
          break;

        case Clock_Uncertainty:
          Object clockUncertaintyValue;
          url = getLinkUrl(row, column);
          if (url == null) {
            clockUncertaintyValue = formatClockUncertainty();
          } else {
            clockUncertaintyValue = new DelayText(url, this, row, column);
          }
          value = clockUncertaintyValue;
          break;

        case System_Jitter:
          value = delayFormat.format(timing.getSystemJitter()) + "ns";
          break;

        case Input_Jitter:
          value = delayFormat.format(timing.getInputJitter()) + "ns";
          break;

        case Discrete_Jitter:
          value = delayFormat.format(timing.getDiscreteJitter()) + "ns";
          break;

        case Phase_Error:
          value = delayFormat.format(timing.getPhaseError()) + "ns";
          break;

        case Clock_Jitter:
          value = delayFormat.format(timing.getClockJitter()) + "ns";
          break;

        case Phase_Jitter:
          value = delayFormat.format(timing.getPhaseJitter()) + "ns";
          break;

        case Spread_Spectrum:
          value = delayFormat.format(timing.getSpreadSpectrum()) + "ns";
          break;

        case USER_CLOCK_UNCERTAINTY:
          value = delayFormat.format(timing.getUserClockUncertainty()) + "ns";
          break;

        case Timing_Exception:
          // Drops the "Timing Exception:" label and surrounding spaces, leaving only the exception
          // text.
          value = timing.getXpnStr().replace("Timing Exception:", "").trim();
          break;

        case Inter_SLR_Compensation:
          url = getLinkUrl(row, column);
          value = (url == null ? "" : new DelayText(url, this, row, column));
          break;

        case Time_Borrowing:
          url = getLinkUrl(row, column);
          value = (url == null ? "" : new DelayText(url, this, row, column));
          break;

        case Clock_Domain_Crossing:
          value = "Inter clock paths are considered valid unless explicitly excluded by timing constraints such as set_clock_groups or set_false_path.";
          break;

        case Clock_Source_Delay:
          // Total is distribution plus routing, e.g. routing 0.8 and distribution 0.4 give
          // "1.200ns (routing 0.800ns, distribution 0.400ns)"; without a source clock root the
          // cell is "".
          if (!timing.hasSrcClockRoot()) {
            value = "";
          } else {
            StringBuilder builder = new StringBuilder();
            builder.append(delayFormat.format(timing.getDelayFromSrcClockRoot()
                + timing.getDelayToSrcClockRoot()));
            builder.append("ns ");
            builder.append("(routing ");
            builder.append(delayFormat.format(timing.getDelayToSrcClockRoot())).append("ns, ");
            builder.append("distribution ");
            builder.append(delayFormat.format(timing.getDelayFromSrcClockRoot()));
            builder.append("ns)");
            value = builder.toString();
          }
          break;

        case Clock_Dest_Delay:
          if (!timing.hasDstClockRoot()) {
            value = "";
          } else {
            StringBuilder builder = new StringBuilder();
            builder.append(delayFormat.format(timing.getDelayFromDstClockRoot()
                + timing.getDelayToDstClockRoot()));
            builder.append("ns ");
            builder.append("(routing ");
            builder.append(delayFormat.format(timing.getDelayToDstClockRoot())).append("ns, ");
            builder.append("distribution ");
            builder.append(delayFormat.format(timing.getDelayFromDstClockRoot()));
            builder.append("ns)");
            value = builder.toString();
          }
          break;

        default:
          value = null;
          break;
        }
        break;

      default:
        break;
      }
      return value;
    }

    private String formatClockUncertainty() {
      // Relative paths use the relative clock uncertainty, others the plain one.
      return delayFormat.format(timing.isRelative() ? (double) timing.getRelativeClockUncertainty()
          : timing.getClockUncertainty()) + "ns";
    }

    private String formatClockSkew() {
      return delayFormat.format(timing.getClockSkew()) + "ns";
    }

    private String formatBusSkew() {
      return delayFormat.format(timing.getActualBusSkew()) + "ns";
    }

    private String formatTimeBorrowing() {
      // Empty text when the path has no time borrowing, otherwise the borrowed slack in ns.
      TimeBorrowing borrowing = timing.getTimeBorrowing();
      if (borrowing == null) {
        return "";
      }
      float amount = borrowing.getBorrowedSlack();
      String text = delayFormat.format(amount) + "ns";
      return text;
    }

    private String formatInterSlr() {
      // Null when the path has no compensation, which leaves the row without a link. Relative
      // paths show the float value as is; others negate it for setup and keep it for hold, e.g.
      // 0.12 on a setup path gives "-0.120ns".
      int unsign = (timing.isHold() ? 1 : -1);
      return (timing.hasInterSlr() ? delayFormat.format(timing.isRelative() ? (double) timing.getInterSlrFloat().floatValue() : unsign
          * timing.getInterSlrValue().floatValue())
          + "ns" : null);
    }

    /**
     * Rows in declaration order, each kept only when the path has data for it. Rows without a case
     * in the switch (Name, Slack, Source, Destination, Requirement, Data Path Delay and Logic
     * Levels) are always shown. A null path gives no rows.
     */
    private List<SummaryRow> getVisibleRows() {
      List<SummaryRow> visible = new ArrayList<SummaryRow>(SummaryRow.values().length);
      if (timing != null) {
        for (SummaryRow row : SummaryRow.values()) {
          switch (row) {
          case Path_Type:
            if (timing.hasCorner()) {
              visible.add(row);
            }
            break;

          case Constraint:
            if (timing.hasConstraint()) {
              visible.add(row);
            }
            break;

          case Relative_Delay:
            if (timing.isRelative()) {
              visible.add(row);
            }
            break;

          case Relative_CRPR:
            if (timing.isRelative()) {
              visible.add(row);
            }
            break;

          case Actual_Bus_Skew:
            if (timing.isRelative()) {
              visible.add(row);
            }
            break;

          case Input_Delay:
            if (timing.hasInputDelay()) {
              visible.add(row);
            }
            break;

          case Output_Delay:
            if (timing.hasOutputDelay()) {
              visible.add(row);
            }
            break;

          case Path_Group:
            if (timing.hasGroup()) {
              visible.add(row);
            }
            break;

          case Phase_Shift_in_Source_Clock_Latency:
            if (timing.hasSourceClockLatPhase()) {
              visible.add(row);
            }
            break;

          case Phase_Shift_in_Destination_Clock_Latency:
            if (timing.hasDestClockLatPhase()) {
              visible.add(row);
            }
            break;

          case Clock_Path_Skew:
            if (timing.hasClockSkew() && !timing.isRelative()) {
              visible.add(row);
            }
            break;

          case Clock_Uncertainty:
            // Hidden when a non-relative path has no uncertainty, and also when the value rounds
            // to zero at the current precision, e.g. 0.0004 formats as "0.000", the same as 0.0.
            if (!timing.hasClockUncertainty() && !timing.isRelative()) {
            } else if (delayFormat.format(timing.isRelative() ? (double) timing.getRelativeClockUncertainty()
                : timing.getClockUncertainty()).equals(delayFormat.format(0.0))) {
            } else {
              visible.add(row);
            }
            break;

          // Uncertainty components are shown only in the clock uncertainty equation
          case System_Jitter:
          case Input_Jitter:
          case Discrete_Jitter:
          case Phase_Error:
          case Clock_Jitter:
          case Phase_Jitter:
          case Spread_Spectrum:
          case USER_CLOCK_UNCERTAINTY:
          case Duty_Cycle_Distortion:
            break;

          case Timing_Exception:
            if (!timing.getXpnStr().isEmpty()) {
              visible.add(row);
            }
            break;

          case Inter_SLR_Compensation:
            // Relative paths show the row only for a non-zero float compensation; others whenever
            // compensation exists.
            if (timing.isRelative()) {
              if (timing.getInterSlrFloat().floatValue() != 0.0f) {
                visible.add(row);
              }
            } else if (timing.hasInterSlr()) {
              visible.add(row);
            }
            break;

          case Time_Borrowing:
            if (timing.getTimeBorrowing() != null) {
              visible.add(row);
            }
            break;

          case Clock_Domain_Crossing:
            if (timing.hasClockDomainCrossing()) {
              visible.add(row);
            }
            break;

          case Clock_Source_Delay:
            if (timing.hasSrcClockRoot()) {
              visible.add(row);
            }
            break;

          case Clock_Dest_Delay:
            if (timing.hasDstClockRoot()) {
              visible.add(row);
            }
            break;

          default:
            visible.add(row);
          }
        }
      }
      return visible;
    }

  }

  /**
   * Sortable, filterable sub-table for one section. It renders links, negative slack and icons,
   * opens menus and popups on clicks, supplies tooltips and exports data. Because of the sortable
   * wrapper, view indices must go through TableModelWrapperUtils to reach the section model's own
   * row and column.
   */
  private class ReportTable extends FilterableTable2 {
    private DelayCellEditor detailEditor;

    ReportTable(TableModel model, Resource2 description) {
      super(model, description);
      setSortable(true);
      enableSortableWrapper();

      // Default renderer: under DEFAULT or RIGHT alignment text is left as is; under any other
      // alignment the text of PathNode and DelayText values is clipped to the cell with that
      // alignment, and the value is replaced only when clipping changed it.
      final NumberCellRenderer2 renderer = new NumberCellRenderer2(false, 0) {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected, boolean hasFocus, int row, int column) {
          super.getTableCellRendererComponent(table, object, isSelected, hasFocus, row, column);

          Component comp = super.getTableCellRendererComponent(table, object, isSelected, hasFocus, row, column);

          // Clip text to the cell unless default or right alignment is used
          if (alignment == Alignment.DEFAULT || alignment == Alignment.RIGHT) {
          } else if (object instanceof PathNode && table != null) {
            String before = object.toString();
            String after = JTableUtils.clipTextToCell(table, before, table.getCellRect(row, column, false),
                getBorder().getBorderInsets(comp), alignment);
            if (!after.equals(before)) {
              setValue(after);
            }
          }

          if (alignment == Alignment.DEFAULT || alignment == Alignment.RIGHT) {
          } else if (object instanceof PathReportTableView.DelayText && table != null) {
            String before = ((PathReportTableView.DelayText) object).toString();
            String after = JTableUtils.clipTextToCell(table, before, table.getCellRect(row, column, false),
                getBorder().getBorderInsets(comp), alignment);
            if (!after.equals(before)) {
              setValue(after);
            }
          }

          return this;
        }
      };

      this.setDefaultCellRenderer(renderer);

      // One adapter serves mouse and motion events: moves show a hand cursor over link cells,
      // presses open menus or run the configured delay action, and releases open the context menu
      // where the popup trigger comes on release.
      MouseAdapter clickAdapter = new MouseAdapter() {

        @Override
        public void mouseMoved(MouseEvent evt) {
          Point location = evt.getPoint();
          if (location != null) {
            int row = ReportTable.this.rowAtPoint(location);
            int column = ReportTable.this.columnAtPoint(location);
            // Hovering a link cell shows a hand; any other cell gets the default cursor (null).
            SelectableObject object = toTimingObject(ReportTable.this.getValueAt(row, column));
            boolean jump = isLinkCell(row, column, object);
            Cursor cursor = (jump ? ComponentUtils.HAND_CURSOR : null);

            // Update the cursor only when it changes, to avoid flickering
            if (ReportTable.this.getCursor() != cursor) {
              // The cursor is set on the outer table, so it applies over every sub-table.
              PathReportTableView.this.table.setCursor(cursor);
            }
          }
        }

        @Override
        public void mousePressed(MouseEvent evt) {
          // A right press first moves the selection to the row under the mouse, then opens the
          // context menu when the press is the popup trigger.
          if (SwingUtilities.isRightMouseButton(evt)) {
            selectRowAt(evt);
            if (evt.isPopupTrigger()) {
              PathNode node = getObjectAt(evt);
              JPopupMenu menu = buildContextMenu(node);
              ComponentUtils.showPopupAtEvent(menu, evt);
            }
          } else if (SwingUtilities.isLeftMouseButton(evt)) {
            Point location = evt.getPoint();
            int rowIndex = ReportTable.this.rowAtPoint(location);
            int columnIndex = ReportTable.this.columnAtPoint(location);

            // Unwraps the sortable wrapper to reach the section model; the click is ignored when
            // there is none.
            SectionTableModel sectionModel = (SectionTableModel) TableModelWrapperUtils.getActualTableModel(
                ReportTable.this.getModel(), SectionTableModel.class);
            if (sectionModel == null) {
              return;
            }

            SelectableObject object = toTimingObject(ReportTable.this.getValueAt(rowIndex, columnIndex));
            if (isLinkCell(rowIndex, columnIndex, object)) {
              // In delay path tables a Delay Type link runs the configured action first; an action
              // that cannot apply, e.g. Select site on a node with no site, falls through to the
              // click menu below.
              if (sectionModel instanceof DelayPathTableModel) {
                DelayPathTableModel model = (DelayPathTableModel) sectionModel;
                // Row and column are converted from view to model to section-model index, since
                // sorting or hidden columns move the view positions.
                int column = TableModelWrapperUtils.getActualColumnAt(ReportTable.this.getModel(),
                    ReportTable.this.convertColumnIndexToModel(ReportTable.this.columnAtPoint(evt.getPoint())), model);
                int row = TableModelWrapperUtils.getActualRowAt(ReportTable.this.getModel(),
                    ReportTable.this.convertRowIndexToModel(ReportTable.this.rowAtPoint(evt.getPoint())), model);
                if (column >= 0 && column < model.getColumnCount()) {
                  DelayPathTableModel.DelayColumn type = model.getVisibleColumns().get(column);
                  if (type == DelayPathTableModel.DelayColumn.Delay_Type) {
                    DelayAction action = PathReportTableView.this.getDelayAction();
                    if (action != DelayAction.Display_menu) {
                      boolean done = false;
                      PathNode node = model.getDelayAt(row);
                      if (action == DelayAction.Select_cell_pin && node.hasCell()) {
                        PathReportTableView.this.host.getDataModel().selectObject(node.getCellPin(), this);
                        done = true;
                      } else if (action == DelayAction.Select_cell && node.hasCell()) {
                        PathReportTableView.this.host.getDataModel().selectObject(node.getCell(), this);
                        done = true;
                      } else if (action == DelayAction.Select_site && node.getSite() != null) {
                        PathReportTableView.this.host.getDataModel().selectObject(node.getSite(), this);
                        done = true;
                      } else if (action == DelayAction.Show_description_for_delay) {
                        TitledContent content = model.getDetailView(row, column, ReportTable.this);
                        Popup2 popup = new Popup2(content, ReportTable.this);
                        popup.showClamped(evt.getXOnScreen(), evt.getYOnScreen());
                        popup.cleanup();
                        done = true;
                      }
                      if (done) {
                        return;
                      }
                      // Otherwise, if no action has been confirmed, use the default action
                    }
                  }
                }
              }

              // Fallback for every link cell: the section's click menu, which is null for summary
              // tables, so nothing is shown there.
              int column = TableModelWrapperUtils.getActualColumnAt(ReportTable.this.getModel(),
                  ReportTable.this.convertColumnIndexToModel(columnIndex));
              int row = TableModelWrapperUtils.getActualRowAt(ReportTable.this.getModel(),
                  ReportTable.this.convertRowIndexToModel(rowIndex));
              JPopupMenu menu = sectionModel.buildPopupMenu(row, column, ReportTable.this, evt, PathReportTableView.this.host);
              if (menu != null) {
                ComponentUtils.showPopupAtEvent(menu, evt);
              }
            }
          }
        }

        @Override
        public void mouseReleased(MouseEvent evt) {
          if (SwingUtilities.isRightMouseButton(evt) && evt.isPopupTrigger()) {
            PathNode node = getObjectAt(evt);
            JPopupMenu menu = buildContextMenu(node);
            ComponentUtils.showPopupAtEvent(menu, evt);
          }
        }
      };

      this.addMouseListener(clickAdapter);
      this.addMouseMotionListener(clickAdapter);
    }

    /**
     * Per-column renderer with the same clipping for path nodes, its alignment read from the
     * PATH_REPORT_ELIDE_SETTING setting with "Middle" as default.
     */
    @Override
    public TableCellRenderer createColumnRenderer(int column) {
      NumberCellRenderer2 renderer = new NumberCellRenderer2(false, 0) {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected, boolean hasFocus, int row, int column) {
          super.getTableCellRendererComponent(table, object, isSelected, hasFocus, row, column);
          Component comp = super.getTableCellRendererComponent(table, object, isSelected, hasFocus, row, column);

          // Clip text to the cell unless default or right alignment is used
          if (alignment == Alignment.DEFAULT || alignment == Alignment.RIGHT) {
          } else if (object instanceof PathNode && table != null) {
            String before = object.toString();
            String after = JTableUtils.clipTextToCell(table, before, table.getCellRect(row, column, false),
                getBorder().getBorderInsets(comp), alignment);
            if (!after.equals(before)) {
              setValue(after);
            }
          }

          return this;
        }
      };
      renderer.setAlignment(StringUtils2.toAlignment(ColorScheme.getInstance().getStringSetting("PATH_REPORT_ELIDE_SETTING", "Middle")));

      return renderer;
    }

    /**
     * First PathNode value in the row under the mouse, which in delay tables is the Netlist
     * Resource(s) cell; null when the row holds no node.
     */
    private PathNode getObjectAt(MouseEvent evt) {
      return getObjectAtRow((this).rowAtPoint(evt.getPoint()));
    }

    private PathNode getObjectAtRow(int row) {
      int columns = (this).getColumnCount();
      for (int c = 0; c < columns; c++) {
        Object value = (this).getValueAt(row, c);
        if (value instanceof PathNode) {
          return (PathNode) value;
        }
      }
      return null;
    }

    @Override
    public javax.swing.table.TableCellEditor getCellEditor(int row, int column) {
      // Link cells share one lazily created DelayCellEditor; other cells get the usual editor.
      SelectableObject object = toTimingObject(getValueAt(row, column));

      if (isLinkCell(row, column, object)) {
        if (detailEditor == null) {
          detailEditor = new DelayCellEditor();
        }
        return detailEditor;
      }
      return super.getCellEditor(row, column);
    }

    @Override
    public Point getToolTipLocation(MouseEvent evt) {
      // Null leaves the tooltip at the default position.
      return null; // Default location
    }

    @Override
    public String getToolTipText(MouseEvent evt) {
      // Delay tables: a non-link Pin Reuse cell gives the node's reuse tooltip, a Netlist
      // Resource(s) cell its full text, which helps when the cell is clipped, and a Delay Type
      // link describes what a click will do and where the setting lives. Summary tables describe
      // the equation a linked value opens. Everything else uses the default tooltip.
      int row = (this).rowAtPoint(evt.getPoint());
      int column = (this).columnAtPoint(evt.getPoint());
      DelayPathTableModel tableModel = (DelayPathTableModel) TableModelWrapperUtils.getActualTableModel(
          (this).getModel(), DelayPathTableModel.class);
      if (tableModel != null) {
        int col = TableModelWrapperUtils.getActualColumnAt((this).getModel(),
            (this).convertColumnIndexToModel(column), tableModel);
        int rw = TableModelWrapperUtils.getActualRowAt((this).getModel(), (this).convertRowIndexToModel(row), tableModel);
        if (column < 0 || column >= (this).getColumnCount() || !isLinkCell(row, column, null)) {
          if (column >= 0 && column < (this).getColumnCount()
              && tableModel.getVisibleColumns().get(col) == DelayPathTableModel.DelayColumn.Pin_Reuse) {
            PathNode node = tableModel.getDelayAt(rw);
            return (node != null ? node.getPinReuseTooltip() : null);
          } else if (column >= 0 && column < (this).getColumnCount()
              && tableModel.getVisibleColumns().get(col) == DelayPathTableModel.DelayColumn.Logical_Resource) {
            Object value = (this).getValueAt(row, column);
            return (value == null ? "" : value.toString());
          }
        } else if (tableModel.getVisibleColumns().get(col) == DelayPathTableModel.DelayColumn.Delay_Type) {
          // Describe the action a click on the delay type performs
          String message = "";
          Resource2 resource = null;
          DelayAction action = PathReportTableView.this.getDelayAction();
          if (action == DelayAction.Display_menu) {
          } else {
            PathNode node = tableModel.getDelayAt(rw);
            if (action == DelayAction.Select_cell_pin && node.hasCell()) {
              message = "Select cell pin for ";
              resource = PAResource3.PathReportTableView_SELECT_CELL_PIN;
            } else if (action == DelayAction.Select_cell && node.hasCell()) {
              message = "Select cell for ";
              resource = PAResource3.PathReportTableView_SELECT_CELL;
            } else if (action == DelayAction.Select_site && node.getSite() != null) {
              message = "Select site for ";
              resource = PAResource3.PathReportTableView_SELECT_SITE;
            } else if (action == DelayAction.Show_description_for_delay) {
              message = "Show delay description for ";
              resource = PAResource3.PathReportTableView_SHOW_DELAY_DESCRIPTION;
            }
          }
          // Falls back to the generic select-or-describe text when no specific action applies to
          // the node, including the Display_menu action.
          if (message.isEmpty()) {
            String preText = "Select object or show delay description for ";
            resource = PAResource3.PathReportTableView_SELECT_OBJECT_OR_SHOW_DELAY_DESCRIPTION;
            message = preText;
          }
          // The resource description replaces the literal text when one was chosen, then the
          // cell's text follows, so the tip names the delay it acts on.
          message = (resource != null ? resource.getDescription() : message) + " " + (this).getValueAt(row, column);

          String changeMessage = "To change the default action go to Settings > Tool Settings > Display > Hyperlinks.";
          Resource2 changeResource = PAResource3.PathReportTableView_TO_CHANGE_DEFAULT_ACTION_GOTO_SETTINGS;
          message += "\n\n";
          message += changeResource.getDescription();

          return TextFormatter.wrapTooltip(message);
        }
      } else {
        SummaryTableModel sectionModel = (SummaryTableModel) TableModelWrapperUtils.getActualTableModel(
            (this).getModel(), SummaryTableModel.class);
        if (sectionModel != null) {
          int col = TableModelWrapperUtils.getActualColumnAt((this).getModel(),
              (this).convertColumnIndexToModel((this).columnAtPoint(evt.getPoint())), sectionModel);
          int rw = TableModelWrapperUtils.getActualRowAt((this).getModel(), (this).convertRowIndexToModel((this).rowAtPoint(evt.getPoint())),
              sectionModel);
          if (col == 1 && isLinkCell(row, column, null)) {
            String message;
            if (sectionModel.getSummaryRowAt(rw) == SummaryTableModel.SummaryRow.Slack) {
              message = "Show slack equation for ";
              return PAResource3.PathReportTableView_SHOW_SLACK_EQUATION.getDescription() + " " + (this).getValueAt(row, column);
            } else if (sectionModel.getSummaryRowAt(rw) == SummaryTableModel.SummaryRow.Clock_Path_Skew) {
              message = "Show clock path skew equation for ";
              return PAResource3.PathReportTableView_SHOW_CLOCK_PATH_SKEW_EQUATION.getDescription() + " " + (this).getValueAt(row, column);
            } else if (sectionModel.getSummaryRowAt(rw) == SummaryTableModel.SummaryRow.Clock_Uncertainty) {
              message = "Show clock uncertainty equation for ";
              return PAResource3.PathReportTableView_SHOW_CLOCK_UNCERTAINTY_EQUATION.getDescription() + " " + (this).getValueAt(row, column);
            } else if (sectionModel.getSummaryRowAt(rw) == SummaryTableModel.SummaryRow.Time_Borrowing) {
              message = "Show time borrowing for ";
              return PAResource3.PathReportTableView_SHOW_TIME_BORROWING.getDescription() + " " + (this).getValueAt(row, column);
            } else if (sectionModel.getSummaryRowAt(rw) == SummaryTableModel.SummaryRow.Inter_SLR_Compensation) {
              message = "Show inter-SRL compensation for ";
              return PAResource3.PathReportTableView_SHOW_INTER_SRL_COMPENSATION.getDescription() + " " + (this).getValueAt(row, column);
            }
          }
        }
      }
      return super.getToolTipText(evt);
    }

    /**
     * Context menu built anew for each right click: elision submenu, path properties,
     * floorplanning submenu, leaf-cell selection, node selection items in a "Select" submenu,
     * highlight menus, schematic, and two export items disabled when this sub-table has no rows.
     */
    private JPopupMenu buildContextMenu(PathNode node) {
      ProjectDesignWindow window = (ProjectDesignWindow) PathReportTableView.this.getHost();
      FloorplanSession session = window.getFloorplanSession();
      SelectionModel2 selection = getSelectionState();
      NetlistTreeView netlist = session.getNetlistApi();

      JPopupMenu menu = new ResourcePopupMenu();

      menu.add(new FilterableTable2.ElideMenu("PATH_REPORT_ELIDE_SETTING"));
      menu.addSeparator();

      List<TimingPath> timingList = new ArrayList<TimingPath>();
      timingList.add(PathReportTableView.this.getTiming());
      TimingPathMenu timingMenu = new TimingPathMenu(session, window, timingList);

      InstanceContextMenu instanceMenu = new InstanceContextMenu(window, netlist, selection.getSelectionFor(ObjectType.INSTANCE));

      menu.add(timingMenu.propertiesItem());
      menu.addSeparator();
      menu.add(new ResourceMenu("Floorplanning", PAResource3.PathReportTableView_FLOORPLANNING,
          timingMenu.getAssignPblockItem(), timingMenu.drawPblockModeItem(), timingMenu.newPblockItem()));
      menu.addSeparator();

      menu.add(timingMenu.getSelectLeafCellsItem());
      menu.add(instanceMenu.getSelectLeafCellParentsItem());
      populateMenu(menu, node, true, PathReportTableView.this.host);

      menu.addSeparator();

      HighlightMenuBuilder highlight = new HighlightMenuBuilder(window, selection.getObjectSelection());
      highlight.addSelectionMenus(menu);
      menu.addSeparator();
      menu.add(timingMenu.schematicItem());
      menu.addSeparator();

      Descriptions.pendingDescription = "Export the current table to a spreadsheet";
      ResourceMenuItem topItem = new ResourceMenuItem("Export to Spreadsheet...", PAResource3.PathReportTableView_EXPORT_TO_SPREADSHEET);
      topItem.addActionListener(new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent evt) {
          new SpreadsheetExportDialog(PathReportTableView.this.getHost().getWindow(), ReportTable.this).showDialog();
        }
      });
      topItem.setEnabled(getRowCount() > 0);
      menu.add(topItem);

      Descriptions.pendingDescription = "Export all sections of the timing path to a spreadsheet";
      ResourceMenuItem bottomItem = new ResourceMenuItem("Export Entire Path to Spreadsheet...", PAResource3.PathReportTableView_EXPORT_ENTIRE_PATH_TO_SPREADSHEET);
      bottomItem.addActionListener(new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent evt) {
          // "Export Entire Path" builds a combined table from every section, while the other item
          // exports only this sub-table.
          new SpreadsheetExportDialog(PathReportTableView.this.getHost().getWindow(), buildExportTable()).showDialog();
        }
      });
      bottomItem.setEnabled(getRowCount() > 0);
      menu.add(bottomItem);

      return menu;
    }

    /**
     * Builds a plain table of all sections: a blank row between sections, the section title with
     * HTML tags stripped (e.g. "<html><b>Data Path</b></html>" becomes "Data Path"), a header row
     * for delay sections, then every value row. Section models are freshly created through
     * getChildValueAt, so the result does not depend on which sections are expanded.
     */
    private SortableTable buildExportTable() {
      // Generate table model on the fly
      List<List> table = new ArrayList<List>();
      HierarchicalTable theTable = PathReportTableView.this.getTable();
      for (int i = 0; i < theTable.getRowCount(); i++) {
        List<String> emptyRow = new ArrayList<String>();
        if (i > 0) {
          emptyRow.add("");
          table.add(emptyRow);
        }

        List<String> row = new ArrayList<String>();
        // Strip any HTML markup from the value
        String name = theTable.getModel().getValueAt(i, 0).toString().replaceAll("<(.*?)>", "");
        row.add(name);
        table.add(row);

        Object value = PathReportTableView.this.model.getChildValueAt(i);
        if (value != null && value instanceof SectionTableModel) {
          SectionTableModel sectionTable = (SectionTableModel) value;

          // Write the header row
          if (!(sectionTable instanceof SummaryTableModel)) {
            List<String> headerRow = new ArrayList<String>();
            for (int j = 0; j < sectionTable.getColumnCount(); j++) {
              String tmp = sectionTable.getColumnName(j);
              headerRow.add(tmp);
            }
            table.add(headerRow);
          }

          // Write the values for this section
          for (int j = 0; j < sectionTable.getRowCount(); j++) {
            List<Object> valRow = new ArrayList<Object>();
            for (int k = 0; k < sectionTable.getColumnCount(); k++) {
              Object obj = sectionTable.getValueAt(j, k);
              valRow.add(obj);
            }
            table.add(valRow);
          }
        }
      }
      return new SortableTable(new ExportTableModel(table));
    }

    /**
     * Read-only model over the collected rows. Rows may differ in length, so the column count is
     * the longest row and missing cells read as ""; listeners are ignored because the data never
     * changes.
     */
    private class ExportTableModel implements TableModel {
      private Object[] rows;

      public ExportTableModel(List<List> data) {
        rows = data.toArray();
      }

      @Override
      public int getRowCount() {
        return rows.length;
      }

      @Override
      public int getColumnCount() {
        // Example: rows of lengths 1, 9 and 2 give 9 columns.
        int maxSize = 0;
        for (int i = 0; i < rows.length; i++) {
          List r = (List) rows[i];
          maxSize = Math.max(maxSize, r.size());
        }
        return maxSize;
      }

      @Override
      public String getColumnName(int columnIndex) {
        return "";
      }

      @Override
      public Class<?> getColumnClass(int columnIndex) {
        return Object.class;
      }

      @Override
      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
      }

      @Override
      public Object getValueAt(int rowIndex, int columnIndex) {
        Object value = "";
        List row = (List) rows[rowIndex];
        if (columnIndex < row.size()) {
          value = row.get(columnIndex);
        }
        return value;
      }

      @Override
      public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      }

      @Override
      public void addTableModelListener(TableModelListener l) {
      }

      @Override
      public void removeTableModelListener(TableModelListener l) {
      }
    }

    /**
     * The project selection reached through this table's ReportSelectionModel, or null when
     * another selection model is installed, as during loadTiming's temporary swap.
     */
    private SelectionModel2 getSelectionState() {
      ReportSelectionModel model = null;

      ListSelectionModel selection = (this).getSelectionModel();
      if (selection != null && selection instanceof ReportSelectionModel) {
        model = (ReportSelectionModel) selection;
      }
      return (model != null ? model.getSelectionState() : null);
    }

    /**
     * Callers that have not resolved the cell's object pass null, which reduces the test to the
     * value's type.
     */
    private boolean isLinkCell(int row, int column, SelectableObject object) {
      // Only cells without a timing object that hold a link value are hyperlinks
      return (object == null && getValueAt(row, column) instanceof PathReportTableView.DelayText);
    }

    /**
     * True only for SlackValue cells below zero; linked slack values are DelayText and never
     * count.
     */
    private boolean isNegativeSlack(int row, int column) {
      Object value = getValueAt(row, column);
      return (value instanceof SlackValue && ((SlackValue) value).getSlack() < 0f);
    }

    @Override
    public void processEvent(AWTEvent event) {
      // Records the modifiers before normal processing so selection calls triggered by this same
      // event see its Shift and Ctrl state; all other modifier bits are masked off.
      if (event instanceof InputEvent) {
        // Capture shift/control state for the selection model
        PathReportTableView.this.modifiers = (((InputEvent) event).getModifiersEx()
            & (InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK));
      }
      super.processEvent(event);
    }

    @Override
    public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
      // Right after an editor popup opens, one selection change is swallowed so the click that
      // opened it does not also change the project selection.
      if (!PathReportTableView.this.skipSelection) {
        super.changeSelection(rowIndex, columnIndex, toggle, extend);
      } else {
        PathReportTableView.this.skipSelection = false; // just skip one selection
      }
    }

    @Override
    public TransferHandler getTransferHandler() {
      // A new handler per call; copying exports only the lead cell's text.
      return new PathTransferHandler();
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
      // Styled renderer state is reset first because one renderer instance paints many cells, and
      // text, colors and style ranges from the previous cell would otherwise carry over. The label
      // is then adjusted: display names, icons, underline for links, foreground, gray
      // parenthesized text, alignment, and bold italics for summary labels.
      if (renderer instanceof StyledTableCellRenderer) {
        ((StyledTableCellRenderer) renderer).setForeground(null);
        ((StyledTableCellRenderer) renderer).setBackground(null);
        ((StyledTableCellRenderer) renderer).setText(null);
        ((StyledTableCellRenderer) renderer).clearStyleRanges();
        if (renderer instanceof NumberCellRenderer2) {
          Alignment alignment = StringUtils2.toAlignment(ColorScheme.getInstance().getStringSetting("PATH_REPORT_ELIDE_SETTING", "Middle"));
          ((NumberCellRenderer2) renderer).setAlignment(alignment);
        }
      }
      Component comp = super.prepareRenderer(renderer, row, column);

      // Pblocks, sites and chips get the same display names that column sizing measured.
      if (comp instanceof JLabel) {
        Object value = getValueAt(row, column);
        SelectableObject object = toTimingObject(value);
        if (object instanceof Pblock) {
          ((JLabel) comp).setText(siteName((Pblock) object, PathReportTableView.this.getTiming()));
        } else if (object instanceof Site) {
          ((JLabel) comp).setText(object.getName());
        } else if (object instanceof Chip) {
          ((JLabel) comp).setText(deviceName((Chip) object));
        }

        boolean link = isLinkCell(row, column, object);
        boolean negative = (!link && isNegativeSlack(row, column));
        Icon icon = (object != null ? PathReportTableView.this.getHost().getIcon(object, true) : null);
        if (((JLabel) comp).getIcon() != icon) {
          ((JLabel) comp).setIcon(icon);
        }

        // Update underline setting by redefining label's font
        Font font = comp.getFont();
        // A new font is derived only when the underline state must change, e.g. a link cell
        // painted right after a plain one.
        Object styleSetting = font.getAttributes().get(TextAttribute.UNDERLINE);
        if (TextAttribute.UNDERLINE_ON.equals(styleSetting) != link) {
          Map<TextAttribute, Object> styles = new HashMap<TextAttribute, Object>();
          styles.put(TextAttribute.UNDERLINE, (link ? TextAttribute.UNDERLINE_ON.intValue() : -1));
          comp.setFont(font.deriveFont(styles));
        }

        // Foreground priority: negative slack red, then selected rows, then links blue, then the
        // default color; e.g. a negative fixed slack on a selected row stays red.
        ListSelectionModel select = this.getSelectionModel();
        Color foreground = (negative ? Color.red
            : select.isSelectedIndex(row) ? selectionForeground
                : (link ? Color.blue : tableForeground));

        // Gray out cells that have no timing object
        ReportTable outerTable = this;
        SectionTableModel sectionModel = (SectionTableModel) TableModelWrapperUtils.getActualTableModel(
            this.getModel(), SectionTableModel.class);
        // In delay tables a Netlist Resource(s) cell without a timing object is drawn gray; in
        // summary tables, Source and Destination values without one are gray.
        if (sectionModel instanceof DelayPathTableModel) {
          int column2 = TableModelWrapperUtils.getActualColumnAt(outerTable.getModel(),
              outerTable.convertColumnIndexToModel(column), outerTable.getModel());
          DelayPathTableModel.DelayColumn type = ((DelayPathTableModel) sectionModel).getVisibleColumns().get(
              column2);
          if (type == DelayPathTableModel.DelayColumn.Logical_Resource) {
            if (object == null) {
              foreground = Color.gray;
            }
          }
        } else if (sectionModel instanceof SummaryTableModel) {
          if (column == 1) {
            int row2 = TableModelWrapperUtils.getActualRowAt(outerTable.getModel(),
                outerTable.convertRowIndexToModel(row), outerTable.getModel());
            SummaryTableModel.SummaryRow type = ((SummaryTableModel) sectionModel).getSummaryRowAt(row2);
            if (type == SummaryTableModel.SummaryRow.Source || type == SummaryTableModel.SummaryRow.Destination) {
              if (object == null) {
                foreground = Color.gray;
              }
            }
          }
        }

        if (comp.getForeground() != foreground) {
          comp.setForeground(foreground);
        }
        // Gray out parenthesized text
        if (!link && comp instanceof StyledTableCellRenderer) {
          // Gray starts at the first "(" when it is not the first character, e.g. "2.500ns (logic
          // ...)" turns gray from index 7, while a Delay cell such as "(r) 0.123" keeps its color.
          String text = ((StyledTableCellRenderer) comp).getText();
          int open = text.indexOf("(");
          if (open > 0) {
            ((StyledTableCellRenderer) comp).addStyleRange(new StyleRange(open, text.length() - open,
                Font.PLAIN, Color.gray));
          }
        }

        // Right-align numeric columns
        boolean numeric = (getModel().getColumnClass(convertColumnIndexToModel(column)) == Float.class);
        ((JLabel) comp).setHorizontalAlignment(numeric ? SwingConstants.RIGHT : SwingConstants.LEFT);
        ((JLabel) comp).setVerticalAlignment(SwingConstants.CENTER);

        // Summary rows of delay sections use bold italics
        if (value instanceof DelayTypeValue) {
          // Bold italics mark the summary label cell of a delay section.
          comp.setFont(font.deriveFont(Font.BOLD | Font.ITALIC));
        }
      }

      return comp;
    }
  }

  /**
   * Creates the sub-table components for the sections of the path report
   */
  private class ChildComponentFactory implements HierarchicalTableComponentFactory {

    /**
     * Receives a section model from getChildValueAt as header and builds its sub-table: a
     * ReportTable labelled per delay section, header menu customizers, measured column widths,
     * project-linked selection, then a scroll pane inside a tree-like panel. Any other header gets
     * an empty panel.
     */
    public Component createChildComponent(HierarchicalTable table, Object header, int row) {
      Component child = null;
      if (header instanceof TableModel) {
        TableModel data = (TableModel) header;
        DelayPathTableModel pathModel = (data instanceof DelayPathTableModel ? (DelayPathTableModel) data : null);
        // Rows measured for width: delay tables go up to getCumulativeRowIndex, which includes the
        // summary row when there is one; other tables up to their last row.
        int lastRow = (pathModel == null ? data.getRowCount() - 1 : pathModel.getCumulativeRowIndex());

        final PathReportTableModel.Section section = (pathModel == null ? null : pathModel.getSectionType());
        final SortableTable subTable = new ReportTable(data, PAResource3.PathReportTableView_DESCRIPTION) {

          // Distinct label per delay section; the summary table has none.
          @Override
          public String getLabel() {
            String name = null;
            if (section == null) {
              return null;
            }
            switch (section) {
            case Source_Clock_Path:
              name = "PathReport_Source_ClockPath_Table_Columns";
              break;
            case Data_Path:
              name = "PathReport_DataPath_Table_Columns";
              break;
            case Destination_Clock_Path:
              name = "PathReport_Destination_ClockPath_Table_Columns";
              break;
            default:
              break;
            }
            return name;
          }

          @Override
          public boolean editCellAt(int row, int column, EventObject e) {
            // Pass the click location to the detail editor while editing starts
            TableCellEditor editor = getCellEditor(row, column);
            if (editor instanceof DelayCellEditor && e instanceof MouseEvent) {
              ((DelayCellEditor) editor).setClickLocation(((MouseEvent) e).getLocationOnScreen());
            }
            // The location is set before super.editCellAt because that call asks the editor for
            // its component, which is where showDetail places the popup; clearing it afterwards
            // stops a later keyboard-started edit from reusing an old position.
            boolean edited = super.editCellAt(row, column, e);
            if (editor instanceof DelayCellEditor && e instanceof MouseEvent) {
              ((DelayCellEditor) editor).setClickLocation(null);
            }
            return edited;
          }
        };

        JTableUtils.installAutoResize(subTable);
        // Reuses a header menu installer if the table already has one, then adds column chooser
        // and auto-resize items.
        TableHeaderPopupMenuInstaller installer = TableHeaderPopupMenuInstaller.getTableHeaderPopupMenuInstaller(subTable);
        if (installer == null) {
          installer = new TableHeaderPopupMenuInstaller(subTable);
        }
        installer.addTableHeaderPopupMenuCustomizer(new JTableUtils.ColumnChooserMenuCustomizer());
        installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
        installer.addTableHeaderPopupMenuCustomizer(new ColumnChooserCustomizer());
        installer.addTableHeaderPopupMenuCustomizer(new TableColumnChooserPopupMenuCustomizer());

        // Size each column to fit its header and cell contents
        @SuppressWarnings("rawtypes")
        Enumeration columns = subTable.getColumnModel().getColumns();
        while (columns.hasMoreElements()) {
          TableColumn column = (TableColumn) columns.nextElement();
          int modelIndex = TableColumnChooser.getColumnIndex(subTable.getColumnModel(), column);
          // Width starts at defaultWidth and grows to fit the header text plus intercell spacing
          // and the text of every measured cell.
          int preferred = defaultWidth;

          // Consider header renderer
          TableCellRenderer renderer = column.getHeaderRenderer();
          if (renderer == null && table.getTableHeader() != null) {
            renderer = table.getTableHeader().getDefaultRenderer();
          }
          if (renderer != null) {
            Component painter = renderer.getTableCellRendererComponent(subTable, column.getHeaderValue(),
                false, false, -1, modelIndex);
            int width = painter.getPreferredSize().width + subTable.getIntercellSpacing().width;
            preferred = Math.max(preferred, width);
          }

          // Holds the width of the most recent icon found in the column; Pblocks not placed in the
          // session contribute no icon.
          int iconWidth = 0;

          for (int r = 0; r <= lastRow; r++) {
            Object value = subTable.getValueAt(r, modelIndex);
            String valueString = (value != null ? value.toString() : "");

            if (value != null && value instanceof SelectableObject) {
              Icon icon = null;
              if (value instanceof Pblock && !isPlaceable((Pblock) value)) {
              } else {
                icon = getHost().getIcon((SelectableObject) value, true);
              }
              if (icon != null) {
                iconWidth = icon.getIconWidth();
              }
              if (value instanceof Site) {
                valueString = ((SelectableObject) value).getName();
              } else if (value instanceof Pblock) {
                valueString = siteName((Pblock) value, getTiming());
              } else if (value instanceof Chip) {
                valueString = deviceName((Chip) value);
              }
            }

            TableCellRenderer cellRenderer = subTable.getCellRenderer(r, modelIndex);
            Component painter = cellRenderer.getTableCellRendererComponent(subTable, value, false, false, r,
                modelIndex);
            FontMetrics metrics = painter.getFontMetrics(painter.getFont());
            int width = metrics.stringWidth(valueString);
            preferred = Math.max(preferred, width);
          }

          if (pathModel != null) {
            // Keep column widths shared across delay path sections
            pathModel.getVisibleColumns().get(modelIndex).updateWidth(preferred);
            // Later sections use the widest value seen so far for this column, e.g. a width of 90
            // measured in one section and 120 in the next leaves the second at 120 while the first
            // keeps 90.
            preferred = pathModel.getVisibleColumns().get(modelIndex).getWidth2();
          }

          // Padding: numeric columns add 20 pixels, or 35 on the last column; others add 10, or 25
          // on the last. E.g. a numeric middle column measured at 60 with a 16-pixel icon gets 96.
          if (pathModel != null
              && (pathModel.getColumnClass(modelIndex) == Float.class
                  || pathModel.getColumnClass(modelIndex) == Double.class
                  || pathModel.getColumnClass(modelIndex) == Integer.class)) {
            column.setPreferredWidth(preferred + iconWidth + (columns.hasMoreElements() ? 20 : 35));
          } else {
            column.setPreferredWidth(preferred + iconWidth + (columns.hasMoreElements() ? 10 : 25));
          }
        }

        // Every sub-table maps its rows onto the project selection through its own
        // ReportSelectionModel.
        subTable.setSelectionModel(new ReportSelectionModel(subTable));
        disableCtrlArrowKeys(subTable);

        // Summary tables drop their header; their two columns are property and value.
        if (data instanceof SummaryTableModel) {
          subTable.setTableHeader(null);
          subTable.setColumnResizable(true);
        }

        child = new TreeLikeHierarchicalPanel(new ReportScrollPane(subTable));
        @SuppressWarnings("rawtypes")
        Enumeration numberColumns = subTable.getColumnModel().getColumns();
        // Each column then gets its own NumberCellRenderer2 instance.
        while (numberColumns.hasMoreElements()) {
          TableColumn column = (TableColumn) numberColumns.nextElement();
          column.setCellRenderer(new NumberCellRenderer2(false));
        }

        // Optional columns are hidden only after the table is fully set up, so emptiness is judged
        // on the final content.
        if (pathModel != null) {
          hideEmptyColumns((ReportTable) subTable, pathModel);
        }

        child.setBackground(subTable.getMarginBackground());
      } else {
        // Use dummy panel when there is no model
        child = new JPanel();
      }
      return child;
    }

    public void destroyChildComponent(HierarchicalTable table, Component comp, int row) {
    }

    public boolean isPlaceable(Pblock instance) {
      // A Pblock is placeable when the session resolves it; only placeable ones contribute icon
      // width.
      return getTiming().getSession().getPblock(instance) != null;
    }

    /** Returns true if no cell of the column has a value */
    private boolean isColumnEmpty(JTable table, int column) {
      for (int r = 0; r < table.getRowCount(); r++) {
        Object value = table.getValueAt(r, column);
        if (StringUtils2.hasContent(value)) {
          return false;
        }
      }
      return true;
    }

    /**
     * Scans view columns from index 1, so the first column always stays. Only Partition and Pin
     * Reuse columns qualify, and only when every cell is empty.
     */
    private void hideEmptyColumns(ReportTable table, DelayPathTableModel model) {
      // Optional columns without any value are hidden; the first column always stays
      ColumnIndexSet indices = new ColumnIndexSet();
      for (int c = 1; c < table.getColumnCount(); c++) {
        int columnModel = table.convertColumnIndexToModel(c);
        int column2 = TableModelWrapperUtils.getActualColumnAt(table.getModel(), columnModel);
        DelayPathTableModel.DelayColumn type = model.getVisibleColumns().get(column2);
        if (type == DelayPathTableModel.DelayColumn.Partition || type == DelayPathTableModel.DelayColumn.Pin_Reuse) {
          if (isColumnEmpty(table, c)) {
            indices.addIndex(c);
          }
        }
      }
      // Hide as a group to avoid column index shifting
      if (!indices.isEmpty()) {
        TableColumnChooser.hideColumns(table, indices.toIntArray());
      }
    }
  }

  /**
   * Copy-only transfer handler that exports the lead cell as plain text and as the same text
   * wrapped in html.
   */
  private static class PathTransferHandler extends ContextSensitiveTableTransferHandler {

    public Transferable transferableFor(JComponent comp) {
      return this.createTransferable(comp);
    }

    @Override
    public int getSourceActions(JComponent c) {
      return COPY;
    }

    @Override
    protected Transferable createTransferable(JComponent comp) {
      // Uses the lead row and lead column selection indices; out-of-range leads give null, so
      // nothing is copied. Path nodes copy their name; other values use the handler's string
      // conversion, falling back to toString when that yields no text.
      if (comp instanceof JTable) {
        JTable table = (JTable) comp;
        int row = table.getSelectionModel().getLeadSelectionIndex();
        int column = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();

        // Transfer the value of the lead selection cell
        if (row >= 0 && row < table.getRowCount() && column >= 0 && column < table.getColumnCount()) {
          Object value = table.getValueAt(row, column);

          String text = null;
          if (value instanceof PathNode) {
            text = ((PathNode) value).getName();
          } else {
            text = convertElementToString(table, row, column, value);
          }
          if (!StringUtils2.hasText(text) && value != null && StringUtils2.hasText(value.toString())) {
            text = value.toString();
          }
          return new BasicTransferable(text, "<html>" + text + "</html>");
        }
      }
      return null;
    }
  }

  /**
   * A cell editor that shows the delay description in a popup
   */
  private class DelayCellEditor extends AbstractCellEditor implements TableCellEditor {
    /**
     * Screen position of the click that started editing, set and cleared around editCellAt; while
     * it is null the detail popup is not shown.
     */
    private Point clickLocation;

    public void setClickLocation(Point clickLocation) {
      this.clickLocation = clickLocation;
    }

    @Override
    public java.awt.Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      SectionTableModel sectionModel = (SectionTableModel) TableModelWrapperUtils.getActualTableModel(
          table.getModel(), SectionTableModel.class);
      if (sectionModel != null) {
        int rw = TableModelWrapperUtils.getActualRowAt(table.getModel(), table.convertRowIndexToModel(row),
            sectionModel);
        int col = TableModelWrapperUtils.getActualColumnAt(table.getModel(),
            table.convertColumnIndexToModel(column), sectionModel);
        if (!sectionModel.hasLink(col)) {
          showDetail(table, value, sectionModel, rw, col);
        }
      }
      return null;
    }

    /**
     * Prefers the section's detail popup, made focusable and placed at the click location; without
     * one it opens the DelayText's URL, and failing that shows an information message. The first
     * two cases skip the next selection change.
     */
    private void showDetail(JTable table, Object object, SectionTableModel sectionModel, int row, int column) {
      // Show the detail popup if available, otherwise open the link
      TitledContent detail = sectionModel.getDetailView(row, column, table);
      if (detail != null) {
        skipSelection = true; // skip selection here so that it is not immediately deleted after
        // showDetail
        Popup2 popup = new Popup2(detail, table);
        popup.setFocusable(true);
        popup.setDefaultFocusComponent(popup.getContent());
        if (clickLocation != null) {
          popup.showClamped((int) clickLocation.getX(), (int) clickLocation.getY());
        }
        popup.cleanup();
      } else {
        String url = (object instanceof DelayText ? ((DelayText) object).getLinkUrl() : null);
        if (url != null) {
          AppEnvironment.getProject().openUrl(table, url);
          skipSelection = true; // skip selection here so that it is not immediately deleted after
          // showDetail
        } else {
          HOptionPane.showTranslated(PathReportTableView.this.component,
              "No more information available", "Information Not Available",
              JOptionPane.INFORMATION_MESSAGE);
        }
      }
    }

    @Override
    public boolean isCellEditable(EventObject e) {
      // A single mouse click starts the editor and a double click does not; non-mouse triggers
      // always do.
      return (e instanceof MouseEvent ? ((MouseEvent) e).getClickCount() == 1 : true);
    }

    @Override
    public Object getCellEditorValue() {
      return null;
    }
  }

  /**
   * Scroll pane for one sub-table with no scroll bars and no wheel listeners, sized to its view's
   * full preferred size, so each section shows all its rows and the outer view's scroll pane does
   * the scrolling. Swing passes wheel events on to an ancestor when a component has no wheel
   * listener.
   */
  private static class ReportScrollPane extends ui.utils.swing.wrap.ScrollPane implements ComponentListener {

    public ReportScrollPane() {
      super();
      this.setupScrollPane();
    }

    public ReportScrollPane(Component view) {
      super(view);
      this.setupScrollPane();

      // White viewport behind the table rows.
      this.getViewport().setBackground(Color.white);

    }

    public ReportScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
      super(view, vsbPolicy, hsbPolicy);
      this.setupScrollPane();
    }

    public ReportScrollPane(int vsbPolicy, int hsbPolicy) {
      super(vsbPolicy, hsbPolicy);
      this.setupScrollPane();
    }

    /**
     * Listens to the view so a size change resets the pane's height to its preferred height.
     */
    private void setupScrollPane() {
      this.setBorder(ComponentUtils.createLineBorderColor(Color.GRAY));
      this.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      this.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

      this.getViewport().getView().addComponentListener(this);

      removeWheelListeners();
    }

    private synchronized void removeWheelListeners() {
      for (MouseWheelListener listener : getMouseWheelListeners()) {
        removeMouseWheelListener(listener);
      }
    }

    @Override
    public void updateUI() {
      super.updateUI();
      // A look-and-feel update reinstalls a wheel listener, so wheel listeners are removed again
      // after super.updateUI.
      removeWheelListeners();
    }

    @Override
    public void componentResized(ComponentEvent evt) {
      // Keep the height at the preferred height of the view
      Dimension size = this.getSize();
      // Width stays as laid out while height follows the preferred height, e.g. a view growing
      // from 120 to 180 pixels tall grows the pane to match.
      Dimension preferred = this.getPreferredSize();
      this.setSize(size.width, preferred.height);
    }

    @Override
    public void componentMoved(ComponentEvent evt) {
    }

    @Override
    public void componentShown(ComponentEvent evt) {
    }

    @Override
    public void componentHidden(ComponentEvent evt) {
    }

    @Override
    public Dimension getPreferredSize() {
      // Copies the view's preferred size into the viewport before asking the superclass, so the
      // pane's preferred size covers the whole table.
      this.getViewport().setPreferredSize(this.getViewport().getView().getPreferredSize());
      return super.getPreferredSize();
    }

  }

  /**
   * Value wrapper whose toString is its text, so renderers, width measurement and export show the
   * text while the subclass type tells cells apart.
   */
  private static class TextItem {
    private String text;

    public TextItem(String text) {
      this.text = text;
    }

    @Override
    public String toString() {
      return text;
    }
  }

  /**
   * Link value for a cell: it keeps its section model and model row and column, so the URL is
   * resolved through getLinkUrl only when the link is followed.
   */
  private static class DelayText extends TextItem {
    private SectionTableModel section;
    private int rowIndex;
    private int columnIndex;

    public DelayText(String text, SectionTableModel section, int rowIndex, int columnIndex) {
      super(text);
      this.section = section;
      this.rowIndex = rowIndex;
      this.columnIndex = columnIndex;
    }

    public String getLinkUrl() {
      return (section != null ? section.getLinkUrl(rowIndex, columnIndex) : null);
    }
  }

  /**
   * Slack text with "ns" plus the raw number, so isNegativeSlack can test the sign without
   * parsing, e.g. -0.25 shows "-0.250ns".
   */
  private static class SlackValue extends TextItem {
    private float slack;

    public SlackValue(float slack) {
      super(delayFormat.format(slack) + "ns");
      this.slack = slack;
    }

    public float getSlack() {
      return slack;
    }
  }

  /**
   * Marks a delay section's summary label so prepareRenderer draws it in bold italics.
   */
  private static class DelayTypeValue extends TextItem {
    public DelayTypeValue(String text) {
      super(text);
    }
  }

  /**
   * A list selection model that reflects the project's object selection for the timing objects shown in a table
   */
  private class ReportSelectionModel implements ListSelectionModel {
    /**
     * Events carry only the stored anchor and lead indices, never the set of selected rows.
     */
    final EventListenerList listeners = new EventListenerList();
    /**
     * Weak reference so the model does not keep the table reachable; the methods that read rows
     * check for a cleared reference first.
     */
    private final WeakReference<JTable> tableRef;
    private int anchorIndex = -1;
    private int leadIndex = -1;
    private boolean adjusting = false;

    public ReportSelectionModel(JTable table) {
      this.tableRef = new WeakReference<JTable>(table);
    }

    @Override
    public void addListSelectionListener(ListSelectionListener lsl) {
      listeners.add(ListSelectionListener.class, lsl);
    }

    @Override
    public void removeListSelectionListener(ListSelectionListener lsl) {
      listeners.remove(ListSelectionListener.class, lsl);
    }

    @Override
    public boolean isSelectedIndex(int row) {
      // A row counts as selected when any of its cells maps to a selected project object, e.g. a
      // delay row is selected when its netlist resource is.
      SelectionModel2 model = getSelectionState();
      JTable table = tableRef.get();
      boolean selected = false;
      if (table != null && row >= 0 && row < table.getRowCount()) {
        for (int column = 0; column < table.getColumnCount(); column++) {
          SelectableObject object = toTimingObject(table.getValueAt(row, column));
          if (object != null && model.isSelected(object)) {
            selected = true;
            break;
          }
        }
      }
      return selected;
    }

    @Override
    public boolean isSelectionEmpty() {
      // Empty when no cell in the table maps to a selected project object; the scan stops at the
      // first one found.
      SelectionModel2 model = getSelectionState();
      JTable table = tableRef.get();
      boolean empty = true;
      if (table != null) {
      outer:
        for (int row = 0; row < table.getRowCount(); row++) {
          for (int column = 0; column < table.getColumnCount(); column++) {
            SelectableObject object = toTimingObject(table.getValueAt(row, column));
            if (object != null && model.isSelected(object)) {
              empty = false;
              break outer;
            }
          }
        }
      }
      return empty;
    }

    @Override
    public void clearSelection() {
      // Passing -1 for both bounds puts no row in range, so nothing is selected and, without Ctrl
      // or Shift, the table's selection is cleared; anchor and lead are restored afterwards so the
      // table keeps them.
      int anchor = anchorIndex;
      int lead = leadIndex;
      setSelectionInterval(-1, -1);
      anchorIndex = anchor;
      leadIndex = lead;
      fireSelectionChanged();
    }

    @Override
    public void setSelectionInterval(int index0, int index1) {
      // Applies a range to the project selection inside one beginChange/endChange batch. Without
      // Ctrl or Shift the table's previous selection is cleared first; objects in rows min to max
      // are selected, and objects outside are deselected only with Shift. E.g. a plain click on
      // row 3 leaves only row 3's objects selected, while a Ctrl click adds them.
      SelectionModel2 model = getSelectionState();
      JTable table = tableRef.get();
      if (table != null) {
        anchorIndex = index0;
        leadIndex = index1;
        int min = Math.min(index0, index1);
        int max = Math.max(index0, index1);

        model.beginChange();
        boolean ctrl = ((modifiers & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK);
        boolean shift = ((modifiers & InputEvent.SHIFT_DOWN_MASK) == InputEvent.SHIFT_DOWN_MASK);
        if (!ctrl && !shift) {
          model.clearTableSelection(table);
        }
        // Set remainder of table
        for (int r = 0; r < table.getRowCount(); r++) {
          boolean selected = (r >= min && r <= max);
          for (int c = 0; c < table.getColumnCount(); c++) {
            SelectableObject object = toTimingObject(table.getValueAt(r, c));
            if (object != null && model.isSelected(object) != selected) {
              if (selected) {
                model.selectItem(object, table);
              } else if (shift) {
                model.deselectItem(object, table);
              }
            }
          }
        }
        model.endChange(table);
      }
      fireSelectionChanged();
    }

    @Override
    public void addSelectionInterval(int index0, int index1) {
      // Adds every object in the rows to the project selection; out-of-bounds ranges change
      // nothing but still notify listeners.
      SelectionModel2 model = getSelectionState();
      JTable table = tableRef.get();
      int rows = (table != null ? table.getRowCount() : 0);
      int min = Math.min(index0, index1);
      int max = Math.max(index0, index1);
      if (table != null && min >= 0 && max < rows) {
        anchorIndex = index0;
        leadIndex = index1;

        model.beginChange();
        for (int r = min; r <= max; r++) {
          for (int c = 0; c < table.getColumnCount(); c++) {
            SelectableObject object = toTimingObject(table.getValueAt(r, c));
            if (object != null && !model.isSelected(object)) {
              model.selectItem(object, table);
            }
          }
        }
        model.endChange(table);
      }
      fireSelectionChanged();
    }

    @Override
    public void removeSelectionInterval(int index0, int index1) {
      // Removes every object in the rows from the project selection, with the same bounds rule as
      // addSelectionInterval.
      SelectionModel2 model = getSelectionState();
      JTable table = tableRef.get();
      int rows = (table != null ? table.getRowCount() : 0);
      int min = Math.min(index0, index1);
      int max = Math.max(index0, index1);
      if (table != null && min >= 0 && max < rows) {
        anchorIndex = index0;
        leadIndex = index1;

        model.beginChange();
        for (int r = min; r <= max; r++) {
          for (int c = 0; c < table.getColumnCount(); c++) {
            SelectableObject object = toTimingObject(table.getValueAt(r, c));
            if (object != null && model.isSelected(object)) {
              model.deselectItem(object, table);
            }
          }
        }
        model.endChange(table);
      }
      fireSelectionChanged();
    }

    @Override
    public void insertIndexInterval(int index, int length, boolean before) {
    }

    @Override
    public void removeIndexInterval(int index0, int index1) {
    }

    @Override
    public int getAnchorSelectionIndex() {
      return anchorIndex;
    }

    @Override
    public void setAnchorSelectionIndex(int anchorIndex) {
    }

    @Override
    public int getLeadSelectionIndex() {
      return leadIndex;
    }

    @Override
    public void setLeadSelectionIndex(int leadIndex) {
    }

    @Override
    public int getSelectionMode() {
      // Always reports multiple-interval mode; setSelectionMode ignores requests to change it.
      return MULTIPLE_INTERVAL_SELECTION;
    }

    @Override
    public void setSelectionMode(int selectionMode) {
    }

    @Override
    public boolean getValueIsAdjusting() {
      return adjusting;
    }

    @Override
    public void setValueIsAdjusting(boolean adjusting) {
      // Fires a change only when the flag actually flips.
      if (adjusting != this.adjusting) {
        this.adjusting = adjusting;
        fireSelectionChanged();
      }
    }

    @Override
    public int getMinSelectionIndex() {
      return -1;
    }

    @Override
    public int getMaxSelectionIndex() {
      JTable table = tableRef.get();
      return (table != null ? table.getRowCount() : -1);
    }

    void fireSelectionChanged() {
      fireValueChanged(anchorIndex, leadIndex, adjusting);
    }

    void fireValueChanged(int firstIndex, int lastIndex, boolean isAdjusting) {
      // EventListenerList stores class/listener pairs, so the loop steps by two from the end,
      // notifying the last-added listener first, and the event is built only when a listener
      // exists.
      Object[] listeners = this.listeners.getListenerList();
      ListSelectionEvent evt = null;
      for (int i = listeners.length - 2; i >= 0; i -= 2) {
        if (listeners[i] == ListSelectionListener.class) {
          if (evt == null) {
            evt = new ListSelectionEvent(this, firstIndex, lastIndex, isAdjusting);
          }
          ((ListSelectionListener) listeners[i + 1]).valueChanged(evt);
        }
      }
    }

    private SelectionModel2 getSelectionState() {
      // The project's object mark handler serves as the selection state for every table in this
      // view.
      ProjectDesignWindow project = (ProjectDesignWindow) PathReportTableView.this.getHost();
      final ObjectMarkHandler model = (project != null ? project.getProjectDataJ() : null);
      assert model != null;
      return model;
    }
  }

  /**
   * Binds Ctrl and keypad Ctrl left/right to an empty action name in the ancestor-of-focused map,
   * shadowing the look-and-feel's bindings so these keys do nothing in the table.
   */
  private void disableCtrlArrowKeys(JTable table) {
    InputMap map = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    assert map != null;
    map.put(KeyStroke.getKeyStroke("control LEFT"), "");
    map.put(KeyStroke.getKeyStroke("control KP_LEFT"), "");
    map.put(KeyStroke.getKeyStroke("control RIGHT"), "");
    map.put(KeyStroke.getKeyStroke("control KP_RIGHT"), "");
  }
}
