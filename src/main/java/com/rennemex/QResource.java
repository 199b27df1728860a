/*
 * A ListResourceBundle whose table maps keys to display texts, settings key names, file names and
 * two non-string objects. ResourceBundle finds it by class name and reads the table through
 * getContents. Callers fetch strings with getString and the date objects with getObject.
 */
package com.rennemex;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.ListResourceBundle;

/**
 * The program's own resource bundle, loaded by {@link QConstants} under the name
 * com.rennemex.QResource: texts of the shell's screens, names of settings keys and log files, and
 * the date format of the event and alarm logs. The date format holds no comma, since the log
 * lines are split at commas.
 */
public class QResource extends ListResourceBundle
{
    /**
     * Declared public, which widens the protected method of ListResourceBundle. It returns the
     * shared static table itself, not a copy.
     */
    public Object[][] getContents()
    {
        return contents;
    }

    /**
     * Every caller gets the same instances from this table, including the single SimpleDateFormat
     * and Date. The date pattern always yields 19 characters, for example two-digit month, day,
     * hour, minute and second plus a four-digit year. long_date is built once, in the default time
     * zone, when the class loads. Some texts are fragments meant to be joined, for example
     * The_size_of_the_event followed by set_from_20_to_200. tab_delims holds tab, newline and
     * carriage return for use as tokenizer delimiters.
     */
    static final Object contents[][] = {
        // settings keys and file names
        {"node_browser_location", "node.browser.location"},
        {"iexplore_exe", "iexplore.exe"},
        {"warn_display_key", "node.option.warning.display"},
        {"node_option_warning_persist_enable", "node.option.warning.persist.enable"},
        {"node_option_config_change_persist_enable", "node.option.config.change.persist.enable"},
        {"node_browse_company_website", "node.browse.company.website"},
        {"alarms_txt", "alarms.txt"},
        {"events_txt", "events.txt"},
        {"hosts_txt", "hosts.txt"},
        {"node_alarm_log_size", "node.alarm.log.size"},
        {"node_log_size", "node.event.log.size"},
        {"node_log", "node.event.log.informational"},
        {"node_log_warning", "node.event.log.warning"},
        {"line_separator", "line.separator"},
        {"tab_delims", "\t\n\r"},
        {"true", "true"},
        {"false", "false"},
        {"date_formatter", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss")},
        {"long_date", new GregorianCalendar(2000, 11, 28, 23, 58, 58).getTime()},
        // online help (QMSJHelp)
        {"QDialog.helpDir", "help"},
        {"QDialog.filePrefix", "file://"},
        // buttons and menus
        {"OK", "OK"},
        {"Cancel", "Cancel"},
        {"Apply", "Apply"},
        {"Clear", "Clear"},
        {"close", "Close"},
        {"next", "Next"},
        {"prev", "Previous"},
        {"Connect", "Connect"},
        {"Connect_", "Connect..."},
        {"Connect_to_Host", "Connect to Host"},
        {"Enter_Host_Name_or_IP", "Enter hostname or IP address:"},
        {"Configuration_", "Options..."},
        {"Options", "Options"},
        {"RenneMex_home", "http://www.vendor.example"},
        // event log
        {"event", "Events"},
        {"Event_Log", "Event Log"},
        {"Event_Log_", "Event Log..."},
        {"Event_Log_Name", " Event Log"},
        {"View_Application", "View Application Event Log"},
        {"event_hdr_type", "Type"},
        {"event_hdr_time", "Time Stamp"},
        {"event_hdr_message", "Message"},
        {"event_details", "Event Details"},
        {"clear_events_msg", "Clear all the entries of the event log?"},
        {"clear_events_title", "Clear Event Log"},
        {"Invalid_Event", "Invalid event severity '"},
        // alarm log
        {"alarm", "Alarms"},
        {"Alarms_", "Alarm Log..."},
        {"Alarm_Log", " Alarm Log"},
        {"Alarm_Log1", "Alarm Log"},
        {"View_Application1", "View Application Alarms"},
        {"alarm_hdr_time", "Time Stamp"},
        {"alarm_hdr_name", "Host Name"},
        {"alarm_hdr_id", "Adapter"},
        {"alarm_hdr_app", "Application"},
        {"alarm_hdr_desc", "Description"},
        {"alarm_details", "Alarm Details"},
        {"clear_alarms_msg", "Clear the alarms shown from the alarm log?"},
        {"clear_alarms_title", "Clear Alarm Log"},
        {"info_alarm", "Informational"},
        {"warning_alarm", "Warning"},
        {"bad_alarm", "Bad"},
        {"unknown_alarm", "Unknown"},
        // options dialog
        {"Log_Size", "Log Size"},
        {"Log_Size_", "Log Size:  "},
        {"Log_Informational", "Log Informational Events"},
        {"Log_Warning_Events", "Log Warning Events"},
        {"Invalid_Log_Size", "Invalid log size entered"},
        {"Invalid_Log_Size1", "Invalid log size entered!"},
        {"The_size_of_the_event", "The size of the event log can be"},
        {"The_size_of_the_alarm", "The size of the alarm log can be"},
        {"set_from_20_to_200", " set from 20 to 200 events."},
        {"set_from_20_to_2001", "set from 20 to 200 alarms."},
        {"config_alarm_auto", "auto"},
        {"config_alarm_confirm", "confirm"},
        {"config_alarm_ignore", "ignore"},
        {"option_cfg_change_1", "Refresh automatically on a configuration change"},
        {"option_cfg_change_2", "Ask before refreshing on a configuration change"},
        {"option_cfg_change_3", "Ignore configuration changes"},
        // charts
        {"chart_config_title", "Chart Settings"},
        {"chart_trace_color", "Color"},
        {"chart_trace_color_", "Color:"},
        {"chart_line_style", "Line Style"},
        {"chart_solid_line", "Solid"},
        {"chart_dashed_line", "Dashed"},
        {"chart_hide_trace", "Hide"},
        {"chart_max", "Max"},
    };
}
