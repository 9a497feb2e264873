package app.graph.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import ui.views.graph.aie.spec.TileType;

/**
 * A data buffer of the design before it is placed: the fabric it lives on and its full size in
 * bytes.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Workload {

    @JsonProperty("fabric")
    private TileType fabric = TileType.ME;
    @JsonProperty("fullSize")
    private Integer fullSize;

    public TileType getFabric() {
        return fabric;
    }

    public Integer getFullSize() {
        return fullSize;
    }

}
