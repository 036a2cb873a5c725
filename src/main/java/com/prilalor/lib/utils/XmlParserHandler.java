/*
 * Builds a province to city to district tree from a SAX parse of region XML. startElement creates
 * a new entity for each province, city or district tag, and endElement attaches the finished
 * entity to its current parent, so each field holds the innermost open element of its kind. The
 * result depends on districts sitting inside cities and cities inside provinces. Each completed
 * province is added to the list that getDataList returns.
 */
package com.prilalor.lib.utils;

import com.prilalor.lib.bean.CityEntity;
import com.prilalor.lib.bean.DistrictEntity;
import com.prilalor.lib.bean.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Xml的解析类
 * Administrative Region
 *
 */
public class XmlParserHandler extends DefaultHandler {
    /**
     * 存储所有的解析对象
     */
    private List<ProvinceEntity> provinceList = new ArrayList<ProvinceEntity>();
    /**
     * Entities currently being built; each matching start tag replaces the instance held here.
     */
    ProvinceEntity provinceEntity = new ProvinceEntity();
    CityEntity cityEntity = new CityEntity();
    DistrictEntity districtEntity = new DistrictEntity();

    public XmlParserHandler() {
    }

    /**
     * Returns the live list, which grows during parsing and holds every province only after the
     * parse ends.
     */
    public List<ProvinceEntity> getDataList() {
        return provinceList;
    }

    @Override
    public void startDocument() throws SAXException {
    }

    // 接收元素内部数据的通知。
    public void characters(char[] ch, int start, int length)
            throws SAXException {
    }

    // 接收元素开始的通知。
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        // Attributes are read by position, not by name: index 0 becomes the name and, for
        // districts, index 1 the zipcode, so attribute order in the XML matters; tags with other
        // names are ignored.
        if (qName.equals("province")) {
            provinceEntity = new ProvinceEntity();
            provinceEntity.setName(attributes.getValue(0));
            provinceEntity.setCityList(new ArrayList<CityEntity>());
        } else if (qName.equals("city")) {
            cityEntity = new CityEntity();
            cityEntity.setName(attributes.getValue(0));
            cityEntity.setDistrictList(new ArrayList<DistrictEntity>());
        } else if (qName.equals("district")) {
            districtEntity = new DistrictEntity();
            districtEntity.setName(attributes.getValue(0));
            districtEntity.setZipcode(attributes.getValue(1));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        // A district is added to whichever city opened last, and a city to the last province,
        // which is why the nesting order matters.
        if (qName.equals("district")) {
            cityEntity.getDistrictList().add(districtEntity);
        } else if (qName.equals("city")) {
            provinceEntity.getCityList().add(cityEntity);
        } else if (qName.equals("province")) {
            provinceList.add(provinceEntity);
        }
    }
}
