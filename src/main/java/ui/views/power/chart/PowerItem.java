/*
 * Holds one entry of a power breakdown: its name, level, power and total, a percent string that is
 * already formatted, a color, an optional resource and any child entries. The seven-argument
 * constructor starts with an empty child list. The eight-argument constructor then replaces that
 * list with the given one, storing the reference itself rather than a copy, so later changes to
 * that list show through getChildren.
 */
package ui.views.power.chart;

import java.awt.Color;
import java.util.ArrayList;

import ui.frmwork.resource.Resource2;

public class PowerItem {
    private String m_name;
    private float power;
    private Color color;
    private ArrayList<PowerItem> children;
    private float total;
    private String percent;
    private int level;
    private Resource2 m_resource;

    public PowerItem(String name, int level, float power, float total, String percent, Color color, ArrayList<PowerItem> children, Resource2 resource) {
        this(name, level, power, total, percent, color, resource);

        this.children = children;
    }

    public PowerItem(String name, int level, float power, float total, String percent, Color color, Resource2 resource) {
        this.children = new ArrayList<>();
        this.m_name = name;
        this.level = level;
        this.power = power;
        this.total = total;
        this.percent = percent;
        this.color = color;
        this.m_resource = resource;

    }

    public boolean hasPower() {

        // Only strictly positive power counts, so zero and negative values report no power.
        return this.power > 0.0f;
    }

    public String getName() {
        return this.m_name;
    }

    public int getLevel() {
        return this.level;
    }

    public float getPower() {
        return this.power;
    }

    public float getTotal() {
        return this.total;
    }

    public String getPercent() {
        return this.percent;
    }

    public Color getColor() {
        return this.color;
    }

    public Resource2 getResource() {
        return this.m_resource;
    }

    public ArrayList<PowerItem> getChildren() {
        return this.children;
    }
}
