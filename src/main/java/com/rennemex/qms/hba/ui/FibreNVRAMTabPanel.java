/*
 * Builds a Swing tab that shows a fibre adapter's NVRAM settings in three switchable groups, lets
 * the user edit them, and writes changed values back through the host's Com queue. Construction
 * lays out the controls, then updateInformation copies the adapter's cached FibreNVRAM into them.
 * Each numeric setting pairs a text field with a scroll bar, and their listeners keep the two in
 * step and clamp typed values. Save compares every control with the cached NVRAM and posts request
 * 15. Current and Initial post request 14. The asynchronous response callback refreshes the
 * controls through update and re-enables the panel and the sibling tabs that were disabled while
 * the request was outstanding.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.NVRAMRequest;
import com.rennemex.qms.hba.rpc.PFibreNVRAM;
import com.rennemex.qms.hba.rpc.PNVRAMSequence;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * The panel is its own Com callback: every Com built by the Save, Current and Initial handlers
 * passes this panel, so the results come back through response(Com). update(FibreNVRAM) is the
 * public way to push a new NVRAM into the controls, and response uses it after a good read.
 */
public class FibreNVRAMTabPanel
    extends    JPanel
    implements ComResponse, UpdateFibreNVRAM
{
   /**
    * Keeps only the low 8 bits of a char timer value, so it fits the 0..255 range of the timer
    * scroll bars; for example char 0x01F4 (500) masks to 0xF4, which is 244.
    */
   private static final int CHAR_TO_INT_MASK   = 0xFF;

   // Private Variables
   private BorderLayout       m_FormatLayout = new BorderLayout(10, 0);
   private BorderLayout       m_UpLayout     = new BorderLayout(0, 15);
   /**
    * The adapter whose NVRAM is shown. Registration, getNVRAM and the port and node header calls
    * all cast it to FibreAdapter, so it must be a FibreAdapter on those paths.
    */
   private Adapter            m_Adapter;

   /**
    * Supplies the host name for the header and the Com queue (getCOM) on which all three buttons
    * post their requests.
    */
   private Host               m_Host;

   /**
    * False when the host is a ProtoHost. In that case the panel does not register or deregister
    * with the adapter, shows no button row, and ends jbInit with its controls made read-only.
    */
   boolean                    isLiveHost;

   /**
    * Created inside jbInit before updateInformation runs. updateInformation dereferences it
    * straight away, so that method cannot be called before the header exists.
    */
   private AdapterInfoTopPanel m_HeaderPanel  = null;
   BorderLayout borderLayout1 = new BorderLayout();
   JPanel infojPanel = new JPanel();
   GridBagLayout gridBagLayout3 = new GridBagLayout();
   JPanel hostjPanel = new JPanel();
   JPanel riscjPanel = new JPanel();
   GridBagLayout riscgridBagLayout = new GridBagLayout();
   JPanel hardLoopjPanel = new JPanel();
   JLabel hardLoopjLabel = new JLabel();
   BorderLayout hardLoopborderLayout = new BorderLayout();
   JTextField hardLoopjTextField = new JTextField();
   JScrollBar hardLoopjScrollBar = new JScrollBar();
   JLabel frameSizejLabel = new JLabel();
   JComboBox frameSizejComboBox = new JComboBox();
   JLabel loopResetjLabel = new JLabel();
   JPanel loopResetjPanel = new JPanel();
   BorderLayout loopResetborderLayout = new BorderLayout();
   JTextField loopResetjTextField = new JTextField();
   JScrollBar loopResetjScrollBar = new JScrollBar();
   JCheckBox enableHardLoopjCheckBox = new JCheckBox();
   JCheckBox enableAdapterBIOSjCheckBox = new JCheckBox();
   GridBagLayout gridBagLayout1 = new GridBagLayout();
   JLabel throttlejLabel = new JLabel();
   JPanel throttlejPanel = new JPanel();
   BorderLayout throttleborderLayout = new BorderLayout();
   JTextField throttlejTextField = new JTextField();
   JScrollBar throttlejScrollBar = new JScrollBar();
   JLabel loginjLabel = new JLabel();
   JPanel loginjPanel = new JPanel();
   BorderLayout loginborderLayout = new BorderLayout();
   JTextField loginjTextField = new JTextField();
   JScrollBar loginjScrollBar = new JScrollBar();
   JLabel iocbjLabel = new JLabel();
   JPanel iocbjPanel = new JPanel();
   BorderLayout iocbborderLayout = new BorderLayout();
   JTextField iocbjTextField = new JTextField();
   JScrollBar iocbjScrollBar = new JScrollBar();
   JLabel lunjLabel = new JLabel();
   JLabel portjLabel = new JLabel();
   JPanel portjPanel = new JPanel();
   BorderLayout portborderLayout = new BorderLayout();
   JTextField portjTextField = new JTextField();
   JScrollBar portjScrollBar = new JScrollBar();
   JCheckBox addressingjCheckBox = new JCheckBox();
   JCheckBox extendedjCheckBox = new JCheckBox();
   JCheckBox databasejCheckBox = new JCheckBox();
   JCheckBox databaseLoadjCheckBox = new JCheckBox();
   JCheckBox fastjCheckBox = new JCheckBox();
   JCheckBox lipFulljCheckBox = new JCheckBox();
   JCheckBox lipjCheckBox = new JCheckBox();
   JCheckBox driversjCheckBox = new JCheckBox();
   JCheckBox targetjCheckBox = new JCheckBox();
   BorderLayout borderLayout2 = new BorderLayout();
   JComboBox lunjComboBox = new JComboBox();
   JPanel buttonjPanel = new JPanel();
   JButton savejButton = new JButton();
   JButton initialjButton = new JButton();
   JButton currentjButton = new JButton();
   /**
    * The NVRAM the controls currently reflect. updateInformation, response and update set it. The
    * extended-control handler reads its ext values to restore the extended controls, so it must be
    * non-null before that box can change.
    */
   FibreNVRAM m_NVRAM = null;
   JPanel selectionjPanel = new JPanel();
   JComboBox selectjComboBox = new JComboBox();
   JLabel selectjLabel = new JLabel();
   JPanel extendedjPanel = new JPanel();
   GridBagLayout extendedGridBagLayout = new GridBagLayout();
   JComboBox rioOperationjComboBox = new JComboBox();
   JLabel rioOperationjLabel = new JLabel();
   JLabel connectionOptionsjLabel = new JLabel();
   JComboBox connectionOptionsjComboBox = new JComboBox();
   JLabel responseTimerjLabel = new JLabel();
   JScrollBar responseTimerjScrollBar = new JScrollBar();
   BorderLayout responseTimerBorderLayout = new BorderLayout();
   JTextField responseTimerjTextField = new JTextField();
   JPanel responseTimerjPanel = new JPanel();
   JLabel interruptDelayjLabel = new JLabel();
   JPanel interruptTimerhardLoopjPanel = new JPanel();
   BorderLayout interruptDelayBorderLayout = new BorderLayout();
   JScrollBar interruptDealyjScrollBar = new JScrollBar();
   JTextField interruptDelayjTextField = new JTextField();
   JLabel dataRatejLabel = new JLabel();
   JComboBox dataRatejComboBox = new JComboBox();
   JCheckBox extendedControljCheckBox = new JCheckBox();
   JCheckBox tapeSupportjCheckBox = new JCheckBox();
   JCheckBox nonParticipatingjCheckBox = new JCheckBox();
   JCheckBox confirmjCheckBox = new JCheckBox();
   JCheckBox class2ServicejCheckBox = new JCheckBox();
   JCheckBox commandReferencejCheckBox = new JCheckBox();
   JCheckBox ack0jCheckBox = new JCheckBox();
   JCheckBox readTransferjCheckBox = new JCheckBox();
   /**
    * The tab pane that holds this panel. enablePanel uses it to grey out every other tab while a
    * request is pending.
    */
   private JTabbedPane m_TabPane = null;
   /**
    * Reset at the start of each Save. It becomes true when any compared setting other than the
    * execution throttle differs. The case 15 reply uses it to choose between the two completion
    * messages.
    */
   private boolean bOther = false;

   /**
    * Takes the host, adapter and enclosing tab pane. Any exception thrown while building is
    * printed and swallowed, so a failed build leaves a partly assembled panel instead of
    * propagating to the caller.
    */
   public FibreNVRAMTabPanel(Host host, Adapter adapter, JTabbedPane tab)
   {
      m_Host = host;
      m_Adapter = adapter;
      // Must be set before jbInit, which reads it to decide on registration, the button row and
      // read-only mode.
      isLiveHost = !(m_Host instanceof ProtoHost);
      m_TabPane = tab;
      try
      {
         // Builds, fills and, for proto hosts, locks the whole panel in one pass.
         jbInit();
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Creates borders, labels, scroll bar ranges and listeners, then fills three GridBag groups
    * (riscjPanel, hostjPanel, extendedjPanel). Only riscjPanel is placed in infojPanel at first;
    * the selection combo swaps the others in later. It finishes by copying the NVRAM into the
    * controls.
    */
   private void jbInit()
      throws Exception
   {
      // The header panel goes NORTH and infojPanel goes CENTER of this border layout.
      setLayout(borderLayout1);

      // For testing local Protohosts, never reference them in registration calls
      if ( isLiveHost )
         ((FibreAdapter)m_Adapter).register(this);
      // Create the panel layouts
      //--------------------------
      TitledBorder titledBorderRisc
         = new TitledBorder(HBAConstants.getString("Adapter_NVRAM"));

      // One padding instance is shared by the compound borders; a border holds no per-component
      // state, so sharing it is harmless.
      EmptyBorder emptyBorder = new EmptyBorder(5, 5, 5, 5);


      CompoundBorder riscBorder = new CompoundBorder(titledBorderRisc,
                                                     emptyBorder);

      TitledBorder titledBorderHost
         = new TitledBorder(HBAConstants.getString("Adapter_Advanced"));

      CompoundBorder hostBorder = new CompoundBorder(titledBorderHost,
                                                     emptyBorder);

      TitledBorder titledBorderExtended
          = new TitledBorder(HBAConstants.getString("fibre_nvram_border_title"));

      CompoundBorder extendedBorder
          = new CompoundBorder(titledBorderExtended, emptyBorder);
      // Inside infojPanel the selection row sits NORTH, the current settings group CENTER and the
      // button row SOUTH.
      infojPanel.setLayout(borderLayout2);

      // These item strings are the same keys that selectjComboBox_itemStateChanged compares
      // against, so renaming a key here means renaming it there too.
      selectjComboBox.addItem(HBAConstants.getString("fibre_nvram_host_settings"));
      selectjComboBox.addItem(HBAConstants.getString("fibre_nvrame_adv_settings"));
      // The extended entry is added only when the hardware type does not start with the
      // fibre_nvram_type_match string. Without the entry the extended group cannot be reached,
      // although it is still built, filled and compared on Save.
      if (!m_Adapter.getHardwareType().startsWith(
              HBAConstants.getString("fibre_nvram_type_match")))
         selectjComboBox.addItem(HBAConstants.getString("fibre_nvram_extd_settings"));
      riscjPanel.setBorder(titledBorderRisc);
      riscjPanel.setLayout(riscgridBagLayout);
      hostjPanel.setBorder(hostBorder);
      hostjPanel.setLayout(gridBagLayout1);
      hardLoopjLabel.setText(HBAConstants.getString("Hard_Loop_ID_"));
      hardLoopjPanel.setLayout(hardLoopborderLayout);
      frameSizejLabel.setText(HBAConstants.getString("Frame_Size_"));
      loopResetjLabel.setText(HBAConstants.getString("Loop_Reset_Delay_"));
      loopResetjPanel.setLayout(loopResetborderLayout);
      enableHardLoopjCheckBox.setText(HBAConstants.getString("Enable_Adapter_Hard"));
      enableAdapterBIOSjCheckBox.setText(HBAConstants.getString("Enable_Host_Adapter"));

      getFontMetrics(getFont());
      // Every text-and-bar panel gets width 50 and the frame size combo's preferred height, so the
      // numeric rows line up with the combo rows.
      hardLoopjPanel.setPreferredSize(new Dimension(50,
                                      (int)frameSizejComboBox.getPreferredSize().getHeight()));
      // Three columns are wide enough for the largest clamped value, 512.
      hardLoopjTextField.setColumns(3);
      // Each key release re-parses and clamps the whole field, so the scroll bar follows every
      // keystroke.
      hardLoopjTextField.addKeyListener(
        new FibreNVRAMTabPanel_hardLoopjTextField_keyAdapter(this));
      loopResetjPanel.setPreferredSize(new Dimension(50,
                                      (int)frameSizejComboBox.getPreferredSize().getHeight()));
      loopResetjTextField.setColumns(3);
      loopResetjTextField.addKeyListener(
        new FibreNVRAMTabPanel_loopResetjTextField_keyAdapter(this));
      throttlejPanel.setPreferredSize(new Dimension(50,
                                      (int)frameSizejComboBox.getPreferredSize().getHeight()));
      loginjPanel.setPreferredSize(new Dimension(50,
                                      (int)frameSizejComboBox.getPreferredSize().getHeight()));
      iocbjPanel.setPreferredSize(new Dimension(50,
                                      (int)frameSizejComboBox.getPreferredSize().getHeight()));
      portjPanel.setPreferredSize(new Dimension(50,
                                      (int)frameSizejComboBox.getPreferredSize().getHeight()));
      throttlejLabel.setText(HBAConstants.getString("Execution_Throttle_"));
      throttlejPanel.setLayout(throttleborderLayout);
      loginjLabel.setText(HBAConstants.getString("Login_Retry_Count_"));
      loginjPanel.setLayout(loginborderLayout);
      iocbjLabel.setText(HBAConstants.getString("IOCB_Allocation_"));
      iocbjPanel.setLayout(iocbborderLayout);
      lunjLabel.setText(HBAConstants.getString("LUNs_per_Target_"));
      portjLabel.setText(HBAConstants.getString("Port_Down_Rety_Count_"));
      portjPanel.setLayout(portborderLayout);
      addressingjCheckBox.setText(HBAConstants.getString("Enable_4GB_Addressing"));
      extendedjCheckBox.setText(HBAConstants.getString("Enable_Extended_Error"));
      databasejCheckBox.setText(HBAConstants.getString("Enable_Database"));
      databaseLoadjCheckBox.setText(HBAConstants.getString("Enable_Database_Load"));
      fastjCheckBox.setText(HBAConstants.getString("Enable_Fast_Command"));
      lipFulljCheckBox.setText(HBAConstants.getString("Enable_LIP_Full_Login"));
      lipjCheckBox.setText(HBAConstants.getString("Enable_LIP_Reset"));
      driversjCheckBox.setText(HBAConstants.getString("Enable_Drivers_Load"));
      targetjCheckBox.setText(HBAConstants.getString("Enable_Target_Reset"));

      // With a visible amount of 1, a scroll bar accepts values from minimum to maximum minus 1,
      // so maximum 126 gives 0..125, matching the clamp in hardLoopjTextField_keyReleased. The
      // negative unit increment makes the arrow buttons step the opposite way from the default.
      hardLoopjScrollBar.setVisibleAmount(1);
      hardLoopjScrollBar.setUnitIncrement(-1);
      hardLoopjScrollBar.setMaximum(126);
      hardLoopjScrollBar.setMinimum(0);
      hardLoopjScrollBar.setBlockIncrement(1);
      hardLoopjScrollBar.addAdjustmentListener(new
        FibreNVRAMTabPanel_hardLoopjScrollBar_adjustmentAdapter(this));
      // This listener is attached before the range is set. Range changes that move the value
      // therefore already refresh the text field.
      loopResetjScrollBar.addAdjustmentListener(new
        FibreNVRAMTabPanel_loopResetjScrollBar_adjustmentAdapter(this));
      // The default minimum is 0 and maximum 61 with extent 1, so the usable range is 0..60, the
      // same limits loopResetjTextField_keyReleased enforces.
      loopResetjScrollBar.setVisibleAmount(1);
      loopResetjScrollBar.setUnitIncrement( -1);
      loopResetjScrollBar.setMaximum(61);
      loopResetjScrollBar.setBlockIncrement(1);
      // The minimum is 1 and maximum 257 with extent 1, giving 1..256. The value is set to 1 first
      // so the bar never sits below the new minimum.
      throttlejScrollBar.setVisibleAmount(1);
      throttlejScrollBar.setValue(1);
      throttlejScrollBar.setUnitIncrement( -1);
      throttlejScrollBar.setMaximum(257);
      throttlejScrollBar.setMinimum(1);
      throttlejScrollBar.setBlockIncrement(1);
      throttlejScrollBar.addAdjustmentListener(new
        FibreNVRAMTabPanel_throttlejScrollBar_adjustmentAdapter(this));
      throttlejTextField.addKeyListener(new
                                        FibreNVRAMTabPanel_throttlejTextField_keyAdapter(this));

      // The default minimum is 0 and maximum 256 with extent 1, giving 0..255 to match the login
      // retry clamp.
      loginjScrollBar.setVisibleAmount(1);
      loginjScrollBar.setUnitIncrement( -1);
      loginjScrollBar.setMaximum(256);
      loginjScrollBar.setBlockIncrement(1);
      loginjScrollBar.addAdjustmentListener(new
        FibreNVRAMTabPanel_loginjScrollBar_adjustmentAdapter(this));
      // The minimum is 1 and maximum 513, giving 1..512 to match the IOCB clamp, which also
      // rejects 0.
      iocbjScrollBar.setVisibleAmount(1);
      iocbjScrollBar.setUnitIncrement( -1);
      iocbjScrollBar.setMaximum(513);
      iocbjScrollBar.setMinimum(1);
      iocbjScrollBar.setBlockIncrement(1);
      iocbjScrollBar.addAdjustmentListener(new
        FibreNVRAMTabPanel_iocbjScrollBar_adjustmentAdapter(this));
      loginjTextField.addKeyListener(new
                                     FibreNVRAMTabPanel_loginjTextField_keyAdapter(this));
      iocbjTextField.addKeyListener(new
                                    FibreNVRAMTabPanel_iocbjTextField_keyAdapter(this));
      // The range is 0..255, the same limits portjTextField_keyReleased enforces.
      portjScrollBar.setVisibleAmount(1);
      portjScrollBar.setUnitIncrement( -1);
      portjScrollBar.setMaximum(256);
      portjScrollBar.setBlockIncrement(1);
      portjScrollBar.addAdjustmentListener(new
        FibreNVRAMTabPanel_portjScrollBar_adjustmentAdapter(this));
      portjTextField.addKeyListener(new
                                    FibreNVRAMTabPanel_portjTextField_keyAdapter(this));
      // All three buttons post an asynchronous Com request and disable the panel until response()
      // runs.
      savejButton.setText(HBAConstants.getString("Save"));
      savejButton.addActionListener(new
         FibreNVRAMTabPanel_savejButton_actionAdapter(this));
      initialjButton.setText(HBAConstants.getString("fibre_nvram_initial"));
      initialjButton.addActionListener(new
         FibreNVRAMTabPanel_initialjButton_actionAdapter(this));
      currentjButton.setText(HBAConstants.getString("Current"));
      currentjButton.addActionListener(new
         FibreNVRAMTabPanel_currentjButton_actionAdapter(this));
      selectjLabel.setText(HBAConstants.getString("fibre_nvram_select_nvram"));
      // Swaps which settings group fills the centre of infojPanel.
      selectjComboBox.addItemListener(new
         FibreNVRAMTabPanel_selectjComboBox_itemAdapter(this)
        );
      extendedjPanel.setLayout(extendedGridBagLayout);
      rioOperationjLabel.setText(HBAConstants.getString("fibre_nvram_op_mode"));
      connectionOptionsjLabel.setText(HBAConstants.getString("fibre_nvram_conn_options"));
      responseTimerjLabel.setText(HBAConstants.getString("fibre_nvrame_resp_timer"));
      responseTimerjScrollBar.addAdjustmentListener(new
         FibreNVRAMTabPanel_responseTimerjScrollBar_adjustmentAdapter(this)
        );
      // The range is 0..255, matching both the masked char value and the response timer text
      // clamp.
      responseTimerjScrollBar.setBlockIncrement(1);
      responseTimerjScrollBar.setMinimum(0);
      responseTimerjScrollBar.setMaximum(256);
      responseTimerjScrollBar.setUnitIncrement(-1);
      responseTimerjScrollBar.setVisibleAmount(1);
      responseTimerjTextField.addKeyListener(new
         FibreNVRAMTabPanel_responseTimerjTextField_keyAdapter(this)
        );
      responseTimerjTextField.setColumns(3);
      // Sized like the other numeric panels so the extended grid rows stay even.
      responseTimerjPanel.setPreferredSize(new Dimension(50,
         (int)frameSizejComboBox.getPreferredSize().getHeight()));
      responseTimerjPanel.setLayout(responseTimerBorderLayout);
      interruptDelayjLabel.setText(HBAConstants.getString("fibre_nvram_itpt_delay"));
      interruptTimerhardLoopjPanel.setLayout(interruptDelayBorderLayout);
      interruptTimerhardLoopjPanel.setPreferredSize(new Dimension(50,
         (int)frameSizejComboBox.getPreferredSize().getHeight()));
      interruptDealyjScrollBar.addAdjustmentListener(new
         FibreNVRAMTabPanel_interruptDealyjScrollBar_adjustmentAdapter(this)
        );
      // The range is 0..255, the same limits interruptDelayjTextField_keyReleased enforces.
      interruptDealyjScrollBar.setBlockIncrement(1);
      interruptDealyjScrollBar.setMinimum(0);
      interruptDealyjScrollBar.setMaximum(256);
      interruptDealyjScrollBar.setUnitIncrement(-1);
      interruptDealyjScrollBar.setVisibleAmount(1);
      interruptDelayjTextField.addKeyListener(new
         FibreNVRAMTabPanel_interruptDelayjTextField_keyAdapter(this)
        );
      interruptDelayjTextField.setColumns(3);
      // Toggling this box enables or disables the extended group. Unchecking it also restores that
      // group from m_NVRAM.
      extendedControljCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_extend"));
      extendedControljCheckBox.addItemListener(new
         FibreNVRAMTabPanel_extendedControljCheckBox_itemAdapter(this)
        );
      dataRatejLabel.setText(HBAConstants.getString("fibre_nvram_data_rate"));

      tapeSupportjCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_fc_tape"));
      nonParticipatingjCheckBox.setText(HBAConstants.getString("fibre_nvram_enaple_nonpart"));
      confirmjCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_fc_confirm"));
      class2ServicejCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_class2"));
      commandReferencejCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_comm_ref"));
      ack0jCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_ack0"));
      readTransferjCheckBox.setText(
         HBAConstants.getString("fibre_nvram_enable_read_trans"));

      extendedjPanel.setBorder(extendedBorder);
      // JComboBox selects its first added item, the host settings entry, so riscjPanel is the
      // matching group to show first.
      add(infojPanel, BorderLayout.CENTER);
      infojPanel.add(riscjPanel, BorderLayout.CENTER);

      // Each numeric setting is a small BorderLayout panel with the text field in CENTER and the
      // scroll bar EAST.
      hardLoopjPanel.add(hardLoopjTextField, BorderLayout.CENTER);
      hardLoopjPanel.add(hardLoopjScrollBar, BorderLayout.EAST);

   // A single constraints object is reused for the whole grid. add copies the constraints, insets
   // included, so later changes to gc do not affect components already added.
   GridBagConstraints gc = new GridBagConstraints();
   gc.gridx=0;
   gc.gridy=0;
   gc.weightx=.33;
   gc.weighty=1;
    // This empty top-left cell, with weightx .33 and weighty 1, and the matching bottom-right cell
    // below soak up spare space so the controls stay centred.
    riscjPanel.add(new JPanel(),gc);

   gc.gridx=1;
   gc.gridy=1;
   gc.gridwidth=1;
   gc.gridheight=1;
   gc.weightx=0;
   // Each control row takes a quarter of the spare height, so the rows spread evenly between the
   // top and bottom spacer cells.
   gc.weighty=.25;
   gc.anchor = GridBagConstraints.WEST;
    riscjPanel.add(hardLoopjLabel,gc);

   gc.gridx=2;
   gc.weightx=.33;
   // The left inset is changed in place; it stays 5 for value cells and returns to 0 for label
   // cells.
   gc.insets.left=5;
   riscjPanel.add(hardLoopjPanel,gc);

   gc.gridx=3;
   gc.weightx=0;
   gc.insets.left=0;
   riscjPanel.add(frameSizejLabel,gc);

   gc.gridx=4;
   gc.weightx=.33;
   gc.insets.left=5;
    riscjPanel.add(frameSizejComboBox, gc);

   gc.gridx=5;
   gc.weightx=0;
   gc.insets.left=0;
   riscjPanel.add(loopResetjLabel,gc);

   gc.gridx=6;
   gc.insets.left=5;
   riscjPanel.add(loopResetjPanel,gc);

   gc.gridx=1;
   gc.gridy=2;
   // The check boxes span three columns each, so two of them fit side by side in columns 1 and 4.
   gc.gridwidth=3;
   gc.insets.left=0;
   gc.anchor = GridBagConstraints.WEST;
   riscjPanel.add(enableHardLoopjCheckBox,gc);

   gc.gridx=4;
   gc.insets.left=5;
   riscjPanel.add(enableAdapterBIOSjCheckBox,gc);

   // This is the lower-right spacer in column 7, row 3, balancing the spacer in column 0.
   gc.gridx=7;
   gc.gridy=3;
   gc.gridwidth=1;
   gc.weighty=1;
   gc.weightx=.33;
   gc.insets.left=0;
   riscjPanel.add(new JPanel(),gc);

   loopResetjPanel.add(loopResetjTextField, BorderLayout.CENTER);
    loopResetjPanel.add(loopResetjScrollBar, BorderLayout.EAST);

    portjPanel.add(portjTextField, BorderLayout.CENTER);
    portjPanel.add(portjScrollBar, BorderLayout.EAST);

    loginjPanel.add(loginjTextField, BorderLayout.CENTER);
    loginjPanel.add(loginjScrollBar, BorderLayout.EAST);

    throttlejPanel.add(throttlejTextField, BorderLayout.CENTER);
    throttlejPanel.add(throttlejScrollBar, BorderLayout.EAST);

    iocbjPanel.add(iocbjTextField, BorderLayout.CENTER);
    iocbjPanel.add(iocbjScrollBar, BorderLayout.EAST);

    // Fresh constraints for the host group, so the risc group's anchor, weights and insets do not
    // carry over.
    gc = new GridBagConstraints();
    gc.gridx=0;
    gc.gridy=0;
    gc.weightx=.33;
     hostjPanel.add(new JPanel(),gc);

    gc.gridx=1;
    gc.gridy=0;
    gc.gridwidth=1;
    gc.gridheight=1;
    gc.weightx=0;
    // Five control rows at 0.2 each share the vertical slack.
    gc.weighty=.2;
    gc.anchor = GridBagConstraints.WEST;
    gc.insets = new Insets(0,0,0,0);
     hostjPanel.add(throttlejLabel,gc);

    gc.gridx=2;
    gc.weightx=.33;
     hostjPanel.add(throttlejPanel,gc);

    gc.gridx=3;
    gc.weightx=0;
    // A 4-pixel gap separates each label in columns 3 and 5 from the value cell before it.
    gc.insets.left=4;
     hostjPanel.add(loginjLabel,gc);

    gc.gridx=4;
    gc.weightx=.33;
    gc.insets.left=0;
     hostjPanel.add(loginjPanel, gc);

     gc.gridx=5;
     gc.weightx=0;
     gc.insets.left=4;
      hostjPanel.add(iocbjLabel,gc);

     gc.gridx=6;
     gc.weightx=.33;
     gc.insets.left=0;
      hostjPanel.add(iocbjPanel,gc);

     // The second row holds the LUN combo and the port down retry pair. weightx stays 0 here, so
     // column weights come from the first row.
     gc.gridx=1;
     gc.gridy=1;
     gc.weightx=0;
      hostjPanel.add(lunjLabel,gc);

     gc.gridx=2;
      hostjPanel.add(lunjComboBox,gc);

     gc.gridx=3;
     gc.insets.left=4;
      hostjPanel.add(portjLabel,gc);

     gc.gridx=4;
     gc.insets.left=0;
      hostjPanel.add(portjPanel,gc);

     // The check boxes fill rows 2..6 in two columns, each spanning three grid columns.
     gc.gridx=1;
     gc.gridy=2;
     gc.gridwidth=3;
      hostjPanel.add(addressingjCheckBox,gc);

     gc.gridx=4;
      hostjPanel.add(extendedjCheckBox,gc);

     gc.gridx=1;
     gc.gridy=3;
      hostjPanel.add(databasejCheckBox,gc);

     gc.gridx=4;
      hostjPanel.add(fastjCheckBox,gc);

     gc.gridx=1;
     gc.gridy=4;
      hostjPanel.add(lipFulljCheckBox,gc);

     gc.gridx=4;
      hostjPanel.add( lipjCheckBox,gc);

     gc.gridx=1;
     gc.gridy=5;
      hostjPanel.add(driversjCheckBox,gc);

     gc.gridx=4;
      hostjPanel.add(targetjCheckBox,gc);

     gc.gridx=1;
     gc.gridy=6;
      hostjPanel.add(databaseLoadjCheckBox,gc);



    if ( isLiveHost )
        infojPanel.add(buttonjPanel,  BorderLayout.SOUTH);
        // The three buttons are always added to buttonjPanel, but buttonjPanel itself is attached
        // only for live hosts, so a proto host shows no Save, Current or Initial buttons.
        buttonjPanel.add(savejButton, null);
        buttonjPanel.add(currentjButton, null);
        buttonjPanel.add(initialjButton, null);


        // The selection row is attached for every host type, so proto hosts can still switch
        // groups.
        infojPanel.add(selectionjPanel,  BorderLayout.NORTH);
        selectionjPanel.add(selectjLabel, null);
        selectionjPanel.add(selectjComboBox, null);

        // The argument tells the header panel whether the adapter is SCSI; updateInformation then
        // fills its text.
        m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter());
        add(m_HeaderPanel, BorderLayout.NORTH);
        // The timer text fields and bars are assembled here, before the extended grid that places
        // their panels.
        responseTimerjPanel.add(responseTimerjTextField,  BorderLayout.CENTER);
        responseTimerjPanel.add(responseTimerjScrollBar,  BorderLayout.EAST);
        interruptTimerhardLoopjPanel.add(interruptDelayjTextField,  BorderLayout.CENTER);
        interruptTimerhardLoopjPanel.add(interruptDealyjScrollBar,  BorderLayout.EAST);
//--------------------------------------
    gc = new GridBagConstraints();
    // New constraints for the extended group. The spacer in column 0 is its only weighted column
    // until readTransferjCheckBox.
    gc.gridx=0;
    gc.gridy=0;
    gc.weightx=.33;
       extendedjPanel.add(new JPanel(),gc);



    // The operation mode combo spans eight columns. It is added before its label, which is
    // harmless because the grid places cells by gridx and gridy, not by add order.
    gc.gridx=2;
    gc.gridy=0;
    gc.gridwidth=8;
    gc.gridheight=1;
    gc.weightx=0;
    gc.weighty=1;
    gc.anchor = GridBagConstraints.WEST;

       extendedjPanel.add(rioOperationjComboBox,gc);


    gc.gridx=1;
    gc.gridwidth=1;
       extendedjPanel.add(rioOperationjLabel,gc);

    gc.gridy=1;
       extendedjPanel.add(connectionOptionsjLabel,gc);

    gc.gridx=2;
    gc.gridwidth=8;
       extendedjPanel.add(connectionOptionsjComboBox,gc);

    gc.gridx=1;
    gc.gridy=2;
    gc.gridwidth=1;
    // This right inset applies to every cell added until it is reset to 0 before
    // extendedControljCheckBox.
    gc.insets.right=4;
       extendedjPanel.add(responseTimerjLabel,gc);

    gc.gridx=2;
     extendedjPanel.add(responseTimerjPanel, gc);

     gc.gridx=3;
     gc.insets.left=4;
      extendedjPanel.add(interruptDelayjLabel,gc);

     gc.gridx=4;
      gc.insets.left=0;
      extendedjPanel.add(interruptTimerhardLoopjPanel,gc);

    //Check if running a 23XX.  If you are you must have data rate
    if (m_Adapter.getAdapterNameString().indexOf("23") >= 0)
    {
         // The data rate label and combo are placed only for adapter names containing "23". The
         // combo is still filled and compared on Save for other adapters, where it keeps the index
         // chosen in updateInformation.
         gc.gridx=5;
         extendedjPanel.add(dataRatejLabel,gc);

         gc.gridx=6;
         extendedjPanel.add(dataRatejComboBox,gc);
    }



    gc.gridx=1;
    gc.gridy=3;
    // The check boxes span four columns from columns 1 and 4, overlapping the timer cells above
    // only by column, not by row.
    gc.gridwidth=4;
    gc.insets.left=0;
    gc.insets.right=0;
    extendedjPanel.add(extendedControljCheckBox,gc);


    gc.gridx=4;
     extendedjPanel.add(tapeSupportjCheckBox, gc);


     gc.gridx=1;
     gc.gridy=4;
     gc.gridx=1;
    extendedjPanel.add(confirmjCheckBox,gc);

    gc.gridx=4;
    extendedjPanel.add(commandReferencejCheckBox,gc);

    gc.gridx=1;
    gc.gridy=5;
    extendedjPanel.add(class2ServicejCheckBox,gc);

    gc.gridx=4;
    // This weight makes column 4 absorb extra width in the extended group and is set back to 0 for
    // the next row.
    gc.weightx=.33;
    extendedjPanel.add(readTransferjCheckBox,gc);

    gc.gridx=1;
    gc.gridy=6;
    gc.weightx=0;
    extendedjPanel.add(ack0jCheckBox,gc);

    gc.gridx=4;
    extendedjPanel.add(nonParticipatingjCheckBox,gc);

    //---------------------------------------

      updateInformation();

    // Proto hosts keep their values readable: the text fields become non-editable, and the other
    // controls are disabled.
    if (!isLiveHost)
        this.enablePanelControls(false);
   }
 /**
  * Locks or unlocks the panel around an outstanding Com request. It is called with false just
  * before posting and with true from every branch of response(). It covers labels, fields, bars,
  * buttons and the selector. The extended group follows extendedControljCheckBox when enabling,
  * and every other tab in m_TabPane is toggled too.
  */
 final void enablePanel(boolean bEnabled)
  {
    hardLoopjLabel.setEnabled(bEnabled);
    hardLoopjTextField.setEnabled(bEnabled);
    hardLoopjScrollBar.setEnabled(bEnabled);
    frameSizejLabel.setEnabled(bEnabled);
    frameSizejComboBox.setEnabled(bEnabled);
    loopResetjLabel.setEnabled(bEnabled);
    loopResetjTextField.setEnabled(bEnabled);
    loopResetjScrollBar.setEnabled(bEnabled);
    enableHardLoopjCheckBox.setEnabled(bEnabled);
    enableAdapterBIOSjCheckBox.setEnabled(bEnabled);
    throttlejLabel.setEnabled(bEnabled);
    throttlejTextField.setEnabled(bEnabled);
    throttlejScrollBar.setEnabled(bEnabled);
    loginjLabel.setEnabled(bEnabled);
    loginjTextField.setEnabled(bEnabled);
    loginjScrollBar.setEnabled(bEnabled);
    iocbjLabel.setEnabled(bEnabled);
    iocbjTextField.setEnabled(bEnabled);
    iocbjScrollBar.setEnabled(bEnabled);
    lunjLabel.setEnabled(bEnabled);
    portjLabel.setEnabled(bEnabled);
    portjTextField.setEnabled(bEnabled);
    portjScrollBar.setEnabled(bEnabled);
    addressingjCheckBox.setEnabled(bEnabled);
    extendedjCheckBox.setEnabled(bEnabled);
    databasejCheckBox.setEnabled(bEnabled);
    databaseLoadjCheckBox.setEnabled(bEnabled);
    fastjCheckBox.setEnabled(bEnabled);
    lipFulljCheckBox.setEnabled(bEnabled);
    lipjCheckBox.setEnabled(bEnabled);
    driversjCheckBox.setEnabled(bEnabled);
    targetjCheckBox.setEnabled(bEnabled);
    lunjComboBox.setEnabled(bEnabled);
    savejButton.setEnabled(bEnabled);
    initialjButton.setEnabled(bEnabled);
    currentjButton.setEnabled(bEnabled);
    selectjComboBox.setEnabled(bEnabled);
    selectjLabel.setEnabled(bEnabled);
    extendedControljCheckBox.setEnabled(bEnabled);
    // On enable, the extended controls come back only if extended control is checked, so the group
    // cannot be edited while that box is off.
    if (bEnabled )
    {
        if (!this.extendedControljCheckBox.isSelected())
           this.setExtendedEnabled(false);
        else
          this.setExtendedEnabled(true);
    }
    else
       this.setExtendedEnabled(bEnabled);
    // The tab is found as the component two levels above this panel, so the panel must be nested
    // exactly that deep in the tab and must have a parent. An index of -1 leaves all tabs
    // untouched.
    int nIndex = m_TabPane.indexOfComponent(this.getParent().getParent());
    if (nIndex > -1)
    {
      int tabCount = m_TabPane.getTabCount();
      // This panel's own tab is skipped, so it stays selectable while the others are greyed out;
      // for example, with four tabs and nIndex 2, tabs 0, 1 and 3 change.
      for(int x=0;x<tabCount;x++)
        {
           if (x != nIndex)
              m_TabPane.setEnabledAt(x, bEnabled);
        }
    }
  }
   /**
    * Used only for proto hosts. Text fields are made non-editable rather than disabled, so their
    * values stay readable. The buttons and the group selector are left alone, so all three groups
    * can still be viewed.
    */
   private void enablePanelControls(boolean bEnabled)
   {
      hardLoopjTextField.setEditable(bEnabled);
      hardLoopjScrollBar.setEnabled(bEnabled);
      frameSizejComboBox.setEnabled(bEnabled);
      loopResetjTextField.setEditable(bEnabled);
      loopResetjScrollBar.setEnabled(bEnabled);
      enableHardLoopjCheckBox.setEnabled(bEnabled);
      enableAdapterBIOSjCheckBox.setEnabled(bEnabled);
      throttlejTextField.setEditable(bEnabled);
      throttlejScrollBar.setEnabled(bEnabled);
      loginjTextField.setEditable(bEnabled);
      loginjScrollBar.setEnabled(bEnabled);
      iocbjTextField.setEditable(bEnabled);
      iocbjScrollBar.setEnabled(bEnabled);
      portjTextField.setEditable(bEnabled);
      portjScrollBar.setEnabled(bEnabled);
      addressingjCheckBox.setEnabled(bEnabled);
      extendedjCheckBox.setEnabled(bEnabled);
      databasejCheckBox.setEnabled(bEnabled);
      databaseLoadjCheckBox.setEnabled(bEnabled);
      fastjCheckBox.setEnabled(bEnabled);
      lipFulljCheckBox.setEnabled(bEnabled);
      lipjCheckBox.setEnabled(bEnabled);
      driversjCheckBox.setEnabled(bEnabled);
      targetjCheckBox.setEnabled(bEnabled);
      lunjComboBox.setEnabled(bEnabled);
      rioOperationjComboBox.setEnabled(bEnabled);
      connectionOptionsjComboBox.setEnabled(bEnabled);
      responseTimerjScrollBar.setEnabled(bEnabled);
      responseTimerjTextField.setEditable(bEnabled);
      interruptDealyjScrollBar.setEnabled(bEnabled);
      interruptDelayjTextField.setEditable(bEnabled);
      dataRatejComboBox.setEnabled(bEnabled);
      extendedControljCheckBox.setEnabled(bEnabled);
      tapeSupportjCheckBox.setEnabled(bEnabled);
      nonParticipatingjCheckBox.setEnabled(bEnabled);
      confirmjCheckBox.setEnabled(bEnabled);
      class2ServicejCheckBox.setEnabled(bEnabled);
      commandReferencejCheckBox.setEnabled(bEnabled);
      ack0jCheckBox.setEnabled(bEnabled);
      readTransferjCheckBox.setEnabled(bEnabled);
      extendedControljCheckBox.setEnabled(bEnabled);
   }
   //----------------------------------------------------------------------
   public void updateInformation()
   {
      // Fills the header from the host and adapter, then copies the adapter's cached NVRAM into
      // every control. It also adds the fixed item lists to the combo boxes, so the selections
      // below depend on those items being present.
      m_HeaderPanel.setHostName(m_Host.getHostName());
      // Both branches set the same adapter name; only the non-SCSI branch adds the port name, node
      // name and port ID.
      if (m_Adapter.isSCSIAdapter())
      {
         m_HeaderPanel.setAdapterName(m_Adapter.getAdapterNumber()
                                      + " - " + m_Adapter.getHardwareType());
      }
      else
      {
         m_HeaderPanel.setAdapterName(m_Adapter.getAdapterNumber()
                                      + " - " + m_Adapter.getHardwareType());
         m_HeaderPanel.setPortName( ((FibreAdapter)m_Adapter).getPortName() );
         m_HeaderPanel.setNodeName( ((FibreAdapter)m_Adapter).getNodeName() );
         m_HeaderPanel.setPortID( ((FibreAdapter)m_Adapter).getPortID() );
      }

      // m_NVRAM must point at this NVRAM before extendedControljCheckBox is selected below,
      // because that box's handler reads m_NVRAM.
      FibreNVRAM nvram = ((FibreAdapter)m_Adapter).getNVRAM();
      m_NVRAM = nvram;
      //----------------------------------------------------------------------
      hardLoopjScrollBar.setValue(nvram.risc.iAdapterHardLoopID);
      hardLoopjTextField.setText(Integer.toString(nvram.risc.iAdapterHardLoopID));
      // For frame size, use "set" and "get" to access combo box

      frameSizejComboBox.addItem(HBAConstants.getString("512"));
      frameSizejComboBox.addItem(HBAConstants.getString("1024"));
      frameSizejComboBox.addItem(HBAConstants.getString("2048"));
      // The selection matches by equality with the decimal string of the stored length. If no item
      // equals it, a non-editable JComboBox keeps its current selection, which is the first item.
      frameSizejComboBox.setSelectedItem(Integer.toString(nvram.risc.iMaxFrameLength));
      
      //----------------------------------------------------------------------
      lunjComboBox.addItem(HBAConstants.getString("0"));
      lunjComboBox.addItem(HBAConstants.getString("8"));
      lunjComboBox.addItem(HBAConstants.getString("16"));
      lunjComboBox.addItem(HBAConstants.getString("32"));
      lunjComboBox.addItem(HBAConstants.getString("64"));
      lunjComboBox.addItem(HBAConstants.getString("128"));
      lunjComboBox.addItem(HBAConstants.getString("256"));
      // The stored LUN count is matched the same way; a value with no equal item leaves the first
      // entry selected.
      lunjComboBox.setSelectedItem(Integer.toString(nvram.host.iMaxLunsPerTarget));

      // Since this is a scrollbar with text box, the text box and scrollbar
      // value need to be set the same!
      //----------------------------------------------------------------------
      loopResetjTextField.setText(Integer.toString(nvram.host.iResetDelay));
      // The text is set first, then the bar. When the bar's value changes, its listener rewrites
      // the text from the bar, so a stored delay of 70 ends as 60 in both, because the bar clamps
      // to 0..60.
      loopResetjScrollBar.setValue(nvram.host.iResetDelay);
      //----------------------------------------------------------------------
      if (nvram.risc.iEnableHardLoopID == 1)
         enableHardLoopjCheckBox.setSelected(true);
      else
         enableHardLoopjCheckBox.setSelected(false);
      //----------------------------------------------------------------------
      if (nvram.host.iDisableBios == 1)
         enableAdapterBIOSjCheckBox.setSelected(false);
      else
         enableAdapterBIOSjCheckBox.setSelected(true);
      //----------------------------------------------------------------------
      throttlejTextField.setText(Integer.toString(nvram.risc.iExecutionThrottle));
      // The throttle bar's minimum is 1, so a stored 0 is shown as 1 once the bar listener
      // rewrites the text.
      throttlejScrollBar.setValue(nvram.risc.iExecutionThrottle);
      //----------------------------------------------------------------------
      loginjTextField.setText(Integer.toString(nvram.risc.iRetryCount));
      loginjScrollBar.setValue(nvram.risc.iRetryCount);
      //----------------------------------------------------------------------
      iocbjTextField.setText(Integer.toString(nvram.risc.iMaxIocbAllocation));
      // The IOCB bar accepts 1..512; a stored value outside that range ends clamped in both the
      // bar and the text once the listener fires.
      iocbjScrollBar.setValue(nvram.risc.iMaxIocbAllocation);
      //----------------------------------------------------------------------
      portjTextField.setText(Integer.toString(nvram.host.iPortDownRetryCount));
      portjScrollBar.setValue(nvram.host.iPortDownRetryCount);
      //----------------------------------------------------------------------
      if (nvram.host.iEnable64BitAddressing == 1)
         addressingjCheckBox.setSelected(true);
      else
         addressingjCheckBox.setSelected(false);
      //----------------------------------------------------------------------
      if (nvram.host.iEnableExtendedLogging == 1)
         extendedjCheckBox.setSelected(true);
      else
         extendedjCheckBox.setSelected(false);
         //----------------------------------------------------------------------
      if (nvram.host.iEnableDatabaseUpdates == 1)
         databasejCheckBox.setSelected(true);
      else
         databasejCheckBox.setSelected(false);
         //----------------------------------------------------------------------
      if (nvram.host.iDisableDatabaseLoad == 1)
          databaseLoadjCheckBox.setSelected(false);
      else
          databaseLoadjCheckBox.setSelected(true);
         //----------------------------------------------------------------------
      if (nvram.risc.iEnableFastPosting == 1)
         fastjCheckBox.setSelected(true);
      else
         fastjCheckBox.setSelected(false);
         //----------------------------------------------------------------------
      if (nvram.host.iEnableLipFullLogin == 1)
         lipFulljCheckBox.setSelected(true);
      else
         lipFulljCheckBox.setSelected(false);
         //----------------------------------------------------------------------
      if (nvram.host.iDisableRiscCodeLoad == 1)
          driversjCheckBox.setSelected(false);
      else
          driversjCheckBox.setSelected(true);
         //----------------------------------------------------------------------
      if (nvram.host.iEnableTargetReset == 1)
         targetjCheckBox.setSelected(true);
      else
         targetjCheckBox.setSelected(false);
         //----------------------------------------------------------------------
      if (nvram.host.iEnableLipReset == 1)
         lipjCheckBox.setSelected(true);
      else
         lipjCheckBox.setSelected(false);
      //----------------------------------------------------------------------
       rioOperationjComboBox.addItem(HBAConstants.getString("fibre_nvram_0_no_mul"));
       // Item positions are the stored codes: index n is compared with, and written back as,
       // ext.iTimerOperationMode on Save.
       rioOperationjComboBox.addItem(HBAConstants.getString("fibre_nvram_1_mul"));
       rioOperationjComboBox.addItem(HBAConstants.getString("fibre_nvram_2_mul"));
       rioOperationjComboBox.addItem(HBAConstants.getString("fibre_nvram_3_mul"));
       rioOperationjComboBox.addItem(HBAConstants.getString("fibre_nvram_4_mul"));

       // Item positions map directly to ext.iP2P codes, in both display and Save.
       connectionOptionsjComboBox.addItem(HBAConstants.getString("fibre_nvram_0_loop"));
       connectionOptionsjComboBox.addItem(HBAConstants.getString("fibre_nvram_1_point"));
       connectionOptionsjComboBox.addItem(HBAConstants.getString("fibre_nvram_2_loop"));

       // Item positions map directly to ext.iDataRate codes.
       dataRatejComboBox.addItem(HBAConstants.getString("fibre_nvram_0_data_rate"));
       dataRatejComboBox.addItem(HBAConstants.getString("fibre_nvram_1_data_rate"));
       dataRatejComboBox.addItem(HBAConstants.getString("fibre_nvram_2_data_rate"));

        // A stored rate beyond the list falls back to index 0; for example, iDataRate 5 with three
        // items shows the first entry, and a later Save sees 0 != 5 and writes 0.
        if (nvram.ext.iDataRate >= dataRatejComboBox.getItemCount())
             dataRatejComboBox.setSelectedIndex(0);
        else
             dataRatejComboBox.setSelectedIndex(nvram.ext.iDataRate);

       // The fourth connection option exists only when the adapter name lacks "23". It is added
       // before the iP2P check below, so a stored 3 is selectable on those adapters and falls back
       // to 0 on the others.
       if (m_Adapter.getAdapterNameString().indexOf("23") == -1)
            connectionOptionsjComboBox.addItem(HBAConstants.getString("fibre_nvram_3_point"));


        // Five items are present, so codes 0..4 select directly and anything higher shows index 0.
        if (nvram.ext.iTimerOperationMode >= rioOperationjComboBox.getItemCount())
             rioOperationjComboBox.setSelectedIndex(0);
        else
             rioOperationjComboBox.setSelectedIndex(nvram.ext.iTimerOperationMode);

        if (nvram.ext.iP2P >= connectionOptionsjComboBox.getItemCount())
             connectionOptionsjComboBox.setSelectedIndex(0);
        else
             connectionOptionsjComboBox.setSelectedIndex(nvram.ext.iP2P);

        // Only the low byte of the char value is used
        int timerValue = CHAR_TO_INT_MASK & nvram.ext.cRespAccumulationTimer;
        // The masked value is always within 0..255, so the bar never clamps it and the text and
        // bar agree.
        responseTimerjTextField.setText(Integer.toString(timerValue));
        responseTimerjScrollBar.setValue(timerValue);

        // Only the low byte of the char value is used
        int delayValue = CHAR_TO_INT_MASK & nvram.ext.cIntrDelayTimer;
        interruptDelayjTextField.setText(Integer.toString(delayValue));
        interruptDealyjScrollBar.setValue(delayValue);

        // setSelected fires extendedControljCheckBox_itemStateChanged only when the state actually
        // changes. The box starts unchecked, so a stored 0 fires nothing, and the explicit disable
        // that follows is what greys out the group.
        if (nvram.risc.iExpandedIFWCB == 1)
            extendedControljCheckBox.setSelected(true);
         else
             extendedControljCheckBox.setSelected(false);
        // Extended controls stay disabled unless extended control is on
        if (!extendedControljCheckBox.isSelected())
            this.setExtendedEnabled(false);
        // The remaining extended check boxes map 1 to checked and anything else to unchecked.
        if (nvram.ext.iLIHAFailGoNonPart == 1)
            nonParticipatingjCheckBox.setSelected(true);
         else
             nonParticipatingjCheckBox.setSelected(false);
         //----------------------------------------------------------------------
        if (nvram.ext.iEnableClass2 == 1)
           class2ServicejCheckBox.setSelected(true);
        else
           class2ServicejCheckBox.setSelected(false);
        //----------------------------------------------------------------------
       if (nvram.ext.iEnableACK0 == 1)
          ack0jCheckBox.setSelected(true);
       else
          ack0jCheckBox.setSelected(false);
       //----------------------------------------------------------------------
      if (nvram.ext.iEnableFCTape == 1)
         tapeSupportjCheckBox.setSelected(true);
      else
         tapeSupportjCheckBox.setSelected(false);
     //----------------------------------------------------------------------
     if (nvram.ext.iEnableFCConfirm == 1)
        confirmjCheckBox.setSelected(true);
     else
        confirmjCheckBox.setSelected(false);
    //----------------------------------------------------------------------
    if (nvram.ext.iEnableCRN == 1)
       commandReferencejCheckBox.setSelected(true);
    else
       commandReferencejCheckBox.setSelected(false);
    //----------------------------------------------------------------------
    if (nvram.ext.iEnableReadXferRdy == 1)
       readTransferjCheckBox.setSelected(true);
    else
       readTransferjCheckBox.setSelected(false);

    }
   //----------------------------------------------------------------------
   void hardLoopjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
   {
      // Runs on user drags and on every programmatic setValue that changes the value, including
      // those made by the key handler and by updateInformation.
      hardLoopjTextField.setText(Integer.toString(hardLoopjScrollBar.getValue()));
   }
   //----------------------------------------------------------------------
   void hardLoopjTextField_keyReleased(KeyEvent e)
   {
      // Parses the whole field after each key release and clamps it to 0..125, showing an error
      // dialog and rewriting the field when out of range. For example, typing "130" shows the
      // dialog and sets the field and bar to 125. Text that is not a number, including an empty
      // field after deleting all digits, resets to 0 with no dialog.
      int iValue = 0;
      try
      {
         iValue = Integer.parseInt(hardLoopjTextField.getText());
         //------------------------------------------------------------------
         if (iValue > 125)
         {
            JOptionPane.showMessageDialog(
              this, HBAConstants.getString("Hard_Loop_ID_value"),
              HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
            // The clamped value is written back so the field never keeps a number the bar could
            // not hold.
            iValue = 125;
            hardLoopjTextField.setText(Integer.toString(iValue));
         }
         //------------------------------------------------------------------
         else if (iValue < 0)
         {
            JOptionPane.showMessageDialog(
              this, HBAConstants.getString("Hard_Loop_ID_value"),
              HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
            iValue = 0;
            hardLoopjTextField.setText(Integer.toString(iValue));
         }
         //------------------------------------------------------------------
         hardLoopjScrollBar.setValue(iValue);
      }
      catch (Exception ex)
      {
         // User text is not a number set it to min
         hardLoopjTextField.setText(HBAConstants.getString("0"));
         // Falls back to the lowest valid hard loop ID.
         hardLoopjScrollBar.setValue(0);
      }
   }
   //----------------------------------------------------------------------
   void loopResetjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
   {
      // Mirrors the loop reset bar into its text field.
      loopResetjTextField.setText(Integer.toString(loopResetjScrollBar.getValue()));
   }
   //----------------------------------------------------------------------
   void loopResetjTextField_keyReleased(KeyEvent e)
   {
      // Clamps loop reset delay input to 0..60, the same range the bar allows. For example, "75"
      // becomes 60 after an error dialog, and "abc" becomes 0 silently.
      int iValue = 0;
      try
      {
         iValue = Integer.parseInt(loopResetjTextField.getText());
         //------------------------------------------------------------------
         if (iValue > 60)
         {
            JOptionPane.showMessageDialog(
              this, HBAConstants.getString("Loop_Reset_Delay"),
              HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
            iValue = 60;
            loopResetjTextField.setText(Integer.toString(iValue));
         }
         //------------------------------------------------------------------
         else if (iValue < 0)
         {
            JOptionPane.showMessageDialog(
              this, HBAConstants.getString("Loop_Reset_Delay"),
              HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
            iValue = 0;
            loopResetjTextField.setText(Integer.toString(iValue));
         }
         //------------------------------------------------------------------
         loopResetjScrollBar.setValue(iValue);
      }
      catch (Exception ex)
      {
         // User text is not a number set it to min
         loopResetjTextField.setText(HBAConstants.getString("0"));
         loopResetjScrollBar.setValue(0);
      }
   }
   //----------------------------------------------------------------------
   void throttlejScrollBar_adjustmentValueChanged(AdjustmentEvent e)
   {
      // Mirrors the throttle bar into its text field.
      throttlejTextField.setText(Integer.toString(throttlejScrollBar.getValue()));
   }
   //----------------------------------------------------------------------
   void throttlejTextField_keyReleased(KeyEvent e)
   {
      // Clamps execution throttle input to 1..256. Both 0 and negatives raise the dialog and
      // become 1, and unparsable text also becomes 1, since 1 is the minimum.
      int iValue = 0;
      try
      {
         iValue = Integer.parseInt(throttlejTextField.getText());
         //------------------------------------------------------------------
         if (iValue > 256)
         {
            JOptionPane.showMessageDialog(
              this, HBAConstants.getString("Execution_Throttle"),
              HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
            iValue = 256;
            throttlejTextField.setText(Integer.toString(iValue));
         }
         //------------------------------------------------------------------
         else if (iValue < 1)
         {
            JOptionPane.showMessageDialog(
              this, HBAConstants.getString("Execution_Throttle"),
              HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
            iValue = 1;
            throttlejTextField.setText(Integer.toString(iValue));
         }
         //------------------------------------------------------------------
         throttlejScrollBar.setValue(iValue);
      }
      catch (Exception ex)
      {
         // User text is not a number set it to min
         throttlejTextField.setText(HBAConstants.getString("1"));
         throttlejScrollBar.setValue(1);
      }
   }
   //----------------------------------------------------------------------
   void loginjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
   {
      // Mirrors the login retry bar into its text field.
      loginjTextField.setText(Integer.toString(loginjScrollBar.getValue()));
   }
   //----------------------------------------------------------------------
   void loginjTextField_keyReleased(KeyEvent e)
   {
      // Clamps login retry count input to 0..255. For example, "300" becomes 255 after an error
      // dialog.
      int iValue = 0;
      try
      {
         iValue = Integer.parseInt(loginjTextField.getText());
         //------------------------------------------------------------------
         if (iValue > 255)
         {
            JOptionPane.showMessageDialog(
              this, HBAConstants.getString("Login_Retry_Count"),
              HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
            iValue = 255;
            loginjTextField.setText(Integer.toString(iValue));
         }
         //------------------------------------------------------------------
         else if (iValue < 0)
         {
            JOptionPane.showMessageDialog(
              this, HBAConstants.getString("Login_Retry_Count"),
              HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
            iValue = 0;
            loginjTextField.setText(Integer.toString(iValue));
         }
         //------------------------------------------------------------------
         loginjScrollBar.setValue(iValue);
      }
      catch (Exception ex)
      {
         // User text is not a number set it to min
         loginjTextField.setText(HBAConstants.getString("0"));
         loginjScrollBar.setValue(0);
      }
   }
   //----------------------------------------------------------------------
   void iocbjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
   {
      // Mirrors the IOCB bar into its text field.
      iocbjTextField.setText(Integer.toString(iocbjScrollBar.getValue()));
   }
   //----------------------------------------------------------------------
   void iocbjTextField_keyReleased(KeyEvent e)
   {
      // Clamps IOCB allocation input to 1..512. Unlike the retry counts, 0 is rejected and becomes
      // 1, and unparsable text also becomes 1.
      int iValue = 0;
      try
      {
         iValue = Integer.parseInt(iocbjTextField.getText());
         //------------------------------------------------------------------
         if (iValue > 512)
         {
            JOptionPane.showMessageDialog(
              this, HBAConstants.getString("IOCB_Allocation_value"),
              HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
            iValue = 512;
            iocbjTextField.setText(Integer.toString(iValue));
         }
         //------------------------------------------------------------------
         else if (iValue < 1)
         {
            JOptionPane.showMessageDialog(
              this, HBAConstants.getString("IOCB_Allocation_value"),
              HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
            iValue = 1;
            iocbjTextField.setText(Integer.toString(iValue));
         }
         //------------------------------------------------------------------
         iocbjScrollBar.setValue(iValue);
      }
      catch (Exception ex)
      {
         // User text is not a number set it to min
         iocbjTextField.setText(HBAConstants.getString("1"));
         iocbjScrollBar.setValue(1);
      }
   }
   //----------------------------------------------------------------------
   void portjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
   {
      // Mirrors the port down retry bar into its text field.
      portjTextField.setText(Integer.toString(portjScrollBar.getValue()));
   }
   //----------------------------------------------------------------------
   void portjTextField_keyReleased(KeyEvent e)
   {
      // Clamps port down retry count input to 0..255, the same limits as the login retry count.
      int iValue = 0;
      try
      {
         iValue = Integer.parseInt(portjTextField.getText());
         //------------------------------------------------------------------
         if (iValue > 255)
         {
            JOptionPane.showMessageDialog(
              this, HBAConstants.getString("Port_Down_Retry_Count"),
              HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
            iValue = 255;
            portjTextField.setText(Integer.toString(iValue));
         }
         //------------------------------------------------------------------
         else if (iValue < 0)
         {
            JOptionPane.showMessageDialog(
              this, HBAConstants.getString("Port_Down_Retry_Count"),
              HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
            iValue = 0;
            portjTextField.setText(Integer.toString(iValue));
         }
         //------------------------------------------------------------------
         portjScrollBar.setValue(iValue);
      }
      catch (Exception ex)
      {
         // User text is not a number set it to min
         portjTextField.setText(HBAConstants.getString("0"));
         portjScrollBar.setValue(0);
      }
   }
   //----------------------------------------------------------------------
   void savejButton_actionPerformed(ActionEvent e)
   {
      // Builds tmpNVRAM field by field, taking a control's value where it differs from the cached
      // NVRAM and the cached value otherwise, so every field compared here is filled, not only the
      // changed ones. If anything differed, the method asks for a password and posts request 15;
      // otherwise it reports that there is nothing to save.
      boolean bChanged = false;
      // Fields of FibreNVRAM that are not assigned below keep whatever the constructor gives them.
      FibreNVRAM tmpNVRAM = new FibreNVRAM();
      // Changes are measured against the adapter's cached NVRAM from getNVRAM, not against
      // m_NVRAM.
      FibreNVRAM nvram = ((FibreAdapter)m_Adapter).getNVRAM();
      // Cleared per save, so the message after the reply reflects only this save's changes.
      bOther = false;
      // Compare the latest updates with what we have
      //----------------------------------------------------------------------
      if (nvram.risc.iAdapterHardLoopID
          != Integer.parseInt(hardLoopjTextField.getText()))
      {
         bChanged = true;
         bOther = true;
         tmpNVRAM.risc.iAdapterHardLoopID
            = Integer.parseInt(hardLoopjTextField.getText());
      }
      else
      {
         tmpNVRAM.risc.iAdapterHardLoopID = nvram.risc.iAdapterHardLoopID;
      }
      //----------------------------------------------------------------------


      if (nvram.risc.iMaxFrameLength
          != Integer.parseInt((String)frameSizejComboBox.getSelectedItem()) )
      {
         // The selected combo text is parsed back as the frame length, so the items must be plain
         // decimal strings.
         bChanged = true;
         bOther = true;
         tmpNVRAM.risc.iMaxFrameLength
           = Integer.parseInt((String)frameSizejComboBox.getSelectedItem());
      }
      else
      {
         tmpNVRAM.risc.iMaxFrameLength = nvram.risc.iMaxFrameLength;
      }
      //----------------------------------------------------------------------
      if (nvram.host.iMaxLunsPerTarget
          != Integer.parseInt((String)lunjComboBox.getSelectedItem()))
      {
         bChanged = true;
         bOther = true;
         tmpNVRAM.host.iMaxLunsPerTarget
            = Integer.parseInt((String)lunjComboBox.getSelectedItem());
      }
      else
      {
         tmpNVRAM.host.iMaxLunsPerTarget = nvram.host.iMaxLunsPerTarget;
      }
      //----------------------------------------------------------------------
      if (nvram.host.iResetDelay
          != Integer.parseInt(loopResetjTextField.getText()))
      {
         bChanged = true;
         bOther = true;
         tmpNVRAM.host.iResetDelay
            = Integer.parseInt(loopResetjTextField.getText());
      }
      else
      {
         tmpNVRAM.host.iResetDelay = nvram.host.iResetDelay;
      }
      //----------------------------------------------------------------------
      tmpNVRAM.risc.iEnableHardLoopID = nvram.risc.iEnableHardLoopID;
      // Check box fields start from the cached value and are overwritten with 1 or 0 only when the
      // box disagrees. For example, a cached 2 with the box checked becomes 1 and counts as a
      // change.
      if (enableHardLoopjCheckBox.isSelected())
      {
         if (nvram.risc.iEnableHardLoopID != 1)
         {
            bChanged = true;
            bOther = true;
            tmpNVRAM.risc.iEnableHardLoopID = 1;
         }
      }
      else
      {
         if (nvram.risc.iEnableHardLoopID != 0)
         {
            bChanged = true;
            bOther = true;
            tmpNVRAM.risc.iEnableHardLoopID = 0;
         }
      }
      //----------------------------------------------------------------------
      tmpNVRAM.host.iDisableBios = nvram.host.iDisableBios;
      // This box is inverted: checked stores iDisableBios 0 and unchecked stores 1, mirroring how
      // updateInformation displays it.
      if (enableAdapterBIOSjCheckBox.isSelected())
      {
         if (nvram.host.iDisableBios != 0)
         {
            bChanged = true;
            bOther = true;
            tmpNVRAM.host.iDisableBios = 0;
         }
      }
      else
      {
         if (nvram.host.iDisableBios != 1)
         {
            bChanged = true;
            bOther = true;
            tmpNVRAM.host.iDisableBios = 1;
         }
      }
      //----------------------------------------------------------------------
      if (nvram.risc.iExecutionThrottle
          != Integer.parseInt(throttlejTextField.getText()))
      {
         // The only compared setting that sets bChanged without bOther. A save that changes
         // nothing but the throttle therefore ends with the fibre_nvram_dynamic_save_complete
         // message.
         bChanged = true;
         tmpNVRAM.risc.iExecutionThrottle
            = Integer.parseInt(throttlejTextField.getText());
      }
      else
      {
         tmpNVRAM.risc.iExecutionThrottle = nvram.risc.iExecutionThrottle;
      }
      //----------------------------------------------------------------------
      if (nvram.risc.iRetryCount
          != Integer.parseInt(loginjTextField.getText()))
      {
         bChanged = true;
         bOther = true;
         tmpNVRAM.risc.iRetryCount
            = Integer.parseInt(loginjTextField.getText());
      }
      else
      {
         tmpNVRAM.risc.iRetryCount = nvram.risc.iRetryCount;
      }
      //----------------------------------------------------------------------
      if (nvram.risc.iMaxIocbAllocation
          != Integer.parseInt(iocbjTextField.getText()))
      {
         bChanged = true;
         bOther = true;
         tmpNVRAM.risc.iMaxIocbAllocation
            = Integer.parseInt(iocbjTextField.getText());
      }
      else
      {
         tmpNVRAM.risc.iMaxIocbAllocation = nvram.risc.iMaxIocbAllocation;
      }
      //----------------------------------------------------------------------
      if (nvram.host.iPortDownRetryCount
          != Integer.parseInt(portjTextField.getText()))
      {
         bChanged = true;
         bOther = true;
         tmpNVRAM.host.iPortDownRetryCount
            = Integer.parseInt(portjTextField.getText());
      }
      else
      {
         tmpNVRAM.host.iPortDownRetryCount = nvram.host.iPortDownRetryCount;
      }
      //----------------------------------------------------------------------
      tmpNVRAM.host.iEnable64BitAddressing = nvram.host.iEnable64BitAddressing;
      if (addressingjCheckBox.isSelected())
      {
         if (nvram.host.iEnable64BitAddressing != 1)
         {
            bChanged = true;
            bOther = true;
            tmpNVRAM.host.iEnable64BitAddressing = 1;
         }
      }
      else
      {
         if (nvram.host.iEnable64BitAddressing != 0)
         {
            bChanged = true;
            bOther = true;
            tmpNVRAM.host.iEnable64BitAddressing = 0;
         }
      }
      //----------------------------------------------------------------------
      tmpNVRAM.host.iEnableExtendedLogging = nvram.host.iEnableExtendedLogging;
      if (extendedjCheckBox.isSelected())
      {
         if (nvram.host.iEnableExtendedLogging != 1)
         {
            bChanged = true;
            bOther = true;
            tmpNVRAM.host.iEnableExtendedLogging = 1;
         }
      }
      else
      {
         if (nvram.host.iEnableExtendedLogging != 0)
         {
            bChanged = true;
            bOther = true;
            tmpNVRAM.host.iEnableExtendedLogging = 0;
         }
      }

      //----------------------------------------------------------------------
      tmpNVRAM.host.iEnableDatabaseUpdates = nvram.host.iEnableDatabaseUpdates;
      if (databasejCheckBox.isSelected())
      {
         if (nvram.host.iEnableDatabaseUpdates != 1)
         {
            bChanged = true;
            bOther = true;
            tmpNVRAM.host.iEnableDatabaseUpdates = 1;
         }
      }
      else
      {
         if (nvram.host.iEnableDatabaseUpdates != 0)
         {
            bChanged = true;
            bOther = true;
            tmpNVRAM.host.iEnableDatabaseUpdates = 0;
         }
      }
      //----------------------------------------------------------------------
      tmpNVRAM.host.iDisableDatabaseLoad = nvram.host.iDisableDatabaseLoad;
      // Inverted like the BIOS box: checked means iDisableDatabaseLoad 0.
      if (databaseLoadjCheckBox.isSelected())
      {
         if (nvram.host.iDisableDatabaseLoad != 0)
         {
            bChanged = true;
            bOther = true;
            tmpNVRAM.host.iDisableDatabaseLoad = 0;
         }
      }
      else
      {
         if (nvram.host.iDisableDatabaseLoad != 1)
         {
            bChanged = true;
            bOther = true;
            tmpNVRAM.host.iDisableDatabaseLoad = 1;
         }
      }
      //----------------------------------------------------------------------
      tmpNVRAM.risc.iEnableFastPosting = nvram.risc.iEnableFastPosting;
      if (fastjCheckBox.isSelected())
      {
         if (nvram.risc.iEnableFastPosting != 1)
         {
            bChanged = true;
            bOther = true;
            tmpNVRAM.risc.iEnableFastPosting = 1;
         }
      }
      else
      {
         if (nvram.risc.iEnableFastPosting != 0)
         {
            bChanged = true;
            bOther = true;
            tmpNVRAM.risc.iEnableFastPosting = 0;
         }
      }
      //----------------------------------------------------------------------
      tmpNVRAM.host.iEnableLipFullLogin = nvram.host.iEnableLipFullLogin;
      if (lipFulljCheckBox.isSelected())
      {
         if (nvram.host.iEnableLipFullLogin != 1)
         {
            bChanged = true;
            bOther = true;
            tmpNVRAM.host.iEnableLipFullLogin = 1;
         }
      }
      else
      {
         if (nvram.host.iEnableLipFullLogin != 0)
         {
            bChanged = true;
            bOther = true;
            tmpNVRAM.host.iEnableLipFullLogin = 0;
         }
      }

      //----------------------------------------------------------------------
      tmpNVRAM.host.iDisableRiscCodeLoad = nvram.host.iDisableRiscCodeLoad;
      // Inverted: checked means iDisableRiscCodeLoad 0.
      if (driversjCheckBox.isSelected())
      {
         if (nvram.host.iDisableRiscCodeLoad != 0)
         {
            bChanged = true;
            bOther = true;
            tmpNVRAM.host.iDisableRiscCodeLoad = 0;
         }
      }
      else
      {
         if (nvram.host.iDisableRiscCodeLoad != 1)
         {
            bChanged = true;
            bOther = true;
            tmpNVRAM.host.iDisableRiscCodeLoad = 1;
         }
      }
      //----------------------------------------------------------------------
      tmpNVRAM.host.iEnableTargetReset = nvram.host.iEnableTargetReset;
      if (targetjCheckBox.isSelected())
      {
         if (nvram.host.iEnableTargetReset != 1)
         {
            bChanged = true;
            bOther = true;
            tmpNVRAM.host.iEnableTargetReset = 1;
         }
      }
      else
      {
         if (nvram.host.iEnableTargetReset != 0)
         {
            bChanged = true;
            bOther = true;
            tmpNVRAM.host.iEnableTargetReset = 0;
         }
      }
      //----------------------------------------------------------------------
      tmpNVRAM.host.iEnableLipReset = nvram.host.iEnableLipReset;
      if (lipjCheckBox.isSelected())
      {
         if (nvram.host.iEnableLipReset != 1)
         {
            bChanged = true;
            bOther = true;
            tmpNVRAM.host.iEnableLipReset = 1;
         }
      }
      else
      {
         if (nvram.host.iEnableLipReset != 0)
         {
            bChanged = true;
            bOther = true;
            tmpNVRAM.host.iEnableLipReset = 0;
         }
      }
      //----------------------------------------------------------------------
      if (rioOperationjComboBox.getSelectedIndex() != nvram.ext.iTimerOperationMode)
      {
          // The combo index is written straight into the code field, relying on the item order set
          // up in updateInformation.
          bChanged = true;
          bOther = true;
          tmpNVRAM.ext.iTimerOperationMode = rioOperationjComboBox.getSelectedIndex();
      }
      else
          tmpNVRAM.ext.iTimerOperationMode = nvram.ext.iTimerOperationMode;
      //----------------------------------------------------------------------
      if (connectionOptionsjComboBox.getSelectedIndex()  != nvram.ext.iP2P )
      {
          bChanged = true;
          bOther = true;
          tmpNVRAM.ext.iP2P = connectionOptionsjComboBox.getSelectedIndex();
      }
      else
          tmpNVRAM.ext.iP2P = nvram.ext.iP2P;
      //----------------------------------------------------------------------
      if (dataRatejComboBox.getSelectedIndex()  != nvram.ext.iDataRate )
      {
          // The data rate is compared even on adapters where its combo is not placed, using the
          // index chosen when the panel was filled.
          bChanged = true;
          bOther = true;
          tmpNVRAM.ext.iDataRate = dataRatejComboBox.getSelectedIndex();
      }
      else
          tmpNVRAM.ext.iDataRate = nvram.ext.iDataRate;
      //----------------------------------------------------------------------
      if (Integer.parseInt(responseTimerjTextField.getText())  !=
          nvram.ext.cRespAccumulationTimer)
      {
          // The parsed text is compared with the raw char, while the field shows only the char's
          // low byte. For example, a stored 0x0105 (261) displays as 5, so 5 != 261 counts as a
          // change and (char)5 is written.
          bChanged = true;
          bOther = true;
          // Text values are held to 0..255 by the key handler, so the char cast preserves them.
          tmpNVRAM.ext.cRespAccumulationTimer =
             (char)Integer.parseInt(responseTimerjTextField.getText()) ;
      }
      else
          tmpNVRAM.ext.cRespAccumulationTimer = nvram.ext.cRespAccumulationTimer;
      //----------------------------------------------------------------------
      if (Integer.parseInt(interruptDelayjTextField.getText()) !=
          nvram.ext.cIntrDelayTimer)
      {
          bChanged = true;
          bOther = true;
          tmpNVRAM.ext.cIntrDelayTimer =
              (char)Integer.parseInt(interruptDelayjTextField.getText());
      }
      else
          tmpNVRAM.ext.cIntrDelayTimer = nvram.ext.cIntrDelayTimer;
      //----------------------------------------------------------------------
      tmpNVRAM.risc.iExpandedIFWCB = nvram.risc.iExpandedIFWCB;
      // Records whether extended control is on; the extended group's values are compared above
      // whether or not the group is enabled.
      if (extendedControljCheckBox.isSelected())
      {
         if (nvram.risc.iExpandedIFWCB != 1)
         {
            bChanged = true;
            bOther = true;
            tmpNVRAM.risc.iExpandedIFWCB = 1;
         }
      }
      else
      {
         if (nvram.risc.iExpandedIFWCB != 0)
         {
            bChanged = true;
            bOther = true;
            tmpNVRAM.risc.iExpandedIFWCB = 0;
         }
      }
      //-----------------------------------------------
      tmpNVRAM.ext.iLIHAFailGoNonPart = nvram.ext.iLIHAFailGoNonPart;
      if (nonParticipatingjCheckBox.isSelected())
      {
         if (nvram.ext.iLIHAFailGoNonPart != 1)
         {
            bChanged = true;
            bOther = true;
            tmpNVRAM.ext.iLIHAFailGoNonPart = 1;
         }
      }
      else
      {
         if (nvram.ext.iLIHAFailGoNonPart != 0)
         {
            bChanged = true;
            bOther = true;
            tmpNVRAM.ext.iLIHAFailGoNonPart = 0;
         }
      }
    //-----------------------------------------------
    tmpNVRAM.ext.iEnableClass2 = nvram.ext.iEnableClass2;
    if (class2ServicejCheckBox.isSelected())
    {
       if (nvram.ext.iEnableClass2 != 1)
       {
          bChanged = true;
          bOther = true;
          tmpNVRAM.ext.iEnableClass2 = 1;
       }
    }
    else
    {
       if (nvram.ext.iEnableClass2 != 0)
       {
          bChanged = true;
          bOther = true;
          tmpNVRAM.ext.iEnableClass2 = 0;
       }
    }
    //-----------------------------------------------
    tmpNVRAM.ext.iEnableACK0 = nvram.ext.iEnableACK0;
    if (ack0jCheckBox.isSelected())
    {
       if (nvram.ext.iEnableACK0 != 1)
       {
          bChanged = true;
          bOther = true;
          tmpNVRAM.ext.iEnableACK0 = 1;
       }
    }
    else
    {
       if (nvram.ext.iEnableACK0 != 0)
       {
          bChanged = true;
          bOther = true;
          tmpNVRAM.ext.iEnableACK0 = 0;
       }
    }
    //-----------------------------------------------
    tmpNVRAM.ext.iEnableFCTape = nvram.ext.iEnableFCTape;
    if (tapeSupportjCheckBox.isSelected())
    {
       if (nvram.ext.iEnableFCTape != 1)
       {
          bChanged = true;
          bOther = true;
          tmpNVRAM.ext.iEnableFCTape = 1;
       }
    }
    else
    {
       if (nvram.ext.iEnableFCTape != 0)
       {
          bChanged = true;
          bOther = true;
          tmpNVRAM.ext.iEnableFCTape = 0;
       }
    }
    //-----------------------------------------------
    tmpNVRAM.ext.iEnableFCConfirm = nvram.ext.iEnableFCConfirm;
    if (confirmjCheckBox.isSelected())
    {
       if (nvram.ext.iEnableFCConfirm != 1)
       {
          bChanged = true;
          bOther = true;
          tmpNVRAM.ext.iEnableFCConfirm = 1;
       }
    }
    else
    {
       if (nvram.ext.iEnableFCConfirm != 0)
       {
          bChanged = true;
          bOther = true;
          tmpNVRAM.ext.iEnableFCConfirm = 0;
       }
    }
    //-----------------------------------------------
    tmpNVRAM.ext.iEnableCRN = nvram.ext.iEnableCRN;
    if (commandReferencejCheckBox.isSelected())
    {
       if (nvram.ext.iEnableCRN != 1)
       {
          bChanged = true;
          bOther = true;
          tmpNVRAM.ext.iEnableCRN = 1;
       }
    }
    else
    {
       if (nvram.ext.iEnableCRN != 0)
       {
          bChanged = true;
          bOther = true;
          tmpNVRAM.ext.iEnableCRN = 0;
       }
    }
    //-----------------------------------------------
    tmpNVRAM.ext.iEnableReadXferRdy = nvram.ext.iEnableReadXferRdy;
    if (readTransferjCheckBox.isSelected())
    {
       if (nvram.ext.iEnableReadXferRdy != 1)
       {
          bChanged = true;
          bOther = true;
          tmpNVRAM.ext.iEnableReadXferRdy = 1;
       }
    }
    else
    {
       if (nvram.ext.iEnableReadXferRdy != 0)
       {
          bChanged = true;
          bOther = true;
          tmpNVRAM.ext.iEnableReadXferRdy = 0;
       }
    }

      //----------------------------------------------------------------------
      // Send the settings to the HBAPI
      if (bChanged)
      {
         // Both the cached and the outgoing NVRAM carry the adapter number. The sequence number
         // comes from the cache, which the case 15 reply updates, so each save sends the number
         // from the last successful save.
         nvram.iAdapterNumber = m_Adapter.getAdapterNumber();
         tmpNVRAM.iAdapterNumber = m_Adapter.getAdapterNumber();
         tmpNVRAM.iSequenceNumber = nvram.iSequenceNumber;
         // Request id 15 selects case 15 in response(). Passing this panel routes the reply back
         // here.
         Com com = new Com(this, 15, 2, tmpNVRAM);
         // The dialog receives tmpNVRAM.security and is shown before the request is posted, so
         // whatever it places there travels with the request.
         PasswordDialog dlg =
            new PasswordDialog(MainFrame.instance(),
                               HBAConstants.getString("secure_check_title"),
                               true,
                               tmpNVRAM.security
                              );
         dlg.setLocationRelativeTo(this);
         dlg.setVisible(true);
         // Disabling first stops a second request from starting. Every branch of response() calls
         // enablePanel(true), which undoes this.
         enablePanel(false);
         m_Host.getCOM().postRequest(com);
      }
      else
      {
         // Nothing differed, so no request is posted and the panel stays enabled.
         JOptionPane.showMessageDialog(
           this, HBAConstants.getString("No_Setting_s_to"),
           HBAConstants.getString("NVRAM_Save"), JOptionPane.INFORMATION_MESSAGE);
      }
   }
   //----------------------------------------------------------------------
   void initialjButton_actionPerformed(ActionEvent e)
   {
      // Asks the host for an NVRAM with iMode 0. Like Current, it uses request 14, whose reply
      // only refreshes the controls and does not write the adapter.
      NVRAMRequest request = new NVRAMRequest();
      request.iAdapterNumber = m_Adapter.getAdapterNumber();
      request.iMode = 0;
      Com com = new Com(this, 14, 1, request);
      enablePanel(false);
      m_Host.getCOM().postRequest(com);
   }
   //----------------------------------------------------------------------
   void currentjButton_actionPerformed(ActionEvent e)
   {
      // The same read as Initial but with iMode 1. The result is shown through response case 14,
      // not saved.
      NVRAMRequest request = new NVRAMRequest();
      request.iAdapterNumber = m_Adapter.getAdapterNumber();
      request.iMode = 1;
      Com com = new Com(this, 14, 1, request);
      enablePanel(false);
      m_Host.getCOM().postRequest(com);
   }
   //----------------------------------------------------------------------
   public void response(Com com)
   {
      // A reply is handled only when the error code is 0 and there is output. Otherwise the else
      // branch re-enables the panel, shows an error and logs each cause that applies.
      if (com.getErrorCode() == 0 && com.getOutputObject() != null)
      {         
         switch(com.getRequest())
         {
            case 14:
            {
               // The output object of a request 14 reply is a PFibreNVRAM, whose value holds the
               // NVRAM read from the adapter.
               PFibreNVRAM nvram = (PFibreNVRAM)com.getOutputObject();
               //---------------------------------------------------------------
               if (nvram.value != null)
               {
                  // Only a good status replaces the displayed NVRAM. The adapter's cache is not
                  // touched here, so a following Save still compares against the cache.
                  if (ComUtil.isGoodStatus(nvram.value.status))
                  {
                     // Update external variable with current nvram
                     m_NVRAM = nvram.value;
                     // update stores m_NVRAM again and defers the control changes to the Swing
                     // event thread.
                     update(m_NVRAM);
                  }
                  else
                  {
                     Trace.warn("Com request " + com.getRequest()
                                            +  " Failed.");
                  }
               }
               else
               {
                  Trace.warn("Com request " + com.getRequest()
                                         +  " Failed with no data returned.");
               }
               // Re-enabled whether or not the read succeeded, since this runs after both inner
               // branches.
               enablePanel(true);
            break;
            }
            case 15:
            {
               // The output object of a request 15 reply is a PNVRAMSequence carrying the status
               // and the new sequence number.
               PNVRAMSequence sequence
                  = (PNVRAMSequence)com.getOutputObject();
               //---------------------------------------------------------------
               if (sequence.value != null)
               {
                  if (ComUtil.isGoodStatus(sequence.value.status))
                  {
                     FibreNVRAM nvram
                        = ((FibreAdapter)m_Adapter).getNVRAM();
                     // Only the sequence number is written back into the cached NVRAM here, so the
                     // next save sends this number.
                     nvram.iSequenceNumber = sequence.value.iSequenceNumber;
                     enablePanel(true);
                     // bOther was set by the Save that posted this request, and it selects which
                     // completion text is shown.
                     if (bOther)
                     {
                         JOptionPane.showMessageDialog(
                             this,
                             HBAConstants.getString("fibre_nvrame_save_complete"),
                             HBAConstants.getString("NVRAM_Save"),
                             JOptionPane.INFORMATION_MESSAGE);
                     }
                     else
                     {
                         JOptionPane.showMessageDialog(
                             this,
                             HBAConstants.getString("fibre_nvram_dynamic_save_complete"),
                             HBAConstants.getString("NVRAM_Save"),
                             JOptionPane.INFORMATION_MESSAGE);
                     }
                  }
                  else // bad status
                  {
                     // -3: the adapter is in a state where NVRAM cannot be written
                     if (sequence.value.status.iStatus == -3)
                     {
                        enablePanel(true);
                        JOptionPane.showMessageDialog(
                              this, HBAConstants.getString("fibre_nvram_unable_to_save"),
                              HBAConstants.getString("NVRAM_Save"), JOptionPane.ERROR_MESSAGE);
                        Trace.warn("Com request " + com.getRequest() +  " Failed.");
                     }
                     else
                     {
                        enablePanel(true);
                        JOptionPane.showMessageDialog(
                           this, HBAConstants.getString("Unable_to_save_NVRAM_"),
                           HBAConstants.getString("NVRAM_Save"), JOptionPane.ERROR_MESSAGE);
                        Trace.warn("Com request " + com.getRequest() +  " Failed.");
                     }
                  }
               }
               else
               {
                  enablePanel(true);
                  Trace.warn("Com request " + com.getRequest()
                             +  " Failed with no data returned.");
               }
            break;
            }
            //----------------------------------------------------------------
            default:
               // Any other request id still unlocks the panel, so it cannot stay disabled.
               enablePanel(true);
               Trace.warn(HBAConstants.getString("Unhandled_Com"));
            break;
         }
      }
      else
      {
         // Unlocking comes first so the panel is usable again once the error dialog is dismissed.
         enablePanel(true);
         JOptionPane.showMessageDialog(this, HBAConstants.getString("Unable_to_complete_NVRAM"),
                                       HBAConstants.getString("NVRAM_Operation"), JOptionPane.ERROR_MESSAGE);
         // Warnings if not detailed in the switch statement above
         if (com.getErrorCode() != 0 )
            Trace.warn("Com request " + com.getRequest()
                       +  " Failed with error code:  " + com.getErrorCode() + ".");
         // Both warnings can fire for the same reply when the error code is nonzero and the output
         // is null.
         if (com.getOutputObject() == null)
            Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");

      }
   }

   /**
    * Stores the NVRAM immediately and applies it to the controls later on the event thread via
    * invokeLater. The runnable reads m_NVRAM when it runs, so two quick calls both show the newer
    * NVRAM.
    */
   public void update(final FibreNVRAM nvram)
   {
      m_NVRAM  = nvram;
      Runnable updateNVRAMRunnable = new Runnable()
      {
        public void run()
        {
          // Here the bar is set before the text, so the text ends with the stored number even when
          // the bar clamps it; for example, a hard loop ID of 200 leaves the bar at 125 and the
          // text at "200".
          hardLoopjScrollBar.setValue(m_NVRAM.risc.iAdapterHardLoopID);
          hardLoopjTextField.setText(Integer.toString(
                                            m_NVRAM.risc.iAdapterHardLoopID));
          // Frame length and LUN count are matched against the item strings, as in
          // updateInformation; a value with no equal item leaves the selection unchanged.
          frameSizejComboBox.setSelectedItem(Integer.toString(m_NVRAM.risc.iMaxFrameLength));
          lunjComboBox.setSelectedItem(Integer.toString(m_NVRAM.host.iMaxLunsPerTarget));
          loopResetjTextField.setText(Integer.toString(m_NVRAM.host.iResetDelay));
          loopResetjScrollBar.setValue(m_NVRAM.host.iResetDelay);

          if (m_NVRAM.risc.iEnableHardLoopID == 1)
             enableHardLoopjCheckBox.setSelected(true);
          else
             enableHardLoopjCheckBox.setSelected(false);

          // Inverted as elsewhere: iDisableBios 1 shows the BIOS box unchecked.
          if (m_NVRAM.host.iDisableBios == 1)
             enableAdapterBIOSjCheckBox.setSelected(false);
          else
             enableAdapterBIOSjCheckBox.setSelected(true);

          throttlejTextField.setText(Integer.toString(m_NVRAM.risc.iExecutionThrottle));
          throttlejScrollBar.setValue(m_NVRAM.risc.iExecutionThrottle);

          loginjTextField.setText(Integer.toString(m_NVRAM.risc.iRetryCount));
          loginjScrollBar.setValue(m_NVRAM.risc.iRetryCount);

          iocbjTextField.setText(Integer.toString(m_NVRAM.risc.iMaxIocbAllocation));
          iocbjScrollBar.setValue(m_NVRAM.risc.iMaxIocbAllocation);

          portjTextField.setText(Integer.toString(m_NVRAM.host.iPortDownRetryCount));
          portjScrollBar.setValue(m_NVRAM.host.iPortDownRetryCount);

          if (m_NVRAM.host.iEnable64BitAddressing == 1)
             addressingjCheckBox.setSelected(true);
          else
             addressingjCheckBox.setSelected(false);

          if (m_NVRAM.host.iEnableExtendedLogging == 1)
             extendedjCheckBox.setSelected(true);
          else
             extendedjCheckBox.setSelected(false);

          if (m_NVRAM.host.iEnableDatabaseUpdates == 1)
             databasejCheckBox.setSelected(true);
          else
             databasejCheckBox.setSelected(false);

          // Inverted: iDisableDatabaseLoad 1 shows the database load box unchecked.
          if (m_NVRAM.host.iDisableDatabaseLoad == 1)
             databaseLoadjCheckBox.setSelected(false);
          else
             databaseLoadjCheckBox.setSelected(true);

          if (m_NVRAM.risc.iEnableFastPosting == 1)
             fastjCheckBox.setSelected(true);
          else
             fastjCheckBox.setSelected(false);

          if (m_NVRAM.host.iEnableLipFullLogin == 1)
             lipFulljCheckBox.setSelected(true);
          else
             lipFulljCheckBox.setSelected(false);

          // Inverted: iDisableRiscCodeLoad 1 shows the drivers box unchecked.
          if (m_NVRAM.host.iDisableRiscCodeLoad == 1)
             driversjCheckBox.setSelected(false);
          else
             driversjCheckBox.setSelected(true);

          if (m_NVRAM.host.iEnableTargetReset == 1)
             targetjCheckBox.setSelected(true);
          else
             targetjCheckBox.setSelected(false);

          if (m_NVRAM.host.iEnableLipReset == 1)
             lipjCheckBox.setSelected(true);
          else
             lipjCheckBox.setSelected(false);

          // Only the low byte of the char value is used
          int timerValue = CHAR_TO_INT_MASK & m_NVRAM.ext.cRespAccumulationTimer;
          // The masked timer values stay within the bars' 0..255 range, so the text and bar agree.
          responseTimerjTextField.setText(Integer.toString(timerValue));
          responseTimerjScrollBar.setValue(timerValue);

          // Only the low byte of the char value is used
          int delayValue = CHAR_TO_INT_MASK & m_NVRAM.ext.cIntrDelayTimer;
          interruptDelayjTextField.setText(Integer.toString(delayValue));
          interruptDealyjScrollBar.setValue(delayValue);

          if (m_NVRAM.ext.iLIHAFailGoNonPart == 1)
             nonParticipatingjCheckBox.setSelected(true);
          else
              nonParticipatingjCheckBox.setSelected(false);

          if (m_NVRAM.ext.iEnableClass2 == 1)
             class2ServicejCheckBox.setSelected(true);
          else
             class2ServicejCheckBox.setSelected(false);

          if (m_NVRAM.ext.iEnableACK0 == 1)
             ack0jCheckBox.setSelected(true);
          else
             ack0jCheckBox.setSelected(false);

          if (m_NVRAM.ext.iEnableFCTape == 1)
             tapeSupportjCheckBox.setSelected(true);
          else
             tapeSupportjCheckBox.setSelected(false);

          if (m_NVRAM.ext.iEnableFCConfirm == 1)
             confirmjCheckBox.setSelected(true);
          else
             confirmjCheckBox.setSelected(false);
          //----------------------------------------------------------------------
          if (m_NVRAM.ext.iEnableCRN == 1)
             commandReferencejCheckBox.setSelected(true);
          else
             commandReferencejCheckBox.setSelected(false);
          //----------------------------------------------------------------------
          if (m_NVRAM.ext.iEnableReadXferRdy == 1)
             readTransferjCheckBox.setSelected(true);
          else
             readTransferjCheckBox.setSelected(false);
        }
      };
      // Queues the runnable on the Swing event thread, so the controls are changed there even when
      // update is called from another thread.
      SwingUtilities.invokeLater(updateNVRAMRunnable);
   }


   /**
    * Runs only when the garbage collector finalizes the panel. Until then a live host's adapter
    * keeps this panel registered.
    */
   protected void finalize() throws java.lang.Throwable
   {
      removeAll();
      if ( isLiveHost )
         ((FibreAdapter)m_Adapter).deregister(this);
      m_Adapter = null;
      m_Host = null;
      m_NVRAM = null;
      super.finalize();
   }

   /**
    * JComboBox fires a DESELECTED event for the old item and then a SELECTED event for the new
    * one, and this handler ignores the state. On a switch from host to advanced settings,
    * riscjPanel is shown briefly and then replaced by hostjPanel, so the SELECTED event, which
    * comes last, decides the group.
    */
   void selectjComboBox_itemStateChanged(ItemEvent e)
   {
      if ( ((String)e.getItem()).equalsIgnoreCase(
             HBAConstants.getString("fibre_nvram_host_settings")))
      {
         // All three groups are removed first, so it does not matter which one is showing;
         // removing a component that is not a child does nothing.
         infojPanel.remove(riscjPanel);
         infojPanel.remove(hostjPanel);
         infojPanel.remove(extendedjPanel);
         infojPanel.add(riscjPanel, BorderLayout.CENTER);
         updateUI();
      }
      else if (((String)e.getItem()).equalsIgnoreCase(
                  HBAConstants.getString("fibre_nvrame_adv_settings")))
      {
         infojPanel.remove(riscjPanel);
         infojPanel.remove(hostjPanel);
         infojPanel.remove(extendedjPanel);
         infojPanel.add(hostjPanel, BorderLayout.CENTER);
         updateUI();
      }
      else if (((String)e.getItem()).equalsIgnoreCase(
              HBAConstants.getString("fibre_nvram_extd_settings")))
      {
         infojPanel.remove(riscjPanel);
         infojPanel.remove(hostjPanel);
         infojPanel.remove(extendedjPanel);
         infojPanel.add(extendedjPanel, BorderLayout.CENTER);
         updateUI();
      }

   }

   /**
    * Mirrors the response timer bar into its text field.
    */
   void responseTimerjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
   {
      responseTimerjTextField.setText(Integer.toString(responseTimerjScrollBar.getValue()));
   }

   /**
    * Clamps response timer input to 0..255, the range of the masked char that Save writes back
    * with a char cast.
    */
   void responseTimerjTextField_keyReleased(KeyEvent e)
   {
      int iValue = 0;
      try
      {
         iValue = Integer.parseInt(responseTimerjTextField.getText());
         //------------------------------------------------------------------
         if (iValue > 255)
         {
            JOptionPane.showMessageDialog(
              this, HBAConstants.getString("fibre_nvrame_resp_time_msg"),
              HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
            iValue = 255;
            responseTimerjTextField.setText(Integer.toString(iValue));
         }
         //------------------------------------------------------------------
         else if (iValue < 0)
         {
            JOptionPane.showMessageDialog(
              this, HBAConstants.getString("fibre_nvrame_resp_time_msg"),
              HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
            iValue = 0;
            responseTimerjTextField.setText(Integer.toString(iValue));
         }
         //------------------------------------------------------------------
         responseTimerjScrollBar.setValue(iValue);
      }
      catch (Exception ex)
      {
         // User text is not a number set it to min
         responseTimerjTextField.setText(HBAConstants.getString("0"));
         responseTimerjScrollBar.setValue(0);
      }
   }

   /**
    * Greys out the extended group, the data rate pair included. extendedControljCheckBox itself is
    * left out, so the group can always be switched back on. Text fields are disabled here, not
    * made non-editable as in enablePanelControls.
    */
   private void setExtendedEnabled(boolean bEnabled)
   {

      rioOperationjLabel.setEnabled(bEnabled);
      rioOperationjComboBox.setEnabled(bEnabled);
      connectionOptionsjLabel.setEnabled(bEnabled);
      connectionOptionsjComboBox.setEnabled(bEnabled);
      responseTimerjLabel.setEnabled(bEnabled);
      responseTimerjTextField.setEnabled(bEnabled);
      responseTimerjScrollBar.setEnabled(bEnabled);
      interruptDelayjLabel.setEnabled(bEnabled);
      interruptDelayjTextField.setEnabled(bEnabled);
      interruptDealyjScrollBar.setEnabled(bEnabled);
      nonParticipatingjCheckBox.setEnabled(bEnabled);
      class2ServicejCheckBox.setEnabled(bEnabled);
      ack0jCheckBox.setEnabled(bEnabled);
      tapeSupportjCheckBox.setEnabled(bEnabled);
      confirmjCheckBox.setEnabled(bEnabled);
      commandReferencejCheckBox.setEnabled(bEnabled);
      readTransferjCheckBox.setEnabled(bEnabled);
      dataRatejLabel.setEnabled(bEnabled);
      dataRatejComboBox.setEnabled(bEnabled);


   }

   /**
    * Mirrors the interrupt delay bar into its text field.
    */
   void interruptDealyjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
   {
      interruptDelayjTextField.setText(Integer.toString(interruptDealyjScrollBar.getValue()));
   }

   /**
    * Clamps interrupt delay input to 0..255. For example, "256" becomes 255 after an error dialog,
    * and "x" becomes 0 silently.
    */
   void interruptDelayjTextField_keyReleased(KeyEvent e)
   {
      int iValue = 0;
      try
      {
         iValue = Integer.parseInt(interruptDelayjTextField.getText());
         //------------------------------------------------------------------
         if (iValue > 255)
         {
            JOptionPane.showMessageDialog(
              this, HBAConstants.getString("fibre_nvram_intpt_delay_msg"),
              HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
            iValue = 255;
            interruptDelayjTextField.setText(Integer.toString(iValue));
         }
         //------------------------------------------------------------------
         else if (iValue < 0)
         {
            JOptionPane.showMessageDialog(
              this, HBAConstants.getString("fibre_nvram_intpt_delay_msg"),
              HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
            iValue = 0;
            interruptDelayjTextField.setText(Integer.toString(iValue));
         }
         //------------------------------------------------------------------
         interruptDealyjScrollBar.setValue(iValue);
      }
      catch (Exception ex)
      {
         // User text is not a number set it to min
         interruptDelayjTextField.setText(HBAConstants.getString("0"));
         interruptDealyjScrollBar.setValue(0);
      }
   }

   /**
    * Checking the box enables the extended group. Unchecking it disables the group and restores
    * each of its fields from m_NVRAM, discarding edits made while it was enabled, so a Save then
    * compares the stored values and finds no change in them. m_NVRAM is assigned in
    * updateInformation before the box is first selected, so it is non-null whenever this runs.
    */
   void extendedControljCheckBox_itemStateChanged(ItemEvent e)
   {
        if (extendedControljCheckBox.isSelected())
           this.setExtendedEnabled(true);
        else
        {

           this.setExtendedEnabled(false);

           // Uses the same out-of-range fallback to index 0 as updateInformation.
           if (m_NVRAM.ext.iTimerOperationMode >= rioOperationjComboBox.getItemCount())
                rioOperationjComboBox.setSelectedIndex(0);
           else
                rioOperationjComboBox.setSelectedIndex(m_NVRAM.ext.iTimerOperationMode);

           if (m_NVRAM.ext.iP2P >= connectionOptionsjComboBox.getItemCount())
                connectionOptionsjComboBox.setSelectedIndex(0);
           else
                connectionOptionsjComboBox.setSelectedIndex(m_NVRAM.ext.iP2P);

           // Only the low byte of the char value is used
           int timerValue = CHAR_TO_INT_MASK & m_NVRAM.ext.cRespAccumulationTimer;
           responseTimerjTextField.setText(Integer.toString(timerValue));
           responseTimerjScrollBar.setValue(timerValue);

           // Only the low byte of the char value is used
           int delayValue = CHAR_TO_INT_MASK & m_NVRAM.ext.cIntrDelayTimer;
           interruptDelayjTextField.setText(Integer.toString(delayValue));
           interruptDealyjScrollBar.setValue(delayValue);

           if (m_NVRAM.ext.iLIHAFailGoNonPart == 1)
              nonParticipatingjCheckBox.setSelected(true);
            else
                nonParticipatingjCheckBox.setSelected(false);

           if (m_NVRAM.ext.iEnableClass2 == 1)
              class2ServicejCheckBox.setSelected(true);
           else
              class2ServicejCheckBox.setSelected(false);

           if (m_NVRAM.ext.iEnableACK0 == 1)
              ack0jCheckBox.setSelected(true);
           else
              ack0jCheckBox.setSelected(false);

           if (m_NVRAM.ext.iEnableFCTape == 1)
              tapeSupportjCheckBox.setSelected(true);
           else
              tapeSupportjCheckBox.setSelected(false);

           if (m_NVRAM.ext.iEnableFCConfirm == 1)
              confirmjCheckBox.setSelected(true);
           else
              confirmjCheckBox.setSelected(false);

           if (m_NVRAM.ext.iEnableCRN == 1)
              commandReferencejCheckBox.setSelected(true);
           else
              commandReferencejCheckBox.setSelected(false);


           if (m_NVRAM.ext.iEnableReadXferRdy == 1)
              readTransferjCheckBox.setSelected(true);
           else
              readTransferjCheckBox.setSelected(false);
        }
   }
}
/**
 * Forwards key releases from the hard loop text field to the panel's clamp handler. It holds one
 * adaptee reference set at construction.
 */
class FibreNVRAMTabPanel_hardLoopjTextField_keyAdapter
   extends KeyAdapter
{
   private FibreNVRAMTabPanel adaptee;
   FibreNVRAMTabPanel_hardLoopjTextField_keyAdapter(FibreNVRAMTabPanel adaptee)
   {
      this.adaptee = adaptee;
   }
   public void keyReleased(KeyEvent e)
   {
      adaptee.hardLoopjTextField_keyReleased(e);
   }
}
/**
 * Forwards hard loop scroll bar changes so the panel can copy the bar value into the text field.
 */
class FibreNVRAMTabPanel_hardLoopjScrollBar_adjustmentAdapter
   implements AdjustmentListener
{
   private FibreNVRAMTabPanel adaptee;
   FibreNVRAMTabPanel_hardLoopjScrollBar_adjustmentAdapter(FibreNVRAMTabPanel
      adaptee)
   {
      this.adaptee = adaptee;
   }
   public void adjustmentValueChanged(AdjustmentEvent e)
   {
      adaptee.hardLoopjScrollBar_adjustmentValueChanged(e);
   }
}
/**
 * Forwards key releases from the loop reset text field to its clamp handler.
 */
class FibreNVRAMTabPanel_loopResetjTextField_keyAdapter
   extends KeyAdapter
{
   private FibreNVRAMTabPanel adaptee;
   FibreNVRAMTabPanel_loopResetjTextField_keyAdapter(FibreNVRAMTabPanel
      adaptee)
   {
      this.adaptee = adaptee;
   }
   public void keyReleased(KeyEvent e)
   {
      adaptee.loopResetjTextField_keyReleased(e);
   }
}
/**
 * Forwards loop reset scroll bar changes to the panel.
 */
class FibreNVRAMTabPanel_loopResetjScrollBar_adjustmentAdapter
   implements AdjustmentListener
{
   private FibreNVRAMTabPanel adaptee;
   FibreNVRAMTabPanel_loopResetjScrollBar_adjustmentAdapter(FibreNVRAMTabPanel
      adaptee)
   {
      this.adaptee = adaptee;
   }
   public void adjustmentValueChanged(AdjustmentEvent e)
   {
      adaptee.loopResetjScrollBar_adjustmentValueChanged(e);
   }
}
/**
 * Forwards throttle scroll bar changes to the panel.
 */
class FibreNVRAMTabPanel_throttlejScrollBar_adjustmentAdapter
   implements AdjustmentListener
{
   private FibreNVRAMTabPanel adaptee;
   FibreNVRAMTabPanel_throttlejScrollBar_adjustmentAdapter(FibreNVRAMTabPanel
      adaptee)
   {
      this.adaptee = adaptee;
   }
   public void adjustmentValueChanged(AdjustmentEvent e)
   {
      adaptee.throttlejScrollBar_adjustmentValueChanged(e);
   }
}
/**
 * Forwards key releases from the throttle text field to its clamp handler.
 */
class FibreNVRAMTabPanel_throttlejTextField_keyAdapter
   extends KeyAdapter
{
   private FibreNVRAMTabPanel adaptee;
   FibreNVRAMTabPanel_throttlejTextField_keyAdapter(FibreNVRAMTabPanel
      adaptee)
   {
      this.adaptee = adaptee;
   }
   public void keyReleased(KeyEvent e)
   {
      adaptee.throttlejTextField_keyReleased(e);
   }
}
/**
 * Forwards login retry scroll bar changes to the panel.
 */
class FibreNVRAMTabPanel_loginjScrollBar_adjustmentAdapter
   implements AdjustmentListener
{
   private FibreNVRAMTabPanel adaptee;
   FibreNVRAMTabPanel_loginjScrollBar_adjustmentAdapter(FibreNVRAMTabPanel
      adaptee)
   {
      this.adaptee = adaptee;
   }
   public void adjustmentValueChanged(AdjustmentEvent e)
   {
      adaptee.loginjScrollBar_adjustmentValueChanged(e);
   }
}
/**
 * Forwards IOCB scroll bar changes to the panel.
 */
class FibreNVRAMTabPanel_iocbjScrollBar_adjustmentAdapter
   implements AdjustmentListener
{
   private FibreNVRAMTabPanel adaptee;
   FibreNVRAMTabPanel_iocbjScrollBar_adjustmentAdapter(FibreNVRAMTabPanel
      adaptee)
   {
      this.adaptee = adaptee;
   }
   public void adjustmentValueChanged(AdjustmentEvent e)
   {
      adaptee.iocbjScrollBar_adjustmentValueChanged(e);
   }
}
/**
 * Forwards key releases from the login retry text field to its clamp handler.
 */
class FibreNVRAMTabPanel_loginjTextField_keyAdapter
   extends KeyAdapter
{
   private FibreNVRAMTabPanel adaptee;
   FibreNVRAMTabPanel_loginjTextField_keyAdapter(FibreNVRAMTabPanel
      adaptee)
   {
      this.adaptee = adaptee;
   }
   public void keyReleased(KeyEvent e)
   {
      adaptee.loginjTextField_keyReleased(e);
   }
}
/**
 * Forwards key releases from the IOCB text field to its clamp handler.
 */
class FibreNVRAMTabPanel_iocbjTextField_keyAdapter
   extends KeyAdapter
{
   private FibreNVRAMTabPanel adaptee;
   FibreNVRAMTabPanel_iocbjTextField_keyAdapter(FibreNVRAMTabPanel
      adaptee)
   {
      this.adaptee = adaptee;
   }
   public void keyReleased(KeyEvent e)
   {
      adaptee.iocbjTextField_keyReleased(e);
   }
}
/**
 * Forwards port down retry scroll bar changes to the panel.
 */
class FibreNVRAMTabPanel_portjScrollBar_adjustmentAdapter
   implements AdjustmentListener
{
   private FibreNVRAMTabPanel adaptee;
   FibreNVRAMTabPanel_portjScrollBar_adjustmentAdapter(FibreNVRAMTabPanel
      adaptee)
   {
      this.adaptee = adaptee;
   }
   public void adjustmentValueChanged(AdjustmentEvent e)
   {
      adaptee.portjScrollBar_adjustmentValueChanged(e);
   }
}
/**
 * Forwards key releases from the port down retry text field to its clamp handler.
 */
class FibreNVRAMTabPanel_portjTextField_keyAdapter
   extends KeyAdapter
{
   private FibreNVRAMTabPanel adaptee;
   FibreNVRAMTabPanel_portjTextField_keyAdapter(FibreNVRAMTabPanel
      adaptee)
   {
      this.adaptee = adaptee;
   }
   public void keyReleased(KeyEvent e)
   {
      adaptee.portjTextField_keyReleased(e);
   }
}
/**
 * Routes Save button clicks to savejButton_actionPerformed, which compares the controls with the
 * cache and may post request 15.
 */
class FibreNVRAMTabPanel_savejButton_actionAdapter
   implements ActionListener
{
   private FibreNVRAMTabPanel adaptee;
   FibreNVRAMTabPanel_savejButton_actionAdapter(FibreNVRAMTabPanel
      adaptee)
   {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e)
   {
      adaptee.savejButton_actionPerformed(e);
   }
}
/**
 * Routes Initial button clicks to the mode 0 NVRAM read.
 */
class FibreNVRAMTabPanel_initialjButton_actionAdapter
   implements ActionListener
{
   private FibreNVRAMTabPanel adaptee;
   FibreNVRAMTabPanel_initialjButton_actionAdapter(FibreNVRAMTabPanel
      adaptee)
   {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e)
   {
      adaptee.initialjButton_actionPerformed(e);
   }
}
/**
 * Routes Current button clicks to the mode 1 NVRAM read.
 */
class FibreNVRAMTabPanel_currentjButton_actionAdapter
   implements ActionListener
{
   private FibreNVRAMTabPanel adaptee;
   FibreNVRAMTabPanel_currentjButton_actionAdapter(FibreNVRAMTabPanel
      adaptee)
   {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e)
   {
      adaptee.currentjButton_actionPerformed(e);
   }
}
/**
 * Routes every item event from the group selector, both deselect and select, to the panel's swap
 * handler.
 */
class FibreNVRAMTabPanel_selectjComboBox_itemAdapter
   implements java.awt.event.ItemListener
{
   private FibreNVRAMTabPanel adaptee;
   FibreNVRAMTabPanel_selectjComboBox_itemAdapter(FibreNVRAMTabPanel
      adaptee)
   {
      this.adaptee = adaptee;
   }
   public void itemStateChanged(ItemEvent e)
   {
      adaptee.selectjComboBox_itemStateChanged(e);
   }
}
/**
 * Forwards response timer scroll bar changes to the panel.
 */
class FibreNVRAMTabPanel_responseTimerjScrollBar_adjustmentAdapter
   implements java.awt.event.AdjustmentListener
{
   private FibreNVRAMTabPanel adaptee;
   FibreNVRAMTabPanel_responseTimerjScrollBar_adjustmentAdapter(FibreNVRAMTabPanel
      adaptee)
   {
      this.adaptee = adaptee;
   }
   public void adjustmentValueChanged(AdjustmentEvent e)
   {
      adaptee.responseTimerjScrollBar_adjustmentValueChanged(e);
   }
}
/**
 * Forwards key releases from the response timer text field to its clamp handler.
 */
class FibreNVRAMTabPanel_responseTimerjTextField_keyAdapter
   extends java.awt.event.KeyAdapter
{
   private FibreNVRAMTabPanel adaptee;
   FibreNVRAMTabPanel_responseTimerjTextField_keyAdapter(FibreNVRAMTabPanel
      adaptee)
   {
      this.adaptee = adaptee;
   }
   public void keyReleased(KeyEvent e)
   {
      adaptee.responseTimerjTextField_keyReleased(e);
   }
}
/**
 * Forwards interrupt delay scroll bar changes to the panel.
 */
class FibreNVRAMTabPanel_interruptDealyjScrollBar_adjustmentAdapter
   implements java.awt.event.AdjustmentListener
{
   private FibreNVRAMTabPanel adaptee;
   FibreNVRAMTabPanel_interruptDealyjScrollBar_adjustmentAdapter(FibreNVRAMTabPanel
      adaptee)
   {
      this.adaptee = adaptee;
   }
   public void adjustmentValueChanged(AdjustmentEvent e)
   {
      adaptee.interruptDealyjScrollBar_adjustmentValueChanged(e);
   }
}
/**
 * Forwards key releases from the interrupt delay text field to its clamp handler.
 */
class FibreNVRAMTabPanel_interruptDelayjTextField_keyAdapter
   extends java.awt.event.KeyAdapter
{
   private FibreNVRAMTabPanel adaptee;
   FibreNVRAMTabPanel_interruptDelayjTextField_keyAdapter(FibreNVRAMTabPanel
      adaptee)
   {
      this.adaptee = adaptee;
   }
   public void keyReleased(KeyEvent e)
   {
      adaptee.interruptDelayjTextField_keyReleased(e);
   }
}
/**
 * Routes extended-control box changes to the handler that enables or restores the extended group.
 * It fires for both checking and unchecking, including programmatic setSelected calls that change
 * the state.
 */
class FibreNVRAMTabPanel_extendedControljCheckBox_itemAdapter
   implements java.awt.event.ItemListener
{
   private FibreNVRAMTabPanel adaptee;
   FibreNVRAMTabPanel_extendedControljCheckBox_itemAdapter(FibreNVRAMTabPanel
      adaptee)
   {
      this.adaptee = adaptee;
   }
   public void itemStateChanged(ItemEvent e)
   {
      adaptee.extendedControljCheckBox_itemStateChanged(e);
   }
}
