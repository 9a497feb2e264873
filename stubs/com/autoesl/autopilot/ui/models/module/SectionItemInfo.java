/*
 * Stand-in for the high-level synthesis tool's report model: a table of a report section, a plain
 * data class.
 */
package com.autoesl.autopilot.ui.models.module;

import java.util.ArrayList;
import java.util.List;

/**
 * A table of a report section: its column keys and its columns of values.
 */
public class SectionItemInfo {

  private String name = "";
  private final List<String> tableKeys = new ArrayList<>();
  private final List<List<String>> tableColumns = new ArrayList<>();

  public String getName() {
    return name;
  }

  public List<String> getTableKeys() {
    return tableKeys;
  }

  public List<List<String>> getTableColumns() {
    return tableColumns;
  }
}
