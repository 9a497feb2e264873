/*
 * Reads system diagram JSON from inline content, a stream or a file and turns it into model
 * objects with the protobuf-based serializer. It builds memories, clocks, SLR groups, the board
 * part, kernels with arguments and ports, and compute units with clock bindings. It then wires
 * unit arguments to memories or to other units. The private constructor is reached only through
 * loadDiagram, which afterwards sets the compile-flow flag and link id from the xclbin's
 * generated-by record. A required file that is missing, or an InvalidProtocolBufferException,
 * leads to a message and a null result.
 */
package app.tables.view;

import com.google.protobuf.InvalidProtocolBufferException;
import com.xilinx.frank.frameworks.ProfileAnalyzerSystemDiagramSerializerImpl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.IOUtils;

import ui.aiengine.session.FrankBuildTargetSelectable;
import ui.aiengine.session.RunSummarySelectable;
import ui.diagram.model.Argument;
import ui.diagram.model.BoardPart;
import ui.diagram.model.Clock;
import ui.diagram.model.ClockBinding;
import ui.diagram.model.ComputeUnit;
import ui.diagram.model.Kernel2;
import ui.diagram.model.Memory;
import ui.diagram.model.Port;
import ui.diagram.model.SlrGroup;
import ui.dispatch.pb.ProfileAnalyzerSystemDiagram;
import ui.report.actions.ReportActions;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.check.FileUtils3;
import ui.utils.debug.DebugLog;
import ui.utils.message.MessageManager;
import ui.views.messages2.MessageSeverity;
import ui.c.j.e.menu.ReportHelper;

public class SystemDiagramLoader {
  private final BoardPart device;
  private final Collection<Memory> topologies;
  private final Collection<Kernel2> kernels;
  private final Collection<ComputeUnit> computeUnits;
  private final Collection<Clock> clocks;
  private final RunSummarySelectable runResult;
  /**
   * These two start at their defaults and are set only after construction, through
   * markSystemCompileFlow and setLinkUuid.
   */
  private boolean systemCompileFlow = false;
  private String linkUuid = "";

  private SystemDiagramLoader(BoardPart device, Collection<Memory> topologies, Collection<Kernel2> kernels, Collection<ComputeUnit> computeUnits, Collection<Clock> clocks, RunSummarySelectable runResult) {
    this.device = device;
    this.topologies = topologies;
    this.kernels = kernels;
    this.computeUnits = computeUnits;
    this.clocks = clocks;
    this.runResult = runResult;
  }

  public boolean isSystemCompileFlow() {
    return systemCompileFlow;
  }

  public String getLinkUuid() {
    return linkUuid;
  }

  /**
   * Works on a copy, so removing direct-connection memories leaves the stored topologies
   * unchanged.
   */
  public ArrayList<Memory> getFreeTopologies() {
    ArrayList<Memory> free = new ArrayList<>(topologies);
    free.removeIf(memory -> memory.isDirectConnection());
    return free;
  }

  public BoardPart getDevice() {
    return device;
  }

  public Collection<Memory> getTopologies() {
    return topologies;
  }

  public Collection<Kernel2> getKernels() {
    return kernels;
  }

  public Collection<ComputeUnit> getComputeUnits() {
    return computeUnits;
  }

  public Collection<Clock> getClocks() {
    return clocks;
  }

  public RunSummarySelectable getRunResult() {
    return runResult;
  }

  public void markSystemCompileFlow() {
    systemCompileFlow = true;
  }

  public void setLinkUuid(String linkUuid) {
    this.linkUuid = linkUuid;
  }

  public static SystemDiagramLoader loadDiagram(SystemDiagramReport report) {
    SystemDiagramLoader loader = null;
    // The run may be null; it is passed through to the loader unchanged.
    final RunSummarySelectable run = ReportHelper.getProjectIfExtended(report);
    File file = report.getFile();
    String json = "";
    // Sources are tried in order: inline content, then a stream, then a file. If none applies, the
    // content stays empty.
    if (report.hasInlineContent()) {
      json = new String(report.getInlineContent());
    } else if (report.isStreamSource()) {
      try (InputStream stream = report.openStream(file)) {
        // A null stream, like an IOException, leaves the content empty instead of stopping the
        // load.
        if (stream != null) {
          json = IOUtils.toString(stream, StandardCharsets.UTF_8);
        }
      } catch (IOException e) {
        // an unreadable stream leaves the content empty
      }
    } else if (file != null) {
      if (!file.exists()) {
        // An optional report whose file is absent returns null with no message.
        if (report.isOptional()) {
          return null;
        }
        String message = "Unable to find file '" + file.getAbsolutePath() + "'.";
        // The rebuild hint is added only when the parent is a build target whose last step
        // arguments contain neither of the two switches checked.
        if (report.getParent() instanceof FrankBuildTargetSelectable) {
          ArrayList<String> args = StringUtils2.splitArguments(((FrankBuildTargetSelectable) report.getParent()).getLastStepArgs());
          if (!args.contains("--save-temps") && !args.contains("-s")) {
            message += "\nPlease add '--save-temps' switch to Vitis v++ command line and build again.";
          }
        }
        MessageManager.getInstance().addMessage(report.getFile(), "System Diagram Report", message, MessageSeverity.info);
        return null;
      } else {
        json = FileUtils3.readFileToString(file);
      }
    }
    ArrayList<Memory> memories = new ArrayList<>();
    // key is clock id
    HashMap<String, Clock> clocksById = new HashMap<>();
    HashMap<String, Memory> memoriesById = new HashMap<>();
    ArrayList<ComputeUnit> units = new ArrayList<>();
    // Groups memories by SLR name; a memory with an empty SLR is not grouped. The SLR groups below
    // are built only for names that appear here.
    HashMap<String, ArrayList<Memory>> memoriesBySlr = new HashMap();
    ArrayList<SlrGroup> slrGroups = new ArrayList<>();
    ProfileAnalyzerSystemDiagramSerializerImpl serializer = new ProfileAnalyzerSystemDiagramSerializerImpl();
    try {
      ProfileAnalyzerSystemDiagram.outerContainer container = serializer.deserializeFromJson(json);
      List<ProfileAnalyzerSystemDiagram.deviceTopology> topologyList = container.getSystemDiagramMetadata().getXsa().getDeviceTopologyList();
      for (ProfileAnalyzerSystemDiagram.deviceTopology topology : topologyList) {
        Memory memory = new Memory(topology);
        // A repeated topology id replaces the map entry, but the list keeps both memories.
        memoriesById.put(topology.getId(), memory);
        memories.add(memory);
        String slr = topology.getSlr();
        if (!slr.isEmpty()) {
          ArrayList<Memory> slrMemories = memoriesBySlr.computeIfAbsent(slr, key -> new ArrayList<>());
          slrMemories.add(memory);
        }
      }
      List<ProfileAnalyzerSystemDiagram.Clock> clockList = container.getSystemDiagramMetadata().getXsa().getClocksList();
      for (ProfileAnalyzerSystemDiagram.Clock protoClock : clockList) {
        // Reserved clocks are skipped, so a compute unit that refers to one gets no binding for
        // it.
        if (!protoClock.getType().equals(ProfileAnalyzerSystemDiagram.Clock.Type.RESERVED)) {
          Clock clock = new Clock(protoClock);
          // Keyed by the id as a string because the clock references on compute units are looked
          // up by string id.
          clocksById.put(String.valueOf(protoClock.getId()), clock);
        }
      }
      ProfileAnalyzerSystemDiagram.xclBin xclbin = extractXclbin(container);
      for (ProfileAnalyzerSystemDiagram.userRegion region : xclbin.getUserRegionsList()) {
        List<ProfileAnalyzerSystemDiagram.bySlr> slrList = region.getAvailableResources().getBySLRList();
        for (ProfileAnalyzerSystemDiagram.bySlr bySlr : slrList) {
          String slrName = bySlr.getName();
          ArrayList<String> slrResources = new ArrayList();
          slrResources.add("LUT: " + StringUtils2.formatNumber(bySlr.getLUT()));
          slrResources.add("REG: " + StringUtils2.formatNumber(bySlr.getREG()));
          slrResources.add("BRAM: " + StringUtils2.formatNumber(bySlr.getBRAM()));
          slrResources.add("DSP: " + StringUtils2.formatNumber(bySlr.getDSP()));
          // An SLR gets a group only if at least one memory names it; other SLRs are dropped.
          if (memoriesBySlr.get(slrName) != null) {
            slrGroups.add(new SlrGroup(slrName, bySlr, memoriesBySlr.get(slrName)));
          }
        }
      }
      container.getSystemDiagramMetadata().getXsa().getBoard();
      ArrayList<String> deviceResources = new ArrayList();
      ProfileAnalyzerSystemDiagram.xsaAvailableResources available = container.getSystemDiagramMetadata().getXsa().getAvailableResources();
      deviceResources.add("LUT: " + StringUtils2.formatNumber(available.getLUT()));
      deviceResources.add("REG: " + StringUtils2.formatNumber(available.getREG()));
      deviceResources.add("BRAM: " + StringUtils2.formatNumber(available.getBRAM()));
      deviceResources.add("DSP: " + StringUtils2.formatNumber(available.getDSP()));
      BoardPart boardPart = new BoardPart(container.getSystemDiagramMetadata().getXsa(), slrGroups, deviceResources);
      ArrayList<Kernel2> kernelList = new ArrayList<>();
      HashMap<String, Kernel2> kernelsByName = new HashMap<>();
      HashMap<String, ComputeUnit> unitsById = new HashMap<>();
      // Keyed by kernel plus argument id, so equal ids in different kernels stay apart.
      // Connectivity lookups build a new pair from the unit's kernel and the argument id.
      HashMap<Pair2<Kernel2, String>, Argument> argumentsByKey = new HashMap<>();
      // The kernel and unit maps are declared outside this loop, so a later region can resolve
      // kernels and units named in earlier regions.
      for (ProfileAnalyzerSystemDiagram.userRegion userRegion : extractXclbin(container).getUserRegionsList()) {
        List<ProfileAnalyzerSystemDiagram.kernel> protoKernels = userRegion.getKernelsList();
        for (ProfileAnalyzerSystemDiagram.kernel protoKernel : protoKernels) {
          Kernel2 kernel = new Kernel2(protoKernel.getName(), protoKernel);
          kernelList.add(kernel);
          ArrayList<Argument> arguments = new ArrayList();
          HashMap<String, ProfileAnalyzerSystemDiagram.port> portsByName = new HashMap<>();
          List<ProfileAnalyzerSystemDiagram.port> portList = protoKernel.getPortsList();
          for (ProfileAnalyzerSystemDiagram.port port : portList) {
            portsByName.put(port.getName(), port);
          }
          List<ProfileAnalyzerSystemDiagram.argument> argumentList = protoKernel.getArgumentsList();
          for (ProfileAnalyzerSystemDiagram.argument protoArgument : argumentList) {
            // Arguments without an id are left out of both the kernel and the lookup map, so no
            // connectivity can reach them.
            if (protoArgument.getId().isEmpty()) {
              continue;
            }
            ProfileAnalyzerSystemDiagram.port protoPort = portsByName.get(protoArgument.getPort());
            // An argument that names a port the kernel does not list gets a name-only port, cached
            // so that later arguments on the same port share it.
            if (protoPort == null) {
              ProfileAnalyzerSystemDiagram.port.Builder portBuilder = ProfileAnalyzerSystemDiagram.port.newBuilder();
              portBuilder.setName(protoArgument.getPort());
              protoPort = portBuilder.build();
              portsByName.put(protoPort.getName(), protoPort);
            }
            Port kernelPort = new Port(kernel, protoPort);
            Argument argument = new Argument(kernel, protoArgument, kernelPort);
            kernel.addArgument(argument);
            argumentsByKey.put(new Pair2<>(kernel, protoArgument.getId()), argument);
          }
          kernelsByName.put(protoKernel.getName(), kernel);
        }
        List<ProfileAnalyzerSystemDiagram.computeUnit> unitList = userRegion.getComputeUnitsList();
        for (ProfileAnalyzerSystemDiagram.computeUnit protoUnit : unitList) {
          // An unknown kernel name gets a placeholder kernel with no proto. It is added to the
          // name map but not to the kernel list given to the loader.
          Kernel2 unitKernel = kernelsByName.get(protoUnit.getKernelName());
          if (unitKernel == null) {
            unitKernel = new Kernel2(protoUnit.getKernelName(), null);
            kernelsByName.put(protoUnit.getKernelName(), unitKernel);
          }
          ComputeUnit computeUnit = new ComputeUnit(protoUnit.getCuName(), kernelsByName.get(protoUnit.getKernelName()), protoUnit);
          units.add(computeUnit);
          unitsById.put(protoUnit.getId(), computeUnit);
          unitKernel.addComputeUnit(computeUnit);
          ArrayList<ClockBinding> clockBindings = new ArrayList();
          List<ProfileAnalyzerSystemDiagram.clockRef> clockRefs = protoUnit.getClocksList();
          for (ProfileAnalyzerSystemDiagram.clockRef clockRef : clockRefs) {
            // References to unknown or reserved clocks are dropped without a message.
            Clock boundClock = clocksById.get(clockRef.getId());
            if (boundClock != null) {
              ClockBinding binding = new ClockBinding(clockRef, boundClock);
              clockBindings.add(binding);
            }
          }
          computeUnit.addClockBindings(clockBindings);
        }
        // For each connectivity entry, "first" is the first compute-unit endpoint and "second" is
        // set only when both ends are units. Any node that is not a compute unit is looked up as a
        // memory by id.
        Pair2<ComputeUnit, Argument> first = null;
        Pair2<ComputeUnit, Argument> second = null;
        Memory connectedMemory = null;
        Memory noMemory = null;
        List<ProfileAnalyzerSystemDiagram.Connectivity> connections = userRegion.getConnectivityList();
        for (ProfileAnalyzerSystemDiagram.Connectivity connectivity : connections) {
          ComputeUnit unit;
          if (connectivity.getNode1().getType().equals("compute_unit")) {
            unit = unitsById.get(connectivity.getNode1().getId());
            first = new Pair2<>(unit, argumentsByKey.get(new Pair2<>(unit.getKernel(), connectivity.getNode1().getKernelArgumentId())));
          } else {
            connectedMemory = memoriesById.get(connectivity.getNode1().getId());
          }
          if (connectivity.getNode2().getType().equals("compute_unit")) {
            unit = unitsById.get(connectivity.getNode2().getId());
            if (first == null) {
              first = new Pair2<>(unit, argumentsByKey.get(new Pair2<>(unit.getKernel(), connectivity.getNode2().getKernelArgumentId())));
            } else {
              second = new Pair2<>(unit, argumentsByKey.get(new Pair2<>(unit.getKernel(), connectivity.getNode2().getKernelArgumentId())));
            }
          } else {
            connectedMemory = memoriesById.get(connectivity.getNode2().getId());
          }
          // A unit-to-unit link needs both arguments resolved. A node1 mode of "Master" makes the
          // first argument OUT and the second IN, "Slave" reverses this, and any other mode leaves
          // directions as they are. The peers are linked in every case.
          if (second != null && first.getSecond() != null && second.getSecond() != null) {
            if (new String("Master").equals(connectivity.getNode1().getMode())) {
              first.getSecond().setDirection(Argument.Direction.OUT);
              second.getSecond().setDirection(Argument.Direction.IN);
            } else if (new String("Slave").equals(connectivity.getNode1().getMode())) {
              first.getSecond().setDirection(Argument.Direction.IN);
              second.getSecond().setDirection(Argument.Direction.OUT);
            }
            first.getFirst().linkPeer(first.getSecond(), second.getFirst(), second.getSecond());
          } else if (first != null && connectedMemory != null && first.getSecond() != null) {
            first.getFirst().addConnection(first.getSecond(), connectedMemory);
          }
          // Reset so that each connectivity entry starts with no endpoints from the previous one.
          first = second = null;
          noMemory = null;
          connectedMemory = noMemory;
        }
      }
      ProfileAnalyzerSystemDiagram.xclBinGeneratedBy generatedBy = extractXclbin(container).getGeneratedBy();
      boolean compileFlow = generatedBy.getSystemCompileFlow();
      String uuid = generatedBy.getLinkUuid();
      // The clocks passed here are the hash map's values view, so their order follows map
      // iteration rather than input order.
      loader = new SystemDiagramLoader(boardPart, memories, kernelList, units, clocksById.values(), run);
      if (compileFlow) {
        loader.markSystemCompileFlow();
      }
      loader.setLinkUuid(uuid);
    } catch (InvalidProtocolBufferException e) {
      final String message = "Please regenerate xclbin using 'Vitis' due to protobuf changes.";
      if (ReportActions.isVerboseLogging()) {
        DebugLog.failAssertion(message);
      } else {
        MessageManager.getInstance().addMessage(report.getFile(), "System Diagram Report", message, MessageSeverity.error);
      }
    }
    return loader;
  }

  /**
   * Prefers an xclbin at the top level of the metadata, otherwise takes the one under the XSA
   * record. Protobuf returns a default message if that one is absent too, so its lists are simply
   * empty.
   */
  public static ProfileAnalyzerSystemDiagram.xclBin extractXclbin(ProfileAnalyzerSystemDiagram.outerContainer container) {
    if (container.getSystemDiagramMetadata().hasXclbin()) {
      return container.getSystemDiagramMetadata().getXclbin();
    }
    return container.getSystemDiagramMetadata().getXsa().getXclbin();
  }
}
