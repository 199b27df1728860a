/*
 * Shows a modal or modeless dialog that draws the adapter-to-device map on a diva canvas. jbInit
 * walks the adapters in order and adds a figure for each adapter. Each device gets a figure the
 * first time its node name is seen, and every adapter-device pair gets a straight arrowed
 * connector from the adapter to that device's figure. Figures and connectors share one selection
 * model, so both can be selected and manipulated together. Drag listeners reroute every stored
 * connector whenever a figure is moved or resized. An OK button or closing the window disposes the
 * dialog.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;

import diva.canvas.CustomImageFigure;
import diva.canvas.Figure;
import diva.canvas.FigureLayer;
import diva.canvas.GraphicsPane;
import diva.canvas.JCanvas;
import diva.canvas.Site;
import diva.canvas.connector.ArcManipulator;
import diva.canvas.connector.Arrowhead;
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

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class V1FibreConfigurationViewMapDialog extends JDialog {

  /**
   * Canvas whose pane, controller and foreground layer hold all figures and connectors built in
   * jbInit.
   */
  private JCanvas canvas;
  private GraphicsPane graphicsPane;
  private BasicController controller;
  private Figure host;
  /**
   * Filled in jbInit. pathConnectorVector is also read by the drag listeners to reroute every
   * connector after a move.
   */
  Vector adapterFigureVector = null;
  Vector deviceFigureVector = null;
  Vector pathConnectorVector = null;
  /**
   * Perimeter target that gives the sites where connectors attach to figure edges; manipulators
   * also snap connector ends to it.
   */
  private ConnectorTarget target;

  JPanel mainjPanel = new JPanel();
  JButton okjButton = new JButton();
  Border border1;
  JPanel buttonjPanel = new JPanel();
  GridBagLayout maingridBagLayout = new GridBagLayout();
  GridLayout buttongridLayout = new GridLayout();

  /**
   * Adapters supplied by the caller, walked once in jbInit; later changes to the list are not
   * reflected in the map.
   */
  private Vector m_AdapterList = null;
  //Construct the dialog
  public V1FibreConfigurationViewMapDialog(Frame frame, String title, boolean modal, Vector adapterList)
  {
    super(frame, title, modal);
    m_AdapterList = adapterList;

    // Any failure while building the map is printed, and the dialog is still packed and returned,
    // possibly only partly built.
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    pack();
  }
  private void jbInit() throws Exception {

    canvas = new JCanvas();
    canvas.setFont(this.getFont());

    graphicsPane = (GraphicsPane) canvas.getCanvasPane();

    // Associate a controller with the canvas.
    controller = new BasicController(graphicsPane);

    adapterFigureVector = new Vector();
    pathConnectorVector = new Vector();
    deviceFigureVector = new Vector();

    double dWidth = 0;
    double dHeight = 0;
    FigureLayer layer = graphicsPane.getForegroundLayer();
    SelectionInteractor si = controller.getSelectionInteractor();

    // Shared by both manipulators and by every connector site below, so all attachment points use
    // the same perimeter rule.
    target = new PerimeterTarget();

    // Create a connector selection interactor sharing the figure selection model
    SelectionInteractor ci = new SelectionInteractor(si.getSelectionModel());

    // Add the new interactor to the selection rubber band.
    controller.getSelectionDragger().addSelectionInteractor(ci);

    // Resize handles for selected figures; the second drag listener below hooks its handle
    // interactor.
    BoundsManipulator figureManipulator = new BoundsManipulator();
    controller.setSelectionManipulator(figureManipulator);

    ConnectorManipulator cManipulator = new ConnectorManipulator();

    // Snap halo of 4 lets a dragged connector end attach when it comes near a target figure.
    cManipulator.setSnapHalo(4);
    cManipulator.setConnectorTarget(target);
    ArcManipulator aManipulator = new ArcManipulator();
    aManipulator.setSnapHalo(4);
    aManipulator.setConnectorTarget(target);

    // Chooses the manipulator by connector type: straight connectors get the connector manipulator
    // and arc connectors the arc manipulator.
    TypedDecorator typedDecorator = new TypedDecorator();

    typedDecorator.addDecorator(straightConnectorClass == null ? (straightConnectorClass = loadClass("diva.canvas.connector.StraightConnector")) : straightConnectorClass, 
                                cManipulator);
    typedDecorator.addDecorator(arcConnectorClass == null ? (arcConnectorClass = loadClass("diva.canvas.connector.ArcConnector")) : arcConnectorClass,
                                aManipulator);
    ci.setPrototypeDecorator(typedDecorator);

    Adapter adapter = null;
    ImageIcon adapterImageIcon = null;
    Device device = null;
    ImageIcon deviceImageIcon = null;
    // Node name to device figure, so a device seen by several adapters is drawn once and reached
    // by one connector per adapter.
    HashMap deviceLocatorHashMap = new HashMap();

    for (int i = 0; i < m_AdapterList.size(); i++)
    {
      adapter = (Adapter) m_AdapterList.elementAt(i);

      // The icon is loaded from a relative file name on each pass; its width and height drive the
      // placement arithmetic.
      adapterImageIcon = new ImageIcon( "adapter_good.gif");

      // Receives the icon width and the running dHeight, plus the adapter number as text. Each new
      // figure therefore gets a larger dHeight than the one before it.
      CustomImageFigure adapterFigure = new CustomImageFigure( adapterImageIcon.getIconWidth(),
                                                              dHeight,
                                                              adapterImageIcon,
                                                              canvas,
                                                              4,
                                                              null,
                                                              new Integer( adapter.getAdapterNumber()).toString()
                                                              );

      adapterFigure.getFigure().setInteractor(si);
      layer.add(adapterFigure.getFigure());

      // Each adapter or new device figure adds icon height + 8 to dHeight and icon width + 8 to
      // dWidth. With two 32×32 icons, the second figure gets dHeight 40 and the canvas grows to
      // 80×80.
      dHeight += adapterImageIcon.getIconHeight() + 8;
      dWidth += (adapterImageIcon.getIconWidth() + 8);

      adapterFigureVector.add(adapterFigure);

      Object [] deviceList = adapter.getDeviceList();

      for (int j = 0; j < deviceList.length; j++)
      {
        device = (Device)deviceList[j];
        deviceImageIcon = new ImageIcon("disk_device.gif");
        // Devices are merged here by node name, compared case-sensitively, whatever key the table
        // model uses.
        if ( deviceLocatorHashMap.get(device.getNodeName()) == null )
        {
          CustomImageFigure deviceFigure = new CustomImageFigure( deviceImageIcon.getIconWidth(),
                                                                  dHeight,
                                                                  deviceImageIcon,
                                                                  canvas,
                                                                  4,
                                                                  null,
                                                                  device.getNodeName());

          deviceFigure.getFigure().setInteractor(si);
          layer.add(deviceFigure.getFigure());
          // Spacing for device figures uses the adapter icon's size, not the device icon's.
          dHeight += adapterImageIcon.getIconHeight() + 8;
          dWidth += (adapterImageIcon.getIconWidth() + 8);
          // Tail on the adapter figure and head on the device figure, so the arrow points from
          // adapter to device.
          Site a = target.getTailSite(adapterFigure.getFigure(), 0.0, 0.0);
          Site b = target.getHeadSite(deviceFigure.getFigure(), 0.0, 0.0);
          StraightConnector connectorPath = new StraightConnector(a, b);
          layer.add(connectorPath);
          // Arrowhead placed at the head site and oriented along its normal.
          Arrowhead arrow = new Arrowhead(b.getX(), b.getY(), b.getNormal());

          connectorPath.setHeadEnd(arrow);
          connectorPath.setInteractor(ci);
          pathConnectorVector.add(connectorPath);
          deviceFigureVector.add(deviceFigure);
          deviceLocatorHashMap.put(device.getNodeName(), deviceFigure);
        }
        else
        {
          // A repeat device adds only a connector from the current adapter to the figure already
          // drawn; no new figure is added and the size does not grow.
          CustomImageFigure deviceFigure = (CustomImageFigure)deviceLocatorHashMap.get(device.getNodeName());
          Site a = target.getTailSite(adapterFigure.getFigure(), 0.0, 0.0);
          Site b = target.getHeadSite(deviceFigure.getFigure(), 0.0, 0.0);
          StraightConnector connectorPath = new StraightConnector(a, b);
          layer.add(connectorPath);

          Arrowhead arrow = new Arrowhead(b.getX(), b.getY(), b.getNormal());
          connectorPath.setHeadEnd(arrow);
          connectorPath.setInteractor(ci);
          pathConnectorVector.add(connectorPath);
        }
      }
    }

    // Moving any figure reroutes all connectors, not only those attached to it, so every line ends
    // back on its figure's perimeter.
    DragInteractor drag = controller.getDragInteractor();

    drag.addLayerListener( new LayerAdapter()
    {
      public void mouseDragged(LayerEvent e)
      {
        for (int i=0; i < pathConnectorVector.size(); i++)
        {
          StraightConnector connector = (StraightConnector)pathConnectorVector.elementAt(i);
          connector.reroute();
        }
      }
    });

    // Same reroute for resizing through the bounds manipulator's handles.
    drag = figureManipulator.getHandleInteractor();
    drag.addLayerListener( new LayerAdapter()
    {
      public void mouseDragged(LayerEvent e)
      {
        for (int i=0; i < pathConnectorVector.size(); i++)
        {
          StraightConnector connector = (StraightConnector)pathConnectorVector.elementAt(i);
          connector.reroute();
        }
      }
    });

    // Preferred canvas size is the sum of every figure's step, truncated to int, so pack() fits
    // the whole diagonal run.
    this.canvas.setPreferredSize(new Dimension((int)dWidth, (int)dHeight));

    border1 = BorderFactory.createRaisedBevelBorder();
    this.buttonjPanel.setLayout(buttongridLayout);
    okjButton.setText(HBAConstants.getString("OK"));
    okjButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        okjButton_actionPerformed(e);
      }
    }

    );

    buttongridLayout.setHgap(4);
    // Closing the window disposes the dialog, just as OK does.
    this.addWindowListener(new java.awt.event.WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        this_windowClosing(e);
      }
    }

    );

    this.mainjPanel.setLayout(maingridBagLayout);
    // The canvas takes all extra space; the button row below it keeps its natural size with a
    // 4/8-pixel margin.
    mainjPanel.add(canvas, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    mainjPanel.add(buttonjPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 8, 4, 8), 0, 0));
    buttonjPanel.add(okjButton, null);
    this.getContentPane().add(mainjPanel);
  }

  void okjButton_actionPerformed(ActionEvent e) {
    this.dispose();
  }

  void button2_actionPerformed(ActionEvent e) {
    this.dispose();
  }

  void this_windowClosing(WindowEvent e) {
    this.dispose();
  }

  /**
   * Reports a missing connector class as NoClassDefFoundError.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  // Lazily loaded connector classes for the decorators
  static Class straightConnectorClass;
  static Class arcConnectorClass;
}
