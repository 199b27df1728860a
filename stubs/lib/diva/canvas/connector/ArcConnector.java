// Stand-in for the Diva canvas library's diva.canvas.connector.ArcConnector (not served by any
// registry): the program only looks the class up by name to register a decorator for it and never
// makes one.
package diva.canvas.connector;

/**
 * Draws a straight line, unlike the library's ArcConnector, which draws an arc.
 */
public class ArcConnector extends StraightConnector {
    public ArcConnector(diva.canvas.Site tail, diva.canvas.Site head) {
        super(tail, head);
    }
}
