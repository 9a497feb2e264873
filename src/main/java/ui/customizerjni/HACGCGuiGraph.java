/*
 * Java handle over a chart element of the layout. It reads the chart type and the coordinate
 * display mode through two nested enums, and the title, width and proc name as strings. Axes,
 * legend and data sets come back as new handles without ownership, or null for a zero address.
 * Data sets can be fetched as a whole vector or one by name, and each set then yields its points
 * by index.
 */
package ui.customizerjni;

/**
 * A chart of the layout: its data sets, axes and legend.
 */
public class HACGCGuiGraph extends HACGCGuiCommon {
  private transient long swigCPtr;

  public HACGCGuiGraph(long cPtr, boolean cMemoryOwn) {
    super(HACGCJModelJNI.HACGCGuiGraph_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCGuiGraph obj) {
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
        HACGCJModelJNI.delete_HACGCGuiGraph(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public HACGCGuiGraph.HACGC_GraphChartType getChartType() {
    return HACGCGuiGraph.HACGC_GraphChartType.swigToEnum(HACGCJModelJNI.HACGCGuiGraph_getChartType(swigCPtr, this));
  }

  public HACGCGuiGraph.HACGC_ShowGraphCoordinates getDisplayCoordinateType() {
    return HACGCGuiGraph.HACGC_ShowGraphCoordinates.swigToEnum(HACGCJModelJNI.HACGCGuiGraph_getDisplayCoordinateType(swigCPtr, this));
  }

  public String getTitle() {
    return HACGCJModelJNI.HACGCGuiGraph_getTitle(swigCPtr, this);
  }

  /**
   * The width arrives as a string, while HACGCGuiImage.getWidth returns an int.
   */
  public String getWidth() {
    return HACGCJModelJNI.HACGCGuiGraph_getWidth(swigCPtr, this);
  }

  public String getProcName() {
    return HACGCJModelJNI.HACGCGuiGraph_getProcName(swigCPtr, this);
  }

  /**
   * The no-argument form uses its own native entry, which decides the axis returned;
   * getAxis(boolean) passes xAxis on.
   */
  public HACGCGraphAxis getAxis() {
    long cPtr = HACGCJModelJNI.HACGCGuiGraph_getAxis__SWIG_0(swigCPtr, this);
    return (cPtr == 0) ? null : new HACGCGraphAxis(cPtr, false);
  }

  public HACGCGraphAxis getAxis(boolean xAxis) {
    long cPtr = HACGCJModelJNI.HACGCGuiGraph_getAxis__SWIG_1(swigCPtr, this, xAxis);
    return (cPtr == 0) ? null : new HACGCGraphAxis(cPtr, false);
  }

  public HACGCGraphLegend getLegend() {
    long cPtr = HACGCJModelJNI.HACGCGuiGraph_getLegend(swigCPtr, this);
    return (cPtr == 0) ? null : new HACGCGraphLegend(cPtr, false);
  }

  public boolean isLegendVisible() {
    return HACGCJModelJNI.HACGCGuiGraph_isLegendVisible(swigCPtr, this);
  }

  /**
   * The vector wrapper is made without ownership; getDataSet gives null when no address comes back
   * for the name.
   */
  public HSTVectorHACGCGraphDataSet getListofDataSets() {
    long cPtr = HACGCJModelJNI.HACGCGuiGraph_getListofDataSets(swigCPtr, this);
    return (cPtr == 0) ? null : new HSTVectorHACGCGraphDataSet(cPtr, false);
  }

  public HACGCGraphDataSet getDataSet(String name) {
    long cPtr = HACGCJModelJNI.HACGCGuiGraph_getDataSet(swigCPtr, this, name);
    return (cPtr == 0) ? null : new HACGCGraphDataSet(cPtr, false);
  }

  /**
   * Constants take 0 to 5 in declaration order, so HACGC_BAR is 0 and HACGC_PIE is 5.
   */
  public enum HACGC_GraphChartType {
    HACGC_BAR,
    HACGC_LINE,
    HACGC_POINTS,
    HACGC_POINTSANDLINES,
    HACGC_AREA,
    HACGC_PIE;

    public final int swigValue() {
      return swigValue;
    }

    /**
     * A value equal to an ordinal is found by index and others by a scan; 6 or a negative value
     * throws IllegalArgumentException.
     */
    public static HACGC_GraphChartType swigToEnum(int swigValue) {
      HACGC_GraphChartType[] swigValues = HACGC_GraphChartType.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (HACGC_GraphChartType swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + HACGC_GraphChartType.class + " with value " + swigValue);
    }

    private HACGC_GraphChartType() {
      this.swigValue = SwigNext.next++;
    }

    private HACGC_GraphChartType(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    private final int swigValue;

    private static class SwigNext {
      private static int next = 0;
    }
  }

  /**
   * HACGC_GRAPH_NONE is 0, HACGC_GRAPH_X 1 and HACGC_GRAPH_Y 2, assigned by the counter in
   * SwigNext.
   */
  public enum HACGC_ShowGraphCoordinates {
    HACGC_GRAPH_NONE,
    HACGC_GRAPH_X,
    HACGC_GRAPH_Y;

    public final int swigValue() {
      return swigValue;
    }

    public static HACGC_ShowGraphCoordinates swigToEnum(int swigValue) {
      HACGC_ShowGraphCoordinates[] swigValues = HACGC_ShowGraphCoordinates.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (HACGC_ShowGraphCoordinates swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + HACGC_ShowGraphCoordinates.class + " with value " + swigValue);
    }

    /**
     * Each constant takes SwigNext.next and increments it; SwigNext is a separate class because an
     * enum constructor cannot read the enum's own mutable statics.
     */
    private HACGC_ShowGraphCoordinates() {
      this.swigValue = SwigNext.next++;
    }

    private HACGC_ShowGraphCoordinates(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    private final int swigValue;

    private static class SwigNext {
      private static int next = 0;
    }
  }

}
