package app.graph.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The constraints of a design: the placement of each node, the constraints on each port (keyed
 * "block/port") and the global constraint groups (area and isomorphic groups, keyed by group id).
 * Absent sections are null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DesignConfig {

    @JsonProperty("NodeConstraints")
    private NamedMap<ResourcePlacement> nodeConstraints;
    @JsonProperty("PortConstraints")
    private NamedMap<BufferPlacement> portConstraints;
    @JsonProperty("GlobalConstraints")
    private NamedMap<ConstraintDescriptor> globalConstraints;

    public NamedMap<ResourcePlacement> getNodeConstraints() {
        return nodeConstraints;
    }

    public NamedMap<BufferPlacement> getPortConstraints() {
        return portConstraints;
    }

    public NamedMap<ConstraintDescriptor> getGlobalConstraints() {
        return globalConstraints;
    }

}
