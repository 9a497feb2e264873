package app.graph.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A buffer of a mapped port as the compiler named it, with the ids of the locks that guard it. An
 * absent lock list reads as empty.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class BufferDescriptor {

    @JsonProperty("generatedName")
    private String generatedName;
    @JsonProperty("lock")
    private List<Integer> lock = new ArrayList<Integer>();

    public String getGeneratedName() {
        return generatedName;
    }

    public List<Integer> getLock() {
        return lock != null ? lock : new ArrayList<Integer>();
    }

}
