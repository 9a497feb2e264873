package ui.data.labtools.sio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ui.data.labtools.HwObject;

/**
 * The serial I/O objects whose properties the links view keeps up to date: the links shown and
 * their PLLs. There is one session.
 */
public class SelectionSession {
   private static final SelectionSession SESSION = new SelectionSession();

   private final Set<HwObject> watched = ConcurrentHashMap.newKeySet();

   private SelectionSession() {
   }

   public static SelectionSession getSession() {
      return SESSION;
   }

   public void add(Link link) {
      this.watched.add(link);
   }

   public void add(Pll pll) {
      this.watched.add(pll);
   }

   public void remove(Link link) {
      this.watched.remove(link);
   }

   public void remove(Pll pll) {
      this.watched.remove(pll);
   }

   /** The sessions that watch an object: this one when it holds the object, else none. */
   List<SelectionSession> watchers(HwObject object) {
      return this.watched.contains(object) ? Collections.singletonList(this) : new ArrayList<SelectionSession>();
   }
}
