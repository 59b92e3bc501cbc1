/*
 * Builds throwaway model jars and checks that NovorLoader reads the enzyme, limits and fixed
 * modifications from them. It also checks the exact messages for a bad config, an analyzer with no
 * preprocessor, and a modification line lacking its type.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Test;

public class NovorLoaderTest {
   // a model jar with the default trees and the given config.txt and modifications.txt
   private static File modelJar(String config, String modifications) throws Exception {
      File file = File.createTempFile("model", ".jar");
      file.deleteOnExit();
      JarOutputStream jar = new JarOutputStream(new FileOutputStream(file));
      // The first two entries take the caller's text; the two trees are copied unchanged from the
      // default resources.
      String[] names = new String[]{"config.txt", "modifications.txt", "fragSite.tree", "aaSupport.tree"};
      for(int i = 0; i < names.length; ++i) {
         jar.putNextEntry(new ZipEntry(names[i]));
         if (i < 2) {
            jar.write((i == 0 ? config : modifications).getBytes("UTF-8"));
         } else {
            InputStream stream = NovorLoader.class.getResourceAsStream("defaultnovor/" + names[i]);
            for(int b = stream.read(); b >= 0; b = stream.read()) {
               jar.write(b);
            }

            stream.close();
         }
      }

      // Closing writes the jar's central directory, which must exist before NovorLoader opens the
      // file.
      jar.close();
      return file;
   }

   @Test
   public void loadsAModelJar() throws Exception {
      NovorConfig config = NovorLoader.load(modelJar("alg.massAnalyzer = Trap\nalg.algResolution = 50\nalg.maxAnchorPeaks = 10\nalg.maxShortTagMass = 200\nalg.enzyme = LysC\n", "Carbamidomethyl,C,57.021464,fixed\n"));
      // LysC maps to the single residue K.
      assertEquals("K", config.enzyme.residues);
      assertEquals(10, config.maxAnchorPeaks);
      // the fixed modification replaces its residue
      assertEquals(19, config.residueTable.names.length);
      assertEquals("C(Carbamidomethyl)", config.residueTable.names[6]);
      // 160.030654 is cysteine's 103.00919 plus the modification's 57.021464.
      assertEquals(160.030654D, config.residueTable.masses[6], 1.0E-6D);
   }

   @Test
   public void refusesBadModelsAndModifications() throws Exception {
      try {
         // A config with only the enzyme set is rejected with this exact message.
         NovorLoader.load(modelJar("alg.enzyme = Trypsin\n", ""));
         fail();
      } catch (FormatException e) {
         assertEquals("Incorrect Novor jar file format!", e.getMessage());
      }

      try {
         NovorLoader.load(modelJar("alg.massAnalyzer = TOF\n", ""));
         fail();
      } catch (RuntimeException e) {
         assertEquals("Preprocessor for TOF not available", e.getMessage());
      }

      try {
         // Only three fields are given, with no fixed or variable type, so the line is refused.
         ModificationFactory.create(Arrays.asList("Oxidation,M,15.994915"));
         fail();
      } catch (FormatException e) {
         assertEquals("Incorrect modification: Oxidation,M,15.994915", e.getMessage());
      }
   }
}
