package ui.data.labtools.vio;

import ui.e.icon.Icons;

/**
 * The edges a VIO input has seen, as its activity column shows them.
 */
public enum EdgeKind {
   NONE(null),
   RISE(Icons.MOVE_UP),
   FALL(Icons.MOVE_DOWN),
   BOTH(Icons.WAVEFORM_NEXT_TRANSITION);

   private final Icons icon;

   EdgeKind(Icons icon) {
      this.icon = icon;
   }

   /** The icon of the edge; null for none. */
   public Icons getIcon() {
      return this.icon;
   }

   /** The edge of an activity character (R, F or B, any case); NONE for any other. */
   public static EdgeKind fromChar(char c) {
      switch (Character.toUpperCase(c)) {
         case 'R': return RISE;
         case 'F': return FALL;
         case 'B': return BOTH;
         default: return NONE;
      }
   }
}
