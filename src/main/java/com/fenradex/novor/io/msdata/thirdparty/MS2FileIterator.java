/*
 * Reads a plain-text MS2 peak list line by line and hands out one spectrum per charge state of
 * each scan. hasNext parses the next scan block into a small buffer, and next removes the buffer's
 * head, so next must only follow a hasNext that returned true. A single lookahead line is shared
 * between calls: the line that ends one scan stays in place and starts the next block. Opening
 * from a file first counts charge lines in a separate pass to report a total, while opening from a
 * stream leaves the total at -1.
 */
package com.fenradex.novor.io.msdata.thirdparty;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.NovorConfig;
import unnamed.Log;
import unnamed.Peak;
import unnamed.Spectrum;
import unnamed.SpectrumMeta;
import unnamed.SpectrumReader;

public class MS2FileIterator implements SpectrumReader {
   private BufferedReader reader;
   /**
    * Lookahead line not yet consumed; null once the input is exhausted.
    */
   private String line;
   /**
    * Spectra parsed but not yet returned by next; one scan can add several.
    */
   private List spectra;
   private int totalSpectra = -1;
   /**
    * Count of scan blocks finished so far, stored as the index of the spectra built from each
    * block, so the first scan gets index 1.
    */
   private int spectrumIndex = 0;
   private String errorMessage;

   @Override
   public final void open(InputStream inputStream, NovorConfig engine) throws IOException {
      this.reader = new BufferedReader(new InputStreamReader(inputStream));
      this.spectra = new ArrayList();
      // Reading the first line here primes the lookahead that hasNext expects.
      this.line = this.reader.readLine();
   }

   @Override
   public final void open(File file, NovorConfig engine) throws IOException {
      // The count uses its own reader, so the file is read twice; each Z line counts as one
      // spectrum, which matches the one spectrum per charge that hasNext builds.
      this.totalSpectra = this.countSpectra(file);
      this.open(new FileInputStream(file), engine);
   }

   @Override
   public final String getErrorMessage() {
      return this.errorMessage;
   }

   @Override
   public final int getTotalSpectra() {
      return this.totalSpectra;
   }

   @Override
   public final boolean hasNext() {
      try {
         while(true) {
            // Parse whole scan blocks until at least one spectrum is buffered; blocks that fail
            // the completeness check add nothing and the loop moves on to the next block.
            while(this.spectra.size() == 0) {
               SpectrumMeta meta = new SpectrumMeta();
               List peaks = new ArrayList();
               List charges = new ArrayList();
               // Sentinels that the completeness check below rejects when a block has no usable S
               // line.
               int scanNumber = -1;
               double precursorMass = -1.0D;
               double retentionTime = -1.0D;
               boolean readingPeaks = false;

               while(true) {
                  while(this.line != null) {
                     this.line = this.line.trim();
                     if (!"".equals(this.line)) {
                        char indicator = this.line.charAt(0);
                        String[] fields = this.line.split("[ \t\r\n]+");
                        if (!readingPeaks) {
                           switch (indicator) {
                              case 'I':
                                 if (fields.length >= 3 && "RetTime".equalsIgnoreCase(fields[1])) {
                                    retentionTime = Double.parseDouble(fields[2]);
                                 }
                              case 'H':
                                 break;
                              case 'S':
                                 // the charge lines of a scan without peaks do not carry over to the next scan
                                 charges.clear();
                                 // Only a four-field S line such as "S 12 12 500.3" sets scan 12
                                 // and precursor 500.3; other forms keep the sentinels.
                                 if (fields.length == 4) {
                                    scanNumber = Integer.parseInt(fields[1]);
                                    precursorMass = Double.parseDouble(fields[3]);
                                 }
                                 break;
                              case 'Z':
                                 if (fields.length == 3) {
                                    charges.add(Integer.parseInt(fields[1]));
                                 }
                                 break;
                              default:
                                 // The first line starting with a digit switches to peak mode and
                                 // is parsed as a peak below in the same pass.
                                 if (Character.getType(indicator) == Character.DECIMAL_DIGIT_NUMBER) {
                                    readingPeaks = true;
                                 }
                           }
                        }

                        if (!readingPeaks) {
                           this.line = this.reader.readLine();
                        } else {
                           if (Character.getType(indicator) == Character.DECIMAL_DIGIT_NUMBER) {
                              // A peak line with a single field is skipped, and fields after the
                              // intensity are ignored.
                              if (fields.length >= 2) {
                                 double mz = Double.parseDouble(fields[0]);
                                 float intensity = Float.parseFloat(fields[1]);
                                 peaks.add(new Peak(mz, intensity));
                              }

                              this.line = this.reader.readLine();
                              continue;
                           }

                           // a non-peak line ends the current spectrum
                           ++this.spectrumIndex;
                           // The line is left unread so that it starts the next block.
                           break;
                        }
                     } else {
                        this.line = this.reader.readLine();
                     }
                  }

                  if (this.line == null) {
                     ++this.spectrumIndex;
                  }

                  // A block becomes output only with a positive scan number and precursor mass, at
                  // least one charge and at least one peak; two Z lines, for example, give two
                  // spectra sharing the same meta and peak list.
                  if (scanNumber > 0 && precursorMass > 0.0D && charges.size() > 0 && peaks.size() > 0) {
                     meta.scanNumber = scanNumber;
                     meta.retentionTime = retentionTime;
                     meta.msLevel = 2;
                     meta.index = this.spectrumIndex;
                     Iterator chiter = charges.iterator();

                     while(chiter.hasNext()) {
                        Integer charge = (Integer)chiter.next();
                        Spectrum spec = Spectrum.create(precursorMass, charge, peaks);
                        spec.setMeta(meta);
                        this.spectra.add(spec);
                     }
                  }

                  // More input remains, so return to the outer loop, which parses another block if
                  // nothing was buffered.
                  if (this.line != null) {
                     break;
                  }

                  return this.spectra.size() != 0;
               }
            }

            return this.spectra.size() != 0;
         }
      } catch (IOException e) {
         e.printStackTrace();
         this.errorMessage = e.getMessage();
         return false;
      } catch (Exception e) {
         // A placeholder with zero mass and charge and no peaks is queued in place of the failed
         // scan, so the consumer still receives an item for it.
         this.spectra.add(new Spectrum(0.0D, 0, null));
         Log.warn("Unknown format: %s. Skip this spectrum", e.getMessage());
         int type = Character.getType(this.line.charAt(0));
         // Lines are skipped by counting changes in the character type of their first character:
         // from a peak line one change reaches the next header, from a header line two changes
         // cross the peaks and land on the next header. Failing at "S 12 x 500", for example,
         // reads past the Z and peak lines and stops at the next S line, which stays as the
         // lookahead.
         int skipLines = type == Character.DECIMAL_DIGIT_NUMBER ? 1 : 2;

         while(skipLines > 0) {
            try {
               this.line = this.reader.readLine();
            } catch (IOException readError) {
               readError.printStackTrace();
               this.errorMessage = readError.getMessage();
               return false;
            }

            if (this.line == null) {
               break;
            }

            // blank lines change no line type
            if ("".equals(this.line.trim())) {
               continue;
            }

            int type2 = Character.getType(this.line.charAt(0));
            if (type2 != type) {
               --skipLines;
            }

            type = type2;
         }

         // The failed block still counts toward the scan index.
         ++this.spectrumIndex;
         return this.spectra.size() != 0;
      }
   }

   @Override
   public final void close() {
      try {
         this.reader.close();
      } catch (IOException e) {
         // ignored on close
      }

   }

   /**
    * Counts lines whose trimmed text starts with Z; on a read error it records the message and
    * returns 0.
    */
   private int countSpectra(File file) {
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
         int count = 0;

         String line;
         while((line = reader.readLine()) != null) {
            line = line.trim();
            if (!"".equals(line) && line.charAt(0) == 'Z') {
               ++count;
            }
         }

         return count;
      } catch (IOException e) {
         e.printStackTrace();
         this.errorMessage = e.getMessage();
         return 0;
      }
   }

   @Override
   public final Object next() {
      // Precondition: hasNext returned true; on an empty buffer ArrayList.get throws
      // IndexOutOfBoundsException.
      Spectrum spec = (Spectrum)this.spectra.get(0);
      this.spectra.remove(0);
      return spec;
   }
}
