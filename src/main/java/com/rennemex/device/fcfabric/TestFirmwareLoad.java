/*
 * Command-line test that reads a firmware image file into memory, opens a fabric at a given host,
 * waits until a fabric event supplies the connection switch, then sends the image to it and
 * reports timing. Control moves through listener callbacks: the fabric-list event for the added
 * fabric starts it, the chassis-added fabric event sets sw and subscribes to chassis events, and
 * chassis events report progress and completion. The field sw links the callbacks to load(), which
 * polls it once per second before loading.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.event.FabricListEvent;
import com.rennemex.device.fcfabric.event.FabricListEventListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class TestFirmwareLoad implements FabricEventListener, ChassisEventListener, FabricListEventListener {

	String ipAddr;
	String filename;
	SanboxChassis sw;
	long start,done;

	int count=0;

	public static void main(String[] args) {

			// Expects the host name or address first and the image path second; fewer arguments
			// throw ArrayIndexOutOfBoundsException.
			TestFirmwareLoad app =  new TestFirmwareLoad(args[0],args[1]);

			app.load();
	}

	public TestFirmwareLoad (String ipAddr, String filename)
	{
		this.ipAddr = ipAddr;
		this.filename = filename;
	}

	public void load() {

		openFabric(ipAddr);

		File file = new File(filename);
		int filesize;
		long temp;
		byte[] imageData = null;

		temp = file.length();
		filesize = (int)temp;

		// Casting the long length to int changes any value above Integer.MAX_VALUE, so a mismatch
		// means the file cannot fit in one byte array; for example, a 3 GB file fails this test.
		if ( filesize != temp ) {
			System.out.println ( "File too big.");
			System.exit(0);
		}
		else {
			// allocate memory for the buffer
			imageData = new byte[filesize];
		}

		if ( imageData != null ) {

			FileInputStream reader = null;

			try {
				reader = new FileInputStream( file );

			}
			catch ( FileNotFoundException exc ) {
					System.out.println ( "File not found.");
					System.exit(0);
			}

			if ( reader != null ) {
				try {
					reader.read(imageData,0,filesize );
					reader.close();
				}
				catch ( IOException e ) {
					System.out.println("FlashLoad.readError.");
					System.exit(0);
				}

			}
		}
		else {
			System.out.println ( "Buffer allocate failed.");
			System.exit(0);
		}

		System.out.println ( "File read in.");

		// sw is assigned only by the chassis-added fabric event, so this loop blocks until that
		// event arrives, retrying every second and ignoring interrupts.
		while ( sw == null ) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e)
			{}
		}


		System.out.println ( "Load started.");
		// Recorded just before loadFirmware so the completion event can compute the elapsed time.
		start = System.currentTimeMillis();
		sw.loadFirmware( imageData );

	}

	public boolean openFabric( String input ) {

		try {

			InetAddress newAddr = InetAddress.getByName( input );

			// Registered before addFabric so this object receives the fabric-added event that
			// starts the fabric.
			FabricList.getInstance().addEventListener(this);

			// create the default fabric using the entered address
			Fabric fabric = FabricList.getInstance().addFabric ( newAddr,"sss",null,null );
			System.out.println ( "Fabric opened");
			fabric.addEventListener(this);

			return true;
		}
		catch ( UnknownHostException e ) {
			System.out.println ( e.toString() );
		}

		return false;

	}


	// chassis event listener
	public void receiveEvent(ChassisEvent event) {

		// firmware load finished
		if ( event.getEventType() == 271) {
			done = System.currentTimeMillis();
			System.out.println("Load complete.");

			if ( event.isSuccessful() )
				System.out.println ( "OK!");
  			else
  				System.out.println ( "Failed!");
  			// Integer division drops the remainder, so 12,999 ms prints as 12 seconds.
  			System.out.println( "Time = " + (done - start)/1000 + " seconds");
			System.out.println( "#messages=" + sw.getComAgent().getMessagesReturned());
			System.out.println( "Ave time=" + sw.getComAgent().getAveTime() + "ms");
			// Dividing by 1000. with a decimal point turns average ms times message count into
			// fractional seconds.
			System.out.println( "Total Time=" + sw.getComAgent().getAveTime()*sw.getComAgent().getMessagesReturned()/1000.+"sec");
			System.exit(0);
		}
		// firmware load progress
		if ( event.getEventType() == 272) {
			// Prints one # for every ten progress events.
			count++;
			if ( count == 10 ) {
				System.out.print("#");
				count = 0;
			}
		}
	}

  public void receiveEvent(FabricListEvent event) {
  	// a fabric was added
  	if ( event.getEventType() == 5001 ) {
  		Fabric fabric = (Fabric)event.getValue();

  		fabric.start();
  	}
   }

  	// fabric event listener
	public void receiveEvent(FabricEvent event) {
		// a chassis was added
		if ( event.getEventType() == 2002) {
			// The cast throws ClassCastException if the connection switch is not a SanboxChassis.
			sw = (SanboxChassis) event.getFabric().getConnectionSwitch();
			FabricList.getFabric( sw ).disablePolling();
			sw.addChassisEventListener(this);
			event.getFabric().disablePolling();
		}
	}
}
