/*
 * Carries a sales-type order's details as strings, together with image, sound and product lists.
 * Fields from confirmTime to userId and the three list_ fields have setters, while the group from
 * serviceTypeStr down, including goodsServiceDTOList, exposes getters only. There are two product
 * lists: list_product is settable and starts empty, and goodsServiceDTOList is read-only and
 * starts null. Prices, times and payment values are kept as text, with no parsing or checking
 * here.
 */
package com.talmerix.cloudproperty.orders.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售型订单--未受理提交
 */
public class NotreceiveSalesTypeOrderBean {
	private String confirmTime;
	private String contactName;
	private String contactPhone;
	private String logisticsPrice;
	private String needFinishedTime;
	private String organizationName;
	private String paymentType;
	private String planFinishedTime;
	private String receiveTime;
	private String roomName;
	private String serviceContent;
	private String serviceManName;
	private String serviceName;
	private String serviceStatus;
	/**
	 * Total and logistics price are text. Any arithmetic needs the caller to parse them, and
	 * neither value is derived from the product lists in this class.
	 */
	private String totalPrice;
	private String userDistribute;
	private String userId;

	private String serviceTypeStr;
	private String attributeStatus;
	private String payMeansMannerStr;
	private String serviceOrderNo;
	private String serviceTimeStr;
	private String serverDateStr;
	private String serviceSuree;
	private String displayName;
	private String mobile;
	private String smallCommunityCode;
	private String orgName;
	private String serviceUserId;
	private String customerOverTime;
	/**
	 * The plain URL lists start null, unlike the typed list_ lists below.
	 */
	private List<String> voiceUrlList;
	private List<String> picUrlList;
	/**
	 * Has no initializer and no setter, so getGoodsServiceDTOList returns null unless the field is
	 * filled without going through this class's methods. Callers should check it before iterating.
	 */
	private List<ProductBean> goodsServiceDTOList;
	/**
	 * Initialized empty, so add calls on the returned lists work at once. The setters swap in the
	 * caller's list by reference, not by copy.
	 */
	private List<SoundBean> list_sounds = new ArrayList<SoundBean>();
	private List<ImageBean> list_images = new ArrayList<ImageBean>();
	private List<ProductBean> list_product = new ArrayList<ProductBean>();

	public NotreceiveSalesTypeOrderBean() {
		super();
	}

	public String getConfirmTime() {
		return confirmTime;
	}

	public String getContactName() {
		return contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public List<ImageBean> getList_images() {
		return list_images;
	}

	public List<ProductBean> getList_product() {
		return list_product;
	}

	public List<SoundBean> getList_sounds() {
		return list_sounds;
	}

	public String getLogisticsPrice() {
		return logisticsPrice;
	}

	public String getNeedFinishedTime() {
		return needFinishedTime;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public String getPlanFinishedTime() {
		return planFinishedTime;
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	public String getRoomName() {
		return roomName;
	}

	public String getServiceContent() {
		return serviceContent;
	}

	public String getServiceManName() {
		return serviceManName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getServiceStatus() {
		return serviceStatus;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getUserDistribute() {
		return userDistribute;
	}

	public String getUserId() {
		return userId;
	}

	public void setConfirmTime(String confirmTime) {
		this.confirmTime = confirmTime;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public void setList_images(List<ImageBean> list_images) {
		this.list_images = list_images;
	}

	/**
	 * Replaces the list outright. Passing null makes getList_product return null instead of an
	 * empty list.
	 */
	public void setList_product(List<ProductBean> list_product) {
		this.list_product = list_product;
	}

	public void setList_sounds(List<SoundBean> list_sounds) {
		this.list_sounds = list_sounds;
	}

	public void setLogisticsPrice(String logisticsPrice) {
		this.logisticsPrice = logisticsPrice;
	}

	public void setNeedFinishedTime(String needFinishedTime) {
		this.needFinishedTime = needFinishedTime;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public void setPlanFinishedTime(String planFinishedTime) {
		this.planFinishedTime = planFinishedTime;
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public void setServiceContent(String serviceContent) {
		this.serviceContent = serviceContent;
	}

	public void setServiceManName(String serviceManName) {
		this.serviceManName = serviceManName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setServiceStatus(String serviceStatus) {
		this.serviceStatus = serviceStatus;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setUserDistribute(String userDistribute) {
		this.userDistribute = userDistribute;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getServiceTypeStr() {
		return serviceTypeStr;
	}

	public String getAttributeStatus() {
		return attributeStatus;
	}

	public String getPayMeansMannerStr() {
		return payMeansMannerStr;
	}

	public String getServiceOrderNo() {
		return serviceOrderNo;
	}

	public String getServiceTimeStr() {
		return serviceTimeStr;
	}

	public String getServerDateStr() {
		return serverDateStr;
	}

	public String getServiceSuree() {
		return serviceSuree;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getSmallCommunityCode() {
		return smallCommunityCode;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getServiceUserId() {
		return serviceUserId;
	}

	public String getCustomerOverTime() {
		return customerOverTime;
	}

	public List<String> getVoiceUrlList() {
		return voiceUrlList;
	}

	public List<String> getPicUrlList() {
		return picUrlList;
	}

	public List<ProductBean> getGoodsServiceDTOList() {
		return goodsServiceDTOList;
	}
}
