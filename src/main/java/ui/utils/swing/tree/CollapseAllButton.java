/*
 * Provides a toolbar button that collapses a FilterTree. With a collapse policy, it collapses from
 * each root path through the tree's policy-aware subtree collapse. Without one, it falls back to
 * the tree's full collapse, which drops every expanded path. The action carries the tooltip texts,
 * the command key and the collapse icon.
 */
package ui.utils.swing.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.TreePath;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.button.ResourceJideButton;
import ui.resources.Messages;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

class CollapseAllButton extends ResourceJideButton {
	final TreeUtils2.TreeCollapsePolicy policy;
	final FilterTree surrogate;

	CollapseAllButton(final FilterTree surrogate, String name,
			Resource2 resource,
			final TreeUtils2.TreeCollapsePolicy policy) {
		super(name, resource);
		this.surrogate = surrogate;
		this.policy = policy;
		setAction(new AbstractAction() {
			{
				putValue(AbstractAction.LONG_DESCRIPTION, Descriptions
						.getLongDescription(Messages.HTree_COLLAPSE_ALL));
				putValue(AbstractAction.SHORT_DESCRIPTION, "Collapse All");
				putValue(AbstractAction.ACTION_COMMAND_KEY, "collapse_all");
				putValue(AbstractAction.LARGE_ICON_KEY, Icons.COLLAPSE
						.getIcon());
				// AbstractAction has no setToggled method, so this call resolves to the enclosing
				// button, which starts untoggled.
				setToggled(false);
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				if (policy != null) {
					for (TreePath root : surrogate.getRootPaths()) {
						surrogate.collapseSubtree(root, policy);
					}
				}
				else {
					surrogate.collapseAll();
				}

			}
		});
	}
}
