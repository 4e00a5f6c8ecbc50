/*
 * Stores score-related values as strings in the private "scrItem" SharedPreferences under keys
 * made of "scr" plus an index. Ints are kept in signed base-29, doubles as a base-29 integer part
 * plus their decimal digits, and strings as trimmed ASCII. create makes an instance and records a
 * slot, but open3 must run before any put or get, because it creates prefs and editor. load seeds
 * defaults from a binary asset through the IfAbsent methods, which write only missing keys, set
 * the flag that isFlagged reports and leave the commit to the end of load. All value types share
 * one key space, so each index must be read with the getter that matches what was stored there.
 */
package com.ralrozo.an.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ScoreStore {
	private int slotId;
	public Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
	public boolean loaded = false;
	public boolean enabled = false;
	private int pending=0;
	/**
	 * Any IfAbsent write sets this to 10, and isFlagged reports it; only the constructor sets it
	 * back to 0.
	 */
	private int status=0;
	String fileName ="";
	String digits = "0123456789abcdefghijklmnopqrstuvwxyz";
	public static boolean ready = false;
	/**
	 * Because this field is static, the entry count from the latest load is shared by all
	 * instances.
	 */
	public static int count = 0;
	private static int slot;

    public ScoreStore(){
        status = 0;
    }

	public static ScoreStore create(int pSlot, Context context){
		// The slot goes into both the static field and the new instance, but neither is part of
		// the preference keys.
		slot = pSlot;
		ScoreStore store = new ScoreStore();
	    // Remember the slot for this store
	    store.slotId = slot;
	    store.loaded = false;
	    store.context = context;
	    return store;
	}  
	
    // Open store file
	public void open3(String fileName, Context context){ 
		this.fileName = fileName;
		this.context = context;
		prefs = context.getSharedPreferences("scrItem", Context.MODE_PRIVATE);
	    editor = prefs.edit();
	}
	
	// Encodes a number in base 29, least significant digit first
	private String encode(int num){
		// This uses the same scheme as PowerUpStore: for example, 100 encodes as "d3".
		String numStr="";
		if(num<0){
			num = java.lang.Math.abs(num);
			numStr += "-";
		}
		if(num>=0 ){
		   do{
		       int cur = num % 29;
		       numStr += digits.charAt(cur);
		       num /= 29;
		   } while( num > 29);
		   
		   if(num > 0) numStr += digits.charAt(num);
		}
		return numStr;
	}
	
	private String encodeDouble(double num){
	    String numStr="";
	    if(num<0){
	        num = java.lang.Math.abs(num);
	        numStr += "-";
	    }
	    
	    // Double.toString writes a '.' for every finite value, so such values take this branch:
	    // the integer part is base-29 encoded and the fraction is kept as decimal text. For
	    // example, 12.5 becomes "c.5" and -3.25 becomes "-3.25".
	    if((""+num).contains(".")){
	    	String numS = num+"";
	    	String intPart = numS.substring(0,numS.indexOf("."));
	    	String decPart = numS.substring(numS.indexOf(".")+1,numS.length());
	    	numStr += encode(Integer.parseInt(intPart));
	    	numStr += "." + decPart;
	    } else if(num>=0 ){
	       do{
	           int cur = (int) (num % 29);
	           numStr += digits.charAt(cur);
	           num /= 29;
	       } while( num > 29);
	       
	       if(num > 0) numStr += digits.charAt((int) num);
	    }
	    return numStr;
	}
	
	private double decodeDouble(String numStr) {	    
	    int sign = 1;
	    double decPart;
	    double res = 0;
	    if(numStr.startsWith("-")) {
	        sign = -1;
	        numStr = numStr.substring(1);
	    }

	    // This reverses encodeDouble: decode turns the part before '.' back into its decimal
	    // integer, the fraction text is appended, and parseDouble reads the result, so "c.5" gives
	    // "12.5" and then 12.5. Without a '.', the digits are summed as in decode, truncating to
	    // int at each step.
	    if(numStr.contains(".")){
	    	String numS = numStr+"";
	    	String intPart = numS.substring(0,numS.indexOf("."));
	    	String decPartStr = numS.substring(numS.indexOf(".")+1,numS.length());
	    	res = Double.parseDouble(decode((intPart))+"."+decPartStr);
	    } else {
		    for(int i=0, size=numStr.length();i<size;i++) {
		        if(!Character.isDigit(numStr.charAt(i))){
		        	decPart = (double) (numStr.charAt(i) - 'a' + 10);
		        	res = (int) (res + decPart * java.lang.Math.pow(29, i));
		        } else {
		        	decPart =  Integer.parseInt(""+numStr.charAt(i));
	        		res = (int) (res + decPart * java.lang.Math.pow(29,i));
		        }
		    }
	    }
	    return sign>0? res : -res;
	}
	
	private int decode(String numStr) {
	    int sign = 1;
	    int res = 0;
	    double decPart;
	    if(numStr.startsWith("-")) {
	        sign = -1;
	        numStr = numStr.substring(1);
	    }
	    // The character at position i from the left carries weight 29^i, with letters counting
	    // from 10 at 'a'; the compound += casts each sum back to int.
	    for(int i=0, size=numStr.length();i<size;i++) {
	        if(!Character.isDigit(numStr.charAt(i))){
	        	decPart = (double) (numStr.charAt(i) - 'a' + 10);
	        	res += decPart * java.lang.Math.pow(29, i);
	        } else {
	        	decPart =  Integer.parseInt(""+numStr.charAt(i));
        		res += decPart * java.lang.Math.pow(29,i);
	        }
	    }
	    return sign>0? res : -res;
	}
	
	public void putInt(int scoreIndex, int value) {
		String purStr = encode(value);
	    editor.putString("scr"+scoreIndex, purStr);
	    // commit writes synchronously before the method returns.
	    editor.commit();
	}
	
	public int getInt2(int index){
	    String purStr = prefs.getString("scr"+index, "Null");
	    if(purStr.equalsIgnoreCase("Null")){
	    	return -1;
	    } else {
	    	return decode(purStr);
	    }
	}
	
	public void putDouble(int scoreIndex, double value) {
		String purStr = encodeDouble(value);
	    editor.putString("scr"+scoreIndex, purStr);
	    editor.commit();
	}
	
	public void putIntIfAbsent(int scoreIndex, int value) {
	    // Only a missing key is written, and without a commit, because load commits after all
	    // records; status 10 records that at least one default was written.
	    String purStr = prefs.getString("scr"+scoreIndex, "Null");
	    if(purStr.equalsIgnoreCase("Null")){
	        status = 10;
	        purStr = encode(value);
	        editor.putString("scr"+scoreIndex, purStr);
	    }
	}
	
	public void putDoubleIfAbsent(int scoreIndex, double value) {
	    String purStr = prefs.getString("scr"+scoreIndex, "Null");
	    if(purStr.equalsIgnoreCase("Null")){
	        status = 10;
	        purStr = encodeDouble(value);
	        editor.putString("scr"+scoreIndex, purStr);
	    }
	}
	
	public void putStringIfAbsent(int scoreIndex, String value) {
	    // Every non-ASCII character is dropped before trimming, so " Héllo " becomes "Hllo".
	    value = value.replaceAll("[^\\p{ASCII}]", "");
	    value = value.trim();
	    String purStr = prefs.getString("scr"+scoreIndex, "Null");
	    if(purStr.equalsIgnoreCase("Null")){
	        status = 10;
	        editor.putString("scr"+scoreIndex, value);
	    }
	}
	
	public double getDouble2(int index){
	    String purStr = prefs.getString("scr"+index, "Null");
	    if(purStr.equalsIgnoreCase("Null")){
	    	return -1;
	    } else {
	    	return decodeDouble(purStr);
	    }
	}
	
	public void putString(int scoreIndex, String value) {
	    value = value.replaceAll("[^\\p{ASCII}]", "");
	    value = value.trim();
	    editor.putString("scr"+scoreIndex, value);
	    editor.commit();
	}
	
	public String getString(int index){
	    String purStr = prefs.getString("scr"+index, "Null");
	    if(purStr.equalsIgnoreCase("Null")){
	    	// Missing keys return the lowercase text "null", not a Java null.
	    	return "null";
	    } else {
	    	return purStr;
	    }
	}
	
	public boolean isFlagged() {
		return status == 10;
	}

	/** Loads default score values from an asset file */
	public void load (String scoreLocation, Context context, int entryCount) {
	    // Each record is four big-endian ints (index, type, reps, size) followed by a payload that
	    // depends on type. entryCount counts entries, so one multi-value record covers reps of
	    // them.
	    InputStream is;
		DataInputStream dis;
	    // count is the static field and also bounds the record loop; loaded is reset here so the
	    // parse below runs.
	    count = entryCount;
	    loaded = false;
	    try{
	        int shift = 0;
		    // Only the first 100000 bytes of the asset are read; readFully's EOFException for a
		    // shorter file is caught, and the bytes already read stay in the buffer.
		    byte[] buffer = new byte[100000];
		    byte[] buffInt = new byte[4];
		    byte[] buffDouble = new byte[8];
		    
	        if (scoreLocation != null) {  		        
		        is = context.getAssets().open( scoreLocation );
		        dis = new DataInputStream( is );
		 
		        try {
				    dis.readFully( buffer );
		        } catch ( EOFException eof ) {
			        dis.close();
			        is.close();
		        }
		 
		        dis.close();
		        is.close();
		    } else {
		        Thread.currentThread().interrupt();
		    }
	        
	        if(!loaded){
				for(int recCount=0;recCount<count;recCount++){

					int extraEntries = 0;
					
					// The header fields come in the order index, type, reps, size, 16 bytes in
					// all, each a big-endian int by ByteBuffer's default order.
					System.arraycopy( buffer, shift, buffInt, 0, buffInt.length);
					int index = ByteBuffer.wrap(buffInt).getInt();
					shift += buffInt.length;
					
					System.arraycopy( buffer, shift, buffInt, 0, buffInt.length);
					int type = ByteBuffer.wrap(buffInt).getInt();
					shift += buffInt.length;
					
					System.arraycopy( buffer, shift, buffInt, 0, buffInt.length);
					int reps = ByteBuffer.wrap(buffInt).getInt();
					shift += buffInt.length;
					
					System.arraycopy( buffer, shift, buffInt, 0, buffInt.length);
					int size = ByteBuffer.wrap(buffInt).getInt();
					shift += buffInt.length;
					
			 		            
					int intVal;
					String stringVal;
					double doubleVal;
					// Each case moves shift past its own payload; an unlisted type consumes
					// nothing, so the next header is read right after this one.
					switch(type){ // add  new types here
						case 1: // Single Integer
							System.arraycopy( buffer, shift, buffInt, 0, buffInt.length);
							shift += buffInt.length;	 		            
							intVal = ByteBuffer.wrap(buffInt).getInt();
							putIntIfAbsent(index, intVal);
							break;
						case 2: // Single Decimal
							System.arraycopy( buffer, shift, buffDouble, 0, buffDouble.length);
							shift += buffDouble.length;	 		            
							doubleVal = ByteBuffer.wrap(buffDouble).getDouble();
							putDoubleIfAbsent(index, doubleVal);
							break;
						case 3: // Single String
							// size gives the byte length, and new String decodes the bytes with
							// the platform default charset.
							byte[] stringBytes = new byte[size];
							System.arraycopy( buffer, shift, stringBytes, 0, stringBytes.length);
							shift += stringBytes.length;
							stringVal = new String(stringBytes);
							putStringIfAbsent(index, stringVal);
							break;
						case 4: // Multiple Integer
							System.arraycopy( buffer, shift, buffInt, 0, buffInt.length);
							shift += buffInt.length;
							// Case 4 reads its own count after the header, which replaces the
							// header's reps.
							reps = ByteBuffer.wrap(buffInt).getInt();
		
							// Read the actual integer values
							System.arraycopy( buffer, shift, buffInt, 0, buffInt.length);
							shift += buffInt.length;
							// The single int read above goes to each index from index to
							// index+reps-1; for example, index 10 with reps 3 fills scr10, scr11
							// and scr12 with the same value.
							for (int i = 0; i < reps; i++) {
								intVal = ByteBuffer.wrap(buffInt).getInt();
								putIntIfAbsent(index+i, intVal);
							}
							// The extra indices count as entries: with reps 3, recCount rises by 2
							// here and by 1 in the loop, so one record uses 3 of entryCount.
							extraEntries = reps - 1;
							break;
						case 5: // Multiple String
							System.arraycopy( buffer, shift, buffInt, 0, buffInt.length);
							shift += buffInt.length;
							reps = ByteBuffer.wrap(buffInt).getInt();
		
							byte[] repeatedStringBytes = new byte[size];
							System.arraycopy( buffer, shift, repeatedStringBytes, 0, repeatedStringBytes.length);
							shift += repeatedStringBytes.length;
							
							// One string payload of size bytes fills reps consecutive indices.
							for (int i = 0; i < reps; i++) {
								stringVal = new String(repeatedStringBytes);
								putStringIfAbsent(index+i, stringVal);
							}
							extraEntries = reps - 1;
							break;
	
					}
					recCount+=extraEntries;		            
	                if(recCount+1>=count) loaded = true;
	            }
	        }
	        loaded = true;
	        // A single commit covers all the IfAbsent writes; an exception skips it and leaves
	        // loaded false.
	        editor.commit();
        } catch(Exception e){
	        e.printStackTrace();
	        loaded = false;
	    }				
	}
}
