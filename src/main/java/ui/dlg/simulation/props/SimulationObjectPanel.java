/*
 * Shows a simulation object's qualified name, value and data type in a single General tab, with a
 * button that opens the object's source file at its line. onObjectSet stores the object,
 * initializes the controls and copies the object's values into them. The tab methods expose this
 * one form and pass any other index to the superclass.
 */
package ui.dlg.simulation.props;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.simulation.SimulationObject;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

public class SimulationObjectPanel extends PropertyPanelsDialog {
	public static final int GENERAL_TAB = 0;
	public static final int TAB_COUNT = 1;

	private StatisticsTablePanel propPanel;
	private ResourceTextField nameField, dataTypeField, valueField;
	private SimulationObject simObject;
	private ToolbarButton fileField;

	public SimulationObjectPanel(ProjectDesignWindow context, Component parentComponent) {
		super(context, parentComponent);
		// Kept so the file button's listener can reach the design panel.
		this.context2 = context;
	}

	@Override
	public void initContent() {
		createControls();
	}
	
	@Override
	public void onObjectSet(SelectableObject object) {
		simObject = (SimulationObject)object;
		ensureInitialized();
		refreshFields();
	}
	
	
	private void createControls() {
		propPanel = new StatisticsTablePanel();
		FormPanel table = propPanel.getTable();
		int row = 0;
		
		nameField = table.addTextFieldWithLabel(0, row++, "Name: ", "", false);
		valueField = table.addTextFieldWithLabel(0, row++, "Value: ", "", false);
		dataTypeField = table.addTextFieldWithLabel(0, row++, "Data type: ", "", false);
				
		// The listener reads simObject at click time, so it opens the file of the object set most
		// recently, not the one present when the button was made.
		ActionListener fileListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				// open the source file at the object's line
				File file = new File(simObject.getFileName());
				// Opens the file in the design panel at the object's line number.
				context2.getDesignPanel().openFile(file, false, simObject.getLineNumber());
	
			}
		};
		
		table.addLabel(0, row, "File: ");
		String FILE = "File";
		// The button starts with empty text; refreshFields replaces it with the file name each
		// time an object is set.
		fileField = table.addButton(1, row++, "", Strings2.SimulationObjectPropPanels_FILE, fileListener, false);
	}

	/**
	 * Every field is overwritten from the current object, so no value from a previous object
	 * remains.
	 */
	private void refreshFields() {
		nameField.setText(simObject.getQualifiedName());
		valueField.setText(simObject.getValue());
		dataTypeField.setText(simObject.getDataType());
		fileField.setText(simObject.getFileName());
	}
	
	
	@Override
	public int getItemCount() {
		return TAB_COUNT;
	}
	

	/**
	 * Only index 0 has its own panel; other indices get the superclass panel.
	 */
	@Override
	public JPanel createItemPanel(int tabNum) {
		JPanel panel = null;

		switch (tabNum) {
		case GENERAL_TAB:
			panel = propPanel;
			break;
		default:
			return super.createItemPanel(tabNum);
		}

		return panel;
	}
	
	@Override
	public String getItemTitle(int tabNum) {
		String title = null;

		switch (tabNum) {
		case GENERAL_TAB:
			title = "General";
			break;
		default:
			return super.getItemTitle(tabNum);
		}
		
		return title;
	}
	
	/**
	 * Gives the localized label resource for the General tab and defers other indices to the
	 * superclass.
	 */
	@Override
	public Resource2 getItemLabelKey(int tabNum) {
		String title = "";
		Resource2 key = null;

		switch (tabNum) {
		case GENERAL_TAB:
			String GENERAL = "General";
			key = Strings2.SimulationObjectPropPanels_GENERAL;
			break;
		default:
			return super.getItemLabelKey(tabNum);
		}
		
		return key;
	}
	
	@Override
	protected boolean supportsEditing() {
		return true;
	}
	
}
