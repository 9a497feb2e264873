/*
 * Holds the placement constraints read from one port entry of the constraints JSON as lists of
 * node, port, memory and DMA names, plus the buffer filters, with the file and line that some of
 * these lists came from. Jackson fills each field from its snake_case key and skips unknown keys.
 * When this object is written back, null fields are left out but empty lists are still written.
 * Each list getter returns the stored list, or an empty list when the JSON gave an explicit null,
 * so callers can iterate without a null check. The source-location getters return null when the
 * key was absent.
 */
package app.graph.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import ui.frank2.aie.buffer.model.BufferFilter;

/**
 * The constraints on one port: the nodes and ports it must or must not share a tile with, the DMA
 * ports it goes with, the buffer filters it must meet, and where each was written. Absent lists
 * read as empty; absent source locations are null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class BufferPlacement {

    /**
     * Each list starts empty, so a key missing from the JSON leaves an empty list; only an
     * explicit null in the JSON makes the field null.
     */
    @JsonProperty("colocated_nodes")
    private List<String> colocatedNodes = new ArrayList<String>();
    @JsonProperty("colocated_ports")
    private List<String> colocatedPorts = new ArrayList<String>();
    @JsonProperty("exclusive_colocated_ports")
    private List<String> exclusiveColocatedPorts = new ArrayList<String>();
    @JsonProperty("not_colocated_nodes")
    private List<String> notColocatedNodes = new ArrayList<String>();
    @JsonProperty("not_colocated_ports")
    private List<String> notColocatedPorts = new ArrayList<String>();
    @JsonProperty("not_colocated_reserved_memories")
    private List<String> notColocatedReservedMemories = new ArrayList<String>();
    @JsonProperty("colocated_dma")
    private List<String> colocatedDma = new ArrayList<String>();
    /**
     * Unlike the lists above, this one holds BufferFilter objects rather than names.
     */
    @JsonProperty("buffers")
    private List<BufferFilter> buffers = new ArrayList<BufferFilter>();
    /**
     * Each source-location field starts null and stays null unless its key is present; a null one
     * is left out when the object is written back.
     */
    @JsonProperty("buffers_src_info")
    private SourceLocation buffersSrcInfo;
    @JsonProperty("colocated_nodes_src_info")
    private SourceLocation colocatedNodesSrcInfo;
    @JsonProperty("colocated_ports_src_info")
    private SourceLocation colocatedPortsSrcInfo;
    @JsonProperty("exclusive_colocated_ports_src_info")
    private SourceLocation exclusiveColocatedPortsSrcInfo;
    @JsonProperty("colocated_dma_src_info")
    private SourceLocation colocatedDmaSrcInfo;
    @JsonProperty("not_colocated_nodes_src_info")
    private SourceLocation notColocatedNodesSrcInfo;
    @JsonProperty("not_colocated_reserved_memories_src_info")
    private SourceLocation notColocatedReservedMemoriesSrcInfo;

    /**
     * When the field is null this returns a new list that is not stored, so adding to it leaves
     * this object unchanged; the same holds for every list getter below.
     */
    public List<String> getColocatedNodes() {
        return colocatedNodes != null ? colocatedNodes : new ArrayList<String>();
    }

    public List<String> getColocatedPorts() {
        return colocatedPorts != null ? colocatedPorts : new ArrayList<String>();
    }

    public List<String> getExclusiveColocatedPorts() {
        return exclusiveColocatedPorts != null ? exclusiveColocatedPorts : new ArrayList<String>();
    }

    public List<String> getNotColocatedNodes() {
        return notColocatedNodes != null ? notColocatedNodes : new ArrayList<String>();
    }

    public List<String> getNotColocatedPorts() {
        return notColocatedPorts != null ? notColocatedPorts : new ArrayList<String>();
    }

    public List<String> getNotColocatedReservedMemories() {
        return notColocatedReservedMemories != null ? notColocatedReservedMemories : new ArrayList<String>();
    }

    public List<String> getColocatedDma() {
        return colocatedDma != null ? colocatedDma : new ArrayList<String>();
    }

    /**
     * When set, the stored list itself is returned, so changes to it show in later calls and are
     * written back with this object.
     */
    public List<BufferFilter> getBuffers() {
        return buffers != null ? buffers : new ArrayList<BufferFilter>();
    }

    /**
     * Null when the constraints gave no location for the buffers list; unlike the list getters,
     * there is no empty fallback.
     */
    public SourceLocation getBuffersSrcInfo() {
        return buffersSrcInfo;
    }

    public SourceLocation getColocatedNodesSrcInfo() {
        return colocatedNodesSrcInfo;
    }

    public SourceLocation getColocatedPortsSrcInfo() {
        return colocatedPortsSrcInfo;
    }

    public SourceLocation getExclusiveColocatedPortsSrcInfo() {
        return exclusiveColocatedPortsSrcInfo;
    }

    public SourceLocation getColocatedDmaSrcInfo() {
        return colocatedDmaSrcInfo;
    }

    public SourceLocation getNotColocatedNodesSrcInfo() {
        return notColocatedNodesSrcInfo;
    }

    public SourceLocation getNotColocatedReservedMemoriesSrcInfo() {
        return notColocatedReservedMemoriesSrcInfo;
    }

}
