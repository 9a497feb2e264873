/*
 * Builds the addressing step of the packager view: a tabbed pane with one facet-table tab for the
 * current IP's memory maps and one for its address spaces. Each tab is added only when its list is
 * non-empty. When both lists are empty, an overlay offers a button that runs this step's wizard
 * instead. The panel is rebuilt through refreshContent when a shown table becomes empty, or when a
 * packager event adds or changes a memory map or address space while no table of that kind is
 * shown.
 */
package ui.views.packager2;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import ui.data.coregen.AddressSpaceList;
import ui.data.coregen.Component2;
import ui.data.coregen.MemoryMapList;
import ui.dlg.busycursor.ipdialog.PackagerSelection;
import ui.dlg.busycursor.ipdialog.ComponentElementType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.EventType;
import ui.resources.PaResource;
import ui.utils.collections.CollectionUtils;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.memorymap.AddressSpaceFacetTable;
import ui.views.memorymap.MemoryMapFacetTable;
import ui.views.packager.IpPackagerView;
import ui.views.packager.PackagerStep;

public class AddressMemoryPanel extends PackagerStepPanel {

   private JPanel placeholderPanel;

   AddressMemoryPanel(IpPackagerView context) {
      super(context, PackagerStep.ADDRESS_MEMORY);
   }

   @Override
   public void refreshContent() {
      // Each rebuild starts from an empty content panel. On the first call childPanels is still
      // null and is created here; on later calls the previous build's tables are cleaned up and
      // removed from it.
      contentPanel.removeAll();

      if (childPanels == null) {
         childPanels = new ArrayList<>();
      } else {
         cleanupChildPanels();
      }

      String tabbedPaneName = "Addressing and Memory Content Panel Tabbed Pane";

      // Tabs for memory maps and address spaces
      ResourceTabbedPane tabbedPane = new ResourceTabbedPane(
            3,
            PaResource.AddressMemoryContentPanel_ADDRESSING_AND_MEMORY_CONTENT_PANEL);
      contentPanel.add(tabbedPane, BorderLayout.CENTER);

      // Memory Maps
      Component2 pac = getPackagerObject();

      MemoryMapList memMaps = pac.getMemoryMaps();
      if (memMaps.size() != 0) {
         MemoryMapFacetTable memoryMapTable = new MemoryMapFacetTable(context.getViewContext(), context);
         // The check is deferred with invokeLater so it runs after the model change has been
         // delivered. If the last memory map was removed, the rebuild drops this tab, and if there
         // are no address spaces either it shows the overlay.
         memoryMapTable.getTable9().getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
               SwingUtilities.invokeLater(() -> {
                  if (memoryMapTable.isEmpty()) {
                     refreshContent();
                  }
               });
            }
         });

         memoryMapTable.expandAll();
         memoryMapTable.scheduleLayoutUpdate();
         TextPanel memTabPanel = new TextPanel(new BorderLayout());
         memTabPanel.add(memoryMapTable.getToolBar(), BorderLayout.NORTH);
         memTabPanel.add(memoryMapTable, BorderLayout.CENTER);
         tabbedPane.addResourceTab("Memory Maps (for slaves)", memTabPanel, PaResource.AddressMemoryContentPanel_MEMORY_MAPS);
         // Tracked in childPanels so the next rebuild or cleanup disposes of it, and so
         // handleTclEvent can tell that a memory map table is already shown.
         childPanels.add(memoryMapTable);
      }

      // Address Spaces
      AddressSpaceList addrSpaces = pac.getAddressSpaces();
      if (addrSpaces.size() != 0) {
         AddressSpaceFacetTable addrSpaceTable = new AddressSpaceFacetTable(context.getViewContext(), context);
         // Same deferred emptiness check as for the memory map table.
         addrSpaceTable.getTable9().getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
               SwingUtilities.invokeLater(() -> {
                  if (addrSpaceTable.isEmpty()) {
                     refreshContent();
                  }
               });
            }
         });

         addrSpaceTable.expandAll();
         addrSpaceTable.scheduleLayoutUpdate();
         TextPanel addrTabPanel = new TextPanel(new BorderLayout());
         addrTabPanel.add(addrSpaceTable.getFacetTable(), BorderLayout.NORTH);
         addrTabPanel.add(addrSpaceTable, BorderLayout.CENTER);
         tabbedPane.addResourceTab("Address Spaces (for masters)", addrTabPanel, PaResource.AddressMemoryContentPanel_ADDRESS_SPACES);
         // Tracked for the same reasons as the memory map table, and checked by handleTclEvent for
         // address space events.
         childPanels.add(addrSpaceTable);
      }

      // If there aren't any Memory Maps or Address Spaces, display an overlay
      if (memMaps.size() == 0 && addrSpaces.size() == 0) {
         JPanel panel = OverlayPanel.createEmptyPanel();
         panel.add(OverlayPanel.createTextLabel("Run the "));
         String overlayText = "Run the 'Addressing and Memory Map Wizard' to add a Memory Map or Address Space to your IP.";
         ActionListener al = createStepLinkListener(PackagerStep.ADDRESS_MEMORY.name());
         panel.add(OverlayPanel.createActionButton("Addressing and Memory Map Wizard", PaResource.AddressMemoryContentPanel_RUN_ADDRESSING_AND_MEMORY_MAP_WIZARD, al));
         panel.add(OverlayPanel.createTextLabel(" to add a Memory Map or Address Space to your IP."));
         overlayPane.showComponent(panel);
      }

      // The overlay is visible exactly when no tab was added. For example, with 0 memory maps and
      // 0 address spaces it shows; with one memory map the pane has one tab and the overlay stays
      // hidden.
      overlayPane.setOverlayVisible(tabbedPane.isEmpty());

      // The panel revalidates itself here only when the packager view sits in a floated dockable
      // frame.
      if (context.getDockableFrame() != null && context.getDockableFrame().isFloated())
         revalidate();
   }

   @Override
   public void handleGuiEvent(GuiEvent event) {
   }

   @Override
   public void handleTclEvent(TclEvent event) {
      PackagerSelection select = new PackagerSelection(event);
      switch ((EventType) event.getType()) {
         case PACKAGER_OBJECT_ADD:
         case PACKAGER_OBJECT_CHANGE:
            boolean shouldRefresh = false;
            // Only post-events for the current IP count. Once a table of the affected kind is
            // shown, adds and changes of that kind do not rebuild the panel here.
            if (select.matchesComponent(getPackagerObject()) && event.isPostEvent()) {
               if (select.getSecondaryType() == ComponentElementType.ADDRESS_SPACE) {
                  // Refresh only if no address space table is shown yet
                  if (!CollectionUtils.containsOfType(childPanels, AddressSpaceFacetTable.class)) {
                     shouldRefresh = true;
                  }
               } else if (select.getSecondaryType() == ComponentElementType.MEMORY_MAP) {
                  // Refresh only if no memory map table is shown yet
                  if (!CollectionUtils.containsOfType(childPanels, MemoryMapFacetTable.class)) {
                     shouldRefresh = true;
                  }
               }
               if (shouldRefresh) {
                  refreshContent();
               }
            }
         // Both matched cases fall through to default and then on to the base handler, which does
         // its own filtering and revalidation.
         default:
            break;
      }
      super.handleTclEvent(event);
   }
}
