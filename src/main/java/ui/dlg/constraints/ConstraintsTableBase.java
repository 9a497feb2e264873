/*
 * Abstract table panel for port constraints with a sortable, filterable table. Model columns 3, 4
 * and 5 get combo-box editors and renderers, and columns 1 and 2 show port-status and clock icons.
 * A toolbar button opens a popup of filter modes. The chosen mode lives in filterMode, and each
 * ConstraintFilter installed on the model reads that shared field while rows are tested. The row
 * menu writes a chosen value into columns 3 to 5 for the selected port rows. validateConstraints
 * flushes pending edits through the controller, counts checked rows with undefined or invalid
 * values, and reports them through the subclass's showErrorMessage.
 */
package ui.dlg.constraints;

import com.jidesoft.grid.AbstractTableFilter;
import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.IFilterableTableModel.FilterItem;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXPanel;

import ui.bdcmd.DialogService;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.ahier.HierSelection;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.model.constraint.impl.PortConstraint;
import ui.dlg.base.FormPanel;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.utils.StringUtils2;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.popup.Popup2;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;
import ui.views.propertyeditor.TableCells.ComboBoxRenderer;
import ui.views.propertyeditor.TableCells.ComboCellEditor;
import ui.resources.PAResource2;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * tables used in constraints dialogs
 */
public abstract class ConstraintsTableBase extends ConstraintsSelectableTablePanel {
  /**
   * Scratch words set by setCountWords for the last count passed, so they must be set again before
   * each message sentence that uses them.
   */
  private String countVerb, haveVerb, rowNoun;

  /**
   * Supplies the delay editor used by the edit-selected-rows item and for flushing edits before
   * validation, and decides whether that item is enabled.
   */
  private DelayEditorBase controller;

  /**
   * ALL removes the table's ConstraintFilter items; each other mode installs one.
   */
  public enum FilterMode {
    ALL, VALID, INVALID, UNDEFINED;

    /**
     * Enum.valueOf needs the exact constant name, so "valid" or an unknown name throws
     * IllegalArgumentException and null throws NullPointerException.
     */
    public static FilterMode fromName(String name) {
      return Enum.valueOf(FilterMode.class, name);
    }
  }

  /**
   * Starts as ALL and changes only through setFilterMode; each ConstraintFilter reads it live as
   * rows are tested.
   */
  private FilterMode filterMode;

  public ConstraintsTableBase(TimingConstraintsWizard dlg, FloorplanView view, DelayEditorBase controller, AbstractConstraintsTableModel constraintsModel2Delegate) {
    super(dlg, view, constraintsModel2Delegate, PAResource2.InputOutputTablePanel_TABLE);
    String tableName = "Table";

    this.controller = controller;
    filterMode = FilterMode.ALL;

    // editButton can be null here, so it is checked before being hidden.
    if (editButton != null)
      editButton.setVisible(false);

    // Column 3 is the first sort key; JIDE's SortableTable treats a false second argument as not
    // resetting the sort, so columns 4 and 5 become further keys instead of replacing it.
    table2.sortColumn(3);
    table2.sortColumn(4, false); 
    table2.sortColumn(5, false); 
  }

  protected ConstraintTableModel getConstraintModel() {
    // The table's model may sit inside JIDE sorting or filtering wrappers; this unwraps to the
    // underlying ConstraintTableModel and returns null when none lies beneath.
    TableModel model = TableModelWrapperUtils.getActualTableModel(table2.getModel(), ConstraintTableModel.class);
    if (!(model instanceof ConstraintTableModel))
      return null;

    return (ConstraintTableModel) model;
  }

  @Override
  public void editingStopped(ChangeEvent e) {
    super.editingStopped(e);
  }

  @Override
  protected FilterableTable2 initTable2() {
    // Assigns the inherited table2 field as well as returning it, so createTable, which goes
    // through here, and all later code share one PortConstraintTable.
    table2 = new PortConstraintTable();
    table2.reloadRows();
    return table2;
  }

  protected abstract String getTableTitle();

  @Override
  protected ToolBarPanel createToolBar() {
    ToolBarPanel toolBar = super.createToolBar();
    toolBar.addSeparator();
    final ResourceJideButton filterConstraintsButton = 
        toolBar.addLargeButton(getTableTitle(), "Filter Constraints...", PAResource2.InputOutputTablePanel_FILTER_CONSTRAINTS);
    filterConstraintsButton.setToggled(false);
    // The click becomes a synthetic mouse event at the button's lower-right corner (x = width, y =
    // height), which showFilterMenu uses to place its popup.
    filterConstraintsButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        MouseEvent me = new MouseEvent(filterConstraintsButton, MouseEvent.MOUSE_CLICKED, 0L, 0, 
            filterConstraintsButton.getWidth(), filterConstraintsButton.getHeight(), 1, false);
        showFilterMenu(me);
      }
    });
    filterConstraintsButton.setIcon(Icons.deriveIcon(filterConstraintsButton.getIcon()));
    return toolBar;
  }

  @Override
  protected void addToSet(Constraint c, Collection<String> set) {
    super.addToSet(c, set);

    // For port constraints the trimmed clock name joins the values the superclass collects for c.
    if (c instanceof PortConstraint)
      set.add(((PortConstraint) c).getClockName().trim());
  }

  private void showFilterMenu(MouseEvent e) {
    // A MouseEvent built without screen coordinates derives them from its showing source's screen
    // position, so this is the button's lower-right corner; the popup opens 5 pixels up and left
    // of it.
    Point pt = e.getLocationOnScreen();
    pt.x -= 5;
    pt.y -= 5;

    final JXPanel contentPanel = new JXPanel(new BorderLayout(0, 0));
    final FormPanel panel = new FormPanel();

    // Popup anchored on the toolbar; each radio button's listener closes it once the new mode is
    // set.
    final Popup2 p = new Popup2(new Popup2.TitledContent() {
      @Override
      public Component getComponent() {
        return contentPanel;
      }

      @Override
      public String getTitle() {
        return "Filter Recommended Constraints";
      }
    }, toolBar) {};

    contentPanel.add(panel);

    int row = 0;
    ButtonGroup buttonModel = new ButtonGroup();
    // Four radio buttons share one ButtonGroup, the one matching the current filterMode starts
    // selected, and choosing one applies its mode through setFilterMode.
    JRadioButton btn = panel.addRadioButton(0, row++, "Show all constraints", PAResource2.InputOutputTablePanel_SHOW_ALL_CONSTRAINTS, 
        buttonModel, true, filterMode == FilterMode.ALL, true);
    btn.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent ae) {
        setFilterMode(FilterMode.ALL);
        p.close();
      }
    });

    btn = panel.addRadioButton(0, row++, "Show valid constraints", PAResource2.InputOutputTablePanel_SHOW_VALID_CONSTRAINTS, 
        buttonModel, true, filterMode == FilterMode.VALID, true);
    btn.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent ae) {
        setFilterMode(FilterMode.VALID);
        p.close();
      }
    });

    final String errorHint = "Show only error constraints";
    btn = panel.addRadioButton(0, row++, "Show error constraints", 
        PAResource2.InputOutputTablePanel_SHOW_ONLY_ERROR_CONSTRAINTS, buttonModel, true, filterMode == FilterMode.INVALID, true);
    btn.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent ae) {
        setFilterMode(FilterMode.INVALID);
        p.close();
      }
    });

    final String undefinedHint = "Show only undefined constraints";
    btn = panel.addRadioButton(0, row, "Show undefined constraints", 
        PAResource2.InputOutputTablePanel_SHOW_ONLY_UNDEFINED_CONSTRAINTS, buttonModel, true, filterMode == FilterMode.UNDEFINED, true);
    btn.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent ae) {
        setFilterMode(FilterMode.UNDEFINED);
        p.close();
      }
    });

    contentPanel.setBackgroundPainter(ThemeColors.getBackgroundPainter());
    p.setMovable(false);
    p.showClamped(pt.x, pt.y);
  }

  private void setFilterMode(FilterMode newMode) {
    // Filters are reapplied only on a real change, so picking the current mode again does nothing;
    // refreshFilter reapplies unconditionally.
    boolean modeChanged = filterMode != newMode;
    filterMode = newMode;

    if (modeChanged) {
      applyFilterMode(filterMode);
    }
  }

  /**
   * Row filter placed on column 1. Under JIDE's convention a true result from isValueFiltered
   * hides the row. Apart from a null check, the cell value is ignored, and the outcome depends on
   * the row's constraint and the shared filterMode.
   */
  private class ConstraintFilter extends AbstractTableFilter<String> {
    public ConstraintFilter(String name) {
      super(name);
    }

    public boolean isFilterMatch(String value) {
      // A null cell keeps its row visible.
      if (value == null)
        return false;

      boolean result = false;
      int row = getRowIndex();
      Constraint c = getConstraintModel().getConstraintAt(row);

      if (c instanceof PortConstraint) {
        PortConstraint con = (PortConstraint) c;

        // VALID hides undefined or invalid rows, INVALID hides valid rows, UNDEFINED hides
        // assigned rows; ALL and non-port rows hide nothing. Example: under VALID an assigned but
        // invalid port gives invalid = true, so it is hidden.
        switch (filterMode) {
        case VALID:
          boolean undef = con.hasUndefinedValues();
          boolean invalid = !con.isValid();
          result = undef || invalid;
          break;
        case INVALID:
          result = con.isValid();
          break;
        case UNDEFINED:
          result = con.isAssigned();
          break;
        default:
          break;
        }
      }

      return result;
    }

    @Override
    public boolean isValueFiltered(Object v) {
      return isFilterMatch((String) v);
    }
  }

  public void refreshFilter() {
    applyFilterMode(filterMode);
  }

  public void applyFilterMode(FilterMode mode) {
    IFilterableTableModel model = getFilterableModel();

    @SuppressWarnings("unchecked")
    List<FilterItem> appliedFilters = model.getFilterItems();

    // A filtering mode adds a ConstraintFilter named after the mode on column 1 only when no
    // installed filter already has that name (ignoring case), and filters combine with AND. Items
    // left from earlier modes stay installed, but every ConstraintFilter reads the same
    // filterMode, so they repeat the current test rather than conflict.
    if (!mode.equals(FilterMode.ALL)) {
      AbstractTableFilter<?> filter = null;
      boolean add = true;

      for (FilterItem fi : appliedFilters) {
        // Every filter already on the model is cast to AbstractTableFilter, so any other kind
        // there throws ClassCastException.
        filter = (AbstractTableFilter<?>) fi.getFilter();

        if (StringUtils2.equalsIgnoreCase(filter.getName(), mode.toString())) {
          add = false;
          break;
        }
      }

      if (add) {
        ConstraintFilter cf = new ConstraintFilter(mode.name());
        FilterItem fi = new FilterItem(1, cf);
        model.addFilter(fi);
      }

      model.setAndMode(true);
      model.setFiltersApplied(true);
    } else {
      // Returning to ALL removes every ConstraintFilter item and re-filters only if something was
      // removed; AND mode is switched off either way.
      ArrayList<FilterItem> toRemove = new ArrayList<FilterItem>();

      for (FilterItem fi : appliedFilters) {
        if (fi.getFilter() instanceof ConstraintFilter)
          toRemove.add(fi);
      }

      if (toRemove.size() > 0) {
        for (FilterItem fi : toRemove) {
          model.removeFilter(fi);
        }

        model.setFiltersApplied(true);
      }

      model.setAndMode(false);
    }
  }

  /**
   * Selects the row after the highest selected row, wrapping to row 0 past the end or when nothing
   * is selected. Example: with 5 rows and rows 1 and 3 selected, row 4 is chosen; with row 4
   * selected it wraps to 0.
   */
  public void selectNextRow() {
    int[] selectedRows = table2.getSelectedRows();

    int maxRow = -1;
    for (int r : selectedRows) {
      if (r > maxRow)
        maxRow = r;
    }

    int nextRow = maxRow + 1;
    if (maxRow >= table2.getRowCount() - 1) {
      nextRow = 0;
    }

    table2.selectRow(nextRow);
    table2.scrollRowToVisible(nextRow);
  }

  @Override
  protected void populateMenu(JPopupMenu menu) {
    super.populateMenu(menu);

    // The three setter submenus appear only when editing is enabled and a selected port row passes
    // isRowSelected, which also keeps createSetAlignmentMenu from reading the first element of an
    // empty list.
    if (hasRowsToEdit()) {
      menu.add(createSetSynchronousMenu());
      menu.add(createSetAlignmentMenu());
      menu.add(createSetDataRateMenu());
    }
  }

  @Override
  protected void addExtraMenuItems(JPopupMenu menu) {
    Descriptions.configureDelayValues = "Configure the delay values.";
    // Opens the controller's delay editor on the selected rows; enabled only when the controller
    // reports matching parameters.
    ResourceMenuItem item = new ResourceMenuItem("Edit Selected Rows...", Icons.EDIT, PAResource2.InputOutputTablePanel_EDIT_SELECTED_ROWS);
    item.setToggled(false);
    item.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        controller.getDelayEditor().editSelectedRows();
      }
    });
    item.setEnabled(controller.haveMatchingParams());
    menu.add(item);
  }

  private ResourceMenu createSetSynchronousMenu() {
    ResourceMenu menu = new ResourceMenu("Set Synchronous", PAResource2.InputOutputTablePanel_SET_SYNCHRONOUS);

    ActionListener menuListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        ResourceMenuItem item = (ResourceMenuItem) e.getSource();
        ConstraintTableModel constraintModel = getConstraintModel();
        // The clicked item's label ("System" or "Source") is the value stored, written into column
        // 3, the column PortConstraintTable gives a SourceEditor, on each selected port row
        // located through getRowOf.
        int col = constraintModel.getViewColumn(isAlignable() ? 3 : 3);
        String value = item.getText();

        ArrayList<PortConstraint> constraints = getPathRows(false);

        for (PortConstraint pc : constraints) {
          int row = getRowOf(pc);
          constraintModel.setValueAt(value, row, col);
        }
      }
    };

    ResourceMenuItem item = new ResourceMenuItem("System", PAResource2.InputOutputTablePanel_SYSTEM, menu, menuListener);
    item.setToggled(false);

    item = new ResourceMenuItem("Source", PAResource2.InputOutputTablePanel_SOURCE, menu, menuListener);
    item.setToggled(false);

    return menu;
  }

  private ResourceMenu createSetAlignmentMenu() {
    ResourceMenu menu = null;
    // The menu is enabled only when every selected port row shares one sync type other than
    // "System"; mixed types, or a null type on the first row, leave syncType null and disable it.
    ArrayList<PortConstraint> constraints = getPathRows(false);
    PortConstraint pc = constraints.get(0);
    String syncType = pc.getSyncType();

    for (PortConstraint pco : constraints) {
      if (syncType != null && !pco.getSyncType().equals(syncType)) {
        syncType = null;
        break;
      }
    }

    menu = new ResourceMenu("Set Alignment", PAResource2.InputOutputTablePanel_SET_ALIGNMENT);

    if (syncType != null && !syncType.equals("System")) {
      ActionListener menuListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          ResourceMenuItem item = (ResourceMenuItem) e.getSource();
          ConstraintTableModel constraintModel = getConstraintModel();
          // Same pattern as the synchronous menu, writing the label into column 4, the column
          // edited by createAlignmentEditor.
          int col = constraintModel.getViewColumn(isAlignable() ? 4 : 4);
          String value = item.getText();

          ArrayList<PortConstraint> constraints = getPathRows(false);

          for (PortConstraint pc : constraints) {
            int row = getRowOf(pc);
            constraintModel.setValueAt(value, row, col);
          }
        }
      };

      // Input tables offer Center, Edge MMCM and Edge Direct; other tables offer Setup/Hold and
      // Skew.
      if (isAlignable()) {
        ResourceMenuItem item = new ResourceMenuItem("Center", PAResource2.InputOutputTablePanel_CENTER, menu, menuListener);
        item.setToggled(false);

        item = new ResourceMenuItem("Edge MMCM", PAResource2.InputOutputTablePanel_EDGE_MMCM, menu, menuListener);
        item.setToggled(false);

        item = new ResourceMenuItem("Edge Direct", PAResource2.InputOutputTablePanel_EDGE_DIRECT, menu, menuListener);
        item.setToggled(false);
      } else {
        ResourceMenuItem setupItem = new ResourceMenuItem("Setup/Hold", PAResource2.InputOutputTablePanel_SETUP_HOLD, menu, menuListener);
        setupItem.setToggled(false);

        ResourceMenuItem skewItem = new ResourceMenuItem("Skew", PAResource2.InputOutputTablePanel_SKEW, menu, menuListener);
        skewItem.setToggled(false);
      }
    } else {
      menu.setEnabled(false);
    }

    return menu;
  }

  private ResourceMenu createSetDataRateMenu() {
    ResourceMenu menu = new ResourceMenu("Set Data Rate and Edge", PAResource2.InputOutputTablePanel_SET_DATA_RATE_AND_EDGE);

    ActionListener menuListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        ResourceMenuItem item = (ResourceMenuItem) e.getSource();
        ConstraintTableModel constraintModel = getConstraintModel();
        // Writes Single Rise, Single Fall or Dual into column 5, the column edited by
        // DataRateEditor.
        int col = constraintModel.getViewColumn(isAlignable() ? 5 : 5);
        String value = item.getText();

        ArrayList<PortConstraint> constraints = getPathRows(false);

        for (PortConstraint pc : constraints) {
          int row = getRowOf(pc);
          constraintModel.setValueAt(value, row, col);
        }
      }
    };

    ResourceMenuItem item = new ResourceMenuItem("Single Rise", PAResource2.InputOutputTablePanel_SINGLE_RISE, menu, menuListener);
    item.setToggled(false);

    item = new ResourceMenuItem("Single Fall", PAResource2.InputOutputTablePanel_SINGLE_FALL, menu, menuListener);
    item.setToggled(false);

    item = new ResourceMenuItem("Dual", PAResource2.InputOutputTablePanel_DUAL, menu, menuListener);
    item.setToggled(false);

    return menu;
  }

  /**
   * Selected objects that are not PortConstraints are skipped. allowAll keeps every selected
   * port constraint; false keeps only those isRowSelected accepts.
   */
  private ArrayList<PortConstraint> getPathRows(boolean allowAll) {
    ArrayList<SelectableObject> selectedObjects = getSelectedObjects();
    // The selection size is an upper bound on the result, since non-port objects and rows rejected
    // by isRowSelected are skipped.
    ArrayList<PortConstraint> items = new ArrayList<PortConstraint>(selectedObjects.size());

    for (SelectableObject pc1 : selectedObjects) {
      if (!(pc1 instanceof PortConstraint))
        continue;
      PortConstraint pc = (PortConstraint) pc1;
      if (allowAll || isRowSelected(pc)) {
        items.add(pc);
      }
    }

    return items;
  }

  // alignment choices differ for input constraint tables
  private boolean isAlignable() {
    return this instanceof InputDelayEditor;
  }

  private boolean hasRowsToEdit() {
    return isEditingEnabled() && !getPathRows(false).isEmpty();
  }

  /**
   * Supplies the editor for model column 4, whose choices each subclass decides.
   */
  protected abstract TableCellEditor createAlignmentEditor();

  /**
   * Builds "sync | rate | port": inputs take the rate text from valueFor(sync), outputs from
   * altValueFor(sync); a row with sync "Source" on port p gives "Source | <that text> | p".
   */
  public static String describeConstraint(PortConstraint pc) {
    String sync = pc.getSyncType();
    String portName = pc.getPortName();
    String rateEnum;

    if (pc.isInput()) {
      rateEnum = pc.valueFor(sync);
    } else {
      rateEnum = pc.altValueFor(sync);
    }

    return sync + " | " + rateEnum + " | " + portName;
  }

  protected abstract void showErrorMessage(String msg);

  /**
   * Returns true when no checked port row has undefined or invalid values; suppressMessage
   * silences only the dialog, not the result.
   */
  public boolean validateConstraints(boolean suppressMessage) {
    boolean result = true;

    // Pending cell edits are flushed and the controller updated first, so values still held in an
    // editor take part in the check.
    controller.getDelayEditor().flushEdits();
    controller.update();

    ConstraintTableModel constraintsModel = getConstraintModel();

    int undefinedConstraintsCount = 0;
    int invalidConstraintsCount = 0;

    for (int i = 0; i < constraintsModel.getRowCount(); ++i) {
      Constraint c = constraintsModel.getConstraintAt(i);
      if (c instanceof PortConstraint) {
        PortConstraint pc = (PortConstraint) c;
        if (pc.isChecked()) {
          // Because of the else-if, a row with undefined values counts only as undefined even if
          // also invalid, so the two counts never overlap.
          if (pc.hasUndefinedValues()) {
            result = false;
            ++undefinedConstraintsCount;
          } else if (!pc.isValid()) {
            result = false;
            ++invalidConstraintsCount;
          }
        }
      }
    }

    if (!result && !suppressMessage) {
      String undef = "";
      String inval = "";
      if (undefinedConstraintsCount > 0) {
        // setCountWords overwrites shared fields, so it is called right before each sentence.
        // Example: 1 undefined and 2 invalid rows give "There is 1 ... row which has undefined
        // values." and "There are 2 ... rows which have errors.", and the closing sentence uses
        // the total 3, so it says "uncheck the rows".
        setCountWords(undefinedConstraintsCount);
        undef = "There " + countVerb + " " + undefinedConstraintsCount + " checked, recommended constraint " + rowNoun + " which " + haveVerb + " undefined values.\n";
      }

      if (invalidConstraintsCount > 0) {
        setCountWords(invalidConstraintsCount);
        inval = "There " + countVerb + " " + invalidConstraintsCount + " checked, recommended constraint " + rowNoun + " which " + haveVerb + " errors.\n";
      }

      setCountWords(undefinedConstraintsCount + invalidConstraintsCount);
      String message = undef + inval + "Please correct the delay parameters or uncheck the " + rowNoun + ".";

      showErrorMessage(message);
    }

    return result;
  }

  protected void setCountWords(int count) {
    // Only a count of exactly 1 selects singular words; every other count, 0 included, selects
    // plural.
    if (count == 1) {
      countVerb = "is";
      haveVerb = "has";
      rowNoun = "row";
    } else {
      countVerb = "are";
      haveVerb = "have";
      rowNoun = "rows";
    }
  }

  @Override
  protected boolean hasSchematic() {
    return true;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The "Schematic" command gathers selected port constraints through the subclass's
    // addSchematicItem and opens a schematic only if something was added; the event is passed on
    // to the superclass afterwards in every case.
    if (e.getActionCommand().equals("Schematic")) {
      Collection<SelectableObject> selection = getSelectionState().getSelectedItems();
      HierSelection hier = new HierSelection();

      for (SelectableObject so : selection) {
        if (so instanceof PortConstraint) {
          addSchematicItem((PortConstraint) so, hier);
        }
      }

      if (hier.size() > 0) {
        DialogService.showSchematic(dialog.getMainWindow().getProjectBase(), "Schematic - " + getSchematicTitle(), hier);
      }
    }

    super.actionPerformed(e);
  }

  protected abstract void addSchematicItem(PortConstraint pc, HierSelection hier);

  protected abstract String getSchematicTitle();

  @Override
  protected ConstraintTableModel getActualConstraintsModel() {
    return getConstraintModel();
  }

  @Override
  protected SortableTable createTable() {
    // Routes table creation through initTable2 so the table is a PortConstraintTable.
    return initTable2();
  }

  /**
   * Chooses cell components by model column: 3, 4 and 5 get combo editors for source, alignment
   * and data rate, and other columns use ConstraintTable's defaults.
   */
  private class PortConstraintTable extends ConstraintTable {
    @Override
    public TableCellEditor createColumnEditor(int column) {
      int modelCol = ConstraintsTableBase.this.getModelColumn(column);
      TableCellEditor result;

      switch (modelCol) {
      case 3:
        result = new SourceEditor();
        break;
      case 4:
        result = createAlignmentEditor();
        break;
      case 5:
        result = new DataRateEditor();
        break;
      default:
        result = super.createColumnEditor(column);
        break;
      }

      return result;
    }

    @Override
    public TableCellRenderer createColumnRenderer(int column) {
      int modelCol = ConstraintsTableBase.this.getModelColumn(column);
      TableCellRenderer result;

      result = super.createColumnRenderer(column);

      // Check-box renderers from the superclass are kept unchanged, ahead of any column-specific
      // choice.
      if (result instanceof BooleanCheckBoxCellRenderer) {
        return result;
      }

      switch (modelCol) {
      case 1:
      case 2:
        // Columns 1 and 2 get a renderer that adds an icon to port rows: a port-status icon in
        // column 1 and the clock icon in column 2.
        return new ConstraintsCellRenderer(model) {
          @Override
          protected boolean isIconColumn(int column) {
            return column == 1 || column == 2;
          }

          protected Icons getPortIcon(PortConstraint pc) {
            boolean isInput = pc.isInput();
            Icons icon = null;

            // The icon depends on port kind (bus or single), then assignment, then validity, then
            // direction, and an unassigned port shows the unknown icon whatever its validity.
            // Example: an assigned, invalid bus input gets BUSPORT_INPUT_ERROR.
            if (pc.getObjectType() == ObjectType.BUS_PORT) {
              if (pc.isAssigned()) {
                if (pc.isValid()) {
                  icon = isInput ? Icons.BUSPORT_INPUT : Icons.BUSPORT_OUTPUT;
                } else {
                  icon = isInput ? Icons.BUSPORT_INPUT_ERROR : Icons.BUSPORT_OUTPUT_ERROR;
                }
              } else {
                icon = isInput ? Icons.BUSPORT_INPUT_UNKNOWN : Icons.BUSPORT_OUTPUT_UNKNOWN;
              }
            } else {
              if (pc.isAssigned()) {
                if (pc.isValid()) {
                  icon = isInput ? Icons.PORT_INPUT : Icons.PORT_OUTPUT;
                } else {
                  icon = isInput ? Icons.PORT_INPUT_ERROR : Icons.PORT_OUTPUT_ERROR;
                }
              } else {
                icon = isInput ? Icons.PORT_INPUT_UNKNOWN : Icons.PORT_OUTPUT_UNKNOWN;
              }
            }

            return icon;
          }

          @Override
          public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component cmp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // The view column is mapped to a model column so the icons follow their columns when
            // columns are moved.
            int modelColumn = ConstraintsTableBase.this.getModelColumn(column);

            if (isIconColumn(modelColumn)) {
              Constraint co = ConstraintsTableBase.this.getConstraintAt(row);
              if (co instanceof PortConstraint) {
                PortConstraint pc = (PortConstraint) co;
                Icons icon = null;

                if (modelColumn == 1) {
                  icon = getPortIcon(pc);
                } else if (modelColumn == 2) {
                  icon = ConstraintsSelectableTablePanel.getClockIcon();
                }

                // Non-port rows, and cells without an icon, keep whatever the superclass renderer
                // set.
                if (icon != null) {
                  setIcon(icon.getIcon());
                }
              }
            }

            return cmp;
          }
        };
      case 3:
        result = new ComboBoxRenderer();
        break;
      case 4:
        result = new ComboBoxRenderer();
        break;
      case 5:
        result = new ComboBoxRenderer();
        break;
      default:
        result = super.createColumnRenderer(column);
        break;
      }

      return result;
    }

    private PortConstraintTable() {
      super(ConstraintsTableBase.this, PAResource2.InputOutputTablePanel_TABLE);
    }
  }

  /**
   * Each edit session resets the combo to PortConstraint's source values with the first one
   * preselected, before the superclass prepares the editor for the cell; the list is read once per
   * editor instance.
   */
  private class SourceEditor extends ComboCellEditor {
    private final String[] sourceValues = PortConstraint.getSourceValues();

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      JComboBox combo = (JComboBox) editorComponent;
      combo.setModel(new DefaultComboBoxModel(sourceValues));
      combo.setSelectedItem(sourceValues[0]);
      return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }
  }

  /**
   * Same pattern as SourceEditor, using the data rate values for column 5.
   */
  private class DataRateEditor extends ComboCellEditor {
    private final String[] dataRateValues = PortConstraint.getDataRateValues();

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      JComboBox combo = (JComboBox) editorComponent;
      combo.setModel(new DefaultComboBoxModel(dataRateValues));
      combo.setSelectedItem(dataRateValues[0]);
      return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }
  }
}
