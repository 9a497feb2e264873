// Stand-in for the graph library's animation: something that changes the view over time; here it goes to its end at once.
package com.yworks.yfiles.view;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.graph.IGraph;
import com.yworks.yfiles.graph.INode;

public interface IAnimation {

    /** Brings the animated items to the state at the given fraction of time (0 to 1). */
    void animate(double fraction);

    /** Moves the node from its layout to the given one. */
    static IAnimation createNodeAnimation(IGraph graph, INode node, RectD target, Duration duration) {
        RectD start = node.getLayout().iB();
        return t -> graph.setNodeLayout(node, new RectD(start.x + (target.x - start.x) * t,
                start.y + (target.y - start.y) * t, start.width + (target.width - start.width) * t,
                start.height + (target.height - start.height) * t));
    }

    /** Runs the animations together. */
    static IAnimation createParallelAnimation(List<? extends IAnimation> animations) {
        List<IAnimation> all = new ArrayList<IAnimation>(animations);
        return t -> all.forEach(a -> a.animate(t));
    }
}
