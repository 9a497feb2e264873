/*
 * Gives the GUI one place to read and write named parameters held by the native parameter manager,
 * with typed views on top of their text. The static switches, numbers and texts all go through the
 * one shared instance: flag parses the text with isEnabled, text returns it as is, and number
 * falls back to its default only when the text is empty. Writes go both into a Java-side map and
 * to the native manager, and reads check that map first, so a value set here wins until load
 * clears the map. Two listener registries and a command recorder are shared statics beside the
 * parameters.
 */
package ui.data.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import ui.utils.AppEnvironment;

/**
 * The feature switches and settings of the GUI. Each is a parameter of the native parameter
 * manager, such as "gui.isAsyncGraphEnabled"; a value set from the Java side is kept here and
 * passed on to the native side. Unset boolean parameters are off; numbers and texts have the
 * defaults given here.
 */
public final class FeatureFlags
{
  /** Listeners told when parameters change. */
  public static final class Listeners
  {
    /**
     * Copy-on-write storage lets callers iterate the list returned by getListeners while other
     * threads add or remove listeners, at the cost of copying the whole array on each change.
     */
    private final List<Object> listeners = new CopyOnWriteArrayList<Object>();

    /**
     * Any object is accepted; no listener interface is required here, and how listeners are told
     * of changes is left to the code that walks getListeners.
     */
    public void addListener(Object listener)
    {
      // Null is refused and a listener already held, compared by equals, is not added a second
      // time, so a single removeListener call takes it out.
      if (listener != null && !listeners.contains(listener)) {
        listeners.add(listener);
      }
    }

    public void removeListener(Object listener)
    {
      // Removing a listener that was never added leaves the list unchanged.
      listeners.remove(listener);
    }

    public List<Object> getListeners()
    {
      // A read-only view of the live list: it reflects later adds and removes, but callers cannot
      // change the list through it.
      return Collections.unmodifiableList(listeners);
    }
  }

  /** Records GUI commands to the journal when command recording is on. */
  public static final class CommandRecorder
  {
    /** Records a command without arguments. */
    public void record(String command)
    {
      // Passing empty arguments makes the two-argument form write the command alone, with no
      // trailing space.
      record(command, "");
    }

    /**
     * The arguments are appended after a single space only when non-empty, so callers pass
     * argument text that is already formatted.
     */
    public void record(String command, String args)
    {
      // Checked on every call, so switching gui.isCommandRecordingEnabled on or off affects the
      // next recorded command without building a new recorder.
      if (isCommandRecordingEnabled()) {
        // Each line starts with "#": record("open_project", "a.xpr") prints "# open_project
        // a.xpr", while null or empty args print "# open_project".
        AppEnvironment.printLine("# " + command + (args == null || args.isEmpty() ? "" : " " + args));
      }
    }
  }

  /**
   * The single instance behind every static accessor; getInstance and its aliases all return this
   * same object, so state set through one is seen through all.
   */
  private static final FeatureFlags INSTANCE = new FeatureFlags();
  private static final CommandRecorder RECORDER = new CommandRecorder();
  /**
   * Both listener lists are process-wide and kept apart, so a listener added to the event monitor
   * is not in the listener registry, and the reverse.
   */
  private static final Listeners EVENT_MONITOR = new Listeners();
  private static final Listeners LISTENER_REGISTRY = new Listeners();

  /** Values set from the Java side, by parameter name. */
  private final Map<String, String> values = new ConcurrentHashMap<String, String>();

  /**
   * Private so that INSTANCE stays the only object; the values map starts empty, so every read
   * goes to the native manager until something is set from here.
   */
  private FeatureFlags()
  {
  }

  public static FeatureFlags getInstance()
  {
    return INSTANCE;
  }

  /**
   * Alias of getInstance, as are getDefault, getFeatureFlags, getParams, getPreferences and
   * getSettings below.
   */
  public static FeatureFlags getConfig()
  {
    return getInstance();
  }

  public static FeatureFlags getDefault()
  {
    return getInstance();
  }

  public static FeatureFlags getFeatureFlags()
  {
    return getInstance();
  }

  public static FeatureFlags getParams()
  {
    return getInstance();
  }

  public static FeatureFlags getPreferences()
  {
    return getInstance();
  }

  public static FeatureFlags getSettings()
  {
    return getInstance();
  }

  /**
   * Returns the one shared recorder; it keeps no state of its own, so callers may hold on to the
   * reference.
   */
  public static CommandRecorder getCommandRecorder()
  {
    return RECORDER;
  }

  /**
   * The same list object on every call; its contents are shared across the whole process.
   */
  public static Listeners getEventMonitor()
  {
    return EVENT_MONITOR;
  }

  public static Listeners getListenerRegistry()
  {
    return LISTENER_REGISTRY;
  }

  /** Reads the parameters again; values set from the Java side are dropped. */
  public static void load()
  {
    // Clearing the Java-side map makes later reads fall through to the native manager; values that
    // setValue already passed to the native side are not undone here, so what those reads return
    // depends on the native manager.
    INSTANCE.values.clear();
  }

  /**
   * Same effect as load: only the Java-side values are dropped.
   */
  public static void refresh()
  {
    load();
  }

  /** The names of the features switched on with the comma-separated "gui.enabledFeatures". */
  public static Set<String> getEnabledFeatures()
  {
    // Insertion order is kept and duplicates collapse: "a, b,,a" gives [a, b], and an unset
    // parameter gives an empty set, because splitting "" yields one empty piece that is then
    // skipped.
    Set<String> features = new LinkedHashSet<String>();
    // Pieces are trimmed both for the empty check and when stored, so spaces around commas make no
    // difference.
    for (String f : Arrays.asList(text("gui.enabledFeatures").split(","))) {
      if (!f.trim().isEmpty()) {
        features.add(f.trim());
      }
    }
    // A fresh set built from the current text on each call; changing it does not change the
    // parameter.
    return features;
  }

  // ------------------------------------------------------------------ parameters

  private static long paramMgr()
  {
    // Looked up on each access rather than cached, so every read and write goes to the manager the
    // native side returns at that moment.
    return parami.ParamMgr_getParamMgr();
  }

  private static boolean flag(String name)
  {
    // The text is parsed by isEnabled, so an unset parameter reads as off.
    return INSTANCE.isEnabled(name);
  }

  private static String text(String name)
  {
    // Verbatim text with no trimming, "" when unset.
    return INSTANCE.getValue(name);
  }

  private static int number(String name, int defaultValue)
  {
    // The default applies only to empty text; a set but non-numeric value such as "abc" yields
    // getInt's 0, not the default.
    return INSTANCE.isSet(name) ? INSTANCE.getInt(name) : defaultValue;
  }

  /** The parameter's value as text; "" when it has none. */
  public String getValue(String name)
  {
    // Java-side values take precedence over the native manager, so a value set through setValue is
    // read back from the map even if the native side later holds something else.
    String v = values.get(name);
    if (v == null) {
      v = parami.ParamMgr_getValueAsString(paramMgr(), name);
    }
    // A null from the native side becomes "", so callers never get null.
    return v == null ? "" : v;
  }

  /**
   * Any name is accepted; nothing checks that the parameter was registered first.
   */
  public void setValue(String name, String value)
  {
    // ConcurrentHashMap cannot hold null, so a null value is stored and sent as "", which isSet
    // then reports as unset.
    values.put(name, value == null ? "" : value);
    // The native manager receives the same text, so native readers see the value set here.
    parami.ParamMgr_setValue(paramMgr(), name, value == null ? "" : value);
  }

  public void setBoolean(String name, boolean value)
  {
    // Writes "true" or "false", both of which isEnabled reads back as intended.
    setValue(name, Boolean.toString(value));
  }

  /** Whether the parameter has a value other than "". */
  public boolean isSet(String name)
  {
    // Whitespace counts as set: a value of " " is set here, although isEnabled trims it to empty
    // and reads it as off.
    return !getValue(name).isEmpty();
  }

  public boolean hasProperty(String name)
  {
    // A name set from the Java side counts even when the native manager never registered it.
    return values.containsKey(name) || parami.ParamMgr_hasParam(paramMgr(), name);
  }

  /** Adds a parameter with its default value and description, unless it exists. */
  public void registerProperty(String name, String defaultValue, String description)
  {
    // Registration goes only to the native manager and leaves the Java-side map alone, so a name
    // already set from Java is not registered natively.
    if (!hasProperty(name)) {
      parami.ParamMgr_registerParam(paramMgr(), name, defaultValue, description);
    }
  }

  /** True for a value of true, yes, on or a non-zero number. */
  public boolean isEnabled(String name)
  {
    // Trimmed first, so " true " counts as on.
    String v = getValue(name).trim();
    if (v.isEmpty()) {
      return false;
    }
    // The words match in any case: "TRUE", "Yes" and "On" are on, while "no", "off" and "false"
    // fall through to the number parse, fail it, and read as off.
    if (v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes") || v.equalsIgnoreCase("on")) {
      return true;
    }
    try {
      // Any non-zero number is on: "2" and "-1" give true, "0" and "0.0" give false, and "NaN"
      // parses to a value unequal to 0, so it gives true.
      return Double.parseDouble(v) != 0;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  public boolean getBoolean(String name)
  {
    // Alias of isEnabled, as are isFeatureEnabled, isFlagSet and hasFlag below.
    return isEnabled(name);
  }

  public boolean isFeatureEnabled(String name)
  {
    return isEnabled(name);
  }

  public boolean isFlagSet(String name)
  {
    return isEnabled(name);
  }

  public boolean hasFlag(String name)
  {
    return isEnabled(name);
  }

  /** The value as an integer; 0 when it is not one. */
  public int getInt(String name)
  {
    // Parsed as a double and then cast, so "12.9" gives 12 and "-3.7" gives -3; values beyond the
    // int range clamp to Integer.MIN_VALUE or MAX_VALUE, and "NaN" gives 0.
    try {
      return (int) Double.parseDouble(getValue(name).trim());
    } catch (NumberFormatException e) {
      // Non-numeric and empty text both give 0, so 0 alone cannot tell a zero value from an unset
      // one; number() checks isSet first for that reason.
      return 0;
    }
  }

  public int getIntValue(String name)
  {
    return getInt(name);
  }

  // ------------------------------------------------------------------ numbers and texts

  public static int getDefaultMaxListed()
  {
    // Gives 100 unless gui.drcMaxListed is set; the three limits below follow the same rule with
    // defaults of 1000, 1000 and 10000.
    return number("gui.drcMaxListed", 100);
  }

  public static int getIndexLimit()
  {
    return number("gui.constraintIndexLimit", 1000);
  }

  public static int getMaxPropertyCount()
  {
    return number("gui.maxPropertyCount", 1000);
  }

  public static int getMaxTreeNodes()
  {
    return number("gui.maxTreeNodes", 10000);
  }

  /**
   * Each text getter returns its parameter verbatim, "" when unset, with no trimming or other
   * change.
   */
  public static String getCaptureName()
  {
    return text("gui.captureName");
  }

  public static String getClickName()
  {
    return text("gui.clickName");
  }

  public static String getCommandLineArgs()
  {
    // Returned as one string; it is not split into separate arguments here.
    return text("gui.commandLineArgs");
  }

  /**
   * Reads the same parameter as getDefaultActiveHdlPath and the one setActiveHdlInstallPath
   * writes, so all three stay in step.
   */
  public static String getDefaultActiveHdlInstallPath()
  {
    return text("simulator.activehdlInstallPath");
  }

  public static String getDefaultActiveHdlPath()
  {
    return text("simulator.activehdlInstallPath");
  }

  /**
   * Shares simulator.rivieraInstallPath with getDefaultRivieraPath and setRivieraInstallPath.
   */
  public static String getDefaultRivieraInstallPath()
  {
    return text("simulator.rivieraInstallPath");
  }

  public static String getDefaultRivieraPath()
  {
    return text("simulator.rivieraInstallPath");
  }

  public static String getHelpMode()
  {
    return text("gui.helpMode");
  }

  public static String getLayoutName()
  {
    return text("gui.layoutName");
  }

  public static String getOpenFileName()
  {
    return text("gui.openFileName");
  }

  public static String getRecordOptions()
  {
    return text("gui.recordOptions");
  }

  public static String getRegressionPath()
  {
    return text("gui.regressionPath");
  }

  public static String getRobotFileName()
  {
    return text("gui.robotFileName");
  }

  public static String getRobotScript()
  {
    return text("gui.robotScript");
  }

  /**
   * Uses the project. prefix rather than gui., just as the install paths use simulator.
   */
  public static String getRunSetupMode()
  {
    return text("project.runSetupMode");
  }

  /**
   * The stored string as is; no path separators are split or normalized here.
   */
  public static String getSearchPathSetting()
  {
    return text("gui.searchPaths");
  }

  public static String getSelectTabName()
  {
    return text("gui.selectTabName");
  }

  public static void setActiveHdlInstallPath(String path)
  {
    // Goes through setValue, so the path is both kept in the Java-side map and passed to the
    // native manager, with null becoming "".
    getInstance().setValue("simulator.activehdlInstallPath", path);
  }

  public static void setIesInstallPath(String path)
  {
    // Each simulator setter writes its own simulator parameter; any of them can be read back with
    // getInstance().getValue and that name.
    getInstance().setValue("simulator.iesInstallPath", path);
  }

  public static void setModelSimInstallPath(String path)
  {
    getInstance().setValue("simulator.modelsimInstallPath", path);
  }

  public static void setQuestaSimInstallPath(String path)
  {
    getInstance().setValue("simulator.questaInstallPath", path);
  }

  public static void setRivieraInstallPath(String path)
  {
    getInstance().setValue("simulator.rivieraInstallPath", path);
  }

  public static void setVcsInstallPath(String path)
  {
    getInstance().setValue("simulator.vcsInstallPath", path);
  }

  public static void setXceliumInstallPath(String path)
  {
    // Like the other simulator setters, accepts null and stores it as "", which isSet then reports
    // as unset.
    getInstance().setValue("simulator.xceliumInstallPath", path);
  }

  public static void setShowClockPins(boolean show)
  {
    // Stored as "true" or "false" in gui.isShowClockPins, the parameter isShowClockPins reads.
    getInstance().setBoolean("gui.isShowClockPins", show);
  }

  // ------------------------------------------------------------------ switches

  public static boolean allowSpacesInStrategyNames()
  {
    // Each switch below reads its named parameter through flag, so it is off when unset and on for
    // true, yes, on or a non-zero number.
    return flag("gui.allowSpacesInStrategyNames");
  }

  public static boolean hasEmailFeature()
  {
    return flag("gui.hasEmailFeature");
  }

  public static boolean hasPartitions()
  {
    return flag("gui.hasPartitions");
  }

  public static boolean isAbsShellEnabled()
  {
    return flag("gui.isAbsShellEnabled");
  }

  public static boolean isAdditionalSimulatorsEnabled()
  {
    return flag("gui.isAdditionalSimulatorsEnabled");
  }

  public static boolean isAdvancedMode()
  {
    return flag("gui.isAdvancedMode");
  }

  public static boolean isAlternatePopupEnabled()
  {
    return flag("gui.isAlternatePopupEnabled");
  }

  public static boolean isAsyncGraphEnabled()
  {
    return flag("gui.isAsyncGraphEnabled");
  }

  public static boolean isAutoRenameDisabled()
  {
    return flag("gui.isAutoRenameDisabled");
  }

  public static boolean isBdDiffEnabled()
  {
    return flag("gui.isBdDiffEnabled");
  }

  public static boolean isBlockBasedEnabled()
  {
    return flag("gui.isBlockBasedEnabled");
  }

  public static boolean isBlockContainerAvailable()
  {
    return flag("gui.isBlockContainerAvailable");
  }

  public static boolean isBlockContainerEnabled()
  {
    // Separate from gui.isBlockContainerAvailable above; neither switch checks the other.
    return flag("gui.isBlockContainerEnabled");
  }

  public static boolean isBoardDownloaderEnabled()
  {
    return flag("gui.isBoardDownloaderEnabled");
  }

  public static boolean isBoardStoreEnabled()
  {
    return flag("gui.isBoardStoreEnabled");
  }

  public static boolean isBoundaryUpdateEnabled()
  {
    return flag("gui.isBoundaryUpdateEnabled");
  }

  public static boolean isBringToFrontEnabled()
  {
    return flag("gui.isBringToFrontEnabled");
  }

  public static boolean isBundleFeature()
  {
    return flag("gui.isBundleFeature");
  }

  public static boolean isCfgMemReadbackEnabled()
  {
    return flag("gui.isCfgMemReadbackEnabled");
  }

  public static boolean isClassicSocBootEditable()
  {
    return flag("gui.isClassicSocBootEditable");
  }

  public static boolean isClusterConfEnabled()
  {
    return flag("gui.isClusterConfEnabled");
  }

  /**
   * gui.isClusterConfigEnabled is a separate parameter from gui.isClusterConfEnabled above and
   * gui.useClusterConfig below; setting one leaves the others unchanged.
   */
  public static boolean isClusterConfigEnabled()
  {
    return flag("gui.isClusterConfigEnabled");
  }

  public static boolean isClusterEnabled()
  {
    return flag("gui.isClusterEnabled");
  }

  public static boolean isClusterLaunchEnabled()
  {
    return flag("gui.isClusterLaunchEnabled");
  }

  public static boolean isClusterMode()
  {
    return flag("gui.isClusterMode");
  }

  public static boolean isClusterSupported()
  {
    return flag("gui.isClusterSupported");
  }

  public static boolean isCommandListenerEnabled()
  {
    return flag("gui.isCommandListenerEnabled");
  }

  public static boolean isCommandModeEnabled()
  {
    return flag("gui.isCommandModeEnabled");
  }

  public static boolean isCommandRecordingEnabled()
  {
    // Read by CommandRecorder.record on each call.
    return flag("gui.isCommandRecordingEnabled");
  }

  public static boolean isCompactCatalog()
  {
    return flag("gui.isCompactCatalog");
  }

  public static boolean isCompactSchematic()
  {
    return flag("gui.isCompactSchematic");
  }

  public static boolean isCompactSummary()
  {
    return flag("gui.isCompactSummary");
  }

  public static boolean isCompositeGenerationEnabled()
  {
    return flag("gui.isCompositeGenerationEnabled");
  }

  public static boolean isConditionalReconfigEnabled()
  {
    return flag("gui.isConditionalReconfigEnabled");
  }

  public static boolean isConfigMemoryWriteEnabled()
  {
    return flag("gui.isConfigMemoryWriteEnabled");
  }

  public static boolean isConfigurationEnabled()
  {
    return flag("gui.isConfigurationEnabled");
  }

  public static boolean isCongestionMetricsEnabled()
  {
    return flag("gui.isCongestionMetricsEnabled");
  }

  public static boolean isConnectivityEnabled()
  {
    return flag("gui.isConnectivityEnabled");
  }

  public static boolean isConsoleLoggingEnabled()
  {
    return flag("gui.isConsoleLoggingEnabled");
  }

  public static boolean isContainerFeatureEnabled()
  {
    return flag("gui.isContainerFeatureEnabled");
  }

  public static boolean isContextAutomationEnabled()
  {
    return flag("gui.isContextAutomationEnabled");
  }

  public static boolean isCoreLinkEnabled()
  {
    return flag("gui.isCoreLinkEnabled");
  }

  public static boolean isDashboardEnabled()
  {
    return flag("gui.isDashboardEnabled");
  }

  public static boolean isDatabaseEnabled()
  {
    return flag("gui.isDatabaseEnabled");
  }

  public static boolean isDataflowEnabled()
  {
    return flag("gui.isDataflowEnabled");
  }

  public static boolean isDataflowViewEnabled()
  {
    return flag("gui.isDataflowViewEnabled");
  }

  public static boolean isDebugAttributeMode()
  {
    return flag("gui.isDebugAttributeMode");
  }

  public static boolean isDebugEnabled()
  {
    return flag("gui.isDebugEnabled");
  }

  public static boolean isDebugMode()
  {
    // gui.isDebugEnabled, gui.isDebugMode and gui.isDebugPanelEnabled are three separate
    // parameters, each read on its own.
    return flag("gui.isDebugMode");
  }

  public static boolean isDebugPanelEnabled()
  {
    return flag("gui.isDebugPanelEnabled");
  }

  public static boolean isDensityMetricEnabled()
  {
    return flag("gui.isDensityMetricEnabled");
  }

  public static boolean isDesignGraphDisabled()
  {
    return flag("gui.isDesignGraphDisabled");
  }

  /**
   * Independent of isDesignGraphDisabled above: the two parameters are read separately, so both
   * can be true at once.
   */
  public static boolean isDesignGraphEnabled()
  {
    return flag("gui.isDesignGraphEnabled");
  }

  public static boolean isDesignMessagesDisabled()
  {
    return flag("gui.isDesignMessagesDisabled");
  }

  public static boolean isDesignModeAvailable()
  {
    return flag("gui.isDesignModeAvailable");
  }

  public static boolean isDeveloperMode()
  {
    return flag("gui.isDeveloperMode");
  }

  public static boolean isDevelopmentMode()
  {
    // Reads a different parameter from isDeveloperMode, so the two can disagree.
    return flag("gui.isDevelopmentMode");
  }

  public static boolean isDfxAvailable()
  {
    return flag("gui.isDfxAvailable");
  }

  public static boolean isDfxEnabled()
  {
    // gui.isDfxAvailable, gui.isDfxEnabled and gui.isDfxSupported are read separately; none
    // implies another.
    return flag("gui.isDfxEnabled");
  }

  public static boolean isDfxSupported()
  {
    return flag("gui.isDfxSupported");
  }

  public static boolean isDgUpdateDisabled()
  {
    return flag("gui.isDgUpdateDisabled");
  }

  public static boolean isDirectAutomation()
  {
    return flag("gui.isDirectAutomation");
  }

  public static boolean isDrcSummaryHidden()
  {
    return flag("gui.isDrcSummaryHidden");
  }

  public static boolean isEditAllowed()
  {
    return flag("gui.isEditAllowed");
  }

  public static boolean isEditorEnabled()
  {
    return flag("gui.isEditorEnabled");
  }

  public static boolean isEmailForced()
  {
    // Read separately from gui.hasEmailFeature, so this can be on while that is off.
    return flag("gui.isEmailForced");
  }
  /** The general switch of optional features. */
  public static boolean isEnabled()
  {
    // Static and without arguments, unlike the instance isEnabled(String) it reaches through flag;
    // it reads gui.enableFeatures, not the gui.enabledFeatures list used by getEnabledFeatures.
    return flag("gui.enableFeatures");
  }

  public static boolean isEventDrivenUpdateDisabled()
  {
    return flag("gui.isEventDrivenUpdateDisabled");
  }

  public static boolean isExperimentalEnabled()
  {
    return flag("gui.isExperimentalEnabled");
  }

  public static boolean isExtendedLayout()
  {
    return flag("gui.isExtendedLayout");
  }

  public static boolean isFeatureEnabled()
  {
    // This form reads the single parameter gui.isFeatureEnabled; the instance
    // isFeatureEnabled(String) checks any named parameter instead.
    return flag("gui.isFeatureEnabled");
  }

  public static boolean isFileEditorEnabled()
  {
    return flag("gui.isFileEditorEnabled");
  }

  public static boolean isFileSetNamesEnabled()
  {
    return flag("gui.isFileSetNamesEnabled");
  }

  public static boolean isFileTextEditorEnabled()
  {
    return flag("gui.isFileTextEditorEnabled");
  }

  public static boolean isFilesetEnabled()
  {
    return flag("gui.isFilesetEnabled");
  }

  public static boolean isFrankFileMgrEnabled()
  {
    return flag("gui.isFrankFileMgrEnabled");
  }

  public static boolean isFullMode()
  {
    return flag("gui.isFullMode");
  }

  public static boolean isGraphUpdateDeferred()
  {
    return flag("gui.isGraphUpdateDeferred");
  }

  public static boolean isGraphUpdateDisabled()
  {
    return flag("gui.isGraphUpdateDisabled");
  }

  /**
   * gui.isGraphUpdateDeferred, gui.isGraphUpdateDisabled and this parameter are three separate
   * switches, each read on its own.
   */
  public static boolean isGraphUpdateEnabled()
  {
    return flag("gui.isGraphUpdateEnabled");
  }

  public static boolean isHardwareContainerEnabled()
  {
    return flag("gui.isHardwareContainerEnabled");
  }

  public static boolean isHardwareTargetSupported()
  {
    return flag("gui.isHardwareTargetSupported");
  }

  public static boolean isHiddenIpFilterEnabled()
  {
    return flag("gui.isHiddenIpFilterEnabled");
  }

  public static boolean isHierarchicalAccessAvailable()
  {
    return flag("gui.isHierarchicalAccessAvailable");
  }

  public static boolean isHierarchicalReportsEnabled()
  {
    return flag("gui.isHierarchicalReportsEnabled");
  }

  /** The Sources window's Hierarchy tab; on unless the parameter turns it off. */
  public static boolean isHierarchyAllowed()
  {
    // Unlike the other switches it is on by default: unset or "" gives true, "true" or "1" gives
    // true, and "false", "0" or " " gives false.
    return !INSTANCE.isSet("gui.isHierarchyAllowed") || flag("gui.isHierarchyAllowed");
  }

  public static boolean isHorizontalDockEnabled()
  {
    return flag("gui.isHorizontalDockEnabled");
  }

  public static boolean isHtmlEnabled()
  {
    return flag("gui.isHtmlEnabled");
  }

  public static boolean isHtmlViewEnabled()
  {
    return flag("gui.isHtmlViewEnabled");
  }

  public static boolean isI2FlowFeatureEnabled()
  {
    return flag("gui.isI2FlowFeatureEnabled");
  }

  public static boolean isIesVcsSupported()
  {
    return flag("gui.isIesVcsSupported");
  }

  public static boolean isIncrementalFlowEnabled()
  {
    return flag("gui.isIncrementalFlowEnabled");
  }

  public static boolean isIncrementalImplEnabled()
  {
    return flag("gui.isIncrementalImplEnabled");
  }

  public static boolean isIncrementalModelEnabled()
  {
    return flag("gui.isIncrementalModelEnabled");
  }

  public static boolean isIncrementalSynthesisDcpEnabled()
  {
    // Separate from gui.isIncrementalSynthesisEnabled below; enabling one does not enable the
    // other.
    return flag("gui.isIncrementalSynthesisDcpEnabled");
  }

  public static boolean isIncrementalSynthesisEnabled()
  {
    return flag("gui.isIncrementalSynthesisEnabled");
  }

  public static boolean isInterconnectDensityEnabled()
  {
    return flag("gui.isInterconnectDensityEnabled");
  }

  public static boolean isInternalBuild()
  {
    return flag("gui.isInternalBuild");
  }

  public static boolean isIpEditAllowed()
  {
    return flag("gui.isIpEditAllowed");
  }

  public static boolean isIterativeImplEnabled()
  {
    return flag("gui.isIterativeImplEnabled");
  }

  public static boolean isKeepRoutes()
  {
    return flag("gui.isKeepRoutes");
  }

  public static boolean isLabEditionEnabled()
  {
    return flag("gui.isLabEditionEnabled");
  }

  public static boolean isLargeLayout()
  {
    return flag("gui.isLargeLayout");
  }

  public static boolean isLegacyMode()
  {
    return flag("gui.isLegacyMode");
  }

  public static boolean isLicenseLimited()
  {
    return flag("gui.isLicenseLimited");
  }

  public static boolean isLocalLaunchAllowed()
  {
    return flag("gui.isLocalLaunchAllowed");
  }

  public static boolean isLogCleanupRestricted()
  {
    return flag("gui.isLogCleanupRestricted");
  }

  public static boolean isLsfAvailable()
  {
    return flag("gui.isLsfAvailable");
  }

  public static boolean isLsfEnabled()
  {
    // gui.isLsfAvailable, gui.isLsfEnabled and gui.isLsfSupported are read separately; none
    // implies another.
    return flag("gui.isLsfEnabled");
  }

  public static boolean isLsfSupported()
  {
    return flag("gui.isLsfSupported");
  }

  public static boolean isMarginCheckEnabled()
  {
    return flag("gui.isMarginCheckEnabled");
  }

  public static boolean isMarkingAllowed()
  {
    return flag("gui.isMarkingAllowed");
  }

  public static boolean isMathEngineEnabled()
  {
    return flag("gui.isMathEngineEnabled");
  }

  public static boolean isMemDataEnabled()
  {
    return flag("gui.isMemDataEnabled");
  }

  public static boolean isMemssEnabled()
  {
    return flag("gui.isMemssEnabled");
  }

  public static boolean isMetaDataEnabled()
  {
    return flag("gui.isMetaDataEnabled");
  }

  public static boolean isMetaLinksEnabled()
  {
    return flag("gui.isMetaLinksEnabled");
  }

  public static boolean isMigFlowEnabled()
  {
    return flag("gui.isMigFlowEnabled");
  }

  public static boolean isMigWizardEnabled()
  {
    return flag("gui.isMigWizardEnabled");
  }

  public static boolean isMiscPageEnabled()
  {
    return flag("gui.isMiscPageEnabled");
  }

  public static boolean isModelFileEnabled()
  {
    return flag("gui.isModelFileEnabled");
  }

  public static boolean isMultiServerEnabled()
  {
    return flag("gui.isMultiServerEnabled");
  }

  public static boolean isMultiSlrEnabled()
  {
    return flag("gui.isMultiSlrEnabled");
  }

  public static boolean isMultiTargetEnabled()
  {
    return flag("gui.isMultiTargetEnabled");
  }

  public static boolean isNewReportDialogEnabled()
  {
    return flag("gui.isNewReportDialogEnabled");
  }

  public static boolean isOocSynthAllowed()
  {
    return flag("gui.isOocSynthAllowed");
  }

  public static boolean isOutOfContextSupported()
  {
    return flag("gui.isOutOfContextSupported");
  }

  public static boolean isOutputProductCheckEnabled()
  {
    return flag("gui.isOutputProductCheckEnabled");
  }

  public static boolean isPackagerEnabled()
  {
    return flag("gui.isPackagerEnabled");
  }

  public static boolean isParameterDefinitionEnabled()
  {
    return flag("gui.isParameterDefinitionEnabled");
  }

  public static boolean isPartialReconfigEnabled()
  {
    return flag("gui.isPartialReconfigEnabled");
  }

  public static boolean isPartitionDefEnabled()
  {
    return flag("gui.isPartitionDefEnabled");
  }

  public static boolean isPartitionModeEnabled()
  {
    return flag("gui.isPartitionModeEnabled");
  }

  public static boolean isPartitionSupported()
  {
    // gui.hasPartitions, gui.isPartitionDefEnabled, gui.isPartitionModeEnabled and this parameter
    // are all separate switches.
    return flag("gui.isPartitionSupported");
  }

  public static boolean isPicosecondEnabled()
  {
    return flag("gui.isPicosecondEnabled");
  }

  public static boolean isPinAdjustFeature()
  {
    return flag("gui.isPinAdjustFeature");
  }

  public static boolean isPlatformExportEnabled()
  {
    return flag("gui.isPlatformExportEnabled");
  }

  public static boolean isPlatformFeatureEnabled()
  {
    return flag("gui.isPlatformFeatureEnabled");
  }

  public static boolean isPrFlowEnabled()
  {
    return flag("gui.isPrFlowEnabled");
  }

  public static boolean isPrFlowFeatureEnabled()
  {
    // Separate from gui.isPrFlowEnabled; each flag reads only its own name.
    return flag("gui.isPrFlowFeatureEnabled");
  }

  public static boolean isPrecompiledLibsEnabled()
  {
    return flag("gui.isPrecompiledLibsEnabled");
  }

  public static boolean isPrecompiledSimLibsAvailable()
  {
    return flag("gui.isPrecompiledSimLibsAvailable");
  }

  public static boolean isPresetParamSelectionEnabled()
  {
    return flag("gui.isPresetParamSelectionEnabled");
  }

  public static boolean isPreviewEnabled()
  {
    return flag("gui.isPreviewEnabled");
  }

  public static boolean isPrimaryModeActive()
  {
    return flag("gui.isPrimaryModeActive");
  }

  public static boolean isPrimitiveHierarchyEnabled()
  {
    return flag("gui.isPrimitiveHierarchyEnabled");
  }

  public static boolean isProbesSearchEnabled()
  {
    return flag("gui.isProbesSearchEnabled");
  }

  public static boolean isProjectsDownloaderEnabled()
  {
    return flag("gui.isProjectsDownloaderEnabled");
  }

  public static boolean isPstackEnabled()
  {
    return flag("gui.isPstackEnabled");
  }

  public static boolean isReadOnlyMode()
  {
    // As with any switch, "yes" or "1" turns this on, and "no" reads as off only because it fails
    // the number parse.
    return flag("gui.isReadOnlyMode");
  }

  public static boolean isReadbackEnabled()
  {
    return flag("gui.isReadbackEnabled");
  }

  public static boolean isRemoteHostsEnabled()
  {
    return flag("gui.isRemoteHostsEnabled");
  }

  public static boolean isReportDisplayNameEnabled()
  {
    return flag("gui.isReportDisplayNameEnabled");
  }

  public static boolean isReportFlowEnabled()
  {
    return flag("gui.isReportFlowEnabled");
  }

  public static boolean isReportNamingEnabled()
  {
    return flag("gui.isReportNamingEnabled");
  }

  public static boolean isReportSpecEnabled()
  {
    return flag("gui.isReportSpecEnabled");
  }

  public static boolean isReportStrategiesEnabled()
  {
    return flag("gui.isReportStrategiesEnabled");
  }

  public static boolean isReportStrategyEnabled()
  {
    // gui.isReportStrategiesEnabled, gui.isReportStrategyEnabled and gui.isReportStrategySupported
    // are three names; a value set under one is not seen by the others.
    return flag("gui.isReportStrategyEnabled");
  }

  public static boolean isReportStrategySupported()
  {
    return flag("gui.isReportStrategySupported");
  }

  public static boolean isReportTabEnabled()
  {
    return flag("gui.isReportTabEnabled");
  }

  public static boolean isReportsEnabled()
  {
    return flag("gui.isReportsEnabled");
  }

  public static boolean isRerouteBranchesEnabled()
  {
    return flag("gui.isRerouteBranchesEnabled");
  }

  public static boolean isResourceEstimationAvailable()
  {
    return flag("gui.isResourceEstimationAvailable");
  }

  public static boolean isRivieraActiveHdlEnabled()
  {
    return flag("gui.isRivieraActiveHdlEnabled");
  }

  public static boolean isRivieraActiveHdlSupported()
  {
    return flag("gui.isRivieraActiveHdlSupported");
  }

  public static boolean isRouteDetail()
  {
    return flag("gui.isRouteDetail");
  }

  public static boolean isRouteFloorplan()
  {
    return flag("gui.isRouteFloorplan");
  }

  public static boolean isRsbSupported()
  {
    return flag("gui.isRsbSupported");
  }

  public static boolean isRuleDetailsEnabled()
  {
    return flag("gui.isRuleDetailsEnabled");
  }

  public static boolean isSchematicEnabled()
  {
    return flag("gui.isSchematicEnabled");
  }

  public static boolean isSecondaryFilesEnabled()
  {
    return flag("gui.isSecondaryFilesEnabled");
  }

  public static boolean isSecondaryModeActive()
  {
    return flag("gui.isSecondaryModeActive");
  }

  public static boolean isSecurityEnabled()
  {
    return flag("gui.isSecurityEnabled");
  }

  public static boolean isSessionPersistenceEnabled()
  {
    return flag("gui.isSessionPersistenceEnabled");
  }

  public static boolean isShowClockPins()
  {
    // Reads the parameter setShowClockPins writes, and the Java-side map is checked first, so a
    // call there changes this result at once.
    return flag("gui.isShowClockPins");
  }

  public static boolean isShowCommandKeys()
  {
    // Reads gui.isShowCommandKeys; showCommandKeys further down reads gui.showCommandKeys, a
    // different parameter.
    return flag("gui.isShowCommandKeys");
  }

  public static boolean isShowDetailedNets()
  {
    return flag("gui.isShowDetailedNets");
  }

  public static boolean isShowFloorplanOnly()
  {
    return flag("gui.isShowFloorplanOnly");
  }

  public static boolean isShowPins()
  {
    return flag("gui.isShowPins");
  }

  public static boolean isHatchingDisabled()
  {
    return flag("gui.isHatchingDisabled");
  }

  public static boolean isShowUnroute()
  {
    return flag("gui.isShowUnroute");
  }

  public static boolean isSideBySideSummary()
  {
    return flag("gui.isSideBySideSummary");
  }

  public static boolean isSimpleMode()
  {
    return flag("gui.isSimpleMode");
  }

  public static boolean isSimplePopupMode()
  {
    return flag("gui.isSimplePopupMode");
  }

  public static boolean isSimulationExportEnabled()
  {
    return flag("gui.isSimulationExportEnabled");
  }

  public static boolean isSingleColumnLayout()
  {
    return flag("gui.isSingleColumnLayout");
  }

  public static boolean isSingleTargetMode()
  {
    // Independent of gui.isMultiTargetEnabled; both can read as on together.
    return flag("gui.isSingleTargetMode");
  }

  public static boolean isSpecialEditingEnabled()
  {
    return flag("gui.isSpecialEditingEnabled");
  }

  public static boolean isSpeedModelEnabled()
  {
    return flag("gui.isSpeedModelEnabled");
  }

  public static boolean isSpeedModelsEnabled()
  {
    // gui.isSpeedModelEnabled, gui.isSpeedModelsEnabled and gui.isSpeedModelsOn are three distinct
    // parameters.
    return flag("gui.isSpeedModelsEnabled");
  }

  public static boolean isSpeedModelsOn()
  {
    return flag("gui.isSpeedModelsOn");
  }

  public static boolean isStaplEnabled()
  {
    return flag("gui.isStaplEnabled");
  }

  public static boolean isStatisticsEnabled()
  {
    return flag("gui.isStatisticsEnabled");
  }

  public static boolean isStatusEnabled()
  {
    return flag("gui.isStatusEnabled");
  }

  public static boolean isStatusMessagesEnabled()
  {
    return flag("gui.isStatusMessagesEnabled");
  }

  public static boolean isStepsNavigable()
  {
    return flag("gui.isStepsNavigable");
  }

  public static boolean isStrLogRetained()
  {
    return flag("gui.isStrLogRetained");
  }

  public static boolean isStrategyPagesEnabled()
  {
    return flag("gui.isStrategyPagesEnabled");
  }

  public static boolean isSubBlockNaming()
  {
    return flag("gui.isSubBlockNaming");
  }

  public static boolean isSysmonEnabled()
  {
    return flag("gui.isSysmonEnabled");
  }

  public static boolean isTclMarkRecordingEnabled()
  {
    return flag("gui.isTclMarkRecordingEnabled");
  }

  public static boolean isTclStoreAvailable()
  {
    return flag("gui.isTclStoreAvailable");
  }

  public static boolean isTclStoreEnabled()
  {
    // Independent of gui.isTclStoreAvailable: both are plain switches and neither checks the
    // other.
    return flag("gui.isTclStoreEnabled");
  }

  public static boolean isTimelineViewEnabled()
  {
    return flag("gui.isTimelineViewEnabled");
  }

  public static boolean isTimingFeatureEnabled()
  {
    return flag("gui.isTimingFeatureEnabled");
  }

  public static boolean isTimingFlowUnsupported()
  {
    return flag("gui.isTimingFlowUnsupported");
  }

  public static boolean isTreeModeEnabled()
  {
    return flag("gui.isTreeModeEnabled");
  }

  public static boolean isUltraFastDisabled()
  {
    return flag("gui.isUltraFastDisabled");
  }

  public static boolean isUnbonded()
  {
    return flag("gui.isUnbonded");
  }

  public static boolean isUnrouteBranchesEnabled()
  {
    return flag("gui.isUnrouteBranchesEnabled");
  }

  public static boolean isUtilizationTabsEnabled()
  {
    return flag("gui.isUtilizationTabsEnabled");
  }

  public static boolean isVerbose()
  {
    // A value such as "2" or "3" still reads only as on; getInstance().getInt("gui.isVerbose")
    // gives the number itself.
    return flag("gui.isVerbose");
  }

  public static boolean isVersalSupported()
  {
    return flag("gui.isVersalSupported");
  }

  public static boolean isVorpalEnabled()
  {
    return flag("gui.isVorpalEnabled");
  }

  public static boolean isWipSaveEnabled()
  {
    return flag("gui.isWipSaveEnabled");
  }

  public static boolean isWiresEnabled()
  {
    return flag("gui.isWiresEnabled");
  }

  public static boolean isWorkerThreadEnabled()
  {
    return flag("gui.isWorkerThreadEnabled");
  }

  public static boolean isXceliumEnabled()
  {
    return flag("gui.isXceliumEnabled");
  }

  public static boolean showAllRuns()
  {
    return flag("gui.showAllRuns");
  }

  public static boolean showCommandKeys()
  {
    // Reads gui.showCommandKeys, not the gui.isShowCommandKeys parameter behind isShowCommandKeys.
    return flag("gui.showCommandKeys");
  }

  public static boolean startInBackgroundByDefault()
  {
    // Despite the wording of its name, the switch itself is off unless the parameter is set.
    return flag("gui.startInBackgroundByDefault");
  }

  public static boolean useClusterConfig()
  {
    // A separate parameter from gui.isClusterConfEnabled and gui.isClusterConfigEnabled.
    return flag("gui.useClusterConfig");
  }

  public static boolean useComponentWording()
  {
    return flag("gui.useComponentWording");
  }

  public static boolean usePackagerPortMapping()
  {
    return flag("gui.usePackagerPortMapping");
  }

  public static boolean usePortMappingPanel()
  {
    return flag("gui.usePortMappingPanel");
  }

  public static boolean useReportConfigs()
  {
    return flag("gui.useReportConfigs");
  }

  public static boolean useRunStepReports()
  {
    return flag("gui.useRunStepReports");
  }

  public static boolean useTallDialogs()
  {
    // Like every switch here, computed from the current parameter text on each call, so nothing
    // cached needs refreshing after a change.
    return flag("gui.useTallDialogs");
  }
}
