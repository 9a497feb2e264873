package ui.data.experiment;

import java.util.Arrays;
import java.util.List;

import ui.data.common.NativeWrapper;

/**
 * A compute cluster runs can be launched on: its kind and the commands that submit and kill its
 * jobs. The configurations that come with the tool cannot be changed or deleted.
 */
public class ClusterConf extends NativeWrapper
{
    public ClusterConf(long handle)
    {
        super(handle);
    }

    /** The kinds of cluster a configuration can be made for. */
    public static List<String> getClusterTypes()
    {
        return Arrays.asList("LSF", "SGE", "SLURM");
    }

    public String getName()
    {
        return xperimenti.ClusterConf_getName(handle);
    }

    public String getType()
    {
        return xperimenti.ClusterConf_getType(handle);
    }

    public String getSubmitCommand()
    {
        return xperimenti.ClusterConf_getSubmitCommand(handle);
    }

    public String getKillCommand()
    {
        return xperimenti.ClusterConf_getKillCommand(handle);
    }

    /** Sets the command that submits a job. */
    public void setCategory(String submitCommand)
    {
        xperimenti.ClusterConf_setSubmitCommand(handle, submitCommand);
    }

    /** Sets the command that kills a job. */
    public void setKey(String killCommand)
    {
        xperimenti.ClusterConf_setKillCommand(handle, killCommand);
    }

    /** Whether the user made the configuration. */
    public boolean isUserDefined()
    {
        return xperimenti.ClusterConf_isUserDefined(handle);
    }

    public boolean isEditable()
    {
        return isUserDefined();
    }

    public boolean isDeletable()
    {
        return isUserDefined();
    }

    public boolean isCopyable()
    {
        return true;
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
