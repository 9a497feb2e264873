package ui.data;

import java.awt.Color;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionListener;

import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventDispatcher;
import ui.frmwork.events.GuiEventListener;

/**
 * <p>
 * Description: the selection of a view or design: the selected objects in the order they were
 * selected, their highlight colors and marks, and the lead, anchor and current objects.
 * </p>
 *
 * Listeners are told of changes with GuiEvent type 1 (an object selected, the event's object a
 * collection of it), 7 (selection changed), 103 (marks changed) and
 * 85 (highlights changed). Between beginUpdate and endUpdate changes are collected and one event is
 * sent at the end. Changes name their source, so a view can ignore the echo of its own change.
 *
 * When built for a JList the model is also that list's selection model; the selected objects are
 * then the list items at the selected rows.
 */
public class SelectionModel2 extends DefaultListSelectionModel implements Iterable<SelectableObject> {

  /** Event type sent when the selection changes. */
  public static final int SELECTION_CHANGED = 7;
  /** Event type sent when the marks change. */
  public static final int MARKS_CHANGED = 103;
  /** Event type sent when the highlights change. */
  public static final int HIGHLIGHTS_CHANGED = 85;

  /** The selected objects, in selection order. */
  protected final Set<SelectableObject> selection = new LinkedHashSet<SelectableObject>();

  /** Highlighted objects and their colors. */
  protected final Map<SelectableObject, Color> highlightColors = new LinkedHashMap<SelectableObject, Color>();

  /** Marked objects and their mark colors. */
  protected final Map<SelectableObject, Color> marks = new LinkedHashMap<SelectableObject, Color>();

  /** The list this model selects in, if any. */
  protected final WeakReference<JList> listRef;

  protected final GuiEventDispatcher eventDispatcher = new GuiEventDispatcher();

  /** Color used when an object is highlighted without a chosen color. */
  public static final Color DEFAULT_HIGHLIGHT = new Color(255, 160, 0);

  private final List<Object> registered = new ArrayList<Object>();
  private final Set<SelectableObject> locked = new HashSet<SelectableObject>();

  private SelectableObject leadObject;
  private SelectableObject anchorObject;
  private SelectableObject currentObject;
  private final List<ui.utils.BrowserTree> attachedTrees = new ArrayList<ui.utils.BrowserTree>();
  private SelectableObject focusObject;
  private SelectableObject draggedObject;
  private ObjectType2 activeType;
  private Object selectionOwner;
  private Object activeView;

  private int updateDepth = 0;
  private int pendingEvent = 0;
  private Object pendingSource = null;
  private boolean routeLock = false;
  private boolean frozen = false;

  public SelectionModel2() {
    this(null);
  }

  public SelectionModel2(JList list) {
    this.listRef = new WeakReference<JList>(list);
  }

  // ------------------------------------------------------------------ static helpers

  /** True when any of the objects is an instance of the class. */
  public static boolean containsType(Collection<?> objects, Class<?> type) {
    if (objects != null) {
      for (Object o : objects) {
        if (type.isInstance(o)) {
          return true;
        }
      }
    }
    return false;
  }

  /** The objects that are instances of the class, in order. */
  public static <T> ArrayList<T> filterByType(Collection<?> objects, Class<T> type) {
    ArrayList<T> result = new ArrayList<T>();
    if (objects != null) {
      for (Object o : objects) {
        if (type.isInstance(o)) {
          result.add(type.cast(o));
        }
      }
    }
    return result;
  }

  /** The objects grouped by their object type, in order of first appearance. */
  public static Map<ObjectType2, List<SelectableObject>> groupByType(Collection<? extends SelectableObject> objects) {
    Map<ObjectType2, List<SelectableObject>> groups = new LinkedHashMap<ObjectType2, List<SelectableObject>>();
    if (objects != null) {
      for (SelectableObject o : objects) {
        List<SelectableObject> group = groups.get(o.getObjectType());
        if (group == null) {
          group = new ArrayList<SelectableObject>();
          groups.put(o.getObjectType(), group);
        }
        group.add(o);
      }
    }
    return groups;
  }

  // ------------------------------------------------------------------ listeners

  /**
   * Adds a listener: GuiEventListeners get the change events, ListSelectionListeners the row
   * selection events of the list. Other objects are kept as registered users.
   */
  public void addListener(Object listener) {
    if (listener instanceof GuiEventListener) {
      eventDispatcher.addListener((GuiEventListener) listener);
    }
    if (listener instanceof ListSelectionListener) {
      addListSelectionListener((ListSelectionListener) listener);
    }
    if (!(listener instanceof GuiEventListener) && !(listener instanceof ListSelectionListener)
        && listener != null && !registered.contains(listener)) {
      registered.add(listener);
    }
  }

  public void removeListener(Object listener) {
    if (listener instanceof GuiEventListener) {
      eventDispatcher.removeListener((GuiEventListener) listener);
    }
    if (listener instanceof ListSelectionListener) {
      removeListSelectionListener((ListSelectionListener) listener);
    }
    registered.remove(listener);
  }

  public void addSelectionListener(Object listener) {
    addListener(listener);
  }

  public void removeSelectionListener(Object listener) {
    removeListener(listener);
  }

  /**
   * Removes a listener registered for selections of the given object types. Listeners are not
   * kept per type here, so the listener is removed.
   */
  public void removeSelectionListener(Object listener, Collection<?> types) {
    removeListener(listener);
  }

  public void addObserver(Object listener) {
    addListener(listener);
  }

  public void removeObserver(Object listener) {
    removeListener(listener);
  }

  /**
   * Adds an observer for the changes of one object. Listeners are not kept per object here, so
   * the observer is added as for {@link #addObserver(Object)}.
   */
  public void addObserverFor(Object object, Object listener) {
    addListener(listener);
  }

  public void detachListener(Object listener) {
    removeListener(listener);
  }

  public void removeMarkListener(Object listener) {
    removeListener(listener);
  }

  public void addDialog(Object dialog) {
    addListener(dialog);
  }

  public void register(Object listener) {
    addListener(listener);
  }

  public void unregister(Object listener) {
    removeListener(listener);
  }

  public void registerPanel(Object panel) {
    addListener(panel);
  }

  public void unregisterPanel(Object panel) {
    removeListener(panel);
  }

  public void registerView(Object view) {
    addListener(view);
  }

  public void releaseListener(Object listener, ObjectType type) {
    removeListener(listener);
  }

  public void unregisterListener(Object listener, ObjectType type) {
    removeListener(listener);
  }

  public GuiEventDispatcher getEventDispatcher() {
    return eventDispatcher;
  }

  public void fireEvent(GuiEvent event) {
    eventDispatcher.dispatch(event);
  }

  /** Sends the pending event of the given type, or defers it while an update is open. */
  protected void fireChange(int type, Object source) {
    if (updateDepth > 0) {
      // a selection change outranks the others; keep the first source
      if (pendingEvent == 0 || type == SELECTION_CHANGED) {
        pendingEvent = type;
      }
      if (pendingSource == null) {
        pendingSource = source;
      }
      return;
    }
    fireEvent(new GuiEvent(type, source));
    if (type == SELECTION_CHANGED) {
      for (ui.utils.BrowserTree tree : new ArrayList<ui.utils.BrowserTree>(attachedTrees)) {
        if (tree != source) {
          tree.syncFromSelection();
        }
      }
    }
  }

  /** Keeps the tree's row selection in step with this model from now on. */
  public void attach(ui.utils.BrowserTree tree) {
    if (tree != null && !attachedTrees.contains(tree)) {
      attachedTrees.add(tree);
      tree.syncFromSelection();
    }
  }

  public void detach(ui.utils.BrowserTree tree) {
    attachedTrees.remove(tree);
  }

  public void fireSelectionChanged(Object source) {
    fireChange(SELECTION_CHANGED, source);
  }

  public void fireSelectionChanged(Object source, SelectableObject object) {
    fireChange(SELECTION_CHANGED, source);
  }

  public void fireChanged(Object source) {
    fireChange(SELECTION_CHANGED, source);
  }

  /** Tells the listeners that a command (an unplace, say) has changed the selected objects. */
  public void addCommand(Object command) {
    fireChange(SELECTION_CHANGED, command);
  }

  public void notifyChanged(SelectableObject object, Object source) {
    fireChange(SELECTION_CHANGED, source);
  }

  public void fireClicked(SelectableObject object, Object source) {
    fireChange(SELECTION_CHANGED, source);
  }

  public void refreshTable(Object source) {
    fireChange(SELECTION_CHANGED, source);
  }

  public void refreshObject(SelectableObject object, Object source) {
    fireChange(SELECTION_CHANGED, source);
  }

  public void refreshItems(Iterator<?> items, Object source) {
    fireChange(SELECTION_CHANGED, source);
  }

  public void updateItems(Iterator<?> items, Object source) {
    fireChange(SELECTION_CHANGED, source);
  }

  public void sync(Object source) {
    fireChange(SELECTION_CHANGED, source);
  }

  // ------------------------------------------------------------------ grouping of changes

  public void beginUpdate() {
    updateDepth++;
  }

  public void beginUpdate(Object source) {
    beginUpdate();
  }

  /** Closes an update; the outermost one sends the collected event. */
  public void endUpdate() {
    if (updateDepth > 0) {
      updateDepth--;
    }
    if (updateDepth == 0 && pendingEvent != 0) {
      int type = pendingEvent;
      Object source = pendingSource;
      pendingEvent = 0;
      pendingSource = null;
      fireChange(type, source);
    }
  }

  public void endUpdate(Object source) {
    endUpdate();
  }

  public void beginBatch() {
    beginUpdate();
  }

  public void endBatch() {
    endUpdate();
  }

  public void endBatch(Object source) {
    endUpdate();
  }

  public void beginChange() {
    beginUpdate();
  }

  public void endChange(Object source) {
    endUpdate();
  }

  public void beginGroup() {
    beginUpdate();
  }

  public void endGroup() {
    endUpdate();
  }

  public void beginSelection(Object source) {
    beginUpdate();
  }

  public void endSelection(Object source) {
    endUpdate();
  }

  public void prepareSelectionChange() {
    beginUpdate();
  }

  public void commitSelection(Object source) {
    endUpdate();
  }

  public void completeUpdate(Object source, SelectableObject object) {
    endUpdate();
  }

  public boolean isUpdating() {
    return updateDepth > 0;
  }

  public boolean isAdjusting() {
    return isUpdating() || getValueIsAdjusting();
  }

  public boolean isSelectionBusy() {
    return isUpdating();
  }

  // ------------------------------------------------------------------ state

  public boolean isEnabled() {
    return !frozen;
  }

  public boolean isFrozen() {
    return frozen;
  }

  public void setFrozen(boolean frozen) {
    this.frozen = frozen;
  }

  public boolean isFiltered() {
    return activeType != null;
  }

  public boolean hasSelectionSupport() {
    return true;
  }

  public void setRouteLock(boolean lock) {
    this.routeLock = lock;
  }

  public boolean isRouteLocked() {
    return routeLock;
  }

  /** The fix-routing dialog tied to each net, so that a net has one such dialog at a time. */
  private final Map<Object, Object> netDialogs = new LinkedHashMap<Object, Object>();

  /** Ties the dialog to the net it fixes the routing of. */
  public void addNetDialog(Object net, Object dialog) {
    netDialogs.put(net, dialog);
  }

  /** The routing fix of the net finished: its dialog is let go and the views redraw the net. */
  public void finishFix(Object net, Object source) {
    netDialogs.remove(net);
    fireChange(SELECTION_CHANGED, source);
  }

  /** The properties of the object were applied from a dialog: the views show the new values. */
  public void applyProperties(SelectableObject object, Object source) {
    notifyChanged(object, source);
  }

  /** A hardware device was opened: it becomes part of the selection. */
  public void registerDevice(SelectableObject device, Object source) {
    register(device, source);
  }

  /** The runs changed: the views redraw them. */
  public void refreshRuns(Iterator<?> runs, Object source) {
    refreshItems(runs, source);
  }

  /** Selects the one object in place of the selection, as a click on it would. */
  public void fireSelection(SelectableObject object, Object source) {
    setSelection(object, source);
  }

  /** Follows a link to the object: it becomes the selection. */
  public void navigateTo(SelectableObject object, Object source) {
    setSelection(object, source);
  }

  /** Opens a linked object, as a click on its link does: same as {@link #navigateTo}. */
  public void open(SelectableObject object, Object source) {
    navigateTo(object, source);
  }

  public boolean isLocked(SelectableObject object) {
    return routeLock || locked.contains(object);
  }

  /** The model tells itself which objects are locked against edits: this one. */
  public SelectionModel2 getLockManager() {
    return this;
  }

  public void setActiveType(ObjectType2 type, Object source) {
    this.activeType = type;
  }

  public void setContextObjectType(ObjectType2 type, Object source) {
    setActiveType(type, source);
  }

  public ObjectType2 getActiveType() {
    return activeType;
  }

  /** The type the items of this selection are grouped under; null unless one was set. */
  public ObjectType2 getDefaultObjectType() {
    return activeType;
  }

  public void setActiveView(Object view) {
    this.activeView = view;
  }

  public void setSelectionSource(Object source) {
    this.selectionOwner = source;
  }

  public Object getSelectionOwner() {
    return selectionOwner;
  }

  public void setToolbar(Object toolbar) {
    this.activeView = toolbar;
  }

  // ------------------------------------------------------------------ the list

  /** The list item at the row, or null. */
  protected SelectableObject getItemByIndex(int index) {
    JList list = listRef.get();
    if (list == null) {
      return null;
    }
    ListModel model = list.getModel();
    if (index < 0 || index >= model.getSize()) {
      return null;
    }
    Object item = model.getElementAt(index);
    return item instanceof SelectableObject ? (SelectableObject) item : null;
  }

  private int indexOfItem(SelectableObject object) {
    JList list = listRef.get();
    if (list != null) {
      ListModel model = list.getModel();
      for (int i = 0; i < model.getSize(); i++) {
        if (model.getElementAt(i) == object || (object != null && object.equals(model.getElementAt(i)))) {
          return i;
        }
      }
    }
    return -1;
  }

  // ------------------------------------------------------------------ selecting

  /** Adds the object to the selection; it becomes the lead. */
  public boolean add(SelectableObject object, Object source) {
    if (object == null) {
      return false;
    }
    boolean added = selection.add(object);
    leadObject = object;
    currentObject = object;
    int index = indexOfItem(object);
    if (index >= 0) {
      addSelectionInterval(index, index);
    }
    if (added) {
      // type 1 hands the views the selected object; the type 7 that follows completes the change
      fireEvent(new GuiEvent(1, source, Collections.singletonList(object)));
      fireChange(SELECTION_CHANGED, source);
    }
    return added;
  }

  public void add(Iterator<?> objects, Object source) {
    addAll(objects, source);
  }

  public void addAll(Iterator<?> objects, Object source) {
    beginUpdate();
    try {
      while (objects.hasNext()) {
        Object o = objects.next();
        if (o instanceof SelectableObject) {
          add((SelectableObject) o, source);
        }
      }
    } finally {
      endUpdate();
    }
  }

  public void addObject(SelectableObject object, Object source) {
    add(object, source);
  }

  public void addSelection(SelectableObject object, Object source) {
    add(object, source);
  }

  public void addSelection(Iterator<?> objects, Object source) {
    addAll(objects, source);
  }

  public void addAllSelections(Iterator<?> objects, Object source) {
    addAll(objects, source);
  }

  public void addToSelection(SelectableObject object, Object source) {
    add(object, source);
  }

  public void addToSelection(Iterator<?> objects, Object source) {
    addAll(objects, source);
  }

  public void addToSelection(Collection<?> objects, Object source) {
    addAll(objects.iterator(), source);
  }

  /**
   * Adds a target object; objects that are not selectable are ignored.
   *
   * @return true when the object was newly added
   */
  public boolean addTarget(Object object, Object source) {
    return object instanceof SelectableObject && add((SelectableObject) object, source);
  }

  public void addTargets(Collection<?> objects, Object source) {
    addAll(objects.iterator(), source);
  }

  public void addAllTargets(Iterator<?> objects, Object source) {
    addAll(objects, source);
  }

  public void registerAll(Iterator<?> objects, Object source) {
    addAll(objects, source);
  }

  public void register(SelectableObject object, Object source) {
    add(object, source);
  }

  public void register(Collection<?> objects, Object source) {
    addAll(objects.iterator(), source);
  }

  public void registerUser(SelectableObject object, Object source) {
    add(object, source);
  }

  public void registerUsers(Iterator<?> objects, Object source) {
    addAll(objects, source);
  }

  public void registerUsers(Collection<?> objects, Object source) {
    addAll(objects.iterator(), source);
  }

  public void claimItems(Iterator<?> objects, Object source) {
    addAll(objects, source);
  }

  public void addToProject(Iterator<?> objects, Object source) {
    addAll(objects, source);
  }

  /** Selects the object; true when it was not selected before. */
  public boolean select(SelectableObject object, Object source) {
    return add(object, source);
  }

  /** Selects or deselects the object. */
  public void select(SelectableObject object, Object source, boolean selected) {
    if (selected) {
      add(object, source);
    } else {
      deselect(object, source);
    }
  }

  public void select(Iterator<?> objects, Object source) {
    addAll(objects, source);
  }

  public void select(Collection<?> objects, Object source) {
    addAll(objects.iterator(), source);
  }

  public void selectAll(Iterator<?> objects, Object source) {
    addAll(objects, source);
  }

  public void selectItem(SelectableObject object, Object source) {
    add(object, source);
  }

  public void selectItems(Iterator<?> objects, Object source) {
    addAll(objects, source);
  }

  public void selectItems(Collection<?> objects, Object source) {
    addAll(objects.iterator(), source);
  }

  public void selectObject(SelectableObject object, Object source) {
    add(object, source);
  }

  public void selectObjects(Iterator<?> objects, Object source) {
    addAll(objects, source);
  }

  public void reselect(SelectableObject object, Object source) {
    setSelection(Collections.singletonList(object).iterator(), source);
  }

  /** Replaces the selection with the one object. */
  public void selectSingle(SelectableObject object, Object source) {
    reselect(object, source);
  }

  public void selectAt(int index, Object source) {
    SelectableObject item = getItemByIndex(index);
    if (item != null) {
      add(item, source);
    }
  }

  /** Replaces the selection with the objects. */
  public void setSelection(Iterator<?> objects, Object source) {
    beginUpdate();
    try {
      clearSelection(source);
      addAll(objects, source);
    } finally {
      endUpdate();
    }
  }

  public void setSelection(Collection<?> objects, Object source) {
    setSelection(objects.iterator(), source);
  }

  public void setSelection(SelectableObject object, Object source) {
    setSelection(Collections.singletonList(object).iterator(), source);
  }

  public void setSelectionItems(Iterator<?> objects, Object source) {
    setSelection(objects, source);
  }

  public void setSelectedObjects(Collection<?> objects, Object source) {
    setSelection(objects.iterator(), source);
  }

  public void restoreSelection(Iterator<?> objects, Object source) {
    setSelection(objects, source);
  }

  public void showObjects(Collection<?> objects, Object source) {
    setSelection(objects.iterator(), source);
  }

  /** Selects the objects of the given type among those the source offers. */
  public void selectByType(Object source, ObjectType2 type) {
    setActiveType(type, source);
  }

  public void selectFrom(Object source) {
    setSelectionSource(source);
  }

  /**
   * Records the clicked object as the current one. While the selection is frozen, or when the
   * object is already selected, the click is consumed (true) and leaves the selection as it is;
   * otherwise the caller handles it.
   */
  public boolean consumeClick(SelectableObject object) {
    currentObject = object;
    return isFrozen() || selection.contains(object);
  }

  // ------------------------------------------------------------------ deselecting

  public boolean deselect(SelectableObject object, Object source) {
    boolean removed = selection.remove(object);
    int index = indexOfItem(object);
    if (index >= 0) {
      removeSelectionInterval(index, index);
    }
    if (object != null && object.equals(leadObject)) {
      leadObject = null;
    }
    if (removed) {
      fireChange(SELECTION_CHANGED, source);
    }
    return removed;
  }

  public void deselect(SelectableObject object, Object source, boolean notify) {
    if (!notify) {
      int savedEvent = pendingEvent;
      Object savedSource = pendingSource;
      updateDepth++;
      try {
        deselect(object, source);
      } finally {
        updateDepth--;
        pendingEvent = savedEvent;
        pendingSource = savedSource;
      }
      return;
    }
    deselect(object, source);
  }

  public void deselect(SelectableObject object) {
    deselect(object, null);
  }

  public void deselectItem(SelectableObject object, Object source) {
    deselect(object, source);
  }

  public void remove(SelectableObject object, Object source) {
    deselect(object, source);
  }

  public void removeObject(SelectableObject object, Object source) {
    deselect(object, source);
  }

  public void removeFromSelection(SelectableObject object, Object source) {
    deselect(object, source);
  }

  public void unselect(SelectableObject object, Object source) {
    deselect(object, source);
  }

  public void remove(Iterator<?> objects, Object source) {
    removeObjects(objects, source);
  }

  public void removeObjects(Iterator<?> objects, Object source) {
    beginUpdate();
    try {
      while (objects.hasNext()) {
        Object o = objects.next();
        if (o instanceof SelectableObject) {
          deselect((SelectableObject) o, source);
        }
      }
    } finally {
      endUpdate();
    }
  }

  public void removeFromSelection(Iterator<?> objects, Object source) {
    removeObjects(objects, source);
  }

  public void deselect(Iterator<?> objects, Object source) {
    removeObjects(objects, source);
  }

  public void removeAllSelections(Iterator<?> objects, Object source) {
    removeObjects(objects, source);
  }

  public void removeAllTargets(Iterator<?> objects, Object source) {
    removeObjects(objects, source);
  }

  public void unselectObjects(Iterator<?> objects, Object source) {
    removeObjects(objects, source);
  }

  /** Drops a constraint object from the selection. */
  public void removeConstraint(Object constraint, Object source) {
    if (constraint instanceof SelectableObject) {
      deselect((SelectableObject) constraint, source);
    }
  }

  /** Drops every selected object of the type. */
  public void removeType(Object source, ObjectType2 type) {
    removeObjects(getObjectsOfType(type).iterator(), source);
  }

  public void removeTypes(Object source, Collection<? extends ObjectType2> types) {
    beginUpdate();
    try {
      for (ObjectType2 type : types) {
        removeType(source, type);
      }
    } finally {
      endUpdate();
    }
  }

  /** Releases an item that is going away, dropping it from the selection. */
  public void releaseItem(Iterator it, Object rel) {
    if (it != null) {
      removeObjects(it, rel);
    }
  }

  public void clearSelection(Object source) {
    boolean hadSelection = !selection.isEmpty();
    selection.clear();
    leadObject = null;
    anchorObject = null;
    super.clearSelection();
    if (hadSelection) {
      fireChange(SELECTION_CHANGED, source);
    }
  }

  @Override
  public void clearSelection() {
    clearSelection(this);
  }

  public void clear() {
    clearSelection(this);
  }

  public void clear(Object source) {
    clearSelection(source);
  }

  public void clearAllSelections() {
    clearSelection(null);
  }

  public void clearTableSelection(Object source) {
    clearSelection(source);
  }

  public void deselectAll(Object source) {
    clearSelection(source);
  }

  /** Deselects just the given objects. */
  public void deselectAll(Iterator<?> objects, Object source) {
    removeObjects(objects, source);
  }

  /** Clears selection, highlights and marks. */
  public void clearAll(Object source) {
    beginUpdate();
    try {
      clearSelection(source);
      clearHighlights(source);
    } finally {
      endUpdate();
    }
  }

  /** Drops objects from all lists of this model, such as objects that were deleted. */
  public void cleanup() {
    selection.clear();
    highlightColors.clear();
    marks.clear();
    locked.clear();
    leadObject = null;
    anchorObject = null;
    currentObject = null;
    focusObject = null;
    draggedObject = null;
    eventDispatcher.cleanup();
    registered.clear();
  }

  // ------------------------------------------------------------------ the selected objects

  private ArrayList<SelectableObject> selectedList() {
    JList list = listRef.get();
    if (list != null && !isSelectionEmpty()) {
      ArrayList<SelectableObject> items = new ArrayList<SelectableObject>();
      for (int i = getMinSelectionIndex(); i <= getMaxSelectionIndex(); i++) {
        SelectableObject item = isSelectedIndex(i) ? getItemByIndex(i) : null;
        if (item != null) {
          items.add(item);
        }
      }
      return items;
    }
    return new ArrayList<SelectableObject>(selection);
  }

  public ArrayList<SelectableObject> getSelectedObjects() {
    return selectedList();
  }

  /**
   * Whether the objects can be pasted onto, that is marked: there must be at least one.
   */
  public boolean isPastable(Collection<? extends SelectableObject> objects) {
    return objects != null && !objects.isEmpty();
  }

  public ArrayList<SelectableObject> getSelectedObjectList() {
    return selectedList();
  }

  public ArrayList<SelectableObject> getSelectedObjectsList() {
    return selectedList();
  }

  public ArrayList<SelectableObject> getSelectedList() {
    return selectedList();
  }

  public ArrayList<SelectableObject> getSelectedItems() {
    return selectedList();
  }

  public ArrayList<SelectableObject> getSelection() {
    return selectedList();
  }

  public ArrayList<SelectableObject> getCurrentSelection() {
    return selectedList();
  }

  public ArrayList<SelectableObject> getObjectSelection() {
    return selectedList();
  }

  public ArrayList<SelectableObject> getObjects() {
    return selectedList();
  }

  public ArrayList<SelectableObject> getAll() {
    return selectedList();
  }

  public ArrayList<SelectableObject> getAllObjects() {
    return selectedList();
  }

  public ArrayList<SelectableObject> getAllItems() {
    return selectedList();
  }

  public ArrayList<SelectableObject> getAllSelected() {
    return selectedList();
  }

  public ArrayList<SelectableObject> getItems() {
    return selectedList();
  }

  public ArrayList<SelectableObject> getSelectableItems() {
    return selectedList();
  }

  public ArrayList<SelectableObject> getSelectableObjects() {
    return selectedList();
  }

  public ArrayList<SelectableObject> getSourceItems() {
    return selectedList();
  }

  public ArrayList<CellInstance> getSelectedCells() {
    return getSelectedOfClass(CellInstance.class);
  }

  public Set<SelectableObject> getSelectedObjectSet() {
    return new LinkedHashSet<SelectableObject>(selectedList());
  }

  public Set<SelectableObject> getSelectedSet() {
    return getSelectedObjectSet();
  }

  /** The selected objects other than the lead. */
  public ArrayList<SelectableObject> getOthers() {
    ArrayList<SelectableObject> others = selectedList();
    others.remove(getLeadSelection());
    return others;
  }

  public ArrayList<SelectableObject> getOtherSelected() {
    return getOthers();
  }

  public SelectableObject[] toArray() {
    return selectedList().toArray(new SelectableObject[0]);
  }

  @Override
  public Iterator<SelectableObject> iterator() {
    return selectedList().iterator();
  }

  public Iterator<SelectableObject> getSelectionIterator() {
    return iterator();
  }

  public Iterator<SelectableObject> allObjectsIterator() {
    return iterator();
  }

  public Iterator<SelectableObject> iterateObjects() {
    return iterator();
  }

  public int size() {
    return selectedList().size();
  }

  public int getCount() {
    return size();
  }

  public int getCount2() {
    return size();
  }

  public int getSelectedCount() {
    return size();
  }

  public int getSelectionCount() {
    return size();
  }

  public int getSelectionSize() {
    return size();
  }

  public int getObjectCount() {
    return size();
  }

  public int getLastIndex() {
    return size() - 1;
  }

  public boolean hasSelection() {
    return size() > 0;
  }

  public SelectableObject get(int index) {
    ArrayList<SelectableObject> list = selectedList();
    return (index >= 0 && index < list.size()) ? list.get(index) : null;
  }

  public SelectableObject getAt(int index) {
    return get(index);
  }

  public SelectableObject getSelectedItem(int index) {
    return get(index);
  }

  public int indexOf(SelectableObject object) {
    return selectedList().indexOf(object);
  }

  /** The first selected object, or null. */
  public SelectableObject getSelectedObject() {
    return get(0);
  }

  public SelectableObject getSelectedItem() {
    return getSelectedObject();
  }

  public SelectableObject getFirstObject() {
    return getSelectedObject();
  }

  public SelectableObject getFirstSelected() {
    return getSelectedObject();
  }

  public SelectableObject first() {
    return getSelectedObject();
  }

  public SelectableObject getSelectedTarget() {
    return getSelectedObject();
  }

  /** The last selected object, or null. */
  public SelectableObject getLastSelected() {
    ArrayList<SelectableObject> list = selectedList();
    return list.isEmpty() ? null : list.get(list.size() - 1);
  }

  public void setLastSelected(SelectableObject object) {
    leadObject = object;
  }

  /** The lead object: the one selected last unless another was set; null without selection. */
  public SelectableObject getLeadSelection() {
    if (leadObject != null && selectedList().contains(leadObject)) {
      return leadObject;
    }
    return getLastSelected();
  }

  public SelectableObject getLeadObject() {
    return getLeadSelection();
  }

  public SelectableObject getPrimary() {
    return getLeadSelection();
  }

  public SelectableObject getPrimaryObject() {
    return getLeadSelection();
  }

  public SelectableObject getPrimarySelection() {
    return getLeadSelection();
  }

  public SelectableObject getActive() {
    return getLeadSelection();
  }

  public SelectableObject getActiveObject() {
    return getLeadSelection();
  }

  public void setLead(SelectableObject object, Object source) {
    leadObject = object;
  }

  public void setPrimarySelection(SelectableObject object) {
    leadObject = object;
  }

  public SelectableObject getAnchor() {
    return anchorObject;
  }

  public void setAnchor(SelectableObject object) {
    anchorObject = object;
  }

  public SelectableObject getCurrentObject() {
    return currentObject;
  }

  public void setCurrentObject(SelectableObject object) {
    currentObject = object;
  }

  public void setCurrentIndex(int index) {
    currentObject = get(index);
  }

  public SelectableObject getFocus() {
    return focusObject;
  }

  public void setFocus(Object source, SelectableObject object) {
    focusObject = object;
  }

  public SelectableObject getDraggedObject() {
    return draggedObject;
  }

  /** The type of the lead object, or NONE without selection. */
  public ObjectType2 getPrimaryType() {
    SelectableObject lead = getLeadSelection();
    return lead == null ? ObjectType.NONE : lead.getObjectType();
  }

  public ObjectType2 getSelectedType() {
    return getPrimaryType();
  }

  public ObjectType2 getSelectedKind() {
    return getPrimaryType();
  }

  public ObjectType2 getSelectionType() {
    return getPrimaryType();
  }

  public ObjectType2 getObjectType() {
    return getPrimaryType();
  }

  public ObjectType2 getType() {
    return getPrimaryType();
  }

  /** The types of the selected objects, in order of first appearance. */
  public Set<ObjectType2> getObjectTypes() {
    Set<ObjectType2> types = new LinkedHashSet<ObjectType2>();
    for (SelectableObject o : selectedList()) {
      types.add(o.getObjectType());
    }
    return types;
  }

  /** The selected signals and ports. */
  public ArrayList<SelectableObject> getSelectedSignals() {
    return getObjectsOfType(ObjectType.SIGNAL_GROUP, ObjectType.PORT, ObjectType.PORT_BUS,
        ObjectType.PORT_INTERFACE);
  }

  // ------------------------------------------------------------------ queries

  public boolean isSelected(Object object) {
    return object != null && selectedList().contains(object);
  }

  public boolean isSelected(SelectableObject object) {
    return isSelected((Object) object);
  }

  public boolean isObjectSelected(SelectableObject object) {
    return isSelected((Object) object);
  }

  public boolean isSelectedDirectly(SelectableObject object) {
    return isSelected((Object) object);
  }

  public boolean contains(SelectableObject object) {
    return isSelected((Object) object);
  }

  public boolean containsObject(SelectableObject object) {
    return isSelected((Object) object);
  }

  public boolean containsConstraint(Object constraint) {
    return isSelected(constraint);
  }

  public boolean containsTarget(Object object) {
    return isSelected(object);
  }

  public boolean hasTarget(Object object) {
    return isSelected(object);
  }

  public boolean isSameObject(SelectableObject object) {
    SelectableObject lead = getLeadSelection();
    return lead != null && object != null && lead.isSameObject(object);
  }

  /** True when a selected object lies in the object's hierarchy below it. */
  public boolean isChildSelected(SelectableObject object) {
    if (object == null) {
      return false;
    }
    String prefix = object.getName() + "/";
    for (SelectableObject o : selectedList()) {
      String name = o.getName();
      if (name != null && name.startsWith(prefix)) {
        return true;
      }
    }
    return false;
  }

  public boolean isPartiallySelected(SelectableObject object) {
    return !isSelected((Object) object) && isChildSelected(object);
  }

  public boolean isHovered(SelectableObject object) {
    return object != null && object.equals(focusObject);
  }

  public boolean isHidden(SelectableObject object) {
    return false;
  }

  /** Whether the object is shown with a style: selected, highlighted or marked. */
  public boolean isStyled(Object object) {
    return isSelected(object) || highlightColors.containsKey(object) || marks.containsKey(object);
  }

  public ArrayList<SelectableObject> getStyledItems() {
    LinkedHashSet<SelectableObject> items = new LinkedHashSet<SelectableObject>(selectedList());
    items.addAll(highlightColors.keySet());
    items.addAll(marks.keySet());
    return new ArrayList<SelectableObject>(items);
  }

  // ------------------------------------------------------------------ by type

  /** The selected objects of any of the types, in selection order. */
  @SuppressWarnings("unchecked")
  public <T extends SelectableObject> ArrayList<T> getObjectsOfType(ObjectType2... types) {
    List<ObjectType2> wanted = Arrays.asList(types);
    ArrayList<T> result = new ArrayList<T>();
    for (SelectableObject o : selectedList()) {
      if (wanted.contains(o.getObjectType())) {
        result.add((T) o);
      }
    }
    return result;
  }

  public <T extends SelectableObject> ArrayList<T> getObjectsOfTypes(ObjectType2... types) {
    return getObjectsOfType(types);
  }

  public <T extends SelectableObject> ArrayList<T> getObjectsByType(ObjectType2... types) {
    return getObjectsOfType(types);
  }

  public <T extends SelectableObject> ArrayList<T> getSelectedObjectsOfType(ObjectType2... types) {
    return getObjectsOfType(types);
  }

  public <T extends SelectableObject> ArrayList<T> getSelectedOfTypes(ObjectType2... types) {
    return getObjectsOfType(types);
  }

  public <T extends SelectableObject> ArrayList<T> objectsOfTypes(ObjectType2... types) {
    return getObjectsOfType(types);
  }

  public <T extends SelectableObject> ArrayList<T> filterByTypes(ObjectType2... types) {
    return getObjectsOfType(types);
  }

  public <T extends SelectableObject> ArrayList<T> getSelectedObjects(ObjectType2... types) {
    return getObjectsOfType(types);
  }

  public <T extends SelectableObject> ArrayList<T> getSelectedItems(ObjectType2... types) {
    return getObjectsOfType(types);
  }

  public <T extends SelectableObject> ArrayList<T> getSelected(ObjectType2... types) {
    return getObjectsOfType(types);
  }

  public <T extends SelectableObject> ArrayList<T> getSelectedOfType(ObjectType2 type) {
    return getObjectsOfType(type);
  }

  public <T extends SelectableObject> ArrayList<T> getOfType(ObjectType2 type) {
    return getObjectsOfType(type);
  }

  public <T extends SelectableObject> ArrayList<T> getByType(ObjectType2 type) {
    return getObjectsOfType(type);
  }

  public <T extends SelectableObject> ArrayList<T> getObjects(ObjectType2 type) {
    return getObjectsOfType(type);
  }

  public <T extends SelectableObject> ArrayList<T> getObjectList(ObjectType2 type) {
    return getObjectsOfType(type);
  }

  public <T extends SelectableObject> ArrayList<T> getSelectionFor(ObjectType2 type) {
    return getObjectsOfType(type);
  }

  public <T extends SelectableObject> ArrayList<T> getItems(ObjectType2 type) {
    return getObjectsOfType(type);
  }

  public <T extends SelectableObject> ArrayList<T> getSelection(ObjectType2... types) {
    return getObjectsOfType(types);
  }

  /** The selected objects of the type, added to the given list as well. */
  public ArrayList<SelectableObject> getSelectedObjects(ObjectType2 type, ArrayList<SelectableObject> into) {
    ArrayList<SelectableObject> found = getObjectsOfType(type);
    into.addAll(found);
    return found;
  }

  /** The first selected object of the type, or null. */
  public SelectableObject getFirstOfType(ObjectType2 type) {
    ArrayList<SelectableObject> found = getObjectsOfType(type);
    return found.isEmpty() ? null : found.get(0);
  }

  public SelectableObject getFirstObjectOfType(ObjectType2 type) {
    return getFirstOfType(type);
  }

  public SelectableObject findFirstOfType(ObjectType2 type) {
    return getFirstOfType(type);
  }

  public SelectableObject getObject(ObjectType2 type) {
    return getFirstOfType(type);
  }

  public SelectableObject getObjectOfType(ObjectType2 type) {
    return getFirstOfType(type);
  }

  public SelectableObject getFirstSelected(ObjectType2 type) {
    return getFirstOfType(type);
  }

  public boolean hasObjectsOfType(ObjectType2 type) {
    return getFirstOfType(type) != null;
  }

  public boolean hasSelected(ObjectType2 type) {
    return hasObjectsOfType(type);
  }

  public boolean hasSelectedType(ObjectType2 type) {
    return hasObjectsOfType(type);
  }

  public boolean hasSelection(ObjectType2 type) {
    return hasObjectsOfType(type);
  }

  public boolean containsType(ObjectType2 type) {
    return hasObjectsOfType(type);
  }

  /**
   * Whether the selection holds objects of the type; with only true, it must hold nothing else.
   */
  public boolean hasType(ObjectType2 type, boolean only) {
    return only ? containsOnly(type) : hasObjectsOfType(type);
  }

  public boolean hasType(ObjectType2 type) {
    return hasObjectsOfType(type);
  }

  /** True when the selection is not empty and holds objects of the type only. */
  public boolean containsOnly(ObjectType2 type) {
    ArrayList<SelectableObject> list = selectedList();
    if (list.isEmpty()) {
      return false;
    }
    for (SelectableObject o : list) {
      if (o.getObjectType() != type) {
        return false;
      }
    }
    return true;
  }

  /**
   * Whether the selection holds objects of any of the types; with exclusive, it must hold no
   * object of another type; with all, it must hold each of the types.
   */
  public boolean hasObjectsOfTypes(Collection<? extends ObjectType2> types, boolean exclusive, boolean all) {
    Set<ObjectType2> present = getObjectTypes();
    if (exclusive && !types.containsAll(present)) {
      return false;
    }
    if (all) {
      return present.containsAll(types);
    }
    for (ObjectType2 t : types) {
      if (present.contains(t)) {
        return true;
      }
    }
    return false;
  }

  // ------------------------------------------------------------------ by class

  public <T> ArrayList<T> getSelectedOfClass(Class<T> type) {
    return filterByType(selectedList(), type);
  }

  /** The selected objects that are instances of the class, as the element type the caller takes. */
  @SuppressWarnings("unchecked")
  public <T extends SelectableObject> ArrayList<T> getObjectsOfType(Class<?> type) {
    ArrayList<T> result = new ArrayList<T>();
    for (Object o : selectedList()) {
      if (type.isInstance(o)) {
        result.add((T) o);
      }
    }
    return result;
  }

  public <T> ArrayList<T> getObjects(Class<T> type) {
    return getSelectedOfClass(type);
  }

  public <T> ArrayList<T> getObjectsByClass(Class<T> type) {
    return getSelectedOfClass(type);
  }

  public <T> ArrayList<T> getObjectsOf(Class<T> type) {
    return getSelectedOfClass(type);
  }

  public <T> ArrayList<T> findAll(Class<T> type) {
    return getSelectedOfClass(type);
  }

  /** The first selected object of the class, or null. */
  public <T> T findFirst(Class<T> type) {
    ArrayList<T> found = getSelectedOfClass(type);
    return found.isEmpty() ? null : found.get(0);
  }

  public <T> T getFirst(Class<T> type) {
    return findFirst(type);
  }

  public boolean containsType(Class<?> type) {
    return findFirst(type) != null;
  }

  // ------------------------------------------------------------------ highlights

  /** Highlights the objects with the color. */
  public void highlight(Collection<?> objects, Color color, Object source) {
    for (Object o : objects) {
      if (o instanceof SelectableObject) {
        highlightColors.put((SelectableObject) o, color);
      }
    }
    fireChange(HIGHLIGHTS_CHANGED, source);
  }

  /** Highlights one object with the first highlight color. */
  public void highlight(SelectableObject object, Object source) {
    if (object != null) {
      highlight(java.util.Collections.singletonList(object), DEFAULT_HIGHLIGHT, source);
    }
  }

  public void unhighlight(SelectableObject object, Object source) {
    if (highlightColors.remove(object) != null) {
      fireChange(HIGHLIGHTS_CHANGED, source);
    }
  }

  public void unhighlightObjects(Iterator<?> objects, Object source) {
    boolean changed = false;
    while (objects.hasNext()) {
      changed |= highlightColors.remove(objects.next()) != null;
    }
    if (changed) {
      fireChange(HIGHLIGHTS_CHANGED, source);
    }
  }

  /** Removes the highlights of the objects of the type. */
  public void unhighlightType(Object source, ObjectType2 type) {
    boolean changed = highlightColors.keySet().removeIf(o -> o.getObjectType() == type);
    if (changed) {
      fireChange(HIGHLIGHTS_CHANGED, source);
    }
  }

  /** Removes the highlights of the color. */
  public void removeColor(Color color, Object source) {
    boolean changed = highlightColors.values().removeIf(c -> c.equals(color));
    if (changed) {
      fireChange(HIGHLIGHTS_CHANGED, source);
    }
  }

  public void clearHighlights(Object source) {
    if (!highlightColors.isEmpty()) {
      highlightColors.clear();
      fireChange(HIGHLIGHTS_CHANGED, source);
    }
  }

  public boolean isHighlighted(SelectableObject object) {
    return highlightColors.containsKey(object);
  }

  /** The highlight color of the object, or null. */
  public Color getHighlightColor(SelectableObject object) {
    return highlightColors.get(object);
  }

  /** The color the object is shown in: its highlight, else its mark color, else null. */
  public Color getColor(SelectableObject object) {
    Color c = highlightColors.get(object);
    return c != null ? c : marks.get(object);
  }

  public int getHighlightCount() {
    return highlightColors.size();
  }

  public ArrayList<SelectableObject> getHighlightedObjects() {
    return new ArrayList<SelectableObject>(highlightColors.keySet());
  }

  public Map<SelectableObject, Color> getHighlights() {
    return Collections.unmodifiableMap(highlightColors);
  }

  public Iterator<SelectableObject> highlightIterator() {
    return getHighlightedObjects().iterator();
  }

  // ------------------------------------------------------------------ marks

  /** Marks the object with the default mark color. */
  public void mark(SelectableObject object, Object source) {
    marks.put(object, getDefaultMarkColor());
    fireChange(MARKS_CHANGED, source);
  }

  public void unmark(SelectableObject object, Object source) {
    if (marks.remove(object) != null) {
      fireChange(MARKS_CHANGED, source);
    }
  }

  public void removeMarks(Iterator<?> objects, Object source) {
    boolean changed = false;
    while (objects.hasNext()) {
      changed |= marks.remove(objects.next()) != null;
    }
    if (changed) {
      fireChange(MARKS_CHANGED, source);
    }
  }

  public boolean isMarked(SelectableObject object) {
    return marks.containsKey(object);
  }

  /** Only markable objects can be marked; subclasses narrow this. */
  public boolean isMarkable(SelectableObject object) {
    return object != null;
  }

  public boolean hasMarks() {
    return !marks.isEmpty();
  }

  /** True when a selected object is marked. */
  public boolean canUnmark() {
    for (SelectableObject o : selectedList()) {
      if (marks.containsKey(o)) {
        return true;
      }
    }
    return false;
  }

  public Color getMarkColor(SelectableObject object) {
    return marks.get(object);
  }

  /**
   * The marked objects by mark color, each color in the order it was first used and its objects
   * in the order they were marked.
   */
  public Map<Color, List<SelectableObject>> getMarkMap() {
    Map<Color, List<SelectableObject>> byColor = new LinkedHashMap<Color, List<SelectableObject>>();
    for (Map.Entry<SelectableObject, Color> mark : marks.entrySet()) {
      List<SelectableObject> objects = byColor.get(mark.getValue());
      if (objects == null) {
        objects = new ArrayList<SelectableObject>();
        byColor.put(mark.getValue(), objects);
      }
      objects.add(mark.getKey());
    }
    return byColor;
  }

  public ArrayList<SelectableObject> getMarkedObjects(ObjectType2... types) {
    List<ObjectType2> wanted = Arrays.asList(types);
    ArrayList<SelectableObject> result = new ArrayList<SelectableObject>();
    for (SelectableObject o : marks.keySet()) {
      if (wanted.isEmpty() || wanted.contains(o.getObjectType())) {
        result.add(o);
      }
    }
    return result;
  }

  public SelectableObject getMarkedObject(ObjectType2 type) {
    ArrayList<SelectableObject> found = getMarkedObjects(type);
    return found.isEmpty() ? null : found.get(0);
  }

  // ------------------------------------------------------------------ further forms

  /** Clears what the source selected; as sources are not tracked, the whole selection. */
  public void clearFor(Object source) {
    clearSelection(source);
  }

  public void clearOfType(Object source, ObjectType2 type) {
    removeType(source, type);
  }

  public void clear(Object source, ObjectType2 type) {
    removeType(source, type);
  }

  /** Drops the changes collected so far without sending their event. */
  public void clearPending() {
    pendingEvent = 0;
    pendingSource = null;
  }

  /** Whether selection changes are taken: not while frozen. */
  public boolean isActive() {
    return !frozen;
  }

  /** A plain selection belongs to no netlist; selections bound to a design override this. */
  public NetlistTreeView getNetlist() {
    return null;
  }

  public <T> ArrayList<T> getObjectsOfClass(Class<T> type) {
    return getSelectedOfClass(type);
  }

  public <T extends SelectableObject> ArrayList<T> objectsOfType(ObjectType2... types) {
    return getObjectsOfType(types);
  }

  public ArrayList<SelectableObject> toArrayList() {
    return selectedList();
  }

  public boolean isEmpty() {
    return !hasSelection();
  }

  public ArrayList<SelectableObject> getItemList() {
    return selectedList();
  }

  /** Whether the object is selected, as table renderers ask. */
  public boolean isMatched(SelectableObject object) {
    return isSelected((Object) object);
  }

  /** A table tells that the object was selected in it. */
  public void notifySelection(Object source, SelectableObject object) {
    add(object, source);
  }

  public void setObjectType(ObjectType2 type) {
    setActiveType(type, null);
  }

  /** Makes the selection ready for a view to open an object from it: clears it. */
  public void prepareFor(Object view) {
    clearSelection(view);
  }

  /** Selects the source file, which the view then opens. */
  public void openSource(SelectableObject source, Object view) {
    add(source, view);
  }

  /** The connections among the selected objects; the selection itself. */
  public ArrayList<SelectableObject> getConnectionList() {
    return selectedList();
  }

  /** The selected objects to be checked for connections. */
  public ArrayList<SelectableObject> getUnconnectedObjects() {
    return selectedList();
  }

  /** Tells the listeners that the objects changed. */
  public void refresh(Object source) {
    fireChange(SELECTION_CHANGED, source);
  }

  /** Tells the listeners that objects of the type changed. */
  public void refresh(Object source, ObjectType2 type) {
    fireChange(SELECTION_CHANGED, source);
  }

  /** Called by an object of the type to tell that it changed. */
  public void visit(Object source, ObjectType2 type) {
    refresh(source, type);
  }

  /** A selection has no work of its own for a task handed to it; it only tells its listeners. */
  public void runTask(Object task) {
    fireChange(SELECTION_CHANGED, task);
  }

  // ------------------------------------------------------------------ debugging

  /** Writes the selection to standard output. */
  public void dump() {
    for (SelectableObject o : selectedList()) {
      System.out.println(o.getTypeName() + " " + o.getName());
    }
  }

  @Override
  public String toString() {
    return "Selection " + selectedList();
  }

  // ------------------------------------------------------------------ type checks of the edit actions

  /** Whether the selection holds objects of the type; with exclusive, of that type only. */
  public boolean containsObjects(ObjectType2 type, boolean exclusive) {
    return hasObjectsOfTypes(Collections.singletonList(type), exclusive, false);
  }

  public boolean containsObjects(ObjectType2 first, ObjectType2 second, boolean exclusive, boolean all) {
    return hasObjectsOfTypes(Arrays.asList(first, second), exclusive, all);
  }

  public boolean containsObjects(Collection<? extends ObjectType2> types, boolean exclusive, boolean all) {
    return hasObjectsOfTypes(types, exclusive, all);
  }

  public boolean hasEither(ObjectType2 first, ObjectType2 second, boolean exclusive, boolean all) {
    return containsObjects(first, second, exclusive, all);
  }

  public boolean hasTypes(Collection<? extends ObjectType2> types, boolean exclusive, boolean all) {
    return hasObjectsOfTypes(types, exclusive, all);
  }

  public boolean canSelectTypes(Collection<? extends ObjectType2> types, boolean exclusive, boolean all) {
    return hasObjectsOfTypes(types, exclusive, all);
  }

  public boolean hasOfType(ObjectType2 type) {
    return hasType(type);
  }

  public SelectableObject getFirstItem(ObjectType2 type) {
    return getFirstOfType(type);
  }

  public SelectableObject getFocusObject() {
    return getFocus();
  }

  public SelectableObject getFocusedObject() {
    return getFocus();
  }

  /** Makes the objects the selection, as when they are clicked in a view. */
  public void dispatch(Iterator<?> objects, Object source) {
    setSelection(objects, source);
  }

  /** Adds an object that stands in for another one, unless it is selected already. */
  public void addFallback(SelectableObject object, Object source) {
    if (object != null && !isSelected(object)) {
      add(object, source);
    }
  }

  // ------------------------------------------------------------------ mark and highlight colors

  /** The color of a mark made without a chosen color. */
  public Color getDefaultMarkColor() {
    return Color.YELLOW;
  }

  /** The colors the marks use, each once. */
  public Collection<Color> getMarkColors() {
    return new LinkedHashSet<Color>(marks.values());
  }

  public Color getMark(SelectableObject object) {
    return getMarkColor(object);
  }

  public Color getHighlight(SelectableObject object) {
    return getHighlightColor(object);
  }

  /** Marks the objects with the color. */
  public void mark(Collection<?> objects, Color color, Object source) {
    boolean changed = false;
    for (Object o : objects) {
      if (o instanceof SelectableObject) {
        marks.put((SelectableObject) o, color);
        changed = true;
      }
    }
    if (changed) {
      fireChange(MARKS_CHANGED, source);
    }
  }

  /** Marks the objects with the color for the schematic of the window and the views of the design. */
  public void markInSchematic(java.awt.Window window, FloorplanDesign design, Collection<?> objects, Color color) {
    mark(objects, color, window);
  }

  public void add(Collection<?> objects, Object source) {
    add(objects.iterator(), source);
  }

  public void remove(Collection<?> objects, Object source) {
    remove(objects.iterator(), source);
  }

  /** The selection can be changed by edits while it is not frozen. */
  public boolean isEditable() {
    return !isFrozen();
  }

  /** Tells the views to redraw the objects: one object, a collection or an iterator of them. */
  public void refreshObjects(Object objects, Object source) {
    if (objects instanceof Iterator) {
      refreshItems((Iterator<?>) objects, source);
    } else if (objects instanceof Collection) {
      refreshItems(((Collection<?>) objects).iterator(), source);
    } else if (objects instanceof SelectableObject) {
      refreshObject((SelectableObject) objects, source);
    }
  }
}
