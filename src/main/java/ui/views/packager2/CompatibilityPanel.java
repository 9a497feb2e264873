/*
 * Builds and refreshes the Compatibility step of the IP packager. The top area has Vitis, IPI and
 * Freq_Hz checkboxes and a control-protocol combo whose listeners write back into the packager
 * object through ComponentProperties. Below it, tabs hold family-support and simulator-support
 * tables. init must run before refreshContent, which re-reads all four top controls from the
 * packager object and reuses the panels init built. Matching Tcl post-events queue refreshContent
 * on the Swing thread, while matching GUI events of types 285 and 287 reload only the family list.
 */
package ui.views.packager2;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import ui.data.common.filter.StringList;
import ui.data.coregen.Component2;
import ui.dlg.base.FormPanel;
import ui.dlg.busycursor.ipdialog.ComponentElementType;
import ui.dlg.busycursor.ipdialog.PackagerSelection;
import ui.dlg.busycursor.ipdialog.PackagerUtils;
import ui.dlg.hacgp.ComponentProperties;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.TclEvent;
import ui.e.icon.Icons;
import ui.resources.PAResource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.IconTextPanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.packager.IpPackagerView;
import ui.views.packager.PackagerStep;
import ui.views.memorymap.DeviceSupportTable;
import ui.views.memorymap.FamilySupportPanel;

/**
 * IP Packager Compatibility page is displayed in this JPanel.
 */
public class CompatibilityPanel extends PackagerStepPanel {

	// Members
	private FamilySupportPanel familyPane;

	private DeviceSupportTable simulatorPane;

	private ResourceTabbedPane tabs;

	private TextPanel topPanel;
	private CheckBox vitisCheckBox;
	private ResourceComboBox protocolCombo;
	private CheckBox ipiCheckBox;
	private CheckBox freqCheckBox;
	/**
	 * Index of the tab last shown; the tab change listener keeps it current, so rebuilding the
	 * tabs in init can reselect the same one.
	 */
	private int selectedTab = 0;

	/**
	 * Creates a CompatibilityPanel.
	 * 
	 * @param view root view panel with parent frame
	 */
	CompatibilityPanel(IpPackagerView view) {
		super(view, PackagerStep.COMPATIBILITY);
	}

	/**
	 * Initialize the content panel.
	 */
	@Override
	public void init() {
		super.init();
		// Clears widgets from any earlier init call, so calling init again does not stack
		// duplicate panels.
		contentPanel.removeAll();
		topPanel = new TextPanel(new BorderLayout());
		// Create vitis options components and place at top of panel
		FormPanel optionsPanel = new FormPanel();
		
		// The first check state comes from the extensions flag, whereas refreshContent derives it
		// from whether any Vitis families are collected.
		boolean packageForVitis = getPackagerObject().getExtensions().isPackageForVitis();
		vitisCheckBox = new CheckBox("Package for Vitis", packageForVitis, true, PAResource2.NewCompatibilityContentPanel_PACKAGE_FOR_VITIS);
		
		// Package for Vitis
		vitisCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				StringList vitisFamilies = new StringList();
				getPackagerObject().collectVitisFamilies(vitisFamilies);
				// Acts only when the box disagrees with the model. For example, if refreshContent
				// checks the box because two Vitis families exist, (2 > 0) equals the box state,
				// so nothing is written back.
				if((vitisFamilies.size() > 0) != vitisCheckBox.isSelected()) {
					if(vitisCheckBox.isSelected()) {
						//Default to package for IPI and HDL
						ipiCheckBox.setSelected(true);
						// Disabling keeps IPI checked while Vitis is on, because unchecking IPI
						// would in turn clear the Vitis box.
						ipiCheckBox.setEnabled(false);
						ComponentProperties.setSdxKernel(getPackagerObject(), true);
						ComponentProperties.setSdxKernelType(getPackagerObject(), "rtl");
						ComponentProperties.setVitisCtrlProtocol(getPackagerObject(), getPackagerObject().getControlProtocol());
						if(protocolCombo != null) {
							protocolCombo.setEnabled(true);
						}
					} else {
						ComponentProperties.setSdxKernel(getPackagerObject(), false);
						ComponentProperties.setSdxKernelType(getPackagerObject(), "");
						// Emptying the Vitis families makes the next collectVitisFamilies return
						// nothing, so the model agrees with the unchecked box.
						ComponentProperties.setVitisFamilies(getPackagerObject(), new StringList());
						ipiCheckBox.setEnabled(true);
						if(protocolCombo != null) {
							protocolCombo.setEnabled(false);
						}
					}
				}
			}
		});

		// Control Protocol combo
		StringList controlProtocols = getPackagerObject().getControlProtocols();
		String comboTitle = "Control Protocol Combo";
		protocolCombo = new ResourceComboBox(controlProtocols.iterator(), PAResource2.NewCompatibilityContentPanel_CONTROL_PROTOCOL_COMBO);
		protocolCombo.setSelectedItem(getPackagerObject().getControlProtocol());
		// The protocol can only be changed while packaging for Vitis.
		protocolCombo.setEnabled(vitisCheckBox.isSelected());
		protocolCombo.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent ae) {
				// Writes only when the selection differs from the current protocol, so setting the
				// combo to the model's own value writes nothing.
				if(!protocolCombo.getSelectedText().equalsIgnoreCase(getPackagerObject().getControlProtocol())) {
					ComponentProperties.setVitisCtrlProtocol(getPackagerObject(), protocolCombo.getSelectedText());
				}
			}
		});
		FormPanel innerPanel = new FormPanel(false);
		innerPanel.addLabel(0, 0, "Control protocol");
		innerPanel.addComponent(1, 0, protocolCombo, false);

		StringList ipiFamilies = new StringList();
		getPackagerObject().collectIpiFamilies(ipiFamilies);
		// Package for IPI checkbox
		ipiCheckBox = new CheckBox("Package for IPI", (ipiFamilies.size() > 0), true, PAResource2.NewCompatibilityContentPanel_PACKAGE_FOR_IPI);
		// Unchecking IPI also clears the Vitis and Freq_Hz boxes and empties the IPI families.
		// Checking it with no IPI families and Freq_Hz clear resets ignore-Freq_Hz to false.
		ipiCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(ipiCheckBox.isSelected()) {
					StringList ipFamilies = new StringList();
					getPackagerObject().collectIpiFamilies(ipFamilies);
					// When the Freq_Hz action checks IPI, the Freq_Hz box is already selected, so
					// this false write is skipped and the following true write stands.
					if (ipFamilies.size() == 0 && !freqCheckBox.isSelected()) {
						ComponentProperties.setIpiIgnoreFreqHz(getPackagerObject(), false);
					}
				} else {
					// Clearing the Vitis box fires its listener, which, if Vitis families still
					// exist, drops the kernel settings and re-enables this box.
					vitisCheckBox.setSelected(false);
					freqCheckBox.setSelected(false);
					ComponentProperties.setIpiFamilies(getPackagerObject(), new StringList());
				}
			}
		});
		// Ignore Freq_Hz
		boolean ignoreFreq = getPackagerObject().isIgnoreFreqHz();
		freqCheckBox = new CheckBox("Ignore Freq_Hz", ignoreFreq, true, PAResource2.NewCompatibilityContentPanel_IGNORE_FREQ_HZ);
		freqCheckBox.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent ae) {
				if(freqCheckBox.isSelected()) {
					// Ignoring Freq_Hz requires IPI packaging, so it forces IPI on before storing
					// the flag.
					ipiCheckBox.setSelected(true);
					ComponentProperties.setIpiIgnoreFreqHz(getPackagerObject(), true);
				} else {
					ComponentProperties.setIpiIgnoreFreqHz(getPackagerObject(), false);
				}
			}
		});

		IconTextPanel infoText = new IconTextPanel(Icons.INFORMATION.getIcon(), "Refer to the RTL Kernel Development Flow section of Vitis Application Acceleration User Guide (UG1393) before packaging for Vitis.");
		infoText.setBorder(BorderFactory.createEmptyBorder(5, 15, 0, 0));

		// Rows 0 to 3 of one column: the Vitis box, the indented protocol row, the IPI box and the
		// indented Freq_Hz box.
		optionsPanel.addComponent(0, 0, vitisCheckBox, false);
		//Indent the deeper controls
		innerPanel.setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 0));
		optionsPanel.addComponent(0, 1, innerPanel, false);
		optionsPanel.addComponent(0, 2, ipiCheckBox, false);
		//Indent the deeper controls
		freqCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 0));
		optionsPanel.addComponent(0, 3, freqCheckBox, false);

		topPanel.add(infoText, BorderLayout.NORTH);
		topPanel.add(optionsPanel, BorderLayout.WEST);

		// Tabbed selection pane
		String title = "Tabbed Pane";
		tabs = new ResourceTabbedPane(JTabbedPane.TOP, PAResource2.NewCompatibilityContentPanel_TABBED_PANE);
		tabs.setTabGap(ComponentUtils.scaleFloat(3.0F));
		tabs.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				selectedTab = ((JTabbedPane)e.getSource()).getSelectedIndex();
			}		
		});

		// Family tab: Compatible Families
		JPanel panel1 = new JPanel();
		panel1.setBorder(ComponentUtils.createEmptyInsetsBorder(7,7,7,7));

		panel1.setLayout(new MigLayout("insets 0, fill"));
		Component2 packagerObject = getPackagerObject();
		StringList supportedFamilies = new StringList();
		// With no packager object the family list stays empty.
		if (packagerObject != null){
			packagerObject.collectSupportedFamilies(supportedFamilies);
		}

		familyPane = new FamilySupportPanel(context);

		// Families are converted to display names before the panel shows them.
		StringList suppFamilies = PackagerUtils.toDisplayFamilies(supportedFamilies);
		familyPane.setFamilies(suppFamilies.iterator());

		familyPane.getTable().setupColumns();


		// After its own handling, the scroll pane passes each mouse event to the family table, so
		// clicks on the scroll area also reach the table.
		ScrollPane scrollPane = new ScrollPane(familyPane){
			@Override
			protected void processMouseEvent(MouseEvent e) {
				super.processMouseEvent(e);
				familyPane.getTable().processEvent(e);
			}
		};
		scrollPane.setAutoscrolls(true);
		familyPane.initLayout();


		// Simulator tab: Simulator Support
		simulatorPane = new DeviceSupportTable(context);
		simulatorPane.syncSimulators();
		simulatorPane.getTable().setupColumns();

		int tmp = selectedTab;
		// Add tabs; adding them changes the selected tab, so restore it afterwards
		tabs.addResourceTab("Family", scrollPane, PAResource2.NewCompatibilityContentPanel_FAMILY);
		tabs.addResourceTab("Simulator", simulatorPane, PAResource2.NewCompatibilityContentPanel_SIMULATOR);

		// For example, if Simulator (index 1) was showing, adding Family moves selectedTab to 0,
		// and tmp puts back 1.
		selectedTab = tmp;
		tabs.setSelectedIndex(selectedTab);

		// add the top panel and the tabs to the content panel
		contentPanel.add(topPanel, "North");
		contentPanel.add(tabs);


		// Layout is revalidated only when the dockable frame is floated.
		if (context.getDockableFrame() != null && context.getDockableFrame().isFloated()) {
			revalidate();
		}

	}

	/**
	 * Refresh all the content by setting new input from wizard.
	 */
	@Override
	public void refreshContent() {
		// The same topPanel and tabs built by init are removed and re-added; no new widgets are
		// created here.
		contentPanel.removeAll();

		familyPane.refresh();
		simulatorPane.refresh();
		// Update top panel
		StringList vitisFamilies = new StringList();
		getPackagerObject().collectVitisFamilies(vitisFamilies);
		boolean isSelected = (vitisFamilies.size() > 0);
		// setSelected is called only on a mismatch. The Vitis listener then finds the model's
		// family list in agreement and writes nothing back.
		if(isSelected != vitisCheckBox.isSelected()) {
			vitisCheckBox.setSelected(isSelected);
		}
		protocolCombo.setSelectedItem(getPackagerObject().getControlProtocol());
		protocolCombo.setEnabled(vitisCheckBox.isSelected());
		StringList ipiFamilies = new StringList();
		getPackagerObject().collectIpiFamilies(ipiFamilies);
		// If this unchecks the box, its listener also clears the Vitis and Freq_Hz boxes; the
		// Freq_Hz box is set from the model just below.
		ipiCheckBox.setSelected(ipiFamilies.size() > 0);
		// A checked IPI box is disabled while Vitis is checked. An unchecked box is always enabled.
		if(ipiCheckBox.isSelected()) {
			ipiCheckBox.setEnabled(!vitisCheckBox.isSelected());
		} else {
			ipiCheckBox.setEnabled(true);
		}
		freqCheckBox.setSelected(getPackagerObject().isIgnoreFreqHz());

		//restore content to panel
		contentPanel.add(topPanel, "North");
		contentPanel.add(tabs);


		if (context.getDockableFrame() != null && context.getDockableFrame().isFloated()) {
			revalidate();
		}
	}

	/**
	 * familyPane is null until init runs, so events arriving before then are ignored.
	 */
	private void resetFamily() {
		if (familyPane != null) {
			familyPane.loadFamilies();
		}
	}

	/**
	 * Called when a Tcl commands runs
	 * 
	 * @param evt Tcl event
	 */
	@Override
	public void handleTclEvent(TclEvent evt) {
		// check packager command type
		PackagerSelection packagerSelection = new PackagerSelection(evt);
		final EventType eventType = (EventType) evt.getType();

		switch (eventType) {
		case PACKAGER_OBJECT_CHANGE:
			if (packagerSelection.matchesComponent(getPackagerObject())) {
				// Only post-events whose secondary type is COMPONENT trigger a refresh.
				// invokeLater runs it on the Swing event thread after the current event.
				if (evt.isPostEvent()) {
					if (packagerSelection.getSecondaryType() == ComponentElementType.COMPONENT) {
						SwingUtilities.invokeLater(() -> refreshContent());
					}
				}
			}
			break;
		}

		// The superclass still receives every Tcl event, after any refresh is queued.
		super.handleTclEvent(evt);
	}

	@Override
	public void handleGuiEvent(GuiEvent evt) {
		switch (evt.getType()) {
		case 285:
		case 287:
			// Matches on equal, non-null identifiers. Other GUI event types are ignored here and,
			// unlike Tcl events, are not passed to the superclass.
			if (evt.getObject() instanceof Component2
					&& getPackagerObject() != null
					&& getPackagerObject().getIdentifier() != null
					&& getPackagerObject().getIdentifier().equals(((Component2) evt.getObject()).getIdentifier())) {
				resetFamily();
			}
			break;
		}
	}
}
