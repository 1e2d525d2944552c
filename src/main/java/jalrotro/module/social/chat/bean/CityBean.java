/*
 * Holds a city's province, city name, adcode and citycode. The three-argument constructor passes
 * an empty string as the citycode.
 */
package jalrotro.module.social.chat.bean;

public class CityBean {
    public String province;
    public String adcode;
    public String city;
    public String citycode;

    public CityBean(String province, String adcode, String city) {
        this(province, adcode, city, "");
    }

    public CityBean(String province, String adcode, String city, String citycode) {
        this.province = province;
        this.adcode = adcode;
        this.city = city;
        this.citycode = citycode;
    }
}
