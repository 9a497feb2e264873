/*
 * Shows the parameters of one address block as a flat list of property rows, together with a
 * context menu to add or remove parameters. Subclasses supply the address block and the parent
 * view. populate rebuilds the rows from that block's current parameters. handleTclEvent passes
 * packager add, change and delete events to the base table only when they concern this block, and
 * then relays a layout update up to the parent view on the Swing event thread.
 */
package ui.views.memorymap;

import java.util.Arrays;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ui.data.coregen.AddressBlock;
import ui.data.coregen.AddressBlockParameter;
import ui.data.coregen.AddressBlockParameterColumn;
import ui.data.coregen.AddressBlockParameterColumns;
import ui.dlg.busycursor.ipdialog.ComponentElementType;
import ui.dlg.busycursor.ipdialog.PackagerSelection;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.resources.PaResource;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;
import ui.views.packager.IpPackagerView;
import ui.views.design.tree.PropertyRowNode;

/**
 * Facet table listing the parameters of an address block.
 */
public abstract class AddressBlockParameterFacetTable extends PackagerObjectTable {
   /**
    * Static and built once, so all instances share this column list; it goes to the base
    * constructor as the table's column set.
    */
   private static final List<AddressBlockParameterColumn> columns5 = Arrays.asList(
         AddressBlockParameterColumns.nameColumn(),
         AddressBlockParameterColumns.displayNameColumn(),
         AddressBlockParameterColumns.descriptionColumn(),
         AddressBlockParameterColumns.valueColumn(),
         AddressBlockParameterColumns.valueResolveColumn(),
         AddressBlockParameterColumns.valueIdColumn(),
         AddressBlockParameterColumns.valueFormatColumn(),
         AddressBlockParameterColumns.valueTypeColumn(),
         AddressBlockParameterColumns.valueMaxLengthColumn(),
         AddressBlockParameterColumns.valueMinLengthColumn(),
         AddressBlockParameterColumns.lengthResolveColumn(),
         AddressBlockParameterColumns.minimumColumn(),
         AddressBlockParameterColumns.maximumColumn(),
         AddressBlockParameterColumns.disabledColumn(),
         AddressBlockParameterColumns.editableColumn(),
         AddressBlockParameterColumns.visibilityColumn(),
         AddressBlockParameterColumns.propOfRefIdColumn(),
         AddressBlockParameterColumns.bitStringLiteralColumn(),
         AddressBlockParameterColumns.childrenRefColumn(),
         AddressBlockParameterColumns.zeroAddressBlockSizeColumn(),
         AddressBlockParameterColumns.addressBlockInstanceRefColumn());

   /**
    * Memory map table that the popup menu actions report as their owner; fixed at construction.
    */
   private final MemoryMapFacetTable facetTable;

   public AddressBlockParameterFacetTable(ProjectDesignWindow topLevel, IpPackagerView tab, MemoryMapFacetTable facetTable) {
      // The base table gets a one-element list holding a new AddressBlockParameter, the shared
      // column list and the resource key for this table.
      super(topLevel, tab, Arrays.asList(new AddressBlockParameter()), columns5, PaResource.AddressBlockParameterFacetTable_ADDRESS_BLOCK_PARAMETER_FACET_TABLE);
      this.facetTable = facetTable;
   }

   /**
    * Supplies the block whose parameters fill the rows, whose name builds the title and against
    * which incoming events are matched.
    */
   protected abstract AddressBlock getAddressBlock();

   /**
    * View that receives a layout update whenever this table schedules one.
    */
   protected abstract AddressBlockFacetView getParentTable();

   @Override protected void configureTable() {
      super.configureTable();
      // Each parameter is a top-level row with no children, so root expand handles would serve no
      // purpose.
      table3.setShowsRootHandles(false);
   }

   @Override protected String getTitle() {
      // For a block named "regs" this yields "regs_AddressBlockParameterTable".
      return String.format("%s_AddressBlockParameterTable", getAddressBlock().getName());
   }

   @Override public void populate() {
      // Clears the existing rows first, so repeated calls rebuild the table instead of adding
      // duplicate rows.
      onCleanup();
      for (AddressBlockParameter p : getAddressBlock().getParameters()) {
         // A null anchor adds each parameter at the top level, in the order the block returns
         // them.
         addRowAfter((TreeRow) null, new PropertyRowNode(treeModel, p));
      }
   }

   @Override public void scheduleLayoutUpdate() {
      // Runs on the Swing event dispatch thread
      SwingUtilities.invokeLater(() -> {
         super.scheduleLayoutUpdate();
         AddressBlockFacetView parentTable = getParentTable();
         parentTable.scheduleLayoutUpdate();
      });
   }

   @Override protected void populateMenu(JPopupMenu menu) {
      // Actions bound to the current selection, with this panel as parent component and the memory
      // map table as owner.
      MemoryMapFacetTable.MemoryMapFacetActions actions = new MemoryMapFacetTable.MemoryMapFacetActions(source, getSelectionState().getSelectedObjects()) {
         @Override protected MemoryMapFacetTable getOwnerTable() {
            return AddressBlockParameterFacetTable.this.facetTable;
         }
         @Override SelectableTablePanel getParentComponent() {
            return AddressBlockParameterFacetTable.this;
         }
      };

      // Parameter items come first, then a separator, then the base table's items.
      addMenuItem(menu, actions.getAddAddressBlockParameterItem());
      addMenuItem(menu, actions.getRemoveAddressBlockParameterItem());
      menu.addSeparator();
      super.populateMenu(menu);
   }

   @Override public void handleTclEvent(TclEvent evt) {
      // Any other event type falls through to the default branch and is ignored.
      switch ((EventType) evt.getType()) {
      case PACKAGER_OBJECT_ADD:
      case PACKAGER_OBJECT_CHANGE:
      case PACKAGER_OBJECT_DELETE:
         PackagerSelection componentSelection = new PackagerSelection(evt);
         // All three checks must pass: same project, primary element is an address block, and its
         // name equals this block's name by exact, case-sensitive comparison; an event for a block
         // named "Regs" is ignored by the table for "regs".
         if (componentSelection.matchesComponent(getProject()) && componentSelection.getPrimaryType() == ComponentElementType.ADDRESS_BLOCK && componentSelection
                     .getPrimary().getName().equals(getAddressBlock().getName())) {
            super.handleTclEvent(evt);
            scheduleLayoutUpdate();
         }
         break;
      default:
         break;
      }
   }
}
