package app.graph.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * How the blocks and ports of one graph layer map onto the next: each source name is a key whose
 * value lists the target names. Absent objects read as empty.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class GraphMapping {

    @JsonProperty("BlockInstanceMapping")
    private NamedMap<Object> blockInstanceMapping = new NamedMap<Object>();
    @JsonProperty("PortInstanceMapping")
    private NamedMap<Object> portInstanceMapping = new NamedMap<Object>();

    public NamedMap<Object> getBlockInstanceMapping() {
        return blockInstanceMapping != null ? blockInstanceMapping : new NamedMap<Object>();
    }

    public NamedMap<Object> getPortInstanceMapping() {
        return portInstanceMapping != null ? portInstanceMapping : new NamedMap<Object>();
    }

}
