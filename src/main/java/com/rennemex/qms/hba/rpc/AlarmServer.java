/*
 * Receives alarm callbacks from monitored hosts, matches each alarm to a connected host and, for
 * most types, to one of its adapters, then updates the model, notifies listeners and records an
 * entry through AlarmManager. alarmNotify is synchronized, so alarms are handled one at a time.
 * Work that shows dialogs or drops and recreates connections is handed to the Swing event thread
 * through the two inner Runnable classes. Localized type labels are loaded once when the class
 * initializes and are used to build entry descriptions.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostFactory;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.StatusListener;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.AlarmManager;
import com.rennemex.util.Options;
import com.rennemex.util.Trace;

import java.net.InetAddress;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class AlarmServer extends qlalarmServer{
  
  /**
   * Assigned once in the static block below, so these labels stay fixed for the life of the class;
   * getEntryTypeString returns them.
   */
  public final static String STATUS_CHANGE_STR;
  public final static String CONFIGURATION_CHANGE_STR;
  public final static String NVRAM_CHANGE_STR;
  public final static String FLASH_CHANGE_STR;
  public final static String HOST_SHUTDOWN_CHANGE_STR;
  public final static String CURRENT_PATH_CHANGE_STR;
  public final static String UNKNOWN_STR;
  
  /**
   * Set while the configuration confirmation dialog is open; a second configuration alarm arriving
   * meanwhile does not open another dialog and keeps its host connected.
   */
  public boolean bConfirmShowing = false;
  
  Vector m_statusListeners = null;

  static {
    STATUS_CHANGE_STR = HBAConstants.getString("Status_Change");
    CONFIGURATION_CHANGE_STR = HBAConstants.getString("Configuration_Change");
    NVRAM_CHANGE_STR = HBAConstants.getString("NVRAM_Change");
    FLASH_CHANGE_STR = HBAConstants.getString("Flash_Change");
    HOST_SHUTDOWN_CHANGE_STR = HBAConstants.getString("Host_Shutdown_Change");
    CURRENT_PATH_CHANGE_STR = HBAConstants.getString("Current_Path_Change");
    UNKNOWN_STR = HBAConstants.getString("Unknown");
  }
  
  public AlarmServer() throws RPCError{
    super();
    m_statusListeners = new Vector();
  }
  
  /**
   * The Vector allows duplicates, so a listener added twice is called twice per change;
   * removeStatusListener drops only the first occurrence.
   */
  public void addStatusListener( StatusListener l ){
    m_statusListeners.addElement( l ) ;
  }
  public void removeStatusListener( StatusListener l ){
    m_statusListeners.removeElement( l ) ;
  }
  
  public void fireStatusChange( Adapter a ){
    // Iterates a snapshot array, so a listener may add or remove listeners during its callback
    // without disturbing this loop.
    Object[] listeners = m_statusListeners.toArray() ;
    for( int i=0 ; i<listeners.length ; i++ )
      ( (StatusListener)listeners[i] ).statusChanged(a) ;
  }

  public void ping(){
    Trace.warn("Got Alarm Ping Call Back!");
  }
        
  /**
   * Always returns 0, whether the alarm was handled, ignored or rejected; outcomes show only in
   * the trace. Processing needs the alarm's host name to resolve and to match a connected host
   * with the same address, otherwise the alarm is dropped after a warning.
   */
  public synchronized int alarmNotify( ALARM alarm ){
    Host host = null;
    boolean bFound = false;
    Adapter adapter = null;
    // The 64-character buffer is padded, and trim strips leading and trailing characters up to
    // U+0020, NUL included, so "HostA" followed by NULs yields "hosta".
    String hostNameString = new String ( alarm.host ).trim().toLowerCase();
    
    Trace.warn("***From Host :  " + hostNameString + ".***");
    Trace.warn("***Adapter Number :  " + alarm.iAdapterNumber + ".***");
    Trace.warn("***Type :  " + alarm.iType + ".***");
    Trace.warn("***Param :  " + alarm.iParam + ".***");
    Trace.warn("***String Param :  " + new String( alarm.param ).trim() + ".***");
    
    AlarmManager.instance();
    ConnectionManager model = ConnectionManager.instance() ;
    
    try{
      // Resolution or lookup failures are caught and treated the same as no connected host.
      host = model.existsConnectedInetAddess( InetAddress.getByName( hostNameString ) ) ;
    }catch( Exception e ){
      host = null;
    }
    
    if( host != null ){
      try{
        InetAddress hostSpecified = InetAddress.getByName( hostNameString );
        
        if( hostSpecified != null ){
          Trace.traceAt(500, "checking for host match original:  " + host.getAddress() + " alarm host:  " + hostSpecified + ".");
          
          // Compares textual addresses, so the name must resolve to the same address the
          // connection was made with.
          if( host.getAddress().getHostAddress().equalsIgnoreCase(
            hostSpecified.getHostAddress() ) )
            bFound = true;
        } else
          Trace.warn("Unable to get the Host by Name, TCPIP not configured properly!");
      } catch( Exception e ){
        Trace.warn("Unable to get the Host by Name, TCPIP not configured properly!");
        Trace.warn("Exception:  " + e.toString() + ".");
      }
    }
    else
      Trace.warn("Unable to find connected host:  " + hostNameString + " for alarm!" );
    
    if( bFound ) {
      // bFound is reused: from here on it means the alarm's adapter number was found in the host's
      // real adapter list.
      bFound = false;
      
      // status change
      if( alarm.iType  == ALARM_TYPE_ADAPTER_STATUS ){
        Vector adapters = host.getRealAdapterList();
        
        for( int i=0; i<adapters.size() ; i++ ){
          adapter = (Adapter) adapters.elementAt(i);
          if( adapter.getAdapterNumber() == alarm.iAdapterNumber ){
            bFound = true;
            break;
          }
        }
        if (bFound) {
          if (alarm.iType  == ALARM_TYPE_ADAPTER_STATUS){
            int iNewStatus;
            // The raw iParam is translated by the adapter before being stored, and the entry text
            // uses translateStatusString on the same raw value.
            iNewStatus = adapter.translateStatus(alarm.iParam);
            adapter.setStatus(iNewStatus);
            fireStatusChange( adapter );
          }
          else
            Trace.warn("Got Other Alarm!");
          
          // Severity comes from the status just set, so an adapter now at status 1 gives severity
          // 1.
          createEntry(new Date(), hostNameString, adapter
            .getAdapterNameString(), alarm.iType, adapter
            .translateStatusString(alarm.iParam), translateToSeverity(adapter
            .getStatus()));
        }else{
          Trace.warn( "Could not find Host:  " + hostNameString + " Adapter Number:  " 
            + alarm.iAdapterNumber + ".");
          return 0;
        }
      }
      // current path change; param holds "node,port,lun"
      else if( alarm.iType == ALARM_TYPE_CURRENT_PATH_CHANGE ){
        Vector adapters = host.getRealAdapterList();
        String delims = ",\n\r\t";
        String NodeName = null;
        String PortName = null;
        String Lun = null;
        StringTokenizer st;
        String entry = null;
        boolean bCurrentAdapter;
        
        for( int i=0; i<adapters.size() ; i++ ){
          adapter = (Adapter) adapters.elementAt(i);
          if( adapter.getAdapterNumber() == alarm.iAdapterNumber ){
            bFound = true;
            break;
          }
        }
        
        if( bFound ){
          // Splitting on comma, newline, carriage return and tab, a parameter "N1,P1,5" gives node
          // N1, port P1 and LUN 5; extra tokens are ignored, and fewer than three rejects the
          // alarm.
          st = new StringTokenizer( new String( alarm.param ).trim(), delims );
          if( st.countTokens() < 3 ){
            Trace.warn( "Invalid current path parameter from Host:  " + hostNameString + "." );
            return 0;
          }
          NodeName = st.nextToken( delims );
          PortName = st.nextToken( delims );
          Lun = st.nextToken( delims );
          
          int iLun;
          try{
            // A LUN token that is not a decimal int, such as "5a", rejects the alarm before any
            // LUN is changed.
            iLun = Integer.parseInt( Lun.trim() );
          }catch( NumberFormatException e ){
            Trace.warn( "Invalid LUN in current path parameter from Host:  " + hostNameString + "." );
            return 0;
          }
          
          // Kept because the scan below reassigns adapter for every adapter of the host, while the
          // log entry must name the adapter that raised the alarm.
          Adapter alarmAdapter = adapter;
          // Scans every adapter, not only the alarm's, so a LUN reachable through several adapters
          // ends with path 1 only on the alarm's adapter through the named port, and 0 everywhere
          // else.
          for( int i=0; i<adapters.size() ; i++ ){
            adapter = (Adapter) adapters.elementAt(i);
            if( adapter.getAdapterNumber() == alarm.iAdapterNumber )
              bCurrentAdapter = true;
            else
              bCurrentAdapter = false;
            
            Device[] devices = adapter.getDeviceList();
            Device device = null;
            
            for( int j = 0; j < devices.length; j++ ){
              device = devices[j];
              
              if( device.getNodeName().equalsIgnoreCase( NodeName )){
                Object[] luns = device.getLUNList();
                LUN lun = null;
                
                for( int k = 0; k < luns.length; k++ ){
                  lun = (LUN) luns[k];
                  
                  if( lun.getLun() == iLun ) {
                    if( bCurrentAdapter && device.getPortName().equalsIgnoreCase( PortName ) )
                      lun.setCurrrentPath( 1 );
                    else
                      lun.setCurrrentPath( 0 );
                  }
                  
                  // Called for every LUN of each device whose node name matches, with the alarm's
                  // adapter number, node and port and that LUN's number.
                  host.fireCurrentPathChange( alarm.iAdapterNumber, NodeName, 
                    PortName, lun.getLun() );
                }
              }
            }
          }
          
          entry = "Device NodeName:  " + NodeName + " PortName:  " + PortName + 
            " LUN:  " + Lun + ".";
          adapter = alarmAdapter;
          
          createEntry(new Date(), hostNameString, adapter
            .getAdapterNameString(), alarm.iType, entry, translateToSeverity(adapter
            .getStatus()));
        } else {
          Trace.warn( "Could not find Host:  " + hostNameString + " Adapter Number:  " 
            + alarm.iAdapterNumber + "." );
          return 0;
        }
      }
      // NVRAM change
      else if( alarm.iType == ALARM_TYPE_ADAPTER_NVRAM_CHANGE ){
        Vector adapters = host.getRealAdapterList();
        
        for( int i=0; i<adapters.size() ; i++ ){
          adapter = (Adapter) adapters.elementAt(i);
          if( adapter.getAdapterNumber() == alarm.iAdapterNumber ){
            bFound = true;
            break;
          }
        }
        // The entry is logged before updateNVRAM; the adapter must be a FibreAdapter, or the cast
        // throws ClassCastException after logging.
        if( bFound ){
          createEntry( new Date(), hostNameString,
            adapter.getAdapterNameString(), alarm.iType, Integer
            .toString(alarm.iParam), translateToSeverity( adapter
            .getStatus() ) );
          
          ( (FibreAdapter) adapter ).updateNVRAM();
        } else{
          Trace.warn(new StringBuffer().append("Could not find Host:  ")
            .append(hostNameString).append(" Adapter Number:  ").append(
            alarm.iAdapterNumber).append(".").toString());
          return 0;
        }
      }
      // flash change
      else if( alarm.iType == ALARM_TYPE_ADAPTER_FLASH_CHANGE ){
        Vector adapters = host.getRealAdapterList();
        
        for( int i = 0; i < adapters.size(); i++ ){
          adapter = (Adapter) adapters.elementAt(i);
          if( adapter.getAdapterNumber() == alarm.iAdapterNumber ){
            bFound = true;
            break;
          }
        }
        // Same order as the NVRAM branch: log the entry, then refresh flash data through the
        // FibreAdapter cast.
        if( bFound ){
          createEntry( new Date(), hostNameString,
            adapter.getAdapterNameString(), alarm.iType, Integer
            .toString( alarm.iParam ), translateToSeverity( adapter
            .getStatus() ) );
          
          ( (FibreAdapter) adapter ).updateFlash();
        } else{
          Trace.warn(new StringBuffer().append("Could not find Host:  ")
            .append(hostNameString).append(" Adapter Number:  ").append(
            alarm.iAdapterNumber).append(".").toString());
          return 0;
        }
      }
      // configuration change
      else if( alarm.iType == ALARM_TYPE_ADAPTER_CONFIGURATION_CHANGE ){
        // Configuration changes are logged against "ALL" with an empty detail and a fixed severity
        // of 3, with no adapter lookup.
        createEntry(new Date(), hostNameString, "ALL",
          alarm.iType, "", 3);
        
        // Deferred to the event thread because the runnable may show a modal dialog and replace
        // the host's connection; the flags request a reconnect after the disconnect.
        SwingUtilities.invokeLater(new ConfigUpdateRunnable( host,
          true, false, false ));
      // host shutdown
      } else if( alarm.iType == ALARM_TYPE_HOST_SHUTDOWN ){
        // The shutdown flag makes the runnable remove the host by address and show a notice,
        // without reconnecting.
        SwingUtilities.invokeLater(new ConfigUpdateRunnable( host, 
          false, false, true ));
      }
      // diagnostics mode; param holds the address of the client that started it
      else if( alarm.iType == 6 ){
        try{
          Trace.warn("Checking:  " +
            InetAddress.getLocalHost().getHostAddress() + ".");
          Trace.warn("With:  " + 
            new String( alarm.param ).trim() + ".");

          // Acts only when the parameter differs from this machine's address, so the client that
          // entered the mode keeps its connection; a lookup failure skips the update.
          if( !(InetAddress.getLocalHost().getHostAddress()).equalsIgnoreCase( 
            new String( alarm.param ).trim() ) ){
            SwingUtilities.invokeLater( new DiagnosticsModeRunnable( host,
              false, true ) );
            Trace.warn("Sending Configuration update.");
          }
          else
            Trace.warn("Not Sending Configuration update.");
          
        } catch( Exception e ){
          Trace.warn("Unable to get the Host by Name, TCPIP not configured properly!");
          Trace.warn("Exception:  " + e.toString() + ".");
        }
      }
    }else
      Trace.warn("Could not find Host:  " + hostNameString + ".");
    

    return 0;
  }
  
  /**
   * Types without a case, including 6, fall through to UNKNOWN_STR.
   */
  public String getEntryTypeString(int iType) {
      Trace.traceAt(900, "In AlarmManager.getAlarmTypeString()");
  
      String str = "";
      switch (iType) {
      case ALARM_TYPE_ADAPTER_STATUS:
        str = STATUS_CHANGE_STR;
        break;
      case ALARM_TYPE_ADAPTER_CONFIGURATION_CHANGE:
        str = CONFIGURATION_CHANGE_STR;
        break;
      case ALARM_TYPE_ADAPTER_NVRAM_CHANGE:
        str = NVRAM_CHANGE_STR;
        break;
      case ALARM_TYPE_ADAPTER_FLASH_CHANGE:
        str = FLASH_CHANGE_STR;
        break;
      case ALARM_TYPE_HOST_SHUTDOWN:
        str = HOST_SHUTDOWN_CHANGE_STR;
        break;
      case ALARM_TYPE_CURRENT_PATH_CHANGE:
        str = CURRENT_PATH_CHANGE_STR;
        break;
      default:
        str = UNKNOWN_STR;
        break;
      }
  
      Trace.traceAt(900, new StringBuffer().append(
          "Out AlarmManager.getAlarmTypeString().  Returns:  ").append(
          str).append(".").toString());
  
      return str;
    }
  
  private void createEntry(Date timeStamp, String hostName, String deviceID,
      int iType, String statusString, int severity) {
    String description = getEntryTypeString( iType );
    
    // NVRAM entries carry only the type label; every other type appends ": " and the detail, and
    // String.valueOf turns a null detail into "null".
    if( iType != ALARM_TYPE_ADAPTER_NVRAM_CHANGE )
        description
            += ":  ".concat(String.valueOf(statusString));
    AlarmManager.instance().addEntry(timeStamp, hostName, deviceID, 0,
        description, severity);
  }
  
  /**
   * Maps adapter status 0 to severity 2, 1 to 1, 2 to 0, and any other status to 3.
   */
  private int translateToSeverity(int status) {
    switch (status) {
    case 0:
      return 2;
    case 1:
      return 1;
    case 2:
      return 0;
    default:
      break;
    }
    return 3;
  }

  /**
   * Deferred handler for configuration-change and host-shutdown alarms; run clears host at the
   * end, so running the same instance a second time throws NullPointerException.
   */
  private class ConfigUpdateRunnable implements Runnable{

    private Host host = null;
    private boolean doReconnect;
    private boolean doDiag;
    private boolean doShutdown;
    
    public ConfigUpdateRunnable( Host h, boolean reconnect, boolean diag, boolean shutdown ){
      host = h;
      doReconnect = reconnect;
      doDiag = diag;
      doShutdown = shutdown;
    }
    
    public void run(){
      boolean bDisconnect = true;
      
      if( !doShutdown ) { 
        if( !doDiag ) { 
          // Option 0 disconnects, 2 keeps the connection and 1 asks the user; any other value
          // leaves bDisconnect true and disconnects.
          int iOption = Options.getConfigurationChangeOperation();

          if( iOption != 0 ){
            if( iOption == 2 )
              bDisconnect = false;
            else if( iOption == 1 ){
                // Should bring up a modal dialog asking if they want to disconnect the HBA
                // if yes disconnect the host if no don't disconnect
              if( !bConfirmShowing ) {
                // showConfirmDialog is modal, so the event thread keeps dispatching while it is
                // open and another queued runnable can reach this point; the flag makes that one
                // keep its connection instead of stacking a second dialog.
                bConfirmShowing = true;

                int iAnswer = JOptionPane
                    .showConfirmDialog(
                        MainFrame.instance(),
                        "Would you like to refresh the Configuration for Host:  "
                            + host.getHostName() + ".",
                        "Configuration Change",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE);

                if( iAnswer != JOptionPane.YES_OPTION )
                  bDisconnect = false;

                bConfirmShowing = false;
              }
              else
                bDisconnect = false;
            
            }
          }
        }
        // Listeners hear the configuration change before the host is removed from the connection
        // model.
        if ( bDisconnect || doDiag ){
            host.fireConfigurationChange();
            ConnectionManager.instance().removeConnected( host );
        }
        
        // Reconnects by creating a fresh host from its name only when a reconnect was requested
        // and the user did not decline.
        if ( doReconnect && bDisconnect )
          HostFactory.createHost( host.getHostName() );
        else if( doDiag )
          JOptionPane.showMessageDialog( MainFrame.instance(), "Removing " +
            host.getHostName() + " from tree list.",
            "Diagnostics Invoked by another client, disconnecting...", 
            JOptionPane.INFORMATION_MESSAGE );
      } else {
        // Shutdown removes the host by address rather than by Host object, and never reconnects.
        ConnectionManager.instance().removeConnectedByAddress( host.getAddress() );
        
        JOptionPane.showMessageDialog( MainFrame.instance(), "Removing " +
          host.getHostName() + " from tree list.", 
          "Host shutting down...", 
          JOptionPane.INFORMATION_MESSAGE );
      }
      host = null;
    }
  }
  
  /**
   * Deferred handler for the diagnostics-mode alarm: it always fires the configuration change and
   * drops the host, then either reconnects or, as alarmNotify requests with reconnect false and
   * diag true, tells the user.
   */
  private class DiagnosticsModeRunnable implements Runnable{

    private Host host = null;
    private boolean doReconnect;
    private boolean doDiag;
    
    public DiagnosticsModeRunnable( Host h, boolean reconnect, boolean diag ){
      host = h;
      doReconnect = reconnect;
      doDiag = diag;
    }
    
    public void run(){
      host.fireConfigurationChange();
      ConnectionManager.instance().removeConnected( host );
        
      if ( doReconnect )
        HostFactory.createHost( host.getHostName() );
      else if( doDiag )
        JOptionPane.showMessageDialog( MainFrame.instance(), "Removing " +
          host.getHostName() + " from tree list.\n" +
          "The host has entered diagnostics mode.\n Try to connect back later.",
          "Host has entered diagnostics mode...", 
          JOptionPane.INFORMATION_MESSAGE );

      host = null;
    }
  }
}
