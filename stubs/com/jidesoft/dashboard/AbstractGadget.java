// Stand-in for the vendor's base gadget: a small working replacement on Swing.
package com.jidesoft.dashboard;

import javax.swing.Icon;

/**
 * A gadget with a key (its name unless given), a name and an icon.
 */
public abstract class AbstractGadget implements Gadget {

    private final String key;
    private String name;
    private Icon icon;
    private GadgetManager gadgetManager;

    protected AbstractGadget(String key) {
        this(key, key, null);
    }

    protected AbstractGadget(String key, String name) {
        this(key, name, null);
    }

    protected AbstractGadget(String key, String name, Icon icon) {
        this.key = key;
        this.name = name;
        this.icon = icon;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public GadgetManager getGadgetManager() {
        return gadgetManager;
    }

    public void setGadgetManager(GadgetManager gadgetManager) {
        this.gadgetManager = gadgetManager;
    }
}
