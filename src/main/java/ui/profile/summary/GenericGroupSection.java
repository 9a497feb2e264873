/*
 * Builds a group section of generic tables from a list given at construction, adding one
 * GenericTable panel per table under the GENERIC section type. A null list adds no panels, and the
 * section reports deferred initialization.
 */
package ui.profile.summary;

import java.util.List;

import ui.data.vitis.protobuf.Profile;
import ui.profile.summary.ReportTableDefs.Section;

public class GenericGroupSection extends ProfileSummaryPanel {
    
    List<Profile.GenericTable> tables;
    
    public GenericGroupSection(Profile.ProfileSummary profileSummary, List<ui.data.vitis.protobuf.Profile.GenericTable> tableList) {
        super(profileSummary, Section.GENERIC_GROUP);
        this.profileSummary = profileSummary;
        this.tables = tableList;
        // Runs only after both fields are assigned.
        buildContent();
    }
    
    @Override
    void addSections() {
        if (tables == null) return;
        
        for (Profile.GenericTable table10 : tables) {
            GenericTable genTable = new GenericTable(profileSummary, table10);
            // Each table becomes its own section panel, in list order.
            addSectionPanel(Section.GENERIC, genTable);
        }
    }
    
    @Override
    protected boolean isDeferredInit() {
        return true;
    }
}
