/*
 * Runs DeNovoTask end to end on MS2 text written by TestSpectra and checks the CSV rows it writes.
 * The same text goes in once as a file path and once as a stream, and both runs must give
 * identical rows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenradex.novor.api.stat.RunStatistics;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class DeNovoTaskTest {
   @After
   public void clearModifications() {
      // The modifications are static, so clearing them keeps the oxidation set by one test from
      // reaching later loads.
      NovorLoader.userModifications = null;
   }

   // the CSV rows without the header lines
   private static String run(String inputPath, String text) throws Exception {
      RunParams params = new RunParams();
      params.threadCount = 2;
      params.precursorTolerance = MassTolerance.parse("15ppm");
      params.fragmentTolerance = MassTolerance.parse("0.5Da");
      // A null text leaves the stream null, so DeNovoTask has to read the file at inputPath.
      params.inputStream = text == null ? null : new ByteArrayInputStream(text.getBytes("UTF-8"));
      File output = File.createTempFile("result", ".csv");
      output.deleteOnExit();
      params.outputFile = output.getPath();
      new DeNovoTask(inputPath, NovorLoader.load(new File("")), params, new RunStatistics()).execute();
      StringBuilder rows = new StringBuilder();
      BufferedReader reader = new BufferedReader(new FileReader(output));
      for(String line = reader.readLine(); line != null; line = reader.readLine()) {
         // Header lines start with '#'; dropping them leaves only the data rows for comparison.
         if (!line.startsWith("#")) {
            rows.append(line).append('\n');
         }
      }

      reader.close();
      return rows.toString();
   }

   @Test
   public void writesARowPerSequencedSpectrum() throws Exception {
      // The variable oxidation lets the 'm' in TmENLVAYR come back as TM(Oxidation)ENLVAYR.
      NovorLoader.userModifications = ModificationFactory.create(Arrays.asList("Oxidation, M, 15.994915, variable"));
      String text = TestSpectra.scan(1, "LVNELTEFAK", 2) + TestSpectra.scan(2, "TmENLVAYR", 2);
      File input = File.createTempFile("run", ".ms2");
      input.deleteOnExit();
      FileWriter writer = new FileWriter(input);
      writer.write(text);
      writer.close();
      String rows = run(input.getPath(), null);
      // With two threads the rows still come out in scan order. 582.3190 is (1144.6128 +
      // 18.010565) / 2 + 1.007276, and 1144.6128 is the residue sum of LVNELTEFAK.
      assertTrue(rows, rows.startsWith("0, 1, 1.50, 582.3190, 2, 1144.6128, 0.0000, "));
      assertTrue(rows, rows.contains(", LVNELTEFAK\n1, 2, 2.50, "));
      assertTrue(rows, rows.endsWith(", TM(Oxidation)ENLVAYR\n"));
      // A stream named with an upper-case .MS2 extension must give the same rows as the temporary
      // .ms2 file.
      assertEquals(rows, run("stream.MS2", text));
   }

   @Test(expected = FormatException.class)
   public void refusesAnUnknownInputFormat() throws Exception {
      // The .txt extension alone triggers the FormatException, even with an empty stream.
      run("x.txt", "");
   }
}
