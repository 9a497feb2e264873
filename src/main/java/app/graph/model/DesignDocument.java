package app.graph.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import ui.aie.design.array.descriptors.NodeDefinition;
import ui.aie.frank2.buffer.model.UriKeys;
import ui.views.aie.buffer.model.NetInfo;
import ui.views.graph.aie.spec.InstanceConfig;
import ui.views.graph.aie.spec.InstanceSpec;

/**
 * A mapped (or partitioned) graph design: its block types and block instances, data buffers,
 * partitioning, port instances, mapping, nets and debug information, each keyed by name. The
 * sections the model always walks (types, instances, ports, nets, debug information) read as empty
 * when absent; the data, partitioning and mapping sections stay null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DesignDocument {

    @JsonProperty("BlockTypes")
    private NamedMap<NodeDefinition> blockTypes = new NamedMap<NodeDefinition>();
    @JsonProperty("BlockInstances")
    private NamedMap<InstanceSpec> blockInstances = new NamedMap<InstanceSpec>();
    @JsonProperty("Data")
    private NamedMap<Workload> data;
    @JsonProperty("Partitioning")
    private NamedMap<UriKeys> partitioning;
    @JsonProperty("PortInstances")
    private NamedMap<PortConfig> portInstances = new NamedMap<PortConfig>();
    @JsonProperty("MappingGraph")
    private DesignMapping mapping;
    @JsonProperty("Nets")
    private NamedMap<NetInfo> nets = new NamedMap<NetInfo>();
    @JsonProperty("DebugInfo")
    private NamedMap<InstanceConfig> debugInfo = new NamedMap<InstanceConfig>();

    public NamedMap<NodeDefinition> getBlockTypes() {
        return blockTypes != null ? blockTypes : new NamedMap<NodeDefinition>();
    }

    public NamedMap<InstanceSpec> getBlockInstances() {
        return blockInstances != null ? blockInstances : new NamedMap<InstanceSpec>();
    }

    public NamedMap<Workload> getData() {
        return data;
    }

    public NamedMap<UriKeys> getPartitioning() {
        return partitioning;
    }

    public NamedMap<PortConfig> getPortInstances() {
        return portInstances != null ? portInstances : new NamedMap<PortConfig>();
    }

    public DesignMapping getMapping() {
        return mapping;
    }

    public NamedMap<NetInfo> getNets() {
        return nets != null ? nets : new NamedMap<NetInfo>();
    }

    public NamedMap<InstanceConfig> getDebugInfo() {
        return debugInfo != null ? debugInfo : new NamedMap<InstanceConfig>();
    }

}
