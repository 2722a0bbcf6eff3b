/*
 * Request body for address calls. token and guid identify the caller, and the inner Address
 * carries the address fields. Fields are written only through setters; nothing in the class reads
 * them back.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

/**
 * 新增、修改、删除、设为默认收货地址的请求
 */
public class AddAddressReq implements Serializable {
    private String token;
    private String guid;
    private Address address;

    public void setToken(String token) {
        this.token = token;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * Non-static inner class: an Address can only be created through an enclosing request, as
     * req.new Address(), and it keeps a hidden reference to that request. Java serialisation of an
     * Address therefore also writes the outer object, which is why both classes must be
     * Serializable.
     */
    public class Address implements Serializable {
        private String id;
        private String contextName;
        private String mobile;
        private String tel;
        private String country;
        private String province;
        /**
         * Province, city, district and area each have a plain field and a matching ...Abbname
         * field, and each is set separately.
         */
        private String provinceAbbname;
        private String city;
        private String cityAbbname;
        private String district;
        private String districtAbbname;
        private String area;
        private String areaAbbname;
        private String address;
        private String zipcode;
        /**
         * Kept as a String like every other field, and no value check is made on it.
         */
        private String isDefault;

        public void setId(String id) {
            this.id = id;
        }

        public void setContextName(String contextName) {
            this.contextName = contextName;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setProvinceAbbname(String provinceAbbname) {
            this.provinceAbbname = provinceAbbname;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCityAbbname(String cityAbbname) {
            this.cityAbbname = cityAbbname;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setDistrictAbbname(String districtAbbname) {
            this.districtAbbname = districtAbbname;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setAreaAbbname(String areaAbbname) {
            this.areaAbbname = areaAbbname;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setZipcode(String zipcode) {
            this.zipcode = zipcode;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }
    }
}
