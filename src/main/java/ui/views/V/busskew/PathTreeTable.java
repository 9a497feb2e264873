/*
 * Scrollable tree table listing one bus-skew constraint's path pairs, backed by a PathTableModel.
 * Each pair adds a reference-path row and then a skew-path row placed relative to it. Cell
 * renderers are chosen per column id, and most numeric columns take their decimal places from the
 * report's significant-digit option. The context menu builds timing-path and instance commands
 * from the current selection. Its "View Path Report" item sends "open_timing_report" to the
 * listener that BusSkewConstraintPanel sets, and a click opens the selected path through
 * TimingActions.
 */
package ui.views.V.busskew;

import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.timing.TimingPath;
import ui.data.timing.TimingReport2;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel.BaseCellRenderer;
import ui.frmwork.resource.Resource2;
import ui.menu.InstanceContextMenu;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.TimingPathMenu;
import ui.resources.PaResource;
import ui.utils.Alignment;
import ui.utils.collections.tuples.Pair2;
import ui.utils.table.FilterableTreeTable;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.views.FloorplanView;
import ui.views.timing.TimingActions;

public class PathTreeTable extends ScrollableTreePanel {

	private List<Pair2<TimingPath, TimingPath>>	pathPairs;
	private PathTableModel						pathModel;
	private ActionListener						actionListener;
	private TimingReport2						timingData;

	protected PathTreeTable(FloorplanView view, TimingReport2 timingData, List<Pair2<TimingPath, TimingPath>> pathPairs, Resource2 tableRes) {
		super(view, true, tableRes);

		this.timingData = timingData;
		this.pathPairs = pathPairs;

		// The model starts empty and its columns are made sortable before addPathRows fills it.
		pathModel = new PathTableModel(new ArrayList<PathTreeNode>());
		setupSortableColumns(pathModel);

		addPathRows();
	}

	@Override
	protected SortableTable createTable() {
		table3 = new FilterableTreeTable(getResource()) {

			@Override
			public TableCellRenderer createColumnRenderer(int columnIndex) {
				TableCellRenderer result = null;
				int id = pathModel.getColumnId(columnIndex);

				// Id 1 gets RefPathRenderer. Ids 5, 8, 9, 10, 19, 21, 22 and 23 use the report's
				// significant digits, and id 5 also shows negatives in red. Ids 6 and 7 are
				// centred, ids 11 and 12 show one decimal, and all other ids get a plain
				// BaseCellRenderer.
				switch (id) {
				case 1:
					return new RefPathRenderer(PathTreeTable.this);
				case 5:
				case 8:
				case 9:
				case 10:
				case 19:
				case 21:
				case 22:
				case 23:
					BaseCellRenderer baseRenderer = new BaseCellRenderer(PathTreeTable.this);
					if (id == 5) {
						baseRenderer.setRedNegative(true);
					}
					baseRenderer.setDecimals(timingData.getReportOptions().getSignificantDigits());
					result = baseRenderer;
					break;

				case 6:
				case 7:
					// Declared as NumberCellRenderer2 but built as a BaseCellRenderer. Only its
					// alignment is set, so it keeps default decimals.
					NumberCellRenderer2 numberRenderer = new BaseCellRenderer(PathTreeTable.this);
					numberRenderer.setAlignment(Alignment.MIDDLE);
					result = numberRenderer;
					break;

				case 11:
				case 12:
					BaseCellRenderer coordinatesRenderer = new BaseCellRenderer(PathTreeTable.this);
					coordinatesRenderer.setDecimals(1);
					result = coordinatesRenderer;
					break;

				default:
					result = new BaseCellRenderer(PathTreeTable.this);
				}

				return result;
			}

		};
		return table3;
	}

	private void addPathRows() {
		// For pairs (r1,s1) and (r2,s2), r1 is added with addRowAfter(null, ...), s1 is added
		// after r1, and the same happens for r2 and s2.
		for (Pair2<TimingPath, TimingPath> p : this.pathPairs) {
			TimingPath refPath = p.getFirst();
			TimingPath skewPath = p.getSecond();
			final PathTreeNode refNode = new PathTreeNode(pathModel, refPath);
			final PathTreeNode skewNode = new PathTreeNode(pathModel, skewPath);
			addRowAfter(null, refNode, true);
			addRowAfter(refNode, skewNode, true);
		}
	}

	public void setActionListener(ActionListener listener) {
		this.actionListener = listener;
	}

	@Override
	protected void populateMenu(final JPopupMenu menu) {
		Collection<SelectableObject> objects = getSelectionState().getSelectedObjects();

		ArrayList<TimingPath> paths = new ArrayList<TimingPath>();
		// Only TimingPaths that have a row in this table count as paths; other selected objects
		// are left out of the path commands.
		for (SelectableObject obj : objects)
			if (obj instanceof TimingPath && getRowFor(obj) != null)
				paths.add((TimingPath) obj);

		// add path commands
		FloorplanSession session = source.getSession();
		TimingPathMenu cmd = new TimingPathMenu(session, source, paths);
		InstanceContextMenu iccc = new InstanceContextMenu(source, session.getNetlistApi(),
				selectionState.getSelectedOfType(ObjectType.INSTANCE));

		menu.add(cmd.createPropertiesItem());
		menu.addSeparator();
		menu.add(cmd.createSchematicItem());
		menu.add(cmd.createShowSourceItem());
		menu.add(cmd.createShowDestinationItem());
		menu.addSeparator();

		ResourceMenu grMenu = new ResourceMenu("Floorplanning", PaResource.BusSkewPathTreeTablePanel_FLOORPLANNING,
				cmd.createShowPathItem(), cmd.createHighlightPathItem(), cmd.createSelectCellsItem());

		menu.add(grMenu);
		menu.addSeparator();
		menu.add(cmd.createHighlightItem());
		menu.add(iccc.createInstanceMenu());
		menu.addSeparator();

		cmd.addSelectionItems(menu);
		cmd.addHighlightNonReusedItem(menu);

		menu.addSeparator();

		menu.add(cmd.createExportItem());

		// The "View Path Report" item appears only when at least one path is selected.
		if (paths.size() > 0)
			addViewReportItem(menu);

		menu.addSeparator();

		// The false-path, multicycle and max-delay items receive whether more than one path is
		// selected.
		menu.add(cmd.createFalsePathItem(paths.size() > 1));
		menu.add(cmd.createMulticycleItem(paths.size() > 1));
		menu.add(cmd.createMaxDelayItem(paths.size() > 1));

	}

	private void addViewReportItem(JPopupMenu menu) {
		ResourceMenuItem openPath = new ResourceMenuItem("View Path Report", PaResource.BusSkewPathTreeTablePanel_VIEW_PATH_REPORT);
		if (actionListener != null)
			openPath.addActionListener(actionListener);
		// This command string is the one BusSkewConstraintPanel.actionPerformed matches.
		openPath.setActionCommand("open_timing_report");
		// Enabled only when the table holds objects and a listener has been set.
		openPath.setEnabled(getAllObjects().size() > 0 && actionListener != null);
		menu.add(openPath);
	}

	@Override
	protected void onClicked() {
		// Runs the base click handling first, then opens the selected path through TimingActions.
		super.onClicked();
		TimingActions.openPath(source, selectionState);
	}

	private class RefPathRenderer extends StyledLabelRenderer {

		RefPathRenderer(PathTreeTable panel) {
			super(panel);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object v, boolean sel, boolean focus, int row,
				int column) {
			super.getTableCellRendererComponent(table, v, sel, focus, row, column);
			setHorizontalAlignment(SwingConstants.LEFT);

			// The text becomes "Ref Path" when the row's parent is a PathTreeNode. Other rows keep
			// the text the base renderer set.
			if (PathTreeTable.this.table3.getRowAt(row).getParent() instanceof PathTreeNode) {
				setText("Ref Path");
			}

			return this;
		}

	}

}
