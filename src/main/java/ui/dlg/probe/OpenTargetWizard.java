/*
 * Runs a wizard that connects to a local or remote hardware server, lets the user pick a target
 * from that server's chain, and then opens the target. The pages run in the order intro, server
 * settings, target selection, summary. Next on the server page runs OpenServerTask in a progress
 * dialog. When that finishes, loadCurrentTarget puts the current server into the shared
 * TargetSettings and moves to target selection, after an optional cable update task if the server
 * asks for one. Target selection fills the target name and IR lengths, and Finish runs
 * OpenTargetTask with the collected settings; cancelling clears them and closes the server this
 * wizard loaded.
 */
package ui.dlg.probe;

import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageList;
import com.jidesoft.dialog.PageListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;

import org.jdesktop.swingx.HorizontalLayout;

import ui.TclCommandManager;
import ui.bdcmd.HwCommands;
import ui.data.common.CommonOption;
import ui.data.common.CommonOptionSet;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.design.DesignDialogHandler;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwServer;
import ui.data.labtools.HwServerIterator;
import ui.data.labtools.HwServerList;
import ui.data.labtools.HwTarget;
import ui.data.labtools.LinkIterator;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.layout.VerticalFlowLayout;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.LengthFilter;
import ui.utils.swing.textfield.RangeTextField;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.wizard.WelcomePage;
import ui.utils.wizard.WizardDialogBase;
import ui.utils.wizard.WizardPage;
import ui.utils.wizard.WizardPage2;
import ui.views.ProjectDesignWindow;
import ui.views.UnconnectedHardwareView;
import ui.views.designs.MainViewManager;
import ui.views.messages.MessageDialogBase;
import ui.views.messages2.MessageSeverity;
import ui.e.icon.Icons;

/**
 * Listens on the event bus so that an HW_SERVER_CLOSE event for the loaded server resets the
 * settings and closes the wizard through the same path as a cancel.
 */
public class OpenTargetWizard extends WizardDialogBase implements TclEventListener
{
    private final static String                       TITLE                  = "Open New Hardware Target";
    private       ServerSettingsPage                  serverSettingsPage;
    private       TargetSelectionPage                 targetSelectionPage;
    private       SummaryPage                         summaryPage;
    private       ProjectDesignWindow                 parentWindow           = null;
    /**
     * Key of the server loaded by loadCurrentTarget; onWindowClosing looks this key up to close
     * that server. It stays null until a server is loaded, and then a cancel closes nothing.
     */
    private       String                              connectedTargetKey     = null;
    private       TclEventListener                    tclListener            = null;

    /**
     * Prepended to "host:port" to form the connect address, so "lab1:3121" becomes
     * "TCP:lab1:3121".
     */
    private static final String                       TCP_PREFIX             = "TCP:";
    /**
     * Prefilled into the port field and quoted in messages. The local description always names
     * this port, even though Next joins the local host with whatever the port field holds.
     */
    private static final String                       DEFAULT_PORT           = "3121";
    /**
     * Only quoted in the description text and the target page's VCSE field; no connection here is
     * made with it.
     */
    private static final int                          VCSE_PORT              = 60001; // Port of the VCSE server

    /**
     * Settings gathered across the pages and read by both tasks. The param lists are flat, with
     * each name followed by its value, so every even index holds a name.
     */
    private static class TargetSettings
    {
        HwServer target = null;       // only a reference to the HwServer; released with DeviceUtils.releaseServer()
        String         host         = "";
        int            port         = 0;
        String         targetKey    = "";
        String         targetName   = "";
        ArrayList<String> configParams = new ArrayList<String>(); // name/value pairs passed when opening the target
        ArrayList<String> allParams    = new ArrayList<String>(); // name/value pairs shown in the summary
        /**
         * Device name and IR length pairs copied from the target table by loadJtagChain, listed on
         * the summary page and passed to openHardwareTarget.
         */
        ArrayList<Pair2<String,String>>   irLengths    = new ArrayList<Pair2<String,String>>();

        TargetSettings()
        {
            // At construction target is still null, so clear only resets the strings and lists.
            clear();
        }

        void clear()
        {
            // The held server is released before the fields are reset, so a handle is not kept
            // after the settings are restarted for a new connection.
            releaseTarget();
            host         = "";
            port         = 0;
            targetKey    = "";
            targetName   = "";
            clearParams();
        }

        /**
         * Copies host, port and key from the server. With null it only drops the reference,
         * without releasing it, and host, port and key keep their old values.
         */
        void setTarget(HwServer target)
        {
            this.target  = target;
            if ( this.target != null )
            {
                host         = this.target.getHost();
                port         = this.target.getPort();
                targetKey    = this.target.getServerKey();
            }
        }

        void releaseTarget()
        {
            // Target is set to null after release, so a second call (for example clear after
            // finishAndDispose) does nothing.
            if ( target != null )
            {
                DeviceUtils.releaseServer(target);
                target = null;
            }
        }

        /**
         * The pair always goes to allParams, which the summary shows, and also to configParams,
         * which is sent on open, only when configParam is true.
         */
        void addParam(String param, String val, boolean configParam )
        {
            allParams.add(param);
            allParams.add(val);
            if (configParam)
            {
                configParams.add(param);
                configParams.add(val);
            }
        }

        /**
         * Same as addParam except that the value sent on open is converted through
         * HwTarget.paramValueOf, while the summary shows the raw text.
         */
        void addDataParam(CommonOption option, String val, boolean configParam )
        {
            final String param = option.getName();
            allParams.add(param);
            allParams.add(val);
            if (configParam)
            {
                configParams.add(param);
                configParams.add(HwTarget.paramValueOf(option, val));
            }
        }

        /**
         * Replaces the frequency value if the name is already present, else appends a new pair,
         * doing this in each list separately. For example, allParams ["PARAM.FREQUENCY","100"]
         * with val "200" matches at i=0, then ++i points at 1 and sets it to "200"; an empty list
         * becomes ["PARAM.FREQUENCY","200"].
         */
        void setFrequency( String val )
        {
            boolean found = false;
            for ( int i=0; i < allParams.size(); i++ )
            {
                if ( allParams.get(i).compareTo(FREQUENCY_PARAM) == 0 )
                {
                    // ++i moves from the name slot to its value slot, and break stops after the
                    // first match, so a repeated name keeps only its first value updated.
                    allParams.set(++i, val);
                    found = true;
                    break;
                }
            }
            if ( !found )
            {
                allParams.add(FREQUENCY_PARAM);
                allParams.add(val);
            }

            // configParams is scanned on its own because summary-only params make its indexes
            // differ from those in allParams.
            found = false;
            for ( int i=0; i < configParams.size(); i++ )
            {
                if ( configParams.get(i).compareTo(FREQUENCY_PARAM) == 0 )
                {
                    configParams.set(++i, val);
                    found = true;
                    break;
                }
            }
            if ( !found )
            {
                configParams.add(FREQUENCY_PARAM);
                configParams.add(val);
            }
        }

        void clearParams()
        {
            configParams.clear();
            allParams.clear();
        }

        /**
         * Checked both by Finish and by OpenTargetTask.runTask. host comes from setTarget and
         * targetName from Next on the target page, so a wizard that never loaded a server or
         * picked a target fails here.
         */
        boolean isValid()
        {
            return ( host.length() > 0 && targetName.length() > 0 );
        }

        HwServer getTarget()
        {
            return target;
        }

        /**
         * Joins the host and port copied in setTarget; host "srv" with port 60001 gives
         * "srv:60001".
         */
        String getHostPort()
        {
            return (host + ":" + port);
        }

        String getTargetKey()
        {
            return targetKey;
        }
    };

    /**
     * One instance serves the whole wizard; it is reset with clear() rather than replaced, so
     * pages and tasks always see the same object.
     */
    private TargetSettings settings = new TargetSettings();

    private static final String FREQUENCY_PARAM = "PARAM.FREQUENCY";
    private static final String LOCALHOST       = "localhost";

    /**
     * Hosts whose cable update failed, added by rememberHost; isHostFailed makes Next refuse them
     * for the rest of this wizard.
     */
    private HashSet<String> usedHosts = new HashSet<String>();

    /**
     * Device selection in the hardware view stays enabled while the wizard is open;
     * onWindowClosing and a successful OpenTargetTask turn it off again.
     */
    public OpenTargetWizard(ProjectDesignWindow parent)
    {
        super(parent.getWindow(), TITLE);

        this.parentWindow = parent;

        this.parentWindow.getHardwareView().setDeviceSelectionEnabled(true);

        tclListener = new TclEventListener()
        {
            @Override
            public void handleTclEvent(TclEvent event) {}
        };
        EventBus.getBus().unsubscribe(tclListener);

        initPageList();
    }

    @Override
    protected void configurePages(PageList juicer)
    {
        IntroPage introPage = new IntroPage();
        this.serverSettingsPage = new ServerSettingsPage(this);
        this.targetSelectionPage = new TargetSelectionPage(this);
        this.summaryPage = new SummaryPage();

        juicer.append( introPage );
        juicer.append( this.serverSettingsPage );
        juicer.append(this.targetSelectionPage);
        juicer.append(this.summaryPage);
    }

    @Override
    public void handleTclEvent(TclEvent event)
    {
        // loadCurrentTarget subscribes this type for the loaded server's pointer. setTarget(null)
        // drops the reference first, so the clear inside onWindowClosing does not release a server
        // that is already closed.
        if (event.getType().equals(EventType.HW_SERVER_CLOSE))
        {
            settings.setTarget(null);
            onWindowClosing();
        }
    }

    /**
     * Hides the wizard, stops listening, and drops the server handle. releaseTarget leaves host,
     * key and targetName in place, so isValid and runTask still work. The dialog is disposed
     * later, in OpenTargetTask.onTaskFinished, and only on success.
     */
    @Override
    public void finishAndDispose()
    {
        this.setVisible(false);
        EventBus.getBus().unsubscribe(this);
        EventBus.getBus().unsubscribe(null);
        settings.releaseTarget(); // done with this handle
        OpenTargetTask task = new OpenTargetTask();
        new ProgressDialog(this, task).start();
    }


    /**
     * Cancel path: resets the settings and device selection, then closes the server this wizard
     * loaded, if any, before the base class closes the dialog.
     */
    @Override
    protected void onWindowClosing()
    {
        EventBus.getBus().unsubscribe(this);
        settings.clear();
        this.parentWindow.getHardwareView().setDeviceSelectionEnabled(false);
        EventBus.getBus().unsubscribe(null);
        if ( connectedTargetKey != null )
        {
            HwServer toClose = null;
            // The server is found again by key because settings.clear() above has already released
            // the wizard's reference to it.
            HwServerIterator i = DeviceUtils.getHwServerList().iterator();
            while (i.hasNext())
            {
                HwServer server = i.next();
                if (server.getServerKey().equals(connectedTargetKey))
                {
                    toClose = server;
                    break;
                }
            }
            if ( toClose != null )
                HwCommands.closeServer(toClose.getVcseHost(), true);
        }
        super.onWindowClosing();
    }

    private class IntroPage extends WelcomePage
    {
        private static final String TITLE = "Open Hardware Target";
        private static final String DESCRIPTION = "This wizard will guide you through connecting to a hardware target.";

        public IntroPage()
        {
            super(TITLE, DESCRIPTION);
        }

        @Override
        protected void initContentPane()
        {
            super.initContentPane();
            addText(
                "To connect to a remote hardware target, provide the host name and IP port of the remote machine " +
                "on which the instance of a Vivado Hardware Server is running."
            );
        }

        @Override
        public void setupWizardButtons()
        {
            super.setupWizardButtons();

            fireButtonEvent(3299, "NEXT");
            fireButtonEvent(ButtonEvent.HIDE_BUTTON, "FINISH");
            fireButtonEvent(ButtonEvent.SET_DEFAULT_BUTTON, "NEXT");

            // Routes this page's Next button to the server settings page.
            OpenTargetWizard.this.installNextAction();
            OpenTargetWizard.this.setNextPage(OpenTargetWizard.this.serverSettingsPage);
        }
    }


    /**
     * Collects local or remote choice, host and port, validates them, and starts the connection
     * that leads to the target page.
     */
    private class ServerSettingsPage extends WizardPage2
    {
        public static final String    TITLE             = "Hardware Server Settings";
        private static final String   DESCRIPTION       = "Select local or remote hardware server, then configure the host name and port settings. Use Local server if the target is attached to the local machine; otherwise, use Remote server.";
        private        WizardDialogBase wizard              = null;

        public static final String    LOCAL_SERVER_LABEL  = "Local server (target is on local machine)";
        public static final String    REMOTE_SERVER_LABEL = "Remote server (target is on remote machine)";
        private             ResourceComboBox connectionChoice    = null;
        private             RangeTextField  portField          = null;
        private             ResourceComboBox hostCombo            = null;

        private JPanel remotePanel = null;
        private JPanel contentPanel = new JPanel();
        private MultilineBindingLabel messageLabel   = null;
        /**
         * Host recorded by loadCurrentTarget. Pressing Next again with the same host while
         * settings still hold a host goes straight to target selection instead of reconnecting.
         */
        private String lastHost = "";

        public ServerSettingsPage(WizardDialogBase wizard)
        {
            super(TITLE, DESCRIPTION);
            this.wizard = wizard;
        }

        /**
         * Index 0 is the local entry and always gives "localhost". For a remote host, text typed
         * into the editor but not yet committed is selected first, so typing "lab1" without
         * pressing Enter still yields "lab1".
         */
        public String getHostName()
        {
            String result;

            if (connectionChoice.getSelectedIndex() == 0)
                result = LOCALHOST;
            else
            {
                if ((hostCombo.getEditor() != null) && (!hostCombo.getEditor().getItem().equals(hostCombo.getSelectedText())))
                    hostCombo.setSelectedItem(hostCombo.getEditor().getItem());
                result = hostCombo.getSelectedText();
            }

            return result;
        }

        /**
         * Wraps each recent server string in a ServerAddress. Its toString returns only the host,
         * so an entry "srv:3121" shows as "srv" in the combo.
         */
        private Iterator<ServerAddress> hostNameChoices()
        {
            Vector<ServerAddress> availableHosts = new Vector<ServerAddress>();

            for (String hostName : HardwareServerHistory.getRecentHardwareServers())
                availableHosts.add(new ServerAddress(hostName));

            return availableHosts.iterator();
        }

        /**
         * The remote block is visible only for index 1, the remote entry.
         */
        private void updateRemotePanel()
        {
            remotePanel.setVisible(connectionChoice.getSelectedIndex() == 1);
        }

        /**
         * Rebuilt on every change of choice, host or port. For example, VCSE off, remote, port
         * "3121" and host "lab1" gives "Click Next to launch and/or connect to the hw_server (port
         * 3121) application on the remote machine 'lab1'."
         */
        private void updateDescription()
        {
            String message = "Click Next to launch and/or connect to ";
            if (AppEnvironment.isVcseEnabled())
            {
                message += "the vcse_server (port " + VCSE_PORT +") ";
                if (connectionChoice.getSelectedIndex() == 0)
                    message += "and hw_server (port " + DEFAULT_PORT + ") applications on the local machine.";
                else
                    message += "application on the local machine and connect to the hw_server " +
                               "(port " + portField.getText().trim() + ") on the remote machine '" + hostCombo.getSelectedText() + "'.";
            }
            else
            {
                message += "the hw_server (port ";
                if (connectionChoice.getSelectedIndex() == 0)
                    message += DEFAULT_PORT + ") application on the local machine.";
                else
                    message += portField.getText().trim() + ") application on the remote machine '" + hostCombo.getSelectedText() + "'.";
            }
            messageLabel.setText(message);
        }

        @Override
        public JComponent createWizardContent()
        {
            JPanel content = new JPanel(new BorderLayout());

            //////////////////////////////////////
            // Local / Remote Server Choice
            //////////////////////////////////////

            {
                FormPanel fpanel = new FormPanel(false);
                // Index 0 is the local label and index 1 the remote one; the rest of the page
                // tests the index, not the text.
                connectionChoice = fpanel.addComboBox(0, 0, "Connect to: ", PAResource3.OpenTargetWizard_CONNECT_TO, new String[] { LOCAL_SERVER_LABEL, REMOTE_SERVER_LABEL }, false, false);

                // The last local or remote choice is read from the ColorScheme store under this
                // key and written back by the listener below, so the wizard reopens on the
                // previous choice. It is set before the listener is attached, while remotePanel
                // and messageLabel are still null.
                boolean isRemoteServer = ColorScheme.getInstance().getBoolean("OPEN_TARGET_WIZARD_IS_REMOTE_SERVER", false);
                if (isRemoteServer) connectionChoice.setSelectedIndex(1);

                connectionChoice.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        ColorScheme.getInstance().setBoolean("OPEN_TARGET_WIZARD_IS_REMOTE_SERVER",
                                                                          (connectionChoice.getSelectedIndex() == 1));

                        updateRemotePanel();
                        updateDescription();
                    }
                });

                content.add(fpanel, BorderLayout.WEST);
            }

            //////////////////////////////////////
            // Remote server block
            //////////////////////////////////////

            {
                remotePanel = new JPanel(new BorderLayout());
                remotePanel.setBorder( ComponentUtils.createTopPaddedBorder(
                                           ComponentUtils.createTitledBorder("Remote Server")) );

                FormPanel remoteServer = new FormPanel(false);
                hostCombo = remoteServer.addComboBoxWithLabel(
                        0, 0, "Host name: ",
                        PAResource3.OpenTargetWizard_HOST_NAME,
                        hostNameChoices(), true, false
                );
                // Width is scaled from 300; the same Dimension is reused for the port field so
                // both inputs line up.
                Dimension sz = new Dimension(ComponentUtils.scaleFloat(300), hostCombo.getPreferredSize().height);
                hostCombo.setPreferredSize(sz);
                hostCombo.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        updateDescription();
                    }
                });

                RecordableLabel portDefaultLabel    = new RecordableLabel("[default is " + DEFAULT_PORT + "]");
                final String label = "Port";

                // The field is 8 columns wide, and LengthFilter also limits the text to 8
                // characters.
                portField = new RangeTextField( 8, PAResource3.OpenTargetWizard_PORT);
                ((AbstractDocument)portField.getDocument()).setDocumentFilter(new LengthFilter(8));

                {
                    final String labelText = "Port: ";
                    RecordableLabel lab = new RecordableLabel( labelText );
                    remoteServer.addComponentRow(0, 1, lab, false);

                    JPanel portPanels = new JPanel();
                    HorizontalLayout layout = new HorizontalLayout();
                    layout.setGap(6);
                    portPanels.setLayout(layout);

                    portPanels.add(portField);
                    portPanels.add(portDefaultLabel);

                    remoteServer.addComponentRow(1, 1, portPanels, false);
                    portField.setPreferredSize(sz);
                    lab.setLabelFor(portField);
                }

                // The default is set before the document listener is added, because messageLabel
                // does not exist yet and updateDescription would fail on it.
                portField.setText(DEFAULT_PORT);
                portField.getDocument().addDocumentListener(new DocumentListener()
                {
                    public void insertUpdate(DocumentEvent e)
                    { updateDescription(); }

                    public void removeUpdate(DocumentEvent e)
                    { updateDescription(); }

                    public void changedUpdate(DocumentEvent e)
                    { updateDescription(); }
                });

                remotePanel.add(remoteServer, BorderLayout.WEST);
            }

            contentPanel.setLayout(new VerticalFlowLayout());
            contentPanel.add(content);
            contentPanel.add(remotePanel);

            messageLabel = new MultilineBindingLabel("To continue, click Next.");
            content = new JPanel(new BorderLayout());
            content.add(contentPanel, BorderLayout.CENTER);
            content.add(messageLabel, BorderLayout.SOUTH);

            // First sync of visibility and message text, done only now that every component it
            // reads exists.
            updateRemotePanel();
            updateDescription();
            ComponentUtils.installLayoutWrapper(content);
            return content;
        }

        private void showDuplicateHostError()
        {
            HOptionPane.showTranslated(OpenTargetWizard.this.parentWindow.getWindow(), "A server which has the same host name is already connected. Enter a different valid remote host name or select 'Local Server' before proceeding.", "Duplicate Host Name", JOptionPane.ERROR_MESSAGE);
        }

        @Override
        public void setupWizardButtons()
        {
            super.setupWizardButtons();

            OpenTargetWizard.this.installNextAction();
            // Next validates in order: busy state, empty host, host whose update failed, empty
            // port, unchanged host. Only then does it reset the settings, reject duplicate hosts,
            // and start OpenServerTask; each failed check shows a message and keeps the page.
            wizard.setNextAction(new AbstractAction("Next >")
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    if (AppEnvironment.warnIfBusy(OpenTargetWizard.this)) return;

                    String host = getHostName();

                    if (!StringUtils2.isNotEmpty(host))
                    {
                        String message = "Invalid host name. Enter a valid remote host name or select 'Local Server' before proceeding.";
                        HOptionPane.showTranslated(OpenTargetWizard.this.parentWindow.getWindow(), message, "Invalid Host Name", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    else if (ServerSettingsPage.this.isHostFailed(host))
                    {
                        String message = "SmartLynq update failed previously. You must use the TCL command line to connect and debug your SmartLynq cable.";
                        HOptionPane.showTranslated(OpenTargetWizard.this.parentWindow.getWindow(), message, "Connect to SmartLynq", JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                    String port = portField.getText();
                    if (!StringUtils2.isNotEmpty(port))
                    {
                        String message = "Invalid port for remote host. Enter a valid port number, e.g. " + DEFAULT_PORT + ".";
                        HOptionPane.showTranslated(OpenTargetWizard.this.parentWindow.getWindow(), message, "Invalid Port", JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                    // An unchanged host with settings still holding a host skips the reconnect.
                    // Only the host is compared, so a changed port alone does not reconnect.
                    if ((lastHost.compareTo(host) == 0) && StringUtils2.isNotEmpty(settings.host))
                    {
                        wizard.showPage(OpenTargetWizard.this.targetSelectionPage);

                        return;
                    }

                    // Releases any earlier server handle before a new connection replaces it.
                    settings.clear();
                    HwServer server = DeviceUtils.getCurrentServer();
                    EventBus.getBus().subscribe(OpenTargetWizard.this);

                    if (server == null)
                    {
                        if (ServerSettingsPage.this.isDuplicateHost(null, host))
                            return;
                    }
                    else if (server != null)
                    {
                        // With multi-server on, existing servers stay open and only a duplicate
                        // host is refused. Otherwise the single current server is refused if it
                        // already serves this host, and is closed before the new connection.
                        if (FeatureFlags.isMultiServerEnabled())
                        {
                            if (ServerSettingsPage.this.isDuplicateHost(server, host))
                                return;
                        }
                        else
                        {
                            if (DeviceUtils.hasServerForHost(server, host))
                            {
                                ServerSettingsPage.this.showDuplicateHostError();
                                return;
                            }
                            EventBus.getBus().unsubscribe(null);
                            HwCommands.closeServer(server.getVcseHost(), true);
                            EventBus.getBus().unsubscribe(tclListener);
                        }
                    }

                    // Example: host "localhost" and port "3121" give "localhost:3121", which
                    // OpenServerTask prefixes with "TCP:".
                    String hostAndPort = host + ":" + port;
                    try
                    {
                        OpenServerTask task = new OpenServerTask(hostAndPort);
                        new ProgressDialog(OpenTargetWizard.this, task, true, false).start();
                    }
                    catch (Exception ex) {}
                }
            });
        }

        /**
         * An empty host counts as failed. Otherwise the host fails only if a previous cable update
         * for it failed. Next checks for an empty host first, so there only the set lookup
         * matters.
         */
        private boolean isHostFailed(String host)
        {
            if (StringUtils2.isNotEmpty(host))
                return (usedHosts.contains(host));

            return true;
        }


        /**
         * Called when the connect or update task ends. With a current server, it records its key
         * for cancel and listens for that server's close event. It also stores the server in
         * settings and moves to target selection. With no server the page stays as it is.
         */
        public void loadCurrentTarget()
        {
            HwServer server = DeviceUtils.getCurrentServer();

            if (server != null)
            {
                connectedTargetKey = server.getServerKey();

                EventBus.getBus().unsubscribe(null);
                EventBus.getBus().subscribe(OpenTargetWizard.this);
                EventBus.getBus().subscribe(EventType.HW_SERVER_CLOSE, server.getPointer(), OpenTargetWizard.this);
                settings.setTarget(server);
                wizard.showPage(OpenTargetWizard.this.targetSelectionPage);
                EventBus.getBus().unsubscribe(tclListener);
            }
            // Remember the host so that an unchanged host skips reconnecting
            lastHost = getHostName();
        }

        /**
         * Always false when multi-server is off. With more than one open server each one is
         * checked for the host; otherwise only the given server is checked, and a null server
         * gives false.
         */
        private boolean isDuplicateHost(HwServer server,
                                        String   host)
        {
            if (FeatureFlags.isMultiServerEnabled())
            {
                HwServerList serverList = DeviceUtils.getHwServerList();

                if (serverList.size() > 1)
                {
                    HwServerIterator i = serverList.iterator();

                    while (i.hasNext())
                    {
                        if (DeviceUtils.hasServerForHost(i.next(), host))
                        {
                            showDuplicateHostError();
                            return true;
                        }
                    }
                }
                else if ((server != null) && (DeviceUtils.hasServerForHost(server, host)))
                {
                    showDuplicateHostError();
                    return true;
                }
            }
            return false;
        }

        /**
         * Marks the host as failed and blanks the host editor, so the same host is not offered
         * again by default.
         */
        public void rememberHost()
        {
            String host = getHostName();
            usedHosts.add(host);
            hostCombo.getEditor().setItem("");
        }
    }


    /**
     * Shows the chain of the loaded server and enables Next only when the table selection holds a
     * usable target.
     */
    private class TargetSelectionPage extends WizardPage2 implements ChangeListener
    {
        public  static final String TITLE = "Select Hardware Target";
        private static final String DESCRIPTION = "Select a hardware target from the list of available targets, then set the appropriate JTAG clock (TCK) frequency. If you do not see the expected devices, decrease the frequency or select a different target.";

        private WizardDialogBase wizard = null;
        private        JPanel contentPanel      = new JPanel(new BorderLayout());
        private        JPanel tablePanel        = new JPanel(new BorderLayout());
        private        TargetChooserPanel targetTable = new TargetChooserPanel();
        private        ResourceTextField  hardwareServerField = null;
        private        ResourceTextField  vcseServerField = null;

        public TargetSelectionPage( WizardDialogBase wizard )
        {
            super(TITLE, DESCRIPTION);
            this.wizard = wizard;
            // The page events with these two IDs copy the table's device entries into settings and
            // refill the page from the loaded server.
            this.addPageListener(
                new PageListener()
                {
                    @Override
                    public void pageEventFired(PageEvent event)
                    {
                        if (event.getID() == 3201)
                            loadJtagChain();

                        if (event.getID() == 3199)
                            refreshTargetInfo();
                    }
                }
            );

            targetTable.addChangeListener(this);
        }

        /**
         * Replaces irLengths with the table's current entries, so the summary and the open call
         * use the chain as last shown.
         */
        public void loadJtagChain()
        {
            settings.irLengths = targetTable.getDeviceEntries();
        }

        /**
         * Needs settings to hold a server, since it dereferences it directly. It fills both
         * address fields, loads the chain into the table and preselects the first target; with no
         * targets it selects "".
         */
        public void refreshTargetInfo()
        {
            HwServer server = settings.getTarget();

            // The VCSE field is filled even when hidden, so it is correct if VCSE is enabled
            // later.
            vcseServerField.setText(server.getVcseHost() + ":" + VCSE_PORT);
            vcseServerField.setVisible(AppEnvironment.isVcseEnabled());
            hardwareServerField.setText(server.getHwHost() + ":" + server.getHwPort());

            targetTable.setChain(settings.getTarget());

            String targetName = "";

            LinkIterator iter = server.getTargets();
            if ( iter.hasNext() )
                targetName  = iter.next().getName();
            targetTable.selectTarget(targetName);
        }

        @Override
        public JComponent createWizardContent()
        {
            tablePanel.add(targetTable, BorderLayout.CENTER);
            contentPanel.add(tablePanel, BorderLayout.CENTER);

            FormPanel tableButtonPanel = new FormPanel(false, new Insets(4, 0, 0, 0));
            vcseServerField     = tableButtonPanel.addTextFieldWithLabel(0, 0, "VCSE server: ", "", PAResource3.OpenTargetWizard_VCSE_SERVER, false, true);
            hardwareServerField = tableButtonPanel.addTextFieldWithLabel(0, 1, "Hardware server: ", "", PAResource3.OpenTargetWizard_HARDWARE_SERVER, false, true);

            contentPanel.add(tableButtonPanel, BorderLayout.SOUTH);

            return contentPanel;
        }

        @Override
        public void setupWizardButtons()
        {
            super.setupWizardButtons();

            OpenTargetWizard.this.installNextAction();
            wizard.setNextAction(new AbstractAction("Next >")
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // targetName is cleared first, so with no selection the settings stay invalid
                    // and Finish will refuse them.
                    HwTarget      selectedTarget     = targetTable.getSelectedTarget();
                    settings.targetName = "";
                    if (selectedTarget != null)
                    {
                        settings.targetName = selectedTarget.getTargetName();
                        wizard.showPage(OpenTargetWizard.this.summaryPage);
                    }
                    else
                    {
                        String message = "There is a problem with the target selection. Make sure you have a \n" +
                                         "hardware target selected in the table before proceeding.";
                        HOptionPane.showTranslated(OpenTargetWizard.this.parentWindow.getWindow(), message, "Invalid Hardware Target Selection", JOptionPane.ERROR_MESSAGE);
                    }
                }
            });

            // Update the Next button for the current selection
            this.stateChanged(null);
        }

        /**
         * Acts only while this page is showing. Next is enabled only for a selected target whose
         * device table shows at least one device (indexOfTarget returns that device count).
         */
        @Override
        public void stateChanged(ChangeEvent event)
        {
            // The cast lets equals compare the page objects. Table changes while another page
            // shows are ignored, because fireButtonEvent would otherwise toggle that page's Next.
            // A selected target with index 0 disables Next, while index 2 enables it.
            if (((Object)OpenTargetWizard.this.getCurrentPage()).equals(targetSelectionPage))
            {
                HwTarget      target                  = targetTable.getSelectedTarget();
                int           targetIndex             = targetTable.indexOfTarget(target);
                boolean       canCreateConfiguration  = (target != null && targetIndex > 0);

                if (canCreateConfiguration)
                    fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
                else
                    fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
            }
        }

        /**
         * Returns true as soon as any option name in configSet starts with "PARAM.", else false;
         * the outer loop visits only that one set.
         */
        private boolean hasParamProperties(CommonOptionSet configSet)
        {
                for (Object obj : Collections.singletonList(configSet))
                {
                    CommonOptionSet set = (CommonOptionSet) obj;
                    for (CommonOption option : set.getOptions())
                        if (option.getName().startsWith("PARAM."))
                            return true;
                }

            return false;
        }
    }

    /**
     * Lists the server, target, params and device settings gathered so far and runs the final open
     * on Finish.
     */
    private class SummaryPage extends WizardPage
    {
        public static final String TITLE = "Open Hardware Target Summary";

        public SummaryPage()
        {
            super(TITLE);
        }

        @Override
        public void setupWizardButtons()
        {
            super.setupWizardButtons();

            OpenTargetWizard.this.installNextAction();
            fireButtonEvent(3299, "FINISH");
            fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
            fireButtonEvent(ButtonEvent.SET_DEFAULT_BUTTON, "FINISH");

            // With invalid settings a warning is shown and the wizard stays on this page.
            OpenTargetWizard.this.setFinishAction(new AbstractAction("Finish")
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    if (settings.isValid())
                    {
                        finishAndDispose();
                    }
                    else
                    {
                        String message = "There is a problem with the settings. Make sure you have all \n" +
                                         "the settings before proceeding.";
                        HOptionPane.showTranslated(OpenTargetWizard.this.parentWindow.getWindow(), message, "Invalid Settings", JOptionPane.WARNING_MESSAGE);
                    }
                }
            });
        }

        /**
         * Rebuilt on each activation; clearContent stops panels from piling up when the user goes
         * back and forth. It also writes the selected target's frequency into both param lists
         * before they are listed.
         */
        @Override
        protected void onPageActivated()
        {
            clearContent();

            addTitle("Open Hardware Target Summary");
            addVerticalGap();
            addVerticalGap();

            addObjectPanel("Hardware Server Settings:");
                FormPanel server = new FormPanel(false, new Insets(0, 20, 0, 0));
                server.setOpaque(false);
                // Reads settings.target directly, which is still held at this point; it is
                // released only in finishAndDispose.
                String hostPort = settings.target.getHwHost() + ":" + settings.target.getHwPort();
                ImageIcon serverIcon = Icons.REFERENCED_SOURCE_MINI.getIcon();
                server.addIconLabel(0, 0, "Server: " + hostPort, serverIcon, true);

            addComponentWithBackground(server);
            if (AppEnvironment.isVcseEnabled())
            {
                addVerticalGap();
                addObjectPanel("VCSE Server Settings:");
                    FormPanel vcseServer = new FormPanel(false, new Insets(0, 20, 0, 0));
                    vcseServer.setOpaque(false);
                    // The VCSE line pairs the VCSE host with getPort, while the hardware line
                    // above uses getHwHost and getHwPort.
                    String vhostPort = settings.target.getVcseHost() + ":" + settings.target.getPort();
                    vcseServer.addIconLabel(0, 0, "Server: " + vhostPort, serverIcon, true);
                    vcseServer.addIconLabel(0, 1, "Version: " + settings.target.getVersion(), serverIcon, true);

                addComponentWithBackground(vcseServer);
            }

            addVerticalGap();
            addObjectPanel("Target Settings:");
                FormPanel target = new FormPanel(false, new Insets(0, 20, 0, 0));
                target.setOpaque(false);

                int row = 0;
                target.addIconLabel(0, row++, "Target: " + settings.targetName, serverIcon, true);

                String  freq = "";
                // Every target whose name matches is visited, so with repeated names the last
                // match sets the frequency.
                LinkIterator iter = settings.getTarget().getTargets();
                while (iter.hasNext())
                {
                    HwTarget tgt = iter.next();
                    if (tgt.getTargetName().compareTo(settings.targetName) == 0)
                    {
                        freq = String.valueOf(tgt.getFrequencyValue());
                        settings.setFrequency(freq);
                    }
                }

                // Walks the flat list in pairs. For ["PARAM.FREQUENCY","100"] the first entry is
                // stripped and lowercased to "frequency" and passed to capitalize as the label;
                // the second adds the row "<label>: 100" in column 1.
                boolean isParam = false;
                String paramName = "";
                for (String param : settings.allParams)
                {
                    if (isParam)
                    {
                        target.addIconLabel(1, row++, paramName + ": " + param, serverIcon, true);
                        isParam = false;
                    }
                    else
                    {
                        param = StringUtils2.capitalize(param.replace("PARAM.", "").toLowerCase());
                        paramName = param;
                        isParam = true;
                    }
                }
            addComponentWithBackground(target);

            // The device block appears only when the table gave at least one IR entry.
            if (!settings.irLengths.isEmpty())
            {
                addVerticalGap();
                addObjectPanel("Device Settings:");
                    FormPanel device = new FormPanel(false, new Insets(0, 20, 0, 0));
                    device.setOpaque(false);
                int index = 0;
                for ( Pair2<String,String> irPair : settings.irLengths )
                {
                    String deviceName = irPair.getFirst();
                    String irLength   = irPair.getSecond();
                    device.addIconLabel(1, index++, deviceName + ": IR Length = " + irLength, serverIcon, true);
                }
                addComponentWithBackground(device);
            }
            addVerticalGlue();
            addLabel("To connect to the hardware described above, click Finish");
        }
    }

    /**
     * Opens the chosen target after Finish, in a non-modal and non-cancelable progress dialog, and
     * disposes the wizard when it succeeds.
     */
    private class OpenTargetTask extends DesignDialogHandler
    {
        @Override
        public String getTitle()
        {
            return "Open Hardware Target";
        }

        @Override
        public String getStatusMessage()
        {
            return "Opening target...";
        }

        @Override
        public boolean isModal()
        {
            return false;
        }

        @Override
        public boolean isProgressVisible()
        {
            return true;
        }

            @Override
        public boolean isCancelable()
        {
            return false;
        }

        @Override
        public String getDialogKey()
        {
            return "SHOW_CW_MSG_DIALOG_DUMMY_ALWAYS_SHOW";
        }

        @Override
        public void runTask()
        {
            // Message collection started here is ended by stopCollecting at the end of
            // onTaskFinished, which runs on both outcomes.
            beginCollecting(true);

            if (settings.isValid())
            {
                // The VCSE host:port is passed only when VCSE is enabled, otherwise "".
                // configParams is passed rather than allParams, so summary-only entries are not
                // sent.
                UnconnectedHardwareView.openHardwareTarget(
                    AppEnvironment.isVcseEnabled() ? settings.getHostPort() : "",
                    settings.getTargetKey(),
                    settings.targetName,
                    settings.configParams,
                    settings.irLengths,
                    parentWindow
                );
            }
        }

        @Override
        public void onTaskFinished(int status)
        {
            // A failed status shows the collected messages in the console frame. It still counts
            // as success when a current server with a positive pointer exists.
            boolean isSuccess = true;

            if (status == TaskStatus.STATUS_FAILED)
            {
                showDialogFor(parentWindow.getConsoleFrame());

                // a failed open still counts as done when a hardware server is open
                HwServer server = DeviceUtils.getCurrentServer();

                if (server != null && server.getPointer() > 0)
                    isSuccess = true;
                else
                    isSuccess = false;
            }
            if (isSuccess)
            {
                // The base class method is called on purpose; the override in this class would
                // start another OpenTargetTask instead of disposing.
                OpenTargetWizard.super.finishAndDispose();

                parentWindow.getHardwareView().setDeviceSelectionEnabled(false);

                parentWindow.getHardwareView().refreshDeviceList();
                parentWindow.getHardwareView().setShowConnected(true);


                HwDevice currentDevice = DeviceUtils.getCurrentDevice();
                if (currentDevice != null)
                {
                    parentWindow.getProjectDataJ().registerDevice(currentDevice, this);
                }
            }
            stopCollecting();
        }
    }

    /**
     * Connects to the server at host:port in a cancelable progress dialog. When done, it continues
     * to target selection, offers a cable update, or hands the messages to the base class.
     */
    private class OpenServerTask extends MessageDialogBase
    {
        private String statusText = "";
        private String hostAddress;
        private String tclAddress;

        public OpenServerTask(String hostAddress)
        {
            super(parentWindow);
            this.hostAddress = hostAddress;
            // Example: "lab1:3121" gives "TCP:lab1:3121"; hostAddress keeps the plain form for
            // comparing with the VCSE host.
            this.tclAddress = TCP_PREFIX + hostAddress;
        }

        @Override
        public String getTitle()
        {
            return "Open Server";
        }

        @Override
        public String getStatusMessage()
        {
            return "Connecting to server...";
        }

        public boolean isServerReady()
        {
            return (messageList.hasCriticalWarnings());
        }

        @Override
        public boolean isProgressVisible()
        {
            return true;
        }

        @Override
        public boolean isCancelable()
        {
            return true;
        }

        @Override
        public boolean isModal()
        {
            return false;
        }

        @Override
        public String getDialogKey()
        {
            return "SHOW_CW_MSG_DIALOG_DUMMY_ALWAYS_SHOW";
        }

        /**
         * No message dialog is shown when the current server needs an update, because
         * onTaskFinished shows the update prompt instead. Otherwise a dialog appears only if
         * warnings, critical warnings or errors were collected, and it replaces any visible one
         * held in the shared DeviceUtils field.
         */
        @Override
        public void showDialogFor(MainViewManager session, String title)
        {
            HwServer server = DeviceUtils.getCurrentServer();
            if ( server != null && server.needsSmartLynqUpdate() )
                return; // skip this dialog and show the update SmartLynq dialog

            if (messageList.hasErrors() || messageList.hasCriticalWarnings() || messageList.hasWarnings())
            {
                if ( DeviceUtils.activeMessageDialog != null && DeviceUtils.activeMessageDialog.isVisible() )
                {
                    DeviceUtils.activeMessageDialog.setVisible(false);
                    DeviceUtils.activeMessageDialog.hide2();
                }
                DeviceUtils.activeMessageDialog =
                    new ConnectServerMessagesDialog(OpenTargetWizard.this, session, messageList)
                {
                    @Override
                    public void hide2()
                    {
                        // The shared field is cleared only if it still points at this dialog, so
                        // hiding an older dialog does not drop the reference to a newer one.
                        if ( DeviceUtils.activeMessageDialog != null && DeviceUtils.activeMessageDialog.equals(this) )
                            DeviceUtils.activeMessageDialog = null;
                        super.hide2();
                    }
                };
                DeviceUtils.activeMessageDialog.showCentered();
            }
        }

        @Override
        public void runTask()
        {
            // Progress is indeterminate because the connect gives no completion measure.
            TclCommandManager.getCurrentStatus().setDeterminate(false);
            beginCollecting(false);
            // ORs the three severity masks, so only warnings, critical warnings and errors are
            // collected and the other severities are filtered out.
            byte mask = (byte)(MessageSeverity.warning.getMask() |
                               MessageSeverity.critical_warning.getMask() |
                               MessageSeverity.error.getMask());
            messageList.setSeverityMask(mask);
            HwCommands.connectServer(tclAddress);
        }

        @Override
        public void onTaskFinished(int status)
        {
            boolean dontClose = false;
            HwServer server = DeviceUtils.getCurrentServer();
            boolean serverReady = isServerReady();

            // The wizard stays open when a current server exists and isServerReady is false. The
            // other outcome goes to the base handling below.
            if ( !serverReady && server != null )
                dontClose = true;

            if ( dontClose )
            {
                if (server.needsSmartLynqUpdate())
                {
                    stopCollecting();
                    int choice = HOptionPane.showMessageOfType(
                        OpenTargetWizard.this.parentWindow.getWindow(),
                        "There is an update available for your SmartLynq cable. The update may take several minutes. The cable must remain powered on during the update and you will not be able to cancel during this operation.  Would you like to update?",
                        "Open Server",
                        JOptionPane.WARNING_MESSAGE,
                        JOptionPane.OK_CANCEL_OPTION );

                    // JOptionPane.YES_OPTION and OK_OPTION are both 0, so this matches OK in the
                    // OK/Cancel prompt.
                    if ( choice == JOptionPane.YES_OPTION )
                    {
                        UpdateSmartLynqTask task = new UpdateSmartLynqTask(server, hostAddress);
                        ProgressDialog failDialog = new ProgressDialog( OpenTargetWizard.this, task, true, false );
                        // Dismiss is hidden and cancel disabled, as the prompt says the update
                        // cannot be cancelled.
                        failDialog.getDismissButton().setVisible(false);
                        failDialog.disableCancelButton();
                        failDialog.start();
                    }
                    else
                    {
                        // Declining the update still continues to target selection with the
                        // current server.
                        serverSettingsPage.loadCurrentTarget();
                    }
                }
                else
                {
                    serverSettingsPage.loadCurrentTarget();
                }
            }
            else
            {
                super.onTaskFinished(status);
                // close the server just opened at this address
                if ( serverReady && server != null && hostAddress.compareTo( DeviceUtils.getCurrentServer().getVcseHost() ) == 0)
                    HwCommands.closeServer(DeviceUtils.getCurrentServer().getVcseHost(), true);
            }
        }
    }

    /**
     * Runs the cable update for a server and, on success, continues the wizard. targetKey holds
     * the host:port string passed by OpenServerTask.
     */
    private class UpdateSmartLynqTask extends MessageDialogBase
    {
        private HwServer updateTarget;
        private String   targetKey;

        public UpdateSmartLynqTask(HwServer updateTarget, String targetKey)
        {
            super(parentWindow);
            this.updateTarget = updateTarget;
            this.targetKey = targetKey;
        }

        @Override
        public String getTitle()
        {
            return "Update SmartLynq";
        }

        @Override
        public String getStatusMessage()
        {
            return this.getTitle() + "...";
        }

        @Override
        public boolean isCancelable()
        {
            return false;
        }

        @Override
        public void runTask()
        {
            super.runTask();
            TclCommandManager.getCurrentStatus().setDeterminate(false);
            // The need is checked again just before running, so an updated server is not updated
            // twice.
            if ( updateTarget != null && updateTarget.needsSmartLynqUpdate() )
                HwCommands.updateSmartLynq(targetKey);
        }

        @Override
        public void onTaskFinished(int status)
        {
            HwServer server = DeviceUtils.getCurrentServer();

            // If the current server still needs the update, the update failed. The user is told,
            // the matching server is closed, and the host is remembered so Next refuses it.
            // Otherwise the wizard continues to target selection.
            if ( server != null && server.needsSmartLynqUpdate() )
            {
                stopCollecting();
                HOptionPane.showTranslated(OpenTargetWizard.this.parentWindow.getWindow(), "SmartLynq update failed. You must use the TCL command line to connect and debug your SmartLynq cable.",
                                                    "Update SmartLynq", JOptionPane.ERROR_MESSAGE);

                if ( targetKey.compareTo(DeviceUtils.getCurrentServer().getVcseHost()) == 0 )
                    HwCommands.closeServer(DeviceUtils.getCurrentServer().getVcseHost(), true);
                serverSettingsPage.rememberHost();
            }
            else
            {
                super.onTaskFinished(status);
                serverSettingsPage.loadCurrentTarget();
            }
        }
    }

    /**
     * Parses "host[:port]" strings from the recent server history. Equality ignores host case and
     * includes the port; toString gives only the host, which is what the host combo shows.
     */
    private static class ServerAddress
    {
        // Use this as port if not provided in the address.
        private static final int DEFAULT_PORT = 60001;

        private String host;
        private int    port;

        public ServerAddress(String hostAddress)
        {
            try
            {
                // Without a colon, chunks[0] is the whole string; parts after a second colon are
                // ignored, so "a:1:2" gives port 1.
                String[] chunks = hostAddress.split(":");

                String _host = chunks[0];
                int    _port = DEFAULT_PORT;
                // Host and default port are stored before parsing, so these values remain when
                // parseInt throws.
                host = _host;
                port = _port;

                // "srv:3121" gives host srv and port 3121, while "srv" gives port 60001. A port
                // part that is not a number is swallowed, keeping the host and port 60001.
                if (chunks.length > 1)
                    _port = Integer.parseInt(chunks[1]);
                host = _host;
                port = _port;
            }
            catch (Exception ex) {}
        }

        public ServerAddress(String hostName, int hostPort)
        {
            this.host = hostName;
            this.port = hostPort;
        }

        public String getHost()
        {
            return this.host;
        }

        public int getPort()
        {
            return this.port;
        }

        @Override
        public String toString()
        {
            return this.getHost();
        }

        /**
         * Example: host "srv" and port 60001 give "srv:60001".
         */
        public String toAddressString()
        {
            return this.host + ":" + Integer.toString(this.port);
        }

        @Override
        public int hashCode()
        {
            // Lowercasing the host matches the case-insensitive equals, so "SRV" and "srv" with
            // the same port hash alike. For port 3121 the port term is 31 * 3121 = 96751.
            final int prime = 31;
            int result = prime * this.port;

            result += this.host.toLowerCase().hashCode();

            return result;
        }

        @Override
        public boolean equals(Object other)
        {
            boolean isEqual = false;

            // Any object that is not a ServerAddress, including null, is unequal.
            if (other instanceof ServerAddress)
                isEqual = this.host.equalsIgnoreCase(((ServerAddress) other).host) &&
                    this.port == ((ServerAddress) other).port;

            return isEqual;
        }
    }
}
