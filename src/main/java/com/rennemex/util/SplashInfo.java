/*
 * Supplies the splash window with a version string, whether to paint, the text and background
 * colours and the x and y at which the version is drawn.
 */
package com.rennemex.util;

import java.awt.Color;

/**
 * <code>SplashInfo</code> gives the splash window the version text of a part and where and in
 * which colours to draw it. The class is named by the <code>splash.info</code> setting.
 */
public interface SplashInfo
{
   String getVersionText();

   boolean paintSplash();

   Color getTextColor();

   Color getBackgroundColor();

   int getVersionXLocation();

   int getVersionYLocation();
}
