/*
 * Table model whose rows wrap address blocks, where a row can open into a parameter table and a
 * register view. getChildValueAt creates these child views on every call and binds each to the
 * row's block and to the owning AddressBlockFacetView given at construction. hasChild decides
 * expandability for both isHierarchical and isExpandable, so a block with neither parameters nor
 * registers shows as a plain row.
 */
package ui.views.design.tree;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ui.data.coregen.AddressBlock;
import ui.data.coregen.ColumnDescriptor;
import ui.views.memorymap.AddressBlockFacetView;
import ui.views.memorymap.AddressBlockParameterFacetTable;
import ui.views.memorymap.RegisterFacetView;

public class BlockTreeModel extends PropertyTreeModel {

	/**
	 * Owning view; it supplies the packager, parent view and facet view to the children and is
	 * returned to them as their parent.
	 */
	private final AddressBlockFacetView context;

	public BlockTreeModel(List<? extends PropertyNode> rows, List<ColumnDescriptor> columns,
		AddressBlockFacetView context) {
		super(rows, columns);
		this.context = context;
	}

	public boolean hasChild(int rowIdx) {
		PropertyNode node = getTypedRow(rowIdx);
		if (node == null)
			return false;
		// Row details must be AddressBlock instances, or this cast throws; a null detail makes the
		// row childless.
		AddressBlock addressBlock = (AddressBlock) node.getDetail();
		return addressBlock != null &&
			(addressBlock.getParameters().size() > 0 || addressBlock.getRegisters().size() > 0);
	}

	public boolean isHierarchical(int rowIdx) {
		return hasChild(rowIdx);
	}

	/**
	 * Only valid for rows where hasChild is true, since the node and block are used without null
	 * checks. If both collections are empty, the map stays empty.
	 */
	public Object getChildValueAt(int rowIdx) {
		Map<String, Object> childItems = new HashMap<>();
		PropertyNode node = getTypedRow(rowIdx);
		final AddressBlock addressBlock = (AddressBlock) node.getDetail();
		if (addressBlock.getParameters().size() > 0) {
			// Captures this row's block and this model's context, so each parameter table serves
			// exactly one row.
			AddressBlockParameterFacetTable paramsFacet = new AddressBlockParameterFacetTable(
				context.getPackager(), context.getParentView(), context.getAddressBlockFacetView()) {

				@Override
				protected AddressBlock getAddressBlock() {
					return addressBlock;
				}

				@Override
				protected AddressBlockFacetView getParentTable() {
					return BlockTreeModel.this.context;
				}
			};
			childItems.put("Address Block Parameters", paramsFacet);
		}

		if (addressBlock.getRegisters().size() > 0) {
			RegisterFacetView regFacet = new RegisterFacetView(context.getPackager(), context.getParentView()) {
				// The embedded register view gets no title of its own.
				@Override
				protected String getViewTitle() {
					return null;
				}

				@Override
				protected AddressBlock getRegisterGroup() {
					return addressBlock;
				}

				@Override
				public AddressBlockFacetView getAddressBlockView() {
					return BlockTreeModel.this.context;
				}

			};
			childItems.put("Registers", regFacet);
		}
		return childItems;
	}

	@Override
	public boolean isExpandable(int rowIdx) {
		return hasChild(rowIdx);
	}
}
