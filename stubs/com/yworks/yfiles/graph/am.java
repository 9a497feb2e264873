// Stand-in for the graph library's polyline path of an edge: source point, bend locations, target point.
package com.yworks.yfiles.graph;

import java.util.ArrayList;
import java.util.List;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.utils.IListEnumerable;

public class am {

    private final List<PointD> points = new ArrayList<PointD>();

    public am(IListEnumerable<dx> bends, PointD source, PointD target) {
        points.add(source);
        for (dx bend : bends) {
            points.add(bend.getLocation());
        }
        points.add(target);
    }

    /** The points of the path in order. */
    public List<PointD> points() {
        return new ArrayList<PointD>(points);
    }
}
