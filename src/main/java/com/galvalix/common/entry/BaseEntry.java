/*
 * Empty base that gives subclasses such as BaseSalesEntry the BaseInterface members, including
 * tools.
 */
package com.galvalix.common.entry;

import com.aldenex.common.util.BaseInterface;

public class BaseEntry implements BaseInterface{

}
