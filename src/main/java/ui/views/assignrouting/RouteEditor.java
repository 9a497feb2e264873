/*
 * Holds the state of one route being edited: the source net, an ordered candidate list with a
 * selected index into it, the neighbor set built around the selected candidate, and a lazily built
 * map of neighbor shapes. Loading, picking and rerouting change the candidate list through the
 * owner's route model. selectNode then rebuilds the neighbors for the new selection, and the
 * overlay panel and view are refreshed. The paint and pick methods read this shared state to draw
 * and hit-test on the owner's active view. selectNode, clearSelection and reset drop the shape
 * cache together with the neighbors, so the cache is rebuilt on the next paint or pick.
 */
package ui.views.assignrouting;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import ui.utils.AppEnvironment;
import ui.data.SelectableObject;
import ui.data.ahier.Net;
import ui.data.device.route.NeighborSet;
import ui.data.device.lists.RouteSegmentList;
import ui.data.device.node.Node2;
import ui.data.netlist.InstTerm;
import ui.data.physdb.NetProxy;
import ui.data.physdb.PhysSpec;
import ui.data.xgd.convert.DeviceRenderHelper;
import ui.dlg.base.ProgressDialog;
import ui.utils.collections.tuples.DerivedClockEntry;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.treemap.GeomUtil;
import ui.utils.swing.treemap.StrokeFactory;
import ui.utils.table.FilterableTable2;
import ui.views.assignrouting.dialog.AutoRouteNetGapAction;
import ui.views.assignrouting.dialog.TargetLoadPinDialog;
import ui.views.fed.editor.FedEditor;
import ui.views.fed.utils.FedUtils;
import ui.views.routing.RoutingController;
import ui.views.routing.style.RouteStyles;

/**
 * Handles route editing tasks. Assign Route specific.
 */
public class RouteEditor
{
	/**
	 * Scaled width subtracted from the left component's width the first time loadRoute splits the
	 * pane.
	 */
	private static final int	DIVIDER_OFFSET	= ComponentUtils.scaleFloat( 350.0F );
	/**
	 * Index into candidates of the selected candidate, or -1 for none. Several methods also test
	 * the candidate at selectedIndex - 1.
	 */
	public int					selectedIndex	= -1;


	public RoutingController	controller;		// Caller
	public FedEditor			owner;
	// Neighbor state -------------------------------------------------------------------
	/** Selectable route targets outside route candidates */
	protected NeighborSet		neighbors;
	/**
	 * The same list instance is kept for the editor's life. setCandidates and reset empty and
	 * refill it in place, so lists handed out by getCandidates or getRouteState(false) see those
	 * changes.
	 */
	private ArrayList<PhysSpec>	candidates		= new ArrayList<PhysSpec>();							// Selectable route targets
	private Net					route;																	// Source net
	private InstTerm			netlist;
	/**
	 * Stays -1 until the panel is first split. updateRoute saves the current location here before
	 * collapsing the pane, and loadRoute restores it.
	 */
	private int					dividerPosition	= -1;


	/**
	 * Second value returned by buildNeighbors in selectNode. loadRoute does not update it.
	 */
	private boolean						partial;
	/**
	 * Shapes per neighbor spec. Null marks the cache as stale; cacheNeighbors fills it on demand.
	 */
	private HashMap<PhysSpec, Pair2<Shape, Shape>>	neighborShapes;


	public RouteEditor( RoutingController c )
	{
		controller = c;
		owner = c.viewer;
	}


	public boolean hasRoute()
	{
		return route != null;
	}


	public Net getRoute()
	{
		return route;
	}


	/**
	 * route is set before the dialog opens, so hasRoute is already true while the dialog is shown.
	 */
	private void beginRoute( Net target )
	{
		route = target;

		final TargetLoadPinDialog dialog = new TargetLoadPinDialog( this, target );
		dialog.showCentered();
	}


	/**
	 * Hit-tests the cached neighbor shapes. On a hit, extends the route from that neighbor's net
	 * to its node at the current selection and returns the hit. Returns null when there is no
	 * route, no neighbor set, or no hit.
	 */
	public Pair2<PhysSpec, SelectableObject> pickRoute( Point p )
	{
		if ( route == null || neighbors == null )
		{
			return null;
		}

		final Pair2<PhysSpec, SelectableObject> cached = pickCachedRoute( p );
		if ( cached == null )
		{
			return null;
		}

		// Passing -1 makes routeFrom insert at the current selectedIndex.
		routeFrom( FedUtils.netOfPin( neighbors, cached.getFirst() ), cached.getFirst().getNode(), -1 );
		return cached;
	}


	/**
	 * Walks the nodes of the objects in order and returns the first candidate whose node equals
	 * one of them, or null if none does.
	 */
	public PhysSpec findRouteFor( ArrayList<? extends SelectableObject> objects )
	{
		final List<Node2> nodes = FedUtils.nodesFromObjects( objects, true );
		for ( final Node2 n : nodes )
		{
			for ( final PhysSpec p : candidates )
			{
				if ( p.getNode().equals( n ) )
				{
					return p;
				}
			}
		}

		return null;
	}


	/**
	 * When the candidate before the selected one is virtual, the primary neighbors are hit-tested
	 * first, relative to the selected candidate. Otherwise, or on a miss, only the secondary list
	 * decides.
	 */
	public Pair2<PhysSpec, SelectableObject> pickNeighbor( Point p )
	{
		if ( neighbors == null )
		{
			return null;
		}

		final PhysSpec selected = getSelected();
		// Example: with selectedIndex 3 and candidate 2 virtual, priority is true. With
		// selectedIndex 0 or -1, getCandidate receives -1 or -2 and returns null, so priority is
		// false.
		final boolean priority = getCandidate( selectedIndex - 1 ) != null && getCandidate( selectedIndex - 1 ).isVirtual(); // previous candidate is virtual

		final boolean fillShapes = owner.viewState.fillEnabled;


		if ( priority )
		{
			final Pair2<PhysSpec, SelectableObject> first = owner.activeView.pickInList( selected, neighbors.getPrimary(), p, fillShapes );
			if ( first != null )
			{
				return first;
			}
		}

		return owner.activeView.pickInList( null, neighbors.getSecondary(), p, fillShapes );
	}


	/**
	 * Same order as pickNeighbor, but tests the cached shape map instead of computing shapes. The
	 * cache is built first if it is stale.
	 */
	public Pair2<PhysSpec, SelectableObject> pickCachedRoute( Point p )
	{
		if ( neighbors == null )
		{
			return null;
		}

		if ( neighborShapes == null )
		{
			cacheNeighbors();
		}

		final PhysSpec selected = getSelected();
		final boolean priority = getCandidate( selectedIndex - 1 ) != null && getCandidate( selectedIndex - 1 ).isVirtual(); // previous candidate is virtual
		final boolean fillShapes = owner.viewState.fillEnabled;

		if ( priority )
		{
			final Pair2<PhysSpec, SelectableObject> cached = owner.activeView.pickInMap( selected, neighborShapes, p, fillShapes );
			if ( cached != null )
			{
				return cached;
			}
		}

		return owner.activeView.pickInMap( null, neighborShapes, p, fillShapes );
	}


	public Pair2<PhysSpec, SelectableObject> pickCandidate( Point p )
	{
		return owner.activeView.pickInList( null, candidates, p, true );
	}


	/**
	 * Draws the route net in light blue unless it is already selected. Then it outlines each
	 * non-virtual, visible candidate in its selection color or the fixed-instance color, and
	 * overlays any conflicting wires of that candidate's node in the conflict color.
	 */
	public void paintSelection( final Graphics2D g )
	{
		if ( route == null )
		{
			return;
		}

		owner.beginPaint( g );

		g.setColor( RouteStyles.LIGHT_BLUE );

		// If net route is not selected, paint it
		if ( !FedUtils.isSelectedAny( owner.diagramData, route ) )
		{
			final ArrayList<Net> nets = new ArrayList<Net>();
			nets.add( route );
			final ArrayList<NetProxy> feeders = new ArrayList<NetProxy>();
			owner.renderer.paintHierarchy( g, nets, feeders );
		}

		// One stroke, scaled by zoom through getHighlightStroke, is used for all candidate
		// outlines.
		g.setStroke( getHighlightStroke() );

		Color fix = FedUtils.fixedInstanceColor(), conflict = FedUtils.conflictNetColor();

		for ( final PhysSpec candidate : candidates )
		{
			if ( candidate.isVirtual() )
			{
				continue; // Skip virtual candidate
			}

			// Candidates whose shape is null or lies outside the visible bounds are skipped
			// entirely, including their conflict wires.
			final Shape body = owner.activeView.shapeOf( candidate, null, owner.viewState.highlightEnabled, false );
			if ( body != null && GeomUtil.intersects( GeomUtil.boundsOf( body ), owner.getVisibleBounds() ) )
			{
				if ( FedUtils.isSelectedAny( owner.diagramData, candidate ) )
				{
					g.setColor( FedUtils.selectionColor( owner.diagramData, candidate ) );
				}
				else
				{
					g.setColor( fix );
				}

				owner.activeView.session.renderer.draw( g, body );

				if ( candidate.getNode().hasRouteIn( owner.routeModel ) )
				{
					final ArrayList<Long> covered = owner.routeModel.getConflictWireTagsOfNode( candidate.getNode() );
					if ( !covered.isEmpty() )
					{
						g.setColor( conflict );

						// Here route is a local wire tag taken from the conflict list, not the
						// route field.
						for ( final Long route : covered )
						{
							final Shape cov = owner.activeView.routeShape( route, false );
							if ( cov != null )
							{
								owner.activeView.session.renderer.draw( g, cov );
							}
						}
					}
				}
			}
		}

		owner.endPaint( g );
	}


	/**
	 * Draws the cached neighbor shapes. Specs selected as A get the selection color with the
	 * highlight stroke, specs selected as B get the selection color with the scaled candidate
	 * stroke, and all others are white. Once a selected spec sets fillShapes, it stays true for
	 * every spec drawn after it in this call.
	 */
	public void paintNeighbors( final Graphics2D g )
	{
		if ( neighbors == null )
		{
			return;
		}

		if ( neighborShapes == null )
		{
			cacheNeighbors();
		}

		final long t = DeviceRenderHelper.getDebugTime();
		owner.beginPaint( g );

		// Below zoom 2, both strokes are simply the graphics' current stroke, so highlighted and
		// plain neighbors differ only by color.
		final boolean nonAnimated = owner.viewState.zoom < 2;

		final BasicStroke stroke = nonAnimated ? (BasicStroke) g.getStroke() : getHighlightStroke();
		final BasicStroke cand = StrokeFactory.scaleStroke( nonAnimated ? (BasicStroke) g.getStroke() : owner.selectedStroke, owner.activeView.getZoom() );

		final PhysSpec selected = getSelected();
		final boolean priority = getCandidate( selectedIndex - 1 ) != null && getCandidate( selectedIndex - 1 ).isVirtual(); // previous candidate is virtual
		boolean fillShapes = owner.viewState.fillEnabled;

		final Rectangle rect = owner.getVisibleBounds();
		if ( priority )
		{
			for ( final PhysSpec spec : neighbors.getPrimary() )
			{
				if ( FedUtils.isSelectedA( owner.diagramData, spec ) )
				{
					g.setColor( FedUtils.selectionColor( owner.diagramData, spec ) );
					g.setStroke( stroke );
					fillShapes = true;
				}
				else if ( FedUtils.isSelectedB( owner.diagramData, spec ) )
				{
					g.setColor( FedUtils.selectionColor( owner.diagramData, spec ) );
					g.setStroke( cand );
					fillShapes = true;
				}
				else
				{
					g.setColor( Color.WHITE );
					g.setStroke( cand );
				}

				final Pair2<Shape, Shape> solder = neighborShapes.get( spec );
				// Because && binds tighter than ||, a spec is skipped if it has no cache entry, or
				// if its first shape is off-screen and either zoom is below 3 or its second shape
				// is off-screen too. At zoom 3 or more, a visible second shape alone keeps the
				// spec.
				if ( solder == null || !GeomUtil.intersects( GeomUtil.boundsOf( solder.getFirst() ), rect )
						&& ( owner.viewState.zoom < 3 || !GeomUtil.intersects( GeomUtil.boundsOf( solder.getSecond() ), rect ) ) )
				{
					continue;
				}

				owner.activeView.session.renderer.draw( g, solder.getFirst() );

				// The second shape is drawn only when filling is on and the pair is flagged.
				if ( fillShapes && solder.isFlagged() )
				{
					owner.activeView.session.renderer.draw( g, solder.getSecond() );
				}
			}
		}

		for ( final PhysSpec spec : neighbors.getSecondary() )
		{
			if ( FedUtils.isSelectedA( owner.diagramData, spec ) )
			{
				g.setColor( FedUtils.selectionColor( owner.diagramData, spec ) );
				g.setStroke( stroke );
				fillShapes = true;
			}
			else if ( FedUtils.isSelectedB( owner.diagramData, spec ) )
			{
				g.setColor( FedUtils.selectionColor( owner.diagramData, spec ) );
				g.setStroke( cand );
				fillShapes = true;
			}
			else
			{
				g.setColor( Color.WHITE );
				g.setStroke( cand );
			}

			final Pair2<Shape, Shape> solder = neighborShapes.get( spec );
			// Secondary neighbors are culled on the first shape alone, with no zoom exception.
			if ( solder == null || !GeomUtil.intersects( GeomUtil.boundsOf( solder.getFirst() ), owner.getVisibleBounds() ) )
			{
				continue;
			}

			owner.activeView.session.renderer.draw( g, solder.getFirst() );

			if ( fillShapes && solder.isFlagged() )
			{
				owner.activeView.session.renderer.draw( g, solder.getSecond() );
			}
		}

		owner.endPaint( g );
		DeviceRenderHelper.debugPrintSlow( "GUI.FedAssignRouting.drawAllNeighborRouteSolders", t, 0.15f );
	}


	/**
	 * Rebuilds the shape map from scratch. Primary neighbors are included only under the same
	 * virtual-predecessor rule as picking, with shapes relative to the selected candidate. Virtual
	 * specs and specs whose shapes come back null get no entry, so they are neither drawn nor
	 * picked.
	 */
	private void cacheNeighbors()
	{
		if ( neighbors == null )
		{
			return;
		}

		final long t0 = DeviceRenderHelper.getDebugTime();

		// The initial capacity comes from the panel's maximum neighbor count.
		this.neighborShapes = new HashMap<PhysSpec, Pair2<Shape, Shape>>( getPanel().getMaxNeighbors() );

		final PhysSpec selected = getSelected();
		final boolean priority = getCandidate( selectedIndex - 1 ) != null && getCandidate( selectedIndex - 1 ).isVirtual(); // previous candidate is virtual

		if ( priority )
		{
			for ( final PhysSpec spec : neighbors.getPrimary() )
			{
				if ( spec.isVirtual() )
				{
					continue; // Skip virtual instance
				}

				final Pair2<Shape, Shape> pair = owner.activeView.neighborShapes( spec, selected );
				if ( pair != null )
				{
					neighborShapes.put( spec, pair );
				}
			}
		}

		for ( final PhysSpec spec : neighbors.getSecondary() )
		{
			if ( spec.isVirtual() )
			{
				continue; // Skip virtual instance
			}

			final Pair2<Shape, Shape> pair = owner.activeView.neighborShapes( spec, null );
			if ( pair != null )
			{
				neighborShapes.put( spec, pair );
			}
		}
		DeviceRenderHelper.debugPrintSlow( "GUI.FedAssignRouting._cacheAllNeighborRouteSolders", t0, 0.15f );
	}


	/**
	 * Uses the same coloring and stroke rules as paintNeighbors, but computes each neighbor's
	 * shape through shapeOf instead of the cache. fillShapes is passed into shapeOf rather than
	 * choosing a second shape.
	 */
	public void paintRoutes( final Graphics2D g )
	{
		if ( neighbors == null )
		{
			return;
		}

		final long t = DeviceRenderHelper.getDebugTime();

		owner.beginPaint( g );

		final boolean nonAnimated = owner.viewState.zoom < 2;

		final BasicStroke stroke = nonAnimated ? (BasicStroke) g.getStroke() : getHighlightStroke();
		final BasicStroke cand = StrokeFactory.scaleStroke( nonAnimated ? (BasicStroke) g.getStroke() : owner.selectedStroke, owner.activeView.getZoom() );

		final PhysSpec selected = getSelected();
		final boolean priority = getCandidate( selectedIndex - 1 ) != null && getCandidate( selectedIndex - 1 ).isVirtual(); // previous candidate is virtual
		boolean fillShapes = owner.viewState.fillEnabled;
		if ( priority )
		{
			for ( final PhysSpec spec : neighbors.getPrimary() )
			{
				if ( FedUtils.isSelectedA( owner.diagramData, spec ) )
				{
					g.setColor( FedUtils.selectionColor( owner.diagramData, spec ) );
					g.setStroke( stroke );
					fillShapes = true;
				}
				else if ( FedUtils.isSelectedB( owner.diagramData, spec ) )
				{
					g.setColor( FedUtils.selectionColor( owner.diagramData, spec ) );
					g.setStroke( cand );
					fillShapes = true;
				}
				else
				{
					g.setColor( Color.WHITE );
					g.setStroke( cand );
				}

				final Shape route = owner.activeView.shapeOf( spec, selected, fillShapes, false );
				if ( route != null && GeomUtil.intersects( GeomUtil.boundsOf( route ), owner.getVisibleBounds() ) )
				{
					owner.activeView.session.renderer.draw( g, route );
				}
			}
		}

		for ( final PhysSpec spec : neighbors.getSecondary() )
		{
			if ( FedUtils.isSelectedA( owner.diagramData, spec ) )
			{
				g.setColor( FedUtils.selectionColor( owner.diagramData, spec ) );
				g.setStroke( stroke );
				fillShapes = true;
			}
			else if ( FedUtils.isSelectedB( owner.diagramData, spec ) )
			{
				g.setColor( FedUtils.selectionColor( owner.diagramData, spec ) );
				g.setStroke( cand );
				fillShapes = true;
			}
			else
			{
				g.setColor( Color.WHITE );
				g.setStroke( cand );
			}

			final Shape route = owner.activeView.shapeOf( spec, null, fillShapes, false );
			if ( route != null && GeomUtil.intersects( GeomUtil.boundsOf( route ), owner.getVisibleBounds() ) )
			{
				owner.activeView.session.renderer.draw( g, route );
			}
		}

		owner.endPaint( g );
		DeviceRenderHelper.debugPrintSlow( "GUI.FedAssignRouting.drawAllNeighborRouteSolders", t, 0.15f );
	}


	public boolean isActive()
	{
		return hasRoute();
	}


	/**
	 * Clears the previous route without switching layer A on, then opens the load-pin dialog for
	 * the new net.
	 */
	public void showRoute( Net net )
	{
		reset( false );
		beginRoute( net );
	}


	/**
	 * Resets the state, switching layer A on only when net is null. For a non-null net, layer A is
	 * switched off and the net is selected in the viewer on a later event. If the overlay panel is
	 * showing, it is emptied and hidden, and the split pane is collapsed.
	 */
	public void updateRoute( Net net )
	{
		reset( net == null );

		if ( net != null )
		{
			FedUtils.setLayerA( owner.host, false );
			// Deferred with invokeLater, so the selection happens after the current event
			// finishes.
			SwingUtilities.invokeLater( () -> {
				owner.diagramData.getSelection().selectObject( net, owner.host );
			} ); // Select route instance in viewer
		}
		final AssignRoutingPanel edit = owner.getOverlayPanel();
		if ( !edit.isShowing() )
		{
			return;
		}
		edit.clear();
		edit.setVisible( false );
		final JSplitPane pane = owner.getSplitPane();

		dividerPosition = pane.getDividerLocation();
		// Moving the divider to Integer.MAX_VALUE and setting its size to 0 gives the whole width
		// to the left side. The location saved just before is what loadRoute restores.
		pane.setDividerLocation( Integer.MAX_VALUE );
		pane.setDividerSize( 0 );
	}


	/**
	 * With clone true, the candidate list is a copy. With clone false, it is the live list, which
	 * later edits change.
	 */
	public DerivedClockEntry<Net, InstTerm, ArrayList<PhysSpec>, NeighborSet> getRouteState( boolean clone )
	{
		return new DerivedClockEntry<Net, InstTerm, ArrayList<PhysSpec>, NeighborSet>( getRoute(), netlist, clone ? new ArrayList<PhysSpec>( candidates ) : candidates, neighbors );
	}


	public void openDialog( int width, boolean anon, String pw )
	{
		final AutoRouteNetGapAction action = new AutoRouteNetGapAction( this, width, anon, pw );

		final ProgressDialog pd = new ProgressDialog( owner.getWindow(), action );
		pd.setShowDelay( 2000 );
		pd.start();
	}


	/**
	 * The route model removes the given range from the candidates. The selection and neighbors are
	 * then cleared, because the old index may no longer point at the same spec.
	 */
	private void rebuildRange( int i, int secondary )
	{
		setCandidates( owner.routeModel.removeRouteSolders( i, secondary, candidates ), true, false );
		selectedIndex = -1;
		clearSelection();
		owner.repaintView();
	}


	public void reroute( int i, int secondary )
	{
		rebuildRange( i, secondary );
	}


	/**
	 * A null path is ignored. Otherwise the model inserts the path at the given selection, or at
	 * the current selectedIndex when selection is -1, and the result replaces the candidates.
	 */
	public void routeFrom( RouteSegmentList path, Node2 target, int selection )
	{
		if ( path == null )
		{
			return;
		}

		final ArrayList<PhysSpec> specs = owner.routeModel.addRouteSolderPath( path, selection != -1 ? selection : selectedIndex, candidates );

		setCandidates( specs, true, false );

		// Example: selectedIndex 2 with 5 specs gives 3, and -1 gives 0. This value only matters
		// as selectNode's fallback, because selectNode first recomputes the index from the target
		// node's position.
		selectedIndex = Math.min( selectedIndex + 1, specs.size() - 1 );
		selectNode( target, selectedIndex );

		owner.repaintView();
	}


	/**
	 * Replaces the contents of the existing candidate list, then refreshes the assigned table when
	 * updatePanel is true, and the neighbor table when forced is true.
	 */
	public void setCandidates( ArrayList<PhysSpec> specs, boolean updatePanel, boolean forced )
	{
		candidates.clear();
		candidates.addAll( specs );

		refreshPanel( updatePanel, forced );
	}


	/**
	 * True when the node has a pin among the candidates or the secondary neighbors. Primary
	 * neighbors are not checked.
	 */
	public boolean isSelected( Node2 node )
	{
		return inCandidates( node ) || inNeighbors( node );
	}


	public boolean inCandidates( Node2 node )
	{
		return FedUtils.pinForNode( candidates, node ) != null;
	}


	public boolean inNeighbors( Node2 node )
	{
		return neighbors != null && FedUtils.pinForNode( neighbors.getSecondary(), node ) != null;
	}


	/**
	 * When the selected candidate is virtual and the node is not yet in the route, a path is built
	 * from the node's own segments. Otherwise the path is the node's net within the current
	 * neighbors.
	 */
	public void selectRoute( Node2 node )
	{
		final PhysSpec selection = getSelected();
		if ( selection != null && selection.isVirtual() && !isSelected( node ) )
		{
			routeFrom( PhysSpec.segmentsOf( node, null, null ), node, -1 );
		}
		else
		{
			routeFrom( FedUtils.netOfNode( neighbors, node ), node, -1 );
		}
	}


	/**
	 * Moves the selection to the candidate whose pin is on node and returns the new index.
	 * Neighbors are rebuilt only for a non-null, unblocked node. Otherwise, a spin other than -1
	 * overrides the index. The table shows a wait cursor meanwhile, and its old cursor is put back
	 * afterwards.
	 */
	public int selectNode( final Node2 node, int spin )
	{
		// Waiting cursor within target table
		FilterableTable2 table = owner.getOverlayPanel().getAssignedTable().getTable();
		Cursor cursor = table.getCursor();
		ComponentUtils.setWaitCursor( table ); // Cursor

		selectedIndex = candidates.indexOf( FedUtils.pinForNode( candidates, node ) ); // -1 if none

		// Both are dropped before rebuilding, so a blocked or null node leaves no neighbors and no
		// stale shapes.
		neighbors = null;
		neighborShapes = null;

		if ( node != null && !node.isBlocked() )
		{
			// Hops, maximum neighbors, overlap and node filter come from the overlay panel. The
			// Boolean result is stored as partial.
			final Pair2<NeighborSet, Boolean> set = owner.routeModel.buildNeighbors( getSelected(), getPanel().getHops(), getPanel().getMaxNeighbors(), getPanel().isOverlapAllowed(), netlist, getPanel().getNodeFilter(), candidates );

			neighbors = set.getFirst();
			partial = set.getSecond();
		}
		else
		{
			if ( spin != -1 )
			{
				selectedIndex = spin;
			}
		}

		refreshPanel( false, true );
		owner.repaintView();

		// Restore the previous cursor
		table.setCursor( cursor );

		return selectedIndex;
	}


	/**
	 * Reruns selectNode on the current candidate to rebuild its neighbors. With no selection, it
	 * returns -1 and changes nothing.
	 */
	public int reselect()
	{
		return ( selectedIndex == -1 ) ? selectedIndex : selectNode( candidates.get( selectedIndex ).getNode(), selectedIndex );
	}


	public void clearSelection()
	{
		neighbors = null;
		neighborShapes = null;
		refreshPanel( false, true );
		owner.repaintView();
	}


	/**
	 * The assigned table refreshes when assigned is true, and the neighbor table when
	 * neighborsChanged is true. Nothing happens when both are false or there is no overlay panel.
	 */
	private void refreshPanel( boolean assigned, boolean neighborsChanged )
	{
		if ( !assigned && !neighborsChanged )
		{
			return;
		}

		AssignRoutingPanel panel = owner.getOverlayPanel();
		if ( panel == null )
		{
			return;
		}

		if ( assigned )
		{
			panel.refreshAssigned();
		}

		if ( neighborsChanged )
		{
			panel.refreshNeighbors();
		}
	}


	private void notifyRouteChanged()
	{
		// selectedIndex + 1 > size means the index is past the end. Together with the -1 and empty
		// checks, this keeps get from throwing.
		if ( candidates.isEmpty() || selectedIndex == -1 || selectedIndex + 1 > candidates.size() )
		{
			return;
		}

		// Highlight the node of the selected candidate
		owner.diagramData.getSelection().highlight( candidates.get( selectedIndex ).getNode(), owner.host );
	}


	/**
	 * A null route is ignored, and a null selectedCandidate resets the GUI through updateRoute.
	 * Otherwise the parsed candidates are appended, the last one is selected, and neighbors are
	 * built around it. The view may zoom to fit, and the overlay panel is shown and the pane split
	 * even when nothing was parsed.
	 */
	public void loadRoute( Net route, InstTerm feeder, PhysSpec selectedCandidate )
	{
		if ( route == null )
		{
			return;
		}

		if ( selectedCandidate == null )
		{
			updateRoute( route ); // Reset gui
			return;
		}

		List<PhysSpec> parsed = owner.routeModel.getRouteSolderList( route, feeder, selectedCandidate );
		this.route = route;
		this.netlist = feeder;

		if ( !parsed.isEmpty() )
		{
			// Appended to whatever the list already holds; it is not cleared here.
			candidates.addAll( parsed );
			if ( this.netlist == null )
			{
				selectedIndex = candidates.size() - 1;
				final PhysSpec target = candidates.get( selectedIndex );
				// Unlike selectNode, fixed settings are used: one hop, up to 1000 neighbors,
				// overlap allowed, no netlist and an empty filter. The shape cache and partial are
				// left as they were.
				final Pair2<NeighborSet, Boolean> build = owner.routeModel.buildNeighbors( target, 1, 1000, true, null, "", candidates );
				neighbors = build.getFirst();
				notifyRouteChanged();

			}
			else
			{
				selectedIndex = candidates.size() - 1;
				final PhysSpec target = candidates.get( selectedIndex );
				final Pair2<NeighborSet, Boolean> build = owner.routeModel.buildNeighbors( target, 1, 1000, true, null, "", candidates );
				neighbors = build.getFirst();
				notifyRouteChanged();
				// This branch differs from the one above only by switching layer A on for the
				// diagram when a feeder is given.
				FedUtils.setLayerA( owner.diagram, true );
			}

			final Rectangle bounds = owner.viewState.getUnionBounds( candidates );

			if ( bounds != null && owner.projectFrame.isAutoZoom() )
			{
				owner.zoomToRect( bounds, false );
			}

			refreshPanel( true, true );
		}

		AssignRoutingPanel edit = owner.getOverlayPanel();
		final JSplitPane pane = owner.getSplitPane();
		edit.setVisible( true );

		// The first split places the divider DIVIDER_OFFSET from the left component's right edge.
		// For example, a 1200-pixel left side with a 350-pixel offset gives 850. Later splits
		// reuse the location saved by updateRoute.
		if ( dividerPosition == -1 )
		{
			// first split
			dividerPosition = pane.getLeftComponent().getWidth() - DIVIDER_OFFSET;
			pane.setDividerLocation( dividerPosition );
			pane.getRightComponent().revalidate();
		}
		else
		{
			pane.setDividerLocation( dividerPosition );
		}

		// Undoes the zero divider size set by updateRoute.
		pane.setDividerSize( AppEnvironment.isWindows() ? 5 : 6 );
	}


	public PhysSpec getSelected()
	{
		// Null when nothing is selected or the list is empty.
		return ( selectedIndex == -1 || candidates.isEmpty() ) ? null : candidates.get( selectedIndex );
	}


	public PhysSpec getCandidate( int index )
	{
		return ( index < 0 || index >= candidates.size() ) ? null : candidates.get( index );
	}


	public ArrayList<PhysSpec> getCandidates()
	{
		return candidates;
	}


	public int candidateCount()
	{
		return candidates.size();
	}


	public boolean isPartial()
	{
		return partial;
	}


	private AssignRoutingPanel getPanel()
	{
		return owner.getOverlayPanel();
	}


	/** Stroke for current route painting */
	private BasicStroke getHighlightStroke()
	{
		// Example: zoom 0.5 gives 3.5 / 0.5 = 7. Zoom 2 gives 1.75, which the minimum raises to 3.
		final float width = Math.max( 3.0F, (float) ( 3.5 / owner.getZoom() ) );
		return StrokeFactory.createStroke( width );
	}


	/**
	 * Remove all references to objects and graphics state
	 */
	public final void cleanup()
	{
		// reset runs while owner and candidates are still set. Afterwards owner and candidates are
		// null, so the editor cannot be used again.
		reset( false );

		controller = null;
		owner = null;
		candidates = null;
		neighbors = null;
		neighborShapes = null;
	}


	private void reset( boolean enableLayerA )
	{
		// Layer A is touched only when enableLayerA is true, so owner.host is read only in that
		// case.
		selectedIndex = -1;

		if ( candidates != null )
		{
			candidates.clear();
		}

		neighbors = null;
		neighborShapes = null;
		route = null;
		netlist = null;

		// Only when enableLayerA is set is layer A switched on for the host.
		if ( enableLayerA )
		{
			FedUtils.setLayerA( owner.host, true );
		}
	}
}
