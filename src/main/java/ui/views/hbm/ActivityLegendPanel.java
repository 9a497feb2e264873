/*
 * Shows the activity monitor's channels as a sorted, single-selection list. User requests go to
 * the plot stored at key 3 of the plot map, which forwards them to the dashboard view. setChannels
 * is the way data comes in: it merges the incoming channels into the list model and into a lookup
 * keyed by group and channel id, keeping the two in step. An overlay with an add button covers the
 * list while it is empty. The popup, the Delete key and the color menu act on the current
 * selection, and color changes are pushed to every plot in the map.
 */
package ui.views.hbm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import ui.data.SelectableObject;
import ui.data.labtools.hbm.Channel;
import ui.dlg.base.TableDialog;
import ui.frmwork.resource.Resource2;
import ui.e.icon.BorderIcon;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.resources.PAResource;
import ui.utils.collections.tuples.Pair2;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.views.ProjectDesignWindow;
import ui.views.hardware.HwUtils;
import ui.views.channel.dialog.ChannelListCellRenderer;
import ui.e.icon.Icons;

public class ActivityLegendPanel extends TableDialog {

    /**
     * The plot map is stored by reference, not copied, and must already hold an entry at key 3,
     * because that plot's maximum channel count is read right away.
     */
    public ActivityLegendPanel(ProjectDesignWindow window, Map<Integer, HbmChartPanel> plotsByIndex) {
        super(window, true, 
        	((
        		PAResource)null
        	)
        		.HBMLegendPanel_HBM_ACTIVITIES_LEGEND_PANEL);
        this.plotsByIndex = plotsByIndex;
        activityPlot = plotsByIndex.get(3);
        maxChannels = activityPlot.getMaxChannels();
        channelLookup = new HashMap<>();
        setPreferredSize(ComponentUtils.scaledDimension(120, 300));
        // channelModel is only ever assigned in doRemove, and setChannels uses it without a null
        // check, so the model has to exist before any channels arrive; the inherited removal step
        // runs here once with no iterator.
        applyRemoval(null);
        bindRemoveKey();
        list.addMouseListener(createMouseListener());
        if(scrollPane != null) ComponentUtils.clearBordersRecursive(scrollPane);
        buildOverlay();
    }
    
    /**
     * The overlay wraps the scroll pane and starts visible; setChannels hides it once the model
     * holds at least one channel. The label, the add button and the trailing label read as one
     * sentence.
     */
    private void buildOverlay() {
        if(scrollPane != null) ComponentUtils.clearBordersRecursive(scrollPane);
        overlay = new OverlayPanel(scrollPane);
        JPanel panel = OverlayPanel.createEmptyPanel();
        panel.add(OverlayPanel.createTextLabel(NO_CHANNELS_TEXT));

        panel.add(OverlayPanel.createIconButtonPanel(
            Icons.ADD, "Add Activity Channels", (
            		(
            			PAResource)null
            		).HBMLegendPanel_ADD_ACTIVITY_CHANNELS, new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // The button's screen position and size are passed on so the channel menu
                    // opens anchored at the button.
                    final JComponent source = (JComponent)e.getSource();
                    final Point loc = source.getLocationOnScreen();
                    final Dimension size = source.getSize();
                    if(activityPlot != null) {
                        activityPlot.requestAddChannel(loc, size);
                    }
                }
            }));

        panel.add(OverlayPanel.createTextLabel(" to set up Activity Monitor."));

        overlay.showComponent(panel);
        overlay.setOverlayVisible(true);
        add(overlay, BorderLayout.CENTER);
    }

    /**
     * Binds the Delete key in the list's own input map to the same remove action the popup uses.
     */
    private void bindRemoveKey() {
        final String key = "Remove";
        list.getActionMap().put(key, getRemoveAction());
        list.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), key);
    }

    
    /**
     * Returns a new list copied in display order, so callers can change it without touching the
     * model.
     */
    public ArrayList<Channel> getChannels() {
        final ArrayList<Channel> list = new ArrayList<>();
        for(int i = 0; i < channelModel.size(); i++) {
            list.add(channelModel.get(i));
        }
        return list;
    }

    /**
     * Returns 0 instead of failing once cleanup has set the model to null.
     */
    public int getChannelCount() {
        if(channelModel == null)
            return 0;
        return channelModel.size();
    }


    /**
     * An index out of range, negative included, gives null rather than an exception.
     */
    @Override
    public SelectableObject getItemAt(int index) {
        if(index >= 0 && index < channelModel.size()) {
            return channelModel.get(index);
        }
        return null;
    }

    /**
     * Ignores the iterator and installs a fresh empty model; this is where channelModel is created
     * and where the list gets single selection and the channel renderer.
     */
    @Override
    protected void doRemove(Iterator it) {
        channelModel = new DefaultListModel<>();
        setModel(channelModel);
        list.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer(new ChannelListCellRenderer());
    }

    
    /**
     * Created once and reused. It opens the channel menu at the point of the last right-click,
     * with a fixed 10x10 size as the anchor area.
     */
    public AbstractAction getAddAction() {
        if(addAction == null) {
            addAction = new AbstractAction("Add Activity Channels", Icons.ADD.getIcon()) {

                @Override
                public void actionPerformed(ActionEvent e) {
                    if(activityPlot != null)
                        activityPlot.requestAddChannel(lastMouseLocation, new Dimension(10, 10));
                }
            };
        }

        addAction.setEnabled(true);
        return addAction;
    }

    
    /**
     * Created once, but each call recomputes the enabled state: enabled with 2 or more channels,
     * disabled with 1 or none. Only Channel objects among the selected values are passed on, and
     * nothing is sent when none are selected.
     */
    public AbstractAction getRemoveAction() {
        if(removeAction == null) {
            removeAction = new AbstractAction("Remove", Icons.REMOVE_ROW.getIcon()) {

                @Override
                public void actionPerformed(ActionEvent e) {
                    final ArrayList<SelectableObject> channels = new ArrayList<>();
                    for(Object o : list.getSelectedValues()) {
                        if(o instanceof Channel) {
                            channels.add((Channel)o);
                        }
                    }

                    if(channels.size() > 0 && activityPlot != null)
                        activityPlot.requestRemoveChannels(channels);
                }
            };
            removeAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_R);
            // The accelerator is Delete on key release.
            removeAction.putValue(Action.ACCELERATOR_KEY,
                    KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, true));
            removeAction.setEnabled(true);
        }

        removeAction.setEnabled(hasMultipleChannels());
        return removeAction;
    }

    private boolean hasMultipleChannels() {
        return channelModel != null && channelModel.size() > 1;
    }

    /**
     * Built on first use and then kept. There is one item per palette color, labeled "Color 1",
     * "Color 2" and so on, with mnemonics counting up from the character '1'.
     */
    public void buildColorMenu() {
        if(colorMenu == null) {
            colorMenu = new ResourceMenu("Change Color", 
            	((
            		PAResource)null
            	)
            		.HBMLegendPanel_CHANGE_COLOR);
            char c = '1';
            int i = 1;
            for(Color color : palette) {
                final String tag = "Color " + i++;
                final JMenuItem item = new ResourceMenuItem(tag, (Resource2) null);
                ToolTipUtils.setTipRecursive(item, tag);
                item.setMnemonic(c++);
                item.setEnabled(true);
                item.addActionListener(new ColorMenuListener(color));
                final Icon icon = new BorderIcon(color);
                item.setIcon(icon);
                colorMenu.add(item);
            }
        }
    }

    
    /**
     * Example: the model holds A, and [A, B] arrives with B uncolored. A is skipped by the lookup,
     * and B gets colorFor(1), since colorPos counts every incoming channel, known or not. The
     * model then holds 2, equal to the input size, so there is no removal pass. A later call with
     * [B] has 2 > 1 and removes A from both model and lookup.
     */
    public void setChannels(Collection<Channel> channels) {
        int colorPos = 0;
        for(Channel channel : channels) {
            Pair2<Integer, Integer> key = new Pair2<>(
            			channel.getGroupId(), channel.getChannelId());
            // Channels are matched by the (group id, channel id) pair, so a second object with the
            // same ids is not added again.
            if(channelLookup.get(key) == null) {
                // An existing color is kept; only uncolored channels get the palette color for
                // their position in the incoming collection.
                if(channel.getColor() == null)
                    channel.setColor(
                        ChannelUtils.colorFor(colorPos) );
                channelLookup.put(key, channel);
                channelModel.addElement(channel);
            }
            colorPos++;
        }

        final ArrayList<Channel> removed = new ArrayList<>();
        // The removal pass runs only when the model holds more entries than were passed in.
        // Membership uses the collection's contains, so it relies on Channel equality, not on the
        // id pair.
        if(channelModel.size() > channels.size()) {
            for(int i = 0; i < channelModel.size(); i++) {
                Channel channel = channelModel.get(i);
                if(!channels.contains(channel))
                    removed.add(channel);
            }
            // Entries are removed after the scan so the model is not changed while it is being
            // indexed.
            for(Channel channel : removed) {
                channelModel.removeElement(channel);
                channelLookup.remove(new Pair2<>(channel.getGroupId(), channel.getChannelId()));
            }
        }

        // Sorting after adds and removals puts new channels in natural order with the rest.
        sortChannels();
        // The remove action may not exist yet, as it is created lazily.
        if(removeAction != null)
            removeAction.setEnabled(hasMultipleChannels());
        updateUI();
        // The overlay comes back when every channel has been removed.
        overlay.setOverlayVisible(channelModel.size() <= 0);
    }

    /**
     * Collections.sort needs Channel to be Comparable. The model is copied out, sorted and
     * refilled, because DefaultListModel has no in-place sort.
     */
    private void sortChannels() {
        final ArrayList<Channel> list = new ArrayList<>();
        for(int i = 0; i < channelModel.size(); i++) {
            list.add(channelModel.get(i));
        }
        Collections.sort(list);

        channelModel.removeAllElements();
        for(Channel o : list) {
            channelModel.addElement(o);
        }
    }



    public boolean hasSelection() {
        if(list == null || list.isEmpty()) {
            return false;
        }
        final Object[] selArray = list.getSelectedValues();

        return selArray != null && selArray.length > 0;
    }

    /**
     * Records the screen point of the right-click before the base class handles it, so the add
     * action can open the channel menu there.
     */
    @Override
    protected void onRightClick(MouseEvent e) {
        lastMouseLocation = e.getLocationOnScreen();
        super.onRightClick(e);
    }

    /**
     * The remove item is enabled whenever the list is non-empty, while the add item is enabled
     * only below maxChannels; for example, with a cap of 4 and 4 channels listed, add is greyed
     * out. The color menu is built on the first popup and reused.
     */
    @Override
    protected void buildPopupMenu(JPopupMenu popup) {
        String tag = "Remove selected activity monitor channel(s)";
        popup.add(new ResourceMenuItem(getRemoveAction(), ((
        		PAResource)null
        	).HBMLegendPanel_REMOVE_SELECTED_ACTIVITY_MONITOR_CHANNEL))
            .setEnabled(channelModel != null && !channelModel.isEmpty());
        tag = "Add activity monitor channel(s)";
            popup.add(new ResourceMenuItem(getAddAction(), ((
        		PAResource)null
        	).HBMLegendPanel_ADD_ACTIVITY_MONITOR_CHANNEL))
            .setEnabled(channelModel != null && channelModel.size() < maxChannels);

        buildColorMenu();

        popup.add(colorMenu).setEnabled(channelModel != null && !channelModel.isEmpty());
    }

    @Override
    public void cleanup() {
        // Drops all references; getChannelCount and hasMultipleChannels then see a null model and
        // report no channels.
        plotsByIndex = null;
        activityPlot = null;
        if(channelModel != null) channelModel.clear();
        channelModel = null;
        overlay = null;
        super.cleanup();
    }

    
    /**
     * Clears the plot map itself, which is the same map object the caller supplied, and unsets the
     * activity plot. Later add and remove requests then do nothing until setPlots is called.
     */
    public void clearAll() {
        channelModel.clear();
        channelLookup.clear();
        plotsByIndex.clear();
        activityPlot = null;
    }

    
    /**
     * maxChannels becomes 0 when the new map has no entry at key 3, which keeps the popup's add
     * item disabled. The lookup is rebuilt from the model so that channels already listed are
     * still recognized as duplicates by setChannels.
     */
    public void setPlots(Map<Integer, HbmChartPanel> plots) {
        plotsByIndex = plots;
        activityPlot = plotsByIndex.get(3);
        maxChannels = (activityPlot != null ? activityPlot.getMaxChannels() : 0);
        channelLookup = new HashMap<>();
        if(channelModel != null) {
            for(int i = 0; i < channelModel.size(); i++) {
                Channel channel = channelModel.get(i);
                channelLookup.put(new Pair2<>(channel.getGroupId(), channel.getChannelId()), channel);
            }
        }
    }
    

    // PRIVATE FIELDS ----------------------------------------------------------

    private Map<Integer, HbmChartPanel> plotsByIndex;
    /**
     * Mirrors channelModel, keyed by (group id, channel id); setChannels and setPlots keep the two
     * in step.
     */
    private Map<Pair2<Integer, Integer>, Channel> channelLookup;
    private HbmChartPanel activityPlot;
    private DefaultListModel<Channel> channelModel;
    private JMenu colorMenu;
    protected AbstractAction removeAction, addAction;
    /**
     * Screen coordinates of the last right-click; null until one happens.
     */
    private Point lastMouseLocation;
    /**
     * Loaded once at class initialization and shared by all instances; its order fixes the
     * numbering of the color menu.
     */
    protected static Color[] palette = HwUtils.getChannelColors();
    private OverlayPanel overlay;
    /**
     * Upper bound on the list size for enabling the add item; taken from the activity plot.
     */
    private int maxChannels;
    private static final String NO_CHANNELS_TEXT = "No channels selected, press";


    /**
     * Applies one palette color to the selected channel, then restyles that channel in every plot
     * of the map, not only the activity plot. Does nothing when no row is selected.
     */
    private class ColorMenuListener implements ActionListener {

        public ColorMenuListener(Color color) {
            this.color = color;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            final int index = list.getSelectedIndex();
            if(index >= 0) {
                Channel channel = channelModel.elementAt(index);
                channel.setColor(color);
                for(Map.Entry<Integer, HbmChartPanel> entry : plotsByIndex.entrySet()) {
                    entry.getValue().updateChannelStyle(channel);
                }
                updateUI();
            }
        }

        private Color color;
    }
}
