package ui.aie.graph.model.json;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The DMA FIFO traces of a compiled graph. An absent list reads as empty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EventTraceConfig {

    @JsonProperty("dma_fifos")
    private List<EventTrace> eventTraces = new ArrayList<>();

    public List<EventTrace> getEventTraces() {
        return eventTraces != null ? eventTraces : new ArrayList<>();
    }
}
