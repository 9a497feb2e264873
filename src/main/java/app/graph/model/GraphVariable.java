package app.graph.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A graph variable of the placement report and its ports. An absent port list reads as empty.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class GraphVariable {

    @JsonProperty("Ports")
    private List<GraphPort> ports = new ArrayList<GraphPort>();

    public List<GraphPort> getPorts() {
        return ports != null ? ports : new ArrayList<GraphPort>();
    }

}
