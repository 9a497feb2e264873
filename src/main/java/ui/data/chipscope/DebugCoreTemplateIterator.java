/*
 * Walks a native debug core template iterator by handle: hasNext asks the native side, next wraps
 * each pointer it returns in a DebugCoreTemplate, and releaseNative deletes the iterator.
 */
package ui.data.chipscope;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;

/**
 * A cursor over the debug core templates.
 */
public class DebugCoreTemplateIterator extends NativeCursor<DebugCoreTemplate> {
   public DebugCoreTemplateIterator(long handle, OwnedWrapper owner) {
      super(handle,owner);
   }

   @Override
   public void releaseNative() {
      debugprobei.delete_DebugCoreTemplateIter(this.handle);
   }

   @Override
   public boolean hasNext() {
      return debugprobei.DebugCoreTemplateIter_hasNext(this.handle);
   }

   @Override
   public DebugCoreTemplate next() {
      long ptr = debugprobei.DebugCoreTemplateIter_next(this.handle);
      // A zero native pointer becomes null, so nextTemplate can return null as well.
      return ptr != 0 ? new DebugCoreTemplate(ptr) : null;
   }

   public DebugCoreTemplate nextTemplate() {
      return next();
   }
}
