/*
 * Sends edited flight details for one passenger. The FlightInfo is serialized to XML with XStream
 * when the task is constructed, and that text is posted in the background. The response is handed
 * to the base class with a toast alert.
 */
package com.quarevel.asynchronous;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.asyncTask.BaseAsyncTask;
import com.quarevel.activity.BaseActivity;
import com.quarevel.entry.xmlModel.FlightInfo;
import com.quarevel.webservice.FlightInfoWebService;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.aldenex.common.widget.CustomXStream;

public class EditFlightInfoAsyncTask extends BaseAsyncTask {

    private String return_xml;
    private FlightInfo flightInfo;
    private String flightInfoXml;
    private String passengerNo;

    @Override
    protected String doInBackground(Integer... params) {

        FlightInfoWebService flightInfoWebservice = new FlightInfoWebService();

        return_xml = flightInfoWebservice.editFlightInfo(flightInfoXml, passengerNo, baseActivity);

        return null;
    }

    public EditFlightInfoAsyncTask(BaseActivity baseActivity, FlightInfo flightInfo,
            String passengerNo) {
        this.baseActivity = baseActivity;
        this.flightInfo = flightInfo;
        // Serializing in the constructor fixes the XML at construction time, so later changes to
        // the FlightInfo object are not sent.
        initFlightInfoXml();
        this.passengerNo = passengerNo;
    }

    private void initFlightInfoXml() {

        // Using "_" as XStream's underscore replacement keeps underscores in field names as single
        // characters instead of doubled ones.
        CustomXStream xstream = new CustomXStream(new DomDriver("UTF-8", new
                XmlFriendlyReplacer("_-", "_")));
        // Makes the root element <flight_info> instead of the fully qualified class name.
        xstream.alias("flight_info", FlightInfo.class);
        flightInfoXml = xstream.toXML(flightInfo);

    }

    @Override
    protected void onPostExecute(String result) {
        commonPostExeCute(return_xml, CompanyBaseActivity.ALERT_TOAST, return_xml);
    }
}
