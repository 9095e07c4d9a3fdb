/*
 * Loads province, city and area data from the asset province_data.json and shows it in a
 * three-level picker dialog. The constructor parses the JSON into province beans and builds
 * parallel nested lists. Those lists hold city names and ids per province, and area names and ids
 * per province and city. The picker indexes all of them with the same option positions. Each show
 * method writes the chosen names into the text views its matching constructor supplied.
 * showPickerView joins them into one view as "province-city-area". showPickerView2 fills three
 * separate views. Each show method needs the fields its own constructor sets.
 */
package com.app.commonlibs.utils;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;

public class ShowPickerView {
	private TextView view;
	private TextView province, city, area;
	private Activity context;
	/**
	 * Province beans; options2 and options3 lists are indexed in the same order, so index i always
	 * means the same province.
	 */
	private ArrayList<JsonBean> options1Items = new ArrayList<>();
	private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
	/**
	 * City ids, parallel to options2Items.
	 */
	private ArrayList<ArrayList<String>> options2ID = new ArrayList<>();
	private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
	/**
	 * Area ids per city; a city with no areas gets an empty id list, while its name list holds one
	 * "" placeholder.
	 */
	private ArrayList<ArrayList<ArrayList<String>>> options3ID = new ArrayList<>();
	public ShowPickerView(View view, Activity context) {
		this.view=(TextView)view;
		this.context=context;
		initJsonData();
	}
	public ShowPickerView(TextView province, TextView city, TextView area,Activity context) {
		this.province=province;
		this.city=city;
		this.area=area;
		this.context=context;
		initJsonData();
	}
	public void showPickerView2() {
		//条件选择器
		OptionsPickerView pvOptions = new OptionsPickerBuilder(context, (options1, option2, options3, v) -> {
			String tx;
			// An empty area name is the placeholder added for a city without areas; the city name
			// is used as the third value instead.
			if (TextUtils.isEmpty(options3Items.get(options1).get(option2).get(options3))) {
				tx = options2Items.get(options1).get(option2);
			} else {
				tx = options3Items.get(options1).get(option2).get(options3);
			}
			province.setText(options1Items.get(options1).getPickerViewText());
			city.setText(options2Items.get(options1).get(option2));
			area.setText(tx);
		})

				.setTitleText("地址选择")
				.setDividerColor(Color.BLACK)
				.setTextColorCenter(Color.BLACK) //设置选中项的颜色
				.setContentTextSize(20)
				.build();

		// setPicker needs the three lists aligned by index, which initJsonData guarantees.
		pvOptions.setPicker(options1Items, options2Items,options3Items);//三级选择器
		pvOptions.show();
	}
	public void showPickerView() {
		//条件选择器
		OptionsPickerView pvOptions = new OptionsPickerBuilder(context, (options1, option2, options3, v) -> {
			String tx;
			if (TextUtils.isEmpty(options3Items.get(options1).get(option2).get(options3))) {
				tx = options2Items.get(options1).get(option2);
			} else {
				tx = options3Items.get(options1).get(option2).get(options3);
			}
			// For example, if the chosen city has no areas, tx equals the city name, giving
			// "Province-City-City".
			String text=options1Items.get(options1).getPickerViewText()+"-"+options2Items.get(options1).get(option2) + "-" +tx;
			view.setText(text);

			String pcIDStr = options1Items.get(options1).getId();
			String ctIDStr = options2ID.get(options1).get(option2);
			ArrayList<String> coIDStr = options3ID.get(options1).get(option2);
		})

				.setTitleText("地址选择")
				.setDividerColor(Color.BLACK)
				.setTextColorCenter(Color.BLACK) //设置选中项的颜色
				.setContentTextSize(20)
				.build();

		pvOptions.setPicker(options1Items, options2Items,options3Items);//三级选择器
		pvOptions.show();
	}

	/**
	 * 获取文本框中的字符串
	 */
	public String get2Text() {
		// Reads the single view set only by the first constructor.
		return view.getText().toString().trim();
	}

	private void initJsonData() {//解析数据

		//获取assets目录下的json文件数据
		String JsonData = JsonFileReader.getJson(context, "province_data.json");
		// If parsing fails, this list is empty and both pickers show no options.
		options1Items = parseData(JsonData);
		for (int i = 0; i < options1Items.size(); i++) {//遍历省份
			ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
			ArrayList<String> CIDList = new ArrayList<>();//该省城市id列表 （第二级）
		    ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）
			ArrayList<ArrayList<String>> CIDList3 = new ArrayList<>();//该省地区id列表 （第三级）

			for (int c = 0; c < options1Items.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
				String cityName = options1Items.get(i).getCityList().get(c).getName();
				String ID = options1Items.get(i).getCityList().get(c).getId();
				cityList.add(cityName);//添加城市
				CIDList.add(ID);//添加id

				ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表
				ArrayList<String> IDList3 = new ArrayList<>();//地区id
				//如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
				if (options1Items.get(i).getCityList().get(c).getAreas() == null||
						options1Items.get(i).getCityList().get(c).getAreas().size()==0) {
					city_AreaList.add("");
				}
				else {
					for (int d = 0; d < options1Items.get(i).getCityList().get(c).getAreas().size(); d++) {//该城市对应地区所有数据
						String AreaName = options1Items.get(i).getCityList().get(c).getAreas().get(d).getName();
						String AreaID = options1Items.get(i).getCityList().get(c).getAreas().get(d).getId();
						city_AreaList.add(AreaName);//添加该城市所有地区数据
						IDList3.add(AreaID);
					}
				}
				province_AreaList.add(city_AreaList);//添加该省所有地区数据
				// IDList3 is still empty here when only the "" placeholder was added to the name
				// list.
				CIDList3.add(IDList3);
			}
			/*添加城市数据*/
			options2Items.add(cityList);
			options2ID.add(CIDList);
			/*添加地区数据*/
			options3Items.add(province_AreaList);
			options3ID.add(CIDList3);
		}
	}

	public ArrayList<JsonBean> parseData(String result) {//Gson 解析
		ArrayList<JsonBean> detail = new ArrayList<>();
		try {
			// Any parsing error goes to the catch below, and the provinces parsed before it are
			// kept.
			JSONArray data = new JSONArray(result);
			Gson gson = new Gson();
			for (int i = 0; i < data.length(); i++) {
				// optJSONObject returns null for a non-object element, and the resulting exception
				// ends the loop early.
				JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
				detail.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return detail;
	}

}
