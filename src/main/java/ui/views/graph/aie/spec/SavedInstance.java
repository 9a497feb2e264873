package ui.views.graph.aie.spec;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved state of a graph instance: its tile, priority, schedule and offset, the kind of
 * interface tile and tile type it uses, and its shared buffers. Values not saved are null; a
 * null buffer list means the buffers were not saved.
 */
public class SavedInstance {

    private Integer row;
    private Integer column;
    private Integer priority;
    private Integer schedule;
    private Integer offset;
    private ShimKind shimType;
    private TileType tileType;
    private List<SavedBuffer> buffers;

    public Integer getRow() { return row; }
    public void setRow(Integer row) { this.row = row; }

    public Integer getColumn() { return column; }
    public void setColumn(Integer column) { this.column = column; }

    public Integer getPriority() { return priority; }
    public void setPriority(Integer priority) { this.priority = priority; }

    public Integer getSchedule() { return schedule; }
    public void setSchedule(Integer schedule) { this.schedule = schedule; }

    public Integer getOffset() { return offset; }
    public void setOffset(Integer offset) { this.offset = offset; }

    public ShimKind getShimType() { return shimType; }
    public void setShimType(ShimKind shimType) { this.shimType = shimType; }

    public TileType getTileType() { return tileType; }
    public void setTileType(TileType tileType) { this.tileType = tileType; }

    public List<SavedBuffer> getBuffers() { return buffers; }
    public void setBuffers(List<SavedBuffer> buffers) { this.buffers = buffers; }

    public void addBuffer(SavedBuffer buffer) {
        if (buffers == null) {
            buffers = new ArrayList<>();
        }
        buffers.add(buffer);
    }
}
