// Stand-in for the installer host's custom-code API (com.zerog.ia.api.pub, not served by any
// registry): an action's view of the uninstaller; it reads back the log written at install.
package com.zerog.ia.api.pub;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.InputStream;

public class UninstallerProxy
{
   private DataInputStream m_Log;

   public UninstallerProxy(InputStream log)
   {
      m_Log = new DataInputStream(log);
   }

   public DataInput getLogInput()
   {
      return m_Log;
   }
}
