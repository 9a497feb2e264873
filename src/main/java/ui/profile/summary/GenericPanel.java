/*
 * Section panel of type GENERIC that stores the given section data and fills its titled pane once,
 * in the constructor.
 */
package ui.profile.summary;

import java.awt.Container;

import ui.utils.swing.navigation.ReportEntry;
import ui.profile.summary.ReportTableDefs.Section;

public class GenericPanel extends ProfileSectionPanel {

	public GenericPanel(ReportEntry entry, Object o, Object sectionData) {
		super(entry, o);
		// Assigned before createContent runs in the next line.
		this.sectionData = sectionData;
		titledPane.setContentContainer((Container)createContent());
	}

	@Override
	protected Section getSectionType() {
		return Section.GENERIC;
	}

	@Override
	protected void init() {
	}
	
}
