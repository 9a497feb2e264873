/*
 * Provides a toolbar button whose action expands the whole FilterTree through expandAllWith,
 * passing the node filter given at construction. A null filter expands every node, and a non-null
 * filter decides node by node which ones stay closed. The action also carries both descriptions,
 * the command key and the expand icon.
 */
package ui.utils.swing.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.button.ResourceJideButton;
import ui.resources.Messages;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

class ExpandAllButton extends ResourceJideButton {
	final TreeUtils2.NodeFilter filter;
	final FilterTree surrogate;

	ExpandAllButton(final FilterTree surrogate, String name,
			Resource2 resource, final TreeUtils2.NodeFilter filter) {
		super(name, resource);
		this.surrogate = surrogate;
		this.filter = filter;
		setAction(new AbstractAction() {
			{
				putValue(AbstractAction.LONG_DESCRIPTION, Descriptions
						.getLongDescription(Messages.HTree_EXPAND_ALL));
				putValue(AbstractAction.SHORT_DESCRIPTION, "Expand All");
				putValue(AbstractAction.ACTION_COMMAND_KEY, "expand_all");
				putValue(AbstractAction.LARGE_ICON_KEY, Icons.EXPAND
						.getIcon());
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				surrogate.expandAllWith(filter);
			}
		});
	}
}
