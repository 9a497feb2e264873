package ui.frmwork.layout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import ui.frmwork.EventBus;
import ui.frmwork.GuiElementList;
import ui.frmwork.HXGuiData;
import ui.frmwork.HXGuiGroup;
import ui.frmwork.HXGuiPage;
import ui.frmwork.HXGuiPanel;
import ui.frmwork.HXGuiParam;
import ui.frmwork.ParamKey;
import ui.frmwork.ParamListener;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.layout.model.GuiTypes.ElementType;
import ui.frmwork.resource.Resource2;
import ui.frmwork.xguifrmwrki;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.tabs.ResourceTabbedPane;

/**
 * A panel that corresponds to a HX model.
 */
public class GuiDataPanel extends TextPanel implements TclEventListener
{   
   /**
    * Host that supplies the HX data and editors; its key also filters bus events in
    * handleTclEvent.
    */
   private ParamListener frameworkHost;
   /**
    * Stays null when the host returns no GUI data; the instanceof checks in the refresh loops then
    * skip the null entry added for it.
    */
   private GridPanel     rootPanel;
   
   /***
    * Constructor.
    */
   public GuiDataPanel(ParamListener frameworkHost)
   {  super(new BorderLayout());
      this.frameworkHost = frameworkHost;
      
      // init builds the grid tree, fills the editors and subscribes; revalidate then lays out what
      // was added.
      init();
      revalidate();
   }

   /***
    * Initialize this panel.
    */
   private void init()
   {
      HXGuiData guiData = frameworkHost.getGuiData();
      if (guiData != null) {
         List<ParamKey> elements = toElementList(guiData.getElements());
         // The top level is always vertical; nested grids take the layout flag from their page,
         // group or panel.
         rootPanel = buildPanel(elements, true);
         add(rootPanel, BorderLayout.CENTER);
      }  

      // Apply the parameters to all editors
      applyParams();
   
      // Rebuild the layout of all grids
      refreshAll();
   
      // Add listeners
      EventBus bus = EventBus.getInstance();
      // Both types are subscribed, but handleTclEvent acts only on updates; resets fall to the
      // default case. The bus holds this panel until dispose runs.
      bus.subscribe(EventType.XGUI_UPDATE_GUI_ELEMENT, null, this);
      bus.subscribe(EventType.XGUI_RESET_GUI_ELEMENT, null, this);
   }
   
   /**
    * Builds a panel from the elements.
    * @param guiElements List of GUI elements
    * @param vertical True if vertical layout, false if horizontal
    * @return A grid panel
    */
   private GridPanel buildPanel(List<ParamKey> guiElements, boolean vertical) {
      // Called recursively, so each nested page, group or panel gets its own grid.
      GridPanel panel = new GridPanel(vertical);
      // One tab pane serves every TAB entry in this list, so all pages at this level become tabs
      // of the same pane. It is created on the first tab.
      ResourceTabbedPane tabbedPane = null;
      
      // Kinds not tested below (table, controlled pane, unknown) add nothing to the grid.
      for (int i = 0; i < guiElements.size(); i++) {
         ParamKey guiElement = guiElements.get(i);
         // Only the final element gets the last-entry flag; if the final element is a row change
         // or insets, no entry receives it.
         boolean hasMoreElements = i < guiElements.size() - 1; 
         
         if (guiElement.getKind() == ElementType.TAB.getValue()) {
            // Build a tab pane for tabs
            if (tabbedPane == null) {
               tabbedPane = new ResourceTabbedPane(1, 1, false, (Resource2)null);
               tabbedPane.setHideOneTab(true);
            }
            HXGuiPage page = (HXGuiPage) xguifrmwrki.HXGuiCommonParent_downcast(ParamKey.getCommonParent(guiElement));
            List<ParamKey> elements = toElementList(page.getElements());
            GridPanel grid = buildPanel(elements, (page.getLayout()));
            // A page becomes a tab even when empty, but the pane is entered into the grid only for
            // a page with elements.
            tabbedPane.addTab(page.getDisplayName(), grid);
            // Add whole tab bar to the parent panel
            if (page.getElements().count() > 0) {
               panel.addEntry(guiElement, tabbedPane, !hasMoreElements);
            }
         } else if (guiElement.getKind() == ElementType.TITLED_PANEL.getValue()) {
            //build the panel from the list of items
            HXGuiGroup group = (HXGuiGroup) xguifrmwrki.HXGuiCommonParent_downcast(ParamKey.getCommonParent(guiElement));
            List<ParamKey> elements = toElementList(group.getElements());
            GridPanel grid = buildPanel(elements, group.getLayout());
            // A titled group whose grid ended with no entries is left out, border and all.
            if (grid.getEntryCount() > 0) {
               grid.setBorder(new TitledBorder2(group.getDisplayName()));
               
               // Add grid to the the parent panel
               if (group.getElements().count() > 0) {
                  panel.addEntry(guiElement, grid, !hasMoreElements);
               }
            }
         } else if (guiElement.getKind() == ElementType.PANEL.getValue()) {
            //build the panel from the list of items
            HXGuiPanel panelIntf = (HXGuiPanel) xguifrmwrki.HXGuiCommonParent_downcast(ParamKey.getCommonParent(guiElement));
            List<ParamKey> elements = toElementList(panelIntf.getElements());
            GridPanel grid = buildPanel(elements, panelIntf.getLayout());

            // Add grid to the the parent panel
            if (panelIntf.getElements().count() > 0) {
               panel.addEntry(guiElement, grid, !hasMoreElements);
            }
         } else if (guiElement.getKind() == ElementType.LABEL.getValue()) {
            RecordableLabel label = new RecordableLabel(guiElement.getDisplayName());
            panel.addEntry(guiElement, label, !hasMoreElements);
         } else if (guiElement.getKind() == ElementType.PARAMETER.getValue()) {
            //   Add element to the grid
            HXGuiParam param = (HXGuiParam) xguifrmwrki.HXGuiCommon_downcast(ParamKey.getCommonParent(guiElement));
            // Each parameter gets its own editor bound to the host; applyParams later calls
            // update() on it.
            ParamEditor paramEditor = new ParamEditor(param,frameworkHost);
            panel.addEntry(guiElement, paramEditor, !hasMoreElements);
         } else if (guiElement.getKind() == ElementType.CHANGE_ROW.getValue()) {
            //  CHANGE THE ROW
            panel.nextColumn();
         } else if (guiElement.getKind() == ElementType.HORIZONTAL_INSETS.getValue()) {
            panel.setIndent();
         }
         
      }
      return panel;
   }
   
   /**
    * Converts GUI elements from a HX list into a standard list
    * @param guiElements HX elements in a HX list
    * @return Standard list of elements
    */
   private List<ParamKey> toElementList(GuiElementList guiElements) {
      // Copied into a list the recursion can index; an empty HX list gives an empty list.
      List<ParamKey> elementList = new ArrayList<ParamKey>();     
      for (int i = 0; i < guiElements.count(); i++) {
         elementList.add(guiElements.get(i));
      }
      return elementList;
   }
   
   /***
    * Dispose this panel.
    */
   public void dispose() {
      // Must be called when the panel is discarded, or the bus keeps delivering events to it.
      EventBus.getInstance().unsubscribe(this);
   }
   
      /**
    * @return the grid panels below the root, in the order the finder meets them
    */
   private static ArrayList<GridPanel> gridsBelow(Component root) {
      ArrayList<GridPanel> grids = new ArrayList<GridPanel>();
      if (root instanceof java.awt.Container) {
         for (Component c : ComponentFinder.findAll((java.awt.Container) root, GridPanel.class)) {
            grids.add((GridPanel) c);
         }
      }
      return grids;
   }

/**
    * Rebuilds every grid below the root and the root itself, then revalidates once.
    */
   private void refreshAll() {
      ComponentFinder finder = (ui.utils.swing.ComponentFinder) null;
      ArrayList<GridPanel> gridPanels = gridsBelow(rootPanel);
      // The root is added explicitly so it is rebuilt along with the grids found beneath it.
      gridPanels.add(rootPanel);
      for (Component comp : gridPanels) {
         if (comp instanceof GridPanel) {
            GridPanel panel = (GridPanel) comp;
            panel.rebuildLayout();
         }
      }
      revalidate();
   }
   
   /**
    * Pushes current parameter values into every editor; it runs before refreshAll so the layout is
    * rebuilt with updated editors.
    */
   private void applyParams() {
      ComponentFinder finder = (ui.utils.swing.ComponentFinder) null;
      ArrayList<GridPanel> gridPanels = gridsBelow(rootPanel);
      gridPanels.add(rootPanel);
      for (Component comp : gridPanels) {
         if (comp instanceof GridPanel) {
            GridPanel panel = (GridPanel) comp;
            List<ParamEditor> editors = panel.getParamEditors();
            for (ParamEditor editor : editors) {
               editor.update();
            }
         }
      }
   }
   
   // Events
   @Override
   public void handleTclEvent(TclEvent e) {
      EventType eventType = (EventType) e.getType();
      switch(eventType) {
         case XGUI_UPDATE_GUI_ELEMENT:
            // Only events keyed to this panel's host refresh it; events for other hosts are
            // ignored.
            if (e.getKey() == ParamListener.keyOf(frameworkHost)) {
               applyParams();
               // Same order as init: editors first, then layout.
               refreshAll();
            }
            break;
         default:
            break;
      }
   }
}
