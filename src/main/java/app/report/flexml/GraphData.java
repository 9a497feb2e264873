package app.report.flexml;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import ui.design.model.Connection;
import ui.design.model.Layer;
import ui.design.model.Network;
import ui.design.model.Operator;
import ui.design.model.Port;
import app.report.flexml.graph.BlockNode;
import app.report.flexml.graph.ModuleNode;

/**
 *
 * Wraps the network model for the graph view
 *
 */
public class GraphData {
    private final Network graph;
    /**
     * Keyed by layer. A layer equal to one already seen replaces that entry, while its operators
     * are still added to portWrappers. HashMap gives getNodeWrappers no defined order.
     */
    private HashMap<Layer, ModuleNode> nodeWrappers;
    private ArrayList<BlockNode> portWrappers;
    
    /**
     *
     * Initialize graph data source
     *
     */
    public GraphData(Network graph) {
        this.graph = graph;
        nodeWrappers = new HashMap<>();
        portWrappers = new ArrayList<>();
        init();
    }
    
    /**
     *
     * Initialize graph objects
     *
     */
    protected void init() {
     
        // create node wrappers
        buildWrappers();
    }
    
    /**
     *
     * Create wrappers for graph objects
     *
     */
    private void buildWrappers() {
        
        // parse layers
            for (Layer layer : graph.getLayers()) {
                
                // wrap layer as a group node
                ModuleNode moduleNode = new ModuleNode(layer);
                nodeWrappers.put(layer, moduleNode);
                
                // parse operators
                for (Operator operator : layer.getOperators()) {
                    
                    // wrap operator as block node
                    BlockNode blockNode = new BlockNode(operator);
                    moduleNode.addChild(blockNode);
                    // Every operator wrapper is also kept in one flat list, in layer-then-operator
                    // order.
                    portWrappers.add(blockNode);
                }
            }
    }
    
    /**
     *
     * Returns layer wrappers
     *
     */
    public Collection<ModuleNode> getNodeWrappers() {
        // Returns the live map view, not a copy.
        return nodeWrappers.values();
    }

    /**
     *
     * Returns operator wrappers
     *
     */
    public ArrayList<BlockNode> getPortWrappers() {
        return portWrappers;
    }
    
    /**
     *
     * Returns graph links
     *
     */
    public ArrayList<Connection> getLinks() {
        return graph.getConnections();
    }
    
    /**
     *
     * Return true if graph object
     * is not read only
     *
     */
    public boolean isEditable() {
        // Always true, so the expand and collapse buttons depend only on the overlay.
        return true;
     }
    
    /**
     *
     * Clear resources
     *
     */
    public void cleanup() {
        // The object must not be used after this call: getPortWrappers then returns null and
        // getNodeWrappers fails.
        if (nodeWrappers != null) {
            nodeWrappers.clear();
        }
        nodeWrappers = null;
        
        if (portWrappers != null) {
            portWrappers.clear();
        }
        portWrappers = null;
    }

   public Port findByName(String name) {
        return graph.getPort(name);
    }

     
}
