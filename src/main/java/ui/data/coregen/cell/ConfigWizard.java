package ui.data.coregen.cell;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;

import ui.data.coregen.IpInstance;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;

/**
 * Controls the display and presentation of the IP customization sequence
 * <p>
 * Builds GUI components so that the sequence of presentation is paged through one at a time
 * <p>
 * For each presentation page <code>ConfigStep</code> is used to get the GUI dialog to display
 */
public class ConfigWizard extends MultiCoreDialog {
    /**
     * Parameter whose value gives the single tab its name in simple mode.
     */
    private static final String baseConfigParam = "HBM_AP_BASE_CONFIG";

    /**
     * @param dlg          GUI parent widget
     * @param selectedCore the name of the IP core selected
     */
    public ConfigWizard(CustomWidgetBase dlg, String ipVendorName, String selectedCore, boolean isNA, boolean hasSubCores) {
        super(dlg, ipVendorName, selectedCore, isNA, hasSubCores);
    }

    @Override
    protected ConfigTask createTask(ProtocolList list) {
        // Used by the base dialog to build the step that creates the main core instance.
        return new ConfigStep(list);
    }

    @Override
    protected ConfigTask createTaskWithNames(ProtocolList list, String[] names) {
        // Subcore variant; names lists the subcore names, and the base constructor gets true as
        // its third argument.
        return new ConfigStep(list, names);
    }

    /**
     * Program to perform the steps necessary to create the starting point for IP customization
     */
    public class ConfigStep extends ConfigTask {

        /**
         * Create a program to create instance(s) of Core(s)
         *
         * @param list The protocol list that holds the checkboxes and tabs for each instance
         */
        public ConfigStep(ProtocolList list) {
            super(list);
        }

        /**
         * Create a program to create instance(s) of subcore(s)
         *
         * @param list  The protocol list that holds the checkboxes and tabs for each subcore instance
         * @param names An array of the names of the subcores defined for this core
         */
        public ConfigStep(ProtocolList list, String[] names) {
            super(list, names, true);
        }

        @Override
        public boolean isIndeterminate() {
            return true;
        }

        @Override
        public String getTitle() {
            return "Creating Configuration";
        }

        @Override
        public String getDescription() {
            return "Creating configuration...";
        }

        @Override
        public void doInBackground() {
            // in batch mode create an instance for the main core and each configured subcore
            if (this.batchMode && !useSimpleMode) {
                // create the main ip core instance
                this.currentIp = createSubcoreInstance();
                // If the main core cannot be created, the whole batch stops. done then shows
                // the failure page instead of building tabs.
                if (this.currentIp == null) {
                    // if the creation of the main ip core fails
                    // remember the failure and return
                    creationFailed = true;
                    return;
                }

                // put the main ip into a hashmap
                String ipName = customizerModel.getParamValue(paramNames[0]);
                // if not editable, only keep the main instance when its parameter is set
                if (!editable) {
                    // In read-only mode the main core is left out of ipsByName when its parameter
                    // is empty, so no tab is built for it, and its instance is removed.
                    if (StringUtils2.isNonEmpty(ipName)) {
                        this.ipsByName.put(paramNames[0], this.currentIp);
                    } else {
                        project.getIpMgr().removeIp(this.currentIp);
                    }
                }
                else {
                    // always put an instance of the ip in the hashmap when in edit mode
                    this.ipsByName.put(paramNames[0], this.currentIp);
                }

                // if not using the simple mode create the multiple ip instances for the subcores
                if (!useSimpleMode) {
                    // Index 0 is the main core, handled above, so subcores start at 1. Subcores
                    // with empty parameters are skipped, so ipsByName can hold fewer entries than
                    // paramNames.
                    for (int i = 1; i < paramNames.length; i++) {
                        // only create a subcore instance when its parameter is set
                        ipName = customizerModel.getParamValue(paramNames[i]);
                        if (StringUtils2.isNonEmpty(ipName)) {
                            this.currentIp = createSubcoreInstance();
                            // Creation stops at the first failure. Instances already put into
                            // ipsByName stay there.
                            if (this.currentIp == null) {
                                // if the creation of an ip fails then remember the failure and return
                                creationFailed = true;
                                return;
                            }

                            // put the subcore instance into a hashmap
                            this.ipsByName.put(paramNames[i], this.currentIp);
                        }
                    }
                }
            }
            else {
                // otherwise just create the single ip core instance
                this.currentIp = createSubcoreInstance();
            }

            // let the base task continue
            super.runBaseTask();
        }

        /** Shows the failure page and ends the task as the normal end of done() does. */
        private void failCreation(int status) {
            showCreateFailure();
            ComponentUtils.setDefaultCursor(ConfigWizard.this);
            presetBusy = false;
            finishBaseTask(status);
        }

        @Override
        public void done(int status) {
            // Wait cursor while the panels are built; the default cursor is restored after all
            // tabs are added.
            ConfigWizard.this.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));

            Iterator<? extends Map.Entry<?, ?>> it;
            String tabName;
            String ipName;
            Map.Entry<?, ?> entry;
            // in batch mode without simple mode build one tab per created instance
            // otherwise build the single tab for the current instance
            if (this.batchMode && !useSimpleMode) {
                // The flag is set by doInBackground; when it is set, no tab is built.
                if (creationFailed) {
                    // if one of the create ip operations failed then show failure page
                    failCreation(status);
                    return;
                } else {
                    // for each instance of the core create the ui components
                    it = ipsByName.entrySet().iterator();
                    while (it.hasNext()) {
                        entry = it.next();
                        // Values are the instances stored by doInBackground; keys are the parameter
                        // names.
                        IpInstance ip = (IpInstance) entry.getValue();
                        ipName = entry.getKey().toString();

                        // populate this panel
                        JPanel ipPanel = createIpPanel(ip);
                        // stop if a panel could not be created
                        if(ipPanel == null) {
                            // The remaining instances are not processed; tabs already added stay
                            // in the list.
                            creationFailed = true;
                            failCreation(status);
                            return;
                        }
                        TextPanel tabComponent = new TextPanel(new BorderLayout());
                        ToolBarPanel toolBar = createToolbar(ip);
                        tabComponent.add(toolBar, BorderLayout.NORTH);
                        tabComponent.add(ipPanel, BorderLayout.CENTER);

                        // add the panel to the container
                        tabName = displayNameOf(ipName);
                        // The display name is both the card key and the list label. CardLayout
                        // keeps one component per name, so two instances with the same display
                        // name share one key.
                        cardPanel.add(tabComponent, tabName);

                        // add the ip instance to the hashmap and the tab to the list
                        ipInstances.put(ipName, ip);
                        protocolList.addItem(tabName);

                        // apply the initial parameter value for this instance
                        String paramValue = customizerModel.getParamValue(ipName);
                        applyInitialParams(ipName, paramValue.trim());
                    }
                    protocolList.getChooserList().setSelectedIndex(0);
                }
            } else {
                // the simple version of the customize IP dialog
                // just display the core panel
                if (currentIp == null) {
                    failCreation(status);
                    return;
                }

                ToolBarPanel toolBar = createToolbar(currentIp);
                TextPanel tabComponent = new TextPanel(new BorderLayout());
                tabComponent.add(toolBar, BorderLayout.NORTH);
                JPanel ipPanel = createIpPanel(currentIp);
                if (ipPanel == null) {
                    failCreation(status);
                    return;
                }
                tabComponent.add(ipPanel, BorderLayout.CENTER);

                // get the number of tabs instantiated
                int tabNo = protocolList.getListModel().getSize();
                // The count of existing tabs indexes subcoreNames, so each pass takes the next
                // name. With two tabs already present, subcoreNames[2] is used. subcoreNames must
                // be longer than the tab count.
                ipName = subcoreNames[tabNo];

                // if using the simple mode then use the base configuration value as the tabName
                // otherwise use the subcore name for this tab
                String editableName = customizerModel.getParamValue(baseConfigParam);
                // Simple mode labels the tab from the HBM_AP_BASE_CONFIG parameter. Otherwise the
                // subcore name is used.
                tabName = (useSimpleMode ? displayNameOf(editableName) : displayNameOf(ipName));

                // add the panel to the container
                cardPanel.add(tabComponent, tabName);

                // show the panel
                cardLayout.show(cardPanel, tabName);

                // add the ip instance to the hashmap and add the tab to the list and select the right tab
                ipInstances.put(ipName, currentIp);
                protocolList.addItem(tabName);
                // The new tab's index equals the list size read before it was added.
                protocolList.getChooserList().setSelectedIndex(tabNo);

                // load initial values for the IP for this tab
                String subIpName = customizerModel.getParamValue(ipName);
                applyInitialParams(ipName, subIpName.trim());
            }

            // reset the cursor
            ComponentUtils.setDefaultCursor(ConfigWizard.this);

            // Cleared only after every tab is built and before the base task is told to finish.
            presetBusy = false;

            // tell the base task that this has finished
            finishBaseTask(status);
        }
    } // end of ConfigStep class
}
