package com.quarevel.entry;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvalix.common.entry.BaseLoginInfo;
import com.quarevel.tools.AppStack;
import com.quarevel.tools.AppTools;

import java.util.List;

/**
 * the user login info is stored here
 * */
public final class LoginInfo extends BaseLoginInfo {

	static private LoginInfo instance = null;// To return the single instance
	
	private List<HotDesImages> hotDesImagesList;
	
	/**
	 * Reads from the QuareVelUserInfo preferences only while the cached list is null or empty, so
	 * an empty result is read again on every call.
	 */
	public List<HotDesImages> getHotDesImageses(Context context) {
		if((hotDesImagesList) == null || hotDesImagesList.size()==0){
			// slideImagesList uses the same preferences file under its own key.
			SharedPreferences userInfo = context.getSharedPreferences("QuareVelUserInfo", Context.MODE_PRIVATE);
			String listStr = userInfo.getString("hotDesImagesList", "");
			List<HotDesImages> hdilist = AppTools.stringToList(listStr);
			hotDesImagesList = hdilist;
		}
		return hotDesImagesList;
	}
	
	public void setHotDesImageses(List<HotDesImages> hotDesImagesList) {
		this.hotDesImagesList = hotDesImagesList;
	}
	
	private List<SlideImage> slideImagesList;
	/**
	 * Same lazy load as getHotDesImageses, using the slideImagesList key.
	 */
	public List<SlideImage> getSlideImages(Context context) {
		if(slideImagesList == null || slideImagesList.size() == 0){
			SharedPreferences userInfo = context.getSharedPreferences("QuareVelUserInfo", Context.MODE_PRIVATE);
			String listStr = userInfo.getString("slideImagesList", "");
			List<SlideImage> hdilist = AppTools.stringToList(listStr);
			slideImagesList = hdilist;
		}
		return slideImagesList;
	}
	public void setSlideImages(List<SlideImage> slideImagesList) {
		this.slideImagesList = slideImagesList;
	}
	
	private String bookingTips;
	public String getBookingTips() {
		return bookingTips;
	}

	public void setBookingTips(String bookingTips) {
		this.bookingTips = bookingTips;
	}
	
	static public LoginInfo getInstance(){
		if(instance == null){
			instance = new LoginInfo();
		}
		return instance;
	}
	
	private LoginInfo() {
		super();
	}
	
	/**
	 * Order: base logout first, then the activity stack, then the contact, card and payment
	 * singletons, and this instance last.
	 */
	@Override
	public void logOut() {
		super.logOut();
		AppStack.destroy();
//		然后要销毁ContactInfo, CreditCard, PaymentInfo;
		com.galvalix.common.entry.ContactInfo.destroy();
		com.galvalix.common.entry.CreditCard.destroy();
		PaymentInfo.destroy();
		//最后销毁LoginInfo
		LoginInfo.destroy();
	}
	public static void destroy(){
		instance = null;
	}
}
