package ui.aie.frank2.buffer.model;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One edge of the graph partitioning: the kernels (vertices) it joins, its weight and the buffer
 * it stands for. An absent vertex list reads as empty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UriKeys {

    @JsonProperty("vertices")
    private List<String> vertices = new ArrayList<>();
    @JsonProperty("weight")
    private Double weight;
    @JsonProperty("buffer")
    private String bufferName;

    public List<String> getVertices() {
        return vertices != null ? vertices : new ArrayList<>();
    }

    public Double getWeight() {
        return weight;
    }

    public String getBufferName() {
        return bufferName;
    }
}
