/*
 * Shows the data paths of the current NoC solution in a dockable panel, as a tree table grouped by
 * traffic instance, with read and write QoS requirements, estimates and the gap between them. A
 * filter bar counts paths per requirement outcome, and a label shows estimated power. The
 * constructor builds the table first, then the toolbar and filters that reach it, then the
 * out-of-date banner, and then registers for compile, constraint, project-state, system and
 * selection events. Compile-start events clear the rows and compile-finish events rebuild them
 * from the project's path record. Every Tcl event and system change rechecks whether the banner
 * should show.
 */
package ui.views.noc;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.addr.BlockDesign;
import ui.data.traffic.AccessMode;
import ui.data.traffic.DataPath;
import ui.data.traffic.NocTrafficInst;
import ui.data.traffic.PathRecord;
import ui.data.traffic.TrafficManager;
import ui.data.traffic.TrafficNet;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.frmwork.EventBus;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.ProjectManager;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.ToolUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filter.FilterCheckBoxPanel;
import ui.utils.swing.filterbar.FilterBar;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;
import ui.views.BannerAction;
import ui.views.BannerPanel2;
import ui.views.ActionItem;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

public class NocConnectivityView extends DockableView implements BlockDesign.BlockDesignListener, GuiEventListener, TclEventListener
{
	/**
	 * Passed as the view key when the search action and the collapse and expand buttons are
	 * created.
	 */
	private static final String VIEW_KEY = "_noc_connectivity_view";

    /**
     * Column indices of the QoS table, shared by the column model, the row value switches and the
     * renderer choice; index 9 is the Locked column, which only exists when locking NoC
     * connections is enabled.
     */
    private static final int CODE_0 = 0;
    private static final int CODE_1 = 1;
    private static final int CODE_2 = 2;
    private static final int CODE_3 = 3;
    private static final int CODE_4 = 4;
    private static final int CODE_5 = 5;
    private static final int CODE_6 = 6;
    private static final int CODE_7 = 7;
    private static final int CODE_8 = 8;
    private static final int CODE_9 = 9;
    private static final int CODE_10 = 10;

	/**
	 * Owning window; project data, project base, commands and the RSB system are asked of it
	 * afresh at each use rather than kept in fields.
	 */
	private ProjectDesignWindow host3;
	private SelectionModel2 selectionModel;
	private ProjectManager project;
	/**
	 * Created first in the constructor, because the toolbar's search button is bound to it and the
	 * filters' refresh calls reach it.
	 */
	private NocQosTable table;

	private CheckBox autoScrollItem;
	private FilterBar filterBar;
    /**
     * The five requirement filters; each also sits in filters, whose order decides the order in
     * which they are evaluated and labeled.
     */
    private RequirementFilter meetsQosFilter;
    private RequirementFilter unmetReadBandwidthFilter;
    private RequirementFilter unmetReadLatencyFilter;
    private RequirementFilter unmetWriteBandwidthFilter;
    private RequirementFilter unmetWriteLatencyFilter;
    private RecordableLabel legendLabel;
    private RecordableLabel powerLabel;
    private BannerPanel2 outOfDateBanner;

    /**
     * Filled once by createFilters; the inner table walks this list to reset counts, match paths
     * and update labels, so a filter left out of it would neither count nor show.
     */
    private ArrayList<RequirementFilter> filters = new ArrayList<RequirementFilter>();

	public NocConnectivityView(ProjectDesignWindow host2)
	{
		super(ViewType2.NOC_CONNECTIVITY, host2);
		this.host3 = host2;
		selectionModel = host2.getProjectDataJ();
		project = host2.getProject();

		// The table must exist before createFilterToolbar runs, since that method binds the search
		// button to it.
		add(createQosTable(), BorderLayout.CENTER);
        // The toolbar goes on top and the banner below it, both in one panel placed north of the
        // table.
        JPanel rightArea = new JPanel(new BorderLayout());
        rightArea.add(createFilterToolbar(), BorderLayout.NORTH);
        rightArea.add(createWarningBanner(), BorderLayout.SOUTH);
		add(rightArea, BorderLayout.NORTH);
		refreshHelper();

        // The RSB compile listener is registered with no source object, while the project-data
        // events below are tied to the project data.
        if (host2.getProjectBase().getRsbSystem() != null)
        {
            EventBus.getInstance().addTclListener(EventType.RSB_NOC_COMPILE,null, this);
        }

        if (host2.getProjectData() != null)
        {
            EventBus.getInstance().addTclListener(EventType.LOC_CONSTRAINT_ADD,host2.getProjectData(), this);
            EventBus.getInstance().addTclListener(EventType.LOC_CONSTRAINT_REMOVE, host2.getProjectData(), this);
            EventBus.getInstance().addTclListener(EventType.LOC_CONSTRAINT_MODIFY, host2.getProjectData(), this);
            EventBus.getInstance().addTclListener(EventType.NOC_COMPILE_STARTED, host2.getProjectData(), this);
            EventBus.getInstance().addTclListener(EventType.NOC_COMPILE_FINISHED, host2.getProjectData(), this);
            EventBus.getInstance().addTclListener(EventType.ME_COMPILE_STARTED, host2.getProjectData(), this);
            EventBus.getInstance().addTclListener(EventType.ME_COMPILE_FINISHED, host2.getProjectData(), this);
       }


        if (host2.getProjectState() != null)
		{
		    host2.getProjectState().addListener(this);
		}

        if (host2.getProjectBase().getRsbSystem() != null)
        {
            host2.getProjectBase().getRsbSystem().addSystemListener(this);
        }

		selectionModel.addSelectionListener(this);

        // This first rebuild reaches filterBar, powerLabel, filters and viewHelper, which only
        // exist once createFilterToolbar has run above.
        table.rebuildTable();

        // The banner is created hidden, so this shows it at once if the NoC data is already dirty
        // or the RSB system is not up to date.
        updateBannerVisibility();
	}

    /**
     * Used by the filter bar and by every filter toggle; it rebuilds all rows from scratch rather
     * than hiding existing ones.
     */
    public void refreshTable()
    {
        table.rebuildTable();
    }

	private NocQosTable createQosTable()
	{
        table = new NocQosTable(host3);
        return table;
	}

    @Override
    public void setDockableFrame(DockableFrame dockableFrame2) {
        // The tab title is set before the frame is handed to the superclass.
        dockableFrame2.setTabTitle("NoC QoS");
        super.setDockableFrame(dockableFrame2);
    }

    private ToolBarPanel createFilterToolbar()
	{
		// Assigns the inherited viewHelper; the inner table later shows or hides this whole
		// toolbar depending on whether a NoC solution exists.
		viewHelper = new ToolBarPanel(ViewType2.NOC_CONNECTIVITY, host3);

        SearchPanel.createSearchAction(viewHelper, this, VIEW_KEY, false);
        SearchPanel.bindSearchButton(viewHelper.getButton("search"), table);

        // One action instance serves both buttons and tells them apart by the action command.
        CollapseExpandAction cea = new CollapseExpandAction();
		viewHelper.addNamedButton("collapse_all", "Collapse All", PAResource2.NocConnectivityView_COLLAPSE_ALL, this, cea, VIEW_KEY);
		viewHelper.addNamedButton("expand_all", "Expand All", PAResource2.NocConnectivityView_EXPAND_ALL, this, cea, VIEW_KEY);

        viewHelper.addSeparator();

        // Must run here because it creates filterBar and powerLabel, both used just below.
        createFilters();
        viewHelper.addBar(filterBar.getLeadingBar());

        // The power label is added only when project data exists, which matches rebuildTable, the
        // only place that updates its text and only in that case.
        if (host3.getProjectData() != null) {
            viewHelper.addSeparator();
            viewHelper.getBar(0).add(powerLabel);
        }

        ArrayList toggleActions = new ArrayList();
        String scrollToSelectedLabel = "Scroll to selected objects";
        // Auto-scroll starts switched on; AutoScrollAction falls back to this checkbox when the
        // toolbar has no button of that name.
        autoScrollItem = new CheckBox(new AutoScrollAction(), PAResource2.NocConnectivityView_SCROLL_TO_SELECTED_OBJECTS);
        autoScrollItem.setSelected(true);
        toggleActions.add(autoScrollItem);
        viewHelper.addPopupButton(toggleActions);

		return viewHelper;
	}

    private BannerPanel2 createWarningBanner()
    {
        // The banner starts hidden; updateBannerVisibility replaces its action items each time it
        // becomes visible, so the items set here only matter until then.
        outOfDateBanner = new BannerPanel2(false);
        outOfDateBanner.setVisible(false);
        outOfDateBanner.setBannerStyle(BannerPanel2.BannerStyleKind.WARNING);

        ArrayList oodActions = new ArrayList();
        oodActions.add(new ActionItem("NoC solution is out-of-date.", PAResource2.NocConnectivityView_NOC_SOLUTION_OUT_OF_DATE));
        String runDesignTooltip = "Update NoC Solution";
        String runDesignText = (host3.getProjectBase().getRsbSystem() != null) ? "Validate" : "Update";
        oodActions.add(new ActionItem(runDesignText, new BannerAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The command is looked up at click time and runs only if it is found and
                // executable; otherwise the click does nothing.
                CommandHandler command = host3.findCommand(CommandId.RUN_NOC_COMPILER);
                if (command != null && command.isExecutable())
                {
                    command.execute();
                }
            }
        }, PAResource2.NocConnectivityView_UPDATE_NOC_SOLUTION));
        outOfDateBanner.setActionItems(oodActions);
        return outOfDateBanner;
    }

    private void createFilters()
    {
        // The bar's refresh is routed to refreshTable, so any change made on the bar rebuilds the
        // rows.
        filterBar = new FilterBar("drc_view_filter", host3)
        {
            @Override
            public void refresh()
            {
                refreshTable();
            }
        };

        // The legend is a fixed label, not a filter: it has no count and does not change with the
        // data.
        RecordableLabel legend = new RecordableLabel("All QoS requirements met", Icons.CHECKMARK_GREEN.getIcon());
        legend.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 20, 5, 0));
        filterBar.addExtraComponent(legend);

        String metQosFilterText = "Meets QoS";

        // Each predicate asks the traffic manager at match time, so results follow the current
        // solution. matches and convert both cast the item to DataPath before delegating, so only
        // data paths may be passed in.
        ToolUtils.FilterPredicate metQos = new ToolUtils.FilterPredicate()
        {
            public Boolean matchesPath(DataPath item)
            {
                return item.meetsQos(host3.getProjectBase().getTrafficManager());
            }

            @Override
            public Boolean matches(Object item)
            {
                return matchesPath((DataPath) item);
            }

            @Override
            public Boolean convert(Object item)
            {
                return matchesPath((DataPath) item);
            }
        };

        // Each filter is built checkable, with no key, and is then registered on the filter bar as
        // a tooltip listener.
        meetsQosFilter = new RequirementFilter(metQos, metQosFilterText, Icons.CHECKMARK_GREEN, PAResource2.NocConnectivityView_MEETS_QOS, null, true);

        filterBar.addToolTipListener(meetsQosFilter);

        String unmetReadBandwidthFilterText = "Unmet read bandwidth";

        // The unmet predicates negate the per-requirement checks, so a path that fails both read
        // bandwidth and write latency matches both of those filters and is counted by each.
        ToolUtils.FilterPredicate unmetReadBandwidth = new ToolUtils.FilterPredicate()
        {
            public Boolean matchesPath(DataPath item)
            {
                return !item.meetsReadBandwidth(host3.getProjectBase().getTrafficManager());
            }

            @Override
            public Boolean matches(Object item)
            {
                return matchesPath((DataPath) item);
            }

            @Override
            public Boolean convert(Object item)
            {
                return matchesPath((DataPath) item);
            }
        };

        unmetReadBandwidthFilter = new RequirementFilter(unmetReadBandwidth, unmetReadBandwidthFilterText, Icons.WARNING, PAResource2.NocConnectivityView_UNMET_READ_BANDWIDTH, null, true);
        filterBar.addToolTipListener(unmetReadBandwidthFilter);

        String unmetReadLatencyFilterText = "Unmet read latency";

        ToolUtils.FilterPredicate unmetReadLatency = new ToolUtils.FilterPredicate()
        {
            public Boolean matchesPath(DataPath item)
            {
                return !item.meetsReadLatency(host3.getProjectBase().getTrafficManager());
            }

            @Override
            public Boolean matches(Object item)
            {
                return matchesPath((DataPath) item);
            }

            @Override
            public Boolean convert(Object item)
            {
                return matchesPath((DataPath) item);
            }
        };

        unmetReadLatencyFilter = new RequirementFilter(unmetReadLatency, unmetReadLatencyFilterText, Icons.WARNING, PAResource2.NocConnectivityView_UNMET_READ_LATENCY, null, true);
        filterBar.addToolTipListener(unmetReadLatencyFilter);

        String unmetWriteBandwidthFilterText = "Unmet write bandwidth";

        ToolUtils.FilterPredicate unmetWriteBandwidth = new ToolUtils.FilterPredicate()
        {
            public Boolean matchesPath(DataPath item)
            {
                return !item.meetsWriteBandwidth(host3.getProjectBase().getTrafficManager());
            }

            @Override
            public Boolean matches(Object item)
            {
                return matchesPath((DataPath) item);
            }

            @Override
            public Boolean convert(Object item)
            {
                return matchesPath((DataPath) item);
            }
        };

        unmetWriteBandwidthFilter = new RequirementFilter(unmetWriteBandwidth, unmetWriteBandwidthFilterText, Icons.WARNING, PAResource2.NocConnectivityView_UNMET_WRITE_BANDWIDTH, null, true);
        filterBar.addToolTipListener(unmetWriteBandwidthFilter);

        String unmetWriteLatencyFilterText = "Unmet write latency";

        ToolUtils.FilterPredicate unmetWriteLatency = new ToolUtils.FilterPredicate()
        {
            public Boolean matchesPath(DataPath item)
            {
                return !item.meetsWriteLatency(host3.getProjectBase().getTrafficManager());
            }

            @Override
            public Boolean matches(Object item)
            {
                return matchesPath((DataPath) item);
            }

            @Override
            public Boolean convert(Object item)
            {
                return matchesPath((DataPath) item);
            }
        };

        unmetWriteLatencyFilter = new RequirementFilter(unmetWriteLatency, unmetWriteLatencyFilterText, Icons.WARNING, PAResource2.NocConnectivityView_UNMET_WRITE_LATENCY, null, true);
        filterBar.addToolTipListener(unmetWriteLatencyFilter);

        // The order of this list is the order in which paths are tested and labels are updated.
        filters.add(meetsQosFilter);
        filters.add(unmetReadBandwidthFilter);
        filters.add(unmetReadLatencyFilter);
        filters.add(unmetWriteBandwidthFilter);
        filters.add(unmetWriteLatencyFilter);

        // Starts as N/A; rebuildTable sets it from the power report when project data exists.
        powerLabel = new RecordableLabel("Estimated Power: N/A");
        powerLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 2, 5, 0));
    }

	@Override
	public void handleGuiEvent(GuiEvent guiEvent)
	{
		// GUI event codes: 41 clears the rows, 42 reloads them
		int type = guiEvent.getType();
		if (type == 41)
		{
			resetRows();
		}
		else if (type == 42)
		{
			// Goes through onCompileFinished, the same path that a finished compile takes.
			onCompileFinished();
		}
	}

	@Override
	public void handleTclEvent(TclEvent e)
	{
        // Since && binds tighter than ||, the RSB compile event counts as finished only in its
        // post phase and as started otherwise, while the NoC and ME events are told apart by type
        // alone.
        EventType type = (EventType) e.getType();
        if (type.equals(EventType.RSB_NOC_COMPILE) && e.isPostEvent() || type.equals(EventType.NOC_COMPILE_FINISHED) || type.equals(EventType.ME_COMPILE_FINISHED))
        {
            onCompileFinished();
        }
        else if (type.equals(EventType.RSB_NOC_COMPILE) && e.isNotPostEvent() || type.equals(EventType.NOC_COMPILE_STARTED) || type.equals(EventType.ME_COMPILE_STARTED))
        {
            resetRows();
        }

        // Runs for every Tcl event received, including the constraint add, remove and modify
        // events, which change no rows here.
        updateBannerVisibility();
	}

    @Override
    public void notifyRSBSystemChange(boolean isDirty)
    {
        // Any change can alter the out-of-date state, so the banner is always rechecked.
        updateBannerVisibility();
    }

    private boolean isOutOfDate()
    {
        // Project data takes precedence: when it exists only its NoC dirty flag counts and the RSB
        // system is not consulted. Without project data the view is out of date only if an RSB
        // system exists and reports it is not up to date; with neither it returns false.
        if (host3.getProjectData() != null)
        {
            return host3.getProjectData().isNocDirty();
        }
        else if (host3.getProjectBase().getRsbSystem() != null && !host3.getProjectBase().getRsbSystem().isUpToDate())
        {
            return true;
        }
        return false;
    }

    private void updateBannerVisibility()
    {
        boolean visible = isOutOfDate();
        // Returns early when visibility already matches, so the action items are rebuilt only when
        // the banner goes from hidden to shown, not on every event.
        if (outOfDateBanner.isVisible() == visible)
        {
            return;
        }
        outOfDateBanner.setVisible(visible);

        if (visible)
        {
            ArrayList oodActions = new ArrayList();
            oodActions.add(new ActionItem("NoC solution is out-of-date.", PAResource2.NocConnectivityView_NOC_SOLUTION_OUT_OF_DATE));
            String runDesignTooltip = "Update NoC Solution";
            // The label and command are chosen at show time. With an RSB system and no project data
            // the button reads "Validate" and runs VALIDATE_RSB_DESIGN. Otherwise it reads "Update"
            // and runs RUN_NOC_COMPILER.
            String runDesignText = (host3.getProjectData() == null && host3.getProjectBase().getRsbSystem() != null) ? "Validate" : "Update";
            oodActions.add(new ActionItem(runDesignText, new BannerAction()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    if (host3.getProjectData() == null && host3.getProjectBase().getRsbSystem() != null)
                    {
                        CommandHandler command = host3.findCommand(CommandId.VALIDATE_RSB_DESIGN);
                        if (command != null && command.isExecutable())
                        {
                            command.execute();
                        }
                    }
                    else
                    {
                        CommandHandler command = host3.findCommand(CommandId.RUN_NOC_COMPILER);
                        if (command != null && command.isExecutable())
                        {
                            command.execute();
                        }
                    }
                }
            }, PAResource2.NocConnectivityView_UPDATE_NOC_SOLUTION));
            outOfDateBanner.setActionItems(oodActions);
        }
    }

	private void resetRows()
	{
		// Clears only when the model has rows. The tree is expanded before the tree model is
		// cleared, and the rows stay empty until a finished event rebuilds them.
		if (table.getTable3().getModel().getRowCount() > 0)
		{
            table.expandTreeModel();
            table.getTable3().getTreeModel().clear();
		}
	}

	private void onCompileFinished()
	{
        // Existing rows are expanded before the rebuild. rebuildTable itself ends with expandAll,
        // so the collapse that follows decides the tree state after a compile.
        if (table.getTable3().getTreeModel().getRowCount() > 0)
		{
            table.expandTreeModel();
		}
        refreshTable();
        table.collapseTreeModel();
	}

	private void selectInTable(SelectableObject object)
	{
        table.selectObject(object);
	}

	@Override
	public void cleanup()
	{
        // Mirrors the constructor: the project-state and system listeners are removed under the
        // same null checks used when they were added, and the superclass cleanup runs last.
        table.cleanup();
        EventBus.getInstance().removeTclListener(this);
		selectionModel.removeSelectionListener(this);
        if (host3.getProjectState() != null)
		{
            host3.getProjectState().removeListener(this);
		}
		if (host3.getProjectBase().getRsbSystem() != null)
		{
            host3.getProjectBase().getRsbSystem().removeSystemListener(this);
		}
		super.cleanup();
	}

	private class CollapseExpandAction extends AbstractAction
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Any command other than "expand_all", including null, collapses the tree, because the
			// literal's equals is called on the command.
			String cmd = e.getActionCommand();
			if (("expand_all").equals(cmd))
			{
                table.expandAll();
			}
			else
			{
                table.collapseAll();
			}
		}
	}

	private class AutoScrollAction extends AbstractAction
	{
		public AutoScrollAction()
		{
			putValue(Action.NAME, "Scroll to selected objects");
			// This command string is the name that actionPerformed looks up to find the toggle's
			// button.
			putValue(Action.ACTION_COMMAND_KEY, "autoscroll_to_selection");
			putValue(Action.SHORT_DESCRIPTION, "Scroll to selected objects");
			putValue(Action.LONG_DESCRIPTION, Descriptions.getDescription(ToolBarPanel.scrollToSelectedResource));
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			AbstractButton btn = getViewHelper().getButton("autoscroll_to_selection");
			// The state comes from the toolbar button if one is found, otherwise from the
			// checkbox, and defaults to true if neither exists.
			boolean selected = (btn != null) ? btn.isSelected() : (autoScrollItem != null) ? autoScrollItem.isSelected() : true;

			if (selected)
			{
				if (selectionModel.getSelectionCount() == 0)
				{
                    return;
				}

                // The primary selection is tried first. If the table has no row for it, the first
                // selected object that does have a row is selected and the rest are ignored; for
                // example, with selection A, B, C, primary A absent and both B and C present, only
                // B is selected.
                SelectableObject selectedObject = selectionModel.getPrimarySelection();

                if (table.isMatched(selectedObject))
				{
					selectInTable(selectedObject);
				}
				else
				{
					for (SelectableObject obj : selectionModel.getSelectedObjects())
					{
                        if (table.isMatched(obj))
						{
							selectInTable(obj);
							return;
						}
					}
				}
			}
		}
	}

    /**
     * Inner, non-static panel, so it reads the view's filters, filterBar, powerLabel, viewHelper
     * and meetsQosFilter directly.
     */
    public class NocQosTable extends ScrollableTreePanel
	{
        private ProjectManager project;

        public NocQosTable(ProjectDesignWindow inWindow)
		{
            super(inWindow, true, PAResource2.NocConnectivityView_NOC_QOS_TABLE);
            String title = "NoC QoS table";
            setModel4(new QosColumnModel());
            // Registers the panel itself as a selection listener on source's selection model,
            // separately from the view's own registration.
            source.getProjectDataJ().addSelectionListener(this);
		}

		@Override
		public void handleGuiEvent(GuiEvent guiEvent)
		{
            super.handleGuiEvent(guiEvent);
		}

        public void rebuildTable()
        {
            // Clears all rows and filter counts before anything is added, so every rebuild starts
            // from an empty tree with zeroed counts.
            treeModel.clear();

            resetFilterCounts();

            // Without a NoC solution no rows are added, but the filter labels and the power label
            // are still updated below.
            if (source.getProjectBase().hasNocSolution())
            {
                PathRecord record = source.getProjectBase().getPathRecord();
                HashMap<NocTrafficInst, GroupRow> groups = new HashMap<NocTrafficInst, GroupRow>();

                for(DataPath dataPath : record.getDataPaths())
                {
                    // Every path goes through every filter even when it is not added, so the
                    // counts reflect all paths in the record.
                    boolean matches = matchesAnyFilter(dataPath);

                    if (matches)
                    {
                        // Each traffic instance gets one top-level group row, created the first
                        // time one of its paths is added and tracked in groups; later paths of the
                        // same instance become child rows of it. An instance none of whose paths
                        // are added gets no group row.
                        GroupRow inst = groups.get(dataPath.getTrafficInst());
                        if (inst == null)
                        {
                            inst = new GroupRow(dataPath.getTrafficInst());
                            groups.put(dataPath.getTrafficInst(), inst);
                            addRowAfter((TreeRow) null, inst);
                        }

                        addRowAfter(inst, new ConnectionRow(dataPath));
                    }
                }
            }

            // Runs after the loop, once the counts are final.
            updateFilterVisibility();

            if (source.getProjectData() != null)
            {
                float estimatedPower = source.getProjectData().getNocModel().getPowerReport().getEstimatedPower();
                // For example, 2.5 gives "Estimated Power: 2.5", while zero or a negative value
                // gives N/A; without project data the label keeps its current text.
                if (estimatedPower > 0)
                {
                    powerLabel.setText("Estimated Power: " + Float.toString(estimatedPower));
                }
                else
                {
                    powerLabel.setText("Estimated Power: N/A");
                }
            }

            // All rows are expanded before reloadRows.
            expandAll();

            reloadRows();
        }

        private void resetFilterCounts()
        {
            for (RequirementFilter filter : filters)
            {
                filter.resetCount();
            }
        }

        private boolean matchesAnyFilter(DataPath dataPath)
        {
            boolean matchesFilter = false;
            for (RequirementFilter filter : filters)
            {
                // Uses |= rather than || so every filter sees every path; a path failing both read
                // checks raises the counts of both unmet-read filters, even after the first one
                // has returned true.
                matchesFilter |= filter.matchesAndCount(dataPath);
            }
            return matchesFilter;
        }

        private void updateFilterVisibility()
        {
            // toggle visibility of filter bar items based on whether or not
            // there are other filters than the 'meets qos' filter.
            boolean hasOtherFilters = false;
            // Each filter first sets its text, enabled state and visibility from its count, and
            // only the filters other than meetsQosFilter decide hasOtherFilters. For example,
            // Meets 5 with every unmet count at 0 leaves hasOtherFilters false, so the bar items
            // are hidden and the meets filter is hidden as well.
            for (RequirementFilter filter : filters)
            {
                filter.updateLabel();
                if (filter != meetsQosFilter)
                {
                    hasOtherFilters |= filter.isEnabled();
                }
            }

            filterBar.setAllVisible(!hasOtherFilters);

            // With no other filter enabled, the 'meets qos' filter is hidden as well.
            if (!hasOtherFilters)
            {
                meetsQosFilter.setVisible(false);
            }

            // The whole toolbar is shown only while a NoC solution exists.
            viewHelper.setVisible(source.getProjectBase().hasNocSolution());
        }

        @Override
        protected SortableTable createTable()
		{
            // The table is kept in table3 as well as returned, and the renderer for each column is
            // chosen by its index.
            table3 = new FilterableTreeTable(getResource())
			{
                @Override
                public String getLabel()
				{
                    return "NOC_QOS_COLS";
				}

                @Override
                public TableCellRenderer createColumnRenderer(int column)
				{
					// The estimate columns 3, 4, 7 and 8 get a renderer that applies the red paren
					// style when the value's text contains "-". For example, a read estimate of 80
					// against 100 required gives "80 (-20)", styled red, while 120 gives "120
					// (20)" and stays unstyled.
					if (column == CODE_3 || column == CODE_4 || column == CODE_7 || column == CODE_8)
					{
                        return new StyledLabelRenderer(NocQosTable.this) {
							@Override
							protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
							{
                                super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);

                                if (value.toString().contains("-"))
								{
									ComponentUtils.addParenStyle(this, Color.RED);
								}
							}
						};
					}

                    return new StyledLabelRenderer(NocQosTable.this);
				}
			};

            return table3;
		}

		@Override
		protected void populateMenu(JPopupMenu menu)
		{
            // The builder receives the objects that are selected when the menu opens. The lock and
            // unlock items depend on the same environment switch that adds the Locked column.
            NocMenuBuilder builder = new NocMenuBuilder(source, source.getProjectDataJ().getSelectedObjects());
			menu.add(builder.propertiesItem());
            if (AppEnvironment.shouldLockNocConnections())
            {
                menu.addSeparator();
                menu.add(builder.createLockItem());
                menu.add(builder.createUnlockItem());
            }
            menu.addSeparator();

          builder.addSelectionMenus(menu);
		}

        private class QosColumnModel extends ExpandableTableModel<NocQosRow>
		{
			@Override
			public int getColumnCount()
			{
                // Ten columns include Locked at index 9; with locking off only indices 0 to 8
                // exist.
                return (AppEnvironment.shouldLockNocConnections()) ? 10 : 9;
			}

			@Override
			public String getColumnName(int column)
			{
				// Headers use HTML with a line break to show two-line centered titles; an unknown
				// index gets a single space.
				switch (column)
				{
					case CODE_0:
						return "Name";
					case CODE_1:
						return "<html><center>Traffic Class<br>Read";
					case CODE_2:
						return "<html><center>Read Bandwidth<br>Required (MB/s)";
					case CODE_3:
						return "<html><center>Read Bandwidth<br>Estimate (MB/s)";
					case CODE_4:
						return "<html><center>Read Latency<br>Estimate (cycles)";
					case CODE_5:
						return "<html><center>Traffic Class<br>Write";
					case CODE_6:
						return "<html><center>Write Bandwidth<br>Required (MB/s)";
					case CODE_7:
						return "<html><center>Write Bandwidth<br>Estimate (MB/s)";
					case CODE_8:
						return "<html><center>Write Latency<br>Estimate (cycles)";

                    case CODE_9:
                        return "<html><center>Locked";

					default:
						return " ";
				}
			}

			@Override
			public Class<?> getColumnClass(int columnIndex)
			{
				// Only column 6, the required write bandwidth, reports Integer; every other
				// column, including the required read bandwidth in column 2, reports String.
				switch (columnIndex)
				{
					case CODE_0:
						return String.class;
					case CODE_1:
						return String.class;
					case CODE_3:
					case CODE_2:
						return String.class;
					case CODE_6:
						return Integer.class;

					case CODE_5:
						return String.class;
					case CODE_8:
						return String.class;
					case CODE_7:
						return String.class;
					case CODE_9:
						return String.class;
					case CODE_4:
						return String.class;
					default:
						return String.class;
				}
			}
		}

		/**
		 * Common base, so the column model is typed over group, connection and solution rows
		 * alike.
		 */
		private abstract class NocQosRow extends TreeRow
		{

			public NocQosRow()
			{
				super();
			}
		}

		/**
		 * Only column 0 has a value, the row itself, and the other columns are empty; getValue2
		 * exposes the traffic instance as the selectable object.
		 */
		private class GroupRow extends NocQosRow
		{

            private NocTrafficInst group;

            public GroupRow(NocTrafficInst inConnection)
			{
				super();
                group = inConnection;
			}

			@Override
			public String getLabel(boolean htmlOK)
			{
                return group.getName();
			}

			@Override
			public Object getRawValue(int columnIndex)
			{
				if (columnIndex == 0)
				{
					return this;
				}

				return "";
			}

			@Override
			public SelectableObject getValue2()
			{
                return group;
			}

			@Override
			public boolean isFullSpan()
			{
				return false;
			}
		}

		private class ConnectionRow extends NocQosRow
		{
            private DataPath connection;

            public ConnectionRow(DataPath inConnection)
			{
				super();
                connection = inConnection;
			}

			@Override
			public String getLabel(boolean htmlOK)
			{
                return connection.getName();
			}

			@Override
			public Object getRawValue(int type)
			{

				switch (type)
				{
					case CODE_0:
						return this;
					case CODE_1:
                        return connection.getReadRequirement().getTrafficClass();
					case CODE_2:
                        return connection.getReadRequirement().getRequiredBandwidth();
					case CODE_3:
                        // Column 3 is the only one that guards against a missing source, project
                        // base or traffic manager, which it treats as -1. A negative estimate
                        // shows "N/A"; otherwise the text is the estimate followed by its
                        // difference from the requirement in parentheses, e.g. 120 estimated
                        // against 100 required gives "120 (20)".
                        final TrafficManager trafficManger =
                                NocQosTable.this.source != null && NocQosTable.this.source.getProjectBase() != null
                        ? NocQosTable.this.source.getProjectBase().getTrafficManager() : null;

                        final int readBandwidth = (trafficManger != null) ? trafficManger.getReadBandwidth(this.connection) : -1;

                        if (readBandwidth < 0)
						{
							return "N/A";
						}

                        return readBandwidth + " " + "(" + (readBandwidth - this.connection.getReadRequirement().getRequiredBandwidth()) + ")";

                    case CODE_4:
                        // The latency columns return the raw number rather than text, unless it is
                        // negative, in which case they return "N/A".
                        final int readLatency = NocQosTable.this.source.getProjectBase().getTrafficManager().getReadLatency(this.connection);
                        if (readLatency < 0)
						{
							return "N/A";
						}
                        return readLatency;
                    case CODE_5:
                        return this.connection.getWriteRequirement().getTrafficClass();
                    case CODE_6:
                        return connection.getWriteRequirement().getRequiredBandwidth();
					case CODE_7:
                        // The requirement is read as a long before the negative check; 50
                        // estimated against 64 required gives "50 (-14)".
                        int writeBandwidth = NocQosTable.this.source.getProjectBase().getTrafficManager().getWriteBandwidth(this.connection);
                        long writeRequired1 = this.connection.getWriteRequirement().getRequiredBandwidth();
                        if (writeBandwidth < 0)
						{
							return "N/A";
						}

                        return writeBandwidth + " " + "(" + (writeBandwidth - writeRequired1) + ")";

                    case CODE_8:
                        final int writeLatency = NocQosTable.this.source.getProjectBase().getTrafficManager().getWriteLatency(this.connection);
                        if (writeLatency < 0)
						{
							return "N/A";
						}
                        return writeLatency;

                    case CODE_9:
                        // Lock state comes from the traffic manager and is shown as Yes or No.
                        final boolean isLocked = NocQosTable.this.source.getProjectBase().getTrafficManager().isLocked(this.connection);
                        return isLocked ? "Yes" : "No";

					default:
						return "";
				}
			}

			@Override
			public SelectableObject getValue2()
			{
                return connection;
			}
		}

		/**
		 * Row for a single traffic net, labeled with its access mode name followed by "Solution".
		 * It fills the read columns 1 and 2 only for READ or READ_REQ, and the write columns 5 and
		 * 6 only for WRITE or WRITE_RESP; every other case breaks out of the switch to empty text,
		 * except column 0, which returns the row.
		 */
		private class SolutionRow extends NocQosRow
		{
            private TrafficNet solution;

            public SolutionRow(TrafficNet inSolution)
			{
				super();
                solution = inSolution;
			}

			@Override
			public String getLabel(boolean htmlOK)
			{
                return solution.getAccessMode().getName() + " " + "Solution";
			}

			@Override
			public Object getRawValue(int type)
			{

				switch (type)
				{
					case CODE_0:
						return this;
					case CODE_1:
						if (solution.getAccessMode().equals(AccessMode.READ) || solution.getAccessMode().equals(AccessMode.READ_REQ))
						{
							return solution.getRequirement().getTrafficClass();
						}
						break;
					case CODE_2:
						if (solution.getAccessMode().equals(AccessMode.READ) || solution.getAccessMode().equals(AccessMode.READ_REQ))
						{
							return solution.getRequirement().getRequiredBandwidth();
						}
						break;
                    case CODE_5:
                        if (solution.getAccessMode().equals(AccessMode.WRITE) || solution.getAccessMode().equals(AccessMode.WRITE_RESP))
						{
                            return solution.getRequirement().getTrafficClass();
						}
						break;

                    case CODE_6:
                        if (solution.getAccessMode().equals(AccessMode.WRITE) || solution.getAccessMode().equals(AccessMode.WRITE_RESP))
						{
                            return solution.getRequirement().getRequiredBandwidth();
						}
						break;
					default:
						break;
				}
				return "";
			}

			@Override
			public SelectableObject getValue2()
			{
                return solution;
			}
		}
	}


    /**
     * Checkbox filter tied to one predicate, with a count of matches for the current rebuild;
     * rebuildTable resets the count before the path loop and updateLabel reads it after.
     */
    private class RequirementFilter extends FilterCheckBoxPanel
    {
        ToolUtils.FilterPredicate<DataPath> predicate;
        int count = 0;
        String label7;

        public RequirementFilter(ToolUtils.FilterPredicate<DataPath> inPredicate, String inLabel, Icons icon, Resource2 resource, String key, boolean isCheckable)
        {
            super(icon, resource, key, isCheckable);
            predicate = inPredicate;
            label7 = inLabel;
            // Every filter starts selected.
            setSelected(true);
        }

        public void resetCount()
        {
            count = 0;
        }

        public int getCount()
        {
            return count;
        }

        /**
         * Counts every matching path whatever the checkbox state, but returns true only when the
         * predicate matches and isHiddenOrUnchecked() is true; a non-matching path returns false
         * and is not counted.
         */
        public boolean matchesAndCount(DataPath dataPath)
        {
            boolean result = predicate.matches(dataPath);
            if (result)
            {
                count++;

                return ((isHiddenOrUnchecked()));
            }
            return false;
        }

        public void updateLabel()
        {
            // For example, "Unmet read latency" with a count of 3 becomes "Unmet read latency
            // (3)"; a count of zero disables and hides the filter.
            setText(label7 + " (" + count + ")");
            setEnabled(count > 0);
            setVisible(count > 0);
        }

        @Override
        protected void onToggled()
        {
            // A toggle rebuilds the whole table, which also recounts every filter.
            refreshTable();
        }

        @Override
        protected boolean canShowOnly()
        {
            return true;
        }

        @Override
        protected void showOnly()
        {
            // No need to do anything
        }

        @Override
        public void applySelection()
        {
            super.applySelection();
        }

        public ToolUtils.FilterPredicate getPredicate() {
            return predicate;
        }
    }
}
