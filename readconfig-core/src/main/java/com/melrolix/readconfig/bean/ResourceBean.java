/*
 * Carries one BMS_RESOURCE row between DataBase, which fills it from query columns or writes it
 * out, and the servlet, which fills it from request parameters and also passes it on as a search
 * filter.
 */
package com.melrolix.readconfig.bean;

public class ResourceBean {
	private String id;
	private String key;
	private String value;
	private String paraType;
	private String remark;
	/**
	 * Read from the is_edit column; DataBase.add always stores 0 and update never changes it.
	 */
	private int isEdit;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getParaType() {
		return paraType;
	}

	public void setParaType(String paraType) {
		this.paraType = paraType;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getIsEdit() {
		return isEdit;
	}

	public void setIsEdit(int isEdit) {
		this.isEdit = isEdit;
	}
}
