/*
 * Builds a dialog page for DDR settings. DdrConfigPanel builds its inner view only once, when
 * buildPage runs (directly or through showView(true)), and wraps it in a scroll pane. The inner
 * view reads parameter descriptors from a per-model cache and sections from a layout tree. It
 * places their widgets into MigLayout panels for the clock, controller, memory and advanced
 * sections. Layout nodes can carry an enable condition that is checked against current model
 * values, and each update rebuilds the whole layout while keeping the collapsible section's
 * expanded state.
 */
package ui.data.coregen.blockdesign;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCJModel.HACGCJCustomizerListener;
import ui.data.coregen.subpreset.SubPresetPanel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.hints.LayoutUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.titled.CardPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.views.DockableView;
import ui.views.ViewType2;

public class DdrConfigPanel extends AddNetsDialog {
	/**
	 * Stays null until the first buildPage, so it also serves as the guard that keeps the page
	 * from being built twice.
	 */
	private DdrConfigView view = null;
	
	HACGCJModel model;

	public DdrConfigPanel(HACGCJModel model, String title) {
		super(title);
		this.model = model;
	}

	@Override
	protected void buildPage() {
		// Without this guard, a repeated call would add a second scroll pane to the center.
		if (view == null) {
			initComponents();
			view = new DdrConfigView(model);
			JScrollPane scrollPanel = new JScrollPane(view);
			// Remove undesirables borders
			ComponentUtils.clearBordersRecursive(scrollPanel);
			addCenter(scrollPanel);
		}
	}

	public void showView(boolean v) {
		// The page is built only when v is true and no view exists yet; with v false, or with a
		// view already built, only the cursor flips and is restored.
		this.setCursor(ComponentUtils.WAIT_CURSOR);
		if (view == null)
			if (v) {
				buildPage();
			}
		this.setCursor(ComponentUtils.DEFAULT_CURSOR);
	}
	
	/**
	 * Looks the key up exactly as given, without upper-casing it, and returns the descriptor's
	 * "name" attribute, or null when the key is not cached.
	 */
	private String paramName(String param)
	{
		ParamDescriptor prm = PageParamCache.getInstance(model).getCache().get(param);
		if (prm != null)
		{			
			return prm.getAttribute("name");
		}
		else
			return null;
	}
	
	private class DdrConfigView extends DockableView implements HACGCJCustomizerListener, GuiEventListener, TclEventListener {
		ParamTreePanel treeView = null;
		private static final String BROWSER_VIEW_ID = "browser_view";
		private static final String GROUP_VIEW_ID = "groupView";
		private boolean ready;

		private JComponent contentPane;

		/**
		 * The same map instance that PageParamCache returns; addParams upper-cases keys before
		 * lookup, so entries are expected under upper-case names.
		 */
		protected HashMap<String, ParamDescriptor> paramMap;
		protected TextPanel leftPanel;
		protected CardPanel otherOptions;
		/**
		 * Carries the expanded state of the collapsible section across rebuilds; it starts true,
		 * so the first build shows it expanded.
		 */
		protected boolean otherOptionsVisible = true;

		protected SubPresetPanel presetPanel;

		public DdrConfigView(HACGCJModel model) {
			super(ViewType2.CORE_VIEW, null);
			treeView = ConfigTreeFactory.getInstance(model).createPanel("DDR Configuration");
			paramMap = PageParamCache.getInstance(model).getCache();

			System.currentTimeMillis();
			
			// set up preset handlers
			presetPanel = new SubPresetPanel(DdrConfigPanel.this.model, "SUBPRESET1", "Load DDR Presets",
			"List of available DDR Prests");
		
			ready = true;
			// View Helper
			viewHelper = PageViewFactory.create("DDR Configuration", treeView, this);
			// Registers this view as a customizer listener on the model; its update override below
			// rebuilds the layout.
			model.addListener(this);

			add(viewHelper, BorderLayout.NORTH);

			buildLayout();
		}
		

		@Override
		public void handleGuiEvent(GuiEvent e) {
			// Event type 7 refreshes the view helper; every other type is ignored.
			switch (e.getType()) {
			case 7:
				refreshHelper();
				break;
				default:
					break;
			}
		}

		@Override
		public void handleTclEvent(TclEvent ev) {

		}

/**
 * Registers a change handler on the tree view
 * @param s
 */
		public void forwardChange(EnableListener s) {
			// Delegates straight to the tree panel, so the handler sees that panel's changes, not
			// this view's.
			treeView.addChangeHandler(s);
		}
		

		/**
		 * Checks the validity of a conditional expression used to set
		 * visibility rules.
		 * For example, (PSU_DDR__ENABLE == 1)
		 * @param condition The condition to evaluate
		 * @return true if the current value of the setting matches the expected value
		 */
		private boolean isConditionMet(String condition) {
			// Decompose string to conditional, value
			String[] preds = condition.split("==");
			// Example: "PSU_DDR__ENABLE == 1" splits into "PSU_DDR__ENABLE " and " 1", which are
			// then trimmed; a bare "X" keeps the default value "1". Any text after a second "=="
			// is ignored.
			String setting = preds[0].trim(), value = "1";
			// Conditional simplified for existence, true by default
			if (preds.length > 1)
				value = preds[1].trim();
			setting = setting.toUpperCase();
			String currVal = model.getParamValue(setting);
			// Both sides are upper-cased, so the comparison is case-insensitive; a setting with no
			// current value (null) always fails the condition.
			value = value.toUpperCase();
			if (currVal != null)
				if (currVal.toUpperCase().equals(value))
					return true;;
			return false;
		}
		
		
		/**
		 * A failed enable condition returns before any widget is added, which hides this node and
		 * its whole subtree. Column entries are handled in the key-set order of colParams, and
		 * children are then walked in list order into the same panel, so a subtree flattens into
		 * one panel.
		 */
		private void addParams(LayoutNode node, TextPanel thisPanel) {
			LayoutNode lNode = node;
			// Check if a conditional render rule was applied, process it		
			if (lNode.enable != null)
				if (!isConditionMet(lNode.enable))
					return;
			if (lNode.colParams.size() != 0) {
				for (Integer i : lNode.colParams.keySet()) {
					if (lNode.colParams.get(i).hasParam()) {
						ParamDescriptor p = null;
						try {
							// If the entry's param name is null, toUpperCase throws, the exception
							// is caught, p stays null, and the entry is skipped silently, as it
							// also is for uncached names or descriptors without a widget.
							p = paramMap.get(lNode.colParams.get(i).getParam().toUpperCase());
						}catch (NullPointerException e) {
							e.getMessage();
						}
						//go through the parameters and update accordingly
						if (p != null && p.getWidget() != null) {
							//clear the checkbox label
							if (p.getWidget() instanceof JCheckBox) {
								((JCheckBox) p.getWidget()).setText("");
							}else if(p.getWidget() instanceof JTextField) {
								JTextField txtField = (JTextField) p.getWidget();
								// Only text fields take the per-entry editable flag; checkboxes
								// just lose their own text, because the row's label comes from a
								// separate plain entry.
								txtField.setEditable(lNode.colParams.get(i).isEditable());							
							}
							p.getWidget().setBackground(thisPanel.getBackground()); // match background
							//add the parameter widget and wrap
							thisPanel.add(p.getWidget(), "grow,wrap");
						}
					} else {
						//add a plain label for an entry without a parameter
						String name = lNode.colParams.get(i).getValue();
						// A plain entry aligned as a label, followed by a widget added with
						// "wrap", forms one two-column row.
						RecordableLabel lbl = new RecordableLabel(name);
						thisPanel.add(lbl, "align label");
					}
				}
			}
			for(int i = 0; i < node.children.size(); i++) {
					LayoutNode child = node.children.get(i);
					addParams(child, thisPanel);
			}
		}
		
		private void addGroup(LayoutNode node, TextPanel thisPanel, String groupName) {
			// Only direct children are examined. A child matches when it has no column entries and
			// its name equals groupName exactly, and every matching child is rendered in order.
			for(int i = 0; i < node.children.size(); i++) 
			{
				LayoutNode child = node.children.get(i);
				if (child.colParams.size() == 0) 
					if (child.m_name.equals(groupName))
						addParams(child, thisPanel);
			}
		}
		
		private void buildLayout() {		
			// Clears the previous content, so a rebuild from update replaces the sections instead
			// of stacking new ones below them.
			removeAll();
			TextPanel main = new TextPanel();

			main.setLayout(new MigLayout("insets 0, gapy 6"));
			// Every section is recreated from current values on each rebuild, and each tree-based
			// section creates its own copy of the layout tree.
			TextPanel left = buildClockSection();
			TextPanel topMiddle = buildControllerSection();
			TextPanel botMiddle = buildMemorySection();
			TextPanel right = buildAdvancedSection();
			// compose the panels
			
			main.add(left, "north,gapleft 20,gaptop 10,span 2, cell 0 0");
			main.add(right, "south,gapleft 20,gaptop 10,gapbottom 30, cell 1 0");
			main.add(topMiddle, "north,gapleft 20,gaptop 10,span 2,gapbottom 10, cell 0 0");
			main.add(botMiddle, "north,gapleft 20,gaptop 10,gapbottom 10, cell 0 1");
			add(main);
		}

		private TextPanel buildClockSection() {
			TextPanel leftPanel = new TextPanel();
			//use migLayout
			leftPanel.setLayout(new MigLayout("insets 0, gapy 6"));
			RecordableLabel phyCtrlRatioLabel = new RecordableLabel("PHY to Controller clock ratio");
			RecordableLabel twoToOneLabel = new RecordableLabel("2:1");
			RecordableLabel enableDdrCtrlLabel = new RecordableLabel("Enable DDR Controller");
			//retrieve DDR Enable
			ParamDescriptor enableDdrCtrlParam = paramMap.get("PSU__DDRC__ENABLE");
			((JCheckBox) enableDdrCtrlParam.getWidget()).setText("");
			RecordableLabel clockingOption = new RecordableLabel("Clocking Options");
			//place a separator
			JSeparator separatorLeft = new JSeparator();
			leftPanel.add(enableDdrCtrlLabel, "align label");
			enableDdrCtrlParam.getWidget().setBackground(leftPanel.getBackground()); // match background
			leftPanel.add(enableDdrCtrlParam.getWidget(), "gapbottom 10,growx,span,wrap");
			//now place the preset selector
			leftPanel.add(presetPanel,  "gapbottom 5,span,left");
			//clocking options header
			leftPanel.add(clockingOption, "span, width 200,left");
			leftPanel.add(separatorLeft, "gapbottom 5,growx,span,width 620,wrap");
			RecordableLabel reqDevFreqLabel = new RecordableLabel("Requested Device Frequency (MHz)");
			RecordableLabel actDevFreqLabel;
			ParamDescriptor devRequestedFreq = paramMap.get("PSU__CRF_APB__DDR_CTRL__FREQMHZ");
			leftPanel.add(reqDevFreqLabel, "align label");
			//PSU__OVERRIDE__BASIC_CLOCK
			String basicClockOverride = paramMap.get("PSU__OVERRIDE__BASIC_CLOCK").getCurrentValue();
			leftPanel.add(devRequestedFreq.getWidget(), "width 100");
			
			if (basicClockOverride.equals("1"))
			{
				
			}
			// The actual frequency is shown as fixed label text, so it goes stale until the next
			// rebuild.
			String actDevFreqStr = " Actual Device Frequency :" + 
					paramMap.get("PSU__ACT_DDR_FREQ_MHZ").getCurrentValue();
			String actualFreqString = "Actual Device Frequency";
			actDevFreqLabel = new RecordableLabel(actDevFreqStr);
			leftPanel.add(actDevFreqLabel, "width 100,wrap");
			
			return leftPanel;
		}

		private TextPanel buildControllerSection() {
			TextPanel topPanel = new TextPanel();
			topPanel.setLayout(new MigLayout("insets 0, gapy 6"));
			topPanel.add(new RecordableLabel("DDR Controller Options"), "span, left");
			JSeparator separatorLeftTop = new JSeparator();
			topPanel.add(separatorLeftTop, "growx,span, width 620,wrap");
			//here we need to place the DDR controller options from the layout tree
			LayoutNode root = ConfigTreeFactory.getInstance(model).createPinTree("DDRTree");
			TextPanel leftPanelOptions = new TextPanel();
			TextPanel rightPanelOptions = new TextPanel();
			leftPanelOptions.setLayout(new MigLayout("insets 0, gapy 6"));
			rightPanelOptions.setLayout(new MigLayout("insets 0, gapy 6"));
			addGroup(root, leftPanelOptions, "DDR Controller ColA");	
			addGroup(root, rightPanelOptions, "DDR Controller ColB");
			// The ColB entries were already added in flow order; the header is then docked north
			// and the ColA panel docked west of them.
			rightPanelOptions.add(topPanel, "north,gapright 60,gaptop 10,gapbottom 5");
			rightPanelOptions.add(leftPanelOptions, "west,gapright 80");
			return rightPanelOptions;
		}
		
		private TextPanel buildMemorySection() {
			TextPanel topPanel = new TextPanel();
			topPanel.setLayout(new MigLayout("insets 0, gapy 6"));
			topPanel.add(new RecordableLabel("DDR Memory Options"), "span,left");
			JSeparator separatorLeftTop = new JSeparator();
			topPanel.add(separatorLeftTop, "growx,span,width 620,wrap");
			//here we need to place the ddr memory fields from the layout tree
			LayoutNode root = ConfigTreeFactory.getInstance(model).createPinTree("DDRTree");
			TextPanel leftPanelOptions = new TextPanel();
			TextPanel rightPanelOptions = new TextPanel();
			leftPanelOptions.setLayout(new MigLayout("insets 0, gapy 6"));
			rightPanelOptions.setLayout(new MigLayout("insets 0, gapy 6"));
			addGroup(root, leftPanelOptions, "DDR Memory ColA");	
			addGroup(root, rightPanelOptions, "DDR Memory ColB");
			rightPanelOptions.add(topPanel, "north,gapright 60,gaptop 10,gapbottom 5");
			rightPanelOptions.add(leftPanelOptions, "west,gapright 60");			
			//DDR high address
			RecordableLabel ddrSizeLabel = new RecordableLabel("DDR Size (in Hexa)");
			ParamDescriptor ddrSizeParam = paramMap.get("PSU_DDR_RAM_HIGHADDR");			
			rightPanelOptions.add(ddrSizeLabel, "align label, gaptop 30");
			// Places the read-only size label built below in the memory column, after the docked
			// header and ColA panel.
			rightPanelOptions.add(buildSizeField(), "grow,wrap,gaptop 30");
			return rightPanelOptions;
		}
		
		
		private RecordableLabel buildSizeField() {
			String value = getHighAddrValue();
			//Show hex value + size
			String labelText = value+ " (" + ParamUiUtils.formatMemorySize(value) + ")";
			RecordableLabel ddrSizeValue = new RecordableLabel(labelText) {
				
				@Override
				public String getToolTipText(MouseEvent event) {
					// Reads the value on every hover rather than at build time. Example: 4 GB
					// returns the note, while exactly 2 GB returns null, so no tooltip appears
					// because the test is strictly greater than 2.
					final long gigabytes = ParamUiUtils.getMemoryGigabytes(getHighAddrValue());
					if (gigabytes > 2)
						return "<html>"
								+ "Please Note: In IPI address editor, high DDR is shown as <br/>"
								+ "32 GB due to 2^n address block constraint."
								+ "</html>";
					return null;
				}
			};
			ddrSizeValue.setTooltipEnabled(true);
			// Setting a tooltip registers the label with Swing's tooltip manager; the text
			// actually shown comes from the override above.
			ddrSizeValue.setToolTipText("DDR Size");
			return ddrSizeValue;
		}
		
		private String getHighAddrValue() {
			// Expects PSU_DDR_RAM_HIGHADDR to be present in the cache.
			return paramMap.get("PSU_DDR_RAM_HIGHADDR").getCurrentValue();			
		}
		
		
		private TextPanel buildAdvancedSection() {
			TextPanel leftPanelOptions = new TextPanel();
			leftPanelOptions.setLayout(new MigLayout("insets 0, gapy 6"));
			LayoutNode root = ConfigTreeFactory.getInstance(model).createPinTree("DDRTree");
			// Each group gets its own panel here, and the three panels are composed into one
			// container further down.
			addGroup(root, leftPanelOptions, "Advanced Parameters");
			//get two sides
			TextPanel leftPanelOptions1 = new TextPanel();
			TextPanel leftPanelOptions2 = new TextPanel();
			leftPanelOptions1.setLayout(new MigLayout("insets 0, gapy 6"));
			leftPanelOptions2.setLayout(new MigLayout("insets 0, gapy 6"));
			//retrieve ram type
			String memType = paramMap.get("PSU__DDRC__MEMORY_TYPE").getCurrentValue();
			RecordableLabel advancedRefresh = new RecordableLabel("Refresh Mode Settings");
			JSeparator separatorLeftTop = new JSeparator();
			leftPanelOptions1.add(advancedRefresh, "span, left");
			leftPanelOptions1.add(separatorLeftTop, "gapbottom 5,growx,span,wrap");
			
			String components=paramMap.get("PSU__DDRC__COMPONENTS").getCurrentValue();
			//check memType
			if (memType.equals("DDR 3")  || memType.equals("DDR 3 (Low Voltage)")) {
				//more checking of the next option
				if (components.equals("RDIMM")) {
					
				} else {					
					RecordableLabel advancedPower = new RecordableLabel("Power Mode Settings");
					JSeparator separatorLeftBot = new JSeparator();
					leftPanelOptions2.add(advancedPower, "span, left");
					leftPanelOptions2.add(separatorLeftBot, "gapbottom 5,growx,span,wrap");
				}
			} else {
				RecordableLabel advancedPower = new RecordableLabel("Power Mode Settings");
				JSeparator separatorLeftBot = new JSeparator();
				leftPanelOptions2.add(advancedPower, "span, left");
				leftPanelOptions2.add(separatorLeftBot, "gapbottom 5,growx,span,wrap");
			}
			addGroup(root, leftPanelOptions1, "Refresh Mode Settings");
			addGroup(root, leftPanelOptions2, "Power Mode Settings");
			
			
			// The advanced parameters go on the west and the power panel is docked north inside
			// the refresh panel, which then becomes the content of the collapsible section.
			leftPanelOptions1.add(leftPanelOptions, "west,gapleft 30,gapright 60,gaptop 10");
			leftPanelOptions1.add(leftPanelOptions2, "north,gapright 60,gaptop 10, gapbottom 30");
			String info = "For more details about these features please refer to the memory device data sheet and PG201";
			leftPanelOptions1.add((LayoutUtils.createInfoPanel(info)), "south, gapright 5, gaptop 5, gapbottom 10");
			
			otherOptions = ComponentUtils.
					createLinkedLabelNoWrap("Other Options", leftPanelOptions1);
			// Restores the expanded state captured before the rebuild, since a new CardPanel is
			// created each time.
			otherOptions.setExpanded(otherOptionsVisible);
			return otherOptions;
		}
		
		
		@Override
		public void update(HACGCJModel model) {
			// The state must be read now, before buildLayout replaces otherOptions with a fresh
			// panel that would lose it.
			otherOptionsVisible = otherOptions.isExpanded();
			buildLayout();
		}

		@Override
		public void updateToolTip(HACGCJModel model) {
			
		}

	}

}
