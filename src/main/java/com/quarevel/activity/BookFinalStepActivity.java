/*
 * Final booking step. It hands the shared payment and login state to the common final-step base
 * activity and sets the toolbar title. On click it clears the booking singletons and opens the
 * order-completed screen.
 */
package com.quarevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galvalix.common.activity.BaseFinalBookStepActivity;
import com.galvalix.common.entry.CreditCard;
import com.quarevel.entry.LoginInfo;
import com.quarevel.entry.PaymentInfo;
import com.quarevel.entry.xmlModel.PeopleTravelerDetailEntry;
import com.quarevel.entry.xmlModel.RoomTravelerDetailEntry;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.tools.QuareVelTools;
import com.quarevel.widget.Toolbar;
import com.aldenex.common.util.Constants;

/**
 * 预定流程 第4步界面  购买方式Activity
 * 
 * 
 */
public class BookFinalStepActivity extends BaseFinalBookStepActivity implements View.OnClickListener{
	protected Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
        // language becomes "zh" only for the Chinese setting; otherwise it keeps its inherited
        // value.
        if(QuareVelConfig.getLanguage(this).equals(Constants.CHINA)){
            language = "zh";
        }

		//生成Activity的主体的代码由前一个步骤决定。
		initFinalStepActivity("quarevel", R.layout.schedule_booking_step3,TourOptionsBookNowActivity.isNeedXCardCode,PaymentInfo.getInstance(),LoginInfo.getInstance(),this);
		// The setup data reaches initFinalStepActivity before super.onCreate runs, and the toolbar
		// is looked up only after it.
		super.onCreate(savedInstanceState);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(QuareVelTools.getResourcesStringByResId(this, "check_out"));
    }

    @Override
    public void onClick(View view) {

        // Clears the card, payment and traveler singletons so a new booking starts empty.
        CreditCard.destroy();
        PaymentInfo.destroy();
        RoomTravelerDetailEntry.destroy();
        PeopleTravelerDetailEntry.destroy();
        // 支付完毕后，跳转到订单完成页面。
        Intent intent = new Intent();
        intent.setClass(this, OrderCompeltedActivity.class);
        // The extra takes whatever getPaymentAccepted returns after the singletons are cleared.
        intent.putExtra("paymentaccepted", getPaymentAccepted());
        startActivity(intent);
        // Finishing removes this step from the back stack, so Back from the completed screen does
        // not reopen it.
        finish();
		
	}
	
}
