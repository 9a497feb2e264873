/*
 * Builds the bus-skew timing report tab. createTreeRoot turns a BUS_SKEW_RESULTS report into a
 * navigation tree with a Summary node and, when entries exist, a "Set Bus Skew" node with one
 * child per constraint. It registers a SectionPanel per node in the sections map, keyed by section
 * name, then adds every panel to the details view. A mouse press on the navigation tree finds the
 * selected node's SkewConstraint by uid and selects it in an already open XDC editor.
 * selectSection links a node name to its panel and selects the panel's first path row.
 */
package ui.views.V.busskew;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingConstants;

import ui.data.timing.BusSkewEntry;
import ui.data.timing.TimingPath;
import ui.data.timing.TimingReport2;
import ui.data.timing.TimingResultData;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.model.SkewConstraint;
import ui.frmwork.CommandId;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportNavigationHolder;
import ui.utils.swing.navigation.ReportSectionInfo;
import ui.utils.swing.navigation.ReportSectionNavigationTree;
import ui.utils.swing.navigation.ReportSectionNode;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.ViewType2;
import ui.views.constraints.xdc.XdcConstraintsView;
import ui.views.timing.AbstractTimingReportTab;
import ui.views.timing.OptionsPanel;
import ui.views.timing.TimingReportsDockPanel;

public class BusSkewView extends AbstractTimingReportTab {

	public BusSkewView(Object source, TimingReportsDockPanel panel, boolean modal) {
		super(source, panel, modal);
		// The listener reads the tree's current selection at the moment the mouse is pressed.
		navigationTree.addMouseListener(createMouseListener());
	}

	@Override
	protected String getTypeLabel() {
		return "_bus_skew_view";
	}

	@Override
	protected ReportNavigationHolder createNavigationInfo(ReportSectionNavigationTree sectionTree) {
		return new BusSkewReportPanel(this, sectionTree);
	}

	protected MouseListener createMouseListener() {
		return new MouseAdapter() {

			public void mousePressed(MouseEvent e) {
				ReportSectionNode selectedNode = navigationTree.getSelectedNode();
				// Only ConstraintNodes with a non-null id react. The Summary and "Set Bus Skew"
				// nodes are built without an id.
				if (selectedNode instanceof ConstraintNode) {
					ConstraintNode constraintNode = (ConstraintNode) selectedNode;
					if (constraintNode.getConstraintId() != null) {
						// find the constraint object
						ConstraintManager c = getProject().getSession().getTimingModel();
						SkewConstraint constraint = null;
						if (c != null) {
							Collection<Constraint> constraints = c.getConstraints();
							// This loop does not stop at the first match, so the last
							// SkewConstraint with that uid is the one used.
							for (Constraint c1 : constraints) {
								if (c1 instanceof SkewConstraint) {
									SkewConstraint skew = (SkewConstraint) c1;
									if (skew.getUid() == constraintNode.getConstraintId().longValue()) {
										constraint = skew;
									}
								}
							}
						}
						// open the xdc view with that constraint selected.
						if (constraint != null) {
							// Unlike BusSkewConstraintPanel, this uses getXdcEditor, so when it
							// returns null nothing is opened.
							XdcConstraintsView xdcView = getProject().getSchematicView().getXdcEditor();
							if (xdcView != null) {
								// select the constraint
								xdcView.updateConstraint(constraint, true);
							}
						}
					}
				}
			}
		};
	}

	@Override
	protected ReportSectionNode createTreeRoot() {
		TimingReport2 data = getTimingReport();
		// Any other result type, a null report or missing result data makes the method return
		// null.
		if (data != null && data.getResultType() == TimingReport2.TimingResultType.BUS_SKEW_RESULTS) {
			TimingResultData resultData = data.getResultData();
			if (resultData == null) return null;

			sourcePath = resultData.getCmdStr();

			// The map is created once and reused. Panels are stored by section name, so a repeated
			// name replaces the earlier panel.
			if (sections == null) sections = new HashMap<String, SectionPanel>();

			ReportSectionInfo rootInfo = new ReportSectionInfo("Root", (Integer) null);
			OptionsPanel root = new OptionsPanel(rootInfo, true, false, true);

			if (resultData.hasHeader()) {
				addGeneralInfo(root, resultData);
			}

			List<BusSkewEntry> busSkewEntries = resultData.getBusSkewEntries();
			// add the summary section.
			ReportSectionInfo info = new ReportSectionInfo("Summary", (Integer) null);
			// The Summary node is added even when there are no entries; its panel then shows the
			// no-constraints message.
			ConstraintNode summary = new ConstraintNode(info, false, false, true);
			root.add(summary);

			BusSkewSummaryPanel sp = new BusSkewSummaryPanel(this.getProject(), this, data, summary.getSectionName(), busSkewEntries);
			sections.put(sp.getSectionName(), sp);

			/********************************** set_bus_skew ****************************************/
			int numSkewEntries = busSkewEntries.size();
			if (numSkewEntries > 0) {
				info = new ReportSectionInfo("Set Bus Skew", (Integer) null);

				ConstraintNode bsSet = new ConstraintNode(info, true, null);
				root.add(bsSet);

				for (BusSkewEntry bsc : busSkewEntries) {

					List<Pair2<TimingPath, TimingPath>> pathPairs = bsc.getPathPairs();
					int pathCount = pathPairs.size();

					// For example, an entry with id 3 and four path pairs gives the label
					// "Constraint 3" with a count of 4.
					info = new ReportSectionInfo("Constraint " + bsc.getConstraintId(), pathCount);
					ConstraintNode node = new ConstraintNode(info, true, bsc.getConstraintId());
					bsSet.add(node);

					BusSkewConstraintPanel scp = new BusSkewConstraintPanel(this.getProject(), data,
							node.getSectionName(), bsc.getConstraintId(), pathPairs);
					sections.put(scp.getSectionName(), scp);

				}

			}

			if (sections != null) {
				// Every panel in the map is added, including any left from an earlier build. They
				// are added in HashMap iteration order, not tree order.
				for (Map.Entry<String, SectionPanel> entry : sections.entrySet()) {
					detailsView.addSection(entry.getValue());
				}
			}

			return root;

		}
		return null;
	}

	public void selectSection(String sectionName) {
		navigationTree.selectNodeByName(sectionName);
		// The panel is looked up under the same name used as the map key. An unknown name gives
		// null, and only the tree selection changes.
		BusSkewConstraintPanel sp = (BusSkewConstraintPanel) sections.get(sectionName);
		if (sp != null) {
			sp.selectFirstRow();
		}
	}

	@Override
	protected String getReportType() {
		return CommandId.REPORT_BUS_SKEW.getDisplayName(true);
	}

	@Override
	public void writeReportTo(String filePath) {
		// Writes the result data to the given file. Nothing is written when there is no result
		// data.
		TimingResultData resultData = getTimingReport().getResultData();
		if (resultData != null) {
			resultData.writeTo(filePath);
		}
	}

	/**
	 * Toolbar for the navigation side: horizontal, with the standard and save buttons tagged with
	 * this view's type label.
	 */
	private class BusSkewReportPanel extends ReportNavigationHolder {

		public BusSkewReportPanel(NavigableReportTab view, ReportSectionNavigationTree tree) {
			super(view, tree);
		}

		@Override
		protected ToolBarPanel createToolBar() {
			toolBar = new ToolBarPanel(ViewType2.TIMING_RESULTS, this.getReport().getReportModel());
			toolBar.setOrientation(SwingConstants.HORIZONTAL);
			addStandardButtons(BusSkewView.this.getTypeLabel());
			addSaveButton(BusSkewView.this.getTypeLabel());
			return toolBar;
		}

	}

	/**
	 * Navigation node carrying the uid of its constraint. Only the three-argument constructor with
	 * a Long sets it, so nodes built with the other constructors report null.
	 */
	private class ConstraintNode extends OptionsPanel {

		private Long constraintId;

		public ConstraintNode(ReportSectionInfo info, boolean critical, Long constraintId) {
			super(info, critical);
			this.constraintId = constraintId;
		}

		public Long getConstraintId() {
			return constraintId;
		}

		public ConstraintNode(ReportSectionInfo info, boolean bold, boolean scrollPanel) {
			super(info, bold, scrollPanel);
		}

		public ConstraintNode(ReportSectionInfo info, boolean bold, boolean scrollPanel, boolean useHeader) {
			super(info, bold, scrollPanel, useHeader);
		}

	}

}
