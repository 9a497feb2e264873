/*
 * Enumerates five utilization report kinds, each carrying the display text that getName and
 * toString return.
 */
package app.utilization.files;

import ui.frmwork.resource.Resource2;

/**
 * Kinds of utilization reports, each with the name shown for it.
 */
public enum ReportKind {
  POST_ROUTE_REPORT("Post-Route"), 
  POST_PLACEMENT_REPORT("Post-Placement"), 
  POST_SYNTHESIS_REPORT("Post-Synthesis"),
  POST_ROUTE_SLR_REPORT("Post-Route SLR"), 
  POST_PLACEMENT_SLR_REPORT("Post-Placement SLR");

  
  private final String m_name;
  
 /**
  * Looks up by constant identifier such as POST_ROUTE_REPORT, not by display text; an unknown name
  * throws IllegalArgumentException.
  */
 public static ReportKind fromName(String name) {
    return Enum.valueOf(ReportKind.class, name);
 }
  
  ReportKind(String name) {
    m_name = name;
  }

  public String getName() { return m_name; }
  
  public Resource2 getResource() {
    return null;
  }

  @Override
public String toString() {
    return m_name;
  }
}
