/*
 * Hosts a block-design schematic drawn by an Nlview canvas and handles drag and drop onto it, plus
 * keyboard scrolling. While a drag moves, dragOver asks acceptDrop for the object under the
 * pointer and builds a tip text in dragOid from that object's type; it also highlights the targets
 * of board items. On drop, the same type decides the action: add IP or module cells, hand a source
 * file to SourceDropHandler, move blocks or ports, or run the preferred board-connection action.
 * Adding and copying blocks run as Tasks inside a ProgressDialog, with Tcl commands grouped in
 * execute and placement done in finished. dragPoint and dragOid are shared by dragOver, dragExit
 * and drop, and the last two reset both to null.
 */
package ui.views.systembuilder;

import de.concept.nlview.Nlview;
import de.concept.nlview.NlviewArgList;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.bdcmd.ProjectCommands;
import ui.data.SelectableObject;
import ui.data.BoardComponent;
import ui.data.common.TaskStatus;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.IpCore;
import ui.data.design.Node2;
import ui.data.design.SrcFile;
import ui.data.device.board.BoardBusIf;
import ui.data.addr.BusEndpoint;
import ui.data.addr.BlockPort;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockContainerData;
import ui.data.addr.AnchorNode;
import ui.data.addr.BifPort;
import ui.data.addr.DesignItem;
import ui.data.addr.ObjectSnapshot;
import ui.data.addr.Pin;
import ui.data.addr.BlockDesign;
import ui.data.partition.PartitionDefinition;
import ui.data.sources.SourceDropHandler;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.EventBus;
import ui.frmwork.Task;
import ui.frmwork.CommandId;
import ui.frmwork.Resettable;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.ViewRefreshable;
import ui.frmwork.EmptyMarker;
import ui.frmwork.CurrentLayoutProvider;
import ui.icons.Icons;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.strings.help.Descriptions;
import ui.utils.ToolUtils;
import ui.utils.StringUtils2;
import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.Triple;
import ui.utils.links.LinkUtils;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.textfield.HtmlTextPane;
import ui.views.designs.MainViewManager;
import ui.views.DockableView;
import ui.views.messages.MessageDialogBase;

public class SystemBuilderView extends DockableView
    implements DropTargetListener, BlockDesign.BlockDesignListener, GuiEventListener, TclEventListener, ViewRefreshable, ZoomableComponent, EmptyMarker, Resettable, CurrentLayoutProvider
{
    /**
     * Container shown in the view; comparing its data with a target's data decides whether new
     * blocks are placed at the drop point or the hierarchical target is expanded.
     */
    private BlockContainer blockDesign;
    private BlockDesign design;
    private Nlview nlview;

    /**
     * Supplies the project, selection data, actions, window and busy state used by drops and
     * tasks.
     */
    private BlockDesignView context;

    /**
     * Compared in dragOver so the tip is only rebuilt when the pointer moves; null outside a drag.
     */
    private Point dragPoint; // Last drag point
    /**
     * Tip text built in dragOver, for example "Add 2 IPs"; null when there is no tip.
     */
    private String dragOid; // Last drag point object text

    /**
     * Block being copied by pasteBlocks; the copy task reassigns it to each new copy in turn.
     */
    private AnchorNode draggedBlock;

	/**
	 * Passed to movePortsTo when a bus endpoint or block port is dropped.
	 */
	private DesignItem draggedConnector;

	/**
	 * Repainted after drag state changes, but only while it is visible.
	 */
	private OverlayPanel messagePanel;

	/**
	 * Supplies the default view name that is compared with getCurrentName after adding IP.
	 */
	private ViewPresets layoutChooser;

	private HierarchyCursor currentNode;

	/**
	 * Per container, the blocks checked after adding IP; added blocks found in the current
	 * container's list are reported as hidden.
	 */
	private HashMap<BlockContainer, ArrayList<AnchorNode>> blockPortCache = new HashMap<BlockContainer, ArrayList<AnchorNode>>();

    /**
     * Maps arrow and page keys to scroll calls and Escape to a cancel command; keyTyped and
     * keyReleased do nothing.
     */
    private class KeyHandler implements KeyListener
    {

		@Override
		public void keyTyped(KeyEvent e)
		{

		}

		@Override
		public void keyPressed(KeyEvent e)
		{
	    	int key = e.getKeyCode();
	        if (key == KeyEvent.VK_LEFT)
	        {
	        	scrollLeftSmall();
	        }
	        else if (key == KeyEvent.VK_RIGHT)
	        {
	        	scrollRightSmall();
	        }
	        else if (key == KeyEvent.VK_UP && e.getModifiers() == 0)
	        {
	        	scrollUpSmall();
	        }
	        else if (key == KeyEvent.VK_DOWN && e.getModifiers() == 0)
	        {
	        	scrollDownSmall();
	        }
	        else if (key == KeyEvent.VK_PAGE_UP)
	        {
	        	// Ctrl turns Page Up into a page scroll to the left, and Ctrl+Page Down into a
	        	// page scroll to the right.
	        	if (e.isControlDown())
	        	{
	        		scrollPageLeft();
	        	}
	        	else
	        	{
	        		scrollPageUp();
	        	}
	        }
	        else if (key == KeyEvent.VK_PAGE_DOWN)
	        {
	        	if (e.isControlDown())
	        	{
	        		scrollPageRight();
	        	}
	        	else
	        	{
	        		scrollPageDown();
	        	}
	        }
	        else if (ComponentUtils.isEscapeKey(e))
	        {
	        	// Passes "bind" with "-cancel" to the canvas command runner.
	        	runCommandWithArg("bind", "-cancel");
	        }

		}

		@Override
		public void keyReleased(KeyEvent e)
		{

		}

    }

    /**
     * Makes the canvas a drag source that offers only the COPY action.
     */
    private class DragHandler extends TransferHandler
    {

		public void startDrag(MouseEvent event, DesignItem hover)
		{
			// A drag starts only without Shift and only when the hovered item is selected; hover
			// is cast to SelectableObject, so it must implement that type.
			if (!event.isShiftDown())
			{
				if (context.getProjectDataJ().isSelected((SelectableObject)hover))
					exportAsDrag(nlview, event, COPY);
			}
		}

		@Override
		protected Transferable createTransferable(JComponent c)
		{
            // Lists no flavors, yet claims every flavor is supported and returns null data, so the
            // object carries no payload of its own.
            return new Transferable() {
                @Override
                public DataFlavor[] getTransferDataFlavors() {
                    return new DataFlavor[0];
                }

                @Override
                public boolean isDataFlavorSupported(DataFlavor flavor) {
                    return true;
                }

                @Override
                public Object getTransferData(DataFlavor flavor) {
                    return null;
                }
            };
		}

		@Override
		public int getSourceActions(JComponent c)
		{
			return COPY;
		}

    }

    /**
     * Toolbar action whose press clears highlights and refreshes the view, unless interfacesOnly
     * has been set true, in which case a press does nothing.
     */
    private class ShowInterfacesOnlyAction extends AbstractAction
    {
    	private boolean interfacesOnly = false;

    	public ShowInterfacesOnlyAction()
		{
    		putValue(ACTION_COMMAND_KEY, "SystemBuilderView.ToggleShowInterfacesOnlyAction");
    		String shortDescription = "Show interface connections only. This mode is turned off when you modify the block design";
	        putValue(SHORT_DESCRIPTION, "Show interface connections only");
	        putValue(AbstractAction.LONG_DESCRIPTION, Descriptions.describe(Strings2.SystemBuilderView_SHOW_INTERFACE_CONNECTIONS_ONLY));
	        putValue(SMALL_ICON, Icons.AUTOHIDE_PINS.getIcon());
		}

		public void setInterfacesOnly(boolean interfacesOnly)
    	{
    		this.interfacesOnly = interfacesOnly;
    	}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			if (interfacesOnly)
				return;

			clearHighlights();
			refreshHelper();
		}

    }

	/**
	 * Runs on each drag movement; the tip depends on the single object acceptDrop returns, while
	 * counts come from all transferred items.
	 */
	@Override
	public void dragOver(DropTargetDragEvent sourceDet)
	{
		// Skip if at the same point
		if (dragPoint != null && dragPoint.equals(sourceDet.getLocation()))
			return;

		// Reset before acceptance, so a rejected position leaves no tip; that path returns before
		// the repaint.
		dragOid = null;
		dragPoint = sourceDet.getLocation();
		ArrayList<SelectableObject> items = getTransferredItems(sourceDet.getTransferable());
		SelectableObject selectionOid = acceptDrop(items, sourceDet, sourceDet.getLocation());
		if (selectionOid == null)
		{
            return;
		}
		else if (selectionOid instanceof CoreDefinition)
		{
		    CoreDefinition def = (CoreDefinition) selectionOid;
		    // Items are fetched again only for their count; one core named X gives "Add IP 'X'",
		    // three give "Add 3 IPs".
		    Collection<SelectableObject> elements = getTransferredItems(sourceDet.getTransferable());
            int elementSize = elements.size();
            String toolTip = "Add "+((elementSize == 1 )? "IP '" + def.getName()+"'": elementSize+" IPs");
            dragOid = toolTip;
		}
		else if (selectionOid instanceof Node2)
		{
			Collection<SelectableObject> elements = getTransferredItems(sourceDet.getTransferable());
			Node2 node = (Node2) selectionOid;
			String toolTip = "Add "+((elements.size() == 1) ? "Module '" + node.getModuleName()+"'" : elements.size()+" Modules");
			dragOid = toolTip;
		}
		else if (selectionOid instanceof DesignItem)
		{
		    DesignItem item = (DesignItem) selectionOid;
			dragOid = "Move "+item.getName();
		}
		else if (selectionOid instanceof BoardBusIf)
		{
			// Counts the transferred board interfaces that accept a preferred connection and
			// collects the resolved connection targets to highlight; an interface counts even when
			// its target resolves to null.
			int numApplicable = 0;
			ArrayList<SelectableObject> itemsToHighlight = new ArrayList<SelectableObject>();
			for(SelectableObject oid: items)
			{
				if (oid instanceof BoardBusIf && design.canApplyPreferredConnection((BoardBusIf)oid))
				{
					DesignItem item = design.getBoardAutomation().getPreferredConnection((BoardBusIf)oid).resolve(design, false);
					if (item != null)
						itemsToHighlight.add((SelectableObject) item);
					numApplicable++;
				}
			}

			// Highlights the targets and updates folding so they can be seen while hovering.
			addToHighlight(itemsToHighlight);
			updateFolding(itemsToHighlight);

			String singleText = "Apply preferred connection for board interface";
			String multiText = "Apply preferred connections for";
			// The single-item text names the hovered interface; any other count, including zero,
			// shows the number, as in "... '0' board interfaces".
			if (numApplicable == 1)
			{
				dragOid = Strings2.SystemBuilderView_APPLY_PREFERRED_CONNECTION_FOR_BOARD.getDescription()+" '"+selectionOid.getName()+"'";
			}
			else
			{
				dragOid = Strings2.SystemBuilderView_APPLY_PREFERRED_CONNECTIONS.getDescription()+" '"+numApplicable+"' board interfaces";
			}
		}
		else if (selectionOid instanceof BoardComponent)
		{
			BoardComponent comp = (BoardComponent) selectionOid;
			int numApplicable = 0;
			ArrayList<SelectableObject> itemsToHighlight = new ArrayList<SelectableObject>();
			DesignItem preferredItem = null;
			IpCore ipCore = null;

			// preferredItem and ipCore keep the values from the last applicable component; they
			// are read only when numApplicable is 1, so they then describe that one component.
			for(SelectableObject oid: items)
			{
				if (oid instanceof BoardComponent && design.canAutoConnect((BoardComponent)oid))
				{
					// A preferred design item wins; only when none exists does the code look up a
					// preferred IP in the project.
					preferredItem = design.getBoardAutomation().findPreferredItem((BoardComponent)oid, design);
					if (preferredItem == null)
					{
						ipCore = design.getBoardAutomation().findPreferredIp((BoardComponent)oid, context.getProject());
					}
					else
					{
						itemsToHighlight.add((SelectableObject) preferredItem);
					}
					numApplicable++;
				}
			}

			addToHighlight(itemsToHighlight);
			updateFolding(itemsToHighlight);
			if (numApplicable == 1)
			{
				String tag = "Auto connect board component";
				dragOid = Strings2.SystemBuilderView_AUTO_CONNECT_BOARD_COMPONENT.getDescription()+"\n'" + comp.getName()+"'";
				if (preferredItem != null)
				{
					String connectionType = "";
					// The kind word is chosen by type: block, pin or interface pin, and an empty
					// string for any other type.
					if (preferredItem instanceof AnchorNode)
						connectionType = "block";
					else if (preferredItem instanceof Pin)
						connectionType = "pin";
					else if (preferredItem instanceof BifPort)
						connectionType = "interface pin";

					dragOid+=" using "+connectionType+" '"+BlockDesign.getDisplayName(preferredItem)+"'";
				}
				else if (ipCore != null)
				{
					dragOid+=" using IP '"+ipCore.getName()+"'";
				}
			}
			else
			{
				String tag = "Auto connect using preferred IPs for";
				dragOid = Strings2.SystemBuilderView_AUTO_CONNECT_USING_PREFERRED_IPS.getDescription()+" '"+numApplicable+"' board components";
			}
		}

		// Refresh tool tip
		nlview.repaint();
		if (messagePanel.isVisible()) messagePanel.repaint();

	}

	/**
	 * @see java.awt.dnd.DropTargetListener#dropActionChanged(java.awt.dnd.DropTargetDragEvent)
	 */
	@Override
	public void dropActionChanged(DropTargetDragEvent arg0)
	{
	}

	/**
	 * Clears the drag tip and drag highlight, then restores whatever was highlighted before
	 * dragOver changed it.
	 */
	@Override
	public void dragExit(DropTargetEvent dte)
	{
		dragPoint = null;
		dragOid = null;

		clearHighlight();
		restoreHighlight(); // restore anything that may have been highlighted before

		// Refresh tool tip
		nlview.repaint();
		if (messagePanel.isVisible()) messagePanel.repaint();
	}

	@Override
	public void drop(DropTargetDropEvent targetDdet)
	{
		// acceptDrop is called with a null drag event here, unlike in dragOver.
		Point pt = targetDdet.getLocation();
        ArrayList<SelectableObject> items = getTransferredItems(targetDdet.getTransferable());
        SelectableObject oid = acceptDrop(items, null, pt);
		if (oid != null)
		{
			if (oid instanceof CoreDefinition)
			{
				// Every transferred item is cast to CoreDefinition, so all items must be cores
				// once the accepted object is one.
				ArrayList<CoreDefinition> iPcores = new ArrayList<CoreDefinition>();
				for(SelectableObject item:items)
				{
					iPcores.add((CoreDefinition)item);
				}
				addIps(pt, iPcores);
			}
			else
				if (oid instanceof Node2)
				{
					addModules(pt,items);
				}
				else
					if (oid instanceof SrcFile)
					{
						SourceDropHandler.handleDrop((SrcFile)oid, pt, this);
					}
					else
						if (oid instanceof AnchorNode)
						{
							// Moves the current selection to the drop point with zero offsets.
							moveSelection(pt, 0, 0);
						}
						else
							if ((oid instanceof BusEndpoint) || (oid instanceof BlockPort))
							{
								// Ports and bus endpoints move the remembered draggedConnector,
								// not the accepted object.
								movePortsTo(draggedConnector, pt);
							}
							else
								if ((oid instanceof BoardBusIf) || (oid instanceof BoardComponent))
								{
									// Board interfaces and components both run the preferred
									// board-connection action, which covers the auto-connect tips
									// shown in dragOver.
									context.getAction(CommandId.CONNECT_PREFERRED_BOARD_INTERFACE).perform();
								}

	        // Reached only for an accepted drop; the drag state below is cleared whether or not
	        // the drop was accepted.
	        context.getHost2().activate();

		}

		// Clear drag tip index
		dragPoint = null;
		dragOid = null;

		// Refresh tool tip
		nlview.repaint();
		if (messagePanel.isVisible()) messagePanel.repaint();

		clearHighlight();
		restoreHighlight(); // restore anything that may have been highlighted before
	}

	/**
	 * Validates every core before doing anything: a core that needs purchase shows a link dialog
	 * and ends the whole add, and a refused duplicate confirmation does the same. The cells are
	 * then created in a progress task and placed afterwards.
	 */
	public void addIps(final Point pt, final Collection<CoreDefinition> cores)
	{
		for(final IpCore ip: cores)
		{
			if (ip.isPurchaseRequired())
			{
				String uri = LinkUtils.createLink(ip.getPurchaseUrl(), ip.getPurchaseUrl());
	        	String msg = ip.getName() + " is not yet installed. To find out more about this core, or to purchase, follow the link: ";
	            String style = StringUtils2.getHtmlStyle();
	            String text = StringUtils2.toHtml(msg, style) + uri;
	            String desc = "Core is available for purchase.";
	            HtmlTextPane htmlPane = new HtmlTextPane(text, Strings2.SystemBuilderView_CORE_AVAILABLE_FOR_PURCHASE);
	            htmlPane.addHyperlinkListener(new HyperlinkListener()
                {
                    @Override
                    public void hyperlinkUpdate(HyperlinkEvent Event)
                    {
                        if (Event.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
                        {
                            URL url = Event.getURL();
                            if (url == null)
                            {
                                String url2 = Event.getDescription();
                                if (!ToolUtils.isValidUrl(url2))
                                    url2 = "http://" + Event.getDescription();

                                try
                                {
                                    url = new URL(url2);
                                }
                                catch (MalformedURLException murle)
                                {
                                    // do nothing
                                }
                            }
                            if (url != null)
                            {
                            	String urlStr = url.toString();
                            	if (StringUtils2.isWebUrl(urlStr))
                            	     AppEnvironment.getProject().openUrl(SystemBuilderView.this, urlStr);
                            }
                        }
                    }
                });
        		HOptionPane.showObject(this, htmlPane, CommandId.CUSTOMIZE_CORE.getDisplayName(true), 1);
        		return;
			}
			else
			{
				if (ip.needsConfirmation() && !new DuplicateIpDialog(context, ip).confirmAdd())
				{
					return;
				}
			}
		}
		nextLevelX(pt.x);

		// Captured before adding so zoomFit runs only when the design had no cells beforehand.
		final boolean wasEmpty = (blockDesign.getCellCount() == 0);
		final ArrayList<AnchorNode> addedBlocks = new ArrayList<AnchorNode>();

		BlockContainer targetContainer = this.blockDesign;
		// New cells go inside the first selected item when it is a non-folder container, unlocked,
		// inside the shown container and present on the page; otherwise they go into the shown
		// container.
		SelectableObject selection = context.getProjectDataJ().getFirstSelection();
		if (selection!=null && selection instanceof BlockContainerData && !((BlockContainerData)selection).isFolderContainer() &&
			!design.isLocked(selection) && targetContainer.getData().contains(selection)) {
			 if (isPresentOnPage(describeObject(selection)))
			 {
				targetContainer = ((BlockContainerData)selection).getContainer();
			 }
		}
		final BlockContainerData targetData = targetContainer.getData();
		Task addTask = new Task(){
			@Override
			public String getTitle(){
				return "Add IP";
			}
			@Override
			public String getMessage(){
				return "Adding IP...";
			}
			@Override
			public boolean showsProgress(){
				return true;
			}
			@Override
			public boolean refreshesAfter(){
				return false;
			}
			@Override
			public boolean canCancel(){
				return false;
			}
			@Override
			public void execute(){
				// Sourcing wraps the whole loop, and a command group is opened for any non-empty
				// core list so the additions form one group.
				TclCommandManager.getInstance().startSourcing();
				if(cores.size()>0){
					TclCommandManager.getInstance().beginCommandGroup();
				}
				for(CoreDefinition i : cores){
					if(i!=null){
						// Names come from the target container's unique-name rule; a created cell
						// is recorded only if it is found under the current path plus that name.
						String iName = targetData.getContainer().getUniqueName(i.getDefaultName());
						BlockDesignCommands.createCell(context.getProject(), design, targetData, i, iName);
						AnchorNode cell = design.findCell(getCurrentPath()+iName);
						if(cell!=null){
							addedBlocks.add(cell);
						}
					}
				}
			}
			@Override
			public void finished(int result){
				// The group and sourcing are closed before the disposal check, so they end even
				// when the view is gone.
				if(cores.size()>0){
					TclCommandManager.getInstance().endCommandGroup();
				}
				TclCommandManager.getInstance().finishSourcing();
				if(SystemBuilderView.this.isDisposed()){
					return;
				}
				// Blocks added to the shown container are moved to the drop point; for a
				// hierarchical target, that block is expanded instead.
				if(targetData.equals(blockDesign.getData())){
					for(AnchorNode cell : addedBlocks){
						moveBlockTo(cell, pt);
					}
				}else{
					expandHierBlocks(Collections.singletonList(targetData));
				}
				if(wasEmpty)
					zoomFit();
				ArrayList<AnchorNode> hiddenBlocks = new ArrayList<AnchorNode>();
				// Added blocks that are listed in the cache for the shown container are reported
				// as hidden.
				ArrayList<AnchorNode> blockPortCacheList = blockPortCache.get(blockDesign);
				if(targetData.equals(blockDesign.getData())){
					for(AnchorNode cell : addedBlocks){
						if(blockPortCacheList != null && blockPortCacheList.contains(cell))
						hiddenBlocks.add(cell);
					}
				}
				
				if(hiddenBlocks.size()>0){
					// Builds for example "The blocks 'a, b' are hidden due to 'X' settings." from
					// two hidden blocks a and b in view X.
					StringBuilder message = new StringBuilder("The block");
					message.append(hiddenBlocks.size()>1?"s":"");
					message.append(" '");
					for (int i=0; i<hiddenBlocks.size(); i++){
						message.append(hiddenBlocks.get(i).getName());
						if(i<hiddenBlocks.size()-1)
							message.append(", ");
					}
					message.append(hiddenBlocks.size()>1?"' are":"' is");
					message.append(" hidden due to '"+getCurrentName()+"' settings.");
					// Outside the default view, the prompt offers to switch to it; in the default
					// view it offers a reset. Either happens only when the dialog returns 0.
					if(!getCurrentName().equals(layoutChooser.getDefaultView())){
						message.append(" Would you like to switch to 'Default View'?");
						if (HOptionPane.showMessageOfType(SystemBuilderView.this, message.toString(), "Switch View", 0, 3)==0
								)
							currentNode.setSelectedItem(layoutChooser.getDefaultView());
					}else{
						message.append(" Would you like to reset 'Default View'?");
						if (HOptionPane.showMessageOfType(SystemBuilderView.this, message.toString(), "Reset View", 0, 3)==0
								)
							SystemBuilderView.this.resetView();
					}
				}
			}
		};
		// Checked after the purchase and duplicate prompts; when the context is busy, nothing is
		// added and no dialog opens.
		if (context.isBusy())
			return;
		new ProgressDialog(context.getWindow(), addTask, false, true).start();
	}

	/**
	 * Moves a block only if it touches the root and is present on the page. It builds a "move -lvl
	 * <level> -y <y> <instance>" command, with the level taken from nextLevelX(pt.x) and y used as
	 * is.
	 */
	public void moveBlockTo(AnchorNode blk, Point pt)
	{
		if(!touchesRoot(blk)) return;
		String newLevelId = nextLevelX(pt.x);
        NlviewArgList instanceList = new NlviewArgList();
        instanceList.set("inst", getHierarchicalName(blk));
        if(!isPresentOnPage(instanceList)){
        	return;
        }
		NlviewArgList moveArgs = new NlviewArgList();
		moveArgs.append("move");
		moveArgs.append("-lvl");
		moveArgs.append(newLevelId);
		moveArgs.append("-y");
		moveArgs.append(Integer.toString(pt.y));
		moveArgs.append(instanceList.merge());
		runCommandLine(moveArgs.merge());
	}

	/**
	 * Copies draggedBlock, and the rest of its selection when it is selected, into the block under
	 * pt, or into the shown container when there is none or it is the dragged block. Copies are
	 * collected from copy events and placed relative to pt.
	 */
	private void pasteBlocks(final Point pt, final int offsetX, final int offsetY)
	{
		BlockContainerData targetData = findInstanceAt(pt);
		if (draggedBlock == null)
			return;
		final BlockContainerData target;

		if (targetData == null || targetData.equals(draggedBlock))
			target = this.blockDesign.getData();
		else
			target = targetData;

		final ArrayList<DesignItem> copiedBlocks = new ArrayList<DesignItem>();
		final ArrayList<SelectableObject> selection = findItemsInView(draggedBlock.getParentContainer());

		final TclEventListener listener = new TclEventListener() {

			@Override
			public void handleTclEvent(TclEvent event)
			{
                // Only AnchorNode items advance index, so with four blocks in the snapshot the
                // ones at indices 1 and 3 are kept.
                ObjectSnapshot oldState = new ObjectSnapshot(event.getFirstDataPtr(), false);

                int index = 0;
                // Keep every second block of the snapshot
                for(DesignItem i : oldState.getItems()){
                    if (i instanceof AnchorNode)
                    {
                    	if ((index % 2) != 0)
                    	{
                    		copiedBlocks.add(i);
                    	}
                    	index++;
                    }
                }
			}
		};

		EventBus.getInstance().addListener(EventType.RSB_COPY_OBJECT, design, listener);

        // Remember the size flag of the dragged block
        final String flagSize = getSizeFlag(draggedBlock);

        // Opened before the copy and closed in finished, so copying and placement form one command
        // group.
        TclCommandManager.getInstance().beginCommandGroup();

		final ArrayList<Triple<Integer, Integer, Integer>> offsets = new ArrayList<Triple<Integer, Integer, Integer>>();
		// If the dragged block is selected, the rest of the selection is copied with it; otherwise
		// only the dragged block is copied.
		if (selection.contains(draggedBlock))
			selection.remove(draggedBlock);
		else
			selection.clear();

		selection.remove(draggedBlock);
		for (SelectableObject sel: selection)
		{
			// Offsets are taken from the dragged block: an item at level 3, x 200, y 80 with the
			// dragged block at level 2, x 150, y 50 gives (1, 50, 30).
			offsets.add(new Triple<Integer, Integer, Integer>(getLevel(sel)-getLevel(draggedBlock), getX(sel)-getX(draggedBlock), getY(sel)-getY(draggedBlock)));
		}

		Task copyBlocks = new Task(){
			@Override
			public String getTitle(){
				return "Copy Blocks";
			}
			@Override
			public String getMessage(){
				return "Copying blocks...";
			}
			@Override
			public boolean showsProgress(){
				return true;
			}
			@Override
			public boolean refreshesAfter(){
				return true;
			}
			@Override
			public boolean canCancel(){
				return false;
			}
			@Override
			public void execute(){
				// The dragged block is copied on its own first, and the rest of the selection
				// afterwards.
				BlockDesignCommands.copyObjects(context.getProject(), design, target, design, Collections.singletonList(draggedBlock));
				if (selection.size() > 0)
				{
					BlockDesignCommands.copyObjects(context.getProject(), design, target, design, selection);
				}
			}
			@Override
			public void finished(int result){
	        	// The listener is removed first, whatever the result.
	        	EventBus.getInstance().removeListener(listener);
	            if (result == TaskStatus.STATUS_DONE && copiedBlocks.size() > 0)
	            {
	            	DesignItem firstCopied = copiedBlocks.get(0);
	            	if (firstCopied instanceof AnchorNode)
	            	{
						// The first copy becomes draggedBlock, gets the source's size flag and is
						// moved to pt with the caller's offsets.
						draggedBlock = (AnchorNode) firstCopied;
						applyFlagSize(flagSize, draggedBlock);
						moveSelectedBlocks(pt, offsetX, offsetY);
	            	}
	            	copiedBlocks.remove(0);
	            	// Only blocks are placed relative to the first copy
	            	int offsetIdx = 0;
	            	ArrayList<SelectableObject> toRemove = new ArrayList<SelectableObject>();
	            	// Walks backwards so that offsets.remove(i) keeps the remaining offsets
	            	// aligned with the selection; non-block entries leave both lists, so offsetIdx
	            	// pairs each copied block with its source and offset.
	            	for (int i = selection.size() - 1; i >= 0; i--)
	            	{
	            		SelectableObject sel = selection.get(i);
	            		if (sel instanceof AnchorNode)
	            			continue;
	            		toRemove.add(sel);
	            		offsets.remove(i);
	            	}
	            	selection.removeAll(toRemove);

					for (DesignItem copied: copiedBlocks)
					{
		            	if (copied instanceof AnchorNode)
		            	{
			            	draggedBlock = (AnchorNode) copied;
			            	SelectableObject sel = selection.get(offsetIdx);
		            		String flagSize = getSizeFlag((AnchorNode) sel);
			            	applyFlagSize(flagSize, draggedBlock);
		            		Triple<Integer, Integer, Integer> offsetValues = offsets.get(offsetIdx++);
		            		// Placed relative to the first copy. With the first copy at level 2, x
		            		// 400, y 100 and offset (1, 50, 30), this gives level "3", x 450, y
		            		// 130; any level below 1 becomes "0.5".
		            		int levelValue = getLevel((SelectableObject) firstCopied) + offsetValues.getFirst().intValue();
		            		String lvl = (levelValue < 1) ? "0.5" : Integer.toString(levelValue);
		            		int ptX = getX((SelectableObject) firstCopied) + offsetValues.getSecond().intValue();
		            		int ptY = getY((SelectableObject) firstCopied) + offsetValues.getThird().intValue();
							BlockDesignCommands.setCellLocation(context.getProject(), design, (AnchorNode)copied, lvl, Integer.toString(ptX), Integer.toString(ptY));
		            	}
					}

	            }
	        	// Reached for every result, so the group opened before the task is always closed.
	        	TclCommandManager.getInstance().endCommandGroup();
	        }
		};
		new ProgressDialog(getWindow(), copyBlocks).start();
	}

	/**
	 * Adds module cells at pt. In manual compile order, any answer other than 0 aborts, and
	 * otherwise the project switches to automatic mode first. The target container comes from the
	 * instance under pt rather than from the selection.
	 */
	public void addModules(final Point pt, final Collection<SelectableObject> modules){
		if(context.getProject().isManualCompileOrder()){
			if (HOptionPane.showMessageOfType(this, "Module references are not supported in manual compile order mode.\nOK to set automatic compile order mode?",
					"Manual Compile Order", 2, 3)
				!=0)
			{
				return;
			}
			ProjectCommands.setSourceMgmtMode(context.getProject(), ProjectManager.SourceMgmtMode.ALL);
		}
		final boolean wasEmpty = (blockDesign.getCellCount() == 0);
		BlockContainer targetContainer = this.blockDesign;
		BlockContainerData selection = findInstanceAt(pt);
		if (selection!=null && selection instanceof BlockContainerData && !((BlockContainerData)selection).isFolderContainer() &&
			!design.isLocked(selection) && targetContainer.getData().contains(selection)) {
			 if (isPresentOnPage(describeObject(selection)))
			 {
				targetContainer = ((BlockContainerData)selection).getContainer();
			 }
		}
		final BlockContainerData targetData = targetContainer.getData();
		// Records each unique name in order so finished can find the created cells by name.
		final ArrayList<String> blockNames = new ArrayList<String>();
		new ProgressDialog(context.getWindow(), new MessageDialogBase(context){

			@Override
			public boolean showsProgress() {
				return true;
			}
			@Override
			public boolean refreshesAfter() {
				return false;
			}
			@Override
			public boolean canCancel() {
				return false;
			}

			@Override
			public String getTitle() {
				return "Add Module";
			}

			@Override
			public String getMessage() {
				return "Adding module...";
			}
			@Override
			public void showDialogFor(MainViewManager viewManager)
			{
				showDialogFor(viewManager, "adding the module");
			}
			@Override
			public void execute()
			{
				beginCollecting(true);
				// Commands are grouped only for more than one module, unlike addIps, which groups
				// any non-empty list.
				if(modules.size()>1){
					TclCommandManager.getInstance().beginCommandGroup();
				}
				// Node2 items become module references; every other item is cast to
				// PartitionDefinition and created as a module cell.
				for (SelectableObject p : modules){
					if (p instanceof Node2){
						blockNames.add(targetData.getContainer().getUniqueName((((Node2)p).getModuleName())));
						BlockDesignCommands.addModule(context.getProject(), design, targetData, (Node2)p,  blockNames.get(blockNames.size()-1));
					}
					else
					{
						blockNames.add(targetData.getContainer().getUniqueName(p.getName()));
						BlockDesignCommands.createModuleCell(context.getProject(), design, targetData, (PartitionDefinition)p,  blockNames.get(blockNames.size()-1));
					}
				}
			}
			@Override
			public void finished(int result)
			{
				if(modules.size()>1){
					TclCommandManager.getInstance().endCommandGroup();
				}
				if(SystemBuilderView.this.isDisposed()){
					return;
				}
				if(targetData.equals(blockDesign.getData())){
					// Placement at the drop point needs a non-null pt; a cell that cannot be found
					// by its recorded name is skipped.
					if(pt!=null){
						for (String n : blockNames){
							AnchorNode blk = targetData.getContainer().findCell(n);
							if(blk!=null){
								moveBlockTo(blk, pt);
							}
						}
					}
				}else{
					expandHierBlocks(Collections.singletonList(targetData));
				}
				if(wasEmpty)
					zoomFit();
				// The base class finish runs after placement and zooming.
				super.finished(result);
			}
		}).start();
	}


}
