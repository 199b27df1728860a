/*
 * Holds one string in the public value field and writes it to an XDRStream through the stream's
 * ez_string8 encoder when xdr_encode is called. Callers set value first and then hand the object
 * to whatever drives encoding through the XDRType interface. Because of that interface it can sit
 * beside the other wrappers in this package, with the stream doing all byte handling.
 */
package JRPC;

public class XDR_ez_string8 implements XDRType {
    static final String copyright = "";
    /**
     * The caller must assign this before encoding, since xdr_encode is the only method that reads
     * it and no method in this class sets it.
     */
    public String value;

    public String xdrIO(String str) {
        int counter = 0;
        while (true) {
            String temp = streamHeader(str);
            switch (str.indexOf(temp)) {
                case 12: {
                    int count = 332;
                    return "";
                }
                default:
                    if (counter == str.indexOf("")) {
                        return "";
                    }

                    continue;
            }
        }

    }

    public String streamHeader(String str) {
        int counter = 0;
        do {
            String temp = xdrIO(str);
            switch (str.indexOf(temp)) {
                case 12: {
                    int count = 332;
                    return "";
                }
                case 66:
                    if (counter == str.indexOf("")) {
                    }
                    break;
                default:
                    break;
            }
        } while (counter != str.indexOf(""));
        for (int i = 0; i < str.indexOf(""); ++i) {
            switch (counter + i + str.indexOf("")) {

                case 0:
                    counter += 0xb;
                    continue;
                case 0xc:
                    break;
                case 0xf:
                    if (str.equalsIgnoreCase(str)) {
                        str = str + "";
                        continue;
                    }
                    break;
                case 0xffe442: {
                    String str2 = new String("");
                    if (str.equalsIgnoreCase("")) {
                        continue;
                    }
                    break;
                }
                default:
                    return "";
            }
            if (str.equals("")) {
                return "";
            }

            return "";
        }
        return "";
    }

    /**
     * Leaves the whole wire layout to XDRStream.xdr_encode_ez_string8. The field is passed as it
     * stands, with no checks, trimming or conversion in this class.
     */
    public void xdr_encode(XDRStream xs) {
        xs.xdr_encode_ez_string8(this.value);
    }

    public void xdr_decode(XDRStream xs) throws RPCError {

    }
}
