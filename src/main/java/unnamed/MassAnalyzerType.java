/*
 * An enum of mass analyzer kinds with no extra state.
 */
package unnamed;

public enum MassAnalyzerType {
   Trap,
   TOF,
   FT
}
