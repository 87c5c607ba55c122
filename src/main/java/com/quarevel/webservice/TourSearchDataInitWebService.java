/*
 * An empty subclass whose behaviour all comes from BaseWebService.
 */
package com.quarevel.webservice;

public class TourSearchDataInitWebService extends BaseWebService {
}
