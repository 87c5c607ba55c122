/*
 * Holds the total charge, payment type and credit card for a payment, and writes them out as an
 * XML fragment. The step that builds the final booking task returns null in this class.
 */
package com.galvalix.common.entry;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.asyncTask.BaseAsyncTask;

import java.io.Serializable;

public class BasePaymentInfo implements Serializable{


    private String total_charge;
    private String payment_type;
    private CreditCard credit_card;

    public String getTotal_charge() {
        return total_charge;
    }

    public void setTotal_charge(String total_charge) {
        this.total_charge = total_charge;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public CreditCard getCredit_card() {
        return credit_card;
    }

    public void setCredit_card(CreditCard credit_card) {
        this.credit_card = credit_card;
    }

    public String getBasicPaymentInfo() {
        // Built by plain concatenation, with values inserted as they are. A null total or type
        // appears as the text "null". credit_card must be non-null because its toString() supplies
        // the card element's content.
        return "<total_charge>" +
                total_charge +
                "</total_charge>" +
                "<payment_type>" +
                payment_type +
                "</payment_type>" +
                "<credit_card>" +
                credit_card.toString() +
                "</credit_card>";
    }

    /**
     * Returns null in this class, so callers must check for null before executing the result.
     */
    public BaseAsyncTask getNewBookFinalStepAsyncTask(CompanyBaseActivity companyBaseActivity) {
        return null;
    }
}
