/*
 * Builds lookup tables between objects of a source model and a target model from a GraphMapping,
 * then answers which counterparts a selected object has. The constructor reads two name-to-names
 * tables, one for block instances and one for ports, resolves each name through the matching
 * model, and fills a forward list per source object and a reverse single entry per target object.
 * getConnected picks a table by the object's runtime type, and for a Net it goes through the net's
 * two end ports to collect the nets on their counterparts. cleanup releases the target model, so
 * getTargetDevice returns null afterwards.
 */
package ui.aie.buffer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.graph.model.GraphMapping;
import ui.data.SelectableObject;
import ui.views.aie.buffer.Net;

/// 
/// Maps the block instances and block ports of a source model to their counterparts
/// in a target model. Each kind is kept as a 1->n fanout map and a reverse fanin map.
///
public class ConnectivityMap
{
  private AieGraphModel sourceDevice;
  private AieGraphModel targetDevice;
  /**
   * Forward table for block instances: each resolved source instance maps to every target instance
   * its mapping entry names that could be resolved.
   */
  private HashMap<BlockInstance, ArrayList<BlockInstance>> portFanOut = new HashMap<>();
  private HashMap<BlockPort, ArrayList<BlockPort>> tileFanOut = new HashMap<>();
  /**
   * Reverse table: if a target is named under several source entries, it keeps only the source
   * processed last, because put overwrites.
   */
  private HashMap<BlockInstance,BlockInstance> portFanIn = new HashMap<>();
  private HashMap<BlockPort,BlockPort> tileFanIn = new HashMap<>();

  public ConnectivityMap(AieGraphModel source,AieGraphModel target,  GraphMapping mapping)
  {
    sourceDevice = source;
    targetDevice = target;
    // Build map for block instances, it has a 1->n fanout
    
    for(Map.Entry<String,Object> entry : mapping.getBlockInstanceMapping().getAdditionalProperties().entrySet())
    {
      // Source names that the source model does not know are skipped entirely, so they get no
      // forward entry.
      BlockInstance srcFunction = sourceDevice.getFunctionsByName().get(entry.getKey());
      if(srcFunction != null)
      {
        ArrayList<BlockInstance> muxing  = new ArrayList<>();
        // The list is stored before it is filled, so a source whose target names all fail to
        // resolve still maps to an empty list rather than being absent.
        portFanOut.put(srcFunction, muxing);
        @SuppressWarnings("unchecked")
        List<String> tgtFunctionNames = (List<String>)entry.getValue();
        for(String functionName:tgtFunctionNames)
        {
          BlockInstance tgtFunction = targetDevice.getFunctionsByName().get(functionName);
          if(tgtFunction != null)
          {
            
            muxing.add(tgtFunction);
            portFanIn.put(tgtFunction,srcFunction);
          }
        }
      }
    }
    // Same build for ports, with names resolved through each model's connection table.
    for(Map.Entry<String,Object> entry : mapping.getPortInstanceMapping().getAdditionalProperties().entrySet())
    {
      BlockPort srcTile = sourceDevice.getConnectionsByName().get(entry.getKey());
      if(srcTile != null)
      {
        ArrayList<BlockPort> muxing  = new ArrayList<>();
        tileFanOut.put( srcTile, muxing);
        @SuppressWarnings("unchecked")
        List<String> tgtTileNames = (List<String>)entry.getValue();
        for(String tileName:tgtTileNames)
        {
          BlockPort tgtTile = targetDevice.getConnectionsByName().get(tileName);
          if(tgtTile != null)
          {
            muxing.add(tgtTile);
            tileFanIn.put( tgtTile,srcTile);
          }
        }
      }
    }
  }

  public AieGraphModel getTargetDevice()
  {
    return(targetDevice);
  }

  /**
   * Returns null, not an empty list, for an instance that has no mapping entry.
   */
  public ArrayList<BlockInstance> getPortFanOut(BlockInstance port)
  {
    return( portFanOut.get( port ) );
  }

  public ArrayList<BlockPort> getTileFanOut(BlockPort   tile)
  {
    return( tileFanOut.get( tile ) );
  }

  /**
   * Returns null for an instance that no mapping entry resolved to.
   */
  public BlockInstance getPortFanIn(BlockInstance port)
  {
    return( portFanIn.get( port ) );
  }
  
  public BlockPort getTileFanIn(BlockPort   tile)
  {
    return( tileFanIn.get( tile ) );
  }
 
  /**
   * The result is never null, and an unmapped object or one of any other type yields an empty
   * list. For instances and ports the fan-in is checked first, so a target returns its single
   * source and a fanout list is returned only for objects never seen as targets. Example: if
   * source A maps to B and C, getConnected(B) gives [A] and getConnected(A) gives [B, C].
   */
  public ArrayList<SelectableObject> getConnected(SelectableObject source)
  {
    ArrayList<SelectableObject> result = new  ArrayList<>();
    if(source instanceof BlockInstance)
    {
       if(portFanIn.containsKey( source ))
        result.add((SelectableObject) portFanIn.get( source ));
       else if(portFanOut.containsKey( source ))
        result.addAll(portFanOut.get( source ));
    }
    else if(source instanceof BlockPort)
    {
       if(tileFanIn.containsKey( source ))
        result.add((SelectableObject) tileFanIn.get( source ));
       else if(tileFanOut.containsKey( source ))
        result.addAll(tileFanOut.get( source ));
    }
    else if(source instanceof Net)
    {
      // For a net, each end port is mapped across recursively, and then every net attached to each
      // counterpart port is gathered.
      BlockPort sourceTile = ((Net)source).getSourceNode();
      BlockPort sinkTile   = ((Net)source).getSinkNode();
      ArrayList<SelectableObject> sourceRemote = getConnected(sourceTile);
      ArrayList<SelectableObject> sinkRemote = getConnected(sinkTile);

      for(SelectableObject remote : sourceRemote)
      {
        // The cast holds because a BlockPort is looked up only in the port tables, which hold
        // BlockPorts.
        for(Net sourceConnection : ((BlockPort)remote).getConnections())
          result.add(sourceConnection);
      }
      for(SelectableObject remote : sinkRemote)
      {
        // Nets already gathered from the source side are not added a second time.
        for(Net sourceConnection : ((BlockPort)remote).getConnections())
          if(!result.contains( sourceConnection ))
            result.add(sourceConnection);
      }
    }
    return( result );
  }
  
  /**
   * Only the target model is cleaned and dropped. The mapping tables keep their entries.
   */
  public void cleanup()
  {
    targetDevice.cleanup();
    targetDevice = null;
  }
  
}
