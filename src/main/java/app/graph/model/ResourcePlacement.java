/*
 * Maps one JSON placement record to and from Java through Jackson. It carries a tile, a shim
 * location, a runtime number and a reserved memory entry. It also holds four lists of name strings
 * under colocated and not-colocated keys, plus a source-location object for each of those eight
 * entries. Unknown keys are kept in a side map and written back out, and null properties are
 * omitted on output. Two getters hidden from JSON read the colocated-node list and the tile.
 * equals and hashCode cover all sixteen named fields plus the side map, and toString prints them
 * in declaration order.
 */
package app.graph.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NON_NULL drops only null values. The four lists start out empty rather than null, so unless a
 * setter or the input sets one to null, it is written as [] even when nothing was added.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "tile",
    "shim",
    "runtime",
    "reserved_memory",
    "colocated_nodes",
    "colocated_reserved_memories",
    "not_colocated_nodes",
    "not_colocated_reserved_memories",
    "tile_src_info",
    "shim_src_info",
    "runtime_src_info",
    "reserved_memory_src_info",
    "colocated_nodes_src_info",
    "colocated_reserved_memories_src_info",
    "not_colocated_nodes_src_info",
    "not_colocated_reserved_memories_src_info"
})
public class ResourcePlacement {

    @JsonProperty("tile")
    private NamedTile tile;
    @JsonProperty("shim")
    private PortLocation shim;
    // Boxed so that a missing key stays null and is omitted. equals uses Double.equals, so two NaN
    // runtimes compare equal while 0.0 and -0.0 do not.
    @JsonProperty("runtime")
    private Double runtime;
    // JSON keys use underscores, such as reserved_memory, while the Java names are camel case;
    // renaming either side needs both the field and accessor annotations kept in step.
    @JsonProperty("reserved_memory")
    private BankAddress reservedMemory;
    // Starts as an empty mutable list so names can be added without a null check. If a setter or
    // the input sets it to null, getColocatedNodes returns null while getInstanceNames returns an
    // empty list.
    @JsonProperty("colocated_nodes")
    private List<String> colocatedNodes = new ArrayList<String>();
    @JsonProperty("colocated_reserved_memories")
    private List<String> colocatedReservedMemories = new ArrayList<String>();
    @JsonProperty("not_colocated_nodes")
    private List<String> notColocatedNodes = new ArrayList<String>();
    @JsonProperty("not_colocated_reserved_memories")
    private List<String> notColocatedReservedMemories = new ArrayList<String>();
    // Each src_info field is stored independently of the value it is named after. Nothing here
    // sets or clears it when its partner changes, so a tile can be present without tileSrcInfo,
    // and the reverse.
    @JsonProperty("tile_src_info")
    private SourceLocation tileSrcInfo;
    @JsonProperty("shim_src_info")
    private SourceLocation shimSrcInfo;
    @JsonProperty("runtime_src_info")
    private SourceLocation runtimeSrcInfo;
    @JsonProperty("reserved_memory_src_info")
    private SourceLocation reservedMemorySrcInfo;
    @JsonProperty("colocated_nodes_src_info")
    private SourceLocation colocatedNodesSrcInfo;
    @JsonProperty("colocated_reserved_memories_src_info")
    private SourceLocation colocatedReservedMemoriesSrcInfo;
    @JsonProperty("not_colocated_nodes_src_info")
    private SourceLocation notColocatedNodesSrcInfo;
    @JsonProperty("not_colocated_reserved_memories_src_info")
    private SourceLocation notColocatedReservedMemoriesSrcInfo;
    // Ignored as a property so the map is not written as a nested object; its entries reach JSON
    // only through the any-getter.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("tile")
    public NamedTile getTile() {
        return tile;
    }

    @JsonProperty("tile")
    public void setTile(NamedTile tile) {
        this.tile = tile;
    }

    @JsonProperty("shim")
    public PortLocation getShim() {
        return shim;
    }

    @JsonProperty("shim")
    public void setShim(PortLocation shim) {
        this.shim = shim;
    }

    @JsonProperty("runtime")
    public Double getRuntime() {
        return runtime;
    }

    @JsonProperty("runtime")
    public void setRuntime(Double runtime) {
        this.runtime = runtime;
    }

    @JsonProperty("reserved_memory")
    public BankAddress getReservedMemory() {
        return reservedMemory;
    }

    @JsonProperty("reserved_memory")
    public void setReservedMemory(BankAddress reservedMemory) {
        this.reservedMemory = reservedMemory;
    }

    @JsonProperty("colocated_nodes")
    public List<String> getColocatedNodes() {
        // Returns the list itself, so adding to it changes this object, its hash and its
        // serialized form.
        return colocatedNodes;
    }

    @JsonProperty("colocated_nodes")
    public void setColocatedNodes(List<String> colocatedNodes) {
        // Stores the caller's list by reference, so later changes the caller makes are seen here;
        // null is accepted.
        this.colocatedNodes = colocatedNodes;
    }

    @JsonProperty("colocated_reserved_memories")
    public List<String> getColocatedReservedMemories() {
        return colocatedReservedMemories;
    }

    @JsonProperty("colocated_reserved_memories")
    public void setColocatedReservedMemories(List<String> colocatedReservedMemories) {
        this.colocatedReservedMemories = colocatedReservedMemories;
    }

    @JsonProperty("not_colocated_nodes")
    public List<String> getNotColocatedNodes() {
        return notColocatedNodes;
    }

    @JsonProperty("not_colocated_nodes")
    public void setNotColocatedNodes(List<String> notColocatedNodes) {
        this.notColocatedNodes = notColocatedNodes;
    }

    @JsonProperty("not_colocated_reserved_memories")
    public List<String> getNotColocatedReservedMemories() {
        return notColocatedReservedMemories;
    }

    @JsonProperty("not_colocated_reserved_memories")
    public void setNotColocatedReservedMemories(List<String> notColocatedReservedMemories) {
        this.notColocatedReservedMemories = notColocatedReservedMemories;
    }

    /**
     * The nodes placed together with this one: the colocated nodes.
     */
    @JsonIgnore
    public List<String> getInstanceNames() {
        // When the field is null, a new empty list is returned and anything added to it is lost.
        // When the field is not null, the live list comes back, so additions stick. @JsonIgnore
        // keeps this from being written as a second copy of colocated_nodes.
        return colocatedNodes != null ? colocatedNodes : new ArrayList<String>();
    }

    /**
     * The tile the colocated nodes share: the constrained tile, or null.
     */
    @JsonIgnore
    public NamedTile getSharedTile() {
        // Reads the same field as getTile, so setTile changes this result too, and it is null when
        // no tile was given. @JsonIgnore keeps it out of the JSON output.
        return tile;
    }

    @JsonProperty("tile_src_info")
    public SourceLocation getTileSrcInfo() {
        return tileSrcInfo;
    }

    @JsonProperty("tile_src_info")
    public void setTileSrcInfo(SourceLocation tileSrcInfo) {
        this.tileSrcInfo = tileSrcInfo;
    }

    @JsonProperty("shim_src_info")
    public SourceLocation getShimSrcInfo() {
        return shimSrcInfo;
    }

    @JsonProperty("shim_src_info")
    public void setShimSrcInfo(SourceLocation shimSrcInfo) {
        this.shimSrcInfo = shimSrcInfo;
    }

    @JsonProperty("runtime_src_info")
    public SourceLocation getRuntimeSrcInfo() {
        return runtimeSrcInfo;
    }

    @JsonProperty("runtime_src_info")
    public void setRuntimeSrcInfo(SourceLocation runtimeSrcInfo) {
        this.runtimeSrcInfo = runtimeSrcInfo;
    }

    @JsonProperty("reserved_memory_src_info")
    public SourceLocation getReservedMemorySrcInfo() {
        return reservedMemorySrcInfo;
    }

    @JsonProperty("reserved_memory_src_info")
    public void setReservedMemorySrcInfo(SourceLocation reservedMemorySrcInfo) {
        this.reservedMemorySrcInfo = reservedMemorySrcInfo;
    }

    @JsonProperty("colocated_nodes_src_info")
    public SourceLocation getColocatedNodesSrcInfo() {
        return colocatedNodesSrcInfo;
    }

    @JsonProperty("colocated_nodes_src_info")
    public void setColocatedNodesSrcInfo(SourceLocation colocatedNodesSrcInfo) {
        this.colocatedNodesSrcInfo = colocatedNodesSrcInfo;
    }

    @JsonProperty("colocated_reserved_memories_src_info")
    public SourceLocation getColocatedReservedMemoriesSrcInfo() {
        return colocatedReservedMemoriesSrcInfo;
    }

    @JsonProperty("colocated_reserved_memories_src_info")
    public void setColocatedReservedMemoriesSrcInfo(SourceLocation colocatedReservedMemoriesSrcInfo) {
        this.colocatedReservedMemoriesSrcInfo = colocatedReservedMemoriesSrcInfo;
    }

    @JsonProperty("not_colocated_nodes_src_info")
    public SourceLocation getNotColocatedNodesSrcInfo() {
        return notColocatedNodesSrcInfo;
    }

    @JsonProperty("not_colocated_nodes_src_info")
    public void setNotColocatedNodesSrcInfo(SourceLocation notColocatedNodesSrcInfo) {
        this.notColocatedNodesSrcInfo = notColocatedNodesSrcInfo;
    }

    @JsonProperty("not_colocated_reserved_memories_src_info")
    public SourceLocation getNotColocatedReservedMemoriesSrcInfo() {
        return notColocatedReservedMemoriesSrcInfo;
    }

    @JsonProperty("not_colocated_reserved_memories_src_info")
    public void setNotColocatedReservedMemoriesSrcInfo(SourceLocation notColocatedReservedMemoriesSrcInfo) {
        this.notColocatedReservedMemoriesSrcInfo = notColocatedReservedMemoriesSrcInfo;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, so a caller's changes affect later serialization, equals and
        // hashCode.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void putAdditionalProperty(String name, Object value) {
        // Keys not among the declared properties land here during deserialization. For example, an
        // input key "cost": 4 is stored as "cost" -> 4 and written back as a top-level key. A
        // repeated name replaces the earlier value.
        this.additionalProperties.put(name, value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The prefix is the class name, '@' and the hex identity hash. That hash differs per
        // instance, so two objects for which equals holds still print different strings.
        sb.append(ResourcePlacement.class.getName()).append('@').append(Integer.toHexString(System.identityHashCode(this))).append('[');
        sb.append("tile");
        sb.append('=');
        sb.append(((this.tile == null) ? "<null>" : this.tile));
        sb.append(',');
        sb.append("shim");
        sb.append('=');
        sb.append(((this.shim == null) ? "<null>" : this.shim));
        sb.append(',');
        sb.append("runtime");
        sb.append('=');
        sb.append(((this.runtime == null) ? "<null>" : this.runtime));
        sb.append(',');
        // Labels use the Java field names, not the JSON keys, so this prints "reservedMemory="
        // rather than "reserved_memory=".
        sb.append("reservedMemory");
        sb.append('=');
        sb.append(((this.reservedMemory == null) ? "<null>" : this.reservedMemory));
        sb.append(',');
        sb.append("colocatedNodes");
        sb.append('=');
        sb.append(((this.colocatedNodes == null) ? "<null>" : this.colocatedNodes));
        sb.append(',');
        sb.append("colocatedReservedMemories");
        sb.append('=');
        sb.append(((this.colocatedReservedMemories == null) ? "<null>" : this.colocatedReservedMemories));
        sb.append(',');
        sb.append("notColocatedNodes");
        sb.append('=');
        sb.append(((this.notColocatedNodes == null) ? "<null>" : this.notColocatedNodes));
        sb.append(',');
        sb.append("notColocatedReservedMemories");
        sb.append('=');
        sb.append(((this.notColocatedReservedMemories == null) ? "<null>" : this.notColocatedReservedMemories));
        sb.append(',');
        sb.append("tileSrcInfo");
        sb.append('=');
        sb.append(((this.tileSrcInfo == null) ? "<null>" : this.tileSrcInfo));
        sb.append(',');
        sb.append("shimSrcInfo");
        sb.append('=');
        sb.append(((this.shimSrcInfo == null) ? "<null>" : this.shimSrcInfo));
        sb.append(',');
        sb.append("runtimeSrcInfo");
        sb.append('=');
        sb.append(((this.runtimeSrcInfo == null) ? "<null>" : this.runtimeSrcInfo));
        sb.append(',');
        sb.append("reservedMemorySrcInfo");
        sb.append('=');
        sb.append(((this.reservedMemorySrcInfo == null) ? "<null>" : this.reservedMemorySrcInfo));
        sb.append(',');
        sb.append("colocatedNodesSrcInfo");
        sb.append('=');
        sb.append(((this.colocatedNodesSrcInfo == null) ? "<null>" : this.colocatedNodesSrcInfo));
        sb.append(',');
        sb.append("colocatedReservedMemoriesSrcInfo");
        sb.append('=');
        sb.append(((this.colocatedReservedMemoriesSrcInfo == null) ? "<null>" : this.colocatedReservedMemoriesSrcInfo));
        sb.append(',');
        sb.append("notColocatedNodesSrcInfo");
        sb.append('=');
        sb.append(((this.notColocatedNodesSrcInfo == null) ? "<null>" : this.notColocatedNodesSrcInfo));
        sb.append(',');
        sb.append("notColocatedReservedMemoriesSrcInfo");
        sb.append('=');
        sb.append(((this.notColocatedReservedMemoriesSrcInfo == null) ? "<null>" : this.notColocatedReservedMemoriesSrcInfo));
        sb.append(',');
        sb.append("additionalProperties");
        sb.append('=');
        sb.append(((this.additionalProperties == null) ? "<null>" : this.additionalProperties));
        sb.append(',');
        // Every field appends a comma, so the last one is overwritten with ']' to close the
        // bracket.
        if (sb.charAt((sb.length()-1)) == ',') {
            sb.setCharAt((sb.length()-1), ']');
        } else {
            sb.append(']');
        }
        return sb.toString();
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Null fields add 0, and each step multiplies by 31 before adding the next field's hash.
        // The order differs from toString, but the set of fields matches equals exactly, so equal
        // objects hash equally. Changing any field or list after storing the object in a
        // hash-based collection leaves it under its old hash.
        result = ((result* 31)+((this.notColocatedReservedMemories == null)? 0 :this.notColocatedReservedMemories.hashCode()));
        result = ((result* 31)+((this.runtimeSrcInfo == null)? 0 :this.runtimeSrcInfo.hashCode()));
        result = ((result* 31)+((this.reservedMemory == null)? 0 :this.reservedMemory.hashCode()));
        result = ((result* 31)+((this.notColocatedNodesSrcInfo == null)? 0 :this.notColocatedNodesSrcInfo.hashCode()));
        result = ((result* 31)+((this.runtime == null)? 0 :this.runtime.hashCode()));
        result = ((result* 31)+((this.notColocatedNodes == null)? 0 :this.notColocatedNodes.hashCode()));
        result = ((result* 31)+((this.shim == null)? 0 :this.shim.hashCode()));
        result = ((result* 31)+((this.colocatedReservedMemoriesSrcInfo == null)? 0 :this.colocatedReservedMemoriesSrcInfo.hashCode()));
        result = ((result* 31)+((this.colocatedNodes == null)? 0 :this.colocatedNodes.hashCode()));
        result = ((result* 31)+((this.colocatedNodesSrcInfo == null)? 0 :this.colocatedNodesSrcInfo.hashCode()));
        result = ((result* 31)+((this.reservedMemorySrcInfo == null)? 0 :this.reservedMemorySrcInfo.hashCode()));
        result = ((result* 31)+((this.notColocatedReservedMemoriesSrcInfo == null)? 0 :this.notColocatedReservedMemoriesSrcInfo.hashCode()));
        result = ((result* 31)+((this.tile == null)? 0 :this.tile.hashCode()));
        result = ((result* 31)+((this.additionalProperties == null)? 0 :this.additionalProperties.hashCode()));
        result = ((result* 31)+((this.tileSrcInfo == null)? 0 :this.tileSrcInfo.hashCode()));
        result = ((result* 31)+((this.colocatedReservedMemories == null)? 0 :this.colocatedReservedMemories.hashCode()));
        result = ((result* 31)+((this.shimSrcInfo == null)? 0 :this.shimSrcInfo.hashCode()));
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof ResourcePlacement) == false) {
            return false;
        }
        ResourcePlacement rhs = ((ResourcePlacement) other);
        // Each field matches when both are null or equals holds. A null list and an empty list are
        // therefore unequal. Lists compare in order, so ["a","b"] and ["b","a"] differ. Extra keys
        // in the side map also count. A null argument fails instanceof and gives false.
        return ((((((((((((((((((this.notColocatedReservedMemories == rhs.notColocatedReservedMemories)||((this.notColocatedReservedMemories!= null)&&this.notColocatedReservedMemories.equals(rhs.notColocatedReservedMemories)))&&((this.runtimeSrcInfo == rhs.runtimeSrcInfo)||((this.runtimeSrcInfo!= null)&&this.runtimeSrcInfo.equals(rhs.runtimeSrcInfo))))&&((this.reservedMemory == rhs.reservedMemory)||((this.reservedMemory!= null)&&this.reservedMemory.equals(rhs.reservedMemory))))&&((this.notColocatedNodesSrcInfo == rhs.notColocatedNodesSrcInfo)||((this.notColocatedNodesSrcInfo!= null)&&this.notColocatedNodesSrcInfo.equals(rhs.notColocatedNodesSrcInfo))))&&((this.runtime == rhs.runtime)||((this.runtime!= null)&&this.runtime.equals(rhs.runtime))))&&((this.notColocatedNodes == rhs.notColocatedNodes)||((this.notColocatedNodes!= null)&&this.notColocatedNodes.equals(rhs.notColocatedNodes))))&&((this.shim == rhs.shim)||((this.shim!= null)&&this.shim.equals(rhs.shim))))&&((this.colocatedReservedMemoriesSrcInfo == rhs.colocatedReservedMemoriesSrcInfo)||((this.colocatedReservedMemoriesSrcInfo!= null)&&this.colocatedReservedMemoriesSrcInfo.equals(rhs.colocatedReservedMemoriesSrcInfo))))&&((this.colocatedNodes == rhs.colocatedNodes)||((this.colocatedNodes!= null)&&this.colocatedNodes.equals(rhs.colocatedNodes))))&&((this.colocatedNodesSrcInfo == rhs.colocatedNodesSrcInfo)||((this.colocatedNodesSrcInfo!= null)&&this.colocatedNodesSrcInfo.equals(rhs.colocatedNodesSrcInfo))))&&((this.reservedMemorySrcInfo == rhs.reservedMemorySrcInfo)||((this.reservedMemorySrcInfo!= null)&&this.reservedMemorySrcInfo.equals(rhs.reservedMemorySrcInfo))))&&((this.notColocatedReservedMemoriesSrcInfo == rhs.notColocatedReservedMemoriesSrcInfo)||((this.notColocatedReservedMemoriesSrcInfo!= null)&&this.notColocatedReservedMemoriesSrcInfo.equals(rhs.notColocatedReservedMemoriesSrcInfo))))&&((this.tile == rhs.tile)||((this.tile!= null)&&this.tile.equals(rhs.tile))))&&((this.additionalProperties == rhs.additionalProperties)||((this.additionalProperties!= null)&&this.additionalProperties.equals(rhs.additionalProperties))))&&((this.tileSrcInfo == rhs.tileSrcInfo)||((this.tileSrcInfo!= null)&&this.tileSrcInfo.equals(rhs.tileSrcInfo))))&&((this.colocatedReservedMemories == rhs.colocatedReservedMemories)||((this.colocatedReservedMemories!= null)&&this.colocatedReservedMemories.equals(rhs.colocatedReservedMemories))))&&((this.shimSrcInfo == rhs.shimSrcInfo)||((this.shimSrcInfo!= null)&&this.shimSrcInfo.equals(rhs.shimSrcInfo))));
    }

}
