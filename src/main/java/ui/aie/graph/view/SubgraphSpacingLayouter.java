package ui.aie.graph.view;

import com.yworks.yfiles.algorithms.P;
import com.yworks.yfiles.algorithms.W;
import com.yworks.yfiles.algorithms.Y;
import com.yworks.yfiles.algorithms.aP;
import com.yworks.yfiles.algorithms.aT;
import com.yworks.yfiles.algorithms.an;
import com.yworks.yfiles.algorithms.ap;
import com.yworks.yfiles.algorithms.ar;
import com.yworks.yfiles.b.aj;
import com.yworks.yfiles.b.au;
import com.yworks.yfiles.b.b;
import com.yworks.yfiles.b.bN;
import com.yworks.yfiles.b.bO;
import com.yworks.yfiles.b.bj;
import com.yworks.yfiles.b.cr;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.SwingUtilities;

/**
 * This class implements a specialized layouter that processes a partial layout
 * of a hiearchically grouped graph and enlarges nodes so that it creates
 * enough spacing to let the surrounding subgraphs expand.
 */
public class SubgraphSpacingLayouter extends b {

    /** The default spacing between nodes before they are enlarged. */
    private double spacing = 50.0d;

    /**
     * Creates a new instance of SubgraphSpacingLayouter.
     *
     * @param core
     *            the core to register the new instance of this layouter with
     */
    public SubgraphSpacingLayouter(final au core) {
        super(core);
    }

    /**
     * Gets the default spacing between nodes before they are enlarged.
     */
    public double getSpacing() {
        return spacing;
    }

    /**
     * Sets the default spacing between nodes before they are enlarged.
     */
    public void setSpacing(double spacing) {
        this.spacing = spacing;
    }

    /* (non-Javadoc)
     * @see com.yworks.yfiles.b.b#b(com.yworks.yfiles.b.bj)
     */
    public void b(final bj graph) {
        // Exceptions from layoutGraph are printed here and rethrown later on the event dispatch
        // thread, so b itself returns normally.
        try {
            layoutGraph(graph);
        } catch (final Exception e) {
            // Rethrow the original exception on the event dispatch thread
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    throw rethrow(e);
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
                    // The unchecked cast to T lets a checked exception be thrown without being
                    // declared. The RuntimeException return type only lets the caller write throw.
                    throw (T) thrown;
                }
            });
            e.printStackTrace();
        }
    }

    private void layoutGraph(final bj graph) {
        // set minimum space between nodes
        final bO holder = bO.av(graph);
        // With no holder, or when aj.ap(graph) is true, a(graph) runs without any spacing changes.
        if (holder == null || aj.ap(graph)) {
            a(graph);
            return;
        }

        // Edges get half the spacing added here and the same amount subtracted at the end.
        // Example: with spacing 50, +25 and then -25 leave a net change of zero.
        shiftEdges(holder, getSpacing() * 0.5d);

        // The original mapping under bO.aCV is kept so it can be restored after a(graph).
        final P maskedLayoutData = graph
                .m(bO.aCV);
        final ar maskedElements = new ar();
        final Y maskedLayoutDatas = an.bW();

        final aj groupHelper = new aj(graph);
        for (W iter = graph.aB(); iter.E(); iter.next()) {
            final ap node = iter.M();
            // Group nodes without layout data take the data found for one of
            // their nodes
            if (groupHelper.R(node)
                    && maskedLayoutData.get(node) == null) {
                maskedElements.add(node);
                final ar nodes = groupHelper.q(node);
                final bN nodeLP = findNodeInfo(
                        nodes, maskedLayoutData);
                if (nodeLP != null) {
                    maskedLayoutDatas
                            .a(node, holder
                                    .a(nodeLP.Du(),
                                            nodeLP.Dv(),
                                            nodeLP.Du(),
                                            nodeLP.Dv()));
                }
            }
            // Other nodes with layout data are only masked if that data holds
            // at most one entry
            else if (node.aP() != null && node.aP().toArray().length == 0 && maskedLayoutData.get(node) != null) {
                final bN nLayoutParameter = (bN) maskedLayoutData
                        .get(node);
                // A null Ds counts as having no entries. Any other value must be an ArrayList, or
                // the cast fails.
                if (nLayoutParameter.Ds() == null
                        || ((ArrayList) nLayoutParameter.Ds()).size() <= 1) {
                    maskedElements.add(node);
                    maskedLayoutDatas.a(node, holder.a(nLayoutParameter.Du(), nLayoutParameter.Dv(),
                            nLayoutParameter.Du(), nLayoutParameter.Dv()));
                }
            }
        }
        groupHelper.dispose();
        // While a(graph) runs, a masked entry wins over the original one for the same element.
        graph.a(bO.aCV,
                new com.yworks.yfiles.algorithms.r() {

                    @Override
                    public Object get(final Object element) {
                        bN mask = (bN) maskedLayoutDatas.get(element);
                        if (mask == null) {
                            return maskedLayoutData.get(element);
                        }
                        return mask;
                    }
                });

        a(graph);

        // This takes the spacing off each masked node. Example: with spacing 50, a height of 150
        // becomes 100 and cO() drops by 50 as well.
        shiftNodes(maskedElements, graph, -getSpacing());
        // Puts back the mapping that was saved before the temporary one replaced it.
        graph.a(bO.aCV, maskedLayoutData);

        shiftEdges(holder, -getSpacing() * 0.5d);
    }

    private static void shiftNodes(final ar maskedElements, final bj graph,
            final double offset) {
        for (W iter = maskedElements.bp(); iter.E(); iter.next()) {
            final ap node = iter.M();
            // The node layout is read before the resize and passed back to graph.a after it.
            final aT nodeLayout = graph.X(node);
            final aP bbox = graph.ad(node);
            graph.b(node, bbox.cO() + offset, bbox.getHeight()
                    + offset);
            graph.a(node, nodeLayout);
        }
    }

    private static void shiftEdges(final bO holder, final double offset) {
        for (final Iterator it = holder.py().iterator(); it.hasNext();) {
            final com.yworks.yfiles.b.e edge = (com.yworks.yfiles.b.e) it.next();
            edge.aj(edge.zj() + offset);
            edge.ak(edge.zk() + offset);
        }
        for (final Iterator it = holder.px().iterator(); it.hasNext();) {
            final cr edgeLabel = (cr) it.next();
            edgeLabel.aX(edgeLabel.FF() + offset);
            edgeLabel.aW(edgeLabel.FE() + offset);
        }
    }

    /**
     * Returns the first bN instance that the given layout map holds for one
     * of the given group nodes, or null if there is none.
     */
    private static bN findNodeInfo(final ar groupNodes,
            final P layoutMap) {
        for (W iter = groupNodes.bp(); iter.E(); iter.next()) {
            final bN nLayoutParameter = (bN) layoutMap.get(iter.M());
            if (nLayoutParameter != null) {
                return nLayoutParameter;
            }
        }
        return null;
    }

}
