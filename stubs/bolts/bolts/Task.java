// Stand-in for the Bolts framework's Task: the type only, as the Bolts interfaces in
// src/main/java name it.
package bolts.bolts;

/**
 * No methods, unlike Bolts' Task.
 */
public class Task<TResult> {
}
