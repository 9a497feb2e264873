/*
 * Handles dragging, dropping and moving objects on a block design canvas drawn by Nlview, and
 * copying dragged ports. acceptDrop decides from the first dragged item whether a drop is allowed,
 * and records a rejection message in dragOid. moveSelection either repositions the selection
 * inside its current container through moveSelectedBlocks, or moves it into another hierarchy
 * block through moveBlocksToLevel. Positions and levels are read back from the canvas with
 * getplacement and level2x command strings through getX, getY and getLevel. The fields
 * draggedBlock and draggedConnector carry the current drag between these methods, and multi-object
 * moves are wrapped in a TclCommandManager command group.
 */
package ui.views.systembuilder;

import de.concept.nlview.Nlview;
import de.concept.nlview.NlviewArgList;
import de.concept.nlview.NlviewArgListException;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.data.SelectableObject;
import ui.data.BoardComponent;
import ui.data.common.TaskStatus;
import ui.data.coregen.CoreDefinition;
import ui.data.design.DesignType;
import ui.data.design.SrcFile;
import ui.data.addr.BlockDesign;
import ui.data.addr.BlockDesign.BlockDesignListener;
import ui.data.addr.BlockPort;
import ui.data.addr.BusEndpoint;
import ui.data.addr.BlockContainerData;
import ui.data.addr.AnchorNode;
import ui.data.addr.BlockConnection;
import ui.data.addr.BlockContainer;
import ui.data.addr.ObjectSnapshot;
import ui.data.addr.DesignItem;
import ui.data.device.board.BoardBusIf;
import ui.data.design.DesignGraph;
import ui.data.design.Node2;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.EventBus;
import ui.frmwork.Task;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.ViewRefreshable;
import ui.frmwork.EmptyMarker;
import ui.frmwork.CurrentLayoutProvider;
import ui.frmwork.Resettable;
import ui.frmwork.ZoomableComponent;
import ui.resources.help.Descriptions;
import ui.resources.Strings2;
import ui.icons.Icons;
import ui.utils.StringUtils2;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.hints.OverlayPanel;
import ui.views.DockableView;
import ui.views.messages.MessageDialogBase;

/**
 * View of a block design drawn on an Nlview canvas.
 */
public class SystemBuilderView extends DockableView
implements DropTargetListener, BlockDesignListener, GuiEventListener, TclEventListener, ViewRefreshable, ZoomableComponent, EmptyMarker, Resettable, CurrentLayoutProvider {

    /**
     * Exports a drag from the canvas only for a plain, unshifted drag of an item that is already
     * selected; a shifted drag exports nothing.
     */
    private class DragHandler extends TransferHandler {
 	
    	public void startDrag(MouseEvent e, DesignItem obj) {
    		boolean isMove = !e.isShiftDown();
    		if (isMove && context.getSelectionModel().isSelected(
    				(SelectableObject)obj)) {
    			// A move drag is still exported with the COPY action, because COPY is the only
    			// source action getSourceActions offers.
    			exportAsDrag(nlview, e, COPY);
    		}
    	}
	    
	   /**
		 * Creates a transferable that carries no data.
		 */
	    @Override
	    protected Transferable createTransferable(JComponent c) {
	    	// The transferable lists no flavors yet claims to support every flavor, so
	    	// getTransferredItems returns an empty list for it.
	    	return new Transferable() {

	    		@Override
				public DataFlavor[] getTransferDataFlavors() {
					return new DataFlavor[0];
				}

				@Override
				public Object getTransferData(DataFlavor flavor) {
					return null;
				}

				@Override
				public boolean isDataFlavorSupported(DataFlavor flavor) {
					return true;
				}    		
	    	};
	    }
	    
	    @Override
		public int getSourceActions(JComponent c) {
	    	return COPY;
	    }    
	}
	
    /**
     * Action to toggle the showing of only interface nets between IP instances.
     */
	private class ShowInterfacesOnlyAction extends AbstractAction {
		/**
		 * While this is true, actionPerformed returns at once and leaves the canvas untouched.
		 */
		private boolean interfacesOnly = false;
		public ShowInterfacesOnlyAction() {
			putValue(ACTION_COMMAND_KEY, "SystemBuilderView.ToggleShowInterfacesOnlyAction");
			String tooltip = "Show interface connections only. This mode is turned off when you modify the block design";
			putValue(SHORT_DESCRIPTION, "Show interface connections only");
			putValue(LONG_DESCRIPTION, Descriptions.forKey(Strings2.SystemBuilderView_SHOW_INTERFACE_CONNECTIONS_ONLY));
			putValue(SMALL_ICON, Icons.AUTOHIDE_PINS.getIcon());
		}
		
		public void setInterfacesOnly(boolean interfacesOnly) {
			this.interfacesOnly = interfacesOnly;
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			if (interfacesOnly) {
				return;
			}	

			// Highlights are cleared before the refresh, so the redrawn canvas starts without
			// them.
			clearHighlights();
			refreshHelper();
		}
	}
	

	/**
	 * Container currently shown on the canvas; getSelectedItems, isTopLevel and the hierarchy
	 * comparisons in the move methods use it.
	 */
	private BlockContainer blockDesign;
	/**
	 * Design that every BlockDesignCommands call and every lookup by path works on.
	 */
	private BlockDesign design;
	private Nlview nlview;
	private BlockDesignView context;
	/** Message for an object that cannot be dropped. */
	private String dragOid;
	/**
	 * Block under the mouse during a drag; moveSelection, moveSelectedBlocks and moveBlocksToLevel
	 * all read it, and acceptDrop passes it to canMoveInto.
	 */
	private AnchorNode draggedBlock;
	/**
	 * Port or bus endpoint being dragged; copyPorts does nothing while it is null.
	 */
	private DesignItem draggedConnector;
	private CommentBlockController annotationController;
	private OverlayPanel messagePanel;
	/**
	 * Only placeNear queries it, to decide whether a port or block is exposed.
	 */
	private NlviewNetBundler dragCache;
	

	/**
	 * Scrolls the canvas with the arrow and page keys; Escape cancels a bind.
	 */
	private class KeyHandler implements KeyListener {

		@Override
		public void keyTyped(KeyEvent e) {}

		@Override
		public void keyPressed(KeyEvent e) {
			// Left and Right scroll whatever modifiers are held, while Up and Down scroll only
			// when no modifier is held. With Ctrl, Page Up and Page Down scroll left and right
			// instead of up and down.
			int code = e.getKeyCode();
			if (code == KeyEvent.VK_LEFT) {
				scrollLeftSmall();
			}
			else if (code == KeyEvent.VK_RIGHT) {
				scrollRightSmall();
			}
			else if (code == KeyEvent.VK_UP && e.getModifiers() == 0) {
				scrollUpSmall();
			}
			else if (code == KeyEvent.VK_DOWN && e.getModifiers() == 0) {
				scrollDownSmall();
			}
			else if (code == KeyEvent.VK_PAGE_UP) {
				if (e.isControlDown()) {
					scrollPageLeft();
				}
				else {
					scrollPageUp();
				}
			}
			else if (code == KeyEvent.VK_PAGE_DOWN) {
				if (e.isControlDown()) {
					scrollPageRight();
				}
				else {
					scrollPageDown();
				}
			}
			else if (ComponentUtils.isEscapeKey(e)) {
				// Escape sends a bind cancel to the canvas.
				runCommandWithArg("bind", "-cancel");
			}
		}

		@Override
		public void keyReleased(KeyEvent e) {}
		
	}


	/**
	 * Copies the dragged connector and the rest of the selection inside a modal progress dialog,
	 * then moves each pasted copy to the drop point pt.
	 */
	private void copyPorts(final Point pt) {
		if (draggedConnector == null) 
			return;
		final BlockContainerData container  = blockDesign.getOwnerBlock();
		final ArrayList<DesignItem> pastedPorts = new ArrayList<DesignItem>();
		// others is the same list object as disconnectedPorts, so the removals below change both.
		// The dragged connector is removed here because it is copied on its own first.
		ArrayList<SelectableObject> disconnectedPorts = getSelectedItems(blockDesign);
		disconnectedPorts.remove(draggedConnector);
		ArrayList<SelectableObject> others = disconnectedPorts;
		// Below the top level, the peer of the dragged port or endpoint is also left out of the
		// second copy batch.
		if (!blockDesign.isTopLevel()) {
			if (draggedConnector instanceof BlockPort) {
				others.remove(((BlockPort)draggedConnector).getPeer());
			}
			if (draggedConnector instanceof BusEndpoint) {
				others.remove(((BusEndpoint)draggedConnector).getPeer());
			}
		}
		// The group opened here is closed in onFinished whether or not the task succeeds, so the
		// copies and the following moves form one group.
		TclCommandManager.getInstance().beginCommandGroup();
		TclEventListener listener = new TclEventListener() {

			@Override
			public void handleTclEvent(TclEvent event) {
				// Only ports and bus endpoints are counted, and the odd-numbered ones are kept.
				// For example, with snapshot objects [a, a', b, b'] the code collects a' and b'.
				ObjectSnapshot snapShot = new ObjectSnapshot(event.getFirstDataPtr(), false); 
				int counter = 0;
				// every second copied port is a pasted one
				for (DesignItem item : snapShot.getObjects()) {
					if (item instanceof BlockPort || item instanceof BusEndpoint) {
						if (counter % 2 != 0) {
							pastedPorts.add(item);
						}
						counter++;
					}
				}
				
			}
			
		};
		// The listener is registered before the task starts, so copy events raised during execute
		// are captured; onFinished removes it.
		EventBus.getInstance().addListener(EventType.RSB_COPY_OBJECT, design, 
				listener);
		Task task = new Task() {
						
			@Override
			public void onFinished(int result) {
				EventBus.getInstance().removeListener(listener);
				// Pasted ports are moved only when the task ends with STATUS_DONE, and all of them
				// go to the same drop point.
				if (result == TaskStatus.STATUS_DONE) {
					for (DesignItem item : pastedPorts) {
						movePortsTo(item, pt); 
					}
				}
				TclCommandManager.getInstance().endCommandGroup();
			}
			
			@Override
			public void execute() {
				// The dragged connector is copied alone first; the remaining selection follows in
				// a second call only when it is not empty.
				BlockDesignCommands.copyObjects(context.getProject(), 
						design, container, design, 
						Collections.singletonList((SelectableObject)draggedConnector));
				if (others.size() > 0) { 
					BlockDesignCommands.copyObjects(context.getProject(), 
							design, container, design, others);
				}
			}

			@Override
			public String getTitle() {
				return "Copy Ports";
			}

			@Override
			public String getMessage() {
				return "Copying ports...";
			}	
			
			
			@Override
			public boolean isCancellable() {
				return false;
			}

			@Override
			public boolean isModal() {
				return true;
			}

			@Override
			public boolean closeWhenDone() {
				return true;
			}

		};		
		ProgressDialog dialog = new ProgressDialog(getWindow(), task);	 
		dialog.start();
	}
	

	/**
	 * Add a comment annotation at the location specified.
	 *
	 * @param position the location of the comment
	 */
	private void addComment(Point position) {
		// Any visible overlay is hidden before the comment is created.
		if (messagePanel.isAnyOverlayVisible()) {
			setOverlayVisible(false);
		}
		appendDebugLog("INFO: adding a new comment");
		BlockConnection comment = annotationController.createComment(position, context.getSelectionModel().getScope(), 
				"Enter Comments here");
		// Validates and repaints so the new comment is laid out and drawn before editing starts.
		nlview.validate();
		nlview.repaint();
		
		// Deferred to a later turn of the event thread, so the property text is set and editing
		// begins only after the events already queued.
		SwingUtilities.invokeLater(()-> {
			BlockDesignCommands.setPropertyText(getProject(), design, comment);
			annotationController.startEditing(comment.getId());
		});       
	}

	/**
	 * Performs the backend move operation for the dragged block.
	 */
	private void moveSelection(Point curPt, int xOffset, int yOffset) {	
		// Returns when there is no dragged block or the block may not be moved.
		if (draggedBlock == null || canMove(draggedBlock) == false) {
			return;
		} 		
		// Block container under the cursor, or null if there is none.
		BlockContainerData candidate = findInstanceAt(curPt);		
		// A plain reposition inside the current parent applies when there is no candidate, or when
		// the candidate is the dragged block itself, a block nested inside it, or its own parent.
		if (draggedBlock != null && (candidate == null 
				|| candidate.equals(draggedBlock) 
				|| draggedBlock instanceof BlockContainerData 
						&& ((BlockContainerData)draggedBlock).isAncestorOf(candidate)
				|| candidate.equals(draggedBlock.getParentContainer().getOwnerBlock()))) {
			// a block is not moved into a hierarchy nested inside itself
			if (candidate != null && !candidate.equals(draggedBlock) 
					&& candidate.isInHierarchy()
					&& !candidate.equals(draggedBlock.getParentContainer().getOwnerBlock())) {
				// Such a drop is ignored entirely; not even a plain reposition is done.
				return;
			}
			moveSelectedBlocks(curPt, xOffset, yOffset);
			return;
		}
		// The candidate is now a different hierarchy block, and this list collects what moves into
		// it.
		ArrayList<AnchorNode> draggedItems = new ArrayList<>();
		// If the dragged block is selected, every selected anchor node joins the move, unless it
		// is the candidate itself, is no longer found in the design, or already sits inside the
		// candidate.
		if (context.getSelectionModel().isSelected(
				(SelectableObject)draggedBlock)) {
			for (SelectableObject item: context.getSelectionModel().getSelectedObjects()) {
				if (item instanceof AnchorNode) { 
					if (!candidate.equals(item) 
							&& design.lookupObject(item) != null
							&& !((AnchorNode)item).getParentContainer().equals(candidate.getInnerContainer())) {
						draggedItems.add((AnchorNode)item);
					}
				}
			}
		}
		// The dragged block is added if the filter left it out.
		if (!draggedItems.contains(draggedBlock)) {
			draggedItems.add(draggedBlock);
		}
		if (draggedItems.size() > 0) {
			// The level is computed from the cursor x. When the candidate is unfolded and is not
			// the shown container, the level is computed again inside the candidate's hierarchy.
			String lvl = runCommandWithTwoArgs("level2x", "-x", Integer.toString(curPt.x));
			String hier = "";
			if (!candidate.getInnerContainer().equals(blockDesign) 
					&& isUnfolded(candidate)) {
				hier = getHierarchicalName(candidate);							
				lvl = runCommandWithFourArgs("level2x", "-x", Integer.toString(curPt.x), "-hier", hier);
			}
			moveBlocksToLevel(candidate, draggedItems, lvl, curPt.x + xOffset, curPt.y + yOffset);
		}
	}

	/**
	 * Moves a block that was selected for move.
	 */
	private void moveSelectedBlocks(Point curPt, int xOffset, int yOffset) {
		// Repositions the selection inside the dragged block's own parent container.
		BlockContainerData curBlockContainer = draggedBlock.getParentContainer().getOwnerBlock();
		String hier = "";
		String lvl = null;
		// Inside an unfolded hierarchy that is not the shown container, the level is computed
		// within that hierarchy and hier is set. Otherwise nextLevelX picks the level.
		if (!curBlockContainer.getInnerContainer().equals(blockDesign) 
				&& isUnfolded(curBlockContainer)) {
			hier = getHierarchicalName(curBlockContainer);							
			lvl = runCommandWithFourArgs("level2x", "-x", Integer.toString(curPt.x), "-hier", hier);
		} else { 
			lvl = nextLevelX(curPt.x);
		}
		// An empty result becomes 0.5, a position between levels.
		if (lvl.length() == 0) {
			lvl = "0.5";
		}
		Point designCurPt = toDesignPoint(curPt.x, curPt.y); 
		// The selection is taken from the dragged block's parent. If the dragged block is not
		// selected, only it moves; in both cases it ends up last in the list.
		ArrayList<SelectableObject> selection = getSelectedItems(draggedBlock.getParentContainer());
		if (selection.contains(draggedBlock)) {
			selection.remove(draggedBlock);
		} else {
			selection.clear();
		}
		selection.add(
				draggedBlock);
		if (selection.size() > 1) 
			TclCommandManager.getInstance().beginCommandGroup();
		// For a whole level, every item is shifted by the same level, x and y deltas as the
		// dragged block. For example, dragged block at level 2, (100,50), target level 3, design
		// point (300,200) with offsets (-10,-20): deltas are 1, 190 and 130, so another item at
		// level 4, (20,30) goes to level 5, (210,160).
		if (!lvl.contains(".5")) {
			int deltaLvl = Integer.parseInt(lvl) - getLevel(draggedBlock);
			int deltaY = designCurPt.y + yOffset - getY(draggedBlock);
			int deltaX = designCurPt.x + xOffset - getX(draggedBlock);
			for (SelectableObject obj : selection) {
				if (obj instanceof AnchorNode) {					
					AnchorNode item = (AnchorNode)obj;
					String newLvlStr = Integer.toString(getLevel(obj) + deltaLvl);
					// A negative level is clamped to 0.5.
					if (newLvlStr.startsWith("-")) newLvlStr = "0.5"; 
					int newY = getY(obj) + deltaY;
					int newX = getX(obj) + deltaX;
					// Inside an unfolded hierarchy the move is sent to the canvas through moveTo;
					// otherwise it goes through the backend moveInstance command.
					if (hier.length() > 0) {
						moveTo(item, newLvlStr + " " + newX + " " + newY);
					} else {
						BlockDesignCommands.moveInstance(context.getProject(),
								design, item, newLvlStr, Integer.toString(newX), Integer.toString(newY));
					}
				}
			}
		} else {
			// For a between-levels target, every item gets the same x and y. After each move, lvl
			// is replaced by the level read back from the item just moved, and the next item uses
			// that level.
			for (SelectableObject obj : selection) {
				if (obj instanceof AnchorNode) {					
					AnchorNode item = (AnchorNode)obj;
					BlockDesignCommands.moveInstance(context.getProject(), 
							design, item, lvl, Integer.toString(designCurPt.x + xOffset), Integer.toString(designCurPt.y + yOffset));
					lvl = Integer.toString(getLevel(item));
				}
			}
	}
		// Closes the group opened above for multi-object moves.
		if (selection.size() > 1) 
			TclCommandManager.getInstance().endCommandGroup();
		updateCursor(curPt);	
	}

	/**
	 * Moves the dragged instances into the given hierarchy block and places them
	 * at the given level and position.
	 * @param container the target hierarchy block
	 * @param draggedItems the instances to move
	 * @param lvl the target level
	 * @param x 
	 * @param y 
	 */
	private void moveBlocksToLevel(final BlockContainerData container, 
			final ArrayList<AnchorNode> draggedItems, 
			String lvl, 
			final int x, 
			final int y) {
		// Returns without doing anything if the target block is locked or protected.
		if (container.isLocked() || design.isProtected(container)) return;
		// The name is captured now because, after the move, the instance is found again by a path
		// built from this name.
		final String moved = draggedBlock.getName();
		// Runs in a modal, non-cancellable progress dialog that stays open when done.
		MessageDialogBase dialog = new MessageDialogBase(context.getCommandContext()) {

			@Override
			public String getTitle() {
				return "Move Blocks";
			}

			@Override
			public String getMessage() {
				return "Moving Blocks";
			}	
			
			@Override
			public boolean isCancellable() {
				return false;
			}

			@Override
			public boolean isModal() {
				return true;
			}

			@Override
			public boolean closeWhenDone() {
				return false;
			}
			
			@Override
			public void execute() {		
				super.execute();
				BlockDesignCommands.moveIntoHierarchy(context.getProject(), design, container, draggedItems);
			}

			@Override
			public void onFinished(int result) {
				// The follow-up placement runs only when the move succeeds.
				if (result != TaskStatus.STATUS_DONE) 
					return;
				String prefix = "";
				if (!container.getInnerContainer().equals(blockDesign)) {
					expandIfHierBlock(container);
				} 
				// The path prefix is empty in the root container and otherwise the container's
				// full name plus a slash. For example, full name a/b and block c give the path
				// /a/b/c.
				if (!container.getInnerContainer().equals(design.getRootContainer())) {
					prefix = container.getFullName() + "/";
				}
				String newInstName = "/" + prefix + moved;
				AnchorNode item = design.findInstanceByPath(newInstName);
				if (item != null) {
					// Only the dragged block is placed afterwards. It gets a move command with the
					// requested level, x and y, for example move -lvl 2 -x 150 -y 80 followed by
					// the instance name.
					NlviewArgList componentList = new NlviewArgList();
					componentList.set("inst", getHierarchicalName(item));
					NlviewArgList cmd = new NlviewArgList();
					cmd.append("move");
					cmd.append("-lvl");
					cmd.append(lvl);
					cmd.append("-x");
					cmd.append(Integer.toString(x));
					cmd.append("-y");
					cmd.append(Integer.toString(y));
					cmd.append(componentList.merge());
					runCommandLine(cmd.merge());
				}
			}

		};
		ProgressDialog progressDialog = new ProgressDialog(getWindow(), dialog);
		progressDialog.start();
	}

	/**
	 * Returns the level for the given x position.
	 * @param x
	 */
	private String nextLevelX(int x) {
		// An empty canvas always yields level 1.
		if (isEmpty()) {
			return "1";
		}
		String lvl = runCommandWithTwoArgs("level2x", "-x", Integer.toString(x));
		// A result of 0 or an empty result becomes 0.5, and a fractional result is returned
		// unchanged.
		if (lvl.equals("0") || lvl.length() == 0) {
			lvl = "0.5";
		}  else if (!lvl.endsWith(".5")) {
				int lvlX = Integer.parseInt(lvl);
				// An integer level past the last real level is clamped to the gap after it. For
				// example, with five entries from level2x -all, level 4 becomes 3.5 while level 3
				// stays 3.
				String lvls = runCommandWithArg("level2x", "-all");
				NlviewArgList componentList = new NlviewArgList();
				try {
					componentList.split(lvls);
				} catch (NlviewArgListException ex) {}
				if (lvlX > componentList.length() - 2) {
					lvl = Integer.toString(componentList.length() - 2) + ".5";
				}
		}
		return lvl;
	}



	/**
	 * Performs the backend operations for the port movements
	 * @param port
	 * @param dropPt
	 */
	private void movePortsTo(DesignItem port, Point dropPt) {
		// Does nothing if the port is null or may not be moved.
		if (port == null || canMove(
				(SelectableObject)port) == false) {
			return;
		}
		    			
		NlviewArgList componentList = new NlviewArgList();
		boolean isExt = true;
		if (port instanceof BlockPort) {
			isExt = ((BlockPort)port).isScalar();
		}
		componentList.set(isExt ? "port" : "portBus" , port.getName());
		Point designCurPt = toDesignPoint(dropPt.x, dropPt.y); 
		// Same selection rule as for blocks: if the port is not selected, it moves alone, and it
		// is put last.
		ArrayList<SelectableObject> selection = getSelectedItems(blockDesign);
		if (selection.contains(port)) {
			selection.remove(port);
		} else {
			selection.clear();
		}
		selection.add(
				(SelectableObject)port);
		if (selection.size() > 1) 
			TclCommandManager.getInstance().beginCommandGroup();
		// Every selected port and endpoint is shifted by the dragged port's delta. For example,
		// port at (40,100) dropped at design point (60,180) gives a delta of (20,80), so another
		// port at (40,300) goes to (60,380). Other selected types are skipped.
		int deltaX = designCurPt.x - (getX(
				(SelectableObject)port));
		int deltaY = designCurPt.y - (getY(
				(SelectableObject)port));
		for (SelectableObject obj : selection) {
			int newX = getX(obj) + deltaX;
			int newY = getY(obj) + deltaY;
			if (obj instanceof BlockPort) {
				BlockPort port2 = (BlockPort)obj;			
				BlockDesignCommands.movePort(context.getProject(), 
						design, port2, Integer.toString(newX), Integer.toString(newY));
			} else if (obj instanceof BusEndpoint) {
				BusEndpoint port2 = (BusEndpoint)obj;
				BlockDesignCommands.moveBusEndpoint(context.getProject(), 
						design, port2, Integer.toString(newX), Integer.toString(newY));
			}
		}
		if (selection.size() > 1) 
			TclCommandManager.getInstance().endCommandGroup();
		updateCursor(dropPt);		
	}

	/**
	 * This method repositions a port to the y position specified.
	 * @param port
	 * @param y
	 */
	private void placePort(DesignItem port, int y) {
		if (port == null) {
			return;
		}  
		//If we try to "place" a port that is not yet present in the current page, 
		// we simply do not do anything
    	if (!isPresentOnPage(describeObject(
    			(SelectableObject)port))) {
    		return;
    	}
    	// The port's current level is read back, so moveTo gets a two-token placement and changes
    	// only the level and y, leaving x as it is.
    	String currentPlacement = runCommandWithTwoArgs("getplacement", "-lvl", 
    			describeObject((SelectableObject)port).merge());
		moveTo(
				(SelectableObject)port,  currentPlacement + " " +  Integer.toString(y));
	}

	/**
	 * Places the port close to the specified instance.
	 * @param port 
	 * @param box
	 */
	public void placeNear(DesignItem port, SelectableObject box) {
		// only when neither of them is exposed
		if (dragCache.isExposed(port) || dragCache.isExposed((DesignItem)box)) return;
		// The port is aligned with the box's current y placement.
		placePort(port, getY(box));
	}

	/**
	 * Get the placement string of the instance specified.
	 * @param instance
	 * @return
	 */
	private String getPlacementString(SelectableObject instance) {
		// The level flag is requested only for anchor nodes; x and y are always requested, and the
		// raw reply is returned.
		NlviewArgList componentList = describeObject(instance);
		NlviewArgList cmd = new NlviewArgList();
		cmd.append("getplacement");
		if (instance instanceof AnchorNode) {
			cmd.append("-lvl");
		}
		cmd.append("-x");
		cmd.append("-y");
		cmd.append(componentList.merge());
		return runCommandLine(cmd.merge());
	}

	/**
	 * Get the size of the instance.
	 * @param instance
	 * @return
	 */
	private String getSizeFlag(AnchorNode instance) {
		// Returns the raw reply of the canvas's flag -getsize command for the instance.
		NlviewArgList componentList = describeObject(instance);
		NlviewArgList cmd = new NlviewArgList();
		cmd.append("flag");
		cmd.append("-getsize");
		cmd.append(componentList.merge());
		return runCommandLine(cmd.merge());
	}

	/**
	 * Get the level of an instance in the tree.
	 * @param instance
	 * @return
	 */
	private int getLevel(SelectableObject instance) {
		// Any reply that StringUtils2.isInteger rejects leaves the level at 0.
		NlviewArgList componentList = describeObject(instance);
		NlviewArgList cmd = new NlviewArgList();
		int lvl = 0;
		cmd.append("getplacement");
		cmd.append("-lvl");
		cmd.append(componentList.merge());
		String result = runCommandLine(cmd.merge());
		if (StringUtils2.isInteger(result)) {
			lvl = Integer.parseInt(result);
		}
		return lvl;
	}

	/**
	 * Get the Y-placement of the instance.
	 * @param instance
	 * @return
	 */
	public int getY(SelectableObject instance) {
		// Any reply that is not an integer yields 0, so a failed query looks like position 0.
		NlviewArgList componentList = describeObject(instance);
		NlviewArgList cmd = new NlviewArgList();
		int yValue = 0;
		cmd.append("getplacement");
		cmd.append("-y");
		cmd.append(componentList.merge());
		String yStr = runCommandLine(cmd.merge());
		if (StringUtils2.isInteger(yStr)) {
			yValue = Integer.parseInt(yStr);
		}
		return yValue;
	}

	/**
	 * Get the X-placement of the instance.
	 * @param instance
	 * @return
	 */
	public int getX(SelectableObject instance) {
		// Same fallback as getY: a non-integer reply yields 0.
		NlviewArgList componentList = describeObject(instance);
		NlviewArgList cmd = new NlviewArgList();
		int xValue = 0;
		cmd.append("getplacement");
		cmd.append("-x");
		cmd.append(componentList.merge());
		String xStr = runCommandLine(cmd.merge());
		if (StringUtils2.isInteger(xStr)) {
			xValue = Integer.parseInt(xStr);
		}
		return xValue;
	}

	/**
	 * Returns the number of levels in the current page.
	 * @return
	 */
	private int getLevelCount() {
		// The count is the number of entries in the level2x -all reply.
		String xpos = runCommandLine("level2x -all"); 
		NlviewArgList list = new NlviewArgList();
		try {
			list.split(xpos);
		} catch (NlviewArgListException ex) {}
		return list.length();
	}

	/**
	 * Performs the move.
	 * @param instance
	 * @param placementStr level and position, separated by blanks
	 */
	private void moveTo(SelectableObject instance, final String placementStr) {
		// placementStr needs at least two tokens. Three tokens, such as "2 150 80", mean level, x
		// and y; two tokens mean level and y only. After the move, preplaces are decided again and
		// nets are rerouted.
		NlviewArgList cmd = new NlviewArgList();
		String[] placement = placementStr.split(" ");
		cmd.append("move");
		cmd.append("-db");	
		cmd.append("-threads");
		cmd.append("-lvl");
		cmd.append(placement[0]);
		if (placement.length == 3) {
			cmd.append("-x");
			cmd.append(placement[1]);
			cmd.append("-y");
			cmd.append(placement[2]);
		} else {
			cmd.append("-y");
			cmd.append(placement[1]);
		}
		cmd.append(describeObject(instance).merge());
		runCommandLine(cmd.merge());
		redecidePreplaces(false);
		reroute(null);
	}

	/**
	 * Moves an object to a position; placementStr is composed of x and y values.
	 * @param port
	 * @param placementStr
	 */
	private void moveInHierarchy(SelectableObject port, String placementStr) {
		// placementStr is "x y", and the level is derived from x with level2x -db. Unlike moveTo,
		// only a reroute follows the move.
		NlviewArgList cmd = new NlviewArgList();
		String[] placement = placementStr.split(" ");
		String lvl = runCommandWithThreeArgs("level2x", "-db", "-x", placement[0]);
		cmd.append("move");
		cmd.append("-db");	
		cmd.append("-threads");
		cmd.append("-lvl");
		cmd.append(lvl);
		cmd.append("-x");
		cmd.append(placement[0]);
		cmd.append("-y");
		cmd.append(placement[1]);
		cmd.append(describeObject(port).merge());
		runCommandLine(cmd.merge());
		reroute(null);
	}
	

		
	
    /**
     * Gets the transferred objects depending on the transferable.
     * @param transferable
     * @return list of transferred objects.
     */
    ArrayList<SelectableObject> getTransferredItems(Transferable transferable) {
    	// A null transferable or one with no flavors yields an empty list, and only the first
    	// flavor is read.
    	ArrayList<SelectableObject> items = new ArrayList<SelectableObject>();
    	if (transferable == null) {
    		return items;
    	}
    	DataFlavor[] flavorArray = transferable.getTransferDataFlavors();
		if (flavorArray == null || flavorArray.length == 0) {
			return items;
		}
		Object data = null;
		try {
			data = transferable.getTransferData(flavorArray[0]);
			// List data: each SelectableObject is added once, and each tree path adds its node's
			// user object only if that object is a SrcFile or Node2.
			if (data != null && data instanceof ArrayList<?>) {
			@SuppressWarnings("unchecked")
			ArrayList<Object> list = (ArrayList<Object>)data;
			Iterator<Object> lt = list.iterator();
			while (lt.hasNext()) {
				Object obj = lt.next();
				if (obj instanceof SelectableObject 
						&& !items.contains((SelectableObject)obj)) {
					items.add((SelectableObject)obj);
				} else if (obj instanceof TreePath) {
					TreePath path = (TreePath)obj;
					Object treeObj = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
					if ((treeObj instanceof SrcFile 
							|| treeObj instanceof Node2) 
							&& !items.contains(treeObj)) {
						items.add(
								(SelectableObject)treeObj);
					}
				}
			}
			
			} else if (data instanceof TreePath[]) { //from tree
				// An array of tree paths adds only board bus interfaces and board components, each
				// once.
				TreePath[] paths = (TreePath[])data;
				for (TreePath path : paths) {
					if (path.getLastPathComponent() instanceof DefaultMutableTreeNode) {
						Object treeObj = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
						if ((treeObj instanceof BoardBusIf 
								|| treeObj instanceof BoardComponent) 
								&& !items.contains(treeObj)) {
							items.add((SelectableObject)treeObj);
						}
					}
				}
			}
			
		} catch (UnsupportedFlavorException ex) {
		} 
		catch (IOException ex) { 	
		}
		return items;
    }
	
    /**
     * This returns the first dragged item if it can be dropped into the block design,
     * otherwise null.
     *  
     * @param items the dragged items
     * @param arg0 the drag event, may be null
     * @param pt the drag location
     * @return the item to drop, or null
     */
	public SelectableObject acceptDrop(ArrayList<SelectableObject> items, DropTargetDragEvent arg0, Point pt) {
		// While a task is running every drop is rejected and the highlight is reset.
		if (AppEnvironment.isTaskRunning()) {
			if (arg0 != null) {
				arg0.rejectDrag();
			}
			clearHighlight();
			restoreHighlight();
			return null;
		}
		// Only the first dragged item decides the result; read-only views accept nothing.
		SelectableObject item = items.size() > 0 ? items.get(0) : null; 
		SelectableObject result = null;
		if (item != null && isReadOnly() == false) {
			if (item instanceof CoreDefinition) {
				CoreDefinition core = (CoreDefinition)item;
				// An unsupported IP is rejected with a message naming the core.
				if (design.isSupported(core)) {
					result = item;
				} else {
					dragOid = "IP '" + core.getName() + 
							"' is not supported in IP Integrator"
							+ " and therefore cannot be added to block design.";
					nlview.repaint();
					if (messagePanel.isVisible()) {
						messagePanel.repaint();
					}
				}
			} else if (item instanceof Node2) {
				// An HDL module is accepted if canAddModule allows it. Otherwise it is accepted if
				// it matches, by source file and module name, one of the RTL modules returned by
				// findAddModules, but that lookup is skipped while the source hierarchy is stale,
				// updating or waiting for a refresh.
				List<Node2> mods = new ArrayList<>();
				SrcFile file = ((Node2)item).getSrcFile();
				boolean isModuleRestricted = false;
				StringBuilder str = new StringBuilder();
				if (file != null && file.getFileType().isHdl() 
						&& DesignGraph.canAddModule(context.findDesignFile(), 
						DesignType.BLOCK_DESIGN.getCode(), 
						(Node2)item, str)) {
					result = item;
				} else {
					String module = ((Node2)item).getModuleName();
					if (file != null && module != null && module.length() > 0) {
						isModuleRestricted = 
								getProject().getDesigns().isHierarchyStale() 
								|| getProject().getDesigns().isHierarchyUpdating()
								|| getProject().getDesigns().isHierarchyRefreshPending();
						if (!isModuleRestricted) {
							mods = DesignGraph.findAddModules(context.findDesignFile(), 
									DesignType.RTL.getCode());
							for (Node2 mod : mods) {
								if (mod.getSrcFile().equals(file) 
										&& mod.getModuleName().equals(module)) {
									result = item;
									break;
								}
							}
						}
					}
				}    			
				if (result == null) {
					dragOid = "Cannot add module '" + item.getName() + "'";
					// When the hierarchy was the reason, the message asks the user to retry later.
					if (isModuleRestricted) {
						dragOid += ". Please try again after Sources Hierarchy is up-to-date.";
					}
					nlview.repaint();
					if (messagePanel.isVisible()) {
						messagePanel.repaint();
					}
				}
			} else if (item instanceof SrcFile) {
				// Plain source files are always rejected.
				dragOid = "Cannot add file '" + item.getName() + "'";
				nlview.repaint();
				if (messagePanel.isVisible()) {
					messagePanel.repaint();
				}	    		
			} else if (item instanceof AnchorNode) {
				// The candidate block is highlighted only if canMoveInto allows the move. The item
				// itself is accepted whenever it is not protected, whatever lies under the cursor.
				BlockContainerData candidate = findInstanceAt(pt);
				if (candidate != null) {
					if (design.canMoveInto(
							draggedBlock, candidate)) {
						highlightInstance(candidate);
					}
				} else {
					clearHighlight();
				}
				if (!design.isProtected(
						item)) {
					result = item;
				}
			} else if (item instanceof BusEndpoint || item instanceof BlockPort) {
				result = item;
			} else if (item instanceof BoardBusIf && blockDesign.isTopLevel()) {
				if (context.getBoardSupport().canAddBoardInterface((BoardBusIf)item)) {
					result = item;
				}
			} else if (item instanceof BoardComponent && blockDesign.isTopLevel()
					&& context.getBoardSupport().canAddBoardComponent((BoardComponent)item)) {
				result = item;
			}
		}
		// The drag event is optional; when present, an accepted drop is marked as COPY, and a
		// rejected one also clears the highlight.
		if (arg0 != null) {
			if (result != null) {
				arg0.acceptDrag(DnDConstants.ACTION_COPY);
			} else {
				arg0.rejectDrag();
				clearHighlight();
			}
		}
		return result;
	}
}
