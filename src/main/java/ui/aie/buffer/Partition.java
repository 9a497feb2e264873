/*
 * Represents one partition edge as a selectable object, resolving the edge's vertex names to
 * functions and its buffer name to a buffer through maps the caller supplies. The raw name serves
 * as its selectable name and hash key.
 */
package ui.aie.buffer;

import java.util.ArrayList;
import java.util.HashMap;

import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import ui.aie.frank2.buffer.model.UriKeys;
import ui.data.ObjectType2;
import ui.data.SelectableObject;

public class Partition implements AieSelectable {
    private String m_name;
    private ArrayList<BlockInstance> tiles = new ArrayList<>();
    private Double weight;
    private Buffer buffer;

    public Partition(String m_name, UriKeys edge, HashMap<String, Buffer> buffers, HashMap<String, BlockInstance> functions) {
        this.m_name = m_name;
        // A vertex missing from the functions map is added as a null entry, so the tile list keeps
        // the same length and order as the edge's vertices.
        for (String vertex : edge.getVertices()) {
            tiles.add(functions.get(vertex));
        }
        this.weight = edge.getWeight();
        buffer = buffers.get(edge.getBufferName());
    }

    public ArrayList<BlockInstance> getTiles() {
        return this.tiles;
    }

    @Override
    public String getName() {
        // A name starting with PT is shown as Partition plus the rest, so PT3 becomes Partition 3;
        // any other name is returned as is.
        if (this.m_name.startsWith("PT")) {
            return "Partition " + this.m_name.substring(2);
        }
        return this.m_name;
    }

    @Override
    public String getSelectableName(Object object) {
        return this.m_name;
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_AIE_PARTITION;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean isLocked) {
        return "";
    }

    @Override
    public int hashCode() {
        return this.m_name.hashCode();
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public boolean isSameObject(SelectableObject o) {
        return this.equals(o);
    }
}
