package ui.aie.design.array.descriptors;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import app.graph.model.PortDefinition;
import ui.utils.collections.tuples.Pair2;

/**
 * A block type of the AIE graph design: the function it runs, its namespace and description, its
 * kind and its ports in file order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NodeDefinition {

    /**
     * Kind of block, named as in the design file.
     */
    public enum Type {
        FILE,
        GMIO,
        PLIO,
        GRAPHIO,
        DMA,
        PKTCONTROL,
        PKTSPLIT,
        PKTMERGE,
        FUNCTION,
        CORE,
        FORLOOP,
        COND,
        BYPASS,
        SUBGRAPH,
        SHAREDBUFFER,
        EXTERNALBUFFER
    }

    /**
     * The ports of a block type, in the order the design file lists them.
     */
    public static class PortMap {
        private final List<Pair2<String, PortDefinition>> entries = new ArrayList<>();

        @JsonAnySetter
        public void addPort(String name, PortDefinition port) {
            entries.add(new Pair2<>(name, port));
        }

        public List<Pair2<String, PortDefinition>> getEntries() {
            return entries;
        }
    }

    @JsonProperty("function")
    private String function;
    @JsonProperty("namespace")
    private String namespace;
    @JsonProperty("description")
    private String description;
    @JsonProperty("type")
    private Type type;
    @JsonProperty("ports")
    private PortMap portMap;

    public String getFunction() {
        return function;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getDescription() {
        return description;
    }

    public Type getType() {
        return type;
    }

    public PortMap getPortMap() {
        return portMap;
    }
}
