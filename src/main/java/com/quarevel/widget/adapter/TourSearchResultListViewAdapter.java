/*
 * Fills a tour search result list with one row per TourProductEntry, showing the product name,
 * image, promotion label and prices. setAdapterDate supplies the products and must run before the
 * list asks for a count. Each getView call inflates a fresh row, then shows or hides each price
 * text depending on whether the product has that value. The lowest price is styled differently
 * when the configured language equals Constants.CHINA. A single image loader, created in the
 * constructor, serves every row.
 */
package com.quarevel.widget.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarevel.activity.BaseActivity;
import com.quarevel.activity.R;
import com.quarevel.downloadimage.ImageLoader;
import com.quarevel.entry.TourProductEntry;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.tools.QuareVelTools;
import com.aldenex.common.util.Constants;

import java.util.List;

// tour区域的适配器
public class TourSearchResultListViewAdapter extends BaseAdapter {
	/**
	 * Created once per adapter and shared by all rows for loading images.
	 */
	public ImageLoader imageLoader;
	private List<TourProductEntry> productList;
	private BaseActivity baseActivity;
	/**
	 * Holds the same object as baseActivity, typed as Activity for the image loader and the
	 * save-label lookup.
	 */
	private Activity activity;

	public TourSearchResultListViewAdapter(BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
		this.imageLoader = new ImageLoader(baseActivity, R.drawable.image_place_holder, false, true);
		this.activity= baseActivity;
	}

	public void setAdapterDate(List<TourProductEntry> productList) {
		this.productList = productList;
	}

	@Override
	public int getCount() {
		return productList.size();
	}

	@Override
	public Object getItem(int position) {
		return productList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//判断语言，加载布局资源
		if(QuareVelConfig.getLanguage(baseActivity).equals(Constants.CHINA)){
			// convertView is replaced on every call, so each row is inflated anew and all
			// visibility settings below start from the layout's defaults.
			convertView = LayoutInflater.from(baseActivity).inflate(R.layout.product_item, null);
		}else {
			convertView = LayoutInflater.from(baseActivity).inflate(
					R.layout.product_item, null);
		}

		TextView productNameText = (TextView) convertView
				.findViewById(R.id.tour_item_product_name);
		ImageView productImage = (ImageView) convertView
				.findViewById(R.id.tour_item_product_image);
		TextView promotionText = (TextView) convertView
				.findViewById(R.id.tour_item_promotion_text);
		TextView currencyText = (TextView) convertView
				.findViewById(R.id.tour_item_from_currency);
		TextView lowestPriceText = (TextView) convertView
				.findViewById(R.id.tour_item_lowest_price);
		TextView listPriceText = (TextView) convertView
				.findViewById(R.id.tour_item_list_price);
		TextView savePriceText = (TextView) convertView
				.findViewById(R.id.tour_item_save_price);

		TourProductEntry product = productList.get(position);
		// An image is requested only when both the view and a relative image path exist. The path
		// is appended to a fixed host prefix.
		if (productImage != null && product.getImageUrl() != null) {
			imageLoader.DisplayImage("http://www.travelsite.example" + product.getImageUrl(), activity, productImage);
		}
		if (productNameText != null && product.getProductName() != null) {
			String productName = product.getProductName();
			productNameText.setText(productName);
		}

		promotionText.setText(QuareVelTools
				.getPromotionByProduct(baseActivity, product));
		// 设置区域货币
		if (product.getCurrencyCode() != null) {
			currencyText.setTextSize(14);
			currencyText.setTextColor(Color.parseColor("#000000"));
			currencyText.setText(QuareVelTools.getResourcesStringByResId(
					baseActivity, "from_usd"));
			currencyText.setVisibility(View.VISIBLE);
		} else {
			currencyText.setVisibility(View.GONE);
		}

		// 设置售卖价格
		if (product.getLowestPrice() != null
				&& !product.getLowestPrice().equals("")) {
			//判断语言
			if (QuareVelConfig.getLanguage(baseActivity).equals(Constants.CHINA)) {
				// In the China-language case the separate currency label is hidden, and the same
				// "from_usd" text is placed inside the price HTML instead, so it appears once.
				currencyText.setVisibility(View.GONE);
				//设置中国地区特殊样式
				lowestPriceText.setText(Html
						.fromHtml("<font color='#F55F05'>"
								+ product.getLowestPrice() + "</font>"+"<font color='#666666' size='16px'>"+ QuareVelTools
								.getResourcesStringByResId(baseActivity, "from_usd")+"</font>"));
			}else{
				// For other languages the price is shown as "$" followed by the raw value, for
				// example "$199".
				lowestPriceText.setText("$" + product.getLowestPrice());	
			}
			lowestPriceText.setTextSize(16);
			lowestPriceText.setVisibility(View.VISIBLE);
		} else {
			lowestPriceText.setVisibility(View.GONE);
		}

		// 原来的价格
		if (product.getListPrice() != null
				&& !product.getListPrice().equals("")
				&& !product.getListPrice().equals("0")) {
			listPriceText.setText("$ " + product.getListPrice());
			listPriceText.setTextSize(14);
			listPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			listPriceText.setVisibility(View.VISIBLE);
		} else {
			listPriceText.setVisibility(View.GONE);
		}

		if (product.getSavePrice() != null
				&& !product.getSavePrice().equals("")) {
			// The text is the "save" resource followed by "$ " and the amount, shown only when a
			// save price is given.
			savePriceText.setText(QuareVelTools.getResourcesStringByResId(
					activity, "save")
					+ "$ " + product.getSavePrice());
			savePriceText.setTextColor(Color.parseColor("#F55F05"));
			savePriceText.setTextSize(12);
			savePriceText.setVisibility(View.VISIBLE);
		} else {
			savePriceText.setVisibility(View.GONE);
		}

		return convertView;
	}
}
