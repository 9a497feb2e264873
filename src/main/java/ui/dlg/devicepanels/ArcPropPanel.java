/*
 * Shows a property dialog for one arc (a PinInstance). It has a General tab of read-only fields
 * and editor links, a second tab left to the base class, and a Speed Models tab that exists only
 * when the speed-models feature flag is on and the panel context has a route API. initContent
 * builds the panels. onObjectSet casts the selected object and fills the General rows, then passes
 * the second tab to updatePanelContent and refreshes the speed model table last. The mutable
 * tabCount is shared by updateSpeedModelTable, disposeSpeedModelTable and getItemCount, so the
 * number of tabs reported follows whether speed model data exists for the current arc.
 */
package ui.dlg.devicepanels;

import java.awt.Component;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.device.PipJunction;
import ui.data.device.arc.PinInstance;
import ui.data.device.node.Node2;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.k.editors.ElementEditor;
import ui.dlg.k.editors.FamilyEditor;
import ui.dlg.k.editors.RegionEditor;
import ui.dlg.k.editors.VariantEditor;
import ui.dlg.instterm2.RouteTreeExtraPanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.table.tree.config.proto.TableConfig;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;

public class ArcPropPanel extends PropertyPanelsDialog {
	
	// Speed models are only shown if the following property is true
	
	public static final int TAB_GENERAL = 0;
	public static final int TAB_SECOND = 1;
	
	public static final int TAB_SPEED_MODELS = 2;
	
	private int tabCountWithoutSpeedModels = 2;
	private int tabCountWithSpeedModels = 3;
	
	
	/**
	 * Chosen from the feature flag once, when the instance is created; after that,
	 * updateSpeedModelTable and disposeSpeedModelTable overwrite it for each arc, switching
	 * between 3 tabs and 2.
	 */
	public int tabCount = isSpeedModelsEnabled() ? tabCountWithSpeedModels : tabCountWithoutSpeedModels;

	/**
	 * Assigned by onObjectSet before any update method runs; updateFields and
	 * updateSpeedModelTable both read it.
	 */
	private PinInstance arc;

	private ResourceTextField nameField;
	private ResourceTextField speedIndexField;
	private ResourceTextField speedModelField;
	private ResourceTextField bidirectionalField;
	
	private StatisticsTablePanel generalPanel;
	private FloorplanView view5;

	private FamilyEditor tilePanel;

	private RecordableLabel switchboxLabel;

	private VariantEditor switchboxPanel;

	private RecordableLabel firstPipJunctionLabel;

	private RecordableLabel secondPipJunctionLabel;

	private RegionEditor firstPipJunctionPanel;

	private RegionEditor secondPipJunctionPanel;

	private ElementEditor firstNodePanel;

	private ElementEditor secondNodePanel;

	private RouteTreeExtraPanel speedModelTablePanel;

	public ArcPropPanel(FloorplanView view5, Component focusComponent) {
		super(view5, focusComponent);
		this.view5 = view5;
	}
	
	@Override
	public void initContent() {
		buildGeneralPanel();
		// createItemPanel and getItemTitle here have no case for TAB_SECOND, so that tab's panel
		// and title always come from the base class.
		createPanel(TAB_SECOND);
		createSpeedModelTable();
	}
	
	@Override
	public void onObjectSet(SelectableObject object) {
		this.arc = (PinInstance) object;
		
		// The update steps below write into the fields and editors that buildGeneralPanel creates,
		// so initialization has to come first.
		ensureInitialized();
		
		updateFields();
		updatePanelContent(arc);
		// Runs last because it may change tabCount, and with it the tab set the dialog reports for
		// this arc.
		updateSpeedModelTable();
	}

  private void buildGeneralPanel() {
    this.generalPanel = new StatisticsTablePanel();

    FormPanel statsTable = generalPanel.getTable();
  
    // rowIndex is post-incremented only on the call that fills a row, so a column-0 label and its
    // column-1 editor share one row; for example, the first pip junction label and its panel both
    // land on row 4, after the four text rows 0 to 3.
    int rowIndex = 0;
    
    this.nameField = statsTable.addTextFieldWithLabel(0, rowIndex++, "Name: ", "", false);
    this.speedIndexField = statsTable.addTextFieldWithLabel(0, rowIndex++, "Speed index: ", "", false);
    this.speedModelField = statsTable.addTextFieldWithLabel(0, rowIndex++, "Speed model: ", "", false);
  	this.bidirectionalField = statsTable.addTextFieldWithLabel(0, rowIndex++, "Is bidirectional: ", "", false);  	
  	
		// The labels of the pip junction and switchbox rows are kept in fields so that
		// updateFields can hide them together with their editors; the node and tile labels are
		// never hidden, so they are not stored.
		this.firstPipJunctionLabel = statsTable.addLabel(0, rowIndex, "First pip junction: ");
		this.firstPipJunctionPanel = new RegionEditor(view5, parentComponent);
		statsTable.addComponentRow(1, rowIndex++, firstPipJunctionPanel, false);
		
		this.secondPipJunctionLabel = statsTable.addLabel(0, rowIndex, "Second pip junction: ");
		this.secondPipJunctionPanel = new RegionEditor(view5, parentComponent);
		statsTable.addComponentRow(1, rowIndex++, secondPipJunctionPanel, false);

		statsTable.addLabel(0, rowIndex, "First node: ");
		this.firstNodePanel = new ElementEditor(view5, parentComponent);
		statsTable.addComponentRow(1, rowIndex++, firstNodePanel, false);
		
		statsTable.addLabel(0, rowIndex, "Second node: ");
		this.secondNodePanel = new ElementEditor(view5, parentComponent);
		statsTable.addComponentRow(1, rowIndex++, secondNodePanel, false);

		this.switchboxLabel = statsTable.addLabel(0, rowIndex, "Switchbox: ");
		this.switchboxPanel = new VariantEditor(view5, parentComponent);
		statsTable.addComponentRow(1, rowIndex++, switchboxPanel, false);
		
		statsTable.addLabel(0, rowIndex, "Tile: ");
		this.tilePanel = new FamilyEditor(view5, parentComponent);
		statsTable.addComponentRow(1, rowIndex++, tilePanel, false);
		
  }

  private void updateFields() {
  	this.nameField.setText(arc.getName());    
  	this.speedIndexField.setIntValue(arc.getSpeedIndex());    
  	this.speedModelField.setText(arc.getSpeedModelName(panelContext));    
  	String trueLabel = "True";
  	String falseLabel = "False";  	
  	// The flag is shown as fixed English text rather than through a resource key.
  	this.bidirectionalField.setText(arc.isBidirectional() ? trueLabel : falseLabel );
  	
  	this.tilePanel.setFamily(arc.getTile());
  	
  	// Arcs with pip junctions show both junctions, both nodes and the switchbox variant. Arcs
  	// without them show only the two nodes and the tile; the junction and switchbox rows are
  	// hidden rather than cleared.
  	if (arc.hasPipJunctions()) {
  		Pair2<PipJunction,PipJunction> pipJunctions = arc.getPipJunctions();
  		Pair2<Node2,Node2> nodes = arc.getNodes();
  		this.firstPipJunctionPanel.setRegion(pipJunctions.getFirst());
  		this.secondPipJunctionPanel.setRegion(pipJunctions.getSecond());
  		this.firstNodePanel.setElement(nodes.getFirst());
  		this.secondNodePanel.setElement(nodes.getSecond());
  		firstPipJunctionPanel.setVisible(true);
  		secondPipJunctionPanel.setVisible(true);
  		firstPipJunctionLabel.setVisible(true);
  		secondPipJunctionLabel.setVisible(true);
  		switchboxLabel.setVisible(true);
  		switchboxPanel.setVisible(true);
  		this.switchboxPanel.setVariant(arc.getVariant());
  	} else {
  		Pair2<Node2, Node2> nodes = arc.getNodes();

  		firstPipJunctionPanel.setVisible(false);
  		secondPipJunctionPanel.setVisible(false);
  		firstPipJunctionLabel.setVisible(false);
  		secondPipJunctionLabel.setVisible(false);
  		switchboxLabel.setVisible(false);
  		switchboxPanel.setVisible(false);
  		this.firstNodePanel.setElement(nodes.getFirst());
  		this.secondNodePanel.setElement(nodes.getSecond());
  	}
  	
  }
  
  private void createSpeedModelTable() {    
  	// Leaves speedModelTablePanel null when the flag is off or there is no route API;
  	// createItemPanel then falls back to the base class for TAB_SPEED_MODELS.
  	if (!isSpeedModelsEnabled() || !panelContext.hasRouteApi()) {
  		return;
  	}
  	
  	String title = "Speed Model Table";
  	// Builds an empty table panel; its data is supplied afterwards by setConfig in
  	// updateSpeedModelTable.
  	this.speedModelTablePanel = new RouteTreeExtraPanel(context2, PaResource.ArcPropPanels_SPEED_MODEL_TABLE);    
		speedModelTablePanel.setFocusComponent(parentComponent);
	}
  
  private void disposeSpeedModelTable() {
  	// Lowering the count hides the Speed Models tab, also when the panel was never created.
  	// Nulling the panel lets a later config rebuild it.
  	this.tabCount = this.tabCountWithoutSpeedModels;
  	if (speedModelTablePanel != null) {
			this.speedModelTablePanel.cleanup();
			this.speedModelTablePanel = null;
		}
  }
  
  private void updateSpeedModelTable() {
  	// Same condition as in createSpeedModelTable; when it fails, the tab is removed so the count
  	// drops back to 2.
  	if (!isSpeedModelsEnabled() || !panelContext.hasRouteApi()) {
  		disposeSpeedModelTable();
  		return;
  	}
  	// A null config means there is no speed model data for this arc, and the tab is removed.
  	TableConfig config = panelContext.getRouteApiOrCreate().getSpeedModelDataForPip(this.arc);
  	if (config != null) {
    	// Trace: arc A has data, so the count goes to 3 and a panel is built; arc B has none, so
    	// dispose sets the count to 2 and nulls the panel; arc C has data, so a fresh panel is
    	// built again.
    	if (speedModelTablePanel == null) {
    		this.tabCount = this.tabCountWithSpeedModels;
    		createSpeedModelTable();
    	}
    	speedModelTablePanel.setConfig(config);
  	} else {
  		disposeSpeedModelTable();
  	}
  }
  
  @Override
  public int getItemCount() {
  	// Reads the mutable field, so the answer reflects the most recent updateSpeedModelTable call
  	// rather than the flag alone.
  	return tabCount;
  }
  
	@Override
	public JPanel createItemPanel(int tabIndex) {
		JPanel panel = null;
		// TAB_SECOND, any unknown index, and a null speed model panel all fall through to the base
		// class.
		switch (tabIndex) {
		case TAB_GENERAL: panel = generalPanel; break;
		case TAB_SPEED_MODELS: panel = speedModelTablePanel; break;
		}
		return panel != null ? panel : super.createItemPanel(tabIndex);
	}
	
	@Override
	public String getItemTitle(int tabIndex) {
		String title = null;
		switch (tabIndex) {
		case TAB_GENERAL: title = "General"; break;
		case TAB_SPEED_MODELS: title = "Speed Models"; break;
		}
		return title != null ? title : super.getItemTitle(tabIndex);
	}
	
	@Override
	public Resource2 getItemLabelKey(int tabIndex) {
		PaResource label = null;
		// Maps the two tabs handled here to their resource keys; every other index uses the base
		// class key.
		switch (tabIndex) {
		case TAB_GENERAL: {
			String title = "General";
			label = PaResource.ArcPropPanels_GENERAL;
		} break;
		case TAB_SPEED_MODELS: {
			String title = "Speed Models";
			label = PaResource.ArcPropPanels_SPEED_MODELS;
		} break;
		}
		return label != null ? label : super.getItemLabelKey(tabIndex);
	}
  
  @Override
  protected boolean supportsEditing() {
  	return true;
  }
  
	/**
	 * Reads the global flag on every call, so a flag change takes effect on the next onObjectSet
	 * refresh. The initial tabCount, by contrast, keeps whatever the flag was at construction.
	 */
	private static boolean isSpeedModelsEnabled() {
		return FeatureFlags.isSpeedModelsOn();
	}
}
