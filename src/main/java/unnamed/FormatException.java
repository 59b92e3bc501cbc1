/*
 * An IOException for malformed input, so callers that catch IOException report it; check throws it
 * when its condition is false.
 */
package unnamed;

import java.io.IOException;

public class FormatException extends IOException {
   public FormatException(String message) {
      super(message);
   }

   public static void check(boolean condition, String message) throws FormatException {
      if (!condition) {
         throw new FormatException(message);
      }
   }
}
