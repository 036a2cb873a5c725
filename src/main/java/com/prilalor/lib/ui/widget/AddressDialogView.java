/*
 * Shows a full-width dialog with three linked wheels for picking a province, a city and a
 * district, and passes the picked entities to a registered listener when the confirm view is
 * tapped. onCreate inflates the layout, finds the wheels and registers this dialog as their change
 * listener, then loads the address tree and flattens it into a name array and maps keyed by
 * province name and city name. The tree is cached in BaseApplication.provinceList, and the
 * database helper is read only while that static list is null. Turning the province wheel refills
 * the city wheel at row 0, which then refills the district wheel, and every step writes the shared
 * mCurrent* fields. setClicklistener has to be called before confirm is tapped, since onClick
 * calls the listener directly.
 */
package com.prilalor.lib.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.R;
import com.prilalor.lib.bean.CityEntity;
import com.prilalor.lib.bean.DistrictEntity;
import com.prilalor.lib.bean.ProvinceEntity;
import com.prilalor.lib.net.AddressDataBaseHelper;
import com.prilalor.lib.ui.widget.wheel.OnWheelChangedListener;
import com.prilalor.lib.ui.widget.wheel.WheelView;
import com.prilalor.lib.ui.widget.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressDialogView extends Dialog implements View.OnClickListener, OnWheelChangedListener {

    /**
     * The current selection, written by initProvinceDatas, the update methods and onChanged, and
     * read by onClick when the user confirms.
     */
    protected ProvinceEntity mCurrentProvice;
    protected CityEntity mCurrentCity;
    protected DistrictEntity mCurrentDistrict;

    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;

    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    /**
     * The district name and zip code start as "" so they stay non-null when the first city has no
     * districts; the zip code changes only at load time or when the district wheel itself turns.
     */
    protected String mCurrentDistrictName = "";
    protected String mCurrentZipCode = "";

    /**
     * The lookup maps are keyed by display name: province name to its cities, city name to its
     * districts, district name to its zip code. Because HashMap.put replaces, two cities or
     * districts with the same name share one entry, and the one stored later wins.
     */
    protected Map<String, List<CityEntity>> mCitisDatasMap = new HashMap<String, List<CityEntity>>();
    protected Map<String, String[]> mCitisDatasMapID = new HashMap<String, String[]>();
    protected Map<String, List<DistrictEntity>> mDistrictDatasMap = new HashMap<String, List<DistrictEntity>>();
    protected Map<String, String[]> mDistrictDatasMapID = new HashMap<String, String[]>();
    protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();
    protected String[] mProvinceDatas;
    protected List<ProvinceEntity> mProvinceList;
    private Context mContext;
    private ClickListenerInterface clickListenerInterface;
    private TextView mTvConfirm;

    public AddressDialogView(Context context) {
        super(context, R.style.DialogTheme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * setContentView has to run before setUpViews, because findViewById can only find views once
     * the content is set. The window width is set last so that the dialog spans the full screen
     * width in pixels.
     */
    public void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.dlg_adderss_choice, null);
        setContentView(v);

        setUpViews();
        setUpListener();
        setUpData();

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        lp.width = d.widthPixels;
        dialogWindow.setAttributes(lp);
    }

    private void setUpViews() {
        mViewProvince = (WheelView) findViewById(R.id.id_province);
        mViewCity = (WheelView) findViewById(R.id.id_city);
        mViewDistrict = (WheelView) findViewById(R.id.id_district);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
    }

    private void setUpListener() {
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    /**
     * The province adapter is built from mProvinceDatas, so initProvinceDatas must fill it first.
     * updateProvinces already moves on to updateCitys and updateAreas, so the two calls after it
     * rebuild the same city and district state again. Each wheel shows seven rows.
     */
    private void setUpData() {
        initProvinceDatas();
        ArrayWheelAdapter<String> mAdapter = new ArrayWheelAdapter<String>(mContext, mProvinceDatas);
        mAdapter.setTextSize(14);
        mViewProvince.setViewAdapter(mAdapter);
        mViewProvince.setCurrentItem(0);
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        updateProvinces();
        updateCitys();
        updateAreas();
    }

    /**
     * Picks the first province, its first city and that city's first district as the starting
     * selection, then walks the whole tree to fill mProvinceDatas, mProvinceList and the
     * name-keyed maps. Any exception is caught and printed, which can leave the fields partly
     * filled. If the helper returns null, the size() call throws and mProvinceDatas stays null.
     */
    protected void initProvinceDatas() {
        try {
            List<ProvinceEntity> provinceList = null;
            if (BaseApplication.provinceList == null) {
                AddressDataBaseHelper helper = AddressDataBaseHelper.getInstance(mContext);
                provinceList = BaseApplication.provinceList = helper.getAllAddressLists();
            } else {
                provinceList = BaseApplication.provinceList;
            }
            if (null != provinceList && !provinceList.isEmpty()) {
                mCurrentProviceName = provinceList.get(0).getName();
                mCurrentProvice = provinceList.get(0);
                List<CityEntity> cityList = provinceList.get(0).getCityList();
                if (null != cityList && !cityList.isEmpty()) {
                    mCurrentCityName = cityList.get(0).getName();
                    mCurrentCity = cityList.get(0);
                    List<DistrictEntity> districtList = cityList.get(0).getDistrictList();
                    if (null != districtList && !districtList.isEmpty()) {
                        mCurrentDistrictName = districtList.get(0).getName();
                        mCurrentDistrict = districtList.get(0);
                        mCurrentZipCode = districtList.get(0).getZipcode();
                    }
                }
            }
            // mProvinceDatas and mProvinceList are filled in the same loop, so index i in both
            // refers to the same province; updateProvinces relies on this.
            mProvinceDatas = new String[provinceList.size()];
            mProvinceList = new ArrayList<ProvinceEntity>();
            for (int i = 0; i < provinceList.size(); i++) {
                mProvinceDatas[i] = provinceList.get(i).getName();
                mProvinceList.add(provinceList.get(i));
                List<CityEntity> cityList = provinceList.get(i).getCityList();
                String[] cityNames = new String[cityList.size()];
                CityEntity cityEntity;
                List<CityEntity> cityEntityList = new ArrayList<CityEntity>();
                for (int j = 0; j < cityList.size(); j++) {
                    cityEntity = cityList.get(j);
                    cityNames[j] = cityList.get(j).getName();
                    List<DistrictEntity> districtList = cityList.get(j).getDistrictList();
                    String[] districtNameArray = new String[districtList.size()];
                    DistrictEntity[] districtArray = new DistrictEntity[districtList.size()];
                    List<DistrictEntity> districtEntityList = new ArrayList<DistrictEntity>();
                    DistrictEntity districtEntity;
                    for (int k = 0; k < districtList.size(); k++) {
                        districtEntity = new DistrictEntity(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        // The zip code map is filled for every district of every city, so
                        // onChanged can look up a zip code by district name alone.
                        mZipcodeDatasMap.put(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        districtArray[k] = districtEntity;
                        districtNameArray[k] = districtEntity.getName();
                        // The original entity from the database list is stored, not the copy made
                        // above, so the ids it carries reach the listener on confirm.
                        districtEntityList.add(districtList.get(k));
                    }
                    // 市-地区/县 map
                    mDistrictDatasMap.put(cityNames[j], districtEntityList);
                    cityEntityList.add(cityEntity);
                }
                mCitisDatasMap.put(provinceList.get(i).getName(), cityEntityList);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            updateProvinces();
        } else if (wheel == mViewCity) {
            updateCitys();
        } else if (wheel == mViewDistrict) {
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName).get(newValue).getName();
            mCurrentDistrict = mDistrictDatasMap.get(mCurrentCityName).get(newValue);
            mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
        }
    }

    /**
     * Needs mCurrentProviceName already set for the selected province. A province with no cities
     * gives the name "" and an empty CityEntity, and a city with no district list gets an empty
     * district wheel. The district wheel is always reset to row 0.
     */
    private void updateCitys() {
        // Example: with cities [A, B] and the city wheel on row 1, B is selected and the district
        // wheel is refilled with B's district names. If the row is at or past the list's end, the
        // else branch runs instead.
        int pCurrent = mViewCity.getCurrentItem();
        List<CityEntity> cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities != null && pCurrent < cities.size()) {
            mCurrentCityName = cities.get(pCurrent).getName();
            mCurrentCity = cities.get(pCurrent);
        } else {
            mCurrentCityName = "";
            mCurrentCity = new CityEntity();
        }

        // A city name of "" or one missing from the map gives null here. It is replaced by an
        // empty list, so the adapter gets an array of length zero.
        List<DistrictEntity> lists = mDistrictDatasMap.get(mCurrentCityName);
        if (lists == null) {
            lists = new ArrayList<>();
        }
        int i = 0;
        String[] areas = new String[lists.size()];
        for (DistrictEntity districtEntity : lists) {
            areas[i] = districtEntity.getName();
            i++;
        }
        ArrayWheelAdapter<String> mAdapter = new ArrayWheelAdapter<String>(mContext, areas);
        mAdapter.setTextSize(14);
        mViewDistrict.setViewAdapter(mAdapter);
        // Resetting to row 0 before updateAreas keeps the row index it reads inside the new
        // district list.
        mViewDistrict.setCurrentItem(0);
        updateAreas();
    }

    /**
     * Reads the district wheel's row and takes that entity from the current city's list, so the
     * row has to be valid for that list; updateCitys resets the row to 0 before calling this. An
     * empty or missing list gives the name "" and a blank DistrictEntity. The zip code is not
     * updated here.
     */
    private void updateAreas() {
        int pCurrent = mViewDistrict.getCurrentItem();
        List<DistrictEntity> entityList = mDistrictDatasMap.get(mCurrentCityName);
        if (entityList != null && entityList.size() > 0) {
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName).get(pCurrent).getName();
            mCurrentDistrict = mDistrictDatasMap.get(mCurrentCityName).get(pCurrent);
        } else {
            mCurrentDistrictName = "";
            mCurrentDistrict = new DistrictEntity();
        }
    }

    /**
     * 更新市
     */
    private void updateProvinces() {
        // The province row indexes both mProvinceDatas and mProvinceList, which were built in the
        // same order. A province missing from the city map is treated as having no cities, which
        // gives an empty city wheel.
        int pCurrent = mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        mCurrentProvice = mProvinceList.get(pCurrent);
        List<CityEntity> cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            cities = new ArrayList<>();
        }
        String[] cityNames = new String[cities.size()];
        int i = 0;
        for (CityEntity cityEntity : cities) {
            cityNames[i] = cityEntity.getName();
            i++;
        }
        ArrayWheelAdapter<String> mAdapter = new ArrayWheelAdapter<String>(mContext, cityNames);
        mAdapter.setTextSize(14);
        mViewCity.setViewAdapter(mAdapter);
        // The city row is reset to 0 before updateCitys reads it, so that a row left over from a
        // longer city list does not point past the new list.
        mViewCity.setCurrentItem(0);
        updateCitys();
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            if (mCurrentDistrict == null) {
                mCurrentDistrict = new DistrictEntity();
            }
            clickListenerInterface.doConfirm(mCurrentProvice.getName(), mCurrentProvice.getId(),
                    mCurrentCity.getName(), mCurrentCity.getId(), mCurrentDistrict.getName(),
                    mCurrentDistrict.getId());
            clickListenerInterface.doConfirm(mCurrentProvice, mCurrentCity, mCurrentDistrict);
        }
    }

    /**
     * Both methods are called on every confirm, so an implementer that only needs one of them can
     * leave the other empty.
     */
    public interface ClickListenerInterface {

        public void doConfirm(String provinceName, String provinceId, String cityName
                , String cityId, String districtName, String districtId);

        public void doConfirm(ProvinceEntity provinceEntity, CityEntity cityEntity, DistrictEntity districtEntity);

    }

    /**
     * Shows a short toast with the current province, city and district names and the zip code.
     */
    private void showSelectedResult() {
        Toast.makeText(mContext, "当前选中:" + mCurrentProviceName + "," + mCurrentCityName + ","
                + mCurrentDistrictName + "," + mCurrentZipCode, Toast.LENGTH_SHORT).show();
    }
}
