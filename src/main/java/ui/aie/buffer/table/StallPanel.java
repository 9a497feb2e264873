/*
 * Holds four stall views (lock, stream, cascade and memory) in a CardLayout built over the
 * session's TraceParser, with any number of combo selectors kept in step to choose the visible
 * card. Cards are keyed by labels that include the current stall count, and the same label methods
 * name the cards, fill the selectors and pick the card to show. When there are no lock stalls, the
 * constructor switches the first selector to the first of stream, cascade or memory that has
 * stalls. A mark listener moves to the category of a selected stall. The views share helpers for
 * column names, link columns, link targets, context menus and trace filtering.
 */
package ui.aie.buffer.table;

import com.jidesoft.grid.HyperlinkTableCellEditorRenderer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import ui.report.actions.ReportActions;
import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.BlockInstance;
import ui.aie.buffer.CascadeStall;
import ui.aie.buffer.KernelTrace;
import ui.aie.buffer.LockStall;
import ui.aie.buffer.MemStallConstraint;
import ui.aie.buffer.RouteNode;
import ui.aie.buffer.RouteSelection;
import ui.aie.buffer.TraceParser;
import ui.waveform.report.ReportBase;
import app.search.WaveformEventsView;
import ui.data.ObjectMarkHandler;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.dlg.base.ScrollableTreePanel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.utils.StringUtils2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.hyperlink.HyperlinkButton;
import ui.utils.table.TreeRow;

public class StallPanel extends JPanel implements GuiEventListener {
  /**
   * Column indices in the model and dialogs.
   */
  private static final int COL_ID = 0;
  private static final int COL_TILE = 1;
  private static final int COL_KERNEL = 2;
  private static final int COL_START = 3;
  private static final int COL_DURATION = 4;
  private static final int COL_PC = 5;
  /**
   * Equals the number of column indices COL_ID through COL_PC.
   */
  public static final int ITEM_TYPE_COUNT = 6;
  private static final String LOCK_STALLS_TITLE = "Lock Stalls";
  private static final String MEMORY_STALLS_TITLE = "Memory Stalls";
  private static final String STREAM_STALLS_TITLE = "Stream Stalls";
  private static final String CASCADE_STALLS_TITLE = "Cascade Stalls";
  private AieGraphModel session;
  private TraceParser stalls;
  private LockStallView lockStallsPanel;
  private StreamStallView streamStallsPanel;
  private StallTableDialog cascadeStallsPanel;
  private MemoryStallView memoryStallsPanel;
  private String selectedCard;
  private ReportBase owner;
  /**
   * Maps each count-bearing card label to the view shown on that card.
   */
  private HashMap<String, JPanel> cardPanels = new HashMap<>();
  /**
   * Every selector made by createSelector, so a choice made in one can be copied to the others.
   */
  private ArrayList<ResourceComboBox> selectors = new ArrayList<>();

  public StallPanel(ReportBase dialog, AieGraphModel session, Resource2 source) {
    super(new CardLayout());
    this.session = session;
    owner = dialog;
    stalls = session.getRouterSolution();
    initPanels();
    TraceParser stalls = session.getRouterSolution();
    // CardLayout shows the first card added, which is the lock card, so another category is picked
    // only when there is a parser and it has no lock stalls.
    if (stalls != null && stalls.getLockStalls().size() == 0) {
      if (stalls.getStreamStalls().size() > 0) {
        selectors.get(0).selectItem(getStreamStallsLabel());
      } else if (stalls.getAccStreamStalls().size() > 0) {
        selectors.get(0).selectItem(getCascadeStallsLabel());
      } else if (stalls.getMemStalls().size() > 0) {
        selectors.get(0).selectItem(getMemoryStallsLabel());
      }
    }
    ReportActions.getSessionContext().getMarkHandler().addListener(this);
  }

  /**
   * Unregisters only when a session context still exists, then cleans up all four views. session
   * and selectors are set to null, and the label methods and createSelector depend on them.
   */
  public void cleanup() {
    if (ReportActions.getSessionContext() != null) {
      ReportActions.getSessionContext().getMarkHandler().removeListener(this);
    }
    lockStallsPanel.cleanup();
    streamStallsPanel.cleanup();
    cascadeStallsPanel.cleanup();
    memoryStallsPanel.cleanup();
    session = null;
    selectors = null;
  }

  public ReportBase getOwner() {
    return owner;
  }

  public AieGraphModel getSession() {
    return session;
  }

  private String getTimeUnit() {
    // The unit suffix is "ns" when is1000() is true and "ps" otherwise.
    return session.getRouterSolution().is1000() ? "ns" : "ps";
  }

  public String getColumnName(int column) {
    switch (column) {
      case COL_ID:
        return "Stall ID";
      case COL_TILE:
        return "Stalled Tile";
      case COL_KERNEL:
        return "Stalled Kernel";
      case COL_START:
        // Start and Duration headers carry the unit, for example "Start (ns)".
        return "Start (" + getTimeUnit() + ")";
      case COL_DURATION:
        return "Duration (" + getTimeUnit() + ")";
      case COL_PC:
        return "PC";
    }
    return "";
  }

  private String getLockStallsLabel() {
    // The label is rebuilt from the current count, for example 3 lock stalls gives "Lock Stalls
    // (3)". It matches the card name only while the count is the same as it was when initPanels
    // ran.
    return "Lock Stalls (" + session.getRouterSolution().getLockStalls().size() + ")";
  }

  private String getStreamStallsLabel() {
    return "Stream Stalls (" + session.getRouterSolution().getStreamStalls().size() + ")";
  }

  private String getCascadeStallsLabel() {
    return "Cascade Stalls (" + session.getRouterSolution().getAccStreamStalls().size() + ")";
  }

  private String getMemoryStallsLabel() {
    return "Memory Stalls (" + session.getRouterSolution().getMemStalls().size() + ")";
  }

  /**
   * Each card is a BorderLayout box with the view's table component at the top and the view itself
   * in the center, added under its label and recorded in cardPanels.
   */
  private void initPanels() {
    JPanel vbox = new JPanel(new BorderLayout());
    lockStallsPanel = new LockStallView(this, (Resource2) null);
    vbox.add(lockStallsPanel.getTable4(), BorderLayout.NORTH);
    vbox.add(lockStallsPanel, BorderLayout.CENTER);
    add(vbox, getLockStallsLabel());
    cardPanels.put(getLockStallsLabel(), lockStallsPanel);

    vbox = new JPanel(new BorderLayout());
    streamStallsPanel = new StreamStallView(this, (Resource2) null);
    vbox.add(streamStallsPanel.getTable8(), BorderLayout.NORTH);
    vbox.add(streamStallsPanel, BorderLayout.CENTER);
    add(vbox, getStreamStallsLabel());
    cardPanels.put(getStreamStallsLabel(), streamStallsPanel);


    vbox = new JPanel(new BorderLayout());
    cascadeStallsPanel = new StallTableDialog(this, (Resource2) null);
    vbox.add(cascadeStallsPanel.getStallTable(), BorderLayout.NORTH);
    vbox.add(cascadeStallsPanel, BorderLayout.CENTER);
    add(vbox, getCascadeStallsLabel());
    cardPanels.put(getCascadeStallsLabel(), cascadeStallsPanel);

    vbox = new JPanel(new BorderLayout());
    memoryStallsPanel = new MemoryStallView(this, (Resource2) null);
    vbox.add(memoryStallsPanel.getTable5(), BorderLayout.NORTH);
    vbox.add(memoryStallsPanel, BorderLayout.CENTER);
    add(vbox, getMemoryStallsLabel());
    cardPanels.put(getMemoryStallsLabel(), memoryStallsPanel);
  }

  public ResourceComboBox createSelector() {
    final ResourceComboBox selector = new ResourceComboBox((Resource2) null);
    // Items are added in the same order as the cards.
    selector.addItem(getLockStallsLabel());
    selector.addItem(getStreamStallsLabel());
    selector.addItem(getCascadeStallsLabel());
    selector.addItem(getMemoryStallsLabel());
    selector.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // The card is shown and recorded only when the choice differs, and the choice is then
        // copied to every other selector.
        if (!selector.getSelectedText().equals(selectedCard)) {
          ((CardLayout) getLayout()).show(StallPanel.this, selector.getSelectedText());
          selectedCard = selector.getSelectedText();
        }
        for (ResourceComboBox c : selectors) {
          if (c != selector) {
            c.selectItem(selectedCard);
          }
        }
      }
    });
    // The upper-cased memory label sets the combo's prototype width.
    selector.setPrototypeDisplayValue(getMemoryStallsLabel().toUpperCase());
    selectors.add(selector);
    return selector;
  }

  /**
   * Maps the stall type to its label: LockStall to lock, RouteSelection to stream, CascadeStall to
   * cascade and MemStallConstraint to memory. Any other type leaves the label empty and does
   * nothing. Selecting the label in every selector lets their listeners switch the card.
   */
  public void selectCategory(RouteNode stall) {
    String label = "";
    if (stall instanceof LockStall) {
      label = getLockStallsLabel();
    } else if (stall instanceof RouteSelection) {
      label = getStreamStallsLabel();
    } else if (stall instanceof CascadeStall) {
      label = getCascadeStallsLabel();
    } else if (stall instanceof MemStallConstraint) {
      label = getMemoryStallsLabel();
    }
    if (!label.isEmpty()) {
      if (!label.equals(selectedCard)) {
        for (ResourceComboBox c : selectors) {
          c.selectItem(label);
        }
      }
    }
  }

  @Override
  public void handleGuiEvent(GuiEvent e) {
    // Reacts only to events of type 7 from other sources, and only when the marked object is a
    // RouteNode for which session.isCurrentObject holds.
    if (e.getType() == 7) {
      if (e.getSource() != this) {
        ObjectMarkHandler mgr = ReportActions.getSessionContext().getMarkHandler();
        if (mgr.getSelectedObject() instanceof RouteNode) {
          RouteNode stall = (RouteNode) mgr.getSelectedObject();
          if (session.isCurrentObject(stall)) {
            selectCategory(stall);
          }
        }
      }
    }
  }

  public boolean isBasicColumn(int col) {
    // True for every index up to and including COL_PC (5), which covers the six basic columns.
    return col <= COL_PC;
  }

  /**
   * Tile, Kernel and PC cells are drawn as links.
   */
  public boolean isLinkColumn(int col) {
    return col == COL_TILE || col == COL_KERNEL || col == COL_PC;
  }

  /**
   * The branch is chosen by comparing viewType with the column constants. Tile yields the stall's
   * location, and PC yields the stall itself. Kernel yields the instance from toPort, or a
   * KernelTrace built from the location and base name when there is none, and nothing when the
   * base name has no text. Any other value yields an empty list.
   */
  public Collection<SelectableObject> getRelatedItems(RouteNode stall, int viewType, int column) {
    ArrayList<SelectableObject> list = new ArrayList<SelectableObject>();
    if (viewType == COL_TILE) {
      list.add(stall.getLocation());
    } else if (viewType == COL_KERNEL) {
      if (StringUtils2.hasText(stall.getBaseName())) {
        BlockInstance instance = stall.toPort(session);
        if (instance == null) {
          list.add(new KernelTrace(stall.getLocation(), stall.getBaseName()));
        } else {
          list.add(instance);
        }
      }
    } else if (viewType == COL_PC) {
      list.add(stall);
    }
    return list;
  }

  public void buildContextMenu(final ScrollableTreePanel panel, JPopupMenu popup) {
    SelectableObject item = panel.getSelectionState().getSelectedObject();
    // Adds no entries unless the selected object is a RouteNode.
    if (!(item instanceof RouteNode)) {
      return;
    }
    final RouteNode stall = (RouteNode) item;
    // The trace entries appear only when the owner's presenter is a waveform events view.
    if (getOwner().getPresenter() instanceof WaveformEventsView) {
      ResourceMenuItem filterTrace = new ResourceMenuItem("Filter Trace", (Resource2) null);
      filterTrace.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          selectRelatedItems(panel.getSelectionState());
        }
      });
      popup.add(filterTrace);
      final WaveformEventsView listView = (WaveformEventsView) getOwner().getPresenter();
      if (listView.getEventsPanel().getFilterModel().hasFilters()) {
        // When filters exist, filterTrace is reassigned to the clear item, and the add that
        // follows places that item.
        filterTrace = new ResourceMenuItem("Clear All Filters", (Resource2) null);
        filterTrace.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            listView.getEventsPanel().getFilterModel().clearAll();
          }
        });
      }
      popup.add(filterTrace);
      popup.addSeparator();
    }
    // Each neighbor gets an entry that switches to that neighbor's card and then marks it.
    if (stall.getNeighbors().size() > 0) {
      final ResourceMenu showRelatedStall = new ResourceMenu("Show Related Stall", (Resource2) null);
      for (final RouteNode selection : stall.getNeighbors()) {
        ResourceMenuItem menuItem = new ResourceMenuItem(selection.getName(), (Resource2) null);
        menuItem.setIcon(ReportActions.getSessionContext().getDecorator(selection).getIcon());
        menuItem.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            selectCategory(selection);
            ReportActions.getSessionContext().getMarkHandler().mark(selection, this);
          }
        });
        showRelatedStall.add(menuItem);
      }
      popup.add(showRelatedStall);
    }
  }

  /**
   * Merges the drivers of every selected RouteNode within the events panel's trace scope, then
   * looks up their event ids. The events panel is changed and expanded only when at least one id
   * matches.
   */
  private void selectRelatedItems(SelectionModel2 selected) {
    WaveformEventsView owner = (WaveformEventsView) getOwner().getPresenter();
    HashSet nets = new HashSet<>();
    for (SelectableObject object : selected.getSelectedObjects()) {
      if (object instanceof RouteNode) {
        nets.addAll(((RouteNode) object).collectDrivers(session, owner.getEventsPanel().getTraceScope()));
      }
    }
    ArrayList matchIds = owner.findEventIds(nets);
    if (matchIds.size() > 0) {
      owner.getEventsPanel().showEvents(matchIds);
      owner.getEventsPanel().getEventTree().expandAll();
    }
  }

  /**
   * One stall per row. The ID column returns the row itself, and each other column reads a single
   * stall accessor.
   */
  public static class StallRow extends TreeRow {
    private RouteNode stall;

    public StallRow(RouteNode stall) {
      this.stall = stall;
    }

    @Override
    public String getLabel(boolean v) {
      return stall.getName();
    }

    @Override
    public Object getRawValue(int col) {
      switch (col) {
        case COL_ID:
          return this;
        case COL_TILE:
          return stall.getLocation();
        case COL_KERNEL:
          return stall.getBaseName();
        case COL_START:
          return stall.getCreatedAt();
        case COL_DURATION:
          return stall.getLastUpdate();
        case COL_PC:
          return stall.getLayer();
      }
      return "";
    }

    @Override
    public SelectableObject getValue2() {
      return stall;
    }
  }

  /**
   * The items list belongs to the caller and is expected to be filled by prepareLink before a
   * click. prepareLink does nothing here.
   */
  public static class StallLinkEditor extends HyperlinkTableCellEditorRenderer {
    protected int linkColumn;
    private StallPanel owner;

    public StallLinkEditor(int column, final ArrayList<SelectableObject> items, StallPanel owner) {
      linkColumn = column;
      this.owner = owner;
      setActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          // In the PC column, the first item is used as a RouteNode, and its source is opened at
          // its layer number and tile column and row. Every other column clears the existing
          // marks, marks all items and reveals the first one. The list is emptied in both
          // branches, so each click acts only on what was prepared for it.
          if (linkColumn == COL_PC && items.size() > 0) {
            RouteNode linkValue = (RouteNode) items.get(0);
            items.clear();
            AieGraphMenu sessionMenu = new AieGraphMenu(StallLinkEditor.this.owner.getSession());
            sessionMenu.openSourceAtLocation(StallLinkEditor.this.owner, Integer.toString(linkValue.getLayer()), linkValue.getLocation().getColumn(), linkValue.getLocation().getRow());
          } else {
            if (items.size() > 0) {
              ReportActions.getSessionContext().getMarkHandler().clearMarks();
              ReportActions.getSessionContext().getMarkHandler().markAll(items.iterator(), StallLinkEditor.this.owner);
              ReportActions.getSessionContext().getMarkHandler().revealObject(StallLinkEditor.this.owner, items.get(0));
            }
            items.clear();
          }
        }
      });
    }

    protected void prepareLink(int row, int column) {
    }

    @Override
    public Component createTableCellEditorRendererComponent(JTable table, int row, int column) {
      prepareLink(row, column);
      HyperlinkButton linkButton = new HyperlinkButton(SwingConstants.LEFT);
      // Adds a 7-pixel left inset to the link text.
      linkButton.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 0));
      return linkButton;
    }

    @Override
    public void configureTableCellEditorRendererComponent(JTable table, Component component, boolean isCurrent, Object value, boolean isSelected, boolean editing, int row, int column) {
      // Refreshes the link data before the base class configures the component, as
      // createTableCellEditorRendererComponent does before creating it.
      prepareLink(row, column);
      super.configureTableCellEditorRendererComponent(table, component, isCurrent, value, isSelected, editing, row, column);
    }
  }
}
