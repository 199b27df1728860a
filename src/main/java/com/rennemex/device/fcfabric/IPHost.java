package com.rennemex.device.fcfabric;

/**
 * A device whose IP settings can be read and applied.
 */
public interface IPHost {

    public IPInfo getIpInfo();

    public void setIpInfo(IPInfo info);

    public boolean updateIpInfo();

    public boolean applyIpInfo(IPInfo info);
}
