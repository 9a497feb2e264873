package ui.data.labtools.sio;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The links whose properties were read and kept, so they are not read again on each refresh; a
 * link is dropped when it changes.
 */
public class SioRegistry {
   private static final Set<Link> LINK_CACHE = ConcurrentHashMap.newKeySet();

   private SioRegistry() {
   }

   public static Set<Link> getLinkCache() {
      return LINK_CACHE;
   }
}
