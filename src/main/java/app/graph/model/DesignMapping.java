package app.graph.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import ui.views.graph.aie.spec.SavedInstance;

/**
 * The mapping section of a mapped design: the saved placement of each block instance, the buffers
 * of each port instance and the stack buffers. The block and port objects read as empty when
 * absent; the memory list stays null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DesignMapping {

    @JsonProperty("BlockInstanceMapping")
    private NamedMap<SavedInstance> blockMappings = new NamedMap<SavedInstance>();
    @JsonProperty("PortInstanceMapping")
    private NamedMap<PortGroupConfig> portMappings = new NamedMap<PortGroupConfig>();
    @JsonProperty("MemoryLocations")
    private List<MemoryLocation> memoryLocations;

    public NamedMap<SavedInstance> getBlockMappings() {
        return blockMappings != null ? blockMappings : new NamedMap<SavedInstance>();
    }

    public NamedMap<PortGroupConfig> getPortMappings() {
        return portMappings != null ? portMappings : new NamedMap<PortGroupConfig>();
    }

    public List<MemoryLocation> getMemoryLocations() {
        return memoryLocations;
    }

}
