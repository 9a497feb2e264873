package ui.aie.model;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The AIE metadata of a device: the graphs loaded on it. An absent list reads as empty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GraphList {

    @JsonProperty("graphs")
    private List<Graph> graphs = new ArrayList<>();

    public List<Graph> getGraphs() {
        return graphs != null ? graphs : new ArrayList<>();
    }
}
