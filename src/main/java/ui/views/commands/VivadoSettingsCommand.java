/*
 * Opens and maintains one settings dialog shared through a static field by every instance of the
 * command. scheduleInit can have a timer-started worker, stored in initTask, build the dialog
 * early. run first brings forward any visible settings dialog owned by the frame. Otherwise
 * openOrFocusSettings waits for that worker and then creates, recreates or refreshes the shared
 * dialog before it is shown and the optional category page is selected.
 */
package ui.views.commands;

import java.awt.Component;
import java.awt.Dialog;

import javax.swing.JOptionPane;

import ui.PlanAheadTab;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.BackgroundWorker;
import ui.frmwork.cmd.Command;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.views.designs.DesignStage;

/** Opens the Settings dialog.
 */
public class VivadoSettingsCommand extends ViewCommand
{
	/**
	 * Shared by all instances, and also read by the init timer and worker. closeSettings cleans it
	 * up and sets it back to null.
	 */
	static SettingsDialog settingsDialog = null;

	/**
	 * Set by the init timer and cleared by the worker when it finishes.
	 */
	BackgroundWorker initTask;

	/**
	 * Settings page to select when opening, or null for no particular page.
	 */
	private String category;

	public static void closeSettings()
	{
		if (settingsDialog != null)
		{
			settingsDialog.cleanup();
		}
		settingsDialog = null;
	}

	public VivadoSettingsCommand(PlanAheadTab tab, String category)
	{
		this(tab);
		this.category = category;
	}

	public VivadoSettingsCommand(PlanAheadTab tab)
	{
		super(tab);
	}

	public boolean isAvailable()
	{
		return true;
	}

	public boolean isVisibleDefault()
	{
		// The Synthesis and Elaboration pages are shown only for RTL designs. The check uses the
		// shared dialog's project when there is one, otherwise the command's project. With no
		// project at all, every category is visible.
		if (settingsDialog != null && settingsDialog.getProject() != null)
		{
			return (category == null || !category.equals("Synthesis") || settingsDialog.getProject().isRtlDesign()) &&
					(category == null || !category.equals("Elaboration") || settingsDialog.getProject().isRtlDesign());
		}
		else
		{
			if (project != null)
			{
				return (category == null || !category.equals("Synthesis") || project.isRtlDesign()) &&
						(category == null || !category.equals("Elaboration") || project.isRtlDesign());
			}
			else
				return true;
		}
	}

	public void scheduleInit()
	{
		// Nothing is scheduled under the batch-or-GUI flag, when a dialog already exists, or
		// outside the standard edition. Otherwise a repeating, coalescing timer with a 5000 ms
		// delay is created.
		if (AppEnvironment.isBatchOrGui() || settingsDialog != null)
		{
			return;
		}
		else if (!AppEnvironment.isStandardEdition())
		{
			return;
		}
		new SettingsInitTimer(this, 5000, true, true, "Vivado Tools Settings Initialize Timer");
	}

	public void executeFor(Command command, DesignStage task)
	{
		if (isExecutable())
		{
			execute();
		}
	}

	public void run()
	{
		// reuse a settings dialog that is already open
		for (final Dialog dlg : ComponentUtils.getVisibleOwnedDialogs(frame.getFrameWindow()))
		{
			if (dlg instanceof SettingsDialog)
			{
				if (category != null)
				{
					((SettingsDialog) dlg).selectPageByName(category);
				}
				dlg.toFront();
				return;
			}
		}
		openOrFocusSettings();
		settingsDialog.showCentered();
		if (category != null)
		{
			settingsDialog.selectPageByName(category);
		}
	}

	private void openOrFocusSettings()
	{
		// Waits for a running init worker so the shared field is read only after the worker has
		// finished writing it.
		if (initTask != null && initTask.isThreadAlive())
			initTask.joinThread();

		// The dialog is rebuilt when none exists or under the batch-or-GUI flag. If it belongs to
		// another frame, pending changes (shown by an enabled Apply button) are first saved or
		// dismissed as the user chooses, then the dialog is hidden and rebuilt for this frame.
		// Otherwise the existing dialog is refreshed.
		if (settingsDialog == null || AppEnvironment.isBatchOrGui())
			createSettingsDialog(frame, true);
		else if (settingsDialog.getOwnerFrame() != frame)
		{
			if (settingsDialog.isVisible() && settingsDialog.getApplyButton().isEnabled())
			{
				settingsDialog.toFront();
				if (HOptionPane.showMessageOfType(settingsDialog, "There are unsaved changes.\n Do you want to save your changes?", "Save Settings", JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
					settingsDialog.getPrimaryButton().doClick();
				else
					settingsDialog.getDismissButton().doClick();
			}
			settingsDialog.hide2();
			createSettingsDialog(frame, true);
		}
		else
			settingsDialog.refresh();
	}

	public void createSettingsDialog(final Component c, final boolean killPrevious)
	{
		// Closing first runs the old dialog's cleanup before the shared field is replaced.
		if (killPrevious)
		{
			closeSettings();
		}
		settingsDialog = new SettingsDialog(c, frame, "Settings", frame.getPreferences());
	}

	public SettingsDialog getSettingsDialog(boolean createIfNull)
	{
		// With createIfNull, the batch-or-GUI flag forces a fresh dialog and a missing one is
		// created. Without it, a visible settings dialog owned by the frame is returned when the
		// shared field is empty.
		if (createIfNull)
		{
			if (AppEnvironment.isBatchOrGui())
			{
				closeSettings();
			}

			if (settingsDialog == null)
			{
				createSettingsDialog(frame, true);
			}
		}
		else if (settingsDialog == null)
		{ // return an already visible settings dialog, if any
			for (final Dialog dlg : ComponentUtils.getVisibleOwnedDialogs(frame.getFrameWindow()))
			{
				if (dlg instanceof SettingsDialog)
				{
					return (SettingsDialog) dlg;
				}
			}
		}
		return settingsDialog; // may still be null
	}

	public SettingsDialog createSettingsDialogFor(final Component c)
	{
		createSettingsDialog(c, true);
		return settingsDialog;
	}

	public boolean isAllowed()
	{
		return false;
	}

	public String getHandlerName()
	{
		return "VivadoSettings";
	}

	public void cleanup()
	{
		// The shared dialog is closed on cleanup only when the Y flag is set. Otherwise it is kept
		// for reuse.
		if (AppEnvironment.isFlagY())
		{
			closeSettings();
		}
		super.cleanup();
	}
}
