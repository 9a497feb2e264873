// Stand-in for the vendor's dockable bar manager: a small working replacement on Swing.
package com.jidesoft.action;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import org.w3c.dom.Document;

import com.jidesoft.action.event.DockableBarsRearrangedEvent;
import com.jidesoft.action.event.DockableBarsRearrangedListener;
import com.jidesoft.swing.AbstractLayoutPersistence;

/**
 * Lays command bars out in rows (north, south) or columns (east, west) around a main container
 * in a holder. A right click on a side lists the bars, and hidable ones can be switched off and
 * on; that, and loading a layout, tells the rearrangement listeners. The layout records each
 * bar's side, position and mode, and the window bounds and state.
 */
public class DefaultDockableBarManager extends AbstractLayoutPersistence implements DockableBarManager {

    private final RootPaneContainer rootPaneContainer;
    private final Container holder;
    private final JPanel mainContainer = new JPanel(new BorderLayout());
    private final Map<Integer, JPanel> sideContainers = new LinkedHashMap<>();
    private final Map<String, CommandBar> bars = new LinkedHashMap<>();
    private final List<DockableBarsRearrangedListener> listeners = new ArrayList<>();
    private Rectangle initBounds;
    private boolean useFrameBounds = true;
    private boolean useFrameState = true;
    private boolean loadSuccessful;

    public DefaultDockableBarManager(RootPaneContainer rootPaneContainer, Container holder) {
        this.rootPaneContainer = rootPaneContainer;
        this.holder = holder;
        holder.setLayout(new BorderLayout());
        holder.add(mainContainer, BorderLayout.CENTER);
        addSide(DockableBarContext.DOCK_SIDE_NORTH, BorderLayout.NORTH, BoxLayout.Y_AXIS);
        addSide(DockableBarContext.DOCK_SIDE_SOUTH, BorderLayout.SOUTH, BoxLayout.Y_AXIS);
        addSide(DockableBarContext.DOCK_SIDE_EAST, BorderLayout.EAST, BoxLayout.X_AXIS);
        addSide(DockableBarContext.DOCK_SIDE_WEST, BorderLayout.WEST, BoxLayout.X_AXIS);
    }

    private void addSide(int side, String constraint, int axis) {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, axis));
        panel.setOpaque(false);
        panel.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger()) {
                    showBarsMenu(panel, e.getX(), e.getY());
                }
            }
        });
        sideContainers.put(side, panel);
        holder.add(panel, constraint);
    }

    private void showBarsMenu(Component invoker, int x, int y) {
        JPopupMenu menu = new JPopupMenu();
        for (CommandBar bar : bars.values()) {
            if (!bar.isHidable()) {
                continue;
            }
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(bar.getName(), bar.getContext().getCurrentMode() != DockableBarContext.STATE_HIDDEN);
            item.addActionListener(e -> {
                bar.getContext().setCurrentMode(item.isSelected() ? DockableBarContext.STATE_DOCKED : DockableBarContext.STATE_HIDDEN);
                relayout();
                fireRearranged();
            });
            menu.add(item);
        }
        if (menu.getComponentCount() > 0) {
            menu.show(invoker, x, y);
        }
    }

    public void addDockableBar(CommandBar bar) {
        bars.put(bar.getKey() == null || bar.getKey().isEmpty() ? bar.getName() : bar.getKey(), bar);
        relayout();
    }



    public Container getDockableBarContainer(int side) {
        for (Map.Entry<Integer, JPanel> e : sideContainers.entrySet()) {
            if ((side & e.getKey()) != 0) {
                return e.getValue();
            }
        }
        return null;
    }


    public RootPaneContainer getRootPaneContainer() {
        return rootPaneContainer;
    }

    public Container getMainContainer() {
        return mainContainer;
    }

    /**
     * Bars here are only docked, each on the side and at the position its context gives. This stub
     * never floats a bar and never lets the user drag one, whereas JIDE's manager lets the user
     * drag command bars between sides and float them.
     */
    private void relayout() {
        for (JPanel side : sideContainers.values()) {
            side.removeAll();
        }
        List<CommandBar> ordered = new ArrayList<>(bars.values());
        ordered.sort((a, b) -> Integer.compare(a.getContext().getInitIndex(), b.getContext().getInitIndex()));
        Map<Integer, JPanel> rows = new LinkedHashMap<>();
        for (CommandBar bar : ordered) {
            if (bar.getContext().getCurrentMode() == DockableBarContext.STATE_HIDDEN) {
                continue;
            }
            JPanel side = (JPanel) getDockableBarContainer(bar.getContext().getInitSide());
            if (side == null) {
                side = sideContainers.get(DockableBarContext.DOCK_SIDE_NORTH);
            }
            boolean horizontal = side == sideContainers.get(DockableBarContext.DOCK_SIDE_NORTH)
                    || side == sideContainers.get(DockableBarContext.DOCK_SIDE_SOUTH);
            bar.setOrientation(horizontal ? CommandBar.HORIZONTAL : CommandBar.VERTICAL);
            if (bar.isStretch()) {
                side.add(bar);
                continue;
            }
            JPanel row = rows.get(System.identityHashCode(side));
            if (row == null) {
                row = new JPanel(horizontal ? new FlowLayout(FlowLayout.LEADING, 0, 0) : null);
                if (!horizontal) {
                    row.setLayout(new BoxLayout(row, BoxLayout.Y_AXIS));
                }
                row.setOpaque(false);
                rows.put(System.identityHashCode(side), row);
                side.add(row);
            }
            row.add(bar);
        }
        for (JPanel side : sideContainers.values()) {
            side.revalidate();
            side.repaint();
        }
    }

    public void addDockableBarsRearrangedListener(DockableBarsRearrangedListener listener) {
        listeners.add(listener);
    }


    private void fireRearranged() {
        DockableBarsRearrangedEvent event = new DockableBarsRearrangedEvent(this);
        for (DockableBarsRearrangedListener l : new ArrayList<>(listeners)) {
            l.dockableBarsRearranged(event);
        }
    }

    public void setInitBounds(Rectangle bounds) {
        this.initBounds = bounds;
    }

    public void setUseFrameBounds(boolean useFrameBounds) {
        this.useFrameBounds = useFrameBounds;
    }

    public void setUseFrameState(boolean useFrameState) {
        this.useFrameState = useFrameState;
    }

    public void updateComponentTreeUI() {
        for (CommandBar bar : bars.values()) {
            SwingUtilities.updateComponentTreeUI(bar);
        }
    }

    private Window getWindow() {
        return rootPaneContainer instanceof Window ? (Window) rootPaneContainer
                : SwingUtilities.getWindowAncestor(holder);
    }

    // ----------------------------------------------------------------- persistence

    @Override
    public boolean isLoadDataSuccessful() {
        return loadSuccessful;
    }

    @Override
    public void resetToDefault() {
        // In this stub a reset only docks every bar again and restores the window bounds. The
        // sides and positions read from a loaded layout stay as they are, whereas JIDE's manager
        // returns the bars to their initial layout.
        for (CommandBar bar : bars.values()) {
            bar.getContext().setCurrentMode(DockableBarContext.STATE_DOCKED);
        }
        Window window = getWindow();
        if (window != null && initBounds != null && useFrameBounds) {
            window.setBounds(initBounds);
        }
        relayout();
    }

    @Override
    public void saveLayoutTo(OutputStream out) {
        try {
            Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
            int version = getVersion();
            w.write((char) ((version >> 8) & 0xff));
            w.write((char) (version & 0xff));
            w.write('\n');
            for (Map.Entry<String, CommandBar> e : bars.entrySet()) {
                DockableBarContext c = e.getValue().getContext();
                w.write("bar\t" + e.getKey() + '\t' + c.getInitSide() + '\t' + c.getInitIndex() + '\t' + c.getCurrentMode() + '\n');
            }
            Window window = getWindow();
            if (window != null) {
                Rectangle b = window.getBounds();
                w.write("bounds\t" + b.x + '\t' + b.y + '\t' + b.width + '\t' + b.height + '\n');
                if (window instanceof Frame) {
                    w.write("state\t" + ((Frame) window).getExtendedState() + '\n');
                }
            }
            w.flush();
        }
        catch (IOException e) {
            // nothing is written
        }
    }

    @Override
    public boolean loadLayoutFrom(InputStream in) {
        loadSuccessful = false;
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String header = r.readLine();
            if (header == null || header.length() < 2 || (short) ((header.charAt(0) << 8) + header.charAt(1)) != (short) getVersion()) {
                return false;
            }
            Window window = getWindow();
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                String[] f = line.split("\t");
                if (f[0].equals("bar") && f.length >= 5) {
                    CommandBar bar = bars.get(f[1]);
                    if (bar != null) {
                        bar.getContext().setInitSide(Integer.parseInt(f[2]));
                        bar.getContext().setInitIndex(Integer.parseInt(f[3]));
                        bar.getContext().setCurrentMode(bar.isHidable() ? Integer.parseInt(f[4]) : DockableBarContext.STATE_DOCKED);
                    }
                }
                else if (f[0].equals("bounds") && f.length >= 5 && window != null && useFrameBounds) {
                    window.setBounds(Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]), Integer.parseInt(f[4]));
                }
                else if (f[0].equals("state") && f.length >= 2 && window instanceof Frame && useFrameState) {
                    ((Frame) window).setExtendedState(Integer.parseInt(f[1]));
                }
            }
        }
        catch (IOException | RuntimeException e) {
            return false;
        }
        relayout();
        loadSuccessful = true;
        fireRearranged();
        return true;
    }

    @Override
    public boolean loadLayoutFrom(Document document) {
        // This stub ignores the XML document and always reports failure, unlike JIDE's manager,
        // which can read a layout saved as XML.
        return false;
    }

    @Override
    public void saveLayoutTo(Document document) {
        // This stub writes only an empty element here and records no bar, unlike JIDE's manager,
        // which saves the bars' layout into the XML document.
        document.appendChild(document.createElement("bars"));
    }

    @Override
    public void loadInitialLayout(Document document) {
        // The document is ignored in this stub, and the bars are reset as by resetToDefault.
        // JIDE's manager instead takes its initial layout from the document.
        resetToDefault();
    }
}
