/*
 * Builds a tree table of generator settings in which folder rows group parameter rows, and some
 * parameter rows parent further rows. Outside flat view, beforeRefresh clears the tableRows name
 * index and rebuilds the tree through the group builders. Every entry goes through addParamRow or
 * addGroupRow, which wrap it in a GenSettingRow bound to treeModel and index it by lower-cased
 * name. The table supplies cell editors only for the PARAM column, chosen by the component the row
 * provides. On each update the panel tells its state listeners whether any parameter errors are
 * reported.
 */
package ui.data.coregen.clockconfig;

import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ui.customizerjni.HACGCJModel;
import ui.data.coregen.editors.Cell;
import ui.data.coregen.editors.ParamComboBox;
import ui.data.coregen.editors.ParamListener;
import ui.data.coregen.clockconfig.ParamTableModel.ParamColumn;
import ui.resources.PAResource;
import ui.utils.swing.filter.CheckBox;
import ui.utils.table.JTableUtils;

public class GenSettingTreePanel extends ParamTablePanel implements ActionListener, ParamListener {
   //CHECKSTYLE:OFF

   public static final String GROUP_GENERAL            = "General";
   /**
    * Each label is handed to a MioFolder by the builders below, and addGroupRow then indexes that
    * folder's row under its lower-cased name.
    */
   public static final String GROUP_DMA                = "DMA Controller";
   public static final String GROUP_GP_MASTER          = "GP Master AXI Interface";
   public static final String GROUP_GP_SLAVE           = "GP Slave AXI Interface";
   public static final String GROUP_HP_SLAVE           = "HP Slave AXI Interface";
   public static final String GROUP_ACP_SLAVE          = "ACP Slave AXI Interface";
   public static final String GROUP_INPUT_CROSS_TRIGGER = "Input Cross Trigger";
   public static final String GROUP_OUTPUT_CROSS_TRIGGER = "Output Cross Trigger";
   public static final String GROUP_PORT_FILTER           = "PORT FILTER VIEW";

   /**
    * These three are nested folders under the General row rather than top-level groups.
    */
   public static final String GROUP_ENABLE_CLOCK_TRIGGERS = "Enable Clock Triggers";
   public static final String GROUP_ENABLE_CLOCK_RESETS   = "Enable Clock Resets";
   public static final String GROUP_ADDRESS_EDITOR        = "Address Editor";
   //CHECKSTYLE:ON

   public GenSettingTreePanel(final HACGCJModel customizer, boolean hasAdvancedView) {
      super(customizer, hasAdvancedView, PAResource.GenSettingTreeTablePanel_GEN_SETTING_TREE_TABLE);
      String Title = "Gen Setting Tree Table";
      customizer.addListener(this);

      installSelection();
      // createModel comes before refreshRows3 because addParamRow and addGroupRow pass treeModel
      // to every row they build.
      createModel();
      refreshRows3();
      ready = false;
      configureColumns();

      // NAME, PARAM and DESC each get their own SelectedRowRenderer instance, all bound to this
      // panel.
      JTableUtils.getTableColumnByIndex(table3, ParamTableModel.ParamColumn.NAME.getIndex()).setCellRenderer(new SelectedRowRenderer(this));
      JTableUtils.getTableColumnByIndex(table3, ParamTableModel.ParamColumn.PARAM.getIndex()).setCellRenderer(new SelectedRowRenderer(this));
      JTableUtils.getTableColumnByIndex(table3, ParamTableModel.ParamColumn.DESC.getIndex()).setCellRenderer(new SelectedRowRenderer(this));
   }

   @Override
   protected SortableTable createTable() {
      // The per-cell editor is chosen from the component the row itself supplies, not from a
      // column default.
      table3 = new ParamTable(getResource()) {
         @Override
         public TableCellEditor getCellEditor(final int row, final int col) {
            TableCellEditor editor = super.getCellEditor(row, col);
            ParamColumn column = ParamColumn.getColumns().get(col);
            Row row2 = getRowAt(row);
            // The assert is checked only when assertions are enabled; otherwise a row of another
            // type fails at the cast below with a ClassCastException. Every row built by this
            // class is a GenSettingRow.
            assert row2 instanceof GenSettingRow;
            final JComponent component = ((GenSettingRow) row2).getCellComponent(col);
            // PARAM cells get a wrapped editor for a ParamComboBox or a CheckBox; any other
            // component, and every other column, gets null, which leaves the cell without an
            // editor.
            switch (column) {
               case PARAM:
                  if (component instanceof ParamComboBox) {
                     return wrapComponent(component);
                  } else if (component instanceof CheckBox) {
                     return wrapButton((CheckBox) component);
                  }
            }
            return null;
         }
      };
      table3.setDragEnabled(true);
      return table3;
   }
   
   private void createModel() {
      // The model starts with no rows; the builders add them later through addRowAfter.
      ArrayList<GenSettingRow> rows = new ArrayList<GenSettingRow>();
      treeModel = new ParamTableModel(rows);
      setModel4(treeModel);
   }

   @Override
   public void configureColumns() {
      // Requests widths of 280, 80 and 400 for NAME, PARAM and DESC, each given by model index.
      ensureColumnWidth(ParamColumn.NAME.getIndex(), 280);
      ensureColumnWidth(ParamColumn.PARAM.getIndex(), 80);
      ensureColumnWidth(ParamColumn.DESC.getIndex(), 400);
      // This opens the PARAM column at table level, but whether a given cell can be edited still
      // depends on getCellEditor above returning an editor.
      table3.setColumnEditable(ParamColumn.PARAM.getIndex(), true);
   }

   @Override
   protected TableColumn getColumn(final int col) {
      ParamColumn column = ParamColumn.getColumns().get(col);
      TableColumnModel model = table3.getColumnModel();
      // The column's current view position is looked up first, so the right TableColumn is still
      // found after the columns are reordered.
      return JTableUtils.getTableColumnByIndex(table3, column.getViewIndex(model));
   }

   @Override
   protected void beforeRefresh() {
      // In flat view the rebuild is skipped entirely, and the existing tableRows index is kept.
      if (isFlatView()) {
         return;
      }
      // The index is cleared first so it holds no rows from the previous tree.
      tableRows.clear();

     
      addGeneralGroup();
      addInterfaceGroups();
      addDmaGroup();
      addCrossTriggerGroup();
   }

   private void addInterfaceGroups() {
      // The AXI interfaces entry is a parameter row, not a folder. Only the GP master folder is
      // nested under it; the GP slave, HP slave and ACP slave folders get a null parent, like the
      // other top-level groups.
      GenSettingRow lRow = addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.AXI_INTERFACES), null);      
      addGpMasterGroup(lRow);
      addGpSlaveGroup(null);
      addHpSlaveGroup(null);
      addAcpSlaveGroup(null);
   }

   private void addGeneralGroup() {
      // General holds fourteen options directly, followed by three sub-folders, Address Editor,
      // Enable Clock Triggers and Enable Clock Resets, each parented to this row.
      GenSettingRow lRow = addGroupRow(new MioFolder(GROUP_GENERAL), null);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.GENERAL_OPTION_1), lRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.GENERAL_OPTION_2), lRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.GENERAL_OPTION_3), lRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.GENERAL_OPTION_4), lRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.GENERAL_OPTION_5), lRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.GENERAL_OPTION_6), lRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.GENERAL_OPTION_7), lRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.GENERAL_OPTION_8), lRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.GENERAL_OPTION_9), lRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.GENERAL_OPTION_10), lRow);

      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.GENERAL_OPTION_11), lRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.GENERAL_OPTION_12), lRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.GENERAL_OPTION_13), lRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.GENERAL_OPTION_14), lRow);

      GenSettingRow lAddressRow = addGroupRow(new MioFolder(GROUP_ADDRESS_EDITOR), lRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.ADDRESS_OPTION_1), lAddressRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.ADDRESS_OPTION_2), lAddressRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.ADDRESS_OPTION_3), lAddressRow);

      // ADDRESS_OPTION_4 is itself a parent: ADDRESS_SUB_OPTION is nested under its row, one level
      // deeper than options 1 to 3.
      GenSettingRow lSubRow = addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.ADDRESS_OPTION_4), lAddressRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.ADDRESS_SUB_OPTION), lSubRow);

      GenSettingRow lTriggerRow = addGroupRow(new MioFolder(GROUP_ENABLE_CLOCK_TRIGGERS), lRow);

      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.CLOCK_TRIGGER_1), lTriggerRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.CLOCK_TRIGGER_2), lTriggerRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.CLOCK_TRIGGER_3), lTriggerRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.CLOCK_TRIGGER_4), lTriggerRow);

      GenSettingRow lResetRow = addGroupRow(new MioFolder(GROUP_ENABLE_CLOCK_RESETS), lRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.CLOCK_RESET_1), lResetRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.CLOCK_RESET_2), lResetRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.CLOCK_RESET_3), lResetRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.CLOCK_RESET_4), lResetRow);

   }

   public void addDmaGroup() {
      // Top-level folder with four options placed directly inside it.
      GenSettingRow lRow = addGroupRow(new MioFolder(GROUP_DMA), null);

      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.DMA_OPTION_1), lRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.DMA_OPTION_2), lRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.DMA_OPTION_3), lRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.DMA_OPTION_4), lRow);
   }

   public void addGpMasterGroup(final GenSettingRow parentRow) {
      // parentRow may be null, as it is when the slave groups are built. Each port row parents its
      // own two options, and lRow is reused for the second port.
      GenSettingRow lGroupRow = addGroupRow(new MioFolder(GROUP_GP_MASTER), parentRow);

      GenSettingRow lRow = addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.GP_MASTER_PORT_1), lGroupRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.GP_MASTER_PORT_1_OPTION_1), lRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.GP_MASTER_PORT_1_OPTION_2), lRow);

      lRow = addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.GP_MASTER_PORT_2), lGroupRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.GP_MASTER_PORT_2_OPTION_1), lRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.GP_MASTER_PORT_2_OPTION_2), lRow);

   }

   public void addGpSlaveGroup(final GenSettingRow parentRow) {
      // Unlike the master group, both slave ports sit directly in the folder and have no nested
      // options.
      GenSettingRow lGroupRow = addGroupRow(new MioFolder(GROUP_GP_SLAVE), parentRow);

      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.GP_SLAVE_PORT_1), lGroupRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.GP_SLAVE_PORT_2), lGroupRow);
   }

   public void addHpSlaveGroup(final GenSettingRow parentRow) {
      GenSettingRow lGroupRow = addGroupRow(new MioFolder(GROUP_HP_SLAVE), parentRow);

      // Each of the four HP ports parents exactly one option row.
      GenSettingRow lRow = addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.HP_SLAVE_PORT_1), lGroupRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.HP_SLAVE_PORT_1_OPTION), lRow);
      
      lRow = addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.HP_SLAVE_PORT_2), lGroupRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.HP_SLAVE_PORT_2_OPTION), lRow);
      
      lRow = addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.HP_SLAVE_PORT_3), lGroupRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.HP_SLAVE_PORT_3_OPTION), lRow);

      lRow = addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.HP_SLAVE_PORT_4), lGroupRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.HP_SLAVE_PORT_4_OPTION), lRow);

   }

   public void addAcpSlaveGroup(final GenSettingRow parentRow) {
      // Two options sit directly in the folder, with no nesting.
      GenSettingRow lGroupRow = addGroupRow(new MioFolder(GROUP_ACP_SLAVE), parentRow);

      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.ACP_SLAVE_OPTION_1), lGroupRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.ACP_SLAVE_OPTION_2), lGroupRow);
   }

   public void addCrossTriggerGroup() {
      // Cross trigger is a top-level parameter row that parents two folders, input and output,
      // each holding four entries.
      GenSettingRow lCrossTriggerRow = addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.CROSS_TRIGGER), null);
      GenSettingRow lInFolder = addGroupRow(new MioFolder(GROUP_INPUT_CROSS_TRIGGER), lCrossTriggerRow);
      GenSettingRow lOutFolder = addGroupRow(new MioFolder(GROUP_OUTPUT_CROSS_TRIGGER), lCrossTriggerRow);

      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.CROSS_TRIGGER_INPUT_1), lInFolder);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.CROSS_TRIGGER_INPUT_2), lInFolder);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.CROSS_TRIGGER_INPUT_3), lInFolder);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.CROSS_TRIGGER_INPUT_4), lInFolder);

      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.CROSS_TRIGGER_OUTPUT_1), lOutFolder);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.CROSS_TRIGGER_OUTPUT_2), lOutFolder);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.CROSS_TRIGGER_OUTPUT_3), lOutFolder);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.CROSS_TRIGGER_OUTPUT_4), lOutFolder);
   }
   
   public void addPortFilterGroup() {
      // Lists the same clock reset and clock trigger ids that addGeneralGroup places in its two
      // sub-folders, here gathered in one folder with the resets first.
      final GenSettingRow lRow = addGroupRow(new MioFolder(GROUP_PORT_FILTER), null);

      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.CLOCK_RESET_1), lRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.CLOCK_RESET_2), lRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.CLOCK_RESET_3), lRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.CLOCK_RESET_4), lRow);

      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.CLOCK_TRIGGER_1), lRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.CLOCK_TRIGGER_2), lRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.CLOCK_TRIGGER_3), lRow);
      addParamRow(new ParamRow(customizer, guiParams, ClockRegisterIds.CLOCK_TRIGGER_4), lRow);


   }


   // Rows are registered by their lower-cased name for later lookup
   private GenSettingRow addParamRow(final ParamRow paramRow, final GenSettingRow parentRow) {
      // The ParamRow is wrapped so the table sees a GenSettingRow bound to treeModel; the returned
      // row lets callers nest children under it.
      GenSettingRow lRow = new GenSettingRow(paramRow, treeModel);
      addRowAfter(parentRow, lRow);

      // toLowerCase uses the default locale, and names that differ only in case map to the same
      // key.
      tableRows.put(paramRow.getName().toLowerCase(), lRow);
      return lRow;
   }

   private GenSettingRow addGroupRow(final MioFolder folderRow, final GenSettingRow parentRow) {
      // Works like addParamRow but for a folder; folder and parameter names share the one
      // tableRows index.
      GenSettingRow lRow = new GenSettingRow(folderRow, treeModel);
      addRowAfter(parentRow, lRow);
      tableRows.put(folderRow.getName().toLowerCase(), lRow);
      return lRow;
   }

   @Override
   public void update(final HACGCJModel cust) {
      boolean ok = true;
      // Any reported parameter error makes the state false: with 0 messages the listeners receive
      // true, and with 3 they receive false.
      int lCount = cust.getParamErrorMessages().size();
      //CHECKSTYLE:OFF
      if (lCount > 0) {
         ok = false;
      }
      //CHECKSTYLE:ON

      for (StateListener listener : listeners) {
         listener.onStateChanged(ok);
      }
      updateUI();
   }

   @Override
   public void updateToolTip(final HACGCJModel customizer) {
   }

   @Override
   protected JComponent createExtraPanel() {
      // Returns an empty horizontal Box, so this panel adds no extra controls there.
      return Box.createHorizontalBox();
   }

   @Override
   public void apply(final Cell cell, final boolean enabled, final boolean visible, final boolean editable, final String toolTip, final String lWidthB,
                     final String lValue) {

   }

   @Override
   public void actionPerformed(final ActionEvent e) {

   }

   @Override
   public String getValueText() {

      return null;
   }
}
