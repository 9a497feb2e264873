/*
 * Records a link between a source and a destination MeSite under a display name with both site
 * types appended, and expands the link into the selectable objects along it. collectSites builds
 * the chain of site holders and channels and reports same-tile links through a list the caller
 * supplies; collectElements reuses it for callers that want plain SelectableObject pairs. Identity
 * rests entirely on the built name.
 */
package ui.data.me;

import java.util.ArrayList;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.me.types.MeTypes.MeSite;
import ui.utils.collections.tuples.Pair2;

public class Connection implements SelectableObject {
    private String m_name;

    private MeSite source;
    private MeSite dest;


    public Connection(MeSite srcSite, MeSite destSite, String connectionName) {
        source = srcSite;
        dest = destSite;
        m_name = connectionName;
        // For example, name c1 with source type A and dest type B becomes c1(Src: A Dest:B); this
        // suffixed string is what equals compares.
        m_name += "(Src: " + source.getSiteType().name() + " Dest:" + dest.getSiteType().name() + ")";
    }

    /**
     * Builds a new holder on every call rather than returning a stored one.
     */
    public ThemeBundleHolder getSourceSite() {
        return new ThemeBundleHolder(source);
    }

    public ThemeBundleHolder getDestSite() {
        return new ThemeBundleHolder(dest);
    }

    public ArrayList<SelectableObject> collectSites(ArrayList<Pair2<ThemeBundleHolder, ThemeBundleHolder>> island) {
        ArrayList<SelectableObject> connChain = new ArrayList<SelectableObject>();
        final ThemeBundleHolder srcCoreLoc = new ThemeBundleHolder(source);
        final ThemeBundleHolder destCoreLoc = new ThemeBundleHolder(dest);
        // A pair is added to island only when both ends share a tile code; a link between
        // different tiles leaves island untouched.
        if (srcCoreLoc.toTileCode() == destCoreLoc.toTileCode()) {
            final Pair2<ThemeBundleHolder, ThemeBundleHolder> coreIsland = new Pair2<ThemeBundleHolder, ThemeBundleHolder>(srcCoreLoc, destCoreLoc);
            island.add(coreIsland);
        }
        // The chain always has four entries in this order: source holder, source channel,
        // destination holder, destination channel.
        connChain.add(new ThemeBundleHolder(source));
        connChain.add(new ChannelLocation(source));
        connChain.add(new ThemeBundleHolder(dest));
        connChain.add(new ChannelLocation(dest));
        return connChain;
    }

    /**
     * The same chain as collectSites, for callers that keep the same-tile pairs as plain selectable
     * objects.
     */
    public ArrayList<SelectableObject> collectElements(ArrayList<Pair2<SelectableObject, SelectableObject>> pairs) {
        ArrayList<Pair2<ThemeBundleHolder, ThemeBundleHolder>> island = new ArrayList<Pair2<ThemeBundleHolder, ThemeBundleHolder>>();
        ArrayList<SelectableObject> chain = collectSites(island);
        for (Pair2<ThemeBundleHolder, ThemeBundleHolder> pair : island) {
            pairs.add(new Pair2<SelectableObject, SelectableObject>(pair.getFirst(), pair.getSecond()));
        }
        return chain;
    }

    // These methods below are implementation of Selectable interface
    @Override
    public String getSelectableName(Object o) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.ME_CONNECTION;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean b) {
        return getName();
    }

    @Override
    public String getName() {
        return m_name;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof Connection && m_name.equals(((Connection) o).m_name));
    }

    /**
     * Name length is consistent with the name-based equals, though many different names share a
     * hash.
     */
    @Override
    public int hashCode() {
        return m_name.length();
    }

    @Override
    public String toString() {
        return getName();
    }
}
