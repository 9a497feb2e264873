/*
 * Builds the panel that edits one group-path timing constraint: a group name field, a hidden pair
 * of radios that choose a named group or the default group, an optional cost weight (check box
 * plus combo), and a PointsPanel holding the from, through and to points. createMainPanel must run
 * first, because it creates the name verifier before the widgets are built and laid out into a
 * name row above Targets and Options tabs. A single PanelListener writes every later edit into the
 * panel's current command and refreshes the hint. createCommand builds a fresh constraint from all
 * widgets, and loadFromCommands fills the widgets from an existing one.
 */
package ui.dlg.clock;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

import ui.data.common.FeatureFlags;
import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.model.constraint.GroupPathConstraint;
import ui.resources.PAResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.constraint.table.NameFieldVerifier;

public class GroupPathDialog2 extends ConstraintPanel {
    /**
     * These defaults feed resetDefaults and are compared in hasChanges: named-group radio
     * selected, move-to-default off, weighting off, weight 1.0.
     */
    private static boolean DEFAULT_GROUPED = true;
    private static boolean DEFAULT_MOVE_TO_DEFAULT = false;
    private static boolean DEFAULT_WEIGHTING_ENABLED = false;
    private static float DEFAULT_COST_WEIGHT = 1f;

    public GroupPathDialog2(ProjectDesignWindow editView, ConstraintDialog dialog, boolean modal) {
        super(editView, dialog, modal);
    }

    @Override
    protected String getTitle() {
        return "Groups a set of paths for cost function calculations, primarily for timing analysis. Timing paths " +
               "can be specified generally as from a startpoint, or to an endpoint, or as from-through-to specific " +
               "points.";
    }

    @Override
    protected CommandPanel createConstraintTable() {
        return new GroupPathPanel();
    }

    @Override
    protected JComponent createInputPanel() {
        // The cast holds only while constraintTable is a GroupPathPanel, which is what
        // createConstraintTable returns.
        return ((GroupPathPanel)constraintTable).groupNameField;
    }

    protected class GroupPathPanel extends CommandPanel {

       	private ResourceRadioButton groupNameRadio;
        private JTextField groupNameField;
        private RecordableLabel groupNameLabel;
        private ResourceRadioButton moveDefaultRadio;
        private CheckBox weightCheckBox;
        private ResourceComboBox weightCombo;
        private PointsPanel targetsPanel;
        /**
         * Assigned in createMainPanel before initComponents13 runs, so the name field gets a
         * non-null verifier.
         */
        private NameFieldVerifier nameVerifier;

        GroupPathPanel () {
        }

        /**
         * Needs nameVerifier to be set already, since it is installed on the name field here. The
         * PanelListener given to targetsPanel is the one that addListeners later fetches back.
         */
        private void initComponents13() {
//---------------------------------------------------------------------
 // Group Name
//---------------------------------------------------------------------
		    groupNameRadio = new ResourceRadioButton("Group name",
		                PAResource.GroupPathCreationPanel_GROUP_NAME);
		    String hint = "Specifies the name of the path group. If " +
		                "the path group name already exists, " +
		                "the specified paths will be added to the existing group.";

	        groupNameField = new ResourceTextField(
	                                PAResource.GroupPathCreationPanel_SPECIFIES_NAME_OF_PATH_GROUP);
            groupNameField.setInputVerifier(nameVerifier);
//--------------------------------------------------------------------------
// Move default radio button
//--------------------------------------------------------------------------
		     moveDefaultRadio = new ResourceRadioButton("Moves the specified paths into the default group.", false,
		                                                                      PAResource.GroupPathCreationPanel_MOVES_SPECIFIED_PATHS_INTO_DEFAULT);

		     // The ButtonGroup keeps the two radios exclusive, so applyGroupName sees at most one
		     // of them selected.
		     ButtonGroup groupBg = new ButtonGroup();
			 groupBg.add(groupNameRadio);
			 groupBg.add(moveDefaultRadio);

// ------------------------------------------------------------------
//  Weight Combo
// ------------------------------------------------------------------

		    weightCheckBox = new CheckBox("Cost function weighting: ",
		            PAResource.GroupPathCreationPanel_COST_FUNCTION_WEIGHTING);
            hint= "(Optional) Cost function weighting. Valid values are 1 and 2, " +
                    "with 1.0 being the default value. The cost weighting is used " +
                    "raise the priority of the path group in cost function analysis.";

            // Items are Float, so the Float cast in applyCostWeight and the Float.valueOf(1f)
            // comparisons in resetDefaults and hasChanges match them.
            Float[] weightOptions = new Float[]{1.0f, 2.0f};
            weightCombo = new ResourceComboBox(weightOptions,
                                  PAResource.GroupPathCreationPanel_OPTIONAL_COST_FUNCTION_WEIGHTING);

            // This PanelListener is later returned by getThroughListener. The boolean flags are
            // passed to PointsPanel unchanged.
            targetsPanel = new PointsPanel(editorView, editorView.getWindow(), new PanelListener(),
                                            false, false, false,true);
		}
        private void initLabels() {
            String hint = "Specifies the name of the path group. If " +
                        "the path group name already exists, " +
                        "the specified paths will be added to the existing group.";
            groupNameLabel = new RecordableLabel("Group name: ");
		    // Tying the label to the field lets the label's focus handling target the name field.
		    groupNameLabel.setLabelFor(groupNameField);
            // Both radios stay hidden, but their selection state still decides the name and
            // move-to-default values in applyGroupName.
            moveDefaultRadio.setVisible(false);
            groupNameRadio.setVisible(false);

        }

        /**
         * When allowTclExpressions is true, null or empty counts as legal. For example the
         * verifier passes "" and keeps the field white; any other text goes through
         * validateObjectName.
         */
        private boolean isLegalObjectName(String name, boolean allowTclExpressions)
        {
            if(allowTclExpressions && (name == null || name.isEmpty())) {
                return true;
            } else {
                return validateObjectName(name, null);
            }
        }

        /**
         * Returns false with a message at the first rule that fails, in order: empty, leading '-',
         * wildcard, special character. When the netlist.allowTclCreateBadObjNames flag is set,
         * only the empty check applies. For example "-clk" fails the second rule, "a*b" the third,
         * "x;y" the fourth, and "grp1" passes.
         */
        private boolean validateObjectName(String name, StringBuffer errorMessage)
        {
            // A null buffer is swapped for a local one, so callers that want no message still run
            // every check.
            if(errorMessage==null) errorMessage = new StringBuffer();
            errorMessage.setLength(0);
            boolean allowTclNames = FeatureFlags.getInstance().hasFlag("netlist.allowTclCreateBadObjNames");
            if(name==null||name.isEmpty()) { errorMessage.append("No object name specified."); return false; }

            //Check illegal characters for tcl

            if(name.startsWith("-")&&!allowTclNames)
            {
                errorMessage.append("New object nams may not begin with '-', as it confuses tcl. Skipping '"+name+"'");

                return false;
            }
            if( (name.contains("*")||name.contains("?"))&&!allowTclNames)
            {
                errorMessage.append("New object names may not contain wildcard characters, as it confuses tcl.  Skipping '"+name+"'");
                return false;
            }
            if( (name.contains("'")||name.contains("\"")||name.contains(";")
                    ||name.contains("#")||name.contains("\\")||name.contains("{")||
                    name.contains("}")||name.contains("$"))&&!allowTclNames)
            {
                errorMessage.append("New object names may not contain tcl special characters: '\"\\{};$# - Skipping '"+name+"'");
                return false;
            }
            return true;
        }

        @Override
        protected JPanel createMainPanel() {

            // Colors a text field pink when its name is illegal and white otherwise. Any non-text
            // component always passes.
            nameVerifier = new NameFieldVerifier() {
                @Override
                public boolean verify(JComponent jComponent) {
                    boolean isValid = true;
                    if (jComponent instanceof JTextField) {
                        isValid = isLegalObjectName(((JTextField) jComponent).getText(), true);
                        jComponent.setBackground(isValid ? Color.white : Color.pink);
                    }
                    return isValid;
                }

            };

            // Widgets must exist before the labels, tabs and name panel reference them.
            initComponents13();
            initLabels();

            final ResourceTabbedPane tabbedPane = createTabbedPane();
            // Focus is requested later, after the tab switch completes, so it lands inside the
            // newly shown tab.
            tabbedPane.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                     ComponentUtils.requestFocusLater(tabbedPane.getSelectedComponent());
                }
            });

            JPanel mainPanel = new JPanel(new BorderLayout());
            mainPanel.add(createNamePanel(), BorderLayout.NORTH);
            mainPanel.add(tabbedPane, BorderLayout.CENTER);
            return mainPanel;
        }
        private ResourceTabbedPane createTabbedPane() {
            String tag="Group Path Creation Panel Tabbed Pane";
            ResourceTabbedPane tabbedPane = new ResourceTabbedPane(SwingConstants.TOP, JTabbedPane.SCROLL_TAB_LAYOUT, true,
                                                                   PAResource.GroupPathCreationPanel_GROUP_PATH_CREATION_PANEL_TABBED_PANE);

            tabbedPane.setTabShape(JideTabbedPane.SHAPE_DEFAULT);

            tabbedPane.addResourceTabWithIcon("Targets", null,  getTargetsPanel(),
            								PAResource.GroupPathCreationPanel_TARGETS);
            tabbedPane.addResourceTabWithIcon("Options", null,  createOptionsPanel(),
                                                            PAResource.GroupPathCreationPanel_OPTIONS);
            return tabbedPane;
        }
        private JPanel getTargetsPanel() {
            return targetsPanel;
        }
        /**
         * Lays out one row with the weight check box and the weight combo, with vertical glue
         * below that pins the row to the top.
         */
        private JPanel createOptionsPanel() {
            JPanel optionsPanel = new JPanel(new GridBagLayout());
            optionsPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(6, 4, 6, 4));
            GridBagConstraints gbc = new GridBagConstraints();
            int y = 0;
            ComponentUtils.setConstraintsFull(gbc, 0, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
            gbc.insets.set(4, 0, 0, 0);
       //weight check box
            optionsPanel.add(weightCheckBox, gbc);

            ComponentUtils.setConstraintsFull(gbc, 1, y, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
            gbc.insets.set(4, 0, 0, 0);
            // weightx of 1 gives the combo column all extra width.
            gbc.weightx = 1;
            optionsPanel.add(weightCombo, gbc);
            y++;
            ComponentUtils.addVerticalGlue(optionsPanel, gbc, y);
            return optionsPanel;
        }
        /**
         * Lays out one row with the label and a horizontally stretching name field, again with
         * glue underneath.
         */
        private JPanel createNamePanel() {
            JPanel namePanel = new JPanel(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            int y = 0;
            //name label
            ComponentUtils.setConstraintsFull(gbc, 0, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
            gbc.insets.set(4, 0, 0, 0);
            namePanel.add(groupNameLabel, gbc);
            //name field
            ComponentUtils.setConstraintsFull(gbc, 1, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
            gbc.insets.set(4, 6, 0, 0);
            gbc.weightx = 1;
            namePanel.add(groupNameField, gbc);
            y++;
            ComponentUtils.addVerticalGlue(namePanel, gbc, y);
            return namePanel;
        }
        /**
        *  Fills the fields from the first constraint of the list when it is a group path constraint.
        */
        @Override
        public void loadFromCommands(ArrayList<Constraint> oldConstraints) {
            // An empty list leaves the widgets untouched. Only the first constraint is read, and
            // it is ignored unless it is a GroupPathConstraint.
            if(oldConstraints.isEmpty() ) return;
            Constraint baseConstraint = oldConstraints.get(0);


            if(baseConstraint instanceof GroupPathConstraint) {
                GroupPathConstraint command = (GroupPathConstraint) baseConstraint;
                if(command.isMoveToDefault()) {
                    moveDefaultRadio.setSelected(true);
                }   else {
                    groupNameRadio.setSelected(true);

                }
                groupNameField.setText(command.getGroupName());
                // A stored weight of 2.0 checks the box and selects 2.0. A stored 1.0 selects 1.0
                // but leaves the box unchecked. A null weight only unchecks the box and keeps the
                // combo's current item.
                if(command.getCostWeight()!=null) {
                    weightCheckBox.setSelected(!command.getCostWeight().equals(1.0f));
                    weightCombo.setSelectedItem(command.getCostWeight());
                } else {
                    weightCheckBox.setSelected(false);
                }
                targetsPanel.setPoints(command);
            }
        }
        /**
         * The combo is disabled because weighting defaults to off; the item listener enables it
         * again when the box is checked.
         */
        @Override
        public void resetDefaults() {
            groupNameRadio.setSelected(DEFAULT_GROUPED);
            groupNameField.setEnabled(true);
            groupNameField.setEditable(true);
            groupNameField.setText("");
            moveDefaultRadio.setSelected(DEFAULT_MOVE_TO_DEFAULT);
            weightCheckBox.setSelected(DEFAULT_WEIGHTING_ENABLED);
            weightCombo.setSelectedItem(Float.valueOf(DEFAULT_COST_WEIGHT));
            weightCombo.setEnabled(false);
            targetsPanel.resetPoints();
        }

        /**
         * Returns true only when there are no points and every widget equals its default value.
         */
        @Override
        protected boolean hasChanges() {
            return targetsPanel.hasNoPoints() &&
                groupNameRadio.isSelected()==DEFAULT_GROUPED &&
                groupNameField.getText().isEmpty() &&
                moveDefaultRadio.isSelected()==DEFAULT_MOVE_TO_DEFAULT &&
                weightCheckBox.isSelected()==DEFAULT_WEIGHTING_ENABLED &&
                weightCombo.getSelectedItem().equals(Float.valueOf(DEFAULT_COST_WEIGHT));
        }
        @Override
        protected void addListeners() {
            // Every widget shares the listener created for targetsPanel. The cast needs it to be
            // the PanelListener passed in initComponents13.
            PanelListener listener = (PanelListener)targetsPanel.getThroughListener();
           	groupNameRadio.addItemListener(listener);
           	groupNameField.addPropertyChangeListener(listener);
            groupNameField.getDocument().addDocumentListener(listener);
            moveDefaultRadio.addItemListener(listener);
            weightCombo.addItemListener(listener);
            weightCheckBox.addItemListener(listener);
        }

		/**
		 * Builds a new constraint rather than reusing the live command, copying start, through and
		 * end points, then the weight, then the name.
		 */
		@Override
		protected BaseConstraint createCommand() {
			GroupPathConstraint command = new GroupPathConstraint();
			targetsPanel.applyStartPoint(command);
            targetsPanel.applyThroughPoints(command);
			targetsPanel.applyEndPoint(command);
            applyCostWeight(command);
            applyGroupName(command);
			return command;
		}

        @Override
        public ConstraintType2 getCommandType() {
			return ConstraintType2.GROUP_PATH;
		}

		/**
		 * When neither radio is selected, the name is empty and move-to-default stays false.
		 * Example: with the named radio selected, the text "  g1 " becomes "g1".
		 */
		private void applyGroupName(GroupPathConstraint command) {
			String name = "";
			boolean moveDefaultGrp = false;
				if(groupNameRadio.isSelected()) {
					name = groupNameField.getText().trim();
					moveDefaultGrp = false;
				} else if(moveDefaultRadio.isSelected()) {
					name = "";
					moveDefaultGrp = true;
				}
			command.setGroupName(name);
			command.setMoveToDefault(moveDefaultGrp);
		}
        /**
         * An unchecked box stores a null weight, which loadFromCommands reads back as unchecked.
         */
        private void applyCostWeight(GroupPathConstraint  command) {
            if(weightCheckBox.isSelected()) {
                command.setCostWeight((Float)weightCombo.getSelectedItem());
            } else {
                command.setCostWeight(null);
            }
        }
        /**
         * Properly cleanup references and listeners.
         */
        @Override
        public void cleanup() {
            // targetsPanel is nulled, so a second cleanup call skips it.
            if(targetsPanel!=null) { targetsPanel.cleanup(); targetsPanel = null; }
            super.cleanup();
        }

        /**
         * Routes document and item events from all widgets to the matching apply method on the
         * panel's current command, then refreshes the hint.
         */
        private class PanelListener extends ListenerAdapter {
            @Override
            protected void onDocumentChanged(DocumentEvent e) {
                Document doc = e.getDocument();

                // A name that fails the verifier is written as empty. This path does not trim the
                // text, unlike applyGroupName.
                if(doc == groupNameField.getDocument()) {
                    String currName = "";
                    InputVerifier verifier = groupNameField.getInputVerifier();
                    if(verifier!=null && verifier.verify(groupNameField)) {
                        currName = groupNameField.getText();
                    }
                    ((GroupPathConstraint)command).setGroupName(currName);
                    updateHint();
            } else if (doc == targetsPanel.getStartField().getTextComponent().getDocument()) {
	                   targetsPanel.applyStartPoint((GroupPathConstraint) command);
	                   updateHint();
            } else if (doc == targetsPanel.getEndField().getTextComponent().getDocument()) {
                    targetsPanel.applyEndPoint((GroupPathConstraint) command);
                    updateHint();
		    } else {
                    // Any document other than the name, start or end document is treated as a
                    // through-point field.
                    targetsPanel.applyThroughPoints((GroupPathConstraint)command);
                    updateHint();
                }
            }

		    @Override
		    public void itemStateChanged(ItemEvent e) {
		        Object source = e.getSource();
		            if (source == targetsPanel.getStartCombo()) { targetsPanel.applyStartPoint((GroupPathConstraint)command); }
		            else if (source == targetsPanel.getEndCombo()) { targetsPanel.applyEndPoint((GroupPathConstraint)command); }

                    else if (source == moveDefaultRadio || source == groupNameRadio) {
                    // The name field is enabled only while the named-group radio is selected.
                    groupNameField.setEnabled(groupNameRadio.isSelected());
                    applyGroupName((GroupPathConstraint)command);
                } else if (source == weightCheckBox || source==weightCombo) {
                    // The combo is editable only while weighting is checked.
                    weightCombo.setEnabled(weightCheckBox.isSelected());
                    applyCostWeight((GroupPathConstraint)command);
                } else {
                    // Every other item source is taken to be a through-point widget.
                    targetsPanel.applyThroughPoints((GroupPathConstraint)command);
		        }
		        // Runs for every item event, including start and end combo changes.
		        updateHint();
            }
		}
    }
}
