/*
 * Turns Chinese text into toneless pinyin by converting each character with pinyin4j and joining
 * the results. Characters that have no reading are copied through unchanged. The shared output
 * format is configured once in the static block.
 */
package com.welvitor.zsmartcc.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {
		private static HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		static{
			format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		}
		/**
		 * @param c 汉字
		 * @return 返回该汉字拼音
		 */
		public static String getCharacterPinYin(char c) {  
		    
		    String pinyinStr[] = null;  
		    try {  
		        // Only characters above 128 are looked up, and 128 or below is copied as is. For a
		        // character with several readings, only the first reading pinyin4j returns is
		        // used.
		        if(c > 128){
		        	System.out.println("c>128");
		        	 pinyinStr = PinyinHelper.toHanyuPinyinStringArray(c,format);  
		        	 if(pinyinStr!=null){
		        		 System.out.println(pinyinStr[0]);
		        	 }
		        }else{
		        	pinyinStr=new String[1];
		        	//不是中文字符 直接赋值
		        	pinyinStr[0]=String.valueOf(c);
		        }
		       
		    } catch (BadHanyuPinyinOutputFormatCombination e) {  
		        e.printStackTrace();  
		    }  
		    // Null is returned when pinyin4j has no reading for the character or rejects the
		    // format.
		    return pinyinStr == null ? null : pinyinStr[0];  
		}  
		/** 
		 * 返回字符串拼音
		 * @param str 字符串
		 */  
		public static String getStringPinYin(String str){
			StringBuilder sb=new StringBuilder();
			 for (int i = 0; i < str.length(); i++) {  
				   String tempPinyin=getCharacterPinYin(str.charAt(i));
				   // A null reading keeps the original character, so for "今" the builder gets
				   // "jin" while a character without a reading is appended unchanged.
				   if(tempPinyin==null){
					   //如果返回null 说明非中韩文字符 直接返回
				        sb.append(str.charAt(i));
				   }else{
				        sb.append(tempPinyin);  
				   } 
			        
			    }  
			 return sb.toString();
		}
		
		
		public static void main(String[] args) {
			System.out.println(PinyinUtil.getStringPinYin("今"));
		}
}
