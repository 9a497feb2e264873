/*
 * Queries and drives the engine's automation of a block design through one native handle: each
 * method passes its arguments' pointers to a matching rsbi Automation call and turns the result
 * back into Java objects. Calls that return several strings hand the engine a fresh StringList to
 * write into, then copy it into the caller's lists. Calls that return items map each pointer
 * through AddrBase.designItemFor. Where a method checks for a zero pointer, it returns null
 * instead of a wrapper.
 */
package ui.data.addr;

import java.util.ArrayList;

import ui.data.common.CommonOptionSet;
import ui.data.common.NativeWrapper;
import ui.data.netvector.StringList;
import ui.data.rsbi;
import ui.frmwork.ParamListener;
import ui.utils.collections.tuples.Pair2;

/**
 * The designer assistance of a block design: the block and connection automations it offers.
 */
public class Automation extends NativeWrapper
{
    public Automation(long handle)
    {
        super(handle);
    }

    /**
     * The engine's rule names and argument values are appended to rules and args whatever ok is,
     * and the lists are never cleared first.
     */
    public boolean canConnect(Endpoint from, Endpoint to, ArrayList<String> rules, ArrayList<String> args)
    {
        StringList ruleNames = new StringList();
        StringList argValues = new StringList();
        boolean ok = rsbi.Automation_canConnect(handle, from.getPointer(), to.getPointer(), ruleNames.getPointer(), argValues.getPointer());
        addAll(rules, ruleNames);
        addAll(args, argValues);
        return ok;
    }

    /** Collects the automation rules of the item; true when it has any, so it can be automated. */
    public boolean collectRules(DesignItem designItem, ArrayList allRules, ArrayList<String> rules)
    {
        // The same names are appended to both allRules and rules, so a caller that passes one list
        // for both gets each name twice.
        StringList ruleNames = new StringList();
        rsbi.Automation_collectRules(handle, designItem.getPointer(), ruleNames.getPointer());
        addAll(allRules, ruleNames);
        addAll(rules, ruleNames);
        return ruleNames.size() > 0;
    }

    public void fillArgs(DesignItem designItem, ArrayList<String> names, ArrayList<String> values)
    {
        StringList argNames = new StringList();
        StringList argValues = new StringList();
        rsbi.Automation_fillArgs(handle, designItem.getPointer(), argNames.getPointer(), argValues.getPointer());
        addAll(names, argNames);
        addAll(values, argValues);
    }

    public Pair2<String, CommonOptionSet> findConnection(Endpoint from, Endpoint to)
    {
        StringList rule = new StringList();
        long options = rsbi.Automation_findConnection(handle, from.getPointer(), to.getPointer(), rule.getPointer());
        // Returns null when the engine gives no options or writes no rule name. Otherwise only the
        // first name in rule is used, and the option set is wrapped with false as its second
        // argument.
        if (options == 0 || rule.size() == 0) {
            return null;
        }
        return new Pair2<>(rule.get(0), new CommonOptionSet(options, false));
    }

    public ArrayList<DesignItem> getAllConnections(ArrayList<BlockContainer> containers)
    {
        // The containers become an engine vector through NativeHandles.vector, and each returned
        // pointer becomes a DesignItem. getConnections, getItems, getNewConnections and
        // listAutomatable follow the same path.
        return NativeHandles.list(rsbi.Automation_getAllConnections(handle, NativeHandles.vector(containers)), p -> AddrBase.designItemFor(p, DesignItem.class));
    }

    public ArrayList<DesignItem> getConnections(ArrayList<AnchorNode> nodes)
    {
        return NativeHandles.list(rsbi.Automation_getConnections(handle, NativeHandles.vector(nodes)), p -> AddrBase.designItemFor(p, DesignItem.class));
    }

    public ArrayList<DesignItem> getItems(ArrayList<AnchorNode> nodes)
    {
        return NativeHandles.list(rsbi.Automation_getItems(handle, NativeHandles.vector(nodes)), p -> AddrBase.designItemFor(p, DesignItem.class));
    }

    public ArrayList<DesignItem> getNewConnections(ArrayList<BlockContainer> containers)
    {
        return NativeHandles.list(rsbi.Automation_getNewConnections(handle, NativeHandles.vector(containers)), p -> AddrBase.designItemFor(p, DesignItem.class));
    }

    public ParamListener getParamListener(DesignItem designItem)
    {
        long ptr = rsbi.Automation_getParamListener(handle, designItem.getPointer());
        // A zero pointer gives null. Otherwise the ParamListener is built with false as its second
        // argument, as the option sets in this class are.
        return ptr != 0 ? new ParamListener(ptr, false) : null;
    }

    public boolean isAutomatable(DesignItem designItem)
    {
        return rsbi.Automation_isAutomatable(handle, NativeHandles.of(designItem));
    }

    public boolean isBlockAutomatable(BlockDesign blockDesign, ArrayList<AnchorNode> nodes, boolean flag)
    {
        return rsbi.Automation_isBlockAutomatable(handle, blockDesign.getPointer(), NativeHandles.vector(nodes), flag);
    }

    public boolean isConnectionAutomatable(BlockDesign blockDesign, ArrayList<AnchorNode> nodes, boolean flag)
    {
        return rsbi.Automation_isConnectionAutomatable(handle, blockDesign.getPointer(), NativeHandles.vector(nodes), flag);
    }

    /**
     * Copies the strings in index order after whatever target already holds. The raw ArrayList
     * lets it fill both the String lists and the untyped allRules.
     */
    private static void addAll(ArrayList target, StringList strings)
    {
        for (int i = 0; i < strings.size(); i++) {
            target.add(strings.get(i));
        }
    }

    public void disableAutomation(BlockDesign blockDesign, DesignItem designItem)
    {
        rsbi.Automation_disableAutomation(handle, NativeHandles.of(blockDesign), NativeHandles.of(designItem));
    }

    public void enableAutomation(BlockDesign blockDesign, DesignItem designItem)
    {
        rsbi.Automation_enableAutomation(handle, NativeHandles.of(blockDesign), NativeHandles.of(designItem));
    }

    public ArrayList<DesignItem> listAutomatable(BlockDesign blockDesign, boolean flag)
    {
        return NativeHandles.list(rsbi.Automation_listAutomatable(handle, NativeHandles.of(blockDesign), flag), p -> AddrBase.designItemFor(p, DesignItem.class));
    }

    /** The options the rule would use for the item, or null when the rule has none for it. */
    public CommonOptionSet findOptions(DesignItem designItem, String rule)
    {
        long ptr = rsbi.Automation_findOptions(handle, designItem.getPointer(), rule);
        return ptr != 0 ? new CommonOptionSet(ptr, false) : null;
    }

    /**
     * Only delegates, so resolveOptions and findOptions always give the same result.
     */
    public CommonOptionSet resolveOptions(DesignItem designItem, String rule)
    {
        return findOptions(designItem, rule);
    }

    /** What the rule does to the item, as the automation dialogs describe it. */
    public String describeRule(DesignItem designItem, String rule)
    {
        return rsbi.Automation_describeRule(handle, designItem.getPointer(), rule);
    }
}
