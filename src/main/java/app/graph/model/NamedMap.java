package app.graph.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object whose keys are names chosen by the design (blocks, ports, nets, constraints) and
 * whose values all have one type. Every key is kept, in file order, and written back at the top
 * level.
 *
 * @param <V> the type of each value
 */
public class NamedMap<V> {

    @JsonIgnore
    private Map<String, V> additionalProperties = new LinkedHashMap<String, V>();

    // Returns the live map, in the order the keys were read.
    @JsonAnyGetter
    public Map<String, V> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A repeated key overwrites the earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, V value) {
        this.additionalProperties.put(name, value);
    }

}
