/*
 * Holds a suggestion-type order's details: contact, room, organization, content and handling
 * fields as strings, plus sound and image lists. Both list_ fields and the fields up to userId
 * have setters, while serviceTypeStr through serviceStatusStr and the two URL lists have getters
 * only. ReceivedSuggestTypeOrderActivity declares a field of this type.
 */
package com.talmerix.cloudproperty.orders.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 建议类型订单--未受理
 *
 */
public class NotreceiveSuggestTypeOrderBean {
	
	private String contactName;
	private String contactPhone;
	private String organizationName;
	private String planFinishedTime;
	private String receiveTime;
	private String roomName;
	private String serviceContent;
	private String serviceManName;
	private String serviceName;
	private String userDistribute;
	private String userId;	
	/**
	 * No setter exists from here down. These values stay null unless assigned without going
	 * through this class's methods.
	 */
	private String serviceTypeStr;
	private String serviceOrderNo;
	private String serviceTimeStr;
	private String displayName;
	private String mobile;
	private String smallCommunityCode;
	private String orgName;
	private String serviceUserId;
	private String customerOverTime;
	/**
	 * serviceStatus and serviceStatusStr are stored separately, and nothing here derives one from
	 * the other or keeps them in step.
	 */
	private String serviceStatus;
	private String serviceStatusStr;
	/**
	 * These URL lists have no initializer, so their getters return null until assigned.
	 */
	private List<String> voiceUrlList;
	private List<String> picUrlList;
	/**
	 * These start empty, so add calls on the returned lists work at once; a setter replaces them,
	 * and null makes the getter return null.
	 */
	private List<SoundBean> list_sounds = new ArrayList<SoundBean>();
	private List<ImageBean> list_images = new ArrayList<ImageBean>();
	public NotreceiveSuggestTypeOrderBean() {
		super();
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
	public List<SoundBean> getList_sounds() {
		return list_sounds;
	}
	public String getOrganizationName() {
		return organizationName;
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
	public String getUserDistribute() {
		return userDistribute;
	}
	public String getUserId() {
		return userId;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}
	/**
	 * Keeps the caller's list reference, so later changes to that list show through
	 * getList_images.
	 */
	public void setList_images(List<ImageBean> list_images) {
		this.list_images = list_images;
	}
	public void setList_sounds(List<SoundBean> list_sounds) {
		this.list_sounds = list_sounds;
	}
	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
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
	public void setUserDistribute(String userDistribute) {
		this.userDistribute = userDistribute;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	

	public String getServiceTypeStr() {
		return serviceTypeStr;
	}

	public String getServiceOrderNo() {
		return serviceOrderNo;
	}

	public String getServiceTimeStr() {
		return serviceTimeStr;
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

	public String getServiceStatus() {
		return serviceStatus;
	}

	public String getServiceStatusStr() {
		return serviceStatusStr;
	}

	public List<String> getVoiceUrlList() {
		return voiceUrlList;
	}

	public List<String> getPicUrlList() {
		return picUrlList;
	}
}
