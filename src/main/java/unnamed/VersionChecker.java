/*
 * Checks in the background whether a stable release newer than 1.1.446 is published and logs a
 * notice if so. checkVersion starts the check on a daemon thread and waits at most 1.5 seconds,
 * after which the caller continues while the check may still finish.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

public final class VersionChecker extends Thread {
   public static void checkVersion() {
      try {
         VersionChecker checker = new VersionChecker();
         // a server that never answers must not keep the program from exiting
         checker.setDaemon(true);
         checker.start();
         checker.join(1500L);
      } catch (InterruptedException e) {
         // stop waiting for the version check
      }

   }

   private VersionChecker() {
   }

   @Override
   public final void run() {
      try (InputStream stream = new URL("http://api.peptide.example/app/version.php").openStream()) {
         // Only the first response line is read; it is split on runs of '|' and must have exactly
         // two parts.
         String[] parts = new BufferedReader(new InputStreamReader(stream)).readLine().split("[|]+");
         if (parts.length != 2) {
            return;
         }

         for (String part : parts) {
            if (part.startsWith("stable")) {
               // substring(7) skips "stable" and one separator, so "stable 1.1.447" gives 1, 1 and
               // 447.
               String[] version = part.substring(7).split("[.]+");
               if (version.length == 3) {
                  int major = Integer.parseInt(version[0]);
                  int minor = Integer.parseInt(version[1]);
                  int build = Integer.parseInt(version[2]);
                  boolean newer = false;
                  // Compared part by part against 1.1.446: 1.1.447 and 2.0.0 are newer, 1.1.446 is
                  // not.
                  if (1 < major) {
                     newer = true;
                  } else if (1 == major) {
                     if (1 < minor) {
                        newer = true;
                     } else if (1 == minor && 446 < build) {
                        newer = true;
                     }
                  }

                  if (newer) {
                     // Minor is padded to two digits and build to four, so 1.2.5 prints as
                     // 1.02.0005.
                     Log.info(String.format("New %s version %d.%02d.%04d available on %s", "stable", major, minor, build, "http://www.peptide.example/download/"));
                  }
               }
            }
         }
      } catch (Exception e) {
         // the version check is best effort; failures are ignored
      }
   }
}
