/*
 * Empty marker interface with no methods, for types to implement.
 */
package app.result;

public interface Marker {
}
