/*
 * Rename panel variant that shows only the clock of the constraint being edited, instead of
 * listing auto-derived clocks from Tcl. loadDerivedClocks leaves the list empty, and
 * loadFromCommands fills it with that one clock, selects it and installs a fresh
 * ClockRenameConstraint copied from the loaded one, including its constraint file.
 */
package ui.dlg.clock;

import java.util.ArrayList;

import ui.data.timing.constraint.ClockRenameConstraint;
import ui.data.timing.constraint.Constraint;
import ui.utils.collections.tuples.DerivedClockEntry;
import ui.views.ProjectDesignWindow;

public class RenameSelectedClockDialog extends RenameAutoDerivedClockDialog3 {

	public RenameSelectedClockDialog(ProjectDesignWindow m, ConstraintDialog parent, boolean runForAll) {
		super(m, parent, runForAll);
	}

	@Override
	public void refresh() {
		if (constraintTable instanceof RenameAutoDerivedClockPanel) {
			((RenameAutoDerivedClockPanel) constraintTable).reload();
		}
	}

	@Override
	protected String getTitle() {
		return "Rename Vivado auto-derived clocks on Clock Modifying Block (CMB) outputs such as MMCM, PLL, GT, or BUFR. Clock renaming is achieved using the 'create_generated_clock' command. Timing constraints referring directly to the original clock name will be invalidated.";
	}

	@Override
	protected CommandPanel createConstraintTable() {
		return new RenameSelectedClockPanel();
	}

	protected class RenameSelectedClockPanel extends RenameAutoDerivedClockPanel {

		protected RenameSelectedClockPanel() {
			super();
		}

		@Override
		protected void loadDerivedClocks() {
			// No Tcl queries run here; the table stays empty until loadFromCommands supplies the
			// edited clock.
			derivedClocks = new ArrayList<DerivedClockEntry<String, String, String, String>>(1);
		}

		@Override
		public void loadFromCommands(ArrayList<Constraint> commands) {
			if (!commands.isEmpty()) {
				Constraint cc = commands.get(0);
				if (cc instanceof ClockRenameConstraint) {
					ClockRenameConstraint command = (ClockRenameConstraint) cc;
					ArrayList<DerivedClockEntry<String, String, String, String>> clocksToShow = new ArrayList<DerivedClockEntry<String, String, String, String>>();

					String clock = new String(command.getClockName());
					String source = command.getSourcePin();
					String master_clock = command.getMasterClock();
					String source_pins = command.getSourceObjects();
					clocksToShow.add(new DerivedClockEntry<String, String, String, String>(clock, source, master_clock, source_pins));
					// The list is cleared first, so loading again shows one row rather than piling
					// up entries.
					derivedClocks.clear();
					derivedClocks.addAll(0, clocksToShow);

					// The model is detached while the rows are swapped, then reattached so the
					// table rereads the single row.
					clockTable.setModel(null);
					setRows(derivedClocks);
					clockTable.setModel(tableModel);
					// keep the selection listener from rewriting the command while the row is selected
					clockTable.getSelectionModel().removeListSelectionListener(selectionListener);
					clockTable.selectRow(0);
					clockTable.getSelectionModel().addListSelectionListener(selectionListener);

					clockTable.repaint();
					{
						ClockRenameConstraint ccr = (ClockRenameConstraint) cc;
						nameField.setText(ccr.getClockName());
					}
					ClockRenameConstraint cr = (ClockRenameConstraint) cc;
					// A new command copies the loaded fields and constraint file, so later edits
					// go to this copy rather than to the loaded constraint object.
					ClockRenameConstraint commandToSave = new ClockRenameConstraint();
					commandToSave.setClockName(clock);
					commandToSave.setSourcePin(source);
					commandToSave.setMasterClock(master_clock);
					commandToSave.setSourceObjects(source_pins);
					commandToSave.setConstraintFile(cr.getConstraintFile());
					setCommand(commandToSave);
					RenameSelectedClockDialog.this.updateHint();
				}
			}
		}
	}
}
