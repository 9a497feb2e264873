/*
 * Shows one clock utilization report as a sortable table whose columns, nested header groups, rows
 * and footer notes all come from the report data provider for reportId. initLayout builds the
 * column infos and rows, installs the model and header groups, then wraps the table in a split
 * pane with an optional notes panel below it. Rows whose only selection object is a clock region
 * feed a shared ClockMetricsModel. The toolbar's metrics popup edits that model's selection and
 * pushes it to a device view, which deviceWindow remembers between calls. Cells whose object
 * pointers are all valid render as link buttons that select those objects behind a progress
 * dialog.
 */
package ui.views.clockutil;

import com.jidesoft.grid.HyperlinkTableCellEditorRenderer;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.RolloverTableUtils;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnGroup;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXPanel;

import ui.data.CellInstance;
import ui.data.FloorplanDesign;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.device.clock.ClockMetricObject;
import ui.data.device.clock.ClockMetricObject.MetricKind;
import ui.data.device.clock.ClockMetricsModel;
import ui.data.device.clock.ClockMetricsModel.ClockMetricEntry;
import ui.data.device.clock.ClockRegion;
import ui.data.device.site.Site;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Net;
import ui.data.physdb.RouteNodeObject;
import ui.data.reports.protobuf.RCU;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.TreeBackedPanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.menu.HighlightMenuBuilder;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.NotesLabel;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.popup.Popup2;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ResourceCheckBox;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.device.view.DeviceView;
import ui.views.messages.MessageDialogBase;
import ui.e.icon.Icons;

public class ClockUtilTablePanel extends TreeBackedPanel {
  /**
   * Key passed to createSearchAction in createToolbar for this table.
   */
  private static final String CLOCK_UTILIZATION_TABLE_KEY = "_clock_utilization_table";

  /** Pointer to parent FloorplanView */
  protected FloorplanView parentView;

  /** Design */
  protected FloorplanDesign design;

  /**
   * Device view currently showing this panel's clock metrics. applyMetricSelection sets it, and
   * uncheckMetrics resets it to null after clearing the metrics from it, so the next apply looks a
   * view up again.
   */
  private DeviceView deviceWindow = null;

  /** Provides the data for the table */
  protected ReportResults dataProvider;
  /**
   * Created lazily in buildRows, and only when some row's single selection object is a
   * ClockRegion. It stays null otherwise, which is why createToolbar adds the metrics button only
   * when it is non-null.
   */
  private ClockMetricsModel       clockMetrics;

  /** Table model that provides the data to populate the table */
  protected ResultTableModel tableModel;

  /** Holds the information for group columns */
  private HashMap<String, ArrayList<Integer>> columnGroups;

  /** SplitPane */
  protected JideSplitPane splitPane;

  /** NotesPanel */
  private JComponent notesPanel;

  /** Column information list */
  private ColumnModel columnInfoList;

  /**
   * Set in the constructor when the footer notes are non-empty. createSplitPane and createToolbar
   * both check it, so the notes panel and its toggle button exist together or not at all.
   */
  private boolean hasNotes    = false;

  /**
   * Toolbar button that opens the metrics popup and serves as its anchor. uncheckMetrics also uses
   * it as a guard, so it does nothing before createToolbar has built this button.
   */
  private ResourceJideButton metricsMenuItem;

  protected ResourceToggleButton notesMenuItem;

  /** reportId */
  private String reportId;

  /**
   * Stores the view, design, provider and report id and reads the footer notes once to set
   * hasNotes. No table content is built here; the model comes from createModel when initLayout
   * runs.
   */
  protected ClockUtilTablePanel(FloorplanView parent, ReportResults dataProvider, String reportId) {
    super(parent, true, Strings2.ReportClockUtilTablePanel_TABLE);
    parentView = parent;
    this.design = parent.getDesign();
    this.dataProvider = dataProvider;
    this.reportId = reportId;

    String notes = dataProvider.getFooterNotes(reportId);
    if (notes != null && !notes.isEmpty()) {
      hasNotes = true;
    }

    setVisible(true);
    setDragEnabled2(true);
  }


  protected void initLayout() {
    createModel();
    // Turned off after createModel has installed the model and the header groups, so later model
    // structure changes do not recreate the columns and lose the group identifiers set on them.
    table2.setAutoCreateColumnsFromModel(false);

    // Add rollover for rows
    RolloverTableUtils.install(table2);


    reloadRows();

    this.splitPane = createSplitPane();
    if (splitPane != null) {
      add(this.splitPane, BorderLayout.CENTER);
    }

    // Limit initial height of panel
    int height = Math.min(getPreferredSize().height, ComponentUtils.scaleFloat(150f));
    setPreferredSize(new Dimension(getPreferredSize().width, height));

  }

  /* Initialize the model */
  private void createModel() {

    // Must run before the model is built, because setColumnModel below hands columnInfoList to the
    // new ResultTableModel.
    buildColumnInfos();

    tableModel = new ResultTableModel(buildRows());
    tableModel.setColumnModel(columnInfoList);

    setModel(tableModel);
    
    // Each parent name becomes one header group over the columns listed for it. For example,
    // columns 2 and 3 under parent P get the identifiers P plus their own names and sit under a
    // header cell labelled P.
    columnGroups = buildColumnGroups();
    if (!columnGroups.isEmpty()) {
      table2.setNestedTableHeader(true);

      // The cast relies on setNestedTableHeader(true) having installed a NestedTableHeader on the
      // table.
      NestedTableHeader header = (NestedTableHeader) table2.getTableHeader();
      for (Map.Entry<String, ArrayList<Integer>> entry : columnGroups.entrySet()) {
        TableColumnGroup group = new TableColumnGroup(entry.getKey());
        for (Integer columnIdx : entry.getValue()) {
          // The index is the column's position in the report's column list, which buildColumnInfos
          // also uses as the model index.
          TableColumn column = JTableUtils.getTableColumnByIndex(table2, columnIdx);
          column.setIdentifier(entry.getKey()+tableModel.getColumnName(columnIdx));
          group.add(column);
        }
        header.addColumnGroup(group);
      }
    }
  }


  /**
   * Maps each non-empty parent name to the positions of the columns that carry it, in column
   * order. Columns without a parent are left out, and a null provider yields an empty map, so no
   * nested header is installed. Parents "", A, A, B give A→[1,2] and B→[3]. Since it is a HashMap,
   * the groups reach the header in hash order, not report order.
   */
  private HashMap<String, ArrayList<Integer>> buildColumnGroups() {
    HashMap<String, ArrayList<Integer>> columnGroups = new HashMap<String, ArrayList<Integer>>();
    if (this.dataProvider != null) {
      List<RCU.PB_RCUColumnInfo> columnInfos = dataProvider.getColumnInfos(reportId);
      for (int i = 0; i < columnInfos.size(); i++) {
        String parentStr = columnInfos.get(i).getColumnParentName();
        if (!parentStr.isEmpty()) {
          if (columnGroups.containsKey(parentStr)) {
            columnGroups.get(parentStr).add(i);
          } else {
            columnGroups.put(parentStr, new ArrayList<Integer>(Arrays.asList(i)));
          }
        }
      }
    }
    return columnGroups;
  }

  @Override
  protected FilterableTable2 initTable2() {
    // Picks a renderer per cell from its model value. The view row is converted to a model row and
    // then unwrapped through any wrapping models down to tableModel, so sorting and filtering
    // still read the right cell.
    table2 = new FilterableTable2(tableModel, getResource()) {
      @Override
      public TableCellRenderer getCellRenderer(int row, int column) {
        int modelCol = this.getColumnModel().getColumn(column).getModelIndex();
        int modelRow = TableModelWrapperUtils.getActualRowAt(this.getModel(), this.convertRowIndexToModel(row),
                                                             tableModel);

        // Retrieve ReportCell, if it's not use default renderer
        Object value = tableModel.getValueAt(modelRow, modelCol);
        if (value instanceof ReportCell) {

          ReportCell cell = (ReportCell) value;
          // Report cells whose pointers are all valid render as link buttons. Other report cells
          // get plain text with a type icon in column 0, and non-report values fall back to
          // BaseCellRenderer. A new renderer is created on every call.
          if (cell.allPointersValid()) {
            return new CellValueEditorRenderer();
          } else {
            return new ClockCellRenderer(ClockUtilTablePanel.this);
          }

        }

        return new BaseCellRenderer(ClockUtilTablePanel.this);
      }

      @Override
      public TableCellEditor getCellEditor(int row, int column) {
        int modelCol = this.getColumnModel().getColumn(column).getModelIndex();
        int modelRow = TableModelWrapperUtils.getActualRowAt(this.getModel(), this.convertRowIndexToModel(row),
                                                             tableModel);

        // Retrieve ReportCell, if it's not use default editor
        Object value = tableModel.getValueAt(modelRow, modelCol);
        
        if (value instanceof ReportCell) {

          ReportCell cell = (ReportCell) value; 
          // Only cells with all pointers valid get the link editor, so clicking their button can
          // run its action. Every other cell gets the table's normal column editor.
          if (cell.allPointersValid()) { 
            return new CellValueEditorRenderer();
          }
        }
        
        return super.createColumnEditor(column);
        
      }
    };
    table2.setSortable(true);
    /* Set default Panel BaseCellRenderer*/
    table2.setDefaultRenderer(String.class, new BaseCellRenderer(this));
    
    // Drag support
    this.setTransferHandler(this.createTransferHandler());
    
    return table2;
  }

  @Override
  protected void populateMenu(JPopupMenu menu) {
    // Sets the selection's object type before the builder adds the properties and selection items
    // to the menu.
    getSelectionState().setObjectType(ObjectType.CLOCK_DISTRIBUTION);

    HighlightMenuBuilder builder = new HighlightMenuBuilder(parentView);
    menu.add(builder.propertiesItem());
    menu.addSeparator();
    builder.addSelectionMenus(menu);
  }



  /**
   * Registers one String column per report column info, in report order, with the model index
   * equal to its position. A null provider gives zero columns.
   */
  private void buildColumnInfos() {
    // Create the column info list.
    columnInfoList = new ColumnModel();
    int col = 0;
    List<RCU.PB_RCUColumnInfo> columnInfos = (dataProvider != null) ? dataProvider.getColumnInfos(reportId) :
      new ArrayList<RCU.PB_RCUColumnInfo>();
    int size = columnInfos.size();

    // Add all the columns
    for (col = 0; col < size; col++) {

      String name = columnInfos.get(col).getColumnName();
      String parent = columnInfos.get(col).getColumnParentName();

      // The same column name may appear under different parents, so the identifier is prefixed with the parent name.
      String colId = "Add column info";
      columnInfoList.addColumn(new ColumnInfo(col, String.class, name, parent + name, colId));
    }
  }


  /**
   * Builds one ResultRow per report row, holding a ReportCell for each report column in column
   * order. Rows whose only object is a clock region become region rows and add their metrics to
   * clockMetrics. All other rows become ClockMetricObject rows named by the Clock cell, or by the
   * first column's cell when the Clock value is null or empty.
   */
  private List buildRows() {
    List rows = new ArrayList();
    List colInfos = dataProvider.getColumnInfos(reportId);
    List rowInfos = dataProvider.getRowInfos(reportId);

    for (int i = 0; i < rowInfos.size(); i++) {
      List cellValues = new ArrayList();
      RCU.PB_RCURowInfo rowInfo = (RCU.PB_RCURowInfo) rowInfos.get(i);

      // Find Key column, expecting... just one
      String clockStr = "Clock";
      // Looked up by the literal column name Clock among the row's property values. Its value
      // names the row object in the general case below.
      ReportCell keyCell = dataProvider.findCellByColumnName(clockStr, rowInfo.getPropValDataListList());

      // Add the rest of the cells to the row
      for (int idx = 0; idx < colInfos.size(); idx++) {
        ReportCell cell = dataProvider.findCellByColumnInfo((RCU.PB_RCUColumnInfo) colInfos.get(idx),
                                                            rowInfo.getPropValDataListList());

        if (idx == 0) {
          if (keyCell.getValue() == null || keyCell.getValue().isEmpty()) {
            keyCell = cell; // No clock value, fall back to the first column
          }
        }

        cellValues.add(cell);
      }

      // Collect the associated selectable objects
      List objList = rowInfo.getRowSelctionObjectInfoList();

      List objects = new ArrayList();
      for(RCU.PB_RCURowSelectionObjectInfo obj : (List<RCU.PB_RCURowSelectionObjectInfo>)objList) {
        for(Long ptr : obj.getObjectPtrsList()) {
          // Zero pointers are skipped, and types outside the seven handled here are ignored, so a
          // row can end up with fewer objects than it lists, or with none.
          if(ptr == 0) continue;
          if(obj.getObjectType().equals(RCU.RCUObjectType.CELL)) {
            objects.add(new CellInstance(ptr));
          }
          else if(obj.getObjectType().equals(RCU.RCUObjectType.NET)) {
            objects.add(new Net(ptr));
          }
          else if(obj.getObjectType().equals(RCU.RCUObjectType.PIN)) {
            objects.add(new InstTerm(ptr));
          }
          else if(obj.getObjectType().equals(RCU.RCUObjectType.CLOCK_REGION)) {
            objects.add(new ClockRegion(ptr));
          }
          else if(obj.getObjectType().equals(RCU.RCUObjectType.ROUTE_NODE)) {
            // Route nodes are resolved before they are stored. Nodes are not constructed but
            // fetched from the design's device grid.
            objects.add(new RouteNodeObject(ptr).resolve());
          }
          else if(obj.getObjectType().equals(RCU.RCUObjectType.NODE)) {
            objects.add(design.getDeviceGrid().getNode(ptr));
          }
          else if(obj.getObjectType().equals(RCU.RCUObjectType.SITE)) {
            objects.add(new Site(ptr));
          }
        }
      }

      // Build appropriate ResultRow type for row
      ResultRow clockRow = null;

      // Special ResultRow
      if (objects.size() == 1 && objects.get(0) instanceof ClockRegion) {
        ClockRegion r = (ClockRegion) objects.get(0);

        // A single model collects the metrics of every clock-region row in this report; the first
        // such row creates it.
        if (clockMetrics == null) {
          clockMetrics = new ClockMetricsModel();
        }

        clockMetrics.addRegionMetrics(r, buildMetricList(cellValues));
        // Set again for each region row, each time to the same value taken from reportId.
        clockMetrics.setName(getColumnNameSuffix(reportId));  // Set the name
        clockRow = new ResultRow(r, dataProvider, cellValues);

      } else {
        // General ResultRow
        ClockMetricObject obj = new ClockMetricObject(keyCell.getValue());
        obj.setObjects(objects);

        // Each MetricKind gets the cell found under the kind's name in this row.
        for (MetricKind metricKind : MetricKind.values()) {
          ReportCell metricCell = dataProvider.findCellByColumnName(metricKind.getName(), rowInfo.getPropValDataListList());
          obj.setMetric(metricKind, metricCell);
        }

        clockRow = new ResultRow(obj, dataProvider, cellValues);
      }

      rows.add(clockRow);

    }
    return rows;
  }
  
  /**
   * Returns the text after the first " -> " in the report id, up to any second one, or the whole
   * id when the separator is absent. For example, "A -> B" gives "B" and "A" gives "A".
   */
  private String getColumnNameSuffix(String prefix) {
    String separator = " -> ";
    if (prefix.contains(separator)) {
      String[] tokens = prefix.split(separator);
      return tokens[1];
    }
    return prefix;
  }

  /**
   * Folds a row's cells into one entry per parent column name. The value of the Used cell becomes
   * used and the value of the Avail cell becomes available, with both names matched
   * case-insensitively. Cells without a parent are skipped, and other column names under a parent
   * only create an entry with empty strings. The LinkedHashMap keeps entries in first-seen column
   * order. Cells Used=3 and Avail=8 under parent G give the entry G with used 3 and available 8.
   */
  private ArrayList<ClockMetricEntry> buildMetricList(List<ReportCell> cells) {
    ArrayList<ClockMetricEntry> metrics = new ArrayList<ClockMetricEntry>();
    LinkedHashMap<String, Pair2<String, String>> metricMap = new LinkedHashMap<String, Pair2<String, String>>();

    for (ReportCell cell : cells) {
      RCU.PB_RCUColumnInfo columnInfo = cell.getColumnInfo();
      // Not all columns are displayed in panel, only the ones that have a parent
      String name = columnInfo.getColumnParentName();
      if (!StringUtils2.isNotEmpty(name))
        continue;
      
      if (!metricMap.containsKey(name)) {
        Pair2<String, String> pair = new Pair2<String, String>("", "");
        
        if (columnInfo.getColumnName().equalsIgnoreCase("Used")) {
          pair.setFirst(cell.getValue());
        } else if (columnInfo.getColumnName().equalsIgnoreCase("Avail")) {
          pair.setSecond(cell.getValue());
        }
        metricMap.put(name, pair);
      } else {
        Pair2<String, String> pair = metricMap.get(name);
        if (pair != null) {
          if (columnInfo.getColumnName().equalsIgnoreCase("Used")) {
            pair.setFirst(cell.getValue());
          } else if (columnInfo.getColumnName().equalsIgnoreCase("Avail")) {
            pair.setSecond(cell.getValue());
          }
        }
      }
    }

    for (Map.Entry<String, Pair2<String, String>> entry : metricMap.entrySet()) {
      ClockMetricEntry metric = new ClockMetricEntry();
      metric.setName(entry.getKey());
      metric.setUsed(entry.getValue().getFirst());
      metric.setAvailable(entry.getValue().getSecond());
      metrics.add(metric);
      // Each metric name is registered as unselected in the shared selection map that the popup's
      // checkboxes read.
      if (clockMetrics != null) {
        clockMetrics.setMetricSelected(entry.getKey(), false);
      }
    }

    return metrics;
  }

  /**
   * Puts the scrolled table in the varying slot and, when there are notes, the notes panel in the
   * flexible slot below it. Without notes, notesPanel stays null.
   */
  protected JideSplitPane createSplitPane() {
    JideSplitPane splitPane = new ProportionalSplitPane(JideSplitPane.VERTICAL_SPLIT);
    ((JideBoxLayout) splitPane.getLayout()).setResetWhenInvalidate(true);
    final ScrollPane tableScroll = new ScrollPane(table2);
    ComponentUtils.clearBordersRecursive(tableScroll);
    // Paints the table's new parent container with the table's background, so the area around the
    // rows matches the rows.
    table2.getParent().setBackground(table2.getBackground());
    splitPane.add(tableScroll, JideBoxLayout.VARY);
    if (hasNotes()) {
      notesPanel = createNotesPanel();
      splitPane.add(this.notesPanel, JideBoxLayout.FLEXIBLE);
    }
    return splitPane;
  }

  protected boolean hasNotes() {
    return hasNotes;
  }

  protected JPanel createNotesPanel() {
    // The notes are trimmed here, while the constructor checked them for emptiness before
    // trimming, so notes made only of whitespace still produce a panel.
    String notes = dataProvider.getFooterNotes(reportId).trim();
    JPanel panel = new NotesLabel(notes);
    return panel;
  }

  public Color getHighlightColor() {
    return ThemeColors.WARNING_TEXT_HIGHLIGHT;
  }

  /**
   * The metrics button is always built, so metricsMenuItem is non-null afterwards, but it is only
   * added when a region row has filled clockMetrics. With notes, the toggle starts selected and
   * the panel visible, which requires notesPanel to exist already from createSplitPane.
   */
  protected ToolBarPanel createToolbar() {
    ToolBarPanel toolbar = new ToolBarPanel(ViewType2.CLOCK_UTILIZATION_RESULTS, this.source);
    toolbar.setOrientation(SwingConstants.VERTICAL);
    createSearchAction(this, toolbar, this, CLOCK_UTILIZATION_TABLE_KEY);

    metricsMenuItem = new ResourceJideButton("Show metrics in Device Window",
                                             Strings2.ReportClockUtilTablePanel_SHOW_METRICS_IN_DEVICE_WINDOW);
    metricsMenuItem.setAction(new ShowMetricsAction(toolbar));
    metricsMenuItem.setIcon(Icons.getScaledIcon(Icons.METRIC.getIcon()));
    if (clockMetrics != null)
      toolbar.addButton(metricsMenuItem);

    // Add the marking button
    toolbar.addMarkButton();

    // Notes button
    if (hasNotes()) {
      notesMenuItem = new ResourceToggleButton("Show notes", Strings2.ReportClockUtilTablePanel_SHOW_NOTES);

      toolbar.addButton(notesMenuItem);
      notesMenuItem.setAction(new ShowNotesAction());
      notesMenuItem.setIcon(Icons.INFORMATION.getIcon());
      notesMenuItem.setSelected(true);
      notesPanel.setVisible(true);
    }

    return toolbar;
  }

  /**
   * Builds a popup with one checkbox per metric in the selection map, plus the tristate master box
   * handed to the title bar. Each checkbox writes its state into the map and applies the selection
   * at once, so the device view updates before the popup closes. The Show Metrics button dismisses
   * the popup and applies once more. clockMetrics must be non-null when this is called.
   */
  private void showMetricsDialog(final ToolBarPanel toolbar) {
    JXPanel popupPanel = new JXPanel(new BorderLayout(0, 0));
    final LinkedHashMap<String, Boolean> metricsModel = this.clockMetrics.getMetricSelection();
    final ArrayList<CheckBox> checkBoxes = new ArrayList<CheckBox>();
    String tooltip = "Tristate CheckBox";
    
    final ResourceCheckBox tristate = new ResourceCheckBox("", Strings2.ReportClockUtilTablePanel_TRISTATE_CHECKBOX);
    // The master box starts from the current selection: all selected, none selected, or mixed.
    syncCheckboxState(tristate);
    tristate.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        int state = tristate.getState();
        // A mixed state (2) is treated as unselected (0), so the checkbox
        // toggles between fully selected (1) and unselected.
        
        if (state == 2) {
          state = 0;
        }
        
        // Select-all or clear-all updates the map and every checkbox, then either pushes the
        // metrics to a device view or clears them from it.
        if (state == 1) {
          for(Map.Entry<String, Boolean> entry: metricsModel.entrySet()) {
            metricsModel.put(entry.getKey(), true);
          }
          
          for(CheckBox check: checkBoxes) {
            check.setSelected(true);
          }
          applyMetricSelection(tristate);
        } else if (state == 0) {
          for(Map.Entry<String, Boolean> entry: metricsModel.entrySet()) {
            metricsModel.put(entry.getKey(), false);
          }
          for(CheckBox check: checkBoxes) {
            check.setSelected(false);
          }
          uncheckMetrics(tristate);
        }
      }
      
    });
    
    final String title = "Metrics";
    final MetricsDialog dialog  = new MetricsDialog(this,
                                                    new Popup2.TitledContent() {

                                                      @Override
                                                      public Component getComponent() {
                                                        return popupPanel;
                                                      }

                                                      @Override
                                                      public String getTitle() {
                                                        return title;
                                                      }

                                                    }, metricsMenuItem, tristate, title);
    

    
    
    int i = 0;
    FormPanel checkboxPanel = new FormPanel();

    for (final Map.Entry<String, Boolean> entry : metricsModel.entrySet()) {
      // Checkboxes are laid out top to bottom in the map's iteration order. Each box's text is the
      // metric name, and the listener below uses that text as the key when writing back.
      final CheckBox check = checkboxPanel.addCheckBox(0, i++, entry.getKey(), entry.getValue(), (Resource2) null, true, true);
      checkBoxes.add(check);
      check.addActionListener(new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
          metricsModel.put(check.getText(), check.isSelected());
          applyMetricSelection(tristate);
        }
      });
    }

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    JButton addButton = new ResourceJButton("Show Metrics",
                                            Strings2.ReportClockUtilTablePanel_SHOW_METRICS);
    addButton.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        // Dismisses the popup first, then applies whatever the checkboxes left in the map.
        dialog.dismiss();
        applyMetricSelection(tristate);
      }

    });
    buttonPanel.add(addButton);
    popupPanel.add(checkboxPanel, BorderLayout.CENTER);
    popupPanel.add(buttonPanel, BorderLayout.SOUTH);
    popupPanel.setBackgroundPainter(ThemeColors.createBackgroundPainter());

    dialog.setExcludedComponent(tristate);
    dialog.show();
  }
  
  /**
   * Resets the master box to unselected. When a device view with an editor holds these metrics, it
   * clears them there, repaints, and forgets the view.
   */
  public void uncheckMetrics(final ResourceCheckBox tristate) {
    if (metricsMenuItem != null) {
      tristate.setState(0);
      if (this.deviceWindow != null && this.deviceWindow.getEditor() != null) {
        this.deviceWindow.setClockMetrics((ClockMetricsModel) null);
        this.deviceWindow.getEditor().repaintView();
        this.deviceWindow = null;
      }
    }
  }

  /**
   * When at least one metric is selected, it reuses the remembered device view if that view still
   * has an editor. Otherwise it asks the parent for the active view, and failing that opens a
   * device view and asks again; then it installs the metrics and repaints. With nothing selected
   * it clears them through uncheckMetrics. In both cases the master box is synced at the end.
   */
  public void applyMetricSelection(final ResourceCheckBox tristate) {
    // If at least one check box is checked, we show the metrics in device window
    boolean atLeastOne = false;

    for (Map.Entry<String, Boolean> e : this.clockMetrics.getMetricSelection().entrySet()) {
      atLeastOne = (atLeastOne || e.getValue() == true) ? true : false;
    }

    if (atLeastOne) {
      if (this.deviceWindow == null || this.deviceWindow.getEditor() == null)
        this.deviceWindow = this.parentView.getActiveDeviceView(true);

      // No active device view, let's open one
      if (this.deviceWindow == null) {
        this.parentView.getSchematicView().showDeviceView();
        this.deviceWindow = this.parentView.getActiveDeviceView(true);
      }

      deviceWindow.setClockMetrics(this.clockMetrics);
      deviceWindow.getEditor().repaintView();

    } else {
      uncheckMetrics(tristate);
    }
    
    syncCheckboxState(tristate);
  }
  
  /**
   * Counts the selected metrics. With three metrics, 3 selected gives state 1, 0 gives state 0,
   * and 1 gives state 2. An empty map matches the first branch and so shows as selected.
   */
  private void syncCheckboxState(ResourceCheckBox tristate) {
    // User could have checked/unchecked manually inside the dialog, we have to sync state here
    int checked = 0;
    LinkedHashMap<String, Boolean> map = this.clockMetrics.getMetricSelection();
    for(Map.Entry<String, Boolean> e: map.entrySet()) {
      if (e.getValue()) checked += 1;
    }

    // Set the appropriate checkbox state: 1 selected, 0 unselected, 2 mixed
    if (checked == map.size()) {
      tristate.setState(1);
    } else if (checked == 0) {
      tristate.setState(0);

    } else if (checked < map.size()) {
      tristate.setState(2);
    }
  }

  @Override
  protected void doRemove(Iterator<? extends Object> iter) {
  }

  @Override
  public SelectableObject getObjectAt(int viewRowIndex) {
    return tableModel.getRowObject(viewRowIndex);
  }

  /**
   * Shows or hides the notes panel to match the toggle. It is only installed when notes exist, so
   * notesPanel has been created by then.
   */
  private class ShowNotesAction extends AbstractAction {
    @Override
    public void actionPerformed(ActionEvent e) {
      if (notesMenuItem.isSelected()) {
        notesPanel.setVisible(true);
      } else {
        notesPanel.setVisible(false);
      }
    }
  }

  /**
   * Opens the metrics popup, passing along the toolbar it was built with.
   */
  private class ShowMetricsAction extends AbstractAction {

    private ToolBarPanel panel;

    public ShowMetricsAction(ToolBarPanel panel) {
      this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      showMetricsDialog(this.panel);
    }

  }

  public ClockMetricsModel getClockMetrics() {
    return clockMetrics;
  }

  @Override
  protected SortableTable createTable() {
    return initTable2();
  }

  /**
   * Renderer for the table cells of this panel.
   * The cell in the first column gets a 16px icon of the corresponding object type
   * beside its name.
   */
  private class ClockCellRenderer extends BaseCellRenderer {
    
    public ClockCellRenderer(SelectableTablePanel panel) {
      super(panel);      
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
      Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      if (column == 0) { // Only column 0 has the object
        SelectableObject obj = getObjectAtView(row);
        setIcon(parentView.getIcon(obj, true)); // Add small 16px type icon.
      }

      // Shows the cell's text and right-aligns any value that Float.parseFloat accepts, such as
      // 12.5 or 3; a value like 4/8 keeps the default alignment. A new renderer is made per cell,
      // so the alignment does not carry over to other cells.
      if (value instanceof ReportCell) {
        String str = ((ReportCell) value).getValue();
        setText(str);    
        // If this is a float, right align
        try {
          Float.parseFloat(str);
          setHorizontalAlignment(SwingConstants.RIGHT);
        } catch (NumberFormatException nfe) {
        }
      }

      return comp;
    }
    
  }

  /**
   * A Renderer for a rollover cell
   */
  private class CellValueEditorRenderer extends HyperlinkTableCellEditorRenderer implements ActionListener {

    /** button */
    private CellValueButton linkButton;

    /** cell */
    private ReportCell cellValue;

    /** row index  */
    private int rowIndex;

    /**
     * ctor
     */
    public CellValueEditorRenderer() {

    }

    /**
     * Button clicked
     * 
     * @param e action event
     */
    @Override
    public void actionPerformed(ActionEvent e) {
      if (cellValue == null) {
        return;
      }

      if (!cellValue.allPointersValid()) { // Invalid object pointer
        return;
      }

      // Selects the row's object first, then the cell's objects in the background. rowIndex is the
      // view row recorded when the button was created.
      SelectableObject obj = getObjectAtView(rowIndex);

      parentView.getSelectionManager().select(obj, ClockUtilTablePanel.this);
      // Holding Ctrl adds the cell's objects to the current selection instead of replacing it,
      // because skipReset then skips clearSelection.
      showSelectDialog(((e.getModifiers() & ActionEvent.CTRL_MASK) == ActionEvent.CTRL_MASK));
    }

    /** Show list of selected objects in Chooser. */
    private void showSelectDialog(final boolean skipReset) {

      // Returns without selecting anything when warnIfBusy reports the application as busy.
      if (AppEnvironment.warnIfBusy(ClockUtilTablePanel.this)) {
        return;
      }

      final List selectedObjects = new ArrayList();
      final List objectPtrs = cellValue.getObjectPtrs();

      MessageDialogBase dispatchMessage = new MessageDialogBase() {

        @Override
        public String getTitle() {
          return "Select " + cellValue.getColumnInfo().getColumnName();
        }

        @Override
        public String getStatusMessage() {
          return "Selecting " + cellValue.getColumnInfo().getColumnName();
        }

        @Override
        public void doWork() {
          // Turns every pointer into an object of the cell's single object type; a type not
          // handled here adds nothing.
          for (Long ptr : (List<Long>) objectPtrs) {
            if (cellValue.getObjectType().equals(RCU.RCUObjectType.CELL)) {
              selectedObjects.add(new CellInstance(ptr));
            } else if (cellValue.getObjectType().equals(RCU.RCUObjectType.NET)) {
              selectedObjects.add(new Net(ptr));
            } else if (cellValue.getObjectType().equals(RCU.RCUObjectType.PIN)) {
              selectedObjects.add(new InstTerm(ptr));
            } else if (cellValue.getObjectType().equals(RCU.RCUObjectType.CLOCK_REGION)) {
              selectedObjects.add(new ClockRegion(ptr));
            } else if (cellValue.getObjectType().equals(RCU.RCUObjectType.ROUTE_NODE)) {
              selectedObjects.add(new RouteNodeObject(ptr).resolve());
            } else if (cellValue.getObjectType().equals(RCU.RCUObjectType.NODE)) {
              selectedObjects.add(design.getDeviceGrid().getNode(ptr));
            } else if (cellValue.getObjectType().equals(RCU.RCUObjectType.SITE)) {
              selectedObjects.add(new Site(ptr));
            }
          }
        }

        @Override
        public void onFinished(int index) {
          if (selectedObjects.isEmpty()) { // No selectable objects were found.
            return;
          }
          // The selection change is posted to the Swing event thread, and a run that found no
          // objects leaves the selection untouched.
          SwingUtilities.invokeLater(new Runnable() {

            public void run() {
              if (!skipReset) {
                parentView.getSelectionManager().clearSelection(ClockUtilTablePanel.this);
              }
              parentView.getSelectionManager().addToSelection(selectedObjects.iterator(), ClockUtilTablePanel.this);
            }
          });

        }

        @Override
        public boolean isCancelable() {
          return false;
        }
      };

      // Runs doWork under a progress dialog owned by the parent window. The user cannot cancel it
      // because isCancelable returns false.
      ProgressDialog status = new ProgressDialog(parentView.getWindow(), dispatchMessage, true, true);
      status.start();
    }

    @Override
    public Component createTableCellEditorRendererComponent(JTable table, int row, int column) {
      // Create button to display value. Text Will be set by config method.
      linkButton = new CellValueButton("", null);

      // Register the button with Swing's tooltip manager so it hangs around
      // to show the tooltip.
      ToolTipManager.sharedInstance().registerComponent(linkButton);

      // A fresh button is made on each call, with this renderer as its listener, so a click
      // reaches actionPerformed with the rowIndex recorded next.
      linkButton.addActionListener(this);
      rowIndex = row;

      // The button sits in a borderless form row with a 5-pixel right inset.
      FormPanel panel = new FormPanel(ComponentUtils.createEmptyBorder(), new Insets(0, 0, 0, 5));
      panel.addComponentRow(0, 0, linkButton, true);
      panel.setOpaque(true);

      return panel;
    }

    @Override
    public void configureTableCellEditorRendererComponent(JTable table, Component component, boolean isRollover,
                                                          Object value, boolean isSelected, boolean hasFocus,
                                                          int row, int column) {
      super.configureTableCellEditorRendererComponent(table, component, isRollover, value, isSelected, hasFocus, row,
                                                      column);

      // If this is a report cell, use the cellLabel to display properly
      if (value instanceof ReportCell) {
        cellValue = (ReportCell) value;

        // An empty value leaves the button text empty. A non-empty value becomes the text and the
        // action command, and through that the tooltip.
        if (!cellValue.getValue().isEmpty()) {
          linkButton.setText(cellValue.getValue());

          // If this is a float, right align
          try {
            Float.parseFloat(cellValue.getValue());
            linkButton.setHorizontalAlignment(SwingConstants.RIGHT);
          } catch (NumberFormatException nfe) {
          }

          linkButton.setActionCommand(cellValue.getValue());
          linkButton.setVisible(true);
        }
      }


      // Default background and foreground.
      component.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
      component.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
      // Rendering reuses the editor path: every call builds a new button panel and configures it
      // as if under rollover.
      Component component = createTableCellEditorRendererComponent(table, row, column);
      configureTableCellEditorRendererComponent(table, component, true, value, isSelected, hasFocus, row, column);
      return component;
    }

    /**
     * Any ReportCell value turns on rollover for its cell; other values never do.
     */
    public boolean isRollover(JTable table, MouseEvent event, int row, int column) {
      Object value = table.getValueAt(row, column);
      if (value instanceof ReportCell) {
        return true;
      }
      return false;
    }
  }

  /**
   * Button class to display a cell value
   */
  private class CellValueButton extends ToolbarButton {

    /** ctor
     * 
     * @param text text
     * @param resource resource */
    private CellValueButton(String text, Resource2 resource) {
      super(text, resource);

      setHorizontalAlignment(SwingConstants.LEADING);

      // Not opaque, to mimic what's going on in renderer.
      setContentAreaFilled(false);
      setRequestFocusEnabled(false);
      setBorder(ComponentUtils.createEmptyInsetsBorder(1, 1, 1, 1));

      setRecordable(false);

      // Sets the foreground for states 1 and 2 to the current one, so the text colour stays the
      // same in those states.
      setForegroundOfState(2, getForeground());
      setForegroundOfState(1, getForeground());

      // Forward presses on the button to the parent table.
      this.addMouseListener(new MouseAdapter() {

        @Override
        public void mousePressed(MouseEvent e) {
          // Forwards the press to the enclosing FilterableTable2, with the coordinates converted
          // into the table's space. Presses on a button outside such a table are ignored.
          Object source = e.getSource();
          if (!(source instanceof CellValueButton)) {
            return;
          }

          CellValueButton button = (CellValueButton) source;
          if (!(SwingUtilities.getAncestorOfClass(FilterableTable2.class, button) instanceof FilterableTable2)) {
            return;
          }

          FilterableTable2 m = (FilterableTable2) SwingUtilities.getAncestorOfClass(FilterableTable2.class, button);
          e = SwingUtilities.convertMouseEvent(button, e, m);

          m.handleMousePressed(e);
        }
      });
    }

    @Override
    public boolean isRolloverActive() {
      return false;
    }

    @Override
    public String getToolTipText() {
      // The tooltip is the action command, which the renderer sets to the full cell value.
      return getActionCommand();
    }

    @Override
    public Cursor getCursor() {
      return ComponentUtils.HAND_CURSOR;
    }
  }

}
