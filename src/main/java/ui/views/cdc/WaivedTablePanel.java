/*
 * Shows the waived endpoints of a set of crossing rules in a sortable table. setData builds a
 * WaivedTableModel from the rules, caches the table's metrics in it, installs it and reloads the
 * rows; given null, it runs onCleanup instead. setModel keeps the model in a field, and the nested
 * StyledTable reads column ids from that field when it picks renderers. The table is created
 * through createTable and initTable2, and its column layout is stored under a fixed preference
 * name.
 */
package ui.views.cdc;
import ui.utils.Alignment;

import com.jidesoft.grid.RolloverTableUtils;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import ui.data.SelectableObject;
import ui.data.timing.CrossingRules;
import ui.dlg.base.TreeBackedPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.Alignment;
import ui.utils.swing.ComponentUtils;
import ui.utils.table.FilterableTable2;
import ui.utils.table.TableColumnMenuCustomizer;
import ui.utils.table.TablePreferenceSupport;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.views.FloorplanView;
import ui.views.timing.TimingResultsView;

public class WaivedTablePanel extends TreeBackedPanel {

  /**
   * Set only by setModel and cleared by cleanup; countRows allows null here, while hasRows and
   * sortByColumn expect a model to be set.
   */
  private WaivedTableModel model;

  /**
   * Creates a new table panel for the specified summary.
   * 
   * @param floorplan the FloorplanView for this panel
   */
  public WaivedTablePanel(FloorplanView floorplan) {
    super(floorplan, true, (Resource2)null);

    String sectionName = "Table";
    this.setVisible(true);
    this.setDragEnabled2(true);
  }

  public void setData(CrossingRules crossingRules) {
    if (crossingRules == null) {
      onCleanup();
    } else {
      WaivedTableModel model = new WaivedTableModel(crossingRules, source);
      // Caches font metrics, cell spacing and icon width from table2 in the new model before the
      // model is installed.
      model.updateMetrics(table2);
      setModel(model);
      reloadRows();
    }
  }

  public FloorplanView getOwner7() {
    return (FloorplanView)source;
  }

  @Override
  protected FilterableTable2 initTable2() {
    table2 = new StyledTable(getResource());
    RolloverTableUtils.install(table2);
    return table2;
  }

  @Override
  protected TableColumnMenuCustomizer createHeaderCustomizer() {
    return new TableColumnMenuCustomizer(this);
  }

  public void sortByColumn(int column) {
    // The given index is mapped through the model's column mapping before table2 sorts on it.
    table2.sortColumn(model.getModelColumn(column));
  }

  @Override
  protected void populateMenu(JPopupMenu menu) {
    addPopupItems(menu);
  }

  private void addPopupItems(JPopupMenu menu) {
    menu.add(table2.new ElideSettingMenu("REPORT_CDC_ELIDE_SETTING"));
  }

  protected String getInfoText(SelectableObject so) {
    return so.getInfo(true);
  }

  public boolean hasRows() {
    return model.getRowCount() > 0;
  }

  @Override
  protected void setModel(TableModel model) {
    // The cast accepts only a WaivedTableModel. The field is set before super.setModel, so
    // anything reached from that call that reads this field sees the new model.
    this.model = (WaivedTableModel)model;
    super.setModel(model);
    // Unwraps table2's chain of wrapped models to find the sortable layer; if there is none, no
    // comparator provider is set.
    SortableTableModel stm = (SortableTableModel)TableModelWrapperUtils.getActualTableModel(table2.getModel(), SortableTableModel.class);
    if (stm != null)
     stm.setColumnComparatorContextProvider(TimingResultsView.comparatorProvider);
  }

  @Override
  public void doRemove(Iterator objects) {
  }

  @Override
  public SelectableObject getObjectAt(int row) {
    return null;
  }

  @Override
  public void onCleanup() {
    super.onCleanup();
  }

  /**
   * Returns 0 both before the first setData and after cleanup.
   */
  public int countRows() {
    return model == null ? 0 : model.getRowCount();
  }

  @Override
  public void cleanup() {
    // Detaches from the owner's data events and all listeners before super.cleanup; the model is
    // dropped last.
    source.getData().removeGuiEventListener(this);
    ComponentUtils.removeAllListeners(this);
    // Clears the selection this panel made.
    attachSelection();
    super.cleanup();
    this.model = null;
  }

  /**
   * Implements the table for this panel.
   */
  private class StyledTable extends FilterableTable2 {

    /**
     * The defaultColumnsKey value to use in the preference manager for this table
     */
    private String columnsKey;

    private StyledTable(Resource2 resource) {
      super(resource);
    }

    @Override
    public void setModel(TableModel model) {
      columnsKey = "CDC_SUMMARY_BY_WAIVED_TABLE_COLUMNS";
      // During construction the outer table2 is not yet assigned, so tps is null and only later
      // model changes set the preference name.
      TablePreferenceSupport tps = WaivedTablePanel.this.table2 == null ? null : WaivedTablePanel.this.table2.getTableState();
      if (tps != null) {
        // The name must be set before super.setModel so that the column state is kept under this
        // key.
        tps.setPreferenceName(columnsKey);
      }
      super.setModel(model);
    }

    @Override
    public TableCellRenderer createColumnRenderer(int column) {
      // Read on each call; if the property is absent, "Middle" is used.
      Alignment defaultAlignment = StringUtils2.toAlignment(
          ColorScheme.getInstance().getProperty("REPORT_CDC_ELIDE_SETTING", "Middle"));

      // Only the ID column gets the configured alignment; all other columns get an unaligned
      // renderer with the same significant digits.
      switch (WaivedTablePanel.this.model.getColumnId(column)) {
        
        case WaivedTableModel.COLUMN_ID:
          NumberCellRenderer2 renderer = new NumberCellRenderer2(false, getSignificantDigits());
          renderer.setAlignment(defaultAlignment);
          return renderer;
      }
      return new NumberCellRenderer2(false, getSignificantDigits());
    }

    /**
     * @see com.jidesoft.grid.SortableTable#prepareRenderer(javax.swing.table.TableCellRenderer, int, int)
     */
    @Override
    public Component prepareRenderer(TableCellRenderer dr, int row, int column) {
      Component component = super.prepareRenderer(dr, row, column);
      // Resets the foreground on each render, so selected rows use the selection color and the
      // others use the table's color.
      component.setForeground(isRowSelected(row) ? getSelectionForeground() : getForeground());
      return component;
    }

    @Override
    public TableCellEditor createColumnEditor(int column) {
      switch (WaivedTablePanel.this.model.getColumnId(column)) {
      }
      // Every column uses the superclass editor.
      return super.createColumnEditor(column);
    }

    public void setModelFromObject(Object model) {
      setModel((TableModel)model);
    }
  }

  @Override
  protected SortableTable createTable() {
    return initTable2();
  }
}
