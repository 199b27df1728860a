/*
 * Requests the switch's sensor table with extended command 0x200 and an empty request, then
 * decodes the reply into per-sensor index, status and type bytes plus three temperature ints.
 * unpack must succeed before the getters mean anything; until then every index and status is 0.
 * Each named sensor owns a fixed slot in the index table, and the byte stored there picks that
 * sensor's entry in the status table. An index equal to MAX_SENSOR_COUNT marks the sensor as
 * absent.
 */
package com.rennemex.device.fcfabric.util.messages;

public class UtilMsgSensorStatus extends UtilMsgConfig
{

    int sensorCount = 0;
    /**
     * Sized by MAX_SENSOR_COUNT, which is static and so is set before these instance arrays are
     * created; unpack overwrites their contents in place.
     */
    byte[] sensorIndex  = new byte[MAX_SENSOR_COUNT];
    byte[] sensorStatus = new byte[MAX_SENSOR_COUNT];
    byte[] sensorType   = new byte[MAX_SENSOR_COUNT];
    int temp1  = 0;
    int temp2  = 0;
    int temp3  = 0;

    /**
     * Twelve slots are decoded from every reply, and the value 12 in an index slot means the
     * sensor is absent.
     */
    private static int  MAX_SENSOR_COUNT = 12;
    private static int  SENSOR_COUNT_OFFSET = 0;
    private static int  SENSOR_TABLE_OFFSET = 4;
    private static int  SENSOR_DATA_OFFSET  = 16;
    private static int  TEMP_ONE_OFFSET     = 64;
    private static int  TEMP_TWO_OFFSET     = 68;
    private static int  TEMP_THREE_OFFSET   = 72;

    private static int  POWER_SUPPLY_1 = 0;  
    private static int  POWER_SUPPLY_2 = 1;   
    private static int  FAN_1          = 2;  
    private static int  FAN_2          = 3; 
    private static int  FAN_3          = 4; 
    private static int  TEMP_1         = 5;
    private static int  TEMP_2         = 6;  
    private static int  TEMP_3         = 7;  
    private static int  TEMP_4         = 8;
    private static int  TEMP_5         = 9;        
    private static int  TEMP_6         = 10;        

    /**
     * SENSOR_STATUS_NOT_PRESENT (6) is also what the getters return for an absent sensor.
     */
    public static byte SENSOR_STATUS_UNKNOWN     = 1;
    public static byte SENSOR_STATUS_OTHER       = 2;
    public static byte SENSOR_STATUS_OK          = 3;
    public static byte SENSOR_STATUS_WARNING     = 4;
    public static byte SENSOR_STATUS_FAILED      = 5;
    public static byte SENSOR_STATUS_NOT_PRESENT = 6;
    
    

    private static final int REQ_DATA_LENGTH = 0 ;
    private static final int REQ_EXT_COMMAND = 0x200; // 512-decimal

    public UtilMsgSensorStatus(UtilDestination deviceLocator, UtilEventListener listener) {
        super(deviceLocator, listener, REQ_DATA_LENGTH, REQ_EXT_COMMAND);
    }

    public boolean setSetCommand() {
        return false;
    }

    public boolean setGetCommand() {
        return true;
    }

    public boolean getIsSetCommand() {
        return false;
    }

    public boolean pack() {
        if (!super.pack()) {
            return false;
        }
        return true;
    }

    public boolean unpack()
    {
        if (!super.unpack())
        {
            return false;
        } 

        byte[] dataBuffer = getResponsePayloadData();
        // A missing payload sets status 5 and leaves the previously decoded values in place.
        if (dataBuffer == null)
        {
            setStatus(5);
            return false;
        }

        sensorCount = dataBuffer[SENSOR_COUNT_OFFSET];
        // Index bytes are consecutive from byte 4, while status and type sit in four-byte records
        // from byte 16. For i = 2 the index is at byte 6, the status at byte 24 and the type at
        // byte 27. The last record (i = 11) ends at byte 63, just before the temperature ints at
        // 64, 68 and 72.
        for(int i = 0; i < MAX_SENSOR_COUNT; i++) {
            sensorIndex[i]  = dataBuffer[SENSOR_TABLE_OFFSET + i];
            sensorStatus[i] = dataBuffer[SENSOR_DATA_OFFSET + (i * 4)];
            sensorType[i]   = dataBuffer[SENSOR_DATA_OFFSET + ((i * 4) + 3)];
        }
         
        temp1   = decodeInt(dataBuffer, TEMP_ONE_OFFSET);
        temp2   = decodeInt(dataBuffer, TEMP_TWO_OFFSET);
        temp3   = decodeInt(dataBuffer, TEMP_THREE_OFFSET);
        
        return true;
    }

    
    public int getPowerSupplyOneStatus() {
        // The slot's index byte is used directly as a position in sensorStatus; for example, an
        // index of 3 returns the status read from payload byte 28.
        byte index = sensorIndex[POWER_SUPPLY_1];
        if(index == MAX_SENSOR_COUNT) {
        	return SENSOR_STATUS_NOT_PRESENT;
        }
        return sensorStatus[index];
    }

    public int getPowerSupplyTwoStatus() {
    	byte index = sensorIndex[POWER_SUPPLY_2];
        if(index == MAX_SENSOR_COUNT) {
        	return SENSOR_STATUS_NOT_PRESENT;
        }
        return sensorStatus[index];
    }
    
    public int getFanOneStatus() {
        byte index = sensorIndex[FAN_1];
        if(index == MAX_SENSOR_COUNT) {
        	return SENSOR_STATUS_NOT_PRESENT;
        }
        return sensorStatus[index];
    }
    
    public int getFanTwoStatus() {
        byte index = sensorIndex[FAN_2];
        if(index == MAX_SENSOR_COUNT) {
        	return SENSOR_STATUS_NOT_PRESENT;
        }
        return sensorStatus[index];
    }
    
    public int getFanThreeStatus() {
        byte index = sensorIndex[FAN_3];
        if(index == MAX_SENSOR_COUNT) {
        	return SENSOR_STATUS_NOT_PRESENT;
        }
        return sensorStatus[index];
    }    

    public int getTempOneStatus() {
        byte index = sensorIndex[TEMP_1];
        if(index == MAX_SENSOR_COUNT) {
        	return SENSOR_STATUS_NOT_PRESENT;
        }
        return sensorStatus[index];
    }        
    
    public int getTempTwoStatus() {
        byte index = sensorIndex[TEMP_2];
        if(index == MAX_SENSOR_COUNT) {
        	return SENSOR_STATUS_NOT_PRESENT;
        }
        return sensorStatus[index];
    }

    public int getTempThreeStatus() {
        byte index = sensorIndex[TEMP_3];
        if(index == MAX_SENSOR_COUNT) {
        	return SENSOR_STATUS_NOT_PRESENT;
        }
        return sensorStatus[index];
    }
    
    public int getTempOne() {
        // An absent sensor yields 6, the not-present status code, in place of a temperature
        // reading.
        if(sensorIndex[TEMP_1] == MAX_SENSOR_COUNT) {
        	return SENSOR_STATUS_NOT_PRESENT;
        }
        return temp1;
    }        
   
    public int getTempTwo() {
        if(sensorIndex[TEMP_2] == MAX_SENSOR_COUNT) {
        	return SENSOR_STATUS_NOT_PRESENT;
        }
        return temp2;
    }
    
    public int getTempThree() {
        if(sensorIndex[TEMP_3] == MAX_SENSOR_COUNT) {
        	return SENSOR_STATUS_NOT_PRESENT;
        }
        return temp3;
    }
    
    public String toString() {
        return super.toString() + new String("SENSOR STATUS REQUEST\n");
    }
}
