/*
 * Tree model for a memory-map table in which each row's detail is a MemoryMap. A row expands only
 * when its map has address blocks or subspace maps. getChildValueAt then builds one nested facet
 * table per non-empty kind, each bound to that map and to the owning MemoryMapFacetTable.
 */
package ui.views.design.tree;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ui.data.coregen.ColumnDescriptor;
import ui.data.coregen.MemoryMap;
import ui.views.memorymap.AddressBlockFacetView;
import ui.views.memorymap.MemoryMapFacetTable;
import ui.views.memorymap.SubspaceMapFacetTable;

public class FacetNode extends PropertyTreeModel {
  private final MemoryMapFacetTable view;

  public FacetNode(List<? extends PropertyNode> rows, List<ColumnDescriptor> columns, MemoryMapFacetTable view) {
    super(rows, columns);
    this.view = view;
  }
  
  public boolean hasChild(int row) {
    // A row with no MemoryMap detail is not expandable.
    final MemoryMap memoryMap = (MemoryMap)getTypedRow(row).getDetail();
    return (memoryMap != null && (memoryMap.getAddressBlocks().size() > 0 ||
                                  memoryMap.getSubspaceMaps().size() > 0));
  }
  
  public boolean isHierarchical(int row) {
    return hasChild(row);
  }

  /**
   * Call only for rows where hasChild is true, because the detail is used without a null check.
   */
  public Object getChildValueAt(int row) {
    // Keys are the display labels; a HashMap gives no fixed order between the two entries.
    Map child = new HashMap();
    PropertyNode row0 = getTypedRow(row);
    // Declared final so the anonymous views below can capture it.
    final MemoryMap memoryMap = (MemoryMap)row0.getDetail();
    if (memoryMap.getAddressBlocks().size() > 0)
      child.put("Address Blocks", new AddressBlockFacetView(view.getPackager(), 
                                                            view.getParentView()) {
        @Override
        protected MemoryMap getAddressBlockParent() {
          return memoryMap;
        }
        
        @Override
        public MemoryMapFacetTable getAddressBlockFacetView() {
          return view;
        }
        
        @Override
        protected String getViewTitle() {
          // For a map named m0 the title is m0_addressBlockFacetTable.
          return String.format("%s_addressBlockFacetTable", getAddressBlockParent().getName());
        }
      });
    if (memoryMap.getSubspaceMaps().size() > 0)
      child.put("Subspace Maps", new SubspaceMapFacetTable(view.getPackager(),
                                                          view.getParentView()) {
        @Override
        protected MemoryMap getSubspaceMap() {
          return memoryMap;
        }
        
        @Override
        protected MemoryMapFacetTable getFacetTable() {
          return view;
        }
      });
    return child;
  }
  
  @Override
  public boolean isExpandable(int row) {
    return hasChild(row);
  }
}
