// Stand-in for the ad-conversion monitor SDK's event reporter (vendor AAR, not served; ads: plain stand-in).
// It keeps the init config and reports nothing: there is no ad network here.
package com.kwai.monitor.log;

public class c_2 {
    private static d_2 config;

    public static void a(d_2 initConfig) {
        config = initConfig;
    }

    /** Add to cart, upgrade role (price). */
    public static void a(double price) {
    }

    /** Create role. */
    public static void a(String param) {
    }

    /** Affair finish. */
    public static void a() {
    }

    /** Activation. */
    public static void b() {
    }

    /** Game consumption. */
    public static void b(double price) {
    }

    /** Credit grant. */
    public static void c() {
    }

    /** Goods view. */
    public static void c(double price) {
    }

    /** Form submit. */
    public static void d() {
    }

    /** Order payed. */
    public static void d(double price) {
    }

    /** Reward video watched. */
    public static void e() {
    }

    /** Order submit. */
    public static void e(double price) {
    }

    /** Next-day stay. */
    public static void f() {
    }

    /** Pay. */
    public static void f(double price) {
    }

    /** Page pause. */
    public static void g() {
    }

    /** Page resume. */
    public static void h() {
    }

    /** Register. */
    public static void i() {
    }

    /** Install-day event. */
    public static void j() {
    }

    /** Week stay. */
    public static void k() {
    }
}
