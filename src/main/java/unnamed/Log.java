/*
 * Prints messages: info goes to standard output, warnings go to standard error with a prefix, and
 * debug lines appear only when the debug system property is true.
 */
package unnamed;

public final class Log {
   /**
    * This is read once at class load, so setting the property later has no effect.
    */
   private static final boolean debugOn = Boolean.getBoolean("debug");

   public static void info(String format, Object... args) {
      System.out.println(text(format, args));
   }

   public static void warn(String format, Object... args) {
      System.err.println("Warning: " + text(format, args));
   }

   public static void debug(String format, Object... args) {
      if (debugOn) {
         System.out.println(text(format, args));
      }
   }

   // A message without arguments is printed as it is, so a '%' in it needs no escaping.
   private static String text(String format, Object[] args) {
      return args.length == 0 ? format : String.format(format, args);
   }
}
