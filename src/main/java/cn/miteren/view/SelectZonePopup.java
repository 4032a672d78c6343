/*
 * Shows a full-size drop-down popup with three linked pickers for province, city and district. The
 * pickers are filled from a tree of AreaList nodes, where each node's Chirldren list is the next
 * level down. setAreaList stores the tree once, and fillPickers loads the first province and its
 * chain. Turning the province picker reloads cities through updateCities; turning the city picker
 * reloads districts through updateDistricts, using the province index saved from the last province
 * change. On confirm, the chosen names are joined and the Id of the deepest chosen node goes to
 * the OnSelectTextClick listener.
 */
package cn.miteren.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import cn.miteren.bean.AreaList;
import cn.miteren.interf.OnSelectTextClick;
import cn.miteren.zikaojuzhentiku.R;

import java.util.List;

/**
 * 三级联动的View
 */

public class SelectZonePopup extends PopupWindow implements View.OnClickListener {

    private LinearLayout zoneLayout;

    /**
     * Province position from the last province change event. The city listener needs it because
     * its own event only carries the city position. It starts at 0 to match the first province
     * that fillPickers loads.
     */
    private int provinceIndex = 0;

    private List<AreaList> areaList;

    private OnSelectTextClick selectListener;

    /**
     * Names each picker currently shows. onClick reads the confirmed text from these arrays by
     * picker value, so each array must stay in step with what its picker displays.
     */
    private String[] provinceNames;
    private String[] cityNames;
    private String[] districtNames;

    private View contentView;

    private SelectZoneNumberPicker cityPicker;
    private SelectZoneNumberPicker provincePicker;
    private SelectZoneNumberPicker districtPicker;

    public SelectZonePopup(Context context) {
        //选择区域
        contentView = View.inflate(context,R.layout.item_select_zone,null);
        setContentView(contentView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        provincePicker = (SelectZoneNumberPicker) contentView.findViewById(R.id.numberpicker);
        cityPicker = (SelectZoneNumberPicker) contentView.findViewById(R.id.numberpicker2);
        districtPicker = (SelectZoneNumberPicker) contentView.findViewById(R.id.numberpicker3);
        zoneLayout = (LinearLayout) contentView.findViewById(R.id.zone_select_ll);
        // Tapping the dimmed root area or the dismiss text only closes the popup; the confirm
        // button also reports the selection first.
        contentView.findViewById(R.id.select_zone_dimiss_tv).setOnClickListener(this);
        contentView.findViewById(R.id.zone_select_rootview).setOnClickListener(this);
        contentView.findViewById(R.id.select_zone_confirm).setOnClickListener(this);

        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                provinceIndex = newVal;
                // Rebuilding the cities also resets the districts to those of the new province's
                // first city.
                updateCities(newVal);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                // The saved provinceIndex picks the province, and the new city position picks the
                // child. areaList must be set before the user can turn this picker.
                AreaList city_data = areaList.get(provinceIndex).Chirldren.get(newVal);
                updateDistricts(city_data);
            }
        });
    }


    public void showAt(View parent) {
        this.showAsDropDown(parent);
    }

    public void setAreaList(List<AreaList> areas) {
        // Only the first non-null list is kept and later calls are ignored, so the pickers are
        // filled once per popup.
        if (areaList == null) {
            this.areaList = areas;
            fillPickers();
        }
    }


    /**
     * 省市区的填充
     */
    public void fillPickers() {
        if (areaList != null && areaList.size() > 0) {
            // 获取 省
            provinceNames = new String[areaList.size()];
            for (int i = 0; i < areaList.size(); i++) {
                provinceNames[i] = areaList.get(i).Name;
            }
            // 获取城市
            updateCities(0);

            // 获取 县—— [0]:省 [0]:市 [0]：县
            if (areaList.get(0).Chirldren != null && areaList.get(0).Chirldren.size() > 0) {
                AreaList district_data = areaList.get(0).Chirldren.get(0);
                updateDistricts(district_data);
            }
        }

        // With an empty list, provinceNames stays null and the province picker is left untouched.
        if (provinceNames != null) {
            provincePicker.setMyselfDisplayedValues(provinceNames);
        }
    }

    /**
     * 更新城市的列表
     *
     * @param areaIndex
     */
    public void updateCities(int areaIndex) {
        // Clearing first lets a province without children fall through to the placeholder branch.
        // Example: a province with cities A and B gives cityNames {A, B}, with districts taken
        // from A. A province with no children shows a single dash entry in both the city and the
        // district pickers.
        cityNames = null;
        if (areaList.get(areaIndex).Chirldren != null && areaList.get(areaIndex).Chirldren.size() > 0) {
            cityNames = new String[areaList.get(areaIndex).Chirldren.size()];
            for (int i = 0; i < areaList.get(areaIndex).Chirldren.size(); i++) {
                cityNames[i] = areaList.get(areaIndex).Chirldren.get(i).Name;
            }
        }
        if (cityNames != null) {
            cityPicker.setMyselfDisplayedValues(cityNames);
            AreaList data = areaList.get(areaIndex).Chirldren.get(0);
            updateDistricts(data);
        } else {
            cityNames = new String[1];
            cityNames[0] = "----";
            cityPicker.setMyselfDisplayedValues(cityNames);
            districtNames = new String[1];
            districtNames[0] = "---";
            districtPicker.setMyselfDisplayedValues(districtNames);
        }

    }


    /**
     * Fills the district picker with the names of data's children, or with one dash entry when it
     * has none, so the picker is never given an empty array.
     */
    public void updateDistricts(AreaList data) {
        districtNames = null;
        if (data.Chirldren != null && data.Chirldren.size() > 0) {
            districtNames = new String[data.Chirldren.size()];
            for (int i = 0; i < data.Chirldren.size(); i++) {
                districtNames[i] = data.Chirldren.get(i).Name;
            }
        }
        if (districtNames != null) {
            districtPicker.setMyselfDisplayedValues(districtNames);
        } else {
            districtNames = new String[1];
            districtNames[0] = "----";
            districtPicker.setMyselfDisplayedValues(districtNames);
        }

    }


    public void setOnSelectTextClick(OnSelectTextClick selectListener) {
        this.selectListener = selectListener;
    }

    public void onDismissed() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.zone_select_rootview:
            case R.id.select_zone_dimiss_tv:
                dismiss();
                break;
            // Names are read by picker value from the arrays on screen and then joined. Removing
            // every '-' drops the placeholder entries, so a city without districts yields province
            // plus city. It also removes any hyphen inside a real name.
            case R.id.select_zone_confirm:
                // Any exception thrown while resolving the selection or inside the callback is
                // dropped; the popup then stays open and nothing is reported.
                try {
                    String province = provinceNames[provincePicker.getValue()];
                    String city = cityNames[cityPicker.getValue()];
                    String district = districtNames[districtPicker.getValue()];
                    String result = province + city + district;
                    result = result.replaceAll("-", "");
                    // The Id comes from the deepest level that has children. That is the district
                    // when the city has districts, else the city when the province has cities,
                    // else the province. Example: province P whose city C has no districts gives
                    // C's Id.
                    int areaId;
                    if (areaList.get(provincePicker.getValue()).Chirldren != null && areaList.get(provincePicker.getValue()).Chirldren.size() > 0){
                        if (areaList.get(provincePicker.getValue()).Chirldren.get(cityPicker.getValue()).Chirldren != null && areaList.get(provincePicker.getValue()).Chirldren.get(cityPicker.getValue()).Chirldren.size() > 0){
                            areaId = areaList.get(provincePicker.getValue()).Chirldren.get(cityPicker.getValue()).Chirldren.get(districtPicker.getValue()).Id;
                        }else {
                            areaId = areaList.get(provincePicker.getValue()).Chirldren.get(cityPicker.getValue()).Id;
                        }
                    }else {
                        areaId = areaList.get(provincePicker.getValue()).Id;
                    }
                    selectListener.onSelectText(result, areaId);
                    dismiss();
                } catch (Exception e) {
                }
                break;
        }
    }

}
