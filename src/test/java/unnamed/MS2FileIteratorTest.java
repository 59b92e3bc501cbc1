/*
 * Writes an MS2 file mixing good, peakless and malformed scans, reads it with MS2FileIterator, and
 * checks which spectra come back, in what order and with which metadata.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenradex.novor.io.msdata.thirdparty.MS2FileIterator;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MS2FileIteratorTest {
   @Test
   public void readsEachChargeAndSkipsEmptyAndMalformedScans() throws Exception {
      File file = File.createTempFile("scans", ".ms2");
      file.deleteOnExit();
      FileWriter writer = new FileWriter(file);
      // The file holds a header, scan 1 with Z lines for charges 2 and 3, a scan with non-numeric
      // numbers and a blank line, peakless scan 3, scan 4, and another non-numeric scan that ends
      // the file.
      writer.write("H\tExtractor\ttest\n" + TestSpectra.scan(1, "PEPTLDEK", 2, 3) + "S\tx\tx\t500.0\nZ\t2\t999.0\n\n100.0 5\n"
            + "S\t3\t3\t500.0\nZ\t3\t1498.0\n" + TestSpectra.scan(4, "SAMPLER", 2)
            + "S\tx\tx\t500.0\nZ\t2\t999.0\n100.0 5\n");
      writer.close();
      MS2FileIterator reader = new MS2FileIterator();
      // A null config is accepted by open here.
      reader.open(file, null);
      List spectra = new ArrayList();
      while(reader.hasNext()) {
         spectra.add(reader.next());
      }

      reader.close();
      // Six is one more than the spectra returned, because peakless scan 3 is still counted.
      assertEquals(6, reader.getTotalSpectra());
      // two charges of scan 1, a placeholder per malformed scan (a blank line in the first, the
      // second ends the file), scan 4 once: scan 3 has no peaks
      assertEquals(5, spectra.size());
      Spectrum second = (Spectrum)spectra.get(1);
      assertEquals(2, ((Spectrum)spectra.get(0)).charge);
      assertEquals(3, second.charge);
      assertEquals(1, second.meta.scanNumber);
      // TestSpectra writes the retention time as the scan number followed by ".5".
      assertEquals(1.5D, second.meta.retentionTime, 0.0D);
      // Placeholders for malformed scans carry no meta.
      assertNull(((Spectrum)spectra.get(2)).meta);
      Spectrum last = (Spectrum)spectra.get(3);
      assertEquals(4, last.meta.scanNumber);
      assertEquals(2, last.charge);
      // SAMPLER has 7 residues, so 6 prefixes each give a b and a y peak: 12.
      assertEquals(12, last.peaks.size());
      assertNull(((Spectrum)spectra.get(4)).meta);
   }
}
