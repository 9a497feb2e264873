package ui.aie.buffer.stall.model;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import ui.aie.model.ChannelState;
import ui.aie.model.IndexCount;
import ui.aie.model.NameValue;

/**
 * Runtime status of one tile in the AIE status report: its place (column and row as text), the
 * core state, the DMA channels and counters, the locks and the error events. Absent lists read
 * as empty; absent core or DMA sections stay null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TileStatus {

    /**
     * State of the tile's core.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CoreState {
        @JsonProperty("status")
        private String status;
        @JsonProperty("program_counter")
        @JsonAlias("programCounter")
        private String programCounter;

        public String getStatus() {
            return status;
        }

        public String getProgramCounter() {
            return programCounter;
        }
    }

    /**
     * The channels of one DMA direction.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ChannelList {
        @JsonProperty("channel")
        @JsonAlias("channels")
        private List<ChannelState> channels = new ArrayList<>();

        public List<ChannelState> getChannels() {
            return channels != null ? channels : new ArrayList<>();
        }
    }

    /**
     * The DMA counters of the tile.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CounterList {
        @JsonProperty("counter")
        @JsonAlias("counts")
        private List<IndexCount> counts = new ArrayList<>();

        public List<IndexCount> getCounts() {
            return counts != null ? counts : new ArrayList<>();
        }
    }

    /**
     * DMA state of the tile: the stream to memory (source) and memory to stream (target) channels
     * and the counters.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DmaState {
        @JsonProperty("s2mm_channels")
        @JsonAlias("sourceChannels")
        private ChannelList sourceChannels;
        @JsonProperty("mm2s_channels")
        @JsonAlias("targetChannels")
        private ChannelList targetChannels;
        @JsonProperty("counters")
        private CounterList counters;

        public ChannelList getSourceChannels() {
            return sourceChannels;
        }

        public ChannelList getTargetChannels() {
            return targetChannels;
        }

        public CounterList getCounters() {
            return counters;
        }
    }

    @JsonProperty("column")
    private String column;
    @JsonProperty("row")
    private String row;
    @JsonProperty("core")
    private CoreState core;
    @JsonProperty("dma")
    private DmaState dma;
    @JsonProperty("locks")
    private List<NameValue> locks = new ArrayList<>();
    @JsonProperty("errors")
    @JsonAlias("events")
    private List<NameValue> events = new ArrayList<>();

    public String getColumn() {
        return column;
    }

    public String getRow() {
        return row;
    }

    public CoreState getCore() {
        return core;
    }

    public DmaState getDma() {
        return dma;
    }

    public List<NameValue> getLocks() {
        return locks != null ? locks : new ArrayList<>();
    }

    public List<NameValue> getEvents() {
        return events != null ? events : new ArrayList<>();
    }
}
