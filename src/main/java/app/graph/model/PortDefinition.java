package app.graph.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A port of a block type as the design declares it: its direction and kind, its data type, width
 * and depth, and the names it goes by.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PortDefinition {

    /**
     * Direction of a port, named as in the design file.
     */
    public enum Direction {
        IN,
        OUT,
        INOUT
    }

    /**
     * Kind of a port, named as in the design file.
     */
    public enum Kind {
        MEM,
        MEMREF,
        STREAM,
        PKTSTREAM,
        CASCADE,
        PARAM,
        LUT,
        RTP,
        GMEM,
        GRAPH,
        DMA
    }

    @JsonProperty("direction")
    private Direction direction;
    @JsonProperty("kind")
    private Kind kind;
    @JsonProperty("dataType")
    private String dataTypeName;
    @JsonProperty("adfDataType")
    private String adfDataType;
    @JsonProperty("width")
    private Integer width;
    @JsonProperty("depth")
    private Integer depth;
    @JsonProperty("alias")
    private String alias;
    @JsonProperty("portName")
    private String portName;

    public Direction getDirection() {
        return direction;
    }

    public Kind getKind() {
        return kind;
    }

    public String getDataTypeName() {
        return dataTypeName;
    }

    public String getAdfDataType() {
        return adfDataType;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getDepth() {
        return depth;
    }

    public String getAlias() {
        return alias;
    }

    public String getPortName() {
        return portName;
    }

}
