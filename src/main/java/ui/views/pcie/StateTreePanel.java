package ui.views.pcie;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

import ui.data.SelectableObject;
import ui.data.labtools.pcie.PcieLoopData;
import ui.data.labtools.pcie.PcieStateData;
import ui.data.labtools.pcie.PcieSubstateData;
import ui.dlg.base.TreeViewPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.utils.swing.tree.model.ComponentTreeModel;
import ui.views.ProjectDesignWindow;

/**
 * Tree panel of PCIe states parsed from a text form. Loops and transitions sit at the top level
 * under a hidden root; substates sit one level below a transition.
 */
public class StateTreePanel extends TreeViewPanel {
	private List states; // list of PcieLoopData, PcieStateData

	private Action treeAction;

	@SuppressWarnings("unused")
    private final String panelKey = "_state_tree_panel";
	String title = "State";

	public StateTreePanel(ProjectDesignWindow owner, String statesString, Resource2 resource) {
		super(owner, resource);
		// The states must be parsed before buildTree runs, because buildTree reads this list.
		states = parseStates(statesString);
		buildTree();
		setBorder(new TitledBorder2(title));
		treeAction = new TreeViewPanel.ExpandCollapseAction();
	}

	/**
	 * Set the tree model nodes from the state list.
	 * 
	 * The states are grouped into loops, consisting of a set of transitions.
	 * Each transition has a source state node, which can have multiple substate children 
	 * nodes. The model is a 3-level tree:
	 * 
	 *     loop nodes (optional)
	 *         transition nodes
	 *             substates
	 *             
	 * If the state is not in a loop, the transition is added directly to the root.
	 */
	@SuppressWarnings("unchecked")
	private void buildTree() {
		CheckBoxTreeNode root = new CheckBoxTreeNode("root");
		// an "unexpected transition" entry is not shown; it marks the next state as not expected
		boolean isExpected = true;
		
		// loop through the states and create tree nodes
		for (Object d : states) {
			
			if (d instanceof PcieLoopData) {
				CheckBoxTreeNode loopNode = new CheckBoxTreeNode(d);
				root.add(loopNode);

				// loop through the transitions in the loop and add them
				PcieLoopData loop = (PcieLoopData)d;
				for (PcieStateData s : loop.getStates()) {
					// A marker entry adds no node; it only flags the entry after it. The flag is
					// kept outside both loops, so a marker that ends a loop carries over to the
					// next entry, whether or not that entry is in a loop.
					if (s.getName().toUpperCase().contains("UNEXPECTED TRANSITION")) {
						isExpected = false;
						continue;
					}
					if (isExpected == false) {
						s.setExpected(false);
						isExpected = true;
					}
					addTransitionNode(loopNode, s);
				}
			} else if (d instanceof PcieStateData){
				PcieStateData state = (PcieStateData)d;
				if (state.getName().toUpperCase().contains("UNEXPECTED TRANSITION")) {
					isExpected = false;
					continue;
				}
				if (isExpected == false) {
					state.setExpected(false);
					isExpected = true;
				}
				addTransitionNode(root, (PcieStateData)d);
			}

		}
		
		// Each build replaces the whole model, and nothing from the previous tree is kept.
		treeModel = new ComponentTreeModel<CheckBoxTreeNode>(root);
		setModel(treeModel);
	}

	/**
	 * Add a transition to the parent node, along with any substates.
	 */
	private void addTransitionNode(CheckBoxTreeNode parent, PcieStateData s) {
		CheckBoxTreeNode transNode = new CheckBoxTreeNode(s);
		
		// Add the substates
		for (PcieSubstateData sub : s.getSubstates()) {
			transNode.add(new CheckBoxTreeNode(sub));
		}
		
		// add the transition to parent
		parent.add(transNode);
	}
	
	/**
	 * Reparses and rebuilds from scratch. An empty string leaves an empty tree.
	 */
	public void setStates(String stateString) {
		states = parseStates(stateString);
		buildTree();
	}
	
	@Override
	protected FilterTree createTree() {
		FilterTree tree = super.createTree();
		tree.setCellRenderer(new StateTreeCellRenderer());
		// With the root hidden, loops and top-level transitions show as first-level rows with
		// handles.
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		return tree;
	}

	public Action getTreeAction() {
		return treeAction;
	}

	@Override
	protected void addMenuItems(JPopupMenu menu) {
	}

	private class StateTreeCellRenderer extends TreeUtils2.StyledCellRenderer {
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			JLabel label = (JLabel)super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

			CheckBoxTreeNode node = (CheckBoxTreeNode)value;
			String text = label.getText();

			// remove the base name if it is part of the beginning of the node text
			TreeNode parent = node.getParent();
			if (parent instanceof CheckBoxTreeNode) {
				SelectableObject pObj = ((CheckBoxTreeNode)parent).getItem();
				if (pObj != null) {
					String pName = pObj.getName();
					// The prefix match is case-sensitive, but a child equal to the parent name in
					// any case keeps its text. For example, under parent "S1", the child "S1 A"
					// shows as " A".
					if (text.startsWith(pName) && !text.equalsIgnoreCase(pName)) {
						// remove parent name from child node
						text = text.substring(pName.length());
					}
				}
			}

			// don't show icons
			label.setText(text);
			label.setIcon(null);
			
			if (node.getItem() instanceof PcieStateData ) {
				PcieStateData sObj = (PcieStateData) node.getItem();
				if (sObj != null && !sObj.isValid()) {
					label.setForeground(Color.RED);
				}
			}
			
			return label;
		}
	}

	/**
	 * Splits the text at commas outside square brackets; parentheses are not counted. A token
	 * starts only at a letter, '.' or '_', so leading spaces are skipped. For example, "LOOP (a)
	 * [S1, S2], S3" gives "LOOP (a) [S1, S2]" and "S3". An empty string gives an empty list.
	 */
	public static List parseStates(String value) {
		List list = new ArrayList();
		if (value.isEmpty())
			return list;

		// break off each loop or state between commas
		List names = new ArrayList();
		boolean inToken = false;
		String token = "";

		// parse out loop or name
		int nest = 0;
		for (int i = 0; i < value.length(); ++i) {
			// copy characters until we encounter a comma
			char ch = value.charAt(i);
			if (inToken) {
				if (ch == '[') {
					nest++;
				}
				if (ch == ']') {
					nest--;
				}
				// The separating comma is never added to a token.
				if (ch == ',' && nest == 0) {
					inToken = false;
				}
				if (inToken == false) {
					names.add(token);
					token = "";
				} else {
					token += ch;
				}
			} else {
				if (Character.isLetter(ch) || ch == '.' || ch == '_') {
					nest = 0;
					inToken = true;
					token += ch;
				}
			}
		}
		// The last token has no trailing comma, so it is added here unless it is blank.
		if (StringUtils2.hasText(token))
			names.add(token);

		// parse each string into a PcieLoopData or PcieStateData
		for (String n : (List<String>)names) {
			// The "LOOP (" prefix must match exactly, including case.
			if (n.startsWith("LOOP (")) {
				PcieLoopData l = parseLoop(n);
				list.add(l);
			} else {
				PcieStateData data = parseState(n);
				list.add(data);
			}
		}

		return list;
	}

	/**
	 * Parse a loop. The states are assumed to be defined between '[' and ']', and 
	 * each state separated by a comma.
	 */
	public static PcieLoopData parseLoop(String loop) {
		// parse the loop name and interior - ignore commas between []
		String name = loop.substring(0, loop.indexOf('['));
		// The interior runs from the first '[' to the last ']', so nested brackets stay inside it.
		// The name keeps all text before '[', including spaces.
		String val = loop.substring(loop.indexOf('[') + 1, loop.lastIndexOf(']'));

		List<PcieStateData> states = new ArrayList<PcieStateData>();

		// parse out states
		boolean inToken = false;
		boolean inValues = false;
		String token = "";

		for (int i = 0; i < val.length(); ++i) {
			// copy characters until we encounter a comma
			char ch = val.charAt(i);
			// A state's own bracket list ends that state at its ']', and the ']' is kept. Commas
			// inside the brackets do not split. For example, "A [x, y], B" gives "A [x, y]" and
			// "B".
			if (inToken) {
				if (ch == '[') {
					inValues = true;
				}
				if (ch == ']') {
					inValues = false;
					states.add(parseState(token + ch));
					token = "";
					inToken = false;
				} else if (ch == ',' && inValues == false) {
					states.add(parseState(token));
					token = "";
					inToken = false;
				} else {
					token += ch;
				}
			} else {
				if (Character.isLetter(ch) || ch == '.' || ch == '_') {
					inValues = false;
					inToken = true;
					token += ch;
				}
			}
		}
		if (StringUtils2.hasText(token))
			states.add(parseState(token));
		
		return new PcieLoopData(name, states);
	}

	/**
	 * Parse the provided state and return the data.
	 * 
	 * The name ends before the first '(' or '['. A bracketed part holds the
	 * substates; otherwise the value is read from the parentheses.
	 */
	public static PcieStateData parseState(String stateData) {
		String state = "";
		List<PcieSubstateData> subs = new ArrayList<PcieSubstateData>();

		// split to get the current state
		String name = "";
		String val = "";
		if (stateData.contains("(") || stateData.contains("[")) {

			// get just the name part of the text
			int n = stateData.length() - 1;
			if (stateData.contains("(")) {
				n = stateData.indexOf("(");
				if (stateData.contains("[")) {
					n = Math.min(n, stateData.indexOf("["));
				}
			} else if (stateData.contains("[")) {
				n = stateData.indexOf("[");
			}
			// Drops the one character just before the '(' or '[', which the format expects to be a
			// space. For example, "S1 (X4)" gives n=3 and the name "S1".
			name = stateData.substring(0, n - 1);

			// parse out substates (if any)
			String sVal = stateData.substring(n);
			if (sVal.startsWith("[")) {
				sVal = sVal.replace("[", "").replace("]", "");
				if (sVal.contains(",")) {
					// Substates are split on a comma followed by a space. Each takes its name up
					// to its first space and its value from its parentheses. For example, "[A
					// (X4), B]" gives A with "x4" and B with "".
					String[] vals = sVal.split(", ");
					for (String v : vals) {
						String sName = v.contains(" ") ? v.substring(0, v.indexOf(" ")) : v;
						String d = parseParams(v);
						subs.add(new PcieSubstateData(sName, d));
					}
				} else {
					String d = parseParams(sVal);
					String sName = sVal.contains(" ") ? sVal.substring(0, sVal.indexOf(" ")) : sVal;
					subs.add(new PcieSubstateData(sName, d));
				}
			} else {
				val = parseParams(sVal);
			}
		} else {
			name = stateData;
		}
		
		// Dots become underscores before the id lookup. Every parsed state is marked VISITED.
		PcieStateData.StateId s = PcieStateData.toStateId(name.replace(".", "_"));
		return new PcieStateData(s, PcieStateData.StateKind.VISITED, val, null, subs);
	}

	/**
	 * Returns the text between the first '(' and the first ')', with 'X' lowered to 'x'. Returns
	 * an empty string when there is no '('.
	 */
	private static String parseParams(String v) {
		String d = "";
		if (v.contains("(")) {
			d = v.substring(v.indexOf("(") + 1, v.indexOf(")")).replace("X", "x");
		}
		return d;
	}

}
