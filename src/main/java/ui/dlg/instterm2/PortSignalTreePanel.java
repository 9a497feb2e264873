/*
 * Builds a signal tree of ports from an iterator of Signal2 objects, under one top row labelled
 * Ports. onChangeEvent clears the tree and the signals list, adds the Ports root, then files each
 * signal beneath its parent row, creating missing bus and interface rows on the way. The signals
 * list is the flat record of every signal passed in; the root row's children and count,
 * getDefaultCount and getItem2 all read from it.
 */
package ui.dlg.instterm2;

import com.jidesoft.grid.AbstractExpandable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.ahier.Hierarchy;
import ui.data.common.DataNode;
import ui.data.signal.BusBitSignal;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.data.signal.SignalInterface;
import ui.data.signal.SignalTree;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.views.FloorplanView;
import ui.views.signals.SignalTreePanel;
import ui.views.signals.SignalTreeRow;

public class PortSignalTreePanel extends SignalTreePanel {

    public PortSignalTreePanel(FloorplanView parent) {
        super(parent);
        // Initial capacity only; the list grows as needed.
        signals = new ArrayList<SelectableObject>(100);
    }

    @Override
    public void onChangeEvent(Hierarchy hier, Iterator items) {
        AbstractExpandable treeRoot = (AbstractExpandable) treeModel.getRoot();
        // The rebuild runs while the root's adjusting flag is set and ends with collapse to one
        // level.
        treeRoot.setAdjusting(true);

        // The list is emptied before the root is rebuilt, so the Ports row starts with no children
        // and gains them as the loop runs.
        signals.clear();
        buildSignalRoot();

        while (items.hasNext()) {
            // Each item must be a Signal2. It is added to the list even when addBusSignal skips it
            // for an excluded bus.
            SelectableObject next = (SelectableObject) items.next();
            addSignal((Signal2)next);
            signals.add(next);
        }
        treeRoot.setAdjusting(false);
        JTableUtils.installAutoResize(table3);
        collapseAll();
        expandFirstLevel();
    }

    /**
     * Adds the Ports row only when the project has a signal tree; without one the tree stays empty
     * and allPortsNode keeps its previous value.
     */
    private void buildSignalRoot() {
        treeModel.clear();
        nodeMap.clear();
        SignalTree s = context.getProjectState().getSigTree();
        if (s != null) {
            allPortsNode = new DataNode() {
                {
                    objectType = ObjectType.PORTS;
                    setName("Ports");
                }

                @Override
                public Collection<Signal2> getChildren() {
                    ArrayList<Signal2> sigs = new ArrayList<Signal2>();
                    for (SelectableObject o : PortSignalTreePanel.this.signals) {
                        sigs.add((Signal2)o);
                    }
                    return sigs;
                }

                @Override
                public int getCount() {
                    return PortSignalTreePanel.this.getDefaultCount();
                }
            };
            addRowAfter((TreeRow) null, (TreeRow) toNode(allPortsNode));
        }
    }

    public void addSignal(Signal2 signal) {
        if (signal.isBusBit()) {
            addBusSignal(signal);
        } else {
            addSingleSignal(signal);
        }
    }

    /**
     * Only BusBitSignal instances are placed; their parent bus row is created first if missing,
     * and bits of a bus the signal tree excludes are left out.
     */
    private void addBusSignal(Signal2 bit) {
        if (bit instanceof BusBitSignal) {
            BusBitSignal bitSignal = (BusBitSignal) bit;
            SignalBus parentBus = bitSignal.getBus();
            SignalTreeRow parentNode = null;
            if (context.getProjectState().getSigTree().isExcluded(parentBus))
                return;
            parentNode = ((SignalTreeRow) getRowFor(parentBus));
            if (parentNode == null) {
                addSignalBus(parentBus);
                parentNode = ((SignalTreeRow) getRowFor(parentBus));
            }
            addRowAfter(parentNode, toNode(bitSignal));
        }
    }

    private void addSingleSignal(Signal2 signal) {
        SignalInterface parent = signal.getParent();
        SignalTreeRow parentNode = ((SignalTreeRow) getRowFor(parent));
        if (parentNode == null) {
            parentNode = getOrCreateNode(parent);
        }
        addRowAfter(parentNode, toNode(signal));
    }

    private void addSignalBus(SignalBus bus) {
        SignalInterface parent = bus.getParent();
        SignalTreeRow parentNode = ((SignalTreeRow) getRowFor(parent));
        // Buses of the top interface hang straight under the Ports row; other buses use their
        // interface row, created if missing.
        if (parent.equals(signalDb.getTopInterface()))
            parentNode = ((SignalTreeRow) getRowFor(allPortsNode));
        else if (parentNode == null)
            parentNode = getOrCreateNode(parent);
        addRowAfter(parentNode, toNode(bus));
    }

    /**
     * Recurses up the parent chain until a row exists or the top interface is reached, creating
     * each missing interface row as the last child of its parent. The top interface returns the
     * Ports row itself.
     */
    private SignalTreeRow getOrCreateNode(SignalInterface signal) {
        SignalTreeRow node = null;
        if (signal.equals(signalDb.getTopInterface()))
            return ((SignalTreeRow) getRowFor(allPortsNode));
        else {
            SignalInterface parent = signal.getParent();
            SignalTreeRow parentNode = (SignalTreeRow) getRowFor(parent);
            if (parentNode == null)
                parentNode = getOrCreateNode(parent);
            Integer childCount = parentNode.getChildren().size();
            node = toNode(signal);
            addRowAt(parentNode, node, childCount);
        }
        return node;
    }

    @Override
    public int getDefaultCount() {
        return signals.size();
    }

    @Override
    public SelectableObject getItem2(int index) {
        return signals.get(index);
    }
    private ArrayList<SelectableObject> signals;
    /**
     * Initialized after the superclass constructor returns, so it reads the signal tree from the
     * inherited context once per panel.
     */
    private SignalTree signalDb = context.getProjectState().getSigTree();
}
