/*
 * Static helpers shared by the fabric tools. They load images for Swing, style buttons, find a
 * component's frame, format and hex-convert values, shift IP addresses, and check a zone set
 * against its fabric. The formatters are created on first use, kept in static fields and reused on
 * every call. logMessage queues a LogMessage on the shared invoker, so the log entry is added
 * later on that invoker's dispatch thread. export writes text through EolBufferedOutputStream, so
 * line ends in the saved file follow the platform.
 */
package com.rennemex.util;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneAlias;
import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.qms.fabric.UserPreferences;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.tools.RolloverListener;

import java.awt.Container;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

public class FabricUtilities
{
    // Event queue for asynchronous invocations
    public static Invoker invoker = new Invoker();
    /**
     * The default toolkit is fetched once, and every image that getImage returns is loaded through
     * it.
     */
    public static final Toolkit appToolkit = Toolkit.getDefaultToolkit();

    public static Image getImage(String fileName)
    {
        // MediaTracker needs a component to track images against; this button serves only as that
        // component.
        JButton label = new JButton();
        String fileToFind = "/Images/" + fileName;
        // The absolute path /Images/<fileName> is resolved by the program's own class loader.
        URL url = FabricUtilities.class.getResource(fileToFind);
        Image image = null;

        if (url != null)
        {
            try
            {
                MediaTracker tracker = new MediaTracker(label);
                image = appToolkit.getImage(url);
                tracker.addImage(image, 0);
                // Toolkit.getImage loads lazily, so waitForAll blocks until the image has loaded
                // or failed before it is returned.
                tracker.waitForAll();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        //  If loading through the resource URL gave nothing, try to get
        //  the image straight from the file path.
        if (image == null)
        {
            image = appToolkit.getImage(fileToFind);
        }

        return image;
    }

    /**
     * Returns true if a zone of the zone set has a member of type 1
     * (switch port), directly or inside an alias, and the fabric of the
     * given chassis contains a switch whose company id is 524424.
     */
    public static boolean willFabricIsolate(ZoneSet zs, Chassis ipsZones)
    {
        boolean willIsolate = false;

        if (zs != null)
        {
            // Search for physical ports
            boolean portPresent = false;
            Zone z = zs.getFirstZone();

            // Every loop here stops as soon as portPresent is set, so the zones are scanned only
            // up to the first switch-port member.
            while (!portPresent && z != null)
            {
                ZoneMember zm = z.getFirstMember();
                while (!portPresent && zm != null)
                {
                    switch (zm.getType())
                    {
                        case 1: // switch port
                            portPresent = true;
                            break;
                        case 4: // alias
                            // A type-4 member is cast to ZoneAlias and its own members are checked
                            // for type 1; aliases are searched one level deep only.
                            ZoneMember amember = ((ZoneAlias) zm)
                                    .getFirstMember();
                            while (!portPresent && amember != null)
                            {
                                if (amember.getType() == 1)
                                    portPresent = true;

                                amember = ((ZoneAlias) zm)
                                        .getNextMember(amember);
                            }

                            break;
                    }

                    zm = z.getNextMember(zm);
                }

                z = zs.getNextZone(z);
            }

            // If there is a physical port in the zones, look for a switch
            // with company id 524424 in the fabric.
            if (portPresent)
            {
                // A null fabric leaves the result false even when a port was found.
                Fabric f = FabricList.getFabric(ipsZones);

                if (f != null)
                {
                    Chassis ipss = f.getFirstSwitch();

                    while (!willIsolate && ipss != null)
                    {
                        if (ipss.getWWName().getCompanyId() == 524424)
                            willIsolate = true;

                        ipss = f.getNextSwitch(ipss);
                    }
                }
            }
        }

        return willIsolate;
    }

    /**
     * Puts the text under the icon, centres both, sets a 2-pixel margin on every side, keeps the
     * button from taking focus on click and adds rollover handling.
     */
    public static void setButtonParameters(JButton b)
    {
        b.setVerticalTextPosition(SwingConstants.BOTTOM);
        b.setHorizontalTextPosition(SwingConstants.CENTER);
        b.setHorizontalAlignment(SwingConstants.CENTER);
        b.setMargin(new Insets(2, 2, 2, 2));
        b.setAlignmentY(0.5f);
        b.setRequestFocusEnabled(false);
        b.addMouseListener(new RolloverListener(b));
    }

    /**
     * Climbs the parent chain from cp to the first JFrame. Returns null for null input, when the
     * chain ends, or when a container is its own parent.
     */
    public static JFrame getFrame(Container cp)
    {
        if (cp == null) return null;
        boolean found = false;

        while (found == false)
        {
            if (cp instanceof JFrame)
            {
                found = true;
                // Setting found and continuing ends the loop with cp as the frame.
                continue;
            }

            Container newcp = cp.getParent();

            if (newcp == cp)
                return null;
            else
                cp = newcp;

            if (cp == null)
                return null;
        }

        return (JFrame) cp;
    }

    /**
     * Repeatedly cuts the text from the first '<' through the first '>', e.g. "a<b>c<i>d" gives
     * "acd". It stops as soon as the first '>' lies before the first '<'.
     */
    public static String removeHtml(String data)
    {
        while (data.indexOf('<') >= 0 && data.indexOf('>') > data.indexOf('<'))
        {
            int i = data.indexOf('<');
            int j = data.indexOf('>');
            data = (new StringBuffer(data.substring(0, i)))
                    .append((data.substring(j + 1))).toString();
        }

        return data;
    }

    /**
     * Created on the first formatString call with the default locale of that moment, then reused.
     */
    private static MessageFormat formatter;

    public static String formatString(String pattern, Object[] arguments)
    {
        if (formatter == null)
        {
            formatter = new MessageFormat("");
            formatter.setLocale(Locale.getDefault());
        }
        // The pattern is replaced on every call, so no pattern carries over between calls; e.g.
        // "{0} of {1}" with {3, 5} gives "3 of 5".
        formatter.applyPattern(pattern);
        return formatter.format(arguments);
    }

    private static NumberFormat numberFormatter;

    /**
     * Grouping and decimals follow the default locale at the first call, e.g. 1234.5 gives
     * "1,234.5" in an English locale.
     */
    public static String formatNumber(double number)
    {
        if (numberFormatter == null)
            numberFormatter = NumberFormat.getInstance(Locale.getDefault());

        return numberFormatter.format(new Double(number));
    }

    /**
     * The long and int overloads convert to double and share the same formatter.
     */
    public static String formatNumber(long number)
    {
        return formatNumber((double) number);
    }

    public static String formatNumber(int number)
    {
        return formatNumber((double) number);
    }

    /**
     * Writes each byte of buf from offset for len bytes as two lower-case hex digits, with
     * delimiter between bytes but not after the last. A null delimiter joins them directly, e.g.
     * {0x0A, 0xFF} with ":" gives "0a:ff".
     */
    public static String byteArrayToString(byte[] buf, int offset, int len,
            String delimiter)
    {
        int i;
        StringBuffer buffer = new StringBuffer();

        for (i = offset; i < (offset + len); i++)
        {
            String str;
            // toHexString sign-extends a negative byte: (byte) 0xFF becomes "ffffffff", and the
            // default branch keeps the last two digits, "ff".
            str = Integer.toHexString(buf[i]);

            switch (str.length())
            {
                case 0:
                    // 00
                    break;
                // A single digit, as 0x0A gives "a", is padded to "0a".
                case 1:
                    // 1 -> 01
                    str = new StringBuffer().append("0").append(str).toString();
                    break;
                case 2:
                    break;
                default:
                    str = str.substring(str.length() - 2);
            }
            buffer.append(str);

            if (i != offset + len - 1 && delimiter != null)
                buffer.append(delimiter);
        }

        return buffer.toString();
    }

    /**
     * Parses up to 16 hex digits, given without a prefix, into a long. More than 16 digits, an
     * empty string or a non-hex digit throws NumberFormatException.
     */
    public static long parseLongHexString(String ports)
            throws NumberFormatException
    {
        if (ports.length() > 16)
            throw new NumberFormatException();

        if (ports.length() == 16)
        {
            // We special case this because Long.decode
            // can't handle the upper bit of the nibble values >= 8.
            long wwpn_hi;
            long wwpn_lo;

            // The top byte is parsed apart and shifted into bits 56 to 63. For example,
            // "ffffffffffffffff" gives 0xff << 56 ORed with 0x00ffffffffffffff, which is -1.
            wwpn_hi = Long.decode(new StringBuffer().append("0x")
                    .append(ports.substring(0, 2)).toString()).longValue();
            wwpn_hi = (wwpn_hi << 56);

            wwpn_lo = Long.decode(new StringBuffer().append("0x")
                    .append(ports.substring(2)).toString()).longValue();
            return wwpn_hi | wwpn_lo;
        }
        else
        {
            // Fifteen or fewer hex digits stay below the sign bit, so Long.decode takes them
            // directly.
            return Long.decode(new StringBuffer().append("0x").append(ports)
                    .toString()).longValue();
        }
    }

    /**
     * Returns at once; the entry is added when the invoker's dispatch thread reaches it, after
     * anything queued earlier.
     */
    public static void logMessage(String msg)
    {
        LogMessage m = new LogMessage(msg);
        invoker.invokeLater(m);
    }

    /**
     * Lets the user pick a file, starting in the working directory from the user preferences, and
     * writes data to it. Confirmation or an error is shown in a dialog titled "<title> - Export".
     */
    public static void export(JFrame parent, String title, String data)
    {
        UserPreferences prefs = UserPreferences.getInstance();
        String dir = prefs.getWorkingDirectory();
        QFileChooser fd = new QFileChooser(dir);

        if (fd.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION)
        {
            try
            {
                File f = fd.getSelectedFile();

                if (f.exists())
                {
                    // Anything but Yes returns without touching the existing file.
                    if (JOptionPane.showConfirmDialog(parent,
                            "The file " + fd.getSelectedFile().toString()
                                    + " currently exists. "
                                    + "Do you wish to overwrite it?", title
                                    + " - " + "Export",
                            JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                        return;
                }
                else
                    f.createNewFile();

                // The stream turns each cr, lf or cr-lf pair in data into the platform line
                // separator; close flushes it and closes the file.
                FileOutputStream fos = new FileOutputStream(f);
                EolBufferedOutputStream fout = new EolBufferedOutputStream(fos);
                fout.write(data.getBytes());
                fout.close();
                JOptionPane.showMessageDialog(parent, "Data exported", title
                        + " - " + "Export", JOptionPane.INFORMATION_MESSAGE);
            }
            catch (IOException e)
            {
                // An IOException from creating, opening or writing the file is shown here instead
                // of being thrown.
                JOptionPane.showMessageDialog(parent, "Error saving zoning \n"
                        + e.toString(), title + " - " + "Export",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    // Throws and catches an exception to print the current stack trace
    public static void dumpStackTrace()
    {
        try
        {
            throw new Exception("FabricUtilities.dumpStackTrace()");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Returns the address whose last octet is the last octet of the given
    // address plus delta, e.g. 203.0.113.99 with delta 2 gives 203.0.113.101.
    // Returns null if the new address can't be resolved.
    public static InetAddress computeSpiderIpAddr(InetAddress pcIpAddr,
            int delta)
    {
        // Works on the dotted text of the address; the text up to and including the last '.' is
        // kept as the prefix.
        if (pcIpAddr == null)
            return null;

        String s = pcIpAddr.getHostAddress();
        int i = s.lastIndexOf(".");

        // This is the last octet of the address
        String hostname = s.substring(i + 1);
        int hostint = 0;

        try
        {
            // A last part that is not a number leaves hostint at 0, so the new last octet equals
            // delta.
            hostint = Integer.parseInt(hostname);
        }
        catch (Exception e)
        {
            // do nothing... take the defaults
        }

        // 1. Translate the last octet
        int neweth = hostint + delta;

        // 2. Convert the int back to a string
        StringBuffer sb;
        sb = new StringBuffer(s.substring(0, i + 1));
        sb.append(Integer.toString(neweth));

        // 3. Re-create the address from the string
        InetAddress addr;

        try
        {
            addr = InetAddress.getByName(sb.toString());
        }
        catch (Exception e)
        {
            addr = null;
        }

        return addr;
    }
}
