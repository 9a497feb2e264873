package ui.views.graph.aie.spec;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnore;

import app.graph.model.TileLocation;

/**
 * Where a graph instance was placed and routed: its tile, its routing and the locks of its
 * shared buffers.
 */
public class InstanceConfig {

    private TileLocation location;
    private RoutingInfo routing;
    private final List<LockInfo> locks = new ArrayList<>();

    public TileLocation getLocation() { return location; }
    public void setLocation(TileLocation location) { this.location = location; }

    /** The tile of the instance: the same as getLocation. */
    @JsonIgnore
    public TileLocation getTileLocation() { return location; }

    public RoutingInfo getRouting() { return routing; }
    public void setRouting(RoutingInfo routing) { this.routing = routing; }

    public List<LockInfo> getLocks() { return locks; }
    public void addLock(LockInfo lock) { locks.add(lock); }
}
