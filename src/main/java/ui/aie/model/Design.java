package ui.aie.model;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Root of the AIE runtime status report (the JSON written by xbutil or xsdb). The graphs are
 * listed at the top level, or under each device's AIE metadata; absent lists read as empty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Design {

    @JsonProperty("graphs")
    private List<Graph> graphs = new ArrayList<>();
    @JsonProperty("devices")
    private List<Device> devices = new ArrayList<>();

    public List<Graph> getGraphs() {
        return graphs != null ? graphs : new ArrayList<>();
    }

    public List<Device> getDevices() {
        return devices != null ? devices : new ArrayList<>();
    }
}
