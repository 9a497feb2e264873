package app.graph.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The memory reserved for a node (its stack and heap). The viewer only asks whether one is given,
 * so its keys are kept as read and written back unchanged.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BankAddress {

    @JsonIgnore
    private Map<String, Object> additionalProperties = new LinkedHashMap<String, Object>();

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void putAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @Override
    public String toString() {
        return additionalProperties.toString();
    }

    @Override
    public int hashCode() {
        return additionalProperties.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof BankAddress) == false) {
            return false;
        }
        return additionalProperties.equals(((BankAddress) other).additionalProperties);
    }

}
