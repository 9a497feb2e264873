/*
 * Navigation entry for one report section. It carries the profile summary as its user object, an
 * optional file name and section name, and a list of GenericTables filled through addTable. The
 * display name is the section's name plus a suffix that sectionSuffix adds only for hardware
 * emulation runs. Each of the three has-methods returns false, whatever tables were added.
 */
package ui.profile.summary;

import java.util.ArrayList;
import java.util.List;

import ui.data.vitis.protobuf.Profile;
import ui.utils.swing.navigation.ReportEntry;

class NocSection implements ReportEntry {
  private ReportTableDefs.Section section;
  private String fileName;
  private Profile.ProfileSummary summary;
  private String sectionName;
  private List<Profile.GenericTable> tables = new ArrayList<>();

  public NocSection(ReportTableDefs.Section section, Profile.ProfileSummary summary) {
    // Chains on with null file and section names.
    this(section, summary, null);
  }

  public NocSection(ReportTableDefs.Section section, Profile.ProfileSummary summary, String fileName) {
    this(section, summary, fileName, null);
  }

  public NocSection(ReportTableDefs.Section section, Profile.ProfileSummary summary,
                    String fileName, String sectionName) {
    this.section = section;
    this.summary = summary;
    this.sectionName = sectionName;
    this.fileName = fileName;
  }

  public static String sectionSuffix(Profile.ProfileSummary summary,
                                     ReportTableDefs.Section section) {
    // Targets other than hardware emulation get no suffix in any section.
    if (!summary.getSettings().getTarget().equals(Profile.VitisTarget.HARDWARE_EMULATION)) {
      return "";
    }

    switch (section) {
      case KERNEL_EXEC:
      case CU_UTIL:
        // The words are joined by non-breaking spaces, so text that wraps on spaces keeps the
        // suffix on one line.
        return " (includes\u00a0estimated\u00a0device\u00a0times)";
    }
    return "";
  }

  public ReportTableDefs.Section getSection() {
    return section;
  }

  public void addTable(Profile.GenericTable table) {
    tables.add(table);
  }

  public List<Profile.GenericTable> getTables() {
    // Returns the live list, so callers see later additions and can change it.
    return tables;
  }

  @Override
  public String getSectionName() {
    // A null sectionName falls back to the section's own name.
    return sectionName != null ? sectionName : section.getName();
  }

  @Override
  public String getDisplayName() {
    return section.getDisplayName() + sectionSuffix(summary, section);
  }

  @Override
  public String getFileName() {
    return fileName;
  }

  @Override
  public Object getUserObject() {
    return summary;
  }

  @Override
  public boolean hasText() {
    return false;
  }

  @Override
  public boolean hasTable() {
    return false;
  }

  @Override
  public boolean hasChart() {
    return false;
  }
}
