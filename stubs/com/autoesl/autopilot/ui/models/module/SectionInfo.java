/*
 * Stand-in for the high-level synthesis tool's report model: a section of a module report, a plain
 * data class.
 */
package com.autoesl.autopilot.ui.models.module;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled section of a module report, made of tables.
 */
public class SectionInfo {

  private String name = "";
  private final List<SectionItemInfo> sectionItemInfos = new ArrayList<>();

  public String getName() {
    return name;
  }

  public List<SectionItemInfo> getSectionItemInfos() {
    return sectionItemInfos;
  }
}
