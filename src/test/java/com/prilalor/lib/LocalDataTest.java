/*
 * Robolectric tests for the address database built from bundled data, the three-wheel address
 * dialog, the local cache database and the XML address parser. setUp deletes the address database
 * file and clears BaseApplication.provinceList, so each test starts from an unbuilt database and
 * no preloaded list. The dialog tests move WheelView with synthetic touch sequences from drag and
 * read each wheel's middle row through selected.
 */
package com.prilalor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.prilalor.lib.bean.CityEntity;
import com.prilalor.lib.bean.ConfigDataCacheEntity;
import com.prilalor.lib.bean.DistrictEntity;
import com.prilalor.lib.bean.ProvinceEntity;
import com.prilalor.lib.common.Constant;
import com.prilalor.lib.net.AddressDataBaseHelper;
import com.prilalor.lib.ui.widget.AddressDialogView;
import com.prilalor.lib.ui.widget.wheel.WheelView;
import com.prilalor.lib.utils.XmlParserHandler;
import com.prilalor.work.net.DataBaseHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

    private AddressDataBaseHelper address;

    @Before
    public void setUp() {
        address = AddressDataBaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // a device gives every app its data folder; the host does not, so make it as an installer would
        File db = new File(address.db_path);
        // The parent folder must exist before the helper can write the database file there.
        db.getParentFile().mkdirs();
        // Deleting the file makes the first query rebuild it, which the first test checks by the
        // file existing again afterwards.
        db.delete();
        // The third test presets this list; clearing it keeps that list out of the other tests.
        BaseApplication.provinceList = null;
    }

    @Test
    public void addressDataComesFromTheRawCitysFile() {
        List<ProvinceEntity> provinces = address.getAllAddressLists();
        // Listing the addresses is enough to recreate the deleted database file.
        assertTrue(new File(address.db_path).exists());
        assertEquals(3, provinces.size());
        ProvinceEntity jiangsu = provinces.get(1);
        assertEquals("江苏省", jiangsu.getName());
        assertEquals(2, jiangsu.getCityList().size());
        CityEntity suzhou = jiangsu.getCityList().get(1);
        assertEquals("苏州市", suzhou.getName());
        assertEquals("吴中区", suzhou.getDistrictList().get(1).getName());
        assertEquals("215100", suzhou.getDistrictList().get(1).getZipcode());

        assertEquals("南京市", address.getAddressName("320100"));
        // Lookups miss in different ways: an unknown id gives null from getAddressName, while an
        // unknown code gives an empty string from getAddressData.
        assertNull(address.getAddressName("999999"));
        assertEquals("440305", address.getAddressID("南山区"));
        assertEquals("深圳市", address.getAddressData("0755"));
        assertEquals("", address.getAddressData("0000000"));
        // Selection and arguments follow the SQLite where-clause form, one ? per argument.
        ProvinceEntity province = address.getAddressProvinceData("id=?", new String[]{"320000"});
        assertEquals("025", province.getCity_code());
        assertEquals("y", province.getEnable_flag());
        assertEquals("广州市", address.getAddressCityData("city_code=?", new String[]{"0201"}).getName());
        DistrictEntity district = address.getAddressDistrictData("name=?", new String[]{"海淀区"});
        assertEquals("110100", district.getPid());
    }

    /**
     * Sends a down at y 300, four evenly spaced moves reaching y 300+dy over millis milliseconds,
     * and an up at that point; the duration sets the velocity the tracker measures, so a long
     * duration makes a slow drag and a short one a fast flick.
     */
    private static void drag(WheelView wheel, float dy, long millis) {
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        for (int i = 1; i <= 4; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + millis * i / 4, MotionEvent.ACTION_MOVE, 10, 300 + dy * i / 4, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
    }

    /** The text of the wheel's middle row, the current item. */
    private static String selected(WheelView wheel) {
        // Rows are built symmetrically around the current item, so child childCount/2 is the
        // current row, e.g. child 2 of 5.
        return ((TextView) wheel.getChildAt(wheel.getChildCount() / 2)).getText().toString();
    }

    @Test
    public void theAddressDialogCascadesItsWheelsAndConfirmsTheSelection() {
        // setup drives the activity through create, start and resume so the dialog has a window to
        // show in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AddressDialogView dialog = new AddressDialogView(activity);
        List<String> confirmed = new ArrayList<String>();
        dialog.setClicklistener(new AddressDialogView.ClickListenerInterface() {
            @Override
            public void doConfirm(String province, String provinceId, String city, String cityId,
                                  String district, String districtId) {
                confirmed.add(province + provinceId + city + cityId + district + districtId);
            }

            @Override
            public void doConfirm(ProvinceEntity p, CityEntity c, DistrictEntity d) {
                confirmed.add(p.getName() + c.getName() + d.getName());
            }
        });
        dialog.show();
        WheelView province = (WheelView) dialog.findViewById(R.id.id_province);
        WheelView city = (WheelView) dialog.findViewById(R.id.id_city);
        WheelView district = (WheelView) dialog.findViewById(R.id.id_district);
        assertEquals("北京市", selected(province));
        assertEquals("东城区", selected(district));
        // The dialog's layout has no cancel view.
        assertNull(dialog.findViewById(R.id.tv_cancel));

        // One row in pixels, the 40 dp height WheelView falls back to, e.g. 120 at density 3.
        int row = Math.round(40 * activity.getResources().getDisplayMetrics().density);
        // a slow drag up by one row settles on the next province; its cities and districts follow
        drag(province, -row, 1000);
        // A distance of about minus one row rounds to -1, and currentItem - (-1) moves from 0 to
        // 1.
        assertEquals(1, province.getCurrentItem());
        assertEquals("江苏省", selected(province));
        assertEquals("南京市", selected(city));
        assertEquals("玄武区", selected(district));
        drag(city, -row, 1000);
        assertEquals("苏州市", selected(city));
        assertEquals("虎丘区", selected(district));
        drag(district, -row, 1000);
        assertEquals("吴中区", selected(district));

        dialog.findViewById(R.id.tv_confirm).performClick();
        // The string callback fires before the entity callback: first the names with their ids in
        // province, city, district order, then the three names alone.
        assertEquals("江苏省320000苏州市320500吴中区320506", confirmed.get(0));
        assertEquals("江苏省苏州市吴中区", confirmed.get(1));

        // a quick flick down from the second province flings past the first row and stops there
        drag(province, row / 3f, 20);
        assertEquals(0, province.getCurrentItem());
        // The city wheel follows the province back to that province's first city.
        assertEquals("北京市", selected(city));
    }

    private static ProvinceEntity province(String id, String name, CityEntity... cities) {
        ProvinceEntity province = new ProvinceEntity();
        province.setId(id);
        province.setName(name);
        // Copies into a new ArrayList, so a province given no cities gets an empty list rather
        // than null.
        province.setCityList(new ArrayList<CityEntity>(java.util.Arrays.asList(cities)));
        return province;
    }

    @Test
    public void theAddressDialogTakesAFirstCityWithoutDistrictsAndAProvinceWithoutCities() {
        CityEntity nanjing = new CityEntity();
        nanjing.setId("320100");
        nanjing.setName("南京市");
        nanjing.setDistrictList(new ArrayList<DistrictEntity>());
        // A preset list takes the database's place as the dialog's source, so its first city is
        // the one built here.
        BaseApplication.provinceList = new ArrayList<ProvinceEntity>(java.util.Arrays.asList(
                province("320000", "江苏省", nanjing), province("820000", "澳门特别行政区")));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AddressDialogView dialog = new AddressDialogView(activity);
        List<String> confirmed = new ArrayList<String>();
        dialog.setClicklistener(new AddressDialogView.ClickListenerInterface() {
            @Override
            public void doConfirm(String province, String provinceId, String city, String cityId,
                                  String district, String districtId) {
                confirmed.add(province + city);
            }

            @Override
            public void doConfirm(ProvinceEntity p, CityEntity c, DistrictEntity d) {
            }
        });
        dialog.show();
        WheelView province = (WheelView) dialog.findViewById(R.id.id_province);
        // A first city whose district list is empty is still shown.
        assertEquals("南京市", selected((WheelView) dialog.findViewById(R.id.id_city)));
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("江苏省南京市", confirmed.get(0));

        drag(province, -Math.round(40 * activity.getResources().getDisplayMetrics().density), 1000);
        assertEquals("澳门特别行政区", selected(province));
        dialog.findViewById(R.id.tv_confirm).performClick();
        // A province without cities passes a null city, which string concatenation prints as null.
        assertEquals("澳门特别行政区null", confirmed.get(1));
    }

    @Test
    public void theLocalDatabaseCreatesItsTablesAndStoresRows() throws Exception {
        // Removing the file makes the helper create its tables afresh.
        new File(Constant.DB_DIR, "kuailai.db").delete();
        DataBaseHelper db = new DataBaseHelper();
        db.insertConfigDataCache("orders?day=1", "[1,2]", 3);
        // A second insert under the same key replaces the first, so the read returns the later
        // data and version.
        db.insertConfigDataCache("orders?day=1", "[1,2,3]", 4);
        ConfigDataCacheEntity cache = db.getConfigDataCache("orders?day=1");
        assertEquals("[1,2,3]", cache.getDatacache());
        assertEquals(4, cache.getVersion());
        // The stored where info is the key's String.hashCode as decimal text.
        assertEquals(String.valueOf("orders?day=1".hashCode()), cache.getWhereinfo());
        // An unknown key gives null.
        assertNull(db.getConfigDataCache("other"));

        ContentValues row = new ContentValues();
        row.put("id", "320100");
        row.put("name", "南京市");
        db.insertTable("t_citys", row);
        // The same ContentValues is reused; the first row was already written, so overwriting id
        // and name only shapes the second.
        row.put("id", "320500");
        row.put("name", "苏州市");
        db.insertTable("t_citys", row);
        ContentValues rename = new ContentValues();
        rename.put("name", "南京");
        db.updateTable("t_citys", rename, "id=?", new String[]{"320100"});
        db.deleteTable("t_citys", "id=?", new String[]{"320500"});
        JSONArray rows = db.getTableLists("t_citys", null, null);
        assertEquals(1, rows.length());
        assertEquals("南京", rows.getJSONObject(0).getString("name"));
        // The pid column was never set, and its value reads back as the text null.
        assertEquals("null", rows.getJSONObject(0).getString("pid"));
        // After these calls the helper has closed its database.
        assertFalse(db.getDatabase().isOpen());
    }

    @Test
    public void theXmlParserNestsProvincesCitiesAndDistricts() throws Exception {
        // Two provinces: the first has two cities with two and one districts, the second one city
        // with no district elements.
        String xml = "<root><province name=\"江苏省\"><city name=\"南京市\">"
                + "<district name=\"玄武区\" zipcode=\"210018\"/><district name=\"秦淮区\" zipcode=\"210001\"/>"
                + "</city><city name=\"苏州市\"><district name=\"吴中区\" zipcode=\"215100\"/></city></province>"
                + "<province name=\"广东省\"><city name=\"深圳市\"/></province></root>";
        XmlParserHandler handler = new XmlParserHandler();
        SAXParserFactory.newInstance().newSAXParser()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), handler);
        List<ProvinceEntity> provinces = handler.getDataList();
        assertEquals(2, provinces.size());
        assertEquals(2, provinces.get(0).getCityList().size());
        DistrictEntity qinhuai = provinces.get(0).getCityList().get(0).getDistrictList().get(1);
        assertEquals("秦淮区", qinhuai.getName());
        assertEquals("210001", qinhuai.getZipcode());
        assertEquals("深圳市", provinces.get(1).getCityList().get(0).getName());
        // A city without district elements gets an empty list, not null.
        assertTrue(provinces.get(1).getCityList().get(0).getDistrictList().isEmpty());
    }
}
