/*
 * Holds a location as text: province, city, and the citycode and adcode values.
 */
package jalrotro.component.common.http.result;

/**
 * The city a position lies in.
 */
public class NglbsLocation {
    public String province;
    public String city;
    public String citycode;
    public String adcode;
}
