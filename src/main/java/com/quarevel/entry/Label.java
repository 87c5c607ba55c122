/*
 * Narrows the base label's product to this package's Product type through casting accessors.
 */
package com.quarevel.entry;

import com.galvalix.common.entry.BaseLabel;

public class Label extends BaseLabel{

	public void setProduct(Product product){
		super.setBaseProduct(product);
	}
	
	public Product getProduct(){
		return (Product) super.getBaseProduct();
	}
}
