package ui.data.experiment;

import java.util.ArrayList;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

import ui.data.common.NativeWrapper;
import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.frmwork.ColorScheme;
import ui.project.ProjectManager;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;

/**
 * A job that runs the steps of a run, and the launching of runs as jobs: on this machine, on
 * remote hosts or on a compute cluster, as the launch settings say.
 */
public class ExperimentJobs extends NativeWrapper
{
    /** Whether launching several runs (or one run) only writes the remote job scripts. */
    public static boolean remoteMultipleFlag;
    public static boolean remoteSingleFlag;
    /** Whether launching several runs (or one run) only writes the cluster job scripts. */
    public static boolean lsfMultipleFlag;
    public static boolean lsfSingleFlag;

    private static final String DEFAULT_LSF_CMD = "bsub";
    private static final String DEFAULT_REMOTE_JOB_CMD = "ssh -q -o BatchMode=yes";

    public ExperimentJobs(long handle)
    {
        super(handle);
    }

    /** Whether the job finished. */
    public boolean isDone()
    {
        return xperimenti.ExperimentJobs_isDone(handle);
    }

    private static ColorScheme settings()
    {
        return ColorScheme.getInstance();
    }

    // ---------------------------------------------------------------------------------------
    //  Jobs of a run
    // ---------------------------------------------------------------------------------------

    /** The job of the run's latest launch; null when it was never launched. */
    public static ExperimentJobs getJob(Experiment run)
    {
        long ptr = run != null ? xperimenti.ExperimentJobs_getJob(run.getPointer()) : 0;
        return ptr != 0 ? new ExperimentJobs(ptr) : null;
    }

    /** The jobs of every launch of the run, the latest last. */
    public static ArrayList<ExperimentJobs> getJobs(Experiment run)
    {
        return NativeHandles.list(xperimenti.ExperimentJobs_getJobs(NativeHandles.of(run)), ExperimentJobs::new);
    }

    /** The step of the run that writes the bitstream. */
    public static ExpRunStep getBitgenRunStep(Experiment run)
    {
        long ptr = run != null ? xperimenti.ExperimentJobs_getBitgenRunStep(run.getPointer()) : 0;
        return ptr != 0 ? new ExpRunStep(ptr, run) : null;
    }

    /** The step of the run that writes the checkpoint after the post-route physical optimization. */
    public static ExpRunStep getPostRoutePhysOptDcpRunStep(Experiment run)
    {
        long ptr = run != null ? xperimenti.ExperimentJobs_getPostRoutePhysOptDcpRunStep(run.getPointer()) : 0;
        return ptr != 0 ? new ExpRunStep(ptr, run) : null;
    }

    /** Whether the results of the run can be opened: it finished and left a checkpoint. */
    public static boolean canOpenRunResults(Experiment run)
    {
        return run != null && run.isDone() && !run.isFailed() && run.hasResults();
    }

    /** Whether the run was launched on one of the hosts; its name is checked against the list. */
    public static boolean checkHostname(Experiment run, StringList hosts)
    {
        return xperimenti.ExperimentJobs_checkHostname(NativeHandles.of(run), hosts != null ? hosts.getPointer() : 0);
    }

    /** The directory of the project's files. */
    public static String getProjectPath(ProjectManager project)
    {
        return xperimenti.ExperimentJobs_getProjectPath(NativeHandles.of(project));
    }

    // ---------------------------------------------------------------------------------------
    //  Launch settings
    // ---------------------------------------------------------------------------------------

    public static boolean isLaunchRemotely(boolean multipleRuns)
    {
        return settings().getBoolean(multipleRuns ? "LAUNCH_REMOTELY_MULTIPLE_RUNS" : "LAUNCH_REMOTELY", false);
    }

    public static boolean isLaunchLsf(boolean multipleRuns)
    {
        return settings().getBoolean(multipleRuns ? "LAUNCH_LSF_MULTIPLE_RUNS" : "LAUNCH_LSF", false);
    }

    /** Whether a remote launch only writes its job scripts. */
    public static boolean isRemoteSubmitFlag(boolean multipleRuns)
    {
        return multipleRuns ? remoteMultipleFlag : remoteSingleFlag;
    }

    /** Whether a cluster launch only writes its job scripts. */
    public static boolean isLsfSubmitFlag(boolean multipleRuns)
    {
        return multipleRuns ? lsfMultipleFlag : lsfSingleFlag;
    }

    /** How many runs may run at once on this machine. */
    public static int getNumJobsToLaunch(boolean multipleRuns)
    {
        int dflt = Math.max(1, Math.min(8, Runtime.getRuntime().availableProcessors() / 2));
        return Math.max(1, settings().getInt(multipleRuns ? "NUM_JOBS_MULTIPLE_RUNS" : "NUM_JOBS", dflt));
    }

    /** The command that starts a job on a remote host. */
    public static String getDefaultMhJobCmd()
    {
        return DEFAULT_REMOTE_JOB_CMD;
    }

    public static String getRemoteJobCmd()
    {
        return settings().getString("REMOTE_JOB_CMD", getDefaultMhJobCmd());
    }

    /** The command that submits a job to a compute cluster. */
    public static String getDefaultLsfCmd()
    {
        return DEFAULT_LSF_CMD;
    }

    public static String getLsfRunCmd()
    {
        return settings().getString("LSF_RUN_CMD", getDefaultLsfCmd());
    }

    /** The enabled remote hosts, each with the number of jobs it may run. */
    public static ArrayList<Pair2<String, Integer>> getHostPairs()
    {
        // Stored as "name jobs enabled" triples separated by spaces.
        ArrayList<Pair2<String, Integer>> hosts = new ArrayList<>();
        String[] words = settings().getString("REMOTE_HOSTS", "").trim().split("\\s+");
        for (int i = 0; i + 2 < words.length; i += 3) {
            if (Boolean.parseBoolean(words[i + 2])) {
                try {
                    hosts.add(new Pair2<>(words[i], Integer.valueOf(words[i + 1])));
                } catch (NumberFormatException e) {
                    // a damaged entry is left out
                }
            }
        }
        return hosts;
    }

    /** The addresses told of finished jobs; empty when no mail is to be sent. */
    public static ArrayList<String> getJobEmailAddresses()
    {
        ArrayList<String> result = new ArrayList<>();
        if (settings().getBoolean("SEND_JOB_EMAIL", false)) {
            result.addAll(StringUtils2.splitList(settings().getString("JOB_EMAIL_ADDR", "")));
        }
        return result;
    }

    /** Whether mail goes out for every job rather than once all jobs finish. */
    public static boolean isEmailEveryJob()
    {
        return settings().getBoolean("JOB_EMAIL_EVERY_JOB", false);
    }

    /** The script run before each remote job; empty when none is to run. */
    public static String getPreJobScript()
    {
        return settings().getBoolean("RUN_PRE_JOB_SCRIPT", false) ? settings().getString("PRE_JOB_SCRIPT", "") : "";
    }

    public static String getPostJobScript()
    {
        return settings().getBoolean("RUN_POST_JOB_SCRIPT", false) ? settings().getString("POST_JOB_SCRIPT", "") : "";
    }

    // ---------------------------------------------------------------------------------------
    //  Clusters
    // ---------------------------------------------------------------------------------------

    public static ClusterConfIterator getClusterConfs()
    {
        return ClusterConfManager.getInstance().getClusterConfs();
    }

    public static ClusterConf findClusterByName(String name)
    {
        for (ClusterConfIterator it = getClusterConfs(); it.hasNext();) {
            ClusterConf conf = it.next();
            if (conf.getName().equals(name)) {
                return conf;
            }
        }
        return null;
    }

    public static boolean isUniqueClusterName(String name)
    {
        return findClusterByName(name) == null;
    }

    /** The cluster configuration runs are launched with, as last chosen. */
    public static String getStoredClusterConfName()
    {
        return settings().getString("CLUSTER_CONF", "");
    }

    /** The chosen cluster configuration, or the default one when none was chosen. */
    public static String getClusterConfName()
    {
        String name = getStoredClusterConfName();
        return name.isEmpty() ? getDefaultClusterName() : name;
    }

    /** The first cluster configuration; empty when there is none. */
    public static String getDefaultClusterName()
    {
        ClusterConfIterator it = getClusterConfs();
        return it.hasNext() ? it.next().getName() : "";
    }

    // ---------------------------------------------------------------------------------------
    //  Checks
    // ---------------------------------------------------------------------------------------

    /**
     * Starts a trivial job on each host with the job command. The hosts that answer go to
     * accessible, the output of the others to failed. Returns the number of hosts that failed.
     */
    public static int testHosts(StringList hosts, String jobCommand, StringList accessible, StringList failed, TaskStatus status)
    {
        return xperimenti.ExperimentJobs_testHosts(hosts.getPointer(), jobCommand, accessible.getPointer(), failed.getPointer(),
            status != null ? status.getPointer() : 0);
    }

    /** Submits a trivial job with the cluster command from the directory; its output goes to output. */
    public static boolean validateLsf(String command, StringList output, String directory)
    {
        return xperimenti.ExperimentJobs_validateLsf(command, output.getPointer(), directory);
    }

    /** Shows the messages one per line in a dialog of the given message type. */
    public static void showMessages(JComponent parent, String title, StringList messages, int messageType)
    {
        JOptionPane.showMessageDialog(parent, String.join("\n", messages.toArrayList()), title, messageType);
    }
}
