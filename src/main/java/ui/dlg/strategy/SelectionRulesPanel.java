/*
 * Shows a fixed list of 31 selection rules in a table, one row per rule id, with a checkbox column
 * and From, To and Description text columns. The inner model loads each row's name and checked
 * state from Settings. Checking a box updates that row, repaints the table and notifies the owning
 * panel. reset throws away unapplied changes by rebuilding the rows from Settings, while
 * applyToOptions copies every row's state into the shared ColorScheme options under the rule's
 * name. The renderer dims the text cells of unchecked rules and puts icons on the From and To
 * cells, chosen by rule id.
 */
package ui.dlg.strategy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.data.Settings;
import ui.dlg.base.DialogPage;
import ui.dlg.settings.SectionDialogPanel;
import ui.e.icon.Icons;
import ui.frmwork.ColorScheme;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;

public class SelectionRulesPanel  extends JPanel {

  /**
   * Model column indices; the model reports four columns, so only indices 0 through 3 are shown.
   */
  private static final int           COL_SET           = 0;         // checkbox
  private static final int           COL_FROM          = 1;         // From
  private static final int           COL_TO            = 2;         // to
  private static final int           COL_DESCRIPTION   = 3;         // description
  private static final int           COL_EXTRA         = 4;


  private FilterableTable2           table;
  private SelectionRulesModel        model;
  /**
   * Shared ColorScheme instance that applyToOptions writes checkbox states into.
   */
  private ColorScheme                options           = ColorScheme.getInstance();

  /**
   * Notified on every checkbox change; the kind of notification depends on whether this is a
   * DialogPage or a SectionDialogPanel at runtime.
   */
  private JPanel                     owner;                       // section panel or dialog page

  public SelectionRulesPanel(JPanel _owner) {
    owner = _owner;

    setLayout(new BorderLayout());
    model = new SelectionRulesModel();
    String title = "Selection Rules Table";
    // The override centers any cell whose renderer component is a JCheckBox, which is what the
    // Boolean Set column produces.
    table = new FilterableTable2(model, Strings2.SelectionRulesTablePanel_SELECTION_RULES_TABLE) {
      @Override
      public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component component = super.prepareRenderer(renderer, row, column);
        if (component instanceof JCheckBox) {
          ((JCheckBox)component).setHorizontalAlignment(SwingConstants.CENTER);
        }
        return component;

      }

    };
    table.setModel(model);
    // With the sortable wrapper, view rows can differ from model rows, which is why the renderer
    // converts with getModelRow before looking up rule data.
    table.enableSortableWrapper();
    // Selection is switched off so rows never show a highlight; the renderer also forces the
    // selected and focus flags to false.
    table.setRowSelectionAllowed(false);
    table.setColumnSelectionAllowed(false);
    table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // One renderer instance is shared by the From, To and Description columns, so each call must
    // set or clear its icon and enabled state.
    RuleCellRenderer ruleRenderer = new RuleCellRenderer();
    TableColumn fromColumn = JTableUtils.getTableColumnByIndex(table, COL_FROM);
    if (fromColumn != null) {
      fromColumn.setCellRenderer(ruleRenderer);
    }
    TableColumn toColumn = JTableUtils.getTableColumnByIndex(table, COL_TO);
    if (toColumn != null) {
      toColumn.setCellRenderer(ruleRenderer);
    }
    TableColumn descriptionColumn = JTableUtils.getTableColumnByIndex(table, COL_DESCRIPTION);
    if (descriptionColumn != null) {
      descriptionColumn.setCellRenderer(ruleRenderer);
    }

    // A second instance is registered as the default for String columns, so any String column
    // without its own renderer is still drawn this way.
    table.setDefaultRenderer(String.class, new RuleCellRenderer());
    refreshTable();
    JScrollPane pane = new ScrollPane(table);
    pane.getViewport().setBackground(table.getBackground());
    pane.setBorder(ComponentUtils.createEmptyBorder());
    
    add(pane, BorderLayout.CENTER);
    setPreferredSize(ComponentUtils.scaledDimension(300, 200));

  }

  private void refreshTable() {
    table.refreshTable();
  }

  public void applyToOptions() {
    model.applyToOptions();
  }

  /**
   * Stopping the editor first commits a pending checkbox value into the old rows, which reload
   * then discards, instead of it being written after the reload.
   */
  public void reset() {
    // make sure editing catches up with data
    if (table.isEditing()) {
      table.getCellEditor().stopCellEditing();
    }
    // Rebuilding the rows drops every unapplied checkbox change; the data-changed event and
    // refreshTable make the table show the reloaded values.
    model.reload();
    model.fireTableDataChanged();
    refreshTable();
  }

  private class SelectionRulesModel extends AbstractTableModel {
    private ArrayList<RuleRow> rows;

    public SelectionRulesModel() {
      reload();
    }

    /**
     * Creates rows for rule ids 0 through 30 in order, so model row index equals rule id; each row
     * reads its own state from Settings.
     */
    public void reload() {
      rows = new ArrayList<RuleRow>(31);
      for (int i = 0; i < 31; i++) {
        RuleRow ruleRow = new RuleRow(i);
        rows.add(ruleRow);
      }

    }

    @Override
    public int getRowCount() {
      return rows.size();
    }

    @Override
    public int getColumnCount() {
      return 4;
    }

    /**
     * Expects a model row index, not a view row; the renderer passes converted rows.
     */
    public int getRuleId(int row) {
      return rows.get(row).ruleId;
    }

    @Override
    public Object getValueAt(int row, int column) {
      RuleRow ruleRow = rows.get(row);
      Object value = null;
      switch (column) {
      case COL_SET:
        value = ruleRow.selected;
        break;
      case COL_FROM:
        value = ruleRow.getFromName();
        break;
      case COL_TO:
        value = ruleRow.getToName();
        break;
      case COL_DESCRIPTION:
        value = ruleRow.getDescription();
        break;
      default:
        break;
      }
      return value;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
      // Only the Set checkbox can be edited; the text columns are read-only.
      return column == COL_SET;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
      if (column == COL_SET) {
        // The cast relies on getColumnClass reporting Boolean for this column. The repaint lets
        // the renderer re-dim the row's text cells right away.
        rows.get(row).selected = ((Boolean)value).booleanValue();
        table.repaint();
        // A DialogPage gets fireResetEvents and a SectionDialogPanel gets onOk; any other owner
        // gets nothing beyond the repaint.
        if (owner instanceof DialogPage) {
          ((DialogPage)owner).fireResetEvents();
        } else if (owner instanceof SectionDialogPanel) {
          ((SectionDialogPanel)owner).onOk();
        }
      }

    }

    @Override
    public String getColumnName(int column) {
      switch (column) {
      case COL_SET:
        return "Set";
      case COL_FROM:
        return "From";
      case COL_TO:
        return "To";
      case COL_DESCRIPTION:
        return "Description";
      default:
        return " ";
      }
    }

    @Override
    public Class getColumnClass(int column) {
      switch (column) {
      case COL_SET:
        return Boolean.class;
      default:
        return String.class;
      }
    }

    /**
     * Writes to the ColorScheme options only, once per rule, keyed by the name read from Settings
     * when the row was built.
     */
    public void applyToOptions() {
      for (RuleRow ruleRow : rows) {
        options.setOption(ruleRow.name, ruleRow.selected);
      }
    }

    /**
     * The row is a model row; the state is read through getValueAt with the Set column.
     */
    public boolean isSelectedAt(int row) {
      return ((Boolean)SelectionRulesPanel.this.model.getValueAt(row, COL_SET)).booleanValue();
    }
    /**
     * The name and checked state are captured when the row is built, while From, To and
     * Description are fetched from Settings on every call.
     */
    private class RuleRow {

      private String name;
      private boolean selected;
      private int ruleId;

      public RuleRow(int id) {
        ruleId = id;
        name = Settings.getRuleName(ruleId);
        // Each row creates its own Settings instance just to read whether its rule is selected.
        Settings settings = new Settings();
        selected = settings.isRuleSelected(ruleId);
      }

      public String getFromName() {
        return(Settings.getRuleFromName(ruleId));
      }

      public String getToName() {
        return(Settings.getRuleToName(ruleId));
      }

      public String getDescription() {
        return(Settings.getRuleDescription(ruleId));
      }
    }
  }

  private class RuleCellRenderer extends DefaultTableCellRenderer {
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      // Always passes false for selected and focus, so cells never show a selection highlight or
      // focus border. The row handed to super is the model row.
      boolean hasFocus1 = false;
      boolean isSelected1 = false;
      int modelRow = SelectionRulesPanel.this.table.getModelRow(row);
      super.getTableCellRendererComponent(table, value, isSelected1, hasFocus1, modelRow, column);

      boolean selected = SelectionRulesPanel.this.model.isSelectedAt(modelRow);
      // From and To cells are greyed out when their rule is unchecked and get an icon. Description
      // cells are cleared of any icon, because the shared renderer could still carry one from an
      // earlier From or To cell.
      if (column == COL_FROM || column == COL_TO) {
        setEnabled(selected);
        setIcon(chooseIcon(modelRow, column));
      } else if (column == COL_DESCRIPTION) {
        setIcon(null);
        setEnabled(selected);
      }
      return this;
    }
    // picks the From or To icon for the rule at the given row
    private Icon chooseIcon(int row, int column) {
      if (column == COL_FROM) {
        return getFromIcon(row);
      } else {
        return getToIcon(row);
      }
    }

    /**
     * Maps a model row's rule id to its From icon. Several ids share an icon, for example ids 8
     * and 23 both give BUSNET. An id outside 0 through 30 is logged and gives no icon.
     */
    private Icon getFromIcon(int row) {
      int ruleId =  SelectionRulesPanel.this.model.getRuleId(row);
      Icons icon = null;
      switch (ruleId) {
      case 0:
        icon = Icons.PBLOCK_WITH_INSTS_AND_RECTS;
        break;
      case 1:
        icon = Icons.PBLOCK_WITH_RECTS;
        break;
      case 2:
        icon = Icons.SITE;
        break;
      case 3:
        icon = Icons.PACKAGE_PIN_USED;
        break;
      case 4:
        icon = Icons.BEL;
        break;
      case 5:
        icon = Icons.PACKAGE_PIN_USED;
        break;
      case 6:
        icon = Icons.RPM;
        break;
      case 7:
        icon = Icons.IOBANK;
        break;
      case 8:
      case 23:
        icon = Icons.BUSNET;
        break;
      case 9:
        icon = Icons.PATH;
        break;
      case 10:
        icon = Icons.PATH;
        break;
      case 11:
        icon = Icons.INST_PRIM_PLACED;
        break;
      case 12:
        icon = Icons.PACKAGE_PIN_USED;
        break;
      case 13:
        icon = Icons.BUSPORT_INPUT;
        break;
      case 14:
        icon = Icons.PORT_INTERFACE;
        break;
      case 15:
        icon = Icons.CLOCK_REGION;
        break;
      case 16:
        icon = Icons.SLR;
        break;
      case 17:
        icon = Icons.SLR;
        break;
      case 18:
        icon = Icons.DEBUG_CORE_IMPLEMENTED;
        break;
      case 19:
        icon = Icons.DEBUG_PORT_MULTIPLE_INPUT;
        break;
      case 20:
        icon = Icons.DEBUG_CHANNEL_OCCUPIED;
        break;
      case 21:
        icon = Icons.INST_SECURE;
        break;
      case 22:
        icon = Icons.IP_CUSTOMIZED;
        break;
      case 24:
        icon = Icons.PORT_INPUT;
        break;
      case 25:
        icon = Icons.BOARD_INTERFACE_MASTER;
        break;
      case 26:
        icon = Icons.BYTE_GROUP_PLACED;
        break;
      case 27:
        icon = Icons.BYTE_GROUP_PLACED;
        break;
      case 28:
        icon = Icons.CONTROLLER_PLACED;
        break;
      case 29:
        icon = Icons.BUS_PORT_INPUT_PLACED;
        break;
      case 30:
        icon = Icons.MACRO;
        break;
      default:
        AppEnvironment.logSluggish("Invalid Selection Rule");
        break;
      }
      return (icon != null) ? icon.getIcon() : null;
    }

    /**
     * Works like getFromIcon but for the To column; an unknown id also gives no icon, but here
     * nothing is logged. For example, rule ids 8, 20 and 23 all show NET.
     */
    private Icon getToIcon(int row) {
      int ruleId =  SelectionRulesPanel.this.model.getRuleId(row);
      Icons icon = null;
      switch (ruleId) {
      case 0:
        icon = Icons.INST_HIER_ASSIGNED;
        break;
      case 1:
        icon = Icons.PBLOCK_RECT;
        break;
      case 2:
        icon = Icons.PACKAGE_PIN_USED;
        break;
      case 3:
        icon = Icons.SITE;
        break;
      case 4:
        icon = Icons.PACKAGE_PIN_USED;
        break;
      case 5:
        icon = Icons.BEL;
        break;
      case 6:
        icon = Icons.INST_PRIM;
        break;
      case 7:
        icon = Icons.PORT_INPUT;
        break;
      case 8:
      case 23:
        icon = Icons.NET;
        break;
      case 9:
        icon = Icons.CLOCK;
        break;
      case 10:
        icon = Icons.INST_PRIM;
        break;
      case 11:
        icon = Icons.PORT_INPUT_PLACED;
        break;
      case 12:
        icon = Icons.PORT_INPUT_PLACED;
        break;
      case 13:
        icon = Icons.PORT_INPUT;
        break;
      case 14:
        icon = Icons.PORT_INPUT;
        break;
      case 15:
        icon = Icons.UNUSED_IOBANK;
        break;
      case 16:
        icon = Icons.UNUSED_IOBANK;
        break;
      case 17:
        icon = Icons.CLOCK_REGION;
        break;
      case 18:
        icon = Icons.INST_SECURE;
        break;
      case 19:
        icon = Icons.DEBUG_CHANNEL_OCCUPIED;
        break;
      case 20:
        icon = Icons.NET;
        break;
      case 21:
        icon = Icons.DEBUG_CORE_IMPLEMENTED;
        break;
      case 22:
        icon = Icons.IP;
        break;
      case 24:
        icon = Icons.PORT_INPUT;
        break;
      case 25:
        icon = Icons.RSB_BLOCK_INTERFACE_OBJECT;
        break;
      case 26:
        icon = Icons.PACKAGE_PIN_USED;
        break;
      case 27:
        icon = Icons.BUS_PORT_INPUT_PLACED;
        break;
      case 28:
        icon = Icons.BUS_PORT_INPUT_PLACED;
        break;
      case 29:
        icon = Icons.PORT_INPUT_PLACED;
        break;
      case 30:
        icon = Icons.INST_PRIM;
        break;
      default:
        break;
      }
      return((icon != null) ? icon.getIcon() : null);
    }
  }

}
