/*
 * Shows the paths checked by one bus-skew constraint as a report section. When the constraint has
 * path pairs, it builds a PathTreeTable, registers itself as the table's action listener and
 * offers a vertical toolbar with search, collapse/expand, schematic, mark and clock-path
 * selection. With no pairs, it shows an overlay with a message and a button that opens the
 * matching constraint in the XDC editor. Commands from the toolbar and from the table's "View Path
 * Report" item arrive in actionPerformed, which then calls refresh to update the toolbar's enabled
 * state. The constraint is matched by comparing each SkewConstraint's uid with constraintId.
 */
package ui.views.V.busskew;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.Settings;
import ui.data.timing.TimingPath;
import ui.data.timing.TimingReport2;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.model.SkewConstraint;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.CommandId;
import ui.resources.PaResource;
import ui.utils.collections.tuples.Pair2;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.FloorplanView;
import ui.views.constraints.xdc.XdcConstraintsView;

public class BusSkewConstraintPanel extends SectionPanel implements ActionListener {

	private List<Pair2<TimingPath, TimingPath>>	pathPairs;
	private FloorplanView						view;
	private PathTreeTable						treeTable;
	private long								constraintId;
	private TimingReport2						timingData;

	public BusSkewConstraintPanel(FloorplanView view, TimingReport2 timingData, String caption, long constraintId,
			List<Pair2<TimingPath, TimingPath>> pathPairs) {
		super(view, caption, true);
		this.view = view;
		this.timingData = timingData;
		this.constraintId = constraintId;
		this.pathPairs = pathPairs;

		// Called only after all fields are assigned, because createContent and createToolBar
		// dereference pathPairs and would throw on a null list.
		rebuildView();

		this.setDisplayName("Set Bus Skew - " + caption);
	}

	@Override
	protected Component createContent() {
		// With an empty list, treeTable stays null. The toolbar that sends the expand and collapse
		// commands is built only when paths exist.
		if (pathPairs.size() > 0) {
			String title = "Tree Table";
			treeTable = new PathTreeTable(view, timingData, pathPairs, PaResource.BusSkewPathSectionPanel_TREE_TABLE);
			// Routes the table's "open_timing_report" menu command back into actionPerformed.
			treeTable.setActionListener(this);
			return treeTable;
		} else {
			// if there are no paths then no tree model.
			JPanel noPathDisplayPanel = OverlayPanel.createEmptyPanel();

			noPathDisplayPanel.add(OverlayPanel.createTextLabel("There are no paths associated with this"));

			ActionListener buttonListener = new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					openConstraintReport();
				}

			};

			// The button's listener opens the constraint whose uid equals constraintId in the XDC
			// editor.
			noPathDisplayPanel.add(OverlayPanel.createActionButton("constraint", PaResource.BusSkewPathSectionPanel_CONSTRAINT, buttonListener));

			TextPanel panel = new TextPanel(new GridBagLayout());
			OverlayPanel overlay = new OverlayPanel(panel, true);

			overlay.showComponent(noPathDisplayPanel);
			overlay.setOverlayVisible(true);
			return overlay;
		}
	}

	private void openConstraintReport() {
		// getOrCreateXdcEditor opens the editor even when no matching constraint is found
		// afterwards. In that case nothing is selected in it.
		XdcConstraintsView xdcView = view.getSchematicView().getOrCreateXdcEditor();
		SkewConstraint constraint = findSkewConstraint();
		if (constraint != null) {
			xdcView.updateConstraint(constraint, true);
		}
	}

	/**
	 * Scans the session's timing-model constraints in order and returns the first SkewConstraint
	 * whose uid equals constraintId. It returns null when there is no model or nothing matches.
	 */
	private SkewConstraint findSkewConstraint() {
		ConstraintManager c = view.getSession().getTimingModel();
		if (c != null) {
			Collection<Constraint> constraints = c.getConstraints();
			for (Constraint constraint : constraints) {
				if (constraint instanceof SkewConstraint) {
					SkewConstraint skew = (SkewConstraint) constraint;
					if (skew.getUid() == constraintId) {
						return skew;
					}
				}
			}
		}
		return null;
	}

	@Override
	protected ToolBarPanel createToolBar() {
		// With no paths, the toolbar falls back to the one SectionPanel builds.
		if (pathPairs.size() > 0) { // only show if there are paths
			String name = "TimingPathsResultPanel";
			ToolBarPanel ttb = new ToolBarPanel(name, null, host);
			ttb.setOrientation(SwingConstants.VERTICAL);

			SearchPanel.createSearchAction(ttb, this, "");

			// The names "collapse_all" and "expand_all" double as the action commands that
			// actionPerformed compares against.
			AbstractButton button = (AbstractButton) ttb.addNamedIconButton("collapse_all", ToolBarPanel.getCommandIcon("collapse_all"), "Collapse all",
					PaResource.BusSkewPathSectionPanel_COLLAPSE_ALL);
			ToolBarPanel.bindAction(this, button);
			button = (AbstractButton) ttb.addNamedIconButton("expand_all", ToolBarPanel.getCommandIcon("expand_all"), "Expand all", PaResource.BusSkewPathSectionPanel_EXPAND_ALL);
			ToolBarPanel.bindAction(this, button);

			ttb.addCommandToComponent(CommandId.SCHEMATIC, this, "");

			ttb.addMarkButton();

			ttb.addSelectableCommand(CommandId.SELECT_CLOCK_PATH, Settings.getOption(9));

			return ttb;
		} else
			return super.createToolBar();
	}

	/**
	 * Every command, matched or not, ends in refresh(). "open_timing_report" acts only when the
	 * primary selection has ObjectType.PATH, which is then cast to TimingPath.
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals("expand_all"))
			treeTable.expandAll();
		else if (command.equals("collapse_all"))
			treeTable.collapseAll();
		else if (command.equals("open_timing_report")) {
			FloorplanSession session = view.getSession();
			SelectableObject selected = session.getSelection().getPrimarySelection();
			if (selected != null && selected.getObjectType() == ObjectType.PATH) {
				TimingPath path = (TimingPath) selected;
				view.getSchematicView().openPathTable(path);
			}
		}
		refresh();
	}

	@Override
	public void refresh() {

		if (pathPairs.size() > 0) {
			// Returning here skips super.refresh() as well, until the toolbar has been built.
			if (this.toolBar == null) {
				return;
			}
			// "open_timing_report" is enabled only while the tree table holds at least one
			// TimingPath that has a row index.
			boolean enabled = getPathObjects().size() > 0;
			this.toolBar.setCommandEnabled("open_timing_report", enabled);
			toolBar.refreshAll();
		}

		super.refresh();
	}

	/**
	 * Collects TimingPath objects from the tree table whose getObjectIndex is zero or more,
	 * meaning they currently have a row. Objects of other kinds are skipped.
	 */
	public Collection<TimingPath> getPathObjects() {
		ArrayList<TimingPath> result = new ArrayList<TimingPath>();
		for (SelectableObject object : treeTable.getAllObjects()) {
			if (object instanceof TimingPath) {
				if (treeTable.getObjectIndex(object) >= 0) {
					result.add((TimingPath) object);
				}
			}
		}
		return result;
	}

	public void selectFirstRow() {

		// Selects row 0 of the tree table. Without paths there is no table and nothing happens.
		if (this.treeTable != null && pathPairs.size() > 0) {
			this.treeTable.getSelectionModel2().setSelectionInterval(0, 0);
		}
	}

}
