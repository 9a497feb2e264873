/*
 * Wraps one BlockPort and its BufferPlacement definition as a selectable item, and resolves the
 * definition's id lists against an AieGraphModel into ports and block instances. Buffer filters
 * from the definition are matched against the port's buffers, and a buffer passes a filter only
 * when every non-null filter field equals the buffer's field. collectAll merges the resolved
 * lists, the matched buffers and the port into one collection for selection.
 */
package ui.aie.buffer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import ui.frank2.aie.buffer.model.BufferFilter;
import app.graph.model.BufferPlacement;
import app.graph.model.SourceLocation;

public class ConstraintNode implements AieSelectable {
    private String m_name;

    BlockPort node;
    private BufferPlacement definition;

    /**
     * The port must be non-null because its name is read at once; m_name keeps that string, so a
     * later change to the port's name is not seen by getName.
     */
    public ConstraintNode(BlockPort n, BufferPlacement def){
        node = n;
        m_name = node.getName();
        definition = def;
    }

    /**
     * Results are appended in a fixed order: required sets, required ports, excluded ports,
     * optional sets, optional ports, forbidden ports, matched buffers, then the port. Nothing is
     * de-duplicated, so an item found by two lists appears twice. getRelatedSets is not included.
     */
    public Collection<SelectableObject> collectAll(AieGraphModel graph){
        ArrayList<SelectableObject> result = new ArrayList<>();
        result.addAll(getRequiredSets(graph));
        result.addAll(getRequiredConstraints(graph));
        result.addAll(getExcludedConstraints(graph));
        result.addAll(getOptionalSets(graph));
        result.addAll(getOptionalConstraints(graph));
        result.addAll(getForbiddenConstraints(graph));
        result.addAll(getConstraints());
        if (node != null) {
            result.add(node);
        }

        return result;
    }

    public BlockPort getNode() {
        return node;
    }

    /**
     * Each filter scans all the port's buffers, so a buffer that matches two filters is added
     * twice. A filter with all four fields null matches every buffer. For example, a filter with
     * bank 2 and the other fields null keeps every buffer on bank 2, whatever its offset, start or
     * end.
     */
    public ArrayList<Buffer> getConstraints() {
        ArrayList<Buffer> res = new ArrayList<>();
        for (BufferFilter b : definition.getBuffers()) {
            for (Buffer cnb : node.getPorts()) {
                // every field set on the filter has to match the buffer
                if (b.getBank() != null && !b.getBank().equals(cnb.getBank())) continue;
                if (b.getOffset() != null && !b.getOffset().equals(cnb.getOffset())) continue;
                if (b.getEnd() != null && !b.getEnd().equals(cnb.getEnd())) continue;
                if (b.getStart() != null && !b.getStart().equals(cnb.getStart())) continue;
                res.add(cnb);
            }
        }
        return res;
    }

    public SourceLocation getFilterFolder() {
        return definition.getBuffersSrcInfo();
    }

    /**
     * Unlike getConstraints, this keeps one buffer per filter: when several buffers match, each
     * put overwrites the last, so the last match in the port's order wins.
     */
    public HashMap<BufferFilter, Buffer> mapFilterToConstraints() {
        HashMap<BufferFilter, Buffer> map = new HashMap<>();
        for (BufferFilter b : definition.getBuffers()) {
            for (Buffer cnb : node.getPorts()) {
                if (b.getBank() != null && !b.getBank().equals(cnb.getBank())) continue;
                if (b.getOffset() != null && !b.getOffset().equals(cnb.getOffset())) continue;
                if (b.getEnd() != null && !b.getEnd().equals(cnb.getEnd())) continue;
                if (b.getStart() != null && !b.getStart().equals(cnb.getStart())) continue;
                //filter matches bufferConstraint
                map.put(b, cnb);
            }
            // Entries are only put on a match, so a missing key means no buffer matched; the null
            // entry makes every filter appear as a key.
            if (!map.containsKey(b)) {
                map.put(b, null); // no buffer constraints for filtering
            }
        }
        return map;
    }

    // ids have the form "<function path>/<port name>"
    private Collection<BlockPort> resolveConstraints(List<String> ids, AieGraphModel graph) {
        Collection<BlockPort> ports = new ArrayList<>();
        if (ids != null) {
            for (String id : ids) {
                // For "top/k1/in0" the port name is "in0" and the function path is "top/k1". An id
                // with no "/" makes substring(0, -1) throw StringIndexOutOfBoundsException.
                String nodeId = id.substring(id.lastIndexOf("/") + 1);
                BlockInstance block = graph.findFunction(id.substring(0, id.lastIndexOf("/")));
                // Ids whose function or port cannot be found are skipped without notice, so the
                // result can be shorter than the id list.
                if (block != null) {
                    BlockPort port = block.findPort(nodeId);
                    if (port != null) ports.add(port);
                }
            }
        }

        return ports;
    }

    /**
     * True when any of the seven id lists is non-null and non-empty; the buffer filters are not
     * counted.
     */
    public boolean hasConstraints() {
        return (definition.getColocatedNodes() != null && definition.getColocatedNodes().size() > 0 ||
                definition.getColocatedPorts() != null && definition.getColocatedPorts().size() > 0 ||
                definition.getExclusiveColocatedPorts() != null && definition.getExclusiveColocatedPorts().size() > 0 ||
                definition.getNotColocatedNodes() != null && definition.getNotColocatedNodes().size() > 0 ||
                definition.getNotColocatedPorts() != null && definition.getNotColocatedPorts().size() > 0 ||
                definition.getNotColocatedReservedMemories() != null && definition.getNotColocatedReservedMemories().size() > 0 ||
                definition.getColocatedDma() != null && definition.getColocatedDma().size() > 0);
    }


    public Collection<BlockPort> getRequiredConstraints(AieGraphModel graph) {
        return resolveConstraints(definition.getColocatedPorts(), graph);
    }

    public Collection<BlockPort> getOptionalConstraints(AieGraphModel graph) {
        return resolveConstraints(definition.getExclusiveColocatedPorts(), graph);
    }

    public Collection<BlockPort> getExcludedConstraints(AieGraphModel graph) {
        return resolveConstraints(definition.getNotColocatedPorts(), graph);
    }

    /**
     * Reads the not-colocated reserved memories list, which collectAll does not use.
     */
    public Collection<BlockInstance> getRelatedSets(AieGraphModel graph) {
        return NodeConstraint.resolveTiles(definition.getNotColocatedReservedMemories(), graph);
    }


    /**
     * Each folder getter returns the source location of one definition list. getExcludedFolder
     * reports the exclusive colocated ports list that getOptionalConstraints resolves, and
     * getOptionalFolder the colocated DMA list behind getForbiddenConstraints.
     */
    public SourceLocation getRequiredFolder() {
        return definition.getColocatedPortsSrcInfo();
    }

    public SourceLocation getExcludedFolder() {
        return definition.getExclusiveColocatedPortsSrcInfo();
    }

    public Collection<BlockPort> getForbiddenConstraints(AieGraphModel graph) {
        return resolveConstraints(definition.getColocatedDma(), graph);
    }

    public SourceLocation getOptionalFolder() {
        return definition.getColocatedDmaSrcInfo();
    }


    public Collection<BlockInstance> getRequiredSets(AieGraphModel graph) {
        return NodeConstraint.resolveTiles(definition.getColocatedNodes(), graph);
    }

    public Collection<BlockInstance> getOptionalSets(AieGraphModel graph) {
        return NodeConstraint.resolveTiles(definition.getNotColocatedNodes(), graph);
    }

    public SourceLocation getRequiredDefinitionFolder() {
        return definition.getColocatedNodesSrcInfo();
    }

    public SourceLocation getExcludedDefinitionFolder() {
        return definition.getNotColocatedNodesSrcInfo();
    }

    public SourceLocation getForbiddenFolder() {
        return definition.getNotColocatedReservedMemoriesSrcInfo();
    }


    @Override
    public String getSelectableName(Object context) {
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
    public String getInfo(boolean b) {
        // The flag is ignored and no detail text is given.
        return "";
    }

    @Override
    public String getName() {
        return m_name;
    }

    @Override
    public boolean isSameObject(SelectableObject obj) {
        // equals is not overridden here, so only this same instance counts as the same object.
        return this.equals(obj);
    }
}
