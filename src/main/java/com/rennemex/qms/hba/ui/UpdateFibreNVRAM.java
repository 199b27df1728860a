package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.rpc.FibreNVRAM;

/**
 * A callback that receives fibre adapter NVRAM data to apply.
 */
public abstract interface UpdateFibreNVRAM 
{
	/**
	* update
	*
	*
	* Update HBA NVRAM Data
	*
	*
	* @param nvram the NVRAM data
	*
	*/
	public void update(FibreNVRAM nvram); 

} // UpdateFibreNVRAM
