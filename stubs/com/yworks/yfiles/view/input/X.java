// Stand-in for the graph library's constrained position handler: it wraps a position handler and lets subclasses constrain the new location (c) after the drag started (l).
package com.yworks.yfiles.view.input;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.geometry.j;

public class X implements dm {

    private final dm handler;

    public X(dm handler) {
        this.handler = handler;
    }

    @Override
    public j getLocation() {
        return handler.getLocation();
    }

    @Override
    public void h(cP context) {
        handler.h(context);
        l(context, new PointD(handler.getLocation()));
    }

    /** The drag started at the given location. */
    protected void l(cP context, PointD originalLocation) {
    }

    /** The location the drag may go to instead of the new one; here the new one. */
    protected PointD c(cP context, PointD originalLocation, PointD newLocation) {
        return newLocation;
    }

    @Override
    public void a(cP context, PointD originalLocation, PointD newLocation) {
        handler.a(context, originalLocation, c(context, originalLocation, newLocation));
    }

    @Override
    public void a(cP context, PointD originalLocation) {
        handler.a(context, originalLocation);
    }

    @Override
    public void b(cP context, PointD originalLocation, PointD newLocation) {
        handler.b(context, originalLocation, c(context, originalLocation, newLocation));
    }
}
