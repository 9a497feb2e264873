package app.graph.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The compiler report read beside a router solution: its mapping, its event trace graph and, for
 * a multilayer design, the mapping between the layers. Absent sections are null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MappingGraphDocument {

    @JsonProperty("MappingGraph")
    private MappingConfig mapping;
    @JsonProperty("EventTraceGraph")
    private TraceConfig eventTraceGraph;
    @JsonProperty("MultilayerGraphMapping")
    private GraphMapping multilayerGraphMapping;

    public MappingConfig getMapping() {
        return mapping;
    }

    public TraceConfig getEventTraceGraph() {
        return eventTraceGraph;
    }

    public GraphMapping getMultilayerGraphMapping() {
        return multilayerGraphMapping;
    }

}
