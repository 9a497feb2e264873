/*
 * Shows objects as rows of a property table, with a row header, a search field, an options side
 * panel and a toolbar of Fill Up, Fill Down, Add and Remove actions. Objects come in from the
 * host's selection when the view is built, from the Add action or by drag and drop. They leave
 * through the Remove action or through delete events from the event bus. Fill up and fill down run
 * as a background Task: it reads cells on the worker thread and writes each changed cell on the
 * event thread inside one command group. Listeners added by installListeners are kept in fields so
 * that cleanup can remove them.
 */
package ui.views.propertyeditor;

import com.google.common.collect.Lists;
import com.google.common.primitives.Ints;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import ui.TclCommandManager;
import ui.data.DataTransferUtils;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.chipscope.ProbeCollection;
import ui.data.chipscope.ProbeGroupCollection;
import ui.data.chipscope.ProbeGroupIterator;
import ui.data.chipscope.ProbeIterator;
import ui.data.common.Self;
import ui.data.common.TaskStatus;
import ui.dlg.base.FilterController;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.SpreadsheetExportDialog;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.EventBus;
import ui.frmwork.Task;
import ui.frmwork.TclAnyIterator;
import ui.frmwork.ObjectDeleteEvent;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.menu.ResourceMenuItem;
import ui.resources.Messages;
import ui.resources.help.Descriptions;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.views.DockableView;
import ui.views.PlanaheadTab;
import ui.views.ViewType;
import ui.e.icon.Icons;
import ui.frmwork.resource.Resource2;

public class PropertyEditorView extends DockableView implements GuiEventListener, TclEventListener {

  /**
   * These strings are both each action's ACTION_COMMAND_KEY and the keys that
   * getViewHelper().getButton(...) uses to find the toolbar button whose action is enabled or
   * disabled.
   */
  private static final String FILL_UP_COMMAND = "pe.up_fill";
  private static final String FILL_DOWN_COMMAND = "pe.down_fill";
  private static final String ADD_COMMAND = "pe.add";
  private static final String REMOVE_COMMAND = "pe.remove";

  protected ObjectRowsTable table;
  private OptionsSplitPane optionsPanel;

  private RowHeaderTable rowHeader;
  private SearchPanel filterPanel;
  private PropertyEditorDropListener dropListener;
  private DropTarget dropTarget;
  private PropertyChangeListener rowHeaderWidthListener;
  private TableModelListener tableModelListener;
  private ListSelectionListener selectionListener;
  /**
   * Set by the "Ignore All" choice in the fill error dialog and reset at the start of each fill
   * run, so the choice holds for one run only.
   */
  private boolean ignoreAllErrors;

  public PropertyEditorView(final PlanaheadTab host) {
    super(ViewType.PROPERTY_EDITOR, host);
    // The view is built with a DelegatingPropertyAccess; subclasses can call buildLayout with
    // their own PropertyAccess.
    buildLayout(new DelegatingPropertyAccess());
  }

  /**
   * The order matters: the row header needs the table, and getViewHelper() builds the toolbar on
   * its first call, which moves filterPanel and uses optionsPanel, so both must exist before
   * add(getViewHelper()). installListeners then finds the toolbar buttons, and addObjects runs
   * last so the initial rows fire the listeners that set button states.
   */
  protected void buildLayout(PropertyAccess layoutPropertyAccess) {
    setCloseable(false);
    SelectionModel2 selectionModel = getHost().getDataModel();
    // With no data model the view starts with no rows instead of failing here.
    List<SelectableObject> selection = selectionModel != null ? selectionModel.getSelectedObjectList() : Collections.<SelectableObject>emptyList();

    FilteredTableModel model = new FilteredTableModel(layoutPropertyAccess);
    table = new ObjectRowsTable(model);
    table.setInheritsPopupMenu(true);
    JScrollPane scrollPane = new JScrollPane(table);
    scrollPane.setBorder(ComponentUtils.createEmptyBorder());
    scrollPane.setInheritsPopupMenu(true);

    rowHeader = new RowHeaderTable(table, getHost());
    rowHeader.setInheritsPopupMenu(true);
    scrollPane.setRowHeaderView(rowHeader);
    table.setLinkedTable(rowHeader);
    // Starting width only; the rowHeaderWidth listener in installListeners later sets the width
    // the row header reports, and -1 leaves the height to the layout.
    scrollPane.getRowHeader().setPreferredSize(new Dimension(10, -1));

    scrollPane.getViewport().setBackground(table.getBackground());
    scrollPane.getRowHeader().setBackground(table.getBackground());

    JPanel tablePanel = new JPanel(new BorderLayout());
    tablePanel.setInheritsPopupMenu(true);
    tablePanel.add(scrollPane);
    // The search panel filters through the table as its FilterController, and updateMatchCount
    // writes the row summary; this panel is later moved into the toolbar by createToolbar.
    tablePanel.add(filterPanel = new SearchPanel(ViewType.PROPERTY_EDITOR.getResource()) {
      {
        setSearchShown(true);
      }

      @Override
      public FilterController getFilterController() {
        return table;
      }

      @Override
      public void updateMatchCount() {
        QuickTableFilterField filterField = table.getQuickFilterField();
        boolean searchActive = StringUtils2.isNotEmpty(filterField.getText());
        int viewRows = filterField.getDisplayTableModel().getRowCount();
        int totalRows = filterField.getTableModel().getRowCount();
        // With text "clk" matching 3 of 12 rows the label reads "3 of 12 rows"; with an empty
        // filter and one row it reads "1 row", since only a count other than 1 adds the "s".
        String matchString = (searchActive ? viewRows + " of " : "") + totalRows + " row" + (totalRows != 1 ? "s" : "");
        matchLabel.setText(matchString);
      }
    }, BorderLayout.NORTH);

    optionsPanel = new OptionsSplitPane(getHost());
    optionsPanel.setInheritsPopupMenu(true);

    // The options panel edits settings of the same table and is shown beside tablePanel in the
    // split pane.
    PropertyOptionsPanel propertyOptionsPanel = new PropertyOptionsPanel(optionsPanel, getHost(), table);
    optionsPanel.addOptions(propertyOptionsPanel, tablePanel);

    optionsPanel.setOptionsVisible(true);

    add(optionsPanel);
    add(getViewHelper(), BorderLayout.NORTH);

    dropListener = new PropertyEditorDropListener();
    // The drop target only offers copy, and the listener adds dropped objects instead of moving
    // them.
    dropTarget = new DropTarget(this, DnDConstants.ACTION_COPY, dropListener, true);

    installListeners();
    addObjects(selection);
  }

  /**
   * Subscribes this view to four bus event types that handleTclEvent handles, to the host data
   * model for handleGuiEvent, and to the row header, the table model and the table selection to
   * keep button states and the header width current.
   */
  private void installListeners() {
    EventBus bus = EventBus.getInstance();
    bus.addListener(EventType.PROPERTY_SET, null, this);
    bus.addListener(EventType.DEBUG_CORE_DELETE, null, this);
    bus.addListener(EventType.DEBUG_PORT_DELETE, null, this);
    bus.addListener(EventType.HW_OBJECT_DELETE, null, this);

    rowHeader.addPropertyChangeListener(rowHeaderWidthListener = new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
        if ("rowHeaderWidth".equals(evt.getPropertyName())) {
          // Keeps the row header viewport as wide as the header reports, replacing the starting
          // width of 10.
          rowHeader.getParent().setPreferredSize(new Dimension((Integer) evt.getNewValue(), -1));
        }
      }
    });

    getHost().getDataModel().addListener(this);

    table.getModel().addTableModelListener(tableModelListener = new TableModelListener() {
      @Override
      public void tableChanged(final TableModelEvent e) {
        // An event with first row -1 but a real last row is taken as a cue to bring that row into
        // view; the scroll is deferred with invokeLater so the table has handled the change before
        // the index is mapped through the wrapper models and then to a view row.
        if ((e.getFirstRow() == -1) && (e.getLastRow() != -1)) {
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              int viewRow = TableModelWrapperUtils.getRowAt(table.getModel(), e.getLastRow());
              viewRow = table.convertRowIndexToView(viewRow);
              table.scrollRowToVisible(viewRow);
            }
          });
        }

        // Remove depends on the row header (linked table) selection, not on the main table's,
        // matching the rule in RemoveAction and handleGuiEvent.
        boolean rowSelected = table.getLinkedTable().getSelectedRow() != -1;
        getViewHelper().getButton(REMOVE_COMMAND).getAction().setEnabled(rowSelected);
        filterPanel.updateMatchCount();
      }
    });

    table.getSelectionModel().addListSelectionListener(selectionListener = new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        // Fill needs at least two selected rows, since one of them supplies the value for the
        // rest.
        boolean multiSelectEnabled = table.getSelectedRowCount() > 1;
        getViewHelper().getButton(FILL_UP_COMMAND).getAction().setEnabled(multiSelectEnabled);
        getViewHelper().getButton(FILL_DOWN_COMMAND).getAction().setEnabled(multiSelectEnabled);
      }
    });
  }

  private void uninstallListeners() {
    // One call covers the bus, while the other listeners are removed through the references
    // installListeners stored.
    EventBus.getInstance().removeListener(this);
    rowHeader.removePropertyChangeListener(rowHeaderWidthListener);
    getHost().getDataModel().removeListener(this);
    table.getModel().removeTableModelListener(tableModelListener);
    table.getSelectionModel().removeListSelectionListener(selectionListener);
  }

  @Override
  public ToolBarPanel getViewHelper() {
    // The toolbar is created lazily on first access
    ToolBarPanel panel = super.getViewHelper();
    if (panel == null) {
      viewHelper = panel = createToolbar();
    }
    return panel;
  }

  /**
   * Large actions are added while the toolbar is vertical, and it is then switched to horizontal.
   * Names are cleared on these action instances only; the popup menu creates its own instances,
   * which keep their names.
   */
  private ToolBarPanel createToolbar() {
    ToolBarPanel toolbar = new ToolBarPanel(ViewType.PROPERTY_EDITOR, null, getHost());
    toolbar.setOrientation(SwingConstants.VERTICAL);

    toolbar.addLargeAction(clearActionName(new FillUpAction()), Messages.PropertyEditor_FILL_UP);
    toolbar.addLargeAction(clearActionName(new FillDownAction()), Messages.PropertyEditor_FILL_DOWN);
    toolbar.addLargeAction(clearActionName(new AddAction()), Messages.PropertyEditor_ADD);
    toolbar.addLargeAction(clearActionName(new RemoveAction()), Messages.PropertyEditor_REMOVE);
    toolbar.addAutoScrollItem(true, this, new ClearFilterAction(), "_proped");

    table.setShowEmptyColumns(true);

    toolbar.setOrientation(SwingConstants.HORIZONTAL);

    // The autoscroll item stays registered with ClearFilterAction, but its button is hidden.
    toolbar.getButton("autoscroll_to_selection").setVisible(false);

    // The search panel leaves tablePanel for the toolbar's leading bar, and the filter field's
    // labeledBy label is dropped on the way. This relies on buildLayout having already added the
    // panel to tablePanel, or getParent() would be null.
    filterPanel.addNotify();
    JLabel filterLabel = (JLabel) filterPanel.getFilterField().getClientProperty("labeledBy");
    filterLabel.getParent().remove(filterLabel);
    filterPanel.getParent().remove(filterPanel);
    toolbar.getLeadingBar().add(filterPanel);

    final JButton settingsButton = toolbar.addSettingsExpansion();

    settingsButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (optionsPanel != null) {
          optionsPanel.setOptionsVisible(!optionsPanel.isOptionsVisible());
        }
      }
    });

    // Keeps the settings button's selected state in step when the options panel is opened or
    // closed some other way; the comparison avoids a needless setSelected.
    optionsPanel.addPropertyChangeListener(new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
        if ("optionsOpened".equals(evt.getPropertyName()) &&
          settingsButton.isSelected() != optionsPanel.isOptionsVisible()) {
          settingsButton.setSelected(optionsPanel.isOptionsVisible());
        }
      }
    });
    return toolbar;
  }

  @Override
  public void handleGuiEvent(GuiEvent event) {
    // For this event type both tables are repainted and all four toolbar actions are enabled again
    // by the same rules the table listeners and action constructors use; for the other handled
    // type, a valid event selects all columns.
    if (event.getType() == 7) {
      table.repaint();
      rowHeader.repaint();
      if (table.getShowEmptyColumns()) {
        table.scrollToSelection();
      }
      ToolBarPanel toolbar = getViewHelper();
      boolean addEnabled = canAddObjects();
      toolbar.getButton(ADD_COMMAND).getAction().setEnabled(addEnabled);
      boolean rowSelected = table.getLinkedTable().getSelectedRow() != -1;
      toolbar.getButton(REMOVE_COMMAND).getAction().setEnabled(rowSelected);
      boolean multiSelectEnabled = table.getSelectedRowCount() > 1;
      toolbar.getButton(FILL_UP_COMMAND).getAction().setEnabled(multiSelectEnabled);
      toolbar.getButton(FILL_DOWN_COMMAND).getAction().setEnabled(multiSelectEnabled);
    } else if (event.getType() == 1) {
      if (event.isValid()) {
        table.selectAllColumnsInTable();
      }
    }
  }

  /**
   * Every row is reloaded on any property change; subclasses may override this.
   */
  protected void onPropertySet() {
    table.reloadObjects();
  }

  @Override
  public void handleTclEvent(TclEvent event) {
    TclEvent.HasTypeId eType = event.getType();

    // A property change only needs a reload, so it returns before the delete handling below.
    if (event.getType() == EventType.PROPERTY_SET) {
      onPropertySet();
      return;
    }

    // Objects are gathered from the event's first data pointer; the set drops duplicates, for
    // example one object reached through two probes.
    Set set = new HashSet();

    if (eType == EventType.HW_OBJECT_DELETE) {
      ObjectDeleteEvent ode = new ObjectDeleteEvent(event.getFirstDataPtr());
      TclAnyIterator it = ode.getObjectIterator();
      while (it.hasNext()) {
        set.add(it.nextAny());
      }
    } else if (eType == EventType.DEBUG_CORE_DELETE) {
      ProbeGroupCollection pgCollection = new ProbeGroupCollection(event.getFirstDataPtr());
      ProbeGroupIterator it = pgCollection.getProbeGroupIterator();
      while (it.hasNext()) {
        set.addAll(it.nextProbeGroup().getObjects());
      }
    } else if ((eType == EventType.DEBUG_PORT_DELETE) && event.isNotPostEvent()) {
      ProbeCollection prCollection = new ProbeCollection(event.getFirstDataPtr());
      ProbeIterator it = prCollection.getProbeIterator();
      while (it.hasNext()) {
        set.addAll(it.nextProbe().getObjects());
      }
    }

    // Other event types leave the set empty, and then nothing is removed.
    if (set.size() > 0) {
      removeObjects(set);
    }

  }

  @Override
  public void cleanup() {
    // The table is marked before listeners and the row header are torn down, and super.cleanup
    // runs last.
    table.markPendingUpdate();
    uninstallListeners();
    table.getLinkedTable().cleanup();
    dropTarget.removeDropTargetListener(dropListener);
    super.cleanup();
  }

  @Override
  public JPopupMenu getComponentPopupMenu() {
    // The inherited menu is fetched but not used
    super.getComponentPopupMenu();

    // A new menu is built on each call, so each action's enabled state comes from its constructor
    // at that moment; Export, for example, is enabled only when the table has rows.
    JPopupMenu menu = new JPopupMenu();
    menu.add(new ResourceMenuItem(StandardCommand.PROPERTIES, getHost()));
    menu.addSeparator();
    menu.add(new ResourceMenuItem(new FillUpAction(), Messages.PropertyEditor_FILL_UP));
    menu.add(new ResourceMenuItem(new FillDownAction(), Messages.PropertyEditor_FILL_DOWN));
    menu.add(new ResourceMenuItem(new AddAction(), Messages.PropertyEditor_ADD));
    menu.add(new ResourceMenuItem(new RemoveAction(), Messages.PropertyEditor_REMOVE));
    menu.addSeparator();
    menu.add(new ResourceMenuItem(new ExportAction(), Messages.PropertyEditor_EXPORT_TO_SPREADSHEET));
    return menu;
  }

  private Action clearActionName(Action action) {
    action.putValue(Action.NAME, null);
    return action;
  }

  /**
   * The table's addObjects does the work; it is used for the initial selection, the Add action and
   * drops.
   */
  private void addObjects(List objects) {
    table.addObjects(objects);
  }

  protected void removeObjects(Set list) {
    table.removeObjects(list);
  }

  /**
   * Enabled only if more than one row was selected when it was built; it fills from the
   * bottom-most selected row upward.
   */
  public class FillUpAction extends AbstractAction {
    public FillUpAction() {
      Resource2 longDesc = Messages.PropertyEditor_APPLY_VALUE_OF_BOTTOM_MOST_SELECTED;
      putValue(ACTION_COMMAND_KEY, FILL_UP_COMMAND);
      putValue(Action.SMALL_ICON, Icons.MOVE_UP.getSmallIcon());
      putValue(Action.LARGE_ICON_KEY, Icons.MOVE_UP.getIcon());
      putValue(Action.SHORT_DESCRIPTION, "Fill up");
      putValue(Action.LONG_DESCRIPTION, Descriptions.describe(longDesc));
      putValue(Action.NAME, "Fill Up");
      setEnabled(table.getSelectedRowCount() > 1);
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
      fillValues(false);
    }
  }

  /**
   * The selection is saved before the task and restored in onFinished, because writing cells can
   * change it. The anchor row is the lowest selection index for fill down and the highest for fill
   * up. For example, with rows 2, 3 and 5 and columns 1 and 4 selected, fill down copies row 2's
   * value in each column into rows 3 and 5. Row 2 is also visited, but it is skipped because its
   * value equals the fill value.
   */
  private void fillValues(final boolean isFillingDown) {
    final int[] savedSelection = TableUtils.saveSelection(table);
    Task task = new Task() {

      // Both flags are written on the event thread during writes and read in the finally block and
      // in onFinished.
      private boolean changesStarted;
      private boolean anyChanged;

      @Override
      public String getTitle() {
        return "Fill values";
      }

      @Override
      public String getDescription() {
        return getTitle();
      }

      @Override
      public boolean isInterruptible() {
        return false;
      }

      @Override
      public void execute() {
        try {
          changesStarted = false;
          anyChanged = false;
          // Reset here so an "Ignore All" from an earlier run doesn't hide errors in this one.
          ignoreAllErrors = false;

          int[] rows = table.getSelectedRows();
          int[] columns = table.getSelectedColumns();
          if (!isFillingDown) {
            // Reversing the rows makes fill up walk from bottom to top, matching its anchor at the
            // highest index.
            rows = Ints.toArray(Lists.reverse(Ints.asList(rows)));
          }

          // Each visited cell counts one step: 3 rows by 2 columns gives 6 steps of about 16.7
          // percent. The division only runs inside the loops, so total is never zero there.
          int total = rows.length * columns.length;
          int progress = 0;
          TaskStatus status = TclCommandManager.getCurrentStatus();
          status.setDeterminate(true);

          int fillRow = isFillingDown ? table.getSelectionModel().getMinSelectionIndex() : table.getSelectionModel().getMaxSelectionIndex();

          for (final int column : columns) {
            // The fill value is read once per column from the anchor row before any writes in that
            // column.
            Object fillWith = table.getValueAt(fillRow, column);

            for (final int row : rows) {

              ++progress;
              status.setPercentComplete(100.0 * progress / total);
              Object value = table.getValueAt(row, column);

              // Cells that cannot be edited or that already hold the fill value are skipped, with
              // a null-safe comparison. A skipped cell opens no command group and sets no flag.
              if (table.isCellEditable(row, column) && ((fillWith == null) ? (value != null) : !fillWith.equals(value))) {
                // Writes go to the event thread, and invokeAndWait blocks until they finish, so
                // the cancel check below sees any Cancel chosen in the error dialog.
                SwingUtilities.invokeAndWait(new Runnable() {
                  @Override
                  public void run() {
                    try {
                      if (!changesStarted) {
                        // do group lazily, only start it once we know
                        // that there actually are some changes to be made
                        changesStarted = true;
                        TclCommandManager.getInstance().beginCommandGroup();
                      }

                      table.setEditingRow(row);
                      table.setEditingColumn(column);
                      table.setValueAt(fillWith, row, column);
                      anyChanged = true;
                    } catch (Exception ex) {
                      // The chosen index matches the options array: 0 is Ignore, which goes on to
                      // the next cell; 1 is Ignore All, which stops further dialogs for this run;
                      // and 2 is Cancel, which cancels the current task status.
                      if (!ignoreAllErrors) {
                        table.scrollRowToVisible(row);
                        String errorMessage = table.getErrorMessage(ex);
                        String html = errorMessage.trim();
                        html += "<br><br>Object: " + table.getObjectAt(row);
                        html += "<br>Property: " + table.getColumnName(column);
                        html += "<br>Value: " + fillWith;
                        html += "<br><br>";
                        int selection = HOptionPane.showOptions(ProgressDialog.getActiveInstance(), html,
                            "Set Property", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE,
                            new Object[]{"Ignore", "Ignore All", "Cancel"}, "Ignore");
                        if (selection == 1) { // "Ignore All"
                          ignoreAllErrors = true;
                        } else if (selection == 2) { // "Cancel"
                          TclCommandManager.getCurrentStatus().cancel();
                        }
                      }
                    }
                  }
                });

                // The cancel check runs only after an attempted write, so a cancellation takes
                // effect at the next cell that needed changing.
                if (TclCommandManager.getCurrentStatus().isCanceled()) {
                  return;
                }
              }
            }
          }
        } catch (Exception msgAlreadyShown) {
        } finally {
          try {
            // The group is ended on the event thread, and only if a write opened it, so after a
            // return on cancel or after an exception each beginCommandGroup is still matched.
            SwingUtilities.invokeAndWait(new Runnable() {
              @Override
              public void run() {
                if (changesStarted) {
                  TclCommandManager.getInstance().endCommandGroup();
                }
              }
            });
          } catch (Exception e) {
          }
        }
      }

      @Override
      public void onFinished(int code) {
        // The message appears when no write succeeded: every cell was equal or not editable, or
        // every write failed.
        if (!anyChanged) {
          HOptionPane.showTranslated(ProgressDialog.getActiveInstance(), "Nothing was changed", "Set Property", JOptionPane.INFORMATION_MESSAGE);
        }
        TableUtils.loadSelection(table, savedSelection);
      }

      @Override
      public boolean isAutoClosing() {
        return false;
      }

      @Override
      public boolean runsInBackground() {
        return true;
      }
    };

    // The progress dialog runs the task, and its worker can be cancelled, which sets the status
    // that the loop checks.
    new ProgressDialog(this, task, true, false, false, 0, true).setWorkerCancellable(true);
  }

  /**
   * Counterpart of FillUpAction: it fills from the top-most selected row downward and is enabled
   * by the same rule.
   */
  public class FillDownAction extends AbstractAction {
    public FillDownAction() {
      Resource2 longDesc = Messages.PropertyEditor_APPLY_VALUE_OF_TOP_MOST_SELECTED_CELL;
      putValue(ACTION_COMMAND_KEY, FILL_DOWN_COMMAND);
      putValue(Action.SMALL_ICON, Icons.MOVE_DOWN.getSmallIcon());
      putValue(Action.LARGE_ICON_KEY, Icons.MOVE_DOWN.getIcon());
      putValue(Action.SHORT_DESCRIPTION, "Fill down");
      putValue(Action.LONG_DESCRIPTION, Descriptions.describe(longDesc));
      putValue(Action.NAME, "Fill Down");
      setEnabled(table.getSelectedRowCount() > 1);
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
      fillValues(true);
    }
  }

  public class AddAction extends AbstractAction {
    public AddAction() {
      Resource2 longDesc = Messages.PropertyEditor_ADD_SELECTED_OBJECTS;
      putValue(ACTION_COMMAND_KEY, ADD_COMMAND);
      putValue(Action.SMALL_ICON, Icons.ADD.getSmallIcon());
      putValue(Action.LARGE_ICON_KEY, Icons.ADD.getIcon());
      putValue(Action.SHORT_DESCRIPTION, "Add selected objects");
      putValue(Action.LONG_DESCRIPTION, Descriptions.describe(longDesc));
      putValue(Action.NAME, "Add");
      // canAddObjects decides this when the action is built; handleGuiEvent updates the toolbar
      // copy later.
      setEnabled(canAddObjects());
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
      // Adds whatever is selected in the host at the time of the click.
      addObjects(getHost().getDataModel().getSelectedObjectList());
    }
  }

  public class RemoveAction extends AbstractAction {
    public RemoveAction() {
      Resource2 longDesc = Messages.PropertyEditor_REMOVE_SELECTED_OBJECTS;
      putValue(ACTION_COMMAND_KEY, REMOVE_COMMAND);
      putValue(Action.SMALL_ICON, Icons.REMOVE_ROW.getSmallIcon());
      putValue(Action.LARGE_ICON_KEY, Icons.REMOVE_ROW.getIcon());
      putValue(Action.SHORT_DESCRIPTION, "Remove selected objects");
      putValue(Action.LONG_DESCRIPTION, Descriptions.describe(longDesc));
      putValue(Action.NAME, "Remove");
      // Enabled by the row header selection, but the click removes the host's current selected
      // object set.
      setEnabled(table.getLinkedTable().getSelectedRow() != -1);
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
      removeObjects(getHost().getDataModel().getSelectedObjectSet());
    }
  }

  private class ClearFilterAction extends AbstractAction {
    @Override
    public void actionPerformed(ActionEvent e) {
      // Used as the autoscroll item's action; it scrolls only while empty columns are shown, which
      // createToolbar turns on.
      if (table.getShowEmptyColumns()) {
        table.scrollToSelection();
      }
    }
  }

  static class WrappedRuntimeException extends RuntimeException {
    public WrappedRuntimeException(Throwable t) {
      super(t);
    }
  }

  private boolean canAddObjects() {
    // Reads the host field directly and checks each step for null, so it is false without a host,
    // without a data model or with an empty selection.
    return (host != null) && (host.getDataModel() != null) && (host.getDataModel().hasSelection());
  }

  public class ExportAction extends AbstractAction {
    public ExportAction() {
      putValue(Action.NAME, "Export to Spreadsheet...");
      putValue(Action.SHORT_DESCRIPTION, "Export");
      putValue(Action.LONG_DESCRIPTION, Descriptions.describe(Messages.PropertyEditor_EXPORT_TO_SPREADSHEET));
      // The state is fixed when the action is built; the popup menu builds a new one each time it
      // opens.
      setEnabled(table.getRowCount() > 0);
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
      // The export works on a separate table whose model reads the view's table through the main
      // table's own row count and getValueAt calls.
      SortableTable table = new SortableTable(new ExportTableModel());
      table.putClientProperty("ExcelOutputFormat:", "2007");  //$NON-NLS-1$ //$NON-NLS-2$
      new SpreadsheetExportDialog(PropertyEditorView.this, table).showCentered();
    }

    private class ExportTableModel extends AbstractTableModel {
      @Override
      public int getRowCount() {
        return PropertyEditorView.this.table.getRowCount();
      }

      @Override
      public int getColumnCount() {
        // One extra leading column holds the row object, so with 3 property columns the export has
        // 4, and export column 2 shows table column 1.
        return PropertyEditorView.this.table.getColumnCount() + 1;
      }

      @Override
      public String getColumnName(int column) {
        // Unqualified table here is the view's field, because the SortableTable in actionPerformed
        // is a local variable and not visible to this class.
        return (column == 0) ? "Object" : table.getColumnName(column - 1);
      }

      @Override
      public Object getValueAt(int row, int column) {
        return (column == 0) ? PropertyEditorView.this.table.getObjectAt(row)
            : PropertyEditorView.this.table.getValueAt(row, column - 1);
      }
    }
  }

  @SuppressWarnings("unchecked")
  private class PropertyEditorDropListener implements DropTargetListener {
    @Override
    public void dragEnter(DropTargetDragEvent event) {
      boolean dropAllowed = false;
      if (isDropAllowed()) {
        if (event.isDataFlavorSupported(DataTransferUtils.selectableFlavor)) {
          try {
            // If the transfer data cannot be read, the exception is swallowed and the drag is
            // rejected.
            Collection objList = (Collection) event.getTransferable().getTransferData(DataTransferUtils.selectableFlavor);
            Iterator it = objList.iterator();
            while (it.hasNext() && !dropAllowed) {
              Object obj = it.next();
              if (obj instanceof Self) {
                event.acceptDrag(DnDConstants.ACTION_COPY);
                dropAllowed = true;
              }
            }
          } catch (Exception ex) {
            //silently accept the exception and treat drop as disabled
          }
        } else {
          Collection<SelectableObject> selectedObjects = getHost().getDataModel().getSelectedObjects();
          for (SelectableObject obj : selectedObjects) {
            if (obj instanceof Self) {
              event.acceptDrag(DnDConstants.ACTION_COPY);
              dropAllowed = true;
              break;
            }
          }
        }
      }
      if (!dropAllowed) event.rejectDrag();
    }

    @Override
    public void dragOver(DropTargetDragEvent event) { //ignore this event
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent event) { //ignore this event
    }

    @Override
    public void dragExit(DropTargetEvent event) { //ignore this event
    }

    @Override
    public void drop(DropTargetDropEvent event) {
      boolean isAccepted = false;
      if (isDropAllowed() && event.isDataFlavorSupported(DataTransferUtils.selectableFlavor)) {
        Transferable transferable = event.getTransferable();
        try {
          Object obj = transferable.getTransferData(DataTransferUtils.selectableFlavor);
          if (obj instanceof Collection) {
            addObjects(new ArrayList((Collection) obj));
            event.acceptDrop(DnDConstants.ACTION_COPY);
            isAccepted = true;
          }
        } catch (UnsupportedFlavorException ex) {
          ex.printStackTrace();
        } catch (IOException ex) {
          ex.printStackTrace();
        }
      }

      if (!isAccepted) {
        if (isDropAllowed() && canAddObjects()) {
          // fall back to the current selection
          addObjects(host.getDataModel().getSelectedObjectList());
          event.acceptDrop(DnDConstants.ACTION_COPY);
          isAccepted = true;
        } else {
          event.rejectDrop();
        }
      }

      event.dropComplete(isAccepted);
    }

    private boolean isDropAllowed() {
      // Dragging and dropping are refused while the GUI is busy or a task runs, for example during
      // a fill run.
      return !AppEnvironment.isGuiBusy() && !AppEnvironment.isTaskRunning();
    }
  }
}
