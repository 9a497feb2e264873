/*
 * Loads colon-separated lists of synthesis and simulation block design names, plus one active name
 * for each, from the model's parameters, and shows them in two source tables. Any edit in either
 * table, or a toggle of the same-source checkbox, calls saveParams, which writes both lists back.
 * While the checkbox is selected, the simulation list is overwritten with copies of the synthesis
 * entries. update forces the checkbox on and locks it when the ENABLE_DFX parameter is "true".
 */
package ui.data.coregen.blockdesign2;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.data.coregen.blockdesign2.ApertureListModel.InterfaceEntry;
import ui.data.design.SrcFile;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.resources.PaResourceKey;

/**
 * A cell used for block design containers.
 *
 */
public class BlockDesignSourcesCustomizer extends CustomWidgetBase {

    /**
     * Each list key holds names joined by ":"; each active key holds a single name.
     */
    private final String activeSynthKey = "ACTIVE_SYNTH_BD";
    private final String activeSimKey = "ACTIVE_SIM_BD";
    private final String listSynthKey = "LIST_SYNTH_BD";
    private final String listSimKey = "LIST_SIM_BD";
    private final String enableDfxKey = "ENABLE_DFX";

    /**
     * Filled only by loadParams and read by buildUi and isSameSource; later table edits are not
     * copied back into these lists.
     */
    private ArrayList<String> synthNames = new ArrayList<String>();
    private ArrayList<String> simNames = new ArrayList<String>();

    private String activeSynth;
    private String activeSim;

    private BlockDesignSourcesPanel synthSources;
    private BlockDesignSourcesPanel simSources;

    private CheckBox useSameSourceCheck;

    /**
     * Creates the widget.
     *
     * @param model the model holding the custom architecture.
     * @param widget the custom widget from the architecture.
     */
    public BlockDesignSourcesCustomizer(HACGCJModel model, HACGCGuiCustomWidget widget) {
        super(model, widget);
        this.setLayout(new BorderLayout());

        // The order is required: buildUi builds its rows from the loaded names, and saveParams
        // reads both panels and the checkbox, which exist only after buildUi has run.
        loadParams();
        buildUi();
        saveParams();
    }

    /**
     * Loads various params for internal use.
     */
    private void loadParams() {

        String synthList = this.getHacModel().getParamValue(listSynthKey);
        // An empty parameter still splits into one empty element, so the list then holds a single
        // empty name.
        String[] synthArray = synthList.split(":");

        for (String name : synthArray) {
            synthNames.add(name);
        }

        String simList = this.getHacModel().getParamValue(listSimKey);
        String[] simArray = simList.split(":");

        for (String name : simArray) {
            simNames.add(name);
        }

        // If this value matches no listed name, no row starts active.
        activeSynth = this.getHacModel().getParamValue(activeSynthKey);
        activeSim = this.getHacModel().getParamValue(activeSimKey);

    }

    /**
     * {@inheritDoc}
     *
     * @param model the architecture model.
     */
    @Override
    public void update(HACGCJModel model) {
        // The null check covers a call that arrives before buildUi has created the checkbox.
        String enableDfxValue = getHacModel().getParamValue(enableDfxKey);
        if (useSameSourceCheck != null) {
            // Unlike the "true" branch, this branch re-enables the checkbox without clearing its
            // selection.
            if (enableDfxValue.equalsIgnoreCase("true")) {
                useSameSourceCheck.setSelected(true);
                useSameSourceCheck.setEnabled(false);
            } else {
                useSameSourceCheck.setEnabled(true);
            }
        }
    }

    /**
     * Builds the UI.
     */
    private void buildUi() {

        ArrayList<InterfaceEntry> synthEntries = new ArrayList<InterfaceEntry>();
        ArrayList<InterfaceEntry> simEntries = new ArrayList<InterfaceEntry>();

        for (String name : synthNames) {
            // A name with no matching project design still gets a row, with an empty path.
            SrcFile source = findProject(name);
            String fullPath = "";
            if (source != null) {
                fullPath = source.getFullPath();
            }
            // For example, with the list "a:b" and the active name "b", only the row for b is
            // created active.
            InterfaceEntry entry = new InterfaceEntry(name, fullPath, name.equals(activeSynth));
            synthEntries.add(entry);
        }

        for (String name : simNames) {
            SrcFile source = findProject(name);
            String fullPath = "";
            if (source != null) {
                fullPath = source.getFullPath();
            }
            InterfaceEntry entry = new InterfaceEntry(name, fullPath, name.equals(activeSim));
            simEntries.add(entry);
        }

        // Both panels route their change hook to saveParams, so an edit in either table rewrites
        // all four list and active parameters.
        synthSources = new BlockDesignSourcesPanel("Synthesis sources",
                PaResourceKey.TeamBDSourcesWidget_SYNTHESIS_SOURCES, getParentView(), synthEntries, false) {
            @Override
            protected void onSourcesChanged() {
                saveParams();
            }
        };
        add(synthSources, BorderLayout.CENTER);

        useSameSourceCheck = new CheckBox("Use the same source as Synthesis", false,
                PaResourceKey.TeamBDSourcesWidget_USE_SAME_SOURCE_AS_SYNTHESIS);

        simSources = new BlockDesignSourcesPanel("Simulation sources", PaResourceKey.TeamBDSourcesWidget_SIMULATION_SOURCES,
                getParentView(), simEntries, true) {
            @Override
            protected void onSourcesChanged() {
                saveParams();
            }
        };
        useSameSourceCheck.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                // A checked box disables the simulation table, because saveParams will replace its
                // contents with the synthesis entries.
                simSources.setSourcesEnabled(!useSameSourceCheck.isChecked());
                simSources.repaint();
                saveParams();
            }
        });
        // The starting state is derived from the loaded parameters rather than stored as a
        // parameter of its own.
        useSameSourceCheck.setSelected(isSameSource());
        TextPanel simPanel = new TextPanel(new BorderLayout());
        simPanel.add(useSameSourceCheck, BorderLayout.NORTH);
        simPanel.add(simSources, BorderLayout.CENTER);
        simPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));

        add(simPanel, BorderLayout.SOUTH);
    }

    /**
     * Finds the design file of the project with the given name.
     *
     * @param name of the design.
     *
     * @return the matching design file, or null if there is none
     */
    private SrcFile findProject(String name) {

        // Returns the first project design whose name matches exactly, or null if none matches.
        List<SrcFile> sources = this.getParentView().getProjectManager().getDesigns().getFiles();

        for (SrcFile source : sources) {
            if (source.getName().equals(name)) {
                return source;
            }
        }

        return null;
    }

    /**
     * Saves the parameters.
     */
    public void saveParams() {
        // For example, entries a and b with b active are saved as "a:b" and "b".
        ArrayList<InterfaceEntry> list = synthSources.getSources();
        List<String> stringNames = list.stream().map(ApertureListModel.InterfaceEntry::getName)
                .collect(Collectors.toList());
        String names = String.join(":", stringNames);
        String active = getActiveName(list);

        this.getHacModel().setParamValue(listSynthKey, names);

        this.getHacModel().setParamValue(activeSynthKey, active);

        if (useSameSourceCheck.isSelected()) {
            // copy from synth
            this.getHacModel().setParamValue(listSimKey, names);
            this.getHacModel().setParamValue(activeSimKey, active);
            // Cloning keeps the two tables from sharing entry objects, so changing the active flag
            // in one table does not alter the other.
            ArrayList<InterfaceEntry> clonedList = new ArrayList<InterfaceEntry>(list.stream()
                    .map(element -> element.clone()).collect(Collectors.toList()));
            simSources.setSources(clonedList);
        } else {
            // store the simulation sources from their own table.
            ArrayList<InterfaceEntry> simList = simSources.getSources();
            List<String> simStringNames = simList.stream().map(ApertureListModel.InterfaceEntry::getName)
                    .collect(Collectors.toList());
            String simNames = String.join(":", simStringNames);
            String simActive = getActiveName(simList);
            this.getHacModel().setParamValue(listSimKey, simNames);
            this.getHacModel().setParamValue(activeSimKey, simActive);
        }
    }

    /**
     * Returns the name of the first active entry, or an empty string when no entry is active.
     */
    private String getActiveName(ArrayList<InterfaceEntry> entries) {

        for (InterfaceEntry entry : entries) {
            if (entry.isActive()) {
                return entry.getName();
            }
        }
        return "";
    }

    /**
     * The lists count as the same when their sizes match, every simulation name removes one equal
     * synthesis name, and the active names are equal. For example, [a,b] against [b,a] with the
     * same active name gives true, while [a,b] against [a,a] leaves [b] after the removals and
     * gives false.
     */
    private boolean isSameSource() {

        int size = synthNames.size();

        if (size == simNames.size()) {
            ArrayList<String> synth = new ArrayList<String>();

            for (String synthName : synthNames) {
                synth.add(synthName);
            }

            for (String simName : simNames) {
                synth.remove(simName);
            }

            // synth is empty now if all sources in sim exist in synth.
            if (activeSim != null && activeSynth != null && synth.isEmpty() && activeSim.equals(activeSynth)) {
                return true;
            }
        }
        return false;
    }
}
