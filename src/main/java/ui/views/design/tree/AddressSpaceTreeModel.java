/*
 * Table model whose rows wrap address spaces, where a row can open into nested facet tables. For a
 * row whose address space has segments or parameters, getChildValueAt builds a new segment table
 * and/or parameter table and keys each by a caption string. Each child table is bound to that
 * row's address space and to the owning facet table given at construction. hasChild drives both
 * isHierarchical and isExpandable, so all three agree on which rows open.
 */
package ui.views.design.tree;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ui.data.coregen.AddressSpace;
import ui.data.coregen.ColumnDescriptor;
import ui.views.memorymap.AddressSpaceFacetTable;
import ui.views.memorymap.AddressSpaceParameterFacetTable;
import ui.views.memorymap.SegmentFacetTable;

public class AddressSpaceTreeModel extends PropertyTreeModel {

	/**
	 * Owning table that gives each child table its packager and parent view, and that is handed
	 * back to the children as their owner.
	 */
	private final AddressSpaceFacetTable context;

	public AddressSpaceTreeModel(List<? extends PropertyNode> rows, List<ColumnDescriptor> columns,
		AddressSpaceFacetTable context) {
		super(rows, columns);
		this.context = context;
	}

	public boolean hasChild(int rowIdx) {
		PropertyNode node = getTypedRow(rowIdx);
		if (node == null)
			return false;
		// Row details must be AddressSpace instances, or this cast throws; a null detail makes the
		// row childless.
		AddressSpace addressSpace = (AddressSpace) node.getDetail();
		return addressSpace != null &&
			(addressSpace.getSegments().size() > 0 || addressSpace.getParameters().size() > 0);
	}

	public boolean isHierarchical(int rowIdx) {
		return hasChild(rowIdx);
	}

	/**
	 * Call only for rows where hasChild is true, because the node and its address space are used
	 * without null checks. The HashMap gives no fixed order between the two entries.
	 */
	public Object getChildValueAt(int rowIdx) {
		Map<String, Object> childItems = new HashMap<>();
		PropertyNode node = getTypedRow(rowIdx);
		final AddressSpace addressSpace = (AddressSpace) node.getDetail();
		if (addressSpace.getSegments().size() > 0) {
			// The anonymous subclass captures this row's address space and the outer context, so a
			// new child table tied to one row is built on each call.
			SegmentFacetTable segFacet = new SegmentFacetTable(context.getPackager(), context.getParentView()) {

				@Override
				protected AddressSpace getSegment() {
					return addressSpace;
				}

				@Override
				protected AddressSpaceFacetTable getFacetTable() {
					return AddressSpaceTreeModel.this.context;
				}
			};
			childItems.put("Segments", segFacet);
		}
		if (addressSpace.getParameters().size() > 0) {
			AddressSpaceParameterFacetTable prmFacet = new AddressSpaceParameterFacetTable(context.getPackager(),
				context.getParentView()) {

				@Override
				protected AddressSpace getAddressSpace() {
					return addressSpace;
				}

				@Override
				protected AddressSpaceFacetTable getOwnerTable() {
					return AddressSpaceTreeModel.this.context;
				}
			};
			childItems.put("Address Space Parameters", prmFacet);
		}
		return childItems;
	}

	@Override
	public boolean isExpandable(int rowIdx) {
		return hasChild(rowIdx);
	}

}
