/*
 * Read-only holder for one goods entry of a sales order's detail: name, service number, price and
 * main image URL, all kept as strings and exposed through getters only.
 */
package com.talmerix.cloudproperty.orders.bean;

/**
 * 销售型订单的商品（详情接口的 goodsServiceDTOList）
 */
public class ProductBean {
	private String commodityName;
	private String serviceNum;
	private String commodityPrices;
	private String mainImgUrl;

	public String getCommodityName() {
		return commodityName;
	}

	public String getServiceNum() {
		return serviceNum;
	}

	public String getCommodityPrices() {
		return commodityPrices;
	}

	public String getMainImgUrl() {
		return mainImgUrl;
	}
}
