package com.velrono.android.basicarc.model.bean;

/**
 * Red point data of the footprint entry.
 */
public class EntryNewsBean {
}
