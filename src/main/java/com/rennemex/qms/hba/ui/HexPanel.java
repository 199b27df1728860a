/*
 * Builds an entry row for eight two-digit hexadecimal groups: eight text fields separated by dash
 * labels, which getText reads back as one space-separated string. jbInit gives each field its own
 * keyPressed and keyTyped handler pair, and most handlers also reach into the neighbouring fields
 * so the caret can flow from one field to the next. keyPressed takes over the arrow, Backspace and
 * Delete keys. It steps the caret one place inside a field, or jumps to the adjacent field at a
 * field's edge. keyTyped gives overwrite-style typing that accepts only hex digits, and sends a
 * digit typed past the end of a full field into the start of the next field.
 */
package com.rennemex.qms.hba.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * All state lives in package-private fields: the eight fields in left-to-right order jTextField1
 * to jTextField8, the seven separator labels, the layout and the toolkit used for beeps. The
 * handlers name their neighbouring fields directly, so reordering or adding a field means editing
 * the handlers on both sides of it by hand.
 */
public class HexPanel extends JPanel {
    
    /**
     * Leftmost field. Its handlers only look rightward, to jTextField2, since nothing sits before
     * it.
     */
    HexField jTextField1 = new HexField(0,2);
    
    /**
     * Fields two to seven link both ways: left arrow at caret 0 jumps to the previous field, while
     * a handled key at the end, or a digit sent on from a full field, moves into the next.
     */
    HexField jTextField2 = new HexField(0,2);
    
    HexField jTextField3 = new HexField(0,2);
    
    HexField jTextField4 = new HexField(0,2);
    
    HexField jTextField5 = new HexField(0,2);
    
    HexField jTextField6 = new HexField(0,2);
    
    HexField jTextField7 = new HexField(0,2);
    
    /**
     * Rightmost field. It has no focus successor, and its handlers never move focus past it, so
     * once it is full, further digits typed at its end are dropped.
     */
    HexField jTextField8 = new HexField(0,2);
    
    /**
     * Seven dash labels, one between each pair of adjacent fields. They have no listeners and
     * setEnabled leaves them alone.
     */
    JLabel jLabel1 = new JLabel();
    
    JLabel jLabel2 = new JLabel();
    
    JLabel jLabel3 = new JLabel();
    
    JLabel jLabel4 = new JLabel();
    
    JLabel jLabel5 = new JLabel();
    
    JLabel jLabel6 = new JLabel();
    
    JLabel jLabel7 = new JLabel();
    
    /**
     * One-row grid shared by all fifteen components; the column indices given in jbInit fix their
     * visual order.
     */
    GridBagLayout m_HexGridBagLayout = new GridBagLayout();
    
    /**
     * Builds the components through jbInit. An exception there is only printed, so the caller gets
     * back a panel that may be only partly built, with no error raised.
     */
    public HexPanel() {
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * For each field, sets its focus successor, starting text and width, then attaches a listener
     * that forwards both key callbacks to that field's own handlers; finally places fields and
     * labels in the grid. Fields are configured out of numeric order, which has no effect because
     * each block touches only its own field.
     */
    private void jbInit() throws Exception {
        // Assigned before any listener is attached, so a keyTyped handler that beeps finds a
        // toolkit here rather than the null the field was declared with.
        toolkit = Toolkit.getDefaultToolkit();
        this.setLayout(m_HexGridBagLayout);
        
        // Chains focus traversal from jTextField1 through jTextField8, the same order the key
        // handlers move focus in.
        jTextField3.setNextFocusableComponent(jTextField4);
        // Every field starts with two characters, and the caret logic relies on that. The handlers
        // treat position 2 as the end of a field and put the caret there when entering a field
        // from the right.
        jTextField3.setText("00");
        // Two columns size the field for one hex pair.
        jTextField3.setColumns(2);
        
        // Both adapter callbacks are overridden: keyPressed drives caret movement, and keyTyped
        // deals with the characters themselves.
        jTextField3.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                jTextField3_keyPressed(e);
            }
            
            public void keyTyped(KeyEvent e) {
                jTextField3_keyTyped(e);
            }
        });
        jTextField2.setNextFocusableComponent(jTextField3);
        jTextField2.setText("00");
        jTextField2.setColumns(2);
        
        jTextField2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                jTextField2_keyPressed(e);
            }
            
            public void keyTyped(KeyEvent e) {
                jTextField2_keyTyped(e);
            }
        });
        jTextField1.setNextFocusableComponent(jTextField2);
        jTextField1.setToolTipText("");
        jTextField1.setText("00");
        jTextField1.setColumns(2);
        
        jTextField1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                jTextField1_keyPressed(e);
            }
            
            public void keyTyped(KeyEvent e) {
                jTextField1_keyTyped(e);
            }
        });
        jTextField5.setNextFocusableComponent(jTextField6);
        jTextField5.setText("00");
        jTextField5.setColumns(2);
        
        jTextField5.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                jTextField5_keyPressed(e);
            }
            
            public void keyTyped(KeyEvent e) {
                jTextField5_keyTyped(e);
            }
        });
        jTextField6.setNextFocusableComponent(jTextField7);
        jTextField6.setText("00");
        jTextField6.setColumns(2);
        
        jTextField6.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                jTextField6_keyPressed(e);
            }
            
            public void keyTyped(KeyEvent e) {
                jTextField6_keyTyped(e);
            }
        });
        jTextField4.setNextFocusableComponent(jTextField5);
        jTextField4.setText("00");
        jTextField4.setColumns(2);
        
        jTextField4.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                jTextField4_keyPressed(e);
            }
            
            public void keyTyped(KeyEvent e) {
                jTextField4_keyTyped(e);
            }
        });
        jTextField7.setNextFocusableComponent(jTextField8);
        jTextField7.setText("00");
        jTextField7.setColumns(2);
        
        jTextField7.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                jTextField7_keyPressed(e);
            }
            
            public void keyTyped(KeyEvent e) {
                jTextField7_keyTyped(e);
            }
        });
        // Last in the chain, so no next focusable component is set.
        jTextField8.setText("00");
        jTextField8.setColumns(2);
        
        jTextField8.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                jTextField8_keyPressed(e);
            }
            
            public void keyTyped(KeyEvent e) {
                jTextField8_keyTyped(e);
            }
        });
        // Each label shows a dash as the visual separator between neighbouring hex pairs.
        jLabel1.setText("-");
        jLabel2.setText("-");
        jLabel3.setText("-");
        jLabel4.setText("-");
        jLabel5.setText("-");
        jLabel6.setText("-");
        jLabel7.setText("-");
        // Fields take the even columns 0 to 14 and labels the odd columns between them, all on row
        // 0. Zero weights, no fill and zero insets keep every component at its preferred size and
        // pack the row together.
        this.add(jTextField1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(jLabel1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(jTextField2, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(jLabel2, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(jTextField3, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(jLabel3, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(jTextField4, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(jLabel4, new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(jTextField5, new GridBagConstraints(8, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(jLabel5, new GridBagConstraints(9, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(jTextField6, new GridBagConstraints(10, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(jLabel6, new GridBagConstraints(11, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(jTextField7, new GridBagConstraints(12, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(jLabel7, new GridBagConstraints(13, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(jTextField8, new GridBagConstraints(14, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }
    
    /**
     * Disabling or enabling the panel passes the same state to each of the eight fields. Calling
     * super keeps the panel's own enabled property in step with them, while the labels keep
     * whatever state they had.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if(enabled) {
            this.jTextField1.setEnabled(true);
            this.jTextField2.setEnabled(true);
            this.jTextField3.setEnabled(true);
            this.jTextField4.setEnabled(true);
            this.jTextField5.setEnabled(true);
            this.jTextField6.setEnabled(true);
            this.jTextField7.setEnabled(true);
            this.jTextField8.setEnabled(true);
        } else {
            this.jTextField1.setEnabled(false);
            this.jTextField2.setEnabled(false);
            this.jTextField3.setEnabled(false);
            this.jTextField4.setEnabled(false);
            this.jTextField5.setEnabled(false);
            this.jTextField6.setEnabled(false);
            this.jTextField7.setEnabled(false);
            this.jTextField8.setEnabled(false);
        }
    }
    
    /**
     * Caret handler for the first field. Unlike the middle fields it has no branch for left arrow
     * at caret 0, so that press reaches none of the branches and only the final consume takes
     * effect, leaving the caret where it was.
     */
    void jTextField1_keyPressed(KeyEvent e)
    {
        com.rennemex.util.Trace.traceAt(400,"In AdapterDiagnosticsPanel.jTextField1_keyPressed");
        synchronized (jTextField1)
        {
            char c = e.getKeyChar();
            // Only codes listed in iKeyCodes are handled. Any other press passes through untouched
            // and is dealt with by keyTyped.
            if( isControlKey( e.getKeyCode() ) )
            {
                //See what position we are in.	If we have moved one, then
                //	move two.	Otherwise, move to next component.
                int	iCaretPos = jTextField1.getCaretPosition();
                // Because of the post-decrement, the first call sets the caret where it already is
                // and the second moves it one place left. From caret 2 the calls are
                // setCaretPosition(2) then setCaretPosition(1), a net step of one.
                if( iCaretPos != 0 && ( e.getKeyCode() == java.awt.event.KeyEvent.VK_LEFT ||
                        e.getKeyCode() == java.awt.event.KeyEvent.VK_KP_LEFT ) )
                {
                    jTextField1.setCaretPosition( iCaretPos-- );
                    jTextField1.setCaretPosition( iCaretPos-- );
                }
                else if( iCaretPos <= 1 && ( e.getKeyCode() == java.awt.event.KeyEvent.VK_RIGHT ||
                        e.getKeyCode() == java.awt.event.KeyEvent.VK_KP_RIGHT ) )
                {
                    // Same pattern to the right. From caret 0 the calls set 0 then 1; from caret 1
                    // they set 1 then 2. So the caret stops at the end of the two characters.
                    jTextField1.setCaretPosition( iCaretPos++ );
                    jTextField1.setCaretPosition( iCaretPos++ );
                }
                else if( iCaretPos >= 2 )
                {
                    // Reached by any listed key at caret 2 or beyond that was not a left-arrow
                    // step. That covers right arrow at the end, and also Backspace or Delete at
                    // the end; at other positions those two match no branch and only the consume
                    // below applies.
                    jTextField2.requestFocus();
                    jTextField2.setCaretPosition( 0 );
                }
                // Consumed whichever branch ran, so a listed key never reaches the text field's
                // own key bindings, and the caret is moved only by the calls above.
                e.consume();
            }
        }
        com.rennemex.util.Trace.traceAt(400,"Out AdapterDiagnosticsPanel.jTextField1_keyPressed");
    }
    
    /**
     * Middle-field version of the first field's handler, with one extra branch in front: left
     * arrow at caret 0 hands focus back to jTextField1. The other branches step within the field
     * or move on to jTextField3.
     */
    void jTextField2_keyPressed(KeyEvent e)
    {
        com.rennemex.util.Trace.traceAt(400,"In AdapterDiagnosticsPanel.jTextField2_keyPressed");
        synchronized (jTextField2)
        {
            char c = e.getKeyChar();
            if( isControlKey( e.getKeyCode() ) )
            {
                //See what position we are in.	If we have moved one, then
                //	move two.	Otherwise, move to next component.
                int	iCaretPos = jTextField2.getCaretPosition();
                // Left arrow at the very start crosses into the previous field. The in-field left
                // step below requires caret != 0, so the two cases never overlap.
                if( iCaretPos == 0 && ( e.getKeyCode() == java.awt.event.KeyEvent.VK_LEFT ||
                        e.getKeyCode() == java.awt.event.KeyEvent.VK_KP_LEFT ) )
                {
                    jTextField1.requestFocus();
                    // Lands at position 2, the end of jTextField1's pair, so further left arrows
                    // walk back through it one digit at a time. This expects jTextField1 to still
                    // hold at least two characters, since setCaretPosition rejects a position
                    // beyond the text.
                    jTextField1.setCaretPosition( 2 );
                }
                else if( iCaretPos != 0 && ( e.getKeyCode() == java.awt.event.KeyEvent.VK_LEFT ||
                        e.getKeyCode() == java.awt.event.KeyEvent.VK_KP_LEFT ) )
                {
                    jTextField2.setCaretPosition( iCaretPos-- );
                    jTextField2.setCaretPosition( iCaretPos-- );
                }
                else if( iCaretPos <= 1 && ( e.getKeyCode() == java.awt.event.KeyEvent.VK_RIGHT ||
                        e.getKeyCode() == java.awt.event.KeyEvent.VK_KP_RIGHT ) )
                {
                    jTextField2.setCaretPosition( iCaretPos++ );
                    jTextField2.setCaretPosition( iCaretPos++ );
                }
                else if( iCaretPos >= 2 )
                {
                    // Entering the next field from the left puts the caret at its start, ready for
                    // the right-arrow step there.
                    jTextField3.requestFocus();
                    jTextField3.setCaretPosition( 0 );
                }
                e.consume();
            }
        }
        com.rennemex.util.Trace.traceAt(400,"Out AdapterDiagnosticsPanel.jTextField2_keyPressed");
    }
    
    /**
     * Same four-branch layout as the jTextField2 handler, moved one field right. Its neighbours
     * are jTextField2 behind it and jTextField4 ahead.
     */
    void jTextField3_keyPressed(KeyEvent e)
    {
        com.rennemex.util.Trace.traceAt(400,"In AdapterDiagnosticsPanel.jTextField3_keyPressed");
        synchronized (jTextField3)
        {
            char c = e.getKeyChar();
            if( isControlKey( e.getKeyCode() ) )
            {
                //See what position we are in.	If we have moved one, then
                //	move two.	Otherwise, move to next component.
                int	iCaretPos = jTextField3.getCaretPosition();
                if( iCaretPos == 0 && ( e.getKeyCode() == java.awt.event.KeyEvent.VK_LEFT ||
                        e.getKeyCode() == java.awt.event.KeyEvent.VK_KP_LEFT ) )
                {
                    jTextField2.requestFocus();
                    jTextField2.setCaretPosition( 2 );
                }
                else if( iCaretPos != 0 && ( e.getKeyCode() == java.awt.event.KeyEvent.VK_LEFT ||
                        e.getKeyCode() == java.awt.event.KeyEvent.VK_KP_LEFT ) )
                {
                    // Worked example from caret 1: setCaretPosition(1) then setCaretPosition(0)
                    // leaves the caret at the start. Another left arrow then takes the caret-0
                    // branch above into jTextField2.
                    jTextField3.setCaretPosition( iCaretPos-- );
                    jTextField3.setCaretPosition( iCaretPos-- );
                }
                else if( iCaretPos <= 1 && ( e.getKeyCode() == java.awt.event.KeyEvent.VK_RIGHT ||
                        e.getKeyCode() == java.awt.event.KeyEvent.VK_KP_RIGHT ) )
                {
                    jTextField3.setCaretPosition( iCaretPos++ );
                    jTextField3.setCaretPosition( iCaretPos++ );
                }
                else if( iCaretPos >= 2 )
                {
                    // A Backspace or Delete at the end of this field also lands here, since only
                    // the left-arrow and right-arrow tests come first.
                    jTextField4.requestFocus();
                    jTextField4.setCaretPosition( 0 );
                }
                e.consume();
            }
        }
        com.rennemex.util.Trace.traceAt(400,"Out AdapterDiagnosticsPanel.jTextField3_keyPressed");
    }
    
    /**
     * Caret handler for jTextField4, backing into jTextField3 at its start or moving on to
     * jTextField5 at its end.
     */
    void jTextField4_keyPressed(KeyEvent e)
    {
        com.rennemex.util.Trace.traceAt(400,"In AdapterDiagnosticsPanel.jTextField4_keyPressed");
        synchronized (jTextField4)
        {
            char c = e.getKeyChar();
            if( isControlKey( e.getKeyCode() ) )
            {
                //See what position we are in.	If we have moved one, then
                //	move two.	Otherwise, move to next component.
                int	iCaretPos = jTextField4.getCaretPosition();
                if( iCaretPos == 0 && ( e.getKeyCode() == java.awt.event.KeyEvent.VK_LEFT ||
                        e.getKeyCode() == java.awt.event.KeyEvent.VK_KP_LEFT ) )
                {
                    jTextField3.requestFocus();
                    // Same landing point as the other backward jumps: the end of the previous
                    // pair.
                    jTextField3.setCaretPosition( 2 );
                }
                else if( iCaretPos != 0 && ( e.getKeyCode() == java.awt.event.KeyEvent.VK_LEFT ||
                        e.getKeyCode() == java.awt.event.KeyEvent.VK_KP_LEFT ) )
                {
                    jTextField4.setCaretPosition( iCaretPos-- );
                    jTextField4.setCaretPosition( iCaretPos-- );
                }
                else if( iCaretPos <= 1 && ( e.getKeyCode() == java.awt.event.KeyEvent.VK_RIGHT ||
                        e.getKeyCode() == java.awt.event.KeyEvent.VK_KP_RIGHT ) )
                {
                    // Right arrow from caret 1 sets 1 then 2. The next right arrow fails the caret
                    // <= 1 test and falls through to the jump into jTextField5.
                    jTextField4.setCaretPosition( iCaretPos++ );
                    jTextField4.setCaretPosition( iCaretPos++ );
                }
                else if( iCaretPos >= 2 )
                {
                    jTextField5.requestFocus();
                    jTextField5.setCaretPosition( 0 );
                }
                e.consume();
            }
        }
        com.rennemex.util.Trace.traceAt(400,"Out AdapterDiagnosticsPanel.jTextField4_keyPressed");
    }
    
    /**
     * Caret handler for the fifth field, between jTextField4 and jTextField5's successor
     * jTextField6. Focus moves straight from field to field through requestFocus, never stopping
     * on the dash label in between.
     */
    void jTextField5_keyPressed(KeyEvent e)
    {
        com.rennemex.util.Trace.traceAt(400,"In AdapterDiagnosticsPanel.jTextField5_keyPressed");
        synchronized (jTextField5)
        {
            char c = e.getKeyChar();
            if( isControlKey( e.getKeyCode() ) )
            {
                //See what position we are in.	If we have moved one, then
                //	move two.	Otherwise, move to next component.
                int	iCaretPos = jTextField5.getCaretPosition();
                if( iCaretPos == 0 && ( e.getKeyCode() == java.awt.event.KeyEvent.VK_LEFT ||
                        e.getKeyCode() == java.awt.event.KeyEvent.VK_KP_LEFT ) )
                {
                    jTextField4.requestFocus();
                    // Lands after the second character of jTextField4, matching where the forward
                    // jump in that field's handler begins.
                    jTextField4.setCaretPosition( 2 );
                }
                else if( iCaretPos != 0 && ( e.getKeyCode() == java.awt.event.KeyEvent.VK_LEFT ||
                        e.getKeyCode() == java.awt.event.KeyEvent.VK_KP_LEFT ) )
                {
                    jTextField5.setCaretPosition( iCaretPos-- );
                    jTextField5.setCaretPosition( iCaretPos-- );
                }
                else if( iCaretPos <= 1 && ( e.getKeyCode() == java.awt.event.KeyEvent.VK_RIGHT ||
                        e.getKeyCode() == java.awt.event.KeyEvent.VK_KP_RIGHT ) )
                {
                    jTextField5.setCaretPosition( iCaretPos++ );
                    jTextField5.setCaretPosition( iCaretPos++ );
                }
                else if( iCaretPos >= 2 )
                {
                    jTextField6.requestFocus();
                    // Caret 0 in jTextField6 mirrors the caret-2 landing used for backward jumps.
                    jTextField6.setCaretPosition( 0 );
                }
                e.consume();
            }
        }
        com.rennemex.util.Trace.traceAt(400,"Out AdapterDiagnosticsPanel.jTextField5_keyPressed");
    }
    
    /**
     * Caret handler for jTextField6, linking jTextField5 and jTextField7 with the same branch
     * order as the other middle fields.
     */
    void jTextField6_keyPressed(KeyEvent e)
    {
        com.rennemex.util.Trace.traceAt(400,"In AdapterDiagnosticsPanel.jTextField6_keyPressed");
        synchronized (jTextField6)
        {
            char c = e.getKeyChar();
            if( isControlKey( e.getKeyCode() ) )
            {
                //See what position we are in.	If we have moved one, then
                //	move two.	Otherwise, move to next component.
                int	iCaretPos = jTextField6.getCaretPosition();
                if( iCaretPos == 0 && ( e.getKeyCode() == java.awt.event.KeyEvent.VK_LEFT ||
                        e.getKeyCode() == java.awt.event.KeyEvent.VK_KP_LEFT ) )
                {
                    jTextField5.requestFocus();
                    jTextField5.setCaretPosition( 2 );
                }
                else if( iCaretPos != 0 && ( e.getKeyCode() == java.awt.event.KeyEvent.VK_LEFT ||
                        e.getKeyCode() == java.awt.event.KeyEvent.VK_KP_LEFT ) )
                {
                    jTextField6.setCaretPosition( iCaretPos-- );
                    jTextField6.setCaretPosition( iCaretPos-- );
                }
                else if( iCaretPos <= 1 && ( e.getKeyCode() == java.awt.event.KeyEvent.VK_RIGHT ||
                        e.getKeyCode() == java.awt.event.KeyEvent.VK_KP_RIGHT ) )
                {
                    jTextField6.setCaretPosition( iCaretPos++ );
                    // From caret 0 a right arrow gives setCaretPosition(0) then
                    // setCaretPosition(1), one place forward.
                    jTextField6.setCaretPosition( iCaretPos++ );
                }
                else if( iCaretPos >= 2 )
                {
                    jTextField7.requestFocus();
                    jTextField7.setCaretPosition( 0 );
                }
                e.consume();
            }
        }
        com.rennemex.util.Trace.traceAt(400,"Out AdapterDiagnosticsPanel.jTextField6_keyPressed");
    }
    
    /**
     * Caret handler for jTextField7. Its forward jump goes to jTextField8, the last field, which
     * has no forward jump of its own.
     */
    void jTextField7_keyPressed(KeyEvent e)
    {
        com.rennemex.util.Trace.traceAt(400,"In AdapterDiagnosticsPanel.jTextField7_keyPressed");
        synchronized (jTextField7)
        {
            char c = e.getKeyChar();
            if( isControlKey( e.getKeyCode() ) )
            {
                //See what position we are in.	If we have moved one, then
                //	move two.	Otherwise, move to next component.
                int	iCaretPos = jTextField7.getCaretPosition();
                if( iCaretPos == 0 && ( e.getKeyCode() == java.awt.event.KeyEvent.VK_LEFT ||
                        e.getKeyCode() == java.awt.event.KeyEvent.VK_KP_LEFT ) )
                {
                    jTextField6.requestFocus();
                    jTextField6.setCaretPosition( 2 );
                }
                else if( iCaretPos != 0 && ( e.getKeyCode() == java.awt.event.KeyEvent.VK_LEFT ||
                        e.getKeyCode() == java.awt.event.KeyEvent.VK_KP_LEFT ) )
                {
                    jTextField7.setCaretPosition( iCaretPos-- );
                    jTextField7.setCaretPosition( iCaretPos-- );
                }
                else if( iCaretPos <= 1 && ( e.getKeyCode() == java.awt.event.KeyEvent.VK_RIGHT ||
                        e.getKeyCode() == java.awt.event.KeyEvent.VK_KP_RIGHT ) )
                {
                    jTextField7.setCaretPosition( iCaretPos++ );
                    jTextField7.setCaretPosition( iCaretPos++ );
                }
                else if( iCaretPos >= 2 )
                {
                    jTextField8.requestFocus();
                    // The caret starts at 0 in jTextField8 so that typing there overwrites its
                    // first digit through the keyTyped rules.
                    jTextField8.setCaretPosition( 0 );
                }
                e.consume();
            }
        }
        com.rennemex.util.Trace.traceAt(400,"Out AdapterDiagnosticsPanel.jTextField7_keyPressed");
    }
    
    /**
     * Caret handler for the last field. It can move back to jTextField7 but has no forward branch,
     * so right arrow, Backspace or Delete at caret 2 are consumed with no effect.
     */
    void jTextField8_keyPressed(KeyEvent e)
    {
        com.rennemex.util.Trace.traceAt(400,"In AdapterDiagnosticsPanel.jTextField8_keyPressed");
        synchronized (jTextField8)
        {
            char c = e.getKeyChar();
            if( isControlKey( e.getKeyCode() ) )
            {
                //See what position we are in.	If we have moved one, then
                //	move two.
                int	iCaretPos = jTextField8.getCaretPosition();
                // Leaving the last field is possible only leftward, into jTextField7 at position
                // 2.
                if( iCaretPos == 0 && ( e.getKeyCode() == java.awt.event.KeyEvent.VK_LEFT ||
                        e.getKeyCode() == java.awt.event.KeyEvent.VK_KP_LEFT ) )
                {
                    jTextField7.requestFocus();
                    jTextField7.setCaretPosition( 2 );
                }
                else if( iCaretPos != 0 && ( e.getKeyCode() == java.awt.event.KeyEvent.VK_LEFT ||
                        e.getKeyCode() == java.awt.event.KeyEvent.VK_KP_LEFT ) )
                {
                    jTextField8.setCaretPosition( iCaretPos-- );
                    jTextField8.setCaretPosition( iCaretPos-- );
                }
                else if( iCaretPos <= 1 && ( e.getKeyCode() == java.awt.event.KeyEvent.VK_RIGHT ||
                        e.getKeyCode() == java.awt.event.KeyEvent.VK_KP_RIGHT ) )
                {
                    jTextField8.setCaretPosition( iCaretPos++ );
                    jTextField8.setCaretPosition( iCaretPos++ );
                }
                // With no forward branch, a listed key at the end of the last field stops here and
                // does nothing.
                e.consume();
            }
        }
        com.rennemex.util.Trace.traceAt(400,"Out AdapterDiagnosticsPanel.jTextField8_keyPressed");
    }
    
    
    
    //If the length of the text field is already at two, then send the character
    //	to the next field in the set (if it is HEX character) then consume the key
    //	so that it will not get into the text field.
    //Otherwise a HEX character replaces the one at the caret, any other
    //	character beeps and is consumed.	Control keys are consumed.
    void jTextField1_keyTyped(KeyEvent e)
    {
        // Tracing records the raw character and key code of every typed event before any rule is
        // applied.
        com.rennemex.util.Trace.traceAt(400,"In AdapterDiagnosticsPanel.jTextField1_keyTyped");
        com.rennemex.util.Trace.traceAt(400,"Got typed char:  '" + e.getKeyChar() + "'.");
        com.rennemex.util.Trace.traceAt(400,"Got typed char code:  '" + e.getKeyCode() + "'.");
        
        // The forwarding case needs all three conditions: the field already holds two characters,
        // the key is not in iKeyCodes, and the caret is at the end. With "3F" and the caret after
        // F, typing 7 goes into jTextField2 instead of making "3F7".
        if (jTextField1.getText().length() >= 2 && !this.isControlKey(e.getKeyCode()) && jTextField1.getCaretPosition() >= 2)
        {
            com.rennemex.util.Trace.warn("***Too large, sending to next field!");
            // Consuming the event below keeps the default typing action from inserting it
            // anywhere. The handoff to jTextField2 is done entirely by the document calls that
            // follow.
            e.setSource(jTextField2);
            
            
            
            try
            {
                // A non-hex character skips the handoff and is still consumed below, without the
                // beep used on the in-field path.
                if (isHexChar(e.getKeyChar()))
                {
                    jTextField2.requestFocus();
                    // Removing the first character and inserting at 0 overwrites jTextField2's
                    // first digit: typing 7 turns "00" into "70". If jTextField2 is empty, remove
                    // throws BadLocationException, which is caught, and the insert is then
                    // skipped.
                    jTextField2.getDocument().remove(0,1);
                    jTextField2.setCaretPosition(0);
                    jTextField2.getDocument().insertString(0, "" + e.getKeyChar(), null);
                }
            }
            catch (javax.swing.text.BadLocationException ble)
            {
            }
            
            
            // Consumed hex or not, so a full field never grows past two characters through this
            // path.
            e.consume();
        }
        else if (this.isControlKey(e.getKeyCode()))
        {
            e.consume();
        }
        else
        {
            try
            {
                if (isHexChar(e.getKeyChar()))
                {
                    // The character under the caret is removed and the event left unconsumed, so
                    // the field then inserts the typed digit in its place: with "00" and the caret
                    // at 0, typing A gives "A0". In a shorter text such as "0" with the caret at
                    // 1, remove throws BadLocationException, which is ignored, and the digit is
                    // simply appended.
                    jTextField1.getDocument().remove(jTextField1.getCaretPosition(),1);
                }
                else
                {
                    // Anything else beeps and is consumed, so it never enters the field.
                    toolkit.beep();
                    e.consume();
                }
            }
            catch (javax.swing.text.BadLocationException ble)
            {
            }
        }
        com.rennemex.util.Trace.traceAt(400,"Out AdapterDiagnosticsPanel.jTextField1_keyTyped");
    }
    
    
    /**
     * Typed-character handler for jTextField2, with the same overwrite and forwarding rules as the
     * first field. A digit typed at the end of a full jTextField2 goes to jTextField3.
     */
    void jTextField2_keyTyped(KeyEvent e)
    {
        com.rennemex.util.Trace.traceAt(400,"In AdapterDiagnosticsPanel.jTextField2_keyTyped");
        com.rennemex.util.Trace.traceAt(400,"Got typed char:  '" + e.getKeyChar() + "'.");
        com.rennemex.util.Trace.traceAt(400,"Got typed char code:  '" + e.getKeyCode() + "'.");
        
        if (jTextField2.getText().length() >= 2 && !this.isControlKey(e.getKeyCode()) && jTextField2.getCaretPosition() >= 2)
        {
            com.rennemex.util.Trace.warn("***Too large, sending to next field!");
            e.setSource(jTextField3);
            
            
            
            try
            {
                if (isHexChar(e.getKeyChar()))
                {
                    jTextField3.requestFocus();
                    // Worked example: jTextField2 holds "C4" with the caret at the end, and typing
                    // B removes jTextField3's first digit and inserts B there, so "12" becomes
                    // "B2".
                    jTextField3.getDocument().remove(0,1);
                    jTextField3.setCaretPosition(0);
                    jTextField3.getDocument().insertString(0, "" + e.getKeyChar(), null);
                }
            }
            catch (javax.swing.text.BadLocationException ble)
            {
            }
            
            
            
            e.consume();
        }
        else if (this.isControlKey(e.getKeyCode()))
        {
            e.consume();
        }
        else
        {
            try
            {
                if (isHexChar(e.getKeyChar()))
                {
                    // Overwrite in place: "5E" with the caret at 1 and D typed becomes "5D" once
                    // the field's default insertion runs.
                    jTextField2.getDocument().remove(jTextField2.getCaretPosition(),1);
                }
                else
                {
                    toolkit.beep();
                    e.consume();
                }
            }
            catch (javax.swing.text.BadLocationException ble)
            {
            }
        }
        com.rennemex.util.Trace.traceAt(400,"Out AdapterDiagnosticsPanel.jTextField2_keyTyped");
    }
    
    
    /**
     * Typed-character handler for jTextField3; a full field at its end sends the digit on to
     * jTextField4.
     */
    void jTextField3_keyTyped(KeyEvent e)
    {
        com.rennemex.util.Trace.traceAt(400,"In AdapterDiagnosticsPanel.jTextField3_keyTyped");
        com.rennemex.util.Trace.traceAt(400,"Got typed char:  '" + e.getKeyChar() + "'.");
        com.rennemex.util.Trace.traceAt(400,"Got typed char code:  '" + e.getKeyCode() + "'.");
        
        if (jTextField3.getText().length() >= 2 && !this.isControlKey(e.getKeyCode()) && jTextField3.getCaretPosition() >= 2)
        {
            com.rennemex.util.Trace.warn("***Too large, sending to next field!");
            e.setSource(jTextField4);
            
            
            
            try
            {
                if (isHexChar(e.getKeyChar()))
                {
                    jTextField4.requestFocus();
                    // Only the first digit of jTextField4 is replaced; its second digit is kept,
                    // and the caret is put at 0 before the insert.
                    jTextField4.getDocument().remove(0,1);
                    jTextField4.setCaretPosition(0);
                    jTextField4.getDocument().insertString(0, "" + e.getKeyChar(), null);
                }
            }
            catch (javax.swing.text.BadLocationException ble)
            {
            }
            
            
            
            e.consume();
        }
        else if (this.isControlKey(e.getKeyCode()))
        {
            e.consume();
        }
        else
        {
            try
            {
                if (isHexChar(e.getKeyChar()))
                {
                    jTextField3.getDocument().remove(jTextField3.getCaretPosition(),1);
                }
                else
                {
                    // Letters outside the hex set, punctuation and spaces beep here and never
                    // reach the document.
                    toolkit.beep();
                    e.consume();
                }
            }
            catch (javax.swing.text.BadLocationException ble)
            {
            }
        }
        com.rennemex.util.Trace.traceAt(400,"Out AdapterDiagnosticsPanel.jTextField3_keyTyped");
    }
    
    
    /**
     * Typed-character handler for jTextField4, forwarding to jTextField5 under the same three-part
     * condition.
     */
    void jTextField4_keyTyped(KeyEvent e)
    {
        com.rennemex.util.Trace.traceAt(400,"In AdapterDiagnosticsPanel.jTextField4_keyTyped");
        com.rennemex.util.Trace.traceAt(400,"Got typed char:  '" + e.getKeyChar() + "'.");
        com.rennemex.util.Trace.traceAt(400,"Got typed char code:  '" + e.getKeyCode() + "'.");
        
        if (jTextField4.getText().length() >= 2 && !this.isControlKey(e.getKeyCode()) && jTextField4.getCaretPosition() >= 2)
        {
            com.rennemex.util.Trace.warn("***Too large, sending to next field!");
            e.setSource(jTextField5);
            
            
            
            try
            {
                if (isHexChar(e.getKeyChar()))
                {
                    jTextField5.requestFocus();
                    // If jTextField5 is empty, remove fails and the catch below skips the insert,
                    // so the typed digit is lost.
                    jTextField5.getDocument().remove(0,1);
                    jTextField5.setCaretPosition(0);
                    jTextField5.getDocument().insertString(0, "" + e.getKeyChar(), null);
                }
            }
            catch (javax.swing.text.BadLocationException ble)
            {
            }
            
            
            
            e.consume();
        }
        else if (this.isControlKey(e.getKeyCode()))
        {
            e.consume();
        }
        else
        {
            try
            {
                if (isHexChar(e.getKeyChar()))
                {
                    // Removing first and letting the default insertion add the digit keeps the
                    // field at two characters whenever it already had two.
                    jTextField4.getDocument().remove(jTextField4.getCaretPosition(),1);
                }
                else
                {
                    toolkit.beep();
                    e.consume();
                }
            }
            catch (javax.swing.text.BadLocationException ble)
            {
            }
        }
        com.rennemex.util.Trace.traceAt(400,"Out AdapterDiagnosticsPanel.jTextField4_keyTyped");
    }
    
    
    /**
     * Typed-character handler for jTextField5, forwarding to jTextField6 when full at its end.
     */
    void jTextField5_keyTyped(KeyEvent e)
    {
        com.rennemex.util.Trace.traceAt(400,"In AdapterDiagnosticsPanel.jTextField5_keyTyped");
        com.rennemex.util.Trace.traceAt(400,"Got typed char:  '" + e.getKeyChar() + "'.");
        com.rennemex.util.Trace.traceAt(400,"Got typed char code:  '" + e.getKeyCode() + "'.");
        
        if (jTextField5.getText().length() >= 2 && !this.isControlKey(e.getKeyCode()) && jTextField5.getCaretPosition() >= 2)
        {
            com.rennemex.util.Trace.warn("***Too large, sending to next field!");
            e.setSource(jTextField6);
            
            
            
            try
            {
                if (isHexChar(e.getKeyChar()))
                {
                    jTextField6.requestFocus();
                    // Same replace-first-digit handoff: "00" in jTextField6 becomes "90" when 9 is
                    // typed at the end of a full jTextField5.
                    jTextField6.getDocument().remove(0,1);
                    jTextField6.setCaretPosition(0);
                    jTextField6.getDocument().insertString(0, "" + e.getKeyChar(), null);
                }
            }
            catch (javax.swing.text.BadLocationException ble)
            {
            }
            
            
            
            e.consume();
        }
        else if (this.isControlKey(e.getKeyCode()))
        {
            e.consume();
        }
        else
        {
            try
            {
                if (isHexChar(e.getKeyChar()))
                {
                    jTextField5.getDocument().remove(jTextField5.getCaretPosition(),1);
                }
                else
                {
                    toolkit.beep();
                    e.consume();
                }
            }
            catch (javax.swing.text.BadLocationException ble)
            {
            }
        }
        com.rennemex.util.Trace.traceAt(400,"Out AdapterDiagnosticsPanel.jTextField5_keyTyped");
    }
    
    
    /**
     * Typed-character handler for jTextField6; a digit typed at the end of a full field goes into
     * jTextField7.
     */
    void jTextField6_keyTyped(KeyEvent e)
    {
        com.rennemex.util.Trace.traceAt(400,"In AdapterDiagnosticsPanel.jTextField6_keyTyped");
        com.rennemex.util.Trace.traceAt(400,"Got typed char:  '" + e.getKeyChar() + "'.");
        com.rennemex.util.Trace.traceAt(400,"Got typed char code:  '" + e.getKeyCode() + "'.");
        
        if (jTextField6.getText().length() >= 2 && !this.isControlKey(e.getKeyCode()) && jTextField6.getCaretPosition() >= 2)
        {
            com.rennemex.util.Trace.warn("***Too large, sending to next field!");
            e.setSource(jTextField7);
            
            
            
            try
            {
                if (isHexChar(e.getKeyChar()))
                {
                    jTextField7.requestFocus();
                    jTextField7.getDocument().remove(0,1);
                    jTextField7.setCaretPosition(0);
                    jTextField7.getDocument().insertString(0, "" + e.getKeyChar(), null);
                }
            }
            catch (javax.swing.text.BadLocationException ble)
            {
            }
            
            
            
            e.consume();
        }
        else if (this.isControlKey(e.getKeyCode()))
        {
            e.consume();
        }
        else
        {
            try
            {
                if (isHexChar(e.getKeyChar()))
                {
                    // With the caret at 0 on "FF", typing 1 removes the first F, and the default
                    // insertion then gives "1F".
                    jTextField6.getDocument().remove(jTextField6.getCaretPosition(),1);
                }
                else
                {
                    toolkit.beep();
                    e.consume();
                }
            }
            catch (javax.swing.text.BadLocationException ble)
            {
            }
        }
        com.rennemex.util.Trace.traceAt(400,"Out AdapterDiagnosticsPanel.jTextField6_keyTyped");
    }
    
    
    /**
     * Typed-character handler for jTextField7, the last one that forwards, sending digits into
     * jTextField8.
     */
    void jTextField7_keyTyped(KeyEvent e)
    {
        com.rennemex.util.Trace.traceAt(400,"In AdapterDiagnosticsPanel.jTextField7_keyTyped");
        com.rennemex.util.Trace.traceAt(400,"Got typed char:  '" + e.getKeyChar() + "'.");
        com.rennemex.util.Trace.traceAt(400,"Got typed char code:  '" + e.getKeyCode() + "'.");
        
        if (jTextField7.getText().length() >= 2 && !this.isControlKey(e.getKeyCode()) && jTextField7.getCaretPosition() >= 2)
        {
            com.rennemex.util.Trace.warn("***Too large, sending to next field!");
            e.setSource(jTextField8);
            
            
            
            try
            {
                if (isHexChar(e.getKeyChar()))
                {
                    jTextField8.requestFocus();
                    // After this handoff the caret is in jTextField8, whose own handler drops
                    // further digits once that field is full at its end.
                    jTextField8.getDocument().remove(0,1);
                    jTextField8.setCaretPosition(0);
                    jTextField8.getDocument().insertString(0, "" + e.getKeyChar(), null);
                }
            }
            catch (javax.swing.text.BadLocationException ble)
            {
            }
            
            
            
            e.consume();
        }
        else if (this.isControlKey(e.getKeyCode()))
        {
            e.consume();
        }
        else
        {
            try
            {
                if (isHexChar(e.getKeyChar()))
                {
                    jTextField7.getDocument().remove(jTextField7.getCaretPosition(),1);
                }
                else
                {
                    toolkit.beep();
                    e.consume();
                }
            }
            catch (javax.swing.text.BadLocationException ble)
            {
            }
        }
        com.rennemex.util.Trace.traceAt(400,"Out AdapterDiagnosticsPanel.jTextField7_keyTyped");
    }
    
    
    /**
     * Typed-character handler for the last field. With no field after it, a character typed at the
     * end of a full field is consumed without a beep; the in-field overwrite and beep rules match
     * the other fields.
     */
    void jTextField8_keyTyped(KeyEvent e)
    {
        com.rennemex.util.Trace.traceAt(400,"In AdapterDiagnosticsPanel.jTextField8_keyTyped");
        com.rennemex.util.Trace.traceAt(400,"Got typed char:  '" + e.getKeyChar() + "'.");
        com.rennemex.util.Trace.traceAt(400,"Got typed char code:  '" + e.getKeyCode() + "'.");
        
        if (jTextField8.getText().length() >= 2 && !this.isControlKey(e.getKeyCode()) && jTextField8.getCaretPosition() >= 2)
        {
            com.rennemex.util.Trace.warn("***Too large, consuming");
            // Dropped quietly rather than beeped, unlike a non-hex character typed inside the
            // field.
            e.consume();
        }
        else if (this.isControlKey(e.getKeyCode()))
        {
            e.consume();
        }
        else
        {
            try
            {
                if (isHexChar(e.getKeyChar()))
                {
                    // Overwrite works as in the other fields: "00" with the caret at 1 and E typed
                    // gives "0E".
                    jTextField8.getDocument().remove(jTextField8.getCaretPosition(),1);
                }
                else
                {
                    toolkit.beep();
                    e.consume();
                }
            }
            catch (javax.swing.text.BadLocationException ble)
            {
            }
        }
        com.rennemex.util.Trace.traceAt(400,"Out AdapterDiagnosticsPanel.jTextField8_keyTyped");
    }
    
    /**
     * Instance field initializers run before the constructor body, so this null is replaced when
     * jbInit runs, and beeps are available once construction completes.
     */
    Toolkit toolkit = null;
    
    
    
    
    /**
     * Key codes the keyPressed handlers take over and always consume. The array is static, so
     * every HexPanel shares the same list.
     */
    public static final int[] iKeyCodes =
    {
        java.awt.event.KeyEvent.VK_LEFT,					//37
        java.awt.event.KeyEvent.VK_RIGHT,					//39
        java.awt.event.KeyEvent.VK_KP_LEFT,					//226
        java.awt.event.KeyEvent.VK_KP_RIGHT,				//227
        java.awt.event.KeyEvent.VK_BACK_SPACE,				//8
        java.awt.event.KeyEvent.VK_DELETE					//127
    };
    /**
     * Linear search of iKeyCodes that stops at the first match. It returns false for any code not
     * listed, including those of letters and digits.
     */
    private boolean isControlKey(int KeyCode)
    {
        boolean bFound = false;
        for (int i = 0; i < iKeyCodes.length; i++)
        {
            if (iKeyCodes[i] == KeyCode)
            {
                bFound = true;
                break;
            }
        }
        return bFound;
    }
    
    /**
     * Joins the eight fields left to right with one space between them, taking each text as it
     * stands. The defaults give "00 00 00 00 00 00 00 00". Nothing is padded or checked here, so a
     * field holding one character contributes just that one.
     */
    public String getText()
    {
        StringBuffer	strText = new StringBuffer();
        strText.append(jTextField1.getText());
        strText.append(" ");
        strText.append(jTextField2.getText());
        strText.append(" ");
        strText.append(jTextField3.getText());
        strText.append(" ");
        strText.append(jTextField4.getText());
        strText.append(" ");
        strText.append(jTextField5.getText());
        strText.append(" ");
        strText.append(jTextField6.getText());
        strText.append(" ");
        strText.append(jTextField7.getText());
        strText.append(" ");
        strText.append(jTextField8.getText());
        return( strText.toString() );
    }
    /**
     * Accepts characters that Character.isDigit reports as digits, or that isHexLetter finds in
     * HexField's tables. The empty branches just leave bValid true.
     */
    private boolean isHexChar(char c)
    {
        boolean bValid = true;
        if (Character.isDigit(c))
        {
            
        }
        else if (isHexLetter(c))
        {
            
        }
        else
        {
            bValid = false;
        }
        return bValid;
        
    }
    
    /**
     * Compares c with the first character of each entry in HexField.hexLowerStrings, and of the
     * entry at the same index in hexUpperStrings. That requires hexUpperStrings to be at least as
     * long as hexLowerStrings and every entry to be non-empty. The first match ends the loop.
     */
    private boolean isHexLetter(char c)
    {
        boolean bValid = false;
        for (int i = 0; i < com.rennemex.qms.hba.ui.HexField.hexLowerStrings.length; i++)
        {
            if (com.rennemex.qms.hba.ui.HexField.hexLowerStrings[i].toCharArray()[0] == c)
            {
                bValid = true;
                break;
            }
            if (com.rennemex.qms.hba.ui.HexField.hexUpperStrings[i].toCharArray()[0] == c)
            {
                bValid = true;
                break;
            }
        }
        return bValid;
    }
}
