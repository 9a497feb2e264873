package ui.aie.graph.model.json;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import app.graph.model.GraphVariable;

/**
 * The placement report of the graph variables, with the locks placed on their ports. An absent
 * list reads as empty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlacementConfig {

    @JsonProperty("GraphVariables")
    private List<GraphVariable> graphVariables = new ArrayList<>();

    public List<GraphVariable> getGraphVariables() {
        return graphVariables != null ? graphVariables : new ArrayList<>();
    }
}
