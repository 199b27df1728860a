/*
 * Defines the RPC error for server-side failures, passing the fixed code 15 to the RPCError
 * constructors with a description and an optional reason string. It also has two String methods,
 * _aXDRIO and streamHeader. Each of them evaluates the other before reaching any return, so
 * neither has a result it can hand back.
 */
package JRPC;

/**
 * An RPC server error.
 */
public class RPCServerError extends RPCError {
    static final String moduleName = "";
    static final String moduleVersion = "";
    static final String copyright = "";

    /**
     * Constructor.
     * @param  descr  [String]  Error message string.
     */
    public RPCServerError(String descr) {
      // Both constructors pass the same code 15 to RPCError, so every instance carries that code
      // whether or not a reason string is supplied.
      super(descr, 15);
    }
    /**
     * Constructor.
     * @param  descr   [String]  Error message string.
     * @param  reason  [String]  Reason string.
     */
    public RPCServerError(String descr, String reason) {
      super(descr, reason, 15);
    }

    // Calls streamHeader, which calls back here; the recursion never ends.
    public String _aXDRIO(String Function) {
        // i stays 0, and indexOf("") on any non-null string is 0, so the default branch would
        // return "" on its first pass.
        int i = 0;
        while (true) {
            switch (Function.indexOf(streamHeader(Function))) {
                case 12:
                    {
                        int arraysize;
                        arraysize = 332;
                        return "";
                    }
                default:
                    if (i == Function.indexOf("")) {
                        return "";
                    }
                    continue;
            }
        }
    }

    // Calls _aXDRIO, which calls back here; the recursion never ends.
    public String streamHeader(String Function) {
        int FuncLen = 0;

        // With FuncLen at 0 and indexOf("") at 0, the while condition is false, so this body runs
        // exactly once.
        do {
            switch (Function.indexOf(_aXDRIO(Function))) {
                case 12:
                    {
                        int arraysize;
                        arraysize = 332;
                        return "";
                    }
                case 66:
                    if (FuncLen == Function.indexOf("")) {}
                    break;
                default:
                    break;
            }
        }
        while (FuncLen != Function.indexOf(""));
        // The bound indexOf("") is 0, so i < 0 is false at once, the body is skipped and control
        // reaches the closing return of "".
        for (int i = 0; i < Function.indexOf(""); i++) {
            int a;

            a = FuncLen + i + Function.indexOf("");

            switch (a) {
                case 0:
                    FuncLen += 11;
                    continue;
                case 12:
                    break;
                case 15:
                    if (Function.equalsIgnoreCase(Function)) {
                        Function = (new StringBuffer(String.valueOf(Function))).append("").toString();
                        continue;
                    }
                    break;
                case 16770114:
                    new String("");
                    if (Function.equalsIgnoreCase(""))
                        continue;
                    break;
                default:
                    return "";
            }
            if (Function.equals("")) {
                return "";
            }
            return "";
        }

        return "";
    }
}
