/*
 * Collects generic tables into a list held in the inherited sectionData field and rebuilds its
 * titled pane content from that list on request.
 */
package ui.profile.summary;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import ui.data.vitis.protobuf.Profile;
import ui.utils.swing.navigation.ReportEntry;
import ui.profile.summary.ReportTableDefs.Section;

public class GenericGroupPanel extends ProfileSectionPanel {

	public GenericGroupPanel(ReportEntry entry) {
		super(entry);
		sectionData = new ArrayList<>();
	}

	/**
	 * sectionData is used as a raw List; the constructor makes it an ArrayList, so each add
	 * appends in call order.
	 */
	public void addTable(Profile.GenericTable table) {
		((List)sectionData).add(table);
	}
	
	public List<Profile.GenericTable> getGenericTables() {
		return (List<Profile.GenericTable>)sectionData;
	}

	@Override
	public void rebuildView() {
		// Replaces the pane's content with freshly built content on every call.
		titledPane.setContentContainer((Container)createContent());
	}
	
	@Override
	protected Section getSectionType() {
		return Section.GENERIC_GROUP;
	}

	@Override
	protected void init() {
	}
	
}
