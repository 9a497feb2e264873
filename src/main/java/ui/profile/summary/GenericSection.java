/*
 * A NocSection of type GENERIC whose section name and display name are both the name passed to the
 * constructor.
 */
package ui.profile.summary;

import ui.data.vitis.protobuf.Profile;
import ui.profile.summary.ReportTableDefs.Section;

public class GenericSection extends NocSection {
    
    /**
     * Empty until the constructor assigns the given name.
     */
    private String sectionName3 = "";

    public GenericSection(String sectionName, Profile.ProfileSummary profileSummary) {
        super(Section.GENERIC, profileSummary);
        this.sectionName3 = sectionName;
    }
    
    @Override
    public String getSectionName() {
        return sectionName3;
    }

    @Override
    public String getDisplayName() {
        return getSectionName();
    }
}
