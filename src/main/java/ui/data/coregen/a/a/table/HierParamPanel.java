/*
 * Shows one hierarchical parameter as collapsible panes of editors and writes edits back to it.
 * The parameter's string value lists groups of name-value pairs. The constructor and update()
 * parse that string with loadGroups() and parseEntries() into groups. They then build one pane per
 * group, with one editor for each entry that has a matching bus parameter in the BOM. The editors'
 * listeners store each change through setEntryValue(), and sometimes also in the BOM parameter.
 * They then rebuild the whole string with buildParamString() and set it on the model.
 * collapsedStates and panes carry each group's collapsed state from one rebuild to the next.
 */
package ui.data.coregen.a.a.table;

import com.jidesoft.pane.CollapsiblePane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map.Entry;
import java.util.Stack;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.BusInterface;
import ui.data.coregen.BusParameter;
import ui.data.coregen.editors.ParamListener;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.utils.AppEnvironment;
import ui.utils.swing.components.TextPanel;

@SuppressWarnings("serial")
public class HierParamPanel extends CustomWidgetBase implements ParamListener {

	private String paramName;
	private String paramValue;

	/**
	 * Maps group name to entry name to property map. Every level keeps insertion order, so
	 * buildParamString() writes groups and entries in the order they were parsed. Only each
	 * entry's VALUE property goes back into the string.
	 */
	private LinkedHashMap<String, LinkedHashMap<String,LinkedHashMap<String,String>>> groups;
	
	/**
	 * Filled at the start of each update() from the panes of the previous build, keyed by group
	 * name. A group seen for the first time is stored as collapsed.
	 */
	private HashMap<String,Boolean> collapsedStates;			// used to redraw correctly
	/**
	 * Holds the panes of the current build, keyed by group name. update() clears and refills it.
	 */
	private HashMap<String,CollapsiblePane> panes;

	public HierParamPanel(HACGCJModel model, HACGCGuiCustomWidget widget){
		super(model, widget) ;

		paramName = widget.getHierParamName();
		// update() reads the value again and replaces groups, so this first parse is overwritten.
		paramValue = getCustomizer2().getParamValue(paramName);
		groups = new LinkedHashMap<String,LinkedHashMap<String,LinkedHashMap<String,String>>>();
		loadGroups(paramValue);

		setLayout(new MigLayout("hidemode 3,fillx,insets 0")) ;
		// Both maps must exist before update() runs, because it reads panes and writes
		// collapsedStates.
		collapsedStates = new HashMap<String,Boolean>();
		panes = new HashMap<String,CollapsiblePane>();
		update(model);

		// Queued on the event thread, so it runs after the current event-thread task has finished.
		SwingUtilities.invokeLater(() -> getHacModel().getCustomizer().getGuiData().setIpSymbolVisible(true));
	}

	/**
	 * Commits on focus loss only, not on each key, so text typed into a field that never loses
	 * focus is not written. update() must name the field group&param.
	 */
	public void bindTextField(JTextField tf) {

		tf.addFocusListener(new FocusListener() {
			@Override
			public void focusLost(FocusEvent e) {

				// For IP Properties, when you update value in UI it should also Update the BOM file.
				String[] names = tf.getName().split("&");

				BusInterface bi = null;
				bi = getHacModel().getCustomizer().getXciBom().getBusInterface(names[0].trim());
				// The field name is "group&param" as set in update(), so a group or param name
				// containing "&" splits wrongly. When the BOM parameter exists and already holds
				// this text, the method returns without rewriting the param string. When the
				// interface or parameter is missing, the string is still updated.
				if (bi != null)
				{
					if (bi.getBusParameter(names[1]) != null)
					{
						BusParameter bParam = bi.getBusParameter(names[1]);
						if (bParam != null)
						{
							if (!bParam.getValue().equals(tf.getText()))
								bParam.setValue(tf.getText());
							else
								return;
						}
						else
							return;
					}
				}

				setEntryValue(names[0], names[1], tf.getText());
				String value = buildParamString();
				getHacModel().setParamValue(paramName, value);   // always set back to the param string
			}

			@Override
			public void focusGained(FocusEvent e) {}
		});
	}


	/**
	 * Commits on each click. A selected box writes "1" and a cleared one writes "0", both to the
	 * entry and to the BOM parameter when it exists. The string therefore holds 1 or 0 whatever
	 * form the BOM value had, for example "true".
	 */
	public void bindCheckBox(JCheckBox cb) {
		cb.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String[] names = cb.getActionCommand().split("&");

				String cbText = "";
				if (cb.isSelected())
					cbText = "1";
				else
					cbText = "0";				
				BusInterface bi = getHacModel().getCustomizer().getXciBom().getBusInterface(names[0].trim());
				if (bi != null && bi.getBusParameter(names[1]) != null)
					bi.getBusParameter(names[1]).setValue(cbText);
				setEntryValue(names[0], names[1], cbText);
				String value = buildParamString();
				getHacModel().setParamValue(paramName, value);   // always set back to the param string
			}
		});
	}


	/**
	 * Writes only the entry and the param string, not the BOM. A selection change fires this
	 * listener for the deselected item and again for the selected one. Both calls read the new
	 * selection, so the same string is set twice.
	 */
	public void bindComboBox(JComboBox cb) {
		cb.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				String[] names = cb.getName().split("&");

				setEntryValue(names[0], names[1], cb.getSelectedItem().toString());
				String value = buildParamString();
				getHacModel().setParamValue(paramName, value);   // always set back to the param string
			}
		});
	}

	/**
	 * Precondition: group and paramName are already keys in groups, or get() returns null and this
	 * throws NullPointerException. Widgets are named only from entries of groups, so their names
	 * match.
	 */
	void setEntryValue(String group, String paramName, String value) {
		groups.get(group).get(paramName).put("VALUE", value);
	}

	/**
	 * Builds the string in the form loadGroups() reads: a space after each entry and a ':' after
	 * each group. Example: group G with A=1 and B=x gives "G{A 1 B x }:". The trailing space and
	 * ':' disappear again on parsing, because String.split drops trailing empty tokens.
	 */
	String buildParamString() {
		String ret = "";
		for (Entry<String,LinkedHashMap<String,LinkedHashMap<String,String>>> grp : groups.entrySet()) {
			ret = ret + grp.getKey() + "{";
			for (Entry<String,LinkedHashMap<String,String>> param : grp.getValue().entrySet()) {
				ret = ret + param.getKey() + " " + param.getValue().get("VALUE");
				ret = ret + " ";
			}
			ret = ret + "}" + ":";
		}
		return ret;
	}

	/**
	 * Empty or blank input leaves groups empty. Each ':'-separated token must contain '{', or
	 * substring(0, -1) throws StringIndexOutOfBoundsException. The group name is the text before
	 * the first '{'. The rest, braces included, goes to parseEntries(). A repeated group name
	 * replaces the earlier group.
	 */
	void loadGroups(String paramStr) {
		String stripped = paramStr.trim();
		if (stripped.isEmpty())
			return;	

		String grpTokens[] = stripped.split(":");
		for (String gt : grpTokens) {
			String groupName = gt.substring(0, gt.indexOf("{"));
			String entries = gt.substring(gt.indexOf("{"));

			LinkedHashMap<String, LinkedHashMap<String, String>> groupEntries = new LinkedHashMap<String, LinkedHashMap<String, String>> ();
			LinkedHashMap<String,LinkedHashMap<String,String>> parsedEntries = parseEntries(entries);
			for (Entry<String,LinkedHashMap<String,String>> pe : parsedEntries.entrySet()) {
				groupEntries.put(pe.getKey(),pe.getValue());
			}
			groups.put(groupName, groupEntries);
		}
	}

	/**
	 * Splits on single spaces and pairs tokens in order: even positions are names, odd positions
	 * are values. So no name or value may contain a space. An odd last token is a name with no
	 * value and is dropped. Example: "{A 1 B x }" strips to "A 1 B x " and yields A=1 and B=x,
	 * each with default properties. A duplicate name keeps its first position but takes the later
	 * value.
	 */
	LinkedHashMap<String, LinkedHashMap<String, String>> parseEntries(String paramGroupsStr) {

		String paramNameStr = "";
		Stack<Character> stackOfBrackets = new Stack<Character>();
		LinkedHashMap<String, LinkedHashMap<String, String>> ret = new LinkedHashMap<String, LinkedHashMap<String, String>>();

		String stripped = paramGroupsStr.trim();
		// Braces are removed only when both ends have them.
		if (stripped.charAt(0) == '{' && stripped.charAt(stripped.length()-1) == '}')
			stripped = stripped.substring(1,stripped.length()-1);
		

		String[] nvtokens = stripped.split(" ");
		int cnt = 0;
		for (String nv : nvtokens) {
			if (cnt%2 == 0) {
				//parse name
				paramNameStr = nv;
			}
			else {
				// parse value
				// put default values for this param
				LinkedHashMap<String, String> defaultPropsForThisParam = new LinkedHashMap<String,String>();
				defaultPropsForThisParam.put("DISPLAY_NAME", paramNameStr);
				defaultPropsForThisParam.put("TYPE", "STRING");
				defaultPropsForThisParam.put("RANGE_TYPE", "NONE");
				defaultPropsForThisParam.put("RANGE", "NONE");
				defaultPropsForThisParam.put("ENABLED", "TRUE");
				defaultPropsForThisParam.put("VISIBLE", "TRUE");
				defaultPropsForThisParam.put("VALUE", nv);

				ret.put(paramNameStr, defaultPropsForThisParam);
				paramNameStr = "";
			}
			
			cnt = cnt + 1;
		}
		return ret;
	}

	/**
	 * Builds an entry's properties from the BOM. The trimmed group name selects the bus interface,
	 * and entryName selects the bus parameter. Returns an empty map when either is missing, which
	 * update() treats as skip. TYPE is upper-cased so that a BOM type such as "bool" matches the
	 * BOOL branch.
	 */
	private LinkedHashMap<String, String> getEntryProperties(String entryName, String masterParamName) {
		LinkedHashMap<String, String> ret = new LinkedHashMap<String,String> () ;
		masterParamName = masterParamName.trim();

		// get the Bus Interface (BOM entry) by its name
		BusInterface bus = getHacModel().getCustomizer().getXciBom().getBusInterface(masterParamName);
		if (bus != null && bus.getBusParameter(entryName) != null)
		{
			BusParameter param = bus.getBusParameter(entryName);

			ret.put("DISPLAY_NAME", param.getName());
			ret.put("TYPE", param.getType().toUpperCase());
			ret.put("RANGE_TYPE", "NONE");
			ret.put("RANGE", "NONE");
			ret.put("ENABLED", "TRUE");
			ret.put("VISIBLE", "TRUE");
			// VALUE keeps the case stored in the BOM; the BOOL branch compares ignoring
			// case.
			ret.put("VALUE", param.getValue());
		}
		
		return ret;
	}

	/**
	 * Rebuilds the whole panel from the model's current value. It reparses groups, saves each
	 * pane's collapsed state, removes every child, then builds fresh panes and editors. Each
	 * editor shows the BOM value, not the value held in the string.
	 */
	@Override
	public void update(HACGCJModel model) {

		paramValue = getCustomizer2().getParamValue(paramName);
		groups = new LinkedHashMap<>();
		loadGroups(paramValue);


		// Store collapsed states
		for (Entry<String,LinkedHashMap<String,LinkedHashMap<String,String>>> grp : groups.entrySet()) {
			String gName = grp.getKey();
			if (panes.containsKey(gName))
				collapsedStates.put(gName, panes.get(gName).isCollapsed());
			else
				collapsedStates.put(gName, true);				// Collapsed by default
		}

		// removeAll() drops the old panes, which is why their states are read above first.
		removeAll();
		setLayout(new MigLayout("hidemode 3,fillx,insets 0")) ;
		panes.clear();
		for (Entry<String,LinkedHashMap<String,LinkedHashMap<String,String>>> grp : groups.entrySet()) {

			String gName = grp.getKey();
			CollapsiblePane pane = new CollapsiblePane(gName);						// Title
			pane.setStyle(0);
			pane.setFocusable(true);
			pane.setRequestFocusEnabled(true);
			pane.setFocusPainted(false);

			pane.setShowExpandButton(true);
			pane.setCollapsible(true);
			// Restores the saved state, so a new group starts collapsed.
			pane.collapse(collapsedStates.get(gName));
			pane.setContentPane(new TextPanel(new MigLayout("gap rel 0","grow")));
			panes.put(gName, pane);

			for (Entry<String,LinkedHashMap<String,String>> param : grp.getValue().entrySet()) {

				String gName2 = grp.getKey();
				LinkedHashMap<String, String> masterParamProps = getEntryProperties(param.getKey(), gName2);
				String paramName = param.getKey();
	
				// Skip params that have no BOM entry
				if (masterParamProps.size() == 0)
					continue;

				// Branches are tried in order, and each needs VISIBLE TRUE. An entry matching none
				// of them reaches the error line and gets no editor.
				if (masterParamProps.get("TYPE").equals("STRING") &&
						masterParamProps.get("RANGE_TYPE").equals("NONE") &&
						masterParamProps.get("VISIBLE").equals("TRUE")) {

					JLabel lbl = new JLabel(masterParamProps.get("DISPLAY_NAME"));
					JTextField tf = new JTextField();
					// The text is set before bindTextField() attaches its listener.
					tf.setText(masterParamProps.get("VALUE"));
					tf.setToolTipText(masterParamProps.get("TOOLTIP"));
					if (masterParamProps.get("ENABLED").equals("FALSE"))
						tf.setEnabled(false);
					else
						tf.setEnabled(true);
					
					if (masterParamProps.get("VISIBLE").equals("FALSE"))
						tf.setVisible(false);
					else
						tf.setVisible(true);
					// The listeners split this name on '&' to find the group and the entry.
					tf.setName(gName + "&" + paramName);
					bindTextField(tf);
	
					// add rows
					pane.getContentPane().add(lbl, "growx 0");
					pane.getContentPane().add(tf, "push,growx,wrap");
				}
				else if (masterParamProps.get("TYPE").equals("STRING") &&
						masterParamProps.get("RANGE_TYPE").equals("DISCRETE") &&
						masterParamProps.get("VISIBLE").equals("TRUE")) {

					// Add label
					JLabel lbl = new JLabel(masterParamProps.get("DISPLAY_NAME"));

					// Add dropdown box
					String[] ranges = masterParamProps.get("RANGE").trim().split(" ");

					JComboBox cb1 = new JComboBox(ranges);
					// Selected before bindComboBox(), so the initial selection does not write back
					// to the model.
					cb1.setSelectedItem(masterParamProps.get("VALUE"));
					cb1.setName(gName + "&" + paramName);
					cb1.setToolTipText(masterParamProps.get("TOOLTIP"));
					bindComboBox(cb1);

					// add rows
					pane.getContentPane().add(lbl, "growx 0");
					pane.getContentPane().add(cb1, "push,growx,wrap");
				}
				else if (masterParamProps.get("TYPE").equals("BOOL") &&
						masterParamProps.get("VISIBLE").equals("TRUE")) {

					JCheckBox cb = new JCheckBox(masterParamProps.get("DISPLAY_NAME"));
					// A value other than true, false, 1 or 0 leaves the box unselected.
					if (masterParamProps.get("VALUE").equalsIgnoreCase("false") || masterParamProps.get("VALUE").equals("0"))
						cb.setSelected(false);
					else if (masterParamProps.get("VALUE").equalsIgnoreCase("true") || masterParamProps.get("VALUE").equals("1"))
						cb.setSelected(true);
					
					if (masterParamProps.get("ENABLED").equals("FALSE"))
						cb.setEnabled(false);
					else
						cb.setEnabled(true);
					
					if (masterParamProps.get("VISIBLE").equals("FALSE"))
						cb.setVisible(false);
					else
						cb.setVisible(true);
					cb.setActionCommand(gName + "&" + paramName);
					cb.setToolTipText(masterParamProps.get("TOOLTIP"));
					bindCheckBox(cb);
	
					// add rows
					pane.getContentPane().add(cb, "span,growx,wrap");
				}
                else if (masterParamProps.get("TYPE").equals("INTEGER") &&
                    masterParamProps.get("RANGE_TYPE").equals("CONTINUOUS") &&
                    masterParamProps.get("VISIBLE").equals("TRUE")) {
                    
                    JLabel lbl = new JLabel(masterParamProps.get("DISPLAY_NAME"));
                    
                    // Add connected text field
                    JTextField tf = new JTextField();
                    tf.setText(masterParamProps.get("VALUE"));
                    if (masterParamProps.get("ENABLED").equals("FALSE"))
                    	tf.setEnabled(false);
                    else
                    	tf.setEnabled(true);
                    if (masterParamProps.get("VISIBLE").equals("FALSE"))
                    	tf.setVisible(false);
                    else
                    	tf.setVisible(true);
                    // ranges
                    String[] ranges = masterParamProps.get("RANGE").trim().split(" ");
                    
                    // RANGE must hold at least two space-separated tokens, lower bound then upper.
                    // Otherwise ranges[1] throws ArrayIndexOutOfBoundsException.
                    JLabel lbl2 = new JLabel("[" + ranges[0] + ".." + ranges[1] + "]");
                    tf.setName(gName + "&" + paramName);
                    tf.setToolTipText(masterParamProps.get("TOOLTIP"));
                    bindTextField(tf);
                    
                    pane.getContentPane().add(lbl, "growx 0");
                    pane.getContentPane().add(tf, "growx");
                    pane.getContentPane().add(lbl2, "push,wrap");
                }				
				else {
					AppEnvironment.printLine("ERROR : Invalid properties added for param: " + paramName + " of " + gName);
				}
			}
			// Each pane is added even when all of its entries were skipped, so a group with no BOM
			// entries shows as an empty pane.
			add(pane, "wrap,span,growx");
		} 

		// Children were replaced, so the layout must be recomputed and the panel redrawn.
		revalidate();
		repaint();
	}
}
