/*
 * Builds a legend panel with one grid column per trace of the given ChartData: the top row holds a
 * label with the trace name and a color swatch, the bottom row holds the trace's newest value. As
 * a DataListener it rewrites those values each time the data announces a change. Releasing the
 * mouse on a name label records that label and its trace in m_SelectedLabel and m_SelectedTrace,
 * syncs the popup's items to the trace and shows the popup. Menu actions then change that recorded
 * trace, so they rely on a release on a label having come first.
 */
package com.rennemex.ui.tools.chart;

import com.rennemex.QConstants;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Class <code>ChartKey</code> displays the legend for a chart.
 * The legend can be used to edit the appearance of each trace.
 */
public class ChartKey extends JPanel implements MouseListener, ActionListener, DataListener
{
    // Borders
    private LineBorder         m_LineBorder        = new LineBorder(Color.black);
    /**
     * Matches the one-pixel LineBorder used on hover, so swapping the two borders keeps the
     * label's size.
     */
    private EmptyBorder        m_EmptyBorder       = new EmptyBorder(1, 1, 1, 1);
    
    private ChartData          m_Data;

    private JLabel[]           m_Labels;
    private JLabel[]           m_Values;

    private JRadioButtonMenuItem m_SolidMenuItem;
    private JRadioButtonMenuItem m_DashedMenuItem;
    private JCheckBoxMenuItem    m_HideMenuItem;
    private JMenuItem            m_ColorMenuItem;
    private JPopupMenu           m_Popup;

    // Trace settings
    private ChartTrace m_SelectedTrace = null;
    private JLabel     m_SelectedLabel = null;

    /**
     * Initializes a <code>ChartKey</code> object.
     *
     * @param chartData the chart to edit
     */
    public ChartKey(ChartData chartData)
    {
        super(new GridBagLayout());

        m_SolidMenuItem  = new JRadioButtonMenuItem(QConstants.getString("chart_solid_line"));
        m_DashedMenuItem = new JRadioButtonMenuItem(QConstants.getString("chart_dashed_line"));
        m_HideMenuItem   = new JCheckBoxMenuItem(QConstants.getString("chart_hide_trace"));

        m_ColorMenuItem  = new JMenuItem(QConstants.getString("chart_trace_color_"));

        m_Popup = new JPopupMenu();

        m_Data = chartData;
        // After this, every fireDataUpdated from the data, as rollData sends, calls dataChanged
        // here.
        m_Data.addDataListener(this);

        // Loop throught the traces to create the components
        m_Labels = new JLabel[chartData.getTraceCount()];
        m_Values = new JLabel[chartData.getTraceCount()];

        Insets topRow    = new Insets(5, 4, 1, 4);
        Insets bottomRow = new Insets(1, 4, 5, 4);

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.anchor = GridBagConstraints.WEST;
        // gridx starts at 0 and goes up by one per trace, while gridy picks the name row (0) or
        // the value row (1).
        gbc.gridx = 0;

        JLabel label;
        for (int idx = 0; idx < m_Labels.length; idx++)
        {
            ChartTrace trace = chartData.getTrace(idx);

            SwatchIcon icon = new SwatchIcon(10, 10);
            icon.setColor(trace.getColor());

            label = m_Labels[idx] = new JLabel(trace.getName(), icon, JLabel.CENTER);
            label.setBorder(m_EmptyBorder);
            // Mouse listening is added only to name labels, which is why the mouse handlers can
            // cast the event component to JLabel.
            label.addMouseListener(this);

            // A single space rather than empty text gives the value row a text height before the
            // first update.
            label = m_Values[idx] = new JLabel(" ");

            gbc.gridy = 0;
            gbc.insets = topRow;
            add(m_Labels[idx], gbc);

            gbc.gridy = 1;
            gbc.insets = bottomRow;
            add(m_Values[idx], gbc);

            gbc.gridx++;
        }

        JMenu lineStyle = new JMenu(QConstants.getString("chart_line_style"));
        lineStyle.add(m_SolidMenuItem);
        lineStyle.add(m_DashedMenuItem);

        // The group keeps the solid and dashed items mutually exclusive.
        ButtonGroup bg = new ButtonGroup();
        bg.add(m_SolidMenuItem);
        bg.add(m_DashedMenuItem);

        m_Popup.add(m_ColorMenuItem);
        m_Popup.add(lineStyle);
        m_Popup.add(m_HideMenuItem);

        // All four items share this listener, and actionPerformed tells them apart by event
        // source.
        m_ColorMenuItem.addActionListener(this);
        m_SolidMenuItem.addActionListener(this);
        m_DashedMenuItem.addActionListener(this);
        m_HideMenuItem.addActionListener(this);
    }
    
    /**
     * Invoked when the data in the chart has changed.
     */
    public void dataChanged()
    {
        final int count = m_Data.getTraceCount();
        // Traces return points oldest to newest, so the last index is the newest. With 4 points
        // and a write position of 2 after a roll, index 3 maps to (3+2)%4 = 1, the slot written
        // just before rollData ran.
        final int index = m_Data.getDataPoints() - 1;

        // Update the labels
        for (int idx = 0; idx < count; idx++)
        {
            ChartTrace trace = m_Data.getTrace(idx);
            // Casting to long drops the fraction, so 12.9 shows as "12".
            String value = Long.toString((long)trace.getData(index));

            m_Values[idx].setText(value);
        }
    }
    
    public void mousePressed(MouseEvent e)
    {
    }
    
    public void mouseClicked(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
        m_SelectedLabel = (JLabel)e.getComponent();

        // Starting at -1 lets the first increment compare label 0; the loop ends once a match sets
        // found.
        int index = -1;
        boolean found = false;

        // Find the index of the label that was clicked
        while ((index < m_Labels.length) && !found)
        {
            index++;
            found = (m_SelectedLabel == m_Labels[index]);
        }

        if (found)
        {
            m_SelectedTrace = m_Data.getTrace(index);

            // The hide checkbox is checked when the trace is not visible.
            m_HideMenuItem.setSelected(!m_SelectedTrace.isVisible());

            // Any style other than SOLID_LINE checks the dashed item.
            if (m_SelectedTrace.getStyle() == ChartTrace.SOLID_LINE)
            {
                m_SolidMenuItem.setSelected(true);
            }
            else
            {
                m_DashedMenuItem.setSelected(true);
            }

            m_Popup.show(m_SelectedLabel, e.getX(), e.getY());
        }
    }
    
    public void mouseEntered(MouseEvent e)
    {
        JLabel label = (JLabel)e.getComponent();
        label.setBorder(m_LineBorder);
    }
    
    public void mouseExited(MouseEvent e)
    {
        JLabel label = (JLabel)e.getComponent();
        label.setBorder(m_EmptyBorder);
    }

    /**
     * Invoked when a menu command is selected in the edit popup menu.
     *
     * @param e the event to interpret
     */
    public void actionPerformed(ActionEvent e)
    {
        Object src = e.getSource();

        if (src == m_SolidMenuItem)
        {
            // setStyle fires the trace's settings listener, which ChartData passes on to its own
            // TraceSettingsListeners.
            m_SelectedTrace.setStyle(ChartTrace.SOLID_LINE);
        }
        else if (src == m_DashedMenuItem)
        {
            m_SelectedTrace.setStyle(ChartTrace.DASHED_LINE);
        }
        else if (src == m_HideMenuItem)
        {
            // A checked hide item sets the trace invisible, and an unchecked one shows it again.
            m_SelectedTrace.setVisible(!m_HideMenuItem.isSelected());
        }

        // Handle the edit menu items
        else if (src == m_ColorMenuItem)
        {
            Color color = JColorChooser.showDialog(this, QConstants.getString("chart_trace_color"), m_SelectedTrace.getColor());
            // showDialog returns null when the chooser is cancelled, which leaves the trace
            // unchanged.
            if (color != null)
            {
                m_SelectedTrace.setColor(color);

                // The icon is the SwatchIcon made in the constructor, so the cast holds; the label
                // is repainted so the new color appears.
                SwatchIcon icon = (SwatchIcon)m_SelectedLabel.getIcon();
                icon.setColor(m_SelectedTrace.getColor());
                m_SelectedLabel.repaint();
            }
        }
    }

}
