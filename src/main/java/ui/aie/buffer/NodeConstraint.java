/*
 * Wraps one resource placement constraint attached to a named function and turns its name lists
 * into graph objects for selection. Each list of function names is resolved through
 * model.findFunction, and the source information for each list is exposed alongside it.
 * getAllTargets gathers the constrained function, the colocated nodes and reserved memories, the
 * tile or shim range and the reserved buffer into one selection. Two wrappers are equal only when
 * they hold the same constraint instance.
 */
package ui.aie.buffer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import app.graph.model.ResourcePlacement;
import app.graph.model.SourceLocation;
import ui.data.ObjectType2;
import ui.data.SelectableObject;

public class NodeConstraint implements AieSelectable {
    private String m_name;
    private ResourcePlacement constraint;

    public NodeConstraint(String m_name, ResourcePlacement constraint) {
        super();
        this.m_name = m_name;
        this.constraint = constraint;
    }

    public BlockInstance resolveTile(AieGraphModel model) {
        return model.findFunction(m_name);
    }

    /**
     * A null list yields an empty collection, and names the model does not find are dropped rather
     * than added as null.
     */
    public static Collection<BlockInstance> resolveTiles(List<String> functionNames, AieGraphModel model) {
        Collection<BlockInstance> tiles = new ArrayList<>();
        if (functionNames != null) {
            for (String functionName : functionNames) {
                BlockInstance function = model.findFunction(functionName);
                if (function != null) {
                    tiles.add(function);
                }
            }
        }
        return tiles;
    }

    /**
     * True when any of the four colocation lists has an element; a null list counts as empty.
     */
    public boolean hasTiles() {
        return (constraint.getColocatedNodes() != null && constraint.getColocatedNodes().size() > 0) ||
                (constraint.getColocatedReservedMemories() != null && constraint.getColocatedReservedMemories().size() > 0) ||
                (constraint.getNotColocatedNodes() != null && constraint.getNotColocatedNodes().size() > 0) ||
                (constraint.getNotColocatedReservedMemories() != null && constraint.getNotColocatedReservedMemories().size() > 0);
    }

    /**
     * Source tiles come from the colocated nodes, sink tiles from the colocated reserved memories,
     * mem tiles from the nodes not colocated and shim tiles from the reserved memories not
     * colocated.
     */
    public Collection<BlockInstance> getSourceTiles(AieGraphModel model) {
        return resolveTiles(constraint.getColocatedNodes(), model);
    }

    public SourceLocation getSourceLocks() {
        return constraint.getColocatedNodesSrcInfo();
    }

    public Collection<BlockInstance> getSinkTiles(AieGraphModel model) {
        return resolveTiles(constraint.getColocatedReservedMemories(), model);
    }

    public SourceLocation getSinkLocks() {
        return constraint.getColocatedReservedMemoriesSrcInfo();
    }

    public Collection<BlockInstance> getMemTiles(AieGraphModel model) {
        return resolveTiles(constraint.getNotColocatedNodes(), model);
    }

    public SourceLocation getMemLocks() {
        return constraint.getNotColocatedNodesSrcInfo();
    }

    public Collection<BlockInstance> getShimTiles(AieGraphModel model) {
        return resolveTiles(constraint.getNotColocatedReservedMemories(), model);
    }

    public SourceLocation getShimLocks() {
        return constraint.getNotColocatedReservedMemoriesSrcInfo();
    }

    public SourceLocation getSourceLockRange() {
        return constraint.getTileSrcInfo();
    }

    public SourceLocation getSinkLockRange() {
        return constraint.getShimSrcInfo();
    }

    /**
     * The not-colocated lists are left out. The range and the buffer are added only when present,
     * and the range is cast to SelectableObject.
     */
    public Collection<SelectableObject> getAllTargets(AieGraphModel model) {
        ArrayList<SelectableObject> targets = new ArrayList<>();
        targets.add(resolveTile(model));
        targets.addAll(getSourceTiles(model));
        targets.addAll(getSinkTiles(model));
        PlacedSite range = getConstraintRange();
        if (range != null) {
            targets.add((SelectableObject) range);
        }
        Buffer buffer = getBuffer(model);
        if (buffer != null) {
            targets.add(buffer);
        }
        return targets;
    }

    /**
     * A tile constraint takes priority over a shim one. The tile uses its start and end as column
     * and row, the shim uses only its start, and null means neither is set.
     */
    public PlacedSite getConstraintRange() {
        if (constraint.getTile() != null) {
            return new Tile(constraint.getTile().getStart(), constraint.getTile().getEnd());
        } else if (constraint.getShim() != null) {
            return new ShimTile(constraint.getShim().getStart());
        }

        return null;
    }

    /**
     * Null unless the constraint has a shim.
     */
    public Integer getSlotIndex() {
        return constraint.getShim() != null ? constraint.getShim().getSlot() : null;
    }

    /**
     * Only a constraint with a reserved memory resolves a buffer. The constrained function's start
     * and end serve as column and row for the model's getStackAt lookup, so the function must
     * resolve; a function with no end gives null.
     */
    public Buffer getBuffer(AieGraphModel model) {
        if (constraint.getReservedMemory() != null) {
            BlockInstance function = resolveTile(model);
            if (function.getEnd() != null) {
                return model.getStackAt(function.getStart(), function.getEnd());
            }
        }
        return null;
    }

    public SourceLocation getLockConfig() {
        return constraint.getReservedMemorySrcInfo();
    }

    @Override
    public String getSelectableName(Object object) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_AIE_NODE_CONSTRAINT;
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
    public String getName() {
        return m_name;
    }

    /**
     * Equality depends on the identity of the wrapped constraint, not on the name, and hashCode
     * uses the identity hash so the two stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof NodeConstraint) {
            return this.constraint == ((NodeConstraint) o).constraint;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(constraint);
    }

    @Override
    public boolean isSameObject(SelectableObject o) {
        return this.equals(o);
    }
}
