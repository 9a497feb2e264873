// Stand-in for the graph library's graph decorator: decorations of nodes (nE), edges (nF) and
// ports (nH) for selection (kn), focus (ko) and highlight (kp), and node position handlers (ki).
package com.yworks.yfiles.graph;

import java.util.function.BiFunction;

import com.yworks.yfiles.view.IDecorationInstaller;
import com.yworks.yfiles.view.bz;
import com.yworks.yfiles.view.input.dm;

public class do_ {

    private final ItemDecorator nodes = new ItemDecorator();
    private final ItemDecorator edges = new ItemDecorator();
    private final ItemDecorator ports = new ItemDecorator();

    public do_() {
    }

    public ItemDecorator nE() {
        return nodes;
    }

    public ItemDecorator nF() {
        return edges;
    }

    public ItemDecorator nH() {
        return ports;
    }

    /** The creator of the decoration of the item (0 highlight, 1 focus, 2 selection), or null. */
    public bz decorationFor(dY item, int kind) {
        ItemDecorator d = item instanceof INode ? nodes : item instanceof dF ? edges : item instanceof eb ? ports : null;
        if (d == null) {
            return null;
        }
        DecorationSlot slot = kind == 0 ? d.highlight : kind == 1 ? d.focus : d.selection;
        return slot.hidden || slot.installer == null ? null : slot.installer.decorationFor(item);
    }

    /** The decorations of one kind of item. */
    public static final class ItemDecorator {
        final DecorationSlot highlight = new DecorationSlot();
        final DecorationSlot focus = new DecorationSlot();
        final DecorationSlot selection = new DecorationSlot();
        final PositionHandlerSlot positionHandlers = new PositionHandlerSlot();

        /** The selection decoration. */
        public DecorationSlot kn() {
            return selection;
        }

        /** The focus decoration. */
        public DecorationSlot ko() {
            return focus;
        }

        /** The highlight decoration. */
        public DecorationSlot kp() {
            return highlight;
        }

        /** The position handlers of nodes. */
        public PositionHandlerSlot ki() {
            return positionHandlers;
        }
    }

    /** One decoration: its installer (ao) or no decoration at all (oX). */
    public static final class DecorationSlot {
        IDecorationInstaller installer;
        boolean hidden;

        /** Sets the installer. */
        public void ao(IDecorationInstaller installer) {
            this.installer = installer;
            this.hidden = false;
        }

        /** Draws no decoration. */
        public void oX() {
            this.hidden = true;
        }
    }

    /** Position handler factory: it may wrap the default handler of a node. */
    public static final class PositionHandlerSlot {
        BiFunction<INode, dm, dm> factory;

        /** Sets the factory. */
        public void c(BiFunction<INode, dm, dm> factory) {
            this.factory = factory;
        }
    }
}
