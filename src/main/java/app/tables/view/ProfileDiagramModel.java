/*
 * Wraps a loaded system diagram for display. At construction it copies the loader's topologies,
 * clocks, compute units and kernels into its own lists and picks a single host group. It also
 * keeps the profile summary from the loader's run result, if there is one. The find methods scan
 * these lists one by one and return the first exact name match, or null. The text helpers build
 * strings from the profile summary and fall back to empty or "N/A" text when no run or no matching
 * entry exists.
 */
package app.tables.view;

import com.xilinx.frank.frameworks.RunSummary;

import java.util.ArrayList;
import java.util.Collection;

import ui.diagram.model.Argument;
import ui.diagram.model.BoardPart;
import ui.diagram.model.Clock;
import ui.diagram.model.ComputeUnit;
import ui.diagram.model.ComputeUnitArg;
import ui.diagram.model.Host;
import ui.diagram.model.Kernel2;
import ui.diagram.model.Memory;
import ui.diagram.model.Port;
import ui.diagram.model.SlrGroup;
import ui.report.actions.ReportActions;
import ui.aiengine.session.RunSummarySelectable;
import ui.profile.summary.ProfileSummaryReport;
import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.VitisObject;
import ui.data.vitis.protobuf.VitisUnit;
import ui.utils.NumberUtils;

public class ProfileDiagramModel {
  /**
   * Kept so that compile-flow and free-topology queries go to the loader on each call instead of
   * to a copy.
   */
  private final SystemDiagramLoader source;
  private final ArrayList<Clock> clocks;
  /**
   * After construction this holds exactly one host, built in the constructor.
   */
  private ArrayList<Host> diagramGroups;
  private BoardPart device;
  private ArrayList<Memory> topologies;
  private ArrayList<ComputeUnit> computeUnits;
  private ArrayList<Kernel2> kernels;
  private Profile.ProfileSummary profileSummary;
  private RunSummarySelectable runResult;

  public ProfileDiagramModel(SystemDiagramLoader loader) {
    source = loader;
    device = loader.getDevice();
    diagramGroups = new ArrayList<>();
    // The part prefix picks the host label first; the device-name check that follows can still
    // replace it.
    String hostName = device.getPart2().startsWith("xcz") ? "Zynq" : "X86";
    String deviceName = device.getProto().getName();
    // The name is checked for null before the substring test; the scan stops at the first design
    // intent containing "embedded".
    if (deviceName != null && deviceName.contains("vck")) {
      for(int i = 0; i < device.getProto().getDesignIntentCount(); ++i) {
        if (device.getProto().getDesignIntent(i).contains("embedded")) {
          hostName = "CIPS";
          break;
        }
      }
    }
    // The host gets the loader's own topology collection, while the next line makes a separate
    // list for this model.
    diagramGroups.add(new Host(hostName, loader.getTopologies()));
    // These copies are new lists but hold the same Memory, Clock, ComputeUnit and Kernel2 objects
    // as the loader.
    topologies = new ArrayList<>(loader.getTopologies());
    clocks = new ArrayList<>(source.getClocks());
    computeUnits = new ArrayList<>(loader.getComputeUnits());
    kernels = new ArrayList<>(loader.getKernels());
    // Without a run result the summary stays null, and every profile helper below checks for that.
    if (loader.getRunResult() != null) {
      profileSummary = loader.getRunResult().getProfileSummary();
    }
    runResult = loader.getRunResult();
  }

  public boolean isSystemCompileFlow() {
    return source.isSystemCompileFlow();
  }

  public Profile.ProfileSummary getProfileSummary() {
    return profileSummary;
  }

  public ArrayList<Host> getDiagramGroups() {
    return diagramGroups;
  }

  public ArrayList<Clock> getClocks() {
    return clocks;
  }

  /**
   * Returns true at the first unit with any clock binding; an empty unit list gives false.
   */
  public boolean hasClockedComputeUnits() {
    for (ComputeUnit unit : getComputeUnits()) {
      if (!unit.getClockBindings().isEmpty()) {
        return true;
      }
    }
    return false;
  }

  public ArrayList<Memory> getTopologies() {
    return topologies;
  }

  public ArrayList<Memory> getFreeTopologies() {
    return source.getFreeTopologies();
  }

  public RunSummary getRunSummary() {
    return runResult != null ? runResult.getRunSummary() : null;
  }

  /**
   * Gathers every memory wired to any argument of any compute unit, in first-seen order, using
   * contains to drop duplicates. It then adds free memories that report themselves used. A memory
   * reached both ways appears once.
   */
  public ArrayList<Memory> getUsedTopologies() {
    ArrayList<Memory> used = new ArrayList<>();
    for (ComputeUnit unit : computeUnits) {
      for (Argument argument : unit.getKernel().getArguments()) {
        ArrayList<Memory> connections = unit.getConnections(argument);
        // Arguments with no memory wiring yield null here and are skipped.
        if (connections == null) {
          continue;
        }
        for (Memory memory : connections) {
          if (!used.contains(memory)) {
            used.add(memory);
          }
        }
      }
    }
    // Free topologies exclude direct-connection memories, so only those can be added by this
    // second pass.
    for (Memory memory : getFreeTopologies()) {
      if (!used.contains(memory) && memory.isUsed()) {
        used.add(memory);
      }
    }
    return used;
  }

  public Memory findTopology(String name) {
    for (Memory memory : topologies) {
      if (memory.getName().equals(name)) {
        return memory;
      }
    }
    return null;
  }

  public ArrayList<SlrGroup> getSlrResources() {
    return device.getUnits();
  }

  public SlrGroup findSlrResource(String name) {
    for (SlrGroup group : device.getUnits()) {
      if (group.getName().equals(name)) {
        return group;
      }
    }
    return null;
  }

  public BoardPart getDevice() {
    return device;
  }

  public ArrayList<ComputeUnit> getComputeUnits() {
    return computeUnits;
  }

  /**
   * Goes through the first compute unit whose kernel has the literal name checked in
   * findAiEngineUnit.
   */
  public Kernel2 getAiEngineKernel() {
    ComputeUnit unit = findAiEngineUnit();
    return unit != null ? unit.getKernel() : null;
  }

  public ComputeUnit findAiEngineUnit() {
    for (ComputeUnit unit : computeUnits) {
      if (unit.getKernel().getName().equals("ai_engine")) {
        return unit;
      }
    }
    return null;
  }

  public ArrayList<Kernel2> getKernels() {
    return kernels;
  }

  /**
   * Returns one pairing per compute unit of the named kernel that has the argument, or an empty
   * collection.
   */
  public Collection<ComputeUnitArg> findConnections(String kernelName, String argumentName) {
    ArrayList<ComputeUnitArg> result = new ArrayList<>();
    for (ComputeUnit unit : computeUnits) {
      if (unit.getKernel().getName().equals(kernelName)) {
        Argument argument = unit.getKernel().findArgument(argumentName);
        if (argument != null) {
          result.add(new ComputeUnitArg(unit, argument));
        }
      }
    }
    return result;
  }

  public Kernel2 findKernel(String name) {
    for (Kernel2 kernel : kernels) {
      if (kernel.getName().equals(name)) {
        return kernel;
      }
    }
    return null;
  }

  public ComputeUnit findComputeUnit(String name) {
    for (ComputeUnit unit : computeUnits) {
      if (unit.getName().equals(name)) {
        return unit;
      }
    }
    return null;
  }

  /**
   * The percentage compares the entry's total time with the device time that the summary reports
   * for the entry's own device.
   */
  public String formatUtilization(Profile.ComputeUnitUtilization utilization) {
    if (profileSummary != null) {
      VitisObject.Device utilizationDevice = utilization.getDevice();
      return ReportActions.formatPercentage(utilization.getTotalTime().getValue(), ProfileSummaryReport.getDeviceTime(profileSummary, utilizationDevice), true);
    }
    return "N/A";
  }

  public String getTransferRates(ComputeUnit unit, Port port) {
    // No summary or no kernel-to-memory data gives an empty string instead of a placeholder.
    if (profileSummary == null || !profileSummary.hasKernelsToGlobalMemoryData()) {
      return "";
    }
    StringBuilder builder = new StringBuilder();
    String unitName = unit.getName();
    String portName = port.getName();
    for (Profile.Kernels2GlobalMemory entry : profileSummary.getKernelsToGlobalMemoryData().getEntriesList()) {
      // Names are compared ignoring case here, unlike the exact match in getProfileText.
      if (entry.getComputeUnit().getName().equalsIgnoreCase(unitName) && entry.getPort().getName().equalsIgnoreCase(portName)) {
        if (builder.length() > 0) {
          builder.append("\n");
        }
        // Each matching entry adds one line. For example, rates 1234.6 and 10.2 give "1235 MB/s"
        // and "10 MB/s" on separate lines, each followed by the direction name unless it is
        // UNKNOWN_DIR.
        builder.append(Math.round(entry.getTransferRate().getValue())).append(" MB/s");
        VitisUnit.VitisDirection direction = entry.getDirection();
        if (!direction.equals(VitisUnit.VitisDirection.UNKNOWN_DIR)) {
          builder.append(" ").append(direction.toString());
        }
      }
    }
    return builder.toString();
  }

  public String getArgumentInfo(ComputeUnit unit, Argument argument) {
    return "";
  }

  /**
   * Uses the first utilization entry whose compute-unit name equals the unit's name, and formats
   * both times with three decimals in ms.
   */
  public String getProfileText(ComputeUnit unit) {
    if (profileSummary != null && profileSummary.hasComputeUnitUtilizationData()) {
      for (Profile.ComputeUnitUtilization utilization : profileSummary.getComputeUnitUtilizationData().getEntriesList()) {
        if (utilization.getComputeUnit().getName().equals(unit.getName())) {
          StringBuilder builder = new StringBuilder("Profile\n");
          builder.append("Calls: ");
          builder.append(utilization.getNumCalls());
          builder.append("\n");
          builder.append("Utilization: ");
          builder.append(formatUtilization(utilization));
          builder.append("\n");
          builder.append("Total: ");
          builder.append(NumberUtils.formatDecimal(utilization.getTotalTime().getValue(), 3));
          builder.append(" ms\n");
          builder.append("Average: ");
          builder.append(NumberUtils.formatDecimal(utilization.getAvgTime().getValue(), 3));
          builder.append(" ms\n");
          return builder.toString();
        }
      }
    }
    // A run with no matching entry gives an all-"N/A" block; with no run at all the result is
    // empty, so no profile section appears.
    return runResult != null ? "Profile\nCalls: N/A\nUtilization: N/A\nTotal: N/A\nAverage: N/A\n" : "";
  }
}
