/*
 * Panel holding the rule type summary table. setTimingData installs a SummaryByTypeTableModel for
 * a report, or cleans up on null. The inner SummaryByTypeTable stores its column layout under its
 * own preference key, aligns the text columns by the elide setting and draws severity icons. This
 * table has no hyperlink columns and no listeners; every editor comes from the superclass. The
 * typed model field is shared with the inner table and must be set before sorting or rendering
 * uses it.
 */
package ui.views.cdc;

import ui.utils.Alignment;
import com.jidesoft.grid.RolloverTableUtils;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.StyledLabel;

import java.awt.Color;
import java.awt.Component;
import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import ui.data.SelectableObject;
import ui.data.timing.CrossingRules;
import ui.data.timing.CrossingStyle;
import ui.dlg.base.TreeBackedPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.table.FilterableTable2;
import ui.utils.table.TableColumnMenuCustomizer;
import ui.utils.table.TablePreferenceSupport;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.utils.swing.ComponentUtils;
import ui.views.FloorplanView;
import ui.views.timing.TimingResultsView;

public class SummaryByTypeTablePanel extends TreeBackedPanel {
  private SummaryByTypeTableModel model;

  public SummaryByTypeTablePanel(FloorplanView view) {
    super(view, true, Strings2.SummaryByTypeTablePanel_TABLE);
    setVisible(true);
    setDragEnabled2(true);
  }

  /**
   * A null report only runs onCleanup. Otherwise the new model is measured against the current
   * table, installed, and the rows reloaded.
   */
  public void setTimingData(CrossingRules report) {

    if( report == null) {
      onCleanup();
    } else {
      SummaryByTypeTableModel model = new SummaryByTypeTableModel(report, source);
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
    table2 = new SummaryByTypeTable(getResource());
    RolloverTableUtils.install(table2);
    return table2;
  }

  @Override
  protected TableColumnMenuCustomizer createHeaderCustomizer() {
    return new TableColumnMenuCustomizer(this);
  }

  /**
   * Needs a model installed by setTimingData, since the column is mapped through it.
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
    // Stored before super.setModel so renderer callbacks during installation can use the typed
    // model.
    this.model = (SummaryByTypeTableModel) model;
    super.setModel(model);

    // The comparator provider is only set when a SortableTableModel is found inside the wrapper
    // chain.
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
    return this.model == null ? 0 : this.model.getRowCount();
  }

  @Override
  public void cleanup() {
    // Teardown order: stop GUI events from the data, drop this panel's listeners, run
    // attachSelection and the superclass cleanup, then clear the model so getVisibleRowCount
    // returns 0.
    source.getData().removeGuiEventListener(this);
    ComponentUtils.removeAllListeners(this);
    attachSelection();

    super.cleanup();

    this.model = null;
  }

  @SuppressWarnings("serial")
  private class SummaryByTypeTable extends FilterableTable2 {

    private String tableKey;

    private SummaryByTypeTable(Resource2 res) {
      super(res);
    }

    @Override
    public void setModel(TableModel dataModel) {
      // Set before super.setModel so the column layout is stored under this table's key. table2 is
      // null while initTable2 is still creating this table, so the name is skipped for any call
      // made then.
      tableKey = "CDC_SUMMARY_BY_TYPE_TABLE_COLUMNS";
      TablePreferenceSupport state = table2 == null ? null : table2.getTableState();
      if (state != null) {
        state.setPreferenceName(tableKey);
      }
      super.setModel(dataModel);
    }

    @Override
    public TableCellRenderer createColumnRenderer(int col) {
      
      // Reads the elide setting with "Middle" as default; severity, id and description take this
      // alignment, and count falls to the default renderer.
      Alignment al = StringUtils2.parseAlignment(ColorScheme.getInstance().getSetting("REPORT_CDC_ELIDE_SETTING", "Middle"));

      int modelID = model.getColumnId(col);
      switch (modelID) {

        case SummaryByTypeTableModel.COL_SEVERITY:
        case SummaryByTypeTableModel.COL_ID:
        case SummaryByTypeTableModel.COL_DESCRIPTION:
          NumberCellRenderer2 renderer =
            new NumberCellRenderer2(false/* isTimeDiff */, getSignificantDigits());
          renderer.setAlignment(al);
          return renderer;

        default:
           return new NumberCellRenderer2(false, getSignificantDigits());
      }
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

      // The view column is converted to a model column and unwrapped through the table wrappers
      // before its id is looked up.
      int actualCol = TableModelWrapperUtils.getActualColumnAt(table2.getModel(), table2.convertColumnIndexToModel(col), model);
      int modelID = model.getColumnId( actualCol);

      if (modelID == SummaryByTypeTableModel.COL_SEVERITY && display instanceof StyledLabel) {
        Object object = getValueAt(row, col);
        if (object instanceof CrossingStyle) {
          CrossingStyle crossingStyle = (CrossingStyle) object;
          ((StyledLabel) display).setIcon(crossingStyle.getSeverity().getIcon());
        }
      }

      // Set after the icon so every cell follows the selection foreground.
      display.setForeground(color);
      return display;
    }

    @Override
    public TableCellEditor createColumnEditor(int col) {
      // Every column id reaches the default branch, so all editors come from the superclass.
      int modelID = model.getColumnId(col);
      switch (modelID) {
        default:
          return super.createColumnEditor(col);
      }
    }

    public void applyModel(Object modelObject) {
      setModel((TableModel) modelObject);
    }

  }

}
