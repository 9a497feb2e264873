package app.graph.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The tile a block instance was placed on: its column and row, and the kind of tile ("core",
 * "mem", "shim" and the like).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TileLocation {

    @JsonProperty("column")
    private int column;
    @JsonProperty("row")
    private int row;
    @JsonProperty("kind")
    private String kind = "";

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public String getKind() {
        return kind != null ? kind : "";
    }

}
