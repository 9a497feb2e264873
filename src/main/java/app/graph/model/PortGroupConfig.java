package app.graph.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the buffers of one port instance were mapped: the kind of the port and its buffers, with
 * the run-time parameter selector buffers apart. Absent lists read as empty.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PortGroupConfig {

    @JsonProperty("kind")
    private PortDefinition.Kind kind;
    @JsonProperty("buffers")
    private List<MemoryLocation> buffers = new ArrayList<MemoryLocation>();
    @JsonProperty("selectorBuffers")
    private List<MemoryLocation> selectorBuffers = new ArrayList<MemoryLocation>();

    public PortDefinition.Kind getKind() {
        return kind;
    }

    public List<MemoryLocation> getBuffers() {
        return buffers != null ? buffers : new ArrayList<MemoryLocation>();
    }

    public List<MemoryLocation> getSelectorBuffers() {
        return selectorBuffers != null ? selectorBuffers : new ArrayList<MemoryLocation>();
    }

}
