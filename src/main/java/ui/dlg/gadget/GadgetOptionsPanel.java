package ui.dlg.gadget;

import com.jidesoft.tree.SortableTreeModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ui.data.traffic.DataPath;
import ui.data.traffic.NocTrafficInst;
import ui.data.guiutils.NdpGuiManager;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventDispatcher;
import ui.frmwork.events.GuiEventListener;
import ui.resources.PAResource2;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.tree.tristate.ResourceCheckTree;
import ui.views.ndpa.NdpaDashboard.ReportType;

/**
 * Panel for holding options for a specific gadget type.
 *
 */
public class GadgetOptionsPanel 
{
    /**
     * Set by loadOptionData by scope; the list that is not used stays null. OptionsTreeModel
     * treats null as "no nodes of this kind".
     */
    private ArrayList<NocTrafficInst> signals = null;
    private ArrayList<DataPath> paths = null;

    // Input signals
    private boolean hasSignals = false;
    private boolean hasPaths = false;

    // has the corresponding option
    private boolean showSummary = false;
    private boolean showPerMaster = false;
    private boolean showTimeWindow = false;
    
    private ReportType gadgetType;

    private FormPanel form;
    private JPanel panel;

    private int column = 0;
    private int row = 0;
    
    HtmlTextPanel noOptionsLabel;
    
    // Variables for Tree widget
    private ResourceCheckTree signalTree;
    private DefaultMutableTreeNode rootNode;

    // Variables for Time window widget
    private ResourceTextField startField;
    private ResourceTextField endField;

    // Variables for summary/detailed widget
    private ResourceRadioButton summaryButton;
    private ResourceRadioButton detailedButton;

    // Variables for per master widget
    private ResourceRadioButton perMasterButton;
    private ResourceRadioButton extraRadioButton;

    // parent dialog
    protected GadgetConfigDialog owner;

    // listeners
    private GuiEventDispatcher commands;
    
    private static final String RESOURCE_PREFIX = "pa.NDPAGadgetOptionsPanel.";
    
    /**
     * Constructor.
     * 
     * @param owner The parent GadgetConfigDialog which owns this panel.
     * @param type The ReportType of the GadgetOptionsPanel that will be configured.
     */
    protected GadgetOptionsPanel(GadgetConfigDialog owner, ReportType type)
    {
        this.owner = owner;
        this.gadgetType = type;

        // load data for construction of widgets
        loadOptionData();

        // create label that indicates no options
        final StatisticsTablePanel tablePanel = new StatisticsTablePanel();
        // The form belongs to the table panel. The "no options" label is added before any option
        // widget; refreshNoOptionsLabel removes it again.
        form = tablePanel.getTable();
        noOptionsLabel = OverlayPanel.createTextLabel("No additional options required");
        noOptionsLabel.setForeground(Color.BLACK);
        form.add(noOptionsLabel);

        // initialize panel
        panel = new JPanel(new BorderLayout());
        panel.add(tablePanel, BorderLayout.CENTER);

        // Created in the constructor, so listeners can be added and removed as soon as the panel
        // exists.
        commands = new GuiEventDispatcher();
        
        init();
    }

    private void loadOptionData()
    {
        // Exactly one of hasSignals and hasPaths is set for the four listed scopes. Every other
        // scope sets neither, so no tree is built and no -lnames or -paths argument is produced.
        switch (gadgetType.getScope())
        {
            case ALL_LINST: signals = getAllSignals(); hasSignals = true; break;
            case NMU_ONLY:  signals = getNmuSignals(); hasSignals = true; break;
            case DDR_ONLY:  signals = getDdrSignals(); hasSignals = true; break;
            case ALL_PATH: paths = getAllPaths(); hasPaths = true; break;
            default: break;
        }

        showSummary = gadgetType.isOptionOne();
        showPerMaster = gadgetType.isOptionTwo();
        showTimeWindow = gadgetType.isOptionThree();
    }

    private ArrayList<NocTrafficInst> getAllSignals()
    {
        NdpGuiManager spec = NdpGuiManager.getInstance();

        ArrayList<NocTrafficInst> signalList = spec.getTrafficSpec().getTrafficInsts();

        return signalList;
    }

    private ArrayList<NocTrafficInst> getNmuSignals()
    {
        NdpGuiManager spec = NdpGuiManager.getInstance();
        ArrayList<NocTrafficInst> signalList = new ArrayList<NocTrafficInst>();
        for (NocTrafficInst signal : spec.getTrafficSpec().getTrafficInsts())
        {
            if (signal.getTrafficType().isMaster()) 
            {
                signalList.add(signal);
            }
        }

        return signalList;
    }

    private ArrayList<NocTrafficInst> getDdrSignals()
    {
        NdpGuiManager spec = NdpGuiManager.getInstance();
        ArrayList<NocTrafficInst> signalList = new ArrayList<NocTrafficInst>();

        for (NocTrafficInst signal : spec.getTrafficSpec().getTrafficInsts())
        {
            if (signal.getTrafficType().isDdr())
            {
                signalList.add(signal);
            }
        }

        return signalList;
    }

    private ArrayList<DataPath> getAllPaths()
    {
        NdpGuiManager spec = NdpGuiManager.getInstance();

        ArrayList<DataPath> pathList = spec.getTrafficSpec().getDataPaths();

        return pathList;
    }

    public void refreshNoOptionsLabel()
    {
        form.removeComponent(noOptionsLabel);
        form.refreshLayout();
    }

    /**
     * Get the owner of this panel.
     * 
     * @return The owner {@link JDialog}.
     */
    public JDialog getOwner()
    {
        return owner;
    }

    /**
     * Get the panel of this gadget option.
     *
     * @return panel The panel of this gadget option.
     */
    public JPanel getPanel()
    {
        return panel;
    }

    /**
     * Add a listener for this panel.
     *
     * @param listener The GuiEventListener that will be added.
     */
    public void addListener(GuiEventListener listener)
    {
        commands.addListener(listener);
    }

    /**
     * Remove a listener for this panel.
     *
     * @param listener The GuiEventListener to remove.
     */
    public void removeListener(GuiEventListener listener)
    {
        commands.removeListener(listener);
    }

    /**
     * Pass a GuiEvent to the dispatcher of this panel.
     *
     * @param handler The GuiEvent to pass on.
     */
    public void addHandler(GuiEvent handler)
    {
        // Dispatches the event immediately to the listeners registered now.
        commands.dispatch(handler);
    }

    // Initialize the body panel
    private void init()
    {
    	// Init tree for input signals or paths
    	if (hasSignals || hasPaths)
    	{
            initCheckboxTree(); 
    	}
    	
    	// Init start and end field
    	if (showTimeWindow)
        {
    		initTimeWindow();
        }

        if (showSummary)
        {
            initSummaryOptions();
        }
        
        if (showPerMaster)
        {
            initPerMasterOptions();
        }
    }

    private void initCheckboxTree()
    {
        final String title = "Checkbox Tree";
        signalTree = new ResourceCheckTree(PAResource2.NDPAGadgetOptionsPanel_CHECKBOX_TREE);
        // A click on the node label toggles the check as well, not only a click on the box.
        signalTree.setClickInCheckBoxOnly(false);
        signalTree.setCheckBoxEnabled(true);
        
        JPanel treePanel = new JPanel(new BorderLayout());
        treePanel.setBorder(ComponentUtils.createTitledBorder("Select"));
        treePanel.add(signalTree, BorderLayout.CENTER);

        form.add(treePanel, BorderLayout.CENTER);
        
        // The root label "All" is the first element of every path string that
        // buildCommandArguments splits.
        rootNode = new OptionsNode("All");
        OptionsTreeModel optionsTreeModel = new OptionsTreeModel(rootNode, signals, paths);
        SortableTreeModel model = new SortableTreeModel(optionsTreeModel);
        model.setSortOrder(1);
        
        signalTree.setModel(model);

        // No expansion is done for an empty tree.
        if(signalTree.getRowCount() > 0)
        {
            expandTree();
        }
    }

    private void expandTree()
    {
        // getRowCount grows as rows expand. Children appear after row i, so the same loop reaches
        // and expands them too, opening every level.
        for(int i = 0; i < signalTree.getRowCount(); i++)
        {
            signalTree.expandRow(i);
        }
    }

    private void initTimeWindow()
    {
        // row is pre-incremented from 0, so each option group gets the next row. In init order,
        // the time window takes rows 1 and 2, summary the next row and per master the one after.
        // The checkbox tree is added without a row.
        column = 0;
        startField = form.addTextFieldWithValue(column, ++row, "Time Window Start (ns)", null, PAResource2.NDPAGadgetOptionsPanel_TIME_WINDOW_START, true, true);
        endField = form.addTextFieldWithValue(column, ++row, "Time Window End (ns)", null, PAResource2.NDPAGadgetOptionsPanel_TIME_WINDOW_END, true, true);
        
        Dimension textFieldSize = new Dimension(150, startField.getPreferredSize().height);
        startField.setPreferredSize(textFieldSize);
        endField.setPreferredSize(textFieldSize);
    }
 
    private void initSummaryOptions()
    {
        column = 0;
        ButtonGroup summaryGroup = new ButtonGroup();

        summaryButton = form.addRadioButton(column, ++row, "Summary",
                PAResource2.NDPAGadgetOptionsPanel_SUMMARY,
                summaryGroup, true, true, false);

        // The second choice of the pair goes in column 1 of the same row.
        detailedButton = form.addRadioButton(++column, row, "Detailed",
                PAResource2.NDPAGadgetOptionsPanel_DETAILED,
                summaryGroup, true, true, true);

    }

    private void initPerMasterOptions()
    {
        column = 0;
        ButtonGroup perMasterGroup = new ButtonGroup();

        perMasterButton = form.addRadioButton(column, ++row, "Per Master",
                PAResource2.NDPAGadgetOptionsPanel_PER_MASTER,
                perMasterGroup, true, true, false);

        detailedButton = form.addRadioButton(++column, row, "Overall",
                PAResource2.NDPAGadgetOptionsPanel_OVERALL,
                perMasterGroup, true, true, true);
    }

    /**
     * Get the selected paths from the tree model. Paths are obtained from leaf nodes
     * that are checked.
     *
     * @return selectedPaths ArrayList of leaf nodes.
     */
    public ArrayList<String> getSelectedPaths()
    {
    	ArrayList<String> selectedPaths = new ArrayList<String>();
        // A HashSet, so the returned order is not fixed, and a leaf reached through both a checked
        // parent and a checked child appears once.
        HashSet<TreePath> selectedLeaves = collectSelectedLeaves();

        // Transforms selected leaf nodes into arraylist for buildCommandArguments
        if (selectedLeaves.size() > 0) 
        {
            Iterator<TreePath> it = selectedLeaves.iterator();
            
            while(it.hasNext())
            { 
                // TreePath.toString gives the bracketed form, for example "[All, m0, p0, read]".
                selectedPaths.add(it.next().toString());
            }
        }
        
        return selectedPaths;
    }

    // Given a tree path, collects all of the leaf nodes at that path.
    private void collectLeaves(JTree tree, TreePath path, HashSet<TreePath> set) 
    {
        Object root = tree.getModel().getRoot();
        // A null path means starting from the model's root.
        if (path == null) 
        {
            path = new TreePath(root);
        }

        TreeNode node = (TreeNode) path.getLastPathComponent();
        if (node.isLeaf()) 
        {
            set.add(path);
            return;
        }

        for (Enumeration<?> e = node.children(); e.hasMoreElements();) 
        {
            TreeNode child = (TreeNode) e.nextElement();
            TreePath childPath = path.pathByAddingChild(child);

            // A leaf child is also added by the recursive call. The set removes the duplicate.
            if (child.isLeaf()) 
            {
                set.add(childPath);
            }

            collectLeaves(tree, childPath, set);
        }
    }
    
    // Calls collects leaves on the tree's selected paths
    private HashSet<TreePath> collectSelectedLeaves() 
    {
        HashSet<TreePath> set = new HashSet<TreePath>();

        for (TreePath selectedNode : signalTree.getCheckBoxTreeSelectionModel().getSelectionPaths()) 
        {
            collectLeaves(signalTree, selectedNode, set);
        }

        return set;
    }

    /**
     * Build a StringBuilder object of commands.
     *
     * @return optionArguments Command line arguments specified in the GUI.
     */
    public StringBuilder buildCommandArguments()
    {
        StringBuilder optionArguments = new StringBuilder();

        if (hasSignals || hasPaths)
        {
            if(hasSignals) 
            {
                optionArguments.append(" -lnames {");
            }

            if(hasPaths)
            {
                optionArguments.append(" -paths {");
            }

            ArrayList<String> selectedPaths = getSelectedPaths();

            // Convert ArrayList into command line arguments
            for(String path : selectedPaths)
            {
                // Tree path elements: [All, first level node, second level node, leaf]
                path = path.replace("[", "").replace("]", "");
                String[] sortedPaths = path.split(","); // Items in node path are separated by commas
                if (sortedPaths.length < 2)
                {
                    continue; // Only the root "All" with no children; it names no signal or path
                }

                // Add signals specified by user
                if(hasSignals)
                {
                    // For signals a path is "[All, sig_a]", giving elements "All" and " sig_a".
                    // The result is " -lnames { sig_a }".
                    optionArguments.append(sortedPaths[1]); // Element at [1] of tree paths are the signal names
                    optionArguments.append(" ");
                }

                if(hasPaths)
                {
                    // For paths "[All, m0, p0, read]", the output is the direction, then the
                    // master port, then the port path: " -paths { read  m0  p0 }".
                    optionArguments.append(sortedPaths[3]); // Element at [3] of tree paths is the "read" or "write" leaf
                    optionArguments.append(" ");

                    // Append the master port and port path
                    optionArguments.append(sortedPaths[1]);
                    optionArguments.append(" ");

                    optionArguments.append(sortedPaths[2]);
                    optionArguments.append(" ");
                }
            }

            optionArguments.append("}");
        }

        // Build rest of options (Report Specific)
        if (showSummary && summaryButton.isSelected())
        {
            optionArguments.append(" -is_summary");
        }

        if (showPerMaster && perMasterButton.isSelected())
        {
            optionArguments.append(" -is_per_master");
        }

        if (showTimeWindow)
        {
            // Empty fields add nothing. Text is passed through as typed, with no numeric check.
            if (startField.getText() != null && !startField.getText().isEmpty())
            {
                optionArguments.append(" -tstart ");
                optionArguments.append(startField.getText());
            }

            if (endField.getText() != null && !endField.getText().isEmpty())
            {
                optionArguments.append(" -tend ");
                optionArguments.append(endField.getText());
            }
        }

        return optionArguments;
    }

    // TreeModel for the Options tab for Signal and Path trees.
    private class OptionsTreeModel extends DefaultTreeModel
    {
        private ArrayList<NocTrafficInst> signals = null;
        private ArrayList<DataPath> paths = null;

        private boolean hasSignals = false;
        private boolean hasPaths = false;

        public OptionsTreeModel(DefaultMutableTreeNode rootNode, ArrayList<NocTrafficInst> signalList, ArrayList<DataPath> pathList)
        {
            super(rootNode);

            this.signals = signalList;
            this.paths = pathList;

            if (signals != null)
            {
                hasSignals = true;
            }

            if (paths != null)
            {
                hasPaths = true;
            }

            // Nodes are inserted while the model is being constructed, before the model is set on
            // the tree.
            populateNodes();
        }

        // Populates both Signal and Path nodes
        private void populateNodes()
        {
            // If signals exist, add each signal under the root node
            if (hasSignals)
            {
                OptionsNode signalRoot;
                for(NocTrafficInst signal: signals)
                {
                    signalRoot =  new OptionsNode(signal.getName());
                    // Signals become direct children of the root, so their paths have two
                    // elements.
                    insertNodeInto(signalRoot, (DefaultMutableTreeNode)root, root.getChildCount());
                }
            }
            
            // If paths exist, add each path to the tree
            if (hasPaths)
            {
                OptionsNode portPathRoot;
                OptionsNode leafNode;
                for(DataPath dataPath: paths)
                {
                    // Masterport path string
                    portPathRoot = new OptionsNode(dataPath.getMasterPortPath());

                    insertNodeInto(portPathRoot, (DefaultMutableTreeNode)root, root.getChildCount());

                    // Portpath path string
                    leafNode = new OptionsNode(dataPath.getPortPath());
                    insertNodeInto(leafNode, portPathRoot, portPathRoot.getChildCount());

                    // Leaf nodes
                    OptionsNode readLeaf = new OptionsNode("read");
                    insertNodeInto(readLeaf, leafNode, leafNode.getChildCount());

                    OptionsNode writeLeaf = new OptionsNode("write");
                    insertNodeInto(writeLeaf, leafNode, leafNode.getChildCount());
                }
            }
        }
    }

    // Creates a container class for node objects
    private class OptionsNode extends DefaultMutableTreeNode
    {
        public OptionsNode(Object userObject)
        {
            super(userObject);
        }
    }
}
