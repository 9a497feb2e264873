/*
 * Reads one native scan through the engine. Named properties such as status and description come
 * from getProperty, while plot data, bounds and flags come from direct engine calls, most of them
 * keyed by plot. Static methods ask the engine for the values and defaults that a new scan's
 * settings may take, each by setting name, and Choices copies the engine's list into Java. Related
 * objects (link, receiver, target, sweep) are wrapped afresh on each call, and a zero pointer
 * becomes null.
 */
package ui.data.labtools.sio;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.labtools.HwObject;
import java.util.Iterator;
import java.util.List;
import ui.data.common.filter.StringList;
import ui.data.labtools.HwTarget;
import ui.data.labtools.ltsiodatai;
import ui.data.labtools.scan.ScanPointCollector;

/**
 * Wraps a native scan of a link: the eye or bathtub it measured and its plots. The values a
 * new scan can be given come from the engine. Every getter reads through to the native object.
 */
public class HwScan extends HwObject {
   public HwScan(long handle) {
      super(handle);
   }

   /**
    * Property keys as the engine names them; a constant's name can differ from its key, e.g.
    * UNIT_INTERVAL_RANGE reads HORIZONTAL_RANGE, and LINK_SETTINGS and SETTINGS_PROPERTY hold the
    * same key.
    */
   public static final String DESCRIPTION = "DESCRIPTION";
   public static final String STARTED = "STARTED";
   public static final String ENDED = "ENDED";
   public static final String OPEN_AREA = "OPEN_AREA";
   public static final String OPEN_UI = "OPEN_UI";
   public static final String LINK_SETTINGS = "LINK_SETTINGS";
   public static final String SETTINGS_PROPERTY = "LINK_SETTINGS";
   public static final String HORIZONTAL_STEP = "HORIZONTAL_INCREMENT";
   /**
    * VERTICAL_STEP and VERTICAL_INCREMENT both hold VERTICAL_INCREMENT, so either reads the same
    * property.
    */
   public static final String VERTICAL_STEP = "VERTICAL_INCREMENT";
   public static final String VERTICAL_INCREMENT = "VERTICAL_INCREMENT";
   public static final String VERTICAL_RANGE = "VERTICAL_RANGE";
   public static final String UNIT_INTERVAL_RANGE = "HORIZONTAL_RANGE";
   /**
    * These keys are DWELL_BER and DWELL_TIME; only DWELL_BER has a Choices getter here.
    */
   public static final String RX_DEPENDENT_PROPERTY = "DWELL_BER";
   public static final String RX_DEPENDENT_ALT_PROPERTY = "DWELL_TIME";

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.HW_SIO_SCAN;
   }

   /**
    * Each call queries the engine anew through Choices.of; nothing is cached.
    */
   public static Choices getHorizontalIncrements() {
      return Choices.of("HORIZONTAL_INCREMENT");
   }

   public static Choices getHorizontalRanges() {
      return Choices.of("HORIZONTAL_RANGE");
   }

   public static Choices getVerticalIncrements() {
      return Choices.of("VERTICAL_INCREMENT");
   }

   public static Choices getVerticalRanges() {
      return Choices.of("VERTICAL_RANGE");
   }

   public static Choices getDwellBers() {
      return Choices.of("DWELL_BER");
   }

   /** The value a new scan gets when none is chosen; it is passed to the engine as empty. */
   public static String getDefaultHorizontalIncrement() {
      return ltsiodatai.HWScan_getDefaultSetting("HORIZONTAL_INCREMENT");
   }

   public static String getDefaultHorizontalRange() {
      return ltsiodatai.HWScan_getDefaultSetting("HORIZONTAL_RANGE");
   }

   public static String getDefaultVerticalIncrement() {
      return ltsiodatai.HWScan_getDefaultSetting("VERTICAL_INCREMENT");
   }

   public static String getDefaultVerticalRange() {
      return ltsiodatai.HWScan_getDefaultSetting("VERTICAL_RANGE");
   }

   public static String getDefaultDwellBer() {
      return ltsiodatai.HWScan_getDefaultSetting("DWELL_BER");
   }

   /**
    * Looks up the plain DWELL key, which none of the Choices getters here uses.
    */
   public static String getDefaultDwellSetting() {
      return ltsiodatai.HWScan_getDefaultSetting("DWELL");
   }

   public long getNativePointer() {
      return this.handle;
   }

   public String getDisplayName() {
      return getName();
   }

   /**
    * FilterSettings reads this to label scan rows and to pick unique default scan names.
    */
   public String getDescription() {
      return getProperty(DESCRIPTION);
   }

   public String getStatus() {
      return getProperty("STATUS");
   }

   public String getHorizontalRange() {
      return getProperty("HORIZONTAL_RANGE");
   }

   public String getVerticalRange() {
      return getProperty(VERTICAL_RANGE);
   }

   /**
    * Parsed by toInt, so a value such as " 8 " gives 8 and text that is not a whole number gives
    * 0.
    */
   public int getHorizontalIncrement() {
      return toInt(getProperty("HORIZONTAL_INCREMENT"));
   }

   public int getVerticalIncrement() {
      return toInt(getProperty(VERTICAL_INCREMENT));
   }

   /** The link settings the scan found best; null when it has none. */
   public String getSettings() {
      // emptyToNull turns an empty property into null; a value made of spaces is kept.
      return emptyToNull(getProperty(SETTINGS_PROPERTY));
   }

   public Link getLink() {
      long ptr = ltsiodatai.HWScan_getLink(this.handle);
      return ptr != 0 ? new Link(ptr) : null;
   }

   /**
    * Zero when the scan has no link; getLink runs twice, each time wrapping the native link anew.
    */
   public long getLinkPtr() {
      return getLink() != null ? getLink().getPointer() : 0;
   }

   /**
    * Goes through the link, so a scan without a link has no receiver either.
    */
   public Rx getRx() {
      return getLink() != null ? getLink().getRx() : null;
   }

   public HwSweep getSweep() {
      long ptr = ltsiodatai.HWScan_getSweep(this.handle);
      return ptr != 0 ? new HwSweep(ptr) : null;
   }

   /** The target the scan's plot is shown for. */
   public HwTarget getPlotTarget() {
      return getLink() != null ? getLink().getHwTarget() : null;
   }

   /** The name of the link as the links panel shows it: transmitter and receiver. */
   public String getTxRxLinkName() {
      return txRxName();
   }

   public List<String> getPlotTypes() {
      return plotTypes();
   }

   /** Puts the scan's points into a collector. */
   public void collectPoints(ScanPointCollector collector) {
      // The collector's native vector receives the points; walk them afterwards with its
      // pointIterator().
      ltsiodatai.HWScan_collectPoints(this.handle,collector.getNativePointer());
   }

   public int getXStart() {
      return ltsiodatai.HWScan_getXStart(this.handle);
   }

   public int getXEnd() {
      return ltsiodatai.HWScan_getXEnd(this.handle);
   }

   public int getYStart() {
      return ltsiodatai.HWScan_getYStart(this.handle);
   }

   public int getYEnd() {
      return ltsiodatai.HWScan_getYEnd(this.handle);
   }

   /**
    * Each plot getter passes its key straight to the engine; no key is checked here.
    */
   public String getChartSvg(String key) {
      return ltsiodatai.HWScan_getChartSvg(this.handle,key);
   }

   public String getLegendSvg(String key) {
      return ltsiodatai.HWScan_getLegendSvg(this.handle,key);
   }

   public String getTitle(String key) {
      return ltsiodatai.HWScan_getTitle(this.handle,key);
   }

   public String getXLabel(String key) {
      return ltsiodatai.HWScan_getXLabel(this.handle,key);
   }

   public String getYLabel(String key) {
      return ltsiodatai.HWScan_getYLabel(this.handle,key);
   }

   public double getXMin(String key) {
      return ltsiodatai.HWScan_getXMin(this.handle,key);
   }

   public double getXMax(String key) {
      return ltsiodatai.HWScan_getXMax(this.handle,key);
   }

   public double getYMin(String key) {
      return ltsiodatai.HWScan_getYMin(this.handle,key);
   }

   public double getYMax(String key) {
      return ltsiodatai.HWScan_getYMax(this.handle,key);
   }

   public boolean isEnabled() {
      return ltsiodatai.HWScan_isEnabled(this.handle);
   }

   public boolean isChecked() {
      return ltsiodatai.HWScan_isChecked(this.handle);
   }

   public boolean isPlotSelected() {
      return ltsiodatai.HWScan_isPlotSelected(this.handle);
   }

   public boolean isDisplayable() {
      return ltsiodatai.HWScan_isDisplayable(this.handle);
   }

   public boolean isFlagged() {
      return ltsiodatai.HWScan_isFlagged(this.handle);
   }

   public boolean isInProgress() {
      // The match ignores case, so "running" or "Started" count; the status is read from the
      // engine twice. FilterSettings relies on this to refuse deleting links while any scan runs.
      return "RUNNING".equalsIgnoreCase(getStatus()) || "STARTED".equalsIgnoreCase(getStatus());
   }

   public boolean isBusy() {
      return isInProgress();
   }

   public boolean isDone() {
      // A status that matches neither pair, such as an empty one, leaves both isInProgress and
      // isDone false.
      return "DONE".equalsIgnoreCase(getStatus()) || "COMPLETE".equalsIgnoreCase(getStatus());
   }

   public boolean isComplete() {
      return isDone();
   }

   /**
    * The values a scan setting can take, as the engine offers them.
    */
   public static class Choices {
      private final List<String> values;

      /**
       * Keeps the list as given; valueIterator hands it out in the engine's order.
       */
      private Choices(List<String> values) {
         this.values = values;
      }

      static Choices of(String setting) {
         // The engine fills the native StringList, and toArrayList copies it into the Java list
         // that Choices keeps.
         StringList values = new StringList();
         ltsiodatai.HWScan_getSettingValues(setting,values.getPointer());
         return new Choices(values.toArrayList());
      }

      public Iterator<String> valueIterator() {
         return this.values.iterator();
      }
   }

   private String txRxName() {
      // Gives "" without a link; a missing end leaves its side empty, e.g. a transmitter named A
      // with no receiver gives "A -> ".
      Link link = getLink();
      if (link == null) {
         return "";
      }
      String tx = link.getTx() != null ? link.getTx().getName() : "";
      String rx = link.getRx() != null ? link.getRx().getName() : "";
      return tx+" -> "+rx;
   }

   private List<String> plotTypes() {
      StringList types = new StringList();
      // Same fill-then-copy as Choices.of, for the scan's own plot types.
      ltsiodatai.HWScan_getPlotTypes(this.handle,types.getPointer());
      return types.toArrayList();
   }

   private static int toInt(String value) {
      try {
         // trim lets padded text parse; a NumberFormatException, e.g. from "1.5" or a value past
         // Integer.MAX_VALUE, gives 0.
         return Integer.parseInt(value.trim());
      } catch (NumberFormatException e) {
         return 0;
      }
   }

   private static String emptyToNull(String value) {
      return value == null || value.isEmpty() ? null : value;
   }
}
