/*
 * Copies the adapter settings held in the panel's m_NVRAM record, from its risc, host and ext
 * groups, into the panel's scroll bars, text fields, combo boxes and check boxes, then revalidates
 * the panel and enables it. As a Runnable it takes no arguments and reads everything through the
 * panel reference given at construction, so m_NVRAM and its three groups must already be filled
 * when run is called. Each numeric setting that has both a text field and a scroll bar is written
 * to both from one value, keeping the pair in step.
 */
package com.rennemex.qms.hba.ui;

class NVRAMValuesUpdater
    implements Runnable
{
    NVRAMValuesUpdater(FibreNVRAMTabPanel panel)
    {
        this.panel = panel;
    }

    /**
     * Writes widget state in a fixed sequence and calls enablePanel(true) last, so within run the
     * panel is enabled only once every control shows the stored values.
     */
    public void run()
    {
        // The hard loop ID goes to the scroll bar and the text field alike; the text is the plain
        // decimal form of the same integer.
        panel.hardLoopjScrollBar.setValue(panel.m_NVRAM.risc.iAdapterHardLoopID);
        panel.hardLoopjTextField.setText(Integer.toString(panel.m_NVRAM.risc.iAdapterHardLoopID));
        // Frame length and LUN count are selected by passing their decimal text, so a stored 2048
        // asks the combo box for the item "2048" rather than for an index.
        panel.frameSizejComboBox.setSelectedItem(Integer.toString(panel.m_NVRAM.risc.iMaxFrameLength));
        panel.lunjComboBox.setSelectedItem(Integer.toString(panel.m_NVRAM.host.iMaxLunsPerTarget));
        panel.loopResetjTextField.setText(Integer.toString(panel.m_NVRAM.host.iResetDelay));
        panel.loopResetjScrollBar.setValue(panel.m_NVRAM.host.iResetDelay);
        // Enable flags count as set only when exactly 1; 0 or any other stored value clears the
        // box.
        if(panel.m_NVRAM.risc.iEnableHardLoopID == 1)
            panel.enableHardLoopjCheckBox.setSelected(true);
        else
            panel.enableHardLoopjCheckBox.setSelected(false);
        // Inverted mapping: the stored field is a disable flag, so iDisableBios of 1 unchecks the
        // BIOS box and 0 checks it, and the box shows the enabled state.
        if(panel.m_NVRAM.host.iDisableBios == 1)
            panel.enableAdapterBIOSjCheckBox.setSelected(false);
        else
            panel.enableAdapterBIOSjCheckBox.setSelected(true);
        // Execution throttle, login retry count, IOCB allocation and port down retry count each
        // fill a text field and its scroll bar from one value.
        panel.throttlejTextField.setText(Integer.toString(panel.m_NVRAM.risc.iExecutionThrottle));
        panel.throttlejScrollBar.setValue(panel.m_NVRAM.risc.iExecutionThrottle);
        panel.loginjTextField.setText(Integer.toString(panel.m_NVRAM.risc.iRetryCount));
        panel.loginjScrollBar.setValue(panel.m_NVRAM.risc.iRetryCount);
        panel.iocbjTextField.setText(Integer.toString(panel.m_NVRAM.risc.iMaxIocbAllocation));
        panel.iocbjScrollBar.setValue(panel.m_NVRAM.risc.iMaxIocbAllocation);
        panel.portjTextField.setText(Integer.toString(panel.m_NVRAM.host.iPortDownRetryCount));
        panel.portjScrollBar.setValue(panel.m_NVRAM.host.iPortDownRetryCount);
        if(panel.m_NVRAM.host.iEnable64BitAddressing == 1)
            panel.addressingjCheckBox.setSelected(true);
        else
            panel.addressingjCheckBox.setSelected(false);
        if(panel.m_NVRAM.host.iEnableExtendedLogging == 1)
            panel.extendedjCheckBox.setSelected(true);
        else
            panel.extendedjCheckBox.setSelected(false);
        if(panel.m_NVRAM.host.iEnableDatabaseUpdates == 1)
            panel.databasejCheckBox.setSelected(true);
        else
            panel.databasejCheckBox.setSelected(false);
        // Inverted like the BIOS flag: a disable value of 1 leaves the box unchecked, any other
        // value checks it.
        if(panel.m_NVRAM.host.iDisableDatabaseLoad == 1)
            panel.databaseLoadjCheckBox.setSelected(false);
        else
            panel.databaseLoadjCheckBox.setSelected(true);
        if(panel.m_NVRAM.risc.iEnableFastPosting == 1)
            panel.fastjCheckBox.setSelected(true);
        else
            panel.fastjCheckBox.setSelected(false);
        if(panel.m_NVRAM.host.iEnableLipFullLogin == 1)
            panel.lipFulljCheckBox.setSelected(true);
        else
            panel.lipFulljCheckBox.setSelected(false);
        // Also inverted: iDisableRiscCodeLoad of 1 unchecks driversjCheckBox, any other value
        // checks it.
        if(panel.m_NVRAM.host.iDisableRiscCodeLoad == 1)
            panel.driversjCheckBox.setSelected(false);
        else
            panel.driversjCheckBox.setSelected(true);
        if(panel.m_NVRAM.host.iEnableTargetReset == 1)
            panel.targetjCheckBox.setSelected(true);
        else
            panel.targetjCheckBox.setSelected(false);
        if(panel.m_NVRAM.host.iEnableLipReset == 1)
            panel.lipjCheckBox.setSelected(true);
        else
            panel.lipjCheckBox.setSelected(false);
        // Out-of-range stored values fall back to the first entry
        if(panel.m_NVRAM.ext.iTimerOperationMode >= panel.rioOperationjComboBox.getItemCount())
            panel.rioOperationjComboBox.setSelectedIndex(0);
        else
            panel.rioOperationjComboBox.setSelectedIndex(panel.m_NVRAM.ext.iTimerOperationMode);
        // Same fallback as the timer mode: with three entries (indices 0 to 2) a stored iP2P of 3
        // selects index 0.
        if(panel.m_NVRAM.ext.iP2P >= panel.connectionOptionsjComboBox.getItemCount())
            panel.connectionOptionsjComboBox.setSelectedIndex(0);
        else
            panel.connectionOptionsjComboBox.setSelectedIndex(panel.m_NVRAM.ext.iP2P);
        // A data rate index at or past the item count likewise falls back to index 0.
        if(panel.m_NVRAM.ext.iDataRate >= panel.dataRatejComboBox.getItemCount())
            panel.dataRatejComboBox.setSelectedIndex(0);
        else
            panel.dataRatejComboBox.setSelectedIndex(panel.m_NVRAM.ext.iDataRate);
        // Timer fields are single bytes; read them as unsigned
        int timerValue = panel.m_NVRAM.ext.cRespAccumulationTimer & 0xff;
        // With the mask, a stored value whose low byte is 0xC8 shows as 200 in both the text field
        // and the scroll bar.
        panel.responseTimerjTextField.setText(Integer.toString(timerValue));
        panel.responseTimerjScrollBar.setValue(timerValue);
        // The interrupt delay timer uses the same mask, so its value always lies between 0 and
        // 255.
        int delayValue = panel.m_NVRAM.ext.cIntrDelayTimer & 0xff;
        panel.interruptDelayjTextField.setText(Integer.toString(delayValue));
        panel.interruptDealyjScrollBar.setValue(delayValue);
        // The remaining check boxes map 1 to checked and every other value to unchecked, as the
        // earlier enable flags do.
        if(panel.m_NVRAM.risc.iExpandedIFWCB == 1)
            panel.extendedControljCheckBox.setSelected(true);
        else
            panel.extendedControljCheckBox.setSelected(false);
        if(panel.m_NVRAM.ext.iLIHAFailGoNonPart == 1)
            panel.nonParticipatingjCheckBox.setSelected(true);
        else
            panel.nonParticipatingjCheckBox.setSelected(false);
        if(panel.m_NVRAM.ext.iEnableClass2 == 1)
            panel.class2ServicejCheckBox.setSelected(true);
        else
            panel.class2ServicejCheckBox.setSelected(false);
        if(panel.m_NVRAM.ext.iEnableACK0 == 1)
            panel.ack0jCheckBox.setSelected(true);
        else
            panel.ack0jCheckBox.setSelected(false);
        if(panel.m_NVRAM.ext.iEnableFCTape == 1)
            panel.tapeSupportjCheckBox.setSelected(true);
        else
            panel.tapeSupportjCheckBox.setSelected(false);
        if(panel.m_NVRAM.ext.iEnableFCConfirm == 1)
            panel.confirmjCheckBox.setSelected(true);
        else
            panel.confirmjCheckBox.setSelected(false);
        if(panel.m_NVRAM.ext.iEnableCRN == 1)
            panel.commandReferencejCheckBox.setSelected(true);
        else
            panel.commandReferencejCheckBox.setSelected(false);
        if(panel.m_NVRAM.ext.iEnableReadXferRdy == 1)
            panel.readTransferjCheckBox.setSelected(true);
        else
            panel.readTransferjCheckBox.setSelected(false);
        // validate re-lays out the panel after the whole batch of updates, before it is enabled
        // for input.
        panel.validate();
        panel.enablePanel(true);
    }

    final FibreNVRAMTabPanel panel;
}
