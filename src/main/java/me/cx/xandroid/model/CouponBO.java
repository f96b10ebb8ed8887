package me.cx.xandroid.model;

/**
 * Element type named by Api.listNewCoupon. Nothing in the app builds one.
 */
public class CouponBO {
}
