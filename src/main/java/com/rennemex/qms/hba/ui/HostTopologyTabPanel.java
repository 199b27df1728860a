package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;

import diva.canvas.CustomImageFigure;
import diva.canvas.Figure;
import diva.canvas.FigureLayer;
import diva.canvas.GraphicsPane;
import diva.canvas.JCanvas;
import diva.canvas.Site;
import diva.canvas.connector.ArcManipulator;
import diva.canvas.connector.ConnectorManipulator;
import diva.canvas.connector.ConnectorTarget;
import diva.canvas.connector.PerimeterTarget;
import diva.canvas.connector.StraightConnector;
import diva.canvas.event.LayerAdapter;
import diva.canvas.event.LayerEvent;
import diva.canvas.interactor.DragInteractor;
import diva.canvas.manipulator.BoundsManipulator;
import diva.canvas.selection.SelectionInteractor;
import diva.canvas.toolbox.BasicController;
import diva.canvas.toolbox.TypedDecorator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * This is the host topology tab panel.  It contains all the logic needed
 * for the display of the host topology.
 *
 */
public class HostTopologyTabPanel extends JPanel
{
    Host m_Host = null;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel headerjPanel = new JPanel();
    GridBagLayout headergridBagLayout = new GridBagLayout();
    JCanvas canvas;
    private GraphicsPane graphicsPane;
    private BasicController controller;
    private Figure host;
    Vector adapterFigureVector = null;
    Vector deviceFigureVector = null;

    JLabel hostStaticjLabel = new JLabel();
    JLabel hostjLabel = new JLabel();
    Vector pathConnectorVector = null; 
    JScrollPane jScrollPane1 = null;
    private ConnectorTarget target;
    private Vector m_AdapterList = null;

    private JPanel canvasContainerjPanel = new JPanel();

    // Cached class of the straight connector, loaded on first use.
    static Class straightConnectorClass;
    
    /**
     * Constructor.  Set initial values.
     */
    public HostTopologyTabPanel(Host host)
    {
        // The adapter list is read here, before jbInit, because jbInit's figure loop iterates it.
        // A null host fails at this line, outside the try block.
        m_Host = host;
        m_AdapterList = m_Host.getRealAdapterList();
        try
        {
            // Any exception from jbInit is only printed. The panel can then be left partly built,
            // for example without its scroll pane.
            jbInit();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Initialize the components of the panel.
     * @exception Exception
     */
    private void jbInit() throws Exception
    {
        Adapter curAdapter = null;

        this.setLayout(borderLayout1);

        TitledBorder topologyTitle = new TitledBorder(
                                         HBAConstants.getString("san_topo"));
        EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);
        CompoundBorder topologyBorder =
                new CompoundBorder(topologyTitle, spaceBorder);

        hostjLabel.setText(m_Host.getHostName());
        hostStaticjLabel.setText(HBAConstants.getString("host__"));
        headerjPanel.add(hostStaticjLabel);
        headerjPanel.add(hostjLabel);
        this.add(headerjPanel, java.awt.BorderLayout.NORTH);

        // create the canvas component
        setBackground(Color.white);
        // Construct a canvas and get the canvas pane.
        canvas = new JCanvas();
        canvasContainerjPanel.add(canvas);
        canvasContainerjPanel.setBorder(topologyBorder);
        canvasContainerjPanel.setLayout(new GridLayout(1, 1));

        // The canvas takes the panel's font so figure labels match the header text.
        canvas.setFont(getFont());

        graphicsPane = (GraphicsPane) canvas.getCanvasPane();

        // create the controller
        controller = new BasicController(graphicsPane);


        // Make the figure and connector vectors
        adapterFigureVector = new Vector();
        pathConnectorVector = new Vector();
        deviceFigureVector = new Vector();

        // Arrange the figures vertically in the graph layer.
        double dWidth = 0;
        double dHeight = 0;
        {
            // Every adapter figure, device figure and connector goes on this one foreground layer.
            FigureLayer layer = graphicsPane.getForegroundLayer();

            // Set the interactors.
            SelectionInteractor si = controller.getSelectionInteractor();


            // Create a figure target.
            ///////////////////////////////////////////////////////////////////
            // Begin Connector figure features
            ///////////////////////////////////////////////////////////////////
            target = new PerimeterTarget();

            // Set up the interactor in the controller so that it
            // adds connectors
            SelectionInteractor ci = new SelectionInteractor(
                                                si.getSelectionModel());
            // Registering ci with the selection dragger lets a rubber-band drag select connectors
            // as well as figures.
            controller.getSelectionDragger().addSelectionInteractor(ci);

            // Set up the selections
            BoundsManipulator figureManipulator = new BoundsManipulator();
            // Selected figures get bounds handles. Drags on those handles are handled by the
            // second listener below, not the first.
            controller.setSelectionManipulator(figureManipulator);

            ConnectorManipulator cManipulator
                    = new ConnectorManipulator();

            // Set the tolerance of the connector handles to 4 pixels.
            cManipulator.setSnapHalo(4.0);

            // Set the connector target.
            cManipulator.setConnectorTarget(target);

            ArcManipulator aManipulator
                      = new ArcManipulator();

            // Set the tolerance of the connector handles to 4 pixels.
            aManipulator.setSnapHalo(4.0);

            // Set the connector target.
            aManipulator.setConnectorTarget(target);

            // Configure the decorators.
            TypedDecorator typedDecorator = new TypedDecorator();

            // Configure connectors.
            typedDecorator.addDecorator(
                         straightConnectorClass == null ?
                                 (straightConnectorClass =
                                  classForName("diva.canvas.connector.StraightConnector")) :
                                   straightConnectorClass,
                         cManipulator);

            // Through the typed decorator, a selected StraightConnector gets the connector
            // manipulator's handles, which snap within 4 pixels to the perimeter target.
            ci.setPrototypeDecorator(typedDecorator);

            // So, the currently two device locators for each device:
            // 1) A vector of device figures for later data access
            // 2) A hash map of the devices keyed by the device NodeName.
            //    This is used to manage whether it needs to be created or not.
            HashMap deviceLocatorHashMap = new HashMap();

            // Draw the HBA Port icon.
            for (int i = 0; i < m_AdapterList.size(); i++)
            {
                curAdapter = (Adapter)m_AdapterList.elementAt(i);

                // Do I need to build a view for this adapter?
                // Non-fibre adapters get no view.
                if (curAdapter.isFibreAdapter() == true)
                {
                    ImageIcon adapterImageIcon =
                       (ImageIcon)SkinConstants.TOPO_ADAPTER_IMAGE;
                    // Figures stack in one column at x equal to the icon width. Their y is the
                    // running dHeight, which grows by the icon height plus 8 for each figure. With
                    // 32-pixel icons, an adapter and two new devices land at y 0, 40 and 80.
                    CustomImageFigure adapterFigure;

                    // Construct a custom figure and attach it to the canvas.
                    adapterFigure = new CustomImageFigure(
                              adapterImageIcon.getIconWidth(),
                              dHeight,
                              adapterImageIcon,
                              canvas,
                              4, null,
                              new Integer(curAdapter.getAdapterNumber()).toString());
                    adapterFigure.getFigure().setInteractor(si);

                    layer.add(adapterFigure.getFigure());

                    // Increment the location of the next adapter.
                    dHeight += adapterImageIcon.getIconHeight() + 8;
                    // dWidth also grows with every figure, so the starting canvas width is the sum
                    // of all widths and gaps. In the 32-pixel example, three figures give a 120 by
                    // 120 canvas.
                    dWidth  += adapterImageIcon.getIconWidth() + 8;
                    adapterFigureVector.add(adapterFigure);

                    // Add all the devices that are attached to this adapter.
                    Device[] deviceList = curAdapter.getDeviceList();
                    // An adapter with an empty device list still gets its figure, just no
                    // connectors.
                    for (int j = 0; j < deviceList.length; j++)
                    {
                        // Figure out the device list.
                        Device curDevice = deviceList[j];
                        CustomImageFigure deviceFigure;
                        ImageIcon deviceImageIcon =
                                (ImageIcon)SkinConstants.TOPO_DEVICE_IMAGE;

                        // Has this device been created yet?
                        // The node name is the key, so a target reported
                        // through several adapters is drawn only once.
                        if (deviceLocatorHashMap.get(curDevice.getNodeName()) == null)
                        {
                            deviceFigure = new CustomImageFigure(
                                   deviceImageIcon.getIconWidth(),
                                   dHeight,
                                   deviceImageIcon,
                                   canvas,
                                   4, null,
                                   curDevice.getNodeName());
                            deviceFigure.getFigure().setInteractor(si);

                            layer.add(deviceFigure.getFigure());

                            dHeight += adapterImageIcon.getIconHeight() + 8;
                            dWidth  += adapterImageIcon.getIconWidth() + 8;


                            // Draw the path from the adapter to the device.
                            // Start at the adapter's position.
                            Site tailSite = target.getTailSite(adapterFigure.getFigure(), 0.0, 0.0);

                            // End at the target's position.
                            Site headSite = target.getHeadSite(deviceFigure.getFigure(), 0.0, 0.0);
                            // Both sites come from the figures themselves, so reroute() during a
                            // drag keeps the line attached to both ends.
                            StraightConnector c = new StraightConnector(tailSite, headSite);

                            // Actually add the connector to the layer.
                            layer.add(c);
                            c.setInteractor(ci);
                            // A connector must be in pathConnectorVector to be rerouted; the drag
                            // listeners walk only this vector.
                            pathConnectorVector.add(c);

                            // Add this device to the vector of device figures
                            deviceFigureVector.add(deviceFigure);
                            // Add this device to the hash map of devices used to
                            // check to see if a device is already in the topo.
                            deviceLocatorHashMap.put(curDevice.getNodeName(),
                                                     deviceFigure);
                        }
                        else    // Device already exists
                        {
                            // Get the location from the table.
                            deviceFigure =
                                (CustomImageFigure)deviceLocatorHashMap.get(curDevice.getNodeName());

                            // Draw the path from the adapter to the device.
                            // Start at the adapter's position.
                            Site tailSite = target.getTailSite(adapterFigure.getFigure(), 0.0, 0.0);

                            // End at the target's position.
                            Site headSite = target.getHeadSite(deviceFigure.getFigure(), 0.0, 0.0);
                            // A repeated node name adds only a connector and leaves dHeight
                            // unchanged, so one device figure can have lines from several
                            // adapters.
                            StraightConnector c = new StraightConnector(tailSite, headSite);

                            // Actually add the connector to the layer.
                            layer.add(c);
                            c.setInteractor(ci);
                            pathConnectorVector.add(c);
                        }
                    }   // end for all devices


                }   // Fibre channel adapter.
            }


{
          // Dragging figures leaves their connectors stale; this listener reroutes all of them on
          // every drag event.
          DragInteractor drag = controller.getDragInteractor();
          drag.addLayerListener(
             new LayerAdapter() {
                  // Reroute the connectors and grow the canvas when dragged past its edge.
                  public void mouseDragged(LayerEvent e) 
                  {
                     // The size check sits inside the connector loop, so the canvas grows only
                     // while at least one connector exists. Once the first pass grows it, later
                     // passes see the new size and skip.
                     for (int i=0; i<pathConnectorVector.size(); i++) { 
                        StraightConnector cc = (StraightConnector)pathConnectorVector.elementAt(i);
                        cc.reroute();
                        Dimension dim = canvas.getPreferredSize();
                        boolean bNewX = false;
                        boolean bNewY = false;
                        if( ((e.getLayerX() > dim.getWidth()) ||
                             (e.getLayerY() > dim.getHeight())) ) {
                           if(e.getLayerX() > dim.getWidth()) {
                              bNewX = true;
                              System.out.println("Width changed was:  " + dim.getWidth() + " new:  " +  e.getLayerX() + ".");
                           }
                           if(e.getLayerY() > dim.getHeight()) {
                              bNewY = true;
                              System.out.println("Height changed was:  " + dim.getHeight() + " new:  " +  e.getLayerY() + ".");
                           }
                           if(bNewX && bNewY) {
                              // Growth goes to the pointer position plus a 100-pixel margin. A
                              // preferred size of 400 by 300 and a drag at (450, 200) gives 550 by
                              // 300.
                              canvas.setPreferredSize(new Dimension(
                                  (int)e.getLayerX()+100,
                                  (int)e.getLayerY()+100));
                           } else if (bNewX) {
                              canvas.setPreferredSize(new Dimension(
                                  (int)e.getLayerX()+100,
                                  (int)dim.getHeight()));
                           } else if (bNewY) {
                              canvas.setPreferredSize(new Dimension(
                                  (int)dim.getWidth(),
                                  (int)e.getLayerY()+100));
                           }
                           dim = canvas.getPreferredSize();
                           System.out.println("The Size is X:  " + dim.getWidth() + " Y:  " +
                              dim.getHeight() + ".");
                           // jScrollPane1 is assigned only later in jbInit, but drags happen after
                           // construction, so it is set by then unless jbInit failed.
                           if(bNewX || bNewY) {
                              canvas.validate();
                              jScrollPane1.updateUI();
                              HostTopologyTabPanel.this.updateUI();
                           }
                        }
                     } 

                  }   
             });
   }

{
          // Resizing through the bounds handles goes through the handle interactor, not the drag
          // interactor, so it needs its own copy of the reroute-and-grow logic.
          DragInteractor drag = figureManipulator.getHandleInteractor();

          drag.addLayerListener(
             new LayerAdapter() {
                  // Reroute the connectors and grow the canvas when dragged past its edge.
                  public void mouseDragged(LayerEvent e) 
                  {
                     for (int i=0; i<pathConnectorVector.size(); i++) { 
                        StraightConnector cc = (StraightConnector)pathConnectorVector.elementAt(i);
                        cc.reroute();
                        Dimension dim = canvas.getPreferredSize();
                        boolean bNewX = false;
                        boolean bNewY = false;
                        if( ((e.getLayerX() > dim.getWidth()) ||
                             (e.getLayerY() > dim.getHeight())) ) {
                           if(e.getLayerX() > dim.getWidth()) {
                              bNewX = true;
                              System.out.println("Width changed was:  " + dim.getWidth() + " new:  " +  e.getLayerX() + ".");
                           }
                           if(e.getLayerY() > dim.getHeight()) {
                              bNewY = true;
                              System.out.println("Height changed was:  " + dim.getHeight() + " new:  " +  e.getLayerY() + ".");
                           }
                           if(bNewX && bNewY) {
                              canvas.setPreferredSize(new Dimension(
                                  (int)e.getLayerX()+100,
                                  (int)e.getLayerY()+100));
                           } else if (bNewX) {
                              canvas.setPreferredSize(new Dimension(
                                  (int)e.getLayerX()+100,
                                  (int)dim.getHeight()));
                           } else if (bNewY) {
                              canvas.setPreferredSize(new Dimension(
                                  (int)dim.getWidth(),
                                  (int)e.getLayerY()+100));
                           }
                           dim = canvas.getPreferredSize();
                           System.out.println("The Size is X:  " + dim.getWidth() + " Y:  " +
                              dim.getHeight() + ".");
                           if(bNewX || bNewY) {
                              canvas.validate();
                              jScrollPane1.updateUI();
                              HostTopologyTabPanel.this.updateUI();
                           }
                        }
                     } 

                  }   
             });
   }

   // The scroll pane is created after the listeners that refer to it; they read the field only
   // when a drag occurs.
   jScrollPane1 = new JScrollPane();

   // The size from the layout loop must be set before the canvas enters the viewport, so the
   // scroll pane starts with room for every figure.
   canvas.setPreferredSize(new Dimension((int)dWidth, (int)dHeight));
   jScrollPane1.getViewport().add(canvas);
   this.add(jScrollPane1, java.awt.BorderLayout.CENTER);
            
        }
    }

    /**
     * Loads a class by name.
     * @return A class rep of the input.
     * @param s The name of the class.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as the unchecked NoClassDefFoundError, so the inline
            // lookup in addDecorator needs no try block.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


}
