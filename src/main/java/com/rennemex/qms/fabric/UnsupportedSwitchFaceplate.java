package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;

import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * Faceplate for a switch that we don't know anything about
 */
public class UnsupportedSwitchFaceplate
    extends AbstractFaceplate {

  static ImageIcon faceplateIcon;

  public UnsupportedSwitchFaceplate(Chassis fabricChassis) throws IllegalArgumentException {
    super(fabricChassis);
    if (faceplateIcon == null) {
    }
    // The shared static icon is passed on as it is, which may be null.
    setFaceplateIcon(faceplateIcon);
  }

  /**
   * Returns the number of ports on this faceplate.
   *
   * @return int 0 Not implemented
   */
  public int getPortCount() {
    // With zero ports there is no valid index, and getPort returns null for every index.
    return 0;
  }

  /**
   * Returns the Rectangle of the port at the specified index.
   *
   * @param index int port index
   * @return Rectangle always null
   */
  public Rectangle getPort(int index) {
    return null;
  }
}
