/*
 * Singleton settings object that supplies the built-in window layout presets as pairs of display
 * name and layout file name. getInstance creates the one instance on its first call, and the
 * constructor then runs the inherited initialize. buildLayouts chooses some file names from
 * environment flags at the time it runs, and getMaxPreset reports the fixed limit MAX_PRESET.
 */
package ui.views;

import java.util.ArrayList;
import java.util.Collection;

import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.Pair2;

@SuppressWarnings("unchecked")
public class LayoutPresets
  extends Settings {

  /**
   * Value returned by getMaxPreset.
   */
  public static final short MAX_PRESET = 7;

  /**
   * Display names are public and not final, so buildLayouts uses whatever text they hold when it
   * runs.
   */
  public static String defaultLayoutName = "Default Layout";
  public static String ioPlanningLayoutName = "I/O Planning";
  public static String defaultLayoutSecondName = "Default Layout";
  public static String projectManagementLayoutName = "Project Management";
  public static String netlistLayoutName = "Netlist Layout";
  public static String implementedLayoutName = "Implemented Layout";
  public static String rtlLayoutName = "RTL Layout";
  public static String floorplanningLayoutName = "Floorplanning";
  public static String debugLayoutName = "Debug";
  public static String simulationLayoutName = "Simulation";
  public static String simulationDebugLayoutName = "Simulation Debug";
  public static String clockPlanningLayoutName = "Clock Planning";
  public static String systemBuilderLayoutName = "System Builder";
  public static String scopedBlockDesignLayoutName = "Scoped Blcok Design";
  public static String ipIntegratorLayoutName = "IP Integrator";
  /**
   * Differs from the default layout text only by a trailing space, so it is a different string.
   */
  public static String defaultLayoutAltName = "Default Layout ";
  public static String logicAnalyzerLayoutName = "Logic Analyzer";
  public static String serialIoLayoutName = "Serial I/O Analyzer";
  public static String ipCatalogLayoutName = "IP Catalog";
  public static String timingLayoutName = "Timing Analysis";
  public static String ecoLayoutName = "ECO";
  public static String frankLayoutName = "Frank";
  public static String pdmLayoutName = "Pdm";

  /**
   * Holds the single instance once getInstance has created it.
   */
  protected static LayoutPresets instance;

  private LayoutPresets() {
    super();
    initialize();
  }
  public static LayoutPresets getInstance() {
    // Created on the first call; later calls return the same object.
    if(instance==null) instance = new LayoutPresets();
    return instance;
  }

  /* (non-Javadoc)
   * @see ui.views.Settings#buildLayouts()
   */
  @Override
  protected Collection<Pair2<String,String>> buildLayouts() {
    // Pairs are returned in the order they are added. When isBbaEnabled is true, lite files are
    // used for project management, the alternate default and system builder, and isVorplex selects
    // a different netlist file.
    ArrayList<Pair2<String,String>> layouts = new ArrayList<Pair2<String, String>>();
    layouts.add(new Pair2<String,String>(projectManagementLayoutName, AppEnvironment.isBbaEnabled() ? "project_lite.layout" : "project.layout"));
    layouts.add(new Pair2<String,String>(rtlLayoutName, "rtl.layout"));
    layouts.add(new Pair2<String,String>(netlistLayoutName, AppEnvironment.isVorplex() ? "vorplex.layout" : "netlist.layout"));
    layouts.add(new Pair2<String,String>(implementedLayoutName, "impl.layout"));
    layouts.add(new Pair2<String,String>(floorplanningLayoutName, "floorplan.layout"));
    layouts.add(new Pair2<String,String>(ioPlanningLayoutName, "ioplanning.layout"));
    // Uses the same display text as defaultLayoutName and points at the I/O planning file.
    layouts.add(new Pair2<String,String>(defaultLayoutSecondName, "ioplanning.layout"));

    layouts.add(new Pair2<String,String>(debugLayoutName, "debug.layout"));
    layouts.add(new Pair2<String,String>(timingLayoutName, "timing.layout"));
    layouts.add(new Pair2<String,String>(defaultLayoutAltName, AppEnvironment.isBbaEnabled() ? "logicdebug_lite.layout" : "hardwaremanager.layout"));
    layouts.add(new Pair2<String,String>(logicAnalyzerLayoutName, "logicdebug.layout"));
    layouts.add(new Pair2<String,String>(serialIoLayoutName, "serialio.layout"));
    layouts.add(new Pair2<String,String>(ipCatalogLayoutName, "ip_catalog_view.layout"));
    layouts.add(new Pair2<String,String>(simulationLayoutName, "simulation.layout"));
    layouts.add(new Pair2<String,String>(simulationDebugLayoutName, "simulation_debug.layout"));
    layouts.add(new Pair2<String,String>(clockPlanningLayoutName, "clock.layout"));
    layouts.add(new Pair2<String,String>(systemBuilderLayoutName, AppEnvironment.isBbaEnabled() ? "rsb_lite.layout" : "rsb.layout"));
    layouts.add(new Pair2<String,String>(scopedBlockDesignLayoutName, "scopedbd.layout"));
    layouts.add(new Pair2<String,String>(ipIntegratorLayoutName, "ipi.layout"));
    layouts.add(new Pair2<String,String>(ecoLayoutName, "eco.layout"));
    layouts.add(new Pair2<String,String>(frankLayoutName, "frank.layout"));
    layouts.add(new Pair2<String,String>(pdmLayoutName, "pdm.layout"));
    return layouts;
  }

  /* (non-Javadoc)
   * @see ui.views.Settings#getMaxPreset()
   */
  @Override
  public short getMaxPreset() {
    return MAX_PRESET;
  }
}
