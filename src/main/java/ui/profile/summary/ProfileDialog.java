/*
 * SectionNode built from section info and an advance-mode flag, both handed straight to its
 * parent.
 */
package ui.profile.summary;

import ui.utils.swing.navigation.ReportSectionInfo;

public class ProfileDialog extends SectionNode {

	public ProfileDialog(ReportSectionInfo sectionInfo, boolean isAdvanceMode) {
		super(sectionInfo, isAdvanceMode);
	}
}
