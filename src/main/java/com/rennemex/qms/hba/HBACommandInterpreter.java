package com.rennemex.qms.hba;

import com.rennemex.util.CommandInterpreter;

import java.util.StringTokenizer;

/**
 * The HBA specific command interpreter.
 */
public class HBACommandInterpreter implements CommandInterpreter
{
    public static String GROUP_CONNECT = "-g";
    public static String HOST_CONNECT = "-h";
    public static final int MIN_COMMAND_LENGTH = 2;

    /**
     * Process the command.
     *
     * @param lCMDRequest -command to process.
     * @returns true if command processed, false if unknown or invalid command.
     * @see com.rennemex.util.CommandInterpreter
     */
    public boolean processCommand(final String lCMDRequest)
    {
        boolean lbProcessed = false;

        if( lCMDRequest != null)
        {
            StringTokenizer lST = new StringTokenizer(lCMDRequest, " ", false);
            // Two or more space-separated tokens are required, so "-h" alone returns false and the
            // nextToken call below cannot run out. Tokens after the second are ignored, and
            // command matching is case-sensitive.
            if(lST.countTokens() >= MIN_COMMAND_LENGTH)
            {
                String lCommand = lST.nextToken();

                // check for command to perform
                if (lCommand.equals(HOST_CONNECT) )
                {
                    //to account for -h with hostName
                    String lHostName=(lST.nextToken());
                    HostFactory.createHost(lHostName);
                    lbProcessed = true;
                }
                else if(lCommand.equals(GROUP_CONNECT))
                {
                    // "-g" takes no action here. It is only reported as processed.
                    lbProcessed = true;
                }
            }
        }
        return lbProcessed;
    }
}
