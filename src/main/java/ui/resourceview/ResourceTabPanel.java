/*
 * Holds the resource tables as tabs: compute units always, and memories only when the floorplan
 * model has a source. Each table is wrapped in a panel with its toolbar on top, and selectTabFor
 * brings the matching tab forward when an object is selected from outside the tables. Cleanup is
 * passed on to whichever tables exist.
 */
package ui.resourceview;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.frank2.FrankObjectType;
import ui.c.j.a.device.FloorplanItem;
import ui.c.j.a.device.FloorplanModel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.tabs.ResourceTabbedPane;

public class ResourceTabPanel extends ResourceTabbedPane {

   private final FloorplanModel        systemModel;
   private ComputeUnitTable            computeUnitTable;
   private MemoryTable                 memoryTable;

   public ResourceTabPanel(FloorplanModel systemModel) {
      super((Resource2) null);
      this.systemModel = systemModel;
      buildTabs();
   }

   private void buildTabs() {
      computeUnitTable = new ComputeUnitTable(systemModel);

      JPanel computeUnitPanel = new JPanel(new BorderLayout());
      computeUnitPanel.add(computeUnitTable.getToolBar(), BorderLayout.NORTH);
      computeUnitPanel.add(computeUnitTable, BorderLayout.CENTER);
      // The tab title given here is reused for bindToTab just below, so the two strings must stay
      // the same.
      addResourceTab("Compute Units", computeUnitPanel, (Resource2) null);

      computeUnitTable.getTable2().bindToTab(this, "Compute Units");


      // Without a source the memory table is never built and memoryTable stays null, which the
      // methods below check for.
      if (systemModel.hasSource()) {
         JPanel memoryPanel = new JPanel(new BorderLayout());
         memoryTable = new MemoryTable(systemModel);

         memoryPanel.add(memoryTable.getToolBar(), BorderLayout.NORTH);
         memoryPanel.add(memoryTable, BorderLayout.CENTER);

         addResourceTab("Memories", memoryPanel, (Resource2) null);

         memoryTable.getTable2().bindToTab(this, "Memories");

      }
   }

   public void selectTabFor(SelectableObject object, GuiEvent e) {
      if ((object == null)) {
         return;
      }
      
      // If the event came from a table view we don't need to update the tab selection
      Object source = e.getSource();
      // Selections coming from either table leave the tab as is; when the Memories tab was never
      // built, the method also returns here without changing tabs.
      if (source == computeUnitTable.getTable2() || memoryTable == null ||source == memoryTable.getTable2()) {
         return;
      }

      if (object.getObjectType().equals(FrankObjectType.FRANK_MEMORY)) {
         // The table's parent is the wrapper panel added as the tab, which is why it is the
         // component selected.
         this.setSelectedComponent(memoryTable.getParent());
      } else if (object instanceof FloorplanItem || object.getObjectType().equals(FrankObjectType.FRANK_COMPUTE_UNIT)) {
         this.setSelectedComponent(computeUnitTable.getParent());
      }

   }

   public void cleanup() {
      // Each table is cleaned up only if it was created.
      if (computeUnitTable != null) {
         computeUnitTable.cleanup();
      }

      if (memoryTable != null) {
         memoryTable.cleanup();
      }

   }
}
