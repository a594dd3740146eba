package com.velrono.android.basicarc.model.bean;

/**
 * Hot words of the main page's search bar; the VIP main screen shows its own.
 */
public class BrickMainPageHotWordsBean {
}
