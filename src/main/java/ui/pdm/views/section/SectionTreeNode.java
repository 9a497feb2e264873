/*
 * Tree node that keeps a section name, a subtitle and a severity status next to its base section
 * info. Every change to the subtitle or status is reported to the navigation tree model through
 * nodeChanged.
 */
package ui.pdm.views.section;

import ui.pdm.proto.messages.Severity;
import ui.utils.swing.navigation.ReportSectionInfo;
import ui.utils.swing.navigation.ReportSectionNavigationTreeModel;
import ui.utils.swing.navigation.ReportSectionNode;

/**
 * Section node carrying a subtitle and a status; changing either notifies the tree model.
 */
@SuppressWarnings({"serial"})
public class SectionTreeNode extends ReportSectionNode {

	private String sectionName;

	private ReportSectionNavigationTreeModel model;

	private String subtitle;

	private Severity status;

	public SectionTreeNode(ReportSectionInfo ownerSectionInfo) {
		super(ownerSectionInfo, true);
	}

	public SectionTreeNode(ReportSectionInfo parent, String sectionName, String displayName, Severity status, ReportSectionNavigationTreeModel model) {
		super(parent, true);
		// The model is assigned before setSubtitle and setStatus because both of them call
		// model.nodeChanged. Moving this line below them would make those calls on a null model.
		this.model = model;
		this.sectionName = sectionName;
		setSubtitle(displayName);
		setStatus(status);
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getSectionName3() {
		return sectionName;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
		model.nodeChanged(this);
	}

	public Severity getStatus() {
		return status;
	}

	public void setStatus(Severity status) {
		this.status = status;
		model.nodeChanged(this);
	}

	@Override
	public String toString() {
		// The tree shows the base node's display name here, not the section name or the subtitle.
		return getDisplayName();
	}
}
