/*
 * Turns the text typed for one through point into a ThroughPoint and back for the JIDE converter
 * framework. It accepts any string: when parsing fails, fromString builds a point with no object,
 * and it never leaves the edge UNSPECIFIED.
 */
package ui.views.throughpoint;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import ui.data.timing.constraint.Edge;
import ui.views.timing.points.model.ThroughPoint;

public class ThroughPointConverter implements ObjectConverter
{
    @Override
    public String toString(Object object, ConverterContext converterContext)
    {
        // Null stays null, so an empty cell renders as no text instead of "null".
        return object != null? object.toString() : null;
    }

    public boolean supportToString(Object object, ConverterContext context)
    {
        return true;
    }

    @Override
    public Object fromString(String string, ConverterContext context)
    {
        // When parse returns null, a new point with a null object and edge BOTH is returned. A
        // parsed point whose edge is UNSPECIFIED has its edge changed to BOTH.
        ThroughPoint point = ThroughPoint.parse(string);
        if (point == null)
            point = new ThroughPoint(null, Edge.BOTH);
        else if(point.getEdge() == Edge.UNSPECIFIED)
            point.setEdge(Edge.BOTH);
        return point;
    }
    
    public boolean supportFromString(String string, ConverterContext context)
    {
        return true;
    }
}
