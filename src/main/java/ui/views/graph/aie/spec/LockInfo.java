package ui.views.graph.aie.spec;

import java.util.ArrayList;
import java.util.List;

/**
 * Locks that guard the shared buffers of a graph instance.
 */
public class LockInfo {

    private final List<Integer> lockIds = new ArrayList<>();

    public LockInfo() {
    }

    public LockInfo(List<Integer> ids) {
        if (ids != null) {
            lockIds.addAll(ids);
        }
    }

    public List<Integer> getLockIds() { return lockIds; }

    public void addLockId(int id) { lockIds.add(id); }
}
