// Stand-in for the vendor's gadget manager: a small working replacement on Swing.
package com.jidesoft.dashboard;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Knows the gadgets and the dashboards, shows gadgets on dashboards (making their components),
 * hides, maximizes and restores them, and tells its listeners.
 */
public class GadgetManager {

    private final Map<String, Gadget> gadgets = new LinkedHashMap<>();
    private final Map<String, Dashboard> dashboards = new LinkedHashMap<>();
    private final Map<String, GadgetComponent> shown = new LinkedHashMap<>();
    private final List<GadgetListener> listeners = new ArrayList<>();
    private boolean columnResizable;

    public GadgetManager() {
    }

    public void addDashboard(Dashboard dashboard) {
        dashboards.put(dashboard.getKey(), dashboard);
        dashboard.setGadgetManager(this);
        dashboard.setColumnResizable(columnResizable || dashboard.isColumnResizable());
    }

    public void removeDashboard(String key) {
        Dashboard dashboard = dashboards.remove(key);
        if (dashboard != null) {
            dashboard.setGadgetManager(null);
        }
    }

    public Dashboard getDashboard(String key) {
        return dashboards.get(key);
    }

    public void addGadget(Gadget gadget) {
        gadgets.put(gadget.getKey(), gadget);
        gadget.setGadgetManager(this);
        fire(GadgetEvent.GADGET_ADDED, gadget, null);
    }

    public void removeGadget(String key) {
        Gadget gadget = gadgets.get(key);
        if (gadget == null) {
            return;
        }
        GadgetComponent component = shown.get(key);
        if (component != null) {
            hideGadgetComponent(component);
        }
        gadgets.remove(key);
        fire(GadgetEvent.GADGET_REMOVED, gadget, null);
        gadget.setGadgetManager(null);
    }

    public Gadget getGadget(String key) {
        return gadgets.get(key);
    }

    /** The keys of all gadgets. */
    public String[] getGadgets() {
        return gadgets.keySet().toArray(new String[0]);
    }

    /** Whether a gadget (given by its key or itself) has a component on a dashboard. */
    public boolean isGadgetShown(Object gadget) {
        String key = gadget instanceof Gadget ? ((Gadget) gadget).getKey() : String.valueOf(gadget);
        return shown.containsKey(key);
    }

    /**
     * Makes the gadget's component and puts it on a dashboard at a column and a row (its
     * position in the column).
     */
    public GadgetComponent showGadget(Gadget gadget, Dashboard dashboard, int column, int row) {
        if (!gadgets.containsKey(gadget.getKey())) {
            addGadget(gadget);
        }
        if (!dashboards.containsKey(dashboard.getKey())) {
            addDashboard(dashboard);
        }
        GadgetComponent component = shown.get(gadget.getKey());
        if (component == null) {
            component = gadget.createGadgetComponent();
            shown.put(gadget.getKey(), component);
        }
        Component c = (Component) component;
        if (c.getParent() != null) {
            c.getParent().remove(c);
        }
        Container container = dashboard.getGadgetContainer(column);
        container.add(c, Math.max(-1, Math.min(row, container.getComponentCount())));
        c.setVisible(true);
        container.revalidate();
        container.repaint();
        fire(GadgetEvent.GADGET_COMPONENT_SHOWN, gadget, component);
        return component;
    }

    /** Takes a gadget component off its dashboard and lets its gadget dispose of it. */
    public void hideGadgetComponent(GadgetComponent component) {
        Gadget gadget = component.getGadget();
        Component c = (Component) component;
        Dashboard dashboard = (Dashboard) javax.swing.SwingUtilities.getAncestorOfClass(Dashboard.class, c);
        if (dashboard != null && dashboard.getMaximizedGadgetComponent() == component) {
            dashboard.restoreGadgetComponent();
        }
        Container parent = c.getParent();
        if (parent != null) {
            parent.remove(c);
            parent.revalidate();
            parent.repaint();
        }
        if (gadget != null) {
            shown.remove(gadget.getKey());
            gadget.disposeGadgetComponent(component);
        }
        fire(GadgetEvent.GADGET_COMPONENT_HIDDEN, gadget, component);
    }

    public void maximizeGadgetComponent(GadgetComponent component) {
        Dashboard dashboard = (Dashboard) javax.swing.SwingUtilities.getAncestorOfClass(Dashboard.class, (Component) component);
        if (dashboard != null) {
            dashboard.maximizeGadgetComponent(component);
            fire(GadgetEvent.GADGET_COMPONENT_MAXIMIZED, component.getGadget(), component);
        }
    }

    /** Restores whatever gadget component is maximized on the dashboards. */
    public void restoreGadgetComponent() {
        for (Dashboard dashboard : dashboards.values()) {
            GadgetComponent component = dashboard.getMaximizedGadgetComponent();
            if (component != null) {
                dashboard.restoreGadgetComponent();
                fire(GadgetEvent.GADGET_COMPONENT_RESTORED, component.getGadget(), component);
            }
        }
    }

    public void setColumnResizable(boolean columnResizable) {
        this.columnResizable = columnResizable;
        for (Dashboard d : dashboards.values()) {
            d.setColumnResizable(columnResizable);
        }
    }

    public boolean isColumnResizable() {
        return columnResizable;
    }

    public void addGadgetListener(GadgetListener listener) {
        listeners.add(listener);
    }

    public void removeGadgetListener(GadgetListener listener) {
        listeners.remove(listener);
    }

    private void fire(int id, Gadget gadget, GadgetComponent component) {
        GadgetEvent event = new GadgetEvent(this, id, gadget, component);
        for (GadgetListener l : new ArrayList<>(listeners)) {
            l.eventHappened(event);
        }
    }
}
