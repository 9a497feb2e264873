/*
 * Wraps a native net vector through the handle held by OwnedWrapper, forwarding each list
 * operation to a netlisti call with that handle. Nets cross the boundary as native pointers:
 * getNet wraps the returned pointer in a new Net, while the setters and inserters pass
 * net.getPointer(). releaseNative deletes the native vector, so the handle must not be used after
 * it runs. Iteration and addAll are built on getNet, size and the insert calls, so the list works
 * in for-each loops and bulk copies.
 */
package ui.data.netvector;

import java.util.Iterator;

import ui.data.NetlistTreeView;
import ui.data.common.OwnedWrapper;
import ui.data.netlist.Net;
import ui.data.netlist.netlisti;
import ui.utils.AppEnvironment;

public class NetList extends OwnedWrapper implements Iterable<Net>
{
    public NetList()
    {
        super(netlisti.new_NetVector());
    }

    /**
     * Deletes the native vector that the constructor created with new_NetVector.
     */
    @Override
    public void releaseNative()
    {
        netlisti.delete_NetVector(handle);
    }

    public Net getNet(int nIndex)
    {
        return new Net(netlisti.NetVector_get(handle, nIndex));
    }

    public void setNet(int nIndex, Net net)
    {
        netlisti.NetVector_set(handle, nIndex, net.getPointer());
    }

    public boolean isEmpty()
    {
        return netlisti.NetVector_empty(handle);
    }

    public int size()
    {
        return netlisti.NetVector_size(handle);
    }

    public void reserve(int nSize)
    {
        netlisti.NetVector_reserve(handle, nSize);
    }

    public void clear()
    {
        netlisti.NetVector_clear(handle);
    }

    public void erase(int nIndex)
    {
        AppEnvironment.debugPrint("** erasing **");
        AppEnvironment.debugPrint("   size=" + size());
        AppEnvironment.debugPrint("   index=" + nIndex);
        AppEnvironment.debugPrint("** done **");
        AppEnvironment.debugPrint("");

        // This check runs only when the JVM has assertions enabled. Valid indexes run from 0 to
        // size()-1.
        assert nIndex >= 0 && nIndex < size();

        netlisti.NetVector_erase(handle, nIndex);
    }

    public void eraseRange(int nFrom, int nTo)
    {
        netlisti.NetVector_eraseRange(handle, nFrom, nTo);
    }

    public void insertNet(int nIndex, Net net)
    {
        AppEnvironment.debugPrint("** inserting **");
        AppEnvironment.debugPrint("   size=" + size());
        AppEnvironment.debugPrint("   index=" + nIndex);
        AppEnvironment.debugPrint("   net=" + net.getName());
        AppEnvironment.debugPrint("** done **");
        AppEnvironment.debugPrint("");

        // Unlike erase, an index equal to size() is allowed here, which inserts at the end.
        assert nIndex >= 0 && nIndex <= size();

        netlisti.NetVector_insertNet(handle, nIndex, net.getPointer());
    }

    public void insertNetList(int nIndex, NetList vecSrc)
    {
        AppEnvironment.debugPrint("** inserting **");
        AppEnvironment.debugPrint("   size=" + size());
        AppEnvironment.debugPrint("   index=" + nIndex);
        AppEnvironment.debugPrint("   net count=" + vecSrc.size());
        AppEnvironment.debugPrint("** done **");
        AppEnvironment.debugPrint("");

        // As with insertNet, index == size() places the source nets after the last existing net.
        assert nIndex >= 0 && nIndex <= size();

        netlisti.NetVector_insertVec(handle, nIndex, vecSrc.getPointer());
    }

    public void insertRange(int nIndexDest, NetList vecSrc, int nIndexFrom, int nIndexTo)
    {
      netlisti.NetVector_insertRange(handle, nIndexDest, vecSrc.getPointer(), nIndexFrom, nIndexTo);
    }

    public void moveRange(int nIndexDest, NetList vecSrc, int nIndexFrom, int nIndexTo)
    {
      netlisti.NetVector_moveRange(handle, nIndexDest, vecSrc.getPointer(), nIndexFrom, nIndexTo);
    }

    /**
     * Calls moveRange at position size() with the source range 0 to vecAppend.size()-1. For
     * example, a three-net source passes 0 to 2.
     */
    public void append(NetList vecAppend) {
      moveRange(size(), vecAppend, 0, vecAppend.size() - 1);
    }

    public boolean moveRangeWithin(int nIndexDest, int nIndexFrom, int nIndexTo)
    {
      // The boolean comes straight from the native call; this wrapper adds no checks of its own.
      return netlisti.NetVector_moveRangeWithin(handle, nIndexDest, nIndexFrom, nIndexTo);
    }

    public void pushBack(Net net)
    {
        netlisti.NetVector_push_back(handle, net.getPointer());
    }

    public void addNet(Net net)
    {
        pushBack(net);
    }

    /**
     * A NetList source is inserted at the end in a single native call. Any other Iterable is
     * walked, and each net is pushed back one at a time.
     */
    public void addAll(Iterable<Net> items)
    {
        if(items instanceof NetList)
            insertNetList(size(), (NetList)items);
        else
            for(Net n : items)
                addNet(n);
    }

    public void sort(NetlistTreeView rootNl)
    {
        // The order is decided natively, using the given tree view's pointer.
        netlisti.NetVector_sortVector(handle, rootNl.getPointer());
    }

    @Override
    public Iterator<Net> iterator()
    {
        // hasNext rereads size() on every call, so nets added or erased during the loop change
        // where iteration stops. next does not check hasNext; it passes its index straight to
        // getNet.
        return new Iterator()
        {
            private int index = 0;

            @Override
            public boolean hasNext()
            {
                return index < NetList.this.size();
            }

            public Net nextNet()
            {
                return NetList.this.getNet(index++);
            }

            @Override
            public Object next()
            {
                return nextNet();
            }
        };
    }
}
