/*
 * Builds the static memory controller timing table: NAND, NOR and SRAM header rows, each followed
 * by seven cycle rows when that memory's chip selects are enabled in the customizer. beforeRefresh
 * clears and rebuilds the rows in that order, combines into cs0Used and cs1Used whether any group
 * uses chip select 0 or 1, then resizes the columns, collapsing unused chip-select columns to zero
 * width and giving the description column what is left. Only CS0 and CS1 cells get editors, built
 * from the row's own cell component. Customizer updates tell state listeners whether any parameter
 * error messages exist.
 */
package ui.data.coregen.clockconfig;

import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ui.customizerjni.HACGCJModel;
import ui.data.coregen.editors.Cell;
import ui.data.coregen.editors.ParamListener;
import ui.resources.Strings2;
import ui.utils.swing.ComponentUtils;
import ui.utils.table.JTableUtils;

/**
 * UI Panel for the treetable with parameter configuration
 */
public class SmcTimingTablePanel extends ParamTablePanel implements ActionListener, ParamListener {

  /**
   * Used as the names of the three group header rows.
   */
  private String nandTitle = "Nand Cycle Parameters";
  private String sramTitle = "SRAM Cycle Parameters";
  private String norTitle = "NOR Cycle Parameters";
  /**
   * Recomputed on every rebuild; true when at least one group uses that chip select.
   */
  private boolean cs0Used = false;
  private boolean cs1Used = false;

  public SmcTimingTablePanel(HACGCJModel customizer, boolean readonly) {
    super(customizer, readonly, Strings2.SMCTreeTablePanel_SMC_TREE_TABLE);
    customizer.addListener(this);
    installSelection();
    // The model has to exist before refreshRows, because every row is created against treeModel.
    createModel();
    refreshRows(); //fill objects in the table
    ready = false;
    configureColumns();


    JTableUtils.getTableColumnByIndex(table3, TimingColumns.TimingColumn.NAME
      .getIndex()).setCellRenderer(new SelectedRowRenderer(this));

    JTableUtils.getTableColumnByIndex(table3, TimingColumns.TimingColumn.CS0
      .getIndex()).setCellRenderer(new SelectedRowRenderer(this));

    JTableUtils.getTableColumnByIndex(table3, TimingColumns.TimingColumn.CS1
      .getIndex()).setCellRenderer(new SelectedRowRenderer(this));
  }

  @Override
  protected SortableTable createTable() {
    // CS0 and CS1 cells return an editor wrapping the row's component; every other column returns
    // null and so cannot be edited. The cast holds because addParamRow only creates SmcTableRow
    // instances.
    table3 = new ParamTable(getResource()) {
      @Override
      public TableCellEditor getCellEditor(int row, int column) {
        super.getCellEditor(row, column);
        TimingColumns.TimingColumn col = TimingColumns.TimingColumn
          .getAllColumns().get(column);
        Row row3 = this.getRowAt(row);
        assert row3 instanceof SmcTableRow;

        SmcTableRow smcRow = (SmcTableRow) row3;

        JComponent component = smcRow.getCellComponent(column);
        switch (col) {
          case CS0:
            return wrapComponent(component);
          case CS1:
            return wrapComponent(component);
        }
        return null;
      }
    };
    // Dragging and sorting are off, so rows keep the order in which beforeRefresh inserts them.
    table3.setDragEnabled(false);
    table3.setSortingEnabled(false);
    return table3;
  }

  private void createModel() {
    // Starts empty; rows are added later through the refresh path.
    List<SmcTableRow> tEntries = new ArrayList<>();
    treeModel = new TimingColumns(tEntries);
    setModel4(treeModel);
  }

  /**
   * @see ui.data.coregen.clockconfig.ParamTablePanel#configureColumns()
   */
  @Override
  public void configureColumns() {
    table3.setColumnLineWrap(
      TimingColumns.TimingColumn.CS0.getIndex(), true);
    table3.setColumnLineWrap(
      TimingColumns.TimingColumn.DESC.getIndex(), true);

    ensureColumnWidth(TimingColumns.TimingColumn.NAME
      .getIndex(), 200);
    ensureColumnWidth(TimingColumns.TimingColumn.DESC
      .getIndex(), 300);
  }

  @Override
  protected TableColumn getColumn(int index) {
    // Maps a TimingColumn to the table's column by header text and then model index; if no header
    // matches, findColumnIndex gives -1 and that is what gets looked up.
    TimingColumns.TimingColumn column = TimingColumns.TimingColumn
      .getAllColumns().get(index);
    TableColumnModel columnModel = table3.getColumnModel();
    int columnIndex = column.findColumnIndex(columnModel);
    TableColumn tableColumn = JTableUtils.getTableColumnByIndex(table3,
      columnIndex);
    return tableColumn;
  }

  @Override
  protected void beforeRefresh() {
    // Rows and flags are reset so chip selects turned off since the last refresh hide their
    // columns again.
    tableRows.clear();
    cs0Used = false;
    cs1Used = false;
    // Row order follows these calls, NAND then NOR then SRAM, and adjustColumns must come last
    // because it reads the flags all three set.
    addNandRows();
    addNorRows();
    addSramRows();
    adjustColumns();
  }

  private void adjustColumns() {
    // Setting widths first also restores the minimum and maximum that an earlier hideColumn
    // zeroed, so a chip select enabled again becomes visible; CS0 gets 40 and CS0_C 60.
    setColumnWidth(getColumn(TimingColumns.TimingColumn.CS0.getIndex()),
      40);
    setColumnWidth(
      getColumn(TimingColumns.TimingColumn.CS0_C.getIndex()), 60);

    setColumnWidth(getColumn(TimingColumns.TimingColumn.CS1.getIndex()),
      40);
    setColumnWidth(
      getColumn(TimingColumns.TimingColumn.CS1_C.getIndex()), 60);

    if (!cs0Used) {
      hideColumn(getColumn(TimingColumns.TimingColumn.CS0.getIndex()));
      hideColumn(getColumn(TimingColumns.TimingColumn.CS0_C.getIndex()));
    }
    if (!cs1Used) {
      hideColumn(getColumn(TimingColumns.TimingColumn.CS1.getIndex()));
      hideColumn(getColumn(TimingColumns.TimingColumn.CS1_C.getIndex()));
    }
    // Description width follows the chip selects in use: 200 with both, 550 with neither, 460 with
    // exactly one, such as only NAND enabled.
    if (cs1Used && cs0Used) {
      ensureColumnWidth(TimingColumns.TimingColumn.DESC.getIndex(), 200);
    } else if (cs1Used == false && cs0Used == false) {
      ensureColumnWidth(TimingColumns.TimingColumn.DESC.getIndex(), 550);
    } else {
      ensureColumnWidth(TimingColumns.TimingColumn.DESC.getIndex(), 460);
    }
  }


  /**
   * NAND only uses chip select 0, so its cycle rows carry a single register id and CS1 is always
   * false.
   */
  private void addNandRows() {
    // nand configuration
    TimingRow tEntry = new TimingRow(customizer, guiParams, nandTitle,
      "<html>Enable NAND Peripheral to Configure timing parameters.</html>",
      null);
    boolean cs0Used = isParamEnabled(ClockRegisterIds.NAND_ENABLE);
    boolean cs1Used = false;
    // OR-ed into the field so one group using chip select 0 keeps that column visible even if the
    // others do not.
    this.cs0Used |= cs0Used;
    this.cs1Used |= cs1Used;

    // The header row is always added, with both chip selects off; its cycle rows follow only when
    // NAND is enabled.
    SmcTableRow lastRow = addParamRow(tEntry, null, false, false);
    if (cs0Used) {
      addParamRow(new TimingRow(customizer, guiParams, ClockRegisterIds.NAND_CYCLE_1, null), lastRow,
        cs0Used, cs1Used);
      addParamRow(new TimingRow(customizer, guiParams, ClockRegisterIds.NAND_CYCLE_2, null), lastRow,
        cs0Used, cs1Used);
      addParamRow(new TimingRow(customizer, guiParams, ClockRegisterIds.NAND_CYCLE_3, null), lastRow,
        cs0Used, cs1Used);
      addParamRow(new TimingRow(customizer, guiParams, ClockRegisterIds.NAND_CYCLE_4, null), lastRow,
        cs0Used, cs1Used);
      addParamRow(new TimingRow(customizer, guiParams, ClockRegisterIds.NAND_CYCLE_5, null), lastRow,
        cs0Used, cs1Used);
      addParamRow(new TimingRow(customizer, guiParams, ClockRegisterIds.NAND_CYCLE_6, null), lastRow,
        cs0Used, cs1Used);
      addParamRow(new TimingRow(customizer, guiParams, ClockRegisterIds.NAND_CYCLE_7, null), lastRow,
        cs0Used, cs1Used);
    }
  }

  /**
   * Each SRAM cycle row pairs the CS0 and CS1 register ids; rows appear when either chip select is
   * enabled, and the flags passed down say which one the row enables, e.g. only CS1 enabled gives
   * cs0 false and cs1 true.
   */
  private void addSramRows() {
    // sram configuration
    TimingRow tEntry = new TimingRow(customizer, guiParams, sramTitle,
      "<html>Enable SRAM chip select to configure timing parameters of SRAM.</html>",
      null);
    boolean cs0Used = isParamEnabled(ClockRegisterIds.SRAM_CS0_ENABLE);
    boolean cs1Used = isParamEnabled(ClockRegisterIds.SRAM_CS1_ENABLE);
    this.cs0Used |= cs0Used;
    this.cs1Used |= cs1Used;

    SmcTableRow lastRow = addParamRow(tEntry, null, false, false);

    if (cs0Used || cs1Used) {

      addParamRow(new TimingRow(customizer, guiParams, ClockRegisterIds.SRAM_CS0_CYCLE_1,
          ClockRegisterIds.SRAM_CS1_CYCLE_1
        ), lastRow, cs0Used, cs1Used
      );

      addParamRow(new TimingRow(customizer, guiParams, ClockRegisterIds.SRAM_CS0_CYCLE_2,
          ClockRegisterIds.SRAM_CS1_CYCLE_2
        ), lastRow, cs0Used, cs1Used
      );

      addParamRow(new TimingRow(customizer, guiParams, ClockRegisterIds.SRAM_CS0_CYCLE_3,
          ClockRegisterIds.SRAM_CS1_CYCLE_3
        ), lastRow, cs0Used, cs1Used
      );

      addParamRow(new TimingRow(customizer, guiParams, ClockRegisterIds.SRAM_CS0_CYCLE_4,
          ClockRegisterIds.SRAM_CS1_CYCLE_4
        ), lastRow, cs0Used, cs1Used
      );

      addParamRow(new TimingRow(customizer, guiParams, ClockRegisterIds.SRAM_CS0_CYCLE_5,
          ClockRegisterIds.SRAM_CS1_CYCLE_5
        ), lastRow, cs0Used, cs1Used
      );

      addParamRow(new TimingRow(customizer, guiParams, ClockRegisterIds.SRAM_CS0_CYCLE_6,
          ClockRegisterIds.SRAM_CS1_CYCLE_6
        ), lastRow, cs0Used, cs1Used
      );

      addParamRow(new TimingRow(customizer, guiParams, ClockRegisterIds.SRAM_CS0_CYCLE_7,
          ClockRegisterIds.SRAM_CS1_CYCLE_7
        ), lastRow, cs0Used, cs1Used
      );

    }
  }

  /**
   * Same layout as the SRAM group, built from the NOR enable and cycle register ids.
   */
  private void addNorRows() {
    // nor configuration
    TimingRow tEntry = new TimingRow(customizer, guiParams, norTitle,
      "<html>Enable NOR chip select to configure timing parameters of NOR.</html>",
      null);
    boolean cs0Used = isParamEnabled(ClockRegisterIds.NOR_CS0_ENABLE);
    boolean cs1Used = isParamEnabled(ClockRegisterIds.NOR_CS1_ENABLE);
    this.cs0Used |= cs0Used;
    this.cs1Used |= cs1Used;

    SmcTableRow lastRow = addParamRow(tEntry, null, false, false);

    if (cs0Used || cs1Used) {

      addParamRow(new TimingRow(customizer, guiParams, ClockRegisterIds.NOR_CS0_CYCLE_1,
          ClockRegisterIds.NOR_CS1_CYCLE_1
        ), lastRow, cs0Used, cs1Used
      );
      addParamRow(new TimingRow(customizer, guiParams, ClockRegisterIds.NOR_CS0_CYCLE_2,
          ClockRegisterIds.NOR_CS1_CYCLE_2
        ), lastRow, cs0Used, cs1Used
      );

      addParamRow(new TimingRow(customizer, guiParams, ClockRegisterIds.NOR_CS0_CYCLE_3,
          ClockRegisterIds.NOR_CS1_CYCLE_3
        ), lastRow, cs0Used, cs1Used
      );

      addParamRow(new TimingRow(customizer, guiParams, ClockRegisterIds.NOR_CS0_CYCLE_4,
          ClockRegisterIds.NOR_CS1_CYCLE_4
        ), lastRow, cs0Used, cs1Used
      );

      addParamRow(new TimingRow(customizer, guiParams, ClockRegisterIds.NOR_CS0_CYCLE_5,
          ClockRegisterIds.NOR_CS1_CYCLE_5
        ), lastRow, cs0Used, cs1Used
      );

      addParamRow(new TimingRow(customizer, guiParams, ClockRegisterIds.NOR_CS0_CYCLE_6,
          ClockRegisterIds.NOR_CS1_CYCLE_6
        ), lastRow, cs0Used, cs1Used
      );

      addParamRow(new TimingRow(customizer, guiParams, ClockRegisterIds.NOR_CS0_CYCLE_7,
          ClockRegisterIds.NOR_CS1_CYCLE_7
        ), lastRow, cs0Used, cs1Used
      );
    }
  }

  private SmcTableRow addGroupRow(MioFolder node,
                                  SmcTableRow parentRow) {
    SmcTableRow row = new SmcTableRow(node, treeModel);
    addRowAfter(parentRow, row);
    tableRows.put(node.getName().toLowerCase(), row);
    return row;
  }

  /**
   * Minimum, maximum and preferred widths all go to zero, so the user cannot drag the column back
   * open; a null column is skipped.
   */
  private void hideColumn(TableColumn column) {
    if (column != null) {
      column.setMinWidth(0);
      column.setMaxWidth(0);
      column.setPreferredWidth(0);
      doLayout();
    }
  }

  private void setColumnWidth(TableColumn column, int preferredWidth) {
    if (column != null) {
      // Min and max are display-scaled while the preferred width passed in is used unscaled.
      column.setMinWidth(ComponentUtils.scaleFloat(10f));
      column.setMaxWidth(ComponentUtils.scaleFloat(200f));
      column.setPreferredWidth(preferredWidth);
      doLayout();
    }
  }

  @SuppressWarnings("unused")
  private void removeColumn(TableColumn column) {
    table3.getColumnModel().removeColumn(column);
  }

  /**
   * The parameter value is parsed as an integer and only 1 counts as enabled; a non-numeric or
   * null value throws NumberFormatException.
   */
  public boolean isParamEnabled(String paramId) {
    int choice = Integer.valueOf(customizer.getParamValue(paramId));
    return choice == 1;
  }

  private SmcTableRow addParamRow(TimingRow param,
                                  SmcTableRow parentRow, boolean enableCs0, boolean enableCs1) {
    SmcTableRow cRow = new SmcTableRow(param, treeModel);
    addRowAfter(parentRow, cRow);
    // Rows without a name keep their chip-select flags unset and are not registered; named rows
    // are keyed by lower-cased name, so a later row with the same name replaces the earlier entry.
    // The row is returned either way.
    if (param != null && param.getName() != null) {
      param.setCs0Enabled(enableCs0);
      param.setCs1Enabled(enableCs1);
      tableRows.put(param.getName().toLowerCase(), cRow);
    }
    return cRow;
  }

  @Override
  protected JComponent createExtraPanel() {
    return Box.createHorizontalBox();
  }


  @Override
  public String getValueText() {
    return null;
  }

  @Override
  public void updateToolTip(HACGCJModel customizer) {
    // DO NOTHING FOR SMC TREE
  }

  @Override
  public void update(HACGCJModel customizer) {
    boolean result = true;
    // Any error message makes the state false; every listener then receives that same result
    // before the panel repaints.
    if (customizer.getParamErrorMessages().size() > 0) {
      result = false;
    }
    for (StateListener l : listeners) {
      l.onStateChanged(result);
    }
    updateUI();
  }

  @Override
  public void apply(Cell cell, boolean b, boolean b1, boolean b2, String errorMessage, String errorMessageUrl, String link) {
    //DO NOTHING IN SMC
  }

  @Override
  public void actionPerformed(ActionEvent e) {
  }
}
