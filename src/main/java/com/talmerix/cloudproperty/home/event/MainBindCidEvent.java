/*
 * Immutable event that carries one cid string from its sender to its handler.
 */
package com.talmerix.cloudproperty.home.event;

/**
 * 收到个推 CID 后通知首页绑定到服务器
 */
public class MainBindCidEvent {

	private String cid;

	public MainBindCidEvent(String cid) {
		this.cid = cid;
	}

	public String getCid() {
		return cid;
	}
}
