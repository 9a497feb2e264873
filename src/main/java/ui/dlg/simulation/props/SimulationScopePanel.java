/*
 * Shows a simulation scope's full name, design unit and block type in a single General tab, plus a
 * button that opens the scope's source file at its line. onObjectSet casts and stores the scope,
 * initializes the controls and fills them. The tab methods serve this one form and leave other
 * indices to the superclass.
 */
package ui.dlg.simulation.props;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.simulation.SimulationScope;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

public class SimulationScopePanel extends PropertyPanelsDialog {
	public static final int GENERAL_TAB = 0;
	public static final int TAB_COUNT = 1;

	private StatisticsTablePanel propPanel;
	private ResourceTextField nameField, blockTypeField;
	private ResourceTextField designUnitField;
	private ToolbarButton fileField;
	private SimulationScope scope;

	public SimulationScopePanel(ProjectDesignWindow context, Component parentComponent) {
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
		scope = (SimulationScope)object;
		ensureInitialized();
		refreshFields();
	}
	
	
	private void createControls() {
		propPanel = new StatisticsTablePanel();
		FormPanel table = propPanel.getTable();
		int row = 0;
		
		nameField = table.addTextFieldWithLabel(0, row++, "Name: ", "", false);
		designUnitField = table.addTextFieldWithLabel(0, row++, "Design unit: ", "", false);
		blockTypeField = table.addTextFieldWithLabel(0, row++, "Block type: ", "", false);
				
		// The listener reads the scope field when clicked, so it opens the source of whichever
		// scope was set last.
		ActionListener fileListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				// open the source file at the scope's line
				File file = new File(scope.getFileName());
				// Opens the file in the design panel at the scope's line number.
				context2.getDesignPanel().openFile(file, false, scope.getLineNumber());
	
			}
		};
		
		table.addLabel(0, row, "File: ");
		String FILE = "File";
		// The button text is empty until refreshFields sets it to the scope's file name.
		fileField = table.addButton(1, row++, "", Strings2.SimulationScopePropPanels_FILE, fileListener, false);
	}

	/**
	 * Every field is rewritten from the current scope, so values from an earlier scope never
	 * linger.
	 */
	private void refreshFields() {
		nameField.setText(scope.getFullName());
		designUnitField.setText(scope.getDesignUnit());
		blockTypeField.setText(scope.getBlockType());
		fileField.setText(scope.getFileName());
	}
	
	
	@Override
	public int getItemCount() {
		return TAB_COUNT;
	}
	

	/**
	 * Index 0 returns the General form; any other index gets the superclass panel.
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
			key = Strings2.SimulationScopePropPanels_GENERAL;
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
