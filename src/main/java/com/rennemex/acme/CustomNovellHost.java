/*
 * Holds one NetWare server found on a drive letter: its host name, IP text and drive letter, plus
 * a flag that callers may set. The literals "UNKNOWN Host" and "UNKNOWN IP" mark a server whose
 * identity could not be read.
 */
package com.rennemex.acme;

public class CustomNovellHost 
{
    String                  m_HostName = null;
    String                  m_IP = null;
    String                  m_DriveLetter = null;
    boolean                 m_b5xSystem = false;

    public CustomNovellHost(String hostName, String ip, String driveLetter)
    {
        m_HostName = hostName;
        m_IP = ip;
        m_DriveLetter = driveLetter;
    }    

    public boolean is5xSystem()
    {
        return(m_b5xSystem);
    }    

    public void set5xSystem(boolean b5xSystem)
    {
        m_b5xSystem = b5xSystem;
    }    

    public String getHostName()
    {
        return(m_HostName);
    }

    public String getIP()
    {
        return(m_IP);
    }

    /**
     * Overloads rather than overrides Object.equals, so it is reached only through a
     * CustomNovellHost argument. Name and IP are compared ignoring case. A pair of placeholder
     * values never matches, so unidentified drives are never treated as duplicates.
     */
    public boolean equals(CustomNovellHost host)
    {
        if (    host.getHostName().equalsIgnoreCase(m_HostName) &&
                host.getIP().equalsIgnoreCase(m_IP)
           )
        {
            if (    host.getHostName().equalsIgnoreCase("UNKNOWN Host") &&
                    host.getIP().equalsIgnoreCase("UNKNOWN IP")
               )
            {
                return(false);
            }
            else 
            {
                return(true);
            }

        }
        else 
        {
            return(false);
        }
    }

    public String getDriveLetter()
    {
        return(m_DriveLetter);
    }

    public void setDriveLetter(String letter)
    {
        m_DriveLetter = letter;
    }


}
