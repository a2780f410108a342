/*
 * Holds a latitude, a longitude and a String id, with no accessors.
 */
package bean;

public class MarkBean {
    private double lat;
    private double lng;
    private String id;
}
