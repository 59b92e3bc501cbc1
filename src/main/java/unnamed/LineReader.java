/*
 * Reads UTF-8 text from a stream into a list of its meaningful lines, for line-based formats that
 * split on whitespace.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class LineReader {
   // The trimmed lines without blank and '#' comment lines; the stream stays open.
   public static List readLines(InputStream stream) throws IOException {
      BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
      List lines = new ArrayList();

      String line;
      while((line = reader.readLine()) != null) {
         // Trimming comes first, so an indented '#' line still counts as a comment and kept lines
         // carry no edge spaces.
         line = line.trim();
         if (!line.isEmpty() && !line.startsWith("#")) {
            lines.add(line);
         }
      }

      return lines;
   }
}
