/*
 * Shows, as a flat list of property rows, the segments held by one address space supplied by a
 * subclass. populate rebuilds the rows from that space's segments. A popup menu offers segment and
 * address space actions owned by another facet table that a subclass also supplies. Packager add,
 * change and delete events reach the base table, followed by a layout update, only when they name
 * this address space in the current project.
 */
package ui.views.memorymap;

import java.util.Arrays;
import java.util.List;

import javax.swing.JPopupMenu;

import ui.data.coregen.AddressSpace;
import ui.data.coregen.Segment2;
import ui.data.coregen.SegmentColumn;
import ui.data.coregen.SegmentColumns;
import ui.dlg.busycursor.ipdialog.ComponentElementType;
import ui.dlg.busycursor.ipdialog.PackagerSelection;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;
import ui.views.packager.IpPackagerView;
import ui.views.design.tree.PropertyRowNode;
import ui.resources.Strings2;

/**
 * Facet table listing the segments of an address space.
 */
public abstract class SegmentFacetTable extends PackagerObjectTable {
   /**
    * Shared by all instances and handed to the base table as its column set.
    */
   private static final List<SegmentColumn> columns3 = Arrays.asList(
         SegmentColumns.nameColumn(),
         SegmentColumns.sizeColumn(),
         SegmentColumns.descriptionColumn(),
         SegmentColumns.addressBaseColumn(),
         SegmentColumns.addressRangeColumn(),
         SegmentColumns.accessColumn(),
         SegmentColumns.userOptionsColumn(),
         SegmentColumns.offsetColumn(),
         SegmentColumns.rangeColumn());

   protected SegmentFacetTable(ProjectDesignWindow topLevel, IpPackagerView tab) {
      // Besides the column list, the base table receives a one-element list holding a new Segment2
      // and this table's resource key.
      super(topLevel, tab, Arrays.asList(new Segment2()), columns3, Strings2.SegmentFacetTable_SEGMENT_FACET_TABLE);
   }

   /**
    * Address space whose segments fill the table and whose name forms the title and filters
    * events.
    */
   protected abstract AddressSpace getSegment();

   /**
    * Owner returned to the popup menu actions.
    */
   protected abstract AddressSpaceFacetTable getFacetTable();

   @Override protected String getTitle() {
      // For a space named "mem0" this gives "mem0_SegmentTable".
      return String.format("%s_SegmentTable", getSegment().getName());
   }

   @Override protected void configureTable() {
      super.configureTable();
      // Segments are single-level rows, so root handles are hidden.
      table3.setShowsRootHandles(false);
   }

   @Override public void populate() {
      // Old rows go first; each segment is then appended at the top level in the space's own
      // order.
      onCleanup();
      for (Segment2 segment : getSegment().getSegments()) {
         addRowAfter((TreeRow) null, new PropertyRowNode(treeModel, segment));
      }
   }

   @Override protected void populateMenu(JPopupMenu menu) {
      // Actions act on the current selection, report the supplied facet table as owner and this
      // table as parent node.
      AddressSpaceFacetTable.AddressSpaceActions actions = new AddressSpaceFacetTable.AddressSpaceActions(source, getSelectionState().getSelectedObjects()) {
         @Override protected AddressSpaceFacetTable getOwner() {
            return SegmentFacetTable.this.getFacetTable();
         }

         @Override PackagerObjectTable getParentNode() {
            return SegmentFacetTable.this;
         }
      };

      // Order in the menu: segment items, a separator, address space items, another separator,
      // then the base table's items.
      addMenuItem(menu, actions.getAddSegmentItem());
      addMenuItem(menu, actions.getRemoveSegmentItem());
      menu.addSeparator();
      addMenuItem(menu, actions.getAddAddressSpaceItem());
      addMenuItem(menu, actions.getRemoveAddressSpaceItem());
      menu.addSeparator();

      super.populateMenu(menu);
   }

   @Override public void handleTclEvent(TclEvent evt) {
      switch ((EventType) evt.getType()) {
      case PACKAGER_OBJECT_ADD:
      case PACKAGER_OBJECT_CHANGE:
      case PACKAGER_OBJECT_DELETE:
         PackagerSelection componentSelection = new PackagerSelection(evt);
         // Events pass only if the project matches, the primary element is an address space and
         // its name equals this space's name exactly; other events, including all other event
         // types, are dropped.
         if (componentSelection.matchesComponent(getProject()) && componentSelection.getPrimaryType() == ComponentElementType.ADDRESS_SPACE && componentSelection
               .getPrimary().getName().equals(getSegment().getName())) {
            super.handleTclEvent(evt);
            scheduleLayoutUpdate();
         }
         break;
      default:
         break;
      }
   }
}
