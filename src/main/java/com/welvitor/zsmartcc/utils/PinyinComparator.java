/*
 * Orders ServRes items by sort letter, putting "@" first and "#" last, with every other letter in
 * ordinary string order.
 */
package com.welvitor.zsmartcc.utils;

import com.welvitor.zsmartcc.sc.domain.ServRes;

import java.util.Comparator;

public class PinyinComparator implements Comparator<ServRes> {

	public int compare(ServRes o1, ServRes o2) {  
        // Equal letters are checked first, so "@" against "@" or "#" against "#" gives 0 and never
        // reaches the special cases.
        if (o1.getSortLetter().equals(o2.getSortLetter())) {
            return 0;
        } else if (o1.getSortLetter().equals("@")  
                || o2.getSortLetter().equals("#")) {  
            return -1;  
        } else if (o1.getSortLetter().equals("#")  
                || o2.getSortLetter().equals("@")) {  
            return 1;  
        } else {  
            return o1.getSortLetter().compareTo(o2.getSortLetter());  
        }  
    }  
	
}
