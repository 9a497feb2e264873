package ui.views.analysis;

import java.awt.Color;
import java.awt.Paint;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.device.CongestionWindow;
import ui.data.device.tile.Tile;
import ui.data.reports.protobuf.RDA;
import ui.data.reports.protobuf.RDA.PB_RDACongestionCharacteristics;
import ui.data.reports.protobuf.RDA.PB_RDAEffectiveRouteCongestionCharacteristics;
import ui.data.reports.protobuf.RDA.PB_RDAPropValData;
import ui.data.timing.TimingPath;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEvent;
import ui.utils.StringUtils2;
import ui.views.FloorplanView;

/**
 * Holds one RDA result set plus the per-view display state: the percent toggle, tile styles and
 * level colors. Most getters read straight from the results, so nothing here may be used after
 * cleanup() has nulled them.
 */
public class RdaReportModel {
  private RDA.PB_RDAResultsObj results;
  private String reportName;
  private boolean showPercent;
  private FloorplanView view;
  private List<SelectableTablePanel> children;  // Children
  private HashMap<Tile, GroupedTable.ColumnStyle> entryStyles = new HashMap<Tile, GroupedTable.ColumnStyle>(); // Keeps styles for corresponding elements
  private HashMap<String, String> reportFooters;
  private HashMap<Integer, Color> levelColors = new HashMap<Integer, Color>(); // Color levels

  /**
   * Constructor
   *
   * @param view
   * @param results
   */
  public RdaReportModel(FloorplanView view, RDA.PB_RDAResultsObj results) {
    this.children = new ArrayList<SelectableTablePanel>(); // Children
    this.view = view;
    // results must not be null, since its report name is read right away. showPercent starts
    // false, so raw values are shown first.
    this.results = results;
    this.reportName = results.getReportName();
  }

  /*****************  ALL GETTERS BELOW *****************/

  /**
   * Getter for Command line
   *
   * @return
   */
  public String getCommand() {
    return results.getCmdStr();
  }

  /**
   * Getter for complexity column names
   *
   * @return
   */
  public List<String> getComplexityColumnNames() {
    return results.getComplexityColumnNamesList();
  }

  /**
   * Getter for complexity
   *
   * @return
   */
  public List<RDA.PB_RDAComplexityCharacteristics> getInstanceComplexityCharacteristics() {
    return results.getInstanceComplexityCharsList();
  }

  /**
   * Getter for complexity info message
   *
   * @return
   */
  public String getComplexityInfoMessage() {
    return results.getComplexityCharactersticInfoMessage();
  }

  /**
   * Getter for window complexity column names
   *
   * @return
   */
  public List<String> getWindowComplexityColumnNames() {
    return results.getWindowComplexityColumnNamesList();
  }

  /**
   * Getter for window complexity
   *
   * @return
   */
  public List<RDA.PB_RDAWindowComplexityCharacteristics> getWindowComplexityCharacteristics() {
    return results.getWindowComplexityCharsList();
  }

  /**
   * Getter for timing path headers
   *
   * @return
   */
  public List<String> getPathColumnNames() {
    return results.getPathColumnNamesList();
  }

  /**
   * Getter for hidden timing path headers
   *
   * @return
   */
  public List<String> getPathHiddenColumnNames() {
    return results.getPathHiddenColumnNamesList();
  }

  /**
   * Getter for setup timing paths
   *
   * @return
   */
  public List<RDA.PB_RDAPathWrapper> getSetupPaths() {
    return results.getSetupPathsList();
  }

  /**
   * Getter for hold timing paths
   *
   * @return
   */
  public List<RDA.PB_RDAPathWrapper> getHoldPaths() {
    return results.getHoldPathsList();
  }

  /**
   * Getter for Place congestion column names
   *
   * @return
   */
  public List<String> getPlaceCongestionColumnNames() {
    return results.getPlaceCongestionColumnNamesList();
  }

  /**
   * Getter for Place congestion
   *
   * @return
   */
  public List<RDA.PB_RDACongestionCharacteristics> getPlaceCongestionCharacteristics() {
    return results.getPlaceCongestionCharsList();
  }

  /**
   * Getter for Place congestion message
   *
   * @return
   */
  public String getPlaceCongestionInfoMessage() {
    return results.getPlaceCongestionInfoMessage();
  }

  /**
   * Getter for Effective congestion column names
   *
   * @return
   */
  public List<String> getEffectiveRouteCongestionColumnNames() {
    return results.getEffectiveRouteCongestionColumnNamesList();
  }

  /**
   * Getter for Effective congestion
   *
   * @return
   */
  public List<RDA.PB_RDAEffectiveRouteCongestionCharacteristics> getEffectiveRouteCongestionCharacteristics() {
    return results.getEffectiveRouteCongestionCharsList();
  }

  /**
   * Getter for Effective congestion message
   *
   * @return
   */
  public String getEffectiveRouteCongestionInfoMessage() {
    return results.getEffectiveRouteCongestionInfoMessage();
  }

  /**
   * Getter for route congestion column names
   *
   * @return
   */
  public List<String> getRouteCongestionColumnNames() {
    return results.getRouteCongestionColumnNamesList();
  }

  /**
   * Getter for route congestion
   *
   * @return
   */
  public List<RDA.PB_RDACongestionCharacteristics> getRouteCongestionCharacteristics() {
    return results.getRouteCongestionCharsList();
  }

  /**
   * Getter for route congestion message
   *
   * @return
   */
  public String getRouteCongestionInfoMessage() {
    return results.getRouteCongestionInfoMessage();
  }

  /**
   * Getter for initial route congestion column names
   *
   * @return
   */
  public List<String> getInitialRouteCongestionColumnNames() {
    return results.getInitialRouteCongestionColumnNamesList();
  }

  /**
   * Getter for initial route congestion
   *
   * @return
   */
  public List<RDA.PB_RDACongestionCharacteristics> getInitialRouteCongestionCharacteristics() {
    return results.getInitialRouteCongestionCharsList();
  }

  /**
   * Getter for initial route congestion message
   *
   * @return
   */
  public String getInitialRouteCongestionInfoMessage() {
    return results.getInitialRouteCongestionInfoMessage();
  }

  /**
   * Getter for new initial route congestion column names
   *
   * @return
   */
  public List<String> getNewInitialRouteCongestionColumnNames() {
    return results.getNewInitialRouteCongestionColumnNamesList();
  }

  /**
   * Getter for new initial route congestion
   *
   * @return
   */
  public List<RDA.PB_RDACongestionCharacteristics> getNewInitialRouteCongestionCharacteristics() {
    return results.getNewInitialRouteCongestionCharsList();
  }

  /**
   * Getter for new initial route congestion message
   *
   * @return
   */
  public String getNewInitialRouteCongestionInfoMessage() {
    return results.getNewInitialRouteCongestionInfoMessage();
  }

  /**
   * Getter for place metrics column names
   *
   * @return
   */
  public List<String> getPlaceMetricColumnNames() {
    return results.getPlaceMetricColumnNamesList();
  }

  /**
   * Getter for place metrics
   *
   * @return
   */
  public List<RDA.PB_RDAPlaceMetricCharacteristics> getPlaceMetricCharacteristics() {
    return results.getPlaceMetricCharsList();
  }

  /**
   * Getter for place metrics message
   *
   * @return
   */
  public String getPlaceMetricInfoMessage() {
    return results.getPlaceMetricInfoMessage();
  }

  /**
   * Getter for SLR column names
   *
   * @return
   */
  public List<String> getSlrColumnNames() {
    return results.getSlrColumnNamesList();
  }

  /**
   * Getter for SLR metrics
   *
   * @return
   */
  public List<RDA.PB_RDASLRCharacteristics> getSlrCharacteristics() {
    return results.getSlrCharsList();
  }

  /**
   * Getter for SLR metrics message
   *
   * @return
   */
  public String getSlrCutInfoMessage() {
    return results.getSlrCutInfoMessage();
  }

  /**
   * Getter for LL row headers
   *
   * @return
   */
  public List<String> getLogicLevelRowHeaders() {
    return results.getLlRowHeaderList();
  }

  /**
   * Getter for LL distributions
   *
   * @return
   */
  public List<RDA.PB_RDALLDistribution> getLogicLevelDistributions() {
    return results.getLlDistrDataList();
  }

  /**
   * Getter for Property Data
   *
   * @return
   */
  public List<RDA.PB_RDAPropValData> getPropertyValues(Object characteristics) {
    // Any type other than the two congestion kinds yields an empty list, not null.
    List<RDA.PB_RDAPropValData> propValues = new ArrayList<PB_RDAPropValData>();
    if (characteristics instanceof PB_RDACongestionCharacteristics) {
      PB_RDACongestionCharacteristics temp = (PB_RDACongestionCharacteristics) characteristics;
      propValues = temp.getPropertyValuesMapList();
    } else if (characteristics instanceof PB_RDAEffectiveRouteCongestionCharacteristics) {
      PB_RDAEffectiveRouteCongestionCharacteristics temp = (PB_RDAEffectiveRouteCongestionCharacteristics) characteristics;
      propValues = temp.getPropertyValuesMapList();
    }
    return propValues;
  }

  /**
   * Method to get instance count, congestion characteristics is common
   *
   * @param characteristics
   * @return
   */
  public int getInstanceDataCount2(Object characteristics) {
    // Returns 0 for any other type, so callers can loop without checking the type first.
    int count = 0;
    if (characteristics instanceof PB_RDACongestionCharacteristics) {
      PB_RDACongestionCharacteristics temp = (PB_RDACongestionCharacteristics) characteristics;
      count = temp.getInstanceDataCount();
    } else if (characteristics instanceof PB_RDAEffectiveRouteCongestionCharacteristics) {
      PB_RDAEffectiveRouteCongestionCharacteristics temp = (PB_RDAEffectiveRouteCongestionCharacteristics) characteristics;
      count = temp.getInstanceDataCount();
    }
    return count;
  }

  /**
   * Getter for Instance Data
   *
   * @param characteristics
   * @param index
   * @return
   */
  public RDA.PB_RDAInstanceData getInstanceData2(Object characteristics, int index) {
    // Returns null for any other type.
    RDA.PB_RDAInstanceData data = null;
    if (characteristics instanceof PB_RDACongestionCharacteristics) {
      PB_RDACongestionCharacteristics temp = (PB_RDACongestionCharacteristics) characteristics;
      data = temp.getInstanceData(index);
    } else if (characteristics instanceof PB_RDAEffectiveRouteCongestionCharacteristics) {
      PB_RDAEffectiveRouteCongestionCharacteristics temp = (PB_RDAEffectiveRouteCongestionCharacteristics) characteristics;
      data = temp.getInstanceData(index);
    }
    return data;
  }

  /**
   * Getter for Tile pointers count
   *
   * @param characteristics
   * @return
   */
  public int getTilePtrsCount2(Object characteristics) {
    // Only the plain congestion type has tile pointers. The effective route type reports 0 here;
    // its tiles come from the Lb/Ru pointer methods.
    int count = 0;
    if (characteristics instanceof PB_RDACongestionCharacteristics) {
      PB_RDACongestionCharacteristics temp = (PB_RDACongestionCharacteristics) characteristics;
      count = temp.getTilePtrsCount();
    }
    return count;
  }

  /**
   * Getter for a tile pointer
   *
   * @param characteristics
   * @param index
   * @return
   */
  public long getTilePtr(Object characteristics, int index) {
    // Returns 0 when the object is not plain congestion characteristics.
    long tilePtr = 0;
    if (characteristics instanceof PB_RDACongestionCharacteristics) {
      PB_RDACongestionCharacteristics temp = (PB_RDACongestionCharacteristics) characteristics;
      tilePtr = temp.getTilePtrs(index);
    }
    return tilePtr;
  }

  /**
   * Method to get the Lb Tile Ptrs count
   *
   * @param characteristics
   * @return
   */
  public int countLbTilePtrs(PB_RDAEffectiveRouteCongestionCharacteristics characteristics) {
    int size = 0;
    size = characteristics.getLbTilePtrsCount();
    return size;
  }

  /**
   * Method to get the Lb tile Ptr value
   *
   * @param characteristics
   * @param index
   * @return
   */
  public long getLbTilePtr(PB_RDAEffectiveRouteCongestionCharacteristics characteristics, int index) {
    return characteristics.getLbTilePtrs(index);
  }

  /**
   * Method to get the ru tile ptr
   *
   * @param characteristics
   * @param index
   * @return
   */
  public long getRuTilePtr(PB_RDAEffectiveRouteCongestionCharacteristics characteristics, int index) {
    return characteristics.getRuTilePtrs(index);
  }

  /**
   * Method to check whether congestion object has window element object or not
   *
   * @param characteristics
   * @return
   */
  public boolean hasWindowElement(Object characteristics) {
    // false for any other type, so getWindowElement's 0 should be read only after this is true.
    boolean hasData = false;
    if (characteristics instanceof PB_RDACongestionCharacteristics) {
      PB_RDACongestionCharacteristics temp = (PB_RDACongestionCharacteristics) characteristics;
      hasData = temp.hasWindowHxmelement();
    } else if (characteristics instanceof PB_RDAEffectiveRouteCongestionCharacteristics) {
      PB_RDAEffectiveRouteCongestionCharacteristics temp = (PB_RDAEffectiveRouteCongestionCharacteristics) characteristics;
      hasData = temp.hasWindowHxmelement();
    }
    return hasData;
  }

  /**
   * Method to get the window element long value
   *
   * @param characteristics
   * @return
   */
  public long getWindowElement(Object characteristics) {
    long hxmElement = 0;
    if (characteristics instanceof PB_RDACongestionCharacteristics) {
      PB_RDACongestionCharacteristics temp = (PB_RDACongestionCharacteristics) characteristics;
      hxmElement = temp.getWindowHxmelement();
    } else if (characteristics instanceof PB_RDAEffectiveRouteCongestionCharacteristics) {
      PB_RDAEffectiveRouteCongestionCharacteristics temp = (PB_RDAEffectiveRouteCongestionCharacteristics) characteristics;
      hxmElement = temp.getWindowHxmelement();
    }
    return hxmElement;
  }

  /**
   * Method to form report name and footer hashMap
   *
   * @return
   */
  private HashMap<String, String> buildReportFooterMap() {
    // If two entries share a report name, the later footer wins.
    HashMap<String, String> tempReportInfo = new HashMap<String, String>();
    List<RDA.PB_RDAReportsInfo> reportInfoList = results.getReportInfoList();
    for (int i = 0; i < reportInfoList.size(); i++) {
      RDA.PB_RDAReportsInfo rdaReportInfo = reportInfoList.get(i);
      tempReportInfo.put(rdaReportInfo.getReportName(), rdaReportInfo.getReportFooter());
    }
    return tempReportInfo;
  }

  /**
   * Method to get the correct footer for report name
   *
   * @param reportName
   * @return
   */
  public String getReportFooter(String reportName) {
    // Built on first use and kept for later calls.
    if (reportFooters == null) {
      reportFooters = buildReportFooterMap();
    }
    // An unknown report name gets an empty footer rather than null.
    String footer = "";
    if (reportFooters.containsKey(reportName)) {
      footer = reportFooters.get(reportName);
    }
    return footer;
  }

  /**
   * Method to infer report name
   *
   * @return
   */
  public String getReportName() {
    return reportName;
  }

  /**
   * Method to get analysis mode
   *
   * @return
   */
  public String getAnalysisMode() {
    // Matches substrings of the command line. Returns null when neither -setup nor -hold is
    // present.
    String mode = null;
    String command = results.getCmdStr();
    if ((command.contains("-setup")) && (command.contains("-hold"))) {
      mode = "min_max";
    } else if (command.contains("-hold")) {
      mode = "min";
    } else if (command.contains("-setup")) {
      mode = "max";
    }
    return mode;
  }

  /**
   * Getter for checking whether show percent clicked or not
   *
   * @return
   */
  public boolean isShowPercent() {
    return showPercent;
  }

  /**
   * Setter for show percent state
   *
   * @param showPercent
   */
  public void setShowPercent(boolean showPercent) {
    this.showPercent = showPercent;
  }

  /**
   * Replaces the view and results and drops the cached footers. Tile styles, level colors and the
   * percent flag are kept.
   */
  public void setData(FloorplanView view, RDA.PB_RDAResultsObj results) {
    this.view = view;
    this.results = results;
    this.reportName = results.getReportName();
    this.reportFooters = null;
  }

  /**
   * Getter for getting Design Data
   *
   * @return
   */
  public FloorplanSession getDesignData() {
    return view.getDesignData();
  }

  /**
   * Getter for view
   *
   * @return
   */
  public FloorplanView getView() {
    return this.view;
  }

  /**
   * Method to return value and percentage values
   *
   * @param value
   * @param values
   * @return
   */
  public String[] findValueParts(String value, List<PB_RDAPropValData> values) {
    // If no property matches, both slots stay null. PropertyRow treats that as "no value".
    String[] results = new String[2];
    for (int i = 0; i < values.size(); i++) {
      if (values.get(i).getPropertyName().equals(value)) {
        results = splitValueAndPercent(values.get(i).getValue());
        break;
      }
    }
    return results;
  }

  /**
   * Method to return values and percentage
   *
   * @param temp
   * @return
   */
  private String[] splitValueAndPercent(String temp) {
    // Splits "value(percent%)" text. For example, "1234(56.7%)" gives {"1234", "56.7%"}. Anything
    // else is returned whole, with "" as the percent.
    String[] results = {temp, ""}; //default to value with size 2
    String regex = "\\(";
    String[] split = temp.split(regex);

    // Needs a '%', exactly one '(' and a non-empty part before it. So "(5%)" and "a(1)(2%)" fall
    // back to the default.
    if (temp.contains("%") && split.length == 2 && StringUtils2.isNotEmpty(split[0])) {
      //correct valid format
      String value = split[0];
      String[] percent = split[1].split("\\)"); //percentage values
      String percentTemp = percent[0].replace("%", "");

      // The parse only validates the number. The stored percent keeps its '%' sign.
      try {
        Double.parseDouble(percentTemp); //valid percent value
        results[0] = value; //value
        results[1] = percent[0]; //percent value
      } catch (NumberFormatException e) { //not a number
        // The defaults are returned because results is changed only after a successful parse.
        return results;
      }
    }
    return results;
  }

  /**
   * Method to find the property value given a color metric
   *
   * @param value
   * @param propValList
   * @return
   */
  public String findPropertyValue(String value, List<PB_RDAPropValData> propValList) {
    // First matching name wins. Returns "" when nothing matches.
    for (int i = 0; i < propValList.size(); i++) {
      if (propValList.get(i).getPropertyName().equals(value)) {
        return propValList.get(i).getValue();
      }
    }
    return "";
  }

  /**
   * Method to build the distribution row for the given column
   *
   * @param value
   * @param data
   * @return
   */
  public PathDistribution buildDistributionRow(String value, RDA.PB_RDALLDistribution data) {

    // If no property matches, the row comes back with null value, column name and paths. If
    // several match, the last one wins.
    PathDistribution temp = new PathDistribution();
    List<RDA.PB_RDALLDistributionPropValData> propDataList = data.getPropertyValuesMapList();
    for (int x = 0; x < propDataList.size(); x++) {
      RDA.PB_RDALLDistributionPropValData propData = propDataList.get(x);
      if (propData.getPropertyName().equals(value)) {
        temp.setValue(propData.getValue());
        temp.setColumnName(value);
        List<Long> pathPtrs = propData.getPathPtrsList();

        // populate timing paths
        List<TimingPath> paths = new ArrayList<TimingPath>();
        for (int i = 0; i < pathPtrs.size(); i++) {
          // Each path gets its position in the pointer list as its index.
          paths.add(new TimingPath(pathPtrs.get(i), i, view.getDesignData()));
        }
        temp.setPaths(paths);
        temp.setLogicLevelDistPaths(data.getLogicLevelDistPaths());
        temp.setCells(data.getCellsList());
      }
    }
    return temp;
  }

  /**
   * Method to compute the Intermediate level color given the level
   *
   * @param level
   * @param levelsSize
   * @return
   */
  // given a level, interpolate from white to red of corresponding color and percentage at level
  private Color interpolateColor(int level, int levelsSize) {
    // Steps from white towards red, one step per level. For levelsSize 4, dG = dB = -255/4 - 1 =
    // -64 and dR = -1. Level 2 then gives channel values 253, 127, 127.
    Color from = java.awt.Color.white;
    Color to = java.awt.Color.red;
    int startR = from.getRed();
    int endR = to.getRed();
    int startG = from.getGreen();
    int endG = to.getGreen();
    int startB = from.getBlue();
    int endB = to.getBlue();
    // levelsSize must not be 0. assignLevelColors always passes at least 2.
    int dR = (endR - startR) / levelsSize - 1;
    int dG = (endG - startG) / levelsSize - 1;
    int dB = (endB - startB) / levelsSize - 1;
    int Rstart = startR;
    int Bstart = startB;
    int Gstart = startG;
    for (int i = 0; i < level; i++) {
      Rstart += dR;
      Gstart += dG;
      Bstart += dB;
    }
    // Clamped to 0..255 because enough steps can drive a channel negative, which Color would
    // reject.
    Rstart = Math.min(255, Rstart);
    Gstart = Math.min(255, Gstart);
    Bstart = Math.min(255, Bstart);
    Rstart = Math.max(0, Rstart);
    Gstart = Math.max(0, Gstart);
    Bstart = Math.max(0, Bstart);
    return new Color(Rstart, Bstart, Gstart);
  }

  /**
   * Method to fill Paint maps
   *
   * @param selectables
   */
  public void applyColors(List<SelectableObject> selectables, boolean highlight) {
    // build the paints map
    Map<SelectableObject, Paint> paintsMap = new HashMap<SelectableObject, Paint>();
    for (int i = 0; i < selectables.size(); i++) {

      SelectableObject selectable = selectables.get(i);
      // Tiles without a style, and any other selectable, stay white.
      Color color = Color.white;

      if (selectable instanceof Tile) {
        Tile tile = (Tile) selectable;
        GroupedTable.ColumnStyle style = entryStyles.get(tile);
        if (style != null) {
          //get sequence value
          Object mdVal = style.getName();
          // A styled tile whose name has no level color is painted red.
          color = levelColors.get(mdVal);

          if (color == null) {
            color = Color.RED;
          }
        }
      } else if (selectable instanceof CongestionWindow) {
        CongestionWindow window = (CongestionWindow) selectable;
        String mdVal = window.getCongestionLevel();
        // The window's level must be numeric, or parseInt throws NumberFormatException. Levels
        // outside 1..8 come back gray.
        color = getCongestionColor(Integer.parseInt(mdVal));

        if (color == null) {
          color = Color.RED;
        }

      }
      paintsMap.put(selectable, color);
    }

    // refresh the schematic view
    if (highlight) {
      // Highlight and plain coloring dispatch different events, both carrying the same paint map.
      view.getSchematicView().clearSelection(); // have to clear selection in the schematic
      GuiEvent evt = new GuiEvent(134, this, paintsMap);
      view.getProject().postEvent(evt);
    } else {
      GuiEvent evt = new GuiEvent(135, this, paintsMap);
      view.getProject().postEvent(evt);
    }
  }

  /**
   * Method to compute color level map
   */
  // populate color sequences using Place info metrics
  public void computeColorLevels(List<RDA.PB_RDAPlaceMetricCharacteristics> characteristics) {

    // first get unique values
    List<Integer> valueList = new ArrayList<Integer>();
    // Only values of the congestion-in-window property become color levels.
    String propertyName = ResultsTableModel.congestionInWindowLabel;
    // get list of unique values from Place info characteristics
    for (int i = 0; i < characteristics.size(); i++) {
      // The '%' is stripped so "12%" parses as 12. Decimals such as "12.5%" fail parseInt and are
      // skipped.
      String value = findPropertyValue(propertyName, characteristics.get(i).getPropertyValuesMapList()).replace("%", "");
      if (!value.isEmpty()) {
        try {
          Integer intValue = Integer.parseInt(value);
          valueList.add(intValue);
        } catch (NumberFormatException e) { //non-numerical value
          continue;
        }
      }
    }
    // get unique values and sort
    List<Integer> values = new ArrayList<Integer>(new LinkedHashSet<Integer>(valueList));
    Collections.sort(values);

    // compute the color level map
    assignLevelColors(values);
  }

  /**
   * Method to assign color map level values
   *
   * @param values
   */
  private void assignLevelColors(List<Integer> values) {

    // Levels run from 1 to n over n + 1 steps, so the smallest value is lightest and none is pure
    // white. With 3 values, green and blue go 191, 127, 63. Entries from earlier calls are kept
    // unless the same value comes again.
    for (int i = 0; i < values.size(); i++) {
      Color color = interpolateColor(i + 1, values.size() + 1);
      levelColors.put(values.get(i), color);
    }
  }

  /**
   * Method to get Level color
   *
   * @param level
   * @param congestion
   * @return
   */
  public Color getLevelColor(Integer level, boolean congestion) {
    // Check the kind of tab from which color is requested
    if (congestion) {
      // level must not be null here, since it is unboxed for the comparisons.
      return getCongestionColor(level);
    } else {
      // null for any value that computeColorLevels has not seen.
      Color color = levelColors.get(level);
      return color;
    }
  }

  /**
   * Method to get correct congestion color
   *
   * @param level
   * @return
   */
  // Congestion tab color level
  private Color getCongestionColor(Integer level) {
    // Gray is returned for any level outside 1..8.
    Color color = Color.GRAY;
    if (level == 1) {
      color = ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.CONGESTION_LEVEL_1);
    } else if (level == 2) {
      color = ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.CONGESTION_LEVEL_2);
    } else if (level == 3) {
      color = ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.CONGESTION_LEVEL_3);
    } else if (level == 4) {
      color = ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.CONGESTION_LEVEL_4);
    } else if (level == 5) {
      color = ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.CONGESTION_LEVEL_5);
    } else if (level == 6) {
      color = ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.CONGESTION_LEVEL_6);
    } else if (level == 7) {
      color = ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.CONGESTION_LEVEL_7);
    } else if (level == 8) {
      color = ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.CONGESTION_LEVEL_8);
    }
    return color;
  }

  /**
   * Method to set entry styles for schematic actions
   *
   * @param tile
   * @param style
   */
  public void setEntryStyle(Tile tile, GroupedTable.ColumnStyle style) {
    if (entryStyles == null) {
      entryStyles = new HashMap<Tile, GroupedTable.ColumnStyle>();
    }
    entryStyles.put(tile, style);
  }

  /**
   * Method to get entry styles for schematic actions
   *
   * @param tile
   */
  public GroupedTable.ColumnStyle getEntryStyle(Tile tile) {
    return entryStyles.get(tile);
  }

  /**
   * Method to collect leaves for a given cell instance
   *
   * @param leaves
   * @param top
   * @return
   */
  public ArrayList<CellInstance> collectLeaves(HashSet<CellInstance> leaves, CellInstance top) {
    // Depth-first order. If top is itself a matching leaf, it is the only result.
    ArrayList<CellInstance> results = new ArrayList<CellInstance>();
    collectMatchingLeaves(leaves, top, results);
    return results;
  }

  /**
   * Method to collect leaves for a given cell instance
   *
   * @param leaves
   * @param top
   * @param results
   */
  private void collectMatchingLeaves(HashSet<CellInstance> leaves, CellInstance top, ArrayList<CellInstance> results) {
    // Primitives and black boxes are leaves and are never descended into.
    if (top.isPrimitive() || top.isBlackBox()) {
      if (leaves.contains(top)) {
        results.add(top);
      }
      return;
    }
    Iterator<CellInstance> it = top.getInstanceIter();
    while(it.hasNext()) {
      CellInstance ci = it.next();
      collectMatchingLeaves(leaves, ci, results);
    }
  }

  /**
   * Method to collect all leaves for a given instance
   * @param top
   * @param results
   */
  public void collectAllLeaves(CellInstance top, ArrayList<CellInstance> results) {
    // Appends to the caller's list without clearing it. A leaf top is added itself.
    if (top.isPrimitive() || top.isBlackBox()) {
      results.add(top);
      return;
    }
    Iterator<CellInstance> it = top.getInstanceIter();
    while(it.hasNext()) {
      CellInstance ci = it.next();
      collectAllLeaves(ci, results);
    }
  }

  /**
   * Clears the metrics selection of the child tables
   */
  public void refreshAll() {
    // clear select metrics selection
    for (int i = 0; i < children.size(); i++) {
      // Only DesignAnalysisTable children have a metrics selection to clear.
      SelectableTablePanel dat = children.get(i);
      if (dat instanceof DesignAnalysisTable) {
        ((DesignAnalysisTable)dat).clearMetricsSelection();
      }
    }
  }

  public void addComponent(SelectableTablePanel view) {
    children.add(view);
  }

  /**
   * Cleanup
   */
  public void cleanup() {
    // Child cleanup runs first, while the list still exists. After this the model must not be
    // reused.
    for (int i = 0; i < children.size(); i++) {
      SelectableTablePanel child = children.get(i);
      child.cleanup();
    }
    results = null;
    children = null;
  }
}
