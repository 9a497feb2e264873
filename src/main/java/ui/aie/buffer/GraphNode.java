package ui.aie.buffer;

import java.util.ArrayList;

import ui.aie.design.array.descriptors.NodeDefinition;
import app.graph.model.PortDefinition;
import ui.utils.collections.tuples.Pair2;

/**
 * Node in an AIE graph
 */
public class GraphNode
  {
    /**
     * Type of node to display in an AIE graph
     */
    public enum NodeType
      {
        /**
         * fromName matches these constant names, not the display labels. For example, "GRAPHIO"
         * works and "Graph I/O" does not.
         */
        FILE("File"),
        GMIO("GMIO"),
        PLIO("PLIO"),
        GRAPHIO("Graph I/O"),
        DMA("DMA"),
        PKTCONTROL("Packet Control"),
        PKTSPLIT("Packet Split"),
        PKTMERGE("Packet Merge"),
        FUNCTION("Kernel"),
        CORE("Core"),
        FORLOOP("For Loop"),
        COND("Conditional"),
        BYPASS("Bypass"),
        SUBGRAPH("Sub Graph"),
        SHAREDBUFFER("Shared Buffer"),
        EXTERNALBUFFER("External Buffer");

        /**
         * Name of the node type
         */
        private String m_name;

        /**
         * Get type of node from node name
         * @param name Name to parse into a node type
         * @return Node type identified from the name
         */
        public static NodeType fromName(String name)
          {
            // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
            // for null.
            return NodeType.valueOf(name);
          }

        /**
         * Specify node type with a name
         * @param name Text label for the node type
         */
        NodeType(String name)
          {
            m_name = name;
          }

        /**
         * Get the name of the node type
         * @return Text label for the node type
         */
        public String getName()
          {
            return m_name;
          }

      }

    /**
     * Platform of an AIE graph element
     */
    public enum Platform2
      {
        AIE("AI Engine"),
        PS("CIPS"),
        PL("PL");

        /**
         * Display label of the platform
         */
        private String label;

        /**
         * Get a platform enumeration identifier
         * @param name Name of the platform
         * @return Platform identifier
         */
        public static Platform2 fromName(String name)
          {
            // This takes the constant name, so "PS" works but "CIPS" does not.
            return Platform2.valueOf(name);
          }

        /**
         * Create a platform enumeration
         * @param label Initialize the platform with a direct label
         */
        Platform2(String label)
          {
            this.label = label;
          }

        /**
         * Get the name of the platform
         * @return Platform name label
         */
        @Override
        public String toString()
          {
            // Because toString returns the label, passing it back to fromName fails for every
            // constant. Use name() for round trips.
            return label;
          }
      }

    /**
     * Instance name
     */
    private String m_name;

    /**
     * Name of the function
     */
    private String function;

    /**
     * Namespace of the function
     * Needed for resolving the qualified name
     */
    private String namespace;

    /**
     * Description of the function
     */
    private String description;

    /**
     * Node type for the graph node
     */
    private NodeType type;

    /**
     * Ports associated with the node
     */
    private ArrayList<PortDescriptor> ports;

    /**
     * Initialize a node
     * @param key Name of the node
     * @param def Node definition
     */
    public GraphNode(String key, NodeDefinition def)
      {
        m_name = key;
        function = def.getFunction();
        namespace = def.getNamespace();
        description = def.getDescription();

        ports = new ArrayList<>();

        if(def.getPortMap() != null)
          {
            // Ports are added in the port map's order. Each one receives this node before type is
            // assigned below.
            for (Pair2<String, PortDefinition> port : def.getPortMap().getEntries())
              {
                ports.add(new PortDescriptor(port.getFirst(), this, port.getSecond()));
              }
          }

        // Set the type of graph node to display
        switch(def.getType())
          {
            case FILE: type = NodeType.FILE; break;
            case GMIO: type = NodeType.GMIO; break;
            case PLIO: type = NodeType.PLIO; break;
            case GRAPHIO: type = NodeType.GRAPHIO; break;
            case DMA: type = NodeType.DMA; break;
            case PKTCONTROL: type = NodeType.PKTCONTROL; break;
            case PKTSPLIT: type = NodeType.PKTSPLIT; break;
            case PKTMERGE: type = NodeType.PKTMERGE; break;
            case FUNCTION: type = NodeType.FUNCTION; break;
            case CORE: type = NodeType.CORE; break;
            case FORLOOP: type = NodeType.FORLOOP; break;
            case COND: type = NodeType.COND; break;
            case BYPASS: type = NodeType.BYPASS; break;
            case SUBGRAPH: type = NodeType.SUBGRAPH; break;
            case SHAREDBUFFER: type = NodeType.SHAREDBUFFER; break;
            case EXTERNALBUFFER: type = NodeType.EXTERNALBUFFER; break;
          }
      }

    /**
     * Get the AIE graph node type
     * @return AIE node type for a node in the graph
     */
    public NodeType getType()
      {
        return type;
      }

    /**
     * Get the function identifier
     * @return Function name
     */
    public String getFunction()
      {
        return function;
      }

    /**
     * Get namespace identifier
     * @return Namespace identifier
     */
    public String getNamespace()
      {
        return namespace;
      }

    /**
     * Get the fully qualified name
     * @return Fully qualified function identifier
     */
    public String getQualifiedName()
      {
        // A null or empty namespace yields the bare function name. Namespace "ns" with function
        // "k" yields "ns::k".
        if(namespace != null && !namespace.isEmpty())
          {
            return namespace + "::" + function;
          }
        else
          {
            return getFunction();
          }
      }

    /**
     * Get the description
     * @return Description of function
     */
    public String getDescription()
      {
        return description;
      }

    /**
     * Get a port by name.
     * @param name Name of the port
     * @return Port descriptor representing the entry point for the port
     */
    public PortDescriptor getPort(String name)
      {
        // The first port with a matching name wins. If none matches, null is returned. Every port
        // name must be non-null.
        for(PortDescriptor port : ports)
          {
            if(port.getName().equals(name))
              {
                return port;
              }
          }
        return null;
      }

    /**
     * Get a port descriptor
     * @return List of port descriptors
     */
    public ArrayList<PortDescriptor> getPorts()
      {
        // This is the internal list, so changes made through it alter this node.
        return ports;
      }

    /**
     * Get a hash code for the object
     * @return Hash code for the hash based collection
     */
    @Override
    public int hashCode()
      {
        // The hash depends only on the instance name, which must not be null.
        return m_name.hashCode();
      }
  }
