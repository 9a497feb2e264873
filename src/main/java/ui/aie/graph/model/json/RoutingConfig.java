package ui.aie.graph.model.json;

import java.util.LinkedHashMap;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;

import app.graph.model.TreeLayout;

/**
 * The router solution: one routed tree per net, keyed by net name in file order.
 */
public class RoutingConfig {

    @JsonIgnore
    private Map<String, TreeLayout> additionalProperties = new LinkedHashMap<>();

    @JsonAnyGetter
    public Map<String, TreeLayout> getAdditionalProperties() {
        return additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, TreeLayout value) {
        additionalProperties.put(name, value);
    }
}
