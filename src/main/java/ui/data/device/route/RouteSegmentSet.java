/*
 * Keeps one route segment list per net and reads across them all: getSpecs joins each list's specs
 * in list order, and isEmpty is true only when no list has any segment.
 */
package ui.data.device.route;

import java.util.ArrayList;
import java.util.List;

import ui.data.device.lists.RouteSegmentList;
import ui.data.physdb.PhysSpec;

/**
 * The routes of several nets: one route segment list per net.
 */
public class RouteSegmentSet {

    private final List<RouteSegmentList> lists;

    public RouteSegmentSet(List<RouteSegmentList> lists) {
        // A null argument becomes an empty list, so both loops below never meet null.
        this.lists = lists != null ? lists : new ArrayList<RouteSegmentList>();
    }

    public List<RouteSegmentList> getSegmentLists() {
        // Returns the stored list itself, so changes a caller makes show in getSpecs and isEmpty.
        return lists;
    }

    /** The pieces of all routes, in order. */
    public ArrayList<PhysSpec> getSpecs() {
        ArrayList<PhysSpec> specs = new ArrayList<PhysSpec>();
        for (RouteSegmentList list : lists) {
            specs.addAll(list.getSpecs());
        }
        return specs;
    }

    public boolean isEmpty() {
        for (RouteSegmentList list : lists) {
            if (list.size() > 0) {
                return false;
            }
        }
        // Reached with no lists at all or when each has size zero, such as two empty lists.
        return true;
    }
}
