/*
 * Persists the block design, routes key presses and drags to the schematic widget, hides port nets
 * and interface connections by type or by connection, and turns NLView pick, search, bbox and
 * ishidden replies into design objects, points and rectangles. Most lookups share one pattern:
 * send a command through a runCommand wrapper, split the reply into an NlviewArgList, then either
 * resolve items with collectTargets or read four integers as two corners. The pick helpers feed
 * pickObject, which chains several pick kinds, then filters the hit with isHitAt and
 * isConnectable. Most calls on blockDesign.getDesign() take design as the argument that selects
 * the design's own settings, nets and interface connections.
 */
package ui.views.systembuilder;

import de.concept.nlview.Nlview;
import de.concept.nlview.NlviewArgList;
import de.concept.nlview.NlviewArgListException;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.TransferHandler;

import ui.data.SelectableObject;
import ui.data.addr.AnchorNode;
import ui.data.addr.BifPort;
import ui.data.addr.BlockConnection;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BlockDesign;
import ui.data.addr.BlockPort;
import ui.data.addr.BusEndpoint;
import ui.data.addr.ConnType;
import ui.data.addr.ContainerIterator;
import ui.data.addr.DesignItem;
import ui.data.addr.Direction;
import ui.data.addr.Endpoint;
import ui.data.addr.InterfaceConnection;
import ui.data.addr.Net;
import ui.data.addr.Pin;
import ui.data.addr.Port;
import ui.data.addr.ReposBlock;
import ui.icon.Icons;
import ui.frmwork.CurrentLayoutProvider;
import ui.frmwork.EmptyMarker;
import ui.frmwork.Resettable;
import ui.frmwork.ViewRefreshable;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEventListener;
import ui.resources.help.Descriptions;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.views.DockableView;

// Part of the system builder view: it holds the key and drag handlers, the net and interface
// clean-up commands, the NLView command wrappers, the pick and bounds lookups and the save path.
// Members used here and declared elsewhere in the class:
//   private boolean isReadOnly()
//   public boolean isShowInterfacesOnly()
//   public void clearHighlights()
//   public void refreshHelper()
//   public void collapseAll()
//   public String runCommand(String, String, String, String, String, String, boolean)
//   public String runCommandWithThreeArgs(String, String, String, String)
//   public String runCommandWithTwoArgs(String, String, String)
//   public String runCommandWithFourArgs(String, String, String, String, String)
//   public String runCommandLine(String)
//   public String runCommandList(NlviewArgList, boolean)
//   public void runCommandWithArg(String, String)
//   public void collectTargets(String, Collection<SelectableObject>)
//   public boolean isUnfolded(BlockContainerData)
//   public NlviewArgList describeObject(SelectableObject)
//   private boolean hasUnconnectedPin(BifPort)
//   private void saveLayout(String)
//   public void scrollDownSmall()
//   public void scrollPageDown()
//   public void scrollUpSmall()
//   public void scrollPageUp()
//   public void scrollRightSmall()
//   public void scrollPageRight()
//   public void scrollLeftSmall()
//   public void scrollPageLeft()
//   public String queryNlview(String)
//   public Collection<BlockContainer> collectSubBlocks()
//   public String captureViewState()
//   public Collection<Net> collectPorts()
//   public Collection<InterfaceConnection> collectConnections()
//   public Cursor createOpenBlockCursor()
public class SystemBuilderView extends DockableView implements Resettable, ViewRefreshable, EmptyMarker, 
                       CurrentLayoutProvider, DropTargetListener, BlockDesign.BlockDesignListener, GuiEventListener,
					   TclEventListener, ZoomableComponent
{
  /**
   * Removed from a picked port name by pickPort when the plain name matches no block port, so
   * "port-id_clk" is looked up again as "clk".
   */
  private static String portIdPrefix = "port-id_";//$NON-NLS-1$

  /**
   * Root container: the start of the breadth-first walk in collectConnectedBlocks and the scope
   * for bus endpoint and block port lookups by name.
   */
  private BlockContainer blockDesign;
  /**
   * Passed to most queries on blockDesign.getDesign() and asked whether objects lie outside the
   * design and whether it is modified.
   */
  private BlockDesign design;
  
  /**
   * Schematic widget that drags start from and whose select attributes pickObject changes;
   * isDisposed reports true once this is null.
   */
  private Nlview nlview;

  /**
   * Supplies the project data that decides whether an item may be dragged, and the top view
   * refreshed after a save.
   */
  private BlockDesignView context;
  /**
   * Receives the objects rebuilt from the widget's selection in restoreSelection.
   */
  private ConnectTool connectModeHandler;
  /**
   * Its hidden-pins flag decides whether hiding a net or interface also hides its individual pins.
   */
  private DisplayAttributeTableModel configState;
  /**
   * Set to true at the end of each saveDesign call, including calls where debug mode skips the
   * actual save.
   */
  private boolean hasViewName = false;
  /**
   * Gives the default view name used by getCurrentName and hasNameChanged, and checks candidate
   * names in isValidName.
   */
  private ViewPresets layoutChooser;
  private HierarchyCursor currentNode;
  /**
   * Read only through isDebugEnabled, where it counts only when the feature flag is on.
   */
  private boolean pendingUpdate = false;

  @Override
  public void closeView()
  {
    // An unmodified design closes without saving; otherwise collapseAll runs first, so the save
    // happens on the collapsed hierarchy.
    if (design.isModified())
    {
      collapseAll();
      saveDesign();
    }
    super.closeView();
  }

  @Override
public boolean isDisposed()
  {
    // Disposal is also reported once the widget reference is gone, even if the superclass still
    // counts the view as live.
    return super.isDisposed() || (nlview == null);
  }

  public void setDesignName(String name)
  {
    blockDesign.getDesign().setName(design, name);
  }
  
  public String getDesignName()
  {
    return blockDesign.getDesign().getName(design);
  }

  /*
   * CurrentLayoutProvider
   */

public String getCurrentName()
  {
    // Name priority: the selected hierarchy entry, then the preset default view, then an empty
    // string when neither helper exists.
    if (currentNode != null)
      return currentNode.getSelectedText();
    if (layoutChooser != null)
      return layoutChooser.getDefaultView();
    return ""; //$NON-NLS-1$
  }

public boolean hasNameChanged()
  {
    // True only with the feature on, a hierarchy entry present and its text different from the
    // default view; saveDesign uses this to pick save-as over an in-place save.
    return AppEnvironment.isFeatureEnabled() && (currentNode != null) && !currentNode.getSelectedText().equals(layoutChooser.getDefaultView());
  }

public boolean isValidName(String name)
  {
    return layoutChooser.isViewName(name);
  }

public boolean isDebugEnabled()
  {
    // Both conditions must hold; saveDesign skips writing anything to the design while this is
    // true.
    return AppEnvironment.isFeatureEnabled() && pendingUpdate;
  }

  public void saveDesign()
  {
    // Joins the full names of all sub-blocks with the container separator, e.g. blocks a and b
    // give "a", SEPARATOR, "b" with no separator at the ends.
    StringBuilder children = new StringBuilder();
    
    for(BlockContainer r:collectSubBlocks())
    {
      if(children.length() > 0)
        children.append(BlockContainerData.SEPARATOR);
      children.append(r.getDesign().getFullName());
    }
    // In debug mode nothing is persisted, but the flag set and the refreshes below still run.
    if (!isDebugEnabled())
    {
      if (hasNameChanged())
      {
        // The layout is saved under the selected name before saveAs writes the design under that
        // same name.
        String defaultName = currentNode.getSelectedText();
        saveLayout(defaultName);
        blockDesign.getDesign().saveAs(defaultName, design, children.toString());
      } else
      {
        // Without a name change the current view state is captured and written back to the
        // existing design together with the child list.
        design.saveTo(blockDesign.getDesign(), captureViewState(), children.toString());
      }
    }
    hasViewName = true;
    refreshHelper();
    // Refreshes every view under the top view, not only this one, so other views see the saved
    // design.
    this.context.getTopView().refreshAllViews();
  }

  /**
   * Transfer handler used only to start a COPY drag from the widget; the transferable it creates
   * carries no data.
   */
  private class DragHandler extends TransferHandler
  {
    @Override
    protected Transferable createTransferable(JComponent c)
    {
      // Offers no flavors, returns null for any request and yet claims to support every flavor, so
      // the drop side must learn what was dragged from elsewhere.
      return new Transferable()
                             {
	                               @Override
	                               public Object getTransferData(DataFlavor flavor)
                               {
	                                 return null;
                               }
                             
                               @Override
                               public DataFlavor[] getTransferDataFlavors()
                               {
                                 return new DataFlavor[]{};
                               }
                             
                               @Override
                               public boolean isDataFlavorSupported(DataFlavor flavor)
                               {
                                 return true;
                               }
                              };
    }
    
    @Override
	public int getSourceActions(JComponent c)
    {
      return COPY;
    }
    
    /**
     * Precondition: x must be a SelectableObject, because it is cast before the project data is
     * asked whether it may be dragged.
     */
    public void startDrag(MouseEvent e, DesignItem x)
    {
      // Holding Shift suppresses the drag, as does a project that refuses to drag this item.
      if(!e.isShiftDown() && context.getProjectData().canDrag((SelectableObject) x))
      	exportAsDrag(nlview, e, COPY);
    }
  }
  
  /**
   * Builds the connect-mode cursor from its icon, falling back to the hand cursor when the toolkit
   * reports a zero best cursor size, which means custom cursors are not supported.
   */
  private static Cursor createConnectionCursor()
  {
    Image myImage = Icons.RSB_CONNECTION_MODE.getImage();
    Dimension d = Toolkit.getDefaultToolkit().getBestCursorSize(32,32);
    if ((d.getWidth() == 0) || (d.getHeight() == 0))
      return ComponentUtils.HAND_CURSOR;
    // For a 64-pixel cursor the hotspot doubles to (10,48); any other non-zero size, such as 32,
    // keeps (5,24).
    if (d.getWidth() == 64)
      return Toolkit.getDefaultToolkit().createCustomCursor(myImage,new Point(10,48),
                                                            "ConnectionModeCursor");//$NON-NLS-1$
    return Toolkit.getDefaultToolkit().createCustomCursor(myImage,new Point(5,24),
                                                            "ConnectionModeCursor");//$NON-NLS-1$
  }
  
  /**
   * Maps navigation keys to scroll calls and Escape to cancelling the current bind; release and
   * typed events are ignored.
   */
  private class KeyHandler implements KeyListener
  {
    @Override
    public void keyPressed(KeyEvent e)
    {
      int key = e.getKeyCode();
      // Left and right scroll whatever modifiers are held, but up and down scroll only when no
      // modifier is down, so modified up and down presses fall through the chain and do nothing
      // here.
      if (key == KeyEvent.VK_LEFT)
        scrollLeftSmall();
      else if (key == KeyEvent.VK_RIGHT)
        scrollRightSmall();
      else if ((key == KeyEvent.VK_UP) && (e.getModifiers() == 0))
        scrollUpSmall();
      else if ((key == KeyEvent.VK_DOWN) && (e.getModifiers() == 0))
        scrollDownSmall();
      else if (key == KeyEvent.VK_PAGE_UP)
      {
        // Ctrl turns Page Up into a page scroll to the left instead of up.
        if (e.isControlDown())
          scrollPageLeft();
        else
          scrollPageUp();
      }
      else if (key == KeyEvent.VK_PAGE_DOWN)
      {
        // Ctrl turns Page Down into a page scroll to the right instead of down.
        if (e.isControlDown())
          scrollPageRight();
        else
          scrollPageDown();
      }
      else if (ComponentUtils.isEscapeKey(e))
      {
        // Escape sends "bind -cancel" to the widget.
        runCommandWithArg("bind", "-cancel");//$NON-NLS-1$ //$NON-NLS-2$
       }
    }
    
    @Override
    public void keyReleased(KeyEvent e)
    {
    }

    @Override
    public void keyTyped(KeyEvent e)
    {
    }
  }

  /**
   * Toolbar action whose trigger clears highlights and refreshes the view unless its
   * interfaces-only flag has been set.
   */
  private class ShowInterfacesOnlyAction extends AbstractAction
  {
    /**
     * While true, actionPerformed returns at once, so neither highlights nor the view change.
     */
    private boolean interfacesOnly = false;
    
    public ShowInterfacesOnlyAction()
    {
      putValue(Action.ACTION_COMMAND_KEY, "SystemBuilderView.ToggleShowInterfacesOnlyAction");//$NON-NLS-1$
      String tooltip = "Show interface connections only. This mode is turned off when you modify the block design";
      putValue(Action.SHORT_DESCRIPTION,"Show interface connections only");
      putValue(Action.LONG_DESCRIPTION, Descriptions.getText(Messages.SystemBuilderView_SHOW_INTERFACE_CONNECTIONS_ONLY));
      putValue(Action.SMALL_ICON,Icons.AUTOHIDE_PINS.getIcon());
    }
    
    public void setInterfacesOnly(boolean b)
    {
      interfacesOnly = b;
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
   * Breadth-first walk from the root that returns the root and every container reached through
   * unfolded children, in the order they are found; folded children and everything under them are
   * left out.
   */
  private Collection<BlockContainer> collectConnectedBlocks()
  {
    Collection<BlockContainer> allBlocks = new ArrayList<>();
    Deque<BlockContainer> nextBlocks = new ArrayDeque<>();
    allBlocks.add(blockDesign);
    nextBlocks.add(blockDesign);

    // The deque is a FIFO queue here: remove takes from the head and add appends, which keeps the
    // walk level by level.
    while (nextBlocks.size() > 0)
    {
      BlockContainer nextBlock = nextBlocks.remove();
      ContainerIterator iter = nextBlock.getChildren();
      while (iter.hasNext())
      {
        BlockContainerData d = iter.next();
        // Only unfolded children are queued, so a folded block's sub-blocks are never visited.
        if (isUnfolded(d))
        {
          nextBlocks.add(d.getContainer());
          allBlocks.add(d.getContainer());
        }
      }
    }
    return allBlocks;
  }

  /**
   * Sends a hide flag for each port net whose source direction is a hidden port type or that
   * appears among the nets connected to the design's nets, and optionally for its pins too.
   */
  private void hideUnconnectedPorts()
  {
    // Interfaces-only mode leaves the port nets untouched.
    if (isShowInterfacesOnly())
      return;
    ArrayList<Port.PortType> hiddenPorts = blockDesign.getDesign().getHiddenPortTypes(design);
    ArrayList<Net> connectedPorts = new ArrayList<>();
    
    // Collects every net connected to any design net; duplicates are kept, which only matters for
    // the contains check below.
    for(Net n:blockDesign.getDesign().getNets(design))
        connectedPorts.addAll(n.getConnectedNets());

    // With no hidden types and no connected nets nothing can match, so the port scan is skipped.
    if((hiddenPorts.size() > 0) || (connectedPorts.size() > 0))
    {
      for(Net n:collectPorts())
      {
        Port.PortType srcDirection = n.getSrcDirection();
        // A net with an UNDEF source takes the first known effective direction among its connected
        // nets; if none is known, or it has no connected nets, it stays UNDEF and can still match
        // a hidden UNDEF type.
        if(srcDirection.equals(Port.PortType.UNDEF))
        {
          // fall back to the first connected net with a known direction
          for(Net s:n.getConnectedNets())
          {
            srcDirection = s.getEffectiveDirection();
            if(!srcDirection.equals(Port.PortType.UNDEF))
              break;
          }
        }
      
        // Either test is enough: a hidden direction or membership in the connected-net list.
        if(hiddenPorts.contains(srcDirection) || connectedPorts.contains(n))
        {
          // Command form is "flag <object description> -hide", with the description merged into a
          // single argument.
          NlviewArgList hideCmd = new NlviewArgList();
          hideCmd.append("flag");//$NON-NLS-1$
          hideCmd.append(describeObject(n).merge());
          hideCmd.append("-hide");//$NON-NLS-1$
          runCommandList(hideCmd, false);
          // When the configuration does not show hidden pins, each Pin end of the net is hidden
          // with the same command; ends that are not Pins are skipped.
          if (!configState.isHiddenPinsEnabled())
          {
            for(Port en:n.getEnds())
            {
              if(en instanceof Pin)
              {
                hideCmd = new NlviewArgList();
                hideCmd.append("flag");//$NON-NLS-1$
                hideCmd.append(describeObject((Pin) en).merge());
                hideCmd.append("-hide");//$NON-NLS-1$
                runCommandList(hideCmd, false);
              }
            }          
          }
        }  
      }
    }
  }

  /**
   * Same scheme as the port pass, but for interface connections, with three hide criteria: generic
   * interface type, presence among connected interfaces, or a hidden VLNV. Unlike the port pass it
   * also runs in interfaces-only mode.
   */
  private void hideUnconnectedInterfaces()
  {
    ArrayList<?> hiddenTypes = blockDesign.getDesign().getHiddenBifTypes(design);
    ArrayList<Object> connectedTypes = new ArrayList<>();
    ArrayList<?> hiddenVlnvs = blockDesign.getDesign().getHiddenVlnvs(design);
    
    for(InterfaceConnection m:blockDesign.getDesign().getInterfaceConns(design))
      connectedTypes.addAll(m.getConnectedInterfaces());

    // Skips the scan only when all three lists are empty.
    if((hiddenTypes.size() > 0) || (connectedTypes.size() > 0) || (hiddenVlnvs.size() > 0))
    {
      for(InterfaceConnection m:collectConnections())
      {
        if(hiddenTypes.contains(m.findGenericBifType()) || connectedTypes.contains(m) || hiddenVlnvs.contains(m.getVlnv()))
        {
          NlviewArgList hideCmd = new NlviewArgList();
          hideCmd.append("flag");//$NON-NLS-1$
          hideCmd.append(describeObject(m).merge());
          hideCmd.append("-hide");//$NON-NLS-1$
          runCommandList(hideCmd, false);
          // Individual interface pins are hidden only while hidden pins are disabled in the
          // configuration, and only for BifPort endpoints.
          if (!configState.isHiddenPinsEnabled())
          {
            for(Endpoint en:m.getBifs())
            {
              if(en instanceof BifPort)
              {
                hideCmd = new NlviewArgList();
                hideCmd.append("flag");//$NON-NLS-1$
                hideCmd.append(describeObject((BifPort) en).merge());
                hideCmd.append("-hide");//$NON-NLS-1$
                runCommandList(hideCmd, false);
              }
            }          
          }
        }  
      }
    }
  }

  /**
   * Rebuilds the selection from the widget: the first selected item that resolves to at least one
   * object wins, and later items are ignored.
   */
  public void restoreSelection()
  {
    try
    {
      // The reply is a list of object descriptions, one per selected item.
      String selectedObjects = queryNlview("selection");
      NlviewArgList selectedList = new NlviewArgList();
      selectedList.split(selectedObjects);
      int size = selectedList.length();
      for(int i=0; i<size; ++i)
      {
        ArrayList<SelectableObject> topObjects = new ArrayList<>();
        collectTargets(selectedList.item(i),topObjects);
        if(topObjects.size() > 0)
        {
          connectModeHandler.selectFromList(topObjects);
          // Stops after the first item that resolves, so at most one call to selectFromList
          // happens.
          break;
        }
      }
      // Not reached when parsing fails; the empty catch then leaves both the selection and the
      // view as they were.
      refreshHelper();
      
    }
    catch (NlviewArgListException e)
    {
    }
  }
  
  /**
   * Scale is "fullfit" when fitting the window and "visible" otherwise; output is color with
   * highlights, for the module job.
   */
  public void printPdf(String file, String rotation, boolean fitWindow)
  {
    String scale = "fullfit";
    if(!fitWindow)
      scale = "visible";
	// The file path is wrapped in braces so the command parser takes a path containing spaces as a
	// single word.
	runCommandLine("print -pdf {" + file + "} -colormode color -highlight " +//$NON-NLS-1$ //$NON-NLS-2$
		                 "-orientation " + rotation + " -scale " + scale + " -job module");//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
  }

  /**
   * Same command as printPdf with -svg output; the path is braced the same way before the line is
   * assembled.
   */
  public void printSvg(String file, String rotation, boolean fitWindow)
  {
    String scale = "fullfit";
    if(!fitWindow)
      scale = "visible";
	String job = " -job module";//$NON-NLS-1$
	file = "{" + file + "}"; //$NON-NLS-1$ //$NON-NLS-2$
	runCommandLine("print -svg " + file + " -colormode color -highlight " +//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		                 "-orientation " + rotation + " -scale " + scale + job);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
  }

  /**
   * Returns the upper-left corner of an object's spot box, or null when args is null, has fewer
   * than two items, is not found on the current page, or the bbox reply is not four numbers.
   */
  public Point getSpotLocation(NlviewArgList args)
  {
    if (args == null)
      return null;
    if (args.length() < 2)
      return null;
    String type = args.item(0);
    String name = args.item(1);
    String source = null;
    // Items are type, name and an optional third source item; with exactly two items the source
    // stays null.
    if (args.length() == 3)
      source = args.item(2);
 
    // Exact search on the current page only; an empty reply means the object is not there and no
    // bbox is asked.
    String result = runCommand("search", "-curpage", "-exact", type, name, source, true);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    if (result.length() == 0)
      return null;
    result = runCommandWithTwoArgs("bbox", "-spot", args.merge());//$NON-NLS-1$ //$NON-NLS-2$
    if (result.length() == 0)
      return null;
    NlviewArgList rlist = new NlviewArgList();
    // A parse failure is logged, and the length check below then decides whether a point is
    // returned.
    try
    {
      rlist.split(result);
    }
    catch (NlviewArgListException e)
    {
      AppEnvironment.logException(e);
    }
    // Only the first two of the four numbers are used, e.g. "10 20 30 40" gives (10,20); a
    // non-integer item throws NumberFormatException.
    if (rlist.length() == 4)
      return new Point(Integer.valueOf(rlist.item(0)).intValue(), 
		               Integer.valueOf(rlist.item(1)).intValue());

    return null;
  }

  /**
   * Same search and parse steps as getSpotLocation but with a "-loc" box; args must be non-null
   * with at least two items, since no guard comes before the item reads.
   */
  public Point getLocPoint(NlviewArgList args)
  {
    String type = args.item(0);
    String name = args.item(1);
    String source = null;
    if (args.length() == 3)
      source = args.item(2);
 
    String result = runCommand("search", "-curpage", "-exact", type, name, source, true);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    if (result.length() == 0)
      return null;
    result = runCommandWithTwoArgs("bbox", "-loc", args.merge());//$NON-NLS-1$ //$NON-NLS-2$
    if (result.length() == 0)
      return null;
    NlviewArgList rlist = new NlviewArgList();
    try
    {
      rlist.split(result);
    }
    catch (NlviewArgListException e)
    {
      AppEnvironment.logException(e);
    }
    if (rlist.length() == 4)
      return new Point(Integer.valueOf(rlist.item(0)).intValue(), 
		               Integer.valueOf(rlist.item(1)).intValue());

    return null;
  }

  /**
   * Bounds of the object's full graphic rather than its body.
   */
  public Rectangle getBounds(NlviewArgList args)
  {
    return getBoundsInternal(args, false);
  }

  /**
   * Runs "bbox -body <desc>" or "bbox <desc>" and turns the four corners into a Rectangle; empty
   * args, an empty reply or a reply that is not four numbers give null.
   */
  public Rectangle getBoundsInternal(NlviewArgList args, boolean isBody)
  {
    if (args.length() == 0)
      return null;
    if (isBody)
    {
      String result = runCommandWithTwoArgs("bbox", "-body", args.merge());//$NON-NLS-1$ //$NON-NLS-2$
      if (result.length() == 0)
        return null;
      NlviewArgList rlist = new NlviewArgList();
      try
      {
        rlist.split(result);
      }
      catch (NlviewArgListException e)
      {
        AppEnvironment.logException(e);
      }
      if (rlist.length() == 4)
      {
        Point ul = new Point(Integer.valueOf(rlist.item(0)).intValue(), 
  		                     Integer.valueOf(rlist.item(1)).intValue());
        Point lr = new Point(Integer.valueOf(rlist.item(2)).intValue(), 
                             Integer.valueOf(rlist.item(3)).intValue());
        // Width and height are differences of the corners, e.g. "10 20 30 60" gives x 10, y 20,
        // width 20, height 40.
        return new Rectangle(ul.x,ul.y,lr.x-ul.x,lr.y-ul.y);
      }
    }
    else
    {
      // The description goes in the first argument slot with a null second one, giving a plain
      // bbox query with no option.
      String result = runCommandWithTwoArgs("bbox", args.merge(), null);//$NON-NLS-1$
      if (result.length() == 0)
        return null;
      NlviewArgList rlist = new NlviewArgList();
      try
      {
        rlist.split(result);
      }
      catch (NlviewArgListException e)
      {
        AppEnvironment.logException(e);
      }
      if (rlist.length() == 4)
      {
        Point ul = new Point(Integer.valueOf(rlist.item(0)).intValue(), 
		                     Integer.valueOf(rlist.item(1)).intValue());
        Point lr = new Point(Integer.valueOf(rlist.item(2)).intValue(), 
                             Integer.valueOf(rlist.item(3)).intValue());
        return new Rectangle(ul.x,ul.y,lr.x-ul.x,lr.y-ul.y);
      }
    }
    return null;
  }

  /**
   * Same corner-to-rectangle conversion as getBoundsInternal, but from "bbox -db -body", which
   * adds the -db option to the body query.
   */
  public Rectangle getBodyBounds(NlviewArgList args)
  {
    if (args.length() == 0)
      return null;
    String result = runCommandWithThreeArgs("bbox", "-db", "-body", args.merge());//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    if (result.length() == 0)
      return null;
    NlviewArgList rlist = new NlviewArgList();
    try
    {
      rlist.split(result);
    }
    catch (NlviewArgListException e)
    {
      AppEnvironment.logException(e);
    }
    if (rlist.length() == 4)
    {
      Point ul = new Point(Integer.valueOf(rlist.item(0)).intValue(), 
		                   Integer.valueOf(rlist.item(1)).intValue());
      Point lr = new Point(Integer.valueOf(rlist.item(2)).intValue(), 
                           Integer.valueOf(rlist.item(3)).intValue());
      return new Rectangle(ul.x,ul.y,lr.x-ul.x,lr.y-ul.y);
    }
    return null;
  }
  
  /**
   * Null or empty args count as visible.
   */
  public boolean isHidden(NlviewArgList args)
  {
    if ((args == null) || (args.length() == 0))
      return false;
    // Ports and port buses are always reported visible without asking the widget.
    if (args.item(0).equals("port")||//$NON-NLS-1$
    	args.item(0).equals("portBus"))//$NON-NLS-1$
    {
      return false;
    }
    String result = runCommand("ishidden",args.merge(),null,null,null,null,false);//$NON-NLS-1$
    // Any reply other than "0" counts as hidden, including an empty reply.
    return !result.equals("0");//$NON-NLS-1$
  }

  /**
   * Returns every object the widget picks inside the given rectangle, across all types ("*"); on a
   * parse failure the error is logged and an empty list is returned.
   */
  public Collection<SelectableObject> getObjectsInRect(int x, int y, int w, int h)
  {
    ArrayList<SelectableObject> selectedObjects = new ArrayList<>();
    String result=runCommand("pickrect","*",Integer.toString(x),Integer.toString(y),Integer.toString(w),Integer.toString(h),true);//$NON-NLS-1$
    if(result!=null && result.length()>0)
    {
      try
      {
        NlviewArgList hpinList=new NlviewArgList();
        hpinList.split(result);
        // Each picked item may resolve to several objects; collectTargets appends them all to the
        // same list.
        for(int i=0;i<hpinList.length();i++)
        {
          collectTargets(hpinList.item(i),selectedObjects);           
        }
      }
      catch(NlviewArgListException e)
      {
    	AppEnvironment.logException(e);
      }        
    }
    return selectedObjects;
  }
  
  /**
   * Returns a distinct code for whichever resize corner lies under the point, checked in the order
   * ul, ur, ll, lr, or 0 when none is hit or the pick is empty.
   */
  private int getResizeHandle(int x, int y)
  {
    String result = runCommandLine("pick -selectattr 2 * "+x+" "+y);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    if (result.length() > 0)
    {
      if (result.contains("resize_ul"))//$NON-NLS-1$
        return 6;
      else if (result.contains("resize_ur"))//$NON-NLS-1$
        return 7;
      else if (result.contains("resize_ll"))//$NON-NLS-1$
        return 4;
      else if (result.contains("resize_lr"))//$NON-NLS-1$
        return 5;
    }
    return 0;
  }
  
  /**
   * Chooses a cursor for the button under the point: open-block or unfold, fold, explode or
   * collapse; null means no button was hit and the caller keeps its cursor.
   */
  private Cursor getHoverCursor(SelectableObject t, int x, int y)
  {
    String result = runCommandLine("pick * -selectattr 2  "+x+" "+y);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    if (result.length() > 0)
    {
      if (result.contains("button"))//$NON-NLS-1$
      {
        // For an unfold button, a ReposBlock whose value reports folded, or an expandable
        // AnchorNode, gets the open-block cursor; anything else, including null, gets the plain
        // unfold cursor.
        if (result.contains("@hier_unfold"))//$NON-NLS-1$
        {
          boolean isExpanded = false;
          if (t != null && t instanceof ReposBlock)
          	isExpanded = ((ReposBlock)t).getRsbValue().isFolded();
          if (isExpanded || (t != null && t instanceof AnchorNode && ((AnchorNode)t).isExpandable()))
            return createOpenBlockCursor();
          else
            return Icons.getUnfoldCursor();
        }
        else if (result.contains("@hier_fold"))//$NON-NLS-1$
          return Icons.getFoldCursor();
        else if (result.contains("@iexplode"))//$NON-NLS-1$
          return Icons.getExplodeCursor();
        else if (result.contains("@icollapse"))//$NON-NLS-1$
          return Icons.getCollapseCursor();
      }
    }
    return null;
  }
  /**
   * Returns the first object picked as a net at the point, but only if it is a Net or an
   * InterfaceConnection.
   */
  private SelectableObject pickNet(int x, int y)
  {
    String result = runCommandLine("pick net "+x+" "+y);//$NON-NLS-1$ //$NON-NLS-2$
    ArrayList<SelectableObject> topObjects = new ArrayList<>();
    collectTargets(result,topObjects);
    if (topObjects.size() > 0)
    {
      SelectableObject o = topObjects.get(0);
      if((o instanceof Net) ||(o instanceof InterfaceConnection))
       return o;
    }
	return null;
  }

  /**
   * Picks a port, falling back to a port bus, and resolves its name in this order: bus endpoint,
   * block port, then block port with the first "port-id_" removed.
   */
  private SelectableObject pickPort(int x, int y)
  {
    String result = runCommandLine("pick port "+x+" "+y);//$NON-NLS-1$ //$NON-NLS-2$
    if (result.length() == 0)
    {
      result = runCommandLine("pick portBus "+x+" "+y);//$NON-NLS-1$ //$NON-NLS-2$
    }
	if(result.length()>0)
	{
      NlviewArgList rlist = new NlviewArgList();
      try
      {
        rlist.split(result);
      }
      catch(NlviewArgListException e)
      { }
      // The name is read as the second item, so a reply needs more than two items; an unparsable
      // reply leaves the list short and yields null.
      if (rlist.length() > 2)
      {
        String name = rlist.item(1);
        BusEndpoint busPort = blockDesign.findBusEndpoint(name);
        if(busPort!=null)
          return busPort;
        else
        {
          BlockPort blkPort = blockDesign.findBlockPort(name);
          if(blkPort==null)
              blkPort = blockDesign.findBlockPort(name.replaceFirst(SystemBuilderView.portIdPrefix,""));//$NON-NLS-1$
          if (blkPort != null)
            return blkPort;
        }
      }
    }
    return null;
  }
  
  private SelectableObject pickPin(int x, int y)
  {
    String result = runCommandLine("pick pin "+x+" "+y);//$NON-NLS-1$ //$NON-NLS-2$
    ArrayList<SelectableObject> topObjects = new ArrayList<>();
	if(result.length()>0)
	{
	  collectTargets(result,topObjects);
      if (topObjects.size() > 0)
      {
        SelectableObject o = topObjects.get(0);
        if (o instanceof BifPort)
         return o;
      }
	}
	return null;
  }
  
  /**
   * Finds a connectable object under the point, trying port, portBus, pin, pinBus, hierPin and
   * hierPinBus in that order and stopping at the first non-empty reply.
   */
  private SelectableObject pickObject(int x, int y)
  {
	boolean pickTypeFound = true;
	// pick without select attributes, then restore them
	nlview.setSelectattr(0);
    String result = runCommandLine("pick port "+x+" "+y);//$NON-NLS-1$ //$NON-NLS-2$
    if (result.length() == 0)
      result = runCommandLine("pick portBus "+x+" "+y);//$NON-NLS-1$ //$NON-NLS-2$
    // Records whether a port or port bus was hit, before the pin fallbacks can fill the result.
    pickTypeFound = result.length() > 0;
    if (result.length() == 0)
      result = runCommandLine("pick pin "+x+" "+y);//$NON-NLS-1$ //$NON-NLS-2$
    if (result.length() == 0)
      result = runCommandLine("pick pinBus "+x+" "+y);//$NON-NLS-1$ //$NON-NLS-2$
    if (result.length() == 0)
      result = runCommandLine("pick hierPin "+x+" "+y);//$NON-NLS-1$ //$NON-NLS-2$
    if (result.length() == 0)
      result = runCommandLine("pick hierPinBus "+x+" "+y);//$NON-NLS-1$ //$NON-NLS-2$
    // Select attributes are set back to 80 right after the pick sequence, before any early return
    // below.
    nlview.setSelectattr(80);
    ArrayList<SelectableObject> topObjects = new ArrayList<>();
	if(result.length()>0)
	  collectTargets(result,topObjects);
    if (topObjects.size() > 0)
	{
      SelectableObject o = topObjects.get(0);
      // Objects outside the design, or any object in a read-only view, are never returned.
      if (!design.isOutsideDesign(o) && !isReadOnly())
	  {    
	    // Port hits, and BifPorts that have an unconnected pin, must also pass the hit box test;
	    // other pin hits skip it.
	    boolean needsHitTest = pickTypeFound;
	    if(!needsHitTest && (o instanceof BifPort))
	      needsHitTest = hasUnconnectedPin((BifPort)o);
	    if((!needsHitTest || isHitAt(o,x,y)) && isConnectable(o))
	      return o;
	  }
	}
	return null;
  }
  
  /**
   * Accepts the point only if it is within 10 units of the object's loc point and inside its
   * bounds; an empty description, a missing point or missing bounds means no hit.
   */
  private boolean isHitAt(SelectableObject o, int x, int y)
  {
	NlviewArgList r = describeObject(o);
	if(r.length() == 0)
	  return false;
	Point loc = getLocPoint(r);
	if(loc == null)
	  return false;
	// Box centered on the loc point, e.g. (100,50) gives x 90 to 110 and y 40 to 60 with the far
	// edges excluded.
	Rectangle hit = new Rectangle((int)loc.getX()-10,(int)loc.getY()-10,20,20);
	Rectangle bnds = getBounds(r);
	// A zero-height box, such as a horizontal line, is given a height of 5 so the point test can
	// succeed at all.
	if(bnds == null)
	  return false;
	else if(bnds.getHeight() ==0)
	  bnds.height = 5;
	if(hit.contains(new Point(x,y)) && bnds.contains(new Point(x,y)))
	  return true;
	else
	  return false;
  }
  
  /**
   * Decides whether a new connection may start or end at the object, after mapping design-level
   * pins to their source objects and design-level BifPorts to their peers.
   */
  private boolean isConnectable(SelectableObject o)
  {
	boolean result = false;
	if(o instanceof Pin && ((Pin)o).getOwner().equals(blockDesign.getDesign()))
	  o = ((Pin)o).getSourceObject();
	if(o instanceof BifPort && ((BifPort)o).getOwner().equals(blockDesign.getDesign()))
	  o = ((BifPort)o).getPeer();
    // Endpoint is tested first, so an object that is also a Pin or BlockPort follows the Endpoint
    // rules.
    if(o instanceof Endpoint)
	{
	  Endpoint ep = (Endpoint) o;
      InterfaceConnection con = ep.getInterfaceConn();
      // An endpoint is free when it has no interface connection, is marked disconnected, or its
      // connection lacks either side.
      if(ep.getConnType().equals(ConnType.MONITOR))
      {
        result = (con == null) || ep.isDisconnected() || (con.getBifA() == null)|| (con.getBifB() == null);
      }
      else
      {
        result = (con == null) || ep.isDisconnected() || (con.getBifA() == null) || (con.getBifB() == null);
      }
	  
      // A fully connected BifPort on a block container defers to its peer when the peer lies
      // inside the design, so a free peer makes the port connectable.
      if(!result && (o instanceof BifPort) && (((BifPort)o).getOwner() instanceof BlockContainerData) && !design.isOutsideDesign(((BifPort)o).getPeer()))
	    return isConnectable(((BifPort)o).getPeer());
      return result;
	}
	else if(o instanceof Pin)
	{
      Pin pin = (Pin) o;
      // Input pins on an unfolded container whose source object is inside the design are always
      // connectable; other input pins only when they have no net or the net has no source port
      // vector.
      if(pin.getDirection().equals(Direction.INPUT))
      {
        AnchorNode owner = pin.getOwner();
        if((owner instanceof BlockContainerData) && isUnfolded((BlockContainerData)owner) && !design.isOutsideDesign(pin.getSourceObject()))
          return true;
        // Example: an input pin whose net already has a source vector returns false, because the
        // net has a source.
        return (pin.getNet() == null) || (pin.getNet().getSrcPortVec() == null);
      }
      return true;
	}
	else if(o instanceof BlockPort)
	{
      BlockPort pin = (BlockPort) o;
      // Output block ports follow the same no-net or no-source rule; block ports of other
      // directions always qualify.
      if(pin.getDirection().equals(Direction.OUTPUT))
        return (pin.getNet() == null) || (pin.getNet().getSrcPortVec() == null);
      return true;
	}
	else if(o instanceof Net)
	  return true;
	// Any other object type is not connectable.
	return false;
  }
  
  /**
   * Returns the block connection graphic under the point, or null; the first picked object must be
   * a BlockConnection, since it is cast without a check.
   */
  public BlockConnection pickCGraphic(int xPos, int yPos)
  {
    ArrayList<SelectableObject> selectedObjects = new ArrayList<>();
    String result=runCommandWithThreeArgs("pick","cgraphic",Integer.toString(xPos),Integer.toString(yPos));//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    if(result!=null && result.length()>0)
    {
      collectTargets(result,selectedObjects);
      if(selectedObjects.size()>0)
      {
          BlockConnection con=(BlockConnection)selectedObjects.get(0);
          Rectangle rect = getBounds(describeObject(con));
          // The pick alone is not trusted: the point must also fall inside the connection's
          // bounds.
          if((rect != null) && rect.contains(new Point(xPos,yPos)))
              return con;
      }
    }
    return null;
  }

  /**
   * Hierarchical pick that returns the first object only if it is an AnchorNode and its bounds
   * contain the point.
   */
  public AnchorNode pickHier(int xPos, int yPos)
  {
    ArrayList<SelectableObject> selectedObjects = new ArrayList<>();
    String result=runCommandWithFourArgs("pick","*","-hier",Integer.toString(xPos),Integer.toString(yPos));//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    if(result!=null && result.length()>0)
    {
      collectTargets(result,selectedObjects);
      // A first object that is not an AnchorNode gives null even when later picked objects are
      // AnchorNodes.
      if((selectedObjects.size()>0) && (selectedObjects.get(0) instanceof AnchorNode))
      {
          AnchorNode r=(AnchorNode)selectedObjects.get(0);
          Rectangle rect = getBounds(describeObject(r));
          if((rect != null) && rect.contains(new Point(xPos,yPos)))
              return r;
      }
    }
    return null;
  }

}
