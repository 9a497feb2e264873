/*
 * Shows port constraints in a table with input and output min/max delay columns, and lets the user
 * set those four delays on many ports at once. The table is built through createTable, which
 * creates a ConstraintTableEditor, stores it in tableEditor and loads its rows; the edit action
 * and the update task later use that field. The popup menu adds an edit item when getPorts(false)
 * finds ports, and that item opens a dialog prefilled with the values those ports share. On submit
 * the dialog checks its fields, hides, and runs a non-cancelable task that writes the field text
 * into each chosen port, while validateConstraints checks every active row of the whole table.
 */
package ui.dlg.constraints;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.validation.ValidationObject;
import com.jidesoft.validation.ValidationResult;
import com.jidesoft.validation.Validator;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;

import ui.data.timing.constraint.model.ports.PortConstraint;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.e.icon.Icons;
import ui.frmwork.Task;
import ui.menu.ResourceMenuItem;
import ui.resources.PaResource;
import ui.resources.help.Descriptions;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;

/**
 * The input/output ports table panel.
 *
 */
public class CombinationalConstraintsDialog extends ConstraintsSelectableTablePanel
{
   /** The table of the panel, made by initTable2 while the superclass is constructed. */
   private ConstraintTableEditor tableEditor;

   /**
	* Creates the table panel.
	*/
   public CombinationalConstraintsDialog(TimingConstraintsWizard dialog, FloorplanView floorplan, AbstractConstraintsTableModel model)
   {
	   // Java runs field initializers only after this call returns, so tableEditor must keep
	   // having no initializer; writing '= null' would wipe the editor assigned while the table is
	   // built here.
	   super(dialog, floorplan, model, PaResource.CombinationalConstraintsTablePanel_TABLE);
	   String name = "Table";
   }

   @Override
	public void editingStopped(ChangeEvent e)
   {
	   super.editingStopped(e);
   }


	@Override
	protected FilterableTable2 initTable2()
	{
		// This panel is passed both as owner and as panel; the cell renderer uses the owner link
		// to map view columns and rows back through this panel.
		tableEditor = new ConstraintTableEditor(this,this,getResource());
		// Rows are loaded before the table is handed back, so the caller gets a filled table.
		tableEditor.reloadRows();
		return tableEditor;
	}

	@Override
	protected Validator createValidator()
	{
		return new Validator()
		{
			@Override
			public ValidationResult validating(ValidationObject object)
			{
				ValidationResult result = null;
				// Columns 3 to 6 are checked with validatePositive; any other column leaves result
				// null.
				switch (getValidationColumn(object))
				{
				// the input/output min and max delay columns
				case 3 :
				case 4 :
				case 5 :
				case 6 :
					result = validatePositive();
					break;
				default :
					break;
				}
			return result;
			}
		};
	}

	/**
	 * Returns the selected input/output ports.
	 *
	 * @param ignoreSelected true to skip the selection and return all ports.
	 */
	private ArrayList<PortConstraint> getPorts(boolean ignoreSelected)
	{
		// With ignoreSelected true every object from getSelectedObjects is kept; otherwise only
		// those for which isRowSelected is true. Each object is cast to PortConstraint, so a row
		// of another type throws ClassCastException.
		ArrayList rows = getSelectedObjects();
		ArrayList<PortConstraint> ports = new ArrayList<PortConstraint>(rows.size());
		for (Object tmpObj : rows)
		{
			PortConstraint port = (PortConstraint) tmpObj;
			if (ignoreSelected)
				ports.add(port);
			else
			{
				if (isRowSelected(port))
					ports.add(port);
			}
		}
		return ports;
	}

	/**
	 * Returns true to enable the 'Edit Selected Rows' menu item.
	 */
	private boolean hasPortsToEdit()
	{
		// Returns early on no selection, so the port list is built only when something is
		// selected.
		if (!hasSelection())
			return false;
		ArrayList<PortConstraint> ports = getPorts(false);
		return (!ports.isEmpty());
	}

	@Override
	protected void onEditAction()
	{
		// Ends any active cell edit before the dialog is built, because createBodyComponent reads
		// the ports' current values to prefill its fields.
		tableEditor.editingStopped(new ChangeEvent(this));
		CombinationalConstraintsEditDialog dialog = new CombinationalConstraintsEditDialog();
		dialog.showCentered();
		super.onEditAction();
	}

	@Override
	protected void addExtraMenuItems(JPopupMenu menu)
	{
		if (hasPortsToEdit())
		{
			// Set just before the menu item is created; the edit dialog sets this shared static
			// field the same way before adding each field.
			Descriptions.description = "Configure the divide factor and duty cycle values.";
			ResourceMenuItem item = new ResourceMenuItem("Edit Selected Rows...", Icons.EDIT, PaResource.CombinationalConstraintsTablePanel_EDIT_SELECTED_ROWS);
			item.setToggled(false);
			item.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// The menu item runs the same path as the panel's own edit action.
					onEditAction();
				}
			});
			menu.add(item);
		}
	}

   /**
	* Returns true if all active input/output ports have valid delays.
	*
	* @param isQuiet true to suppress the error message
	*/
   public boolean validateConstraints(boolean isQuiet)
   {
   	// Each of the ten message slots holds one fixed sentence or stays empty, so the message names
   	// each kind of problem once however many ports have it. Zero counts as invalid: an input min
   	// of 0 adds the invalid input min line. Setting isQuiet only hides the dialog; the result is
   	// the same.
   	boolean isValid = true;
   	ConstraintTableModel model = getActualConstraintsModel();
   	String hasMissingInputMin = "";
   	String hasInvalidInputMin = "";
   	String hasMissingInputMax = "";
   	String hasInvalidInputMax = "";
   	String hasInputMaxLessMin = "";
   	String hasMissingOutputMin = "";
   	String hasInvalidOutputMin = "";
   	String hasMissingOutputMax = "";
   	String hasInvalidOutputMax = "";
   	String hasOutputMaxLessMin = "";
   	// An empty table skips the loop and returns true.
   	int rows = model.getRowCount();
   	for (int i = 0; i < rows; ++i)
   	{
   		PortConstraint port = (PortConstraint) model.getConstraintAt(i);
   		if (port == null)
   			continue;
   		// Null rows and inactive ports are never checked, so an unchecked row with missing values
   		// does not fail validation.
   		if (port.isActive())
   		{
   			if (port.getInputMin() == null)
   			{
   				hasMissingInputMin = "Some ports have a missing input min value.\n";
   				isValid = false;
   			}
   			else
   			{
   				float value = port.getInputMin().floatValue();
   				// Positivity is only checked on a present value; a missing value gets the missing
   				// line instead.
   				if (hasInvalidInputMin.isEmpty() && value <= 0f)
   				{
   					hasInvalidInputMin = "Some ports have an invalid input min value.\n";
   					isValid = false;
   				}
   			}
   			if (port.getInputMax() == null)
   			{
   				hasMissingInputMax = "Some ports have a missing input max value.\n";
   				isValid =false;
   			}
   			else
   			{
   				float value = port.getInputMax().floatValue();
   				if (hasInvalidInputMax.isEmpty() && value <= 0f)
   				{
   					hasInvalidInputMax = "Some ports have an invalid input max value.\n";
   					isValid = false;
   				}
   			}
   			// The order check runs apart from the positivity checks. Min 5 with max 3 adds only
   			// the max-less-than-min line; min -1 with max -2 adds invalid min, invalid max and
   			// max-less-than-min.
   			if (port.getInputMin() != null && port.getInputMax() != null)
   			{
   				float min = port.getInputMin().floatValue();
   				if (port.getInputMax().floatValue() < min && hasInputMaxLessMin.isEmpty())
   				{
   					hasInputMaxLessMin = "Some ports have an input max value that is less than its input min.\n";
   					isValid = false;
   				}
   			}
   			if (port.getOutputMin() == null)
   			{
   				hasMissingOutputMin = "Some ports have a missing output min value.\n";
   				isValid = false;
   			}
   			else
   			{
   				float value = port.getOutputMin().floatValue();
   				if (hasInvalidOutputMin.isEmpty() && value <= 0f)
   				{
   					hasInvalidOutputMin = "Some ports have an invalid output min value.\n";
   					isValid = false;
   				}
   			}
   			if (port.getOutputMax() == null)
   			{
   				hasMissingOutputMax = "Some ports have a missing output max value.\n";
   				isValid = false;
   			}
   			else
   			{
   				float value = port.getOutputMax().floatValue();
   				if (hasInvalidOutputMax.isEmpty() && value <= 0f)
   				{
   					hasInvalidOutputMax = "Some ports have an invalid output max value.\n";
   					isValid = false;
   				}
   			}
   			if (port.getOutputMin() != null && port.getOutputMax() != null)
   			{
   				float min = port.getOutputMin().floatValue();
   				if (port.getOutputMax().floatValue() < min && hasOutputMaxLessMin.isEmpty())
   				{
   					hasOutputMaxLessMin = "Some ports have an output max value that is less than its output min.\n";
   					isValid = false;
   				}
   			}
   		}
   	}
   	if (!isValid && !isQuiet)
   	{
   		// Missing and invalid lines come first, input before output, then both max-less-than-min
   		// lines, then the closing hint.
   		String message = hasMissingInputMin +
   			hasInvalidInputMin +
   			hasMissingInputMax +
   			hasInvalidInputMax +
   			hasMissingOutputMin +
   			hasInvalidOutputMin +
   			hasMissingOutputMax +
   			hasInvalidOutputMax +
   			hasInputMaxLessMin +
   			hasOutputMaxLessMin +
   			"Please specify valid values or uncheck the row, if you don't want to create that constraint.";
   		HOptionPane.showTranslated(dialog, message, "Combinational Constraints", JOptionPane.ERROR_MESSAGE);
   	}
   	return isValid;
   }


	@Override
	protected boolean hasClockNetworks()
	{
		// This table always reports that it has no clock networks.
		return false;
	}

	@Override
	protected SortableTable createTable()
	{
		 // Each call makes a new ConstraintTableEditor and replaces tableEditor with it.
		 return initTable2();
	}

	/**
	 * The 'Combinational Constraints' dialog.
	 * <p>
	 * Lets users change 'input min', 'input max', 'output min', and 'output max'
	 * values for multiple input/output ports at once.
	 *
	 */
	private class CombinationalConstraintsEditDialog extends StandardDialog2
	{
		/**
		 * The four fields are made in createBodyComponent and read by validateInput and
		 * applyConstraints, so the body must exist before submit runs.
		 */
		private ResourceTextField inputMinField;
		private ResourceTextField inputMaxField;
		private ResourceTextField outputMinField;
		private ResourceTextField outputMaxField;

		/**
		 * Creates the dialog.
		 */
		private CombinationalConstraintsEditDialog()
		{
			super(dialog, "Combinational Constraints");
			// The 350 width goes through ComponentUtils.scaleFloat before init runs.
			setPreferredWidth(ComponentUtils.scaleFloat(350));
			init();
		}

		@Override
		protected String getTitleText()
		{
			return "Specify the 'input min', 'input max', 'output min' and 'output max' values.";
		}

		@Override
		protected Component createBodyComponent()
		{
			FormPanel panel = new FormPanel();

			// find the current values
			ArrayList<PortConstraint> ports = getPorts(false);
			String inputMin = "";
			String inputMax = "";
			String outputMin = "";
			String outputMax = "";
			// One port gives its four texts directly. For several ports, each field keeps a value
			// while every port agrees and is blanked at the first mismatch, after which that field
			// is no longer compared. An empty start value is replaced by the next port's text, so
			// texts "", "2", "2" give "2", while "2", "2", "3" give "". Null texts are never
			// compared, and with no ports all four fields start empty.
			if (ports.size() == 1)
			{
				PortConstraint port = ports.get(0);
				inputMin = port.getInputMinText();
				inputMax = port.getInputMaxText();
				outputMin = port.getOutputMinText();
				outputMax = port.getOutputMaxText();
			}
			else
			{
				boolean inputMinSame = true;
				boolean inputMaxSame = true;
				boolean outputMinSame = true;
				boolean outputMaxSame = true;
				for (PortConstraint port : ports)
				{
					String currentInputMin = "";
					String currentInputMax = "";
					String currentOutputMin = "";
					String currentOutputMax = "";
					if (inputMinSame)
					{
						currentInputMin = port.getInputMinText();
						if (inputMin == null || inputMin.isEmpty())
							inputMin = currentInputMin;
						if (currentInputMin != null && inputMin != null && !inputMin.equals(currentInputMin))
						{
							inputMinSame = false;
							inputMin = "";
						}
					}
					if (inputMaxSame)
					{
						currentInputMax = port.getInputMaxText();
						if (inputMax == null || inputMax.isEmpty())
							inputMax = currentInputMax;
						if (currentInputMax != null && inputMax != null && !inputMax.equals(currentInputMax))
						{
							inputMaxSame = false;
							inputMax = "";
						}
					}
					if (outputMinSame)
					{
						currentOutputMin = port.getOutputMinText();
						if (outputMin == null || outputMin.isEmpty())
							outputMin = currentOutputMin;
						if (currentOutputMin != null && outputMin != null && !outputMin.equals(currentOutputMin))
						{
							outputMinSame = false;
							outputMin = "";
						}
					}
					if (outputMaxSame)
					{
						currentOutputMax = port.getOutputMaxText();
						if (outputMax == null || outputMax.isEmpty())
							outputMax = currentOutputMax;
						if (currentOutputMax != null && outputMax != null && !outputMax.equals(currentOutputMax))
						{
							outputMaxSame = false;
							outputMax = "";
						}
					}
				}
			}

			// add components

			int row = 0;
			// row is incremented after each of the first three fields, placing the four fields on
			// rows 0 to 3 of column 0.
			int col = 0;

			// Each description is set right before the field it describes is added.
			Descriptions.description = "(Required) The minimum input delay relative to the virtual clock.";
			// Arguments are column, row, label, starting text, unit suffix and a required note.
			inputMinField = panel.addNumericField(col, row++, "Input min:", inputMin, "ns", "(required)", PaResource.CombinationalConstraintsTablePanel_INPUT_MIN);
			Descriptions.description = "(Required) The maximum input delay relative to the virtual clock.";
			inputMaxField = panel.addNumericField(col, row++, "Input max:", inputMax, "ns", "(required)", PaResource.CombinationalConstraintsTablePanel_INPUT_MAX);
			Descriptions.description = "(Required) The minimum output delay relative to the virtual clock.";
			outputMinField = panel.addNumericField(col, row++, "Output min:", outputMin, "ns", "(required)", PaResource.CombinationalConstraintsTablePanel_OUTPUT_MIN);
			Descriptions.description = "(Required) The maximum output delay relative to the virtual clock.";
			outputMaxField = panel.addNumericField(col, row, "Output max:", outputMax, "ns", "(required)", PaResource.CombinationalConstraintsTablePanel_OUTPUT_MAX);

			KeyAdapter keyListener = new KeyAdapter()
			{
				@Override
				public void keyReleased(KeyEvent ev)
				{
				}
			};

			inputMinField.addKeyListener(keyListener);
			inputMaxField.addKeyListener(keyListener);
			outputMinField.addKeyListener(keyListener);
			outputMaxField.addKeyListener(keyListener);

			return panel;
		}

		@Override
		public boolean hasBackgroundTask()
		{
			return false;
		}

		@Override
		public void submit()
		{
			// On failure the dialog stays open with the entered values; otherwise it hides,
			// applies the values, then runs the base submit.
			if (!validateInput())
			   return;
			setVisible(false);
			applyConstraints();
			super.submit();
		}

		/**
		 * Returns true if all input values are valid.
		 */
		private boolean validateInput()
		{
			// An empty field becomes NaN, which fails every comparison and so skips every check for
			// that field. The max-versus-min check needs both fields filled, e.g. min 3 with max 2 is
			// rejected.
			float inputMin = (!inputMinField.isEmpty())  ? inputMinField.getFloatValue()  : Float.NaN;
			float inputMax = (!inputMaxField.isEmpty())  ? inputMaxField.getFloatValue()  : Float.NaN;
			float outputMin = (!outputMinField.isEmpty()) ? outputMinField.getFloatValue() : Float.NaN;
			float outputMax = (!outputMaxField.isEmpty()) ? outputMaxField.getFloatValue() : Float.NaN;

			// Checks run in order and the first failure shows one message and returns, e.g. input
			// min 0 reports only that and skips the output checks.
			if (inputMin <= 0)
			{
				HOptionPane.showTranslated(dialog, "Input min must be greater than zero.", "Combinational Constraints", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			if (inputMax <= 0)
			{
				HOptionPane.showTranslated(dialog, "Input max must be greater than zero.", "Combinational Constraints", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			if (inputMax < inputMin)
			{
				HOptionPane.showTranslated(dialog, "Input max must be greater than or equal to input min.", "Combinational Constraints", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			if (outputMin <= 0)
			{
				HOptionPane.showTranslated(dialog, "Output min must be greater than zero.", "Combinational Constraints", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			if (outputMax <= 0)
			{
				HOptionPane.showTranslated(dialog, "Output max must be greater than zero.", "Combinational Constraints", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			if (outputMax < outputMin)
			{
				HOptionPane.showTranslated(dialog, "Output max must be greater than or equal to output min.", "Combinational Constraints", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			return true;
		}

		/**
		 * Updates the combinational constraints.
		 */
		private void applyConstraints()
		{
			// changed turns true once any setter returns true and then stays true; onProgress
			// repaints the table only in that case.
			Task task = new Task()
			{
				boolean changed = false;

				@Override
				public String getTitle()
				{
					return "Update Combinational Constraints";
				}

				@Override
				public String getMessage()
				{
					return "Updating combinational constraints...";
				}

				@Override
				public boolean isCancelable()
				{
					return false;
				}

				@Override
				public void onProgress(int step)
				{
					if (changed)
						tableEditor.repaint();
				}

				@Override
				public void execute()
				{
					// The highlight is set before the ports are updated and cleared after.
					highlightClockNetworks();

					// The ports are fetched again when the task runs, so the current selection is
					// used.
					ArrayList<PortConstraint> ports = getPorts(false);
					for (PortConstraint port : ports)
					{
						// Each setter gets the raw field text, so a blank field passes an empty
						// string.
						boolean x = port.setInputMin(inputMinField.getText());
						if (!changed)
							changed = x;
						x = port.setInputMax(inputMaxField.getText());
						if (!changed)
							changed = x;
						x = port.setOutputMin(outputMinField.getText());
						if (!changed)
							changed = x;
						x = port.setOutputMax(outputMaxField.getText());
						if (!changed)
							changed = x;
					}

					clearClockHighlight();
				}

				@Override
				public boolean isIndeterminate()
				{
					return true;
				}

				@Override
				public boolean isRepeatable()
				{
					return false;
				}

			};

			ProgressDialog dlg = new ProgressDialog(dialog, task, true, false);
			// The disabled cancel button matches isCancelable returning false.
			dlg.disableCancelButton();
			dlg.start();
		}

		@Override
		public void showCentered()
		{
			// The primary button is enabled again each time the dialog is shown.
			getPrimaryButton().setEnabled(true);
			super.showCentered();
		}

	}


}
