/*
 * Command-line entry point. It prints the banner, parses the arguments, builds RunParams from an
 * optional properties file, loads the model configuration and runs one DeNovoTask over the input.
 * Any IOException, including a FormatException from a bad tolerance or modification, is printed
 * and ends the process with status 1.
 */
package unnamed;

import com.fenradex.novor.api.stat.RunStatistics;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

public final class Main {
   public static void main(String[] args) throws InterruptedException {
      printLines(Banner.asciiArt);
      printLines(Banner.headerLines);
      printLines(Banner.licenseLines);
      String paramsFile = null;
      String outputFile = null;
      String input = null;

      // Every argument other than -p or -o is taken as the input path, and so is a -p or -o with
      // no following value; the last such argument wins.
      for(int i = 0; i < args.length; ++i) {
         if ("-p".equals(args[i]) && i + 1 < args.length) {
            paramsFile = args[++i];
         } else if ("-o".equals(args[i]) && i + 1 < args.length) {
            outputFile = args[++i];
         } else {
            input = args[i];
         }
      }

      // This exits before the version check or any file access.
      if (input == null) {
         System.out.println("Usage: java -jar program.jar [-p params.txt] [-o output.csv] input.ms2");
         System.out.println(Banner.getVersion());
         System.exit(1);
      }

      VersionChecker.checkVersion();

      try {
         Properties props = new Properties();
         if (paramsFile != null) {
            InputStream stream = new FileInputStream(paramsFile);
            // The stream is closed even when loading fails.
            try {
               props.load(stream);
            } finally {
               stream.close();
            }
         }

         RunParams params = new RunParams();
         params.precursorTolerance = MassTolerance.parse(props.getProperty("precursorTolerance", "15ppm"));
         params.fragmentTolerance = MassTolerance.parse(props.getProperty("fragmentTolerance", "0.5Da"));
         // Defaults to one thread per available processor.
         params.threadCount = Integer.parseInt(props.getProperty("threadCount", String.valueOf(Runtime.getRuntime().availableProcessors())).trim());
         if (outputFile == null) {
            int dot = input.lastIndexOf('.');
            // The extension is dropped only if its dot follows the last separator. With '/' as
            // separator, 'data/run.ms2' becomes 'data/run.csv', while 'my.dir/run' becomes
            // 'my.dir/run.csv'.
            outputFile = (dot > input.lastIndexOf(File.separatorChar) ? input.substring(0, dot) : input) + ".csv";
         }

         params.outputFile = outputFile;
         String modifications = props.getProperty("modifications");
         if (modifications != null) {
            // Entries are separated by ';' and are set on the loader before load is called.
            NovorLoader.userModifications = ModificationFactory.create(Arrays.asList(modifications.split(";")));
         }

         // Without a modelFile property, the path is empty.
         NovorConfig config = NovorLoader.load(new File(props.getProperty("modelFile", "")));
         new DeNovoTask(input, config, params, new RunStatistics()).execute();
         Log.info("Results written to '%s'.", outputFile);
      } catch (IOException e) {
         System.err.println("Error: " + e.getMessage());
         System.exit(1);
      }
   }

   private static void printLines(String[] lines) {
      for(int i = 0; i < lines.length; ++i) {
         System.out.println(lines[i]);
      }
   }
}
