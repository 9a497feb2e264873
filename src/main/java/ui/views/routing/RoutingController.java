/*
 * Serves as the routing front for one FedEditor. It builds a single RouteEditor and forwards
 * picks, painting, route display and state reads to it. It also turns node selection events into
 * route edits: from the editor when the selected candidate is virtual, and from the assigned node
 * table when the node is already a candidate. NodeFilter lets the painter skip the nodes the
 * overlay draws. cleanup releases both references.
 */
package ui.views.routing;

import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.ahier.Net;
import ui.data.device.route.NeighborSet;
import ui.data.device.node.Node2;
import ui.data.netlist.InstTerm;
import ui.data.physdb.PhysSpec;
import ui.frmwork.events.GuiEvent;
import ui.utils.collections.tuples.DerivedClockEntry;
import ui.utils.collections.tuples.Pair2;
import ui.views.assignrouting.RouteEditor;
import ui.views.fed.editor.FedEditor;

/**
 * Handles interaction for FedEditor state.<br>
 * Owns the route editor.
 *
 */
public class RoutingController
{

	public FedEditor		viewer;
	/**
	 * Null after cleanup, at which point every forwarding method would fail.
	 */
	public RouteEditor		editor;	// Route state container
	/** Matches the nodes that the route overlay paints itself, so the painter skips them. */
	public final NodeFilter	overlayFilter	= new NodeFilter();


	// ----------------------------------------------------------------------------------
	// CONSTRUCTOR
	// ----------------------------------------------------------------------------------


	/**
	 * Constructor
	 *
	 * @param viewer Viewer
	 */
	public RoutingController( FedEditor viewer )
	{
		this.viewer = viewer;

		// viewer must be assigned first, because the RouteEditor constructor reads it as its
		// owner.
		initEditor();
	}


	private void initEditor()
	{
		editor = new RouteEditor( this );
	}


	// ----------------------------------------------------------------------------------
	// PUBLIC API
	// ----------------------------------------------------------------------------------


	public boolean isActive()
	{
		return editor.hasRoute();
	}


	public Pair2<PhysSpec, SelectableObject> pickRoute( Point p )
	{
		return editor.pickRoute( p );
	}


	public Pair2<PhysSpec, SelectableObject> pickCachedRoute( Point p )
	{
		return editor.pickCachedRoute( p );
	}


	public Pair2<PhysSpec, SelectableObject> pickCandidate( Point p )
	{
		return editor.pickCandidate( p );
	}


	public PhysSpec findRouteFor( ArrayList<? extends SelectableObject> objects )
	{
		return editor.findRouteFor( objects );
	}


	public void paintSelection( Graphics2D g )
	{
		editor.paintSelection( g );
	}


	public void paintNeighbors( Graphics2D g )
	{
		editor.paintNeighbors( g );
	}


	public void showRoute( Net net )
	{
		editor.showRoute( net );
	}


	/**
	 * Refresh candidates from target route.
	 */
	public void refreshRoute()
	{
		// With no route loaded, this passes null, which clears the state and switches layer A on.
		editor.updateRoute( editor.getRoute() );
	}


	public DerivedClockEntry<Net, InstTerm, ArrayList<PhysSpec>, NeighborSet> getRouteState( boolean copy )
	{
		return editor.getRouteState( copy );
	}


	public Net getRoute()
	{
		return editor.getRoute();
	}


	public void rebuildRange( int index, int rl )
	{
		// The start index and range are handed to the route model's removal, and the editor's
		// selection is cleared.
		editor.reroute( index, rl );
	}


	public void onSelectionEvent( GuiEvent ev )
	{
		// Events are ignored unless a route is loaded and the event type is 1.
		if ( !isActive() || ev.getType() != 1 )
		{
			return;
		}

		Collection<SelectableObject> selection = (Collection<SelectableObject>) ev.getObject();
		// Only the first selected object is considered. An empty selection makes next() throw.
		SelectableObject so = selection.iterator().next();
		if ( so.getObjectType() != ObjectType.NODE )
		{
			return;
		}

		final Node2 node = (Node2) so;
		final Object src = ev.getSource();
		// Selections made in the editor itself only extend the route while the selected candidate
		// is virtual.
		if ( src instanceof FedEditor )
		{
			final PhysSpec selected = editor.getSelected();
			if ( selected == null || !selected.isVirtual() )
			{
				return;
			}

			editor.selectRoute( (Node2) so );
		}
		else if ( editor.inCandidates( node ) )
		{
			// A candidate node selected elsewhere moves the selection only when it comes from the
			// assigned node table.
			if ( src == viewer.getOverlayPanel().assignedNodeTable.getTable() )
			{
				editor.selectNode( node, -1 );
			}
		}
	}


	/**
	 * Tells the nodes that the route overlay shows: the candidates and neighbors of the loaded
	 * route. Nothing matches once the controller is cleaned up.
	 */
	public final class NodeFilter
	{
		public boolean matches( Node2 node )
		{
			// The editor null check makes the filter match nothing after cleanup.
			return editor != null && editor.isSelected( node );
		}
	}


	/**
	 * Remove all references to objects and graphics state
	 */
	public final void cleanup()
	{
		// The editor is cleaned before the references are dropped, because its cleanup still uses
		// its owner.
		editor.cleanup();
		editor = null;
		viewer = null;
	}
}
