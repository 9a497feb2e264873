package app.graph.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import ui.aie.buffer.DmaSite;
import ui.aie.graph.model.json.EventTrace;

/**
 * A DMA FIFO the compiler placed on a net: the net, the tile that holds it, its start offset and
 * size in bytes, its counter and its stream-to-memory and memory-to-stream DMA ends. An end absent
 * from the JSON reads as null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class NetTrace {

    @JsonProperty("net")
    private String net;
    @JsonProperty("col")
    private Integer col;
    @JsonProperty("row")
    private Integer row;
    @JsonProperty("start_offset")
    private Integer startOffset;
    @JsonProperty("size_b")
    private Integer sizeB;
    @JsonProperty("counter")
    private Integer counter;
    @JsonProperty("s2mm")
    private EventTrace.DmaEnd s2mm;
    @JsonProperty("mm2s")
    private EventTrace.DmaEnd mm2s;

    public String getNet() {
        return net;
    }

    public Integer getCol() {
        return col;
    }

    public Integer getRow() {
        return row;
    }

    public Integer getStartOffset() {
        return startOffset;
    }

    public Integer getSizeB() {
        return sizeB;
    }

    public Integer getCounter() {
        return counter;
    }

    /**
     * The DMA site that writes the stream into the FIFO, or null.
     */
    public DmaSite getS2mm() {
        return s2mm != null ? new DmaSite(s2mm.getCol(), s2mm.getRow()) : null;
    }

    /**
     * The DMA site that reads the FIFO back out to a stream, or null.
     */
    public DmaSite getMm2s() {
        return mm2s != null ? new DmaSite(mm2s.getCol(), mm2s.getRow()) : null;
    }

}
