package ui.data;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.data.common.BuildUserInfo;
import ui.data.common.FeatureFlags;
import ui.data.common.OwnedWrapper;
import ui.data.common.filter.IndexSet;
import ui.data.common.filter.StringList;
import ui.data.common.utils;
import ui.frmwork.BackgroundWorker;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventType;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.e.icon.ProductArtwork;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.ToolUtils;
import ui.utils.check.FileUtils3;
import ui.utils.check.HutFile;
import ui.utils.prefs.CountNode;
import ui.utils.swing.HOptionPane;

/** Methods for accessing (product) environment-specific features,
 * like installation directories, user directories and domain names.
 *
 */
public class ProductEnvironment extends OwnedWrapper implements ui.data.common.InstallInfo {

    /** Singleton instance of this class */
    private final static ProductEnvironment instance;
    
    /** Initialize the singleton */
    static {
        // Created eagerly when the class is loaded; every static accessor goes through this one
        // instance.
        instance = new ProductEnvironment();
    }

    /** Private constructor */
    private ProductEnvironment() {
        // Wraps a newly created native EnvUtils whose handle is freed in releaseNative.
        super(utils.new_EnvUtils(), true);
    }

    /**
     * Performs basic initialization; does nothing if already initialized.
     */
    public static void init() {
        // A registered project doubles as the initialized flag, so a second call registers no
        // events again.
        if (AppEnvironment.getProject() != null) {
            return; // already initialized
        }
        // Set before any registration so the static version accessors, which read
        // AppEnvironment.getProject(), work from here on.
        AppEnvironment.setProject(getInstance());

        for (EventType type : EventType.values()) {
            TclEvent.register(type);
        }
        
        registerAllGuiEvents();
    }

    /**
     * @return product major.minor version
     */
    public static String getVersionDirName() {
        // Requires init() to have run; before that getProject() returns null.
        return AppEnvironment.getProject().getProductMajorMinorVersion();
    }

    /**
     * @return major portion of product version
     */
    public static String getMajorVersion() {
        return AppEnvironment.getProject().getMajor();
    }
    
    /**
     * @return minor portion of product version
     */
    public static String getMinorVersion() {
        return AppEnvironment.getProject().getMinor();
    }

    /** List all versions known so far. */
    private static String[] listKnownVersions() {
        List<String> ver = new ArrayList<String>();
        // Major and minor must be numeric strings, otherwise Integer.valueOf throws
        // NumberFormatException.
        int lastMajor = Integer.valueOf(getMajorVersion());
        int lastMinor = Integer.valueOf(getMinorVersion());
        final int firstMajor = 2012;
        final int firstMinor = 0;
        int lastMin = 5;
        
        // Earlier majors are assumed to have minors 0..4, and the running version itself is
        // excluded. For 2014.2: 2012.0–2012.4, 2013.0–2013.4, 2014.0, 2014.1. A major below 2012
        // gives an empty list.
        for (int i=firstMajor; i <= lastMajor; i++) {
            if (i == lastMajor) {
                lastMin = lastMinor;
            }
            for (int j=firstMinor; j<lastMin; j++) {
                ver.add(i + "." + j);
            }
        }
        // Ascending order; copyUserSettings walks it backwards to find the newest first.
        return ver.toArray(new String[ver.size()]);
    }
    
    public static ProductEnvironment getInstance() {
        return instance;
    }

    public static String getZynqProjectPath() {
        return resolveProjectPath("zynq");
    }
    
    public static String getMicroblazeProjectPath() {
        return resolveProjectPath("microblaze");
    }
    
    public static String getBftProjectPath(String size) {
        return resolveProjectPath("project_bft_" + size.toLowerCase());
    }
    
    public static String getCpuProjectPath(String size) {
        return resolveProjectPath("project_cpu_" + size.toLowerCase());
    }
    
    public static String getCpuNetlistProjectPath(String size) {
        return resolveProjectPath("project_cpu_netlist_" + size.toLowerCase());
    }
    
    public static String getWaveGenProjectPath(String size) {
        return resolveProjectPath("project_wave_gen_" + size.toLowerCase());
    }
    
    private static String resolveProjectPath(String project) {
        String sep = FileUtils3.FILE_SEPARATOR;
        String examplesDir = getInstance().getProductName() + "_Tutorial";
        // For "zynq": examples/<product>_Tutorial/Projects/zynq/zynq.xpr, or .tpr when TPR
        // projects are in use, then prefixed with the app root resolved for that path.
        String relPath = "examples" + sep + examplesDir + sep + "Projects" + sep + project + sep + project + "." + 
                (AppEnvironment.useTprProjects() ? "tpr" : "xpr");
        return FileUtils3.normalizePath(getInstance().getRdiAppRoot(relPath) + sep + relPath);
    }

    /**
     * These three directories stay null until set; nothing here gives them defaults.
     */
    private String configDir;

    private String sourceDir;

    private String backupDir;

    public void setConfigDir(String dir) {
        configDir = dir;
    }

    public String getConfigDir() {
        return configDir;
    }

    public void setSourceDir(String dir) {
        sourceDir = dir;
    }
    
    public String getSourceDir() {
        return sourceDir;
    }
    
    public void setBackupDir(String dir) {
        backupDir = dir;
    }

    public String getBackupDir() {
        return backupDir;
    }

    
    /************************
     * GUI event registration
     ************************/

    /** Collect the ids of all known GUI related events.
     * @return List of all known GUI event ids.
     */
    public static ArrayList<Integer> collectGuiEventIds() {
        // 250 only presizes the list; ids from both sources are appended as they come.
        ArrayList<Integer> guiEventIds = new ArrayList<Integer>(250);

        guiEventIds.addAll(EventType.guiEventIds());
        guiEventIds.addAll(TclEventType.allIds());

        return guiEventIds;
    }

    /** Register all known GUI events. */
    public static void registerAllGuiEvents() {
        // Ids travel to native code as an IndexSet handle.
        utils.registerGuiEvents(new IndexSet(collectGuiEventIds()).getHandle());
    }

    /** Register a single known GUI event.
     * 
     * @param guiEvent Gui event type to register.
     */
    public static void registerGuiEvent(EventType guiEvent) {
        IndexSet onlyEvent = new IndexSet();
        onlyEvent.addIndex(guiEvent.getTypeId());
        
        utils.registerGuiEvents(onlyEvent.getHandle());
    }
    
    /** Register a list of known GUI events.
     * @param guiEvents GUI event types to register.
     */
    public static void registerGuiEvents(ArrayList<EventType> guiEvents) {
        IndexSet eventList = new IndexSet();
        
        for (EventType guiEvent : guiEvents) {
            eventList.addIndex(guiEvent.getTypeId());
        }
        
        utils.registerGuiEvents(eventList.getHandle());
    }

    /*******************************
     * Interface to native EnvUtils
     *******************************/

    @Override
    public void releaseNative() {
        // Frees the native EnvUtils from the constructor; handle must not be used afterwards.
        utils.delete_EnvUtils(handle);
    }

    /**
     * @return full product string
     */
    @Override
    public String getFullProductString() {
    	String name = utils.EnvUtils_getFullProductStr(handle);
    	if (StringUtils2.hasText(name)) {
    		// Order matters: "sdx" first becomes "Vitis", any casing of "vitis" is normalized,
    		// then "Vitis_analyzer" gets its space, so "sdx_analyzer" ends as "Vitis Analyzer".
    		// Null or blank names are returned unchanged.
    		name = name.replaceAll("(?i)sdx", "Vitis");
    		name = name.replaceAll("(?i)vitis", "Vitis");
    		name = name.replaceAll("(?i)vitis_analyzer", "Vitis Analyzer");
    	}
        return name;
    }

    /**
     * @return the software build string, or null if not available
     */
    @Override
    public String getFullBuildString() {
        String prefix = "SW Build ";
        String name = utils.EnvUtils_getFullBuildStr(handle);

        // "SW Build 1234 on host" becomes "SW Build: 1234 on host"; a blank native string gives
        // null.
        return StringUtils2.hasText(name) ? StringUtils2.replaceText(name, prefix, "SW Build: ") : null;
    }
    
    /**
     * @return The build number of the running instance
     */
    public String getSwBuildId(){
        String buildId = "";
        String SwBuildStr = getFullBuildString();
        if (SwBuildStr == null) {
            return buildId;
        }
        // Takes the first all-numeric space-separated token: "SW Build: 1234 on host" gives
        // "1234". No build string or no numeric token gives "".
        String [] SwBuildArray = SwBuildStr.split(" ");
        
        for(String temp : SwBuildArray){
            if(StringUtils2.isNumeric(temp)){
                buildId = temp;
                break;
            }
        }
        return buildId;
    }
    
    /**
     * @return True if the build string denotes a local build
     */
    public boolean isInternalBuild(){
        return ToolUtils.isLocalBuildUser(getFullBuildString());
    }
    
    /**
     * @return the IP build string, or an empty string if not available
     */
    @Override
    public String getIpBuildString() {
        String prefix = "IP Build ";
        String name = utils.EnvUtils_getFullIPBuildStr(handle);
        String ipBuild = StringUtils2.hasText(name) ? StringUtils2.replaceText(name, prefix, "IP Build: ") : "";

        // A native value spelled "null" is treated as missing, so this method never returns null.
        if (StringUtils2.hasText(ipBuild) && ipBuild.equalsIgnoreCase("null")) {
            ipBuild = "";
        }
        return ipBuild;
    }

    /**
     * @return product version
     */
    @Override
    public String getProductVersion() {
        return utils.EnvUtils_getProductVersion(handle);
    }

    /**
     * @return product version (major dot minor)
     */
    @Override
    public String getProductMajorMinorVersion() {
        return utils.EnvUtils_getProductMajorMinorVersion(handle);
    }
    
    /** 
     * @return product version (major dot minor)
     */
    public String getVersionString() {
        return getProductMajorMinorVersion();
    }

    /**
     * @return absolute path to xsetup
     */
    @Override
    public String getXsetupPath() {
        return utils.EnvUtils_getXsetupPath(handle);
    }

    /**
     * @return product major version
     */
    @Override
    public String getMajor() {
        return utils.EnvUtils_getMajor(handle);
    }

    /**
     * @return product minor version
     */
    @Override
    public String getMinor() {
        return utils.EnvUtils_getMinor(handle);
    }

    /**
     * @return product name
     */
    @Override
    public String getProductName() {
        return utils.EnvUtils_getProductName(handle);
    }

    /**
     * @param productName product name
     */
    @Override
    public void setProductName(String productName) {
        utils.EnvUtils_setProductName(handle, productName);
    }

    /**
     * @return ISE version
     */
    @Override
    public String getIseVersion() {
        return utils.EnvUtils_getISEVersion(handle);
    }

    /**
     * @return Location of installed hdi_root environment
     */
    public String getHdiInstallRoot() {
        return utils.EnvUtils_getHDIInstallRoot(handle);
    }

    /**
     * @return HDI application root
     */
    @Override
    public String getHdiAppRoot() {
        return utils.EnvUtils_getHDIAppRoot(handle);
    }

    /**
     * @return installation root
     */
    public String getInstallRoot() {
        return utils.EnvUtils_getInstallRoot(handle);
    }
    
    /**
     * @return location of tmp directory
     */
    @Override
    public String getHdiTmpDir() {
        return utils.EnvUtils_getHDITmpDir(handle);
    }

    @Override
    public String getRdiDataRoot() {
        return utils.EnvUtils_getRDIDataDir(handle, "");
    }
    
    /**
     * @param subdir subdirectory of the RDI data directory
     * @return location of RDI data
     */
    public String getRdiDataDir(String subdir) {
        return utils.EnvUtils_getRDIDataDir(handle, subdir);
    }
    
    
    
    /**
     * @param relativeApp is a path relative to the installation
     * @return location where product is installed
     */
    @Override
    public String getRdiAppRoot(String relativeApp) {
        return utils.EnvUtils_getRDIAppRoot(handle, relativeApp);
    }

    /**
     * @return <code>true</code> for code running in a debug build
     */
    @Override
    public Boolean isDebug() {
        return utils.EnvUtils_isDebug(handle);
    }

    /**
     * @return <code>true</code> if build version and ISE version matche
     */
    @Override
    public Boolean matchIseVersion() {
        return utils.EnvUtils_matchISEVersion(handle);
    }
    
    /**
     * @return <code>true</code> if this is an internal build
     */
    @Override
    public boolean isInternalTA() {
        return utils.EnvUtils_isInternalTA(handle);
    }

    /**
     * @return path to document in doc
     */
    @Override
    public String getDocPath(String relativeFile) {
        // "guide.pdf" becomes "<root>/doc/guide.pdf", where the root is the one getRdiAppRoot
        // resolves for that relative location.
        String relativeLoc = "doc" + FileUtils3.FILE_SEPARATOR + relativeFile;
        String install = getRdiAppRoot(relativeLoc);
        return install + FileUtils3.FILE_SEPARATOR + relativeLoc;
    }

    /**
     * @return user-specific root directory for application data.
     *  The directory name ends with the version number designating the
     *  specific product version running.
     */
    @Override
    public String getUserAppDataDir() {
        String productDataDir = utils.EnvUtils_getHDIAppDataDir(handle);
        
        // In restricted mode with an overridden location, data goes to a fixed folder under the
        // user home named after the product.
        if(AppEnvironment.isRestrictedMode() && AppEnvironment.isAppDataDirOverridden()){
            productDataDir = FileUtils3.getUserHome() + "/.Fabricor/" + getProductName();
        }
        
        String versionName = getVersionDirName();
        String versionDataDir = productDataDir + FileUtils3.FILE_SEPARATOR + versionName;

        File dataDir = new File(versionDataDir);

        // Settings are copied even into an existing directory; copySettingsResource skips what is
        // already present, so repeated calls overwrite nothing.
        if (dataDir.exists()) {
            copyUserSettings(productDataDir, versionDataDir);
            return FileUtils3.normalizePath(versionDataDir);
        }
        if (dataDir.mkdirs()) {
            copyUserSettings(productDataDir, versionDataDir);
        } else {
            // A directory that cannot be created is only logged; its path is still returned.
            AppEnvironment.printAndLog("Failed to create directory: '" + versionDataDir + "'", true, false, true);
        }

        return FileUtils3.normalizePath(versionDataDir);
    }

    /** Copy settings from the most recent previous user directory with contents. */
    protected void copyUserSettings(String productDataDir, String versionDataDir) {
    	// An overridden data directory never receives settings from earlier versions.
    	if(AppEnvironment.isAppDataDirOverridden()) return;
        
        String[] versions = listKnownVersions();

        // Newest earlier version first. Only the first existing directory is used, whichever
        // settings file it holds, because both branches break.
        for (int i=versions.length-1; i >= 0; i--) {
            String version = versions[i];
            String previousDataDir = productDataDir;
            
            if (StringUtils2.hasText(version)) {
                previousDataDir += FileUtils3.FILE_SEPARATOR + version;
            }

            if (!new File(previousDataDir).exists()) {
                // No dir, no settings.
                continue;
            }
            String xml = ColorScheme.getXmlFileName();
            String previousSessionFileName = previousDataDir + FileUtils3.FILE_SEPARATOR + xml;
            
            // The XML settings file is preferred; without it the legacy ini file is copied
            // instead.
            if(new File(previousSessionFileName).exists()) {
                copySettingsResource(previousDataDir, versionDataDir, ColorScheme.getXmlFileName());
                copySettingsResource(previousDataDir, versionDataDir, "themes");
                copySettingsResource(previousDataDir, versionDataDir, "shortcuts");
                copySettingsResource(previousDataDir, versionDataDir, "commands");
                break;
            } else{
                // Fall back to the legacy ini file.
                String iniFile =  ColorScheme.getIniFileName();
                copySettingsResource(previousDataDir, versionDataDir, iniFile);
                copySettingsResource(previousDataDir, versionDataDir, "themes");
                copySettingsResource(previousDataDir, versionDataDir, "shortcuts");
                copySettingsResource(previousDataDir, versionDataDir, "commands");
                break;
            }
        }
    }

    /** Copy a resource in the product's user app data dir. */
    private void copySettingsResource(String srcDataDir, String destDataDir, String resource) {
        String destLoc = destDataDir + FileUtils3.FILE_SEPARATOR + resource;
        File destFile = new File(destLoc);
        
        // "commands" is copied only while the destination is empty;
        // everything else only if the destination does not exist yet.
        if (resource.equals("commands")) {
            if (!FileUtils3.isEmpty(destLoc)) return;
        } else if (destFile.exists()) {
            return;
        }
        
        String srcLoc = srcDataDir + FileUtils3.FILE_SEPARATOR + resource;
        HutFile srcDir = new HutFile(srcLoc);
        srcDir.copyTo(destLoc);
    }

    /**
     * @return user documents directory
     */
    @Override
    public String getUserDocsDir() {
        return utils.EnvUtils_getUserDocsDir(handle);
    }

    
    /**
     *@return Domain of the local machine, reduced to its last two parts
     */
    public String getCompanyDomain(){
        // "host.lab.example.com" is reduced to "example.com"; one- or two-part names are kept; a
        // blank domain falls back to a fixed default.
        String companyDomain = utils.EnvUtils_getDomainName(handle);
        
        if(!StringUtils2.hasText(companyDomain)){
            companyDomain = "fabricor.example";
        } else {
            String[] companyDomainArray = StringUtils2.split(companyDomain, ".").toArray(new String[0]);
            int companyDomainLength = companyDomainArray.length;

            if(companyDomainLength > 2){
                companyDomain = companyDomainArray[companyDomainLength-2] + "." + companyDomainArray[companyDomainLength-1];
            }
        }
        
        return companyDomain;
    }
    
    @Override
    public String getXilinxDir() {
        return utils.EnvUtils_getXilinxDir(handle);
    }
    
    /** Are we running a regression test in auto run mode? */
    @Override
    public boolean getRegressMode() {
        return utils.EnvUtils_getRegressMode(handle);
    }

    @Override
    public void setRegressMode(boolean regress) {
        utils.EnvUtils_setRegressMode(handle, regress);
    }

    /** Retrieve the process ID. */
    @Override
    public int getPid() {
        return utils.EnvUtils_getPid(handle);
    }

    /** @return the user id */
    @Override
    public int getUserId() {
        return utils.EnvUtils_getUserId(handle);
    }
    
    @Override
    public String getCopyRight() {
        return utils.EnvUtils_getCopyRight(handle);
    }
    
    /**
     * @return Process id as a string
     */
    public String getPidString(){
        return Integer.toString(utils.EnvUtils_getPid(handle));
    }
    
    /**
     * @param parent associated with a HOptionPane and placed appropriately center on it
     * @param url html page
     * @param defaultToDOCNAV if true, the user is asked before falling back to the HTML browser
     */
    @Override
    public void openDocument(Component parent, String url, boolean defaultToDOCNAV) {
        if(FeatureFlags.isVerbose()){
            AppEnvironment.printLine(url);
        }

        String docnavLoc = CountNode.getInstance().getDocNavLocation();
        StringList result = new StringList();
        
        // A configured DocNav location takes precedence over the default launcher; result receives
        // the native failure text.
        if (StringUtils2.hasText(docnavLoc) ? !utils.HUTDocUtils_openDOCNAVInstall(docnavLoc, url, result.getHandle()) : 
            !utils.HUTDocUtils_openDOCNAV(url, result.getHandle()))
        {
            // Without defaultToDOCNAV the browser is used directly, without asking.
            if (!defaultToDOCNAV) {
                openHtml(parent, url);
                return;
            }
            String msg = result.getText() + "\n";
            String[] options = { "Open in Web Browser", "Open and Change Default", "Cancel" };
            String defaultOption = options[0];
            int result1 = HOptionPane.showOptions(parent, msg + "Tools > Options > General > Documentation can be used to change the default.",
                "Open Fabricor Documentation Navigator", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, options, defaultOption);
            // Option 0 opens the browser, option 1 also turns off the DocNav default; Cancel or
            // closing the dialog opens nothing.
            if ((result1 == 0) || (result1 == 1)) {
                if (result1 == 1) {
                    ColorScheme.getInstance().setBoolean("OPEN_PDF_WITH_DOCNAV", false);
                }
                openHtml(parent, url);
            }
        }
    }
    
    /**
     * @param parent associated with a HOptionPane and placed appropriately center on it
     * @param topic subtopic of the design hub
     */
    @Override
    public void openDesignHub(Component parent, String topic) {
        openDocNavTopic(parent, topic, "design_hub");
    }
    
    /**
     * @param parent associated with a HOptionPane and placed appropriately center on it
     * @param topic subtopic of page or search topic (if no topic_id)
     * @param topic_id topic of the page (can be empty string)
     */
    @Override
    public void openDocNavTopic(Component parent, String topic, String topic_id) {
        if(FeatureFlags.isVerbose()){
            AppEnvironment.printLine(topic_id);
        }

        String docnavLoc = CountNode.getInstance().getDocNavLocation();
        StringList result = new StringList();
        
        // docnavLoc may be empty, in which case native code chooses the location.
        if (!utils.HUTDocUtils_openDOCNavWithContextAndTarget(topic, topic_id, result.getHandle(), "", docnavLoc)) {
            HOptionPane.showMessageOfType(parent, result.getText() + "\n", "Open Fabricor Documentation Navigator", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * @param parent associated with a HOptionPane and placed appropriately center on it
     * @param pdfFile in doc/pdf
     */
    @Override
    public void openPdf(Component parent, String pdfFile) {
        if(FeatureFlags.isVerbose()){
            AppEnvironment.printLine(pdfFile);
        }

        StringList result = new StringList();
        if (!utils.HUTDocUtils_openPDF(pdfFile, result.getHandle())) {
            HOptionPane.showTranslated(parent, result.getText(), "Open PDF", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Worker responsible to start html browser */
    private static BackgroundWorker htmlBrowserWorker;
    
    /**
     * @param parent to HOptionPane and placed appropriately center on it
     * @param url html page
     */
    @Override
    public void openHtml(final Component parent, final String url) {
        if(FeatureFlags.isVerbose()){
            AppEnvironment.printLine(url);
        }

        // A browser is already being started: cancel it instead.
        if(htmlBrowserWorker != null){
            // This call opens nothing; the URL is dropped.
            htmlBrowserWorker.cancel(false);
            return;
        }

        // Robot logging and worker creation run on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    String script = RobotScriptWriter.openHTML(url);
                    
                    // Only a non-blank robot statement is recorded.
                    if (StringUtils2.hasText(script)) {
                        // Record the html page open.
                        StringBuilder cmdLine = RobotScriptWriter.buildStatementLine(script, RobotScriptWriter.componentComment(parent));
                        STRLog.logCommand(cmdLine);
                    }

                    htmlBrowserWorker = new BackgroundWorker("Open HTML Browser") {
                            @Override
                            public Object doInBackground() {
                                StringList result = new StringList();
                                if (!utils.HUTDocUtils_openHTML(url, result.getHandle()))
                                {
                                    // A cancelled worker returns null, so done() shows no error.
                                    if (Thread.interrupted()) {
                                        return null;
                                    }
                                    // A StringList result makes done() show the native failure
                                    // message.
                                    return result;
                                }
                                return null;
                            }

                            // called when doInBackround has finished
                            @Override
                            public void done() {
                                Object result = getValue();
                                Component owner = parent;
                                if ( result instanceof StringList) {
                                    StringList list = (StringList) result;
                                    HOptionPane.showTranslated(owner, list.getFormattedText(), "Open HTML", JOptionPane.ERROR_MESSAGE);
                                }
                                // Clearing the field lets the next openHtml start a new browser
                                // instead of cancelling.
                                htmlBrowserWorker = null;
                            }
                        };

                    // The join that follows blocks the event dispatch thread for up to one second.
                    htmlBrowserWorker.start();
                    // Wait at most one second for the worker.
                    htmlBrowserWorker.joinThreadTimeout(1000L);
                }
            });
    }

    @Override
    public ProductArtwork getProductArtwork() {
        return ProductArtwork.getInstance();
    }

    // ------------------------------------------------------------------ about text

    @Override
    public String getVersionText() {
        return getFullProductString();
    }

    @Override
    public String getVersionLine() {
        return getFullProductString();
    }

    @Override
    public String getBuildLine() {
        String build = getFullBuildString();
        return build != null ? build : "";
    }

    /**
     * The IP build line, shown only when the IP build differs from the software build.
     */
    @Override
    public String getBuildTag() {
        return getIpBuildString();
    }

    @Override
    public String getBuildLabel() {
        return getBuildLine();
    }

    @Override
    public String getCompanyText() {
        return getCompanyDomain();
    }

    @Override
    public String getVendorText() {
        return getCopyRight();
    }

    public String getBuildId() {
        return getSwBuildId();
    }

    /** The mode the product runs in, as reported in feedback. */
    public String getMode() {
        return AppEnvironment.isBatchMode() ? "batch" : "gui";
    }

    // ------------------------------------------------------------------ names

    public String getApplicationName() {
        return getProductName();
    }

    public String getApplicationTitle() {
        return getFullProductString();
    }

    public String getTitle() {
        return getProductName();
    }

    @Override
    public String getName() {
        return getProductName();
    }

    @Override
    public String getDisplayName() {
        return getProductName();
    }

    public String getFullProductName() {
        return getFullProductString();
    }

    public String getDialogCaption() {
        return getProductName();
    }

    // ------------------------------------------------------------------ directories

    /**
     * The first of the user data directory, the application root and the install root that holds
     * the relative path; the install root when none does.
     */
    @Override
    public String findBaseDir(String relativePath) {
        String[] bases = { getUserAppDataDir(), getHdiAppRoot(), getInstallRoot() };
        for (String base : bases) {
            if (StringUtils2.hasText(base) && new File(base, relativePath).exists()) {
                return base;
            }
        }
        return getInstallRoot();
    }

    @Override
    public String getRootDir(String relativePath) {
        return findBaseDir(relativePath);
    }

    @Override
    public String resolveInstallPath(String relativePath) {
        return getInstallRoot() + File.separator + relativePath;
    }

    /** The install root followed by the given sub-path. */
    public String getInstallDir(String subPath) {
        return getInstallRoot() + subPath;
    }

    public String getTempDirectory() {
        return getHdiTmpDir();
    }

    // ------------------------------------------------------------------ opening pages

    @Override
    public void openUrl(java.awt.Window parent, String url) {
        openHtml(parent, url);
    }

    @Override
    public void openUrl(Component parent, String url) {
        openHtml(parent, url);
    }

    public void openBrowser(Component parent, String url) {
        openHtml(parent, url);
    }

    public void openHyperlink(Component parent, String url) {
        openHtml(parent, url);
    }

    public void browse(Component parent, String url) {
        openHtml(parent, url);
    }

    // ------------------------------------------------------------------ more about the product

    @Override
    public String getVersionMajor() {
        return getMajor();
    }

    @Override
    public String getVersionMinor() {
        return getMinor();
    }

    @Override
    public String getId() {
        return getProductVersion();
    }

    @Override
    public String getBuildUserString() {
        return getBuildLine();
    }

    @Override
    public String getDataDir() {
        return getUserAppDataDir();
    }

    @Override
    public String getDirectory() {
        return getUserAppDataDir();
    }

    /** The user's data root, where the custom commands are kept (as {@link #getRootDir()}). */
    @Override
    public String getRootPath() {
        return getRootDir();
    }

    /** The IP repository shipped with the product. */
    @Override
    public String getIpRepositoryPath() {
        return getRdiDataDir("ip");
    }

    @Override
    public void open(Component parent, String url) {
        openHtml(parent, url);
    }

    @Override
    public void openFile(Component parent, String fileName) {
        openDocument(parent, fileName, false);
    }

    @Override
    public void openLink(Component parent, String url) {
        openHtml(parent, url);
    }

    @Override
    public void showUrl(Component parent, String url) {
        openHtml(parent, url);
    }

    @Override
    public void showPdf(Component parent, String pdfFile) {
        openPdf(parent, pdfFile);
    }
}
