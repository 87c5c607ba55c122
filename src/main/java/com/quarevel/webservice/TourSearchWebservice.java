/*
 * Runs a paged tour search over SOAP. Each filter becomes one named parameter, and the inherited
 * soapWebservice sends them under the tourWS namespace and returns its string result. For the
 * Chinese language, the endpoint, the read charset and a Chinese flag on this instance are all
 * switched before that call.
 */
package com.quarevel.webservice;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.quarevel.tools.QuareVelConfig;
import com.aldenex.common.util.Constants;

import java.util.LinkedHashMap;

public class TourSearchWebservice extends BaseWebService {

	public String searchTour(final CompanyBaseActivity baseActivity, final String destinations,
			final String departures, final String duration, final String startDates, final String promotionType,
			final String minPrice, final String maxPrice, final String keyWords, final String pageNumber) {
		String URL = "https://search.travelsite.example/search/services/TourWS?wsdl";
		if (QuareVelConfig.getLanguage(baseActivity).equals(Constants.CHINA)) {
			URL = "https://cnsearchapi.travelsite.example/search/services/TourWS?wsdl";
			setReadcharsetName("GBK");
			setCn(true);
		}

		String NAME_SPACE = "tourWS";
		String METHOD_NAME = "SearchTour";
		String SOAP_ACTION = "SearchTour";

		// Every filter is always sent, with null mapped to an empty string, so the request carries
		// nine parameters in this fixed insertion order.
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("destinations", destinations == null ? "" : destinations);
		paramMap.put("departures", departures == null ? "" : departures);
		paramMap.put("duration", duration == null ? "" : duration);
		paramMap.put("startDates", startDates == null ? "" : startDates);
		paramMap.put("keyWords", keyWords == null ? "" : keyWords);
		paramMap.put("promotionType", promotionType == null ? "" : promotionType);
		paramMap.put("pageNumber", pageNumber == null ? "" : pageNumber);
		paramMap.put("minPrice", minPrice == null ? "" : minPrice);
		paramMap.put("maxPrice", maxPrice == null ? "" : maxPrice);

		return soapWebservice(URL, NAME_SPACE, METHOD_NAME, SOAP_ACTION, paramMap);
	}
}
