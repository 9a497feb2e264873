/*
 * Extends GraphNode with a chart's settings read from native code: its type, label mode, title,
 * width and proc name, its axes, its legend and its series. Enum-valued settings are mapped
 * through the nested GraphType and LabelMode enums, which throw for unknown codes. Object-valued
 * settings come back as non-owning handles, or null when the native call returns zero, so only the
 * graph handle itself can free native memory. The base GraphNode holds the pointer converted by
 * XPG_GuiGraph_SWIGUpcast, and this class keeps the unconverted one for its own calls.
 */
package ui.xpeguajni;

/**
 * A chart of the layout: its series, axes and legend.
 */
public class XPG_GuiGraph extends GraphNode {
  private transient long swigCPtr;

  public XPG_GuiGraph(long cPtr, boolean cMemoryOwn) {
    // Both pointers refer to one native object, and the single swigCMemOwn flag in GraphNode
    // governs ownership for both levels.
    super(XPG_JModelJNI.XPG_GuiGraph_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(XPG_GuiGraph obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        XPG_JModelJNI.delete_XPG_GuiGraph(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public XPG_GuiGraph.GraphType getGraphType() {
    return XPG_GuiGraph.GraphType.fromSwigValue(XPG_JModelJNI.XPG_GuiGraph_getGraphType(swigCPtr, this));
  }

  public XPG_GuiGraph.LabelMode getLabelMode() {
    return XPG_GuiGraph.LabelMode.fromSwigValue(XPG_JModelJNI.XPG_GuiGraph_getLabelMode(swigCPtr, this));
  }

  public String getTitle() {
    return XPG_JModelJNI.XPG_GuiGraph_getTitle(swigCPtr, this);
  }

  /**
   * The width comes back as a string, unparsed.
   */
  public String getWidth() {
    return XPG_JModelJNI.XPG_GuiGraph_getWidth(swigCPtr, this);
  }

  public String getProcName() {
    return XPG_JModelJNI.XPG_GuiGraph_getProcName(swigCPtr, this);
  }

  public XPG_GraphAxis getXAxisSettings() {
    long cPtr = XPG_JModelJNI.XPG_GuiGraph_getXAxisSettings(swigCPtr, this);
    return (cPtr == 0) ? null : new XPG_GraphAxis(cPtr, false);
  }

  /**
   * The category flag goes to native code unchanged; the result is a non-owning axis or null.
   */
  public XPG_GraphAxis getYAxisSettings(boolean category) {
    long cPtr = XPG_JModelJNI.XPG_GuiGraph_getYAxisSettings(swigCPtr, this, category);
    return (cPtr == 0) ? null : new XPG_GraphAxis(cPtr, false);
  }

  public XPG_GraphLegend getLegendSettings() {
    long cPtr = XPG_JModelJNI.XPG_GuiGraph_getLegendSettings(swigCPtr, this);
    return (cPtr == 0) ? null : new XPG_GraphLegend(cPtr, false);
  }

  /**
   * Native code reports this flag apart from getLegendSettings, so a legend object can exist while
   * this returns false.
   */
  public boolean isLegendVisible() {
    return XPG_JModelJNI.XPG_GuiGraph_isLegendVisible(swigCPtr, this);
  }

  public XPG_SeriesList getSeriesList() {
    long cPtr = XPG_JModelJNI.XPG_GuiGraph_getSeriesList(swigCPtr, this);
    return (cPtr == 0) ? null : new XPG_SeriesList(cPtr, false);
  }

  public DataSeries findSeries(String name) {
    // Null when the native lookup returns zero; otherwise a non-owning DataSeries.
    long cPtr = XPG_JModelJNI.XPG_GuiGraph_findSeries(swigCPtr, this, name);
    return (cPtr == 0) ? null : new DataSeries(cPtr, false);
  }

  /**
   * Chart kinds numbered 0 to 5 in declaration order by the counter in the constructors.
   */
  public enum GraphType {
    XPG_BAR,
    XPG_LINE,
    XPG_POINTS,
    XPG_POINTSANDLINES,
    XPG_AREA,
    XPG_PIE;

    public final int swigValue() {
      return swigValue;
    }

    public static GraphType fromSwigValue(int swigValue) {
      GraphType[] swigValues = GraphType.class.getEnumConstants();
      // Fast path by array index, e.g. 4 gives XPG_AREA; other codes are scanned, and one no
      // constant holds, such as 6, throws IllegalArgumentException.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (GraphType swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + GraphType.class + " with value " + swigValue);
    }

    private GraphType() {
      this.swigValue = SwigNext.next++;
    }

    /**
     * Moves the counter one past an explicit code so later constants continue from it.
     */
    private GraphType(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    private final int swigValue;

    /**
     * Kept in a nested class because enum constructors may not read the enum's own static fields.
     */
    private static class SwigNext {
      private static int next = 0;
    }
  }

  /**
   * Label choices numbered 0 to 2 in declaration order by a counter separate from GraphType's.
   */
  public enum LabelMode {
    XPG_GRAPH_NONE,
    XPG_GRAPH_X,
    XPG_GRAPH_Y;

    public final int swigValue() {
      return swigValue;
    }

    public static LabelMode fromSwigValue(int swigValue) {
      LabelMode[] swigValues = LabelMode.class.getEnumConstants();
      // Fast path by array index, e.g. 2 gives XPG_GRAPH_Y; a code such as 3 fails the scan and
      // throws IllegalArgumentException.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (LabelMode swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + LabelMode.class + " with value " + swigValue);
    }

    private LabelMode() {
      this.swigValue = SwigNext.next++;
    }

    private LabelMode(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    private final int swigValue;

    /**
     * Holds this enum's own counter, so the numbering starts at 0 independently of GraphType.
     */
    private static class SwigNext {
      private static int next = 0;
    }
  }

}
