// Stand-in for the Diva canvas library's diva.canvas.connector.ArcManipulator (not served by any
// registry): the manipulator registered for arc connectors; marks them like straight ones.
package diva.canvas.connector;

/**
 * Has end handles only; the library's ArcManipulator also adds a midpoint handle for bending the
 * arc.
 */
public class ArcManipulator extends ConnectorManipulator {
}
