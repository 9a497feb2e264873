package ui.aie.graph.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import ui.aie.buffer.DmaSite;

/**
 * A DMA FIFO traced on a net: the tile that holds it, its start offset and size in bytes, and the
 * stream-to-memory and memory-to-stream DMA ends. An end absent from the JSON reads as null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EventTrace {

    /**
     * Column and row of a DMA end.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DmaEnd {
        @JsonProperty("col")
        private int col;
        @JsonProperty("row")
        private int row;

        public int getCol() {
            return col;
        }

        public int getRow() {
            return row;
        }
    }

    @JsonProperty("net")
    private String netName;
    @JsonProperty("col")
    private Integer col;
    @JsonProperty("row")
    private Integer row;
    @JsonProperty("start_offset")
    private Integer startOffset;
    @JsonProperty("size_b")
    private Integer sizeB;
    @JsonProperty("s2mm")
    private DmaEnd s2mm;
    @JsonProperty("mm2s")
    private DmaEnd mm2s;

    public String getNetName() {
        return netName;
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
