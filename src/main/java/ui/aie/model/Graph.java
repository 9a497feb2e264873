/*
 * Jackson fills one graph entry of the status report, keeping core tiles and memory tiles in two
 * separate lists of the same tile type. Memory tiles accept "mem_tile" or "memTile".
 */
package ui.aie.model;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import ui.aie.buffer.stall.model.TileStatus;

/**
 * One graph of the AIE status report with the status of its core tiles and memory tiles. Absent
 * lists read as empty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Graph {

    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("status")
    private String status;
    @JsonProperty("tile")
    private List<TileStatus> tile = new ArrayList<>();
    @JsonProperty("mem_tile")
    @JsonAlias("memTile")
    private List<TileStatus> memTile = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    /**
     * An explicit JSON null replaces the initial list, so this check is what keeps callers from
     * ever receiving null.
     */
    public List<TileStatus> getTile() {
        return tile != null ? tile : new ArrayList<>();
    }

    public List<TileStatus> getMemTile() {
        return memTile != null ? memTile : new ArrayList<>();
    }
}
