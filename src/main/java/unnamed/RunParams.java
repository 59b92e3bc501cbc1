/*
 * Settings for one run, filled by Main from properties and arguments before the task starts.
 */
package unnamed;

import java.io.InputStream;

public final class RunParams {
   public int threadCount;
   public MassTolerance precursorTolerance;
   public MassTolerance fragmentTolerance;
   // When set, read instead of the input file; the input path still picks the format.
   public InputStream inputStream;
   public String outputFile;
}
