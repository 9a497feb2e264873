/*
 * Jackson maps one DMA channel entry onto five text fields, and unknown keys are skipped. Each
 * field takes its snake_case JSON name, and every field but the id also accepts a camelCase alias.
 */
package ui.aie.model;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * State of one DMA channel of a tile in the AIE status report. Every field arrives as text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChannelState {

    @JsonProperty("id")
    private String id;
    @JsonProperty("channel_status")
    @JsonAlias("channelStatus")
    private String channelStatus;
    @JsonProperty("queue_size")
    @JsonAlias("queueSize")
    private String queueSize;
    @JsonProperty("queue_status")
    @JsonAlias("queueStatus")
    private String queueStatus;
    @JsonProperty("current_bd")
    @JsonAlias("currentBd")
    private String currentBd;

    public String getId() {
        return id;
    }

    public String getChannelStatus() {
        return channelStatus;
    }

    /**
     * Queue size stays text as reported, so a caller wanting a number must parse it and must
     * handle null when the key is absent.
     */
    public String getQueueSize() {
        return queueSize;
    }

    public String getQueueStatus() {
        return queueStatus;
    }

    public String getCurrentBd() {
        return currentBd;
    }
}
