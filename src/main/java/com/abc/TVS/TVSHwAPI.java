/*
 * Wraps two readers behind static calls: an HF card reader reached through native methods on a
 * device node, and a UHF tag reader driven through the Reader and RfidPower libraries. getHID
 * opens the HF device, polls once for a card, stores its ID as hex in HID and its raw bytes in
 * RawID, then releases the device. The UHF calls share the one Mreader built in the static
 * initializer and need OpenDev to power it up and initialise it first. After that, getTID,
 * setUHFContent and getUHFContent read or write tags, and CloseDev shuts the reader down.
 */
package com.abc.TVS;

import android.util.Log;

import com.pow.api.cls.RfidPower;
import com.pow.api.cls.RfidPower.PDATYPE;
import com.uhf.api.cls.Reader;
import com.uhf.api.cls.Reader.AntPower;
import com.uhf.api.cls.Reader.AntPowerConf;
import com.uhf.api.cls.Reader.Mtr_Param;
import com.uhf.api.cls.Reader.READER_ERR;

import java.io.UnsupportedEncodingException;

public class TVSHwAPI {
	
    private static final int AUTH_TYPEA    = 10; 
    private static final int AUTH_TYPEB    = 11; 
    private static final String DEVPATH    = "/dev/rc663";
    private static final String TAG="TVSHwAPI";
    /**
     * Written only by getHID on success, so it keeps the previous card's value after a failed
     * attempt.
     */
    public static String     HID=null;
    private static Reader Mreader = null;
    private static PDATYPE PT;
    private static  RfidPower Rpower=null;
    private static byte[] RawID=null;
    private static int blk_start=4;
    /**
     * Set only when getTID succeeds; a failed read leaves the earlier value in place.
     */
    public  static String TID=null;
    public static boolean  getHID(){
		// When init fails the method returns without calling release_dev, because nothing was
		// opened.
		if( init_dev(DEVPATH) != 0 )
		{
			Log.e(TAG,"init dev failed"); 
			return false;
		}
		try{
			Thread.sleep(50);
		}catch(InterruptedException e){
			// An interrupt during the pause is swallowed and the card search runs anyway.
			;
		}	
		byte[] uid;
		uid=search_card() ;
		if( uid == null )
		{
			release_dev();
			return false;
		}
		else{
			RawID=uid;	
			String IDString = "";
			// Each byte becomes two uppercase hex digits, so the bytes 0x1A, 0x05 give "1A05".
			for(byte b :uid)  
	        {
				IDString = IDString+String.format("%02X", b);
	        }
			HID = IDString;  		
			// The device is released on both the found and not-found paths once init has
			// succeeded.
			release_dev();
			return true;
		}
	}
    public  static boolean   verifyHF(){
		// Always reports success without touching any hardware.
		return true;
	}	
    /**
     * Sets antenna 1 read and write power to Lpower*100 (30 gives 3000) before each read, then
     * reads with a timeout of timeoutSeconds (2 gives 2000 ms). Both values are cast to short,
     * so keep timeoutSeconds at 32 or less. OpenDev must have succeeded first.
     */
    public  static boolean   getTID(int Lpower,int timeoutSeconds){

    	AntPowerConf apcf = Mreader.new AntPowerConf(); 
    	apcf.antcnt=1;
    	AntPower antPower=Mreader.new AntPower();
    	antPower.antid=1;
    	antPower.readPower=(short) (Lpower*100);
    	antPower.writePower=(short) (Lpower*100);
    	apcf.Powers[0]=antPower;
    	try
        {
    		READER_ERR er;
    		er = Mreader.ParamSet(Mtr_Param.MTR_PARAM_RF_ANTPOWER, apcf);
    		if (er != READER_ERR.MT_OK_ERR)
            {
                return false;
            }
        }
        catch (Exception ex)
        {
        	ex.printStackTrace();
            return false;
        } 
    	
    	int timeoutMs=timeoutSeconds*1000;
    	boolean  isGet = false;
    	byte[] rdata=new byte[12];
        byte enum_antid = 1;
    	
    	char Mem = 2;
        int SA= 0; 
        int DL= 6;
        byte[] pasw=new byte[4];
        String pwds=String.valueOf(0);
        // pwds is always "0" here, so this branch always runs and Str2Hex fills pasw from it.
        if (!pwds.equals(""))
        {
            Mreader.Str2Hex(pwds, pwds.length(), pasw);
        }
        READER_ERR er=READER_ERR.MT_OK_ERR;
        try
        {
            er = Mreader.GetTagData(enum_antid , Mem , SA  , DL  , rdata, pasw, (short)timeoutMs);
            if (er != READER_ERR.MT_OK_ERR)
            {
            	isGet=false;
            	return isGet;
            }
            else
            {
        		// Hex2Str writes two characters per byte, so the 12-byte rdata gives a
        		// 24-character TID.
        		char[] out = new char[rdata.length * 2];
        	    Mreader.Hex2Str(rdata, rdata.length, out);
        	    TID=String.valueOf(out);
            	isGet=true;
            }        	
            return isGet;
        }
        catch (Exception ex)
        {
        	ex.printStackTrace();
        	isGet=false;
        	return isGet;
        }
	}
    public static  boolean setUHFContent(String value){
		try{
        byte[] wdata=null;
        byte[] pasw=new byte[4];			
        String pwds=String.valueOf(0);
			
        if (!pwds.equals(""))
        {
            Mreader.Str2Hex(pwds, pwds.length(), pasw);
        }
        try
        {
        	// A null value throws here and is caught by the outer handler, which returns false.
        	wdata =value.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException ex)
        {
			ex.printStackTrace();
			return false;
        }
        READER_ERR er = READER_ERR.MT_OK_ERR;
        
        int trycount = 3;
        // trycount goes 3, 2, 1, 0 across the writes, so there are at most three attempts of 1000
        // ms each, stopping at the first success.
        do
        {
            byte MemEPC = 1;
            er = Mreader.WriteTagEpcEx(MemEPC, wdata, wdata.length, pasw, (short)1000);

            trycount--;
        } while ((trycount >= 1) && (er != READER_ERR.MT_OK_ERR));
                        
        if (er == READER_ERR.MT_OK_ERR)
        {
          return true;
        }
        return false;
    	}
        catch (Exception ex)
        {
			ex.printStackTrace();
			return false;
		}
    }	  
    public static String getUHFContent(){
    	String idstr="";
	    int[] iRdCnt=new int[1];
        iRdCnt[0] = 0; //初始为0，可以读到当前最大的决定数
        int[] aiRdAntIds=new int[1];
        aiRdAntIds[0] = 1; //指定使用天线号

        //读标签函数
        Reader.READER_ERR btRout = Mreader.TagInventory_Raw(aiRdAntIds, aiRdAntIds.length, (short)50, iRdCnt);
        // Returns "" if the 50 ms inventory fails, and also when it finds no tags, since idstr is
        // still "".
        if (btRout == Reader.READER_ERR.MT_OK_ERR)
        {
        	if (iRdCnt[0] > 0)
        	{
        		 // the last tag whose EPC decodes to 8 characters wins
        		 for (int i = 0; i < iRdCnt[0]; i++)
        		 {
        			 Reader.TAGINFO tagInfo = Mreader.new TAGINFO();
        		    btRout = Mreader.GetNextTag(tagInfo);
        		    if (btRout == Reader.READER_ERR.MT_OK_ERR)
        		    {
        		    	 try {
							// String length counts decoded characters, not bytes, so a multibyte
							// EPC can still pass the 8 check.
							String out = new String(tagInfo.EpcId,"UTF-8");
							if(out.length()==8)
								idstr=out;
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							// A decode failure drops any EPC already matched and returns "".
							return "";
						}
        		    }
        		 }
        		
        	}
        	else{
        		return idstr;
        	}
        }
        else
        {
        	return "";
        }
	return idstr;
    }
	static{
		 // The native methods below live in these libraries, so they load once when the class
		 // loads, before any native call.
		 System.loadLibrary("rc663nxp-logi");
		 System.loadLibrary("package-logi");
		 System.loadLibrary("rc663mifare-l");
	     Mreader = new Reader();
	     PT= PDATYPE.valueOf(19);
	     Rpower=new RfidPower(PT);
	}
    public static boolean  OpenDev(){   
    	try{
    		boolean powered=Rpower.PowerUp();
    		if(powered){
    			READER_ERR er;            
                // Runs only after PowerUp reports true; the reader is opened on this serial node.
                er = Mreader.InitReader_Notype("/dev/ttyMT2", 1);
                if (er == READER_ERR.MT_OK_ERR)
                {
                	return true;
                }
                else
                    return false;
             }
            else{
                    return false;
              }

          }
          catch (Exception ex)
          {
        	  ex.printStackTrace();
              return false;
          }
    }
    public static void   CloseDev(){
    	// The reader is closed first, and power is dropped after that whether or not Mreader is
    	// set.
    	if(Mreader!=null){
    		Mreader.CloseReader();
    	}
        Rpower.PowerDown();
    }
    /**
     * Returns 0 on success, as getHID checks; search_card returns null when no card is found.
     */
    private static native int     init_dev(String path);
    private static native byte[]  search_card();
    private static native int     halt_card();
    private static native int     active_card(byte[] atqa);
    private static native int     auth_card_key(int auth_type,byte[] auth_key,int blk_no,byte[] card_id);
    private static native byte[]  read_block(int blk_no);
    private static native int     write_block(int blk, byte[] values);
    private static native void    release_dev();
}
