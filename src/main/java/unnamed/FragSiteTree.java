/*
 * Holds a decision tree in four parallel arrays indexed by node id, filled from text lines and
 * walked by score from the root to a leaf.
 */
package unnamed;

import java.util.List;

// A decision tree, one node a line, root id 0: "id feature threshold low high" goes to low when
// features[feature] <= threshold, else to high; "id score" is a leaf.
public final class FragSiteTree {
   private final int[] features;
   private final double[] values;
   private final int[] lows;
   private final int[] highs;

   private FragSiteTree(int size) {
      this.features = new int[size];
      this.values = new double[size];
      this.lows = new int[size];
      this.highs = new int[size];
   }

   public static FragSiteTree parse(List lines) {
      // The arrays are sized by the line count, so ids must run from 0 to the count minus one,
      // each used once.
      FragSiteTree tree = new FragSiteTree(lines.size());

      for(int i = 0; i < lines.size(); ++i) {
         String[] fields = ((String)lines.get(i)).split("\\s+");
         int id = Integer.parseInt(fields[0]);
         if (fields.length == 2) {
            // -1 marks a leaf, whose score sits in values where a split keeps its threshold.
            tree.features[id] = -1;
            tree.values[id] = Double.parseDouble(fields[1]);
         } else {
            tree.features[id] = Integer.parseInt(fields[1]);
            tree.values[id] = Double.parseDouble(fields[2]);
            tree.lows[id] = Integer.parseInt(fields[3]);
            tree.highs[id] = Integer.parseInt(fields[4]);
         }
      }

      return tree;
   }

   public final double score(double[] features) {
      int node = 0;

      // The walk ends only at a leaf, so the low and high links must lead to one without a cycle.
      // Example: the root '0 2 0.5 1 2' with inTag 1 goes to node 2.
      while(this.features[node] >= 0) {
         node = features[this.features[node]] <= this.values[node] ? this.lows[node] : this.highs[node];
      }

      return this.values[node];
   }
}
