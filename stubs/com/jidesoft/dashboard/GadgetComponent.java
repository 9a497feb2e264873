// Stand-in for the vendor's gadget component contract: a small working replacement on Swing.
package com.jidesoft.dashboard;

import java.util.Map;

/**
 * The component a gadget shows on a dashboard, with settings saved with the dashboard.
 */
public interface GadgetComponent {

    Gadget getGadget();

    Map<String, String> getSettings();

    void setSettings(Map<String, String> settings);
}
