/*
 * Builds the dialog panel for a clock-groups constraint: a group name, a table of clock groups,
 * and a combo choosing how the groups relate, followed by a summary label. GroupsPanel creates the
 * widgets in createMainPanel, handing one GroupsPanelListener to the ClockGroupsTable;
 * addListeners later fetches that same instance back from the table to watch the name field and
 * combo, so createMainPanel must run first. Edits update the inherited command in place, while
 * createCommand builds a fresh ClockGroupsConstraint from the widgets with exclusive set to false.
 */
package ui.dlg.clock;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.model.BoardItem;
import ui.data.timing.constraint.model.ClockGroupsConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.constraint.table.NameFieldVerifier;
import ui.views.constraint.table.editor.groups.ClockGroupsHelp;
import ui.views.constraint.table.editor.groups.ClockGroupsTable;
import ui.core.resources.messages.Messages;

public class ClockGroupsCreation extends ConstraintPanel {

  /**
   * Used by resetDefaults and hasChanges; createMainPanel selects ASYNCHRONOUS directly rather
   * than reading this field.
   */
  private static BoardItem defaultClockType = BoardItem.ASYNCHRONOUS;

  public ClockGroupsCreation(ProjectDesignWindow editorView, 
			     DelayItem interconnect, boolean showMesh) {
    super(editorView, interconnect, showMesh);
  }

  @Override
  protected String getTitle() {
    return "This command is used to define clocks, or groups of "
      + "clocks, that are exclusive with or asynchronous to other "
      + "clocks in the design. Exclusive or asynchronous clocks are "
      + "not active at the same time, and paths between them can be "
      + "ignored during timing analysis.";
  }

  @Override
  protected CommandPanel createConstraintTable() {
    return new GroupsPanel();
  }

  @Override
  protected JComponent createInputPanel() {
    return ((GroupsPanel)constraintTable).nameField;
  }

  /**
   * Delegates to the inner panel, which ignores a null or empty array and keeps the current table
   * rows.
   */
  public void setGroups(String[] groups) {
    ((GroupsPanel)constraintTable).setGroups(groups);
  }

  protected class GroupsPanel extends CommandPanel {
    private JTextField            nameField;
    private ClockGroupsTable      groupsPanel;
    private ResourceComboBox typeCombo;
    private RecordableLabel       summaryLabel;

    private NameFieldVerifier inputVerifier;

    @Override
    public void loadFromCommands(ArrayList<Constraint> constraints) {
      if (!constraints.isEmpty()) {
	Constraint command = constraints.get(0);
	if (command instanceof ClockGroupsConstraint) {
	  ClockGroupsConstraint groups = (ClockGroupsConstraint)command;

	  // Only the first constraint is read; because setGroups ignores empty arrays, loading a
	  // constraint without groups leaves the existing rows.
	  nameField.setText(groups.getGroupName());
	  setGroups(groups.getGroups());
	  typeCombo.setSelectedItem(groups.getGroupType());
	}
      }
    }

    @Override
    public void resetDefaults() {
      super.resetDefaults();
      groupsPanel.clearGroups();
      nameField.setText("");
      typeCombo.setSelectedItem(defaultClockType);
    }

    // true while every field still holds its default value
    @Override
    protected boolean hasChanges() {
      // Combines the table's own hasChanges result with the name and type checks; the type is
      // compared by identity, which is sound for enum constants.
      boolean defaultValues =
	groupsPanel.hasChanges() &&
	nameField.getText().isEmpty() &&
	(typeCombo.getSelectedItem() == defaultClockType);
      return defaultValues;
    }

    @Override
    protected void addListeners() {
      // The listener is retrieved from the table by a cast, so the name field, combo and table all
      // report to one instance.
      GroupsPanelListener l = getGroupListener();
      nameField.addPropertyChangeListener(l);
      nameField.getDocument().addDocumentListener(l);
      typeCombo.addItemListener(l);
    }

    @Override
    protected JPanel createMainPanel() {
      inputVerifier = new NameFieldVerifier();
      JPanel panel = new JPanel(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();

      int y = 0;

      String keyNameForm = "Group Name";
      JTextField tempNameField = new ResourceTextField
	(Messages.ClockGroupsCreationPanel_GROUP_NAME);
      tempNameField.setEditable(true);
      nameField = tempNameField;
      // The name field's preferred height is captured here so the type combo can later be given
      // the same height.
      int height = nameField.getPreferredSize().height;
      nameField.setInputVerifier(inputVerifier);
      nameField.setToolTipText(ClockGroupsHelp.getHelpText(7));
      RecordableLabel nameLabel = new RecordableLabel("Group name: ");
      nameLabel.setDisplayedMnemonic('n');
      nameLabel.setLabelFor(tempNameField);
      ComponentUtils.setConstraintsFull
	(c, 0, y, 1, 1, 
	 GridBagConstraints.LINE_START, GridBagConstraints.NONE);
      c.insets.set(0, 0, 0, 0);
      panel.add(nameLabel, c);
      ComponentUtils.setConstraintsFull
	(c, 1, y, 3, 1, 
	 GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
      c.insets.set(0, 6, 0, 0);
      c.weightx = 1.0;
      panel.add(nameField, c);

      // table
      y++;
      // The same listener is passed for both listener parameters of the table, so table events
      // land in the else branches of onDocumentChanged and itemStateChanged.
      GroupsPanelListener changeListener = new GroupsPanelListener();
      groupsPanel = new ClockGroupsTable
	(editorView, changeListener, changeListener);
      ComponentUtils.setConstraintsFull
	(c, 0, y, 0, 1, 
	 GridBagConstraints.LINE_START, GridBagConstraints.BOTH);
      c.insets.set(4, 0, 0, 0);
      c.weightx = 1.0;
      c.weighty = 1.0;
      panel.add(groupsPanel, c);

      // summary
      y++;
      RecordableLabel clocksLabel = new RecordableLabel("The specified clocks are ");
      summaryLabel = new RecordableLabel();

      // UNSPECIFIED is left out, so the combo offers every other BoardItem value.
      Vector<BoardItem> itemsEnum = new Vector<BoardItem>();
      for (BoardItem e : BoardItem.values()) {
	if (e != BoardItem.UNSPECIFIED) {
	  itemsEnum.add(e);
	}
      }

      String keyClocks = "The specified clocks are ";
      typeCombo = new ResourceComboBox
	(itemsEnum, Messages.ClockGroupsCreationPanel_SPECIFIED_CLOCKS_ARE);
      // Summary text follows the selection: " to each other" for ASYNCHRONOUS, " with each other"
      // for any other type. It is registered before the selection below, so that selection, when
      // it changes the combo's item, sets the initial summary.
      ItemListener l = new ItemListener() {
	  @Override
	  public void itemStateChanged(ItemEvent ev) {
	    String summary = "  with each other";
	    if ((BoardItem)typeCombo.getSelectedItem() == BoardItem.ASYNCHRONOUS)
	      summary = "  to each other";
	    summaryLabel.setText(summary);
	  }
	};
      typeCombo.addItemListener(l);
      typeCombo.setToolTipText(ClockGroupsHelp.getHelpText(8));
      typeCombo.setSelectedItem(BoardItem.ASYNCHRONOUS);
      ComponentUtils.setPreferredHeight(typeCombo, height);
      ComponentUtils.setConstraintsFull
	(c, 0, y, 2, 1, 
	 GridBagConstraints.LINE_START, GridBagConstraints.NONE);
      c.insets.set(4, 0, 0, 0);
      panel.add(clocksLabel, c);
      ComponentUtils.setConstraintsFull
	(c, 2, y, 1, 1, 
	 GridBagConstraints.LINE_START, GridBagConstraints.NONE);
      c.insets.set(4, 0, 0, 0);
      panel.add(typeCombo, c);
      ComponentUtils.setConstraintsFull
	(c, 3, y, 1, 1, 
	 GridBagConstraints.LINE_START, GridBagConstraints.NONE);
      c.insets.set(4, 0, 0, 0);
      panel.add(summaryLabel, c);   

      return panel;
    }

    @Override
    protected BaseConstraint createCommand() {
      // Builds a new constraint from the widgets; exclusive is always false here, and the groups
      // come from the table's selected rows through toGroupNames.
      ClockGroupsConstraint command = new ClockGroupsConstraint();
      command.setGroupName(nameField.getText());
      command.setGroupType((BoardItem)typeCombo.getSelectedItem());
      command.setExclusive(false);
      command.setGroups(getGroupNames());
      return command;
    }

    protected String[] getGroupNames() {
      return ClockGroupsTable.toGroupNames(groupsPanel.getSelectedGroups());
    }

    private GroupsPanelListener getGroupListener() {
      return (GroupsPanelListener)groupsPanel.getGroupListener();
    }

    @Override
    public ConstraintType2 getCommandType() {
      return ConstraintType2.SET_CLOCK_GROUPS;
    }

    public void setGroups(String[] groups) {
      // Null or empty input returns early, so it cannot clear the table; resetDefaults clears it
      // through clearGroups instead.
      if (groups == null || groups.length <= 0)
	return;

      groupsPanel.setGroups(groups);
    }

    @Override
    public void cleanup() {
      // The table is cleaned up and nulled before the parent cleanup, and the null check makes a
      // repeated call skip it.
      if (groupsPanel != null) {
	groupsPanel.cleanup();
	groupsPanel = null;
      }
      super.cleanup();
    }

    private class GroupsPanelListener extends ListenerAdapter {

      @Override
      public void onDocumentChanged(DocumentEvent ev) {
	// A name the verifier rejects, or any name when no verifier is set, is stored as empty; any
	// other document is assumed to belong to the table and triggers a refresh of the group names
	// from its selection.
	if (ev.getDocument() == nameField.getDocument()) {
	  String name = "";
	  InputVerifier inputVerifier = nameField.getInputVerifier();
	  if (inputVerifier!=null && inputVerifier.verify(nameField)) {
	    name = nameField.getText();
	  }
	  ((ClockGroupsConstraint)command).setGroupName(name);
	  updateHint();
	} else {
	  ((ClockGroupsConstraint)command).setGroups(getGroupNames());
	  updateHint();
	}
      }

      @Override
      public void itemStateChanged(ItemEvent ev) {
	// Combo changes update the group type; every other item event is treated as a table change and
	// re-reads the selected groups.
	if (ev.getSource() == typeCombo) {
	  ((ClockGroupsConstraint)command).setGroupType((BoardItem)typeCombo.getSelectedItem());
	  updateHint();
	} else {
	  ((ClockGroupsConstraint)command).setGroups(getGroupNames());
	  updateHint();
	}
      }
    }
  }

}
