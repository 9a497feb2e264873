/*
 * Builds and keeps up to date the tree table of experiment runs for the current design.
 * rebuildTree walks the run manager's graph and adds each valid node either as a top-level row or
 * under one shared "Out-of-Context Module Runs" node. addRun and getOrCreateNode instead insert
 * one run at a time. They place implementation runs under their synthesis run, and out-of-context
 * runs under a chain of folder-like common nodes built from the run's context file and its parent
 * files. Two maps keyed by file full path let later inserts reuse these parents. Simple mode adds
 * a selection column, select-all/none buttons and a summary label, and turns off the popup menu.
 */
package ui.dlg.report2;

import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import ui.annotation.ExtractStrings;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.common.NoneObject;
import ui.data.design.SrcFile;
import ui.data.experiment.ExpGraph;
import ui.data.experiment.ExpNode;
import ui.data.experiment.ExpNodeIterator;
import ui.data.experiment.ExpRunStep;
import ui.data.experiment.ExpRunStepIterator;
import ui.data.experiment.ExpStatSpec;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentRegistry;
import ui.data.experiment.ReportEntry;
import ui.data.experiment.ReportEntryIterator;
import ui.data.experiment.SynthNetlistSpec;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.dlg.filecompare.FileCompareDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.resource.Resource2;
import ui.menu.JideResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.RunActions;
import ui.project.ProjectManager;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.ImageRepaintObserver;
import ui.utils.table.JTableUtils;
import ui.utils.table.TableHeaderToolTip;
import ui.utils.table.TreeRow;
import ui.utils.i.i.render.BooleanCellRenderer;
import ui.views.ProjectDesignWindow;
import ui.e.icon.Icons;

/**
 * This panel show a table of experiment runs. It basically represents
 * a TreeNode model, which contains experiment nodes that in turn relate to
 * experiment runs.
 *
 */
public class ExpRunTreePanel2 extends ScrollableTreePanel
{
    /**
     * Source of the stat specs whose names and descriptions become column headers and header
     * tooltips.
     */
    protected ExperimentRegistry columnConfig = ExperimentRegistry.getInstance();

    /**
     * Fixed at construction. It selects RunTableModel or RunStepTableModel, the column renderers,
     * the button panel and whether the popup is enabled.
     */
    boolean simpleMode;
    /**
     * Serves as both the table model and the tree model (see setModel4), and is nulled in cleanup.
     */
    ExperimentTableModel tableModel;
    ProjectManager project;

    /**
     * Read once per panel from the preferences; it chooses between the animated and the static
     * running icon in NameCellRenderer.
     */
    private boolean animateIcons = FeatureFlags.getPreferences().getBoolean("gui.animateIcons");

    public interface RefreshListener
    {
        public void refresh();
    }
    /**
     * These exist only in simple mode, and refreshSummary, which touches them, is only reached
     * when simpleMode is true.
     */
    private RecordableLabel summaryLabel;
    private JButton selectAllButton, selectNoneButton;

    /**
     * Notified first on each refreshSummary.
     */
    private RefreshListener listener;
    /**
     * Maps a file full path to the common node, or the out-of-context run node, created for it.
     * getOrCreateNode reuses these entries so runs sharing context files share parent rows.
     */
    private HashMap<String, ExperimentTreeNode> nodeByKey = new HashMap<String, ExperimentTreeNode>();
    /**
     * Maps a source-file full path to the IP or out-of-context runs with that source. findRunByKey
     * looks up a synthesis run here to act as a parent row.
     */
    private HashMap<String, List<Experiment>> runsByKey = new HashMap<String, List<Experiment>>();
    private JPanel selectionPanel;
    private TableHeaderToolTip headerToolTip;

    /**
     * Created lazily by addOutOfContextNode or getOrCreateNode; clearTree and reset null it so the
     * next insert recreates it.
     */
    private ExperimentTreeNode outOfContextNode;

    /**
     * Constructor based on a simpleTable flag
     */
    public ExpRunTreePanel2(ProjectDesignWindow src, boolean sT)
    {
        super(src, !sT, PAResource.ExpRunTreePanel_EXP_RUN_TREE_TABLE);
        String tableName = "Exp run tree table";
        this.project = src.getProject();
        this.simpleMode = sT;

        // The model must exist before setupColumnTooltips, which looks up columns in tableModel.
        rebuildModel(false);

        if (simpleMode)
        {
            table3.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            selectionPanel = createButtonPanel();
        }

        table3.setShowsRootHandles(true);
        // With auto-creation off, Swing keeps the existing TableColumn objects when the model's
        // structure changes, so header values, tooltips and widths set on them survive.
        table3.setAutoCreateColumnsFromModel(false);
        setupColumnTooltips();
        ComponentUtils.clearBordersRecursive(getScrollPane());
    }

    private void setupColumnTooltips()
    {
        // With no stat specs this returns early, leaving any earlier header tooltip listener in
        // place.
        AbstractList<ExpStatSpec> stats = columnConfig.getStatSpecs();
        if (stats.isEmpty())
            return;

        // The previous listener is removed so that repeated calls, as from setColumnMode, do not
        // stack listeners on the header.
        if (headerToolTip != null)
            table3.getTableHeader().removeMouseMotionListener(headerToolTip);
        TableHeaderToolTip tipwareUG = new TableHeaderToolTip();
        headerToolTip = tipwareUG;
        table3.getTableHeader().addMouseMotionListener(tipwareUG);

        for (ExpStatSpec spec : stats)
        {
            String statName = spec.getName();
            String statDescrip = spec.getDescription();

            // Stat columns are found by header name; names absent from the current model, or
            // without a TableColumn, are skipped.
            int mCI = tableModel.findColumn(statName);
            if (mCI == -1) continue;

            TableColumn column = JTableUtils.getTableColumnByIndex(table3, mCI);
            if (column == null)
                continue;

            column.setHeaderValue(statName);

            tipwareUG.setToolTip(column, statDescrip);

        }
    }

    /**
     *
     * @param tree
     */
    private void rebuildModel(boolean tree)
    {
        // Each call installs a fresh, empty model; the tree flag only affects the full-mode
        // RunStepTableModel.
        if (simpleMode)
            tableModel = new RunTableModel(new ArrayList<ExperimentTreeNode>());
        else
            tableModel = new RunStepTableModel(new ArrayList<ExperimentTreeNode>(), true, tree, project);

        setModel4(tableModel); // table model and treemodel same
    }

    /**
     * Replaces the contents of runsByKey with the IP runs grouped by source-file full path; non-IP
     * runs and runs without a source file are dropped. Example: two IP runs with the same source
     * path P give P → [first, second] in input order.
     */
    public void indexRunsByKey(Collection<Experiment> exps)
    {
        runsByKey.clear();

        // Index by the ip path
        for (Experiment exp : exps)
        {
            if (!exp.isIpRun())
                continue;

            SrcFile file = exp.getSourceFile();
            if (file != null)
            {
                String key = file.getFullPath();
                List<Experiment> ipExps = runsByKey.get(key);
                if (ipExps == null)
                    ipExps = new ArrayList<Experiment>();
                ipExps.add(exp);
                runsByKey.put(key, ipExps);
            }
        }
    }

    private void addChildNodes(ExpNode node, ExperimentTreeNode parent)
    {
        // Each child gets node as its parent before the recursion, so the whole subtree is added
        // depth-first under the new entry.
        ExpNodeIterator iter = node.getChildren();
        while (iter.hasNext())
        {
            ExpNode child = iter.next();
            child.setParent(node); // set the parent
            addNodeFor(child, parent);
        }
    }

    /**
     * Utility method to get the appropriate TreeNode and well as its
     * children from an ExpNode
     */

    private ExperimentTreeNode addNodeFor(ExpNode node, ExperimentTreeNode parent)
    {
        // First, check if we've already created it
        if(node.isStandalone())
        {
            // Standalone nodes are looked up by the node itself and others by their experiment, so
            // a run reachable along several graph paths keeps the single row created on the first
            // path.
            ExperimentTreeNode etn = (ExperimentTreeNode) getRowFor(node);
            if (etn != null)
                return etn;
        }
        else
        {
            ExperimentTreeNode etn = (ExperimentTreeNode) getRowFor(node.getExperiment());
            if (etn != null)
                return etn;
        }

        // Else, we need to create the entry and its dependencies
        ExperimentTreeNode entry = new ExperimentTreeNode(node, tableModel);
        // The row is added before its children so they have a parent row to attach to.
        addRowAfter(parent, entry, true);

        addChildNodes(node, entry);

        return entry;
    }

    public void reloadTree()
    {
        rebuildTree();
        // Widths are recomputed after the rebuild because the rows' content has changed.
        JTableUtils.autoSizeColumns(table3);
    }

    private boolean isHiddenRun(Experiment run)
    {
        // The showAllRuns flag turns hiding off. Otherwise only an implementation run whose
        // synthesis run is out-of-context or IP is hidden, and getOrCreateNode gives it no row.
        if (FeatureFlags.showAllRuns())
            return false;

        if (!run.isImplRun())
            return false;

        Experiment synthRun = run.getSynthRun();
        if (synthRun == null)
            return false;

        return (synthRun.isOutOfContext() || synthRun.isIpRun());
    }

    /**
     * add "Out-of-Context" node to table
     * @param node
     */
    private void addOutOfContextNode(ExpNode node)
    {
        // The shared node is created and added at the top level only once; each call then adds the
        // given node, if any, beneath it.
        if (outOfContextNode == null)
        {
            NoneObject label = new NoneObject(ObjectType.NONE, "Out-of-Context Module Runs");
            outOfContextNode = new ExperimentTreeNode(label, tableModel);

            addNode(null, outOfContextNode); // adding to tree and table
        }

        if(node != null)
            addNodeFor(node, outOfContextNode);

        outOfContextNode.setAdjusting(false);
    }

    public void clearTree()
    {
        // Empties the model and the row map only; nodeByKey and runsByKey are kept, while reset
        // clears nodeByKey itself.
        onCleanup();
        clearRowMap();
        outOfContextNode = null;
    }

    public void rebuildTree()
    {
        clearTree();

        ExpGraph graph = project.getRunMgr().getGraph(source.getCurrentDesign(), true);

        ExpNodeIterator iter = graph.getNodes();
        while (iter.hasNext())
        {
            ExpNode node = iter.next();
            // Invalid nodes are skipped. In IP-only projects, non-IP runs are skipped too. IP runs
            // and nodes without a run go under the shared node, and all other runs become
            // top-level rows.
            if (!node.isValid())
                continue;

            if (node.hasExperiment())
            {
                Experiment childrun = node.getExperiment();

                // exclude non-IP runs from an IP-only project
                if (!childrun.isIpRun() && project.isIpOnlyProject())
                    continue;

                // add out-of-context module run node under a common node
                if (childrun.isIpRun())
                {
                    addOutOfContextNode(node);
                }
                else
                {
                    addNodeFor(node, null); // add top level run node
                }
            }
            else
            {
                // nodes without a run go under the out-of-context node
                addOutOfContextNode(node);
            }
        }

        // Expansion happens after all rows exist, so every node added above is expanded.
        expandAllRows();
    }

    public void onRunsChanged(Collection<Experiment> added)
    {
    	// Rebuilds the whole tree from the graph rather than inserting runs one by one.
    	rebuildTree();
    	expandAllRows();
    }

    public void scrollToOutOfContext()
    {
        // Acts only in IP-only projects with a populated shared node; it expands that node's row
        // and selects it, and returns when no row index is found.
        if (outOfContextNode != null && outOfContextNode.hasChildren() && project.isIpOnlyProject())
        {
            Integer compKey = getObjectIndex(outOfContextNode.getValue2());
            if (compKey < 0)
                return;

            table3.expandRowWithSelection(compKey);
        }
    }

    /**
     * For each direct child of the shared node, a common node has its children's rows expanded and
     * any other child has its own row expanded, all without changing the selection. Rows with no
     * index are skipped.
     */
    public void expandRunRows()
    {
        if(outOfContextNode == null)
            return;

        for(Object row : outOfContextNode.getChildren())
        {
            if(row instanceof ExperimentTreeNode)
            {
                ExperimentTreeNode etn = (ExperimentTreeNode) row;

                if(etn.hasCommonNode())
                {
                    for (Object row2 : etn.getChildren())
                    {
                        if(row2 instanceof ExperimentTreeNode)
                        {
                            Integer compKey = getObjectIndex(((ExperimentTreeNode)row2).getValue2());
                            if (compKey < 0)
                                continue;

                            table3.expandRowWithoutSelection(compKey);
                        }
                    }
                }
                else
                {
                    Integer compKey = getObjectIndex(((ExperimentTreeNode)row).getValue2());
                    if (compKey < 0)
                        continue;

                    table3.expandRowWithoutSelection(compKey);
                }
            }
        }
    }

    /**
     * expandAll runs before expandRunRows, and in simple mode the summary is refreshed afterwards
     * because the visible rows changed.
     */
    private void expandAllRows()
    {
        expandAll();
        expandRunRows();
        if (simpleMode) refreshSummary();
    }

    @Override
    public void reloadRows()
    {
        // Reloading can reset column widths, so the preferred widths are applied again afterwards;
        // the progress and date widths only apply in full mode.
        super.reloadRows();
        resizeNameColumn();
        if (!simpleMode)
        {
            resizeProgressColumn();
            resizeDateColumns();
        }
    }

    private void resizeNameColumn()
    {
        int nI = tableModel.indexOfColumn(ExperimentTableModel.Column.NAME);
        TableColumn column = JTableUtils.getTableColumnByIndex(table3, nI);
        // The name column is never narrowed: a preferred width of 150 becomes 200, while 260 stays
        // 260.
        if (column != null)
            column.setPreferredWidth(Math.max(column.getPreferredWidth(), 200));
    }

    private void resizeProgressColumn()
    {
        int pI = tableModel.indexOfColumn(ExperimentTableModel.Column.PROGRESS);
        TableColumn column = JTableUtils.getTableColumnByIndex(table3, pI);
        if (column != null)
            column.setPreferredWidth(ComponentUtils.scaleFloat(130));
    }

    private void resizeDateColumns()
    {
        // Date columns are detected by their column class rather than by name.
        for (int i = 0; i < tableModel.getColumnCount(); i++)
            if (tableModel.getColumnClass(i).equals(Date.class))
            {
                TableColumn column = JTableUtils.getTableColumnByIndex(table3, i);
                if (column != null)
                    column.setPreferredWidth(ComponentUtils.scaleFloat(120));
            }
    }

    /**
     * Drops every nodeByKey entry that maps to exactly this node, compared by identity; a null
     * node is ignored.
     */
    private void removeNodeKeys(ExperimentTreeNode etn)
    {
        if(etn == null)
            return;

        // Keys are gathered first and removed after the loop, because removing from a HashMap
        // while iterating its entrySet throws ConcurrentModificationException.
        List<String> keysToRemove = new ArrayList<String>();

        for (Map.Entry<String, ExperimentTreeNode> entry : nodeByKey.entrySet())
        {
            ExperimentTreeNode anothetNode = entry.getValue();
            if (anothetNode != null && anothetNode == etn)
                keysToRemove.add(entry.getKey());
        }

        for (String key : keysToRemove)
            nodeByKey.remove(key);
    }

    @Override
    protected void removeRowTree(TreeRow row)
    {
        if(row == null)
            return;

        // Descendants are removed depth-first. The map keys of common-node children are dropped
        // before the recursion, and super then removes this row itself.
        if(row.getChildrenCount() > 0)
        {
            for(Object child : row.getChildren())
                if(child instanceof TreeRow)
                {
                    TreeRow treeRow = (TreeRow)child;

                    if(treeRow instanceof ExperimentTreeNode)
                    {
                        ExperimentTreeNode childETN = (ExperimentTreeNode) treeRow;
                        if(childETN.hasCommonNode())
                            removeNodeKeys(childETN);
                    }

                    removeRowTree(treeRow);
                }
        }

        super.removeRowTree(row);
    }

    /**
     * remove node from table and any map keys pointing at node
     * @param etn
     */
    private void removeNode(ExperimentTreeNode etn)
    {
        // The parent is captured before the row is removed.
        Expandable parent = etn.getParent();

        ExperimentTreeNode parent2 = null;
        if (parent != null && (parent instanceof ExperimentTreeNode))
            parent2 = (ExperimentTreeNode) parent;

        // remove any "nodeByKey" keys mapped to this node
        removeNodeKeys(etn);

        // removes row from table
        removeRow(etn);

        // A common-node parent left with no children is removed as well, and this repeats up the
        // chain. Example: if run R is the only child of common node B, which is the only child of
        // common node A, removing R removes B and then A.
        if(parent2 != null)
            if(parent2.hasCommonNode())
                if(parent2.getChildrenCount() == 0)
                    removeNode(parent2);
    }

    public void removeRun(Experiment exp)
    {
        ExperimentTreeNode etn = (ExperimentTreeNode) getRowFor(exp);
        // Runs without a row are ignored.
        if (etn == null) return;

        removeNode(etn);
    }

    /**
     * For out-of-context runs, keep list of runs per key (filepath)
     *
     * @param run
     */
    public void addRun(Experiment run)
    {
        // Out-of-context runs are recorded in runsByKey under their source-file path, without
        // duplicates, before their node is created. This lets a later run whose context file has
        // that path find them through findRunByKey.
        if(run != null && run.isOutOfContext())
        {
            SrcFile file = run.getSourceFile();
            if(file != null)
            {
                String key = file.getFullPath();
                List<Experiment> outOfContext = runsByKey.get(key);
                if(outOfContext == null)
                    outOfContext = new ArrayList<Experiment>();

                if(!outOfContext.contains(run))
                    outOfContext.add(run);

                runsByKey.put(key, outOfContext);
            }
        }

        getOrCreateNode(run);
    }

    @Override
    protected void onClicked()
    {
        super.onClicked();

        // The default action is run only when it is enabled for the current selection.
        RunActions actions = new RunActions(source, getSelectedRuns());
        if (actions.getDefaultAction().isEnabled())
            actions.performDefaultAction();
    }

    private Experiment findRunByKey(String key, Experiment thisRun)
    {
        // Returns the first synthesis run listed under the key, or null when thisRun is null, the
        // key is unknown or no synthesis run is listed. The ArrayList cast holds because every
        // list stored in runsByKey is created as an ArrayList.
        if (thisRun == null)
            return null;

        ArrayList<Experiment> list = (ArrayList<Experiment>)runsByKey.get(key);
        if (list != null)
        {
            for (Experiment run : list)
                if (run.isSynthRun())
                    return run;
        }

        return null;
    }

    /**
     * Returns the tree node for a run, creating it and its parent nodes if needed
     * @param exp
     * @return
     */
    private ExperimentTreeNode getOrCreateNode(Experiment exp)
    {
        // Hidden runs get no row, and callers receive null.
        if(isHiddenRun(exp))
            return null;

        // An existing row is returned, so repeated calls for the same run add nothing.
        ExperimentTreeNode entry = (ExperimentTreeNode) getRowFor(exp);
        if (entry != null)
            return entry;

        ExperimentTreeNode parentNode = null;

        if (exp.isOutOfContext())
        {
            if (outOfContextNode == null)
            {
                NoneObject label = new NoneObject(ObjectType.NONE, "Out-of-Context Module Runs");
                outOfContextNode = new ExperimentTreeNode(label, tableModel);
                addNode(null, outOfContextNode);
            }

            // Walks from the context file up through getParentFile until it reaches null. For each
            // path it takes the node already stored in nodeByKey, else the node of a synthesis run
            // listed under that path (created recursively), else a new common node named after the
            // file, which is then stored. Index 0 holds the context file itself, and the highest
            // index holds the topmost ancestor.
            SrcFile file = exp.getContextFile();
            if (file != null)
            {
                int count = 0;
                HashMap<Integer, ExperimentTreeNode> map = new HashMap<Integer, ExperimentTreeNode>();
                while (file != null)
                {
                    String key = file.getFullPath();
                    ExperimentTreeNode etn2 = nodeByKey.get(key);
                    if (etn2 == null)
                    {
                        Experiment run = findRunByKey(key, exp);
                        if (run != null)
                            etn2 = getOrCreateNode(run);
                        else
                        {
                            String fileName = file.getBaseName();
                            etn2 = new ExperimentTreeNode(new NoneObject(ObjectType.NONE, fileName), tableModel);
                            nodeByKey.put(key, etn2);
                        }
                    }

                    map.put(count++, etn2);
                    file = file.getParentFile();
                }
                ExperimentTreeNode parent = outOfContextNode;
                // The chain is linked top-down, skipping links that already exist. Example: for a
                // context file /a/b/c.v with parents /a/b and /a, map is {0: c.v, 1: b, 2: a} and
                // count ends at 3. The loop then adds a under the shared node, b under a, and c.v
                // under b, and the run is attached to the c.v node.
                for (int i=--count; i >= 0; i--)
                {
                    ExperimentTreeNode entry2 = map.get(i);
                    if (!parent.getChildren().contains(entry2))
                        addNode(parent, entry2);
                    parent = entry2;
                }
                parentNode = map.get(0);
            }
            else
            {
                // Out-of-context runs without a context file attach directly to the shared node.
                parentNode = outOfContextNode;
            }
        }
        else if (exp.isSynthRun())
        {
        	// Synthesis runs are top-level rows; run kinds matched by none of these branches are
        	// top-level too.
        	parentNode = null;
        }
        else if (exp.isImplRun())
        {
            SynthNetlistSpec synthSpec = exp.getSpec().getSynthSpec(project);
            if (synthSpec == null || !synthSpec.hasRun())
            {
                parentNode = null;
            }
            else
            {
                // An implementation run goes under its synthesis run's row, created recursively if
                // needed; without a synthesis spec or run it is top-level.
                parentNode = getOrCreateNode(synthSpec.getRun());
            }
        }

        entry = new ExperimentTreeNode(exp, tableModel, project);
        addNode(parentNode, entry);

        return entry;
    }

    private void addNode(ExperimentTreeNode parent, ExperimentTreeNode child)
    {
        Integer insertRow = null;
        // A run added under a parent is inserted at the position equal to the parent's current
        // count of run children. Other children pass a null position, which is left to addRowAt.
        if (parent != null && child.hasExperiment())
            insertRow = parent.getExperimentChildren().size();

        addRowAt(parent, child, insertRow);
        if(parent != null)
        {
            // The parent row is expanded so the new child is visible at once.
            Integer compKey = getObjectIndex(parent.getValue2());
            if(compKey != null)
                table3.expandRow(compKey, true);
        }
    }

    @Override
    public boolean isEmpty()
    {
        // Only run rows count, so a tree holding nothing but common or shared nodes reports empty.
        int size = tableModel.getExperimentRows().size();
        return (size == 0);
    }

    public boolean hasValidRuns()
    {
        // Returns true only when the table holds no run rows and the design's graph has at least
        // one valid node.
        if (!isEmpty())
            return false;

        ExpGraph graph = project.getRunMgr().getGraph(source.getCurrentDesign(), true);

        int size = 0;
        ExpNodeIterator iter = graph.getNodes();
        while (iter.hasNext())
            if (iter.next().isValid())
                size++;

        return (size > 0);
    }

    private JPanel createButtonPanel()
    {
        // Built only in simple mode and added to the south edge of this panel: the summary label
        // sits on the east side, the buttons on the west, with 6 pixels of top padding.
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        // Run summary panel
        summaryLabel = new RecordableLabel();
        panel.add(summaryLabel, BorderLayout.EAST);

        // Left Panel
        JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        selectAllButton = new ResourceJButton("Select All",  PAResource.ExpRunTreePanel_SELECT_ALL);
        selectAllButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The summary is refreshed after each selection change so the label and the button
                // states follow it.
                selectAll();
                refreshSummary();
            }
        });

        selectNoneButton = new ResourceJButton("Select None", PAResource.ExpRunTreePanel_SELECT_NONE);
        selectNoneButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
            	attachSelection();
                refreshSummary();
            }
        });

        leftPanel.add(selectAllButton);
        leftPanel.add(selectNoneButton);
        panel.add(leftPanel, BorderLayout.WEST);

        panel.setBorder(new PaddingBorder(6, 0, 0, 0));
        this.add(panel, BorderLayout.SOUTH);

        return panel;
    }

    @Override
    public void selectAll()
    {
        // Selects the experiment of each run row through selectionState; common nodes and the
        // shared node are not selected.
        for (ExperimentTreeNode entry : tableModel.getExperimentRows())
            selectionState.select((SelectableObject) entry.getExperiment(), (Object) null);
    }

    /**
     * Populates the right-click menu based on the current selection
     *
     * @param menu  The menu to populate
     */
    @Override
    protected void populateMenu(JPopupMenu menu)
    {
        // When graph nodes are selected, RunActions receives both the nodes and the runs;
        // otherwise it receives only the runs.
        ArrayList<ExpNode> nodes = getSelectedNodes();
        int nNodes = nodes.size();

        ArrayList<Experiment> runs = getSelectedRuns();

        RunActions actions;
        if (nNodes > 0)
        {
            actions = new RunActions(source, nodes, runs);
        }
        else
            actions = new RunActions(source, runs);

        menu.add(actions.getLaunchAction());

        // IP-only projects leave out launch-step, reset and the scripting entries.
        if (!project.isIpOnlyProject())
            menu.add(actions.getLaunchStepAction());

        menu.addSeparator();

        if(!project.isIpOnlyProject())
            menu.add(actions.getResetAction());

        menu.add(actions.getOpenAction());
        menu.add(actions.getCloseAction());

        // The debug entry needs exactly one selected run and debug mode.
        if (runs.size() == 1 && FeatureFlags.isDebugMode())
            menu.add(actions.getDebugAction(runs.get(0)));

        menu.add(actions.getMakeActiveAction());
        menu.add(actions.getPropertiesAction());
        menu.add(actions.getSettingsAction());

        menu.add(actions.getCopyAction());
        menu.add(actions.getDeleteAction());

        // add Compare reports menu if two runs are selected
        if (runs.size() == 2 && runs.get(0).getTypeName().equals(runs.get(1).getTypeName()))
        {
            // add compare step reports sub-menu
            JideResourceMenu diffMenu = new JideResourceMenu("Diff Selected Runs Report...", PAResource.ExpRunTreePanel_DIFF_SELECTED_RUNS_REPORT);
            // The diff submenu is offered only for exactly two runs with the same type name.
            menu.add(diffMenu);

            addStepMenus(diffMenu, runs.get(0), runs.get(1));
        }

        menu.addSeparator();

        menu.add(actions.getOpenReportsAction());
        menu.add(actions.getOpenLogAction());
        menu.add(actions.getOpenMessagesAction());

        menu.addSeparator();
        menu.add(actions.getExportAction());
        menu.add(actions.getImportAction());
        menu.add(actions.getArchiveAction());

        if (actions.getOutputAction().isEnabled())
        {
            menu.addSeparator();
            menu.add(actions.getOutputAction());
        }

        menu.addSeparator();
        // Out-of-context settings appear when the first selected run is out-of-context.
        if (runs.size() > 0 && runs.get(0).isOutOfContext())
            menu.add(actions.getOutOfContextSettingsAction());

        menu.add(actions.getOpenDirectoryAction());
        menu.add(actions.getCopyPathAction());

        menu.addSeparator();
        menu.add(actions.getExpandAction());
        menu.add(actions.getCollapseAction());
        menu.add(actions.getRefreshAction());

        menu.addSeparator();
        if(!project.isIpOnlyProject())
        {
            if (AppEnvironment.isScriptingEnabled())
                menu.add(actions.getScriptAction());

            menu.add(actions.getGenerateScriptAction());
            menu.add(actions.getTranscriptAction());
        }
    }

    /**
     * Add step menus for two selected runs
     *
     * @param menu
     * @param lRun
     * @param rRun
     */
    private void addStepMenus(JideResourceMenu menu, Experiment lRun, Experiment rRun)
    {
        ExpRunStepIterator lIter = lRun.getSteps();
        ExpRunStepIterator rIter = rRun.getSteps();
        String lName = "Step Menu";

        // Steps are walked in lockstep and the walk stops at the shorter run. Only positions where
        // both steps are equal get a submenu, and steps are not matched again across positions.
        while (lIter.hasNext() && rIter.hasNext())
        {
            ExpRunStep lStep = lIter.nextStep();
            ExpRunStep rStep = rIter.nextStep();

            if(lStep.getStep().equals(rStep.getStep()))
            {
                JideResourceMenu stepMenu = new JideResourceMenu(lStep.getStep().getName(), PAResource.ExpRunTreePanel_STEP_MENU);
                menu.add(stepMenu);

                ReportEntryIterator lEntryIter = lStep.getReports();
                if (lEntryIter != null)
                    while (lEntryIter.hasNext())
                    {
                        ReportEntry lEntry = lEntryIter.nextReport();
                        // Each left report with a same-named report on the right becomes an item
                        // that opens a FileCompareDialog on the two files.
                        ReportEntry rEntry = rStep.findReport(lEntry.getName());

                        if (rEntry == null || !lEntry.getName().equals(rEntry.getName()))
                            continue;

                        // Final copies are captured by the anonymous action.
                        final ReportEntry lFinal = lEntry;
                        final ReportEntry rFinal = rEntry;
                        AbstractAction action = new AbstractAction(lEntry.getName(), Icons.REPORT.getIcon())
                        {
                            @Override
                            public void actionPerformed(ActionEvent actionevent)
                            {
                                FileCompareDialog dlg = new FileCompareDialog(source, lFinal.getFile(), rFinal.getFile());
                                dlg.showCentered();
                            }
                        };

                        ResourceMenuItem menuItem = new ResourceMenuItem(action, (Resource2) null);
                        stepMenu.add(menuItem);

                        // The item is disabled unless both report files exist.
                        menuItem.setEnabled(lFinal.exists() && rFinal.exists());
                    }

                // Step submenus that received no item are hidden.
                stepMenu.setVisible(stepMenu.getItemCount() != 0);
            }
        }

        // Flatten the hierarchy if there is only one step menu
        if (menu.getItemCount() == 1)
        {
            // When the diff menu holds a single step submenu, its items are moved up into the diff
            // menu. Adding a Swing menu item to another menu removes it from its old parent, so
            // the submenu's item count falls to zero and the loop ends.
            JMenuItem item = menu.getItem(0);
            if (item instanceof JideResourceMenu)
            {
                while (((JideResourceMenu)item).getItemCount() != 0)
                    menu.add(((JideResourceMenu)item).getItem(0));
                menu.remove(item);
            }
        }
    }

    @Override
    public void handleGuiEvent(GuiEvent e)
    {
        super.handleGuiEvent(e);
        // In simple mode each GUI event refreshes the summary and the button states.
        if (simpleMode) refreshSummary();
    }

    @Override
    public boolean isPopupEnabled()
    {
        return !simpleMode;
    }

    /**
     * set step compact column view to true/(false)
     *
     * @param mode
     */
    public void setColumnMode(boolean mode)
    {
        // Only the full-mode model has a compact mode. Because columns are not auto-created, the
        // existing TableColumns are kept, and tooltips and header values are reapplied after the
        // structure change.
        if (tableModel instanceof RunStepTableModel)
        {
            ((RunStepTableModel)tableModel).setCompactMode(mode);
            tableModel.fireTableStructureChanged();
            setupColumnTooltips();
            table3.getTableHeader().resizeAndRepaint();
        }
    }

    protected ExpandableTableModel getTableModel()
    {
        return tableModel;
    }

    /**
     * This method gets a list of selected runs
     *
     * @return  The list of selected runs
     */
    public ArrayList<Experiment> getSelectedRuns()
    {
        // Keeps the objects from getAllObjects whose type is EXP_RUN.
        ArrayList<Experiment> rEntries = new ArrayList<Experiment>();

        for (SelectableObject obj : getAllObjects())
            if (obj.getObjectType()  == ObjectType.EXP_RUN)
                rEntries.add((Experiment)obj);

        return rEntries;
    }

    /**
     * This method gets a list of selected nodes
     *
     * @return  The list of selected nodes
     */
    public ArrayList<ExpNode> getSelectedNodes()
    {
        ArrayList<ExpNode> nodes = new ArrayList<ExpNode>();

        for (SelectableObject obj : getAllObjects())
        {
            // Graph nodes are kept if selectable. For a run, the graph node of its row (getRun) is
            // used and kept if non-null and selectable.
            if (obj.getObjectType() == ObjectType.EXP_NODE)
            {
                ExpNode node = (ExpNode)obj;
                if (node.isSelectable())
                    nodes.add(node);
            }
            else if (obj.getObjectType() == ObjectType.EXP_RUN)
            {
                ExpNode node = ((ExperimentTreeNode)getRowFor(obj)).getRun();
                if (node != null && node.isSelectable())
                    nodes.add(node);
            }
        }

        return nodes;
    }

    @Override
    public void cleanup()
    {
        // After this the model, project and listener are gone, so the panel cannot be rebuilt.
        super.cleanup();
        nodeByKey.clear();

        tableModel.cleanup();
        tableModel = null;

        project = null;
        listener = null;
    }

    @Override
    public void onCleanup()
    {
        // Only empties the model; clearTree calls this before clearing the row map.
        tableModel.clear();
    }

    @Override
    protected SortableTable createTable()
    {
        // The table is also stored in table3, which the rest of the panel and its renderers use.
        table3 = new ExpRunTable(this, getResource());
        return table3;
    }

    public void setRefreshListener(RefreshListener l)
    {
        listener = l;
    }

    public void reset(boolean keepExpanded)
    {
        // The expanded state is pushed before clearing and popped after the reload. reloadTree
        // expands every row, so collapseAll runs first and popping then restores the rows that
        // were expanded. nodeByKey is cleared here as well; runsByKey is kept.
        if (keepExpanded)
            tableModel.pushExpandedState();

        tableModel.clear();
        clearRowMap();
        nodeByKey.clear();
        outOfContextNode = null;

        reloadTree();

        if (keepExpanded)
        {
            tableModel.collapseAll();
            tableModel.popExpandedState();
        }
    }

    /**
     * Returns true/(false) if the row's run is the project's current run and
     * more than one candidate run is listed in the table
     *
     * @param row
     * @return
     */
    final boolean isActiveRow(int row)
    {
        // The view row maps to a tree row that is cast to ExperimentTreeNode. A synthesis run,
        // when a secondary run is set, is compared with the secondary run and needs two or more
        // rows with hasSynthStale. Every other run is compared with the primary run and needs two
        // or more rows with hasDfxRun. Rows without a run are never active.
        ExperimentTreeNode etn = (ExperimentTreeNode) table3.getRowAt(row);
        if (etn.hasExperiment())
        {
            Experiment run = etn.getExperiment();
            if (run.isSynthRun() && project.getSecondaryRun() != null)
                return project.getSecondaryRun().equals(run) && hasMultipleActiveRuns();

            return project.getPrimaryRun().equals(run) && hasMultiplePendingRuns();
        }
        return false;
    }

    private boolean hasMultipleActiveRuns()
    {
        // Stops as soon as the second matching row is found. Example: flags false, true, true give
        // true at the third row.
        int count = 0;
        for (ExperimentTreeNode etn : tableModel.getExperimentRows())
        {
            if (etn.hasSynthStale())
                count++;

            // 2 or more active runs?
            if (count > 1)
                return true;
        }

        return false;
    }

    private boolean hasMultiplePendingRuns()
    {
        // Same early stop as hasMultipleActiveRuns, but counting rows with hasDfxRun.
        int count = 0;
        for (ExperimentTreeNode etn : tableModel.getExperimentRows())
        {
            if (etn.hasDfxRun())
                count++;

            // 2 or more pending runs?
            if (count > 1)
                return true;
        }

        return false;
    }

    public ArrayList<Experiment> getRunsInTable()
    {
        ArrayList<Experiment> runs = new ArrayList<Experiment>();

        // Returns the experiment of each run row in model order.
        ArrayList<ExperimentTreeNode> entries = tableModel.getExperimentRows();
        for (ExperimentTreeNode entry : entries)
            runs.add(entry.getExperiment());

        return runs;
    }

    private void refreshSummary()
    {
        // The listener is notified before the label and the buttons are updated, and both the
        // panel and the table are repainted afterwards.
        if (listener != null)
            listener.refresh();

        updateSummaryLabel();
        updateSelectButtons();
        repaint();
        table3.repaint();
    }

    private void updateSummaryLabel()
    {
        // The count comes from getSelectedRuns at the time of the refresh.
        summaryLabel.setText("Total number of runs to launch: " + getSelectedRuns().size());
        summaryLabel.repaint();
    }

    private void updateSelectButtons()
    {
        // Example: with 3 of 5 runs selected, both buttons are enabled; with 5 of 5, Select All is
        // disabled; with 0, Select None is disabled.
        selectNoneButton.setEnabled(getSelectedRuns().size() > 0);
        selectAllButton.setEnabled(getSelectedRuns().size() < tableModel.getExperimentRows().size());
    }

    public void refreshKeyMaps()
    {
        // Rebuilds runsByKey from current paths. Each list is re-keyed by its first run's source
        // path when that run is out-of-context; lists whose first run is not out-of-context or has
        // no path are dropped.
        HashMap<String, List<Experiment>> fixed = new HashMap<String, List<Experiment>>();
        for (Map.Entry<String, List<Experiment>> entry : runsByKey.entrySet())
        {
            List<Experiment> list = entry.getValue();

            Experiment refRun = list.get(0);
            if (refRun != null && refRun.isOutOfContext())
            {
                SrcFile file = refRun.getSourceFile();
                if (file != null && StringUtils2.isNotEmpty(file.getFullPath()))
                    fixed.put(file.getFullPath(), list);
            }
        }

        runsByKey = fixed;

        HashMap<String, ExperimentTreeNode> fixed2 = new HashMap<String, ExperimentTreeNode>();
        // Rebuilds nodeByKey. Out-of-context run nodes are keyed by their source path, and common
        // nodes by the context path of their first out-of-context run child. Other entries are
        // dropped, and when two entries yield the same path, the one iterated later wins.
        for (Map.Entry<String, ExperimentTreeNode> entry : nodeByKey.entrySet())
        {
            ExperimentTreeNode node = entry.getValue();

            Experiment run = node.getExperiment();
            // key an out-of-context run node by its source file
            if (run != null && run.isOutOfContext())
            {
                SrcFile file = run.getSourceFile();
                if (file != null && StringUtils2.isNotEmpty(file.getFullPath()))
                    fixed2.put(file.getFullPath(), node);
            }
            // key a common node by the context file of its first out-of-context child run
            else if (node.hasCommonNode())
            {
                run = findFirstRun(node.getExperimentChildren());
                if (run != null)
                {
                    SrcFile file = run.getContextFile();
                    if (file != null && StringUtils2.isNotEmpty(file.getFullPath()))
                        fixed2.put(file.getFullPath(), node);
                }
            }
        }

        nodeByKey = fixed2;
    }

    private Experiment findFirstRun(Collection<ExperimentTreeNode> children)
    {
        // A null or empty collection, or one with no out-of-context run, gives null.
        if (children == null || children.size() <= 0)
            return null;

        for (ExperimentTreeNode child : children)
        {
            Experiment run = child.getExperiment();
            if (run != null && run.isOutOfContext())
                return run;
        }
        return null;
    }

    /**
     * Renders the selection column; rows without a run show an empty cell
     */
    class SelectionCellRenderer extends BooleanCellRenderer
    {
        /**
         * A single opaque label in the window background color is reused for every row without a
         * run, so those rows show no check box.
         */
        private JLabel blankLabel = new RecordableLabel();

        public SelectionCellRenderer()
        {
            blankLabel.setBackground(ColorScheme.getInstance().getColor(ColorScheme.ColorKey.WINDOW_BACKGROUND));
            blankLabel.setOpaque(true);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIdx, int colIdx)
        {
            Component comp;
            // the check box shows whether the row is selected
            int row1 = table3.convertRowIndexToModel(rowIdx);
            int row2 = TableModelWrapperUtils.getActualRowAt(table.getModel(), row1);
            if (((ExperimentTreeNode) treeModel.getTypedRow(row2)).hasExperiment())
                comp = super.getTableCellRendererComponent(table, isSelected, isSelected, hasFocus, rowIdx, colIdx);
            else
                comp = blankLabel;

            JTableUtils.configureCell(comp, value);
            return comp;
        }
    }

    /**
     * Numeric cell renderer with a given number of decimals (default 3). It paints red when the
     * row's run violates the column's stat and is bold on the active row.
     */
    class ColoredCellRenderer extends SelectableTablePanel.BaseCellRenderer
    {
        public ColoredCellRenderer()
        {
            this(3);
        }

        public ColoredCellRenderer(int precision)
        {
            super(ExpRunTreePanel2.this);
            super.setDecimals(precision);
        }

        private boolean isRedCell(int row, int col)
        {
            // The cast to RunStepTableModel holds because this renderer is only created in full
            // mode. A row without a node, a column without a report, or a row without a run is
            // never red.
            ExperimentTreeNode entry = (ExperimentTreeNode) treeModel.getTypedRow(row);
            if (entry != null)
            {
                ExpStatSpec report = ((RunStepTableModel)treeModel).getReport(col);
                Experiment exp = entry.getExperiment();
                if (report != null && exp != null)
                {
                    return exp.getStat(report).isViolated();
                }
            }

            return false;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIdx, int colIdx)
        {
            Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIdx, colIdx);

            int row1 = table3.convertRowIndexToModel(rowIdx);
            int row2 = TableModelWrapperUtils.getActualRowAt(table.getModel(), row1);

            // The non-red foreground is set explicitly because Swing reuses one renderer component
            // for many cells, so a red foreground would otherwise carry over to later cells.
            if(isRedCell(row2, table3.convertColumnIndexToModel(colIdx)))
                comp.setForeground(Color.red);
            else
            {
                if (isSelected)
                    comp.setForeground(table3.getSelectionForeground());
                else
                    comp.setForeground(table3.getForeground());
            }

            return comp;
        }

        @Override
        protected boolean isRowBold(int rowIdx)
        {
            return isActiveRow(rowIdx);
        }
    }

    class NameCellRenderer extends StyledLabelRenderer
    {
        /**
         * One animator per renderer tracks the cells currently showing the running icon.
         */
        private final ImageIcon runningIcon = Icons.RUN_RUNNING_TABLE.getImageIcon();
        private final ImageRepaintObserver runningIconAnimator = new ImageRepaintObserver(runningIcon);

        public NameCellRenderer()
        {
            super(ExpRunTreePanel2.this);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIdx, int colIdx)
        {
            boolean isActive = false;

            if (value instanceof ExperimentTreeNode)
            {
                ExperimentTreeNode entry = (ExperimentTreeNode)value;
                if (entry.hasExperiment())
                    isActive = isActiveRow(rowIdx);

                // Focus is passed as false, so the name cell never draws a focus border; the text
                // is the entry's name.
                super.getTableCellRendererComponent(table, entry.getName(), isSelected, false, rowIdx, colIdx);

                Icons icons = ExpRunTreePanel2.this.source.getIconFor(entry.getValue2());

                // Common nodes show an open or closed folder icon, matching their expansion state,
                // in place of the object's icon.
                if (entry.hasCommonNode())
                    icons = entry.isExpanded() ? Icons.OPENED_FOLDER : Icons.CLOSED_FOLDER;

                ImageIcon icon = icons.getImageIcon();

                Experiment run = entry.getExperiment();
                ExpNode node = entry.getRun();
                // A running run or node gets the running icon and, when animating, its cell is
                // registered. A run row that is not running has its cell removed from the
                // animator, or the animator is cleared when animation is off.
                if ((run != null && run.isRunning()) ||
                    (node != null && node.isRunning()))
                {
                    icon = animateIcons ? runningIcon : Icons.RUN_RUNNING_SIMPLE.getImageIcon();
                    if (animateIcons)
                        runningIconAnimator.addCell(icon, table, rowIdx, colIdx);
                }
                else if (run != null)
                {
                    if (animateIcons)
                        runningIconAnimator.removeCell(colIdx, rowIdx);
                    else
                        runningIconAnimator.clear();
                }

                // if active add active suffix
                if (isActive)
                {
                    // The tooltip is built from the text after the suffix is added, so it repeats
                    // the name together with the suffix.
                    setText(getText() + " (active)");
                    setToolTipText(getText() + " (" + PAResource.ExpRunTreePanel_ACTIVE + ")");
                }

                setIcon(icon);

                Font baseFont = getFont();
                Font cellFont;
                // The font is set plain for inactive rows because the reused renderer may still
                // hold the bold font from an active row.
                if(isActive)
                    cellFont = baseFont.deriveFont(Font.BOLD);
                else
                    cellFont = baseFont.deriveFont(Font.PLAIN);

                setFont(cellFont);

                // style the "(active)" suffix
                if (getText().contains("active"))
                {
                    // The gray parenthesis style is skipped on selected rows.
                    setFont(cellFont);
                    if (!isSelected)
                        ComponentUtils.addGrayParenStyle(this);
                }
            }
            else
                super.getTableCellRendererComponent(table, value, isSelected, false, rowIdx, colIdx);

            // The label is always shown as enabled, whatever state the previous cell left on the
            // reused component.
            setEnabled(true);

            // Cell configuration is applied last, after text, icon and font are set.
            JTableUtils.configureCell(this, value);

            return this;
        }
    }

    @ExtractStrings
    private void declareStrings()
    {
        String activeLabel = "(active)";
    }
}
