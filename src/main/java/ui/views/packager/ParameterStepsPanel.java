/*
 * Shows the packager steps as a single-selection list of StatusItems, drawn by
 * ParameterCellRenderer and the inset CellPainter. A left click re-selects the clicked item by
 * name and marks a failed layout as an error. A right click opens a popup for the item nearest the
 * pointer. Project GUI events about the current IP's Component2 refresh item statuses or report
 * message counts, and catalog creation events report counts for the current IP.
 */
package ui.views.packager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ListSelectionListener;

import ui.data.coregen.Component2;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.busycursor.ipdialog.MessageCounts;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.menu.ResourcePopupMenu;
import ui.project.ProjectManager;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.animation.AnimatedListUI;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterlist.FilterList;
import ui.utils.swing.filterlist.RolloverHighlighter;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.design.tree.StatusListModel;
import ui.views.design.tree.StatusListModel.StatusItem;
import ui.views.design.tree.StatusListModel.ValidationStatus;

/**
 * Panel of the package view which contains a list of steps and a context menu.
 */
class ParameterStepsPanel extends SearchPanel implements GuiEventListener, TclEventListener{

  private final IpPackagerView      project;
  private FilterList             list;
  private StatusListModel        listModel;

  public ParameterStepsPanel(IpPackagerView projectJ) {
    super(PAResource3.PackagerStepsPanel_PACKAGER_STEPS_LIST);
    project = projectJ;
    // The list must exist before the scroll pane wraps it.
    initList();
    setLayout(new BorderLayout());
    ScrollPane sp = new ScrollPane(list);
    sp.setBorder(ComponentUtils.createEmptyBorder());
    add(sp, BorderLayout.CENTER);
    ProjectManager projectDataJ = project.getViewContext().getProject();
    projectDataJ.addEventListener(this);
    
    EventBus.getInstance().subscribe(EventType.CREATE_IP_CATALOG,
        projectDataJ.getIpMgr(),this);
  }

  
  @Override
  public void setEnabled(boolean enabled) {
    list.setEnabled(enabled);
    super.setEnabled(enabled);
  }
  
  private void initList() {
    listModel = new StatusListModel(project);
    String name = "Packager steps list";
    list = new FilterList(listModel,PAResource3.PackagerStepsPanel_PACKAGER_STEPS_LIST) {

      @Override
      public void updateUI() {
        // A look-and-feel change replaces the list UI, so CellPainter is installed again after
        // each update.
        super.updateUI();
        setUI(new CellPainter());
        invalidate();
      }
      @Override
      public String getToolTipText(MouseEvent event) {
        // No tooltip is shown while the GUI is busy.
        if(AppEnvironment.isGuiBusy()) return null;
        return super.getToolTipText(event);
      }
    };


    list.addMouseListener(new MouseAdapter(){
      @Override
      public void mouseReleased(MouseEvent event) {
        if(SwingUtilities.isLeftMouseButton(event)){
          StatusItem item = getSelectedItem();
          if(null != item){
            // Re-selecting by name also scrolls the item into view through setSelectedValue.
            selectItemByName(item.getName());
          }
          // Clicking an item whose layout failed sets its validation to HAS_ERRORS.
          if(item != null && item.isLayoutFailed()){
            item.setValidation(ValidationStatus.HAS_ERRORS);
          }
          list.revalidate();
        } else if(SwingUtilities.isRightMouseButton(event)){
          // locationToIndex returns -1 for an empty list, so no menu is shown then; a right click
          // does not change the selection.
          int index = list.locationToIndex(event.getPoint());
          StatusItem item = index >= 0 ? (StatusItem) listModel.get(index) : null;
          if(item != null){
            showContextMenu(event,item);
          }
        }
      }
    });
    list.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setUI(new CellPainter());
    list.setBackground(Color.WHITE);
    list.setCellRenderer(new ParameterCellRenderer());
    list.addHighlighter(new RolloverHighlighter());
    list.setRolloverEnabled(true);
    ToolTipManager.sharedInstance().registerComponent(list);
  }
  
  public void addListSelectionListener(ListSelectionListener listener){
    if(list != null){
      list.addListSelectionListener(listener);
    }
  }
  
  private void showContextMenu(MouseEvent event, StatusItem item) {
    ResourcePopupMenu popupMenu = new ResourcePopupMenu(null);
    switch (item.getSection()) {
      default:
        break;
    }
    ComponentUtils.hideRedundantSeparators(popupMenu);
    // The popup opens at the click point relative to the list.
    ComponentUtils.showPopupAtEvent(popupMenu,list,event);
  
  }


  private StatusItem getSelectedItem(){
    // Returns null when nothing is selected or the selected value is not a StatusItem.
    if(list.isSelectionEmpty()) return null;
    if(list.getSelectedValue() instanceof StatusItem){
      return (StatusItem) list.getSelectedValue();
    }
    return null;
  }

  public void selectItemByName(String name) {
    // Null or empty names, and names the model cannot find, leave the selection unchanged.
    if(name == null || name.isEmpty()){
      return;
    } else {
      StatusItem item = listModel.findItem(name);
      if(item != null){
        list.setSelectedValue(item, true);
      }
    }
  }
  
  public String getSelectedName(){
    StatusItem item = getSelectedItem();
    return item != null ? item.getName() : null;
  }
  
  public PackagerStep getSelectedType(){
    // Returns the section of the selected item, or null when nothing is selected.
    return getSelectedItem() != null ? getSelectedItem().getSection() : null;
  }

  @Override
  public FilterController getFilterController() {
    // The list itself serves as the search panel's filter controller.
    return list;
  }

  @Override
  public void cleanup() {
    for (ListSelectionListener l: list.getListSelectionListeners())
      list.removeListSelectionListener(l);
    if(project.getViewContext() != null && (project.getViewContext().getProject() != null))
      project.getViewContext().getProject().removeEventListener(this);
    EventBus.getInstance().unsubscribe(this);
    
    list = null;
    listModel.removeAllElements();
    listModel = null;
    super.cleanup();
  }

  @Override
  public void handleTclEvent(TclEvent event) {
    EventType type = (EventType)event.getType();
    switch(type){
      case CREATE_IP_CATALOG:
        MessageCounts.checkAndReport(project.getCurrentIp());
        break;
    } 
  }

  @Override
  public void handleGuiEvent(GuiEvent event) {
    if (listModel == null) return;
    if(event.getObject() != null && (event.getObject() instanceof Component2)){
      // Only Component2 events whose IP key equals the panel's IP name are handled.
      if (project.getIpName(false).equals(((Component2)event.getObject()).getIpKey())){
        Component2 c = (Component2) event.getObject();
        switch (event.getType()) {
          case 285:
          case 287:
            listModel.updateStatuses(c);
            break;
          case 288:
            MessageCounts.checkAndReport(c);
            break;
          case 293:
            // For this type the event source carries a Boolean, which goes to updateLayoutStatus
            // after the statuses are refreshed.
            boolean isOk = (Boolean)event.getSource();
            listModel.updateStatuses(c);
            listModel.updateLayoutStatus(c,isOk);
            break;
          default:
            break;
        }
      }
    }
  }
  
  /**
   * Paints each cell CELL_INSET pixels lower and that much shorter, leaving a gap above it: bounds
   * at y=40 with height 30 paint at y=47 with height 23.
   */
  private static class CellPainter extends AnimatedListUI {
    private static final int CELL_INSET = 7;
    
    @SuppressWarnings("unchecked")
    @Override
    protected void paintCell(Graphics g, int row, Rectangle boundsHint, ListCellRenderer cellRenderer, ListModel dataModel, ListSelectionModel selModel, int leadIndex) {
      Object value = dataModel.getElementAt(row);
      // The renderer is told a row has focus only when it is the lead row and the list has focus.
      boolean isLead = list.hasFocus() && row == leadIndex;
      boolean isSelected = selModel.isSelectedIndex(row);
      Component rendererComponent = cellRenderer.getListCellRendererComponent(list, value, row, isSelected, isLead);
      int cx = boundsHint.x;
      int cy = boundsHint.y + CELL_INSET;
      int cw = boundsHint.width;
      int ch = boundsHint.height -  CELL_INSET;
      rendererPane.paintComponent(g, rendererComponent, list, cx, cy, cw, ch, true);
    }
  }
}
