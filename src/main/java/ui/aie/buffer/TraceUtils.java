/*
 * Static helpers narrow a selectable object to a block instance, buffer or block port, returning
 * null when the type doesn't match. Other helpers read values from the narrowed object. The trace
 * geometry getters return counts of the instance's ports and 0 for any other object. The net
 * direction tests compare the port descriptor's direction and return false for non-ports.
 */
package ui.aie.buffer;

import com.yworks.yfiles.graph.IEdge;

import ui.data.SelectableObject;

public class TraceUtils {
    public static BlockInstance asTrace(SelectableObject o) {
        if(o instanceof BlockInstance) {
            return ((BlockInstance)o);
        } else {
            return null;
        }
    }
    public static Buffer asRoute(SelectableObject o) {
        if(o instanceof Buffer) {
            return ((Buffer)o);
        } else {
            return null;
        }
    }
    public static BlockPort asNet(SelectableObject o) {
        if(o instanceof BlockPort) {
            return ((BlockPort)o);
        } else {
            return null;
        }
    }

    /**
     * X is getPortCount, Y the input count, width the inout count and height the output count;
     * e.g. an instance with 2 inputs gives Y = 2.
     */
    public static int getTraceX(SelectableObject o) {
        BlockInstance trace=asTrace(o);
        return trace==null ? 0 : trace.getPortCount();
    }

    public static int getTraceY(SelectableObject o) {
        BlockInstance trace=asTrace(o);
        return trace==null ? 0 : trace.getInputCount();
    }

    public static int getTraceWidth(SelectableObject o) {
        BlockInstance trace=asTrace(o);
        return trace==null ? 0 : trace.getInoutCount();
    }

    public static int getTraceHeight(SelectableObject o) {
        BlockInstance trace=asTrace(o);
        return trace==null ? 0 : trace.getOutputCount();
    }

    public static boolean isInputNet(SelectableObject o) {
        BlockPort net=asNet(o);
        if(net!=null) {
            // Direction is compared with equals, so each test is true for exactly one descriptor
            // direction.
            return net.getDescriptor().getDirection().equals(PortDescriptor.PortDirection.IN);
        }
        return false;
    }

    public static boolean isOutputNet(SelectableObject o) {
        BlockPort net=asNet(o);
        if(net!=null) {
            return net.getDescriptor().getDirection().equals(PortDescriptor.PortDirection.OUT);
        }
        return false;
    }

    public static boolean isInOutNet(SelectableObject o) {
        BlockPort net=asNet(o);
        if(net!=null) {
            return net.getDescriptor().getDirection().equals(PortDescriptor.PortDirection.INOUT);
        }
        return false;
    }

    /**
     * Reads the tag of the source port when enabled is true, otherwise the target port's tag. A
     * diagram Port tag answers with isInput, and any other tag with the negation of enabled.
     */
    public static boolean isPortEnabled(IEdge edge, boolean enabled) {
        Object tag=(enabled ? edge.getSourcePort() : edge.getTargetPort()).getTag();
        if(tag instanceof ui.utils.diagram.node.Port) {
            return ((ui.utils.diagram.node.Port)tag).isInput();
        }
        return !enabled;
    }

    public static ui.utils.diagram.node.Port.PortDirection getDirection(BlockPort p) {
        // Input is tested first, so a port reporting both input and output maps to IN; a port
        // reporting neither gives INOUT.
        if(p.isInput()) {
            return ui.utils.diagram.node.Port.PortDirection.IN;
        } else if(p.isOutput()) {
            return ui.utils.diagram.node.Port.PortDirection.OUT;
        } else {
            return ui.utils.diagram.node.Port.PortDirection.INOUT;
        }
    }
}
