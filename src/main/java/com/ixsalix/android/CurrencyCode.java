/*
 * Turns a comma-separated list of decimal character codes into a symbol string; for example,
 * "65,66" gives "AB". An empty string or the text "null" gives "$".
 */
package com.ixsalix.android;

public class CurrencyCode {
	public String Symbol(String unicode){
		
		String currencySymbol = "";
		System.out.println("Uni code in symbol---"+unicode);
		if(unicode.equalsIgnoreCase("null") || unicode.equalsIgnoreCase("")){
			currencySymbol = "$";
		}else{
		String[] codePoints = unicode.split(",");
		
		 for( int i=0; i<codePoints.length; i++ )
	      {
	  	    int codePoint = Integer.parseInt(codePoints[i]);
		    currencySymbol = currencySymbol + Character.toString((char) codePoint);
	      }
		}
		return currencySymbol;
	}
}
