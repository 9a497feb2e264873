/*
 * Wraps a native aggregator and reaches the device, the NoC compile results and the traffic spec
 * of a block design through it. Lookups that return a native pointer give null for zero, and
 * otherwise a new wrapper. The static helper resolves the bifs behind a traffic instance, either
 * on one anchor node or across the whole design.
 */
package ui.data.addr;

import java.util.ArrayList;

import ui.data.common.NativeWrapper;
import ui.data.common.filter.StringList;
import ui.data.device.oracle.DeviceInfo;
import ui.data.noc.Device;
import ui.data.rsb.rsbaggregatori;
import ui.data.traffic.NocTrafficInst;
import ui.data.traffic.PathRecord;
import ui.data.traffic.TrafficManager;

/**
 *
 * Represents SWIG object RSBAggregator
 */

public class Aggregator extends NativeWrapper
{
  public Aggregator( long ptr ) { super( ptr ); }
  public DeviceInfo getDeviceModel()  {
    return getDevice().getModel();
  }
  public TrafficManager getNocCompRes( BlockDesign bd )
  {
    long ptr = rsbaggregatori.RSBAggregator_getNocCompRes( handle, bd.getPointer() );
    // A zero pointer gives null; any other pointer is wrapped in a new TrafficManager on each
    // call.
    return ptr != 0 ? new TrafficManager( ptr )  : null;
  }
  public Boolean saveNocCompRes(BlockDesign bd) { return rsbaggregatori.RSBAggregator_saveNocCompRes( handle, bd.getPointer() ); }
  public PathRecord getNocTrafficSpec( BlockDesign bd )
  {
    long ptr = rsbaggregatori.RSBAggregator_getNocTrafficSpec( handle, bd.getPointer() );
    return ptr != 0 ? new PathRecord( ptr ) : null;
  }
  public String getNocDeviceModelName()
  {
    return rsbaggregatori.RSBAggregator_getNocDeviceModelName( handle );
  }

  public Device getDevice()
  {
    long ptr = rsbaggregatori.RSBAggregator_getDevice( handle );
    return ptr != 0 ? new Device( ptr ) : null;
  }

  /**
   * With an anchor node, the bif names from the native side are looked up on that node. Without
   * one, each native bif path gets a leading "/" and is looked up in the design, so "a/b" becomes
   * "/a/b". Names or paths that match no bif are skipped, so the list can be shorter than the
   * native result.
   */
  public static ArrayList<BifPort>getBifsForTrafficInst(BlockDesign design, NocTrafficInst sourceInst, AnchorNode anchorNode)
  {
    StringList result = new StringList();
    ArrayList<BifPort> bifs = new ArrayList<>();
    BifPort port;
    if (anchorNode != null)
    {
      rsbaggregatori.getBifNamesForTraficInst(sourceInst.getPointer(), result.getPointer());
      for (String BifName : result.toArrayList())
      {
        port = anchorNode.findBif(BifName);
        if (port != null)
        {
          bifs.add(port);
        }
      }
    }
    else
    {
      rsbaggregatori.getBifPathsForTrafficInst("", sourceInst.getPointer(), result.getPointer());
      for (String BifPath : result.toArrayList())
      {
        port = design.findBif("/" + BifPath);
        if (port != null)
        {
          bifs.add(port);
        }
      }
    }

    return bifs;
  }
}
