/*
 * Chooses a spectrum reader by file suffix, ignoring case; anything but .ms2 gives null.
 */
package unnamed;

import com.fenradex.novor.io.msdata.thirdparty.MS2FileIterator;

public final class ReaderFactory {
   public static SpectrumReader create(String path) {
      return path.toLowerCase().endsWith(".ms2") ? new MS2FileIterator() : null;
   }
}
