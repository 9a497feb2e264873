/*
 * Lists the parameters of one address space, which a subclass supplies through getAddressSpace, as
 * a child table. populate clears the table and adds one PropertyRowNode per parameter. The popup
 * menu reuses AddressSpaceFacetTable.AddressSpaceActions with this table as parent node, so adding
 * a parameter or removing the address space can act on this table's address space without a
 * selection. Packager events are passed to the base handler only when their primary element is an
 * address space whose name matches this table's.
 */
package ui.views.memorymap;

import java.util.Arrays;
import java.util.List;

import javax.swing.JPopupMenu;

import ui.data.SelectableObject;
import ui.data.coregen.AddressSpace;
import ui.data.coregen.AddressSpaceParameter;
import ui.data.coregen.ParameterColumn;
import ui.data.coregen.ParameterColumns;
import ui.dlg.busycursor.ipdialog.ComponentElementType;
import ui.dlg.busycursor.ipdialog.PackagerSelection;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.resources.PaResource;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;
import ui.views.packager.IpPackagerView;
import ui.views.design.tree.PropertyRowNode;

public abstract class AddressSpaceParameterFacetTable extends PackagerObjectTable
{
	/**
	 * The twenty parameter column definitions, shared by every instance of this table.
	 */
	private static final List<ParameterColumn> parameterColumns=Arrays.asList
			(
					ParameterColumns.firstColumn(),
					ParameterColumns.secondColumn(),
					ParameterColumns.thirdColumn(),
					ParameterColumns.fourthColumn(),
					ParameterColumns.fifthColumn(),
					ParameterColumns.sixthColumn(),
					ParameterColumns.seventhColumn(),
					ParameterColumns.eighthColumn(),
					ParameterColumns.ninthColumn(),
					ParameterColumns.tenthColumn(),
					ParameterColumns.eleventhColumn(),
					ParameterColumns.twelfthColumn(),
					ParameterColumns.thirteenthColumn(),
					ParameterColumns.fourteenthColumn(),
					ParameterColumns.fifteenthColumn(),
					ParameterColumns.sixteenthColumn(),
					ParameterColumns.seventeenthColumn(),
					ParameterColumns.eighteenthColumn(),
					ParameterColumns.nineteenthColumn(),
					ParameterColumns.twentiethColumn()
					
			);
	
	public AddressSpaceParameterFacetTable(ProjectDesignWindow designWindow, IpPackagerView v)
	{
		super(designWindow, v, Arrays.asList(new AddressSpaceParameter()), parameterColumns, PaResource.AddressSpaceParameterFacetTable_ADDRESS_SPACE_PARAMETER_FACET_TABLE);
		String title="Address Space Parameter Facet Table";
	}
	
	protected abstract AddressSpace getAddressSpace();

	protected abstract AddressSpaceFacetTable getOwnerTable();
	
	@Override
	protected void configureTable()
	{
		super.configureTable();
		table3.setShowsRootHandles(false);
	}

	@Override
	protected String getTitle()
	{
		// The title is built from the address space name; a space named "A" gives
		// "A_AddressSpaceParameterTable". getAddressSpace must not return null here.
		return String.format("%s_AddressSpaceParameterTable", getAddressSpace().getName());
	}

	@Override
	public void populate()
	{
		// Existing rows are cleared first, so repeated populate calls do not duplicate parameters.
		onCleanup();
		for (AddressSpaceParameter addressSpaceParameter : getAddressSpace().getParameters())
		{
			PropertyRowNode row;
	
			row = new PropertyRowNode(treeModel, addressSpaceParameter);
			addRowAfter((TreeRow) null, row);
		}
	}
	
	@Override
	protected void populateMenu(JPopupMenu menu)
	{
		// Because getParentNode returns this table, updateEnabledState enables "remove address
		// space" and "add parameter" even with an empty selection.
		AddressSpaceFacetTable.AddressSpaceActions addressSpaceActions = new AddressSpaceFacetTable.AddressSpaceActions(source, getSelectionState().getSelectedObjects()) {

			@Override
			protected AddressSpaceFacetTable getOwner() {
				return getOwnerTable();
			}

			@Override
			PackagerObjectTable getParentNode() {
				return AddressSpaceParameterFacetTable.this;
			}
		};

		addMenuItem(menu, addressSpaceActions.getAddParameterItem());
		addMenuItem(menu, addressSpaceActions.getRemoveParameterItem());
		menu.addSeparator();

		addMenuItem(menu, addressSpaceActions.getAddAddressSpaceItem());
		addMenuItem(menu, addressSpaceActions.getRemoveAddressSpaceItem());
		
		menu.addSeparator();

		super.populateMenu(menu);
	}
	
	@Override
	public void handleTclEvent(TclEvent event)
	{
	    switch ((EventType) event.getType())
	    {
	    	case PACKAGER_OBJECT_ADD:
	    	case PACKAGER_OBJECT_CHANGE:
	    	case PACKAGER_OBJECT_DELETE:
	        {
				PackagerSelection ps = new PackagerSelection(event);
				// Only events for this project whose primary element is an address space are
				// considered. Events for other spaces are ignored, and so are event types other
				// than add, change and delete.
				if (ps.matchesComponent(getProject())) 
				{
					ComponentElementType type=ps.getPrimaryType();
					if (type==ComponentElementType.ADDRESS_SPACE)
					{
						SelectableObject sobj = ps.getPrimary();
		
						if (sobj.getName().equals(getAddressSpace().getName())) 	// Same address
																				// space that this
																				// table is
																				// showing
						{
							// The base handler runs first, and then a layout update is scheduled
							// so the hosting panel adjusts to the changed rows.
							super.handleTclEvent(event);
							scheduleLayoutUpdate();
						}
					}
				}
	        	break;
	        }
	    }
	}
}
