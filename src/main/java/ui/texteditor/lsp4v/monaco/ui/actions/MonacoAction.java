package ui.texteditor.lsp4v.monaco.ui.actions;

import java.awt.event.ActionEvent;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * An editor command of the code editor view. It shows like the editor's own action it stands
 * for (name, icon, tooltip, accelerator) and is enabled while its condition holds.
 */
public class MonacoAction extends AbstractAction {

	private final Runnable command;
	private final BooleanSupplier enabled;

	public MonacoAction(Action template, Runnable command, BooleanSupplier enabled) {
		this.command = command;
		this.enabled = enabled;
		if (template != null) {
			for (String key : new String[] { Action.NAME, Action.SMALL_ICON, Action.SHORT_DESCRIPTION,
					Action.LONG_DESCRIPTION, Action.ACCELERATOR_KEY, Action.ACTION_COMMAND_KEY }) {
				putValue(key, template.getValue(key));
			}
		}
	}

	@Override
	public boolean isEnabled() {
		return enabled.getAsBoolean();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (isEnabled()) {
			command.run();
		}
	}
}
