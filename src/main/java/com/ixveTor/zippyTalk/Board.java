/*
 * Sends command frames to the board over a USB HID device and reads back its replies.
 * openUSBConnection must run first: it creates the usbCom handle, loads the HID library and looks
 * up the device by VID and PID through setDeviceConnected. Each executeCommand overload then
 * writes one frame and polls readData until a non-empty reply arrives, in one variant giving up
 * after a deadline. usbCom is static, so all Board instances share one device handle.
 */
package com.ixveTor.zippyTalk;

import com.atmel.atusbhidjni.AtUsbHidJni;
import com.ixveTor.zippyTalk.commands.Command;

import java.io.IOException;
import java.nio.charset.Charset;

public class Board {
    private static final int VID = 0x03eb;      // Vendor ID
    private static final int PID = 0x2402;      // Product ID
    /**
     * Null until openUSBConnection creates it; every other method here dereferences it.
     */
    private static AtUsbHidJni usbCom;
    
    private static boolean isUSBComOpen = false;
    
    public boolean openUSBConnection() throws IOException {
        try {
            usbCom = new AtUsbHidJni();
        }
        catch(UnsatisfiedLinkError ex) {
            System.err.println("AtUsbHid.AtUsbHid():UnsatisfiedLinkError");
            return false;
        }
        catch(SecurityException e) {
        }
        catch(NullPointerException ex) {
            System.err.println("AtUsbHid.AtUsbHid():NullPointerException");
            return false;
        }
        
        // A load failure is only printed; the device lookup below still runs.
        if(!usbCom.loadLibraryUsbHid()){
            System.out.println("ERROR LOADING LIBRARY USBHID");
	}
        
        // True only when findHidDevice reports code 1.
        return setDeviceConnected();
    }//connect
    
    public void closeUSBConnection(){
        // The device is closed before the library is unloaded.
        usbCom.closeDevice();
        usbCom.UnloadloadLibraryUsbHid();
    }
    
    /**
     * Returns the reply, "TIMEO" bytes once timeoutMs passes with no reply, or null when the
     * command produces no bytes, in which case nothing is written.
     */
    public byte[] executeCommand(Command cmd, long timeoutMs) {
        byte[] commandData = cmd.getCommandBytes();
        
        if (commandData != null) {
            usbCom.writeData(commandData);
            return waitUntilReady(timeoutMs);
        }
       return null;
    }
    
    /**
     * Same as the timed overload but waits as long as it takes for a reply.
     */
    public byte[] executeCommand(Command cmd) throws Exception {
        byte[] commandData = cmd.getCommandBytes();
        
        if (commandData != null) {
            usbCom.writeData(commandData);
            return waitUntilReady();
        }
       return null;
    }
    
    /**
     * The reply read by waitUntilReady is discarded.
     */
    public void executeCommand(byte[] bytes) {
        if (bytes != null) {
            usbCom.writeData(bytes);
            waitUntilReady();
        }
    }
    
    /**
     * Empty reads just loop again; the first non-empty read ends the wait in every branch. The
     * first five bytes are read as US-ASCII text: known replies and unknown ones are printed and
     * the raw read is returned, "#" replies end silently, and "$" replies return the four
     * characters after the sign, e.g. "$1234" gives the bytes of "1234".
     */
    private byte[] waitUntilReady() {
        boolean ready = false;
        byte[] dataIN = null;
        
        while(ready == false){
            dataIN = usbCom.readData();
            if(dataIN.length > 0){//if there is any data
                String response = new String(dataIN, 0, 5, Charset.forName("US-ASCII"));
                if ( response.equals("READY")) {
                    ready = true;
                    System.out.println(response);
                } else if (response.equals("RLINE")) {
                    ready = true;
                    System.out.println(response);
                } else if (response.equals("ARCXY")) {
                    ready = true;
                    System.out.println(response);
                } else if (response.equals("HOMEC")) {
                    ready = true;
                    System.out.println(response);
                } else if (response.startsWith("#")) {                
                    ready = true;
                } else if (response.startsWith("$")) {
                    ready = true;
                    System.out.println(response);
                    dataIN = response.substring(1).getBytes();
                } else {
                    ready = true;                
                    System.out.println(response);
                }
            }
        }
        return dataIN;
    }
    
    /**
     * Same reply handling as the untimed version; for example, with timeoutMs 1000 and only empty
     * reads for over a second, it returns the bytes of "TIMEO".
     */
    private byte[] waitUntilReady(long timeoutMs) {
        boolean ready = false;
        byte[] dataIN = null;
        long startTimeMs = System.currentTimeMillis();
        
        while(ready == false){
            dataIN = usbCom.readData();
            if(dataIN.length > 0){//if there is any data
                String response = new String(dataIN, 0, 5, Charset.forName("US-ASCII"));
                if ( response.equals("READY")) {
                    ready = true;
                    System.out.println(response);
                } else if (response.equals("RLINE")) {
                    ready = true;
                    System.out.println(response);
                } else if (response.equals("ARCXY")) {
                    ready = true;
                    System.out.println(response);
                } else if (response.equals("HOMEC")) {
                    ready = true;
                    System.out.println(response);
                } else if (response.startsWith("#")) {                
                    ready = true;
                } else if (response.startsWith("$")) {
                    ready = true;
                    System.out.println(response);
                    dataIN = response.substring(1).getBytes();
                } else {
                    ready = true;                
                    System.out.println(response);
                }
            }

            // The deadline is checked only while no reply has been read, so a reply read in the
            // last poll is kept.
            if (!ready && System.currentTimeMillis() - startTimeMs > timeoutMs) {
                ready = true;
                dataIN = "TIMEO".getBytes();
                System.out.println("TIMEO");
            }
        }
        
        return dataIN;
    }
    
    /**
     * Only code 1 sets connected; -1, -2 and every other code print a message and return false.
     */
    public boolean setDeviceConnected(){
        boolean connected = false;
	switch (usbCom.findHidDevice(VID, PID)) {
        case 1:
            connected = true;          
            break;
             
        case -1:
            System.out.println("Usb Device Not Found");
            break;
        
        case -2:
            System.out.println("Usb no capabilities");
            break;
	default:
            System.out.println("Usb Unknown Error");
            break;
	}
        return connected;
    }   

}
