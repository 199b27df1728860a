/*
 * Builds a Host from an existing one, taking its address, host name, adapter list, OS and agent
 * details, view-by-port-name setting and QLdirect version, with no listener lists and no RPC
 * thread. Every listener registration and change notification below is empty, so this host never
 * stores listeners or reports configuration or current-path changes.
 */
package com.rennemex.qms.hba;

public class ProtoHost extends Host
{
    public ProtoHost(Host hostExtended)
    {
        m_hostInetAddress = hostExtended.getAddress();
        m_hostNameString = hostExtended.getHostName();
        m_adapterList = hostExtended.getRealAdapterList();
        m_configListeners = null;
        m_currentListeners = null;
        m_OS_Type = hostExtended.getOSType();
        
        m_OS_Version = hostExtended.getOSVersion();
        m_Agent_Version = hostExtended.getAgentVersion();
        // Set true whatever the source host reports.
        m_bQLDirectPresent =  true;
        rpcThread = null;
        m_iStatus = 2;
        m_bViewByPortName = hostExtended.isViewByPortName();
        m_QLdirectVersionString = hostExtended.getQLdirectVersion();
    }

	public void addConfigurationListener(ConfigurationListener l) {}

	public void removeConfigurationListener(ConfigurationListener l) {}

	public void fireConfigurationChange() {}

	public void addCurrentPathListener(CurrentPathListener l) {}

	public void removeCurrentPathListener(CurrentPathListener l) {}

	public void fireCurrentPathChange(int iAdapter, String NodeName, String PortName, int iLUN) {}
}
