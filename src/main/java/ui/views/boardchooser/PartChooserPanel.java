/*
 * Shows an FPGA part chooser and a board chooser, either one alone or both as tabs, and reports
 * one selected part, either a device or a board. getSelectedPart prefers the device selected in
 * the FPGA chooser and falls back to the board chooser's current board. The inner
 * SelectionListener2 listens to both choosers' tables. When both tables hold a row, it clears the
 * one the event did not come from, so only one kind stays selected. It then fires a
 * "PartSelectionChange" property change only when the result differs from the last one reported.
 * While the panel is displayed it also listens on the EventBus for board-catalog and store events
 * and clears or refreshes the board table.
 */
package ui.views.boardchooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.util.EventObject;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import ui.data.Board;
import ui.data.BoardComponent;
import ui.data.BoardConnectionPairVector;
import ui.data.device.oracle.DeviceInfo;
import ui.frmwork.ColorScheme;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.ProjectManager;
import ui.resources.PAResource3;
import ui.utils.swing.tabs.ResourceTabbedPane;

public class PartChooserPanel extends JPanel
                              implements GuiEventListener, TclEventListener, CoreTile.Refreshable {
   /**
    * Only the single-argument ProjectManager constructor assigns this field; the choosers receive
    * the project through initialize instead.
    */
   private ProjectManager project;
   
   private FpgaChooserPanel fpgaChooser;
   private BoardChooserPanel boardChooser;
   private JTabbedPane tabbedPane;
   private SelectionListener2 selectionListener;
   /**
    * Must be set before initialize, because createBoardChooser passes it to the new
    * BoardChooserPanel; setSelectable later pushes it through setEmbedded.
    */
   private boolean selectable;
   private boolean filterSameBoardName;

   
   /**
    * The labels become the tab titles, Parts at index 0 and Boards at index 1, and
    * setChooserVisible relies on that tab order.
    */
   private enum ChooserType {
      FPGA("Parts"), BOARD("Boards");
      
      private String m_name;
      
      /**
       * Looks up by constant name through Enum.valueOf, so "FPGA" works but the label "Parts"
       * throws IllegalArgumentException.
       */
      public static ChooserType fromName(String name) {
         return Enum.valueOf(ChooserType.class, name);
      }
      
      private ChooserType(String name) {
         m_name = name;
      }
      
      public String getLabel() {
         return m_name;
      }      
   }
   
   /**
    * Keeps registerListeners from attaching selectionListener twice; cleanup clears it so
    * listeners can be registered again.
    */
   private boolean listenersRegistered = false;
   
   public PartChooserPanel() {
      this(null);
   }

   public PartChooserPanel(boolean selectable) {
       this(null, selectable);
   }

   /**
    * The selectable flag is stored before initialize so the board chooser is built with it.
    */
   public PartChooserPanel(ProjectManager project, boolean selectable) {
      this.selectable = selectable;
      initialize(project);
   }

   public PartChooserPanel(ProjectManager project) {
      this.project = project;
      initialize(project);
   }

   public boolean hasSelection() {
      return getSelectedPart() != null;
   }   
   
   /**
    * A selected FPGA row wins: if a device and a board were both selected, the device is returned.
    * The board comes from the board chooser's sort model, and null is returned when that model or
    * its board is missing.
    */
   public Object getSelectedPart() {
      DeviceInfo device = fpgaChooser.getSelectedDevice();
      if (device != null) {
         return device; 
      } else {
         if (boardChooser.getSortModel() != null && boardChooser.getSortModel().getBoard() != null) {
            return boardChooser.getSortModel().getBoard();
         } else {
            return null;
         }
      }
   }
   
   /**
    * A selected board is reduced to the FPGA part it carries, so callers get a device for either
    * kind of selection.
    */
   public DeviceInfo getSelectedFpga() {
      Object part = getSelectedPart();
      if (part instanceof DeviceInfo) {
         return (DeviceInfo)part;
      } else if (part instanceof Board) {
         return ((Board)part).getPart();
      } else {
         return null;
      }
   }
   
   public Board getSelectedBoard() {
      Object part = getSelectedPart();
      if (part instanceof Board) {
         return (Board)part;
      } else {
         return null;
      }
   }
   
   /**
    * Accepts a DeviceInfo, a BoardSortModel (unwrapped to its board), a Board or null. Null takes
    * the else branch and clears both choosers. Selecting one kind always clears the other, and
    * syncSelection then makes the matching chooser visible.
    */
   public void setSelectedPart(Object part) {
      if (!(part instanceof DeviceInfo) && !(part instanceof BoardTable.BoardSortModel) 
          && !(part instanceof Board) && part != null) {
         throw new IllegalArgumentException("part must be FPGA or Board");
      }
      if (part instanceof DeviceInfo) {
         fpgaChooser.selectDevice((DeviceInfo)part);
         boardChooser.selectBoard((Board)null);
      } else {
         if (filterSameBoardName && part instanceof Board) {
            boardChooser.nameFilter.setSelectedItem(((Board)part).getDisplayName());
         }
         boardChooser.selectBoard(part instanceof BoardTable.BoardSortModel
               ? ((BoardTable.BoardSortModel)part).getBoard() : (Board)part);
         fpgaChooser.selectDevice((DeviceInfo)null);
      }
      syncSelection();
   }

   /**
    * With the flag set, a board given to setSelectedPart narrows the board list to the boards of
    * its name (its other revisions).
    */
   public void setFilterFlag(boolean filterSameBoardName) {
      this.filterSameBoardName = filterSameBoardName;
   }
   
   /**
    * Collects, from the board chooser's selection map, only the pairs whose component belongs to
    * the selected board. The result is an empty vector when no board is selected.
    */
   public BoardConnectionPairVector getBoardSelection() {
      Board selectedBoard = getSelectedBoard();
      BoardConnectionPairVector result = new BoardConnectionPairVector();
      if (selectedBoard != null) {
         for (BoardComponent component : boardChooser.getSelectionMap().keySet()) {
            if (selectedBoard.equals(component.getBoard())) {
               result.addPair(component, boardChooser.getSelectionMap().get(component));
            }
         }
      }
      return result;
   };
   
   public void setSelectable(boolean selectable) {
      this.selectable = selectable;
      this.boardChooser.setEmbedded(this.selectable);
   }
   
   public void addSelectionChangeListener(PropertyChangeListener l) {
      selectionListener.addSelectionListener(l);
   }
   
   public void removeSelectionChangeListener(PropertyChangeListener l) {
      selectionListener.removeSelectionListener(l);
   }

   public void addChooserMouseListener(MouseListener listener) {
      fpgaChooser.addTableMouseListener(listener);
      boardChooser.addTableMouseListener(listener);
   }
   
   public void removeChooserMouseListener(MouseListener listener) {
      fpgaChooser.removeTableMouseListener(listener);
      boardChooser.removeTableMouseListener(listener);
   }
   
   public void addChooserKeyListener(KeyListener listener) {
      fpgaChooser.addTableKeyListener(listener);
      boardChooser.addTableKeyListener(listener);
   }
   
   public void removeChooserKeyListener(KeyListener listener) {
      fpgaChooser.removeTableKeyListener(listener);
      boardChooser.removeTableKeyListener(listener);
   }
   
   public void setFpgaVisible(boolean visible) {
      setChooserVisible(ChooserType.FPGA, visible);
   }
   
   public void setBoardVisible(boolean visible) {
      setChooserVisible(ChooserType.BOARD, visible);
   }
   
   /**
    * The flag is passed unchanged to setFiltersHidden and hideControls.
    */
   public void setChoosersEnabled(boolean enabled) {
      fpgaChooser.setFiltersHidden(enabled);
      boardChooser.hideControls(enabled);
   }
   
   public void clearSelections() {
      fpgaChooser.refreshTable();
      boardChooser.refreshSelection();
   }
   
   /**
    * Subclass hook returning null here; createFpgaChooser routes the FPGA chooser's own
    * getExcludedParts to it.
    */
   protected List<DeviceInfo> getExcludedParts() {
      return null;
   }
   
   /**
    * Subclass hook; a non-null list returned here becomes the board chooser's whole board list, as
    * set up in createBoardChooser.
    */
   protected List<Board> getExcludedBoards() {
      return null;
   }
   
   public List<DeviceInfo> getParts() {
      return fpgaChooser.getDaughterConnectors();
   }
   
   public List<Board> getBoards() {
      return boardChooser.getBoards();
   }
   protected FpgaChooserPanel createFpgaChooser() {
      return new FpgaChooserPanel() {
         protected List<DeviceInfo> getExcludedParts() {
            return PartChooserPanel.this.getExcludedParts();
         }
      };
   }
   
   /**
    * When getExcludedBoards yields a list, the chooser is switched to embedded and shows exactly
    * that list. For null, it falls back to its normal board list.
    */
   protected BoardChooserPanel createBoardChooser(ProjectManager project) {
      return new BoardChooserPanel(project, this.selectable) {
         @Override
         public List<Board> getBoards() {
            List<Board> returnList = PartChooserPanel.this.getExcludedBoards();
            if (returnList != null) {
               this.setEmbedded(true);
               return returnList;
            } else {
               return super.getBoards();
            }
         }
      };
   }

   @Override
   public void update() {
      fpgaChooser.update();
      boardChooser.update();
   }

   @Override
   public void reset() {
      fpgaChooser.reset();
      boardChooser.reset();
   }

   /**
    * Touches only the board chooser: it updates the chooser, then reapplies its filter. Used after
    * catalog post-events.
    */
   public void refresh() {
     boardChooser.update();
     boardChooser.applyFilter3();
   }

   /**
    * Re-applies the current selection through selectPart, which brings the chooser holding it into
    * view.
    */
   private void syncSelection() {
      Object selectedPart = getSelectedPart();
      selectPart(selectedPart);
   }
   
   /**
    * Makes the matching chooser visible before selecting in it, which may switch the panel to
    * tabs. Null or any other type clears both choosers.
    */
   public void selectPart(Object part) {
      if (part instanceof Board && (Board)part != null) {
         setBoardVisible(true);
         boardChooser.selectBoard((Board)part);
      } else if (part instanceof DeviceInfo) {
         setFpgaVisible(true);
         fpgaChooser.selectDevice((DeviceInfo)part);
      } else {
         fpgaChooser.selectDevice(null);
         boardChooser.selectBoard((Board)null);
      }
   }
 
   /**
    * Keeps the panel at zero or one child: the FPGA chooser, the board chooser, or the tab pane
    * holding both. For example, with only the board chooser shown, showing FPGA moves both into
    * tabs and selects Parts (index 0). With tabs shown, hiding FPGA leaves the board chooser
    * alone. Hiding a chooser that is not shown changes nothing.
    */
   private void setChooserVisible(ChooserType type, boolean visible) {
      if (type == null) {
         throw new IllegalArgumentException("type cannot be null");
      }
      
      // With no child, or more than one, this is null and the code takes the nothing-shown path.
      Component currentChooser = this.getComponentCount() == 1 ? this.getComponent(0) : null;
      if (currentChooser != null && !currentChooser.equals(fpgaChooser) && 
            !currentChooser.equals(boardChooser) && !currentChooser.equals(tabbedPane)) {
         throw new IllegalArgumentException("widget must be either fpga chooser, board chooser, both (tabbed pane), or none (null)");
      }
      
      if (visible) {
         if (currentChooser == null) {
            if (type == ChooserType.FPGA) {
               add(fpgaChooser);
            } else {
               add(boardChooser);
            }
         } else if (type == ChooserType.FPGA && currentChooser.equals(boardChooser)) {
            removeAll();
            // Emptying the tabs first rebuilds them in the fixed Parts/Boards order that the
            // index-based setSelectedIndex calls depend on.
            tabbedPane.removeAll();
            tabbedPane.addTab(ChooserType.FPGA.getLabel(), fpgaChooser);
            tabbedPane.addTab(ChooserType.BOARD.getLabel(), boardChooser);
            add(tabbedPane);
            tabbedPane.setSelectedIndex(0);
         } else if (type == ChooserType.BOARD && currentChooser.equals(fpgaChooser)) {
            removeAll();
            tabbedPane.removeAll();
            tabbedPane.addTab(ChooserType.FPGA.getLabel(), fpgaChooser);
            tabbedPane.addTab(ChooserType.BOARD.getLabel(), boardChooser);
            add(tabbedPane);
            tabbedPane.setSelectedIndex(1);
         } else if (currentChooser.equals(tabbedPane)) {
            tabbedPane.setSelectedIndex(type == ChooserType.FPGA ? 0 : 1);
         }
      } else {  // hide
         if (tabbedPane.equals(currentChooser)) {
            // Adding a chooser directly here also takes it out of the tab pane, since AWT removes
            // a component from its old parent on add.
            removeAll();
            if (type == ChooserType.FPGA) 
               add(boardChooser);
            else
               add(fpgaChooser);
         } else if ((type == ChooserType.FPGA && fpgaChooser.equals(currentChooser)) || 
            (type == ChooserType.BOARD && boardChooser.equals(currentChooser))) {
            removeAll();
         }
      }
      
      this.revalidate();
      this.repaint();
      
      // Guard on the one-child invariant kept by the branches above.
      if (this.getComponentCount() >= 2) {
         throw new IllegalStateException("should have 0 or 1 component in the view");
      }
   }

   /**
    * Detaches selectionListener from both tables, so selection changes stop producing property
    * changes until registerListeners runs again.
    */
   public void cleanup() {
      fpgaChooser.removeTableListener(selectionListener);
      boardChooser.removeTableListener(selectionListener);
      listenersRegistered = false;
   }    
   
   /**
    * Subscribes only while the panel is in a displayed hierarchy; removeNotify drops this listener
    * from the EventBus and ColorScheme.
    */
   @Override
   public void addNotify() {
     super.addNotify();
     EventBus eventBus = EventBus.getInstance();
     eventBus.addListener(EventType.BOARD_CATALOG_MODIFIED, null, this);
     eventBus.addListener(EventType.XHUB_XSTORE_REFRESH, null, this);
     eventBus.addListener(EventType.XHUB_XSTORE_DIR_CHANGE, null, this);

     ColorScheme.getInstance().addListener(this);
   }

   @Override
   public void removeNotify() {
     super.removeNotify();
     EventBus eventBus = EventBus.getInstance();
     eventBus.removeListener(this);
     ColorScheme.getInstance().removeListener(this);
   }
   
   /**
    * A pre-event (isNotPostEvent) of any of the three catalog/store types clears the board table
    * data. The matching post-event refreshes and refilters the board chooser. Every other event
    * type is ignored.
    */
   @Override
   public void handleTclEvent(TclEvent event) {
     EventType eventType = (EventType)event.getType();
     boolean reloadTable = false;

     // Board Catalog changed so refresh the table model data.
     if (eventType == EventType.BOARD_CATALOG_MODIFIED && event.isNotPostEvent()) {
       reloadTable = true;
     }

     // For the below events, reload the board catalog as well.
     if ((eventType == EventType.XHUB_XSTORE_REFRESH
           || eventType == EventType.XHUB_XSTORE_DIR_CHANGE) && event.isNotPostEvent()) {
       reloadTable = true;
     }

     if (reloadTable) {
       reloadBoardCatalog();
     }
     else if ((eventType == EventType.BOARD_CATALOG_MODIFIED
         || eventType == EventType.XHUB_XSTORE_REFRESH
         || eventType == EventType.XHUB_XSTORE_DIR_CHANGE) && event.isPostEvent()) {
       refresh();
     }
   }
   
   @Override
   public void handleGuiEvent(GuiEvent event) {
   }
   
   public void reloadBoardCatalog() {
      boardChooser.clearTableData();
   }
   
   /**
    * Order matters: both choosers and the tab pane must exist before the visibility calls. Showing
    * boards then FPGA leaves the tab pane in place with the Parts tab selected. BorderLayout lets
    * the single child fill the panel.
    */
   private void initialize(ProjectManager project) {
      setLayout(new BorderLayout());

      this.fpgaChooser = createFpgaChooser();
      this.boardChooser = createBoardChooser(project);
      this.tabbedPane = new ResourceTabbedPane(JTabbedPane.TOP, PAResource3.PartChooser_TABBED_PANE);
      
      setBoardVisible(true);
      setFpgaVisible(true);
      reset();
      
      // Created only after reset, so selection events raised while the choosers first load are not
      // reported.
      this.selectionListener = new SelectionListener2();
      
      registerListeners();
   }
   
   public void registerListeners() {
      if (!listenersRegistered) {
         fpgaChooser.addTableListener(selectionListener);
         boardChooser.addTableListener(selectionListener);
         listenersRegistered = true;
      }
   }
   
   /**
    * Attached to both choosers' tables, so it hears selection-model and table-model events from
    * each.
    */
   private class SelectionListener2 implements ListSelectionListener, TableModelListener {
      private static final String SELECTION_PROPERTY = "PartSelectionChange";
      /**
       * The value last reported, used to suppress repeated notifications for an unchanged
       * selection.
       */
      private Object lastSelection;
      
      public void addSelectionListener(PropertyChangeListener l) {
         // Registers on the enclosing panel's property-change support, so listeners receive events
         // fired by fireSelectionChanged.
         addPropertyChangeListener(SELECTION_PROPERTY, l);
      }
      
      public void removeSelectionListener(PropertyChangeListener l) {
         removePropertyChangeListener(SELECTION_PROPERTY, l);
      }
      
      @Override
      public void valueChanged(ListSelectionEvent listSelectionEvent) {
         clearOtherSelection(listSelectionEvent);
         fireSelectionChanged();
      }

      @Override
      public void tableChanged(TableModelEvent tableModelEvent) {
         clearOtherSelection(tableModelEvent);
         fireSelectionChanged();
      }

      /**
       * Null-safe comparison: null to null fires nothing. Board A to device D fires (A, D) and
       * records D.
       */
      private void fireSelectionChanged() {
         Object oldValue = lastSelection;
         Object newValue = getSelectedPart();
         if (oldValue != null ? !oldValue.equals(newValue) : newValue != null) {
            lastSelection = newValue;
            firePropertyChange(SELECTION_PROPERTY, oldValue, newValue);
         }
      }
      
      /**
       * Acts only when both tables have a selected row. For example, clicking a board while an
       * FPGA row is selected makes the board table's selection model the source, so the FPGA
       * selection is cleared.
       */
      private void clearOtherSelection(EventObject event) {
   	  if (fpgaChooser.getTable().getSelectedRow() > -1 && boardChooser.getBoardTable().getSelectedRow() > -1) {
            if (isSourceOf(event, fpgaChooser.getTable())) {
               boardChooser.selectBoard((Board)null);
            } else if (isSourceOf(event, boardChooser.getBoardTable())) {
               fpgaChooser.selectDevice(null);
            }
   	  }
      }
      
      /**
       * Matches either the table's model or its selection model, since events of both kinds reach
       * this listener.
       */
      private boolean isSourceOf(EventObject event, JTable table) {
         Object source = event.getSource();
         return source == table.getModel() || source == table.getSelectionModel();
      }
   }
}
