/*
 * Supplies a single table of string keys mapped to display text, image file names, help page
 * names, dotted option names and Swing KeyStroke objects for menu mnemonics and accelerators.
 * ListResourceBundle reads the table through getContents the first time any key is looked up and
 * turns it into a hash map, so every later lookup is a map read. Callers fetch text values with
 * getString and keystroke values with getObject, since getString casts the value to String. Keys
 * must match exactly and are case-sensitive: "Refresh" and "refresh" are two separate entries, and
 * both happen to map to "Refresh".
 */
package com.rennemex.qms.hba;

import java.util.ListResourceBundle;

import javax.swing.KeyStroke;

/**
 * This is the base resource bundle named com.rennemex.qms.hba.Res. Under ResourceBundle naming, a
 * locale variant would be a class in this package named Res_ followed by the locale suffix. Such a
 * variant falls back to this class for any key it does not define, so every key a caller uses has
 * to exist here.
 */
public class Res extends ListResourceBundle
{

    /**
     * ResourceBundle.getBundle creates bundle classes by reflection through a public no-argument
     * constructor, so this constructor has to stay public and take no parameters. It has nothing
     * to set up because all the data lives in the static table below.
     */
    public Res()
    {
    }

    /**
     * ListResourceBundle calls this when it builds its lookup map, and it does so once per bundle
     * instance, on the first lookup. Each pair becomes one map entry, and a null key or null value
     * in any pair makes that build throw NullPointerException. Because of this, adding an entry
     * means adding a pair to the table rather than changing this method.
     */
    public Object[][] getContents()
    {
        // Returns the shared static array itself, not a copy, so every instance hands out the same
        // array object. Changes made to the array after a bundle has built its map are not seen by
        // that bundle's lookups.
        return contents;
    }

    /**
     * Each inner array is one pair: element 0 is the String key and element 1 is the value. The
     * pairs are loaded into a map in order, so when a key appears more than once, the later value
     * replaces the earlier one. For example, "KEY" is first paired with "." and later with ":  ",
     * so lookups return ":  ". Likewise "Adapter" ends up as "Adapter " with a trailing space, and
     * "Device_" ends up as "Device (" instead of "Device:    ". Leading and trailing spaces and
     * embedded \n line breaks are part of the stored text and come back unchanged. Blank lines
     * between the pairs have no effect. For the two-argument KeyStroke.getKeyStroke values, the
     * first number is a key code and the second is a modifier mask, where 0 means no modifier.
     */
    static final Object contents[][] = {
        {
            "version_number", "v2.0.23"
        }, {
            "logo_small_gif", "logo_small.gif"
        }, {
            "node_polling_interval", "node.polling.interval"
        }, {
            "node_log_size", "node.event.log.size"
        }, {
            "node_refresh_button_enable", "node.refresh.button.enable"
        }, {
            "node_config_button_enable", "node.config.button.enable"
        }, {
            "node_shortcut_enable", "node.shortcut.enable"
        }, {
            "node_policies_enable", "node.policies.enable"
        }, {
            "node_option_topology_enable", "node.option.topology.enable"
        }, {
            "node_adapter_info_pci_enable", "node.adapter.info.pci.enable"
        }, {
            "node_config_single_button", "node.config.single.button"
        }, {
            "node_config_allow_multiple_lun_dialogs", "node.config.allow.multiple.lun.dialogs"
        }, {
            "node_config_auto_split_non_spiffi", "node.config.auto.split.non.spiffi"
        }, {
            "node_config_device_replace_warn", "node.config.device.replace.warn"
        }, {
            "node_config_current_path_enable", "node.config.current.path.enable"
        }, {
            "node_config_auto_confirm", "node.config.auto.confirm"
        }, {
            "node_connect_auto_open", "node.connect.auto.open"
        }, {
            "node_option_logs_sort_accending", "node.option.logs.sort.accending"
        }, {
            "node_config_device_replacement_disable", "node.config.device.replacement.disable"
        }, {
            "node_option_config_spiffi_check_enable", "node.option.config.spiffi.check.enable"
        }, {
            "node_option_config_spiffi_check_enable", "node.option.config.spiffi.check.enable"
        }, {
            "node_option_config_disable_luns_dgc", "node.option.config.disable.luns.dgc"
        }, {
            "node_option_compare_enable", "node.option.compare.enable"
        }, {
            "node_utilities_flash_button_enable", "node.utilities.flash.button.enable"
        }, {
            "node_config_show_disabled_luns", "node.config.show.disabled.luns"
        }, {
            "node_browse_company_website", "node.browse.company.website"
        }, {
            "node_config_device_replacement_invisible", "node.config.device.replacement.invisible"
        }, {
            "node_utilities_flash_button_invisible", "node.utilities.flash.button.invisible"
        }, {
            "node_diag_read_write_buffer_enable", "node.diag.read.write.buffer.enable"
        }, {

            "refresh", "Refresh"
        }, {

            "fcode_label", "FCode Version:  "
        }, {

            "refresh_tip", "Refresh Device Database"
        }, {

            "node_enable_license_menuitem", "node.enable.license.menuitem"
        }, {

            "node_log", "node.event.log.informational"
        }, {

            "node_log_warning", "node.event.log.warning"
        }, {

            "Polling_Interval", "Polling Interval"
        }, {

            "Event_Log", "Event Log"
        }, {

            "arrow_gif", "arrow.gif"
        }, {

            "event_gif", "event.gif"
        }, {

            "false", "false"
        }, {

            "OK", "OK"
        }, {

            "Cancel", "Cancel"
        }, {

            "Stop", "Stop"
        }, {

            "Loop", "Loop"
        }, {

            "Ignore", "Ignore"
        }, {

            "Interval_", "Interval:  "
        }, {

            "The_allowable", "The allowable interval to poll the Host Bus"
        }, {

            "The_size_of_the_event", "The size of the event log can be"
        }, {

            "Log_Size_", "Log Size:  "
        }, {

            "Log_Informational", "Log Informational Events"
        }, {

            "Log_Warning_Events", "Log Warning Events"
        }, {

            "set_from_20_to_200", " set from 20 to 200 events."
        }, {

            "Adapter_for", "Adapter for Information is from 1"
        }, {

            "Second_to_3600", "second to 3600 seconds (1 hour)."
        }, {

            "Host_", "Host:  "
        }, {

            "Invalid_Polling", "Invalid polling interval entered"
        }, {

            "Invalid_Polling_Value", "Invalid polling value entered!"
        }, {

            "Invalid_Log_Size", "Invalid log size entered"
        }, {

            "Invalid_Log_Size1", "Invalid log size entered!"
        }, {

            "Log_Size", "Log Size"
        }, {

            "true", "true"
        }, {

            "Unhandled_Com", "Unhandled com response!"
        }, {

            "Com_request", "Com request "
        }, {

            "Failed_with_error", " Failed with error code:  "
        }, {

            "KEY", "."
        }, {

            "Enter_Host_Name_or_IP", "Enter hostname or IP address:"
        }, {

            "Connect", "Connect"
        }, {

            "Unable_to_Connect_to", "Unable to connect to specified host!"
        }, {

            "Connect_Error", "Connect Error"
        }, {

            "Clear", "Clear"
        }, {

            "Refresh", "Refresh"
        }, {

            "Device_ID", "Device ID"
        }, {

            "Could_not_connect_to", "Could not connect to speficied host"
        }, {

            "localhost", "localhost"
        }, {

            "1", "1"
        }, {

            "device_list_gif", "device_list.gif"
        }, {

            "Adapter_", "Adapter:  "
        }, {

            "fibreadapter_gif", "fibreadapter.gif"
        }, {

            "Number_", "Number:  "
        }, {

            "Type_", "Type:"
        }, {

            "Driver_Version_", "Driver Version:  "
        }, {

            "Port_Number_", "PCI Slot Number:    "
        }, {

            "Node_Name_", "Node Name:  "
        }, {

            "Port_Name_", "Port Name:  "
        }, {

            "Total_Number_of", "Total Number of Devices:  "
        }, {

            "Serial_Number_", "Serial Number:  "
        }, {

            "Firmware_Version_", "Firmware Version:"
        }, {

            "Bios_Version_", "BIOS Version:  "
        }, {

            "General_Information", "General Information"
        }, {

            "Firmware_Version_Info", "Firmware Version:  "
        }, {

            "BIOS_Version_", "BIOS Version:  "
        }, {

            "Bus_0_Mode_", "Bus 0 Mode:  "
        }, {

            "Interrupt_Level_", "Interrupt Level:  "
        }, {

            "Bus_1_Mode_", "Bus 1 Mode:  "
        }, {

            "Bus_0_SCSI_ID_", "Bus 0 SCSI ID:  "
        }, {

            "jTextField1", "jTextField1"
        }, {

            "Bus_1_SCSI_ID_", "Bus 1 SCSI ID:  "
        }, {

            "Port_Number_Info", "PCI Slot Number:  "
        }, {

            "adapter_info_gif", "adapter_info.gif"
        }, {

            "adapter_loop_down_gif", "adapter_loop_down.gif"
        }, {

            "Single_Ended", "Single-Ended"
        }, {

            "High_Voltage", "High-Voltage Differential (HVD)"
        }, {

            "Low_Voltage", "Low-Voltage Differential (LVD)"
        }, {

            "Invalid_Bus_Mode", "Invalid bus mode detected:  "
        }, {

            "Statistics", "Statistics"
        }, {

            "Options", "Options"
        }, {

            "Configuration", "Configuration"
        }, {

            "Adapter_Errors_", "Adapter Errors:  "
        }, {

            "0", "0"
        }, {

            "IO_Count_", "I/O Count:  "
        }, {

            "Device_Errors_", "Device Errors:  "
        }, {

            "IO_per_sec_", "I/O per sec:  "
        }, {

            "Reset_Count_", "Reset Count:  "
        }, {

            "Bytes_per_sec_", "Bytes per sec:  "
        }, {

            "Interrupt_Count_", "Interrupt Count:  "
        }, {

            "Automatic", "Automatic"
        }, {

            "Manual", "Manual"
        }, {

            "Set_Rate", "Set Rate"
        }, {

            "Update", "Update"
        }, {

            "Reset", "Reset"
        }, {

            "Select_Automatic_", "Select Automatic!"
        }, {

            "Statistics_Count", "Statistics count reset complete."
        }, {

            "Statistics_Sampling", "Statistics Sampling Rate"
        }, {

            "Information", "Information"
        }, {

            "Device_List", "Device List"
        }, {

            "Link_Status", "Link Status"
        }, {

            "NVRAM_Settings", "NVRAM Settings"
        }, {

            "Utilities", "Utilities"
        }, {

            "Update_Flash", "Update Flash"
        }, {

            "Update_FCode", "Update FCode"
        }, {

            "Update_NVRAM", "Update NVRAM"
        }, {

            "Persistent", "Persistent Configuration Data..."
        }, {

            "AdapterPersistent", "Adapter Persistent Configuration Data..."
        }, {

            "DevicePersistent", "Device Persistent Configuration Data..."
        }, {

            "_Fibre_Persistent", ", Fibre Persistent Configuration Editor"
        }, {

            "_Fibre_Device_Map", ", Fibre Device Map"
        }, {

            "Diagnostics", "Diagnostics"
        }, {

            "Diagnostics_Configuration_Title", "Test Configuration"
        }, {

            "Diagnostics_Result", "Test Result"
        }, {

            "Loopback_Test", "Loopback Test"
        }, {

            "Read_Write_Buffer_Test", "Read/Write Buffer Test"
        }, {

            "Data_Pattern_", "Data Pattern: "
        }, {

            "Customized_Pattern_", "Customized (xx xx xx xx xx xx xx xx):"
        }, {

            "Data_Size_", "Data Size (Bytes): "
        }, {

            "Num_Of_Test", "Number of test(s) (1-10,000): "
        }, {

            "Test_Increment_", "Test Increment (1-10,000): "
        }, {

            "On_Error_", "On Error: "
        }, {

            "Test_Continuously", "Test continuously"
        }, {

            "Stop_On_Error", "Stop on error"
        }, {

            "Loop_On_Error", "Loop on error"
        }, {

            "00", "00 - 00000000"
        }, {

            "55", "55 - 01010101"
        }, {

            "5A", "5A - 01011010"
        }, {

            "A5", "A5 - 10100101"
        }, {

            "AA", "AA - 10101010"
        }, {

            "FF", "FF - 11111111"
        }, {

            "8_bytes", "8"
        }, {

            "16_bytes", "16"
        }, {

            "32_bytes", "32"
        }, {

            "64_bytes", "64"
        }, {

            "Customized", "Customized"
        }, {

            "Diagnostics_Num_Of_Test", "Number of tests must be 1-10,000."
        }, {

            "Diagnostics_Test_Incr", "Test Increment must be 1-10,000."
        }, {

            "Diagnostics_Test_Incr_Less", "Test Increment must be less or equal to number of tests"
        }, {

            "Diagnostics_Invalid_Format", "Customized data pattern is invalid (Please enter XX XX XX XX XX XX XX XX in hex)."
        }, {

            "Diagnostics_Invalid_NumOfTest", "Number of tests is invalid (1-10,000)."
        }, {

            "Diagnostics_Invalid_Test_Incr", "Test increment is invalid (1-10,000)."
        }, {

            "Diagnostics_Configuration_Error", "Diagnostic Configuration Error"
        }, {

            "Diagnostics_In_Progress", " Diagnostic testing in progress. Please wait..."
        }, {

            "Test_Status", "Test Status"
        }, {

            "Loop_ID_Status", "Loop ID / Status"
        }, {

            "CRC_Error", "CRC Error"
        }, {

            "Disparity_Error", "Disparity Error"
        }, {

            "Data_Miscompare_Error", "Data Miscompare"
        }, {

            "Frame_Length_Error", "Frame length error"
        }, {

            "Open", "Open"
        }, {

            "Rennemex_NVRAM_File_DEF", "NVRAM file (*.DEF)"
        }, {

            "_def", ".def"
        }, {

            "Rennemex_flash_File_BIN", "flash file (*.BIN)"
        }, {

            "Rennemex_fcode_File_PROM", "FCode file (*.PROM)"
        }, {

            "_bin", ".bin"
        }, {

            "_prom", ".prom"
        }, {

            "upper_bin", ".BIN"
        }, {

            "upper_prom", ".PROM"
        }, {

            "_dat", ".dat"
        }, {

            "upper_dat", ".DAT"
        }, {

            "getSelectedFile", "getSelectedFile returns "
        }, {

            "Flash_update_complete", "Flash update complete\nChanges have been saved to the adapter.\nYou must reboot in order for changes to take effect."
        }, {

            "Flash_Save", "Flash Save"
        }, {

            "Unable_to_update", "Unable to update Flash!"
        }, {

            "Unable_to_complete", "Unable to complete operation!"
        }, {

            "Utility_Operation", "Utility Operation"
        }, {

            "Alarm_Log", " Alarm Log"
        }, {

            "Status_Change", "Status Change"
        }, {

            "Configuration_Change", "Configuration Change"
        }, {

            "NVRAM_Change", "NVRAM Change"
        }, {

            "Flash_Change", "Flash Change"
        }, {

            "Host_Shutdown_Change", "Host shutdown alarm"
        }, {

            "Current_Path_Change", "Current path change"
        }, {

            "Unknown", "Unknown"
        }, {

            "alarms_txt", "alarms.txt"
        }, {

            "line_separator", "line.separator"
        }, {

            "_t_n_r_", "\t\n\r,"
        }, {

            "node_broadcast_enable", "node.broadcast.enable"
        }, {

            "node_broadcast_sleep", "node.broadcast.sleep"
        }, {

            "node_auto_connect", "node.auto.connect"
        }, {

            "Broadcast_Interval_", "Broadcast Interval:  "
        }, {

            "Got_a_Broadcast", "Got a Broadcast interval of:  "
        }, {

            "Invalid_broadcast", "Invalid broadcast interval entered!"
        }, {

            "Broadcast_Interval", "Broadcast interval error"
        }, {

            "driveinfo_gif", "driveinfo.gif"
        }, {

            "tapeinfo_gif", "tapeinfo.gif"
        }, {

            "Product", "Product ID:  "
        }, {

            "Product_Vendor_", "Product Vendor:  "
        }, {

            "Product_Revision_", "Product Revision:  "
        }, {

            "Path_", "Path:  "
        }, {

            "Target_", "Target:  "
        }, {

            "LUN_", "LUN:  "
        }, {

            "Port_ID_", "Port ID:  "
        }, {

            "Loop_ID_", "Loop ID:  "
        }, {

            "Number_of_LUN_s_", "Number of LUN(s):  "
        }, {

            "Bus", "Bus"
        }, {

            "SCSI_ID", "SCSI ID"
        }, {

            "LUN", "LUN"
        }, {

            "Vendor_ID", "Vendor ID"
        }, {

            "Product_ID", "Product ID"
        }, {

            "Product_Revision", "Product Revision"
        }, {

            "Event_Log_Name", " Event Log"
        }, {

            "error_gif", "error.gif"
        }, {

            "warn_gif", "warn.gif"
        }, {

            "info_gif", "info.gif"
        }, {

            "Invalid_Event", "Invalid event severity '"
        }, {

            "Warning", "Warning"
        }, {

            "Error", "Error"
        }, {

            "events_txt", "events.txt"
        }, {

            "disk_device_gif", "disk_device.gif"
        }, {

            "Device_", "Device:    "
        }, {

            "Refresh_Current", "Refresh Current"
        }, {

            "Refresh_Total", "Refresh Total"
        }, {

            "Reset_Current", "Reset Current"
        }, {

            "Unconfigured", "Unconfigured"
        }, {

            "Apply_Save", "Apply/Save"
        }, {

            "Save_Only", "Save Only"
        }, {

            "fibreconfig_gif", "fibreconfig.gif"
        }, {

            "Apply", "Apply"
        }, {

            "Save", "Save"
        }, {

            "File", "File"
        }, {

            "Exit", "Exit"
        }, {

            "Edit", "Edit"
        }, {

            "Adapter", "Adapter"
        }, {

            "Contents_", "Browse Contents..."
        }, {

            "Device", "Device"
        }, {

            "Help", "Help"
        }, {

            "View", "View"
        }, {

            "Path_Information_", "Path Information..."
        }, {

            "set_Preferred", "Set Preferred"
        }, {

            "set_Alternate", "Set Alternate"
        }, {

            "set_Primary", "Set Primary"
        }, {

            "set_FailOver", "Set Failover"
        }, {

            "set_Unconfigured", "Set Unconfigured"
        }, {

            "Configure_LUNs_", "Configure LUN(s)..."
        }, {

            "Device_Information_", "Device Information..."
        }, {

            "Configure_Path_Using", "Configure Path Using Default"
        }, {

            "Un_configure_Path", "Un-configure Path"
        }, {

            "Adapter_Information_", "Adapter Information..."
        }, {

            "Un_Configure_Path", "Un-Configure Path"
        }, {

            "Configure_All_Using", "Configure All Using Default"
        }, {

            "Un_Configure_All", "Un-Configure All"
        }, {

            "Adapter_Information", "Adapter Information"
        }, {

            "Device_Information", "Device Information"
        }, {

            "Path_Information", "Path Information"
        }, {

            "40", "4.0"
        }, {

            "50", "5.0"
        }, {

            "LUN_Configuration", "LUN Configuration Port Name:  "
        }, {

            "LUN_Configuration1", "LUN Configuration Node Name:  "
        }, {

            "Cannot_find_any", "Cannot find any device LUNs to mask!"
        }, {

            "LUN_Masking", "LUN Masking"
        }, {

            "The_apply_operation", "The apply operation has been disabled because a primary to failover\n"
        }, {

            "configuration_change", "configuration change was detected.  This disable is performed to insure data\n"
        }, {

            "integrety_by_forcing", "integrety by forcing reboot to apply changes."
        }, {

            "Disable_Apply", "Disable Apply"
        }, {

            "No_Changes_Apply", "No Changes were detected, Apply/Save Aborted!"
        }, {

            "Apply_Changes", "Apply Changes"
        }, {

            "No_Changes_Save", "No Changes were detected, Save Aborted!"
        }, {

            "Save_Changes", "Save Changes"
        }, {

            "Saved_Configuration", "Configuration saved"
        }, {

            "Configure_Apply", "Configure apply completed"
        }, {

            "Applied_Configuration", "Configuration applied"
        }, {

            "Configuration_Error", "Configuration error"
        }, {

            "Configure_Change", "Configure change failed!"
        }, {

            "Adapter", "Adapter "
        }, {

            "No_Persistent_Adapter", "No persistent adapter configuration data found."
        }, {

            "No_Persistent_Device", "No persistent device configuration data found."
        }, {

            "No_Configuration", "No configuration"
        }, {

            "_Fibre_Persistent", ", Fibre Persistent Configuration Editor"
        }, {

            "_Fibre_Device_Map", ", Fibre Device Map"
        }, {

            "fibrelunconfig_gif", "fibrelunconfig.gif"
        }, {

            "Enable", "Enable"
        }, {

            "Vendor", "Vendor"
        }, {

            "Product_Rev", "Product Rev"
        }, {

            "lun_gif", "lun.gif"
        }, {

            "Device_Port_Name", "Device Port Name"
        }, {

            "Adapter_Path_Target", "Adapter (Path/Target/Loop Id)"
        }, {

            "Device_Node_Name", "Device Node Name"
        }, {

            "_Path_Target_Loop_Id_", " (Path/Target/Loop Id)"
        }, {

            "Path", "Path"
        }, {

            "Target", "Target"
        }, {

            "Loop_Only_ID", "Loop ID"
        }, {

            "Loop_ID", "Loop/Port ID"
        }, {

            "Link_Failure", "Link Failure"
        }, {

            "Sync_Loss", "Sync Loss"
        }, {

            "Signal_Loss", "Signal Loss"
        }, {

            "Invalid_CRC", "Invalid CRC"
        }, {

            "earth_gif", "earth.gif"
        }, {

            "failover_gif", "failover.gif"
        }, {

            "Adapter_NVRAM", "Host NVRAM Settings"
        }, {

            "Adapter_Advanced", "Advanced NVRAM Settings"
        }, {

            "Hard_Loop_ID_", "Hard Loop ID:"
        }, {

            "Frame_Size_", "Frame Size:"
        }, {

            "Loop_Reset_Delay_", "Loop Reset Delay:"
        }, {

            "Enable_Adapter_Hard", "Enable Adapter Hard Loop ID"
        }, {

            "Enable_Host_Adapter", "Enable Host Adapter BIOS"
        }, {

            "Execution_Throttle_", "Execution Throttle:  "
        }, {

            "Login_Retry_Count_", "Login Retry Count:  "
        }, {

            "IOCB_Allocation_", "IOCB Allocation:  "
        }, {

            "LUNs_per_Target_", "LUNs per Target:  "
        }, {

            "Port_Down_Rety_Count_", "Port Down Retry Count:  "
        }, {

            "Enable_4GB_Addressing", "Enable 4GB Addressing"
        }, {

            "Enable_Extended_Error", "Enable Extended Error Logging"
        }, {

            "Enable_Database", "Enable Database Updates"
        }, {

            "Enable_Database_Load", "Enable Database Load"
        }, {

            "Enable_Fast_Command", "Enable Fast Command Posting"
        }, {

            "Enable_LIP_Full_Login", "Enable LIP Full Login"
        }, {

            "Enable_LIP_Reset", "Enable LIP Reset"
        }, {

            "Enable_Drivers_Load", "Enable Drivers Load RISC Code"
        }, {

            "Enable_Target_Reset", "Enable Target Reset"
        }, {

            "Previous", "Previous"
        }, {

            "Current", "Current"
        }, {

            "512", "512"
        }, {

            "1024", "1024"
        }, {

            "2048", "2048"
        }, {

            "8", "8"
        }, {

            "16", "16"
        }, {

            "32", "32"
        }, {

            "64", "64"
        }, {

            "128", "128"
        }, {

            "256", "256"
        }, {

            "Hard_Loop_ID_value", "Hard Loop ID value must be 0-125."
        }, {

            "NVRAM_Modification", "NVRAM modification error"
        }, {

            "Loop_Reset_Delay", "Loop Reset Delay value must be 0-60."
        }, {

            "Execution_Throttle", "Execution Throttle value must be 1-256."
        }, {

            "Login_Retry_Count", "Login Retry Count value must be 0-255."
        }, {

            "IOCB_Allocation_value", "IOCB Allocation value must be 1-512."
        }, {

            "Port_Down_Retry_Count", "Port Down Retry Count value must be 0-255."
        }, {

            "No_Setting_s_to", "No Setting(s) to update,\nsave operation aborted"
        }, {

            "NVRAM_Save", "NVRAM Save"
        }, {

            "NVRAM_save_complete", "NVRAM Save Complete\nChanges have been saved to the adapter.\nYou must reboot in order for changes to take effect."
        }, {

            "Unable_to_save_NVRAM_", "Unable to save NVRAM!"
        }, {

            "Unable_to_complete_NVRAM", "Unable to complete NVRAM operation!"
        }, {

            "NVRAM_Operation", "NVRAM Operation"
        }, {

            "node_allow_multi", "node.allow.multi.active"
        }, {

            "node_check_shared", "node.check.shared.devices"
        }, {

            "node_check_shared1", "node.check.shared.devices.type"
        }, {

            "node_check_shared2", "node.check.shared.luns"
        }, {

            "node_check_shared3", "node.check.shared.luns.type"
        }, {

            "Configuration_Options", "Configuration Options"
        }, {

            "Options_for_sharing", "Options for sharing devices among host(s)."
        }, {

            "Options_for_sharing1", "Options for sharing LUNs among host(s)."
        }, {

            "Allow_multiple_active", "Allow multiple active paths in the same server.  (host bus adapter "
        }, {

            "failover_disabled_", "failover disabled)"
        }, {

            "Check_for_shared", "Check for shared (enabled) LUNs among host(s)"
        }, {

            "Do_not_allow_selected", "Do not allow selected LUN to be enabled (no LUN sharing allowed)."
        }, {

            "Disable_the_LUN_on", "Disable the LUN on the other host(s) before enabling the select LUN."
        }, {

            "Enable_the_selected", "Enable the selected LUN and display a message if the LUN is already "
        }, {

            "enabled_on_another", "enabled on another host(s)."
        }, {

            "Ask_these_options", "Ask these options when a LUN is Enabled and sharing is detected."
        }, {

            "Check_for_shared1", "Check for shared devices (targets) among host(s)"
        }, {

            "Do_not_allow_selected1", "Do not allow selected device to be configured (no device sharing "
        }, {

            "allowed_", "allowed)."
        }, {

            "Un_configure_the", "Un-configure the device on the other host(s) before configuring the "
        }, {

            "select_device_", "select device."
        }, {

            "Configure_the", "Configure the selected device and display a message if the device "
        }, {

            "is_already_configured", "is already configured on another host(s)."
        }, {

            "Ask_these_options1", "Ask these options when a device is configured and sharing is detected."
        }, {

            "node_broadcast", "node.broadcast"
        }, {

            "Host_Name", "Host:           "
        }, {

            "OS_Type_", "OS Type:        "
        }, {

            "OS_Version_", "OS Version:     "
        }, {

            "Agent_Version_", "Agent Version:  "
        }, {

            "hosts_gif", "hosts.gif"
        }, {

            "hosts_txt", "hosts.txt"
        }, {

            "About", "About"
        }, {

            "about_gif", "about.gif"
        }, {

            "host_gif", "host.gif"
        }, {

            "openFile_gif", "openFile.gif"
        }, {

            "safte_device_gif", "safte_device.gif"
        }, {

            "tape_device_gif", "tape_device.gif"
        }, {

            "cdrom_device_gif", "cdrom_device.gif"
        }, {

            "adapter_good_gif", "adapter_good.gif"
        }, {

            "adapter_warn_gif", "adapter_warn.gif"
        }, {

            "adapter_bad_gif", "adapter_bad.gif"
        }, {

            "adapter_unknown_gif", "adapter_unknown.gif"
        }, {

            "Sampling_Rate_", "Sampling Rate:  "
        }, {

            "Got_a_Sampling_Rate", "Got a sampling rate of:  "
        }, {

            "Invalid_sampling_rate", "Invalid sampling rate entered!"
        }, {

            "Sampling_Rate_Error", "Sampling rate error"
        }, {

            "Select_adapter_s_to", "Select adapter(s) to delete persistent configuration data."
        }, {

            "Select_device_s_to", "Select device(s) to delete persistent configuration data."
        }, {

            "Delete", "Delete"
        }, {

            "Unable_to_delete", "Unable to delete adapter(s) persistent configuration data."
        }, {

            "Delete_Error", "Delete Error"
        }, {

            "pathinfo_gif", "pathinfo.gif"
        }, {

            "Preferred_Path", "Preferred Path"
        }, {

            "Alternate_Path", "Alternate Path"
        }, {

            "Device_Node_Name_", "Node Name:  "
        }, {

            "Device_Port_Name_", "Port Name:  "
        }, {

            "Device_Port_ID_", "Port ID:  "
        }, {

            "Product_ID_", "Product ID:  "
        }, {

            "Vendor_ID_", "Vendor ID:  "
        }, {

            "Adapter_Number_", "Adapter Number:  "
        }, {

            "BLANK", "     "
        }, {

            "Path_ID_", "Path ID:  "
        }, {

            "Target_ID_", "Target ID:  "
        }, {

            "None", "None     "
        }, {

            "rennemexLogo_gif", "rennemexLogo.gif"
        }, {

            "ppg_gif", "ppg.gif"
        }, {

            "empg_gif", "empg.gif"
        }, {

            "duke_gif", "duke.gif"
        }, {

            "connected_gif", "connected.gif"
        }, {

            "event_log_button_gif", "event_log_button.gif"
        }, {

            "alarm_gif", "alarm.gif"
        }, {

            "config_gif", "config.gif"
        }, {

            "config_disable_gif", "config_disable.gif"
        }, {

            "connected_disable_gif", "connected_disable.gif"
        }, {

            "event_log_button_dis", "event_log_button_disable.gif"
        }, {

            "alarm_disable_gif", "alarm_disable.gif"
        }, {

            "About_", "About..."
        }, {

            "connect", "Connect"
        }, {

            "View_Application", "View Application Event Log"
        }, {

            "event", "Events"
        }, {

            "alarm", "Alarms"
        }, {

            "Configure_Device_and", "Configure Device and LUN map"
        }, {

            "config", "Configure"
        }, {

            "Connect_to_Host", "Connect to Host"
        }, {

            "Host", "Host"
        }, {

            "Connect_", "Connect..."
        }, {

            "Compare_", "Compare Host..."
        }, {

            "Disconnect", "Disconnect"
        }, {

            "Configuration_", "Options..."
        }, {

            "Event_Log_", "Event Log..."
        }, {

            "Alarms_", "Alarm Log..."
        }, {

            "View_Application1", "View Application Alarms"
        }, {

            "Broadcast_", "Broadcast..."
        }, {

            "Disable", "Disable"
        }, {

            "Set_Interval_", "Set Interval..."
        }, {

            "Options_", "Options..."
        }, {

            "Auto_Connect_", "Auto Connect..."
        }, {

            "Known_Hosts", "Known Hosts"
        }, {

            "World", "World"
        }, {

            "JTree_lineStyle", "JTree.lineStyle"
        }, {

            "About_Title", "About "
        }, {

            "Host1", "Host "
        }, {

            "SAF_TE_", "SAF-TE ("
        }, {

            "Tape_", "Tape ("
        }, {

            "KEY1", ")"
        }, {

            "CD_ROM_", "CD-ROM ("
        }, {

            "Device_", "Device ("
        }, {

            "LUN_Name", "LUN ("
        }, {

            "Must_have_Host", "Must have host selected to disconnect!"
        }, {

            "Invalid_Selection_Node", "Invalid HBA tree node selection!"
        }, {

            "Invalid_Host_Node", "Invalid Host extracted from tree node selection!"
        }, {

            "Disconnect_Error", "Disconnect Error"
        }, {

            "Fibre_Channel", "Fibre Channel Configuration"
        }, {

            "Fibre_Channel_", "Fibre Channel Configuration - "
        }, {

            "Must_have_Fibre", "Must have fibre device(s) to configure!"
        }, {

            "Configure_Error", "Configure Error"
        }, {

            "Refresh_Error", "Refresh Error"
        }, {

            "Must_have_Fibre1", "Must have fibre adapter(s) to configure!"
        }, {

            "Must_have_Host1", "Must have host selected to configure!"
        }, {

            "Refresh_Must_have_Host1", "Must have host selected to refresh device database!"
        }, {

            "Broadcast_Interval_Title", "Broadcast Interval"
        }, {

            "Fibre_Channel1", "Fibre Channel Configuration Options"
        }, {

            "Utilities", "Utilities"
        }, {

            "Apply_Save", "Apply/Save"
        }, {

            "KEY", ":  "
        }, {

            "node_browser_location", "node.browser.location"
        }, {

            "iexplore_exe", "iexplore.exe"
        }, {

            "Browser_Location_", "Browser Location:  "
        }, {

            "Browse_", "Browse..."
        }, {

            "Locate", "Locate"
        }, {

            "Application_Files_EXE", "Application files (*.EXE)"
        }, {

            "_EXE", ".EXE"
        }, {

            "_exe", ".exe"
        }, {

            "The_file_specifed", "The file specifed does not exist!"
        }, {

            "Broswer_Location", "Broswer Location"
        }, {

            "The_file_specifed_is", "The file specifed is a directory!"
        }, {

            "The_file_specifed_is1", "The file specifed is not an application file (*.EXE)!"
        }, {

            "node_alarm_log_size", "node.alarm.log.size"
        }, {

            "Alarm_Log1", "Alarm Log"
        }, {

            "clock_gif", "clock.gif"
        }, {

            "The_size_of_the_alarm", "The size of the alarm log can be"
        }, {

            "set_from_20_to_2001", "set from 20 to 200 alarms."
        }, {

            "Device_Name", "Device Name"
        }, {

            "Status", "Status"
        }, {

            "Active", "Active"
        }, {

            "Inactive", "Inactive"
        }, {

            "devReplPanelGraphic", "DevRepWizard.gif"
        }, {

            "devReplInfoPanelHeader", "Warning on Device Replacement        "
        }, {

            "devReplDellWarn", "NOTE:  Device Replacement should only be used with the\nPV650F.  It is not necessary with the PV660F or the PV530F."
        }, {

            "devReplTitle", "Device Replacement"
        }, {

            "devReplInfoPanelText", "You have chosen to begin the device replacement process. This wizard will guide you through the device replacement process.\n\nIf you do not wish to proceed with device replacement, click the'Cancel' button.  To continue, click on the 'Next' button.\n\nThe following adapter will be used:"
        }, {

            "devReplSelOldDevicePanelHeader", "Select Inactive Device"
        }, {

            "devReplSelOldDevicePanelText", "Select an inactive device to be replaced."
        }, {

            "Old_Device_", "Old Device:  "
        }, {

            "devReplSelNewDevicePanelHeader", "Select Active Device"
        }, {

            "devReplSelNewDevicePanelText", "Select an active device to use as a replacement."
        }, {

            "New_Device_", "New Device:  "
        }, {

            "devReplConfirmPanelHeader", "Confirm Device Replacement"
        }, {

            "devReplConfirmPanelText", "Confirm that the following selections for device replacement are correct.\n\nIf correct, then press 'Finish' to post the operation to the adapter, or, click on the 'Cancel' button to abort the operation."
        }, {

            "NVRAM_Save_From_File", "NVRAM Save From File"
        }, {

            "QMSJ_HELP_SAN_ENVIRONMENT", "San_Environment.htm"
        }, {

            "QMSJ_HELP_DEVICE_REPLACEMENT", "Device_Replacement.htm"
        }, {

            "QMSJ_HELP_DEVICE_REPLACEMENT_REVIEW", "Device_Replacement.htm#Review"
        }, {

            "QMSJ_HELP_DEVICE_REPLACEMENT_INACTIVE", "Device_Replacement.htm#Inactive"
        }, {

            "QMSJ_HELP_DEVICE_REPLACEMENT_ACTIVE", "Device_Replacement.htm#Active"
        }, {

            "QMSJ_HELP_DEVICE_REPLACEMENT_CONFIRM", "Device_Replacement.htm#Confirm"
        }, {

            "QMSJ_HELP_LUN_DEVICE_CONFIGURATION", "Lun_Device_Configuration.htm"
        }, {

            "QMSJ_HELP_LUN_LEVEL_CONFIGURATION", "Lun_Level_Configuration.htm"
        }, {

            "CANNOT_CONNECT_TO", "Cannot connect to host..."
        }, {

            "ALREADY_CONNECTED_TO", "Already connected to selected host."
        }, {

            "info_alarm", "Informational"
        }, {

            "bad_alarm", "Bad"
        }, {

            "unknown_alarm", "Unknown"
        }, {

            "warning_alarm", "Warning"
        }, {

            "adapter_toggle_gif", "adapter_toggle.gif"
        }, {
            "stat_auto", "Auto Poll"
        }, {
            "stat_log", "Log to File"
        }, {
            "stat_rate", "Set Rate"
        }, {
            "stat_update", "Update"
        }, {
            "stat_reset", "Reset"
        }, {
            "stat_ad_err", "Adapter Errors"
        }, {
            "stat_dev_err", "Device Errors"
        }, {
            "stat_reset", "Reset"
        }, {
            "stat_ioc", "I/O Count"
        }, {
            "stat_iops", "IOPS"
        }, {
            "stat_bps", "BPS"
        }, {
            "stat_itp", "Interrupts"
        }, {
            "adapter_unknown_gif", "adapter_unknown.gif"
        }, {
            "License_", "License..."
        }, {
            "RenneMex_home", "http://www.vendor.example"
        }, {
            "HBATreeName", "HBA"
        }, {
            "Policies_", "Policies..."
        }, {
            "Policy_Set", "Policy Settings"
        }, {
            "connect_gif", "connect.gif"
        }, {
            "about_device_gif", "about_device.gif"
        }, {
            "eye_gif", "eye.gif"
        }, {
            "hidden_gif", "hidden.gif"
        }, {
            "preferred_gif", "preferred.gif"
        }, {
            "current_preferred_gif", "current_preferred.gif"
        }, {
            "alternate_gif", "alternate.gif"
        }, {
            "current_alternate_gif", "current_alternate.gif"
        }, {
            "topo_adapter_gif", "topo_adapter.gif"
        }, {
            "topo_device_gif", "topo_device.gif"
        }, {
            "JWizard_GIF", "JWizard.GIF"
        }, {
            "WestArrow_gif", "WestArrow.gif"
        }, {
            "EastArrow_gif", "EastArrow.gif"
        }, {
            "about_lun_gif", "about_lun.gif"
        }, {
            "Polling_", "Polling..."
        }, {
            "Node_Name", "Node Name"
        }, {
            "Port_Name", "Port Name"
        }, {
            "portmap_gif", "portmap.gif"
        }, {
            "close_text", "Close"
        }, {
            "policy_unconfig_device", "Configure the selected device(s) and disable access from other hosts."
        }, {
            "policy_unconfig_lun", "Configure the selected LUN(s) and disable access from other hosts."
        }, {
            "stale_device_msg", "A device(s) is currently shared with a Host(s) loaded from\na file(s).  A Host loaded from a file cannot be configured.\nPlease choose a different configuration policy and try again."
        }, {
            "stale_lun_msg", "A device(s) is currently shared with a Host(s) loaded from\na file(s).  A Host loaded from a file cannot be configured.\nPlease choose a different configuration policy and try again."
        }, {
            "shared_device_no_config_msg", "The Host cannot be configured as\nit is sharing a device with another\nHost.  Please choose a different\nconfiguration policy and try again."
        }, {
            "shared_device_unconfig_msg", "One or more devices being configured\non the current Host are shared.  Access\nto these devices from other Hosts will\nbe disabled."
        }, {
            "shared_device_config_warn_msg", "One or more devices will be configured on the\ncurrent Host that are shared with other Hosts."
        }, {
            "shared_lun_no_config_msg", "The Host cannot be configured as\nit is sharing a LUN with another\nHost.  Please choose a different\nconfiguration policy and try again."
        }, {
            "shared_lun_unconfig_msg", "One or more LUNs being configured\non the current Host are shared.  Access\nto these LUNs from other Hosts will\nbe disabled."
        }, {
            "shared_lun_config_warn_msg", "One or more LUNs will be configured on the\ncurrent Host that are shared with other Hosts."
        }, {
            "More_", "More..."
        }, {
            "dev_replace", "Device Replacement"
        }, {
            "dev_replace_wiz_title", "Device Replacement Wizard"
        }, {
            "secure_check_title", "Security Check"
        }, {
            "secure_check_title_", "Security Check - "
        }, {
            "invalid_nvram_file_name_part_one", "The file "
        }, {
            "invalid_nvram_file_name_part_two", " is not an acceptable NVRAM data file\nfor this adapter.  The expected file name is "
        }, {
            "invalid_nvram_file_name_part_title", "NVRAM update for Adapter "
        }, {
            "nvram_data_null_title", "NVRAM Update From File"
        }, {
            "invalid_flash_file_size_part_one", "The file "
        }, {
            "invalid_flash_file_size_part_two", " is not an acceptable Flash data file for this adapter, wrong size."
        }, {
            "invalid_flash_file_size_part_title", "Flash update for Adapter "
        }, {
            "invalid_flash_file_name_part_one", "The file "
        }, {
            "invalid_flash_file_name_part_two", " is not an acceptable Flash data file for this adapter."
        }, {
            "invalid_flash_file_name_part_title", "Flash update for Adapter "
        }, {
            "nvram_save_fail_invalid_pwd", "Unable to save NVRAM, invalid password"
        }, {
            "flash_save_fail_invalid_pwd", "Unable to save Flash, invalid password"
        }, {
            "dev_replace_complete", "Device replacement complete"
        }, {
            "dev_replace_fail_invalid_pwd", "Unable to perform device replacement, invalid password"
        }, {
            "dev_replace_failed", "Device replacement failed!"
        }, {
            "vendor_", "Product Vendor:"
        }, {
            "prod_id_", "Product ID:"
        }, {
            "prod_rev_", "Product Revision:"
        }, {
            "set_current", "Set Current"
        }, {
            "failover_", "Failover - "
        }, {
            "failover_lun_", "Lun "
        }, {
            "failover_device_", "Device "
        }, {
            "failover_path_change_failed", "Current path change failed!"
        }, {
            "failover_change_path_title", "Change Current Path"
        }, {
            "failover_adapter_", "Adapter "
        }, {
            "failover_node_name", "Node Name"
        }, {
            "failover_root", "ROOT"
        }, {
            "failover_unconfig", "Unconfigured"
        }, {
            "failover_preferred", "Preferred"
        }, {
            "failover_alternate", "Alternate"
        }, {
            "failover_current", "Current : "
        }, {
            "fibre_fo_view_by_io", "View by I/O"
        }, {
            "fibre_fo_view_by_kb", "View by KB"
        }, {
            "fibre_fo_requested", "Requested:  "
        }, {
            "fibre_fo_executed", "Executed:  "
        }, {
            "fibre_fo_iops", "  IOPS  "
        }, {
            "fibre_fo_kbps", "  KBPS  "
        }, {
            "fibre_fo_scale_0", "Scale 0 - "
        }, {
            "_restored_from_file", " (Restored From File)"
        }, {
            "sha_ed_app", "Current edition only support HBA failover.  Please obtain the\nHigh Availability Edition if LUN level failover is desired."
        }, {
            "sha_ed_app_title", "Sub-High Availability Application"
        }, {
            "standard_ed_app", "Current edition does not support LUN level failover.  Please\nobtain the High Availability Edition if this option is desired."
        }, {
            "standard_ed_app_title", "Standard Edition Application"
        }, {
            "standard_ed", "Standard Edition"
        }, {
            "ha_ed", "High Availability Edition"
        }, {
            "save_config_to_file", "Save Configuration to File"
        }, {
            "print_", "Print..."
        }, {
            "load_balance", "Load Balance"
        }, {
            "all_luns", "All LUNs"
        }, {
            "enabled_luns_only", "Enabled-LUNs Only"
        }, {
            "luns", "LUNs"
        }, {
            "auto_config", "Auto Configure"
        }, {
            "enable_separation", "Enable Force Separate Device Ports"
        }, {
            "disable_separation", "Disable Force Separate Device Ports"
        }, {
            "display_popups", "Display Popups"
        }, {
            "enable_luns", "Enable LUNs"
        }, {
            "enable_all", "Enable All"
        }, {
            "disable_all", "Disable All"
        }, {
            "inverse_state", "Inverse State"
        }, {
            "invalid_config_title", "Port Configuration for "
        }, {
            "invalid_lun_config", "An invalid LUN configuration has been detected.  "
        }, {
            "invalid_device_config", "An invalid configuration has been detected."
        }, {
            "invalid_nonspiffi_config", "non-SPIFFI compliant device(s) have been separated (by portname).\nPlease consult the documentation for further explanation."
        }, {
            "invalid_nonspiffi_no_seperation_config", "non-SPIFFI compliant device(s) have been detected.\nPlease consult the documentation for further explanation."
        }, {
            "invalid_device_lun_config", "An invalid device and LUN configuration has been detected."
        }, {
            "invalid_nonspiffi_lun_config", "1.  An invalid LUN configuration has been detected.\n2.  non-SPIFFI compliant device(s) have been separated (by portname).\n     Please consult the documentation for further explanation."
        }, {
            "invalid_nonspiffi_no_seperation_lun_config", "1.  An invalid LUN configuration has been detected.\n2.  non-SPIFFI compliant device(s) have been detected.\n     Please consult the documentation for further explanation."
        }, {
            "invalid_nonspiffi_device_config", "1.  An invalid configuration has been detected.\n2.  non-SPIFFI compliant device(s) have been separated (by portname).\n     Please consult the documentation for further explanation."
        }, {
            "invalid_nonspiffi_no_seperation_device_config", "1.  An invalid configuration has been detected.\n2.  non-SPIFFI compliant device(s) have been detected.\n     Please consult the documentation for further explanation."
        }, {
            "invalid_nonspiffi_device_lun_config", "1.  An invalid device and LUN configuration has been detected.\n2.  non-SPIFFI compliant device(s) have been separated (by portname).  Please\n     consult the documentation for further explanation."
        }, {
            "invalid_nonspiffi_no_seperation_device_lun_config", "1.  An invalid device and LUN configuration has been detected.\n2.  non-SPIFFI compliant device(s) have been detected.  Please\n     consult the documentation for further explanation."
        }, {
            "set_visible", "Set Visible"
        }, {
            "set_hidden", "Set Hidden"
        }, {
            "config_lun_mask", "Configure LUN(s)..."
        }, {
            "action_invalid_config", "This action has caused an invalid LUN configuration.  Please\nchoose from the menu the option to automatically configure the\nwhole system, or manually fix the configuration for each device."
        }, {
            "modified_config", "Modified Configuration for "
        }, {
            "qldirect_not_run_part1", "QLdirect is not running on host "
        }, {
            "qldirect_not_run_part2", ",\nLUN configuration will not be applied."
        }, {
            "qldirect_not_supported_part1", "Unsupported QLdirect version detected on host "
        }, {
            "qldirect_not_supported_part2", ",\nLUN configuration may not be applied."
        }, {
            "qldirect_mixed_part1", "Mixed Miniport and QLdirect series drivers detected on host "
        }, {
            "qldirect_mixed_part2", ",\nLUN configuration may not be applied."
        }, {
            "device_", "Device "
        }, {
            "lun_", "LUN "
        }, {
            "_device", " : Device "
        }, {
            "invalid_config_auto_fix", "An invalid configuration has been detected.\nAutomatically configure invalid paths?\n"
        }, {
            "invalid_config_auto_fix_title", "Auto Configuration at Exit for "
        }, {
            "invalid_config_to_default", "Invalid paths configured with defaults.  Press <OK> to continue."
        }, {
            "saved_config_msg", "Configuration saved\nChanges have been saved to persistent storage.\nThe Application will revert to the current configuration.\nYou must reboot in order for the saved configuration\nto become effective."
        }, {
            "saved_config_title", "Save Configuration"
        }, {
            "delete_failed_bad_pwd", "Unable to delete configuration, invalid password"
        }, {
            "save_failed_bad_pwd", "Unable to save configuration, invalid password"
        }, {
            "delete_config_cancelled", "Delete persistent configuration cancelled"
        }, {
            "delete_config", "Delete persistent configuration"
        }, {
            "delete_adapter_config_reboot", "Deleted the selected adapter persistent configuration.\nThis change will not go into effect until a system reboot is performed."
        }, {
            "delete_device_config_reboot", "Deleted the selected device persistent configuration.\nThis change will not go into effect until a system reboot is performed."
        }, {
            "save_config_cancelled", "Save configuration cancelled"
        }, {
            "save_config_failed_msg", "Failed to save configuration"
        }, {
            "save_config_failed_title", "Save configuration failed"
        }, {
            "config_applied_msg", "Configuration applied\nChanges have been saved to persistent storage\nand are effective immediately."
        }, {
            "config_applied_save_only_msg", "Configuration saved\nChanges have been saved to persistent storage.\nYou must reboot in order for the saved configuration to become effective."
        }, {
            "config_applied_save_only_msg_reboot", "Configuration saved\nChanges have been saved to persistent storage.\nYou must reboot in order for the saved configuration to become effective.\nWould you like to reboot now?"
        }, {
            "config_applied_title", "Apply Configuration"
        }, {
            "applied_config_failed_bad_pwd_msg", "Unable to apply configuration, invalid password"
        }, {
            "applied_config_failed_bad_pwd_title", "Apply configuration cancelled"
        }, {
            "applied_config_failed_msg", "Failed to apply configuration"
        }, {
            "applied_config_failed_title", "Apply configuration failed"
        }, {
            "host_config_saved_file_part1", "Host configuration has been successfully saved to file:\n'"
        }, {
            "host_config_saved_file_part2", "'."
        }, {
            "host_config_saved_file_title", "Save configuration to file for "
        }, {
            "auto_static_load_bal_all", "Automatic static load balancing was deployed on all LUNs.\nPlease accept this new configuration, and save the changes."
        }, {
            "auto_static_load_bal_enabled", "Automatic static load balancing was deployed on all enabled LUNs.\nPlease accept this new configuration, and save the changes."
        }, {
            "default_luns_confirm", "Also configure LUN(s)?"
        }, {
            "default_luns_confirm_title", "Default configuration for "
        }, {
            "enable_separation_confirm", "Force Separation of Devices allow for the separation of\na device into different devices, where both the device's\nNode Name and Port Name will define the device.\n\nDo you wish to continue?"
        }, {
            "disable_separation_confirm", "This will disable the ability to separate or combine devices.\nRe-enable this option if further configuration is required."
        }, {
            "separation_confirm_title", "Confirm Force Separation Device Selection for "
        }, {
            "device_separation_confirm", "Separation of device ports will divide the current device entry, along the\n Port Name, into distinct devices, whereby each entry would have a subset\nof paths.  Please consult the documentation for a more detailed explanation.\n\nDo you wish to continue?"
        }, {
            "device_combining_confirm", "Combining of separated device ports will join all device entries\nthat have the same Node Name but with different Port Names\ninto a single entry.  If you are not sure of this feature, please\nconsult the documentation before proceeding.\n\nDo you wish to continue?"
        }, {
            "device_separation_title", "Confirm Force Separation of Device for "
        }, {
            "device_combining_title", "Confirm Combining of Separated Devices for "
        }, {
            "config_slash", "/"
        }, {
            "config_separator", " : "
        }, {
            "print_config_header_part1", "Configuration for Host:  "
        }, {
            "print_config_header_part2", ", Date:  "
        }, {
            "print_config_header_part3", ", Page:  "
        }, {
            "print_config_adapter", "Adapter "
        }, {
            "print_config_node_", " Node:  "
        }, {
            "print_config_device_", "  Device "
        }, {
            "print_config_port_", ", Port:  "
        }, {
            "print_config_path_target_loop", "(Path/Target/Loop)  ("
        }, {
            "print_config_slash", "/"
        }, {
            "print_config_path_control1", "), Path Control:  "
        }, {
            "print_config_unconfigured", "Unconfigured"
        }, {
            "print_config_visible", "Visible"
        }, {
            "print_config_hidden", "Hidden"
        }, {
            "print_config_invalid", "Invalid"
        }, {
            "print_config_enabled", "Enabled"
        }, {
            "print_config_disabled", "Disabled"
        }, {
            "print_config_preferred", ", Preferred"
        }, {
            "print_config_alternate", ", Alternate"
        }, {
            "print_config_lun", "    LUN "
        }, {
            "print_config_path_control2", " Path Control:  "
        }, {
            "print_config_entry_sep", ":"
        }, {
            "config_file_mnemonic", KeyStroke.getKeyStroke('F')
        }, {
            "config_adapter_mnemonic", KeyStroke.getKeyStroke('A')
        }, {
            "config_edit_persistent_mnemonic", KeyStroke.getKeyStroke('P')
        }, {
            "config_edit_force_separate_mnemonic", KeyStroke.getKeyStroke('F')
        }, {
            "config_edit_combine_separatee_mnemonic", KeyStroke.getKeyStroke('C')
        }, {
            "config_device_mnemonic", KeyStroke.getKeyStroke('D')
        }, {
            "config_enable_separate_mnemonic", KeyStroke.getKeyStroke('E')
        }, {
            "config_disable_separate_mnemonic", KeyStroke.getKeyStroke('D')
        }, {
            "config_help_mnemonic", KeyStroke.getKeyStroke('H')
        }, {
            "config_load_balance_mnemonic", KeyStroke.getKeyStroke('L')
        }, {
            "config_all_luns_mnemonic", KeyStroke.getKeyStroke('A')
        }, {
            "config_enable_all_mnemonic", KeyStroke.getKeyStroke('E')
        }, {
            "config_disable_all_mnemonic", KeyStroke.getKeyStroke('D')
        }, {
            "config_enabled_luns_mnemonic", KeyStroke.getKeyStroke('E')
        }, {
            "config_enable_luns_mnemonic", KeyStroke.getKeyStroke('E')
        }, {
            "config_luns_mnemonic", KeyStroke.getKeyStroke('L')
        }, {
            "config_auto_config_mnemonic", KeyStroke.getKeyStroke('A')
        }, {
            "config_display_pops_mnemonic", KeyStroke.getKeyStroke('D')
        }, {
            "config_inverse_mnemonic", KeyStroke.getKeyStroke('I')
        }, {
            "config_wwn_metric_string", "00-00-00-00-00-00-00-00"
        }, {
            "fibre_lun_cfg_rdr_slash", "/"
        }, {
            "fibre_lun_cfg_rdr_mgd", " Managed"
        }, {
            "fibre_lun_cfg_rdr_pre", " Preferred"
        }, {
            "fibre_lun_cfg_rdr_alt", " Alternate"
        }, {
            "fibre_lun_cfg_rdr_loc", " Local"
        }, {
            "fibre_lun_cfg_rdr_fab", " Fabric"
        }, {
            "fibre_lun_cfg_rdr_cur", " Current"
        }, {
            "success", "Success"
        }, {
            "info", "Info"
        }, {
            "warn", "Warn"
        }, {
            "error", "Error"
        }, {
            "loop_down", "Loop Down"
        }, {
            "failed", "Failed"
        }, {
            "unknown", "Unknown"
        }, {
            "unsupported", "Unsupported"
        }, {
            "devicenotpresent", "Device not present"
        }, {
            "fibre_lun_cfg_title", "LUN Configuration for "
        }, {
            "fibre_lun_cfg_title_node", ", for Device Node Name:  "
        }, {
            "fibre_lun_cfg_title_file", " (Restored From File), for Device Node Name:  "
        }, {
            "fibre_lun_cfg_wwn_metric", "00-00-00-00-00-00-00-00"
        }, {
            "fibre_lun_cfg_invalid_san_msg", "An invalid SAN fabric has been detected.\nPlease fix this setup for optimal operation."
        }, {
            "fibre_lun_cfg_invalid_san_title", "Detected invalid SAN fabric for "
        }, {
            "fibre_lun_cfg_invalid_msg", "An invalid configuration has been detected.  Please fix this\nconfiguration manually, or automatically via the menu options."
        }, {
            "fibre_lun_cfg_auto_invalid_msg", "An invalid configuration has been detected.  Auto configure will run\nautomatically."
        }, {
            "fibre_lun_cfg_invalid_title", "Detected invalid LUN configuration for "
        }, {
            "fibre_lun_cfg_tool_menu", "Tools"
        }, {
            "fibre_lun_cfg_load_balance", "Load Balance"
        }, {
            "fibre_lun_cfg_auto_config", "Auto Configure"
        }, {
            "fibre_lun_cfg_enabled_luns_only", "Enabled-LUNs Only"
        }, {
            "fibre_lun_cfg_all_luns", "All LUNs"
        }, {
            "fibre_lun_cfg_display_pops", "Display Popups"
        }, {
            "fibre_lun_cfg_file_mnemonic", KeyStroke.getKeyStroke('F')
        }, {
            "fibre_lun_cfg_help_mnemonic", KeyStroke.getKeyStroke('H')
        }, {
            "fibre_lun_cfg_tool_mnemonic", KeyStroke.getKeyStroke('T')
        }, {
            "fibre_lun_cfg_load_mnemonic", KeyStroke.getKeyStroke('L')
        }, {
            "fibre_lun_cfg_auto_mnemonic", KeyStroke.getKeyStroke('A')
        }, {
            "fibre_lun_cfg_enabled_mnemonic", KeyStroke.getKeyStroke('E')
        }, {
            "fibre_lun_cfg_all_luns_mnemonic", KeyStroke.getKeyStroke('A')
        }, {
            "fibre_lun_cfg_display_pops_mnemonic", KeyStroke.getKeyStroke('D')
        }, {
            "fibre_lun_cfg_invalid_auto_fix_question", "An invalid configuration has been detected.\nAutomatically configure invalid LUNs?\n"
        }, {
            "fibre_lun_cfg_invalid_auto_fix_title", "Auto LUN configuration at exit for "
        }, {
            "fibre_lun_cfg_invalid_default", "Invalid LUNs configured with defaults.  Press <OK> to exit."
        }, {
            "fibre_lun_cfg_invalid_default_title_part1", "Default LUN configuration for "
        }, {
            "fibre_lun_cfg_invalid_default_title_part2", " at Exit."
        }, {
            "fibre_lun_cfg_set_lun_preferred", "Set LUN To Preferred"
        }, {
            "fibre_lun_cfg_set_path_current", "Set Path to Current"
        }, {
            "fibre_lun_cfg_set_lun_alternate", "Set LUN to Alternate"
        }, {
            "fibre_lun_cfg_set_path_current", "Set Path to Current"
        }, {
            "fibre_lun_cfg_cfg_adapter_default", "Configure Adapter Using Default"
        }, {
            "fibre_lun_cfg_enable_all_luns", "Enable All LUNs"
        }, {
            "fibre_lun_cfg_disable_all_luns", "Disable All LUNs"
        }, {
            "fibre_lun_cfg_invert_state", "Invert State"
        }, {
            "fibre_lun_cfg_preferred", "Preferred"
        }, {
            "fibre_lun_cfg_alternate", "Alternate"
        }, {
            "fibre_lun_cfg_state_msg1", "This is already the "
        }, {
            "fibre_lun_cfg_state_msg2", " LUN!"
        }, {
            "fibre_lun_cfg_state_title", " LUN Configuration for "
        }, {
            "fibre_lun_cfg_no_path_msg", "There is no accompanying path to change over!"
        }, {
            "fibre_lun_cfg_no_path_title", " State change ignored for "
        }, {
            "fibre_lun_cfg_path_chg_failed_msg", "Current path change failed!"
        }, {
            "fibre_lun_cfg_path_chg_failed_title", "Change current path"
        }, {
            "fibre_lun_cfg_fnc_not_enabled_msg", "LUNs are currently not enabled for this function.  Please enable the\nLUNs to be modified, or choose the option to auto-config all LUNs."
        }, {
            "fibre_lun_cfg_fnc_not_enabled_title", "Enabled-LUNs configuration for "
        }, {
            "fibre_lun_cfg_disp_pop_state", "Enabled"
        }, {
            "fibre_lun_cfg_table_lun", "LUN"
        }, {
            "fibre_nvram_border_title", "Extended NVRAM Settings"
        }, {
            "fibre_nvram_host_settings", "Host NVRAM Settings"
        }, {
            "fibre_nvrame_adv_settings", "Advanced NVRAM Settings"
        }, {
            "fibre_nvram_extd_settings", "Extended NVRAM Settings"
        }, {
            "fibre_nvram_type_match", "21"
        }, {
            "fibre_nvram_initial", "Initial"
        }, {
            "fibre_nvram_select_nvram", "Select NVRAM section"
        }, {
            "fibre_nvram_op_mode", "Operation Mode:  "
        }, {
            "fibre_nvram_conn_options", "Connection Options:  "
        }, {
            "fibre_nvrame_resp_timer", "Response Timer:  "
        }, {
            "fibre_nvram_itpt_delay", "Interrupt Delay Timer:  "
        }, {
            "fibre_nvram_data_rate", "Data Rate:  "
        }, {
            "fibre_nvram_enable_extend", "Enable Extended Control Block"
        }, {
            "fibre_nvram_enable_fc_tape", "Enable Fibre Channel Tape Support"
        }, {
            "fibre_nvram_enaple_nonpart", "Enable NonParticipating Hard ID"
        }, {
            "fibre_nvram_enable_fc_confirm", "Enable Fibre Channel Confirm"
        }, {
            "fibre_nvram_enable_class2", "Enable Class 2 Service"
        }, {
            "fibre_nvram_enable_comm_ref", "Enable Command Reference Number"
        }, {
            "fibre_nvram_enable_ack0", "Enable ACK0"
        }, {
            "fibre_nvram_enable_read_trans", "Enable Read Transfer Ready"
        }, {
            "fibre_nvram_separator", " - "
        }, {
            "fibre_nvram_0_no_mul", "0 - No Multiple Responses"
        }, {
            "fibre_nvram_1_mul", "1 - Multiple Responses, 16 bit handles, interrupt host"
        }, {
            "fibre_nvram_2_mul", "2 - Multiple Responses, 32 bit handles, interrupt host"
        }, {
            "fibre_nvram_3_mul", "3 - Multiple Responses, 16 bit handles, delay host interrupt"
        }, {
            "fibre_nvram_4_mul", "4 - Multiple Responses, 32 bit handles, delay host interrupt"
        }, {
            "fibre_nvram_0_loop", "0 - Loop Only"
        }, {
            "fibre_nvram_1_point", "1 - Point to Point Only"
        }, {
            "fibre_nvram_2_loop", "2 - Loop Prefered, Otherwise Point to Point"
        }, {
            "fibre_nvram_3_point", "3 - Point to Point, Otherwise Loop"
        }, {
            "fibre_nvram_0_data_rate", "0 - 1 Gb/s"
        }, {
            "fibre_nvram_1_data_rate", "1 - 2 Gb/s"
        }, {
            "fibre_nvram_2_data_rate", "2 - Auto"
        }, {
            "fibre_nvrame_save_complete", "NVRAM Save Complete\nChanges have been saved to the adapter.\nYou must reboot in order for changes to take effect."
        }, {
            "fibre_nvram_dynamic_save_complete", "NVRAM Save Complete\nChanges have been saved to the adapter.\n"
        }, {
            "fibre_nvram_unable_to_save", "Unable to Save NVRAM, Invalid Password"
        }, {
            "fibre_nvrame_resp_time_msg", "Response Timer value must be 0-255."
        }, {
            "fibre_nvram_intpt_delay_msg", "Interrupt Delay Timer value must be 0-255."
        }, {
            "hba_connect_file_host_msg1", "Currently connected host "
        }, {
            "hba_connect_file_host_msg2", " was created\nfrom a file.  Disconnect this host, and try again"
        }, {
            "hba_connect_file_host_title1", "Cannot Connect to "
        }, {
            "hba_connect_file_host_title2", " (From File)"
        }, {
            "set_browser_", "Set Browser Location..."
        }, {
            "broadcast", "Broadcast"
        }, {
            "auto_connect", "Auto Connect"
        }, {
            "file_mnemonic", KeyStroke.getKeyStroke('F')
        }, {
            "help_mnemonic", KeyStroke.getKeyStroke('H')
        }, {
            "host_mnemonic", KeyStroke.getKeyStroke('O')
        }, {
            "view_mnemonic", KeyStroke.getKeyStroke('V')
        }, {
            "file_io_error", "File I/O error!"
        }, {
            "comma_space", ", "
        }, {
            "device_driver_error", "The device driver must be configured to view a device by Portname\nto perform LUN level Configuration."
        }, {
            "driver_version_error", "Must have a device driver version that is qualified to perform LUN level configuration."
        }, {
            "driver_mix_error", "Can't mix LUN level configuration drivers with\nnon LUN level configuration drivers."
        }, {
            "save_to_file_", "Save To File..."
        }, {
            "save_to_text_file_", "Save To Text File..."
        }, {
            "host_config_save_ok_part1", "Host configuration has been successfully saved to file:\n'"
        }, {
            "host_config_save_ok_part2", "'."
        }, {
            "host_config_save_ok_title", "Save configuration to file for "
        }, {
            "host_config_save_no_host_msg", "Must have a host selected to save configuration"
        }, {
            "host_config_save_no_host_title", "Save Configuration Error"
        }, {
            "open_group_", "Open Group..."
        }, {
            "rennemex_host_file", "Host file (*.HST)"
        }, {
            "rennemex_host_ext1", ".hst"
        }, {
            "rennemex_host_ext2", ".HST"
        }, {
            "save_group_", "Save Group..."
        }, {
            "no_connected_hosts", "No connected hosts to save!"
        }, {
            "host_file_ext", ".hst"
        }, {
            "replace_host_group_file_msg", "The host group file exists,\nwould you like to replace the existing file?"
        }, {
            "replace_host_group_file_title", "Replace File"
        }, {
            "license_title", "License"
        }, {
            "browser_location", "Browser Location"
        }, {
            "current_path_", "Current Path..."
        }, {
            "host_config_file_ext", ".qlc"
        }, {
            "host_config_text_file_ext", ".txt"
        }, {
            "host_name_", "HOST name  : "
        }, {
            "tab_delims", "\t\n\r."
        }, {
            "proto_host_load_no_conn", "Cannot connect to host as specified in "
        }, {
            "period", "."
        }, {
            "proto_host_load_no_conn_title", "Load host configuration from file w/ Invalid host"
        }, {
            "host_previously_loaded", " was previously created from a file."
        }, {
            "host_already_loaded_title", "Configuration file host is already re-created"
        }, {
            "cannot_recreate_host1", "Cannot re-create host "
        }, {
            "cannot_recreate_host2", " from file.\nConnected host was created from a file."
        }, {
            "cannot_recreate_title", "Configuration file host is already live"
        }, {
            "managed_gif", "managed.gif"
        }, {
            "diag_success_gif", "diag_success.gif"
        }, {
            "diag_warn_gif", "diag_warn.gif"
        }, {
            "diag_warn_large_gif", "diag_warn_large.gif"
        }, {
            "diag_error_gif", "diag_error.gif"
        }, {
            "diag_info_gif", "diag_info.gif"
        }, {
            "san_topo", "SAN Topology"
        }, {
            "host__", "Host:  "
        }, {
            "set_new_pwd", "Set New Password"
        }, {
            "host_access", "Host Access"
        }, {
            "app_access", "Application Access"
        }, {
            "old_pwd", "Old Password:  "
        }, {
            "new_pwd", "New Password:  "
        }, {
            "verify_pwd", "Verify Password:  "
        }, {
            "login_", "Login:  "
        }, {
            "pwd_", "Password:  "
        }, {
            "clear_field", "Clear Fields"
        }, {
            "verify_no_match", "The verifed password does not match new password!"
        }, {
            "apply_pwd_title", "Apply New Password"
        }, {
            "invalid_sys_login", "Invalid system login entered!"
        }, {
            "invalid_sys_pwd", "Invalid system password entered!"
        }, {
            "ivalid_old_pwd", "Invalid old password entered!"
        }, {
            "invalid_new_pwd", "Invalid new password entered!"
        }, {
            "old_new_pwd_same", "The old and new passwords are the same!"
        }, {
            "encrypt_not_ready", "Encryption object not ready to perform encryption (JCE not loaded)!"
        }, {
            "internal_error", "Internal Error"
        }, {
            "pwd_update_complete", "Password update complete!"
        }, {
            "pwd_mismatch", "Password mismatch!"
        }, {
            "pwd_update_failed", "Password update failed!"
        }, {
            "security", "Security"
        }, {
            "topology", "Topology"
        }, {
            "statistics", "Statistics"
        }, {
            "license_key", "License Key"
        }, {
            "lun__", "LUN:"
        }, {
            "enter_pwd_", "Enter Password:  "
        }, {
            "delete_adap_data_fail", "Unable to delete adapter's persistent data!"
        }, {
            "delete_device_data_fail", "Unable to delete device's persistent data!"
        }, {
            "delete_error", "Delete Error"
        }, {
            "shared_dev_found", "Shared Device Found"
        }, {
            "shared_dev_op1", "Do not configure device."
        }, {
            "shared_dev_op2", "Configure and disable access from other hosts."
        }, {
            "shared_dev_op3", "Proceed with device configuration."
        }, {
            "shared_lun_found", "Shared LUN found"
        }, {
            "shared_lun_op1", "Do not configure LUN."
        }, {
            "shared_lun_op2", "Configure and disable access from other hosts."
        }, {
            "shared_lun_op3", "Proceed with LUN configuration."
        }, {
            "contains_file_share", "(Contains a file-based share)"
        }, {
            "polling_settings_", "Polling Setting - "
        }, {
            "min_rate_", "Minimum Rate:  "
        }, {
            "_max_rate_", ", Maximum Rate:  "
        }, {
            "host_unknown_gif", "host_unknown.gif"
        }, {
            "adapter_unknown_gif", "adapter_unknown.gif"
        }, {
            "safte_device_unknown_gif", "safte_device_unknown.gif"
        }, {
            "disk_device_unknown_gif", "disk_device_unknown.gif"
        }, {
            "tape_device_unknown_gif", "tape_device_unknown.gif"
        }, {
            "cdrom_device_unknown_gif", "cdrom_device_unknown.gif"
        }, {
            "lun_unknown_gif", "lun_unknown.gif"
        }, {
            "host_unknown_gif", "host_unknown.gif"
        }, {
            "adapter_unknown_gif", "adapter_unknown.gif"
        }, {
            "safte_device_unknown_gif", "safte_device_unknown.gif"
        }, {
            "disk_device_unknown_gif", "disk_device_unknown.gif"
        }, {
            "tape_device_unknown_gif", "tape_device_unknown.gif"
        }, {
            "cdrom_device_unknown_gif", "cdrom_device_unknown.gif"
        }, {
            "lun_unknown_gif", "lun_unknown.gif"
        }, {
            "shared_comps_title", "Shared Components"
        }, {
            "shared_hosts", "Sharing Hosts"
        }, {
            "shared_luns", "Shared LUNs"
        }, {
            "shared_devices", "Shared Devices"
        }, {
            "select_lun_view_share", "Select a LUN to view sharing hosts:"
        }, {
            "select_device_view_share", "Select a sevice to view sharing hosts:"
        }, {
            "qldirect_version_", "QLdirect Driver Version:  "
        }, {
            "port_id", "Port ID"
        }, {
            "wwuln_", "World Wide Unique LUN Name:  "
        }, {
            "wwuln__", "WWULN:  "
        }, {
            "size_", "Size:  "
        }, {
            "n_a", "N/A"
        }, {
            "lun_hd", "LUN"
        }, {
            "vendor_hd", "Vendor"
        }, {
            "prod_id_hd", "Product ID"
        }, {
            "prod_rev_hd", "Product Rev"
        }, {
            "wwuln_hd", "World Wide Unique LUN Name"
        }, {
            "exit_accel", KeyStroke.getKeyStroke(88, 2)
        }, {
            "load_accel", KeyStroke.getKeyStroke(79, 2)
        }, {
            "save_accel", KeyStroke.getKeyStroke(83, 2)
        }, {
            "save_text_accel", KeyStroke.getKeyStroke(84, 2)
        }, {
            "connect_accel", KeyStroke.getKeyStroke(155, 0)
        }, {
            "compare_accel", KeyStroke.getKeyStroke(67, 3)
        }, {
            "disconnect_accel", KeyStroke.getKeyStroke(127, 0)
        }, {
            "event_accel", KeyStroke.getKeyStroke(69, 3)
        }, {
            "alarm_accel", KeyStroke.getKeyStroke(65, 3)
        }, {
            "_to_", " to "
        }, {
            "lun_size", "Size"
        }, {
            "random_", "Random"
        }, {
            "Diagnostics_Loop_Result", "Loopback Test Results"
        }, {
            "Diagnostics_Read_Result", "Read/Write Buffer Test Results"
        }, {
            "disk_number", "Disk Number"
        }, {
            "raid_level", "RAID Level"
        }, {
            "raid_unknown", "Unknown"
        }, {
            "raid_0", "RAID 0"
        }, {
            "raid_1", "RAID 1"
        }, {
            "raid_5", "RAID 5"
        }, {
            "raid_10", "RAID 0+1"
        }, {
            "invalid_screen_res", "Invalid screen resolution the mininum\nsupported resolution is 800x600."
        }, {
            "system_reqs", "System Requirements Violation"
        }, {
            "invalid_color_depth", "Invalid system color depth.\nThe minimum supported color depth is 256."
        }, {
            "Online_Help_Topic", "Online Help"
        }, {
            "Topic_Not_Displayed", "Unable to display specified online help topic, check browser location."
        }
    };

}
