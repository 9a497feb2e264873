package app.graph.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import ui.views.graph.aie.spec.TileType;

/**
 * A buffer placed in memory: its name, the fabric, tile and bank that hold it, its offset and size,
 * its stack and heap areas and, for a stack, the core that reads it. Values not given are null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MemoryLocation {

    @JsonProperty("name")
    private String name;
    @JsonProperty("baseName")
    private String baseName;
    @JsonProperty("fabric")
    private TileType fabric = TileType.ME;
    @JsonProperty("column")
    private Integer column;
    @JsonProperty("row")
    private Integer row;
    @JsonProperty("bankId")
    private Integer bankId;
    @JsonProperty("offset")
    private Integer offset;
    @JsonProperty("size")
    private Integer size;
    @JsonProperty("stackOffset")
    private Integer stackOffset;
    @JsonProperty("stackSize")
    private Integer stackSize;
    @JsonProperty("heapOffset")
    private Integer heapOffset;
    @JsonProperty("heapSize")
    private Integer heapSize;
    @JsonProperty("accessColumn")
    private Integer accessCol;
    @JsonProperty("accessRow")
    private Integer accessRow;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The name without its hierarchy; the full name when none was given. */
    public String getBaseName() {
        return baseName != null ? baseName : name;
    }

    public TileType getFabric() {
        return fabric;
    }

    public Integer getColumn() {
        return column;
    }

    public Integer getRow() {
        return row;
    }

    public Integer getBankId() {
        return bankId;
    }

    public Integer getOffset() {
        return offset;
    }

    public Integer getSize() {
        return size;
    }

    public Integer getStackOffset() {
        return stackOffset;
    }

    public Integer getStackSize() {
        return stackSize;
    }

    public Integer getHeapOffset() {
        return heapOffset;
    }

    public Integer getHeapSize() {
        return heapSize;
    }

    public Integer getAccessCol() {
        return accessCol;
    }

    public Integer getAccessRow() {
        return accessRow;
    }

}
