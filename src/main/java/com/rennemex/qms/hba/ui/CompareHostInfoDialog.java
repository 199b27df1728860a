/*
 * Builds a two-column dialog comparing one tree node from each host. createSide picks an info
 * panel by the type of the node's object and finds the enclosing Adapter and Device by walking up
 * the tree with ancestor. The left column is the first host passed and the right column the
 * second; each is a scroll pane titled with its host's name.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreeNode;

/**
 * Shows a difference found by the host compare side by side: the information panel of the live
 * host's node on the left, the one of the saved host's node on the right. A side whose node is a
 * "Removed"/"Added" filler shows the filler's text only.
 */
public class CompareHostInfoDialog extends JDialog
{
    public CompareHostInfoDialog(Frame frame, String title, boolean modal, Host onlineHost,
                                 Host offlineHost, QMSTreeNode onlineNode, QMSTreeNode offlineNode)
    {
        super(frame, title, modal);

        // One row of two equal columns, 5 pixels apart horizontally.
        JPanel infojPanel = new JPanel(new GridLayout(1, 2, 5, 0));
        infojPanel.add(createSide(onlineHost, onlineNode));
        infojPanel.add(createSide(offlineHost, offlineNode));

        JButton okjButton = new JButton(HBAConstants.getString("OK"));
        okjButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        JPanel buttonjPanel = new JPanel();
        buttonjPanel.add(okjButton);

        getContentPane().add(infojPanel, BorderLayout.CENTER);
        getContentPane().add(buttonjPanel, BorderLayout.SOUTH);
        pack();
    }

    private JComponent createSide(Host host, QMSTreeNode node)
    {
        JComponent panel = null;
        // A null node yields a null object, so it falls through to an empty label.
        Object object = (node == null) ? null : node.getObject();

        // Checks run from LUN down to Host, and the first match picks the panel. LUN and Device
        // panels take their parent objects from ancestor. Any other object, such as a filler node,
        // shows the node's text centred.
        if (object instanceof LUN)
            panel = new LUNInfoStaticTabPanel(host, (Adapter)ancestor(node, Adapter.class),
                                              (Device)ancestor(node, Device.class), (LUN)object, false);
        else if (object instanceof Device)
            panel = new DeviceInfoStaticTabPanel(host, (Adapter)ancestor(node, Adapter.class), (Device)object, false);
        else if (object instanceof Adapter)
            panel = new AdapterInfoTabPanel(host, (Adapter)object, false);
        else if (object instanceof Host)
            panel = new HostInfoStaticTabPanel((Host)object);
        else
            panel = new JLabel(node == null ? "" : node.toString(), JLabel.CENTER);

        JScrollPane pane = new JScrollPane(panel);
        // host must be non-null even when node is null, since its name titles the pane.
        pane.setBorder(new TitledBorder(host.getHostName()));
        return pane;
    }

    // The object of the nearest node above this one that holds the given type.
    private static Object ancestor(QMSTreeNode node, Class type)
    {
        // Starts at the parent, so the node's own object is never returned. The walk ends at the
        // first parent that is not a QMSTreeNode, including the null above the root, and then
        // returns null.
        for (TreeNode n = node.getParent(); n instanceof QMSTreeNode; n = n.getParent())
        {
            if (type.isInstance(((QMSTreeNode)n).getObject()))
                return ((QMSTreeNode)n).getObject();
        }
        return null;
    }
}
