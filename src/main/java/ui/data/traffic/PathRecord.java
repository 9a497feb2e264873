package ui.data.traffic;

import java.util.ArrayList;
import java.util.List;

import ui.data.common.OwnedWrapper;

/**
 * Wrapper of the native traffic specification: the traffic sources and their connections.
 */
public class PathRecord extends OwnedWrapper
{
  public PathRecord(long h)
  {
    super(h, false);
  }

  @Override
  public void releaseNative()
  {
    // owned by the design
  }

  public ArrayList<DataPath> getDataPaths()
  {
    int n = handle == 0 ? 0 : traffici.TrafficSpec_getPathCount(handle);
    ArrayList<DataPath> paths = new ArrayList<DataPath>(n);
    for (int i = 0; i < n; i++) {
      paths.add(new DataPath(traffici.TrafficSpec_getPath(handle, i)));
    }
    return paths;
  }

  public ArrayList<NocTrafficInst> getTrafficInsts()
  {
    int n = handle == 0 ? 0 : traffici.TrafficSpec_getInstCount(handle);
    ArrayList<NocTrafficInst> insts = new ArrayList<NocTrafficInst>(n);
    for (int i = 0; i < n; i++) {
      insts.add(new NocTrafficInst(traffici.TrafficSpec_getInst(handle, i)));
    }
    return insts;
  }

  public List<NocTrafficInst> getInstances()
  {
    return getTrafficInsts();
  }

  /** The number of traffic instances in the specification. */
  public int getCount()
  {
    return handle == 0 ? 0 : traffici.TrafficSpec_getInstCount(handle);
  }
}
