package app.graph.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Objects;

/**
 * The interface (shim) tile a node is constrained to: its column, as the start, and the channel
 * slot on it. The slot may be absent (null).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
    "column",
    "channel"
})
public class PortLocation {

    @JsonProperty("column")
    private Integer column;
    @JsonProperty("channel")
    private Integer slot;

    @JsonProperty("column")
    public Integer getStart() {
        return column;
    }

    @JsonProperty("channel")
    public Integer getSlot() {
        return slot;
    }

    @Override
    public String toString() {
        return "(" + column + "," + slot + ")";
    }

    @Override
    public int hashCode() {
        return Objects.hash(column, slot);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof PortLocation) == false) {
            return false;
        }
        PortLocation rhs = ((PortLocation) other);
        return Objects.equals(column, rhs.column) && Objects.equals(slot, rhs.slot);
    }

}
