/*
 * Represents a named node in a chain of parent links, where a null parent marks the root. Equality
 * and hashing compare names along the whole chain, so two separately built paths with the same
 * names match. getPathNames lists the chain root first, and toMessageInstance builds a Guidance
 * message only when the immediate parent is named "Accelerator".
 */
package ui.guidance.model;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import ui.dispatch.pb.Guidance;

public class ObjectPath {

    /**
     * Compared case-sensitively against the immediate parent's name only; a grandparent with this
     * name does not count.
     */
    private static final String ACCELERATOR_NAME = "Accelerator";

    private String m_name;
    private ObjectPath parent;

    public ObjectPath(String name, ObjectPath parent) {
        // Rejecting null here lets equals and hashCode call methods on m_name without checks.
        if (name == null)
            throw new NullPointerException();
        this.m_name = name;
        this.parent = parent;
    }

    public String getName() {
        return m_name;
    }

    public ObjectPath getParent() {
        return parent;
    }

    /**
     * Builds a message that references this path through the vitis_hls executable.
     *
     * @return the message, or null if the parent of this path is not "Accelerator"
     */
    public Guidance.MsgInst toMessageInstance() {
        if (!hasAcceleratorParent(this))
            return null;

        // The message nests from the inside out: an invocation naming vitis_hls becomes an EXEC
        // resource, which is the url of an EXEC reference carrying this node's name, and that
        // reference is the message's single argument.
        Guidance.ExecInvocation execInvocation = Guidance.ExecInvocation.newBuilder().setExecName("vitis_hls").build();
        Guidance.Resource resource = Guidance.Resource.newBuilder()
                .setScheme(Guidance.Resource.Scheme.EXEC)
                .setExecData(execInvocation)
                .build();

        Guidance.Reference reference = Guidance.Reference.newBuilder()
                .setType(Guidance.Reference.RefType.EXEC)
                .setName(this.m_name)
                .setUrl(resource)
                .build();

        Guidance.Arg arg = Guidance.Arg.newBuilder()
                .setRef(reference)
                .build();

        Guidance.ArgList argList = Guidance.ArgList.newBuilder().addArg(arg).build();
        Guidance.MsgInst message = Guidance.MsgInst.newBuilder().setArgs(argList).build();
        return message;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ObjectPath))
            return false;
        ObjectPath path = (ObjectPath) o;
        if (!m_name.equals(path.m_name))
            return false;
        // Recurses up both chains, so paths match only when every ancestor name matches and both
        // reach the root at the same depth.
        if (parent != null)
            return parent.equals(path.parent);
        return path.parent == null;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        hash = hash * 31 + m_name.hashCode();
        // A root adds only its name, while each ancestor folds in its own recursive hash, so equal
        // paths get equal hashes.
        if (parent != null)
            hash = hash * 31 + parent.hashCode();
        return hash;
    }


    /**
     * Generates the list of names along the path, from the root down to this node
     *
     * @return list of names
     */
    public List<String> getPathNames() {
        List<String> list = new ArrayList<>();

        // Names are gathered leaf first: for c under b under a the list is [c, b, a], and the
        // reversed view returns [a, b, c].
        list.add(m_name);
        ObjectPath p = parent;
        while (p != null) {
            list.add(p.getName());
            p = p.parent;
        }
        return Lists.reverse(list);
    }

    /**
     * Check if parent of the path has name "Accelerator"
     */
    public static boolean hasAcceleratorParent(ObjectPath path) {
        ObjectPath parent = path.getParent();
        if (parent == null)
            return false;
        String parentName = parent.getName();
        return parentName.equals(ACCELERATOR_NAME);
    }

}
