// Stand-in for the vendor's gadget listener: a small working replacement on Swing.
package com.jidesoft.dashboard;

import java.util.EventListener;

/**
 * Told about gadget events of a gadget manager.
 */
public interface GadgetListener extends EventListener {

    void eventHappened(GadgetEvent event);
}
