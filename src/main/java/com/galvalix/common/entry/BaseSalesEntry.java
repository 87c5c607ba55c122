/*
 * Sales entry that owns a list of stocks and builds a combined HTML description from each stock's
 * description map. Across all stocks, values under the same key are grouped, and stocks sharing a
 * value have their sold_to_name listed together. The built text is cached in descriptionString,
 * returned as a Spanned, and also split per key into descriptionMap. stockBasedOperation is a hook
 * that initDescription calls once for each distinct key and value pair.
 */
package com.galvalix.common.entry;

import android.text.Html;
import android.text.Spanned;

import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.aldenex.common.util.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseSalesEntry extends BaseEntry implements Serializable {

    @XStreamOmitField
    private static final long serialVersionUID = 511961028341927915L;

    private BaseProduct mBaseProduct;
    protected BaseProduct getBaseProduct() {
        return mBaseProduct;
    }

    protected void setBaseProduct(BaseProduct mProduct) {
        this.mBaseProduct = mProduct;
    }

    private List<? extends BaseStock> mBaseStockList;

    public BaseSalesEntry() {
    }

    public List<? extends BaseStock> getBaseStockList() {
        return mBaseStockList;
    }

    public void setBaseStockList(List<? extends BaseStock> baseStockList) {
        mBaseStockList = baseStockList;
        // Links each stock back to this entry. A null list throws NullPointerException here.
        for (BaseStock eBaseStock : baseStockList) {
            eBaseStock.setBaseSalesEntry(this);
        }
    }

    private String entryId;
    private String serviceDate;
    private String itineraryId;
    private String soldAmount;
    private String statusName;

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public String getItineraryId() {
        return itineraryId;
    }

    public void setItineraryId(String itineraryId) {
        this.itineraryId = itineraryId;
    }

    public String getSoldAmount() {
        return soldAmount;
    }

    public void setSoldAmount(String soldAmount) {
        this.soldAmount = soldAmount;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    /**
     * Starts empty so that the first getDescriptionString call builds it.
     */
    private String descriptionString = "";
    private Map<String, String> descriptionMap;

    public Spanned getDescriptionString() {
        // The description is rebuilt whenever it is empty, so an entry whose build yields nothing
        // is rebuilt on every call.
        if (tools.isEmpty(descriptionString)) {
            initDescription();
        }
        // Html.fromHtml turns the <br> and <font> tags into line breaks and colour spans.
        return Html.fromHtml(descriptionString);
    }

    protected void initDescription() {
        StringBuffer showDescriptionStringBuffer = new StringBuffer("");
        // Maps each description key to its values, and each value to a comma-separated list of the
        // stock names carrying it.
        Map<String, Map<String, StringBuffer>> descriptionShowMap = new HashMap<String, Map<String, StringBuffer>>();

        // Requires a non-null stock list and a non-null description map on every stock.
        for (BaseStock eBaseStock : getBaseStockList()) {
            for (Map.Entry<String, String> eDescription : eBaseStock.getDescription().entrySet()) {
                String eDescriptionKey = eDescription.getKey();
                if (descriptionShowMap.containsKey(eDescriptionKey)) {
                    // 如果已经有key，考虑描述是否已经出现过
                    if (descriptionShowMap.get(eDescriptionKey).containsKey(eDescription.getValue())) {
                        //如果描述出现过，把票名加到描述后面
                        descriptionShowMap.get(eDescriptionKey).get(eDescription.getValue()).append(", " + eBaseStock.getSold_to_name());
                        // For a key and value already seen, the stock name is appended to that
                        // value's list and the hook is not called again.
                        continue;
                    } else {
                        // 如果描述没有出现过
                        descriptionShowMap.get(eDescriptionKey).put(eDescription.getValue(), new StringBuffer(eBaseStock.getSold_to_name()));
                        //基于票的操作
                        stockBasedOperation(eDescriptionKey, eDescription.getValue(), eBaseStock);
                        continue;
                    }
                } else {
                    // 如果这到没有key，更新状态
                    Map<String, StringBuffer> labelValueAndStockName = new HashMap<String, StringBuffer>();
                    // Creates the key's group with this stock as its first holder. A null
                    // sold_to_name would throw here, since new StringBuffer(null) throws.
                    labelValueAndStockName.put(eDescription.getValue(), new StringBuffer(eBaseStock.getSold_to_name()));
                    descriptionShowMap.put(eDescriptionKey, labelValueAndStockName);
                    //基于票的操作
                    stockBasedOperation(eDescriptionKey, eDescription.getValue(), eBaseStock);
                    continue;
                }
            }
        }

        Map<String, String> transDescriptionMap = new HashMap<String, String>();
        for (Map.Entry<String, Map<String, StringBuffer>> eDescriptionShowMap : descriptionShowMap.entrySet()) {
            StringBuffer showTransStringBuffer = new StringBuffer();
            for (Map.Entry<String, StringBuffer> eEntry : eDescriptionShowMap.getValue().entrySet()) {
                // A key with a single value shows just that value, without names. With several
                // values, each is followed by its names in grey and a <br>. For example, stocks
                // Ann {Seat:A}, Bob {Seat:A} and Cy {Seat:B} build "A <font…>( Ann, Bob
                // )</font><br>B <font…>( Cy )</font><br>". Key and value order follow HashMap
                // iteration, which is unspecified.
                if (eDescriptionShowMap.getValue().size() == 1) {
                    showTransStringBuffer.append(eEntry.getKey());
                } else {
                    showTransStringBuffer.append(eEntry.getKey() + " <font color=#AAAAAA>( " + eEntry.getValue() + " )</font><br>");
                }
            }
            String showTransString = Utils.removeStringIfInTheEnd(showTransStringBuffer.toString(), "<br>");
            // Each key adds "key:text<br><br>", and descriptionMap stores the same text without
            // the key.
            showDescriptionStringBuffer.append(eDescriptionShowMap.getKey() + ":" + showTransString + "<br><br>");
            transDescriptionMap.put(eDescriptionShowMap.getKey(), showTransString);
        }
        setDescriptionMap(transDescriptionMap);

        // Removes the final "<br><br>", which is 8 characters, so the text does not end in blank
        // lines.
        setDescriptionString((showDescriptionStringBuffer.toString().endsWith("<br><br>") ? showDescriptionStringBuffer.substring(0, showDescriptionStringBuffer.length() - 8) : showDescriptionStringBuffer
                .toString()));
    }

    /**
     * Empty here. It receives the first stock carrying each distinct key and value pair.
     */
    protected void stockBasedOperation(String key, String value, BaseStock baseStock) {
    }

    public void setDescriptionString(String descriptionString) {
        this.descriptionString = descriptionString;
    }

    public Map<String, String> getDescriptionMap() {
        return descriptionMap;
    }

    public void setDescriptionMap(Map<String, String> descriptionMap) {
        this.descriptionMap = descriptionMap;
    }


}
