package app.graph.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The event trace graph of the compiler report: the trace ports, keyed by name. An absent port
 * object reads as empty.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TraceConfig {

    @JsonProperty("TracePorts")
    private NamedMap<TileChannel> tracePorts = new NamedMap<TileChannel>();

    public NamedMap<TileChannel> getTracePorts() {
        return tracePorts != null ? tracePorts : new NamedMap<TileChannel>();
    }

}
