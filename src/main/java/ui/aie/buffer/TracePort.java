/*
 * Represents a trace output port built from a TileChannel, keeping its name, bandwidth, column,
 * channel, and whether the channel is PL I/O or shim DMA. It exposes its shim tile and channel as
 * a pair, and acts as a selectable object whose name is used for display, hashing and toString.
 */
package ui.aie.buffer;

import java.util.ArrayList;

import app.graph.model.TileChannel;
import ui.data.ObjectType2;
import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import ui.utils.collections.tuples.Pair2;
import ui.views.aie.buffer.Net;

public class TracePort implements AieSelectable
{
  private String m_name;
  private Double rate;
  private int channel;
  private int column;
  private ArrayList<Net> fifos;
  private BlockInstance.ShimType portType;
  
  //
  //Constructor
  //
  public TracePort(String name, TileChannel tile)
  {
    m_name = name;
    // Only a type equal to "plio" in that exact case gives PLIOSHIM. Any other value gives
    // SHIM_DMA.
    portType = tile.getType().equals("plio") ? BlockInstance.ShimType.PLIOSHIM : BlockInstance.ShimType.SHIM_DMA;
    column = tile.getColumn();
    channel = tile.getChannel();
    rate = tile.getBandwidth();
  }
  
  //Access
  public Pair2<ShimTile, Integer> getTileChannel()
  {
    // Builds a new ShimTile from the column alone on each call.
    return( new Pair2<>( new ShimTile(column), channel) );
  }


  public String getRateString()
  {
    // The boxed rate is unboxed here, so a channel with a null bandwidth throws
    // NullPointerException.
    return Double.toString(rate);
  }
  
  public boolean isDmaBased()
  {
    // True exactly when the tile type was anything other than "plio".
    return( portType.equals(BlockInstance.ShimType.SHIM_DMA) );
  }

  ///
  /// Methods Implementing AieSelectable
  ///
  
  @Override
  public String getSelectableName(Object parent)
  {
    return( m_name );
  }

  @Override
  public ObjectType2 getObjectType()
  {
    return( FrankObjectType.FRANK_AIE_EVENT_TRACE_PORT );
  }

  @Override
  public String getTypeName()
  {
    return( getObjectType().getName() );
  }

  @Override
  public String getInfo(boolean parenthetic)
  {
    return( "Trace Port:" + getName() );
  }

  @Override
  public String getName()
  {
    return( m_name );
  }

  /// 
  /// Required Methods: Object
  ///
  @Override
  public int hashCode() 
  {
    // Hashes on the name, so m_name must be non-null.
    return( m_name.hashCode() );
  }
  
  @Override
  public String toString()
  {
    return( m_name );
  }

}
