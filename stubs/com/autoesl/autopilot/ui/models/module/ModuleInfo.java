/*
 * Stand-in for the high-level synthesis tool's report model: a module row with its estimates and
 * report sections, a plain data class.
 */
package com.autoesl.autopilot.ui.models.module;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A synthesized module: its latencies, resource estimate, timing, general facts and the sections
 * of its report.
 */
public class ModuleInfo extends BasedInfo {

  /** The resources that a module is estimated to use, as counts and as percentages. */
  public static class AreaEstimate {
    private String bram18k = "";
    private String utilBram18k = "";
    private String dsp48e = "";
    private String utilDsp48e = "";
    private String ff = "";
    private String utilFf = "";
    private String lut = "";
    private String utilLut = "";

    public String getBram_18k() {
      return bram18k;
    }

    public String getUtilBram_18k() {
      return utilBram18k;
    }

    public String getDsp48e() {
      return dsp48e;
    }

    public String getUtilDsp48e() {
      return utilDsp48e;
    }

    public String getFf() {
      return ff;
    }

    public String getUtilFf() {
      return utilFf;
    }

    public String getLut() {
      return lut;
    }

    public String getUtilLut() {
      return utilLut;
    }
  }

  private final AreaEstimate areaEstimate = new AreaEstimate();
  private String worstPipelineII = "";
  private String negativeSlack = "";
  private boolean dataflowNode;
  private String detailedTextReportFile;
  private final Map<String, String> timingInfoMap = new LinkedHashMap<>();
  private final Map<String, String> generalInfoMap = new LinkedHashMap<>();
  private final List<SectionInfo> sectionInfos = new ArrayList<>();

  public AreaEstimate getAreaEstimate() {
    return areaEstimate;
  }

  public String getWorstPipelineII() {
    return worstPipelineII;
  }

  public String getNegativeSlack() {
    return negativeSlack;
  }

  /** @return true for a module that runs as a dataflow process */
  public boolean isDataflowNode() {
    return dataflowNode;
  }

  /** @return the text report of the module, null when there is none */
  public String getDetailedTextReportFile() {
    return detailedTextReportFile;
  }

  public Map<String, String> getTimingInfoMap() {
    return timingInfoMap;
  }

  public Map<String, String> getGeneralInfoMap() {
    return generalInfoMap;
  }

  public List<SectionInfo> getSectionInfos() {
    return sectionInfos;
  }
}
