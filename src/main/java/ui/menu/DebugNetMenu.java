/*
 * Builds the mark, unmark and assign debug-net popup items for a selection of nets. Each item
 * looks up the view's command handler for its command id when clicked and runs it. Visibility and
 * enablement come from that same handler when onInit runs. The constructors take a single Net or
 * BusNet, wrapped in a one-element collection, or a ready-made collection. Items can reach a popup
 * in two ways: the static addDebugNetItems appends the three prebuilt items, and addNetItems
 * builds fresh items through the base class's createItem and addItem.
 */
package ui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Collections;

import javax.swing.JPopupMenu;

import ui.data.ahier.BusNet;
import ui.data.ahier.Hierarchy;
import ui.data.ahier.Net;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;

public class DebugNetMenu extends HighlightMenuBuilder {

	private ResourceMenuItem markItem;
	private ResourceMenuItem unmarkItem;
	private ResourceMenuItem assignItem;

	/**
	 * A single net is wrapped with Collections.singleton so the base class always receives a
	 * collection, here of size one.
	 */
	public DebugNetMenu(ProjectDesignWindow view, Net selection) {
		super(view, Collections.singleton(selection));
	}

	public DebugNetMenu(ProjectDesignWindow view, BusNet selection) {
		super(view, Collections.singleton(selection));
	}
	
	public DebugNetMenu(ProjectDesignWindow view, Collection selection) {
		super(view, selection);
	}
	
	/**
	 * The item getters return null until onInit has assigned the fields.
	 */
	public ResourceMenuItem getMarkItem() {
		return markItem;
	}
	
	public ResourceMenuItem getUnmarkItem() {
		return unmarkItem;
	}
	
	public ResourceMenuItem getAssignItem() {
		return assignItem;
	}
	
	@Override
	protected void onInit() {
		this.markItem = new ResourceMenuItem(CommandId.MARK_DEBUG_NET);
		this.markItem.addActionListener(new CommandListener(CommandId.MARK_DEBUG_NET));
		CommandHandler markHandler = view.findCommand(CommandId.MARK_DEBUG_NET);
		// Both visibility and enablement need a non-null handler, so with no handler the item is
		// hidden and disabled.
		this.markItem.setVisible(markHandler != null && markHandler.isVisibleDefault());
		this.markItem.setEnabled(markHandler != null && markHandler.isExecutable());
		
		this.unmarkItem = new ResourceMenuItem(CommandId.UNMARK_DEBUG_NET);
		this.unmarkItem.addActionListener(new CommandListener(CommandId.UNMARK_DEBUG_NET));
		CommandHandler unmarkHandler = view.findCommand(CommandId.UNMARK_DEBUG_NET);
		this.unmarkItem.setVisible(unmarkHandler != null && unmarkHandler.isVisibleDefault());
		this.unmarkItem.setEnabled(unmarkHandler != null && unmarkHandler.isExecutable());

		// The assign item gets only its enabled state from the handler. Its visibility is left as
		// constructed.
		this.assignItem = new ResourceMenuItem(CommandId.ASSIGN_DEBUG_NET);
		// This inline listener does the same handler lookup and execute as CommandListener,
		// written out for ASSIGN_DEBUG_NET.
		this.assignItem.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				CommandHandler ch = view.findCommand(CommandId.ASSIGN_DEBUG_NET);
				if (ch != null) { 
					ch.execute();
				}
			}
		});
		CommandHandler assignHandler = view.findCommand(CommandId.ASSIGN_DEBUG_NET);
		this.assignItem.setEnabled(assignHandler != null && assignHandler.isExecutable());
	}
	
	/**
	 * Resolves the handler on every click rather than at construction, and does nothing when the
	 * view has no handler for the command.
	 */
	private class CommandListener implements ActionListener {

		private Command command;

		CommandListener(Command command) {
			this.command = command;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			CommandHandler ch = view.findCommand(command);
			if (ch != null) { 
				ch.execute();
			}
		}
	}
	
	/**
	 * Static, so the caller passes in a menu whose onInit has already built the three items.
	 */
	public static void addDebugNetItems(Hierarchy findNetHierarchy, DebugNetMenu debugNetMenu, JPopupMenu menuMgr) {
		// The items are added when the hierarchy is not flattened, or when the environment flag is
		// set even if it is flattened. A flattened hierarchy with the flag off adds nothing.
		if (!findNetHierarchy.isFlattened() || AppEnvironment.isBakEnabled()) {
			menuMgr.add(debugNetMenu.getMarkItem());
			menuMgr.add(debugNetMenu.getUnmarkItem());
			menuMgr.add(debugNetMenu.getAssignItem());
		}
	}

  public void addNetItems(JPopupMenu menu) {
    addItem(menu, createItem(CommandId.MARK_DEBUG_NET));
    addItem(menu, createItem(CommandId.UNMARK_DEBUG_NET));
    addItem(menu, createItem(CommandId.ASSIGN_DEBUG_NET));
  }

  public void addTrailingItems(JPopupMenu menu) {
    addItem(menu, propertiesItem());
  }

}
