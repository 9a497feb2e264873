package ui.data.experiment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.data.common.filter.StringList;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;

/**
 * The cluster configurations runs can be launched on, and the views told when they change.
 */
public class ClusterConfManager
{
    /** The event that tells the views the cluster configurations changed. */
    static final int CLUSTER_CHANGED_EVENT = 172;

    private static final ClusterConfManager INSTANCE = new ClusterConfManager();

    private final List<GuiEventListener> listeners = new CopyOnWriteArrayList<>();

    public static ClusterConfManager getInstance()
    {
        return INSTANCE;
    }

    public void addListener(GuiEventListener listener)
    {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(GuiEventListener listener)
    {
        listeners.remove(listener);
    }

    public void fireEvent(GuiEvent event)
    {
        for (GuiEventListener listener : listeners) {
            listener.handleGuiEvent(event);
        }
    }

    /** Tells the views the configurations changed. */
    public void notifyClusterChanged()
    {
        fireEvent(new GuiEvent(CLUSTER_CHANGED_EVENT, this));
    }

    private static ArrayList<ClusterConf> all()
    {
        return NativeHandles.list(xperimenti.ClusterConfManager_getClusterConfs(), ClusterConf::new);
    }

    /** Every configuration, the ones of the tool first. */
    public ClusterConfIterator getClusterConfs()
    {
        return new ClusterConfIterator(all());
    }

    /** The configurations that come with the tool. */
    public ClusterConfIterator getDefaultClusterConfs()
    {
        ArrayList<ClusterConf> result = new ArrayList<>();
        for (ClusterConf conf : all()) {
            if (!conf.isUserDefined()) {
                result.add(conf);
            }
        }
        return new ClusterConfIterator(result);
    }

    public boolean isUniqueClusterName(String name)
    {
        for (ClusterConf conf : all()) {
            if (conf.getName().equals(name)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A new configuration of the name and kind, with the kind's default commands; null with the
     * reasons in errors when it cannot be made.
     */
    public ClusterConf addClusterConfWithDefaults(String name, String type, StringList errors)
    {
        long ptr = xperimenti.ClusterConfManager_addClusterConf(name, type, errors.getPointer());
        return ptr != 0 ? new ClusterConf(ptr) : null;
    }

    /** Stores the configuration in the user's settings; false with the reasons in messages. */
    public boolean commitClusterConf(ClusterConf conf, StringList messages)
    {
        return xperimenti.ClusterConfManager_commitClusterConf(conf.getPointer(), messages.getPointer());
    }

    public void removeClusterConf(ClusterConf conf, StringList errors)
    {
        xperimenti.ClusterConfManager_removeClusterConf(conf.getPointer(), errors.getPointer());
    }

    /** Gives the configuration the commands of the edited one; the changed names go to changed. */
    public void modifyClusterConf(ClusterConf conf, ClusterConf edited, StringList changed)
    {
        if (!conf.getSubmitCommand().equals(edited.getSubmitCommand())) {
            conf.setCategory(edited.getSubmitCommand());
            changed.add("SUBMIT_CMD");
        }
        if (!conf.getKillCommand().equals(edited.getKillCommand())) {
            conf.setKey(edited.getKillCommand());
            changed.add("KILL_CMD");
        }
        commitClusterConf(conf, new StringList());
        notifyClusterChanged();
    }

    /** A user copy of the configuration under the new name; null when it cannot be made. */
    public ClusterConf copyClusterConf(JPanel parent, ClusterConf conf, String name)
    {
        StringList errors = new StringList();
        ClusterConf copy = addClusterConfWithDefaults(name, conf.getType(), errors);
        if (copy == null) {
            ExperimentJobs.showMessages(parent, "Copy Cluster Configuration", errors, JOptionPane.ERROR_MESSAGE);
            return null;
        }
        copy.setCategory(conf.getSubmitCommand());
        copy.setKey(conf.getKillCommand());
        if (!commitClusterConf(copy, errors)) {
            ExperimentJobs.showMessages(parent, "Copy Cluster Configuration", errors, JOptionPane.ERROR_MESSAGE);
            return null;
        }
        notifyClusterChanged();
        return copy;
    }

    public String getSubmitCmdTooltip()
    {
        return "The command that submits a job to the cluster, such as: bsub -q normal";
    }

    public String getKillCmdTooltip()
    {
        return "The command that kills a job of the cluster, such as: bkill";
    }
}
