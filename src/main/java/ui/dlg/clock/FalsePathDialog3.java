/*
 * Builds the editor for a false-path constraint, laid out in two tabs. The Targets tab holds the
 * from/through/to pickers owned by the inherited table helper; the Options tab holds the
 * setup/hold, rise/fall and remove-existing choices. The dialog uses the editor itself as its
 * table panel and the helper's from text field as its input component. One FalsePathListener is
 * handed to the helper when the widgets are created and keeps the inherited command in step with
 * every edit, while createCommand builds a new FalsePathObject from the widgets. resetDefaults and
 * hasChanges both read the static defaults.
 */
package ui.dlg.clock;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.Edge;
import ui.data.timing.constraint.FalsePathObject;
import ui.data.timing.constraint.SetupHoldType;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.ProjectDesignWindow;

public class FalsePathDialog3 extends TimingDialogBase
{
	/**
	 * These defaults are shared by all instances; index 0 selects the first combo entry, "setup"
	 * or "rising".
	 */
	private static boolean defaultRemoveExisting;

	private static boolean defaultMarkSetupHold;
	private static int defaultSetupHoldIndex;
	private static boolean defaultRiseFallSelected;
	private static int defaultRiseFallIndex;
	
	private static boolean defaultReserved;
	private static boolean defaultUnused;
	
	static {
		defaultRemoveExisting = false;
		defaultMarkSetupHold = false;
		defaultSetupHoldIndex = 0;
		defaultRiseFallSelected = false;
		defaultRiseFallIndex = 0;
		defaultReserved = false;
		defaultUnused = false;
	}


	public FalsePathDialog3(ProjectDesignWindow window, DelayItem item, boolean isEdit) {
		super(window, item, isEdit);
	}

	@Override
	protected String getTitle() {
		return "Define false paths in the design that are not considered during timing analysis."; //NOI18N
	}

	@Override
	protected CommandPanel createConstraintTable() {
		return new FalsePathEditor();
	}

	@Override
	protected JPanel createTablePanel() {
		// The editor panel is returned as is, with no separate wrapper around it.
		return constraintTable;
	}

	@Override
	protected JComponent createInputPanel() {
		// Depends on the table helper existing, which createMainPanel sets up through
		// initComponents12.
		return ((FalsePathEditor) constraintTable).getTableHelper().getFromField().getTextField();
	}

	protected class FalsePathEditor extends BaseConstraintDialog
	{
		/**
		 * These strings are both the combo items and the keys that applySetupHold and
		 * applyRiseFall compare against. Renaming one side alone turns that choice into DEFAULT or
		 * UNSPECIFIED.
		 */
		public static final String SETUP_VALUE = "setup"; //NOI18N
		public static final String HOLD_VALUE = "hold"; //NOI18N

		public static final String RISING_VALUE = "rising"; //NOI18N
		public static final String FALLING_VALUE = "falling"; //NOI18N

		private CheckBox markSetupHoldCheck;
		private ResourceComboBox setupHoldCombo;
		private JLabel setupHoldLabel;

		private CheckBox riseFallCheck;
		private ResourceComboBox riseFallCombo;
		private JLabel riseFallLabel;

		private CheckBox removeExistingCheck;
		
	
		FalsePathEditor() {
		}

		@Override
		protected JPanel createMainPanel() {
			// Creates the table helper and the option widgets before the tabbed pane places them.
			initComponents12();

			JPanel panel = new JPanel(new BorderLayout());
			
			// create the tabbed pane which has the target tab and the option tab.
			JideTabbedPane tabbedPane = createTabbedPane();
			// After a tab switch, focus is requested later for the newly selected tab's component.
			tabbedPane.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					Component targetComp = tabbedPane.getSelectedComponent();
					ComponentUtils.requestFocusLater(targetComp);
				}
			});
			panel.add(tabbedPane, BorderLayout.CENTER);
			
			return panel;
		}

		private ResourceTabbedPane createTabbedPane() {
			String tabbedPaneTitle = "Tabbed Pane"; //NOI18N ResID :PAResource.FalsePathCreationPanel_TABBED_PANE
			ResourceTabbedPane tabbedPane = new ResourceTabbedPane(ResourceTabbedPane.TOP,
																   JideTabbedPane.TOP,
																   true,
																   PAResource.FalsePathCreationPanel_TABBED_PANE);
			tabbedPane.setTabShape(JideTabbedPane.SHAPE_DEFAULT);

			// the "Targets" tab
			tabbedPane.addResourceTabWithIcon("Targets", null, //NOI18N
											  getTableHelper(),
											  PAResource.FalsePathCreationPanel_TARGETS);

			// the "Options" tab
			JPanel optionsPanel = createOptionsPanel();
			tabbedPane.addResourceTabWithIcon("Options", null, //NOI18N
											  optionsPanel,
											  PAResource.FalsePathCreationPanel_OPTIONS);
			
			return tabbedPane;
		}

		@SuppressWarnings("unchecked")
		private void initComponents12() {
			// The listener is stored in the table helper here and fetched back in addListeners, so
			// the same instance serves both the target pickers and the option widgets.
			FalsePathListener listener = new FalsePathListener();
			super.createTableHelper(editorView, listener);
			
			String markDescription = "Mark setup/hold paths as false (disable checking for the specified paths)"; //NOI18N ResID :PAResource.FalsePathCreationPanel_MARK_SETUP_HOLD_PATHS_AS_FALSE
			markSetupHoldCheck = new CheckBox("Mark", false, PAResource.FalsePathCreationPanel_MARK_SETUP_HOLD_PATHS_AS_FALSE);
			// Item order fixes the indices used by the defaults: 0 is setup and 1 is hold.
			Vector<String> setupHoldItems = new Vector<String>(2);
			setupHoldItems.add(SETUP_VALUE);
			setupHoldItems.add(HOLD_VALUE);
			String setupHoldTitle = "Setup Hold"; //NOI18N ResID :PAResource.FalsePathCreationPanel_SETUP_HOLD
			setupHoldCombo = new ResourceComboBox(setupHoldItems, PAResource.FalsePathCreationPanel_SETUP_HOLD);
			setupHoldLabel = new RecordableLabel(" paths as false (disable checking for the specified paths)"); //NOI18N

			String riseFallDescription = "Mark endpoints rise/fall delays as false"; //NOI18N ResID :PAResource.FalsePathCreationPanel_MARK_ENDPOINTS_RISE_FALL_DELAYS_AS_FALSE
			riseFallCheck = new CheckBox("Mark endpoints", false, PAResource.FalsePathCreationPanel_MARK_ENDPOINTS_RISE_FALL_DELAYS_AS_FALSE);
			// Index 0 is rising and index 1 is falling.
			Vector<String> riseFallItems = new Vector<String>(2);
			riseFallItems.add(RISING_VALUE);
			riseFallItems.add(FALLING_VALUE);
			String riseFallTitle = "Mark Rise/Fall Delays"; //NOI18N ResID :PAResource.FalsePathCreationPanel_MARK_RISE_FALL_DELAYS
			riseFallCombo = new ResourceComboBox(riseFallItems, PAResource.FalsePathCreationPanel_MARK_RISE_FALL_DELAYS);
			riseFallLabel = new RecordableLabel(" delays as false"); //NOI18N

			removeExistingCheck = new CheckBox("Remove existing path exceptions before setting false path", false, PAResource.FalsePathCreationPanel_REMOVE_EXISTING_PATH_EXCEPTIONS_BEFORE);

		}


		private JPanel createOptionsPanel() {
			JPanel panel = new JPanel(new GridBagLayout());
			int row = 0;
			panel.setBorder(ComponentUtils.createEmptyInsetsBorder(6, 4, 6, 4));
			
			GridBagConstraints constraints = new GridBagConstraints();
			ComponentUtils.setConstraintsFull(constraints, 0, row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
			constraints.insets.set(0, 0, 0, 0);
			constraints.weightx = 1;
			
			// Each mode panel groups a check box, its combo and its trailing label into one
			// full-width row of the options grid.
			JPanel subPanel = DialogUtils.createModePanel(DialogUtils.ConstraintPairMode.SetupHold,
																	 markSetupHoldCheck, setupHoldCombo, setupHoldLabel);
			panel.add(subPanel, constraints);
			row ++;

			ComponentUtils.setConstraintsFull(constraints, 0, row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
			constraints.insets.set(4, 0, 0, 0);
			constraints.weightx = 1;
			subPanel = DialogUtils.createModePanel(DialogUtils.ConstraintPairMode.RiseFall,
														    riseFallCheck, riseFallCombo, riseFallLabel);
			panel.add(subPanel, constraints);
			row ++;

			ComponentUtils.setConstraintsFull(constraints, 0, row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
			constraints.insets.set(4, 0, 0, 0);
			constraints.weightx = 1;
			panel.add(removeExistingCheck, constraints);
			row ++;

			ComponentUtils.addVerticalGlue(panel, constraints, row);

			return panel;
		}


		@Override
		public void loadFromCommands(ArrayList<Constraint> commands) {
			if (commands.isEmpty()) {
				return;
			}

			// Only the first element is loaded; an empty list or a first element of another type
			// leaves the form unchanged.
			Constraint obj = commands.get(0);
			if (!(obj instanceof FalsePathObject)) {
				return;
			}

			FalsePathObject cmd = (FalsePathObject) obj;
			
			// DEFAULT and SETUP_HOLD both leave the box unchecked. SETUP selects "setup", HOLD
			// selects "hold", and any other type passes an empty string to the combo. For example,
			// HOLD gives check on, combo "hold".
			boolean markSetupHold = !cmd.getSetupHoldType().equals(SetupHoldType.DEFAULT)
				&& !cmd.getSetupHoldType().equals(SetupHoldType.SETUP_HOLD);
			markSetupHoldCheck.setSelected(markSetupHold);
			if (markSetupHold) {
				String setupHoldValue = "";
				if (cmd.getSetupHoldType().equals(SetupHoldType.SETUP)) {
					setupHoldValue = SETUP_VALUE;
				} else if (cmd.getSetupHoldType().equals(SetupHoldType.HOLD)) {
					setupHoldValue = HOLD_VALUE;
				}
				setupHoldCombo.setSelectedItem(setupHoldValue);
			}
				
			// UNSPECIFIED and BOTH leave the box unchecked; RISE selects "rising" and FALL selects
			// "falling".
			boolean markRiseFall = !cmd.getEdge().equals(Edge.UNSPECIFIED)
				&& !cmd.getEdge().equals(Edge.BOTH);
			riseFallCheck.setSelected(markRiseFall);
			if (markRiseFall) {
				String riseFallValue = "";
				if (cmd.getEdge().equals(Edge.RISE)) {
					riseFallValue = RISING_VALUE;
				} else if (cmd.getEdge().equals(Edge.FALL)) {
					riseFallValue = FALLING_VALUE;
				}
				riseFallCombo.setSelectedItem(riseFallValue);
			}
			
			removeExistingCheck.setSelected(cmd.isRemoveExisting());
			// The targets are loaded last, after the option widgets.
			getTableHelper().loadConstraint(cmd);
		}

		@Override
		public void resetDefaults() {
			// The helper resets the targets itself; the combos below are disabled to match their
			// unchecked boxes.
			getTableHelper().resetDefaults();
			removeExistingCheck.setSelected(FalsePathDialog3.defaultRemoveExisting);

			markSetupHoldCheck.setSelected(FalsePathDialog3.defaultMarkSetupHold);
			setupHoldCombo.setEnabled(false);
			setupHoldCombo.setSelectedIndex(FalsePathDialog3.defaultSetupHoldIndex);
			riseFallCheck.setSelected(FalsePathDialog3.defaultRiseFallSelected);
			riseFallCombo.setEnabled(false);
			riseFallCombo.setSelectedIndex(FalsePathDialog3.defaultRiseFallIndex);
		}


		// True while every field still holds its default value
		@Override
		protected boolean hasChanges() {
			// The helper's result is combined with &&, so the form counts as default only when the
			// helper agrees and every option equals its static default.
			return getTableHelper().hasChanges()
				&& removeExistingCheck.isSelected() == FalsePathDialog3.defaultRemoveExisting
				&& markSetupHoldCheck.isSelected() == FalsePathDialog3.defaultMarkSetupHold
				&& setupHoldCombo.getSelectedIndex() == FalsePathDialog3.defaultSetupHoldIndex
				&& riseFallCheck.isSelected() == FalsePathDialog3.defaultRiseFallSelected
				&& riseFallCombo.getSelectedIndex() == FalsePathDialog3.defaultRiseFallIndex;
		}


		@Override
		protected void addListeners() {
			// The cast relies on initComponents12 having passed a FalsePathListener to
			// createTableHelper.
			FalsePathListener listener = (FalsePathListener) getTableHelper().getListener();

			removeExistingCheck.addItemListener(listener);
			markSetupHoldCheck.addItemListener(listener);
			setupHoldCombo.addItemListener(listener);
			riseFallCheck.addItemListener(listener);
			riseFallCombo.addItemListener(listener);
		}


		@Override
		protected BaseConstraint createCommand() {
			FalsePathObject cmd = new FalsePathObject();
			
			// The SDC object list component puts information
			// into the command...
			getTableHelper().applyFrom(cmd);
			// The targets are applied in from, through, to order before the options.
			getTableHelper().applyThrough(cmd);
			getTableHelper().applyTo(cmd);
			
			cmd.setRemoveExisting(removeExistingCheck.isSelected());

			applySetupHold(cmd);
			applyRiseFall(cmd);
			
			return cmd;
		}


		@Override
		public ConstraintType2 getCommandType() {
			return ConstraintType2.SET_FALSE_PATH;
		}


		private void applySetupHold(FalsePathObject cmd) {
			SetupHoldType setupHoldValue = SetupHoldType.DEFAULT;
			
			// A value is taken only when the box is checked and the combo is enabled; otherwise
			// the result is DEFAULT. For example, box on with the combo enabled on "hold" gives
			// HOLD, while box on with the combo disabled gives DEFAULT.
			if (markSetupHoldCheck.isSelected() && setupHoldCombo.isEnabled()) {
				String setupHoldString = (String) setupHoldCombo.getSelectedItem();
				if (StringUtils2.areEqual(SETUP_VALUE, setupHoldString)) {
					setupHoldValue = SetupHoldType.SETUP;
				}
				else if (StringUtils2.areEqual(HOLD_VALUE, setupHoldString)) {
					setupHoldValue = SetupHoldType.HOLD;
				}
			}

			cmd.setSetupHoldType(setupHoldValue);
		}


		private void applyRiseFall(FalsePathObject cmd) {
			Edge riseFallValue = Edge.UNSPECIFIED;
			
			// The same rule applies to edges: checked and enabled with "falling" gives FALL, and
			// anything else gives UNSPECIFIED.
			if (riseFallCheck.isSelected() && riseFallCombo.isEnabled()) {
				String riseFallString = (String) riseFallCombo.getSelectedItem();
				if (StringUtils2.areEqual(RISING_VALUE, riseFallString)) {
					riseFallValue = Edge.RISE;
				}
				else if (StringUtils2.areEqual(FALLING_VALUE, riseFallString)) {
					riseFallValue = Edge.FALL;
				}
			}

			cmd.setEdge(riseFallValue);
		}
		
		
		@Override
		public void cleanup() {
			super.cleanup();
		} 

		/**
		 * Routes each widget event to the matching apply method on the inherited command, cast to
		 * FalsePathObject, and then refreshes the hint.
		 */
		private class FalsePathListener extends CommandPanel.ListenerAdapter
		{
			@Override
			protected void onDocumentChanged(DocumentEvent event) {
				Document document = event.getDocument();
				if (document == getTableHelper().getFromField().getTextField().getDocument()) {
					getTableHelper().applyFrom((FalsePathObject) command);
					updateHint();
				}
				else if (document == getTableHelper().getToField().getTextField().getDocument()) {
					getTableHelper().applyTo((FalsePathObject) command);
					updateHint();
				}
				else {
					// Any document other than the from and to fields is treated as a through edit
					// and re-applies the through targets.
					getTableHelper().applyThrough((FalsePathObject) command);
					updateHint();
				}
			}
			
			@Override
			public void itemStateChanged(ItemEvent event) {
				Object source = event.getSource();
				if (source == getTableHelper().getFromSelector()) {
					getTableHelper().applyFrom((FalsePathObject) command);
				}
				else if (source == getTableHelper().getToSelector()) {
					getTableHelper().applyTo((FalsePathObject) command);
				}
				else if (source == markSetupHoldCheck
					|| source == setupHoldCombo) {
					// Only the check box toggles the combo's enablement; a combo change just
					// re-reads the selection.
					if (source == markSetupHoldCheck) {
						setupHoldCombo.setEnabled(markSetupHoldCheck.isSelected());
					}
					applySetupHold((FalsePathObject) command);
				}
				else if (source == riseFallCheck
					|| source == riseFallCombo) {
					if (source == riseFallCheck) {
						riseFallCombo.setEnabled(riseFallCheck.isSelected());
					}
					applyRiseFall((FalsePathObject) command);
				}
				else if (source == removeExistingCheck) {
					FalsePathObject falsePathObject = (FalsePathObject) command;
					falsePathObject.setRemoveExisting(removeExistingCheck.isSelected());						
				}
				else {
					// Every unmatched item source falls through to re-applying the through
					// targets.
					getTableHelper().applyThrough((FalsePathObject) command);
				}
				// The hint refreshes after every item event, including remove-existing toggles.
				updateHint();
			}
		}
	}
}
