/*
 * Shows the subspace maps held by one memory map as flat property rows; a subclass supplies both
 * the memory map and the owning facet table. populate discards old rows and adds one per subspace
 * map. A popup menu offers subspace map and memory map actions ahead of the base items. Packager
 * add, change and delete events are handled, followed by a layout update, only when their primary
 * element is a memory map of the current project whose name equals this memory map's name.
 */
package ui.views.memorymap;

import java.util.Arrays;
import java.util.List;

import javax.swing.JPopupMenu;

import ui.data.coregen.MemoryMap;
import ui.data.coregen.SubspaceMap;
import ui.data.coregen.SubspaceMapColumn;
import ui.data.coregen.SubspaceMapColumns;
import ui.dlg.busycursor.ipdialog.ComponentElementType;
import ui.dlg.busycursor.ipdialog.PackagerSelection;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;
import ui.views.packager.IpPackagerView;
import ui.views.design.tree.PropertyRowNode;
import ui.resources.Strings2;

/**
 * Facet table listing the subspace maps of a memory map.
 */
public abstract class SubspaceMapFacetTable extends PackagerObjectTable {
   /**
    * Built once and shared; passed to the base table as the columns for every instance.
    */
   private static final List<SubspaceMapColumn> columns4 = Arrays.asList(
         SubspaceMapColumns.nameColumn(),
         SubspaceMapColumns.addressingModeColumn(),
         SubspaceMapColumns.descriptionColumn(),
         SubspaceMapColumns.memoryMapRefColumn(),
         SubspaceMapColumns.instanceNameColumn());

   public SubspaceMapFacetTable(ProjectDesignWindow topLevel, IpPackagerView tab) {
      // The base table also receives a one-element list holding a new SubspaceMap and this table's
      // resource key.
      super(topLevel, tab, Arrays.asList(new SubspaceMap()), columns4, Strings2.SubspaceMapFacetTable_SUBSPACE_MAP_FACET_TABLE);
   }

   /**
    * Memory map whose subspace maps fill the rows and whose name forms the title and filters
    * events.
    */
   protected abstract MemoryMap getSubspaceMap();

   /**
    * Facet table that the popup menu actions report as their owner.
    */
   protected abstract MemoryMapFacetTable getFacetTable();

   @Override protected String getTitle() {
      // A memory map named "map0" gives "map0_SubspaceMapTable".
      return String.format("%s_SubspaceMapTable", getSubspaceMap().getName());
   }

   @Override protected void configureTable() {
      super.configureTable();
      // Rows have no children, so root handles stay hidden.
      table3.setShowsRootHandles(false);
   }

   @Override public void populate() {
      // Without this cleanup, each populate call would append a second copy of every row.
      onCleanup();
      for (SubspaceMap subspaceMap : getSubspaceMap().getSubspaceMaps()) {
         // A null anchor puts each subspace map at the top level, in the memory map's order.
         addRowAfter((TreeRow) null, new PropertyRowNode(treeModel, subspaceMap));
      }
   }

   @Override protected void populateMenu(JPopupMenu menu) {
      // Actions act on the current selection, with the supplied facet table as owner and this
      // panel as parent component.
      MemoryMapFacetTable.MemoryMapFacetActions actions = new MemoryMapFacetTable.MemoryMapFacetActions(source, getSelectionState().getSelectedObjects()) {
         @Override protected MemoryMapFacetTable getOwnerTable() {
            return SubspaceMapFacetTable.this.getFacetTable();
         }

         @Override SelectableTablePanel getParentComponent() {
            return SubspaceMapFacetTable.this;
         }
      };

      // Subspace map items, a separator, memory map items, another separator, then the base
      // table's items.
      addMenuItem(menu, actions.getAddSubspaceMapItem());
      addMenuItem(menu, actions.getRemoveSubspaceMapItem());
      menu.addSeparator();
      addMenuItem(menu, actions.getAddMemoryMapItem());
      addMenuItem(menu, actions.getRemoveMemoryMapItem());
      menu.addSeparator();

      super.populateMenu(menu);
   }

   @Override public void handleTclEvent(TclEvent evt) {
      switch ((EventType) evt.getType()) {
      case PACKAGER_OBJECT_ADD:
      case PACKAGER_OBJECT_CHANGE:
      case PACKAGER_OBJECT_DELETE:
         PackagerSelection componentSelection = new PackagerSelection(evt);
         // Name matching is exact and case-sensitive, so an event for "Map0" leaves the table for
         // "map0" untouched.
         if (componentSelection.matchesComponent(getProject())
               && componentSelection.getPrimaryType() == ComponentElementType.MEMORY_MAP
               && componentSelection.getPrimary().getName().equals(getSubspaceMap().getName())) {

            super.handleTclEvent(evt);
            scheduleLayoutUpdate();
         }
         break;
      default:
         break;
      }
   }
}
