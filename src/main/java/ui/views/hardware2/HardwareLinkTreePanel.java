/*
 * Shows serial I/O links in a tree table with one top-level row per link group and one for
 * ungrouped links, with link rows nested beneath. Public methods add, move and remove rows as
 * groups and links appear or are deleted, and they push hardware refreshes and property resets
 * through HwCommands. Scrolling re-runs updateLinkVisibility, which adds on-screen links and their
 * PLLs to the selection session and removes off-screen ones. Renderers and editors are chosen per
 * data column, and edits on a group row fan out to its links. An overlay with creation actions
 * covers the table while only the ungrouped root row exists.
 */
package ui.views.hardware2;

import javax.swing.SwingUtilities;
import ui.data.labtools.sio.LinkList;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.JideCellEditorListener;
import com.jidesoft.grid.RolloverTableUtils;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TristateCheckBoxCellRenderer;
import com.jidesoft.swing.OverlayableUtils;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.validation.ValidationObject;
import com.jidesoft.validation.ValidationResult;
import com.jidesoft.validation.Validator;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.CellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.bdcmd.HwCommands;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.EnumOption;
import ui.data.common.NoneObject;
import ui.data.common.TaskStatus;
import ui.data.labtools.HwServer;
import ui.data.labtools.sio.FilterSettings;
import ui.data.labtools.sio.LaneIterator;
import ui.data.labtools.sio.LinkBatch;
import ui.data.labtools.sio.Link;
import ui.data.labtools.sio.LinkGroup;
import ui.data.labtools.sio.Pll;
import ui.data.labtools.sio.Rx;
import ui.data.labtools.sio.SelectionSession;
import ui.data.labtools.sio.SioLinkDevice;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.dlg.gtprops.CreateSioLinksDialog;
import ui.frmwork.ObjectDeleteEvent;
import ui.frmwork.CommandId;
import ui.frmwork.TclAnyIterator;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.resource.Resource2;
import ui.menu.HardwareMenu;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.data.state.CheckState;
import ui.utils.hints.OverlayPanel;
import ui.utils.hyperlink.SelectButton;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TableColumnMenuCustomizer;
import ui.utils.table.TreeRow;
import ui.utils.i.i.render.HyperlinkCellRenderer;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.utils.tooltip.TooltipBalloon;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.borders.ColoredLineBorder;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.swing.table.editor.BooleanCellEditor;
import ui.utils.swing.theme.ThemeColors;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.messages.MessageDialogBase;
import ui.views.propertyeditor.TableCells.ButtonEditor;
import ui.views.propertyeditor.TableCells.ButtonRenderer;
import ui.views.propertyeditor.TableCells.ComboBoxRenderer;
import ui.views.propertyeditor.TableCells.ComboCellEditor;
import ui.views.propertyeditor.TableCells.LabelRenderer;
import ui.views.tclobject.TclObjectView;

public class HardwareLinkTreePanel extends ScrollableTreePanel implements JideCellEditorListener, CaretListener {
  /**
   * Objects handed to the selection state at the end of restoreTreeState; the list is cleared
   * right after registering.
   */
  private ArrayList<SelectableObject> pendingItems;
  /**
   * Rows that restoreTreeState re-expands, each with its parent; resetTreeRoot and the end of
   * restoreTreeState both clear it.
   */
  private ArrayList<SioLinkNode> expandedRows;
  /**
   * Holder object behind the root row that parents links without a group; isEmpty counts its row
   * as the one row an empty tree still has.
   */
  private NoneObject ungroupedLinks;
  protected TooltipBalloon tooltip;
  /**
   * Cell backgrounds used by prepareRenderer when a state column resolves to True (trueColor) or
   * False (falseColor).
   */
  private static Color trueColor = ThemeColors.getTrueColor();
  private static Color falseColor = ThemeColors.getFalseColor();
  /**
   * Links that deleteLinks skips; membership depends on Link equality, so adding the same link
   * twice keeps one entry.
   */
  private HashSet<Link> excludedLinks = new HashSet<>();
  private TclObjectView linkDataModel; // view instance for loading Link specific data
  /**
   * Keys for the renderer and editor registrations in the LinkTreeTable constructor; being static,
   * every panel shares them, and each new table registers under the same keys again.
   */
  private final static EditorContext booleanCellContext = new EditorContext("SIO Table DFE Boolean Cell", new Object());
  private final static EditorContext comboCellContext = new EditorContext("SIO Table DFE ComboBox Cell", new Object());
  private final static EditorContext emptyCellContext = new EditorContext("SIO Table DFE Empty Cell", new Object());
  
  /**
   * Builds the TclObjectView that cell editors query for property types and options, creates an
   * empty model, binds the Delete key and sets the first overlay state.
   */
  public HardwareLinkTreePanel(ProjectDesignWindow source) {
    super(source, true, PAResource.HardwareSioLinkTreePanel_HARDWARE_LINK_TABLE);
    linkDataModel = new TclObjectView(source.getProjectBase());
    String defTitle = "Hardware link table";
    pendingItems = new ArrayList<>();
    expandedRows = new ArrayList<>();
    ungroupedLinks = new NoneObject(ObjectType.HW_SIO_LINK, "Ungrouped Links");
    createModel();
    installDeleteKeyAction();
    // The listener only exists when the table already sits in a viewport; each scroll or resize
    // then recomputes which links count as visible.
    JViewport viewport = ComponentUtils.getViewport(table3);
    if (viewport != null) {
      viewport.addChangeListener(new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent e) {
          updateLinkVisibility();
        }
      });
    }
  }

  /**
   * Content listening and the initial overlay are set here as well as the key binding.
   * WHEN_IN_FOCUSED_WINDOW fires Delete while any component in the window has focus, not just the
   * table, and runs the window's DELETE command only when it exists and is executable.
   */
  private void installDeleteKeyAction() {
    setContentListening(true);
    updateOverlay2();
    table3.registerKeyboardAction(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        CommandHandler handler = source.findCommand(StandardCommand.DELETE);
        if (handler != null && handler.isExecutable())
          handler.execute();
      }
    }, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
  }

  @Override
  protected JComponent createEmptyPlaceholder() {
    boolean hasCreation = FilterSettings.isAutoDetectShown();
    JPanel panel = OverlayPanel.createEmptyPanel();
    if (hasCreation) {
      String label = "Auto-detect links";
      if (!FilterSettings.isCreateOnly()) {
        panel.add(OverlayPanel.createActionButton(label, PAResource.HardwareSioLinkTreePanel_AUTO_DETECT_LINKS, new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            CommandHandler handler = source.findCommand(CommandId.AUTO_DETECT_SIO_LINKS);
            if (handler != null && handler.isExecutable())
              handler.execute();
          }
        }));
        panel.add(OverlayPanel.createTextLabel("or"));
      }
      panel.add(OverlayPanel.createActionButton("Create links", PAResource.HardwareSioLinkTreePanel_CREATE_LINKS, new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          CommandHandler handler = source.findCommand(CommandId.CREATE_SIO_LINKS);
          if (handler != null && handler.isExecutable())
            handler.execute();
        }
      }));
      panel.add(OverlayPanel.createTextLabel("to add serial I/O links to this window."));
    } else {
      panel.add(OverlayPanel.createTextLabel("No content"));
    }
    return panel;
  }

  public void updateOverlay2() {
    boolean empty = isEmpty();
    boolean overlayShowing = isOverlayShowing();
    // Equivalent to empty || overlayShowing: an empty tree refreshes and shows the overlay, a
    // filled tree hides a showing overlay, and a filled tree with a hidden overlay is left alone.
    boolean needUpdate = empty || (!empty && overlayShowing);
    if (needUpdate) {
      if (empty)
        refreshEmptyContent();
      setOverlayVisible(empty);
    }
  }

  @Override
  protected SortableTable createTable() {
    table3 = new LinkTreeTable(getResource());
    RolloverTableUtils.install(table3);
    table3.setAutoStartCellEditing(true);
    table3.setClickCountToStart(1);
    table3.setAlwaysRequestFocusForEditor(false);
    table3.setEditorAutoCompletionMode(1);
    table3.addCellEditorListener(this);
    table3.addValidator(createValidator());
    return table3;
  }

  @Override
  protected void populateMenu(JPopupMenu menu) {
    // Menu items are built against every object in the panel as returned by getAllObjects, not
    // only the selected rows.
    HardwareMenu menu2 = new HardwareMenu(source, getAllObjects());
    menu.add(menu2.propertiesItem());
    menu.addSeparator();
    menu.add(menu2.deleteItem());
    menu.add(menu2.getCreateSioLinks());
    menu.add(menu2.getCreateSioLinkGroup());
    menu.addSeparator();
    menu.add(menu2.getCreateSioScan());
    menu.add(menu2.getCreateSioSweep());
    menu.addSeparator();
    menu.add(menu2.getCommitSioProperties());
    menu.add(menu2.getRefreshSioObjects());
    menu.addSeparator();
    menu2.populateSelectMenu(menu);
    menu.addSeparator();
  }

  @Override
  protected TableColumnMenuCustomizer createHeaderCustomizer() {
    return new LinkColumnMenuCustomizer(this);
  }

  private void createModel() {
    // The model starts without rows; resetTreeRoot and addRowAfter fill it later.
    ArrayList list = new ArrayList<>();
    setModel4(new TransceiverTableModel(list));
  }
  
  /**
   * Order matters: the root row must exist before first-level expansion, and the extended columns
   * must be updated before getInitialSelection reads the visible column indices used to hide the
   * rest.
   */
  public void rebuildTree() {
    resetTreeRoot();
    if (!table3.isEmpty())
      table3.expandFirstLevel();
    ((TransceiverTableModel)treeModel).updateExtendedColumns();
    JTableUtils.hideColumnsNotifying(table3, ((LinkTreeTable)table3).getInitialSelection());
    refreshTreeLayout();
  }
  
  /**
   * isSelected true puts the link back in play; false adds it to the set deleteLinks skips.
   */
  public void setLinkExcluded(Link link, boolean isSelected) {
    if (isSelected)
      excludedLinks.remove(link);
    else
      excludedLinks.add(link);
  }

  @SuppressWarnings("unchecked")
  public void deleteLinks() {
    LinkBatch selectedLinks = new LinkBatch();
    // scan thru tree, fetch all links without a valid pointer that are not excluded
    List<SioLinkNode> allRows = (List<SioLinkNode>)treeModel.getRows(true);
    for (Object object : allRows) {
      if (object instanceof SioLinkNode) {
        SioLinkNode row = (SioLinkNode)object;
        if (row.isLink()) {
          Link link = (Link)row.getValue2();
          if (!FilterSettings.isValidPointer(link.getPointer()) && !excludedLinks.contains(link))
            selectedLinks.add(link);
        }
      }
    }
    if (selectedLinks.size() > 0)
      HwCommands.refreshLinks(selectedLinks);
  }

  @Override
  public void onCleanup() {
    treeModel.clear();
    ((TransceiverTableModel)treeModel).updateExtendedColumns();
  }

  /**
   * Adds the ungrouped holder as a top-level row (null parent) after clearing, giving addLink a
   * parent for links without a group.
   */
  public void resetTreeRoot() {
    treeModel.clear();
    expandedRows.clear();
    addRowAfter((TreeRow) null, (TreeRow) new SioLinkNode(linkDataModel, ungroupedLinks, treeModel));
  }

  @Override
  public boolean isEmpty() {
    int total = treeModel.getRowCount(true);
    return (total <= 1);
  }

  @SuppressWarnings("unchecked")
  public SioLinkNode addLinkGroup(LinkGroup linkgroup) {
    // create a new row and begin adding links
    SioLinkNode row1 = new SioLinkNode(linkDataModel, linkgroup, treeModel);
    addRowAfter((TreeRow) null, (TreeRow) row1); // top level

    // relocate link rows
    LaneIterator iter = linkgroup.getLinkIterator();
    while (iter.hasNext()) {
      Link link = iter.next();
      removeLink(link);
      addLink(link);
    }
    // ensure the group row and all its parents are expanded
    table3.expandToRowWithParents(row1);
    refreshTreeLayout();
    return row1;
  }

  /**
   * Empty state is captured before the row goes in, so columns are trimmed to the initial
   * selection only when the first link lands in an empty tree.
   */
  public SioLinkNode addLink(Link link) {
    boolean isEmpty = this.isEmpty();
    SioLinkNode row1 = new SioLinkNode(linkDataModel, link, treeModel);
    SioLinkNode parent = null;
    if (link.getGroup() != null)
      parent = (SioLinkNode) getRowFor(link.getGroup());
    else
      parent = (SioLinkNode) getRowFor(ungroupedLinks);
    addRowAfter(parent, row1);
    table3.expandToRowWithParents(parent);
    ((TransceiverTableModel)treeModel).updateExtendedColumns();
    if (isEmpty)
      JTableUtils.hideColumnsNotifying(table3, table3.getInitialSelection());
    refreshTreeLayout();
    return row1;
  }

  /**
   * Unlike addLink, ignores link.getGroup() and skips the extended-column update; removeLinkGroup
   * uses it so links always land under the ungrouped root even while they still name the old
   * group.
   */
  private void addLinkToUngrouped(Link link) {
    SioLinkNode row = new SioLinkNode(linkDataModel, link, treeModel);
    addRowAfter(getRowFor(ungroupedLinks), row);
    table3.expandToRowWithParents(getRowFor(ungroupedLinks));
    refreshTreeLayout();
  }

  private void refreshTreeLayout() {
    JTableUtils.fitAllColumnWidths(table3);
  }

  @SuppressWarnings("unchecked")
  public void removeLinkGroup(LinkGroup linkgroup) {
    if (selectionState.isSelected(linkgroup))
      selectionState.register(linkgroup, this);
    SioLinkNode node1 = (SioLinkNode)getRowFor(linkgroup);
    if (node1 != null) {
      // move all links under this group into ungrouped links instead
      ArrayList<Link> links = new ArrayList<>();
      List<SioLinkNode> children = (List<SioLinkNode>)node1.getChildren();
      for (SioLinkNode row2 : children) {
        SelectableObject value1 = row2.getValue2();
        if (value1 instanceof Link) {
          links.add((Link)value1);
        }
      }
      removeRowTree(node1);
      removeRow(node1);
      // automatically add link(s) to ungrouped links
      for (Link link : links) {
        addLinkToUngrouped(link);
      }
    }
  }

  /**
   * A selected link is passed to selectionState.register first; with no row only the extended
   * columns are updated.
   */
  public void removeLink(Link link) {
    if (selectionState.isSelected(link))
      selectionState.register(link, this);
    SioLinkNode row1 = (SioLinkNode)getRowFor(link);
    if (row1 != null)
      removeRow(row1);
    ((TransceiverTableModel)treeModel).updateExtendedColumns();
  }

  @SuppressWarnings("unchecked")
  public void updateSelection(ObjectDeleteEvent e) {
    List<SioLinkNode> rows = (List<SioLinkNode>)treeModel.getRows(true);
    // Nothing to match when the model has no rows at all, as after onCleanup.
    if (rows.isEmpty())
      return;
    HashSet<SelectableObject> selected = new HashSet<SelectableObject>();
    TclAnyIterator iter = e.iterator();
    while (iter.hasNext()) {
      SelectableObject object = iter.nextAny().toHwObject();
      if (object != null) {
        selected.add(object);
        selectionState.register(object, this);
      }
    }
    // Matches are collected first, so rows are not removed while the row list is still being
    // scanned; the set also drops duplicates.
    HashSet<SioLinkNode> targets = new HashSet<>();
    int total = rows.size();
    for (int row = 0; row < total; row++) {
      SioLinkNode row1 = rows.get(row);
      if (selected.contains(row1.getValue2()))
        targets.add(row1);
    }
    for (SioLinkNode object : targets) {
      if (object.isGroup())
        removeLinkGroup((LinkGroup)object.getValue2());
      else if (object.isLink())
        removeLink((Link)object.getValue2());
      else
        removeRow(object);
    }
  }

  /**
   * Reads the current values of all links in the tree from the hardware, then redraws their rows.
   * Runs on the refresh worker; the rows are redrawn on the event thread.
   */
  public void refreshValues() {
    // The same row list is captured for the event-thread update, so exactly the rows whose links
    // were sent are redrawn.
    final List<SioLinkNode> linkRows = new ArrayList<>();
    LinkList links = new LinkList();
    for (Object row : treeModel.getRows(true)) {
      if (row instanceof SioLinkNode && ((SioLinkNode)row).isLink()) {
        linkRows.add((SioLinkNode)row);
        links.add((Link)((SioLinkNode)row).getValue2());
      }
    }
    // No hardware call is made when the tree holds no link rows.
    if (linkRows.isEmpty()) {
      return;
    }
    HwCommands.refreshLinks(links);
    // Row-update events are posted to the event thread, and the model is re-checked there in case
    // it is gone by then.
    SwingUtilities.invokeLater(() -> {
      if (treeModel == null) return;
      for (SioLinkNode row : linkRows) {
        ((TransceiverTableModel)treeModel).fireRowUpdated(row);
      }
    });
  }

  /**
   * Redraws just the item's row; items without a row are ignored.
   */
  public void refreshItem(SelectableObject item) {
    SioLinkNode row = (SioLinkNode)getRowFor(item);
    if (row != null)
      ((TransceiverTableModel)treeModel).fireRowUpdated(row);
  }

  @SuppressWarnings("unchecked")
  public void updateLinkVisibility() {
    if (!AppEnvironment.isBbvEnabled())
      return;
    DockableFrame frame = this.source.getHost2().getDockingManager().getFrame(ViewType2.HARDWARE_SIO_LINKS.getName());
    boolean isContainerVisible = frame != null ? frame.isVisible() && !frame.isHidden() : false;
    SelectionSession session = SelectionSession.getSession();
    int total = table3.getRowCount();
    for (int row = 0; row < total; row++) {
      boolean isVisible = isContainerVisible ? JTableUtils.isRowVisible(table3, row) : false;
      Object row_obj = table3.getRowAt(row);
      if (row_obj instanceof SioLinkNode) {
        SioLinkNode node = (SioLinkNode)row_obj;
        if (node.getValue2() instanceof Link) {
          Link link = (Link)node.getValue2();
          // The forward PLL comes from the output side and the reverse PLL from the input side;
          // either is null when that reference or its PLL is absent.
          Pll sio_pllFwd = link.getOutputRef() != null ? link.getOutputRef().getPll() : null;
          Pll sio_pllRev = link.getInputRef() != null ? link.getInputRef().getPll() : null;
          if (link.getWatchers().size() > 0 && !selectionState.isSelected(link))
            link.refreshWatchers();
          if (sio_pllFwd != null && !selectionState.isSelected(sio_pllFwd) && sio_pllFwd.getWatchers().size() > 0)
            sio_pllFwd.refreshWatchers();
          if (sio_pllRev != null && !selectionState.isSelected(sio_pllRev) && sio_pllRev.getWatchers().size() > 0)
            sio_pllRev.refreshWatchers();
          if (isVisible) {
            session.add(link);
            if (sio_pllRev != null)
              session.add(sio_pllRev);
            if (sio_pllFwd != null)
              session.add(sio_pllFwd);
          } else {
            // objects that are current or shown in the toolbar stay in the session
            boolean selected = link.equals(selectionState.getCurrentObject()) || link.equals(source.getToolbar().getObject());
            if (!selected)
              session.remove(link);
            if (sio_pllFwd != null) {
              selected = sio_pllFwd.equals(selectionState.getCurrentObject()) || sio_pllFwd.equals(source.getToolbar().getObject());
              if (!selected)
                session.remove(sio_pllFwd);
            }
            if (sio_pllRev != null) {
              selected = sio_pllRev.equals(selectionState.getCurrentObject()) || sio_pllRev.equals(source.getToolbar().getObject());
              if (!selected)
                session.remove(sio_pllRev);
            }
          }
        }
      }
    }
    // Repaints once after the whole pass rather than per row.
    repaint();
  }

  /**
   * Only saves the model's current expansion with pushExpandedState; restoreTreeState pops that
   * saved state.
   */
  public void expandAllRows() {
    treeModel.pushExpandedState();
  }

  /**
   * Rebuilds the rows, collapses everything, pops the state saved by expandAllRows, then expands
   * each row in expandedRows together with its parent. Pending items are registered with the
   * selection state and cleared, and expandedRows is cleared last.
   */
  public void restoreTreeState() {
    treeModel.clear();
    rebuildTree();
    // collapse all rows, then expand only the rows that saved in expandedRows
    treeModel.collapseAll();
    treeModel.popExpandedState();
    for (SioLinkNode row : expandedRows) {
      treeModel.expandRow(row, true);
      Expandable parent = row.getParent();
      if (parent != null)
        treeModel.expandRow((SioLinkNode)parent, true);
    }
    // register pending items
    if (!pendingItems.isEmpty()) {
      getSelectionState().registerAll(pendingItems.iterator(), this);
      pendingItems.clear();
    }
    expandedRows.clear();
  }

  /**
   * Returns a validator that yields null for every object it is given.
   */
  protected Validator createValidator() {
    return new Validator() {
      @Override
      public ValidationResult validating(ValidationObject object) {
        return null;
      }
    };
  }

  /**
   * Re-checks the overlay after each model change, so the first link hides the placeholder and
   * removing the last one shows it again.
   */
  @Override
  public void tableChanged(TableModelEvent e) {
    super.tableChanged(e);
    updateOverlay2();
  }

  /**
   * Hides the tooltip before editing begins; returning true lets every edit start. editingStopping
   * likewise returns true, so no edit is blocked from stopping.
   */
  public boolean editingStarting(ChangeEvent e) {
    if (tooltip != null)
      tooltip.hide();
    return true;
  }

  public boolean editingStopping(ChangeEvent e) {
    return true;
  }

  public void editingStarted(ChangeEvent e) {}

  public void editingStopped(ChangeEvent e) {}

  public void editingCanceled(ChangeEvent e) {}

  /**
   * Any caret move in an observed text component hides the tooltip.
   */
  @Override
  public void caretUpdate(CaretEvent e) {
    hideTooltip();
  }

  /**
   * Created lazily and hidden at once, so callers must show it themselves.
   */
  public TooltipBalloon getTooltip() {
    if (tooltip == null) {
      tooltip = new TooltipBalloon(new RecordableLabel(""));
      tooltip.hide();
    }
    return tooltip;
  }

  public void hideTooltip() {
    if (tooltip != null)
      tooltip.hide();
  }

  public Component getEditorComponent() {
    return table3.getEditorComponent();
  }

  /**
   * An opaque, empty label in the table's normal or selection colors, so blank cells still show
   * row selection.
   */
  private Component createBlankLabel(JTable table, boolean isSelected) {
    JLabel label = new StyledLabel();
    label.setOpaque(true);
    label.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
    label.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
    return label;
  }

  /**
   * Removes the rows of all links that use the given server, then removes
   * link groups left without children.
   */
  public void refreshLinksFor(HwServer server) {
    for (Object row : treeModel.getRows(true)) {
      if (row instanceof SioLinkNode) {
        if (((SioLinkNode)row).isLink()) {
          Link link = (Link)((SioLinkNode)row).getValue2();
          if (server.equals(link.getLocalServer()) || server.equals(link.getRemoteServer()))
            removeRow((SioLinkNode)row);
        }
      }
    }
    // cleanup empty link groups
    for (Object row : treeModel.getRows(true)) {
      if (row instanceof SioLinkNode) {
        SioLinkNode node = (SioLinkNode)row;
        if (node.isGroup() && node.getChildrenCount() == 0)
          removeRow(node);
      }    
    }
  }
  
  // -----------------------------------
  // Editors and Renderers
  // -----------------------------------

  
  private class ButtonCellEditor extends ButtonEditor implements ActionListener {
    public ButtonCellEditor() {
      super();
      button.addActionListener(this);
    }

    @Override
    protected void prepareButton(JTable table, Object value, int row, int column) {
      // Cell values are text or null; null leaves the button text null.
      assert(value instanceof String || value == null);
      setText((String)value);
    }

    @Override
    protected void onEditFinished(JTable table) {}

    @Override
    public void actionPerformed(ActionEvent e) {
      // Editing stops before any busy check or dialog. Nothing happens if the application is busy.
      editor.stopCellEditing();
      if (AppEnvironment.warnIfBusy(source.getWindow()))
        return;
      // Row and column come from the table's current selection, not from the editing coordinates.
      int viewColumn = SelectableTablePanel.toViewRow(getTable10(), table3.getSelectedColumn());
      int modelRow = SelectableTablePanel.toModelRow(getTable10(), table3.getSelectedRow());
      SelectableObject object = getObjectAt(modelRow);
      if (object instanceof Link) {
        Link link = (Link)object;
        if (FilterSettings.canEdit(link))
          resetLinkProperty(link, TransceiverTableModel.valueFor(link, viewColumn));
        else
          HardwareSioUtils.showScanInProgressWarning(source);
      } else if (object instanceof LinkGroup) {
        // Every link is checked first, and any link that cannot be edited aborts the reset with a
        // warning before anything changes. When allSameValue holds for the column, one group-level
        // reset uses the primary link's property name, or "" if there is no primary link;
        // otherwise each link is reset under its own property name through a progress dialog.
        LinkGroup links = (LinkGroup)object;
        LaneIterator iter = links.getLinkIterator();
        Link firstLink = null;
        while (iter.hasNext()) {
          Link link = iter.next();
          if (firstLink == null)
            firstLink = link;
          if (!FilterSettings.canEdit(link)) {
            HardwareSioUtils.showScanInProgressWarning(source);
            return;
          }
        }
        if (TransceiverTableModel.allSameValue(links, viewColumn)) {
          Link link = links.getPrimaryLink();
          HwCommands.resetLinkGroupProperty(links,
              link != null ? TransceiverTableModel.valueFor(link, viewColumn) : "");
        } else {
          iter = links.getLinkIterator();
          resetGroupProperty(iter, viewColumn);
        }
      }
    }
  }

  /**
   * Checkbox editor for boolean link properties; checked state and commit both resolve the
   * property name per link from the data column.
   */
  private class LinkValueEditor extends BooleanCellEditor {
    @Override
    protected boolean isCheckedAt(int row, int column) {
      // The view column is turned into a model column, then toModelIndex gives the data column
      // that valueFor expects.
      int viewColumn = table3.convertColumnIndexToModel(column);
      int modelColumn = ((TransceiverTableModel)treeModel).toModelIndex(viewColumn);
      SioLinkNode node = (SioLinkNode)table3.getRowAt(row);
      if (node == null)
        return false;
      else if (node.isLink()) {
        Link link = (Link)getObjectAtView(row);
        String propertyName = TransceiverTableModel.valueFor(link, modelColumn);
        return link.canSetValue(linkDataModel, propertyName);
      } else if (node.isGroup()) {
        // A group reads as checked only when every link passes canSetValue; with 3 links of which
        // 2 pass, 2 != 3 gives false, and an empty group gives 0 == 0, true.
        LaneIterator iter = ((LinkGroup)node.getValue2()).getLinkIterator();
        int total = 0;
        int pass = 0;
        while (iter.hasNext()) {
          Link link = iter.next();
          String propertyName = TransceiverTableModel.valueFor(link, modelColumn);
          if (link.canSetValue(linkDataModel, propertyName))
            pass++;
          total++;
        }
        return total == pass;
      }
      return false;
    }

    @Override
    protected void commit(int row, int column, boolean isCheckedAt) {
      int viewColumn = table3.convertColumnIndexToModel(column);
      int modelColumn = ((TransceiverTableModel)treeModel).toModelIndex(viewColumn);
      SioLinkNode node = (SioLinkNode)table3.getRowAt(row);
      if (node == null)
        return;
      else if (node.isLink()) {
        Link link = (Link)node.getValue2();
        HwCommands.setLinkProperty(link, TransceiverTableModel.valueFor(link, modelColumn), (isCheckedAt ? "1" : "0"));
      } else if (node.isGroup()) {
        LinkGroup links = (LinkGroup)node.getValue2();
        if (TransceiverTableModel.allSameValue(links, modelColumn)) {
          Link link = links.getPrimaryLink();
          String propertyName = link != null ? TransceiverTableModel.valueFor(link, modelColumn) : "";
          LinkGroup linkGroup = (LinkGroup)getObjectAtView(row);
          HwCommands.setLinkGroupProperty(linkGroup, propertyName, isCheckedAt ? "1" : "0");
        } else {
          LaneIterator iter = links.getLinkIterator();
          while (iter.hasNext()) {
            Link link = iter.next();
            HwCommands.setLinkProperty(link, TransceiverTableModel.valueFor(link, modelColumn), (isCheckedAt ? "1" : "0"));
          }
        }
      }
    }
  }

  /**
   * Refills the combo model on each edit from the TclObjectView's enum options, and selects the
   * cell's current value.
   */
  private class LinkComboCellEditor extends ComboCellEditor {
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
      int modelColumn = table.convertColumnIndexToModel(column);
      // This editor maps columns with TableModelWrapperUtils.getActualColumnAt rather than
      // toModelIndex.
      int actualColumn = TableModelWrapperUtils.getActualColumnAt(table.getModel(), modelColumn);
      SelectableObject object = getObjectAtView(row);
      if (object instanceof Link) {
        String propertyName = TransceiverTableModel.valueFor((Link)object, actualColumn);
        Class<?> propertyType = linkDataModel.getPropertyType(object, propertyName);
        // The model is replaced only for EnumOption-typed properties; other types keep whatever
        // model the superclass set.
        if (propertyType.isAssignableFrom(EnumOption.class)) {
          List<Object> list = new ArrayList<>();
          Collections.addAll(list, linkDataModel.getEnumOptions(object, propertyName));
          DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<Object>(list.toArray());
          setModel3(model);
          model.setSelectedItem(value);
        }
      } else if (object instanceof LinkGroup) {
        LaneIterator iter = ((LinkGroup)object).getLinkIterator();
        // The group's options are the union of all its links' options in first-seen order without
        // repeats; links offering [a, b] and [b, c] give [a, b, c].
        LinkedHashSet<Object> options = new LinkedHashSet<Object>();
        while (iter.hasNext()) {
          Link link = iter.next();
          String propertyName = TransceiverTableModel.valueFor(link, actualColumn);
          Class<?> propertyType = linkDataModel.getPropertyType(link, propertyName);
          if (propertyType.isAssignableFrom(EnumOption.class)) {
            Collections.addAll(options, linkDataModel.getEnumOptions(link, propertyName));
          }
        }
        DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<Object>(options.toArray());
        setModel3(model);
        model.setSelectedItem(value);
      }
      return c;
    }
  }
  
  /**
   * Draws a blank cell when the row has no link for the data column, so group rows without one
   * show no checkbox.
   */
  private class LinkCheckBoxRenderer extends TristateCheckBoxCellRenderer {
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean isFocused, int row, int column) {
      SioLinkNode node = (SioLinkNode)table3.getRowAt(row);
      int viewColumn = table3.convertColumnIndexToModel(column);
      int modelColumn = ((TransceiverTableModel)treeModel).toModelIndex(viewColumn);
      if (node.getLinkFor(modelColumn) == null)
        return createBlankLabel(table, isSelected);
      return super.getTableCellRendererComponent(table, value, isSelected, isFocused, row, column);
    }
  }
  
  /**
   * Registered under emptyCellContext; column 16 cells without options use it.
   */
  private class BlankCellRenderer extends LabelRenderer {
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean isFocused, int row, int column) {
      return createBlankLabel(table, isSelected);
    }
  }
  
  /**
   * Both reset entry points run ResetLinkPropertyAction inside a ProgressDialog.
   */
  public void resetLinkProperty(Link link, String property) {
    new ProgressDialog(this, new ResetLinkPropertyAction(link, property), true, false).start();
  }

  public void resetGroupProperty(LaneIterator group, int column) {
    new ProgressDialog(this, new ResetLinkPropertyAction(group, column), true, false).start();
  }

  /**
   * Works in one of two modes: a single link with a fixed property name, or an iterator of links
   * with a column, where each link's property name is looked up as it is reached. The iterator is
   * consumed as execute runs.
   */
  private class ResetLinkPropertyAction extends MessageDialogBase {
    private final static String TITLE = "Reset Link Property...";
    private LaneIterator group;
    private String propertyName;
    private Link link;
    private int column;

    public ResetLinkPropertyAction(Link link, String propertyName) {
      this.group = null;
      this.link = link;
      this.propertyName = propertyName;
    }

    public ResetLinkPropertyAction(LaneIterator group, int column) {
      this.group = group;
      this.link = null;
      this.propertyName = null;
      this.column = column;
    }

    @Override
    public String getUndoDescription() {
      // Only the single-link mode names the property in the undo description.
      return group == null ? "Reset Link Property - " + propertyName : "Reset Links Property";
    }

    @Override
    public String getUndoName() {
      return TITLE;
    }

    @Override
    public void execute() {
      TaskStatus status = new TaskStatus(TITLE);
      status.setDeterminate(false);
      if (group != null) {
        while (group.hasNext()) {
          link = group.next();
          propertyName = TransceiverTableModel.valueFor(link, column);
          HwCommands.resetLinkProperty(link, propertyName);
        }
      } else {
        HwCommands.resetLinkProperty(link, propertyName);
      }
    }
  }
  
  // -----------------------------------
  // Sub classes
  // -----------------------------------
  public class LinkTreeTable extends FilterableTreeTable {

    public LinkTreeTable(Resource2 resource2) {
      super(resource2);
      // Shared renderers are registered per context; the editor factories create a LinkValueEditor
      // or LinkComboCellEditor when the managers ask for one.
      CellRendererManager.registerRenderer(Boolean.class, new TristateCheckBoxCellRenderer(), booleanCellContext);
      CellRendererManager.registerRenderer(String.class, new BlankCellRenderer(), emptyCellContext);
      CellRendererManager.registerRenderer(String.class, new ComboBoxRenderer(), comboCellContext);
      CellEditorManager.registerEditor(Boolean.class, new CellEditorFactory() {
        @Override
        public CellEditor create() {
          return new LinkValueEditor();
        }
      }, booleanCellContext);
      CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
        @Override
        public CellEditor create() {
          return new LinkComboCellEditor();
        }
      }, comboCellContext);
    }

    @Override
    public String getLabel() {
      return "HW_LINK_TREE_TABLE_COLUMNS";
    }

    @Override
    public TableCellRenderer createColumnRenderer(int viewColumn) {
      // Chosen by data column. Columns not listed, such as 3, 20 and 21, get BaseCellRenderer,
      // which prepareRenderer may recolor later. Columns 4 to 8 use the pattern "0.###E0", so
      // 0.00015 shows as "1.5E-4".
      int modelColumn = ((TransceiverTableModel)treeModel).toModelIndex(viewColumn);
      switch (modelColumn) {
        case 0:
          return new StyledLabelRenderer(HardwareLinkTreePanel.this);
        case 1:
        case 2:
          return new HyperlinkCellRenderer(getSelectionState());
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          // The fully qualified name refers to a different NumberCellRenderer2 class from the
          // imported one used for columns 25 to 28.
          return new ui.utils.swing.renderer.NumberCellRenderer2(HardwareLinkTreePanel.this, new DecimalFormat("0.###E0"));
        case 9:
        case 17:
        case 18:
        case 19:
        case 31:
        case 32:
        case 33:
        case 34:
          // A null value draws a blank cell instead of a button, so rows without that property
          // show nothing.
          return new ButtonRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean isFocused, int row, int column) {
              if (value == null)
                return createBlankLabel(table, isSelected);
              else
                return super.getTableCellRendererComponent(table, value, isSelected, isFocused, row, column);
            }
          };
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 22:
        case 23:
        case 24:
        case 35:
        case 36:
        case 37:
        case 38:
          return new ComboBoxRenderer();
        case 16:
        case 29:
        case 30:
          return new LinkCheckBoxRenderer();
        case 25:
        case 26:
        case 27:
        case 28:
          return new NumberCellRenderer2(false, 3);
        default:
          return new SelectableTablePanel.BaseCellRenderer(HardwareLinkTreePanel.this);
      }
    }

    @Override
    public TableCellEditor createColumnEditor(int viewColumn) {
      int modelColumn = ((TransceiverTableModel)treeModel).toModelIndex(viewColumn);
      switch (modelColumn) {
        case 1:
        case 2:
          return new HyperlinkCellRenderer(getSelectionState());
        case 9:
        case 17:
        case 18:
        case 19:
        case 31:
        case 32:
        case 33:
        case 34:
          return new ButtonCellEditor();
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 22:
        case 23:
        case 24:
        case 35:
        case 36:
        case 37:
        case 38:
          return new LinkComboCellEditor();
        case 16:
        case 29:
        case 30:
          return new LinkValueEditor();
        default:
          return super.createColumnEditor(viewColumn);
      }
    }

    @Override
    public TableCellRenderer getCellRenderer(int viewRow, int viewColumn) {
      SioLinkNode row = (SioLinkNode) table3.getRowAt(viewRow);
      int column = SelectableTablePanel.toViewRow(getTable10(), viewColumn);
      int modelColumn = ((TransceiverTableModel)treeModel).toModelIndex(column);
      switch (modelColumn) {
        case 16: {
          TableCellRenderer renderer = null;
          List<?> options = row.getItemsFor(column);
          if (options != null && !options.isEmpty()) {
            if (options.size() > 2)
              renderer = CellRendererManager.getRenderer(String.class, comboCellContext);
            else
              renderer = CellRendererManager.getRenderer(Boolean.class, booleanCellContext);
          } else
            renderer = CellRendererManager.getRenderer(String.class, emptyCellContext);
          if (renderer != null)
            return renderer;
          break;
        }
      }
      return super.getCellRenderer(viewRow, viewColumn);
    }

    @Override
    public TableCellEditor getCellEditor(int viewRow, int viewColumn) {
      SioLinkNode row = (SioLinkNode) table3.getRowAt(viewRow);
      int column = SelectableTablePanel.toViewRow(getTable10(), viewColumn);
      int modelColumn = ((TransceiverTableModel)treeModel).toModelIndex(column);
      if (row != null) {
        switch (modelColumn) {
          case 16: {
            CellEditor editor = null;
            List<?> options = row.getItemsFor(column);
            if (options != null) {
              if (options.size() > 2)
                editor = CellEditorManager.getEditor(String.class, comboCellContext);
              else
                editor = CellEditorManager.getEditor(Boolean.class, booleanCellContext);
            }
            if (editor != null && editor instanceof TableCellEditor)
              return (TableCellEditor)editor;
            break;
          }
        }
      }
      return super.getCellEditor(viewRow, viewColumn);
    }

    @Override
    public int[] getInitialSelection() {
      if (treeModel != null && treeModel instanceof TransceiverTableModel) {
        @SuppressWarnings("unchecked")
        List<Integer> visibleColumns = ((TransceiverTableModel)treeModel).getVisibleColumnIndices();
        if (visibleColumns != null && !visibleColumns.isEmpty()) {
          int[] selections = new int[visibleColumns.size()];
          for (int i = 0; i < visibleColumns.size(); i++) {
            selections[i] = visibleColumns.get(i);
          }
          return selections;
        }
      }
      return null;
    }
    
    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int viewRow, int viewColumn) {
      Component comp = super.prepareRenderer(renderer, viewRow, viewColumn);
      SelectableObject object = getObjectAtView(viewRow);
      int modelColumn = table3.convertColumnIndexToModel(viewColumn);
      int dataColumn = ((TransceiverTableModel)treeModel).toModelIndex(modelColumn);
      if (object instanceof Link) {
        Link link = (Link)object;
        if ((dataColumn == 3 || dataColumn == 20 || dataColumn == 21) && comp instanceof JLabel) {
          Color borderColor = comp.getBackground();
          CheckState aligned = CheckState.Partial;
          Rx input;
          Pll pll;
          switch (dataColumn) {
            case 3:
              aligned = link.getCheckState();
              break;
            case 20:
              input = link.getInputRef();
              if (input != null) {
                pll = input.getPll();
                if (pll != null) {
                  aligned = pll.isOn() ? CheckState.True : CheckState.False;
                }
              }
              break;
            case 21:
              SioLinkDevice output = link.getOutputRef();
              if (output != null) {
                pll = output.getPll();
                if (pll != null) {
                  aligned = pll.isOn() ? CheckState.True : CheckState.False;
                }
              }
              break;
          }
          if (aligned != CheckState.Partial) {
            comp.setBackground(aligned == CheckState.True ? trueColor : falseColor);
            comp.setForeground(table3.getForeground());
            ColoredLineBorder border = new ColoredLineBorder(borderColor);
            ((JLabel)comp).setBorder(border);
          }
        }
      }
      return comp;
    }

    @Override
    public Component prepareEditor(TableCellEditor editor, int viewRow, int viewColumn) {
      Component comp = super.prepareEditor(editor, viewRow, viewColumn);
      SelectableObject object = getObjectAtView(viewRow);
      if (object instanceof Link) {
        int modelColumn = table3.convertColumnIndexToModel(viewColumn);
        int dataColumn = ((TransceiverTableModel)treeModel).toModelIndex(modelColumn);
        if ((dataColumn == 2 || dataColumn == 1) && comp instanceof SelectButton) {
          SelectButton button = (SelectButton)comp;
          String tooltip = button.getToolTipText();
          SelectableObject item = button.getItem();
          if (item instanceof SioLinkDevice) {
            SioLinkDevice dev = (SioLinkDevice)item;
            tooltip = CreateSioLinksDialog.formatLinkLabel(tooltip, dev.getGt());
          } else if (item instanceof Rx) {
            Rx rx = (Rx)item;
            tooltip = CreateSioLinksDialog.formatLinkLabel(tooltip, rx.getGt());
          }
          button.setToolTipText(tooltip);
        }
      }
      return comp;
    }

    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
      // Also repaints the overlay so the placeholder stays drawn over the table area.
      super.repaint(tm, x, y, width, height);
      OverlayableUtils.repaintOverlayable(this);
    }

    @Override
    public void setValueAt(Object aValue, int viewRow, int viewColumn) {
      boolean enableSetter = true;
      int modelColumn = convertColumnIndexToModel(viewColumn); 
      int dataColumn = TableModelWrapperUtils.getActualColumnAt(getModel(), modelColumn);
      switch (dataColumn) { // use actual column here   
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 22:
        case 23:
        case 24:
        case 35:
        case 36:
        case 37:
        case 38: {
          // skip the update when the value did not change
          Object currValue = getValueAt(viewRow, viewColumn);
          if (currValue == null ? aValue == null : currValue.equals(aValue))
            enableSetter = false;
          break;
        }
      }
      if (enableSetter)
        super.setValueAt(aValue, viewRow, viewColumn);
    }
  }

  private class LinkColumnMenuCustomizer extends TableColumnMenuCustomizer {
    public LinkColumnMenuCustomizer(SelectableTablePanel table) {
      super(table);
    }

    @Override
    public void customizePopupMenu(JTableHeader header, JPopupMenu popup, int column) {
      // Scanning begins one past the first component the superclass adds; a popup with 4 items
      // before the call starts at index 5.
      int start_index = popup.getComponentCount() + 1;
      super.customizePopupMenu(header, popup, column);
      // from the "Name..." item on, hide column items whose labels are not in the collection
      Collection<String> labels_visible_ext = ((TransceiverTableModel)treeModel).getHiddenColumnLabels();
      if (labels_visible_ext != null && labels_visible_ext.size() > 0) {
        boolean data_columns = false;
        int component_count = popup.getComponentCount();
        int columns_detected = 0;
        // Items before "Name..." are skipped. From it on, each item is counted, at most as many as
        // the model has columns, and hidden unless its label is in the returned collection. A menu
        // item's text replaces its component name for this check.
        for (int index = start_index; index < component_count && columns_detected < treeModel.getColumnCount(); index++) {
          Component component = popup.getComponent(index);
          String name = component.getName();
          if (component instanceof JMenuItem)
            name = ((JMenuItem)component).getText();
          if (StringUtils2.isNotEmpty(name) && name.equals("Name..."))
            data_columns = true;
          else if (!data_columns)
            continue;
          columns_detected++;
          if (!labels_visible_ext.contains(name))
            component.setVisible(false);
        }
      }
    }
  }

}
