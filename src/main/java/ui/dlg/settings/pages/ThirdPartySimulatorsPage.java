/*
 * Builds a settings page of path fields for third-party simulators, then checks and stores what
 * was entered when isActive is called. initContent stacks three titled forms inside a scroll pane:
 * install paths, GCC install paths and default compiled library paths. Each field starts from a
 * stored string setting, and every key release or finished browse in any field calls the inherited
 * onOk. isActive walks the fields in the same panel order: empty text clears a setting, and
 * non-empty text must name an existing readable directory before its toStoredPath form is written
 * back under the same key. Install paths are also pushed into FeatureFlags, while GCC and library
 * paths go only to the settings store. Which simulators appear depends on FeatureFlags switches
 * read when the page is built and read again in isActive.
 */
package ui.dlg.settings.pages;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JPanel;

import ui.data.common.FeatureFlags;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.settings.SectionDialogPanel;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.ColorScheme;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.hints.LayoutUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.components.panels.TitledPanel;
import ui.utils.swing.wrap.ScrollPane;

/**
 * Overrides initContent, getDescription, isActive and refresh5 of SectionDialogPanel. All
 * FilePathField members are created by the create* helpers that initContent calls. Until those
 * helpers have run, the members are null, and most of isActive reads them without a null check.
 */
public class ThirdPartySimulatorsPage extends SectionDialogPanel
{
    /**
     * Fixed title handed to the superclass constructor; it is the same for every instance of this
     * page.
     */
    private static final String SIMULATORS_PAGE_TITLE = "3rd Party Simulators";

    /**
     * Eighteen fields, one per simulator per panel. The first six hold install paths, the next six
     * GCC install paths and the last six compiled library directories. A field whose simulator is
     * switched off by FeatureFlags at build time is never assigned and stays null.
     */
    private FilePathField modelSimPath;
    private FilePathField questaSimPath;
    private FilePathField xceliumPath;
    private FilePathField vcsPath;
    private FilePathField rivieraPath;
    private FilePathField activeHdlPath;
    private FilePathField modelSimGccPath;
    private FilePathField questaSimGccPath;
    private FilePathField xceliumGccPath;
    private FilePathField vcsGccPath;
    private FilePathField rivieraGccPath;
    private FilePathField activeHdlGccPath;
    private FilePathField modelSimLibPath;
    private FilePathField questaLibPath;
    private FilePathField xceliumLibPath;
    private FilePathField vcsLibPath;
    private FilePathField rivieraLibPath;
    private FilePathField activeHdlLibPath;

    /**
     * Shared string-setting store taken from ColorScheme.getInstance(). Every field reads its
     * initial text from it, and isActive writes back under the same key names. transient keeps it
     * out of Java serialization, so a deserialized page would hold null here instead of the store.
     */
    private transient ColorScheme settings = ColorScheme.getInstance();

    /**
     * One listener instance shared by every field on the page. It reacts only to the end of a
     * browse, so a path picked through the browse button gets the same onOk call that a typed path
     * gets from the key listeners. transient leaves it out of serialized state as well.
     */
    private transient BrowsableTextField.BrowseListener pathChangeListener =
        new BrowsableTextField.BrowseListener()
    {
        // Opening the browse dialog needs no action; only its completion matters here.
        @Override
        public void onBrowseStart(final BrowsableTextField field)
        {
        }

        @Override
        public void onBrowseEnd(final BrowsableTextField field)
        {
            // Runs once the browse has finished and the field may hold a new path, matching the
            // per-keystroke onOk calls added to each editor.
            onOk();
        }
    };

    /**
     * Only passes the dialog and the fixed title up. No fields exist yet at this point; they are
     * created later in initContent.
     */
    public ThirdPartySimulatorsPage(final SettingsDialog dialog)
    {
        super(dialog, SIMULATORS_PAGE_TITLE);
    }

    /**
     * Builds the page body from three titled forms in one column of an outer FormPanel, wrapped in
     * a scroll pane. Each create* call also assigns the page's FilePathField members as a side
     * effect, so isActive relies on this having run first.
     */
    @Override
    protected void initContent()
    {
        final FormPanel form = new FormPanel(false);
        // Each panel takes the next row in column 0, so the three panels end up on rows 0, 1 and 2
        // in call order.
        int row = 0;

        JPanel jPanel = createInstallPathsPanel();
        form.addComponentRow(0, row++, jPanel, true);

        jPanel = createGccInstallPathsPanel();
        form.addComponentRow(0, row++, jPanel, true);

        jPanel = createCompiledLibraryPanel();
        form.addComponentRow(0, row++, jPanel, true);

        // Overriding getScrollableTracksViewportWidth to return true makes the content follow the
        // visible width of the scroll pane instead of its own preferred width. Long path text
        // therefore does not widen the form, and no horizontal scroll bar appears; only vertical
        // scrolling remains when the three panels are taller than the dialog.
        final ContentPanel contentPanel = new ContentPanel(new BorderLayout())
        {
            @Override
            public boolean getScrollableTracksViewportWidth()
            {
                return true;
            }
        };

        contentPanel.add(form);

        // Putting the scroll pane in BorderLayout.CENTER lets it fill whatever space the dialog
        // gives the page.
        final JPanel masterPanel = new JPanel(new BorderLayout());
        masterPanel.add(new ScrollPane(contentPanel), BorderLayout.CENTER);

        // bodyPanel is the inherited field this page fills. The scrollable panel becomes the page
        // body only after all three forms and their fields exist.
        bodyPanel = masterPanel;
    }

    @Override
    protected String getDescription()
    {
        // Fixed one-line description of what the page is for.
        return "Specify install paths and default compiled library paths.";
    }

    /**
     * Create simulator Install Paths panel
     */
    private JPanel createInstallPathsPanel()
    {
        // TitledPanel is used through the FormPanel type, so the same addLabel and addComponentRow
        // calls fill a titled section.
        final FormPanel form = new TitledPanel("Install Paths");
        // Each simulator puts its label at column 0 and its field at column 1 on the same row. row
        // advances only after the field, so a simulator skipped by a flag leaves no gap. Example:
        // with Xcelium off and the other flags on, ModelSim, QuestaSim, VCS, Riviera and ActiveHDL
        // land on rows 0 to 4.
        int row = 0;

        form.addLabel(0, row, "ModelSim: ");

        // An unset key yields the "" default, which leaves the initial text null. Only a non-empty
        // stored value goes through FileUtils3.toDisplayPath before it is shown.
        String modelSimSetting = settings.getStringSetting("MODELSIM_INSTALL_PATH", "");
        String modelSimPath = null;
        if (StringUtils2.isNotEmpty(modelSimSetting))
        {
            modelSimPath = FileUtils3.toDisplayPath(modelSimSetting);
        }

        // The local modelSimPath string shadows the member of the same name, hence this. on the
        // member. The string supplies the initial text, and the member receives the new field, so
        // the listener setup below and isActive reach the same instance.
        form.addComponentRow(1, row++, this.modelSimPath = new FilePathField
            (host, "Specify ModelSim install path", modelSimPath,
             true, true, Strings2.SettingsThirdPartyToolsPage_SPECIFY_MODELSIM_INSTALL_PATH), true);

        // Every key release in the editor calls onOk, so onOk runs after each keystroke and not
        // just once when editing ends.
        this.modelSimPath.getEditor().addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(final KeyEvent event)
            {
                onOk();
            }
        });

        // Browse-button changes go through the shared listener, whose onBrowseEnd also calls onOk.
        this.modelSimPath.setChangeListener(pathChangeListener);

        // initialize is called last, after the key listener and change listener are attached.
        // Every field on this page follows this same order.
        this.modelSimPath.getEditor().initialize();

        form.addLabel(0, row, "QuestaSim: ");

        // Same read, convert and create sequence as ModelSim, under key QUESTASIM_INSTALL_PATH.
        // QuestaSim, like ModelSim, is always shown.
        String strQuestaPath = settings.getStringSetting("QUESTASIM_INSTALL_PATH", "");
        String questaPath = null;
        if (StringUtils2.isNotEmpty(strQuestaPath))
        {
            questaPath = FileUtils3.toDisplayPath(strQuestaPath);
        }

        form.addComponentRow(1, row++, questaSimPath = new FilePathField
            (host, "Specify QuestaSim install path", questaPath,
             true, true, Strings2.SettingsThirdPartyToolsPage_SPECIFY_QUESTASIM_INSTALL_PATH), true);

        questaSimPath.getEditor().addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(final KeyEvent event)
            {
                onOk();
            }
        });

        questaSimPath.setChangeListener(pathChangeListener);

        questaSimPath.getEditor().initialize();

        // VCS, Xcelium, Riviera and ActiveHDL rows exist only when additional simulators are
        // enabled. Xcelium and the Riviera/ActiveHDL pair each also need their own flag. When a
        // flag is off, the matching member stays null; isActive checks the same flags before
        // reading those members.
        if (FeatureFlags.isAdditionalSimulatorsEnabled())
        {
            if (FeatureFlags.isXceliumEnabled())
            {
                form.addLabel(0, row, "Xcelium: ");

                // Xcelium's stored key is XCELIUM_INSTALL_PATH, with "" as the default, so nothing
                // is prefilled until a path is saved.
                String strXceliumPath = settings.getStringSetting("XCELIUM_INSTALL_PATH", "");
                String xceliumPathStr = null;
                if (StringUtils2.isNotEmpty(strXceliumPath))
                {
                    xceliumPathStr = FileUtils3.toDisplayPath(strXceliumPath);
                }

                form.addComponentRow(1, row++, xceliumPath = new FilePathField
                    (host, "Specify Xcelium Parallel Simulator install path", xceliumPathStr,
                     true, true, Strings2.SettingsThirdPartyToolsPage_SPECIFY_XCELIUM_PARALLEL_SIMULATOR_INSTALL), true);

                xceliumPath.getEditor().addKeyListener(new KeyAdapter()
                {
                    @Override
                    public void keyReleased(final KeyEvent event)
                    {
                        onOk();
                    }
                });

                xceliumPath.setChangeListener(pathChangeListener);

                xceliumPath.getEditor().initialize();
            }

            // VCS has no flag of its own. It gets a row whenever additional simulators are
            // enabled, and its path is stored under VCSMX_INSTALL_PATH.
            form.addLabel(0, row, "VCS: ");

            String strVCSPath = settings.getStringSetting("VCSMX_INSTALL_PATH", "");
            String vcsPathStr = null;
            if (StringUtils2.isNotEmpty(strVCSPath))
            {
                vcsPathStr = FileUtils3.toDisplayPath(strVCSPath);
            }

            form.addComponentRow(1, row++, vcsPath = new FilePathField
                (host, "Specify VCS Simulator install path", vcsPathStr,
                 true, true, Strings2.SettingsThirdPartyToolsPage_SPECIFY_VCS_SIMULATOR_INSTALL_PATH), true);

            vcsPath.getEditor().addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyReleased(final KeyEvent event)
                {
                    onOk();
                }
            });

            vcsPath.setChangeListener(pathChangeListener);

            vcsPath.getEditor().initialize();

            if (FeatureFlags.isRivieraActiveHdlEnabled())
            {
                form.addLabel(0, row, "Riviera: ");

                // Unlike the other install paths, Riviera falls back to
                // FeatureFlags.getDefaultRivieraInstallPath() instead of "" when its key is unset.
                // A non-empty default is shown in the field, and isActive will validate and store
                // it just like typed text, so that default must be a readable directory for the
                // page to be accepted.
                String strRivieraPath = settings.getStringSetting("RIVIERA_INSTALL_PATH", FeatureFlags.getDefaultRivieraInstallPath());
                String rivieraPathStr = null;
                if (StringUtils2.isNotEmpty(strRivieraPath))
                {
                    rivieraPathStr = FileUtils3.toDisplayPath(strRivieraPath);
                }

                form.addComponentRow(1, row++, rivieraPath = new FilePathField
                    (host, "Specify Riviera Simulator install path", rivieraPathStr,
                     true, true, Strings2.SettingsThirdPartyToolsPage_SPECIFY_RIVIERA_SIMULATOR_INSTALL_PATH), true);

                rivieraPath.getEditor().addKeyListener(new KeyAdapter()
                {
                    @Override
                    public void keyReleased(final KeyEvent event)
                    {
                        onOk();
                    }
                });

                rivieraPath.setChangeListener(pathChangeListener);

                rivieraPath.getEditor().initialize();

                form.addLabel(0, row, "ActiveHDL: ");

                // ActiveHDL uses the same fallback scheme with
                // FeatureFlags.getDefaultActiveHdlInstallPath(), and its default is likewise
                // checked and saved by isActive if left in place.
                String strActiveHdlPath = settings.getStringSetting("ACTIVEHDL_INSTALL_PATH", FeatureFlags.getDefaultActiveHdlInstallPath());
                String activeHdlPathStr = null;
                if (StringUtils2.isNotEmpty(strActiveHdlPath))
                {
                    activeHdlPathStr = FileUtils3.toDisplayPath(strActiveHdlPath);
                }

                form.addComponentRow(1, row++, activeHdlPath = new FilePathField
                    (host, "Specify ActiveHDL Simulator install path", activeHdlPathStr,
                     true, true, Strings2.SettingsThirdPartyToolsPage_SPECIFY_ACTIVEHDL_SIMULATOR_INSTALL), true);

                activeHdlPath.getEditor().addKeyListener(new KeyAdapter()
                {
                    @Override
                    public void keyReleased(final KeyEvent event)
                    {
                        onOk();
                    }
                });

                activeHdlPath.setChangeListener(pathChangeListener);

                activeHdlPath.getEditor().initialize();
            }
        }

        // The form is returned for placement. Its fields are already held in the members, so the
        // caller needs nothing else from this method.
        return form;
    }

    /**
     * Create simulator GCC Install Paths panel
     */
    private JPanel createGccInstallPathsPanel()
    {
        // Mirrors the install-paths panel with the *_GCC_INSTALL_PATH keys and the same
        // FeatureFlags gating. The two panels therefore list the same simulators in the same
        // order.
        final FormPanel form = new TitledPanel("GCC Install Paths");
        int row = 0;

        form.addLabel(0, row, "ModelSim: ");

        // Every key in this panel defaults to "", including Riviera and ActiveHDL. No GCC path is
        // prefilled unless one was stored earlier.
        String modelSimGccSetting = settings.getStringSetting("MODELSIM_GCC_INSTALL_PATH", "");
        String modelSimGccPath = null;
        if (StringUtils2.isNotEmpty(modelSimGccSetting))
        {
            modelSimGccPath = FileUtils3.toDisplayPath(modelSimGccSetting);
        }

        // The local modelSimGccPath string shadows the member here too. this. selects the member
        // that receives the field, while the bare name passed into the constructor is the display
        // string.
        form.addComponentRow(1, row++, this.modelSimGccPath = new FilePathField
            (host, "Specify ModelSim GCC install path", modelSimGccPath,
             true, true, Strings2.SettingsThirdPartyToolsPage_SPECIFY_MODELSIM_GCC_INSTALL_PATH), true);

        this.modelSimGccPath.getEditor().addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(final KeyEvent event)
            {
                onOk();
            }
        });

        this.modelSimGccPath.setChangeListener(pathChangeListener);

        this.modelSimGccPath.getEditor().initialize();

        form.addLabel(0, row, "QuestaSim: ");

        // QuestaSim's GCC path reads QUESTASIM_GCC_INSTALL_PATH and is always shown, like
        // ModelSim's.
        String strQuestaGccPath = settings.getStringSetting("QUESTASIM_GCC_INSTALL_PATH", "");
        String questaGccPath = null;
        if (StringUtils2.isNotEmpty(strQuestaGccPath))
        {
            questaGccPath = FileUtils3.toDisplayPath(strQuestaGccPath);
        }

        form.addComponentRow(1, row++, questaSimGccPath = new FilePathField
            (host, "Specify QuestaSim GCC install path", questaGccPath,
             true, true, Strings2.SettingsThirdPartyToolsPage_SPECIFY_QUESTASIM_GCC_INSTALL_PATH), true);

        questaSimGccPath.getEditor().addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(final KeyEvent event)
            {
                onOk();
            }
        });

        questaSimGccPath.setChangeListener(pathChangeListener);

        questaSimGccPath.getEditor().initialize();

        // Same nesting as the install-paths panel. additionalSimulators gates VCS and wraps the
        // Xcelium and Riviera/ActiveHDL checks, so any field hidden there is hidden here too.
        if (FeatureFlags.isAdditionalSimulatorsEnabled())
        {
            if (FeatureFlags.isXceliumEnabled())
            {
                form.addLabel(0, row, "Xcelium: ");

                String strXceliumGccPath = settings.getStringSetting("XCELIUM_GCC_INSTALL_PATH", "");
                String xceliumGccPath = null;
                if (StringUtils2.isNotEmpty(strXceliumGccPath))
                {
                    xceliumGccPath = FileUtils3.toDisplayPath(strXceliumGccPath);
                }

                form.addComponentRow(1, row++, this.xceliumGccPath = new FilePathField
                    (host, "Specify Xcelium Parallel Simulator GCC install path", xceliumGccPath,
                     true, true, Strings2.SettingsThirdPartyToolsPage_SPECIFY_XCELIUM_PARALLEL_SIMULATOR_GCC), true);

                this.xceliumGccPath.getEditor().addKeyListener(new KeyAdapter()
                {
                    @Override
                    public void keyReleased(final KeyEvent event)
                    {
                        onOk();
                    }
                });

                this.xceliumGccPath.setChangeListener(pathChangeListener);

                this.xceliumGccPath.getEditor().initialize();
            }

            form.addLabel(0, row, "VCS: ");

            // The VCS GCC key is VCSMX_GCC_INSTALL_PATH, matching the VCSMX_ prefix of the install
            // key rather than the VCS_ prefix used for the library key.
            String strVCSGccPath = settings.getStringSetting("VCSMX_GCC_INSTALL_PATH", "");
            String vcsGccPath = null;
            if (StringUtils2.isNotEmpty(strVCSGccPath))
            {
                vcsGccPath = FileUtils3.toDisplayPath(strVCSGccPath);
            }

            form.addComponentRow(1, row++, this.vcsGccPath = new FilePathField
                (host, "Specify VCS Simulator GCC install path", vcsGccPath,
                 true, true, Strings2.SettingsThirdPartyToolsPage_SPECIFY_VCS_SIMULATOR_GCC_INSTALL_PATH), true);

            this.vcsGccPath.getEditor().addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyReleased(final KeyEvent event)
                {
                    onOk();
                }
            });

            this.vcsGccPath.setChangeListener(pathChangeListener);

            this.vcsGccPath.getEditor().initialize();

            if (FeatureFlags.isRivieraActiveHdlEnabled())
            {
                form.addLabel(0, row, "Riviera: ");

                // Riviera GCC has no default-path fallback, unlike the Riviera install path above.
                String strRivieraGccPath = settings.getStringSetting("RIVIERA_GCC_INSTALL_PATH", "");
                String rivieraGccPath = null;
                if (StringUtils2.isNotEmpty(strRivieraGccPath))
                {
                    rivieraGccPath = FileUtils3.toDisplayPath(strRivieraGccPath);
                }

                form.addComponentRow(1, row++, this.rivieraGccPath = new FilePathField
                    (host, "Specify Riviera Simulator GCC install path", rivieraGccPath,
                     true, true, Strings2.SettingsThirdPartyToolsPage_SPECIFY_RIVIERA_SIMULATOR_GCC_INSTALL), true);

                this.rivieraGccPath.getEditor().addKeyListener(new KeyAdapter()
                {
                    @Override
                    public void keyReleased(final KeyEvent event)
                    {
                        onOk();
                    }
                });

                this.rivieraGccPath.setChangeListener(pathChangeListener);

                this.rivieraGccPath.getEditor().initialize();

                form.addLabel(0, row, "ActiveHDL: ");

                String strActiveHdlGccPath = settings.getStringSetting("ACTIVEHDL_GCC_INSTALL_PATH", "");
                String activeHdlGccPath = null;
                if (StringUtils2.isNotEmpty(strActiveHdlGccPath))
                {
                    activeHdlGccPath = FileUtils3.toDisplayPath(strActiveHdlGccPath);
                }

                form.addComponentRow(1, row++, this.activeHdlGccPath = new FilePathField
                    (host, "Specify ActiveHDL Simulator GCC install path", activeHdlGccPath,
                     true, true, Strings2.SettingsThirdPartyToolsPage_SPECIFY_ACTIVEHDL_SIMULATOR_GCC_INSTALL), true);

                this.activeHdlGccPath.getEditor().addKeyListener(new KeyAdapter()
                {
                    @Override
                    public void keyReleased(final KeyEvent event)
                    {
                        onOk();
                    }
                });

                this.activeHdlGccPath.setChangeListener(pathChangeListener);

                this.activeHdlGccPath.getEditor().initialize();
            }
        }

        // All GCC fields created so far are held in the members by this point.
        return form;
    }

    /**
     * Create compiled library panel.
     */
    private FormPanel createCompiledLibraryPanel()
    {
        // Gating differs from the other two panels. Only Xcelium depends on a flag here, and the
        // VCS, Riviera and ActiveHDL rows are always added, so their library fields always exist
        // whatever isAdditionalSimulatorsEnabled returns.
        final FormPanel form = new TitledPanel("Default Compiled Library Paths");
        int row = 0;

        form.addLabel(0, row, "ModelSim: ");

        // setting and path are reused for each simulator in this panel instead of one pair of
        // locals per simulator.
        String setting = settings.getStringSetting("MODELSIM_COMPILED_LIBRARY_DIR", "");
        String path = null;
        if (StringUtils2.isNotEmpty(setting))
        {
            path = FileUtils3.toDisplayPath(setting);
        }

        form.addComponentRow(1, row++, modelSimLibPath = new FilePathField
            (host, "Specify ModelSim Compiled Library path", path,
             true, true, Strings2.SettingsThirdPartyToolsPage_SPECIFY_MODELSIM_COMPILED_LIBRARY_PATH), true);

        modelSimLibPath.getEditor().addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(final KeyEvent event)
            {
                onOk();
            }
        });

        modelSimLibPath.setChangeListener(pathChangeListener);

        modelSimLibPath.getEditor().initialize();

        form.addLabel(0, row, "Questa: ");

        setting = settings.getStringSetting("QUESTA_COMPILED_LIBRARY_DIR", "");
        // path is reset to null before each read. Otherwise a key that is unset would leave the
        // previous simulator's converted path in place, and that path would appear in the wrong
        // field.
        path = null;
        if (StringUtils2.isNotEmpty(setting))
        {
            path = FileUtils3.toDisplayPath(setting);
        }

        form.addComponentRow(1, row++, questaLibPath = new FilePathField
            (host, "Specify Questa Compiled Library path", path,
             true, true, Strings2.SettingsThirdPartyToolsPage_SPECIFY_QUESTA_COMPILED_LIBRARY_PATH), true);

        questaLibPath.getEditor().addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(final KeyEvent event)
            {
                onOk();
            }
        });

        questaLibPath.setChangeListener(pathChangeListener);

        questaLibPath.getEditor().initialize();

        // Only isXceliumEnabled is checked; isAdditionalSimulatorsEnabled plays no part in this
        // panel.
        if (FeatureFlags.isXceliumEnabled())
        {
            form.addLabel(0, row, "Xcelium: ");

            setting = settings.getStringSetting("XCELIUM_COMPILED_LIBRARY_DIR", "");
            path = null;
            if (StringUtils2.isNotEmpty(setting))
            {
                path = FileUtils3.toDisplayPath(setting);
            }

            form.addComponentRow(1, row++, xceliumLibPath = new FilePathField
                (host, "Specify Xcelium Compiled Library path", path,
                 true, true, Strings2.SettingsThirdPartyToolsPage_SPECIFY_XCELIUM_COMPILED_LIBRARY_PATH), true);

            xceliumLibPath.getEditor().addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyReleased(final KeyEvent event)
                {
                    onOk();
                }
            });

            xceliumLibPath.setChangeListener(pathChangeListener);

            xceliumLibPath.getEditor().initialize();
        }

        form.addLabel(0, row, "VCS: ");

        // The VCS library key is VCS_COMPILED_LIBRARY_DIR; its row is unconditional here, unlike
        // the VCS install and GCC rows.
        setting = settings.getStringSetting("VCS_COMPILED_LIBRARY_DIR", "");
        path = null;
        if (StringUtils2.isNotEmpty(setting))
        {
            path = FileUtils3.toDisplayPath(setting);
        }

        form.addComponentRow(1, row++, vcsLibPath = new FilePathField
            (host, "Specify VCS Compiled Library path", path,
             true, true, Strings2.SettingsThirdPartyToolsPage_SPECIFY_VCS_COMPILED_LIBRARY_PATH), true);

        vcsLibPath.getEditor().addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(final KeyEvent event)
            {
                onOk();
            }
        });

        vcsLibPath.setChangeListener(pathChangeListener);

        vcsLibPath.getEditor().initialize();

        form.addLabel(0, row, "Riviera: ");

        setting = settings.getStringSetting("RIVIERA_COMPILED_LIBRARY_DIR", "");
        path = null;
        if (StringUtils2.isNotEmpty(setting))
        {
            path = FileUtils3.toDisplayPath(setting);
        }

        form.addComponentRow(1, row++, rivieraLibPath = new FilePathField
            (host, "Specify Riviera Compiled Library path", path,
             true, true, Strings2.SettingsThirdPartyToolsPage_SPECIFY_RIVIERA_COMPILED_LIBRARY_PATH), true);

        rivieraLibPath.getEditor().addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(final KeyEvent event)
            {
                onOk();
            }
        });

        rivieraLibPath.setChangeListener(pathChangeListener);

        rivieraLibPath.getEditor().initialize();

        form.addLabel(0, row, "ActiveHDL: ");

        setting = settings.getStringSetting("ACTIVEHDL_COMPILED_LIBRARY_DIR", "");
        path = null;
        if (StringUtils2.isNotEmpty(setting))
        {
            path = FileUtils3.toDisplayPath(setting);
        }

        form.addComponentRow(1, row++, activeHdlLibPath = new FilePathField
            (host, "Specify ActiveHDL Compiled Library path", path,
             true, true, Strings2.SettingsThirdPartyToolsPage_SPECIFY_ACTIVEHDL_COMPILED_LIBRARY_PATH), true);

        activeHdlLibPath.getEditor().addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(final KeyEvent event)
            {
                onOk();
            }
        });

        activeHdlLibPath.setChangeListener(pathChangeListener);

        activeHdlLibPath.getEditor().initialize();

        // Informational note shown beneath the library fields; the text is displayed as given.
        JPanel panel = LayoutUtils.createInfoPanel
            ("Note: Default compiled library path will be applied only at new project creation.");

        // The note is placed from column 0 on the row after the last field, so it sits below every
        // library row whichever flags are on.
        form.addComponentRow(0, row++, panel, true);

        return form;
    }

    /**
     * Validates and saves every field in panel order: install paths, then GCC paths, then library
     * paths. On the first non-empty entry that is not an existing, readable directory, it shows a
     * dialog and returns false. Keys written for earlier fields by then stay written, and later
     * fields are neither checked nor saved.
     */
    @Override
    protected boolean isActive()
    {
        // The null check skips ModelSim when the page content was never built; after initContent
        // this member always exists.
        if (modelSimPath != null)
        {
            // Starts as "" so an empty editor skips getCheckedText and goes straight to clearing
            // the setting.
            String strModelSimPath = "";
            if (!this.modelSimPath.isEmpty())
            {
                strModelSimPath = this.modelSimPath.getCheckedText(false, false);
            }

            if (StringUtils2.isNotEmpty(strModelSimPath))
            {
                final File modelSimDir = new File(strModelSimPath);
                // All three conditions must hold. Example: a path naming a regular file passes
                // exists() but fails isDirectory(), so the dialog appears and false is returned
                // before anything for ModelSim is written.
                if (modelSimDir.exists() == false ||
                    modelSimDir.isDirectory() == false ||
                    modelSimDir.canRead() == false)
                {
                    HOptionPane.showTranslated(host,
                        "Please specify a valid ModelSim directory name.",
                        "Invalid Directory Name", 0);
                    return false;
                }

                // The settings store keeps the toStoredPath form, while FeatureFlags receives the
                // text as returned by getCheckedText.
                settings.setStringSetting("MODELSIM_INSTALL_PATH", FileUtils3.toStoredPath(strModelSimPath));
                FeatureFlags.setModelSimInstallPath(strModelSimPath);
            }
            else
            {
                // Empty text clears both places, so deleting a path from the field removes it from
                // the settings and from FeatureFlags.
                settings.setStringSetting("MODELSIM_INSTALL_PATH", "");
                FeatureFlags.setModelSimInstallPath("");
            }
        }

        // QuestaSim follows the ModelSim steps with its own key and FeatureFlags setter.
        if (questaSimPath != null)
        {
            String strQuestaSimPath = "";
            if (!this.questaSimPath.isEmpty())
            {
                strQuestaSimPath = this.questaSimPath.getCheckedText(false, false);
            }

            if (StringUtils2.isNotEmpty(strQuestaSimPath))
            {
                final File questaSimDir = new File(strQuestaSimPath);
                if (questaSimDir.exists() == false ||
                    questaSimDir.isDirectory() == false ||
                    questaSimDir.canRead() == false)
                {
                    HOptionPane.showTranslated(host,
                        "Please specify a valid QuestaSim directory name.",
                        "Invalid Directory Name", 0);
                    return false;
                }

                settings.setStringSetting("QUESTASIM_INSTALL_PATH", FileUtils3.toStoredPath(strQuestaSimPath));
                FeatureFlags.setQuestaSimInstallPath(strQuestaSimPath);
            }
            else
            {
                settings.setStringSetting("QUESTASIM_INSTALL_PATH", "");
                FeatureFlags.setQuestaSimInstallPath("");
            }
        }

        // Adds the condition !AppEnvironment.isVivadoLab(), which createInstallPathsPanel does not
        // check. When isVivadoLab() is true, the VCS, Xcelium, Riviera and ActiveHDL fields may be
        // on screen, but their text is neither validated nor saved. The inner flags match those
        // that created the fields, which keeps these members non-null as long as the flags return
        // the same values as at build time.
        if (!AppEnvironment.isVivadoLab() && FeatureFlags.isAdditionalSimulatorsEnabled())
        {
            if (FeatureFlags.isXceliumEnabled())
            {
                String strXceliumPath = "";
                if (!this.xceliumPath.isEmpty())
                {
                    strXceliumPath = this.xceliumPath.getCheckedText(false, false);
                }

                if (StringUtils2.isNotEmpty(strXceliumPath))
                {
                    final File xceliumDir = new File(strXceliumPath);
                    if (xceliumDir.exists() == false ||
                        xceliumDir.isDirectory() == false ||
                        xceliumDir.canRead() == false)
                    {
                        HOptionPane.showTranslated(host,
                            "Please specify a valid Xcelium Parallel Simulator directory name.",
                            "Invalid Directory Name", 0);
                        return false;
                    }

                    settings.setStringSetting("XCELIUM_INSTALL_PATH", FileUtils3.toStoredPath(strXceliumPath));
                    FeatureFlags.setXceliumInstallPath(strXceliumPath);
                }
                else
                {
                    settings.setStringSetting("XCELIUM_INSTALL_PATH", "");
                    FeatureFlags.setXceliumInstallPath("");
                }
            }

            // VCS is read whenever this block runs, with no flag of its own, mirroring how its row
            // was added.
            String strVCSPath = "";
            if (!this.vcsPath.isEmpty())
            {
                strVCSPath = this.vcsPath.getCheckedText(false, false);
            }

            if (StringUtils2.isNotEmpty(strVCSPath))
            {
                final File vcsDir = new File(strVCSPath);
                if (vcsDir.exists() == false ||
                    vcsDir.isDirectory() == false ||
                    vcsDir.canRead() == false)
                {
                    HOptionPane.showTranslated(host,
                        "Please specify a valid VCS Simulator directory name.",
                        "Invalid Directory Name", 0);
                    return false;
                }

                settings.setStringSetting("VCSMX_INSTALL_PATH", FileUtils3.toStoredPath(strVCSPath));
                FeatureFlags.setVcsInstallPath(strVCSPath);
            }
            else
            {
                settings.setStringSetting("VCSMX_INSTALL_PATH", "");
                FeatureFlags.setVcsInstallPath("");
            }

            // Riviera and ActiveHDL are read only under the same flag that created their fields,
            // so both are saved or skipped together.
            if (FeatureFlags.isRivieraActiveHdlEnabled())
            {
                String strRivieraPath = "";
                if (!this.rivieraPath.isEmpty())
                {
                    strRivieraPath = this.rivieraPath.getCheckedText(false, false);
                }

                if (StringUtils2.isNotEmpty(strRivieraPath))
                {
                    final File rivieraDir = new File(strRivieraPath);
                    if (rivieraDir.exists() == false ||
                        rivieraDir.isDirectory() == false ||
                        rivieraDir.canRead() == false)
                    {
                        HOptionPane.showTranslated(host,
                            "Please specify a valid Riviera Simulator directory name.",
                            "Invalid Directory Name", 0);
                        return false;
                    }

                    // A prefilled default path that the user left alone is stored here too, since
                    // it reached the field as ordinary text.
                    settings.setStringSetting("RIVIERA_INSTALL_PATH", FileUtils3.toStoredPath(strRivieraPath));
                    FeatureFlags.setRivieraInstallPath(strRivieraPath);
                }
                else
                {
                    settings.setStringSetting("RIVIERA_INSTALL_PATH", "");
                    FeatureFlags.setRivieraInstallPath("");
                }

                // ActiveHDL is handled after Riviera. If Riviera fails validation, the ActiveHDL
                // field is not looked at.
                String strActiveHdlPath = "";
                if (!this.activeHdlPath.isEmpty())
                {
                    strActiveHdlPath = this.activeHdlPath.getCheckedText(false, false);
                }

                if (StringUtils2.isNotEmpty(strActiveHdlPath))
                {
                    final File activeHdlDir = new File(strActiveHdlPath);
                    if (activeHdlDir.exists() == false ||
                        activeHdlDir.isDirectory() == false ||
                        activeHdlDir.canRead() == false)
                    {
                        HOptionPane.showTranslated(host,
                            "Please specify a valid ActiveHDL Simulator directory name.",
                            "Invalid Directory Name", 0);
                        return false;
                    }

                    settings.setStringSetting("ACTIVEHDL_INSTALL_PATH", FileUtils3.toStoredPath(strActiveHdlPath));
                    FeatureFlags.setActiveHdlInstallPath(strActiveHdlPath);
                }
                else
                {
                    settings.setStringSetting("ACTIVEHDL_INSTALL_PATH", "");
                    FeatureFlags.setActiveHdlInstallPath("");
                }
            }
        }

        // GCC paths go only to the settings store; no FeatureFlags setter is called for them. The
        // text is replaced by its toStoredPath form before being written.
        if (modelSimGccPath != null)
        {
            String strModelSimGccPath = "";
            if (!this.modelSimGccPath.isEmpty())
            {
                strModelSimGccPath = this.modelSimGccPath.getCheckedText(false, false);
            }

            if (StringUtils2.isNotEmpty(strModelSimGccPath))
            {
                final File modelSimGccDir = new File(strModelSimGccPath);
                if (modelSimGccDir.exists() == false ||
                    modelSimGccDir.isDirectory() == false ||
                    modelSimGccDir.canRead() == false)
                {
                    // This reuses the ModelSim install-path message text, so the dialog looks the
                    // same for either ModelSim field.
                    HOptionPane.showTranslated(host,
                        "Please specify a valid ModelSim directory name.",
                        "Invalid Directory Name", 0);
                    return false;
                }

                strModelSimGccPath = FileUtils3.toStoredPath(strModelSimGccPath);
                settings.setStringSetting("MODELSIM_GCC_INSTALL_PATH", strModelSimGccPath);
            }
            else
            {
                settings.setStringSetting("MODELSIM_GCC_INSTALL_PATH", "");
            }
        }

        // QuestaSim GCC follows the same steps under QUESTASIM_GCC_INSTALL_PATH.
        if (questaSimGccPath != null)
        {
            String strQuestaSimGccPath = "";
            if (!this.questaSimGccPath.isEmpty())
            {
                strQuestaSimGccPath = this.questaSimGccPath.getCheckedText(false, false);
            }

            if (StringUtils2.isNotEmpty(strQuestaSimGccPath))
            {
                final File questaSimGccDir = new File(strQuestaSimGccPath);
                if (questaSimGccDir.exists() == false ||
                    questaSimGccDir.isDirectory() == false ||
                    questaSimGccDir.canRead() == false)
                {
                    HOptionPane.showTranslated(host,
                        "Please specify a valid QuestaSim directory name.",
                        "Invalid Directory Name", 0);
                    return false;
                }

                strQuestaSimGccPath = FileUtils3.toStoredPath(strQuestaSimGccPath);
                settings.setStringSetting("QUESTASIM_GCC_INSTALL_PATH", strQuestaSimGccPath);
            }
            else
            {
                settings.setStringSetting("QUESTASIM_GCC_INSTALL_PATH", "");
            }
        }

        // Same combined condition as for the install paths, so GCC fields for these simulators are
        // skipped under the same circumstances.
        if (!AppEnvironment.isVivadoLab() && FeatureFlags.isAdditionalSimulatorsEnabled())
        {
            if (FeatureFlags.isXceliumEnabled())
            {
                String strXceliumGccPath = "";
                if (!this.xceliumGccPath.isEmpty())
                {
                    strXceliumGccPath = this.xceliumGccPath.getCheckedText(false, false);
                }

                if (StringUtils2.isNotEmpty(strXceliumGccPath))
                {
                    final File xceliumGccDir = new File(strXceliumGccPath);
                    if (xceliumGccDir.exists() == false ||
                        xceliumGccDir.isDirectory() == false ||
                        xceliumGccDir.canRead() == false)
                    {
                        HOptionPane.showTranslated(host,
                            "Please specify a valid Xcelium Parallel Simulator directory name.",
                            "Invalid Directory Name", 0);
                        return false;
                    }

                    strXceliumGccPath = FileUtils3.toStoredPath(strXceliumGccPath);
                    settings.setStringSetting("XCELIUM_GCC_INSTALL_PATH", strXceliumGccPath);
                }
                else
                {
                    settings.setStringSetting("XCELIUM_GCC_INSTALL_PATH", "");
                }
            }

            // strVCSPath is a new local in this block, separate from the one in the install-path
            // block, and holds the VCS GCC text.
            String strVCSPath = "";
            if (!this.vcsGccPath.isEmpty())
            {
                strVCSPath = this.vcsGccPath.getCheckedText(false, false);
            }

            if (StringUtils2.isNotEmpty(strVCSPath))
            {
                final File vcsDir = new File(strVCSPath);
                if (vcsDir.exists() == false ||
                    vcsDir.isDirectory() == false ||
                    vcsDir.canRead() == false)
                {
                    HOptionPane.showTranslated(host,
                        "Please specify a valid VCS Simulator directory name.",
                        "Invalid Directory Name", 0);
                    return false;
                }

                strVCSPath = FileUtils3.toStoredPath(strVCSPath);
                settings.setStringSetting("VCSMX_GCC_INSTALL_PATH", strVCSPath);
            }
            else
            {
                settings.setStringSetting("VCSMX_GCC_INSTALL_PATH", "");
            }

            // Riviera and ActiveHDL GCC paths are handled only under their shared flag, like their
            // fields.
            if (FeatureFlags.isRivieraActiveHdlEnabled())
            {
                String strRivieraPath = "";
                if (!this.rivieraGccPath.isEmpty())
                {
                    strRivieraPath = this.rivieraGccPath.getCheckedText(false, false);
                }

                if (StringUtils2.isNotEmpty(strRivieraPath))
                {
                    final File rivieraDir = new File(strRivieraPath);
                    if (rivieraDir.exists() == false ||
                        rivieraDir.isDirectory() == false ||
                        rivieraDir.canRead() == false)
                    {
                        HOptionPane.showTranslated(host,
                            "Please specify a valid Riviera Simulator directory name.",
                            "Invalid Directory Name", 0);
                        return false;
                    }

                    strRivieraPath = FileUtils3.toStoredPath(strRivieraPath);
                    settings.setStringSetting("RIVIERA_GCC_INSTALL_PATH", strRivieraPath);
                }
                else
                {
                    settings.setStringSetting("RIVIERA_GCC_INSTALL_PATH", "");
                }

                String strActiveHdlPath = "";
                if (!this.activeHdlGccPath.isEmpty())
                {
                    strActiveHdlPath = this.activeHdlGccPath.getCheckedText(false, false);
                }

                if (StringUtils2.isNotEmpty(strActiveHdlPath))
                {
                    final File activeHdlDir = new File(strActiveHdlPath);
                    if (activeHdlDir.exists() == false ||
                        activeHdlDir.isDirectory() == false ||
                        activeHdlDir.canRead() == false)
                    {
                        HOptionPane.showTranslated(host,
                            "Please specify a valid ActiveHDL Simulator directory name.",
                            "Invalid Directory Name", 0);
                        return false;
                    }

                    strActiveHdlPath = FileUtils3.toStoredPath(strActiveHdlPath);
                    settings.setStringSetting("ACTIVEHDL_GCC_INSTALL_PATH", strActiveHdlPath);
                }
                else
                {
                    settings.setStringSetting("ACTIVEHDL_GCC_INSTALL_PATH", "");
                }
            }
        }

        // strModelSimPath is reused for all six library fields, not only ModelSim. It is reset to
        // "" before each one, so an empty field clears its own key instead of inheriting the
        // previous simulator's text.
        String strModelSimPath = "";
        if (!modelSimLibPath.isEmpty())
        {
            strModelSimPath = modelSimLibPath.getCheckedText(false, false);
        }

        if (StringUtils2.isNotEmpty(strModelSimPath))
        {
            final File modelSimDir = new File(strModelSimPath);
            // Example: a directory that exists but cannot be read fails canRead(). The dialog then
            // names the ModelSim compiled library, and no library key is written, although every
            // install and GCC key above has already been saved.
            if (modelSimDir.exists() == false ||
                modelSimDir.isDirectory() == false ||
                modelSimDir.canRead() == false)
            {
                HOptionPane.showTranslated(host,
                    "Please specify a valid ModelSim Compiled Library directory name.",
                    "Invalid Directory Name", 0);
                return false;
            }

            strModelSimPath = FileUtils3.toStoredPath(strModelSimPath);
            settings.setStringSetting("MODELSIM_COMPILED_LIBRARY_DIR", strModelSimPath);
        }
        else
        {
            settings.setStringSetting("MODELSIM_COMPILED_LIBRARY_DIR", "");
        }

        // Questa's library field is read into the same variable after the reset and stored under
        // QUESTA_COMPILED_LIBRARY_DIR.
        strModelSimPath = "";
        if (!questaLibPath.isEmpty())
        {
            strModelSimPath = questaLibPath.getCheckedText(false, false);
        }

        if (StringUtils2.isNotEmpty(strModelSimPath))
        {
            final File modelSimDir = new File(strModelSimPath);
            if (modelSimDir.exists() == false ||
                modelSimDir.isDirectory() == false ||
                modelSimDir.canRead() == false)
            {
                HOptionPane.showTranslated(host,
                    "Please specify a valid Questa Compiled Library directory name.",
                    "Invalid Directory Name", 0);
                return false;
            }

            strModelSimPath = FileUtils3.toStoredPath(strModelSimPath);
            settings.setStringSetting("QUESTA_COMPILED_LIBRARY_DIR", strModelSimPath);
        }
        else
        {
            settings.setStringSetting("QUESTA_COMPILED_LIBRARY_DIR", "");
        }

        // Only the Xcelium flag gates this section, matching createCompiledLibraryPanel; neither
        // isVivadoLab nor isAdditionalSimulatorsEnabled is checked for library paths.
        if (FeatureFlags.isXceliumEnabled())
        {
            strModelSimPath = "";
            if (!xceliumLibPath.isEmpty())
            {
                strModelSimPath = xceliumLibPath.getCheckedText(false, false);
            }

            if (StringUtils2.isNotEmpty(strModelSimPath))
            {
                final File modelSimDir = new File(strModelSimPath);
                if (modelSimDir.exists() == false ||
                    modelSimDir.isDirectory() == false ||
                    modelSimDir.canRead() == false)
                {
                    HOptionPane.showTranslated(host,
                        "Please specify a valid Xcelium Compiled Library directory name.",
                        "Invalid Directory Name", 0);
                    return false;
                }

                strModelSimPath = FileUtils3.toStoredPath(strModelSimPath);
                settings.setStringSetting("XCELIUM_COMPILED_LIBRARY_DIR", strModelSimPath);
            }
            else
            {
                settings.setStringSetting("XCELIUM_COMPILED_LIBRARY_DIR", "");
            }
        }

        // VCS, Riviera and ActiveHDL library paths are checked unconditionally, matching their
        // unconditional rows in the library panel.
        strModelSimPath = "";
        if (!vcsLibPath.isEmpty())
        {
            strModelSimPath = vcsLibPath.getCheckedText(false, false);
        }

        if (StringUtils2.isNotEmpty(strModelSimPath))
        {
            final File modelSimDir = new File(strModelSimPath);
            if (modelSimDir.exists() == false ||
                modelSimDir.isDirectory() == false ||
                modelSimDir.canRead() == false)
            {
                HOptionPane.showTranslated(host,
                    "Please specify a valid VCS Compiled Library directory name.",
                    "Invalid Directory Name", 0);
                return false;
            }

            strModelSimPath = FileUtils3.toStoredPath(strModelSimPath);
            settings.setStringSetting("VCS_COMPILED_LIBRARY_DIR", strModelSimPath);
        }
        else
        {
            settings.setStringSetting("VCS_COMPILED_LIBRARY_DIR", "");
        }

        strModelSimPath = "";
        if (!rivieraLibPath.isEmpty())
        {
            strModelSimPath = rivieraLibPath.getCheckedText(false, false);
        }

        if (StringUtils2.isNotEmpty(strModelSimPath))
        {
            final File modelSimDir = new File(strModelSimPath);
            if (modelSimDir.exists() == false ||
                modelSimDir.isDirectory() == false ||
                modelSimDir.canRead() == false)
            {
                HOptionPane.showTranslated(host,
                    "Please specify a valid Riviera Compiled Library directory name.",
                    "Invalid Directory Name", 0);
                return false;
            }

            strModelSimPath = FileUtils3.toStoredPath(strModelSimPath);
            settings.setStringSetting("RIVIERA_COMPILED_LIBRARY_DIR", strModelSimPath);
        }
        else
        {
            settings.setStringSetting("RIVIERA_COMPILED_LIBRARY_DIR", "");
        }

        strModelSimPath = "";
        if (!activeHdlLibPath.isEmpty())
        {
            strModelSimPath = activeHdlLibPath.getCheckedText(false, false);
        }

        if (StringUtils2.isNotEmpty(strModelSimPath))
        {
            final File modelSimDir = new File(strModelSimPath);
            if (modelSimDir.exists() == false ||
                modelSimDir.isDirectory() == false ||
                modelSimDir.canRead() == false)
            {
                HOptionPane.showTranslated(host,
                    "Please specify a valid ActiveHDL Compiled Library directory name.",
                    "Invalid Directory Name", 0);
                return false;
            }

            strModelSimPath = FileUtils3.toStoredPath(strModelSimPath);
            settings.setStringSetting("ACTIVEHDL_COMPILED_LIBRARY_DIR", strModelSimPath);
        }
        else
        {
            settings.setStringSetting("ACTIVEHDL_COMPILED_LIBRARY_DIR", "");
        }

        // Reached only when every field that was read was either empty or a readable directory,
        // and each of their keys has been written.
        return true;
    }

    /**
     * Empty. Field text is not re-read from the settings here; it is loaded once, by the create*
     * methods during initContent.
     */
    @Override
    protected void refresh5()
    {
    }
}
