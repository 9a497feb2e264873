/*
 * Wraps a native event handler built for a graph manager and drains its two queues, new graphs and
 * reset graphs, into Java lists. Each getter pops until the native side returns a non-positive
 * pointer, so one call empties its queue and a later call returns only graphs queued since.
 * releaseNative does nothing, so cleanup is where the handler is deleted; after it the handle is
 * zero.
 */
package ui.data.design;

import java.util.ArrayList;
import java.util.HashSet;

import ui.data.common.OwnedWrapper;
import ui.frmwork.designcmds;

public class GraphEventHandler extends OwnedWrapper
{
    public GraphEventHandler(GraphManager grapher) {
        super(designcmds.new_HTCDesignGraphThreadEventHandler(grapher.getPointer()), false);
    }

    @Override
    public void releaseNative()
    {
    }


    public ArrayList<DesignGraph> getNewGraphs()
    {
        ArrayList<DesignGraph> newGraphs = new ArrayList<DesignGraph>();
        long pgraph1 = 0, pgraph2;
        while ((pgraph2 = designcmds.HTCDesignGraphThreadEventHandler_popNewGraph(handle)) > 0) {
            DesignGraph graph = new DesignGraph(pgraph2);
            newGraphs.add(graph);
        }
        return newGraphs;
    }

    public ArrayList<DesignGraph> getResetGraphs()
    {
        ArrayList<DesignGraph> resetGraphs = new ArrayList<DesignGraph>();
        // The same graph may be reset more than once; keep each graph only once.
        HashSet<DesignGraph> dup = new HashSet<DesignGraph>();
        long pgraph1 = 0, pgraph2;
        while ((pgraph2 = designcmds.HTCDesignGraphThreadEventHandler_popMsgResetGraph(handle)) > 0) {
            DesignGraph graph = new DesignGraph(pgraph2);
            if (!dup.contains(graph)) {
                resetGraphs.add(graph);
                dup.add(graph);
            }
        }
        return resetGraphs;
    }

    public void cleanup()
    {
        designcmds.delete_HTCDesignGraphThreadEventHandler(handle);
        // Zeroing the handle drops the freed pointer, so no later call reuses it.
        handle = 0;
    }
}
