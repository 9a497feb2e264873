// Stand-in for the vendor's gadget contract: a small working replacement on Swing.
package com.jidesoft.dashboard;

import javax.swing.Icon;

/**
 * A kind of tile a dashboard can show: it makes the component that is shown, and is told when
 * that component goes away.
 */
public interface Gadget {

    String getKey();

    String getName();

    Icon getIcon();

    GadgetComponent createGadgetComponent();

    void disposeGadgetComponent(GadgetComponent component);

    GadgetManager getGadgetManager();

    void setGadgetManager(GadgetManager manager);
}
