package ui.views.graph.aie.spec;

/**
 * A shared buffer of a graph instance as saved with the instance: its name, the tile and bank it
 * sits in, its offset and size, and its stack and heap areas.
 */
public class SavedBuffer extends app.graph.model.MemoryLocation {

    private String name;
    private String baseName;
    private TileType fabric = TileType.ME;
    private Integer row;
    private Integer column;
    private Integer bankId;
    private Integer offset;
    private Integer size;
    private Integer stackOffset;
    private Integer stackSize;
    private Integer heapOffset;
    private Integer heapSize;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    /** The name without its hierarchy; the full name when none was saved. */
    public String getBaseName() { return baseName != null ? baseName : name; }
    public void setBaseName(String baseName) { this.baseName = baseName; }

    public TileType getFabric() { return fabric; }
    public void setFabric(TileType fabric) { this.fabric = fabric; }

    public Integer getRow() { return row; }
    public void setRow(Integer row) { this.row = row; }

    public Integer getColumn() { return column; }
    public void setColumn(Integer column) { this.column = column; }

    public Integer getBankId() { return bankId; }
    public void setBankId(Integer bankId) { this.bankId = bankId; }

    public Integer getOffset() { return offset; }
    public void setOffset(Integer offset) { this.offset = offset; }

    public Integer getSize() { return size; }
    public void setSize(Integer size) { this.size = size; }

    public Integer getStackOffset() { return stackOffset; }
    public void setStackOffset(Integer stackOffset) { this.stackOffset = stackOffset; }

    public Integer getStackSize() { return stackSize; }
    public void setStackSize(Integer stackSize) { this.stackSize = stackSize; }

    public Integer getHeapOffset() { return heapOffset; }
    public void setHeapOffset(Integer heapOffset) { this.heapOffset = heapOffset; }

    public Integer getHeapSize() { return heapSize; }
    public void setHeapSize(Integer heapSize) { this.heapSize = heapSize; }
}
