/*
 * Allocator that creates each requested WDCodeBarres through its no-argument constructor.
 */
package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class CodeBarresAllocator implements Allocator<WDCodeBarres> {
  @Override
  public WDCodeBarres create() {
    return new WDCodeBarres();
  }
}
