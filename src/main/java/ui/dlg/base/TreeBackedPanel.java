package ui.dlg.base;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import ui.LayoutHolderPanel;
import ui.data.SelectableObject;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.table.FilterableTable2;
import ui.views.ProjectDesignWindow;

/**
 * Base for the table panels whose rows come from a table model that the subclass installs with
 * {@link #setModel(TableModel)}. Rows are loaded through {@link #doRemove(Iterator)} and the table
 * is a {@link FilterableTable2} made by {@link #initTable2()}.
 */
public abstract class TreeBackedPanel extends SelectableTablePanel {

  /** The design window the panel belongs to; may be null. */
  protected ProjectDesignWindow source;
  /** The same design window, under the names the subclasses read it by. */
  protected ProjectDesignWindow view;
  protected ProjectDesignWindow designWindow;
  protected ProjectDesignWindow projectWindow;
  /** The table shown by the panel, made by initTable2. */
  protected FilterableTable2 table2;
  /** The model the rows come from. */
  protected TableModel model;
  /** Whether the panel shares the selection and highlight models of its window. */
  protected boolean sharedModels;
  /** The highlight model of the panel: its window's when the models are shared. */
  protected ui.data.Highlighter2 highlighter;

  protected TreeBackedPanel(ProjectDesignWindow context, boolean sharedModels, Resource2 captionId) {
    super(ownerOf(context), captionId);
    this.source = context;
    this.view = context;
    this.designWindow = context;
    this.projectWindow = context;
    this.sharedModels = sharedModels;
    this.highlighter = (sharedModels && context != null) ? context.getHighlighter() : new ui.data.Highlighter2();
  }

  protected TreeBackedPanel(ProjectDesignWindow context, Resource2 captionId) {
    this(context, true, captionId);
  }

  protected TreeBackedPanel(Resource2 captionId) {
    this(null, true, captionId);
  }

  /** The design data of the window, read through it on every call; null without a window. */
  public ui.data.FloorplanDesign getData() {
    return source != null ? source.getProjectData() : null;
  }

  private static LayoutHolderPanel ownerOf(Object context) {
    return (context instanceof LayoutHolderPanel) ? (LayoutHolderPanel) context : null;
  }

  /**
   * Makes the table of this panel; the default one is a plain filterable table over the model.
   */
  protected FilterableTable2 initTable2() {
    table2 = new FilterableTable2(getResource());
    if (model != null) {
      table2.setModel(model);
    }
    return table2;
  }

  @Override
  protected SortableTable createTable() {
    FilterableTable2 created = initTable2();
    if (created != null) {
      // Double left clicks on the table reach onMouseClicked.
      created.addMouseListener(new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
          if (ComponentUtils.isDoubleLeftClick(e)) {
            onMouseClicked(e);
          }
        }
      });
    }
    return created;
  }

  /**
   * Called on a double left click on the table; does nothing by default.
   */
  protected void onMouseClicked(MouseEvent e) {
  }

  /**
   * Besides the base listeners, double left clicks on the table reach {@link #onDoubleClick},
   * whichever table the subclass made; a cell that holds the object of its row shows
   * {@link #labelOf}, and the search field matches it.
   */
  @Override
  protected void installMouseListeners() {
    super.installMouseListeners();
    table.setCellStyleProvider((t, row, column) -> {
      CellStyle style = new CellStyle();
      style.setText(labelOfCell(t.getValueAt(row, column), this::getObjectAtRow, row));
      return style.getText() != null ? style : null;
    });
    if (table instanceof FilterableTable2) {
      ((FilterableTable2) table).getQuickFilterField()
          .setElementConverter((value, row) -> labelOfCell(value, this::getObjectAt, row));
    }
    table.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (ComponentUtils.isDoubleLeftClick(e)) {
          onDoubleClick(e);
        }
      }
    });
  }

  /**
   * Called on a double left click on a row of the table; does nothing by default.
   */
  protected void onDoubleClick(MouseEvent e) {
  }

  /**
   * Installs the model the rows come from.
   */
  protected void setModel(TableModel model) {
    this.model = model;
    if (table2 != null) {
      table2.setModel(model);
    }
  }

  public TableModel getModel() {
    return model;
  }

  /**
   * The model under the table's sorting and filtering wrappers: the model given to setModel.
   */
  public TableModel getActualModel() {
    if (table2 != null && table2.getModel() != null) {
      TableModel actual = com.jidesoft.grid.TableModelWrapperUtils.getActualTableModel(table2.getModel());
      if (actual != null) {
        return actual;
      }
    }
    return model;
  }

  /**
   * Puts the given component in place of the table.
   */
  protected void setComponent(Component content) {
    removeAll();
    add(content, BorderLayout.CENTER);
    revalidate();
  }

  /**
   * Loads the objects of the iterator into the model. Subclasses fill their own models.
   */
  protected void doRemove(Iterator<? extends Object> iterator) {
  }

  /**
   * Loads the given rows and refreshes the table.
   */
  public void removeRows(Iterator rows) {
    doRemove(rows);
    reloadRows();
  }

  /**
   * Empties the table: it loads no rows and refreshes.
   */
  public void clearRows() {
    removeRows(java.util.Collections.emptyIterator());
  }

  /**
   * Loads the given rows and refreshes the table, as {@link #removeRows(Iterator)} does.
   */
  public void loadItems(Iterator rows) {
    removeRows(rows);
  }

  /**
   * Loads the given rows, in collection order, and refreshes the table.
   */
  public void loadItems(Collection<?> rows) {
    removeRows(rows.iterator());
  }

  @Override
  public void reloadRows() {
    if (model instanceof AbstractTableModel) {
      ((AbstractTableModel) model).fireTableDataChanged();
    }
  }

  @Override
  public FilterController getFilterController() {
    return table2;
  }

  @Override
  public SelectableObject getObjectAt(int row) {
    if (model == null || row < 0 || row >= model.getRowCount() || model.getColumnCount() == 0) {
      return null;
    }
    Object value = model.getValueAt(row, 0);
    return (value instanceof SelectableObject) ? (SelectableObject) value : null;
  }

  /**
   * The objects of the selected rows, as the other table panels answer it (SortableTablePanel);
   * the menus and toolbar buttons of the subclasses act on them.
   */
  @Override
  public ArrayList<SelectableObject> getAllObjects() {
    return getSelectedObjects();
  }

  @Override
  public Integer getObjectIndex(SelectableObject object) {
    int count = (model == null) ? 0 : model.getRowCount();
    for (int row = 0; row < count; row++) {
      SelectableObject candidate = getObjectAt(row);
      if (candidate != null && candidate.equals(object)) {
        return row;
      }
    }
    return null;
  }

  @Override
  public boolean isMatched(SelectableObject obj) {
    return getObjectIndex(obj) != null;
  }

  @Override
  protected void selectObject(SelectableObject obj) {
    Integer row = getObjectIndex(obj);
    if (row != null && table != null) {
      int viewRow = toViewRow(table, row);
      if (viewRow >= 0) {
        table.getSelectionModel().addSelectionInterval(viewRow, viewRow);
      }
    }
  }

  @Override
  protected void populateMenu(JPopupMenu menu) {
  }

  @Override
  public Icon getIcon3(SelectableObject object) {
    return null;
  }

  /**
   * The text shown for an object in the table and matched by the search field.
   */
  protected String labelOf(SelectableObject object) {
    return (object == null) ? "" : object.toString();
  }

  /**
   * The labelOf of a cell value that is the object of its row (objectAt gives it); null for any
   * other value.
   */
  private String labelOfCell(Object value, java.util.function.IntFunction<SelectableObject> objectAt, int row) {
    return (value instanceof SelectableObject && value.equals(objectAt.apply(row)))
        ? labelOf((SelectableObject) value) : null;
  }

  /**
   * The component that shows the rows, and filters them: the table.
   */
  public FilterController getActiveComponent() {
    return table2;
  }

  /**
   * The number of rows of the model.
   */
  public int getRowCount() {
    return (model == null) ? 0 : model.getRowCount();
  }

  /**
   * The object of the given model row.
   */
  public SelectableObject getRowObject(int row) {
    return getObjectAt(row);
  }

  public FilterableTable2 getTable() {
    return table2;
  }

  public FilterableTable2 getTable2() {
    return table2;
  }

  public TableModel getTableModel() {
    return model;
  }

  /**
   * Hands the objects now selected in the table to {@link #onSelectionChanged(Iterator)}.
   */
  @Override
  public void onSelectionChanged() {
    onSelectionChanged(getSelectedObjects().iterator());
  }

  /**
   * Called with the objects now selected in the table; does nothing by default.
   */
  protected void onSelectionChanged(Iterator<?> selectedObjects) {
  }

  /**
   * The panel that holds the filter bar of this panel's table: the panel itself.
   */
  public TreeBackedPanel getFilterPanel() {
    return this;
  }

  /**
   * Applies the current filter again to the rows of the given table.
   */
  public void refreshTable(FilterableTable2 table) {
    if (table != null) {
      table.refreshFilter();
    }
  }

  /**
   * Tells the table that every row may have changed.
   */
  public void refreshTable() {
    reloadRows();
    if (table2 != null) {
      table2.repaint();
    }
  }

  /**
   * Loads the given objects as the rows of the table.
   */
  public void setObjects(Iterator objects) {
    removeRows(objects);
  }

  /**
   * Loads the given objects as the rows of the table; the same as {@link #setObjects(Iterator)}.
   */
  public void setItems(Iterator<SelectableObject> objects) {
    removeRows(objects);
  }
}
