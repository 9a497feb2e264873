package ui.data.design;

import ui.data.common.NativeStepIterator;

/**
 * When owned, releaseNative deletes the native iterator. The targets it returns are never owned,
 * so this wrapper never frees them.
 */
public class GenerationTargetIter extends NativeStepIterator {
  /**
   * Construct wrapper around a native GenerateTargetIter
   *
   * @param handle raw pointer to the object in C++
   * @param owned  if true, this wrapper is responsible for releasing the native resources
   */
  public GenerationTargetIter(long handle, boolean owned) {
    super(handle, owned);
  }

  @Override
  public boolean hasNext() {
    return dai.GenerateTargetIter_hasNext(handle);
  }

  public GenerationTarget nextTarget() {
    long pointer = dai.GenerateTargetIter_next(handle);
    // These are temp objects owned by C++
    final GenerationTarget t = new GenerationTarget(pointer, false);
    return t;
  }

  @Override
  public void releaseNative() {
    dai.delete_GenerateTargetIter(handle);
  }

  @Override
  public Object next() {
    return nextTarget();
  }
}
