/*
 * Describes a port of a graph node: its direction, kind, names, data types, width and depth. The
 * constructor converts the model definition's direction and kind into the local enums. The kind
 * enum also carries a readable label used as its string form.
 */
package ui.aie.buffer;

import app.graph.model.PortDefinition;

public class PortDescriptor {
    public enum PortKind {
        MEM("Memory"),
        /**
         * MEMREF has an empty label, so it prints as an empty string.
         */
        MEMREF(""),
        STREAM("Stream"),
        PKTSTREAM("Packet Switching"),
        CASCADE("Cascade"),
        PARAM("Param"),
        LUT("Lookup Table"),
        RTP("Runtime Parameter"),
        GMEM("Global Memory"),
        GRAPH("Graph"),
        SHARED_MEMORY("Shared Memory"),
        DMA("Dma");
        private String label;
        /**
         * Looks up by constant name, as in "MEM", not by label; an unknown name throws
         * IllegalArgumentException.
         */
        public static PortKind parseKind(String name) {
            return Enum.valueOf(PortKind.class, name);
        }
        PortKind(String label) {
            this.label = label;
        }
        @Override
        public String toString() {
            return label;
        }
    }

    public enum PortDirection {
        IN,
        OUT,
        INOUT;
        public static PortDirection parseDirection(String name) {
            return Enum.valueOf(PortDirection.class, name);
        }
    }

    private PortDirection direction;
    private PortKind portKind;
    private String dataTypeName;
    private String alias;
    private String portName;
    private String adfDataType;
    private String m_name;
    private GraphNode spec;
    private Integer width;
    private Integer depth;

    public PortDescriptor(String name, GraphNode spec, PortDefinition md) {
        m_name = name;
        this.spec = spec;
        dataTypeName = md.getDataTypeName();
        width = md.getWidth();
        depth = md.getDepth();
        alias = md.getAlias();
        portName = md.getPortName();
        adfDataType = md.getAdfDataType();
        // A definition value with no case here leaves the field null.
        switch (md.getDirection()) {
            case IN:
                direction = PortDirection.IN;
                break;

            case OUT:
                direction = PortDirection.OUT;
                break;

            case INOUT:
                direction = PortDirection.INOUT;
                break;
        }
        switch (md.getKind()) {
            case MEM:
                portKind = PortKind.MEM;
                break;

            case MEMREF:
                portKind = PortKind.MEMREF;
                break;

            case STREAM:
                portKind = PortKind.STREAM;
                break;

            case PKTSTREAM:
                portKind = PortKind.PKTSTREAM;
                break;

            case CASCADE:
                portKind = PortKind.CASCADE;
                break;

            case PARAM:
                portKind = PortKind.PARAM;
                break;

            case LUT:
                portKind = PortKind.LUT;
                break;

            case RTP:
                portKind = PortKind.RTP;
                break;

            case GMEM:
                portKind = PortKind.GMEM;
                break;

            case GRAPH:
                portKind = PortKind.GRAPH;
                break;

            case DMA:
                portKind = PortKind.DMA;
                break;
        }
    }

    public PortDirection getDirection() {
        return direction;
    }

    public String getAlias() {
        return alias;
    }

    public String getPortName() {
        return portName;
    }

    public String getAdfDataType() {
        return adfDataType;
    }

    public String getDataTypeName() {
        return dataTypeName;
    }

    public PortKind getKind() {
        return portKind;
    }

    public String getName() {
        return m_name;
    }

    /**
     * Hashes by name only; equals is not overridden, so two descriptors are equal only when they
     * are the same object.
     */
    @Override
    public int hashCode() {
        return m_name.hashCode();
    }

}
