// Stand-in for the installer host's custom-code API (com.zerog.ia.api.pub, not served by any
// registry): an action's view of the installer during install. The variables ($USER_INSTALL_DIR$,
// $CHOSEN_INSTALL_SET$, ...) are held in a map; the install log is a data stream that the
// uninstaller later reads back.
package com.zerog.ia.api.pub;

import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class InstallerProxy
{
   private Map m_Variables = new HashMap();
   private DataOutputStream m_Log;

   public InstallerProxy(OutputStream log)
   {
      m_Log = new DataOutputStream(log);
   }

   public Object getVariable(String name)
   {
      return m_Variables.get(name);
   }

   public void setVariable(String name, Object value)
   {
      m_Variables.put(name, value);
   }

   public DataOutput getLogOutput()
   {
      return m_Log;
   }

   /** Replaces each $NAME$ in text by the variable's value; null if one of them is not set. */
   public String substitute(String text)
   {
      StringBuffer result = new StringBuffer();
      int start = 0;
      int open;
      while ((open = text.indexOf('$', start)) != -1)
      {
         int close = text.indexOf('$', open + 1);
         if (close == -1)
            break;
         Object value = m_Variables.get(text.substring(open, close + 1));
         if (value == null)
            return null;
         result.append(text.substring(start, open)).append(value);
         start = close + 1;
      }
      return result.append(text.substring(start)).toString();
   }
}
