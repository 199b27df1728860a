/*
 * Supplies GraphicArea with four fixed host rows: host name, OS type, OS version and agent
 * version. The labels and positions come from the resource and skin settings and are read once
 * into a static table shared by all instances. The values are read fresh from the Host on each
 * getValues call, so each repaint shows the host's current data. The gap and column style come
 * from the skin, defaulting to 5 and to column layout.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.util.Trace;

import java.awt.Color;
import java.awt.Point;
import java.util.MissingResourceException;

import javax.swing.Icon;

/**
 * Graphic that shows the general information of a host.
 */
public class HostGraphicArea extends GraphicArea {

    //  Locations where to place different string on the host graphic.
    public static final String BACKGROUND_COLOR_KEY = "host.background.color";
    public static final String HOSTNAME_LOC_X_KEY = "host.hostname.location.x";
    public static final String HOSTNAME_LOC_Y_KEY = "host.hostname.location.y";
    public static final String OS_TYPE_LOC_X_KEY = "host.os.type.location.x";
    public static final String OS_TYPE_LOC_Y_KEY = "host.os.type.location.y";
    public static final String OS_VERSION_LOC_X_KEY = "host.os.version.location.x";
    public static final String OS_VERSION_LOC_Y_KEY = "host.os.version.location.y";
    public static final String AGENT_VERSION_LOC_X_KEY = "host.agent.version.location.x";
    public static final String AGENT_VERSION_LOC_Y_KEY = "host.agent.version.location.y";
    /**
     * Must match the number of labels filled in getTable and of values returned by getValues,
     * since GraphicArea pairs them by index.
     */
    public static final int STRING_COUNT = 4;
    public static final String TEXT_GAP_KEY = "host.result.textgap";
    public static final String COLUMN_STYLE_KEY = "host.columnstyle";
    //  Keys to lookup for the different strings.
    public static final String HOSTNAME_KEY = "Host_Name";
    public static final String OS_TYPE_KEY = "OS_Type_";
    public static final String OS_VERSION_KEY = "OS_Version_";
    public static final String AGENT_VERSION_KEY = "Agent_Version_";
    //  Location of the strings for the host graphic
    private static final Object STRING_TABLE[][] = getTable();
    /**
     * The skin gap defaults to 5 pixels, and the column style defaults to on.
     */
    private static final int TEXT_GAP = SkinConstants.getInt(TEXT_GAP_KEY, 5);
    private static final boolean COLUMNS = SkinConstants.getBoolean(COLUMN_STYLE_KEY, true);
    private static final Color BACKGROUND_COLOR = SkinConstants.getColor(BACKGROUND_COLOR_KEY, SkinConstants.DEFAULT_COLOR);
    private Host m_Host = null;
    /** Creates a new instance of HostGraphicArea */
    public HostGraphicArea(Host host, Icon graphicImage) {

        super(graphicImage);

        m_Host = host;
        this.setBackground(BACKGROUND_COLOR);

    }

    /**
     * Row 0 holds the localized labels and row 1 their skin positions. Without skin settings, the
     * rows sit at x=0 with baselines at 20, 40, 60 and 80.
     */
    private static final Object[][] getTable() {

        Object result[][] = null;
        String string = null;
        Point point = null;

        try {

            //  Initialize the string for the host graphic
            result = new Object[2][STRING_COUNT];

            //  Strings
            result[0][0] = HBAConstants.getString(HOSTNAME_KEY);
            result[0][1] = HBAConstants.getString(OS_TYPE_KEY);
            result[0][2] = HBAConstants.getString(OS_VERSION_KEY);
            result[0][3] = HBAConstants.getString(AGENT_VERSION_KEY);

            //  Locations
            result[1][0] = SkinConstants.getPoint(HOSTNAME_LOC_X_KEY, HOSTNAME_LOC_Y_KEY, 0, 20);
            result[1][1] = SkinConstants.getPoint(OS_TYPE_LOC_X_KEY, OS_TYPE_LOC_Y_KEY, 0, 40);
            result[1][2] = SkinConstants.getPoint(OS_VERSION_LOC_X_KEY, OS_VERSION_LOC_Y_KEY, 0, 60);
            result[1][3] = SkinConstants.getPoint(AGENT_VERSION_LOC_X_KEY, AGENT_VERSION_LOC_Y_KEY, 0, 80);

        } catch (MissingResourceException mre) {

            // A null table makes GraphicArea skip the text and draw only the image.
            result = null;
            Trace.warn("Failed to load strings for World graphic--missing resource!");
        }

        return result;
    }

    protected Object[][] getStringTable() {
        return STRING_TABLE;
    }

    protected String[] getValues() {
        // The order must follow the table's label order: host name, OS type, OS version, agent
        // version.
        String values[] = new String[]{m_Host.getHostName(), m_Host.getOSType(), m_Host.getOSVersion(), m_Host.getAgentVersion()};
        return values;
    }

    protected boolean hasColumns() {
        return COLUMNS;
    }

    protected int getTextGap() {
        return TEXT_GAP;
    }

}
