package ui.data.device.physical.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A placed site as the device drawing knows it: the tile it is in, its key in the tile and the
 * keys of its pins.
 */
public class SiteInstance {

    private final int tileIndex;
    private final int siteTag;
    private final List<Integer> pinTags;

    public SiteInstance(int tileIndex, int siteTag, List<Integer> pinTags) {
        this.tileIndex = tileIndex;
        this.siteTag = siteTag;
        this.pinTags = pinTags != null ? pinTags : new ArrayList<Integer>();
    }

    public int getTileIndex() {
        return tileIndex;
    }

    public int getSiteTag() {
        return siteTag;
    }

    public List<Integer> getPinTags() {
        return pinTags;
    }
}
