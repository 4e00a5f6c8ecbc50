/*
 * Keeps per-item power-up counters in the private "pwrItem" SharedPreferences: remaining count,
 * purchased flag, cost and default amount. Each value sits under a prefix plus the item id and is
 * stored as a signed base-29 string. open2 must run first, because it creates the prefs and editor
 * that every other method uses. load reads each item's cost and default from a binary asset. buy
 * spends one item's remaining count to pay for another, while consume and cancelPurchase take
 * power-ups back, and every missing key reads as -1.
 */
package com.ralrozo.an.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class PowerUpStore {
	/**
	 * This is the number of 12-byte records that load parses.
	 */
	public int entryCount = 0;
	public boolean loaded = false;
	Context context;
	String fileName ="";
	public boolean enabled = false;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Digits 0-9 and a-s stand for 0-28; only the top digit written by encode can be t, meaning
     * 29.
     */
    String digits = "0123456789abcdefghijklmnopqrstuvwxyz";

	public static PowerUpStore getInstance() {
		// Each call returns a fresh, unopened instance; the values live in the preferences, not in
		// the object.
		return new PowerUpStore();
	}  
	
    // Open store file
	public void open2(String fileName, Context context){ 
		this.fileName = fileName;
		this.context = context;
		prefs = context.getSharedPreferences("pwrItem", Context.MODE_PRIVATE);
	    editor = prefs.edit();
	}
	
	// Encodes a number in base 29, least significant digit first
	private String encode(int num){
		// Example: for 100, 100%29=13 gives 'd' and the quotient 3 is written as '3', so the
		// result is "d3"; decode reads 13 + 3*29 = 100. A final quotient of 0 is not written, so 0
		// encodes as "0".
		String numStr="";
		if(num<0){
			num = Math.abs(num);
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
	
	private int decode(String numStr) {
	    // This reverses encode: the character at position i from the left is weighted by 29^i,
	    // with letters counting from 10 at 'a'. The compound += truncates each double product back
	    // to int.
	    int sign = 1;
	    int res = 0;
	    if(numStr.startsWith("-")) {
	    	sign = -1;
	    	numStr = numStr.substring(1);
	    }
	    for(int i=0, size=numStr.length();i<size;i++) {
	        if(!Character.isDigit(numStr.charAt(i))) res += (numStr.charAt(i) - 'a' + 10) * Math.pow(29, i);
	        else res+=Integer.parseInt(""+numStr.charAt(i)) * Math.pow(29,i);
	    }
	    return sign>0? res : -res;
	}

	public int getRemaining(int itemId){
	    // The literal "Null" default, compared ignoring case, marks a missing key, which this
	    // method reports as -1.
	    String remStr = prefs.getString("pwrrem"+itemId, "Null");
	    if(remStr.equalsIgnoreCase("Null")){
	    	return -1;
	    } else {
	    	return decode(remStr);
	    }
	}
	
	private void storeRemaining(int itemId, int value){
		String remStr = encode(value);
	    editor.putString("pwrrem"+itemId, remStr);
	    // commit writes synchronously, so each change to a remaining count is on disk before the
	    // call returns.
	    editor.commit();
	}
	
	public void consume(int itemId){
	   int rem = getRemaining(itemId);
	   // Counts of 99900 and above are left unchanged. Below that, the count drops by one: for
	   // example 3 becomes 2. A count that reaches 0 or less, including a missing key read as -1,
	   // is stored as 0 and clears the purchased flag.
	   if(rem<99900) {
	       rem--;
	       if(rem<=0){
	           storeRemaining(itemId, 0);
	           storePurchased(itemId, 0);
	       } else {
	           storeRemaining(itemId, rem);
	       }
	   }
	}
	
	public int getPurchased(int itemId){
	    String purStr = prefs.getString("pwrpur"+itemId, "Null");
	    if(purStr.equalsIgnoreCase("Null")){
	    	return -1;
	    } else {
	    	return decode(purStr);
	    }
	}
	
	protected void storePurchased(int itemId, int value){
		String purStr = encode(value);
	    editor.putString("pwrpur"+itemId, purStr);
	    editor.commit();
	}
	
	public int getCost(int itemId){
	    String purStr = prefs.getString("pwrcns"+itemId, "Null");
	    if(purStr.equalsIgnoreCase("Null")){
	    	return -1;
	    } else {
	    	return decode(purStr);
	    }
	}
	
	protected void storeCost(int itemId, int value){
		String purStr = encode(value);
	    // No commit happens here; storeCost and storeDefault rely on load committing once after
	    // all records.
	    editor.putString("pwrcns"+itemId, purStr);
	}
	
	public void addRemaining(int itemId, int value){
	    int rem = getRemaining(itemId);
	    // A missing key reads as -1, so the first addRemaining(item, 5) stores 4.
	    storeRemaining(itemId, rem + value);
	}
	
	public int buy(int itemId, int payWithItemId){           
	    // Example: if the paying item has 500 remaining and the cost is 200, it is left with 300,
	    // purchased becomes 1, and the bought item's remaining resets to its default. If the
	    // balance is short, nothing changes and the stored flag is returned, which is -1 if it was
	    // never set.
	    if(getRemaining(payWithItemId) >= (getCost(itemId))){
	        storeRemaining(payWithItemId, getRemaining(payWithItemId) - (getCost(itemId)) );
	        storePurchased(itemId, 1);
	        storeRemaining(itemId, getDefault(itemId));
	    }
	    return getPurchased(itemId);
	}
	
	public int getDefault(int itemId){
	    String purStr = prefs.getString("pwrdef"+itemId, "Null");
	    if(purStr.equalsIgnoreCase("Null")){
	    	return -1;
	    } else {
	    	return decode(purStr);
	    }
	}
	
	protected void storeDefault(int itemId, int value){
		String purStr;
		purStr = encode(value);
	    editor.putString("pwrdef"+itemId, purStr);
	}

	public void cancelPurchase(int itemId, int payWithItemId){
	    // The cost goes back to the paying item only when the purchased flag equals the item's
	    // default; either way, purchased and remaining are set to 0.
	    if(getPurchased(itemId) == getDefault(itemId)){
	        storeRemaining(payWithItemId, getRemaining(payWithItemId) + (getCost(itemId)));
	        storePurchased(itemId, 0);                
	        storeRemaining(itemId, 0);
	    } else {
	        storePurchased(itemId, 0);
	        storeRemaining(itemId, 0);
	    }
	}
	
	public void initRemaining(int itemId, int value){
	    String remStr = prefs.getString("pwrrem"+itemId, "Null");
	    // The value is written only when the key is absent, so an existing count is never reset.
	    if(remStr.equalsIgnoreCase("Null")){
	        storeRemaining(itemId, value);
	    }
	}	
	
	/** Loads power-up costs and defaults from an asset file */
	public void load (String scoreLocation, Context context, int count) {
		// Each record is three big-endian ints (item id, cost, default), 12 bytes in all, read
		// back to back from offset 0.
		entryCount = count;
	    InputStream is;
		DataInputStream dis;
		try{
	        int shift = 0;
			int itemId, powrCost, powrDef;
		    // Only the first 100000 bytes of the asset are read.
		    byte[] buffer = new byte[100000];
		    
	        byte[] buffInt = new byte[4];
		    
	        if (scoreLocation != null) {  		        
		        is = context.getAssets().open( scoreLocation );
		        dis = new DataInputStream( is );
		 
		        try {
				    // readFully throws EOFException when the asset is shorter than the buffer; the
				    // bytes read before that stay in the buffer, so short files are still parsed.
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
				for(int recCount=0;recCount<entryCount;recCount++){
					System.arraycopy( buffer, shift, buffInt, 0, buffInt.length);
					itemId = ByteBuffer.wrap(buffInt).getInt();
					shift += buffInt.length;	 		            
					System.arraycopy( buffer, shift, buffInt, 0, buffInt.length);
					powrCost = ByteBuffer.wrap(buffInt).getInt();
					shift += buffInt.length;	 		            
					System.arraycopy( buffer, shift, buffInt, 0, buffInt.length);
					powrDef = ByteBuffer.wrap(buffInt).getInt();
					shift += buffInt.length;	
					
					storeCost(itemId, powrCost);
					storeDefault(itemId, powrDef);
				    
	                if(recCount+1>=entryCount) loaded = true;
	            }
	        }

	        // loaded ends true whenever no exception was thrown; an exception, such as a missing
	        // asset, sets it false and skips the commit.
	        loaded = true;
 
	        // This single commit writes every cost and default edited above.
	        editor.commit();
        } catch(Exception e){
	        e.printStackTrace();
	        loaded = false;
	    }				
	}
}
