/*
 * Shows a filterable Swing list of selectable items whose selection lives in a shared
 * SelectionModel2 rather than in the list itself. ItemSelectionModel implements ListSelectionModel
 * by mapping each view row through ListModelWrapperUtils to an item from getItemAt, then querying
 * or updating that shared state, so selection follows items rather than row numbers. GUI events of
 * type 1 collect up to 50 items into pendingItems, and the next type-7 event auto-selects and
 * scrolls to those the panel holds. A right click selects the row under the pointer and builds a
 * fresh popup; during a drag, DragSelectionModel shows the drop target row as selected. Subclasses
 * supply the list, items, icons and menu contents, and must assign selectionState before calling
 * setupSelection, which registers this panel on it.
 */
package ui.dlg.selectable;

import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.list.ListModelWrapperUtils;
import com.jidesoft.list.StyledListCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.data.Highlighter2;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.frmwork.EventBus;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.shortcut.ShortcutManager;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.menu.ResourcePopupMenu;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.filterlist.FilterList;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.table.JTableUtils;
import ui.views.OwningViewHolder;
import ui.utils.swing.ComponentUtils;

/**
 * Component for showing the list of selectable items
 */
public abstract class AbstractSelectableListPanel
    extends SearchPanel
    implements DropTargetListener, GuiEventListener, TclEventListener,
        STRComponent, ResourceTabbedPane.CleanableTab, OwningViewHolder {

  //-------------------------------------------------------------------------

  protected ColorScheme colorScheme;

  //-------------------------------------------------------------------------

  protected FilterList list;

  /**
   * Wraps the list; paint sets its viewport background and scrollToIndex scrolls its viewport.
   */
  protected JScrollPane scrollPane;

  /**
   * Null until setComponent is called; getOwningView returns it unchanged.
   */
  private Component component; // owning view

  //-------------------------------------------------------------------------

  private int firstSelectedIndex = -1;

  /**
   * Never changed in this class, so it stays true; while true, type-7 events auto-select pending
   * items and scroll to the first one found.
   */
  private boolean autoScroll = true;

  /**
   * Filled by type-1 GUI events and capped at 50 entries; the next type-7 event consumes it and
   * always clears it.
   */
  private ArrayList<SelectableObject> pendingItems = new ArrayList<>();

  /**
   * Drop target under the pointer; non-null only after a dragOver found drop items there, and
   * reset by clearDragTarget or finishDrop. DragSelectionModel paints its row as selected.
   */
  private SelectableObject dragTargetItem;
  /**
   * Last dragOver point, so repeated events at the same spot skip the item lookup; finishDrop
   * resets it.
   */
  private Point lastDragLocation;

  /**
   * Not assigned in this class; ItemSelectionModel reads and writes all selection through it,
   * calling it without a null check in most methods.
   */
  protected SelectionModel2 selectionState;

  /**
   * When true, a row whose item isSameObject as a selected one shows as selected, and type-7
   * events fall back to the first same-object row.
   */
  private boolean selectDuplicates = false;
  /** When set, an item whose child is selected shows as selected too. */
  private boolean childSelectionEnabled = false;

  /**
   * Only exposed through getAuxDataModel; no code here assigns it.
   */
  protected Highlighter2 auxDataModel;

  /**
   * Holds the model swapSelectionModel last took off the list; it starts as the empty model, which
   * the first busy swap replaces with the list's real model.
   */
  private ListSelectionModel savedSelectionModel = JTableUtils.EMPTY_SELECTION_MODEL;

  /**
   * Set by initSTRComponentListener and run after each popup is shown, while lastMouseEvent holds
   * the click that opened it.
   */
  private Runnable strCallback;
  /**
   * Non-null only while strCallback runs, so getRobotCommand can record the click that opened the
   * popup.
   */
  private MouseEvent lastMouseEvent;

  //-------------------------------------------------------------------------

  protected AbstractSelectableListPanel(Resource2 style) {
    super(style);

    setLayout(new BorderLayout());

    colorScheme = ColorScheme.getInstance();
    // createList runs while this constructor is still executing, so fields a subclass declares
    // with initializers are not yet assigned when it is called.
    list = createList();
    // The styled renderer keeps its default text and styling; only the icon is replaced, taken
    // from the item at the view index.
    list.setCellRenderer(
            new StyledListCellRenderer() {
              public Component getListCellRendererComponent(JList list, Object value, int index,
                                                            boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                // Item may be null when the index falls outside the items, so getItemIcon must
                // accept null.
                SelectableObject item = getViewItem(index);

                setIcon(getItemIcon(item));

                return this;
              }

            }
    );

    list.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

    // Create ScrollPane
    scrollPane = new ui.utils.swing.wrap.ScrollPane(list);
    scrollPane.setAutoscrolls(true);
    scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    add(scrollPane, BorderLayout.CENTER);

    // One mouse listener serves the list, the scroll pane and the panel, so a right click on empty
    // space below the rows also opens the popup.
    installListeners2();

    STRLog.attachListener(this);
  }

  //-------------------------------------------------------------------------

  public void setChildSelectionEnabled(boolean childSelectionEnabled) {
    // Read on every isSelectedIndex call, so a change shows on the next repaint without rebuilding
    // the model.
    this.childSelectionEnabled = childSelectionEnabled;
  }

  public void setSelectDuplicates(boolean selectDuplicates) {
    this.selectDuplicates = selectDuplicates;
  }

  //-------------------------------------------------------------------------

  protected abstract FilterList createList();

  /**
   * Called from cleanup, after listeners are removed and before the superclass cleanup.
   */
  public abstract void releaseResources();

  /**
   * Called for each pending item this panel holds when a type-7 event arrives, and also for a
   * same-object match when selectDuplicates is on.
   */
  protected abstract void autoSelectItem(SelectableObject item);

  /**
   * Hook that does nothing by default; onRowsSelected forwards to it.
   */
  public void onSelectionIndices(int[] indices) {
  }

  /**
   * Receives the index already mapped through the list's wrapper models; an
   * IndexOutOfBoundsException thrown here is turned into a null item by resolveItem.
   */
  public abstract SelectableObject getItemAt(int index);

  public abstract ArrayList<SelectableObject> getItems();

  /**
   * Called on each right click with a new, empty menu, after the lead item's type has been set as
   * the context type.
   */
  protected abstract void buildPopupMenu(JPopupMenu popupMenu);

  /**
   * Called after a separator has been appended to what buildPopupMenu added.
   */
  protected void customizePopupMenu(JPopupMenu popupMenu) {
  }

  /**
   * May be passed null when the renderer's index resolves to no item.
   */
  public abstract Icon getItemIcon(SelectableObject item);

  /**
   * handleGuiEvent treats a null or negative result as not found and uses any other result as a
   * row to scroll to.
   */
  public abstract Integer getItemIndex(SelectableObject item);

  /**
   * handleGuiEvent uses this to decide whether a pending item is in this panel before
   * auto-selecting it.
   */
  public abstract boolean isItemHighlighted(SelectableObject item);

  /**
   * Called for each item taken out of the selection through the list; does nothing by default.
   */
  protected void onRemoveSelection(SelectableObject item) {
  }

  /** Index of item, under the name shared with the tree and table panels. */
  public Integer rowOf(SelectableObject item) {
    return getItemIndex(item);
  }

  /** Whether this panel holds item, under the name shared with the tree and table panels. */
  public boolean containsItem(SelectableObject item) {
    return isItemHighlighted(item);
  }

  /** Items of this panel, under the name shared with the tree and table panels. */
  public ArrayList<SelectableObject> listItems() {
    return getItems();
  }

  /** Callback for the given indices, under the name shared with the table panels. */
  public void onRowsSelected(int[] indices) {
    onSelectionIndices(indices);
  }

  //-------------------------------------------------------------------------

  public FilterList getList() {
    return list;
  }

  //-------------------------------------------------------------------------

  public void setComponent(Component component) {
    this.component = component;
  }

  public JScrollPane getScrollPane() {
    return scrollPane;
  }

  /**
   * Returns number of items
   */
  public int getItemCount() {
    ListModel model = getList().getModel();
    // A list without a model counts as empty instead of throwing.
    return model != null ? model.getSize() : 0;
  }

  //-------------------------------------------------------------------------

  protected ListSelectionModel createSelectionModel() {
    // setupSelection installs whatever this returns; overriding it changes the model used outside
    // drags, though drag handling always reinstalls a plain ItemSelectionModel.
    return new ItemSelectionModel(list);
  }

  //-------------------------------------------------------------------------

  protected Border createBorder(int itemCount) {
    // Null means no border; it is asked on every paint with the current item count.
    return null;
  }

  //-------------------------------------------------------------------------

  public void paint(Graphics g) {
    // The border is rebuilt on each paint, so it follows changes in the item count.
    setBorder(createBorder(getItemCount()));

    // The background is read from the color scheme on each paint, so scheme changes apply without
    // recreating the panel.
    Color bg = colorScheme.getColor2(ColorScheme.ColorKey.WINDOW_BACKGROUND);
    scrollPane.getViewport().setBackground(bg);
    setBackground(bg);

    super.paint(g);
  }

  //-------------------------------------------------------------------------
  public SelectableObject getViewItem(int index) {
    // Maps a view index, which may be filtered or sorted, to the underlying item; returns null
    // when no item exists there.
    SelectableObject item = resolveItem(getList().getModel(), index);
    return item;
  }

  public SelectableObject getLeadItem() {
    // With ItemSelectionModel the lead is the index1 of the last set, add or remove interval call,
    // or -1 before any.
    int leadIndex = list.getSelectionModel().getLeadSelectionIndex();
    int itemCount = getItemCount();
    // A stale lead beyond the current count, for example after the rows shrink, yields null.
    if (leadIndex >= 0 && leadIndex < itemCount) {
      return getItemByIndex(leadIndex);
    }
    else {
      return null;
    }
  }

  protected ArrayList<SelectableObject> getSelectedItems() {
    ArrayList<SelectableObject> results = new ArrayList<SelectableObject>();
    // JList builds these indices from the selection model's min, max and isSelectedIndex, so rows
    // selected through the duplicate or child rules are included.
    int[] rows = list.getSelectedIndices();
    for (int i : rows) {
        SelectableObject item = getItemByIndex(i);
        // Rows whose index no longer resolves to an item are dropped instead of added as null.
        if (item != null) {
            results.add(item);
        }
    }
    return results;
  }

  public ArrayList<SelectableObject> getSelectedItemsOfType(ObjectType2 type) {
    ArrayList<SelectableObject> results = new ArrayList<SelectableObject>();
    int[] rows = list.getSelectedIndices();
    for (int i : rows) {
      SelectableObject item = getItemByIndex(i);
      if (item != null) {
        // Types are compared by identity, so only the exact type instance matches.
        if (item.getObjectType() == type) {
          results.add(item);
        }
      }
    }
    return results;
  }

  protected void setupSelection() {
    // selectionState must already be set; registering the panel as a listener before installing
    // the model lets it react to changes the new model makes.
    SelectionModel2 selection = getSelectionState();
    selection.addListener(this);
    list.setSelectionModel(createSelectionModel());
  }

  //-------------------------------------------------------------------------

  private SelectableObject resolveItem(ListModel model, int index) {
    // JIDE wrapper models such as filters hide rows, so view row 2 of a filtered list may be model
    // row 7; getItemAt always receives the model index.
    int actualIndex = ListModelWrapperUtils.getActualIndexAt(model, index);
    SelectableObject item = null;
    try {
        item = getItemAt(actualIndex);
    }catch (IndexOutOfBoundsException e){
        item = null;
    }
    return item;
  }

  //-------------------------------------------------------------------------

  public SelectableObject getItemByIndex(int index) {
    // Same mapping as getViewItem, read from the list field directly.
    ListModel model = list.getModel();
    return resolveItem(model, index);
  }

  //-------------------------------------------------------------------------

  public boolean swapSelectionModel(boolean isBusy) {
    // The list counts as busy exactly while it holds the shared empty selection model, compared by
    // identity.
    boolean isBusyOld = getList().getSelectionModel() == JTableUtils.EMPTY_SELECTION_MODEL;

    // Asking for the state already in place changes nothing.
    if (isBusy == isBusyOld) {
      return isBusy;
    }

    // Going busy installs the empty model and stores the real one; leaving busy restores the
    // stored model and stores the empty one, so the two calls must alternate.
    ListSelectionModel savedModel = isBusy ?
        JTableUtils.EMPTY_SELECTION_MODEL : savedSelectionModel;

    savedSelectionModel = getList().getSelectionModel();

    getList().setSelectionModel(savedModel);
    // Both branches return the busy state before the call: when the states differ, !isBusy equals
    // the old state.
    return isBusy == false;
  }

  //-------------------------------------------------------------------------

  public SelectionModel2 getSelectionState() {
    return selectionState;
  }

  //-------------------------------------------------------------------------

  public Highlighter2 getAuxDataModel() {
    return auxDataModel;
  }

  //-------------------------------------------------------------------------

  public IFilterableTableModel getFilterableModel() {
    // No table model by default; subclasses may override.
    return null;
  }

  //-------------------------------------------------------------------------

  public void selectAll() {
    ListSelectionModel selectionModel = list.getSelectionModel();
    if (selectionModel != null) {
      int itemCount = getItemCount();
      // Without this guard an empty list would ask for the interval 0 to -1.
      if (itemCount > 0) {
        // Goes through the installed model; with ItemSelectionModel and no modifier keys this
        // clears the shared selection first, then selects every row, for example rows 0 to 2 of
        // three items.
        selectionModel.setSelectionInterval(0, itemCount - 1);
      }
    }
  }

  public void clearSelection2() {
    SelectionModel2 sm = getSelectionState();
    // Clears the shared state directly with a null source, not through the list's selection model.
    sm.clearSelection(null);
  }

  //-------------------------------------------------------------------------

  protected void enableDrag() {
    list.setDragEnabled(true);
  }

  protected void installDropTarget() {
    // Accepts only copy drops and routes all drag events to this panel's DropTargetListener
    // methods.
    new DropTarget(list, DnDConstants.ACTION_COPY, this) {
      @Override
      protected void initializeAutoscrolling(Point p) {
        // Drop any autoscroll left over from a previous drag
        clearAutoscroll();
        super.initializeAutoscrolling(p);
      }
    }.setActive(true);
  }

  //-------------------------------------------------------------------------

  public class DragSelectionModel extends ItemSelectionModel {

    public DragSelectionModel(JList list) {
      super(list);
    }

    /**
     * A row counts as selected while it is the highlighted drop target or is selected in the
     * shared state.
     */
    public boolean isSelectedIndex(int index) {
      return isHoveredIndex(index) || super.isSelectedIndex(index);
    }

    /**
     * Reads the global pointer position rather than an event location, so only the row under the
     * pointer can match, and only while dragTargetItem is set.
     */
    private boolean isHoveredIndex(int index) {
      boolean result = false;
      JList list = listRef.get();

      if (list != null && dragTargetItem != null) {
        Point mouse = MouseInfo.getPointerInfo().getLocation();
        SwingUtilities.convertPointFromScreen(mouse, list);

        int hoverIndex = list.locationToIndex(mouse);

        if (hoverIndex == index) {
          SelectableObject item = getItemByIndex(hoverIndex);
          // The row under the pointer must also hold the current drop target item; after the
          // pointer leaves a valid target the hover highlight stops.
          result = dragTargetItem.equals(item);
        }
      }
      return result;
    }
  }

  //-------------------------------------------------------------------------

  public class ItemSelectionModel implements ListSelectionModel {
    /**
     * Listener storage in the pair layout EventListenerList uses, read back by fireValueChanged.
     */
    protected final EventListenerList listenerList = new EventListenerList();

    /**
     * Weak, so this model does not keep the list alive; every method checks for a cleared
     * reference.
     */
    protected final WeakReference<JList> listRef;

    /**
     * Both start at -1 and change only in the interval methods; setAnchorSelectionIndex and
     * setLeadSelectionIndex ignore their arguments.
     */
    protected int anchorIndex = -1;
    protected int leadIndex = -1;
    /**
     * Passed along with every change event and toggled only through setValueIsAdjusting.
     */
    protected boolean valueAdjusting = false;

    public ItemSelectionModel(JList list) {
      // Only these two list classes are accepted; any other JList fails at construction.
      if (!(list instanceof FilterList || list instanceof FilterableList)) {
        throw new IllegalArgumentException("The list AbstractSelectableListPanel.SelectionModel must be HXList or HList");
      }

      this.listRef = new WeakReference<JList>(list);
    }

    public void addListSelectionListener(ListSelectionListener x) {
      listenerList.add(ListSelectionListener.class, x);
    }

    public void removeListSelectionListener(ListSelectionListener x) {
      listenerList.remove(ListSelectionListener.class, x);
    }

    public boolean isSelectedIndex(int index) {
      SelectionModel2 sm = getSelectionState();

      JList list = listRef.get();
      // Out-of-range rows and a released list are never selected.
      if (list == null || index < 0 || index >= list.getModel().getSize()) {
          return false;
      }

      SelectableObject item = resolveItem(list.getModel(), index);

      // A row is selected when its item is, when selectDuplicates is set and a same object is
      // selected, or when childSelectionEnabled is set and a child is selected.
      return item != null && (sm.isSelected(item) || (selectDuplicates && sm.isSameObject(item))
          || (childSelectionEnabled && sm.isChildSelected(item)));
    }

    public boolean isSelectionEmpty() {
      SelectionModel2 sm = getSelectionState();
      JList list = listRef.get();
      if (list != null) {
        // Scans every row; only sm.isSelected counts here, without the duplicate or child rules
        // that isSelectedIndex also applies.
        for (int index = 0; index < list.getModel().getSize(); ++index) {

          SelectableObject item = resolveItem(list.getModel(), index);

          if (item != null && sm.isSelected(item)) {
            return false;
          }
        }
      }
      return true;
    }

    public void clearSelection() {
      // Save
      int ai = anchorIndex;
      int li = leadIndex;
      // The interval -1 to -1 contains no row, so without modifier keys this clears the shared
      // selection and selects nothing.
      setSelectionInterval(-1, -1);
      // setSelectionInterval overwrote anchor and lead with -1; restoring them keeps the lead item
      // for popups and navigation.
      anchorIndex = ai;
      leadIndex = li;
      // Sends a second change event with the restored anchor and lead.
      fireSelectionChange();
    }

    public void setSelectionInterval(int index0, int index1) {
      SelectionModel2 sm = getSelectionState();
      JList list = listRef.get();

      if (list != null) {
        // Save
        anchorIndex = index0;
        leadIndex = index1;

        // Set
        int iMin = Math.min(index0, index1);
        int iMax = Math.max(index0, index1);
        // Changes are made between beginUpdate and endUpdate so the shared selection treats them
        // as one batch.
        sm.beginUpdate();

        int mi = getInputModifiers(list);
        // Modifiers come from a list client property, not from the triggering event.
        boolean ctrl = (mi & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK;
        boolean shift = (mi & InputEvent.SHIFT_DOWN_MASK) == InputEvent.SHIFT_DOWN_MASK;
        // Without Shift or Ctrl the selection is replaced; with either it is kept, and range rows
        // are added to it.
        if (!(shift || ctrl)) {
          sm.clearSelection(list);
        }

        // Loops over every row, not just the range, so Shift can deselect rows outside it.
        for (int i = 0; i < list.getModel().getSize(); ++i) {
          boolean s = (i >= iMin && i <= iMax);
          SelectableObject item = resolveItem(list.getModel(), i);
          // Only rows whose state differs are touched. With rows 1 and 4 selected and the range 2
          // to 3: Ctrl gives 1 to 4, and Shift deselects 1 and 4, giving 2 and 3.
          if (item != null && sm.isSelected(item) != s) {
            if (s) {
              sm.select(item, list);
            }
            else {
              if (shift) {
                sm.deselect(item, list);
              }
            }
          }
        }

        sm.endUpdate(list);
      }

      // Listeners are notified even when the list has been released.
      fireSelectionChange();
    }

    public void addSelectionInterval(int index0, int index1) {
      SelectionModel2 sm = getSelectionState();
      JList list = listRef.get();

      int rowCount = list != null ? list.getModel().getSize() : 0;
      int iMin = Math.min(index0, index1);
      int iMax = Math.max(index0, index1);

      // An interval reaching outside the rows is ignored entirely, though a change event is still
      // sent; modifier keys are not consulted here.
      if (list != null && iMin >= 0 && iMax < rowCount) {
        // Save
        anchorIndex = index0;
        leadIndex = index1;

        // Add
        sm.beginUpdate();
        for (int i = iMin; i <= iMax; ++i) {
          SelectableObject item = resolveItem(list.getModel(), i);
          // Already selected items are skipped, so no duplicate select calls reach the shared
          // state.
          if (item != null && sm.isSelected(item) == false) {
            sm.select(item, list);
          }
        }
        sm.endUpdate(list);
      }

      fireSelectionChange();
    }

    public void removeSelectionInterval(int index0, int index1) {
      SelectionModel2 sm = getSelectionState();
      JList list = listRef.get();

      int rowCount = list != null ? list.getModel().getSize() : 0;
      int iMin = Math.min(index0, index1);
      int iMax = Math.max(index0, index1);

      // As in addSelectionInterval, an out-of-range interval changes nothing but still fires.
      if (list != null && iMin >= 0 && iMax < rowCount) {
        // Save
        anchorIndex = index0;
        leadIndex = index1;

        // Remove
        sm.beginUpdate();
        for (int i = iMin; i <= iMax; ++i) {
          SelectableObject item = resolveItem(list.getModel(), i);
          if (item != null && sm.isSelected(item)) {
            sm.deselect(item, list);
            // The hook runs only for items that were actually selected and are now removed.
            onRemoveSelection(item);
          }
        }
        sm.endUpdate(list);
      }

      fireSelectionChange();
    }

    /**
     * Selection is stored per item, not per row, so inserted rows need no index shifting.
     */
    public void insertIndexInterval(int index, int length, boolean before) {
    }

    /**
     * Removed rows likewise need no bookkeeping; their items simply stop resolving from the list.
     */
    public void removeIndexInterval(int index0, int index1) {
    }

    public int getAnchorSelectionIndex() {
      return anchorIndex;
    }

    public void setAnchorSelectionIndex(int anchorIndex) {
    }

    public int getLeadSelectionIndex() {
      return leadIndex;
    }

    public void setLeadSelectionIndex(int leadIndex) {
    }

    public int getSelectionMode() {
      // Always multiple-interval; setSelectionMode ignores its argument.
      return MULTIPLE_INTERVAL_SELECTION;
    }

    public void setSelectionMode(int selectionMode) {
    }

    public boolean getValueIsAdjusting() {
      return valueAdjusting;
    }

    /**
     * An event is sent only when the flag actually changes.
     */
    public void setValueIsAdjusting(boolean valueAdjusting) {
      if (valueAdjusting != this.valueAdjusting) {
        this.valueAdjusting = valueAdjusting;
        fireSelectionChange();
      }
    }

    /**
     * Returns the first row whose item is directly selected, or -1 when none is or the shared
     * state is null.
     */
    public int getMinSelectionIndex() {
      SelectionModel2 sm = getSelectionState();
      JList list = listRef.get();
      if (list != null && sm != null) {
        for (int i = 0; i < list.getModel().getSize(); ++i) {
          SelectableObject item = resolveItem(list.getModel(), i);
          if (item != null && sm.isSelected(item)) {
            return i;
          }
        }
      }
      return -1;
    }

    public int getMaxSelectionIndex() {
      SelectionModel2 sm = getSelectionState();
      JList list = listRef.get();
      if (list != null && sm != null) {
        // Scans from the end, so the first hit is the highest selected row.
        for (int i = list.getModel().getSize() - 1; i >= 0; --i) {
          SelectableObject item = resolveItem(list.getModel(), i);
          if (item != null && sm.isSelected(item)) {
            return i;
          }
        }
      }
      return -1;
    }

    protected void fireSelectionChange() {
      // The event's range is the stored anchor and lead, not the set of rows that changed; after
      // addSelectionInterval(5, 2) it reports 5 and 2.
      fireValueChanged(anchorIndex, leadIndex, valueAdjusting);
    }

    protected void fireValueChanged(int firstIndex, int lastIndex, boolean isAdjusting) {
      // Guaranteed to return a non-null array
      Object[] listeners = listenerList.getListenerList();

      // Process the listeners last to first, notifying
      // those that are interested in this event
      ListSelectionEvent e = null;
      // Listeners sit in class and instance pairs, so stepping by two from the last pair visits
      // each listener, newest first.
      for (int i = listeners.length - 2; i >= 0; i -= 2) {
        if (listeners[i] == ListSelectionListener.class) {
          // The event is created at most once and shared by all listeners.
          if (e == null) {
            e = new ListSelectionEvent(this, firstIndex, lastIndex, isAdjusting);
          }
          ((ListSelectionListener) listeners[i + 1]).valueChanged(e);
        }
      }
    }

    protected int getInputModifiers(JList list) {
      int count = 0;
      try {
        // A missing property, or a value that is not an integer, gives 0, meaning no modifiers.
        Object mt = list != null ? list.getClientProperty("PlanAhead.inputModifierKeys") : null;
        count = mt != null ? Integer.parseInt(mt.toString()) : 0;
      }
      catch (NumberFormatException nfe) {
      }
      return count;
    }
  }

  //-------------------------------------------------------------------------
  // init

  /**
   * Whether the component lies in a selectable list panel, whose own mouse listener shows the
   * popup and records the click for it.
   */
  public static boolean handlesEventsFor(java.awt.Component component) {
    // True when any ancestor of the component is a selectable list panel; null gives false.
    return component != null
        && javax.swing.SwingUtilities.getAncestorOfClass(AbstractSelectableListPanel.class, component) != null;
  }

  protected MouseListener createMouseListener() {
    return new MouseAdapter() {
      @Override
      public void mousePressed(final MouseEvent e) {
        // Only right clicks and popup triggers act; left clicks are left to the list's own
        // handling.
        if (!ComponentUtils.isRightClickOrPopup(e)) {
          return;
        }
        // Selecting first makes the clicked item part of the selection the menu works on.
        selectOnMouse(e);
        if (isPopupEnabled()) {
          // A new menu is built on each click, so its items always reflect the current selection.
          JPopupMenu popupMenu = new ResourcePopupMenu();
          SelectableObject item = getLeadItem();
          if (item != null) {
            ObjectType2 itemType = item.getObjectType();

            if (getSelectionState() != null) {
              // The lead item's type is published as the context type before the menu is filled.
              getSelectionState().setContextObjectType(itemType, AbstractSelectableListPanel.this);
            }
          }

          buildPopupMenu(popupMenu);
          popupMenu.addSeparator();
          customizePopupMenu(popupMenu);

          // Show popup menu only if it has items

          boolean popupEmpty = popupMenu.getSubElements().length == 0;
          if (!popupEmpty) {
            ComponentUtils.showPopupAtEvent(popupMenu, e);

            // Deferred until the popup is up; lastMouseEvent is set only while the callback runs
            // and cleared right after.
            SwingUtilities.invokeLater(() -> {
              if (strCallback == null) return;
              lastMouseEvent = e;
              STRLog.runAfterCommit(strCallback, false);
              lastMouseEvent = null;
            });
          }
        }
      }

    };
  }

  /**
   * Shows the context menu of the list for a mouse event, as a right click on the list does.
   */
  public void showPopupMenu(MouseEvent e) {
    // Builds a new listener each call; the event is ignored unless it is a right click or popup
    // trigger, and it selects the item under the point as a real click does.
    createMouseListener().mousePressed(e);
  }

  private void installListeners2() {
    MouseListener l = createMouseListener();
    list.addMouseListener(l);
    // MouseAdapter also implements MouseMotionListener; its motion methods do nothing here.
    list.addMouseMotionListener((MouseMotionListener)l);
    scrollPane.addMouseListener(l);
    addMouseListener(l);
  }

  /**
   * Subclasses return false to keep selection on right click but show no menu.
   */
  protected boolean isPopupEnabled() {
    return true;
  }

  //-------------------------------------------------------------------------

  public void dragEnter(DropTargetDragEvent dtde) {
    // Swaps in the hover-aware model for the duration of the drag. dragExit and finishDrop put a
    // plain ItemSelectionModel back.
    list.setSelectionModel(new DragSelectionModel(list));
    repaint();
  }

  public void dropActionChanged(DropTargetDragEvent dtde) {
  }

  protected SelectableObject getItemAtPoint(Point loc) {
    // JList returns the nearest row, so a point below the last row targets the last item; an empty
    // list gives -1, which resolves to null.
    int dropIndex = list.locationToIndex(loc);
    return getItemByIndex(dropIndex);
  }

  public void dragExit(DropTargetEvent dte) {
    // Restoring a plain model ends the hover highlight when the drag leaves the list.
    list.setSelectionModel(new ItemSelectionModel(list));
    repaint();
  }

  private void setDragTarget(DropTargetDragEvent dtde, SelectableObject item) {
    // Accepting the drag and recording the item lets DragSelectionModel highlight that row on the
    // repaint.
    dtde.acceptDrag(DnDConstants.ACTION_COPY);
    dragTargetItem = item;
    repaint();
  }

  private void clearDragTarget(DropTargetDragEvent dtde) {
    // Rejecting changes the drag cursor, and clearing the item removes any highlight.
    dtde.rejectDrag();
    dragTargetItem = null;
    repaint();
  }

  private void acceptDrop(DropTargetDropEvent dtde) {
    dtde.acceptDrop(DnDConstants.ACTION_COPY);
    finishDrop(dtde, true);
  }

  private void rejectDrop(DropTargetDropEvent dtde) {
    dtde.rejectDrop();
    finishDrop(dtde, false);
  }

  private void finishDrop(DropTargetDropEvent dtde, boolean ok) {
    // The normal model and drag state are restored before dropComplete, so the list is ready
    // whether the drop succeeded or not.
    list.setSelectionModel(new ItemSelectionModel(list));
    dragTargetItem = null;
    lastDragLocation = null;
    dtde.dropComplete(ok);
    repaint();
  }

  public void drop(DropTargetDropEvent dtde) {
    // The drop target is the item nearest the drop point; an empty list gives none and the drop is
    // rejected.
    SelectableObject item = getItemAtPoint(dtde.getLocation());

    // Bail if no objects to be dropped.
    Collection<SelectableObject> accepted = item == null ? null : getDropItems(item);
    // A null or empty result from getDropItems rejects the drop.
    if (accepted == null || accepted.size() == 0) {
      rejectDrop(dtde);
    }
    else {
      // Items are handed over before the drop is accepted and the drag state reset.
      dropItems(item, accepted);
      acceptDrop(dtde);
    }
  }

  public void dragOver(DropTargetDragEvent dtde) {
    Point location = dtde.getLocation();

    // Repeated events at the same point keep the previous accept or reject and skip the lookup.
    if (lastDragLocation != null && location.equals(lastDragLocation)) {
        return;
    }

    lastDragLocation = location;
    SelectableObject item = getItemAtPoint(location);

    // Bail if no objects to be dropped.
    Collection<SelectableObject> accepted = item == null ? null : getDropItems(item);
    // Same rule as drop: the target is accepted only if it has items to receive.
    if (accepted == null || accepted.size() == 0) {
      clearDragTarget(dtde);
    }
    else {
      setDragTarget(dtde, item);
    }
  }

  protected void dropItems(SelectableObject item, Collection<SelectableObject> accepted) {}

  /**
   * Returning null by default means every drag is rejected unless a subclass overrides it.
   */
  protected Collection<SelectableObject> getDropItems(SelectableObject selectableObject) { return null; }

  //-------------------------------------------------------------------------

  public boolean isEmpty() {
    return getItemCount() == 0;
  }

  //-------------------------------------------------------------------------

  @Override
  public void cleanup() {
    // Remove STR
    ShortcutManager.getRegistry().unregister(this);

    // Remove listener from selected elements
    if (getSelectionState() != null) {
      // The selection state may be null if a subclass never set it.
      getSelectionState().removeListener(this);
    }

    // Remove all listeners
    EventBus.getInstance().removeListener(this);

    // Subclass resources are released before the superclass cleans up.
    releaseResources();
    super.cleanup();
  }

  //-------------------------------------------------------------------------

  public Component getOwningView() {
    return component;
  }

  //-------------------------------------------------------------------------

  protected void scrollToIndex(int index) {
    // Scrolls the viewport so the given view row is visible.
    FilterList.scrollToCell(list, index, scrollPane.getViewport());
  }

  @Override
  public void handleGuiEvent(GuiEvent event) {
    // Limit on how many items one selection batch may queue for auto-selection.
    final int selectionEventMaxCount = 50;

    int eid = event.getType();
    // These two types repaint even when this panel or its list sent them, so its own selection
    // changes still show.
    if (eid == 7 || eid == 85) {
      repaint();
    }

    // Events this panel or its list sent are not replayed, which would re-select items already
    // selected here.
    if (event.getSource() == this || event.getSource() == getList()) {
      return;
    }

    if (eid == 7) {
      // A batch that reached the cap is skipped entirely: 3 queued items are processed, but a
      // batch of 120 queues 50 and none of them is auto-selected.
      if (pendingItems.size() < selectionEventMaxCount) {
        for (SelectableObject item : pendingItems) {
          if (isItemHighlighted(item)) {
            if (autoScroll) {
              autoSelectItem(item);
            }

            Integer index = getItemIndex(item);

            // Only the first match is kept as the scroll target.
            if (index != null && index >= 0 && firstSelectedIndex < 0) {
              firstSelectedIndex = index;
            }
          }
          else {
            // An item this panel does not hold may still match a row by isSameObject; only the
            // first such row is used.
            if (selectDuplicates) {
              int count = list.getModel().getSize();
              for (int i = 0; i < count; ++i) {
                SelectableObject item2 = getViewItem(i);
                if (item2 != null && item.isSameObject(item2)) {
                  if (autoScroll) {
                    autoSelectItem(item2);
                  }

                  if (firstSelectedIndex < 0) {
                    firstSelectedIndex = i;
                  }
                  break;
                }
              }
            }
          }
        }
      }

      // Cleared in every case, so a skipped batch does not carry over to the next event.
      pendingItems.clear();

      if (firstSelectedIndex >= 0 && autoScroll) {
        scrollToIndex(firstSelectedIndex);
      }

      // Reset so the next batch picks its own scroll target.
      firstSelectedIndex = -1;
    }
    else if (eid == 1) {
      // filter out too big selections
      Collection<SelectableObject> selectableObjects = (Collection<SelectableObject>) event.getObject();

      // Items are appended until 50 are queued; several type-1 events before a type-7 event add to
      // the same queue.
      for (SelectableObject item : selectableObjects) {
        if (pendingItems.size() < selectionEventMaxCount) {
          pendingItems.add(item);
        }
        else {
          break;
        }
      }
    }
    else if (eid == 85) {
      // Repaint the whole list
      list.repaint();
    }
  }

  //-------------------------------------------------------------------------

  @Override
  public void handleTclEvent(TclEvent tclEvent) {
  }

  //-------------------------------------------------------------------------

  public static boolean isInListPanel(java.awt.Component component) {
    // True when the component has an ancestor of this class, the same test as handlesEventsFor,
    // done through ComponentFinder.
    return ComponentFinder.hasAncestorOfClass(component, AbstractSelectableListPanel.class);
  }

  //-------------------------------------------------------------------------

  protected void selectOnMouse(MouseEvent e) {
    SelectionModel2 selection = getSelectionState();
    // Without a selection state nothing is selected, but the popup may still open.
    if (selection == null) return;

    SelectableObject item = getItemAtPoint(e.getPoint());
    // Right-clicking an item already selected keeps a multi-item selection; clicking an unselected
    // item replaces the selection with it.
    boolean doSelect = !selection.getSelectedObjects().contains(item) && item != null;

    if (doSelect) {
      selection.beginUpdate();
      // The panel, not the list, is the source of this change.
      selection.clearSelection(this);
      selection.select(item, this);
      selection.endUpdate(this);
    }
  }

  //-------------------------------------------------------------------------

  @Override
  public void initSTRComponentListener(Runnable callback) {
    this.strCallback = callback;
  }

  @Override
  public String getRobotCommand() {
    // Outside the popup callback lastMouseEvent is null, so the command is built without a mouse
    // event.
    return RobotScriptWriter.selectList2(getList(), this.lastMouseEvent, null);
  }
}
