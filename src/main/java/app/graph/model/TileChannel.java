package app.graph.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An event trace port: the kind of interface it uses ("plio" or a DMA), the interface column and
 * channel it sits on, and its bandwidth.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TileChannel {

    @JsonProperty("type")
    private String type = "";
    @JsonProperty("column")
    private int column;
    @JsonProperty("channel")
    private int channel;
    @JsonProperty("bandwidth")
    private Double bandwidth;

    public String getType() {
        return type != null ? type : "";
    }

    public int getColumn() {
        return column;
    }

    public int getChannel() {
        return channel;
    }

    public Double getBandwidth() {
        return bandwidth;
    }

}
