package com.rennemex.qms.hba.com;

import JRPC.RPCError;
import JRPC.XDRvoid;
import JRPC.clnt_create;

import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.qms.hba.rpc.CurrentPath;
import com.rennemex.qms.hba.rpc.DeviceReplacementRequest;
import com.rennemex.qms.hba.rpc.DiagnosticsParameter;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.NVRAMRequest;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RawFibreNVRAM;
import com.rennemex.qms.hba.rpc.RawFlash;
import com.rennemex.qms.hba.rpc.RefreshConfigurationParams;
import com.rennemex.qms.hba.rpc.RegEntry;
import com.rennemex.qms.hba.rpc.SecurityUpdate;
import com.rennemex.qms.hba.rpc.StatisticsRequest;
import com.rennemex.qms.hba.rpc.WWNEntry;
import com.rennemex.qms.hba.rpc.qlremote;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.EventManager;
import com.rennemex.util.Trace;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * An specialized implementation of the ComThread class.  This is used to make 
 * all of the relavent RPC calls to the remote Agent.
 */
public class RPCThread extends ComThread implements ComResponse
{
  /** Specialized com entry for registering/unregistering this Client */
  RegEntry             m_RegEntry      = null;

  /** Maximum number of times to try to connect */
  public static final int MAX_CONNECT_RETRY   = 3;
  
  /** RPC Client used to communicate with the remote Agent */
  private clnt_create  m_Client        = null;
  
  /** IP Address of the Host we are connecting to */
  InetAddress m_InetAddress                    = null;
  
  /** RPC Program Used */
  private int           m_iRPCProgram  = 0;
  
  /** Sleep time to use when work is being processed */
  private int           MAX_SLEEP_TIME = 50;
  
  /** Sleep time to use when no work has been performed */
  private int           MAX_SLEEP_NO_WORK_TIME = 3000;
  
  EventManager event               = EventManager.instance();
  ConnectionManager m_Connections = ConnectionManager.instance();
  Host     m_Host                  = null;
  
  /**
   * Constructor for RPCThread
   *
   * @param rpc_program RPC Program Used
   */
  public RPCThread(int rpc_program)
  {
    Trace.traceAt( 600, "in RPCThread" );
    
    // This constructor leaves m_InetAddress and m_Host null.
    m_iRPCProgram = rpc_program;
    
    m_RegEntry = new RegEntry();
    
    Trace.traceAt( 600, "out RPCThread created" );
  }

  /**
   * Constructor for RPCThread
   *
   * @param host Host object that this RPCThread object is associated with 
   * @param address IP Address of the Host we are connecting to
   * @param rpc_program RPC Program Used
   */
  public RPCThread(Host host, InetAddress address, int rpc_program)
  {
    Trace.traceAt( 600, "in RPCThread" );
    
	m_Host = host;
    m_InetAddress = address;
    m_iRPCProgram = rpc_program;
    
    m_RegEntry = new RegEntry();
    
    Trace.traceAt( 600, "out RPCThread created" );
  }
  
  /**
   * Processes a backdoor RPC in separate a separate thread.
   *
   *	@param com1 Com object describing what we want to perform.
   *	@see com.rennemex.qms.hba.com.Com
   */
  public void backdoorRequest(final Com com1)
  {
  	Runnable backdoorRunnable = new Runnable()
  	{
  		public void run()
  		{
  		  // Uses a separate client that is never stored, so it neither touches m_Client nor waits
  		  // behind the queue.
  		  clnt_create client = null;
  		  
  		  try
  		  {
  		    // connect(client) loops only while m_bShouldRun is true. If the worker is not running,
  		    // no client is made and the request is only logged.
  		    client = connect(client);
  		    
  		    if (client != null)
  		    {
  		      //  Issue Request, Response for Error Processing
		      issueRequest(client,      com1);

        //  If Asynchronous, respond or error.
		      if (!com1.getSync())
		      {
		        // On failure nothing reaches the destination object; the exception below is only
		        // logged.
		        com1.getDestObject().response(com1);
		      }
  		    }
  		    else
  		      Trace.warn("Unable to create backdoor client.");
  		  }
  		  catch(Exception ex)
  		  {
  		    Trace.warn("Unable to issue backdoor request.  Exception:  " + ex.toString() + ".");
  		  }
  		}  		
  	};
  	
  	// Each call starts a new thread with its own connection.
  	Thread backDoorThread = new Thread(backdoorRunnable);
  	
  	backDoorThread.start();
  }
  
  /**
   * Sets the thread's RPC Client's timeout in milliseconds.
   *
   *	@param int iTimeout Timeout in milliseconds.
   */
  public void setClientTimeout(int iTimeout)
  {
    Trace.traceAt(900, "In RPCThread.setClientTimeout");

    if (m_Client != null)
    {
      // Affects only the current client. connect() replaces it and resets the timeout to 45000 ms.
      m_Client.SetTimeout(iTimeout);
    }

    Trace.traceAt(900, "Out RPCThread.setClientTimeout");
  }
  
  /**
   * Attempts to connect to the remote RPC portmapper.
   *
   *	@param client Client to use if already exists.
   */
  final clnt_create connect(clnt_create client)
  {
    int iRetry = 0;
    Com  com1 = null;

    // Gives up after MAX_CONNECT_RETRY (3) failed constructions, or at once when the thread is
    // stopping.
    while ((client == null) && 
           (m_bShouldRun) &&
           (iRetry < MAX_CONNECT_RETRY))
    {
      Trace.warn("Trying to Connect to Host IP:  " + m_InetAddress + ".");

      if ((m_InetAddress != null))
      {
        if (client == null)
        {
          try
          {
            client = new qlremote(m_InetAddress, "tcp");
          }
          catch(Exception ex)
          {
            createEntry(2, "Can't create RPC Client for Host " + 
                                          new String(m_RegEntry.acHost).trim() + ".");

            Trace.warn("Can't create RPC Client!  Exception:  " + ex.toString() + ".");
            client = null;
            iRetry++;
            ex.printStackTrace();
          }
        }
      }
      else
        break;
    }

    if (client == null)
    {
      Trace.warn("Unable to create client.");
      return null;
    }
    
    // 45000 ms is the RPC timeout for every new client, in both connect methods.
    client.SetTimeout(45000);
    
    return client;
  }
  
  /**
   * Attempts to connect to the remote RPC portmapper if not connected yet.
   */
   private synchronized void connect()
  {
    int iRetry = 0;
    Com  com1 = null;
    
    // Always discards the current client, so a reconnect builds a fresh qlremote and registers
    // again, even if the old client still worked.
    m_Client = null;

    while ((m_Client == null) && 
           (m_bShouldRun) &&
           (iRetry < MAX_CONNECT_RETRY))
    {
      Trace.warn("Trying to Connect to Host IP:  " + m_InetAddress + ".");

      if ((m_InetAddress != null))
      {
        if (m_Client == null)
        {
          try
          {
            m_Client = new qlremote(m_InetAddress, "tcp");
			
            String localhostIP = InetAddress.getLocalHost().getHostAddress();
            
            // Copies only as many chars as the IP string has; the rest of acHost is left as it
            // was, which is why readers call trim().
            System.arraycopy( localhostIP.toCharArray(), 0, m_RegEntry.acHost, 0, localhostIP.length() );
			Trace.traceAt(900, "Sending Hostname '" + new String(m_RegEntry.acHost).trim() + "'.");
			
			//  Setup client for registration.
            m_RegEntry.lProgram = 4398;
            // A registration Com with request code 1 is queued next. run() issues it once
            // connect() returns, and response() checks the PStatus it gets back.
            m_RegEntry.iVersion = 1;
            m_RegEntry.iCall    = 1;
            
            //  Assign Components of Initial COM
            com1 = new Com(this, 1, 2, m_RegEntry, 3);

            //  Post request.
            postRequest(com1);
          }
          catch(Exception ex)
          {
            createEntry(2, "Can't create RPC Client for Host " + 
                                          new String(m_RegEntry.acHost).trim() + ".");

            Trace.warn("Can't create RPC Client!  Exception:  " + ex.toString() + ".");
            m_Client = null;
            iRetry++;
            ex.printStackTrace();
          }
        }
      }
      else
        break;
    }

    if (m_Client == null)
    {
      // A failed connect ends the worker: run() checks m_bShouldRun after connect() and exits its
      // loop.
      m_bShouldRun = false;

      // Wakes the worker if it is waiting on m_WorkerThread, so it sees m_bShouldRun is false and
      // can leave the loop.
      setWork(true);

  	  // The dialog is posted to the Swing event thread because connect() runs on the worker
  	  // thread. A host that was already connected gets "Connection Lost" and is removed; otherwise
  	  // "Unable to Connect" is shown.
  	  SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
    		    boolean bFound = false;
    		    Host    host = null;

            if ( (host = m_Connections.existsConnectedInetAddess(m_InetAddress)) != null )
            {
              JOptionPane.showMessageDialog( MainFrame.instance(),
                                             "Lost connection to Host:  " + host.getHostName() + ".",
                                             "Connection Lost",
                                             JOptionPane.ERROR_MESSAGE );

              //  Remove the server from the active host list.
              m_Connections.removeConnected(host);

              bFound = true;
            }   

            if (!bFound)
            JOptionPane.showMessageDialog( MainFrame.instance(),
                                           "Unable to Connect to Host:  " + m_Host.getHostName() + ".",
                                           "Connection Error",
                                           JOptionPane.ERROR_MESSAGE );
          }
        });
    }
    else
    {
      m_Client.SetTimeout(45000);
    }
  }

  /**
   * Primary entry point of the thrad.  This is responsible for processing 
   * messages.
   */
  public void run()
  {
    int iSize = 0;
    Com  com1 = null;

    Trace.traceAt(900, "In RPCThread.run");
    
    connect();
    
    while(m_bShouldRun)
    {
      // With no work the thread blocks on m_WorkerThread until notified. The continue then
      // re-checks m_bShouldRun before doing anything else.
      if (!m_bWork)
      {
        try { synchronized (m_WorkerThread) { m_WorkerThread.wait(); } }
        catch (Exception e) {  }
        continue;
      }
      
      // Removes at most one Com per pass, then sleeps MAX_SLEEP_TIME (50 ms). An empty queue
      // clears the work flag.
      iSize = m_ComQueue.getCount();

      if (iSize > 0)
      {
        com1 = m_ComQueue.getCom();

        // A Com whose date is still in the future goes back to the tail of the queue and is not
        // issued on this pass.
        Date now = new Date();
        if (com1.getDate() != null)
          if (now.before(com1.getDate()))
          {
            m_ComQueue.insertLast(com1);
            iSize -= 1;
          }
          
        if ((com1.getDate() == null) || !now.before(com1.getDate()))
        {
          try
          {
    		    if (m_Client == null)
  			      throw new Exception("Client connection not present!");

            //  Issue Request, Response for Error Processing
            issueRequest(m_Client, com1);


            //  If Asynchronous, respond or error.
            if (!com1.getSync())
            {
              com1.getDestObject().response(com1);
            }
          }
          catch( SocketException ex )
          {
            // Any failure sets this flag, so after the request is handled connect() rebuilds the
            // client. If that fails, the thread stops.
            m_bShouldConnect = true;
            
            createEntry(2, "RPC request " + com1.getRequest() + 
                                          " for Host " + new String(m_RegEntry.acHost).trim() + " failed.");
            
            Trace.warn("RPC request " + com1.getRequest() + " failed.  Exception:  " + ex.toString() + ".");

            int iRetryCount = com1.getRetryCount();
            
            if (iRetryCount > 0)
            {
              createEntry(2, "Retrying RPC request " + com1.getRequest() + 
                                            " for Host " + new String(m_RegEntry.acHost).trim() + ".");
              
              Trace.warn("Retrying Message: " + com1.toString() + ".");

              iRetryCount--;
              com1.setRetryCount(iRetryCount);
              
              // Failed requests that still have retries go to the head, so they run again before
              // anything queued after them. Each failure uses up one retry.
              m_ComQueue.insertFirst(com1);
            }
            else
            {
              ex.printStackTrace();

              // Once no retries remain the Com fails with 501. Async callers get it through
              // response(); sync callers read it from the Com.
              com1.setErrorCode(501);

              //  If Asynchronous, respond or error.
              if (!com1.getSync())
                com1.getDestObject().response(com1);
            }
          }
          catch( IOException ex )
          {
            m_bShouldConnect = true;
            
            createEntry(2, "RPC request " + com1.getRequest() + 
                                          " for Host " + new String(m_RegEntry.acHost).trim() + " failed.");
            
            Trace.warn("RPC request " + com1.getRequest() + " failed.  Exception:  " + ex.toString() + ".");
            
            int iRetryCount = com1.getRetryCount();
            
            if (iRetryCount > 0)
            {
              createEntry(2, "Retrying RPC request " + com1.getRequest() + 
                                            " for Host " + new String(m_RegEntry.acHost).trim() + ".");
              
              Trace.warn("Retrying Message: " + com1.toString() + ".");

              iRetryCount--;
              com1.setRetryCount(iRetryCount);
              
              m_ComQueue.insertFirst(com1);
            }
            else
            {
              ex.printStackTrace();

              com1.setErrorCode(501);

              //  If Asynchronous, respond or error.
              if (!com1.getSync())
                com1.getDestObject().response(com1);
            }
          }
          catch( Exception ex )
          {
            m_bShouldConnect = true;
            
            createEntry(2, "RPC request " + com1.getRequest() + 
                                          " for Host " + new String(m_RegEntry.acHost).trim() + " failed.");
            
            Trace.warn("RPC request " + com1.getRequest() + " failed.  Exception:  " + ex.toString() + ".");
            
            int iRetryCount = com1.getRetryCount();
            
            if (iRetryCount > 0)
            {
              createEntry(2, "Retrying RPC request " + com1.getRequest() + 
                                            " for Host " + new String(m_RegEntry.acHost).trim() + ".");
              
              Trace.warn("Retrying Message: " + com1.toString() + ".");

              iRetryCount--;
              com1.setRetryCount(iRetryCount);
              
              m_ComQueue.insertFirst(com1);
            }
            else
            {
              ex.printStackTrace();

              com1.setErrorCode(501);

              //  If Asynchronous, respond or error.
              if (!com1.getSync())
                com1.getDestObject().response(com1);
            }
          }
        }
        
        if (m_bShouldConnect)
        {
          // Runs after the failed Com has been requeued or answered, so a request that is retried
          // goes out on the new client.
          connect();
          
          m_bShouldConnect = false;
        }
      }
      else if (iSize ==0)
        setWork(false);
      
      //  Sleep  
      try
      {
        Thread.sleep(MAX_SLEEP_TIME);
      }
      catch(Exception ex)
      {
        // An interrupted sleep ends the loop, and with it the thread, the same as m_bShouldRun
        // becoming false.
        break;
      }
    }

    iSize = m_ComQueue.getCount();

    if (iSize > 0)
    {
    	Trace.traceAt( 900, "Failing Outstanding Com requests!" );


    	// On exit every queued Com is failed: 504 if a client exists, 500 if none.
    	while (m_ComQueue.getCount() > 0)
    	{
    	com1 = m_ComQueue.getCom();

    	//  Fill in Pending Error Code
    	if (m_Client != null)
    		com1.setErrorCode(504);
    	else 
    		com1.setErrorCode(500);

    	//  If Asynchronous, respond or error.
    	if (!com1.getSync())
    		com1.getDestObject().response(com1);
    	}
    }

    Trace.traceAt(900, "Stopping RPC Message Processing");
    
    Trace.traceAt(900, "Out RPCThread.run");
  }
  
  /**
   * Determines message type and processes it.
   *
   *	@param client Client to use for the request.
   *	@param com1 Com object describing what we want to perform.
   *	@see com.rennemex.qms.hba.com.Com
   */
  final void issueRequest(clnt_create client, Com com1) throws IOException, RPCError
  {
    Trace.traceAt( 900, "In RPCThread.issueRequest" );

    switch(com1.getRequest())
    {
      case 0:
        XDRvoid arg_ref = new XDRvoid();
        XDRvoid retval  = new XDRvoid();

        com1.setOutputObject( retval );

        // Procedure 0 with void argument and result is the ONC RPC null procedure. It only checks
        // that the agent answers.
        client.GetClient().Call( 0, arg_ref, retval ); 
        break;
        
      case 1:
        // Every case below casts the client to qlremote, and both connect methods only ever create
        // qlremote. The input object must match the request code. A wrong type throws
        // ClassCastException, which run() treats as a failed request and retries.
        com1.setOutputObject(((qlremote) client).registerHost_1((RegEntry)       com1.getInputObject()));
        break;
        
      case 2:
        com1.setOutputObject(((qlremote) client).deregisterHost_1((RegEntry)       com1.getInputObject()));
        break;

      case 3:
        com1.setOutputObject(((qlremote) client).getPollingInterval_1());
        break;

      case 4:
        com1.setOutputObject(((qlremote) client).setPollingInterval_1((Integer)       com1.getInputObject()));
        break;

      case 5:
        com1.setOutputObject(((qlremote) client).getHostInfo_1());
        break;
        
      case 6:
        com1.setOutputObject(((qlremote) client).getAdapters_1());
        break;
        
      case 7:
        com1.setOutputObject(((qlremote) client).getStatData_1((StatisticsRequest)       com1.getInputObject()));
        break;
        
      // The result of resetStatData_1 is not stored, so the Com keeps whatever output object it
      // already had.
      case 8:
        ((qlremote) client).resetStatData_1((StatisticsRequest)       com1.getInputObject());
        break;
        
      case 9:
        com1.setOutputObject(((qlremote) client).saveConfiguration_1((AdapterList)       com1.getInputObject()));
        break;

      case 10:
        com1.setOutputObject(((qlremote) client).applyConfiguration_1((AdapterList)       com1.getInputObject()));
        break;
        
      case 11:
        com1.setOutputObject(((qlremote) client).getAdapterPersistenanceList_1());
        break;
        
      case 12:
        com1.setOutputObject(((qlremote) client).deleteAdapterFromPersistenanceList_1((WWNEntry)       com1.getInputObject()));
        break;

      case 13:
        com1.setOutputObject(((qlremote) client).getLinkStatus_1((Integer)       com1.getInputObject()));
        break;
        
      case 14:
        com1.setOutputObject(((qlremote) client).getFibreNVRAM_1((NVRAMRequest)       com1.getInputObject()));
        break;
        
    case 15:
        com1.setOutputObject(((qlremote) client).setFibreNVRAM_1((FibreNVRAM)       com1.getInputObject()));
        break;

    case 16:
        com1.setOutputObject(((qlremote) client).setRawFibreNVRAM_1((RawFibreNVRAM)       com1.getInputObject()));
        break;

      case 17:
        com1.setOutputObject(((qlremote) client).setRawFlash_1((RawFlash)       com1.getInputObject()));
        break;

      case 18:
        com1.setOutputObject(((qlremote) client).getFlashSequence_1((Integer)       com1.getInputObject()));
        break;
        
      case 19:
        com1.setOutputObject(((qlremote) client).replaceDevice_1((DeviceReplacementRequest)       com1.getInputObject()));
        break;
        
      case 20:
        com1.setOutputObject(((qlremote) client).setPassword_1((SecurityUpdate)       com1.getInputObject()));
        break;
        
      case 21:
        com1.setOutputObject(((qlremote) client).getFOStatData_1());
        break;
        
      case 22:
        com1.setOutputObject(((qlremote) client).diagnosticsLoopbackTest_1((DiagnosticsParameter)       com1.getInputObject()));
        break;

      case 23:
        com1.setOutputObject(((qlremote) client).diagnosticsReadWriteBufferTest_1((DiagnosticsParameter)       com1.getInputObject()));
        break;
        
      case 24:
        com1.setOutputObject(((qlremote) client).FOSetCurrentPath_1((CurrentPath)       com1.getInputObject()));
        break;
        
      case 25:
        com1.setOutputObject(((qlremote) client).refreshConfiguration_1((RefreshConfigurationParams)       com1.getInputObject()));
        break;
        
      case 26:
        com1.setOutputObject(((qlremote) client).getDevicePersistenanceList_1());
        break;
        
      case 27:
        com1.setOutputObject(((qlremote) client).deleteDeviceFromPersistenanceList_1((WWNEntry)       com1.getInputObject()));
        break;
          
      default:
        // An unknown request code sets no output and throws nothing, so it does not count as a
        // failure in run().
        Trace.warn("Invalid RPC request!");
        break;
    }
    
    Trace.traceAt( 900, "Out RPCThread.issueRequest" );
  }

  /**
   * Posts a Com request and waits for its return.
   *
   *	@param com1 Com object describing what we want to perform.
   *	@param long ms Number of milliseconds to wait.
   * @return Returned request
   *	@see com.rennemex.qms.hba.com.Com
   */
  public Com postRequestAndWait(Com com1, long ms)
  {
    Com retCom = null;
    
    Trace.traceAt( 900, "In RPCThread.postRequestAndWait" );

    try
    {
      // The wait is bounded by ms; an interruption is reported on the same Com as error 504.
      retCom = m_ComQueue.insertAndWait(this, com1, ms);
    }
    catch(InterruptedException ex)
    {
      Trace.warn("Com " + com1.getRequest() + "got interrupted during processing.");
      
      retCom = com1;
            
	  retCom.setErrorCode(504);
    }
    
    Trace.traceAt( 900, "Out RPCThread.postRequestAndWait Returns:  " + retCom + "." );

    return retCom;
  }

  /**
   * Posts a Com request to this thread's Com queue.
   *
   *	@param com1 Com object describing what we want to perform.
   * @return Success/Fail
   *	@see com.rennemex.qms.hba.com.Com
   */
  public boolean postRequest(Com com1)
  {
    boolean bInserted = false;
    
    Trace.traceAt( 900, "In RPCThread.postRequest" );

    bInserted = m_ComQueue.insert(com1);
    // Wakes the worker even when the insert fails.
    setWork(true);
    
    Trace.traceAt( 900, "Out RPCThread.postRequest Returns:  " + bInserted + "." );

    return bInserted;
  }
  
  /**
   * Starts this thread running if it is not alive.
   */
  public synchronized void start()
  {
    Trace.traceAt( 900, "In RPCThread.start" );

    m_WorkerThread = new Thread(this);

    if (!m_WorkerThread.isAlive())
    {
      // Must be set before the thread starts, or run() falls straight through its loop.
      m_bShouldRun = true;

      Trace.traceAt(900, "Starting Message Queue Processing Thread.");

      m_WorkerThread.start();
    }
    
    Trace.traceAt( 900, "Out RPCThread.start." );
  }

  /**
   * Tells the thread to try to reconnect to the RPC portmapper.
   */
  public synchronized void reconnect()
  {
    m_bShouldConnect = true;
  }
  
  /**
   * Attempts to cleanly disconnect from the remote agent.
   */
  public synchronized void stop()
  {
    final long ONE_MINUTE = 60 * 1000;

    Trace.traceAt(600, "In RPCThread.stop");

    //  Tell agent we no longer exist (waits up to 5 s, so the worker issues it before it stops).
    postRequestAndWait(new Com(this, 2, 2, m_RegEntry, 0), 5000L);

    // Deregistration (request code 2) is done before m_bShouldRun is cleared. setWork is called
    // on both sides of the flag change so a waiting worker wakes up to see either state.
    setWork(true);
    
    m_bShouldRun = false;
    
    setWork(true);

    long timeout = System.currentTimeMillis();
    // For example, if stop() starts at t = 1,000,000 ms, polling gives up at 1,120,000 ms.
    timeout      = timeout + (ONE_MINUTE * 2);           //  Wait 2 minutes
    
    while (m_WorkerThread.isAlive())
      if (System.currentTimeMillis() <= timeout)
        try 
        {
          // wait() releases this monitor, so other synchronized methods such as connect() can run
          // while stop() polls every 500 ms.
          this.wait(500);
        }
        catch(InterruptedException ex)
        {
          Trace.warn("Interrupted the Stopping of the Message Queue!");
        }
      else
      {
        Trace.warn("Timeout waiting for Message Queue to Stop!");
        break;
      }
    
    m_Client = null;
    m_Host   = null;
    
    Trace.traceAt(600, "Out RPCThread.stop.");
  }

  /**
   * Callback for when an entry has been processed in our comThread.
   *
   *	@param com1 Com object describing results of the operation.
   *	@see com.rennemex.qms.hba.com.Com
   */
  public void response(Com com1)
  {
     if ((com1.getErrorCode() == 0) && (com1.getOutputObject() != null))
     {
       switch(com1.getRequest())
       {
         case 1:
           PStatus status = (PStatus) com1.getOutputObject();

           if (status.value != null)
           {
             if (ComUtil.isGoodStatus(status.value))
               Trace.traceAt(900,"Registered with Agent.");
             else if (status.value.iStatus == qlremote.STATUS_DIAGNOSTICS_MODE )
             {
               // Status -5 means the agent is in diagnostics mode. The host is dropped from the
               // connected list so the user can try again later.
               m_Connections.removeConnectedByAddress(m_InetAddress);
               
           	   JOptionPane.showMessageDialog( MainFrame.instance(),
                   "Unable to Connect to Host:  " + m_InetAddress.toString() + ".\nThe Host is currently in diagnostics mode, try again later.",
                   "Connection Information",
                   JOptionPane.INFORMATION_MESSAGE );
               
               Trace.warn("The agent is currently in diagnostics mode, can't connect at this time.");
             }
             else
               Trace.warn("Com request " + com1.getRequest() + " Failed.");
           }
           else
             Trace.warn("Com request " + com1.getRequest() + " Failed with no data returned.");
           break;

         case 2:
           PStatus statusDereg = (PStatus) com1.getOutputObject();

           if (statusDereg.value != null)
           {
             if (ComUtil.isGoodStatus(statusDereg.value))
               Trace.traceAt(900,"Unregistered from Agent.");
             else
               Trace.warn("Com request " + com1.getRequest() + " Failed.");
           }
           else
             Trace.warn("Com request " + com1.getRequest() + " Failed with no data returned.");
           break;

         default:
           Trace.warn("Got Unhandled COM response!");
           break;
       }
     }
     else
     {
       if (com1.getErrorCode() != 0)
         Trace.warn("Com request " + com1.getRequest() + " Failed with error code:  " + com1.getErrorCode() + ".");
         
       if (com1.getOutputObject() == null)
         Trace.warn("Com request " + com1.getRequest() + " Failed with no data returned.");
     }
  }
  
  /**
   * Create EventEntry for given Host.
   *
   *	@param severity Severity of the entry (error, etc.).
   *	@param description Description of the entry.
   */
  private void createEntry(int severity, String description)
  {
    EventManager.instance().addEntry(new Date(), 4, severity, description);
  }

  /**
   * Cleans up the object when it gets garbage collected.
   */
  protected void finalize() throws Throwable
  {
    Trace.traceAt( 600, "In RPCThread.finalize" );

    //  Poison data, just in case.    
    m_RegEntry      = null;

    event               = null;
    m_Connections   = null;
    
    m_Client        = null;

    m_InetAddress = null;
    m_Host        = null;

    super.finalize();
    
    Trace.traceAt( 600, "Out RPCThread.finalize" );
  }
}
