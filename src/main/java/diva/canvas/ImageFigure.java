/*
 * Draws an icon centred horizontally in the bounds of the figure's shape, inset by a border, with
 * an optional text label below it. The constructors store the icon, observer, border and label,
 * then translate the figure by (x, y). paint reads the shape's bounds on every call, so later
 * moves are reflected.
 */
package diva.canvas;

import diva.canvas.toolbox.BasicFigure;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

public class ImageFigure extends BasicFigure {


 	private ImageIcon m_ImageIcon = null;

 	private double m_X = 0;
 	private double m_Y = 0;
 	 
 	private ImageObserver m_Observer = null;

 	private Shape m_Shape;
 	private int m_BorderSize;
 	
 	private Font m_Font = null;
 	private String m_Label = null;
 	
    ImageFigure( double x, double y, Shape shape,ImageIcon image, ImageObserver observer,int iBorderSize) {
        super(shape);

        m_ImageIcon = image;

    	m_X = x;
    	m_Y = y;
        
     	m_Observer = observer;
     	m_Shape = shape;
     	m_BorderSize = iBorderSize;
     	
        // The shape is moved by (x, y) from its given coordinates.
        translate( x, y);
    }
    
    ImageFigure( double x, double y, Shape shape,ImageIcon image, ImageObserver observer,int iBorderSize,Font font,String label) {
        super(shape);

        m_ImageIcon = image;

    	m_X = x;
    	m_Y = y;
        
     	m_Observer = observer;
     	m_Shape = shape;
     	m_BorderSize = iBorderSize;
     	
     	m_Font = font;    	
    	m_Label = label;
     	
        translate( x, y);
    }
    
    
    /**
     * Paint the ImageIcon, and the label below it if there is one
     */
    public void paint(Graphics2D g){
        Shape s = this.getShape();
        Rectangle2D r = s.getBounds2D();
        
        // Left edge of the centred icon: with bounds x=10, width 100 and icon width 40, this gives
        // 10 + (50 - 20) = 40, and the border is then added.
        int iWidth = (int)r.getX()+((int)(r.getWidth()/2)-m_ImageIcon.getIconWidth()/2);
        g.drawImage(m_ImageIcon.getImage(),iWidth+m_BorderSize,(int)r.getY()+m_BorderSize, m_Observer);
        
        if(m_Font != null)
            g.setFont(m_Font);
        g.setColor(Color.black);
        if(m_Label != null)
        {
            // The label is measured through the observer cast to JComponent, so a labelled figure
            // needs a JComponent observer.
            FontMetrics metrics = ((JComponent)m_Observer).getFontMetrics(g.getFont());
            iWidth =   (int)r.getX()+
                       ((int)(r.getWidth()/2)-metrics.charsWidth(m_Label.toCharArray(),0,m_Label.length())/2);
            // The baseline sits the icon height plus three border widths below the top, which
            // places the text under the image.
            g.drawString(m_Label,iWidth+m_BorderSize,(int)r.getY()+
                             m_ImageIcon.getIconHeight()+
                             m_BorderSize*3);
        }
    }
}
