/*
 * Record of one camera found by a search: identity, firmware and web versions, name, current and
 * configured IP settings, DNS servers, port, flags stored as bytes, model, and two extra bytes for
 * subnet match and id type. It implements Serializable, so Java serialization can write it as a
 * whole.
 */
package com.solbevex.camlib;

import java.io.Serializable;

public class CamSearchedInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps stored or passed copies readable while the field set stays
	 * the same.
	 */
	private static final long serialVersionUID = 1L;
	public String id ;
	public String firmware_version ;
	public String web_version ;
	public String name ;
	public String currect_ip ;
	public String currect_netmask ;
	public byte dhcp_flag ;
	public String ip ;
	public String netmask ;
	public String gateway ;
	public String dns1 ;
	public String dns2 ;
	public int port ;
	public byte https_flag ;
	public int model ;
	public byte same_subnet ;// 自定义 判断是否与当设备在同一网段
	public byte id_type ;// 自定义 判断id类型
	
	/**
	 * Leaves every String null and every number 0, so callers fill the public fields one by one.
	 */
	public CamSearchedInfo() {
		}
	
	/**
	 * Copies each argument into the field of the same name, in the order declared.
	 */
	public CamSearchedInfo( String id, String firmware_version, String web_version, 
			String name, String currect_ip, String currect_netmask, byte dhcp_flag,
			String ip, String netmask, String gateway, String dns1, String dns2, int port, 
			byte https_flag, int model, byte same_subnet ,byte id_type) {
		super();
		this.id = id;
		this.firmware_version = firmware_version;
		this.web_version = web_version;
		this.name = name;
		this.currect_ip = currect_ip;
		this.currect_netmask = currect_netmask;
		this.dhcp_flag = dhcp_flag;
		this.ip = ip;
		this.netmask = netmask;
		this.gateway = gateway;
		this.dns1 = dns1;
		this.dns2 = dns2;
		this.port = port;
		this.https_flag = https_flag;
		this.model = model;
		this.same_subnet = same_subnet ;
		this.id_type = id_type;
	}

	@Override
	public String toString() {
		return "CamSearchedInfo [id=" + id + ", firmware_version="
				+ firmware_version + ", web_version=" + web_version + ", name="
				+ name + ", currect_ip=" + currect_ip + ", currect_netmask="
				+ currect_netmask + ", dhcp_flag=" + dhcp_flag + ", ip=" + ip
				+ ", netmask=" + netmask + ", gateway=" + gateway + ", dns1="
				+ dns1 + ", dns2=" + dns2 + ", port=" + port + ", https_flag="
				+ https_flag + ", model=" + model + ", same_subnet="
				+ same_subnet + ", id_type="
				+ id_type + "]";
	}
	
	

}
