/*
 * Lets an itinerary day travel between Android components as a Parcelable. writeToParcel writes
 * title and then content, and CREATOR reads them back in that order into a new object.
 */
package com.quarevel.entry.xmlModel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One itinerary day of a tour, read by XStream from
 * &lt;date&gt;&lt;title/&gt;&lt;content/&gt;&lt;/date&gt;; both hold HTML text.
 */
public class TourDate implements Parcelable {
	String title;
	String content;

	public TourDate() {
	}

	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so there are no content flags.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(content);
	}

	public static final Parcelable.Creator<TourDate> CREATOR = new Parcelable.Creator<TourDate>() {
		@Override
		public TourDate createFromParcel(Parcel source) {
			TourDate tourDate = new TourDate();
			// Reads must follow the write order, or title and content would swap.
			tourDate.title = source.readString();
			tourDate.content = source.readString();
			return tourDate;
		}

		@Override
		public TourDate[] newArray(int size) {
			return new TourDate[size];
		}
	};
}
