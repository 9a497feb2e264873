package app.graph.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import ui.aie.graph.model.json.LockConfig;

/**
 * A port of a graph variable with the locks placed on it. An absent lock list reads as empty.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class GraphPort {

    @JsonProperty("LockConfigs")
    private List<LockConfig> lockConfigs = new ArrayList<LockConfig>();

    public List<LockConfig> getLockConfigs() {
        return lockConfigs != null ? lockConfigs : new ArrayList<LockConfig>();
    }

}
