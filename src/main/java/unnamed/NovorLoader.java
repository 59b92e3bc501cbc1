/*
 * Builds the engine configuration from four resources: a properties file, a modification list and
 * two tree files. They are read from the given file as a jar when it exists, and otherwise from
 * the defaultnovor resources next to this class. Both paths run the same steps in the same order,
 * because the residue table must be built from the full modification list before the amino support
 * tree is parsed with it. createEngine then turns the properties into a configuration.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

public class NovorLoader {
   /**
    * Extra modifications set by callers before load; on both paths they are appended after the
    * built-in ones, and they are read again on every load.
    */
   public static ModificationSet userModifications = null;

   public static NovorConfig load(File file) throws IOException {
      NovorConfig config;
      if (file.exists()) {
         // The jar is closed in the finally block even when a read or parse step throws.
         JarFile jarFile = new JarFile(file);

         try {
            Properties properties = new Properties();
            ZipEntry entry = jarFile.getEntry("config.txt");
            InputStream stream = jarFile.getInputStream(entry);
            properties.load(stream);
            stream.close();
            entry = jarFile.getEntry("modifications.txt");
            stream = jarFile.getInputStream(entry);
            List lines = LineReader.readLines(stream);
            stream.close();
            ModificationSet modifications = ModificationFactory.create(lines);
            if (userModifications != null) {
               modifications.addAll(Collections.unmodifiableList(userModifications.modifications));
            }

            // This read-only list is shared by the residue table and the configuration.
            final List modlist = Collections.unmodifiableList(modifications.modifications);
            ResidueTable residueTable = ResidueTable.of(modlist);
            entry = jarFile.getEntry("fragSite.tree");
            stream = jarFile.getInputStream(entry);
            FragSiteTree fragSiteTree = FragSiteTree.parse(LineReader.readLines(stream));
            stream.close();
            entry = jarFile.getEntry("aaSupport.tree");
            stream = jarFile.getInputStream(entry);
            AminoSupportTree aminoSupportTree = AminoSupportTree.parse(LineReader.readLines(stream), residueTable);
            stream.close();
            config = createEngine(properties, modlist, residueTable, fragSiteTree, aminoSupportTree);
            Log.info("Loading novor file '%s'.", file.getName());
         } finally {
            jarFile.close();
         }
      } else {
         Properties properties = new Properties();
         // Relative name, resolved against this class's package on the classpath.
         InputStream stream = NovorLoader.class.getResourceAsStream("defaultnovor/config.txt");
         properties.load(stream);
         stream.close();
         stream = NovorLoader.class.getResourceAsStream("defaultnovor/modifications.txt");
         List lines = LineReader.readLines(stream);
         stream.close();
         ModificationSet modifications = ModificationFactory.create(lines);
         if (userModifications != null) {
            modifications.addAll(Collections.unmodifiableList(userModifications.modifications));
         }

         final List modlist = Collections.unmodifiableList(modifications.modifications);
         ResidueTable residueTable = ResidueTable.of(modlist);
         stream = NovorLoader.class.getResourceAsStream("defaultnovor/fragSite.tree");
         FragSiteTree fragSiteTree = FragSiteTree.parse(LineReader.readLines(stream));
         stream.close();
         stream = NovorLoader.class.getResourceAsStream("defaultnovor/aaSupport.tree");
         AminoSupportTree aminoSupportTree = AminoSupportTree.parse(LineReader.readLines(stream), residueTable);
         stream.close();
         config = createEngine(properties, modlist, residueTable, fragSiteTree, aminoSupportTree);
         Log.info("Loading default novor file.");
      }

      return config;
   }

   private static NovorConfig createEngine(Properties properties, List modifications, ResidueTable residueTable, FragSiteTree fragSiteTree, AminoSupportTree aminoSupportTree) throws FormatException {
      // A missing analyzer key throws FormatException; an unknown name makes valueOf throw
      // IllegalArgumentException.
      FormatException.check(properties.containsKey("alg.massAnalyzer"), "Incorrect Novor jar file format!");
      MassAnalyzerType massAnalyzerType = MassAnalyzerType.valueOf(properties.getProperty("alg.massAnalyzer"));
      // Only Trap has a processor; any other analyzer type stops with a RuntimeException.
      switch (massAnalyzerType) {
         case Trap: {
            PeakProcessor processor = new PeakProcessor();
            // A missing numeric key reaches parseInt or parseDouble as null and throws
            // NumberFormatException.
            int algResolution = Integer.parseInt(properties.getProperty("alg.algResolution"));
            int maxAnchorPeaks = Integer.parseInt(properties.getProperty("alg.maxAnchorPeaks"));
            double maxShortTagMass = Double.parseDouble(properties.getProperty("alg.maxShortTagMass"));
            String idString = properties.getProperty("alg.enzyme");
            Enzyme enzyme = EnzymeFactory.create(idString);
            // The combined modification list is wrapped in a new set for the configuration.
            return new NovorConfig(processor, residueTable, new ModificationSet(modifications), enzyme, fragSiteTree, aminoSupportTree, algResolution, maxAnchorPeaks, maxShortTagMass);
         }
         default:
            throw new RuntimeException("Preprocessor for " + massAnalyzerType + " not available");
      }
   }
}
