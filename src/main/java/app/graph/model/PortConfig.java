package app.graph.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A port instance of the design: the block instance it belongs to, the port of the block type it
 * instantiates, its index, channel, bus and type names, and its rate.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PortConfig {

    @JsonProperty("blockInstance")
    private String blockInstanceName;
    @JsonProperty("portName")
    private String portName;
    @JsonProperty("portIndex")
    private Integer portIndex;
    @JsonProperty("channelId")
    private Integer channelId;
    @JsonProperty("busName")
    private String busName;
    @JsonProperty("typeName")
    private String typeName;
    @JsonProperty("rate")
    private Double rate;

    public String getBlockInstanceName() {
        return blockInstanceName;
    }

    public String getPortName() {
        return portName;
    }

    public Integer getPortIndex() {
        return portIndex;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public String getBusName() {
        return busName;
    }

    public String getTypeName() {
        return typeName;
    }

    public Double getRate() {
        return rate;
    }

}
