/*
 * A NocSection of type GENERIC_GROUP whose section name and display name are both the name given
 * to the constructor.
 */
package ui.profile.summary;

import ui.data.vitis.protobuf.Profile;
import ui.profile.summary.ReportTableDefs.Section;

public class NamedGenericGroupSection extends NocSection {
    
    /**
     * Empty until the constructor assigns the given name.
     */
    private String sectionName2 = "";
    
    public NamedGenericGroupSection(String sectionName, Profile.ProfileSummary profileSummary) {
        super(Section.GENERIC_GROUP, profileSummary);
        this.sectionName2 = sectionName;
    }
    
    @Override
    public String getSectionName() {
        return sectionName2;
    }

    @Override
    public String getDisplayName() {
        return getSectionName();
    }
    
}
