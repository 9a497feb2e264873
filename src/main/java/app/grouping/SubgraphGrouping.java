/*
 * Groups functions by subgraph: each subgraph reached from the root hierarchy gets a level node,
 * nested under the level node of its parent subgraph when that is mapped. Each subgraph's own
 * sites are added as children of its level node through the base addFunctions. The map from
 * subgraph to level node is what getSubgraphs returns.
 */
package app.grouping;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;

import app.nodes.LevelNode;
import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.SubgraphInstance;

public class SubgraphGrouping extends Grouping {

    private HashMap<SubgraphInstance, LevelNode> subgraphs;

    public SubgraphGrouping(AieGraphModel graph) {
        super(graph);
    }

    @Override
    protected void init() {
        // Created before super.init() so initFunctions can fill it.
        subgraphs = new HashMap<>();
        super.init();
    }

    @Override
    protected void initFunctions() {
        Deque<SubgraphInstance> pending = new ArrayDeque<>();
        pending.addAll(getProvider().getRootHierarchy().getSubgraphs());

        SubgraphInstance subgraph;
        LevelNode levelNode;
        while (pending.size() > 0) {
            subgraph = pending.pop();
            // Breadth-first: pop takes from the head and children join the tail, so a subgraph is
            // mapped before any of its children looks up its parent.
            pending.addAll(subgraph.getSubgraphs());
            levelNode = new LevelNode(subgraph);
            // Top-level subgraphs find no parent entry and stay unattached.
            LevelNode parentNode = subgraphs.isEmpty() ? null
                    : subgraphs.get(subgraph.getParent());

            if (parentNode != null) {
                // add to parent
                parentNode.addChild(levelNode);
            }

            // map level node by hierarchy
            this.subgraphs.put(subgraph, levelNode);

            addFunctions(levelNode, subgraph.getSites());
        }
    }

    public Collection<LevelNode> getSubgraphs() {
        return subgraphs.values();
    }

    // Methods
    @Override
    public boolean usesSubgraphs() {
        return true;
    }

    @Override
    public String getTitle() {
        return "Subgraph Grouping";
    }

    @Override
    public void cleanup() {
        if (subgraphs != null) {
            for (LevelNode levelNode : subgraphs.values()) {
                // Each level node is emptied before the map is cleared and dropped.
                levelNode.clearChildren();
                levelNode.removeAll();
            }
            subgraphs.clear();
        }
        subgraphs = null;
    }
}
