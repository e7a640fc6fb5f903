/*
 * Loads every resource row once into a static two-level cache, grouped by paraType and then by
 * key, and serves lookups from it. The first call to either getter fills the cache through
 * initMap, which calls init.
 */
package com.melrolix.readconfig.util;

import com.melrolix.readconfig.bean.ResourceBean;
import com.melrolix.readconfig.service.ResourceManagerService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadConfigUtil {
	/**
	 * Holds null until the first lookup or an explicit initMap. Each initMap call swaps in a whole
	 * new map.
	 */
	private static volatile Map<String,Map<String,String>> map = null;
	
	public static void initMap(){
		ResourceManagerService managerService = new ResourceManagerService();
		ResourceBean resourceBean = new ResourceBean();
		List<ResourceBean> list = managerService.list(resourceBean);
		map = init(list);
	}
	/**
	 *  将资源表数据整理成map <paraType,<key,value>>，由initMap存为缓存;
	 * @param list
	 * @return
	 */
	public static Map<String,Map<String,String>> init(List<ResourceBean> list){
		Map<String,String> configMap = null;
		Map<String,Map<String,String>> map = new HashMap<String,Map<String,String>>();
		for (ResourceBean resourceBean : list) {
			if (!map.containsKey(resourceBean.getParaType())) {
				configMap = new HashMap<String,String>();
				map.put(resourceBean.getParaType(), configMap);
			}
			// Rows sharing a paraType, such as two "db" rows, fill one inner map. A repeated key
			// in the same group keeps the last row's value.
			configMap = map.get(resourceBean.getParaType());
			configMap.put(resourceBean.getKey(), resourceBean.getValue());
		}
		return map;
	}
	
	public static String getValue(String group,String key){
		String value = null;
		if(map==null){
			initMap();
		}
		// An unknown group or key yields null rather than an exception.
		Map<String,String> valueMap = map.get(group);
		if(valueMap!=null){
			value = valueMap.get(key);
		}
		return value;
	}
	
	public static String getValuetoLower(String group,String key){
		String value = null;
		if(map==null){
			initMap();
		}
		// Only the group is lowercased, so the key must match exactly. The group must not be null.
		Map<String,String> valueMap = map.get(group.toLowerCase());
		if(valueMap!=null){
			value = valueMap.get(key);
		}
		return value;
	}
}
