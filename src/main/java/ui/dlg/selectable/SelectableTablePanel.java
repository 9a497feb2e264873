/*
 * Shows SelectableObject rows in a sortable table and keeps the table's row selection in the
 * panel's shared SelectionModel2 rather than in row indexes. Subclasses supply the table
 * (createTable), map rows to objects, and fill the right-click menu. This base class builds the
 * scroll pane, the empty-content overlay, the popup, the drop targets, the header popup
 * customizers and the column resync after model changes. Selections made elsewhere arrive through
 * handleGuiEvent: type 1 events queue objects in pendingObjects, and a type 7 event applies them.
 * createTable runs inside the constructor, before subclass field initializers. selectionState is
 * never assigned in this class, so a subclass must set it before installSelection.
 */
package ui.dlg.selectable;

import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.ColumnIdentifierTableModel;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableCellEditorRenderer;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableHeaderPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.border.Border;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import ui.LayoutHolderPanel;
import ui.data.DataTransferUtils;
import ui.data.Highlighter2;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.common.NoneObject;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.EventBus;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.frmwork.shortcut.ShortcutManager;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.hints.OverlayPanel;
import ui.utils.table.ColumnChooserCustomizer;
import ui.utils.table.FilterableTable;
import ui.utils.table.FilterableTable2;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TableColumnMenuCustomizer;
import ui.utils.table.TableRow;
import ui.utils.table.TreeRow;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.OwningViewHolder;
import ui.e.icon.Icons;

/**
 * Base class for panel with table
 */
public abstract class SelectableTablePanel extends SearchPanel
  implements DropTargetListener,
  TableModelListener,
  GuiEventListener,
  TclEventListener,
  STRComponent,
  ResourceTabbedPane.CleanableTab,
  OwningViewHolder {

  /**
   * Editor/renderer instances keyed by an arbitrary object; this class only empties the map in
   * cleanup.
   */
  protected Map<Object, TableCellEditorRenderer> cellEditorRenderers = new HashMap<>();
  protected SortableTable table;
  protected JScrollPane scrollPane;
  protected ColorScheme appearance;
  /**
   * First row matched while a type 7 event is handled, used to scroll there once; -1 means none
   * yet, and it is reset to -1 after every type 7 event.
   */
  private int firstSelectedRow = -1;
  /**
   * When false, type 7 events still compute the first matching row but neither select objects nor
   * scroll.
   */
  private boolean autoSelect = true;
  /**
   * Object under the pointer during an accepted drag; DragHoverSelectionModel paints its row as
   * selected, and it is null outside an accepted drag.
   */
  protected SelectableObject dragTarget;
  /**
   * Last point seen by dragOver, so repeated events at the same point are skipped; cleared by
   * finishDrop.
   */
  protected Point lastDragLocation;
  protected SelectionModel2 selectionState;
  /**
   * Lets rows whose object is only child-selected count as selected, and lets type 7 events match
   * rows through isSameObject.
   */
  private boolean childSelectionEnabled = false;

  protected Highlighter2 filterState;

  /**
   * When true, the mouse listener ignores right-clicks, so no row is selected and no popup opens.
   */
  private boolean interactionDisabled = false;
  private boolean exportEnabled = true;

  private ResourceMenuItem selectAllItem = null;
  private boolean selectionEnabled = true;
  /**
   * Holds the pressed event only while robotCallback runs, so getRobotCommand can describe it;
   * null at all other times.
   */
  private MouseEvent currentEvent;
  private Runnable robotCallback;

  /**
   * Besides serving setFixedColumns and setHiddenColumns, a non-null value tells
   * setupSortableColumns that the header popup customizers are already installed.
   */
  private TableColumnMenuCustomizer headerCustomizer;

  /**
   * The model that swapSelectionModel took out of the table, restored when selection is
   * re-enabled; starts as the shared empty model.
   */
  private ListSelectionModel savedSelectionModel = JTableUtils.emptySelectionModel;

  // Objects collected from selection events until the selection is completed
  private ArrayList<SelectableObject> pendingObjects = new ArrayList<SelectableObject>();
  /**
   * Returned by getOwningView; null unless setFocusComponent was called.
   */
  private Component focusComponent;
  private LayoutHolderPanel owner;
  /** The dialog or component the panel sits in, when it is not in a view; may be null. */
  private Component parentComponent;
  /**
   * Wraps either the scroll pane or the bare table and is the only child added to the panel; the
   * empty-content placeholder is drawn over it.
   */
  private OverlayPanel overlayPane;
  /**
   * Created in init7 but attached to the table model only by setContentListening(true).
   */
  private TableModelListener tableModelListener;

  public SelectableTablePanel(LayoutHolderPanel owner, Resource2 resource) {
    // Defaults to a scrollable table in the wrapping ScrollPane.
    this(owner, true, true, resource);
  }
  
  public SelectableTablePanel(LayoutHolderPanel owner, boolean scrollable, boolean wrapped, Resource2 resource) {
    super(resource);
    this.owner = owner;
    // Builds the whole component tree during construction, so overrides called from init7
    // (createTable, createMouseListener) see subclass fields still at their default values.
    init7(scrollable, wrapped);
  }
  
  /**
   * Order matters: the table must exist before the scroll pane and overlay wrap it, and the
   * overlay must exist before it is added and before mouse listeners are installed on the wrapped
   * components.
   */
  protected void init7(boolean scrollable, boolean wrapped) {
    this.setLayout(new BorderLayout());
    appearance = ColorScheme.getInstance();
    table = createTable();
    // This standard JTable client property stops the cell editor when the table loses focus, so a
    // half-edited value is not left open.
    table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE); 
    table.setMultiColumnSortable(true);
    
    if (scrollable) {
      // wrapped chooses the ScrollPane wrapper instead of a plain JScrollPane.
      scrollPane = wrapped?new ScrollPane(table): new JScrollPane(table);
      scrollPane.setAutoscrolls(true);
      scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      overlayPane = new OverlayPanel(scrollPane);
      ComponentUtils.clearBordersRecursive(scrollPane);
    } else {
      // Without a scroll pane, scrollPane stays null; scrollToRow, paint and installMouseListeners
      // check for that.
      overlayPane = new OverlayPanel(table);
    }

    this.add(overlayPane, BorderLayout.CENTER);
    installMouseListeners();

    STRLog.attachListener(this);

    // Refreshes the empty-content overlay when the table model changes
    tableModelListener = new TableModelListener() {
      @Override
      public void tableChanged(TableModelEvent e) {
        updateOverlay();
      }
    };
  }
  
  
  /**
   * Update state of overlay
   */
  protected void updateOverlay() {
    // isEmpty() is true when the table has zero rows, so the overlay is shown exactly while there
    // is no row.
    boolean hasContent = isEmpty();
    overlayPane.setOverlayVisible(hasContent);
  }

  /**
   * Subclasses can override this method to execute custom cleanup
   */
  public void onCleanup() {
  }

  public void setChildSelectionEnabled(boolean childSelectionEnabled) {
    this.childSelectionEnabled = childSelectionEnabled;
  }

  /**
   * Constructs a new SortableTable for this panel
   */
  protected abstract SortableTable createTable();
  
  /**
   * Selects object if underlying table by given object
   * @param obj
   */
  protected abstract void selectObject(SelectableObject obj);
  
  /**
   * Reloads table content
   */
  public abstract void reloadRows();
  
  /**
   * Callback method invoked upon selection changes.
   * @param selectedRows
   */
  public void onRowsSelected(int[] selectedRows) {}

  /**
   * Get SelectableObject by given row
   * @param row
   */
  public abstract SelectableObject getObjectAt(int row);
  
  /**
   * Get all objects
   */
  public abstract ArrayList<SelectableObject> getAllObjects();
  
  /**
   * Populates popup menu
   * @param menu
   */
  protected abstract void populateMenu(JPopupMenu menu);
  
  /**
   * Called to populate any additional items in table popup menu 
   * @param menu
   */
  protected void populateExtraMenu(JPopupMenu menu) { }
  
  /**
   * Get Icon for object
   * @param object
   */
  public abstract Icon getIcon3(SelectableObject object);
  
  /**
   * Returns row of object inside the table.
   * @param object
   */
  public abstract Integer getObjectIndex(SelectableObject object);
  
  /**
   * Checks whether object matches content of this panel
   * @param obj
   */
  public abstract boolean isMatched(SelectableObject obj);

  /**
   * Row of object inside the table, under the name shared with the tree and list panels.
   * @param object
   */
  public Integer rowOf(SelectableObject object) {
    return getObjectIndex(object);
  }

  /**
   * Whether this panel holds the object, under the name shared with the tree and list panels.
   * @param obj
   */
  public boolean containsItem(SelectableObject obj) {
    return isMatched(obj);
  }

  /**
   * Objects of this panel, under the name shared with the tree and list panels.
   */
  public ArrayList<SelectableObject> listItems() {
    return getAllObjects();
  }

  /**
   * Fills the table popup menu, under the name shared with the tree panels.
   * @param menu
   */
  protected void addMenuItems(JPopupMenu menu) {
    populateMenu(menu);
  }

  /**
   * Icon for object, under the name shared with the tree and list panels.
   * @param object
   */
  public Icon iconOf(SelectableObject object) {
    return getIcon3(object);
  }

  /**
   * Makes a matched object visible, under the name shared with the tree panels.
   * @param obj
   */
  protected void onItemVisible(SelectableObject obj) {
    selectObject(obj);
  }
  
  /**
   * Helper method to map model row to table row regarding sorting
   * @param table
   * @param modelRow
   */
  public static int toViewRow(JTable table, int modelRow) {
    return JTableUtils.getActualColumnIndex(table, modelRow);
  }
  
  /**
   * Helper method to map table row to model row regarding sorting
   * @param table
   * @param viewRow
   */
  public static int toModelRow(JTable table, int viewRow) {	
	  return  JTableUtils.getActualRowIndex(table, viewRow);
  }
  
  /**
   * Helper method to map model column to table column regarding sorting
   * @param table
   * @param modelColumn
   */
  public static int toViewColumn(JTable table, int modelColumn) {
    // Maps a column index of the innermost model to the column index of the table's own (wrapped)
    // model, then to the view position; the result is -1 if that column is hidden.
    return table.convertColumnIndexToView(
      TableModelWrapperUtils.getColumnAt(table.getModel(), modelColumn));
  }
  
  /**
   * Maps a model row index to a view row index
   * @param table
   * @param modelRowIndex
   */
  public static int toViewRowIndex(JTable table, int modelRowIndex) {
    // Same two steps for rows: innermost model row to the table's model row, then through the
    // table's sorter to the view row.
    return table.convertRowIndexToView(
        TableModelWrapperUtils.getRowAt(table.getModel(), modelRowIndex));

  }

  /**
   * Maps a view row to the row of the actual table model
   * @param row
   */
  protected int toActualRow(int row) {
    // Reverse direction: the view row goes through the table's sorter to its model row, then
    // through the wrapper chain to the innermost model. For example, with a sorter showing model
    // row 4 at view row 0, toActualRow(0) starts from 4.
    int currentRowIndex = getTable10().convertRowIndexToModel(row);
    return TableModelWrapperUtils.getActualRowAt(getTable10().getModel(), currentRowIndex);
  }
  
  /**
   * Get bound table
   */
  public SortableTable getTable10() {
    return table;
  }
  
  /**
   * Set focus component which will receive focus events if panel in embedded into other view
   * @param component
   */
  public void setFocusComponent(Component component) {
    this.focusComponent = component;
  }

  /**
   * Get scroll pane containing the table 
   */
  public JScrollPane getScrollPane() {
    return this.scrollPane;
  }

  public void scrollToBottom() {
    // Deferred with invokeLater so the scroll happens after events already queued, such as the
    // relayout after rows are added that raises the scroll bar maximum.
    final JScrollBar verticalScrollBar = 
        scrollPane.getVerticalScrollBar();

    if (verticalScrollBar != null) {
      Runnable r = new Runnable() {
        public void run() {
          verticalScrollBar.setValue(verticalScrollBar.getMaximum());
        }
      };
      SwingUtilities.invokeLater(r);
    }
  }
  
  public void scrollToTop() {
    Runnable r = new Runnable() {
      public void run() {
        // Deferred like scrollToBottom so a relayout already queued does not move the view back.
        scrollPane.getViewport().setViewPosition(new Point(0, 0));
      }
    };
    SwingUtilities.invokeLater(r);
  }
  
  /**
   * Call with true once the table model is final: it attaches the overlay listener to the current
   * model only, so a model set later is not watched.
   */
  protected void setContentListening(boolean listen) {
    TableModel tableModel = table.getModel();
    if (listen) {
      tableModel.addTableModelListener(tableModelListener);
      // Fires a synthetic whole-table event at once, so the overlay matches the current row count
      // without waiting for a real model change.
      tableModelListener.tableChanged(new TableModelEvent(tableModel));

      // The placeholder is rebuilt from createEmptyPlaceholder each time listening starts;
      // refreshEmptyContent does the same on demand.
      overlayPane.showComponent(createEmptyPlaceholder());
      updateOverlay();
    } else {
      tableModel.removeTableModelListener(tableModelListener);
      // Hiding the overlay when listening stops keeps a stale placeholder from covering rows that
      // arrive later.
      overlayPane.setOverlayVisible(false);
    }
  }

  /**
   * Called when 'No Content' placeholder is needed.
   */
  protected JComponent createEmptyPlaceholder() {
    return OverlayPanel.createTextLabel("No content");
  }
  
  /**
   * Updates empty content placeholder 
   */
  public void refreshEmptyContent() {
    overlayPane.showComponent(createEmptyPlaceholder());
  }
  
  /**
   * Shows or hides the overlay
   */
  protected void setOverlayVisible(boolean flag) {
     overlayPane.setOverlayVisible(flag);
  }

  protected boolean isOverlayShowing() {
     return overlayPane.isAnyOverlayVisible();
  }
  
  /**
   * Get number of rows in table
   */
  public int getRowCount2() {
    return table.getRowCount();
  }
  
  /**
   * Creates TableColumnMenuCustomizer for table header
   * according to kind of table
   */
  protected TableColumnMenuCustomizer createHeaderCustomizer() {
    // The three table types are tested in this order and the first match wins; any other table
    // gives a null initial selection.
    int[] initialSelection = null;
    if (getTable10() instanceof FilterableTable2) {
      initialSelection = ((FilterableTable2) getTable10()).getInitialSelection();
    } else if (getTable10() instanceof FilterableTreeTable) {
      initialSelection = ((FilterableTreeTable) getTable10()).getInitialSelection();
    } else if (getTable10() instanceof FilterableTable) {
      initialSelection = ((FilterableTable)getTable10()).getInitialSelection();
    }
    TableColumnMenuCustomizer customizer = new TableColumnMenuCustomizer(this, initialSelection);
    return customizer;
  }
  
  /**
   * Check and disable the columns that are not allowed to be sortable
   * @param tableModel
   */
  protected void setupSortableColumns(TableModel tableModel) {
    // Header popup customizers are installed once per panel; later calls only reapply the sortable
    // flags below.
    if (headerCustomizer == null) {
      TableHeaderPopupMenuInstaller tableHeaderPopupMenuInstaller =
          TableHeaderPopupMenuInstaller.getTableHeaderPopupMenuInstaller(table);
      if (tableHeaderPopupMenuInstaller == null) {
        tableHeaderPopupMenuInstaller = new TableHeaderPopupMenuInstaller(table);
      }
      TableHeaderPopupMenuCustomizer customizer = createHeaderPopupCustomizer();
      if (customizer != null) {
        // Added in this order: the overridable customizer, auto-resize, column chooser, then the
        // panel's TableColumnMenuCustomizer.
        tableHeaderPopupMenuInstaller.addTableHeaderPopupMenuCustomizer(customizer);  
      }

      tableHeaderPopupMenuInstaller.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
      tableHeaderPopupMenuInstaller.addTableHeaderPopupMenuCustomizer(new ColumnChooserCustomizer());

      headerCustomizer = createHeaderCustomizer();
      tableHeaderPopupMenuInstaller.addTableHeaderPopupMenuCustomizer(headerCustomizer);  
    }

    // Finds the SortableTableModel anywhere in the wrapper chain; with none, no sortable flags are
    // changed.
    SortableTableModel sortedTableModel = 
        (SortableTableModel)TableModelWrapperUtils.getActualTableModel(
          tableModel, SortableTableModel.class);
    if (sortedTableModel != null) {
      // Example: a FilterableTable2 whose filter column is 0 makes column 0 unsortable and every
      // other column sortable.
      for (int i = 0; i < sortedTableModel.getColumnCount(); i++) {
        sortedTableModel.setColumnSortable(i, isColumnSortable(i));
      }
    }
  }
  
  /**
   * Creates header popup customizer
   */
  protected TableHeaderPopupMenuCustomizer createHeaderPopupCustomizer() {
    return new JTableUtils.ColumnChooserMenuCustomizer();
  }

  /**
   * Check whether SelectableTablePanel accepts given type
   * @param argType
   */
  public boolean acceptsType(Class argType) {
	    return false;
	  }
  
  /**
   * Check whether the column by given index is sortable
   * @param index
   */
  public boolean isColumnSortable(int index) {
    // A FilterableTable2 filter column takes precedence over a tree table's check column; any
    // other table keeps every column sortable.
    int checkColumn = -1;
    if (table instanceof FilterableTreeTable) {
      checkColumn = ((FilterableTreeTable) table).getCheckColumn();
    }
    if (table instanceof FilterableTable2) {
      checkColumn = ((FilterableTable2)table).getFilterColumn();
    }
    return checkColumn == -1 || checkColumn != index;
  }

   /**
   * Creates selection model
   * Subclasses may override
   */
  protected ListSelectionModel createSelectionModel() {
    // Each call returns a new RowSelectionModel bound to the current table, so a subclass may
    // return a different model here.
    return new RowSelectionModel(table);
  }
  
  /**
   * Gets RowSelectionModel model
   */
  public RowSelectionModel getSelectionModel2() {
    // Throws ClassCastException while the table holds another model, such as the empty model set
    // by swapSelectionModel(true).
    return (RowSelectionModel) table.getSelectionModel();
  }
  
  /**
   * Returns SelectableObject in given view row
   * @param viewRow
   */
  public SelectableObject getObjectAtView(int viewRow) {
    // The bounds check uses the row count of the innermost model, and an IndexOutOfBoundsException
    // from getObjectAt is turned into null, so out-of-range rows give null instead of failing.
    TableModel model = TableModelWrapperUtils.getActualTableModel(table.getModel());
    if (model == null || viewRow < 0 || viewRow >= model.getRowCount()) {
      return null;
    }
    // View row to the table's model row through the sorter, then through the wrapper chain to the
    // row that getObjectAt expects.
    int modelRow = table.convertRowIndexToModel(viewRow);
    int currentRowIndex = TableModelWrapperUtils.getActualRowAt(table.getModel(), modelRow);
    try {
      return getObjectAt(currentRowIndex);
    } catch (IndexOutOfBoundsException ex) {
      return null;
    }
  }
  
  /**
   * Get last lead selected objects 
   */
  public SelectableObject getLeadObject() {
    // With RowSelectionModel the lead index is the last row passed to setSelectionInterval,
    // addSelectionInterval or removeSelectionInterval; -1 or a row past the table's row count
    // gives null.
    int leadSelection = table.getSelectionModel().getLeadSelectionIndex();
    int maxSelectionRow = table.getRowCount();
    if (leadSelection >= 0 && leadSelection < maxSelectionRow) {
      return getObjectAtRow(leadSelection);
    } 
    return null;
  }
  
  /**
   * Returns all selected objects
   */
  public ArrayList<SelectableObject> getSelectedObjects() {
    ArrayList<SelectableObject> retList = new ArrayList<SelectableObject>();
    // With RowSelectionModel, JTable builds this array from the min and max indexes and
    // isSelectedIndex, so it reflects the shared SelectionModel2; rows without an object are
    // skipped.
    int[] selectedRows = table.getSelectedRows();
    for (int currentRow : selectedRows) {
      SelectableObject object = getObjectAtRow(currentRow);
      if (object != null) {
        retList.add(object);
      }
    }
    return retList;
  }
  
  
  /**
   * Returns all selected objects
   */
  public ArrayList<SelectableObject> getSelectedObjectList() {
    return getSelectedObjects();
  }
  
  /**
   * The path of the first selected row: a path holding that row's object; null when no row with
   * an object is selected.
   */
  public javax.swing.tree.TreePath getFirstSelectedPath() {
    ArrayList<SelectableObject> selected = getSelectedObjects();
    // The path holds a single element, the first selected object in row order.
    return selected.isEmpty() ? null : new javax.swing.tree.TreePath(selected.get(0));
  }

  /**
   * Scrolls to the row of the last object of the path. A null path, or one whose object has no
   * row, does nothing.
   */
  public void revealPath(javax.swing.tree.TreePath path) {
    if (path == null || !(path.getLastPathComponent() instanceof SelectableObject)) {
      return;
    }
    // The row from getObjectIndex is passed straight to scrollToRow.
    Integer row = getObjectIndex((SelectableObject) path.getLastPathComponent());
    if (row != null) {
      scrollToRow(row);
    }
  }

  /**
   * The id under which the table of the panel keeps its settings; none by default.
   */
  public String getTableId() {
    return null;
  }

  /**
   * Number of selected rows
   */
  public int getSelectedRowCount() {
    return table.getSelectedRowCount();
  }

  /**
   * Check if panel has any selected rows
   */
  public boolean hasSelection() {
    return table.getSelectedRowCount() > 0;
  }
  
  /**
   * Returns <code>true</code> if selection contains "(none) group.
   */
  public boolean hasSelectedGroup() {
    // True as soon as one selected object is a NoneObject.
    ArrayList<SelectableObject> selectedObjects = getSelectedObjects();
    for (SelectableObject selectableObject : selectedObjects) {
      if (selectableObject instanceof NoneObject) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns TransferHandler for the table
   */
  protected TransferHandler createTransferHandler() {
    // Drag or copy exports the selected objects as a set, so duplicates collapse and their order
    // is lost; exportDone does nothing, so a move removes no rows here.
    return new TransferHandler() {
      @Override
      public int getSourceActions(JComponent c) {
        return TransferHandler.COPY_OR_MOVE;
      }
      @Override
      protected void exportDone(JComponent source, Transferable data, int action) {}
      /**
       * Transfers the currently selected objects
       * @param comp
       */
      @Override
      protected Transferable createTransferable(JComponent comp) {
        Set selectionSet = new HashSet(getSelectedObjects());
        return new DataTransferUtils.SelectionTransferable(selectionSet); 
      }
    };
  }

  /**
   * Get selected objects of given type
   * @param objectType
   */
  public ArrayList<SelectableObject> getSelectedObjectsOfType(ObjectType2 objectType) {
    ArrayList<SelectableObject> retList = new ArrayList<SelectableObject>();
    int[] selectedRows = table.getSelectedRows();
    for (int currentRow : selectedRows) {
      SelectableObject object = getObjectAtRow(currentRow);
      // Object types are compared by identity, not by equals.
      if (object != null && object.getObjectType() == objectType) {
        retList.add(object);
      }
    }
    return retList;
  }

  /**
   * Install both selection and selection model
   */
  protected void installSelection() {
    // Registers the panel with its selection state before replacing the table's selection model;
    // selectionState must already be non-null.
    getSelectionState().registerPanel(this);
    installSelectionModel();
  }

  /**
   * Install selection model
   */
  protected void installSelectionModel() {
    getTable10().setSelectionModel(createSelectionModel());
  }
  
  /**
	 * Get SelectableObject by given row
	 * @param row
	 */
	public SelectableObject getObjectAtRow(int row) {
		// row is checked against the table's model, then mapped through the wrapper chain to the
		// row getObjectAt expects; out-of-range rows give null.
		if (row < 0 || row >= table.getModel().getRowCount()) {
			return null;
		}
		int currentRowIndex = TableModelWrapperUtils.getActualRowAt(table.getModel(), row);
		return getObjectAt(currentRowIndex);
	}

	/**
	 * Enables/disable selection of table contents
	 * @param disable
	 */
	public boolean swapSelectionModel(boolean disable) {
	  // Returns whether selection was disabled before the call. Trace: enabled and disable=true
	  // installs the empty model, saves the real one and returns false; calling disable=true again
	  // changes nothing and returns true; disable=false then restores the saved model and returns
	  // true.
	  boolean currentValue = (getTable10().getSelectionModel() == JTableUtils.emptySelectionModel);
	  if (disable != currentValue) {
	    ListSelectionModel m = (disable)?JTableUtils.emptySelectionModel:savedSelectionModel;
	    savedSelectionModel = getTable10().getSelectionModel();
	    getTable10().setSelectionModel(m);
	    return !disable;
	  }
	  return disable;
	}
	
	/**
	 * Disables the right-click handling of the table until re-enabled.
	 * @param isDisabled
	 */
  public void setInteractionDisabled(boolean isDisabled) {
    interactionDisabled = isDisabled;
  }

  /**
   * Returns selection state of the panel
   */
  public SelectionModel2 getSelectionState() {
    return selectionState;
  }
  
  /**
   * Returns filter/highlight state of the panel
   */
  public Highlighter2 getFilterState() {
	return filterState;
  }
 
  /**
   * Returns TableModel if table supports IFilterableTableModel
   * Subclasses should override this method
   */
  @Deprecated
  public IFilterableTableModel getFilterableModel() {
    return null;
  }

  /**
   * Adds this panel as a listener to the IFilterableTableModel if table supports it
   */
  protected void addFilterableModelListener() {
    // Removing before adding keeps repeated calls from registering the panel twice on the same
    // model.
    IFilterableTableModel model = getFilterableModel();
    
    if (model != null) {
      model.removeTableModelListener(this);
      model.addTableModelListener(this);
    }
  }
  /**
   * Select all objects in a table
   */
  public void selectAll() {
    ListSelectionModel selectionModel = table.getSelectionModel();
    if (selectionModel != null) {
      // With RowSelectionModel this goes through setSelectionInterval, so a table with more than
      // six rows (for example 10, giving 0..9) is selected after a confirmation check and a
      // deferral, not at once.
      int rowCnt = getRowCount2();
      if (rowCnt > 0) {
    	  selectionModel.setSelectionInterval(0, rowCnt - 1);
      }
    }    
  }
  
  /**
   * Clears the selection on behalf of this panel
   */
  public void attachSelection() {
    // Clears the shared selection with this panel as the source.
    getSelectionState().clearSelection(this);    
  }

  /**
   * Get instance of Select All menu item
   */
  public ResourceMenuItem getSelectAllItem() {
    // Created once with its action listener; only the enabled flag is refreshed on each call,
    // disabled while the table is empty.
    if (selectAllItem == null) {
      selectAllItem = new ResourceMenuItem("Select All", Messages.AbstractSelectableTablePanel_SELECT_ALL);
      selectAllItem.setToggled(false);
      selectAllItem.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          selectAll();
        }
      });
    }
    selectAllItem.setEnabled(!isEmpty());
    return selectAllItem;
  }
  
  /**
   * Enables/disable export
   */
  public void setExportEnabled(boolean enabled) {
    exportEnabled = enabled;
  }
  
  /**
   * Check if export is available for the panel
   */
  public boolean isExportEnabled() {
    return exportEnabled;
  }

  protected void setDragEnabled2(boolean enabled) {
    table.setDragEnabled(enabled);
  }

  /**
   * Both the table and the overlay get drop targets that report to this panel, so a drop over the
   * empty placeholder still reaches drop() and dragOver().
   */
  protected void installDropTargets(boolean enable) {
    if (!enable) {
      return;
    }

    DropTarget dt = new DropTarget(table, DnDConstants.ACTION_COPY, this) {
      @Override
      protected void initializeAutoscrolling(Point p)
      {
        // clearAutoscroll is a protected DropTarget method; it ends any autoscroller left from an
        // earlier drag before the default one is started for this drag.
        clearAutoscroll();
        super.initializeAutoscrolling(p);
      }
    };
    dt.setActive(true);

    DropTarget dt2 = new DropTarget(overlayPane, DnDConstants.ACTION_COPY, this) {
      @Override
      protected void initializeAutoscrolling(Point p)
      {
        clearAutoscroll();
        super.initializeAutoscrolling(p);
      }
    };
    dt2.setActive(true);
  }

  /**
   * Returns the overlay pane wrapping the table
   */
  protected OverlayPanel getOverlayPane() {
    return overlayPane;
  }

  /**
   * Returns SelectableObject at the given point of the table
   * @param point
   */
  protected SelectableObject getObjectAtPoint(Point point) {
    // rowAtPoint gives -1 below the last row, which getObjectAtRow turns into null.
    int rowAtPoint = table.rowAtPoint(point);
    return getObjectAtRow(rowAtPoint);
  }

  /**
   * Callback method invoked when right clicking on row but before
   * showing the popup menu.
   * 
   * Default implementation does nothing, subclasses should override if needed.
   * 
   * Note: It is invoked after right-clicked row has been selected.
   * 
   * @param event
   */
  protected void onRowPressed(MouseEvent event) {
    // DO NOTHING
  }

  /**
   * Callback method called upon selection change.
   * 
   * Default implementation does nothing, subclasses should override if needed.
   */
  public void onSelectionChanged() {
    // DO NOTHING
  }
  
  /**
   * Creates the mouse listener that selects the clicked row and shows the popup menu
   */
  protected MouseListener createMouseListener() {
    return new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent event) {
        // Left clicks fall through to the table's normal handling; only right-click or popup
        // triggers are handled here, and none while interaction is disabled.
        if ((!ComponentUtils.isRightClickOrPopup(event)) || interactionDisabled) {
          return;
        }
        
        // The row is selected before the subclass callback and before the menu is built, so both
        // see the clicked object as the lead.
        selectRowAt(event);
        onRowPressed(event);  // Notify subclasses

        if (isPopupEnabled()) {
          JPopupMenu popup = new ResourcePopupMenu();
          // The lead object's type is made the active type, so populateMenu can build items for
          // that type.
          SelectableObject m = getLeadObject();
          if (m != null) {
            ObjectType2 objectType = m.getObjectType();
            getSelectionState().setActiveType(objectType, SelectableTablePanel.this);
          }

          populateMenu(popup);

          // The separator goes in only when populateMenu added items, so no menu starts with a
          // separator.
          if (popup.getComponentCount() > 0) {
            popup.addSeparator();
          }
          
          populateExtraMenu(popup);

          if (exportEnabled) {
        	  String label = "Export to Spreadsheet...";
        	  ResourceMenuItem exportItem = new ResourceMenuItem(JTableUtils.createExportAction((Component) getWindow(),
              table), Messages.AbstractSelectableTablePanel_EXPORT_TO_SPREADSHEET);
              exportItem.setToggled(false);
              popup.add(exportItem);
          }

          // Deferred until the popup is on screen; currentEvent is set only for the duration of
          // the robot callback so getRobotCommand can describe this press.
          SwingUtilities.invokeLater( () -> {
            if (robotCallback != null) {
              currentEvent = event;
              STRLog.runAfterCommit(robotCallback, false);
              currentEvent = null;
            }
 
          });
          
          // The popup is shown only when at least one item was added.
          if (popup.getComponentCount() > 0) {
            ComponentUtils.showPopupAtEvent(popup, event);
          }
        }
      }
    };
  }
  
  /**
   * row is a view row; the table's selection model must be a RowSelectionModel or a model that
   * maps rows to objects in the same way.
   */
  public void selectObjectAtRow(int row, SelectableObject obj) {
	  SelectionModel2 selectionState = getSelectionState();
    if (selectionState == null) { return; }
    // Right-clicking an object already selected keeps the whole current selection, so the popup
    // acts on all selected objects.
    if (!selectionState.getSelectedObjects().contains(obj)) {
      // The clear runs inside begin/endUpdate as one batch, then the single row is added; in
      // SINGLE_SELECTION mode RowSelectionModel ignores addSelectionInterval, so the row is not
      // added.
      selectionState.beginUpdate();
      selectionState.clearSelection(this);
      selectionState.endUpdate(this);
      getTable10().getSelectionModel().addSelectionInterval(row, row);
      getTable10().getSelectionModel().setValueIsAdjusting(false);
    }
  }

  public void selectRowAt(MouseEvent e) {
    // rowAtPoint gives a view row, the same kind getObjectAtView expects; clicks below the last
    // row select nothing.
    int currentRow = getTable10().rowAtPoint(e.getPoint());
    SelectableObject object = getObjectAtView(currentRow);
    if(object != null){
      selectObjectAtRow(currentRow,object);
    }
  }
  
  /**
   * Select obj in table
   * @param object
   */
  public void selectObjectItem(SelectableObject object) {
    // getObjectIndex must return a row: a null Integer is unboxed on the next call and throws
    // NullPointerException.
    Integer index = getObjectIndex(object);
    selectObjectAtRow(index, object);
  }


  /**
   * Installs mouse listeners to proper components of table panel
   */
  protected void installMouseListeners() {
    MouseListener mouseListener = createMouseListener();
    table.addMouseListener(mouseListener);
    // The same adapter also serves as motion listener; MouseAdapter implements
    // MouseMotionListener, so the cast holds.
    table.addMouseMotionListener((MouseMotionListener)mouseListener);
    if (scrollPane != null) {
      scrollPane.addMouseListener(mouseListener);
    }
    addMouseListener(mouseListener);
  }
  
  /**
   * Removes the given row from the sort indexes of the model
   * @param originRow
   */
  public void removeSortedRow(int originRow) {
    // The table's model itself must be a SortableTableModel; any other model throws
    // ClassCastException.
    SortableTableModel model = (SortableTableModel) table.getModel();

    // Starts from identity indexes and removes the position that getSortedRowAt reports for
    // originRow; values above originRow then shift down by one. Example: four rows, originRow 2 at
    // position 2 gives [0,1,2,3], then [0,1,3], then [0,1,2].
    int[] identityIndexes = createIdentityIndexes();
    int removedRow = model.getSortedRowAt(originRow);
    int[] preIndexes = identityIndexes.clone();
    int[] postIndexes = new int[preIndexes.length - 1];
    System.arraycopy(preIndexes, 0, postIndexes, 0, removedRow);
    System.arraycopy(preIndexes, removedRow + 1, postIndexes, removedRow, postIndexes.length - removedRow);
    
    // shift the indexes after
    for (int i = 0; i < postIndexes.length; i++) {
      int n = postIndexes[i];
      if (n > originRow) {
        postIndexes[i] = n - 1;
      }
    }
    
    model.setIndexes(postIndexes);

    // Data change first, then the sorting event, so listeners see the new index array only after
    // the rows are refreshed.
    model.fireTableDataChanged();
    model.fireSortingEvent();
  }
  
  private int[] createIdentityIndexes() {
    // One entry per row of the sortable model, value equal to its position.
    int[] identityIndexes = new int[((SortableTableModel)table.getModel()).getRowCount()];
    for (int i = 0; i < identityIndexes.length; i++) {
      identityIndexes[i] = i;
    }
    return identityIndexes;
  }

  /**
   * Check if panel supports object popup
   */
  public boolean isPopupEnabled() {
    return true;
  }
  
  /**
   * Scrolls to the object in given row
   * @param row
   */
  public void scrollToRow(int row) {
    if (scrollPane != null) {
      // Does nothing when the panel was built without a scroll pane.
      JTableUtils.scrollRowIntoViewport(table, row, scrollPane.getViewport());
    }
  }
  
  public void broadcastSelectionChange(SelectionModel2 sm) {
    // A new source object gets past the self-source check in handleGuiEvent; the type 1 event
    // queues the selection and the type 7 event applies it to this panel.
    Object eventSource = new Object();
    handleGuiEvent(new GuiEvent(1, eventSource, sm.getSelection()));
    handleGuiEvent(new GuiEvent(7, eventSource));
  }
  
  /**
   * Returns if autoSelect is enabled
   */
  protected boolean isAutoSelectEnabled() {
    return autoSelect;
  }
  
  /**
   * Override in subclasses to provide custom borders depending on number of rows in table
   * @param nRows
   */
  protected Border getRowBorder(int nRows){
     // Called from paint with the model's row count, so the border follows the row count on every
     // repaint.
     return null;
  }


  @Override
  public Component getOwningView() {
    return focusComponent;
  }
  
  @Override
  public boolean isEmpty() {
    return getRowCount2() == 0;
  }

  @Override
  public void cleanup() {
    // handle AutoFilterTableHeader cleanup (if applicable).
    
    final SortableTable t = getTable10();
    
    // Auto-filters are cleared only when the header is an AutoFilterTableHeader with
    // auto-filtering enabled.
    if (t != null) {
      if (t.getTableHeader() instanceof AutoFilterTableHeader) {
        AutoFilterTableHeader tableHeader = (AutoFilterTableHeader)t.getTableHeader();
        if (tableHeader != null) {
          if (tableHeader.isAutoFilterEnabled()) {
            tableHeader.clearFilters();
          }
        }
      }
    }
    
    cellEditorRenderers.clear();
    
    // Unregisters from shortcuts, the selection state and the event bus before the subclass hook
    // runs, then the superclass cleanup runs last.
    ShortcutManager.getBindings().unregister(this);
    if (getSelectionState() != null) {
      getSelectionState().unregisterPanel(this);
      getSelectionState().unregisterPanel(this);
    }
    EventBus.getInstance().unsubscribe(this);
    onCleanup();
    super.cleanup();
  }

  @Override
  public void dragEnter(DropTargetDragEvent dtde) {
    // The hover model reports the drag target's row as selected; any model installed earlier is
    // replaced for the rest of the drag.
    table.setSelectionModel(new DragHoverSelectionModel(table));
    this.repaint();
  }

  @Override
  public void dropActionChanged(DropTargetDragEvent dtde) {
  }

  @Override
  public void dragExit(DropTargetEvent dte) {
    // A new RowSelectionModel is installed, not the earlier one, so anchor, lead, mode and any
    // model from createSelectionModel are not restored.
    table.setSelectionModel(new RowSelectionModel(table));
    this.repaint();
  }

  protected void acceptDragOver(DropTargetDragEvent dtde, SelectableObject destObject) {
    // Records the hovered object so DragHoverSelectionModel can paint its row, then repaints.
    dtde.acceptDrag(DnDConstants.ACTION_COPY);
    dragTarget = destObject;
    this.repaint();
  }

  protected void rejectDragOver(DropTargetDragEvent dtde) {
    dtde.rejectDrag();
    // Clearing dragTarget removes the hover highlight.
    dragTarget = null;
    this.repaint();
  }
  
  private void dropSucceeded(DropTargetDropEvent dtde) {
    dtde.acceptDrop(DnDConstants.ACTION_COPY);
    finishDrop(dtde, true);
  }

  private void dropFailed(DropTargetDropEvent dtde) {
    dtde.rejectDrop();
    finishDrop(dtde, false);
  }

  /**
   * Every drop, accepted or rejected, ends here: the plain selection model comes back, drag state
   * is cleared and the source learns the outcome.
   */
  protected void finishDrop(DropTargetDropEvent dtde, boolean flag) {
    table.setSelectionModel(new RowSelectionModel(table));
    dragTarget = null;
    lastDragLocation = null;
    dtde.dropComplete(flag);
    this.repaint();
  }

  @Override
  public void drop(DropTargetDropEvent dtde) {
    Point location = dtde.getLocation();
    // A drop below the last row gives a null destination, which yields no candidates and so a
    // rejected drop.
    SelectableObject destObject = getObjectAtPoint(location);

    Collection<SelectableObject> dropCandidates = getDropCandidates(destObject);
    
    if (dropCandidates != null && dropCandidates.size() != 0) {
      // The subclass handles the objects before the drop is accepted and the drag state is reset.
      onDrop(destObject, dropCandidates);
      dropSucceeded(dtde);
    } else {
      dropFailed(dtde);
    }
  }

  protected Collection<SelectableObject> getDropCandidates(SelectableObject destObject){
    // Returns null for a null destination; otherwise getDropCandidatesFor decides, and its default
    // of null rejects every drop.
    return (destObject != null)?getDropCandidatesFor(destObject) : null;
  }

  @Override
  public void dragOver(DropTargetDragEvent dtde) {
    Point location = dtde.getLocation();
    // Drag events keep arriving while the pointer rests; skipping a repeated point avoids
    // recomputing candidates and repainting.
    if (lastDragLocation != null && location.equals(lastDragLocation)) {
      return; // ignore duplicates
    }
    lastDragLocation = location;

    SelectableObject destObject = getObjectAtPoint(location);
    Collection<SelectableObject> dropCandidates = getDropCandidates(destObject);
    if (dropCandidates != null && dropCandidates.size() != 0) {
      acceptDragOver(dtde, destObject);
    } else {
      rejectDragOver(dtde);
    }
  }

  protected void onDrop(SelectableObject dest, Collection<SelectableObject> dropCandidates){
  }

  protected Collection<SelectableObject> getDropCandidatesFor(SelectableObject destObject){
    return null;
  }


  /**
   * Realigns the column model with the model's current columns when the table keeps its columns
   * across structure changes. Hidden columns are fixed first, then visible ones; model columns
   * still without a TableColumn get a new one. clientProperties maps model index to identifier,
   * and each matched index is removed.
   */
  private void syncColumns() {
    SortableTable table = getTable10();

    // A table that clears its columns on structure change rebuilds them itself, so nothing is
    // synced.
    if (table.isClearPropertyAtStructureChange()) {
      return;
    }

    // Assumes an installer is attached to the table, as setupSortableColumns creates; with none
    // this call throws NullPointerException.
    TableHeaderPopupMenuInstaller.getTableHeaderPopupMenuInstaller(table).uninstallListeners();

    Map<Integer, Object> clientProperties = getIdentifierMap();
    for (Object hiddenColumn : getHiddenIdentifiers(getTable10())) {
      assert hiddenColumn != null;
      
      int identifierIndex = getIdentifierIndex(hiddenColumn);
      TableColumn r = getColumnByIdentifier(getTable10(), hiddenColumn);

      // A hidden column whose identifier is still in the model keeps its stored TableColumn with
      // the model index updated; otherwise it is shown and then removed.
      if (clientProperties.values().contains(hiddenColumn) && r != null) {
        if (r.getModelIndex() != identifierIndex) {
          r.setModelIndex(identifierIndex);
        }
      } else {
        TableColumnChooser.showColumn(table, hiddenColumn.toString(), -1, -1);
        table.removeColumn(r);
      }
      
      // Removing -1 for an identifier no longer in the model leaves the map unchanged.
      clientProperties.remove(identifierIndex);
    }

    // Iterates over a copy of the columns so removeColumn inside the loop does not disturb the
    // enumeration.
    for (Enumeration<?> e = Collections.enumeration(Collections.list(table.getColumnModel().getColumns())); e.hasMoreElements();) {
      TableColumn c = (TableColumn) e.nextElement();
      Object identifier = c.getIdentifier();
      int identifierIndex = getIdentifierIndex(identifier);
      // A visible column whose identifier the model no longer has is removed; one that moved gets
      // its new model index.
      if (identifierIndex >= 0) {
        if (identifierIndex != c.getModelIndex()) {
          c.setModelIndex(identifierIndex);
        }
      } else {
        table.removeColumn(c);
      }
      clientProperties.remove(identifierIndex);
    }

    for (int identifier : clientProperties.keySet()) {
      TableCellRenderer renderer = null;
      if (table instanceof FilterableTable2) {
        renderer = ((FilterableTable2)table).createColumnRenderer(identifier);
      } else if (table instanceof FilterableTreeTable) {
        renderer = ((FilterableTreeTable)table).createColumnRenderer(identifier);
      }
      // New columns start 75 pixels wide, with a renderer from the table type and null for other
      // tables.
      TableColumn column = new TableColumn(identifier, 75, renderer, null);
      table.addColumn(column);
    }

    // Sortable flags are reapplied because column positions may have changed.
    setupSortableColumns(table.getModel());

  }

  /** Column attribute property key prefix. */
  private static final String COLUMN_IDENTIFIER =
          "TableColumnIdentifier:";

  /**
   * Returns the {@link TableColumn} stored in the client properties of
   * {@code table} for the column identifier {@code columnIdentifier}.
   *
   * @param table table to get the column from
   * @param columnIdentifier Column identifier object
   * @return the column or {@code null}
   */
  public static TableColumn getColumnByIdentifier(JTable table,
          Object columnIdentifier) {
    // The key is the prefix followed by the identifier's toString, so two identifiers with the
    // same string share one entry; a null identifier gives null.
    if (columnIdentifier != null) {
      Object obj = table.getClientProperty(
              COLUMN_IDENTIFIER +
              columnIdentifier.toString());
      if (obj instanceof TableColumn) {
        return (TableColumn) obj;
      }
    }
    return null;
  }

  /**
   * Client property key of the list of hidden column identifiers.
   */
  private static final String COLUMN_IDENTIFIER_HIDDEN =
          "HiddenIdentifiersList";

  /** Returns {@link List} of column identifiers of hidden column.
   */
  public static List getHiddenIdentifiers(JTable table) {
    // Always returns a new list without nulls; the list is empty when the property is missing or
    // not a List.
    List list = new ArrayList();
    Object obj = table.getClientProperty(COLUMN_IDENTIFIER_HIDDEN);
    if (obj instanceof List) {
      for (Object o : (List) obj) {
        if (o != null) {
          list.add(o);
        }
      }
    }
    return list;
  }

  public static TableColumn getColumnByModelIndex(JTable table,
          int modelIndex) {
    // Only hidden columns with a stored TableColumn are searched; visible columns never match.
    for (Object identifier : getHiddenIdentifiers(table)) {
      TableColumn column = getColumnByIdentifier(table, identifier);
      if (column != null && column.getModelIndex() == modelIndex) {
        return column;
      }
    }

    return null;
  }

  private int getIdentifierIndex(Object identifier) {
    Map<Integer, Object> clientProperties = getIdentifierMap();
    // Linear search returning the first key whose identifier equals the argument; the map never
    // holds null values, so a null identifier gives -1.
    for (Integer key : clientProperties.keySet()) {
      int index = key.intValue();
      if (identifier != null ? identifier.equals(clientProperties.get(key)) : clientProperties.
      get(
              key) == null) {
        return index;
      }
    }
    return -1;
  }

  private Map<Integer, Object> getIdentifierMap() {
    Map<Integer, Object> clientProperties = new HashMap<Integer, Object>();

    SortableTable table = getTable10();
    TableModel tableModel = table.getModel();
    // Keys are model column indexes. A model without identifiers falls back to column names, for
    // example {0: "Name", 1: "Type"}.
    for (int c = 0; c < tableModel.getColumnCount(); c++) {
      Object id = null;
      if (tableModel instanceof ColumnIdentifierTableModel) {
        id = ((ColumnIdentifierTableModel) tableModel).getColumnIdentifier(c);
      }

      if (id == null) {
        id = tableModel.getColumnName(c);
      }

      if (id != null) {
        clientProperties.put(c, id);
      }
    }
    return clientProperties;
  }

  public void refreshColumns() {
    SortableTableModel model = (SortableTableModel) TableModelWrapperUtils.getActualTableModel(
        getTable10().getModel(), SortableTableModel.class);
    if (model != null) {
      // A HEADER_ROW event makes the sortable model treat its structure as changed before the
      // columns are resynced.
      model.tableChanged(new TableModelEvent(model, TableModelEvent.HEADER_ROW));
    }
    syncColumns();
  }

  public void setAutoSelect(boolean autoSelect) {
    this.autoSelect = autoSelect;
  }

  @Override
  public void paint(Graphics g) {
    // Border and background are recomputed on every paint, so a row-count change or color scheme
    // change shows up on the next repaint.
    setBorder(getRowBorder(table.getModel().getRowCount()));
    Color bgColor = appearance.getColor2(ColorScheme.ColorKey.WINDOW_BACKGROUND);
    if (scrollPane != null) {
      scrollPane.getViewport().setBackground(bgColor);
    }
    setBackground(bgColor);
    super.paint(g);
  }


  /**
   * Responds to GuiEvents
   * @param event
   */
  @Override
  public void handleGuiEvent(GuiEvent event) {
	  // Caps the objects queued from type 1 events between two type 7 events.
	  final int pendingLimit = 50;
	  int type = event.getType();
	  // Types 7 and 85 repaint before the source check, so even events this panel posted itself
	  // cause a repaint.
	  if (type == 7 || type == 85) {
          repaint();
      }
    // event is ignored if posted by itself or by table
    if ((event.getSource() == this) || (event.getSource() == getTable10())) {
    	return;
    } else {  
    	// type 1 delivers selected objects, type 7 completes the selection
    	if (type == 1) {
    		   Collection<SelectableObject> selectables = (Collection<SelectableObject>)event.getObject();
    		   // The limit applies across batches: once 50 objects are queued, later objects are
    		   // dropped until a type 7 event clears the queue.
    		   for (SelectableObject m : selectables) {
    			 if (pendingObjects.size() < pendingLimit) {
					 pendingObjects.add(m);
    			 } else {
    				 // keep only the first objects
    				 break;
    			 }
    		   }
	          } else if (type == 7) {
	        	  // When the queue reached the limit, nothing is selected; the queue is only
	        	  // cleared.
	        	  if (pendingObjects.size() < pendingLimit) {
	        	   for (SelectableObject m : pendingObjects) {
		    		 // An object this panel holds is selected directly; otherwise, with child
		    		 // selection on, the first view row whose object isSameObject as the queued
		    		 // one is used instead.
		    		 if (isMatched(m)) {
		    	        if (autoSelect) {
		                   selectObject(m);
		    	        }
		    	        Integer index = getObjectIndex(m);
		                // The row comes from getObjectIndex and only the first matching row is
		                // kept, so the scroll below goes to one row.
		                if (index != null && index >= 0 && firstSelectedRow < 0) {
		                   firstSelectedRow = index;
		                }
		              } else if (childSelectionEnabled) {	    	          
		    	          for (int rowIndex = 0; rowIndex < table.getRowCount(); rowIndex++) {
		    	            SelectableObject item = getObjectAtView(rowIndex);
		    	            if (item != null && m.isSameObject(item)) {
		    	              if (autoSelect) {
		    	                selectObject(item);
		    	              }
		    	              if (firstSelectedRow < 0) {
		    	                firstSelectedRow = rowIndex;
		    	              }
		    	              break;
		    	            }
		    	          }
		    	        }
		          }
	        	 }
	        	 pendingObjects.clear();
	        	 // Scrolls at most once per type 7 event, and only with autoSelect on.
	        	 if (firstSelectedRow >= 0 && autoSelect) {
		    		  scrollToRow(firstSelectedRow);
		    	  }
		    	  firstSelectedRow = -1;
		      } else if (type == 85) {
                  table.repaint();
              }
    }
  }
  
  @Override
  public void handleTclEvent(TclEvent event) {
  }
	    
  @Override
  public void tableChanged(TableModelEvent e) {
	  // Logs when a model event arrives off the event dispatch thread, but only when the pending
	  // flag is off and the environment is licensed or running in Tcl or batch mode; the event is
	  // still handled.
	  if (!AppEnvironment.isPendingFlag() && !SwingUtilities.isEventDispatchThread()) {
	      if (AppEnvironment.isLicensed() || AppEnvironment.isTclOrBatch()) {
		      AppEnvironment.logSluggish("Internal Error: tableChanged called in non-EDT thread");
	      }
     }
	  
	  Object src = e.getSource();
	    IFilterableTableModel model = getFilterableModel();
      // The match count is updated only for events from the filterable model, and only while the
      // match label is visible.
      if (src == model && matchLabel.isVisible()) {
	     updateMatchCount();
      }
  }

  public void setSelectionEnabled(boolean selectionEnabled) {
    this.selectionEnabled = selectionEnabled;
  }

  public boolean isSelectionEnabled() {
    return selectionEnabled;
  }

  /**
   * Checks whether the component lies inside a SelectableTablePanel
   * @param component
   */
  public static boolean isInsideTablePanel(Component component) {
    return ComponentFinder.hasAncestor(component, SelectableTablePanel.class);
  }

  /**
   * Returns the SelectableTablePanel containing the component
   * @param component
   */
  public static SelectableTablePanel getEnclosingTablePanel(Component component) {
    return (SelectableTablePanel) ComponentFinder.findAncestor(component, SelectableTablePanel.class);
  }

  /** Same as {@link #getEnclosingTablePanel(Component)}. */
  public static SelectableTablePanel findPanel(Component component) {
    return getEnclosingTablePanel(component);
  }

  /** Same as {@link #isInsideTablePanel(Component)}. */
  public static boolean isInSelectablePanel(Component component) {
    return isInsideTablePanel(component);
  }

  /**
   * Helper method to map table column to model column regarding sorting and column wrappers
   * (the inverse of {@link #toViewColumn(JTable, int)}).
   */
  public static int toModelColumn(JTable table, int viewColumn) {
    // convertColumnIndexToModel gives -1 for an unmapped column, and that negative value is
    // returned without unwrapping.
    int column = table.convertColumnIndexToModel(viewColumn);
    return column < 0 ? column : TableModelWrapperUtils.getActualColumnAt(table.getModel(), column);
  }

  public void setHeaderCustomizer(TableColumnMenuCustomizer headerCustomizer) {
    this.headerCustomizer = headerCustomizer;
  }

  public TableColumnMenuCustomizer getHeaderCustomizer() {
    return headerCustomizer;
  }

  public void setFixedColumns(int[] columns) {
    // headerCustomizer must be set first, by setupSortableColumns or setHeaderCustomizer;
    // otherwise this throws NullPointerException.
    headerCustomizer.setFixedColumns(columns);
  }

  public void setHiddenColumns(int[] columns) {
    // Same precondition as setFixedColumns.
    headerCustomizer.setHiddenColumns(columns);
  }

    /**
     * Selection model backed by the selection state of the panel
     */
    public class RowSelectionModel implements ListSelectionModel {

		/**
		 * Stores no selected indexes: every query maps view rows to objects and asks the panel's
		 * SelectionModel2, so the selection follows objects through sorting and reloads; only
		 * anchor, lead, mode and the adjusting flag live here.
		 */
		protected final EventListenerList listenerList = new EventListenerList();
		/**
		 * Held weakly; once the table is collected, queries answer as if nothing were selected.
		 */
		protected final WeakReference<JTable> tableRef;

		/**
		 * Both start at -1 and change only through setSelectionInterval, addSelectionInterval and
		 * removeSelectionInterval.
		 */
		protected int anchorRow = -1, leadRow = -1;
		protected boolean valueAdjusting = false;
		private int selectionMode = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;

		public RowSelectionModel(JTable table) {
			// Only the three filterable table types are accepted; any other table throws
			// IllegalArgumentException.
			if(!(table instanceof FilterableTable2
					|| table instanceof FilterableTreeTable
					|| table instanceof FilterableTable)) {
				throw new IllegalArgumentException("The table "
						+ "AbstractSelectableTablePanel.SelectionModel must be "
						+ "HTable or HTreeTable");
			}
			tableRef = new WeakReference<JTable>(table);
		}

		@Override
		public void addListSelectionListener(ListSelectionListener l) {
			listenerList.add(ListSelectionListener.class, l);
		}

		@Override
		public void removeListSelectionListener(ListSelectionListener l) {
			listenerList.remove(ListSelectionListener.class, l);
		}

		@Override
		public boolean isSelectedIndex(int index) {
			// A row counts as selected when its object is selected, or child-selected while child
			// selection is on; rows out of range, rows without an object, or a missing selection
			// state are unselected.
			SelectionModel2 s = getSelectionState();
			if (s == null) {
				return false;
			}
			JTable table = tableRef.get();
			if (table == null || index < 0
					|| index >= table.getRowCount()) {
				return false;
			}
			SelectableObject o = getObjectAtView(index);
			return o != null
					&& (s.isSelected(o)
							|| (childSelectionEnabled && s.isChildSelected(o)));
		}

		@Override
		public boolean isSelectionEmpty() {
			// Scans every row and counts only direct selection, not child selection.
			SelectionModel2 s = getSelectionState();
			JTable table = tableRef.get();
			if (table != null && s != null) {
				for (int row = 0; row < table.getRowCount(); row++) {
					SelectableObject o = getObjectAtView(row);
					if (o != null && s.isSelected(o)) {
						return false;
					}
				}
			}
			return true;
		}

		@Override
		public void clearSelection() {
			// Selecting the empty range -1..-1 clears the shared selection, then the old anchor
			// and lead are put back so keyboard navigation keeps its place.
			int origAnchor = anchorRow;
			int origLead = leadRow;
			setSelectionInterval(-1, -1);
			anchorRow = origAnchor;
			leadRow = origLead;
			fireChange();
		}

		@Override
		public void setSelectionInterval(int index0, int index1) {
			// In single selection the interval collapses to its second index, for example (2, 7)
			// becomes (7, 7).
			if(selectionMode == ListSelectionModel.SINGLE_SELECTION) {
				index0 = index1;
			}
           // Confirm selection of large amounts of objects
			if (Math.abs(index1 - index0) > 5) {
			  if (!confirmLargeSelection(Math.abs(index1 - index0))) {
				return;
			  }
			  
			  // Delay selection after showing the wait cursor until
			  // Swing event loop updates the screen so the cursor appears.
			  final int start = index0;
			  // The cursor saved here is restored once the deferred selection finishes.
			  final Cursor oldCursor = getCursor();
			  setCursor(ComponentUtils.WAIT_CURSOR);
			  SwingUtilities.invokeLater(
					  () -> {
						  selectRange(start, index1);
						  setCursor(oldCursor);
					  }
			  );
			} else {
			  selectRange(index0, index1);
			}
		}
		
		/**
		 * Replaces or extends the shared selection with the view rows between the two indexes,
		 * then notifies listeners and the panel.
		 */
		private void selectRange(int index0, int index1) {
			// Add the selected objects into the appropriate selection, removing
			// the old selected items
			SelectionModel2 s = getSelectionState();
			JTable table = tableRef.get();
			// With no table, no selection state or selection disabled, listeners still get an
			// event so they redraw from the unchanged state.
			if (table == null || s == null || !isSelectionEnabled()) {
				fireChange();
				return;
			}
			// Anchor and lead keep the order passed in; start and end sort them, for example (5,
			// 2) covers rows 2..5.
			anchorRow = index0;
			leadRow = index1;
			SelectableObject lastSelected = null;
			int start = Math.min(anchorRow, leadRow);
			int end = Math.max(anchorRow, leadRow);
			// Bulk mode replaces the whole selection in one setSelection call and fires no
			// ListSelectionEvent of its own; negative starts are clipped to row 0.
			if (AppEnvironment.isBulkSelectionEnabled()) {
				List<SelectableObject> selected = new ArrayList<>(end - start + 1);
				for (int index = Math.max(0, start); index <= end; index++) {
					SelectableObject o = getObjectAtView(index);
					if (o != null) {
						selected.add(o);
					}
				}
				s.setSelection(selected, table);
				onSelectionChanged();
				return;
			}

			s.beginUpdate();
			// Modifiers come from a table client property, not from the current mouse event; a
			// missing or non-numeric value means none.
			int modifiers = getInputModifiers(table);
			// The code treats bit 0x80 as Control and bit 0x40 as Shift.
			boolean controlKeyDown = (modifiers & 0x80) == 0x80;
			boolean shiftKeyDown = (modifiers & 0x40) == 0x40;
			// A plain selection clears everything first; Control or Shift keeps the existing
			// selection.
			if (!controlKeyDown && !shiftKeyDown) {
				// clear the selection
				s.clearSelection(table);
			}
			// Rows inside the range are selected; rows outside are deselected only with Shift. For
			// example, with row 6 selected, Shift over 2..4 deselects row 6, while Control over
			// 2..4 keeps it.
			for (int row = 0; row < table.getRowCount(); row++) {
				boolean willBeSelected = (row >= start && row <= end);
				SelectableObject o = getObjectAtView(row);
				if (o == null || (s.isSelected(o) == willBeSelected)) {
					continue; // already properly selected
				}
				if (willBeSelected) {
					// select the object
					lastSelected = o;
					s.select(o, table, true);
				} else if (shiftKeyDown) {
					s.deselect(o, table, true);
				}
			}
			// Listeners are notified before the update begun above is completed with the last
			// object selected in this pass.
			fireChange();
			s.completeUpdate(table, lastSelected);
			onSelectionChanged();
		}

		@Override
		public void addSelectionInterval(int index0, int index1) {
			// In single selection mode, added intervals are ignored, so only setSelectionInterval
			// changes the selection.
			if (selectionMode == ListSelectionModel.SINGLE_SELECTION) {
				return;
			}

			if (!isSelectionEnabled()) {
				return;
			}

			SelectionModel2 s = getSelectionState();
			JTable table = tableRef.get();
			int count = table != null ? table.getRowCount() : 0;
			int start = Math.min(index0, index1);
			int end = Math.max(index0, index1);
			// An interval partly outside the rows is ignored as a whole, yet onSelectionChanged is
			// still called.
			if (table != null && start >= 0 && end < count) {
				anchorRow = index0;
				leadRow = index1;
				List<SelectableObject> toAdd = new ArrayList<>();
				for (int i = start; i <= end; i++) {
					SelectableObject o = getObjectAtView(i);
					if (o != null && !s.isSelected(o)) {
						toAdd.add(o);
					}
				}
				if (!toAdd.isEmpty()) {
					// All new objects are added in one call, and an event is fired only when
					// something was added.
					s.addAll(toAdd.iterator(), table);
					fireChange();
				}
			}
			onSelectionChanged();
		}

		@Override
		public void removeSelectionInterval(int index0, int index1) {
			if (!isSelectionEnabled()) {
				return;
			}
			SelectionModel2 s = getSelectionState();
			JTable table = tableRef.get();
			int count = table != null ? table.getRowCount() : 0;
			int start = Math.min(index0, index1);
			int end = Math.max(index0, index1);
			if (table != null && start >= 0 && end < count) {
				anchorRow = index0;
				leadRow = index1;
				// Deselections are batched between beginUpdate and endUpdate; the event and
				// callback below run even when the interval was out of range.
				s.beginUpdate();
				for (int i = start; i <= end; i++) {
					SelectableObject o = getObjectAtView(i);
					if (o != null && s.isSelected(o)) {
						s.deselect(o, table, true);
					}
				}
				s.endUpdate(table);
			}
			fireChange();
			onSelectionChanged();
		}

		@Override
		public void insertIndexInterval(int index, int length, boolean before) {
		}

		@Override
		public void removeIndexInterval(int index0, int index1) {
		}

		@Override
		public int getAnchorSelectionIndex() {
			return anchorRow;
		}

		@Override
		public void setAnchorSelectionIndex(int index) {
		}

		@Override
		public int getLeadSelectionIndex() {
			return leadRow;
		}

		@Override
		public void setLeadSelectionIndex(int index) {
		}

		@Override
		public int getSelectionMode() {
			return selectionMode;
		}

		@Override
		public void setSelectionMode(int selectionMode) {
		}

		public void setSelectionModeValue(int selectionMode) {
			this.selectionMode = selectionMode;
		}

		@Override
		public boolean getValueIsAdjusting() {
			return valueAdjusting;
		}

		@Override
		public void setValueIsAdjusting(boolean valueAdjusting) {
			// Fires only on an actual change of the flag.
			if (valueAdjusting != this.valueAdjusting) {
				this.valueAdjusting = valueAdjusting;
				fireChange();
			}
		}

		@Override
		public int getMinSelectionIndex() {
			// Scans from the top for the first directly selected row; getMaxSelectionIndex scans
			// from the bottom; both give -1 when nothing is selected.
			SelectionModel2 s = getSelectionState();
			JTable table = tableRef.get();
			if (table != null && s != null) {
				for (int row = 0; row < table.getRowCount(); row++) {
					SelectableObject o = getObjectAtView(row);
					if (o != null && s.isSelected(o)) {
						return row;
					}
				}
			}
			return -1;
		}

		@Override
		public int getMaxSelectionIndex() {
			SelectionModel2 s = getSelectionState();
			JTable table = tableRef.get();
			if (table != null && s != null) {
				for (int row = table.getRowCount() - 1; row >= 0; row--) {
					SelectableObject o = getObjectAtView(row);
					if (o != null && s.isSelected(o)) {
						return row;
					}
				}
			}
			return -1;
		}

		protected void fireChange() {
			// The event covers only the anchor to lead span, not every row whose state changed.
			fireValueChanged(anchorRow, leadRow, valueAdjusting);
		}

		/**
		 * Notify all ListSelectionListeners that the selection model of the
		 * JTable changed.
		 * 
		 * @see #addListSelectionListener
		 * @param firstIndex
		 *            the first index in the interval
		 * @param lastIndex
		 *            the last index in the interval
		 * @param isAdjusting
		 *            true if multiple changes have been made
		 */
		protected void fireValueChanged(int firstIndex, int lastIndex,
				boolean isAdjusting) {
			Object[] listeners = listenerList.getListenerList();
			ListSelectionEvent e = null;

			// Listeners are called last-added first, and one event object is created lazily and
			// shared by all of them.
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == ListSelectionListener.class) {
					if (e == null) {
						e = new ListSelectionEvent(this, firstIndex, lastIndex,
								isAdjusting);
					}
					((ListSelectionListener) listeners[i + 1]).valueChanged(e);
				}
			}
		}

		protected int getInputModifiers(JTable table) {
			int modifiers = 0;
			try {
				Object o = table != null ? table
						.getClientProperty("PlanAhead.inputModifierKeys") : null;
				// A missing property or non-numeric text gives 0, meaning no modifier keys.
				modifiers = o != null ? Integer.parseInt(o.toString()) : 0;
			} catch (NumberFormatException nfe) {
				modifiers = 0;
			}
			return modifiers;
		}

	}

    @Override
    public void initSTRComponentListener(Runnable robotScriptCallback) {
      // Kept for the mouse listener, which runs it after a popup is shown.
      this.robotCallback = robotScriptCallback;
    }

    @Override
    public String getRobotCommand() {
      // Uses the press stored in currentEvent, which is null outside the robot callback.
      return RobotScriptWriter.selectTable2(getTable10(), currentEvent, null);
    }
    
    protected Window getWindow() {
      // A panel placed in a dialog opens its dialogs over that dialog.
      if (parentComponent != null) {
        // A parent that is itself a Window is used directly; otherwise its window ancestor is
        // used, which is null for a parent not yet shown in a window.
        return parentComponent instanceof Window ? (Window) parentComponent
            : SwingUtilities.getWindowAncestor(parentComponent);
      }
      // Without a parent component the owner's frame is used, and null when there is no owner.
      if (owner != null) {
        return owner.getFrame();
      } else {
        return null; 
      }
    }
    
    /**
     * Sets the component the panel sits in when it is placed in a dialog, so that the dialogs
     * opened from the panel (export, properties) open over that dialog.
     */
    public void setParentComponent(Component parentComponent) {
      this.parentComponent = parentComponent;
    }

    private boolean confirmLargeSelection(int count) {
    	// count is the index difference, one less than the number of rows; selecting rows
    	// 0..125000 gives 125000, which is not above the limit, so no dialog opens. The preference
    	// can switch the check off.
    	if (count > 125000 && 
    	    appearance.getBoolean("CONFIRM_SELECTION_TOO_MANY_OBJECTS", true)) {
    		String prompt = "Are you sure you want to select so many objects?";
    		String message = "Are you sure you want to select " + StringUtils2.formatNumber(count) +
    				" objects?";
    		PreferenceConfirmDialog dialog =
    				new PreferenceConfirmDialog(getWindow(), 
    						3, 
    						message,
    						"CONFIRM_SELECTION_TOO_MANY_OBJECTS", 
    						"Confirm Selection",
    						false, 
    						Messages.AbstractSelectableTablePanel_ARE_YOU_SURE_YOU_WANT_TO_SELECT_SO_MANY);
    		dialog.showDialog();
    		// Declining returns false, and setSelectionInterval then leaves the selection
    		// unchanged.
    		if (!dialog.isConfirmed()) {
        		return false;
        	} 
    	}
    	
    	return true;
    }

    /**
     * Custom Base Cell Renderer.
     */
    public static class BaseCellRenderer 
      extends NumberCellRenderer2 {
      /**
       * The panel that supplies row objects and icons for each rendered cell.
       */
      protected SelectableTablePanel owner;
      
      public BaseCellRenderer(SelectableTablePanel owner) {
        this.owner = owner;        
      }
      
      protected boolean isRowBold(int row) {
        return false;
      }
      
      protected boolean isIconColumn(int column) {
        return false;
      }

      @Override
      public Component getTableCellRendererComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     boolean isFocus,
                                                     int row,
                                                     int column) {
        // The superclass sets text and colors first; this method then sets icon and font.
        super.getTableCellRendererComponent(table, value, isSelected, isFocus, row, column);
        // The row index is passed as given to owner.getObjectAtRow, which returns null past the
        // model's last row.
        SelectableObject selectableObject = owner.getObjectAtRow(row);
        Icon icon = null;
        int number = 0;
        // Each cell starts from a plain font, because the single renderer component is reused for
        // every cell.
        Font f = getFont().deriveFont(Font.PLAIN);
        // Tree rows: a NoneObject group uses its icon key, or an open or closed folder by
        // expansion, and can hide its icon; other rows use the panel's icon for the row's value.
        if (value instanceof TreeRow) {
          Object collObj = null;
          TreeRow r = (TreeRow)value;
          
          if (selectableObject instanceof NoneObject) {
            NoneObject group = (NoneObject)selectableObject;
            if (group.getIconKey() != null) {
              icon = group.getIconKey().getIcon();
            } else {
              icon = (r.isExpanded())? 
                  Icons.OPENED_FOLDER.getIcon():
                  Icons.CLOSED_FOLDER.getIcon();
            }
            if (group.isBold()) {
              f = f.deriveFont(Font.BOLD);
            }
            if (!group.isIconVisible()) {
              icon = null;
            }            
          } else  {
            icon = owner.getIcon3(r.getValue2()); 
            if (icon != null) {
              // expanded rows show the open variant of the icon
              if (icon.equals(Icons.CLOSED_FOLDER.getIcon()) && (r.isExpanded())) {
                icon = Icons.OPENED_FOLDER.getIcon();
              }
              if (icon.equals(Icons.PORT_INTERFACE.getIcon()) && (r.isExpanded())) {
                icon = Icons.PORT_INTERFACE_OPEN.getIcon();
              }
            }
            if (isRowBold(row)) {
              f = f.deriveFont(Font.BOLD);
            }
          }
          
          setIcon(icon);
          
        } else if (value instanceof TableRow) {
          // Table rows take their icon from the row's detail object; group rows use only an icon
          // key, without the folder fallback.
          TableRow row_ = (TableRow)value;
          
          if (selectableObject instanceof NoneObject) {
            NoneObject group = (NoneObject)selectableObject;
            if (group.getIconKey() != null) {
              icon = group.getIconKey().getIcon();
            }
            if (group.isBold()) {
              f = f.deriveFont(Font.BOLD);
            }
          } else  {
            icon = owner.getIcon3(row_.getDetail());
            if (isRowBold(row)) {
              f = f.deriveFont(Font.BOLD);
            }
          }
          setIcon(icon);
        } else {
          if (isRowBold(row)) {
            f = f.deriveFont(Font.BOLD);
          }
          
          // For plain values the icon is set only in the column that isIconColumn accepts, checked
          // by model index so moving columns keeps it.
          if (isIconColumn(table.convertColumnIndexToModel(column))) {
            icon = owner.getIcon3(selectableObject);
            if (icon != null) {
              setIcon(icon);
            }
          }
        }

        setFont(f);
        
        return this;
      }
    }
 
    /**
     * Shows a Boolean cell as a centered checkmark with no text; false or any non-Boolean value
     * shows nothing.
     */
    public static class CheckmarkCellRenderer
      extends BaseCellRenderer {
      private Icon checkedIcon = Icons.CHECKMARK_BLACK.getIcon();
      
      public CheckmarkCellRenderer(SelectableTablePanel owner) {
        super(owner);
      }
   
      @Override
      public Component getTableCellRendererComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     boolean isFocus,
                                                     int row,
                                                     int column) {
        super.getTableCellRendererComponent(table, value, isSelected, isFocus, row, column);

        
        // Text from the base renderer is cleared, so only the icon shows.
        this.setText("");
        this.setHorizontalAlignment(SwingConstants.CENTER);
        
        if (value instanceof Boolean) {
          boolean checked = ((Boolean)value).booleanValue();
          if (checked) {
            this.setIcon(checkedIcon);
          } else {
            this.setIcon(null);
          }
        } else {
          this.setIcon(null);
        }
        
        return this;
      }
    } 
 
    /**
     * Shows a gray checkmark where the value is null, so unknown values stand apart from true and
     * false.
     */
    protected static class GrayCheckmarkCellRenderer extends CheckmarkCellRenderer {
      private Icon grayCheckedIcon = Icons.CHECKMARK_GRAY.getIcon();

      public GrayCheckmarkCellRenderer(SelectableTablePanel owner) {
        super(owner);
      }

      @Override
      public Component getTableCellRendererComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     boolean isFocus,
                                                     int row,
                                                     int column) {
        Component comp = super.getTableCellRendererComponent(table, value, isSelected, isFocus, row, column);
        // Applied after the superclass cleared the icon for non-Boolean values, so only null
        // values show the gray mark.
        if (value == null) {
          this.setIcon(grayCheckedIcon);
        }
        return comp;
      }
    }    


  /**
   * Installed on the table from dragEnter until dragExit or the end of a drop; it adds the hovered
   * drop target's row to the normal object-based selection.
   */
  public class DragHoverSelectionModel extends RowSelectionModel {

		public DragHoverSelectionModel(JTable table) {
			super(table);
		}

		/**
		 * Also reports the row under the pointer as selected while it holds the drag target
		 * 
		 * @param index
		 */
		@Override
		public boolean isSelectedIndex(int index) {
			return isHoverRow(index) || super.isSelectedIndex(index);
		}

		protected boolean isHoverRow(int index) {
			// Runs for each row queried during painting; it reads the global pointer position and
			// converts it to table coordinates, because drag events do not reach the selection
			// model.
			JTable table = tableRef.get();
			boolean isHover = false;
			if (table != null) {
				if (dragTarget == null) {
					return false;
				}
				Point location = MouseInfo.getPointerInfo().getLocation();
				SwingUtilities.convertPointFromScreen(location, table);
				// The row under the pointer must be the queried row and must hold the accepted
				// drag target; a row at -1 or with another object is not highlighted.
				int rowIndex = table.rowAtPoint(location);
				if (rowIndex == index) {
					SelectableObject o = getObjectAtRow(rowIndex);
					isHover = dragTarget.equals(o);
				}
			}
			return isHover;
		}

	}
 
}
