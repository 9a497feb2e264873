package ui.views.floorplan.placement;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.AppWindow;
import ui.TclCommandManager;
import ui.bdcmd.CellUnplacer;
import ui.bdcmd.PblockCommands;
import ui.bdcmd.PortCommands;
import ui.data.CellInstance;
import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.ahier.HierItem;
import ui.data.common.NativeWrapper;
import ui.data.common.TaskStatus;
import ui.data.device.bel.Bel;
import ui.data.device.bel.OptionalInverter;
import ui.data.device.lists.DeviceIterator;
import ui.data.device.oracle.DeviceInfo;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.site.Site;
import ui.data.device.tile.Tile;
import ui.data.fed.coord.CoordHolder;
import ui.data.floorplan.Floorplan;
import ui.data.floorplan.pblock.Pblock;
import ui.data.floorplan.pblock.PblockRect;
import ui.data.netlist.lists.CellEditCommand;
import ui.data.netlist.iter.InstanceIterator;
import ui.data.place.PlaceApi;
import ui.data.place.PlacementPlan;
import ui.data.signal.Signal2;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.SingleChoiceDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.frmwork.Task;
import ui.frmwork.cmd.CommandFailedException;
import ui.menu.LeafCellMenu;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.FloorplanMode;
import ui.utils.StringUtils2;
import ui.utils.collections.pairs.LutInverterPair;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.treemap.GeomUtil;
import ui.views.fed.editor.FloorplanEditor;
import ui.views.fed.utils.FedUtils;
import ui.views.messages.MessageDialogBase;
import ui.resources.PAResource2;

/**
 * Helper class that supports moving one or more cells below the cursor to new locations.
 */
public final class CellMover implements PlacementHandler
{
	private static final int BATCH_SIZE = 30;

	private FloorplanEditor view;
	private AppWindow frame;
	private FloorplanDesign design;
	private Floorplan netlist;
	private DeviceGrid device;
	private ColorScheme settings;

	private boolean canDrop;
	private Point pressPoint;
	private Point dragPoint;
	private Point currentPoint;
	private Shape highlightShape;
	private Shape dragShape;
	private Pblock hoverPblock;

	// Cell to move
	private CellInstance cell;

	// Bel and cell beneath the cursor when making site locks
	private Bel sourceSite;
	private CellInstance sourceCell;

	private ArrayList<Pblock> candidatePblocks;
	private Tile siteRegion;
	private Site targetSite;
	private ArrayList<SelectableObject> transferables;

	private Bel targetBel;
	private boolean netlistAware;

	private StringBuilder errorMessage = new StringBuilder();

	private PlacementPlan placement;
	private boolean pblockAssigned;

	/**
	 * belsToPlace is kept index-aligned with cellsToPlace, holding one bel per companion cell.
	 */
	private ArrayList<Bel> belsToPlace = new ArrayList<>();
	private ArrayList<CellInstance> cellsToPlace = new ArrayList<>();


	/**
	 * This is non-null from startPlacement until the task's finish runs cleanup. While it is set,
	 * endDrag and onDrop leave the state in place.
	 */
	Task activeCommand = null;
	private boolean siteMode;
	private boolean belMode;

	/**
	 * Create a new CellMover for the given design view.
	 * @param view the view we're manipulating
	 */
	public CellMover(FloorplanEditor view)
	{
		this.view = view;
		frame = view.getDiagramModel().getParentView();
		design = view.getDiagramData();
		device = design.getPartHolder();
		netlist = design.getFloorplanConstraints();
		settings = ColorScheme.getInstance();

		canDrop = false;
		siteMode = false;
		belMode = false;
		pressPoint = null;
		currentPoint = null;
		dragPoint = null;
		highlightShape = null;
		dragShape = null;
		hoverPblock = null;
		cell = null;
		siteRegion = null;
		targetSite = null;
		candidatePblocks = new ArrayList<Pblock>(2);
	}

	/**
	 * Create a new CellMover for the given view and netlist cell.
	 * @param view the view we're manipulating
	 * @param cell netlist cell to operate on
	 */
	public CellMover(FloorplanEditor view, CellInstance cell)
	{
		this(view);
		setCell(cell);
	}

	/*
	** Create a new CellMover for the given view, source bel and source cell
	*/
	public CellMover( FloorplanEditor view, Bel sourceSite, CellInstance sourceCell )
	{
		this( view );
		this.sourceSite = sourceSite;
		this.sourceCell = sourceCell;
	}


	/*
	** Helper function that resolves the cell to be operated on
	** and updates netlistAware, belMode and pblockAssigned
	*/
	private void setCell( CellInstance cell )
	{
		// The cell as passed is kept, because the placement check and the port test also look at
		// it rather than only the resolved instance.
		CellInstance src = cell;

		if (cell != null && design.getNetlistApi().hasActualInstance(cell))
		{
			cell = design.getNetlistApi().mapInstanceIn(cell);
		}

		this.cell = cell;

		Floorplan netlist = design.getFloorplanConstraints();

		if(src != null && this.cell != null)
		{
			netlistAware = netlist.hasPlacement( src );
		}
		else
		{
			netlistAware = false;
		}

		// Bel mode is only kept for cells that have a placement in the floorplan.
		belMode = belMode && netlistAware;
		// For port instances, tryPlaceAt places the port signal and pblockShape highlights only
		// the target site.
		pblockAssigned = design.getNetlistApi().isIoBuffer( this.cell ) || design.getNetlistApi().isIoBuffer( src );
	}

	/**
	 * Make note of which cell has been clicked, and return true
	 * if that cell is over a pblock.
	 * @param evt the mouse-down event
	 * @param enableBels true to pick the instance directly
	 * @return true if the click is over a pblock
	 */
	public boolean beginClick(MouseEvent evt, boolean enableBels)
	{
		// While a placement task is pending, new clicks and presses are ignored.
		if (activeCommand != null) return(false);

		this.cell = null;

		if (enableBels)
		{
			setCell(view.pickInstance(evt, null, true));
		}
		else
		{
			SelectableObject obj = view.pickObject(evt, null);

			if (obj != null && obj.getObjectType() == ObjectType.INSTANCE)
			{
				setCell((CellInstance) obj);
			}
		}

		return(isOverPblock());
	}

	/**
	 * Return true if the instance at the cursor position is assigned to a pblock.
	 * @return true if over a pblock
	 */
	public boolean isOverPblock()
	{
		boolean isOverPblock = false;

		// Each hover test starts outside site and bel mode. A LOC press turns them back on through
		// enterLocMode.
		siteMode = false;
		belMode = false;

		if (settings.isEnabled(ColorKey.PBLOCK_1) && cell != null)
		{
			hoverPblock = design.getPblockOf(cell, false);

			if (hoverPblock == null)
				return(false);

			PblockRect pblock = hoverPblock.getPblockRect();

			if (pblock != null)
			{
				// Don't use this Pblock when it covers more than half of the visible area
				if (pblock.getRegion() != null)
				{
					Rectangle vr = view.getVisibleRect();
					// This is the fraction of the visible area covered by the pblock. A visible
					// area of 1000 x 800 with an overlap of 700 x 700 gives 0.61, so the pblock is
					// ignored. An empty overlap keeps it.
					double rvArea = (vr.width * vr.height);

					vr = vr.intersection(getFedView().getPblockRectBounds(pblock));

					if (!vr.isEmpty())
					{
						rvArea = (vr.width * vr.height) / rvArea;

						if (rvArea > 0.50)
							return(false);
					}
				}
			}

			isOverPblock = (hoverPblock != null && hoverPblock.getShapeFor(getFedView(), cell) != null);
		}

		return(isOverPblock);
	}

	@Override
	public void beginPlacement(Point p)
	{
		if (sourceSite != null)
		{
			beginSitePress(p);
		}
		else
		{
			beginDrag(p);
		}
	}

	/**
	 * Initialize for dragging a cell within a pblock.
	 */
	private void beginDrag(Point p)
	{
		pressPoint = view.toDesignPoint(p.x, p.y);
		hoverPblock = design.getPblockOf(cell, false);

		// A cell without its own shape in the pblock uses the pblock's default shape.
		dragShape = hoverPblock.getShapeFor(getFedView(), cell);

		if (dragShape == null)
		{
			dragShape = hoverPblock.getDefaultShape(getFedView());
		}

		highlightShape = dragShape;

		currentPoint = null;	// null until first updatePlacement
		dragPoint = new Point(p.x, p.y);
	}

	@Override
	public void onActivated(boolean enabled)
	{
		// ignored
	}

	@Override
	public boolean updatePlacement(Point p)
	{
		return(updateDrag(p.x, p.y));
	}

	/**
	 * Update the displayed cursor and status message to reflect the
	 * position of the mouse.
	 * @param x mouse-X, in view coordinates
	 * @param y mouse-Y, in view coordinates
	 * @return true if cursor is over a pblock or site that we can move to
	 */
	private boolean updateDrag(int x, int y)
	{
		int tool = view.getActiveTool();

		// This is true only on the first update after a drag begins, because beginDrag and
		// onDragEnter leave currentPoint null, and only when tool 6 is active. The pending cells
		// are added once per drag.
		boolean hasActivatedTool = ( currentPoint == null && tool == 6 );

		dragPoint.x = x;
		dragPoint.y = y;

		// currentPoint must be set before previewShape and updateMessage, which both read it.
		currentPoint = view.toDesignPoint(x, y);
		Shape hightlightShape = previewShape();

		if (hasActivatedTool)
		{
			view.addAllPending(selectedCells());
		}

		updateMessage();

		Color color = settings.getColor(ColorKey.ASSIGNED_INSTANCE);

		if (hightlightShape != null)
		{
			view.highlightShapes( selectedCells(), hightlightShape, color);
			highlightShape = hightlightShape;
		}

		return(canDrop);
	}

	private Collection selectedCells()
	{
		// A single cell is used as is. Otherwise the dragged objects are expanded to their leaf
		// objects.
		if (cell != null)
		{
			return(Collections.singletonList(cell));
		}

		final boolean selectHierAttrs = true;
		return(LeafCellMenu.collectLeafObjects(transferables, design, selectHierAttrs));
	}

	/**
	 * Update the status message that is displayed as something is dragged around
	 * in the design window, telling whether a LOC constraint can be created or
	 * the cells can be added to the Pblock under the cursor.
	 */
	private void updateMessage()
	{
		canDrop = false;

		Pblock hoverPblock = null;

		if ( siteMode )
		{
			canDrop = tryPlaceAt( currentPoint );
		}
		else
		{
			if (settings.isEnabled(ColorKey.PBLOCK_1))
			{
				hoverPblock = design.findPblockAt(getFedView(), currentPoint.x, currentPoint.y, false, candidatePblocks);
			}

			canDrop = (hoverPblock != null);
		}

		String message = null;

		if ( siteMode )
		{
			if ( canDrop )
			{
				message = "Create a Loc constraint on site " + targetSite.getName( getPlaceModel() );
			}
			else
			{
				message = "Can't create a LOC constraint";

				// Append whatever was reported by the call to tryPlaceAt() above
				String errorMsg = errorMessage.toString();

				if ( StringUtils2.isNotEmpty( errorMsg ) )
				{
					message += ": " + errorMsg;
				}
			}
		}
		else
		{
			message = "Can't add cells to a Pblock";

			if (canDrop)
			{
				message = "Add selected cells to Pblock " + hoverPblock.getName();

				// With several candidate pblocks, the first candidate is also named.
				if (candidatePblocks.size() > 1)
				{
					message += " or " + candidatePblocks.get(0).getName();
				}
			}
		}

		frame.setStatusMessage(message);
	}

	/**
	 * Determine if the cell under the cursor may be placed at the
	 * given position, trying the sites near the cursor or, in bel mode,
	 * the bels of the site under the cursor.
	 *
	 * @param p current location of the cursor, in design coordinates.
	 * @return true if the cell may be placed at the given location.
	 */
	private boolean tryPlaceAt(Point p)
	{
		boolean canPlace = false;
		int neighborhood = getFedView().getDrawMaxY();

		errorMessage.setLength(0);

		// The search square has a side of 2 * neighborhood and is centred on p. With neighborhood
		// 40 and p = (100, 100), the rectangle is (60, 60, 80, 80).
		Rectangle nhood = new Rectangle( p.x - neighborhood, p.y - neighborhood, 2 * neighborhood, 2 * neighborhood );
		ArrayList<Site> sites = getFedView().getSitesSorted( nhood, p, false );

		if ( sites.isEmpty() )
		{
			placement = null;
			targetSite = null;
			targetBel = null;

			return false;
		}

		// Select the first site
		Site firstSite = sites.iterator().next();

		// This reuses the previous result when the nearest site has not changed and the last
		// attempt produced cells to move. It avoids rerunning every placement check on each mouse
		// move within one site.
		if ( cellsToPlace.size() > 0 && targetSite != null && firstSite.equals( targetSite ) )
		{
			return true;
		}

		targetSite = firstSite;
		targetBel = null;

		siteRegion = targetSite.getSiteRegion();

		// The companion lists are emptied before a new attempt, so a failed attempt never leaves
		// cells from an earlier site behind.
		cellsToPlace.clear();
		belsToPlace.clear();

		if ( pblockAssigned )
		{
			ArrayList<Signal2> sigs = design.getNetlistApi().getSignals( cell );

			if ( !sigs.isEmpty() )
			{
				canPlace = netlist.canPlaceSignal(sigs.get(0), targetSite, errorMessage);
			}
		}
		else
		{
			ArrayList<SelectableObject> selectedList = getSelection().getObjectsOfType(ObjectType.INSTANCE);
			ArrayList<CellInstance> cellList = new ArrayList<CellInstance>(1);

			for (SelectableObject selected : selectedList)
			{
				CellInstance item = (CellInstance) selected;

				// do not duplicate same object being moved
				if (!cellList.contains(item))
				{
					cellList.add(item);
				}
			}

			if ( belMode && ( targetSite.isSliceLike() || targetSite.isLutLike() ) )
			{
				ArrayList<Bel> validBels = targetSite.resolveBels( design.getPartHolder(), getFedView(), p );
				LutInverterPair pair = netlist.findPairFor( cell );

				// When several cells are selected and the cell is paired with an invertible bel,
				// only the bel with the same index as the paired bel is tried, if the site offers
				// one.
				if ( cellList.size() > 1 && validBels.size() > 0 && pair != null )
				{
					Bel pairBel = (Bel) pair.getSecond();
					Bel placeBel = null;

					if ( pairBel.isInvertible() )
					{
						for ( Bel cur : validBels )
						{
							if ( cur.getIndex() == pairBel.getIndex() )
							{
								placeBel = cur;
								break;
							}
						}
					}

					if ( placeBel != null )
					{
						validBels.clear();
						validBels.add( 0, placeBel );
					}
				}

				// At this point targetSite equals firstSite, so in practice only unpaired cells
				// take this branch.
				if ( pair == null || !targetSite.equals( firstSite ) )
				{
					boolean preferred = true;
					StringBuilder errors = new StringBuilder();

					for ( Bel bel : validBels )
					{
						placement = new PlacementPlan();

						// If the cell under the cursor is paired, don't try the bel that the cell is sitting on
						if ( pair != null && ( (Bel)pair.getSecond() ).equals( bel ) )
						{
							continue;
						}

						placement.addPlacement( cell, bel, getPlaceModel() );

						// Check if it can be placed at this target bel
						canPlace = netlist.canPlace( placement, preferred? errorMessage : errors );

						if ( canPlace )
						{
							this.targetBel = bel;
							break;
						}
						else
						{
							// Remember the first bel tried; stop if it is on the site of the paired bel
							if ( preferred )
							{
								// The first bel is kept as targetBel even when it fails. The loop
								// stops early when that bel is on the same site as the paired bel.
								// A final failure still resets targetBel below.
								this.targetBel = bel;

								if ( pair != null && ( (Bel)pair.getSecond() ).getSite().equals( this.targetBel.getSite() ) )
								{
									break;
								}
							}

							preferred = false;
						}
					}
				}
				else
				{
					ArrayList<Bel> excludeBels = new ArrayList<Bel>();

					if ( pair.getSecond() != null )
					{
						excludeBels.add( (Bel)pair.getSecond() );
					}

					Bel bel = pickBel( validBels, cell, excludeBels, cellList );

					// The second pickBel call works on a freshly resolved list of the target
					// site's bels.
					if (bel == null)
					{
						// retry with a fresh list of the bels of the target site
						validBels = targetSite.resolveBels( design.getPartHolder(), getFedView(), p );
						bel = pickBel( validBels, cell, excludeBels, cellList );
					}

					if (bel != null)
					{
						placement = new PlacementPlan();
						placement.addPlacement(cell, bel, getPlaceModel());
						this.targetBel = bel;
						canPlace = true;
					}
				}
			}
			else
			{
				// Enumerate nearby sites for one to try moving the cell into
				for ( Site site : sites )
				{
					targetSite = site;
					placement = new PlacementPlan();

					LutInverterPair pair = netlist.findPairFor( cell );

					// The paired bel's inverter is kept only when the target site lies in the same
					// tile group as the paired bel. Otherwise a plain site bel is used.
					if (cellList.size() > 1 && pair != null && ((Bel)pair.getSecond()).isInvertible() &&
						device.getTileGroup(((Bel)pair.getSecond()).getSite().getTile()) ==
						device.getTileGroup(targetSite.getTile()))
					{
						// keep the inverter of the paired bel when the target is in the same tile group
						targetBel = new Bel(targetSite, ((Bel)pair.getSecond()).getInverter());
					}
					else
					{
						targetBel = new Bel(targetSite);
					}

					placement.addPlacement(cell, targetBel, getPlaceModel());

					// Check if it can be placed at this target site
					canPlace = netlist.canPlace(placement, errorMessage);

					// For netlist-aware cells, the bel recorded by the placement plan replaces the
					// plain site bel. It is resolved against its site when the site has a matching
					// bel.
					if (canPlace && netlistAware)
					{
						// use the bel chosen by the placement, resolved against its site if possible
						targetBel = placement.getSiteMap().iterator().next( getPlaceModel() );
						targetBel.resolveInstance(design.getPart());
						Bel resolvedBel = ((Site) design.resolveObject(targetBel.getSite())).resolveBel(design.getPartHolder(), targetBel);

						if (resolvedBel != null)
						{
							targetBel = resolvedBel;
							targetBel.resolveInstance(design.getPart());
						}
					}

					if ( canPlace )
					{
						break;
					}
				}
			}

			// The other selected cells are checked only after the cell under the cursor has a
			// valid target.
			if ( canPlace )
			{
				canPlace = tryPlaceCells( p );
			}
		}

		// On failure all targets are cleared, so endDrag, getDescription and the placement task
		// never act on a stale site or bel.
		if ( !canPlace )
		{
			placement = null;
			targetSite = null;
			targetBel = null;
		}

		return canPlace;
	}

	private DeviceInfo getPlaceModel()
	{
		return(device.getDeviceInfo());
	}

	/**
	 * Try to place the other selected cells with the same offset as the
	 * cell under the cursor. Returns true when there is nothing else to
	 * place, or when at least one of the other cells can be placed.
	 *
	 * @param p current location of the cursor, in design coordinates.
	 * @return true if the selected cells may be placed at the given location.
	 */
	private boolean tryPlaceCells( Point p )
	{
		cellsToPlace.clear();
		belsToPlace.clear();

		ArrayList<SelectableObject> selectedList = getSelection().getObjectsOfType(ObjectType.INSTANCE);
		ArrayList<CellInstance> cellList = new ArrayList<CellInstance>( 1 );

		for( SelectableObject selected : selectedList )
		{
			CellInstance item = (CellInstance)selected;

			// do not duplicate same object being moved
			if(!cellList.contains(item))
			{
				cellList.add( item );
			}
		}

		// With at most one distinct selected instance there is nothing else to move, so this
		// counts as success.
		if( cellList.size() <= 1 )
			return true;

		LutInverterPair pair = netlist.findPairFor( cell );
		if ( pair != null && placement != null )
		{
			CellEditCommand cec;

			cec = placement.getInstances();

			selectedList = getSelection().getObjectsOfType(ObjectType.INSTANCE);

			for( InstanceIterator instIt = cec.iterator(); instIt.hasNext(); )
			{
				// remove the selected cells that are already in the move group
				selectedList.remove( instIt.next() );
			}

			// don't move the instance we're currently working with.
			selectedList.remove(cell);

			if ( selectedList.size() == 0 )
				return true;

			Site anchorSite = device.resolveSite( ((Bel)pair.getSecond()).getSite() );

			// Offset between the current site of the cell under the cursor and the target site
			int column = targetBel.getSite().getColumn(device ) - anchorSite.getColumn(device);
			int row = targetBel.getSite().getRow(device) - anchorSite.getRow(device);
			Site curSiteBel;
			CellInstance added;

			ArrayList<CellInstance> selection2 = new ArrayList<CellInstance>();

			// Collect the cells that can be moved by the same offset
			for ( SelectableObject selected : selectedList )
			{
				CellInstance item = (CellInstance)selected;
				added = design.getNetlistApi().getParentInstance(item);

				if (added != null)
				{
					item = added;
				}

				LutInverterPair itemPair = netlist.findPairFor(item);

				// Unpaired cells and cells already in the plan are not moved by the offset.
				if (itemPair == null || isInPlacement(item))
				{
					continue;
				}

				curSiteBel = ((Bel) itemPair.getSecond()).getSite();
				if ( device.getTileGroup(curSiteBel.getTile()) != device.getTileGroup(targetSite.getTile()) )
				{
					continue;
				}

				if ( device.findSiteAt( curSiteBel.getTile(), curSiteBel.getColumn(device) + column, curSiteBel.getRow(device) + row) == null )
				{
					continue;
				}

				if ( device.getTileGroup(curSiteBel.getTile()) != device.getTileGroup(targetSite.getTile()) )
					continue;

				selection2.add(item);
			}

			if ( selection2.size() == 0 )
				return true;

			// The plan is rebuilt with the primary cell first, so the primary move and the
			// companion moves are checked together.
			placement = new PlacementPlan();

			placement.addPlacement(cell, targetBel, getPlaceModel());

			// Apply offset to all instances and pick a bel for each
			for ( CellInstance item : selection2 )
			{
				LutInverterPair curSitePair = netlist.findPairFor(item);
				Bel curBel = (Bel) curSitePair.getSecond();
				curSiteBel = curBel.getSite();

				Site site = device.findSiteAt( curSiteBel.getTile(), curSiteBel.getColumn(device) + column, curSiteBel.getRow(device) + row );

				if ( site.equals(curBel.getSite()) )
				{
					ArrayList<Bel> validBels = targetSite.resolveBels( design.getPartHolder(), getFedView(), p );
					// Bels already given out in this plan are excluded, so two companions never
					// pick the same bel.
					HashSet<Bel> occupiedBels = new HashSet<Bel>();

					if (targetBel != null)
					{
						occupiedBels.add(targetBel);
					}

					occupiedBels.addAll(placement.getAssignedBels(design.getPart()));

					Bel pickedBel = pickBel(validBels, (CellInstance) curSitePair.getFirst(), occupiedBels, cellList);

					if (pickedBel != null)
					{
						placement.addPlacement((CellInstance) curSitePair.getFirst(), pickedBel, getPlaceModel());
					}
				}
				else
				{
					ArrayList<Bel> validBels = site.resolveBels( design.getPartHolder(), getFedView(), p );
					HashSet<Bel> occupiedBels = new HashSet<Bel>();

					if (targetBel != null)
					{
						occupiedBels.add(targetBel);
					}

					occupiedBels.addAll(placement.getAssignedBels(getPlaceModel()));

					Bel pickedBel = pickBel(validBels, (CellInstance) curSitePair.getFirst(), occupiedBels, cellList);

					if (pickedBel != null)
					{
						placement.addPlacement((CellInstance) curSitePair.getFirst(), pickedBel, getPlaceModel());
					}
				}
			}

			// The whole group must pass. If it fails, the result is false and the companion lists
			// stay empty.
			if (!netlist.canPlace(placement, errorMessage))
				return false;

			// record the selected cells of the placement together with their bels
			InstanceIterator instIt = placement.getInstances().iterator();
			DeviceIterator locIt = placement.getSiteMap().iterator();

			while (instIt.hasNext())
			{
				CellInstance instance = instIt.next();
				added = design.getNetlistApi().getParentInstance(instance);

				if (added != null)
				{
					instance = added;
				}

				instance = design.getNetlistApi().mapInstanceIn(instance);
				Bel b = locIt.next( getPlaceModel() );

				// Only companions collected in selection2 are recorded, each once. cellsToPlace
				// and belsToPlace stay the same length and order, and runPlacement relies on that.
				if (selection2.contains(instance) && !cellsToPlace.contains(instance))
				{
					cellsToPlace.add(instance);
					belsToPlace.add(b);
				}
			}

			return(cellsToPlace.size() > 0);
		}

		// A multi-cell selection whose primary cell has no pair, or which has no plan, cannot be
		// moved as a group.
		return(false);
	}

	/**
	 * Pick a bel for the given cell from the given bels, skipping the excluded ones.
	 * Bels compatible with the cell's current location are preferred; among several,
	 * the one with the same inverter as the current location wins.
	 *
	 * @param bels candidate bels
	 * @param cell the cell to place
	 * @param exclude bels that must not be used
	 * @param cellList the selected cells
	 * @return the chosen bel, or null
	 */
	private Bel pickBel( ArrayList<Bel> bels, CellInstance cell, Collection<Bel> exclude, ArrayList<CellInstance> cellList )
	{
		ArrayList<Bel> inverterReplaceCandidates = new ArrayList<Bel>();
		// This is the cell's current location. Candidates must be compatible with it in the first
		// pass.
		Bel curSiteLocking = getPlaceApi().getInstLoc( cell );

		for ( Bel bel : bels )
		{
			if ( exclude.contains( bel ) )
			{
				continue;
			}

			if ( !bel.isCompatibleWith( curSiteLocking )
				|| bel.isBlockedBy(getPlaceApi())
				|| !netlist.canPlaceCell( cell, bel ) )
			{
				continue;
			}

			// With one selected cell, the first acceptable bel is taken at once.
			if ( cellList.size() == 1 )
			{
				return bel;
			}
			else
			{
				inverterReplaceCandidates.add( bel );
			}
		}

		// With several selected cells, a single candidate wins outright. Otherwise the first one
		// whose inverter equals the current location's inverter wins, and failing that the first
		// candidate.
		if ( !inverterReplaceCandidates.isEmpty() )
		{
			if ( inverterReplaceCandidates.size() == 1 )
			{
				return inverterReplaceCandidates.get( 0 );
			}

			// prefer the candidate with the same inverter as the current location
			OptionalInverter curInverter = curSiteLocking.getInverter();

			for ( Bel bel : inverterReplaceCandidates )
			{
				if ( bel.getInverter().equals( curInverter ) )
				{
					return bel;
				}
			}

			return inverterReplaceCandidates.get( 0 );
		}

		// otherwise take any bel the cell can be placed on
		for ( Bel bel : bels )
		{
			if ( exclude.contains( bel ) || bel.isBlockedBy( getPlaceApi() ) || !netlist.canPlaceCell( cell, bel ) )
				continue;

			return bel;
		}

		return null;
	}

	private boolean isInPlacement( CellInstance cellInst )
	{
		InstanceIterator instIt = placement.getInstances().iterator();

		while (instIt.hasNext())
		{
			if(instIt.next().equals(cellInst))
			{
				return true;
			}
		}

		return false;
	}

	private Shape pblockShape()
	{
		GeneralPath path = null;
		DeviceIterator locIt;

		if (pblockAssigned)
		{
			return insetBounds(getFedView().getSiteBounds(targetSite));
		}


		for (locIt = placement.getSiteMap().iterator(); locIt.hasNext();)
		{
			Site device = locIt.next( getPlaceModel() ).getSite();

			if(device == null)
				continue;

			if(( device = (Site)design.resolveObject(device) ) == null)
				continue;

			Rectangle bounds;
		    bounds = getFedView().getSiteBounds(device);

			if(bounds != null)
				bounds = insetBounds(bounds);

			if(bounds != null)
			{
				if(path == null)
					path = new GeneralPath();

				path.append(bounds, false);
			}
		}

		return(path);
	}

	private Rectangle insetBounds( Rectangle bounds )
	{
		if(bounds == null )
			return(null);

		int margin = netlist.getBorderMargin();

		// The margin is halved until three margins fit into the width, then into the height. A
		// margin of 8 on a width of 20 becomes 4, so the inset rectangle is 12 wide. Integer
		// halving can reach 0, which leaves the bounds unchanged.
		while(margin * 3 > bounds.width)
			margin /= 2;

		while(margin * 3 > bounds.height)
			margin /= 2;

		return( new Rectangle(bounds.x + margin, bounds.y + margin, bounds.width - margin * 2, bounds.height - margin * 2) );
	}

	/**
	 * Returns a shape that highlights the site locks of the selected
	 * instances. If there are none, the shape of the source bel is
	 * returned.
	 */
	private Shape dragPreviewShape() {
		GeneralPath shape = null;
		Collection collection = getSelection().getObjectsOfType(ObjectType.INSTANCE);
		CellInstance actInst;
		ArrayList<Bel> likeSites = new ArrayList<Bel>();

		for(Object obj : collection)
		{
			actInst = (CellInstance) obj;

			Collection locks = design.getFloorplanConstraints().getSiteLocks(actInst);

			if(locks.size() > 0)
			{
				likeSites.addAll(locks);
			}
		}

		for (Bel loc : likeSites)
		{
			if (loc.getSite() == null)
			{
				continue;
			}

			Site site = (Site) design.resolveObject(loc.getSite());
			Shape region = null;

			// Slice-like and LUT-like sites show bel geometry, and other sites show their inset
			// bounds.
			if (site.isSliceLike() || site.isLutLike())
			{
				loc = site.resolveBel(design.getPartHolder(), loc);

				if (loc == null)
					continue;

				if (view.isRouteOnly())
				{
					region = getFedView().getBelShape(loc, true);
				}
				else
				{
					region = getFedView().getBelBounds(loc);
				}
			}
			else
			{
				Rectangle bounds;
				bounds = getFedView().getSiteBounds(site);

				if (bounds != null)
				{
					bounds = insetBounds(bounds);
					region = bounds;
				}
			}

			if (region == null)
				continue;

			if(shape == null)
				shape = new GeneralPath();

			shape.append(region, false);
		}

		if(shape != null)
		{
			return shape;
		}

		// Without selected site locks, the source bel's handle is shown. Its site shape is used
		// only for bels that are neither slice nor LUT bels.
		Shape sourceShape = getFedView().getBelShape(sourceSite, true);

		if(sourceShape == null && !sourceSite.isSliceBel() && !sourceSite.isLutBel())
		{
			sourceShape = getFedView().getSiteShape(sourceSite.getSite(), false);
		}

		return sourceShape;
	}

	/**
	 * A shape made of the bels of the current placement.
	 */
	public Shape instancePathShape()
	{
		GeneralPath path = null;
		DeviceIterator locIt;

		for (locIt = placement.getSiteMap().iterator(); locIt.hasNext();)
		{
			Bel bel = locIt.next( getPlaceModel() );

			// The path is created on the first site-map entry, so an empty shape, not null, is
			// returned when every entry is skipped.
			if(path == null)
				path = new GeneralPath();

			Site device = bel.getSite();

			if(device == null)
				continue;

			if(( device = (Site)design.resolveObject(device) ) == null)
				continue;

			bel = device.resolveBel(design.getPartHolder(), bel);

			if(bel == null)
				continue;

			Shape shape = getFedView().getBelShape(bel, true);

			if(shape == null && !bel.isSliceBel() && !bel.isLutBel())
			{
				shape = getFedView().getSiteShape(bel.getSite(), false);
			}

			if(shape == null)
				continue;

			path.append(shape, false);
		}

		return path;
	}

	/**
	 * Returns the drag shape moved so that it is centered on each
	 * site of the current placement.
	 */
	public Shape offsetPreviewShape()
	{
		GeneralPath path = null;
		DeviceIterator locIt;

		for (locIt = placement.getSiteMap().iterator(); locIt.hasNext();)
		{
			Bel p = locIt.next( getPlaceModel() );

			if(path == null)
				path = new GeneralPath();

			Site device = p.getSite();

			if(device == null)
				continue;

			if(( device = (Site)design.resolveObject(device) ) == null)
				continue;

			Shape shape = (sourceSite != null) ? getFedView().getBelShape(sourceSite, true) : dragShape;

			if(shape == null && sourceSite != null && !sourceSite.isSliceBel() && !sourceSite.isLutBel())
			{
				shape = getFedView().getSiteShape(sourceSite.getSite(), false);
			}

			Shape dst = new GeneralPath(shape);
			Rectangle bounds = dst.getBounds();
			double x = getFedView().getSiteBounds(device).getCenterX();
			double y = getFedView().getSiteBounds(device).getCenterY();
			// The shape is moved so that its bounds centre lands on the site centre. A shape
			// centred at (50, 30) over a site centred at (80, 90) moves by (30, 60).
			double dx = x - bounds.getCenterX();
			double dy = y - bounds.getCenterY();

			final AffineTransform trans = new AffineTransform();
			trans.translate(dx, dy);

			((GeneralPath) dst).transform(trans);
			path.append(dst, false);
		}

		return(path);
	}

	/*
	** Once cell and site to place at have been determined,
	** give the user some visual feedback about where the cells will
	** be moved to.  In particular, highlight the destination site(s).
	*/
	public Shape previewShape()
	{
		// This is the cursor offset from the press point in design units. It is used when the
		// cursor is over no valid target.
		int tx = currentPoint.x - pressPoint.x;
		int ty = currentPoint.y - pressPoint.y;

		boolean inPblock = false;
		int pblockType = 0;
		Shape hightlightShape = null;

		// If we're over a valid site then highlight the destination site(s).
		if ( siteMode )
		{
			// canPlaceAt runs tryPlaceAt, which sets targetSite and targetBel. The branches below
			// and updateMessage read those values.
			inPblock = canPlaceAt(currentPoint);

			if (inPblock)
			{
				// For slice-like placements, display the bel geometry.
				if (targetBel != null && targetBel.getInverter() != null && (targetBel.isSliceBel() || targetBel.isLutBel()) &&
					getFedView().isBelDrawn(targetBel))
				{
					// Bel mode outlines the bels of the plan. A cell with exactly one site lock
					// gets the drag shape recentred on each target site. Anything else gets the
					// inset target sites.
					if (belMode)
					{
						hightlightShape = instancePathShape();
					}
					else if ( netlist.getSiteLocks(cell).size() == 1)
					{
						hightlightShape = offsetPreviewShape();
					}
					else
					{
						hightlightShape = pblockShape();
					}
				}
				else
				{
					hightlightShape = pblockShape();
				}
			}
		}
		else
		{
			PblockRect pblock = pblockAt(currentPoint);

			inPblock = ( pblock != null );

			if (inPblock)
			{
				Rectangle bounds = getFedView().getPblockRectBounds(pblock);
				hightlightShape = new Rectangle(bounds);
				int bw = bounds.width, bh = bounds.height;

				// The shorter side shrinks by 20%, and the longer side shrinks by the same
				// absolute amount. For a 200 x 50 rectangle, scaleY = 0.8 and scaleX = (200 - 10)
				// / 200 = 0.95, so both sides lose 10. A square uses 0.8 on both sides.
				float scaleX = 0.8f, scaleY = 0.8f;

				if (bw > bh)
				{
					scaleX = (bw - (0.2f * bh)) / (float) bw;
				}
				else
				{
					scaleY = (bh - (0.2f * bw)) / (float) bh;
				}

				hightlightShape = GeomUtil.scale(((Rectangle) hightlightShape), scaleX, scaleY);
			}
		}

		// Not over a valid location, then just move the starting area of the drag.
		if(inPblock == false && dragShape != null)
		{
			hightlightShape = new GeneralPath( dragShape );
			final AffineTransform trans = new AffineTransform();
			trans.translate( tx, ty );
			((GeneralPath) hightlightShape).transform(trans);
		}

		return(hightlightShape);
	}

	/**
	 * Determine whether the cell may be placed at p: there must be a
	 * tile and a site at p, and tryPlaceAt() must succeed.
	 * @param p - current position (in design coordinates).
	 * @return true if the cell may be placed at p
	 */
	private boolean canPlaceAt(Point p)
	{
		Tile tile = getFedView().getTileAtPoint(p);

		if (tile == null)
			return(false);

		if (tile.getSiteAt(getFedView(), p) == null)
			return(false);

		return tryPlaceAt(p);
	}

	private PblockRect pblockAt(Point p)
	{
		PblockRect pblock = null;

		if (settings.isEnabled(ColorKey.PBLOCK_1))
		{
			pblock = design.findRectAt(getFedView(), p.x, p.y, false);
		}

		return(pblock);
	}

	@Override
	public boolean isDropBlocked( Point location )
	{
		if ( currentPoint != null )
		{
			if ( siteMode )
			{
				return tryPlaceAt( currentPoint );
			}
			else
			{
				Pblock pblock = design.findPblockAt(getFedView(), currentPoint.x, currentPoint.y, false, candidatePblocks);

				if (pblock != null)
				{
					boolean samePblock = hoverPblock.equals(pblock);

					// The source Pblock alone is not a target
					return !(samePblock && candidatePblocks.size() == 1);
				}
			}
		}

		return(false);
	}

	@Override
	public void endDrag(Point location)
	{
		// A drop is only considered after at least one drag update has set currentPoint.
		boolean couldDrop = ( currentPoint != null );

		view.clearHighlight();

		if (location != null && couldDrop && view.getDiagramModel().isEditable())
		{
			if (siteMode)
			{
				if (tryPlaceAt(currentPoint))
				{
					Floorplan constraints = design.getFloorplanConstraints();
					boolean placementUnchanged;

					if (netlistAware)
					{
						placementUnchanged = !constraints.canMoveCell(cell, targetBel);
					}
					else
					{
						Bel curBel = getFedView().getPlacedBel(cell);
						LutInverterPair pair;

						if (curBel == null)
						{
							// use the placement of the paired instance
							if ((pair = constraints.findPairFor(cell)) != null)
							{
								curBel = getFedView().getPlacedBel(((CellInstance) pair.getFirst()));
							}
						}

						Site curSite = null;

						if (curBel != null)
						{
							curSite = curBel.getSite();
						}

						// Don't allow any site drops to its current location.
						placementUnchanged = (curSite != null && targetBel != null && curSite.equals(targetBel.getSite()));
					}

					if (!placementUnchanged)
					{
						startPlacement();
					}
				}
			}
			else
			{
				currentPoint = view.toDesignPoint(location.x, location.y);
				Pblock pblock = design.findPblockAt(getFedView(), currentPoint.x, currentPoint.y, false, candidatePblocks);
				boolean canMove = (pblock != null);

				if (canMove)
				{
					boolean samePblock = hoverPblock.equals(pblock);

					// The source Pblock alone is not a target
					canMove = !(samePblock && candidatePblocks.size() == 1);
				}

				if (canMove)
				{
					assignToPblock(pblock);
				}
			}
		}

		// When a task was started, its finish performs the cleanup instead.
		if (activeCommand == null)
		{
			cleanup();
		}
	}

	/** Clean up the state information held for drop operations
	 */
	private void cleanup()
	{
		view.setInteractionState(0);

		hoverPblock = null;
		pressPoint = null;
		currentPoint = null;
		highlightShape = null;
		dragShape = null;

		siteRegion = null;
		targetSite = null;
		view.clearPending();

		this.cellsToPlace.clear();
		this.belsToPlace.clear();

		activeCommand = null;
	}

	@Override
	public Point snapPoint(Point p)
	{
		return(p);
	}

	@Override
	public SelectableObject getDragObject()
	{
		return siteMode ? sourceCell : cell;
	}

	@Override
	public String getTypeName()
	{
		return "Cell";
	}

	public String getDescription()
	{
		if (placement != null)
		{
			CellEditCommand cec = placement.getInstances();

			if (cec.size() > 1)
			{
				return("Place " + StringUtils2.formatCount(cec.size(), false) +
					   " " + device.getTileName(targetSite.getTile()) +
					   " cells");
			}
			else if (cec.size() == 1)
			{
				return("Place '" + cec.getNames().get(0) + "'");
			}
		}

		return("Move Cell");
	}

	/**
	 * Find the instance beneath the cursor together with its placed bel.
	 *
	 * @param evt cursor position
	 * @param needPrimary true if the instance (or its owner) must be selected
	 * @return the instance and its bel, or null
	 */
	public LutInverterPair<CellInstance, Bel> findSiteUnder(MouseEvent evt, boolean needPrimary)
	{
		LutInverterPair<CellInstance, Bel> pair = null;
		Point p = view.toDesignPoint(evt.getX(), evt.getY());
		CellInstance cell = getFedView().getInstanceAt(p);

		if (cell != null)
		{
			CellInstance pinst = design.getNetlistApi().mapInstanceIn(cell);
			CellInstance owner;

			// only drag if the current selection contains the source
			if (!needPrimary || getSelection().isSelected(pinst))
			{
				pair = new LutInverterPair<CellInstance, Bel>(cell, getFedView().getPlacedBel(cell));
			}
			else if ((owner = design.getNetlistApi().getParentInstance(cell)) != null &&
					 getSelection().isSelected(owner))
			{
				pair = new LutInverterPair<CellInstance, Bel>(cell, getFedView().getPlacedBel(cell));
			}
		}

		return(pair);
	}

	/**
	 * Return true if a placed instance lies under the cursor, with its bel.
	 * @param evt cursor position
	 * @param needPrimary true if the instance (or its owner) must be selected
	 */
	public boolean hitsPlacedBel(MouseEvent evt, boolean needPrimary)
	{
		return(findSiteUnder(evt, needPrimary) != null);
	}

	/**
	 * Return true if the instance under the cursor is selected.
	 * @param evt cursor position
	 * @param enableBels true to pick the instance directly
	 */
	public boolean hitsSelectedInstance(MouseEvent evt, boolean enableBels)
	{
		CellInstance inst = null;

		if (enableBels)
		{
			inst = view.pickInstance(evt, null, true);
		}
		else
		{
			SelectableObject obj = view.pickObject(evt, null);

			if (obj != null && obj.getObjectType() == ObjectType.INSTANCE)
			{
				inst = (CellInstance) obj;
			}
		}

		return(inst != null && getSelection().isSelected(inst));
	}

	/**
	 * Return true if the cell of this mover can be moved: it was resolved and is not locked.
	 */
	public boolean canMoveInstance()
	{
		return(cell != null && !cell.isLocked());
	}

	/** Begin the press action for Bel or Site LOC placement.
	 *
	 * @param evt the mouse event trigger
	 * @param needPrimary not used; the selection is always checked
	 * @return true if the cursor is over a situation where a LOC operation can be performed.
	 */
	public boolean beginLocPress(MouseEvent evt, boolean needPrimary)
	{
		if (activeCommand != null)
			return(false);

		LutInverterPair<CellInstance, Bel> pair;

		if ((pair = findSiteUnder(evt, true)) != null)
		{
			sourceSite = pair.getSecond();
			sourceCell = pair.getFirst();
		}
		else
		{
			sourceSite = null;
			sourceCell = null;
		}

		return(enterLocMode());
	}

	public boolean enterLocMode()
	{
		boolean show = false;

		if (sourceSite != null)
		{
			this.setCell(sourceCell);
			siteMode = true;

			if (!netlistAware)
			{
				belMode = false;
			}
			else
			{
				FloorplanMode mode = frame.getDesignView().getInteractionMode();

				if (mode == FloorplanMode.CREATE_BEL_CONST_MODE)
				{
					belMode = true;
				}
				else if (mode == FloorplanMode.CREATE_SITE_CONST_MODE)
				{
					belMode = false;
				}
				else
				{
					// Outside an explicit mode, bel mode is used unless the source cell is locked
					// to a site.
					belMode = !netlist.isLockedSite( this.sourceCell );
				}
			}

			show = true;
		}

		return(show);
	}

	/**
	 * Initialize support for dragging a site to move/create a LOC.
	 */
	private void beginSitePress( Point p )
	{
		pressPoint = view.toDesignPoint( p.x, p.y );
		hoverPblock = design.findPblockAt(getFedView(), pressPoint.x, pressPoint.y, false, null);
		dragShape = dragPreviewShape();
		highlightShape = dragShape;
		currentPoint = null;	// null until first updatePlacement
		dragPoint = new Point( p.x, p.y );
	}

	/**
	 * Returns true if the current selected item may be the source
	 * of a drag:
	 * <ul>
	 *   <li>Selection must not be empty.
	 *   <li>In site mode, the first item must be a primitive or macro cell
	 *      that is neither hierarchical nor locked.
	 *   <li>Otherwise, a hierarchical first cell needs at least one selected
	 *      instance that is not hierarchical; primitives and paths are allowed.
	 * </ul>
	 */
	public boolean canStartDrag() {
		final SelectionModel2 selection = getSelection();
		final SelectableObject firstItem = selection.getFirstObject();

		if ( firstItem == null )
		{
			return( false );
		}

		// Get the drag mode so we only decide once if it's a site drag or not.
		final FloorplanMode mode = frame.getDesignView().getInteractionMode();
		// The mode is read once here. Bel mode implies site mode.
		belMode = (mode == FloorplanMode.CREATE_BEL_CONST_MODE);
		siteMode = ( ( mode == FloorplanMode.CREATE_SITE_CONST_MODE ) || belMode );

		boolean isValid = false;

		final ObjectType2 firstType = firstItem.getObjectType();

		if (firstType == ObjectType.INSTANCE)
		{
			final CellInstance inst = (CellInstance)firstItem;

			setCell( inst );

			if ( siteMode )
			{
				boolean isInstance = cell.isPrimitive() || cell.isMacro();

				isValid = isInstance && !cell.isHierarchical() && !inst.isLocked();
			}
			else
			{
				// A hierarchical first cell is accepted as soon as any selected instance is not
				// hierarchical.
				if (cell.isHierarchical())
				{
					for (Object sel : selection.getObjectsOfType(ObjectType.INSTANCE))
					{
						if (!((CellInstance) sel).isHierarchical())
						{
							return(true);
						}
					}

					return(false);
				}

				isValid = true;
			}
		}
		else if (firstType == ObjectType.PRIMITIVES || firstType == ObjectType.PATH)
		{
			isValid = !siteMode;
		}

		return(isValid);
	}

	public void onDragEnter(DropTargetDragEvent evt)
	{
		view.setInteractionState(8);

		dragPoint = evt.getLocation();
		pressPoint = view.toDesignPoint(dragPoint.x, dragPoint.y);
		dragShape = null;
		final SelectionModel2 selection = getSelection();
		transferables = new ArrayList<SelectableObject>();

		if (siteMode)
		{
			setCell((CellInstance) selection.getFirstObject());
		}
		else
		{
			cell = null;

			final ObjectType2[] types =
			{
				ObjectType.INSTANCE, ObjectType.PRIMITIVES
			};
			transferables.addAll(selection.getObjectsOfTypes(types));
		}

		if (siteMode)
		{
			int idx = netlist.getRegionIndex(cell);

			if (idx != OptionalInverter.NONE)
			{
				dragShape = getFedView().getBelShape(idx);
			}

			if (dragShape != null)
			{
				// The exact bel outline is kept only in route-only bel mode. Otherwise its
				// bounding box is used.
				if (!view.isRouteOnly() || !belMode)
				{
					dragShape = dragShape.getBounds2D();
				}

				final GeneralPath path = new GeneralPath(dragShape);
				final AffineTransform trans = new AffineTransform();
				// The bel shape is moved so that its origin sits at the press point.
				trans.translate(pressPoint.x, pressPoint.y);
				path.transform(trans);
				dragShape = path;
			}
		}

		if (dragShape == null)
		{
			// The fallback box is 2 * (int) (20 / zoom) wide around the press point. Zoom 2 gives
			// a 20 x 20 box, and a zoom above 20 gives an empty one.
			final int scale = (int) (20.0 / view.getZoom());
			dragShape = new Rectangle(pressPoint.x - scale, pressPoint.y - scale, scale * 2, scale * 2);
		}

		highlightShape = dragShape;
		currentPoint = null;
		hoverPblock = null;

		Collection collection = selectedCells();
		view.addAllPending(collection);
		view.highlightShapes(collection, highlightShape, null);
	}

	public void onDragOver(DropTargetDragEvent evt)
	{
		final Point mousep = evt.getLocation();
		final Point designp = view.convertToDesign(mousep);

		// The work is skipped when the design point has not changed since the last update.
		if (currentPoint != null && currentPoint.equals(designp))
		{
			return;
		}

		view.clearHighlight();

		updateDrag(mousep.x, mousep.y);

		if (canDrop)
		{
			evt.acceptDrag(DnDConstants.ACTION_COPY);
		}
		else
		{
			evt.rejectDrag();
		}
	}

	public void onDrop(DropTargetDropEvent evt)
	{
		view.clearHighlight();

		if (evt != null)
		{
			Point mousep = evt.getLocation();
			currentPoint = view.toDesignPoint(mousep.x, mousep.y);

			boolean dropOk = false;

			Pblock pblock = null;

			if ( siteMode )
			{
				dropOk = tryPlaceAt( currentPoint );
			}
			else
			{
				pblock = view.pickPblock(mousep, candidatePblocks);

				dropOk = (pblock != null);
			}

			if (dropOk)
			{
				// An acceptable target is still rejected when the diagram is not editable.
				if (!view.getDiagramModel().isEditable())
				{
					evt.rejectDrop();

					if (activeCommand == null)
					{
						cleanup();
					}

					return;
				}

				if ( siteMode )
				{
					// LOC constraint
					startPlacement();
				}
				else
				{
					// Assign Cells to Pblock
					assignToPblock(pblock);
				}

				evt.acceptDrop(DnDConstants.ACTION_COPY);
				evt.dropComplete(true);
			}
			else
			{
				evt.rejectDrop();
			}
		}

		if (activeCommand == null)
		{
			cleanup();
		}
	}

	/**
	 * Assign the selected cells to the given pblock.
	 * If more than one candidate Pblock exists, the user picks one of them.
	 */
	private void assignToPblock(Pblock pblock)
	{
		// With several candidates the user's choice replaces the given pblock. A null choice
		// assigns nothing.
		if (candidatePblocks.size() > 1)
		{
			SingleChoiceDialog dlg = new SingleChoiceDialog(frame, "Please select one of the following Pblocks", "Pblocks", candidatePblocks, PAResource2.InstanceMover_SELECT_ONE_OF_FOLLOWING_PBLOCKS);

			dlg.showCentered();
			pblock = (Pblock) dlg.getSelectedItem();
		}

		if (pblock != null)
		{
			try
			{
				LeafCellMenu.assignCellsToPblock(design, pblock, frame);
			}
			catch (CommandFailedException e)
			{
				AppEnvironment.handleException(e);
			}
		}
	}

	/**
	 * Return true if at least one cell in cells cannot be assigned to pblock.
	 *
	 * @param session the data model
	 * @param pblock the pblock to check against
	 * @param cells the cells to check
	 * @return true if a cell cannot be assigned
	 */
	public static boolean hasCellOutside(FloorplanSession session, Pblock pblock, Collection<SelectableObject> cells)
	{
		Floorplan netlist = session.getFloorplanConstraints();

		for (SelectableObject cell : cells)
		{
			if (!netlist.canAssignCell((CellInstance) cell, pblock))
			{
				return(true);
			}
		}

		return(false);
	}

	/**
	 * Ask whether location constraints that fall outside the pblock should also be
	 * cleared, and map the answer of the dialog to 1, 0 or 2.
	 *
	 * @param frame the window that owns the dialog
	 * @return 1 if the dialog returned 0, 0 if it returned 2, otherwise 2
	 */
	public static int askClearLocs( AppWindow frame )
	{
		int choice = HOptionPane.showConfirm( frame, "Also clear the location constraints that fall outside the pblock?", "Assign Cells to Pblock", JOptionPane.YES_NO_CANCEL_OPTION);

		// A dialog result of 0 maps to 1, a result of 2 maps to 0, and anything else maps to 2.
		switch (choice)
		{
			case 0:
			{
				return(1);
			}

			case 2:
			{
				return(0);
			}

			default:
			{
				return(2);
			}
		}
	}

	/** Assign a Collection of cell instances to a given pblock
	 *
	 * @param session the data model
	 * @param frame the AppWindow
	 * @param pblock the pblock we're assigning to
	 * @param toAdd list of cells to assign
	 * @param clearLoc passed on to the assignment of each batch
	 * @return true if the assignment completed or false if it failed
	 */
	public static boolean assignCells(FloorplanSession session, AppWindow frame, Pblock pblock, Collection<SelectableObject> toAdd, boolean clearLoc )
	{
		boolean success = true;
		TclCommandManager cmdMgr = TclCommandManager.getInstance();
		boolean proceed = true;

		if (proceed)
		{
			proceed = confirmReassign(toAdd, session, frame);
		}

		// group and exec groups as separate assign operation
		boolean isChunked = false;
		// The batches are built before checking proceed, but they are only executed when
		// confirmReassign agreed.
		ArrayList<ArrayList<CellInstance>> thunks = new ArrayList<ArrayList<CellInstance>>(toAdd.size() / BATCH_SIZE);
		Iterator iter = toAdd.iterator();
		int thunkSize = 0;
		ArrayList<CellInstance> chunk = null;

		/*
		** Loop through the request in batches of at most BATCH_SIZE instances
		*/
		while (iter.hasNext())
		{
			if (thunkSize == 0)
			{
				chunk = new ArrayList<CellInstance>(BATCH_SIZE);
				thunks.add(chunk);
			}

			chunk.add((CellInstance) iter.next());

			// Batches are cut at BATCH_SIZE. With 65 cells the batches hold 30, 30 and 5 cells.
			// The initial capacity 65 / 30 = 2 is only a sizing hint, because the list grows when
			// the third batch is added.
			if (++thunkSize == BATCH_SIZE)
			{
				thunkSize = 0;
			}
		}/*while*/

		if (proceed)
		{
			// conditional group on larger operations.
			isChunked = thunks.size() > 1 && !cmdMgr.isInCommandGroup();

			if (isChunked)
			{
				cmdMgr.onBeginCommandGroup((NativeWrapper) session);
			}

			try
			{
				int r = 0;

				for (ArrayList<CellInstance> instances : thunks)
				{
					// show the update at the beginning and end
					boolean allowTarget = r == 0 || r == thunks.size() - 1;

					PblockCommands.addCellsToPblock(session, pblock, instances, clearLoc, allowTarget);
					r++;
				}
			}
			catch (CommandFailedException e)
			{
				success = false;

				// Swing dialogs are shown on the event dispatch thread. When called from another
				// thread, the error dialog is queued with invokeLater instead of shown directly.
				if (SwingUtilities.isEventDispatchThread())
				{
					HOptionPane.showException(frame, e, AppEnvironment.getAppTitle(), JOptionPane.ERROR_MESSAGE);
				}
				else
				{
					SwingUtilities.invokeLater(() -> {HOptionPane.showException(frame, e, AppEnvironment.getAppTitle(), JOptionPane.ERROR_MESSAGE);});
				}
			}

			// This runs after the catch, so a group opened above is closed even when a batch
			// failed.
			if (isChunked)
			{
				cmdMgr.endCommandGroup();
			}
		}/*if*/

		return(success);
	}

	// Asks for confirmation when child cells of the given cells are already assigned to other Pblocks.
	public static boolean confirmReassign( Collection toAdd, FloorplanSession session, AppWindow frame )
	{
		int c = 0;

		for ( Object obj : toAdd )
		{
			CellInstance inst = (CellInstance) obj;

			for (Iterator iter = inst.childIterator(); iter.hasNext();)
			{
				CellInstance curChild = (CellInstance) iter.next();

				// Each child that is an instance tree root is counted once. The message then reads
				// "1 child cell is ... it" or "3 child cells are ... they".
				if (session.isTreeRoot(curChild))
				{
					c++;
				}
			}
		}

		boolean retval = true;

		if (c > 0)
		{
			// The method only proceeds when the dialog returns 0. Without such children no dialog
			// is shown and it returns true.
			retval = (HOptionPane.showConfirm(frame, "A total of " + c + " child " + ((c == 1) ? "cell" : "cells") + " " + ((c == 1) ? "is" : "are")
						 + " already assigned to other Pblocks; " + ((c == 1) ? "it" : "they") + " must first be unassigned"
						 + " before proceeding with this cell assignment operation. OK to unassign and proceed?",
					AppEnvironment.getAppTitle(), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION);
		}

		return retval;
	}

	private class PlaceCellsTask extends MessageDialogBase
	{
		private boolean didRedirect = false;

		@Override
		public String getTitle() { return "Placing cells"; }

		@Override
		public String getStatusText() { return "Placing cells"; }

		@Override
		public boolean isCancelable() { return false; }



		@Override
		public void runPlacement() throws CommandFailedException
		{
			ArrayList<Signal2> sigs = design.getNetlistApi().getSignals( cell );

			// on an IO or hard site with a port signal, place the port instead
			if ( ( targetSite.isIoSite() || targetSite.isHardSite() ) && sigs.size() > 0 )
			{
				didRedirect = true;

				PortCommands.placePortOnSite( design, sigs.get( 0 ), targetSite );
				getSelection().removeObject( (SelectableObject) sigs.get( 0 ), view );
			}
			else
			{
				CellUnplacer xlat = new CellUnplacer();
				TaskStatus statusMgr = new TaskStatus("Placing cells");
				Site targetSite = null;
				Bel targetBel = null;

				// if the bel mode is inactive, only use the site
				if (belMode)
				{
					targetBel = CellMover.this.targetBel;
				}
				else
				{
					targetSite = CellMover.this.targetSite;
				}

				// without a target bel, fall back to the target site
				if (targetBel == null)
				{
					targetSite = CellMover.this.targetSite;
				}

				frame.getSplitView().getDesignView().getCursorManager().setWaitCursor(true);
				// These are undone in finish, which always runs after this method.
				design.setRefreshSuspended(true);
				TclCommandManager cmdMgr = TclCommandManager.getInstance();
				cmdMgr.onBeginCommandGroup((NativeWrapper) design);

				// clear the placement of the other cells that are moved along
				if (cellsToPlace.size() > 0)
				{
					final boolean hasLocks;

					hasLocks = design.getFloorplanConstraints().hasLocks(cellsToPlace);
					xlat.clearInstances(design, null, cellsToPlace, false, null, hasLocks);
					statusMgr.setDeterminate(true);
				}

				// Move the primary target cell
				CellInstance curCell = design.getNetlistApi().getParentInstance(cell);

				if (curCell != null)
				{
					CellUnplacer.placeInstance(design, curCell, targetSite, targetBel, true);
				}
				else
				{
					CellUnplacer.placeInstance(design, cell, targetSite, targetBel, true);
				}

				// Move the other cells that have no pair
				Iterator<Bel> itSiteDesig = belsToPlace.iterator();
				double progressCount = 1;

				// This walks cellsToPlace and belsToPlace in step. Paired companions are skipped
				// here.
				for (CellInstance chkInst : cellsToPlace)
				{
					Bel curSiteDesig = itSiteDesig.next();

					progressCount++;

					if (netlist.findPairFor(chkInst) != null)
					{
						continue;
					}

					statusMgr.changeStatus("Placing cell '" + design.getNetlistApi().getHierName((HierItem) chkInst) + "'");
					// The bel is passed only when it is invertible. Otherwise only its site is
					// used.
					CellUnplacer.placeInstance(design, chkInst, curSiteDesig.getSite(), curSiteDesig.isInvertible() ? curSiteDesig : null, true);
					// The count starts at 1 for the primary cell. With 4 companions, the first
					// reports 200 / 5 = 40% and the last reports 100%.
					statusMgr.setPercentComplete((progressCount * 100) / (cellsToPlace.size() + 1));
				}
			}
		}

		@Override
		public boolean isUndoable() { return false; }

		@Override
		public void finish(int status)
		{
			if (! didRedirect) {
				TclCommandManager.getInstance().endCommandGroup();
				frame.getSplitView().getDesignView().getCursorManager().setWaitCursor(false);
				design.setRefreshSuspended(false);
			}
			cleanup();
		}
	}

	private void startPlacement() {
		// Nothing is started while another background task runs, and activeCommand stays null.
		if (frame.getCommandTarget().hasBackgroundTask())
		{
			return;
		}

		this.activeCommand = new PlaceCellsTask();
		final ProgressDialog m = new ProgressDialog(frame, this.activeCommand);

		// run in the progress dialog unless it is a single direct move
		if (cellsToPlace.size() > 0 || FedUtils.isRerouteOnPlaceChange() || design.getRouteApiOrCreate().isRouteUnavailable())
		{
			m.start();
		}
		else
		{
			try
			{
				activeCommand.runPlacement();
				activeCommand.finish(0);
			}
			catch (CommandFailedException e)
			{
				// finish also runs after a failure, so the command group, cursor and suspend depth
				// are released and cleanup runs.
				AppEnvironment.handleException(e);
				activeCommand.finish(0);
			}
		}
	}

	public CoordHolder getFedView()
	{
		return view.viewState;
	}

	/**
	 * Convenience accessor for the {@link PlaceApi} of the design.
	 */
	public PlaceApi getPlaceApi()
	{
		return(design.getPlaceApi());
	}

	/**
	 * Convenience accessor for the selection model of the design.
	 */
	public SelectionModel2 getSelection()
	{
		return(design.getSelection());
	}
}/*CellMover*/
