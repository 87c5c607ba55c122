/*
 * Compares two times written as numbers joined by '-', part by part. checkTime returns the
 * original time rebuilt as a string when the new time is earlier. It returns null when the new
 * time is equal or later, or has a different number of parts.
 */
package com.galvalix.common.wheelview;

/**
 * 时间比较工具
 */
public class WheelViewTools {

	public static String checkTime(String oriTime, String newTime){
		String rightTime = null;
		int[] oriTimes = getInts(oriTime);
		int[] newTimes = getInts(newTime);
		
		if(oriTimes.length == 0){
			return rightTime;
		}
		int length = oriTimes.length;
		
		if(!isOrder(oriTimes, newTimes, length)){
			if(length == 3){
				rightTime = oriTimes[0] + "-" + oriTimes[1] + "-" + oriTimes[2];
			}else if(length == 2){
				rightTime = oriTimes[0] + "-" + oriTimes[1];
			}else{
				rightTime = "" + oriTimes[0];
			}
		}
	     
		return rightTime;
	}

	/**
	 * 比较时间大小 
	 * @param ints1
	 * @param ints2
	 * @param i
	 * @return
	 */
	private static boolean isOrder(int[] ints1, int[] ints2, int i) {
		
		boolean isOrder = true;
		
		if(i != ints2.length){
			return isOrder;
		}
		
		// The result is false only when the new time is earlier. Month is checked only when the
		// years match, and day only when the months also match. For example, original 3-5 and new
		// 3-4 give false.
		int temp = ints2[0]-ints1[0];
		
		if(ints2[0] <= ints1[0]){
			
			if(temp<0){
				return false;
			}
			
			if(i!=1){
				if(ints2[1] <= ints1[1]){
					
					if(ints2[1] < ints1[1]){
						return false;
					}
					if(i!=2){
						if(ints2[2] < ints1[2]){
							return false;
						}
					}
				}
			}
		}
		return isOrder;
	}
	
	/**
	 * 将String时间分割成int
	 * @param sTimes
	 * @return
	 */
	private static int[] getInts(String sTimes) {
		String[] times = sTimes.split("-");
		int i = times.length;
		if(i == 0){
			return null;
		}
		
		int[] timeInterger = new int[i];
		for (int j = 0; j < i; j++) {
			timeInterger[j] = Integer.valueOf(times[j]);
		}
		return timeInterger;
	}
}
