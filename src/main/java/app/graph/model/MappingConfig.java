package app.graph.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import ui.views.graph.aie.spec.InstanceConfig;

/**
 * The mapping section of the compiler report: where each block instance went, how each port
 * instance was streamed and buffered, and the DMA FIFOs placed on nets. The block and port objects
 * read as empty when absent; the FIFO object stays null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MappingConfig {

    @JsonProperty("BlockInstanceMapping")
    private NamedMap<InstanceConfig> blockInstanceMapping = new NamedMap<InstanceConfig>();
    @JsonProperty("PortInstanceMapping")
    private NamedMap<StreamConfig> portInstanceMapping = new NamedMap<StreamConfig>();
    @JsonProperty("DMAFIFOs")
    private NamedMap<NetTrace> dmaFifo;

    public NamedMap<InstanceConfig> getBlockInstanceMapping() {
        return blockInstanceMapping != null ? blockInstanceMapping : new NamedMap<InstanceConfig>();
    }

    public NamedMap<StreamConfig> getPortInstanceMapping() {
        return portInstanceMapping != null ? portInstanceMapping : new NamedMap<StreamConfig>();
    }

    public NamedMap<NetTrace> getDmaFifo() {
        return dmaFifo;
    }

}
