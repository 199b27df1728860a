/*
 * Loads and stores a saved view of Fibre Channel fabrics and Symmetrix systems as an XML document
 * whose user names and passwords are encrypted with a key derived from a file password. parse
 * walks View, then FcFabricList (Version, then FcFabric entries with Name, Proxy,
 * UserName/Password, FcSwitch and Link), then SymmetrixList, and registers everything in the
 * FabricList and SymmetrixList singletons. save walks those same singletons and writes the same
 * structure back. The static fields hold the open file, the default file, their passwords and a
 * changed flag, and the dialog-driven open and save methods set them before calling parse or save.
 * The password given to parse must equal the one used at save, or the credentials decode wrongly.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCDiscoverer;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricLink;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.ForeignSwitch;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Spider;
import com.rennemex.device.fcfabric.Symmetrix;
import com.rennemex.device.fcfabric.SymmetrixList;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.FabricUtilities;
import com.rennemex.util.Md5Crypt;
import com.rennemex.util.Xml;
import com.rennemex.util.XmlDocument;
import com.rennemex.util.xml.XmlAttribute;
import com.rennemex.util.xml.XmlPI;
import com.rennemex.util.xml.XmlTag;
import com.rennemex.util.xml.XmlText;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;

public class FcFabricsFile {
    
    /**
     * Fixed salt handed to Md5Crypt.crypt, so the key depends only on the file password. The same
     * password gives the same key on every save and load.
     */
    private static final String SALT = "$1$pyFWwzTk";
    
    /**
     * The only version parse accepts. save writes it into both FcFabricList and SymmetrixList, but
     * parse checks only the FcFabricList copy.
     */
    public static final int DEFAULT_VERSION = 1;
    private static final String PI_VERSION = "xml version=\"1.0\" encoding=\"UTF-8\"";
    private static final String FABRIC_LIST_TAG = "FcFabricList";
    private static final String VERSION_TAG = "Version";
    private static final String NAME_TAG = "Name";
    /**
     * Proxy keeps its address and WWN as attributes, not child tags.
     */
    private static final String PROXY_TAG = "Proxy";
    private static final String IP_ADDRESS_TAG = "IpAddress";
    private static final String USER_NAME_TAG = "UserName";
    private static final String PASSWORD_TAG = "Password";
    private static final String FABRIC_TAG = "FcFabric";
    private static final String SWITCH_TAG = "FcSwitch";
    private static final String TYPE_TAG = "Type";
    /**
     * Used both as a child tag of FcSwitch and as an attribute name on Proxy and Endpoint.
     */
    private static final String WWN_TAG = "WWN";
    private static final String LINK_TAG = "Link";
    private static final String ENDPOINT_TAG = "Endpoint";
    /**
     * Attribute on Endpoint holding the decimal port number.
     */
    private static final String PORT_TAG = "Port";
    private static final String DOMAIN_ID_TAG = "DomainID";
    private static final String SYMM_TAG = "Symmetrix";
    private static final String SYMM_LIST_TAG = "SymmetrixList";
    private static final String BASE_IP_ADDRESS_TAG = "BaseIpAddress";
    private static final String SLOT_NUMBER_TAG = "SlotNumber";
    private static final String VIEW_TAG = "View";
    /**
     * Lives in the user's working directory. saveDefault also finds that directory by searching a
     * stored path for this name.
     */
    public static final String DEFAULT_FAB_FILE_NAME = "fc_view.dft";
    
    /**
     * Target of saveFabrics. While it is null, saveFabrics first asks for a file through
     * saveFabricsAs.
     */
    public static File fabricsFile;
    /**
     * Encrypts and decrypts the credentials in fabricsFile.
     */
    public static String fabricsFilePassword;
    /**
     * Cleared after a successful open. When it is true, openFabrics offers to save before loading
     * another file.
     */
    public static boolean fabricsHaveChanged = false;
    
    public static boolean saveOnExitComplete = false;
    public static boolean readOnStartComplete = false;   
    /**
     * Built lazily by openDefault or saveDefault. It is kept apart from fabricsFile so loading the
     * default does not change where saveFabrics writes.
     */
    public static File defaultFabricsFile = null;
    /**
     * Cached after the first prompt. A failed default open resets it to null so the user is asked
     * again.
     */
    public static String defaultFabricsFilePassword = null;
        
    private static Fabric addFabric(String fabricName, InetAddress ipAddr, String un, String pw) {
        if (pw == null) {
            pw = new String("");
        }
        
        if (fabricName == null)
            return FabricList.getInstance().addFabric(ipAddr, fabricName, un, pw);
        
        Fabric fab = addFabric2(fabricName, ipAddr, un, pw);
        if (fab != null)
            return fab;
        // the name is taken by another address: try name[1], name[2], ...
        int j = 1;
        // The loop ends only through a return. Each suffix is either unused, used by this address,
        // or skipped.
        do {
            String name = new StringBuffer().append(fabricName).append('[').append(j).append(']').toString();
            fab = addFabric2(name, ipAddr, un, pw);
            if (fab != null)
                return fab;
            j++;
        } while (true);
    }

    /**
     * Gives one of three results: a new fabric if the name is unused, the existing fabric if it
     * has the same name and address, or null on a clash so the caller moves to the next suffix. A
     * reused fabric keeps its own credentials, because un and pw are passed only when a new fabric
     * is created.
     */
    private static Fabric addFabric2(String name, InetAddress ipAddr, String un, String pw) {
        if (pw == null)
            pw = new String("");
                
        Fabric fab = FabricList.getFabric(name);
        if (fab == null)
            return FabricList.getInstance().addFabric(ipAddr, name, un, pw);
        if (fab.getIpAddr().equals(ipAddr))
            return fab;
        return null;
    }
    
    /**
     * Converts a null name to an empty string so it can be compared with a stored name. Returns
     * null when the base address is already taken by a Symmetrix with another name.
     */
    private static Symmetrix addSymmetrix(String name, InetAddress ipAddr, String un, String pw) {        
        if (name == null)
            name = "";
           
        Symmetrix sym = addSymmetrix2(name, ipAddr, un, pw);
        if (sym != null)
            return sym;
        return null;
    }

    /**
     * A Symmetrix is matched by base address, not by name. An entry at that address is reused only
     * when the names are equal, and the new credentials are then not applied.
     */
    private static Symmetrix addSymmetrix2(String name, InetAddress ipAddr, String un, String pw) {
        Symmetrix sym = SymmetrixList.getSymmetrixByBaseIp(ipAddr);
        if (sym == null)
            return SymmetrixList.getInstance().addSymmetrix(ipAddr, name, un, pw);
        String curName = sym.getSymmetrixName();
        if ((curName == null && name == null) || (curName != null && curName.equals(name)))
            return sym;
        return null;        
    }
    
    /**
     * A tag with no children reads as null. A tag with exactly one text child reads as that text.
     * Any other content, such as nested tags or mixed content, is an IOException.
     */
    private static String parseString(XmlTag tag) throws IOException {
        if (tag == null)
            throw new IOException(new StringBuffer().append("failed parsing <").append(tag.name).append("> tag").toString());
        if (tag.elementList == null || tag.elementList.size() == 0) {
            // An empty tag yields null.
            return null;
        }
        if (tag.elementList.size() != 1 || !(tag.getElementAt(0) instanceof XmlText))
            throw new IOException(new StringBuffer().append("failed parsing <").append(tag.name).append("> tag").toString());
        
        XmlText text = (XmlText)tag.getElementAt(0);
        return text.textString;
    }

    /**
     * Finds the first child with the given name. A missing child throws with both tag names in the
     * message, while a present but empty child returns null rather than failing.
     */
    private static String parseString(XmlTag tag, String elemName) throws IOException {
        XmlTag elementTag = tag.getElement(elemName);
        if (elementTag == null)
            throw new IOException(new StringBuffer().append("failed parsing <").append(elemName)
                             .append("> in <").append(tag.name).append(">").toString());
        return parseString(elementTag);
    }

    /**
     * Needs exactly one text child that Integer.parseInt accepts. "12" gives 12 and "-3" gives -3,
     * while "0x0C" or " 12" fail. The NumberFormatException is swallowed so that every failure
     * reaches the single throw at the end.
     */
    private static int parseInt(XmlTag tag) throws IOException {
        if (tag != null) {
            if (tag.elementList != null) {
                if (tag.elementList.size() == 1) {
                    if (tag.getElementAt(0) instanceof XmlText) {
                        XmlText text = (XmlText)tag.getElementAt(0);
                        try {
                            return Integer.parseInt(text.textString);
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
        }
        // Shared failure exit for every check above.
        throw new IOException(new StringBuffer().append("failed parsing <").append(tag.name).append("> tag").toString());
    }

    private static int parseInt(XmlTag tag, String elemName) throws IOException {
        XmlTag elementTag = tag.getElement(elemName);
        if (elementTag == null)
            throw new IOException(new StringBuffer().append("failed parsing <").append(elemName)
                             .append("> in <").append(tag.name).append(">").toString());
        return parseInt(elementTag);
    }

    /**
     * InetAddress.getByName takes an address literal or a host name. A host name may need a name
     * lookup, and a name that cannot be resolved ends as an IOException.
     */
    private static InetAddress parseInetAddress(XmlTag tag) throws IOException {
        if (tag != null) {
            if (tag.elementList != null) {
                if (tag.elementList.size() == 1) {
                    if (tag.getElementAt(0) instanceof XmlText) {
                        XmlText text = (XmlText)tag.getElementAt(0);
                        try {
                            return InetAddress.getByName(text.textString);
                        } catch (UnknownHostException e) {
                        }
                    }
                }
            }
        }
        throw new IOException(new StringBuffer().append("failed parsing <").append(tag.name).append("> tag").toString());
    }

    private static InetAddress parseInetAddress(XmlTag tag, String elemName) throws IOException {
        XmlTag elementTag = tag.getElement(elemName);
        if (elementTag == null)
            throw new IOException(new StringBuffer().append("failed parsing <").append(elemName)
                             .append("> in <").append(tag.name).append(">").toString());
        return parseInetAddress(elementTag);
    }

    /**
     * An IllegalArgumentException from the WorldWideName constructor becomes an IOException,
     * matching the other parse helpers.
     */
    private static WorldWideName parseWWN(XmlTag tag) throws IOException {
        if (tag != null) {
            if (tag.elementList != null) {
                if (tag.elementList.size() == 1) {
                    if (tag.getElementAt(0) instanceof XmlText) {
                        XmlText text = (XmlText)tag.getElementAt(0);
                        try {
                            return new WorldWideName(text.textString);
                        } catch (IllegalArgumentException e) {
                        }
                    }
                }
            }
        }
        throw new IOException(new StringBuffer().append("failed parsing <").append(tag.name).append("> tag").toString());
    }

    private static WorldWideName parseWWN(XmlTag tag, String elemName) throws IOException {
        XmlTag elementTag = tag.getElement(elemName);
        if (elementTag == null)
            throw new IOException(new StringBuffer().append("failed parsing <").append(elemName)
                             .append("> in <").append(tag.name).append(">").toString());
        return parseWWN(elementTag);
    }

    
    /**
     * Writes two lowercase hex digits per byte. The 0xFF mask maps negative bytes to 0x80 through
     * 0xFF, and values below 0x10 get a leading zero, so {0x0A, (byte)0xF3} becomes "0af3" and the
     * output is always twice the input length.
     */
    private static String toHexString(byte[] a) {
        StringBuffer s = new StringBuffer(a.length * 2);
        for (int i=0; i < a.length; i++) {
            int x = a[i] & 0xFF;
            if (x < 0x10)
                s.append('0');
            s.append(Integer.toHexString(x));
        }
        return s.toString();
    }
    
    /**
     * Inverse of toHexString, and it accepts either case. An odd-length string gets a leading '0',
     * so "abc" is read as "0abc" and gives {0x0A, (byte)0xBC}.
     */
    private static byte[] toBytes(String s) {
        StringBuffer sb = new StringBuffer(s);
        if ((sb.length() % 2) > 0)
            sb.insert(0, '0');
        byte[] a = new byte[sb.length() / 2];
        for (int i=0; i < a.length; i++) {
            int ip2 = i*2;
            a[i] = (byte)(Character.digit(sb.charAt(ip2), 16) * 0x10 + 
                    Character.digit(sb.charAt(ip2 + 1), 16));
        }
    
        return a;
    }
    
    /**
     * XORs pt in place, repeating the key cyclically: byte i uses key[i % key.length]. Because XOR
     * undoes itself, the same call both encrypts and decrypts.
     */
    private static void xor(byte[] key, byte[] pt) {
        for (int i=0; i < pt.length; i++)
            pt[i] = (byte)(pt[i] ^ key[i % key.length]);
    }
    
    // Md5 crypt of the password, without the leading salt and separator.
    private static byte[] hash(String pw) {
        // Number of leading bytes skipped: the salt plus one separator. The key length is the
        // crypt output length minus this value.
        int i = SALT.length() + 1;
        byte[] hash = Md5Crypt.crypt(pw, SALT);
        byte[] out = new byte[hash.length - i];
        System.arraycopy(hash, i, out, 0, out.length);
        return out;
    }
    
    // Two length bytes followed by the text, padded to a multiple of the key length and XORed with the key.
    private static String encrypt(String pw, String s) {
        // Suppose the key is K bytes. The buffer is K bytes when the 2-byte header plus the text
        // fits. Otherwise it is rounded up to the next multiple of K. With K = 22 and a 30-byte
        // text, 32 bytes are needed and outLen = (32/22 + 1) * 22 = 44. A need of exactly 44 gives
        // (2 + 1) * 22 = 66, one extra block.
        byte[] key = hash(pw);
        // Uses the platform default charset, as does new String in decrypt, so the two match when
        // both run under the same default.
        byte[] pt = s.getBytes();
        int outLen = key.length;
        if (pt.length + 2 > outLen) {
            outLen = (((pt.length + 2) / outLen) + 1) * outLen;
        }
        byte[] out = new byte[outLen];
        // Big-endian 16-bit text length, so a 300-byte text stores 1 and 44. Bytes after the text
        // stay zero before the XOR.
        out[0] = (byte)(pt.length / 256);
        out[1] = (byte)(pt.length % 256);
        System.arraycopy(pt, 0, out, 2, pt.length);
        // The length header is XORed along with the text, so the length cannot be read without the
        // right key.
        xor(key, out);
        return toHexString(out);
    }
    
    /**
     * Reverses encrypt: hex to bytes, XOR with the key from the same password, read the 16-bit
     * length, then copy that many bytes that follow the header. A wrong password is reported only
     * when the decoded length exceeds the buffer. Otherwise it returns text that differs from what
     * was saved, without any error.
     */
    private static String decrypt(String pw, String s) throws IOException {
        byte[] key = hash(pw);
        byte[] in = toBytes(s);
        xor(key, in);
        // Example: decoded header bytes 0x01 and 0x2C give 256 + 44 = 300.
        int outLen = ((in[0] & 0xFF) << 8) + (in[1] & 0xFF);
        if (outLen > in.length)
            throw new IOException("File has become corrupted");
        byte[] out = new byte[outLen];
        System.arraycopy(in, 2, out, 0, out.length);
        return new String(out);
    }
    
    public static void parse(String fileName, String pw) throws IOException {
        parse(new File(fileName), pw);
    }
    
    /**
     * Reads "default.fab" relative to the process's current directory with an empty password. That
     * is a different file from DEFAULT_FAB_FILE_NAME, which openDefault uses.
     */
    public static void parseDefault() throws IOException{
        parse(new File("default.fab"), "");
    }    
    
    /**
     * Adds the file's fabrics and Symmetrix systems to the singleton lists and does not clear them
     * first. Each fabric is started as soon as its switches and links are added. A failure
     * part-way through leaves the fabrics read so far registered and started.
     */
    public static void parse(File file, String pw) throws IOException{
        if (pw == null) {
            //The file may be encrypted with an empty password
            pw = new String("");
        }
        XmlDocument doc;
        try {
            // Any read or syntax error is replaced by a message naming only the file, and the
            // original cause is dropped.
            doc = Xml.parse(file);
        } catch (IOException e) {
            throw new IOException(new StringBuffer().append("failed parsing \"")
                                  .append(file.getName()).append("\"").toString());
        }

        XmlTag view = doc.getElement(VIEW_TAG);
        if (view == null)
            throw new IOException("failed parsing <View> tag");
        
        XmlTag fabricList = view.getElement(FABRIC_LIST_TAG);
        if (fabricList == null)
            throw new IOException(new StringBuffer().append("failed parsing <")
                                  .append(FABRIC_LIST_TAG).append("> tag").toString());
        // Version is a child text tag of FcFabricList, and any value other than DEFAULT_VERSION
        // stops the load.
        int version = parseInt(fabricList, VERSION_TAG);
        if (version != DEFAULT_VERSION)
            throw new IOException(new StringBuffer().append("unrecognized version (").append(version).append(")").toString());
        // The loop advances with getNextElement and ends when it returns null. With no FcFabric
        // tags, no fabrics are added.
        XmlTag fabricTag = fabricList.getElement(FABRIC_TAG);
        
        while (fabricTag != null) {
            XmlTag fabricNameTag = fabricTag.getElement(NAME_TAG);
            // Name is optional. Without it the name is null, and addFabric registers the fabric
            // without any rename check.
            String fabricName = fabricNameTag == null ? null : parseString(fabricNameTag);
            XmlTag proxy = fabricTag.getElement(PROXY_TAG);
            // An UnknownHostException is an IOException, so an unresolvable IpAddress attribute
            // ends the whole parse.
            InetAddress ipAddr = InetAddress.getByName((String)proxy.getAttribute(IP_ADDRESS_TAG).getValue());
            XmlAttribute wwnAttr = proxy.getAttribute(WWN_TAG);
            WorldWideName wwn = null;
            // The WWN attribute is optional. Without it the agent's connection WWN is null, and no
            // switch gets the discovered-by-address mark below.
            if (wwnAttr != null)
                wwn = new WorldWideName((String)wwnAttr.getValue());
            
            // user name and password
            String un = null;
            String pw2 = null;
            XmlTag unTag = fabricTag.getElement(USER_NAME_TAG);
            XmlTag pwTag = fabricTag.getElement(PASSWORD_TAG);
            // UserName and Password must come as a pair, and a file with only one of them is
            // rejected.
            if (unTag != null && pwTag == null)
                throw new IOException(new StringBuffer().append("failed parsing <")
                                      .append(PASSWORD_TAG).append("> tag").toString());
            else if (unTag == null && pwTag != null)
                throw new IOException(new StringBuffer().append("failed parsing <")
                                      .append(USER_NAME_TAG).append("> tag").toString());
            
            if (unTag != null && pwTag != null) {
                // Both values are decrypted with the file password. When the pair is absent, un
                // and pw2 stay null, and addFabric turns the null password into an empty string.
                un = decrypt(pw, parseString(unTag));
                pw2 = decrypt(pw, parseString(pwTag));
            }
            
            Fabric fabric = addFabric(fabricName, ipAddr, un, pw2);
            
            // The fabric may be one that already existed (see addFabric2). Its agent gets the
            // connection WWN before any switch is added, so the comparison further down can find
            // the proxy switch.
            UtilAgent agent = (UtilAgent)fabric.getComAgent();
            agent.setConnectionWwn(wwn);
            
            XmlTag switchTag = fabricTag.getElement(SWITCH_TAG);
            while (switchTag != null) {
                WorldWideName switchWwn = parseWWN(switchTag, WWN_TAG);
                int domainId = parseInt(switchTag, DOMAIN_ID_TAG);
                XmlTag typeTag = switchTag.getElement(TYPE_TAG);
                // A switch entry without Type is restored as a ForeignSwitch, and no Name is read
                // for it.
                if (typeTag == null) {
                    // foreign switch
                    Chassis chassis = new ForeignSwitch(domainId << 16, switchWwn, agent, 6);
                    fabric.addSwitch(chassis);
                } else {
                    // A typed switch must also have Name, and Type must be a valid integer.
                    String switchName = parseString(switchTag, NAME_TAG);
                    int chassisType = parseInt(typeTag);
                    
                    Chassis s = FCDiscoverer.createChassis(switchName, switchWwn, domainId,
                                                           chassisType, agent);
                    // Only the typed switch whose WWN equals the proxy's WWN is marked as reached
                    // by IP address.
                    if (switchWwn.equals(agent.getConnectionWwn()))
                        s.setDiscoveredByIpAddress(true);
                    fabric.addSwitch(s);
                }
                switchTag = fabricTag.getNextElement(switchTag);
            }
            
            XmlTag linkTag = fabricTag.getElement(LINK_TAG);
            while (linkTag != null) {
                // A Link needs two Endpoint children: the first one found, then the one after it.
                XmlTag end1 = linkTag.getElement(ENDPOINT_TAG);
                XmlTag end2 = linkTag.getNextElement(end1);
                
                XmlAttribute wwnAttr1 = end1.getAttribute(WWN_TAG);
                WorldWideName wwn1 = new WorldWideName((String)wwnAttr1.getValue());
                String portAttr1 = (String)end1.getAttribute(PORT_TAG).getValue();
                // Integer.parseInt throws the unchecked NumberFormatException here, which is not
                // turned into an IOException.
                int port1 = Integer.parseInt(portAttr1);
                
                XmlAttribute wwnAttr2 = end2.getAttribute(WWN_TAG);
                WorldWideName wwn2 = new WorldWideName((String)wwnAttr2.getValue());
                String portAttr2 = (String)end2.getAttribute(PORT_TAG).getValue();
                int port2 = Integer.parseInt(portAttr2);
                
                // All FcSwitch entries are added before any Link is read, so in the document a
                // link may come before or after its switches. Its WWNs must name switches of this
                // same fabric.
                fabric.addLink(fabric.getSwitchByWWN(wwn1), port1, fabric.getSwitchByWWN(wwn2), port2);
                
                linkTag = fabricTag.getNextElement(linkTag);
            }
            
            // Started only after its switches and links are in place.
            fabric.start();
            
            fabricTag = fabricList.getNextElement(fabricTag);
        }
        
        // SymmetrixList is required even when it has no entries. Its Version child is not checked.
        XmlTag symmList = view.getElement(SYMM_LIST_TAG);
        if (symmList == null)
            throw new IOException(new StringBuffer().append("failed parsing <")
                                  .append(SYMM_LIST_TAG).append("> tag").toString());
        XmlTag symmTag = symmList.getElement(SYMM_TAG);
        
        while (symmTag != null) {
            String symmName = null;
            // An empty Name tag also gives null here, without an exception. addSymmetrix then uses
            // an empty string for it.
            try {
                symmName = parseString(symmTag, NAME_TAG);
            } catch (IOException e) {
                // the name is optional
            }
            // BaseIpAddress is required, and an unresolvable value ends the parse.
            InetAddress ipAddr = parseInetAddress(symmTag, BASE_IP_ADDRESS_TAG);
            String un, pw2;
            // Unlike fabrics, a Symmetrix without stored credentials gets empty strings rather
            // than null.
            un = new String();
            pw2 = new String();
            XmlTag unTag = symmTag.getElement(USER_NAME_TAG);
            XmlTag pwTag = symmTag.getElement(PASSWORD_TAG);
            if (unTag != null && pwTag == null)
                throw new IOException(new StringBuffer().append("failed parsing <")
                                      .append(PASSWORD_TAG).append("> tag").toString());
            else if (unTag == null && pwTag != null)
                throw new IOException(new StringBuffer().append("failed parsing <")
                                      .append(USER_NAME_TAG).append("> tag").toString());
            
            if (unTag != null && pwTag != null) {
                un = decrypt(pw, parseString(unTag));
                pw2 = decrypt(pw, parseString(pwTag));
            }
            
            Symmetrix symmetrix = addSymmetrix(symmName, ipAddr, un, pw2);
            XmlTag switchTag = symmTag.getElement(SWITCH_TAG);
            while (switchTag != null) {
                WorldWideName wwn = parseWWN(switchTag, WWN_TAG);
                int domainId = parseInt(switchTag, DOMAIN_ID_TAG);
                // SlotNumber is read and must be a valid integer for every entry, including the
                // Type-less ones skipped below.
                int slotNumber = parseInt(switchTag, SLOT_NUMBER_TAG);
                XmlTag typeTag = switchTag.getElement(TYPE_TAG);
                int chassisType;
                // Entries without Type are skipped, so there is no foreign-switch case under a
                // Symmetrix.
                if (typeTag != null) {
                    chassisType = parseInt(typeTag);
                    String switchName = parseString(switchTag, NAME_TAG);
                    // each slot is reached at the base address plus the slot number
                    InetAddress slotIpAddr = InetAddress.getByName(UtilMessage.ipConvert(UtilMessage.inetToIp(ipAddr) + slotNumber));
                    // Each slot gets its own agent with the Symmetrix's user name and password.
                    // Its message thread is started before the chassis is created with that agent.
                    UtilAgent slotAgent = new UtilAgent(slotIpAddr);
                    slotAgent.getLoginInfo().setUsername(un);
                    slotAgent.getLoginInfo().setPassword(pw2);
                    
                    slotAgent.startMessageThread();
                    Chassis chas = FCDiscoverer.createChassis(switchName, wwn, domainId, chassisType, slotAgent);
                    // Marked unconditionally, since every slot chassis is reached directly at its
                    // own address.
                    chas.setDiscoveredByIpAddress(true);
                    // Stored under the slot number read from the file, not under the order of the
                    // entries.
                    symmetrix.addSpider(slotNumber, chas);
                }
                
                switchTag = symmTag.getNextElement(switchTag);
            }
            
            symmTag = symmList.getNextElement(symmTag);
        }
    }
    
    public static void save(String fileName, String pw) throws IOException {
        save(new File(fileName), pw);
    }
    
    /**
     * Always writes DEFAULT_VERSION, so files saved here pass the version check in parse.
     */
    public static void save(File file, String pw) throws IOException {
        save(file, DEFAULT_VERSION, pw);
    }
    
    /**
     * Saves the singleton lists to fc_view.dft in the working directory under a remembered
     * password. Returns -1 when the password dialog reports state 1 and 1 otherwise. The path is
     * rebuilt if the working directory has changed since it was last used.
     */
    public static int saveDefault() throws IOException
    {     	
    	String dir = UserPreferences.getInstance().getWorkingDirectory();
        if (defaultFabricsFile == null) {
       		 defaultFabricsFile = new File(dir + File.separator + DEFAULT_FAB_FILE_NAME);
        } else {
        	String tmp = defaultFabricsFile.getAbsolutePath();
        	// Recovers the directory by cutting the stored path just before the separator in front
        	// of the file name. "/home/u/work/fc_view.dft" gives "/home/u/work". If that differs
        	// from the current working directory, the path is rebuilt there.
        	if (!dir.equals(new StringBuffer(tmp).substring(0, (tmp.indexOf(DEFAULT_FAB_FILE_NAME) - 1))))
        		defaultFabricsFile = new File(dir + File.separator + DEFAULT_FAB_FILE_NAME);
        }

        if (defaultFabricsFilePassword == null){
        	 //Ask user for a password here.
       		 DefaultFilePasswordDialog dlg = new DefaultFilePasswordDialog(MainFrame.instance(), 2);
           	dlg.setVisible(true);
           	int state = dlg.getState();        	
           	if(state == 0)
           	{
           		// The trimmed password is cached, so later saves in this session write without
           		// asking.
           		defaultFabricsFilePassword = dlg.getPassword().trim();
           		FcFabricsFile.save(defaultFabricsFile, defaultFabricsFilePassword);                        
           	}
           	else if(state == 1)
           		return -1;     		
        }else
        	FcFabricsFile.save(defaultFabricsFile, defaultFabricsFilePassword); 
        
        return 1;
    }


    /**
     * Builds the whole document in memory from the singleton lists. The file is written only by
     * the final Xml.format call.
     */
    public static void save(File file, int version, String pw) throws IOException {
        XmlDocument doc = new XmlDocument();
        doc.piList.addElement(new XmlPI(PI_VERSION));
        
        if (pw == null) {
            // An empty password is used when none is given.
            pw = new String("");
        }
        
        XmlTag view = new XmlTag(VIEW_TAG);
        doc.add(view);
        
        XmlTag fabricList = new XmlTag(FABRIC_LIST_TAG);
        view.add(fabricList);
        
        XmlTag versionTag = new XmlTag(VERSION_TAG);
        versionTag.addText(Integer.toString(version));
        fabricList.add(versionTag);

        Fabric fabric = null;
        // With no fabrics the loop is skipped, and FcFabricList holds only Version.
        if (FabricList.getInstance().size() > 0)
            fabric = FabricList.getFirstFabric();
        while (fabric != null) {
            XmlTag fabricTag = new XmlTag(FABRIC_TAG);
            
            String name = fabric.getFabricName();
            // A null name is left out, matching parse, which treats Name as optional.
            if (name != null) {
                XmlTag nameTag = new XmlTag(NAME_TAG);
                nameTag.add(new XmlText(name));
                fabricTag.add(nameTag);
            }
            
            XmlTag proxy = new XmlTag(PROXY_TAG);
            InetAddress ipAddr = fabric.getComAgent().getIpAddress();
            // getHostAddress writes an address literal, so parse's getByName needs no name lookup.
            proxy.addAttribute(new XmlAttribute(IP_ADDRESS_TAG, ipAddr.getHostAddress()));
            Chassis connSwitch = fabric.getConnectionSwitch();
            // The WWN attribute is written only when a connection switch is known. parse then
            // leaves the agent's connection WWN null.
            if (connSwitch != null)
                proxy.addAttribute(new XmlAttribute(WWN_TAG, connSwitch.getWWName().delimit()));
            fabricTag.add(proxy);
            
            String un = fabric.getUserName();
            if (un != null) {
                XmlTag userNameTag = new XmlTag(USER_NAME_TAG);
                // Each credential is encrypted on its own with the file password, so each tag
                // holds its own length header.
                userNameTag.add(new XmlText(encrypt(pw, un)));
                fabricTag.add(userNameTag);
            }
            
            String pw2 = fabric.getPassword();
            if (pw2 != null) {
                XmlTag passwordTag = new XmlTag(PASSWORD_TAG);
                passwordTag.add(new XmlText(encrypt(pw, pw2)));
                fabricTag.add(passwordTag);
            }
            
            Chassis sw = fabric.getFirstSwitch();
            while (sw != null) {
                XmlTag switchTag = new XmlTag(SWITCH_TAG);
                 
                // Only SanboxChassis get Name and Type. Other switches carry just WWN and
                // DomainID, and parse restores such Type-less entries as ForeignSwitch.
                if (sw instanceof SanboxChassis) {
	                SanboxChassis chas = (SanboxChassis)sw;
		
    	            XmlTag switchName = new XmlTag(NAME_TAG);
        	        switchName.addText(chas.getChassisName());
            	    switchTag.add(switchName);
	                
	                XmlTag typeTag = new XmlTag(TYPE_TAG);
        	        typeTag.addText(Integer.toString(chas.getChassisType()));
            	    switchTag.add(typeTag);
            	}

                XmlTag wwnTag = new XmlTag(WWN_TAG);
                wwnTag.addText(sw.getWWName().delimit());
                switchTag.add(wwnTag);
                
                XmlTag domainTag = new XmlTag(DOMAIN_ID_TAG);
                domainTag.addText(Integer.toString(sw.getDomainId()));
                switchTag.add(domainTag);

                fabricTag.add(switchTag);
                sw = fabric.getNextSwitch(sw);
            }
            
            FabricLink link = fabric.getFirstLink();
            while (link != null) {
                // Endpoints are written switch1/port1 then switch2/port2, the order in which parse
                // reads them back.
                XmlTag linkTag = new XmlTag(LINK_TAG);                            //<Link>
                XmlTag end1Tag = new XmlTag(ENDPOINT_TAG);                       // <Endpoint>
                end1Tag.addAttribute(new XmlAttribute(WWN_TAG, 
                        link.getSwitch1().getWWName().delimit()));                 //   WWN=
                end1Tag.addAttribute(new XmlAttribute(PORT_TAG, 
                        Integer.toString(link.getPortNumber1())));                 //   Port=
                linkTag.add(end1Tag);                                              // </Endpoint>
                XmlTag end2Tag = new XmlTag(ENDPOINT_TAG);                       // <Endpoint>
                end2Tag.addAttribute(new XmlAttribute(WWN_TAG, 
                        link.getSwitch2().getWWName().delimit()));                 //   WWN=
                end2Tag.addAttribute(new XmlAttribute(PORT_TAG, 
                        Integer.toString(link.getPortNumber2())));                 //   Port=
                linkTag.add(end2Tag);                                              // </Endpoint>
                fabricTag.add(linkTag);                                        //</Link>
                link = fabric.getNextLink(link);
            }
            
            fabricList.add(fabricTag);
            fabric = FabricList.getNextFabric(fabric);
        }
        
        XmlTag symmList = new XmlTag(SYMM_LIST_TAG);
        view.add(symmList);
        
        // Written for symmetry with FcFabricList, though parse never reads this Version.
        versionTag = new XmlTag(VERSION_TAG);
        versionTag.addText(Integer.toString(version));
        symmList.add(versionTag);

        SymmetrixList symmlist = SymmetrixList.getInstance();
        Symmetrix symm = null;
        int symmlistSize = symmlist.size();
        // This first fetch only makes symm non-null so the loop can start. Each pass fetches its
        // own entry, and a null entry ends the loop.
        if (symmlistSize > 0)
            symm = symmlist.getSymmetrixAt(0);
        for (int k=0; k< symmlistSize && symm != null; k++) {
        	
        	symm = symmlist.getSymmetrixAt(k);
        	if(symm == null)
        		break;
            XmlTag symmTag = new XmlTag(SYMM_TAG);
            String symName = symm.getSymmetrixName();
            // A null or empty name is left out. parse reads a missing name back as an empty
            // string, so both cases restore the same way.
            if (symName != null && !symName.equals("")) {
                XmlTag nameTag = new XmlTag(NAME_TAG);
                nameTag.add(new XmlText(symName));
                symmTag.add(nameTag);
            }
                        
            InetAddress baseAddr = symm.getBaseIpAddress();
            if (baseAddr != null){
                XmlTag baseAddrTag = new XmlTag(BASE_IP_ADDRESS_TAG);
                baseAddrTag.add(new XmlText(baseAddr.getHostAddress()));
                symmTag.add(baseAddrTag);
            }
        
            String un = symm.getUserName();
            if (un != null) {
                XmlTag unTag = new XmlTag(USER_NAME_TAG);
                unTag.add(new XmlText(encrypt(pw, un)));
                symmTag.add(unTag);
            }
            String pw2 = symm.getPassword();
            if (pw2 != null) {
                XmlTag pwTag = new XmlTag(PASSWORD_TAG);
                pwTag.add(new XmlText(encrypt(pw, pw2)));
                symmTag.add(pwTag);
            }

            // Walks every slot index and skips empty slots. The stored SlotNumber comes from the
            // Spider itself, not from this loop index.
            for (int i=0; i < symm.getSlotCount(); i++) {
                Chassis spider = symm.getSpider(i);
                if (spider == null) {
                    continue;
                } else {
                	
                    XmlTag spiderTag = new XmlTag(SWITCH_TAG);   
                    
	                if(spider instanceof SanboxChassis)
	                {                
	        	        SanboxChassis chas = (SanboxChassis)spider;
                
		                XmlTag chassisName = new XmlTag(NAME_TAG);                        
    		            chassisName.addText(chas.getChassisName());
        		        spiderTag.add(chassisName);
                
                		XmlTag typeTag = new XmlTag(TYPE_TAG);                        
	                	typeTag.addText(Integer.toString(chas.getChassisType()));
    	                spiderTag.add(typeTag);
        	        }
                
                    XmlTag wwnTag = new XmlTag(WWN_TAG);
                    wwnTag.addText(spider.getWWName().delimit());
                    spiderTag.add(wwnTag);
                    
                    XmlTag domainTag = new XmlTag(DOMAIN_ID_TAG);
                    domainTag.addText(Integer.toString(spider.getDomainId()));
                    spiderTag.add(domainTag);
                
                    XmlTag slotTag = new XmlTag(SLOT_NUMBER_TAG);
                    slotTag.addText(Integer.toString(((Spider)spider).getSlotNumber()));
                    spiderTag.add(slotTag);

                	symmTag.add(spiderTag);
                }
            }
            symmList.add(symmTag);
        }
        
        // Writes the finished document to the file.
        Xml.format(doc, file);
    }
    
    /**
     * Saves to the current file under its password, or first asks for a file when none is set. Any
     * exception is shown in an error dialog naming the path, and false is returned.
     */
    public static boolean saveFabrics() {
        if (fabricsFile == null)
            return saveFabricsAs();
        try {
            save(fabricsFile, fabricsFilePassword);
        } catch (Exception e) {
            Object[] args = {fabricsFile.getPath()};
            String msgText = FabricTreeControl.getResource("menu.file.save.failed");
            JOptionPane.showMessageDialog(MainFrame.instance(),
                                          FabricUtilities.formatString(msgText, args),
                                          FabricTreeControl.getResource("menu.file.save"),
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }
    
    /**
     * Asks for a file name and password (dialog mode 1), confirms before overwriting an existing
     * file, then saves through saveFabrics. A cancelled dialog, a refused overwrite, an unwritable
     * file or any exception all return false. In those cases fabricsFile and its password are left
     * unchanged, because they are assigned only after every check passes.
     */
    public static boolean saveFabricsAs() {
        try {
            FcFabricFileDialog dlg = new FcFabricFileDialog(MainFrame.instance(), 1);
            if (fabricsFile != null)
                dlg.setFabricFile(fabricsFile.toString());
            dlg.setVisible(true);
            if (dlg.getState() != 0) {
                return false;
            }
            // Made absolute so the overwrite prompt shows the full path.
            String fileString = new File(dlg.getFabricFileName()).getAbsolutePath();
            File file = new File(fileString);
            
            if (file.exists()) {
                String matchString = new StringBuffer().append(FabricTreeControl.getResource("menu.file.saveViewAs.file"))
                                .append("  '")
                                .append(fileString)
                                .append("'  ")
                                .append(FabricTreeControl.getResource("menu.file.saveViewAs.alreadyExists"))
                                .toString();

                if (PopupDialog.showDialog(MainFrame.instance(),
                                           1,
                                           matchString) == false) {
                    return false;
                }
            }

            // Creates the file if it is missing, so canWrite can be checked for a new file as
            // well. For an existing file it does nothing.
            file.createNewFile();
            if (!file.canWrite()) {
                return false;
            }
            fabricsFile = file;
            fabricsFilePassword = dlg.getPassword();
        } catch (Exception e) {
            return false;
        }
        
        // fabricsFile is now non-null, so saveFabrics saves directly instead of calling back here.
        return saveFabrics();
    }
    
    /**
     * Loads the default file from the working directory, asking for its password once. Returns
     * false only when the password dialog reports state -1, and true when there is no default
     * file, when the dialog is otherwise dismissed, and after any load success or failure. The
     * path is built and checked for existence only on the first call.
     */
    public static boolean openDefault() {
    	//The default file lives in the user's working directory
        if (defaultFabricsFile == null) {
        	String dir = UserPreferences.getInstance().getWorkingDirectory();
    		defaultFabricsFile = new File(dir + File.separator + DEFAULT_FAB_FILE_NAME);
    		if(!defaultFabricsFile.exists()) 
    			return true;//No default fabrics file
        } 
   
        // Dialog state 0 means a password was entered, -1 means the open is cancelled, and any
        // other state skips loading and returns true.
        if (defaultFabricsFilePassword == null){
        	 //Ask user for a password here.
       		 DefaultFilePasswordDialog dlg = new DefaultFilePasswordDialog(MainFrame.instance(), 1);
           	dlg.setVisible(true);
           	int state = dlg.getState();
           	if(state == 0)
           	{
           		defaultFabricsFilePassword = dlg.getPassword().trim();          		
           	}
           	else if(state == -1)
           		return false;
           	else{
           		return true;
           	}
        }
        // keep the current file and password to restore them afterwards
        File tmpFabricsFile = fabricsFile;
        String tmpFabricsFilePassword = fabricsFilePassword;
        try { 			
        	// Swapped in so the error message below can use fabricsFile, then swapped back.
        	fabricsFile = defaultFabricsFile;
        	fabricsFilePassword = defaultFabricsFilePassword;
        	FcFabricsFile.parse(fabricsFile, fabricsFilePassword);        	
        	// The freshly loaded default content counts as unchanged.
        	fabricsHaveChanged = false;        	        	
        } catch (IOException e) {
        	defaultFabricsFilePassword = null; //Ask for the password again next time
            Object[] args = new Object[1];
            if (fabricsFile == null) {
                args[0] = e.getMessage();
            } else {
                args[0] = fabricsFile.getPath();
            }

            String msgText = FabricTreeControl.getResource("menu.file.open.failed");
            JOptionPane.showMessageDialog(MainFrame.instance(),
                                          FabricUtilities.formatString(msgText, args),
                                          FabricTreeControl.getResource("menu.file.openView"),
                                          JOptionPane.ERROR_MESSAGE);
        }
        // Restored after both success and failure, so saveFabrics keeps writing to the file the
        // user opened, not to the default.
        fabricsFile = tmpFabricsFile;
        fabricsFilePassword = tmpFabricsFilePassword;
        
        return true;
    }
    
    /**
     * Loads a file chosen in the open dialog (mode 0), first offering to save unsaved changes.
     * JOptionPane returns 0 for Yes, 1 for No, 2 for Cancel and -1 when the dialog is closed. Yes
     * always goes through saveFabricsAs, even when a file is already set, and No continues without
     * saving.
     */
    public static void openFabrics() {
        // ask whether unsaved changes should be saved first
    	if (fabricsHaveChanged && (FabricList.getInstance().size() !=0 || SymmetrixList.getInstance().size() != 0)) {
            int n = JOptionPane.showConfirmDialog(MainFrame.instance(),
                                                  FabricTreeControl.getResource("menu.file.open.confirmSave"),
                                                  FabricTreeControl.getResource("menu.file.openView"),
                                                  JOptionPane.YES_NO_CANCEL_OPTION);
            if (n == 2 || n == -1)
                return;
            if (n == 0) {
                // Save option. If they don't save it we won't open.
                if (!saveFabricsAs())
                    return;
            }
        }
                
        try {            
            FcFabricFileDialog dlg = new FcFabricFileDialog(MainFrame.instance(), 0);
            if (fabricsFile != null)
                dlg.setFabricFile(fabricsFile.toString());
            dlg.setVisible(true);
            if (dlg.getState() != 0) {
                return;
            }
            // Replaced before parsing, so after a failed load the file and password still point at
            // the chosen file. parse itself does not clear the lists, so content loaded before the
            // failure stays registered.
            fabricsFile = new File(dlg.getFabricFileName());
            fabricsFilePassword = dlg.getPassword();
            parse(fabricsFile, fabricsFilePassword);
            fabricsHaveChanged = false;
        } catch (Exception e) {
            Object[] args = new Object[1];
            // The message shows the path when a file is set, otherwise the exception text.
            if (fabricsFile == null) {
                args[0] = e.getMessage();
            } else {
                args[0] = fabricsFile.getPath();
            }

            String msgText = FabricTreeControl.getResource("menu.file.open.failed");
            JOptionPane.showMessageDialog(MainFrame.instance(),
                                          FabricUtilities.formatString(msgText, args),
                                          FabricTreeControl.getResource("menu.file.openView"),
                                          JOptionPane.ERROR_MESSAGE);
        }
    }
}
