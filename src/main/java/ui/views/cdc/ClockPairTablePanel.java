/*
 * Panel holding the clock pair summary table. setTimingData builds a ClockPairTableModel for a
 * report and installs it, and the inner ClockPairTable chooses renderers and editors per column
 * id. Count columns get ClockPairHyperlinkRenderer, whose clicks come back through notifyCell and
 * fan out to every registered ClockPairListener. filterZeroEndpoints hides rows by the endpoint
 * count. The typed model field is shared by the panel and its inner table, and must be set by
 * setTimingData before sorting or rendering uses it.
 */
package ui.views.cdc;

import ui.utils.Alignment;
import com.jidesoft.grid.AbstractTableFilter;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.RolloverTableUtils;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.StyledLabel;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import ui.data.SelectableObject;
import ui.data.timing.CrossingRules;
import ui.data.timing.CrossingStyle;
import ui.dlg.base.TreeBackedPanel;
import ui.dlg.constraints.HyperlinkCell;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.table.TableColumnMenuCustomizer;
import ui.utils.table.TablePreferenceSupport;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.utils.swing.ComponentUtils;
import ui.views.FloorplanView;
import ui.views.timing.TimingResultsView;

/**
 * Model based panel that displays Table Model for CDC report.
 * 
 */
@SuppressWarnings("serial")
public class ClockPairTablePanel extends TreeBackedPanel {
  private ClockPairTableModel model;

  /**
   * Notified in insertion order. Duplicates are kept, so a listener added twice is called twice.
   */
  protected ArrayList<ClockPairListener> listeners = new ArrayList<ClockPairListener>();

  /**
   * Receives a "source to destination" clock description and the path category of the clicked
   * count column.
   */
  public static interface ClockPairListener {
    void onCellActivated(final String clockPair,
        final CdcPathResultView.PathCategory pathCategory);
  }

  public ClockPairTablePanel(FloorplanView view) {
    super(view, true, Strings2.SummaryByClockPairTablePanel_TABLE);
    setVisible(true);
    setDragEnabled2(true);
  }

  /**
   * A null report only runs onCleanup and leaves the previous typed model in place. Otherwise a
   * new model is measured against the current table before it is installed, and the rows are
   * reloaded.
   */
  public void setTimingData(CrossingRules report) {
    if( report == null) {
      onCleanup();
    } else {
      ClockPairTableModel model = new ClockPairTableModel(report, source);
      model.updateMetrics(table2);
      setModel(model);
      reloadRows();
    }
  }

  public FloorplanView getReportView() {
    return (FloorplanView) source;
  }

  /**
   * Initializes the table.
   * 
   * @return a basic table.
   */
  @Override
  protected FilterableTable2 initTable2() {
    table2 = new ClockPairTable(getResource());
    RolloverTableUtils.install(table2);
    return table2;
  }

  @Override
  protected TableColumnMenuCustomizer createHeaderCustomizer() {
    return new TableColumnMenuCustomizer(this);
  }

  /**
   * Maps the given column through the model, so a model must already have been installed by
   * setTimingData.
   */
  public void sortByColumn(int col) {
    table2.sortColumn(model.getModelColumn(col));
  }

  @Override
  protected void populateMenu(JPopupMenu menu) {
    addElideSetting(menu);
  }

  private void addElideSetting(JPopupMenu menu) {
    menu.add(table2.new ElideSettingMenu("REPORT_CDC_ELIDE_SETTING"));

  }

  @Override
  protected String labelOf(SelectableObject t) {
    return t.getInfo(true);
  }

  /**
   * Keeps a typed reference to the model and sets the comparator context
   * on the underlying sortable model.
   * 
   * @param model the model to be set.
   */
  @Override
  protected void setModel(TableModel model) {
    // The typed reference is stored first, so renderer callbacks triggered by super.setModel can
    // already use it.
    this.model = (ClockPairTableModel) model;
    super.setModel(model);

    // The comparator provider goes on the SortableTableModel found inside the table's wrapper
    // chain. It is skipped when no such wrapper exists.
    TableModel mdl = TableModelWrapperUtils.getActualTableModel(table2.getModel(), SortableTableModel.class);
    if (mdl != null) {
      ((SortableTableModel) mdl).setColumnComparatorContextProvider(TimingResultsView.comparatorProvider);
    }
  }

  @Override
  public void doRemove(Iterator i) {
  }

  @Override
  public SelectableObject getObjectAt(int row) {
    return null;
  }

  @Override
  public void onCleanup() {
    super.onCleanup();
  }

  @Override
  protected SortableTable createTable() {
    return initTable2();
  }

  public int getVisibleRowCount() {
    return model == null ? 0 : model.getRowCount();
  }

  /**
   * Hides the rows whose endpoint count is zero when {@code filter} is true.
   * Any filter previously set on the endpoints column is replaced.
   */
  public void filterZeroEndpoints(final boolean filter) {
    // Uses the endpoints column id as the filter column. Removing its old filters first means
    // repeated calls never stack filters.
    IFilterableTableModel filterModel = getFilterableModel();
    filterModel.removeAllFilters(ClockPairTableModel.COL_ENDPOINTS);
    
    filterModel.addFilter(ClockPairTableModel.COL_ENDPOINTS, new AbstractTableFilter() {
      
      @Override
      public boolean isValueFiltered(Object value) {
        if (getColumnIndex() == ClockPairTableModel.COL_ENDPOINTS) {
          if (value.toString().equals("0")  && filter){
            return true;
          }
        }
        return false;
      }
    });
    filterModel.setFiltersApplied(true);
  }
  
  @Override
  public void cleanup() {
    // Teardown order: stop GUI events from the data, drop this panel's listeners, run
    // attachSelection and the superclass cleanup, then clear the model. After that
    // getVisibleRowCount returns 0.
    source.getData().removeGuiEventListener(this);
    
    ComponentUtils.removeAllListeners(this);
    
    attachSelection();

    super.cleanup();

    this.model = null;
  }

  public void addListener(ClockPairListener listener) {
    // Null listeners are ignored.
    if (listener != null)
      listeners.add(listener);
  }

  public void notifyCell(final String clockPair, final CdcPathResultView.PathCategory pathCategory) {
    fireSelection(clockPair, pathCategory);
  }

  protected void fireSelection(final String clockPair,
      final CdcPathResultView.PathCategory pathCategory) {
    for (ClockPairListener listener: listeners) {
      listener.onCellActivated(clockPair, pathCategory);
    }
  }

  @SuppressWarnings("serial")
  private class ClockPairTable extends FilterableTable2 {

    private String tableKey;
    
    private ClockPairTable(Resource2 res) {
      super(res);
    }
    
    /**
     * Caps the source and destination clock columns. If either is wider than the scaled 210, its
     * preferred width becomes the scaled 200. Columns that cannot be found are skipped.
     */
    @Override
    public void reset3() {
      List cols = new ArrayList();
      cols.add(JTableUtils.getColumnAt(this, ClockPairTableModel.COL_SOURCE_CLOCK));
      cols.add(JTableUtils.getColumnAt(this, ClockPairTableModel.COL_DESTINATION_CLOCK));
      for (Iterator i = cols.iterator(); i.hasNext();) {
        TableColumn col = (TableColumn) i.next();
        if (col == null)
          continue;
        
        if (col.getWidth() > ComponentUtils.scaleFloat(210)) {
          col.setPreferredWidth(ComponentUtils.scaleFloat(200));
        }
      }
    }
 
    @Override
    public void setModel(TableModel dataModel) {
      // The preference name is set before super.setModel, so the saved column layout is read and
      // written under this table's key. table2 is still null while this table is being created in
      // initTable2, so the name is skipped for any setModel call made then.
      tableKey = "CDC_SUMMARY_BY_CLOCK_PAIR_TABLE_COLUMNS";
      TablePreferenceSupport state = table2 == null ? null : table2.getTableState();
      if (state != null) {
        state.setPreferenceName(tableKey);
      }
      super.setModel(dataModel);
    }

    @Override
    public TableCellRenderer createColumnRenderer(int col) {
      
      // Reads the elide setting, defaulting to "Middle"; only the five text-like columns take this
      // alignment.
      Alignment al = StringUtils2.parseAlignment(ColorScheme.getInstance().getSetting("REPORT_CDC_ELIDE_SETTING", "Middle"));

      int modelID = model.getColumnId(col);
      switch (modelID) {

        case ClockPairTableModel.COL_SEVERITY:
        case ClockPairTableModel.COL_DESTINATION_CLOCK:
        case ClockPairTableModel.COL_SOURCE_CLOCK:
        case ClockPairTableModel.COL_CDC_TYPE:
        case ClockPairTableModel.COL_EXCEPTIONS:
          NumberCellRenderer2 renderer =
            new NumberCellRenderer2(false/* isTimeDiff */, getSignificantDigits());
          renderer.setAlignment(al);
          return renderer;

        case ClockPairTableModel.COL_ENDPOINTS:       
        case ClockPairTableModel.COL_SAFE:        
        case ClockPairTableModel.COL_UNSAFE:
        case ClockPairTableModel.COL_UNKNOWN:
        case ClockPairTableModel.COL_NO_ASYNC_REG:
          // Each count column gets its own hyperlink renderer bound to this panel and the current
          // model.
          return new ClockPairHyperlinkRenderer(ClockPairTablePanel.this, model);
            
        default:
           return new NumberCellRenderer2(false, getSignificantDigits());
      }
     }
    
    
    /**
     * Enables the hyperlink cell only when its count is not zero and the
     * row's CDC type is not "Safely Timed".
     * 
     * @param cooked the hyperlink cell.
     * @param row    the current row.
     * @param col    the current column.
     */
    protected void styleEditor(HyperlinkCell cooked, int row, int col) {

      // typeIndex is the column id of the CDC type column, and the row is converted from view to
      // model before reading it.
      int typeIndex = model.getColumnId(ClockPairTableModel.COL_CDC_TYPE);
      Object object = model.getValueAt(getActualRowAt(row), typeIndex);
      boolean isDisabled = (object instanceof String) && (object.equals("Safely Timed"));

      // For example, a count of "0" is disabled, and so is a count of 5 on a "Safely Timed" row. A
      // count of 5 on any other row stays enabled.
      cooked.setEnabled(!cooked.getText()
                            .equals("0")
                        &&
                        !isDisabled);
    }

    /**
     * Styles the prepared cell editor when it is a hyperlink cell.
     *
     * @param editor the cell editor.
     * @param row    the current row.
     * @param col    the current column.
     * @return the prepared editor component.
     */
    @Override
    public java.awt.Component prepareEditor(TableCellEditor editor, int row, int col) {
      // Styling the editor as well as the renderer keeps a cell that is being clicked in the same
      // enabled state it was drawn with.
      Component display = super.prepareEditor(editor, row, col);
      if (display instanceof HyperlinkCell) styleEditor((HyperlinkCell) display, row, col);
      return display;
    }

    /**
     * Attempts to style the cooked cell renderer.
     * 
     * @param renderer the cooked cell renderer.
     * @param row      the current row.
     * @param col      the current column.
     * @return the cooked cell renderer.
     */
    @Override
    public java.awt.Component prepareRenderer(TableCellRenderer renderer, int row, int col) {
      Component display = super.prepareRenderer(renderer, row, col);
      Color color = isRowSelected(row) ? getSelectionForeground() : getForeground();
      
      // The view column is converted to a model column, then unwrapped through the table model
      // wrappers, before its id is looked up.
      int actualCol = TableModelWrapperUtils.getActualColumnAt(getModel(), convertColumnIndexToModel(col), model);
      int modelID = model.getColumnId(actualCol);
      if (modelID == ClockPairTableModel.COL_SEVERITY) {
        if (display instanceof StyledLabel) {
          Object object = getValueAt(row, col);
          // The severity cell shows the icon of its CrossingStyle's severity; other value types
          // are left as rendered.
          if (object instanceof CrossingStyle) {
            CrossingStyle crossingStyle = (CrossingStyle) object;
            ((StyledLabel)display).setIcon(crossingStyle.getSeverity().getIcon());
          }
        }
      } else {
         if (display instanceof HyperlinkCell) styleEditor((HyperlinkCell) display, row, col);
      }
      
      // Applied last, so hyperlink and severity cells also follow the selection foreground.
      display.setForeground(color);
      return display;
    }
    
    @Override
    public TableCellEditor createColumnEditor(int col) {
      int modelID = model.getColumnId(col);
      switch (modelID) {
        case ClockPairTableModel.COL_ENDPOINTS:       
        case ClockPairTableModel.COL_SAFE:        
        case ClockPairTableModel.COL_UNSAFE:
        case ClockPairTableModel.COL_UNKNOWN:
        case ClockPairTableModel.COL_NO_ASYNC_REG:
          // Count columns use the same hyperlink class as their editor, so clicks reach its action
          // listener; other columns keep the default editor.
          return new ClockPairHyperlinkRenderer(ClockPairTablePanel.this, model);
            
        default:
           return super.createColumnEditor(col);
      }
    }

    public void applyModel(Object modelObject) {
      setModel((TableModel) modelObject);
    }

  }

}
