package com.rennemex.device.fcfabric;

import java.net.InetAddress;

/**
 * This interface gives read-only access to the items of a fabric
 * name server entry.
 */

public interface NameServerEntryInter extends Cloneable
{
    /**
     * Get the 'Node port type'
     *
     */
    public int getPortType();

    /**
     * Get the 'fcAddress'
     *
     */
    public int getFcAddress();

    /**
     * Get the 'WorldWideName name'
     *
     */
    public WorldWideName getPortWWName();

    /**
     * Get the 'Port symbolic name'
     *
     */
    public String getPortSymbolicName();

    /**
     * Get the 'Node WorldWideName name'
     *
     */
    public WorldWideName getNodeWWName();

    /**
     * Get the 'Node symbolic name'
     *
     */
    public String getNodeSymbolicName();

    /**
     * Get the 'Process associators'
     *
     * @return  <CODE> <CODE>int</CODE> array </CODE> which holds Process associators
     */
    public int[] getProcessAssociator();


    /**
     * Get the 'IP addresses'
     *
     * @return  <CODE> <CODE>InetAddress </CODE> array </CODE> which holds IP addresses
     */
    public InetAddress[] getIpAddresses();

    /**
     * Get the 'Classes of service'
     *
     * @return  <CODE> <CODE>int</CODE> </CODE> 
     */
    public int getClassOfService();

    /**
     * Get the 'FC4Types', the bit words of the supported FC4 types
     *
     * @return  <CODE> <CODE>int[]</CODE> </CODE> 
     */
    public int[] getFc4Types();


    /**
     * equals()
     *
     * @return <CODE>true </CODE> if same, otherwise <CODE> false </CODE>
     */
    public boolean equals(Object obj);


    /**
     * Clone the item
     *
     */
    public Object clone();


} // End interface
