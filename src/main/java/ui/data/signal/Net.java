package ui.data.signal;

import java.util.ArrayList;
import java.util.List;

import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.common.filter.StringList;
import ui.data.netlist.lists.CellEditCommand;
import ui.data.netlist.netlisti;
import ui.data.netlist.walk.NetlistWalker;

/**
 * Lookups of the hard and soft IP instances of a design for the hard IP planning view: the IP
 * kinds, their instances, the sites they may go to, and their reference clock choices.
 */
public final class Net
{
  private Net()
  {
  }

  /**
    The names of the hard IP kinds of the device.
    */
  public static List<String> listHardIpNames()
  {
    StringList names = new StringList();
    signali.HardIp_listHardIpNames(names.getPointer());
    return names.toList();
  }

  /**
    The instances of the hard IP kind.
    */
  public static List<CellInstance> instancesOf(String name, FloorplanSession session)
  {
    CellEditCommand instances = new CellEditCommand();
    signali.HardIp_getInstancesOf(session.getPointer(), name, instances.getPointer());
    return instances.toInstances();
  }

  /**
    The instance of the kind that is selected by default, or null.
    */
  public static CellInstance defaultOf(String name, FloorplanSession session)
  {
    long instance = signali.HardIp_getDefaultInstance(session.getPointer(), name);
    return (instance != 0) ? new CellInstance(instance) : null;
  }

  /**
    The names of the soft IPs of the design; the walker collects one group of instances for each,
    in the same order.
    */
  public static List<String> softIpNames(FloorplanSession session, NetlistWalker walker)
  {
    StringList names = new StringList();
    signali.HardIp_walkSoftIps(session.getPointer(), walker.getPointer(), names.getPointer());
    return names.toList();
  }

  /**
    The transceivers that belong to no IP.
    */
  public static List<CellInstance> standaloneGts(FloorplanSession session)
  {
    CellEditCommand instances = new CellEditCommand();
    signali.HardIp_getStandaloneGts(session.getPointer(), instances.getPointer());
    return instances.toInstances();
  }

  /**
    The site instances that the instance may be placed on.
    */
  public static List<CellInstance> sitesOf(FloorplanSession session, CellInstance instance)
  {
    CellEditCommand sites = new CellEditCommand();
    signali.HardIp_getSitesOf(session.getPointer(), instance.getPointer(), sites.getPointer());
    return sites.toInstances();
  }

  /**
    The site instances that the signals are placed on.
    */
  public static List<CellInstance> sitesOfSignals(FloorplanSession session, List<Signal2> signals)
  {
    List<CellInstance> sites = new ArrayList<CellInstance>();
    long vec = signali.HardIp_getSitesOfSignals(session.getPointer(), new PortIterator(signals).getPointer());
    for (int i = 0, n = netlisti.InstanceVector_size(vec); i < n; i++)
    {
      sites.add(new CellInstance(netlisti.InstanceVector_get(vec, i)));
    }
    netlisti.delete_InstanceVector(vec);
    return sites;
  }

  /**
    The names of the banks of the device that hold transceivers.
    */
  public static List<String> bankNames(FloorplanSession session)
  {
    StringList names = new StringList();
    signali.HardIp_getBankNames(session.getPointer(), names.getPointer());
    return names.toList();
  }

  /**
    The reference clock port signals of the site.
    */
  public static List<Signal2> refclkSignalsFor(FloorplanSession session, CellInstance site)
  {
    return new PortIterator(signali.HardIp_getRefClkSignals(session.getPointer(), site.getPointer())).toList();
  }

  /**
    The package pins that the reference clock signal may use in the bank.
    */
  public static List<String> pinOptions(FloorplanSession session, String bank, Signal2 refClk)
  {
    StringList names = new StringList();
    signali.HardIp_getPinOptions(session.getPointer(), bank, refClk.getPointer(), names.getPointer());
    return new ArrayList<String>(names.toList());
  }
}
