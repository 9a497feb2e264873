/*
 * Holds a tile constraint as a column and a row, written in column-then-row order and compared by
 * value so it can serve as a map key or set element.
 */
package app.graph.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Objects;

/**
 * The array tile a node is constrained to. The start is its column and the end its row, as for
 * placed blocks.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
    "column",
    "row"
})
public class NamedTile {

    @JsonProperty("column")
    private Integer column;
    @JsonProperty("row")
    private Integer row;

    // Carries the "column" key and returns the same field as getColumn; getEnd does the same for
    // "row".
    @JsonProperty("column")
    public Integer getStart() {
        return column;
    }

    @JsonProperty("row")
    public Integer getEnd() {
        return row;
    }

    @JsonIgnore
    public Integer getColumn() {
        return column;
    }

    @JsonIgnore
    public Integer getRow() {
        return row;
    }

    @Override
    public String toString() {
        // Formats as "(column,row)", so column 3 and row 1 give "(3,1)"; a missing value prints as
        // null.
        return "(" + column + "," + row + ")";
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal tiles always hash alike.
        return Objects.hash(column, row);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof NamedTile) == false) {
            return false;
        }
        NamedTile rhs = ((NamedTile) other);
        // Two tiles whose column and row are both null are equal.
        return Objects.equals(column, rhs.column) && Objects.equals(row, rhs.row);
    }

}
