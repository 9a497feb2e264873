/*
 * Shows a selected site pin's properties in a tabbed dialog with a General form, a pins tab that
 * the base class builds, and an optional Speed Models table. initContent builds the controls once.
 * onObjectSet then fills them from the pin, hiding each optional row whose value is absent, and
 * queues the cell-pin lookup and the speed-model refresh on the Swing event thread. The
 * speed-model tab exists only while the feature flag is on, the context reports speed models as
 * available, and route data exists for the pin's node; tabCount tracks this and feeds
 * getItemCount.
 */
package ui.dlg.device.sitepin;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.device.clock.ClockRegion;
import ui.data.device.node.Node2;
import ui.data.device.site.Site2;
import ui.data.device.site.SitePin;
import ui.data.netlist.InstTerm;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.instterm2.RouteTreeExtraPanel;
import ui.dlg.k.editors.ElementEditor;
import ui.dlg.k.editors.ResourceEditor;
import ui.dlg.k.editors.SiteEditor;
import ui.dlg.k.editors.SiteSetEditor;
import ui.dlg.k.editors.FamilyEditor;
import ui.dlg.popup.NodeLabel;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.table.tree.config.proto.TableConfig;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;

public class SitePinPanel extends PropertyPanelsDialog {
	/**
	 * These indices drive createItemPanel, getItemTitle and getItemLabelKey; PINS_TAB goes to
	 * createPanel and is left to the superclass in those switches.
	 */
	public static final int GENERAL_TAB = 0;
	public static final int PINS_TAB = 1;
	public static final int SPEED_MODELS_TAB = 2;
	
	private int defaultTabCount = 2;
	private int speedModelTabCount = 3;
	/**
	 * Java runs field initializers in declaration order, so the two counts above must stay
	 * declared before this line or it would read 0; updateSpeedModelPanel later switches the value
	 * between 2 and 3.
	 */
	public int tabCount = hasSpeedModels() ? speedModelTabCount : defaultTabCount;
	private SitePin site;
	
	private StatisticsTablePanel generalPanel;
	private ResourceTextField nameField, directionField, speedIndexField;
	private FloorplanView view;

	private JLabel busNameLabel;
	private ResourceTextField busNameField;
	
	private SiteEditor sitePanel;
	private FamilyEditor tilePanel;
	private RecordableLabel cellPinLabel;
	private NodeLabel cellPinPanel;
	private JLabel nodeLabel;
	private ElementEditor nodePanel;
	private JLabel clockRegionLabel;
	private ResourceEditor clockRegionPanel;
	private RecordableLabel siteWireLabel;
	private SiteSetEditor siteWirePanel;
	private RouteTreeExtraPanel speedModelPanel;
	
	public SitePinPanel(FloorplanView view, Component parentComponent) {
		super(view, parentComponent);
		this.view = view;
	}

	@Override
	public void initContent() {
		createControls();
		createPanel(SitePinPanel.PINS_TAB);
		createSpeedModelPanel();
	}
	
	@Override
	public void onObjectSet(SelectableObject object) {
		// The cast assumes only SitePin objects are passed in; any other type throws
		// ClassCastException.
		site = (SitePin)object;
		// refreshFields writes into the controls that initContent creates, so initialization has
		// to come first.
		ensureInitialized();
		refreshFields();

		// These run after the current event finishes, and the lambda reads the site field when it
		// runs, so a pin set in the meantime is the one used.
		SwingUtilities.invokeLater(() -> {
			updatePanelContent(site);
			updateSpeedModelPanel();
		});
	}
	
	/**
	 * Rows that refreshFields may hide keep their label in column 0 and their control in column 1,
	 * so both can be toggled together; row is not advanced after the last row.
	 */
	private void createControls() {
		generalPanel = new StatisticsTablePanel();
		FormPanel table = generalPanel.getTable();
		int row = 0;
		
		nameField = table.addTextFieldWithLabel(0, row++, "Name: ", "", false);
		busNameLabel = table.addLabel(0, row, "Bus name: ");
		// The label is null because busNameLabel was added on its own in column 0; the two calls
		// share one row, and row advances only here.
		busNameField = table.addTextFieldWithLabel(1, row++, null, "", false);
		directionField = table.addTextFieldWithLabel(0, row++, "Direction: ", "", false);
		speedIndexField = table.addTextFieldWithLabel(0, row++, "Speed index: ", "", false);
		
		cellPinLabel  = table.addLabel(0, row, "Cell pin: ");
		cellPinPanel = new NodeLabel(view, parentComponent);
		table.addComponentRow(1, row++, cellPinPanel, false);
				
		table.addLabel(0, row, "Site: ");								
		sitePanel = new SiteEditor(view, parentComponent);
		table.addComponentRow(1, row++, sitePanel, false);

		siteWireLabel = table.addLabel(0, row, "Site wire: ");
		siteWirePanel = new SiteSetEditor(view, parentComponent);
		table.addComponentRow(1, row++, siteWirePanel, false);
		
		nodeLabel = table.addLabel(0, row, "Node: ");		
		nodePanel = new ElementEditor(view, parentComponent);
		table.addComponentRow(1, row++, nodePanel, false);
		
		table.addLabel(0, row, "Tile: ");
		tilePanel = new FamilyEditor(view, parentComponent);
		table.addComponentRow(1, row++, tilePanel, false);
				
		clockRegionLabel = table.addLabel(0, row, "Clock region: ");
		clockRegionPanel = new ResourceEditor(view, parentComponent);
		table.addComponentRow(1, row, clockRegionPanel, false);
	}

	private void refreshFields() {
		nameField.setText(site.getPathNameIn(panelContext.getPart()));
		directionField.setText(site.getDirectionName());
		// Concatenating with an empty string turns the speed index into its text form.
		speedIndexField.setText("" + site.getSpeedIdx());
		
		// Each optional row fills its editor only for a non-null value and then shows or hides
		// label and editor together; a hidden editor keeps the value from an earlier pin.
		Node2 node = site.getNode();
		if (node != null) {
			nodePanel.setElement(node);
		}
		nodeLabel.setVisible(node != null);
		nodePanel.setVisible(node != null);
		
		sitePanel.setSite(site.getSiteIn(panelContext.getPart()));
		
		Site2 siteWire = site.getNet();
		if (siteWire != null) {
			siteWirePanel.setSiteSet(siteWire);
		}
		siteWireLabel.setVisible(siteWire != null);
		siteWirePanel.setVisible(siteWire != null);

		tilePanel.setFamily(site.getSite().getTile());
		
		// The clock region depends on the device settings and on view.getFedForObject(site), not
		// on the pin alone.
		ClockRegion clockRegion = site.getSite().getClockRegion(getDeviceSettings(), view.getFedForObject(site));
		if (clockRegion != null) {
			clockRegionPanel.setResource(site.getSite().getClockRegion(getDeviceSettings(), view.getFedForObject(site)));
		}
		clockRegionLabel.setVisible(clockRegion != null);
		clockRegionPanel.setVisible(clockRegion != null);
		
		// The bus-name row appears only when StringUtils2.isNotEmpty accepts the name.
		String busName = site.getBusName();
		if (StringUtils2.isNotEmpty(busName)) {
			busNameField.setText(busName);
			busNameLabel.setVisible(true);
			busNameField.setVisible(true);
		} else {
			busNameLabel.setVisible(false);
			busNameField.setVisible(false);
		}
		
		// The netlist lookup is queued for later, so until it runs the cell-pin row keeps the
		// visibility and item left from the previous pin.
		SwingUtilities.invokeLater(() -> {
			InstTerm instTerm = site.toNetlistPin(panelContext.getFloorplanConstraints(), panelContext.getFirstView());
			boolean hasInstTerm = instTerm != null;
			if (instTerm != null) {
				cellPinPanel.setItem(instTerm);
			}
			cellPinLabel.setVisible(hasInstTerm);
			cellPinPanel.setVisible(hasInstTerm);
		});
	}
	
	/**
	 * When the flag or the context says no, speedModelPanel stays null and createItemPanel falls
	 * back to the superclass for the Speed Models index.
	 */
	private void createSpeedModelPanel() {
		if (hasSpeedModels() && panelContext.isSpeedModelsAvailable()) {
			String title = "Speed Model Table";
			speedModelPanel = new RouteTreeExtraPanel(context2, Strings2.SitePinPropPanels_SPEED_MODEL_TABLE);
			speedModelPanel.setParentComponent(parentComponent);
		}
	}
	
	private void removeSpeedModelPanel() {
		// Drops the Speed Models tab from the count whether or not a panel existed.
		tabCount = defaultTabCount;
		if (speedModelPanel != null) {
			// cleanup runs before the reference is dropped; the null lets updateSpeedModelPanel
			// build a new panel for a later pin.
			speedModelPanel.cleanup();
			speedModelPanel = null;
		}
	}
	

	/**
	 * Decides the tab for each pin: route data for the pin's node yields a TableConfig, and a null
	 * result removes the tab.
	 */
	private void updateSpeedModelPanel() {
		if (hasSpeedModels() && panelContext.isSpeedModelsAvailable()) {
			TableConfig tableConfig = panelContext.getRouteApiOrCreate().getSpeedModelDataForNode(site.getNode());
			if (tableConfig == null) {
				removeSpeedModelPanel();
			} else {
				if (speedModelPanel == null) {
					// The count is raised before the panel is built; createSpeedModelPanel checks
					// the same two conditions this branch has just passed, so setConfig below has
					// a panel to fill.
					tabCount = speedModelTabCount;
					createSpeedModelPanel();
				}
			    speedModelPanel.setConfig(tableConfig);
			 }
		 } else {
		 	removeSpeedModelPanel();
		 }
	}

	
	@Override
	public int getItemCount() {
		return tabCount;
	}
	

	@Override
	public JPanel createItemPanel(int tabNum) {
		JPanel panel = null;
		
		switch (tabNum) {
		case GENERAL_TAB:
			panel = generalPanel;
			break;		
		case SPEED_MODELS_TAB:
			panel = speedModelPanel;
			break;
		}
		
		// Index 1 (pins), any unlisted index, and a null speed-model panel all go to the
		// superclass.
		return panel != null ? panel : super.createItemPanel(tabNum);
	}
	
	@Override
	public String getItemTitle(int tabNum) {
		String title = null;

		switch (tabNum) {
		case GENERAL_TAB:
			title = "General";
			break;
		case SPEED_MODELS_TAB:
			title = "Speed Models";
			break;
		}

		return title != null ? title : super.getItemTitle(tabNum);
	}
	
	@Override
	public Resource2 getItemLabelKey(int tabNum) {
		String title = "";
		Strings2 key = null;

		switch (tabNum) {
		case GENERAL_TAB:
			String GENERAL = "General";
			key = Strings2.SitePinPropPanels_GENERAL;
			break;
		case SPEED_MODELS_TAB:
			String SPEED_MODELS = "Speed Models";
			key = Strings2.SitePinPropPanels_SPEED_MODELS;
			break;
		}
		
		// Gives the localized label resource for General and Speed Models and leaves other indices
		// to the superclass.
		return key != null ? key : super.getItemLabelKey(tabNum);
	}
	
	@Override
	protected boolean supportsEditing() {
		return true;
	}

	/**
	 * The flag is read on every call, so the tabCount initializer and the later checks each see
	 * its value at that moment.
	 */
	private static boolean hasSpeedModels() {
		return FeatureFlags.isSpeedModelsEnabled();
	}
}
