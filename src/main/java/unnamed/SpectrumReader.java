/*
 * Iterates over spectra read from a file or stream: callers open, then loop with hasNext and next,
 * then close. MS2FileIteratorTest shows the total counting scans that are not returned.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

public interface SpectrumReader extends Iterator {
   void open(InputStream inputStream, NovorConfig engine) throws IOException;

   void open(File file, NovorConfig engine) throws IOException;

   String getErrorMessage();

   int getTotalSpectra();

   void close();
}
