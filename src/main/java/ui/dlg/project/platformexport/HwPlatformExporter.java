/*
 * Moves hardware platform settings between the current project and the export wizard. The
 * constructor reads project properties into a fresh ExportHwPlatformModel and fills placeholders
 * for a blank name, vendor, board or version; runExportDialog then shows the wizard over that
 * model. The static applyModel writes the model back as Tcl set_property commands on the current
 * project and records the flow and XSA paths in static fields, which the next exporter reads. All
 * Tcl reads go through queryTcl and all writes of project properties through setProperty, which
 * skips values that are already equal.
 */
package ui.dlg.project.platformexport;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import ui.TclCommandManager;
import ui.bdcmd.DesignActions;
import ui.bdcmd.BlockDesignCommands;
import ui.data.common.FeatureFlags;
import ui.data.design.SrcFile;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentConfig;
import ui.data.experiment.ExperimentJobs;
import ui.project.ProjectManager;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.wizard.WizardDialogBase;
import ui.views.ProjectDesignWindow;

public class HwPlatformExporter {
  private final Window window;
  private final ExportHwPlatformModel model;
  private final ProjectManager project;

  // kept between invocations of the exporter
  private static ExportHwPlatformModel.ExportFlow exportFlow = ExportHwPlatformModel.ExportFlow.HARDWARE;
  /**
   * Empty until applyModel runs for the first time; the export flow starts as HARDWARE.
   */
  private static String hardwareXsaPath = "";
  private static String emulationXsaPath = "";

  public HwPlatformExporter(ProjectDesignWindow designWindow, ExportHwPlatformModel.PlatformState platformState) {
    this.window = designWindow.getWindow();
    this.project = designWindow.getProject();
    model = new ExportHwPlatformModel();

    // Order matters: fillDefaults only replaces values that populateModel left empty.
    populateModel(platformState);
    fillDefaults();
  }

  /**
   * When this is false, populateModel overrides the project's design intents with a fixed embedded
   * SD card target.
   */
  public static boolean isEnabled() {
    return FeatureFlags.isEnabled();
  }

  public void runExportDialog() {
    WizardDialogBase.showWizard(new HwPlatformExportDialog(window, model));
  }

  private void populateModel(ExportHwPlatformModel.PlatformState platformState) {
    var experiment = project.getCurrentExperiment();

    var pfmName = findPlatformName(project);
    queryTcl("pfm_name", String.format("[get_files -all {%s}]", pfmName));
    // The platform type is EXPANDABLE on every run, whatever the project holds.
    model.setPlatformType(ExportHwPlatformModel.PlatformType.EXPANDABLE);

    // dsa info
    model.setName(project.getDsaName());
    model.setBoard(project.getDsaBoardId());
    model.setVendor(project.getDsaVendor());
    model.setVersion(project.getDsaVersion());
    model.setDescription(project.getDsaDescription());

    // design intents
    model.setEmbedded(project.isPlatformEmbedded());
    model.setDatacenter(project.isPlatformDatacenter());
    model.setServerManaged(project.isPlatformServerManaged());
    model.setExternalHost(project.isPlatformExternalHost());
    model.setOutputType(ExportHwPlatformModel.OutputType.fromNameIgnoreCase(project.getPlatformDefaultOutputType()));

    // flow selection
    model.setExportFlow(exportFlow);
    model.setHardwareXsaPath(hardwareXsaPath);
    model.setEmulationXsaPath(emulationXsaPath);

    // Runs after the project's intents were copied, so with the flag off those values are
    // replaced.
    if (!this.isEnabled()) {
      model.setEmbedded(true);   // Embedded target
      model.setDatacenter(false);
      model.setServerManaged(false);
      model.setExternalHost(false);
      model.setOutputType(ExportHwPlatformModel.OutputType.SD_CARD);
    }

    // package
    if (platformState == null) {
      model.setPlatformState(ExportHwPlatformModel.PlatformState.fromNameIgnoreCase(project.getDsaPlatformState()));
    } else {
      model.setPlatformState(platformState);
    }
    // DFX starts on if the project's isDsaUsingPr flag is set or the model reports
    // post-implementation.
    model.setDfx(project.isDsaUsingPr() || model.isPostImpl());
    model.setDynamicRegionPath(project.getDsaOclInstPath());
    // Including the bitstream always starts off, whatever the project holds.
    model.setIncludeBitstream(false);

    // hook files
    model.setTclInitPreHook(project.getDsaPreInitTclHook());
    model.setTclInitPostHook(project.getDsaPostInitTclHook());
    model.setTclOptPreHook(project.getDsaPreOptTclHook());
    model.setTclOptPostHook(project.getDsaPostOptTclHook());
    model.setTclPowerOptPreHook(project.getDsaPrePowerOptTclHook());
    model.setTclPowerOptPostHook(project.getDsaPostPowerOptTclHook());
    model.setTclPlacePreHook(project.getDsaPrePlaceTclHook());
    model.setTclPlacePostHook(project.getDsaPostPlaceTclHook());
    model.setTclPostPlacePowerOptPreHook(project.getDsaPrePostPlacePowerOptTclHook());
    model.setTclPostPlacePowerOptPostHook(project.getDsaPostPostPlacePowerOptTclHook());
    model.setTclPhysOptPreHook(project.getDsaPrePhysOptTclHook());
    model.setTclPhysOptPostHook(project.getDsaPostPhysOptTclHook());
    model.setTclRoutePreHook(project.getDsaPreRouteTclHook());
    model.setTclRoutePostHook(project.getDsaPostRouteTclHook());
    model.setTclPostRoutePhysOptPreHook(project.getDsaPrePostRoutePhysOptTclHook());
    model.setTclPostRoutePhysOptPostHook(project.getDsaPostPostRoutePhysOptTclHook());
    model.setTclSysLinkPreHook(project.getDsaPreSysLinkOverlayTclHook());
    model.setTclSysLinkPostHook(project.getDsaPostSysLinkOverlayTclHook());

    // constraint files
    model.setSynthConstraintFiles(toConstraintFiles(project.getDsaSynthConstrFiles()));
    model.setImplConstraintFiles(toConstraintFiles(project.getDsaImplConstrFiles()));

    // flash
    model.setFlashInterfaceType(ExportHwPlatformModel.FlashType.fromNameIgnoreCase(project.getDsaFlashInterfaceType()).getInterfaceName());
    model.setFlashOffsetAddress(project.getDsaFlashOffsetAddress());
    model.setFlashSize(project.getDsaFlashSize());

    // rom
    model.setRomAuroraLink(project.usesDsaRomAuroraLink());
    model.setRomBoardMgmt(project.usesDsaRomBoardMgmt());
    model.setRomScheduler(project.usesDsaRomScheduler());
    model.setRomPromType(project.getDsaRomPromType());
    model.setRomDebugType(project.getDsaRomDebugType());
    // At most four addresses are copied into the numbered slots. With two addresses only slots 0
    // and 1 are set, the rest keep their model values, and any beyond four are ignored.
    var addresses = project.getDsaRomCdmaBaseAddresses();
    if (addresses.size() > 0) model.setRomCdmaBaseAddress0(addresses.get(0));
    if (addresses.size() > 1) model.setRomCdmaBaseAddress1(addresses.get(1));
    if (addresses.size() > 2) model.setRomCdmaBaseAddress2(addresses.get(2));
    if (addresses.size() > 3) model.setRomCdmaBaseAddress3(addresses.get(3));
    model.setRomPeerToPeer(project.usesDsaRomPeerToPeer());
    model.setRomClockThrottling(project.isDsaRomClockThrottling());
    model.setRomMaxPowerLimit(project.getDsaRomMaxPowerLimit());
    model.setRomMaxTempLimit(project.getDsaRomMaxTempLimit());
    model.setRomPassthruTrans(project.isDsaRomPassthruTrans());

    // other
    var config = experiment.getConfig();
    // XSA filename and export path are set only when the whole config chain is present; otherwise
    // the model keeps its existing values.
    if (config != null && config.getXsaSettings() != null && config.getXsaSettings().getXsaInfo() != null) {
      var xsaPath = config.getXsaSettings().getXsaInfo().getFilename();
      model.setXsaFilename(xsaPath);
      model.setExportPath(project.getProjectDirPath());
    }

    var isI2Arch = project.isI2Arch();
    model.setPlatformUsesDeviceImage(isI2Arch);

    // Implementation results alone are enough to count as having a bitstream.
    var hasBitstream = experiment.hasBitstream() || experiment.hasImplResults();
    model.setProjectHasBitstream(hasBitstream);
    var jobs = ExperimentJobs.getJobs(experiment);
    // The bitstream counts as stale if any experiment job is unfinished or DesignActions reports
    // it stale.
    var staleBitsteam = jobs.stream().anyMatch(job -> !job.isDone()) || DesignActions.isBitstreamStale(experiment);
    model.setStaleBitstream(staleBitsteam);

    var isSynthDone = project.getCurrentProject().isSynthesized();
    model.setCurrentDesignSynthesized(isSynthDone);
    var isImplDone = project.getCurrentProject().isImplemented();
    model.setCurrentDesignImplemented(isImplDone);
  }

  /**
   * Parses each entry as comma-separated fields: path, processing order, then usage tokens. For "
   * a.xdc,LATE,synthesis " the trimmed split gives path a.xdc, early false, synthesis true,
   * implementation false. A null entry gives path "unknown" and early true; an empty string gives
   * path "".
   */
  private List<ExportHwPlatformModel.ConstraintFile> toConstraintFiles(List<String> fileList) {
    var list = new ArrayList<ExportHwPlatformModel.ConstraintFile>();

    for (String text : fileList) {
      var parts = text == null ? new String[0] : text.trim().split(",");
      var path = parts.length > 0 ? parts[0] : "unknown";
      // Any second field other than "early", in any case, means late processing.
      var isEarly = parts.length > 1 ? "early".equalsIgnoreCase(parts[1]) : true;   // EARLY is default
      var isSynthUsed = false;
      var isImplUsed = false;

      // Usage is matched by substring from the third field on, so tokens wrapped in braces still
      // count.
      for (var i=2; i<parts.length; i++) {
        if (parts[i].contains("synthesis")) isSynthUsed = true;
        if (parts[i].contains("implementation")) isImplUsed = true;
      }

      list.add(new ExportHwPlatformModel.ConstraintFile(path, isEarly, isSynthUsed, isImplUsed));
    }

    return list;
  }

  private void fillDefaults() {
    // Placeholders are applied only to fields StringUtils2 treats as empty, keeping any real
    // project values.
    if (StringUtils2.isEmpty(model.getName())) model.setName("name");
    if (StringUtils2.isEmpty(model.getVendor())) model.setVendor("vendor");
    if (StringUtils2.isEmpty(model.getBoard())) model.setBoard("board");
    if (StringUtils2.isEmpty(model.getVersion())) model.setVersion("1.0");
  }

  /**
   * Export hardware platform:
   * Set all platform properties from the model on the current project.
   * @param model - user settings
   */
  public static void applyModel(ExportHwPlatformModel model) {
    // Remembered in the static fields so the next exporter opens with the same flow and XSA paths.
    exportFlow = model.getExportFlow();
    hardwareXsaPath = model.getHardwareXsaPath();
    emulationXsaPath = model.getEmulationXsaPath();
    // Being static, this reads the design model from GuiActions rather than from an exporter
    // instance.
    var prj = GuiActions.getDesignModel();

    // find bd/pfm file
    var designFilePath = findPlatformName(prj);

    // dsa props
    if (model.isFixedPlatform()) {
      // A fixed platform gets an empty pfm_name on the design file instead of vendor, board, name
      // and version.
      var command = "set_property pfm_name {} [get_files -all {" + designFilePath + "}]";
      TclCommandManager.getInstance().evalAndPrint(command);
    } else {
      BlockDesignCommands.setPlatformProperties(prj, designFilePath, model.getVendor(), model.getBoard(), model.getName(), model.getVersion());
    }

    // Everything below is written only for non-fixed platforms; a fixed platform keeps its
    // existing project properties.
    if (!model.isFixedPlatform()) {   // not set for a fixed platform
      // properties
      setProperty("platform.description", model.getDescription());

      setBooleanProperty("platform.design_intent.embedded", model.isEmbedded());
      setBooleanProperty("platform.design_intent.datacenter", model.isDatacenter());
      setBooleanProperty("platform.design_intent.server_managed", model.isServerManaged());
      setBooleanProperty("platform.design_intent.external_host", model.isExternalHost());
      // The output type is recomputed from the embedded flag and stored back in the model before
      // it is written: embedded gives SD_CARD, anything else XCLBIN.
      model.setOutputType(model.isEmbedded() ? ExportHwPlatformModel.OutputType.SD_CARD : ExportHwPlatformModel.OutputType.XCLBIN);
      setProperty("platform.default_output_type", model.getOutputType().getLowerName());

      setProperty("platform.platform_state", model.getPlatformState().getTclName());
      // Post-implementation alone is enough to set uses_pr, even with DFX off.
      setBooleanProperty("platform.uses_pr", model.isPostImpl() || model.isDfx());

      // hooks
      setProperty("platform.run.steps.init_design.tcl.pre", model.getTclInitPreHook());
      setProperty("platform.run.steps.init_design.tcl.post", model.getTclInitPostHook());
      setProperty("platform.run.steps.opt_design.tcl.pre", model.getTclOptPreHook());
      setProperty("platform.run.steps.opt_design.tcl.post", model.getTclOptPostHook());
      setProperty("platform.run.steps.power_opt_design.tcl.pre", model.getTclPowerOptPreHook());
      setProperty("platform.run.steps.power_opt_design.tcl.post", model.getTclPowerOptPostHook());
      setProperty("platform.run.steps.place_design.tcl.pre", model.getTclPlacePreHook());
      setProperty("platform.run.steps.place_design.tcl.post", model.getTclPlacePostHook());
      setProperty("platform.run.steps.post_place_power_opt_design.tcl.pre", model.getTclPostPlacePowerOptPreHook());
      setProperty("platform.run.steps.post_place_power_opt_design.tcl.post", model.getTclPostPlacePowerOptPostHook());
      setProperty("platform.run.steps.phys_opt_design.tcl.pre", model.getTclPhysOptPreHook());
      setProperty("platform.run.steps.phys_opt_design.tcl.post", model.getTclPhysOptPostHook());
      setProperty("platform.run.steps.route_design.tcl.pre", model.getTclRoutePreHook());
      setProperty("platform.run.steps.route_design.tcl.post", model.getTclRoutePostHook());
      setProperty("platform.run.steps.post_route_phys_opt_design.tcl.pre", model.getTclPostRoutePhysOptPreHook());
      setProperty("platform.run.steps.post_route_phys_opt_design.tcl.post", model.getTclPostRoutePhysOptPostHook());
      setProperty("platform.pre_sys_link_overlay_tcl_hook", model.getTclSysLinkPreHook());
      setProperty("platform.post_sys_link_overlay_tcl_hook", model.getTclSysLinkPostHook());

      // constraint files
      setProperty("platform.synth_constraint_files", constraintFilesToString(model.getSynthConstraintFiles()));
      setProperty("platform.impl_constraint_files", constraintFilesToString(model.getImplConstraintFiles()));

      // flash and rom, datacenter only
      if (model.isDatacenter()) {
        // Flash and ROM properties are written only for datacenter platforms; otherwise the
        // project's existing values are left as they are.
        setProperty("platform.flash_interface_type", model.getFlashInterfaceType());
        setProperty("platform.flash_offset_address", model.getFlashOffsetAddress());
        setProperty("platform.flash_size", model.getFlashSize());

        // rom
        setBooleanProperty("platform.rom.aurora_link", model.isRomAuroraLink());
        setBooleanProperty("platform.rom.board_mgmt", model.isRomBoardMgmt());
        setBooleanProperty("platform.rom.scheduler", model.isRomScheduler());
        setProperty("platform.rom.prom_type", model.getRomPromType());
        setProperty("platform.rom.debug_type", model.getRomDebugType());
        var addr0 = model.getRomCdmaBaseAddress0();
        var addr1 = model.getRomCdmaBaseAddress1();
        var addr2 = model.getRomCdmaBaseAddress2();
        var addr3 = model.getRomCdmaBaseAddress3();
        // The address list is written only when all four addresses are non-blank, for example A B
        // C D becomes "{ A B C D }"; if any one is blank the whole property is cleared.
        if (StringUtils2.isNotBlank(addr0) &&  StringUtils2.isNotBlank(addr1) && StringUtils2.isNotBlank(addr2) &&  StringUtils2.isNotBlank(addr3)) {
          setListProperty("platform.rom.cdma_base_addresses", addr0, addr1, addr2, addr3);
        } else {
          setProperty("platform.rom.cdma_base_addresses", "{}");    // clear addresses
        }
        setBooleanProperty("platform.rom.peer_to_peer", model.isRomPeerToPeer());
        setBooleanProperty("platform.rom.clock_throttling", model.isRomClockThrottling());
        setProperty("platform.rom.max_power_limit", model.getRomMaxPowerLimit());
        setProperty("platform.rom.max_temp_limit", model.getRomMaxTempLimit());
        setBooleanProperty("platform.rom.passthru_trans", model.isRomPassthruTrans());
      }
    }
  }

  /**
   * Each file becomes "{path,ORDER,{usages}} " with a trailing space. A file used in both steps
   * with early processing gives "{a.xdc,EARLY,{synthesis implementation}} ", a late file with no
   * usage gives "{a.xdc,LATE,{}} ", and an empty list gives "".
   */
  private static String constraintFilesToString(List<ExportHwPlatformModel.ConstraintFile> files) {
    var builder = new StringBuilder();
    for (var file : files) {
      var earlyLate = file.isEarlyProcessing() ? "EARLY" : "LATE";

      var usages = new ArrayList<String>();
      if (file.isUsedInSynth()) usages.add("synthesis");
      if (file.isUsedInImpl()) usages.add("implementation");
      var usage = String.join(" ", usages);

      var str = String.format("{%s,%s,{%s}} ", file.getPath(), earlyLate, usage);
      builder.append(str);
    }
    return builder.toString();
  }

  // first design file that has a pfm_name, else the first design file
  private static String findPlatformName(ProjectManager prj) {
    var platforms = prj.getDesigns().getFiles();
    for (var design : platforms) {
      var designFilePath = design.getFullPath();
      // Runs one Tcl query per design file until a non-empty pfm_name is found.
      var pfmName = queryTcl("pfm_name", String.format("[get_files -all {%s}]", designFilePath));
      if (StringUtils2.isNotEmpty(pfmName))
      return designFilePath;
    }

    // With no design files the result is "", which callers pass on into their Tcl commands.
    var def = platforms.isEmpty() ? "" : platforms.get(0).getFullPath();
    return def;
  }

  // values are joined with spaces inside braces; "{}" stands for a null or empty value.
  private static void setListProperty(String name, String... listProps) {
    var arrayValues = new StringBuilder();
    arrayValues.append("{ ");
    for (var value : listProps) {
      if (value == null || value.isEmpty()) value = "{}";
      arrayValues.append(value).append(" ");
    }
    arrayValues.append("}");
    // setProperty adds another brace pair, so ("a", null) is sent as set_property name {{ a {} }}
    // [current_project].
    setProperty(name, arrayValues.toString());
  }

  private static void setBooleanProperty(String name, boolean isOn) {
    setProperty(name, isOn ? "true" : "false");
  }

  private static void setProperty(String name, String value) {
    var current = getProperty(name);
    // Compares against the value read through get_property; a null current value always leads to a
    // write.
    if (current != null && current.equals(value)) return; // skip setting the same properties
    // Braces keep a value with spaces as one Tcl word.
    var command = String.format("set_property %s {%s} [current_project]", name, value);
    TclCommandManager.getInstance().evalAndPrint(command);
  }

  /**
   * Splits the current value on single spaces and pads with "" or truncates to exactly length
   * entries; "A B" with length 4 gives A, B, "", "".
   */
  private String[] splitProperty(String name, int length) {
    var array = new String[length];
    var parts = getProperty(name).split(" ");
    for (int i=0; i<array.length; i++) {
      array[i] = i < parts.length ? parts[i] : "";
    }
    return array;
  }

  private boolean isPropertyTrue(String name) {
    var value = getProperty(name);
    // Only "true" in any case or the exact text "1" counts as true; anything else, including null,
    // is false.
    return "true".equalsIgnoreCase(value) || "1".equals(value);
  }

  private static String getProperty(String name) {
    return queryTcl(name, "[current_project]");
  }

  private static String queryTcl(String property_name, String object) {
    var command = String.format("get_property %s %s", property_name, object);
    // The value comes from the manager's last result, so the evaluation and getLastResult must run
    // back to back with no other command in between.
    TclCommandManager.getInstance().evalSilently(command);
    return TclCommandManager.getInstance().getLastResult();
  }
}
