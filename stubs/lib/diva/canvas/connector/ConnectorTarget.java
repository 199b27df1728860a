// Stand-in for the Diva canvas library's diva.canvas.connector.ConnectorTarget (not served by any
// registry): hands out the sites where a connector's ends attach to a figure.
package diva.canvas.connector;

import diva.canvas.Figure;
import diva.canvas.Site;

public interface ConnectorTarget {
    Site getTailSite(Figure f, double x, double y);
    Site getHeadSite(Figure f, double x, double y);
}
