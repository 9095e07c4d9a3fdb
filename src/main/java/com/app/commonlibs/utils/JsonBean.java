package com.app.commonlibs.utils;

import java.util.List;

/**
 * One province of assets/province_data.json as ShowPickerView reads it: its id and name, its
 * cities, and each city's areas.
 */
public class JsonBean {
	private String id;
	private String name;
	private List<CityBean> cityList;

	public String getId() {
		return id;
	}

	public List<CityBean> getCityList() {
		return cityList;
	}

	/** The text the picker shows for this province. */
	public String getPickerViewText() {
		return name;
	}

	public static class CityBean {
		private String id;
		private String name;
		private List<AreaBean> areas;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public List<AreaBean> getAreas() {
			return areas;
		}
	}

	public static class AreaBean {
		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
